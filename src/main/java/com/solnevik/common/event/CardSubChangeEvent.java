package com.solnevik.common.event;

/**
 * The subscribed cards changed.
 */
public class CardSubChangeEvent extends BusEvent {
}
