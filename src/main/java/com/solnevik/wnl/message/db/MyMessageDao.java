/*
 * Reads and writes my_message rows through the shared NotifyDbHelper database, building a
 * MyMessage from each cursor row. Rows are split by expiry and flags. A row that is not deleted
 * and whose expiry is at or after now is live (view type 0); once the expiry is past, it is
 * history (view type 2). TYPE 3 with IS_PUSHED 0 marks a row waiting to be pushed. Example: a row
 * with EXPIRED 5000 is live at now 5000 but history at 5001. Updates match on MID, not _id.
 */
package com.solnevik.wnl.message.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MyMessageDao {

    private static MyMessageDao instance;

    private Context context;

    /**
     * The first call creates the instance from the application context; contexts passed on later
     * calls are ignored.
     */
    public static MyMessageDao getInstance(Context context) {
        if (null == instance) {
            instance = new MyMessageDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called on every operation. SQLiteOpenHelper keeps its open database, so repeated calls
     * return the same connection.
     */
    private SQLiteDatabase getDatabase() {
        NotifyDbHelper helper = NotifyDbHelper.getInstance(context);
        return helper.getWritableDatabase();
    }

    private MyMessageDao(Context context) {
        this.context = context;
    }


    /**
     * Inserting a second item with the same mid adds a second row, and updateMessage then changes
     * both.
     */
    public void insertMessage(MyMessage item) {
        SQLiteDatabase db = getDatabase();
        db.insert(NotifyDbHelper.TABL_MSG, null, item.createContentValues());
    }

    /**
     * Returns how many rows with MID equal to item.mid were overwritten, 0 when none match. Every
     * stored column except _id is replaced.
     */
    public int updateMessage(MyMessage item) {
        SQLiteDatabase db = getDatabase();
        return db.update(NotifyDbHelper.TABL_MSG, item.createContentValues(), "MID=? ", new String[]
                {String.valueOf(item.mid)});
    }

    //我的历史消息
    public List<MyMessage> getMyHistory() {
        // Selects rows whose expiry is already before now and that are not deleted, tagging each
        // with view type 2 so isViewHistory is true. Returns an empty list when nothing matches,
        // and null only when the query gives no cursor.
        SQLiteDatabase db = getDatabase();
        List<MyMessage> datas = new ArrayList<>();
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null,
                "EXPIRED <? and "+NotifyDbHelper.IS_DELETE+"=?",
                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(0)},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                datas.add(new MyMessage().fromCursor(cursor).setType(2));
            }
            if (cursor != null)
                cursor.close();
            return datas;
        }
        return null;
    }

    //如果出现多条呢？
    public MyMessage getTableByMid(String mid,String title) {
        // Scans the whole table, including deleted and expired rows. Returns the first row in
        // cursor order whose mid equals mid or whose title equals title, or null. Title exists
        // only after fromCursor parses the JSON, which is why the match happens in Java and not in
        // SQL.
        SQLiteDatabase db = getDatabase();
        MyMessage md = null;
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MyMessage temp = new MyMessage().fromCursor(cursor);
                if ((temp.mid != null && temp.mid.equals(mid))
                        ||(temp.title != null&&temp.title.equals(title))) {
                    md = temp;
                    break;
                }
            }
            if (cursor != null)
                cursor.close();
            return md;
        }
        return null;
    }
    public MyMessage getPushTableByMid(String mid) {
        SQLiteDatabase db = getDatabase();
        MyMessage md = null;
        // Same filter as getNeedPushTable, narrowed to one mid. Returns the first match with view
        // type 0, or null.
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null,
                NotifyDbHelper.EXPIRED + " >=? and " + NotifyDbHelper.IS_DELETE + " =? and " + NotifyDbHelper.IS_PUSHED + " =? and "+NotifyDbHelper.TYPE+" =? and "+NotifyDbHelper.MID+" =? ",
                new String[]{String.valueOf(System.currentTimeMillis()),
                        String.valueOf(0),String.valueOf(0),String.valueOf(3),mid}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                md = new MyMessage().fromCursor(cursor).setType(0);
            }
            if (cursor != null)
                cursor.close();
        }
        return md;
    }
    //需要推送的表 type==3
    public List<MyMessage> getNeedPushTable() {

        // Rows of TYPE 3 that are unexpired, not deleted and not yet pushed. Returns an empty list
        // when none match, and null only when there is no cursor.
        SQLiteDatabase db = getDatabase();
        List<MyMessage> datas = null;
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null,
                NotifyDbHelper.EXPIRED + " >=? and " + NotifyDbHelper.IS_DELETE + " =? and " + NotifyDbHelper.IS_PUSHED + " =? and "+NotifyDbHelper.TYPE+" =? ",
                new String[]{String.valueOf(System.currentTimeMillis()),
                        String.valueOf(0),String.valueOf(0),String.valueOf(3)}, null, null, null);
        if (cursor != null) {
            datas = new ArrayList<>();
            while (cursor.moveToNext()) {
                datas.add(new MyMessage().fromCursor(cursor).setType(0));
            }
            if (cursor != null)
                cursor.close();
            return datas;
        }
        return datas;

    }

    public int getUnReadCount() {
        List<MyMessage> datas = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // Counts live, unread rows whose TYPE is not 3, so messages still waiting to be pushed are
        // left out. getCount gives the number without building any objects.
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null,
                NotifyDbHelper.EXPIRED + " >=? and " + NotifyDbHelper.IS_DELETE + "=? and " + NotifyDbHelper.IS_READ + " =? and "+NotifyDbHelper.TYPE+" !=? ",
                new String[]{String.valueOf(System.currentTimeMillis()),
                        String.valueOf(0),String.valueOf(0),String.valueOf(3)}, null, null, null);
        if (cursor == null)
            return 0;
        int count = cursor.getCount();
        if (cursor != null)
            cursor.close();

        return count;
    }

    public List<MyMessage> getNotExpire() {

        SQLiteDatabase db = getDatabase();
        List<MyMessage> datas = new ArrayList<>();

        // Returns every live row of any TYPE, read or unread, each tagged with view type 0.
        Cursor cursor = db.query(NotifyDbHelper.TABL_MSG, null,
                NotifyDbHelper.EXPIRED + " >=? and " + NotifyDbHelper.IS_DELETE + "=?",
                new String[]{String.valueOf(System.currentTimeMillis()),
                        String.valueOf(0)}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                datas.add(new MyMessage().fromCursor(cursor).setType(0));
            }
            if (cursor != null)
                cursor.close();
            return datas;
        }
        return null;

    }

}
