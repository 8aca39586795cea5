package com.solnevik.wnl.everynote;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.main.beans.AgendaDisplayBean;
import com.solnevik.wnl.adapter.main.beans.TodoDisplayBean;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class LoadAlarmCardsTask implements Callable<Void> {
        final MainFlowDataProvider provider;

        LoadAlarmCardsTask(MainFlowDataProvider provider) {

            this.provider = provider;
        }

        @Override
        public Void call() throws Exception {

            List<Todo> appTodos = NotSyncTodoRepository.getValidAndNoFinishTodo();
            List alarmCardItems = AlarmHelper.getAlarmTablesByDate(null, AppContext.currentDate);

            if (appTodos != null && !appTodos.isEmpty()) {
                NotSyncTodoRepository.sort(appTodos);
                // The bean is created once and reused, so later reloads only replace its data.
                if(this.provider.todoCard==null){
                    this.provider.todoCard=new TodoDisplayBean(R.layout.wnl_main_todo_card_layout);
                }
                this.provider.todoCard.setData(appTodos);
            }else{
                this.provider.todoCard=null;
            }
            if(alarmCardItems!=null&&!alarmCardItems.isEmpty()){
                // Alarm entries are ordered relative to the real today computed here, even though
                // they were fetched for AppContext.currentDate.
                int julianToday=CalendarDate.getToday().getJulianMinus();
                Collections.sort(alarmCardItems,new TodayJulianComparator(this,julianToday));
                if(this.provider.alarmCard==null){
                    this.provider.alarmCard =new AgendaDisplayBean(R.layout.wnl_main_alarm_card_layout);
                }
                this.provider.alarmCard.setData(alarmCardItems);
            }else{
                this.provider.alarmCard=null;
            }
            this.provider.refreshList();
           return null;
        }

    }
