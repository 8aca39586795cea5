package com.solnevik.common.event;

/**
 * The constellation page closed.
 */
public class ConsDestroyEvent extends BusEvent {
}
