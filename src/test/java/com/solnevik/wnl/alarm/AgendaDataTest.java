package com.solnevik.wnl.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solnevik.core.date.CalendarDate;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.model.AlarmGroup;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import bolts.Task;

/** What the agenda tab and the calendar read: groups by next time, and the days with entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgendaDataTest {

    @Test
    public void agendaGroupsTodosFirstThenRemindersByTheirNextDay() throws Exception {
        AgendaTests.init();
        // At 10:00 tomorrow the first reminder falls on the next calendar day whatever time the
        // test runs. The second reminder falls nine days after that.
        CalendarDate tomorrow = new CalendarDate().getNextDay(1).setTime(10, 0, 0);
        Alarm soon = AgendaTests.alarm("体检", tomorrow.getTimeInMillis());
        Alarm later = AgendaTests.alarm("交房租", tomorrow.getNextDay(9).getTimeInMillis());
        for (Alarm alarm : new Alarm[]{soon, later}) {
            AlarmHelper.addAlarmTable(alarm);
        }
        Todo todo = new Todo();
        todo.content = "买牛奶";
        NotSyncTodoRepository.insertTodo(todo);

        // loadMainAlarmData hands back a bolts Task. waitForCompletion blocks until the Task is
        // done, so getResult returns the finished group list rather than a partial load.
        Task<?> load = AlarmHelper.loadMainAlarmData(true);
        load.waitForCompletion();
        List<AlarmGroup> groups = (List<AlarmGroup>) load.getResult();

        assertEquals(5, groups.size());
        assertEquals("买牛奶", groups.get(0).todos.get(0).content);
        assertTrue(groups.get(1).alarms.isEmpty());
        assertEquals(soon.uuid, groups.get(2).alarms.get(0).alarm.uuid);
        assertTrue(groups.get(3).alarms.isEmpty());
        assertEquals(later.uuid, groups.get(4).alarms.get(0).alarm.uuid);
        // The calendar marks today (an open todo) and tomorrow (a reminder), not the day after.
        assertArrayEquals(new boolean[]{true, true, false},
                AlarmHelper.isExistAlarm(Calendar.getInstance(), 3, null));
    }
}
