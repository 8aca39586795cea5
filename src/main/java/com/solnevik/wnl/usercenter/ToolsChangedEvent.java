package com.solnevik.wnl.usercenter;

import com.solnevik.common.event.BusEvent;

/**
 * The user's profile changed on the server: {@link #TYPE_PROFILE} the nickname,
 * {@link #TYPE_ICON} the avatar. The Me tab's header and the user centre show it anew.
 */
public class ToolsChangedEvent extends BusEvent {
    public static final int TYPE_PROFILE = 0;
    public static final int TYPE_ICON = 1;

    public final int type;

    public ToolsChangedEvent(int type) {
        this.type = type;
    }
}
