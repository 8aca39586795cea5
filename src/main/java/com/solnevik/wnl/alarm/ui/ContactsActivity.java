/*
 * Contact picker that loads contacts into a checkbox list on a background task and shows a
 * progress dialog while it runs. The adapter reads the shared contacts list, and selectedIndex
 * records the chosen row. Save returns that contact's name and raw contact id in the result intent
 * and also posts a ContactSelectEvent. Cancel and the first back press just finish. Two helpers
 * query the contacts provider for birthday event rows, one for all contacts and one for a single
 * raw contact.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActivity;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.ContactSelectEvent;
import com.solnevik.wnl.alarm.model.BirthInfo;
import com.solnevik.wnl.alarm.model.ContactItem;
import com.solnevik.wnl.views.ProgressHUD;

import org.greenrobot.eventbus.EventBus;

import bolts.Task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContactsActivity extends WActivity {

    @BindView(R.id.tx_contacts_listView)
    ListView mListView;

    ContactAdapter contactAdapter;

    /**
     * The list backing the adapter; it starts empty, so the list shows no rows until loading fills
     * it.
     */
    LinkedList<ContactItem> contacts = new LinkedList<>();

    /**
     * -1 means nothing is selected; save then returns RESULT_OK with no extras and posts no event.
     */
    int selectedIndex = -1;

    static final String[] PROJECTION =
            new String[]{
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.Data.RAW_CONTACT_ID};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_tx_contacts);
        // Forces the window to fill the screen in both directions, whatever size the theme would
        // give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        // initView runs first so the adapter is attached before initData starts loading.
        initView();
        initData();
    }

    public void initView() {
        contactAdapter = new ContactAdapter(this);
        mListView.setAdapter(contactAdapter);

    }

    public void test() {

    }


    ProgressHUD loadingDialog;

    public void initData() {
        // The load runs with Task.callInBackground, and its continuation runs on
        // Task.UI_THREAD_EXECUTOR so it can touch views.
        loadingDialog = ProgressHUD.show(this, "请稍后...", true, true,
                new LoadingCancelListener(this));
        Task.callInBackground(new LoadContactsCallable(this))
                .continueWith(new LoadContactsContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    @OnClick(R.id.tx_title_cancleTV)
    public void tx_more_returnLayout() {
        // Builds a first back-key press so cancel goes through onKeyDown and finishes the
        // activity.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back (repeat count 0) finishes; held repeats and other keys go
        // to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.tx_title_saveTV)
    public void tx_title_saveLayout() {
        Intent intent = new Intent();
        // Example: with selectedIndex 2, the third contact's name and raw id go into the intent
        // and the event; with -1, an empty intent is returned.
        if (selectedIndex != -1) {
            String name = contacts.get(selectedIndex).getName();
            String raw_contact_id = contacts.get(selectedIndex).getRaw_contact_id();
            intent.putExtra("name", name);
            intent.putExtra("raw_contact_id", raw_contact_id);

            EventBus.getDefault().post(new ContactSelectEvent(name, raw_contact_id));
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Reads the outer contacts list directly, so after that list changes, notifyDataSetChanged
     * must be called for the rows to update.
     */
    class ContactAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ContactAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int i) {
            return contacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable when rows are inserted or
            // removed.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ContactViewHolder holder;

            // A recycled row reuses its cached holder; only a new row is inflated and has its
            // views looked up.
            if (convertView == null) {

                holder = new ContactViewHolder();

                // With a null parent, the root's layout parameters from the XML are not applied.
                convertView = inflater.inflate(R.layout.wnl_tx_contacts_item, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.tx_contacts_item_nameTV);
                holder.phoneView = (TextView) convertView.findViewById(R.id.tx_contacts_item_phoneTV);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.tx_contacts_item_checkBox);

                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            ContactItem item = contacts.get(i);
            holder.nameView.setText(item.getName());

            // The second text view shows the birthday; a null or empty value is shown as empty
            // text.
            holder.phoneView.setText(TextUtils.isEmpty(item.getBirthDay()) ? "" : item.getBirthDay());

            boolean isChecked = item.isChecked();

            holder.checkBox.setChecked(isChecked);

            // A new listener is set on every bind and captures this row's position and its checked
            // state at bind time.
            holder.checkBox.setOnClickListener(new ContactCheckClickListener(this, isChecked, i));

            // A drawable is fetched and given a MULTIPLY colour filter on every bind before it
            // becomes the checkbox background.
            Drawable drawable = getResources().getDrawable(R.drawable.tx_checkboxbg);
            drawable.setColorFilter(0xffd03f3f,
                    PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setBackgroundDrawable(drawable);
            return convertView;
        }

        private class ContactViewHolder {
            private TextView nameView;
            private TextView phoneView;
            private CheckBox checkBox;

        }
    }


    /**
     * Returns one BirthInfo per birthday event row in the contacts Data table, holding the start
     * date and raw contact id. Rows with a null date are skipped. If no rows match, the list is
     * empty; if an exception occurs, the rows collected so far are returned.
     */
    public List<BirthInfo> getBirthList() {
        List<BirthInfo> list = new ArrayList<BirthInfo>();
        try {
            ContentResolver resolver = getContentResolver();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
                    ContactsContract.CommonDataKinds.Event.START_DATE};
            // Matches only contact event rows of birthday type, with the values written into the
            // selection as quoted literals rather than bound arguments.
            String selection = ContactsContract.CommonDataKinds.Event.MIMETYPE + "=" + "'" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE +
                    "'" + " and " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + "'" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "' ";
            Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    projection, selection, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)) != null) {
                        String start_date1 = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                        String raw_contact_id1 = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID));
                        BirthInfo birthInfo = new BirthInfo();
                        birthInfo.setBirth(start_date1);
                        birthInfo.setRaw_contact_id(raw_contact_id1);
                        list.add(birthInfo);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the first non-null event start date found for one raw contact, or "" when there is
     * none or the query throws.
     */
    public String loadBirth(long raw_contact_id1) {
        try {
            // The filter is literal text followed by the raw contact id, which is appended as
            // plain digits.
            String where = "mimetype='vnd.android.cursor.item/contact_event' and data2='3' and raw_contact_id='" + raw_contact_id1 + "'";
            String[] project = {ContactsContract.Data.RAW_CONTACT_ID,
                    ContactsContract.CommonDataKinds.Event.START_DATE};
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, project, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)) != null) {
                        String birth = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                        // The cursor is closed here because the return skips the close after the
                        // loop.
                        cursor.close();
                        return birth;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
