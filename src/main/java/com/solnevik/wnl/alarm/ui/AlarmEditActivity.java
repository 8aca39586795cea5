package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActivity;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.util.AlarmSaveTask;

public class AlarmEditActivity extends WActivity {

    @BindView(R.id.title)
    TextView mTitleEditView;

    /**
     * 提醒内容编辑
     */
    protected int editType = 1;
    /**
     * Null until initEditor picks a fragment. It stays null for type 1 or any other unhandled
     * type, and then cancel and complete do nothing.
     */
    AlarmSaveTask editor;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wnl_alarm_edit_activity_layout);

        ButterKnife.bind(this);

        // Defaults to 1 when the extra is missing; initEditor may still change it to 2.
        editType = getIntent().getIntExtra("type", 1);
        initEditor();

        // Hook for subclasses. It is called even when initEditor has already finished the
        // activity.
        onEditorReady();
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        if (editor != null) {
            editor.cancel();
        }
    }

    @OnClick(R.id.complete)
    public void onSaveAlarm() {
        if (editor != null) {
            Alarm alarm = editor.save();
            // A null result from save also closes the activity, but without posting any event.
            if (alarm != null) {
                //入库
                EventBusUtils.postEvent(new AlarmAddedEvent(alarm).setIsCreate(false));
                finish();
                new AlarmRefreshEvent()
                        .send();
            } else {
                finish();
            }
        }
    }

    protected void initEditor() {
        mTitleEditView.setVisibility(View.VISIBLE);
        String navigateUri = getIntent().getDataString();
        // A data string means the activity was opened with a URI, which always takes the
        // alarm-edit path.
        if (!TextUtils.isEmpty(navigateUri)) {
            editType = 2;
        }
        switch (editType) {
            case 2:
                /**
                 * 来自于提醒编辑
                 */
                long alarmId = getIntent().getLongExtra("alarmId", -1);
                // Fully qualified because the imported Alarm is com.solnevik.wnl.alarm.base.Alarm,
                // a different type.
                com.solnevik.wnl.alarm.data.Alarm table = null;
                // -1 is the default for a missing alarmId extra, and in that case no lookup is
                // made.
                if (alarmId != -1) {
                    table = MediaDatabase.getInstance(this).getAlarmTableById(alarmId);

                }

                // With neither a stored alarm nor a URI there is nothing to edit, so the activity
                // closes.
                if (table == null && TextUtils.isEmpty(navigateUri)) {//异常情况
                    finish();
                    return;
                }

                AlarmAddBaseFragment fragment;

                Bundle bundle = new Bundle();
                // Only the URI case reaches this branch with table null. It gets a reminder form,
                // with the URI passed as webUrl.
                if (table == null) {
                    fragment = new AddAlarmFragment();
                    mTitleEditView.setText("提醒");
                    bundle.putString("webUrl", navigateUri);
                } else {
                    // Category ids match those set in each fragment's persistAlarm: 3 for
                    // reminder, 4 for birthday and 13 for anniversary; any other id falls back to
                    // the reminder form. For example, categoryId 13 loads AddAnniversaryFragment
                    // with the anniversary title.
                    switch (table.categoryId) {
                        case 3:
                            fragment = new AddAlarmFragment();
                            mTitleEditView.setText("提醒");
                            break;
                        case 4:
                            fragment = new AddBirthdayFragment();
                            mTitleEditView.setText("生日");
                            break;
                        case 13:
                            fragment = new AddAnniversaryFragment();
                            mTitleEditView.setText("纪念日");
                            break;

                        default:
                            fragment = new AddAlarmFragment();
                            mTitleEditView.setText("提醒");

                    }
                }
                // alarmId is passed even when it is -1 in the URI case.
                bundle.putLong("alarmId", alarmId);
                fragment.setArguments(bundle);
                editor = fragment;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.alarm_frame_layout, fragment)
                        .commit();

                break;

            case 3:
                /**
                 * 来自于待办
                 */

                String todoId = getIntent().getStringExtra("todoId");

                AddTodoFragment todoFragment = new AddTodoFragment();

                mTitleEditView.setText("待办");

                Bundle todoBundle = new Bundle();

                todoBundle.putString("todoId", todoId);
                todoFragment.setArguments(todoBundle);
                editor = todoFragment;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.alarm_frame_layout, todoFragment)
                        .commit();

                break;
        }
    }


    public void onEventMainThread(AnnexEvent anxEvent) {
        // Only AlarmAddBaseFragment editors take annex updates; a to-do editor or a null editor
        // ignores the event.
        if (editor == null || !(editor instanceof AlarmAddBaseFragment)) return;
        ((AlarmAddBaseFragment) editor).refreshUiByAnnex(anxEvent);
    }


    /**
     * 编辑已经配置的提醒信息
     */
    public static void startEditForAlarmActivity(Context context, long alarmId) {
        // Type 2 with the alarm id sends initEditor down its alarm-edit path.
        Intent intent = new Intent();
        intent.putExtra("alarmId", alarmId);
        intent.setClass(context, AlarmEditActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    protected void onEditorReady() {

    }

}
