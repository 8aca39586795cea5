/*
 * Maps one row of the alarm SQLite table to public fields and back. fromCursor fills every field
 * from the cursor's current row, and createContentValues writes every field except rowId under the
 * same column names. createTable declares those columns, so a column change must be made in all
 * three places. The base alarm contract is met from uuid, from title with a category-based default
 * name, and from dateTime. Integer flags such as allDay, needAlarm and dateType are read through
 * helpers that treat only 1 as true. Media for the alarm is fetched from MediaDatabase by the
 * alarm's uuid.
 */
package com.solnevik.wnl.alarm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solnevik.common.AppContext;
import com.solnevik.core.date.CalendarDate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The parent is named by its qualified name because the simple name Alarm in this package means
 * this data class itself.
 */
public class Alarm extends com.solnevik.wnl.alarm.base.Alarm {
    /**
     * 提醒类型
     */
    public int alarmType;

    /**
     * 重复类型
     */
    public int repeat;


    /**
     * 提前提醒
     */
    public long alarmAhead1;
    /**
     * Further advance values, stored in columns ALARMAHEAD2 through ALARMAHEAD6 in the same way as
     * alarmAhead1.
     */
    public long alarmAhead2;
    public long alarmAhead3;
    public long alarmAhead4;
    public long alarmAhead5;
    public long alarmAhead6;
    public int categoryId;
    public long repeatEndDate;
    public String title;
    public String note;
    public String extra;
    public String endDate;
    /**
     * 事项的提醒时间
     */
    public long dateTime;
    public int nextDateTime;
    /**
     * 1农历0公历
     */
    public int dateType;
    /**
     * 跳过
     */
    public int dateIgnore;
    /**
     * 是否需要提醒 0:不提醒 1:提醒
     */
    public int needAlarm = 1;
    /**
     * 收藏
     */
    public int favourite;
    /**
     * These date parts are kept alongside dateTime, and for a lunar date in a leap month
     * fixedMonth multiplies month by 100.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    /**
     * 是否全天：0:不全天 1:全天
     */

    public int allDay;

    /**
     * This is the SQLite _id of the row. fromCursor fills it, but createContentValues leaves it
     * out, so an insert gets a new id.
     */
    public int rowId;


    public String uuid;
    public long createTime;
    public long updateTime;
    /**
     * 数据的状态
     */
    public int status;
    /**
     * 终端类型
     */
    public int client;
    public String userId;
    public String extraText1;
    public String extraText2;
    public String extraText3;
    public String extraText4;
    /**
     * 0：准时提醒
     */
    public String onTimeAlarmFlag;


    public String extraText6;

    /**
     * 重复到期类型
     */
    public String repeatEndType;

    public String extraText8;

    public String extraText9;

    public String extraText10;


    @Override
    public String getUUid() {
        return uuid;
    }

    @Override
    public String getName() {
        // TextUtils.isEmpty covers both null and empty. The trim check also rejects blank titles,
        // so a title of "  " falls through to the category default.
        if (!TextUtils.isEmpty(title) && !"".equals(title.trim())){
            return title;
        }
        //默认的名字
        if (categoryId == 13){
            //是纪念日
            return "纪念日";
        } else if (categoryId == 4){
            //是生日
            return "生日";
        } else {
            // Every category other than 13 and 4 gets this generic name.
            return "提醒";
        }
    }

    @Override
    public long getAlarmTime() {
        // The alarm instant comes only from dateTime; year, month, day, hour and minute are not
        // consulted here.
        return dateTime;
    }

    public static Alarm createAlarm(Cursor c) {
        Alarm alarm = new Alarm();
        // fromCursor reads the cursor's current row, so the caller must move the cursor onto a row
        // first.
        alarm.fromCursor(c);
        return  alarm;
    }

    public Alarm fromCursor(Cursor c) {
        // Every column named here must be in the cursor's projection. The names match createTable
        // and createContentValues, so a renamed column must change in all three.
        rowId=c.getInt(c.getColumnIndex("_id"));
        uuid=c.getString(c.getColumnIndex("UUID"));
        createTime=c.getLong(c.getColumnIndex("CREATETIME"));
        updateTime=c.getLong(c.getColumnIndex("UPDATETIME"));
        status=c.getInt(c.getColumnIndex("STATUS"));
        client =c.getInt(c.getColumnIndex("CLIENT"));
        dateTime=c.getLong(c.getColumnIndex("DATETIME"));
        nextDateTime=c.getInt(c.getColumnIndex("NEXTDATETIME"));
        dateType=c.getInt(c.getColumnIndex("DATETYPE"));
        dateIgnore=c.getInt(c.getColumnIndex("DATEIGNORE"));
        needAlarm=c.getInt(c.getColumnIndex("NEEDALARM"));
        alarmType =c.getInt(c.getColumnIndex("ALARMTYPE"));
        alarmAhead1=c.getLong(c.getColumnIndex("ALARMAHEAD1"));
        alarmAhead2=c.getLong(c.getColumnIndex("ALARMAHEAD2"));
        alarmAhead3=c.getLong(c.getColumnIndex("ALARMAHEAD3"));
        alarmAhead4=c.getLong(c.getColumnIndex("ALARMAHEAD4"));
        alarmAhead5=c.getLong(c.getColumnIndex("ALARMAHEAD5"));
        alarmAhead6=c.getLong(c.getColumnIndex("ALARMAHEAD6"));
        repeat=c.getInt(c.getColumnIndex("REPEAT"));
        categoryId =c.getInt(c.getColumnIndex("CATEGORYID"));
        title=c.getString(c.getColumnIndex("TITLE"));
        note=c.getString(c.getColumnIndex("NOTE"));
        extra=c.getString(c.getColumnIndex("EXTRA"));
        // The column is spelled REPEATEENDDATE in the schema as well, so the spelling must match
        // exactly.
        repeatEndDate=c.getLong(c.getColumnIndex("REPEATEENDDATE"));
        endDate=c.getString(c.getColumnIndex("ENDDATE"));
        favourite=c.getInt(c.getColumnIndex("FAVOURITE"));
        year=c.getInt(c.getColumnIndex("YEAR"));
        month=c.getInt(c.getColumnIndex("MONTH"));
        day=c.getInt(c.getColumnIndex("DAY"));
        hour=c.getInt(c.getColumnIndex("HOUR"));
        minute=c.getInt(c.getColumnIndex("MINUTE"));
        allDay=c.getInt(c.getColumnIndex("ALLDAY"));
        userId=c.getString(c.getColumnIndex("USERID"));
        extraText1=c.getString(c.getColumnIndex("COLUMN1"));
        extraText2=c.getString(c.getColumnIndex("COLUMN2"));
        extraText3=c.getString(c.getColumnIndex("COLUMN3"));
        extraText4=c.getString(c.getColumnIndex("COLUMN4"));
        // COLUMN5 holds the on-time flag and REPEATENDTYPE holds the repeat-end type, while the
        // other COLUMNn columns map to the extraTextN fields.
        onTimeAlarmFlag=c.getString(c.getColumnIndex("COLUMN5"));
        extraText6=c.getString(c.getColumnIndex("COLUMN6"));
        repeatEndType=c.getString(c.getColumnIndex("REPEATENDTYPE"));
        extraText8=c.getString(c.getColumnIndex("COLUMN8"));
        extraText9=c.getString(c.getColumnIndex("COLUMN9"));
        extraText10=c.getString(c.getColumnIndex("COLUMN10"));
        return this;
    }

    /**
     * 构造数据的
     */
    public ContentValues createContentValues(){
        // _id is omitted, so the same values serve both inserts and updates without overwriting
        // the primary key.
        ContentValues values=new ContentValues();
        values.put("UUID", uuid);
        values.put("CREATETIME", createTime);
        values.put("UPDATETIME", updateTime);
        values.put("STATUS", status);
        values.put("CLIENT", client);
        values.put("DATETIME", dateTime);
        values.put("NEXTDATETIME", nextDateTime);
        values.put("DATETYPE", dateType);
        values.put("DATEIGNORE", dateIgnore);
        values.put("NEEDALARM", needAlarm);
        values.put("ALARMTYPE", alarmType);
        values.put("ALARMAHEAD1", alarmAhead1);
        values.put("ALARMAHEAD2", alarmAhead2);
        values.put("ALARMAHEAD3", alarmAhead3);
        values.put("ALARMAHEAD4", alarmAhead4);
        values.put("ALARMAHEAD5", alarmAhead5);
        values.put("ALARMAHEAD6", alarmAhead6);
        values.put("REPEAT", repeat);
        values.put("CATEGORYID", categoryId);
        values.put("TITLE", title);
        values.put("NOTE", note);
        values.put("EXTRA", extra);
        values.put("REPEATEENDDATE", repeatEndDate);
        values.put("ENDDATE", endDate);
        values.put("FAVOURITE", favourite);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        values.put("HOUR", hour);
        values.put("MINUTE", minute);
        values.put("ALLDAY", allDay);
        values.put("USERID", userId);
        values.put("COLUMN1", extraText1);
        values.put("COLUMN2", extraText2);
        values.put("COLUMN3", extraText3);
        values.put("COLUMN4", extraText4);
        values.put("COLUMN5", onTimeAlarmFlag);
        values.put("COLUMN6", extraText6);
        values.put("REPEATENDTYPE", repeatEndType);
        values.put("COLUMN8", extraText8);
        values.put("COLUMN9",extraText9);
        values.put("COLUMN10", extraText10);
        return values;
    }

    /**
     * 修正农历的闰月
     */
    public  void  fixedMonth(){
        // This runs only for a lunar alarm with a set dateTime and a month not yet scaled. The
        // month<100 guard stops a second call from turning 400 into 40000.
        if(dateTime!=0&&dateType==1&&month<100){
            CalendarDate date = new CalendarDate(dateTime);
            if (date.isLunarLeapMonth()) {
                // Example: lunar leap month 4 is stored as 400, which keeps it apart from the
                // ordinary month 4.
                month *= 100;
            }
        }
    }

    //region DB

    public  static  void createTable(SQLiteDatabase db){
        // This column list must stay aligned with fromCursor and createContentValues. Declaring
        // _id INTEGER PRIMARY KEY makes it the SQLite rowid.
        db.execSQL("CREATE TABLE alarm(_id INTEGER PRIMARY KEY,UUID TEXT,CREATETIME LONG,UPDATETIME LONG,STATUS INTEGER,CLIENT INTEGER,DATETIME LONG,NEXTDATETIME INTEGER,DATETYPE INTEGER,DATEIGNORE INTEGER,NEEDALARM INTEGER,ALARMTYPE INTEGER,ALARMAHEAD1 LONG,ALARMAHEAD2 LONG,ALARMAHEAD3 LONG,ALARMAHEAD4 LONG,ALARMAHEAD5 LONG,ALARMAHEAD6 LONG,REPEAT INTEGER,CATEGORYID INTEGER,TITLE TEXT,NOTE TEXT,EXTRA TEXT,REPEATEENDDATE LONG,ENDDATE TEXT,FAVOURITE INTEGER,YEAR INTEGER,MONTH INTEGER,DAY INTEGER,HOUR INTEGER,MINUTE INTEGER,ALLDAY INTEGER,USERID TEXT,COLUMN1 TEXT,COLUMN2 TEXT,COLUMN3 TEXT,COLUMN4 TEXT,COLUMN5 TEXT,COLUMN6 TEXT,REPEATENDTYPE TEXT,COLUMN8 TEXT,COLUMN9 TEXT,COLUMN10 INTEGER);");

    }


    public static  void  updateTable(SQLiteDatabase db,int oldVersionCode,int versionCode){

    }

    public void setAllDay(boolean isAllDay) {
        this.allDay = (isAllDay ? 1 : 0);
    }

    public boolean isAllDay() {
        return this.allDay == 1;
    }

    public boolean isLunar() {
        return this.dateType == 1;
    }

    public CalendarDate getRepeateenddate() {
        // A value of 0 means there is no repeat end and yields null instead of a date.
        return repeatEndDate == 0 ? null : new CalendarDate(repeatEndDate).getEndOfDay();
    }


    public boolean isNeedalarm() {
        return needAlarm == 1;
    }

    public void setNeedAlarm(boolean isNeedAlarm) {
        this.needAlarm = (isNeedAlarm ? 1 : 0);
    }

    public boolean getOnTimeAlarm(){
        // A null flag reads as off, as does the empty string that setOnTimeAlarm(false) writes;
        // only the exact string "0" means on.
        if(onTimeAlarmFlag == null){
            return false;
        }
        return onTimeAlarmFlag.equals("0");
    }

    public void setOnTimeAlarm(boolean onTimeEnable) {
        onTimeAlarmFlag = onTimeEnable ? "0" : "";
    }


    /***
     * 获取媒体信息
     */
    public List<Media> getMediaInfo() {
        // Selects every media row whose NOTE_UUID equals this alarm's uuid, which is passed as a
        // bound argument.
        String qu = "NOTE_UUID =? ";
        String[] selectionArgs = {uuid};
        List<Media> list = MediaDatabase.getInstance(AppContext.getAppContext())
                .getMediaList(null, qu, selectionArgs, null, null, null);
        // A null or empty result is returned as it is; otherwise the list is sorted in place with
        // MediaTimeComparator.
        if(list != null && !list.isEmpty()){
            Collections.sort(list, new MediaTimeComparator());
        }
        return list;
    }

    /**
     * 必须是照片的媒体信息
     */
    public List<Media> getPhotoMediaInfo() {
        // Looks up by this alarm's uuid with media type code 1, while getRecorderMediaInfo below
        // passes 2.
        return MediaDatabase.getInstance(AppContext.getAppContext())
                .getMediaTableByUUID(uuid, 1);
    }

    /**
     * 必须是录音的媒体信息
     */
    public List<Media> getRecorderMediaInfo() {
        return MediaDatabase.getInstance(AppContext.getAppContext())
                .getMediaTableByUUID(uuid, 2);
    }

    /**
     * 媒体时间排序
     */
    public class MediaTimeComparator implements Comparator<Media> {
        @Override
        public int compare(Media lhs, Media rhs) {
            // Recordings sort before all other media. For example, a recording created at 5 comes
            // before a photo created at 9.
            if(lhs.isRecorder() != rhs.isRecorder()){
                return lhs.isRecorder() ? -1 : 1;
            }
            // Within the same kind, a larger getCreateTimeOrOrder value comes first, so 9 and 5
            // order as 9 then 5, and equal values return 0.
            if(rhs.getCreateTimeOrOrder() > lhs.getCreateTimeOrOrder()){
                return 1;
            }
            return rhs.getCreateTimeOrOrder() < lhs.getCreateTimeOrOrder() ? -1 : 0;
        }
    }

    public void setRepeatEndType(int analyse_type) {
        // Stored as decimal text, so 3 becomes "3".
        this.repeatEndType = analyse_type + "";
    }

    public int getRepeatEndType() {
        // The result is 1 when the string is null, empty or not an integer. For example, "abc" and
        // "" both yield 1, while "3" yields 3.
        int type = 1;
        if (!TextUtils.isEmpty(repeatEndType)) {
            try {
                type = Integer.parseInt(repeatEndType);
            } catch (Exception ex) {
            }
        }
        return type;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators, so title "a" and dateTime 12 start the result as
        // "a12", and the output cannot be split back into fields.
        return title + dateTime + allDay + repeat + needAlarm + alarmAhead1 + alarmAhead2 + alarmAhead3 + alarmAhead4 + alarmAhead5 + alarmAhead6 + extraText6 + onTimeAlarmFlag + dateType + extraText1 + note;
    }
}
