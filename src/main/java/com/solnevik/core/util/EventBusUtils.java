/*
 * Thin wrappers over the default EventBus that skip null arguments and avoid registering the same
 * subscriber twice.
 */
package com.solnevik.core.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {


    /**
     * 注册事件
     * @param subscriber
     */
    public static void registerEvent(Object subscriber){
        try {
            if(subscriber!=null){
                // Checking first avoids EventBus's exception for a repeated registration; any
                // other registration error is swallowed.
                if(!EventBus.getDefault().isRegistered(subscriber)){
                    EventBus.getDefault().register(subscriber);
                }
            }
        }catch (Throwable e){

        }

    }

    /**
     * 注销事件
     * @param subscriber
     */
    public static void unregisterEvent(Object subscriber){
        // Unlike registration, errors from unregister are not caught here.
        if(subscriber!=null&&EventBus.getDefault().isRegistered(subscriber)){
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 发布事件
     * @param event
     */
    public static void postEvent(Object event){
        if(event!=null){
            // An event whose class has no subscriber is logged and not posted at all.
            if (EventBus.getDefault().hasSubscriberForEvent(event.getClass())){
                EventBus.getDefault().post(event);
            }else{
                Log.e("Events", String.format("未能发现关注事件[%s]的订阅者。",event.getClass().getSimpleName()));
            }
        }
    }
}
