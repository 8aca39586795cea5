package com.solnevik.common.event;

/**
 * The network connection changed.
 */
public class NetChangedEvent extends BusEvent {
}
