package com.solnevik.wnl.message;

import com.solnevik.common.event.BusEvent;

/**
 * The stored messages changed (fetched or pushed): the message list and the home tab's unread
 * badge read them again.
 */
public class MessageUpdateEvent extends BusEvent {
}
