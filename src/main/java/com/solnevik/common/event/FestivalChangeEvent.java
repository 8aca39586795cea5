package com.solnevik.common.event;

/**
 * The festivals to show changed.
 */
public class FestivalChangeEvent extends BusEvent {
}
