/*
 * Runs a record-audio dialog. getView inflates the layout once, binds its views and gets a
 * RecorderManager for the recorder view. The record button toggles between recording and paused,
 * and its selected state is the only record of which one is active. Elapsed time is the sum of
 * finished segments in duration plus the running segment measured from startTime. Message 100 on a
 * Handler drives the ticking. Save checks the total length and then posts the file path on the
 * EventBus. onDismiss cancels the recording and resets the counters and labels.
 */
package com.solnevik.wnl.alarm.handle;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.util.RecorderManager;
import com.solnevik.wnl.alarm.widget.ButtonShowDialog;
import com.solnevik.wnl.alarm.widget.RecorderView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class RecorderHandle extends BaseHandle {

    @BindView(R.id.alarm_recorder_time)
    TextView mTimeView;
    @BindView(R.id.alarm_recorder_view)
    RecorderView mRecorderView;
    @BindView(R.id.alarm_recorder_button)
    ImageView mRecorderButton;
    @BindView(R.id.recorder_status_text)
    TextView mStatusView;

    private RecorderManager recorder;

    /**
     * The pattern is mm:ss on a UTC clock, so a millisecond count formatted as a date reads as
     * elapsed time with no local offset. For example, 65000 formats as 01:05.
     */
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * duration holds the milliseconds of completed segments. startTime is the wall-clock start of
     * the segment in progress and means something only while the record button is selected.
     */
    long duration = 0L;
    long startTime = 0L;
    /**
     * Ticking is keyed on message code 100. startTicking sends that message and stopTicking
     * removes any pending copies.
     */
    private Handler handler=new RecorderTimerHandler(this);


    public RecorderHandle(Activity activity, ButtonShowDialog buttonView, Alarm data) {
        super(activity, null, buttonView, data);

    }

    @Override
    public View getView() {
        // Inflation and binding happen only on the first call. Later calls return the same view,
        // so the fields and recorder are set once.
        if(rootView==null){
            rootView=activity.getLayoutInflater().inflate(R.layout.wnl_alarm_recorder_dialog_layout,null);
            ButterKnife.bind(this,rootView);
            // recorder stays null until this point. The other methods check for null so they can
            // run before the view exists.
            recorder=RecorderManager.getInstance(mRecorderView);
        }
        return rootView;
    }

    /**
     * Clears the drawn recorder view and both time counters. Labels and the button state are reset
     * in onDismiss.
     */
    public void resetStatus() {
        mRecorderView.reset();
        duration = 0L;
        startTime = 0L;
    }

    @Override
    public void onDismiss() {
        if(recorder!=null)
            recorder.cancelRecorder();
        resetStatus();
        mRecorderButton.setSelected(false);
        mStatusView.setText("开始录音");
        mTimeView.setText("00:00");
    }

    // recordings shorter than 2.5 seconds are not saved
    public boolean isSave(){
        // duration is in milliseconds. For example, segments of 1200 and 1400 ms total 2600, which
        // passes.
        return duration>=2500;
    }

    @OnClick(R.id.cancel)
    public void onRecorderCancel(){
        // Dismisses and discards the recording. Nothing is posted on the EventBus.
        dismiss();
        if(recorder!=null)recorder.cancelRecorder();
    }

    @Override
    @OnClick(R.id.complete)
    public void onSave(){
        if(recorder!=null){
            // If a segment is still running, it is closed first so its time counts toward the
            // length check below.
            if(mRecorderButton.isSelected()){

                mRecorderButton.setSelected(false);
                mStatusView.setText("开始录音");
                recorder.pauseRecorder();
                // For example, startTime 10000 and a current time of 11500 add 1500 ms to
                // duration.
                duration+=System.currentTimeMillis()-startTime;
            }
            stopTicking();
            // For a recording that is too short, the method returns without dismissing. The dialog
            // stays open with the recording paused and duration kept, so the user can continue.
            if(!isSave()){
                Toast.makeText(activity,"录音太短，不能保存",Toast.LENGTH_SHORT).show();
                return ;
            }
            // Only a non-empty path is posted as an AnnexEvent. Apart from the too-short case,
            // every path ends in dismiss, including the one where recorder is null.
            String path=recorder.completeRecorder();
            if (!TextUtils.isEmpty(path)) {
                EventBus.getDefault().post(AnnexEvent.postEventForRecorder(path));
            }
        }
        dismiss();
    }

    public void stopRecorder() {
        // Lets callers outside the dialog pause recording. The null check covers a view that is
        // not yet bound, and the call does nothing when the button is not selected.
        if(mRecorderButton!=null&&mRecorderButton.isSelected()){
            mRecorderButton.setSelected(false);
            mStatusView.setText("开始录音");
            recorder.pauseRecorder();
            duration+=System.currentTimeMillis()-startTime;
            stopTicking();

        }
    }

    private void startTicking(){

        handler.sendEmptyMessage(100);
    }

    private void stopTicking(){
        handler.removeMessages(100);
    }

    @OnClick(R.id.alarm_recorder_button)
    public void onRecorderButton(){
        if(recorder!=null){
            // A selected button means a segment is running, so a tap pauses it and banks its time.
            // Otherwise the tap tries to start a new segment.
            if(mRecorderButton.isSelected()){

                mRecorderButton.setSelected(false);
                mStatusView.setText("开始录音");
                recorder.pauseRecorder();
                duration+=System.currentTimeMillis()-startTime;
                stopTicking();
            }else{
                // State changes only when startRecorder reports success. On failure the button
                // stays unselected and a toast is shown.
                if(recorder.startRecorder()){
                    startTicking();
                    mRecorderButton.setSelected(true);
                    mStatusView.setText("暂停录音");
                    startTime=System.currentTimeMillis();
                }else{
                    Toast.makeText(activity,"开启录音失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
