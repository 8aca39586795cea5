package com.solnevik.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An event of the app's own, posted on the default EventBus.
 */
public abstract class BusEvent {

    public void send() {
        EventBus.getDefault().post(this);
    }
}
