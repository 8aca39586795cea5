package com.solnevik.wnl.alarm.widget;

import android.os.Handler;
import android.os.Message;

import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;

/**
 * Sends the delayed refresh for a row. It runs on the looper of the thread that built the item
 * view.
 */
class RefreshHandler extends Handler {
  final TodoItemView itemView;

  RefreshHandler(final TodoItemView itemView) {
    super();
    this.itemView = itemView;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Todo o = (Todo) msg.obj;
    new AlarmRefreshEvent().send();
    EventBusUtils.postEvent(new AlarmAddedEvent(o).setIsCreate(false));
  }
}
