package com.solnevik.wnl.usercenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solnevik.WActivity;
import com.solnevik.common.event.DayChangedEvent;
import com.solnevik.common.event.AlarmRefreshEvent;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.dialog.ActionSheet;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Alarm;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.scheduler.AlarmHelper;
import com.solnevik.wnl.alarm.scheduler.NotSyncTodoRepository;
import com.solnevik.wnl.picture.PathHolder;
import com.solnevik.wnl.picture.widget.PhotoPickerDialog;
import com.solnevik.wnl.usercenter.sync.NoteSyncManager;
import com.solnevik.wnl.usercenter.sync.event.SyncFinishEvent;
import com.solnevik.wnl.views.ProgressHUD;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends WActivity implements ActionSheet.ActionSheetListener{
    @BindView(R.id.user_icon)
    public ImageView mUserIcon;
    @BindView(R.id.user_name)
    public EditText mUserName;
    @BindView(R.id.action_save)
    public TextView mSaveTv;

    /**
     * Progress dialog shown while a sync started from the logout sheet runs; it is dismissed in
     * onhandleSyncCenterFinishEvent.
     */
    ProgressHUD loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_user_center);
        ButterKnife.bind(this);
        // The user info is loaded before the watcher is attached, so setting the initial name does
        // not reveal the save button.
        loadUserInfo();
        mUserName.addTextChangedListener(nameWatcher);
    }

    /**
     * Any edit to the name, even one that restores the original text, makes the save button
     * visible.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mSaveTv.setVisibility(View.VISIBLE);
        }
    };

    private void loadUserInfo(){
        if(UserSession.hasLogin()){//从本地加载头像数据
            // A local avatar file is preferred when its path is set and the file exists. Otherwise
            // the session's icon is loaded; both are scaled to 100 by 100.
            if(!TextUtils.isEmpty(UserSession.localIconPath)&&new File(UserSession.localIconPath).exists()){
                Glide.with(this).load(UserSession.localIconPath).override(100,100).into(mUserIcon);
            }else {
                Glide.with(this).
                        load(UserSession.getCurrentUserIcon()).
                        override(100, 100).
                        into(mUserIcon);
            }
            String userName = UserSession.getDisplayName();
            mUserName.setText(userName);
            // The cursor goes to the end of the trimmed text, and the try block keeps a bad
            // selection index from crashing the screen.
            String name = mUserName.getText().toString().trim();
            if(!TextUtils.isEmpty(name)){
              try {
                  mUserName.setSelection(name.length());
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        }else {
            // Signed out: the name field shows the sign-in label and the icon shows the default
            // head image.
            mUserName.setText("登录");
            mUserIcon.setImageResource(R.drawable.me_default_head);
        }
    }

    private void showLogoutDialog(){
        ActionSheet sheet = new ActionSheet(getActivity());

        List<Alarm> unsycAlarms = AlarmHelper.getNeedUpdateData();
        List<Todo> unUpdateTods = NotSyncTodoRepository.getNotSyncTodo();
        // A null list and an empty list both count as nothing pending.
        boolean isNoAlarms = unsycAlarms == null || unsycAlarms.isEmpty();
        boolean isNoTodos = unUpdateTods == null || unUpdateTods.size()==0;

        // With nothing pending the sheet offers only logout and is tagged logout. Otherwise it
        // adds a second action and is tagged sync, so the click handler can start the upload.
        if(isNoAlarms&&isNoTodos){
            sheet.initWith(getResources().getString(R.string.tool_text3), this,
                    getResources().getString(R.string.tool_cancel),
                    getResources().getString(R.string.tool_logout));
            sheet.tag = "logout";
        }else {
            sheet.initWith(getResources().getString(R.string.tool_text1), this,
                    getResources().getString(R.string.tool_cancel),
                    getResources().getString(R.string.tool_logout),
                    getResources().getString(R.string.tool_text2));
            sheet.tag = "sync";
        }
        sheet.show();
    }

    @Override
    public void onActionSheetCancel(ActionSheet sheet) {

    }
    @Override
    public void onActionSheetButtonClicked(ActionSheet sheet, int which) {
        // Button 0 logs off in both sheets. The tag check below acts only on button 1, so logging
        // off never starts a sync.
        if(which == 0){
            logOff();//注销
        }
        if("sync".equals(sheet.tag)){
            switch (which){
                case 1:
                    // The sync is started before the dialog is shown, and cancelling the dialog
                    // cancels the sync through the manager.
                    NoteSyncManager.getInstance().startNoteAndAlarmUp(true, false);
                    loadingDialog = ProgressHUD.show(getActivity(),getResources().getString(R.string.tool_text4),true,true,new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            NoteSyncManager.getInstance().cancel();//取消同步
                        }
                    });
                    // Touches outside the dialog do not cancel it.
                    loadingDialog.setCanceledOnTouchOutside(false);
                    break;
            }
        }
    }

    @OnClick(R.id.logout)
    void onLogoutClick(){
        showLogoutDialog();
    }

    @OnClick(R.id.user_icon_group)
    void onClickUserIcon(){
        new PhotoPickerDialog(this,this,1).show();
    }

    @OnClick(R.id.action_back)
    void onClickActionBack(){
        finish();
    }

    @OnClick(R.id.action_save)
    void onClickActionSave(){
       // The upload runs on its own thread and the screen closes at once, without waiting for the
       // result.
       uploadProfile();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object obj){
        if(obj instanceof PathHolder){
            String path = ((PathHolder) obj).path;
            uploadIcon(path);
        }else if(obj instanceof ToolsChangedEvent){
            handleUserRefreshEvent((ToolsChangedEvent)obj);
        }else if(obj instanceof SyncFinishEvent){
            onhandleSyncCenterFinishEvent((SyncFinishEvent)obj);
        }
    }

    public void handleUserRefreshEvent(ToolsChangedEvent event){
        // Only type 1 reloads the avatar. It uses the same local-file-first rule as loadUserInfo,
        // with the default head image as placeholder, fallback and error image, and dontAnimate
        // stops a crossfade.
        if(event.type == 1){
            if(!TextUtils.isEmpty(UserSession.localIconPath)&&new File(UserSession.localIconPath).exists()){
                Glide.with(UserCenterActivity.this).load(UserSession.localIconPath).
                        placeholder(R.drawable.me_default_head).fallback(R.drawable.me_default_head).error(R.drawable.me_default_head).dontAnimate().into(mUserIcon);
            }else {
                Glide.with(UserCenterActivity.this).
                        load(UserSession.getCurrentUserIcon()).
                        placeholder(R.drawable.me_default_head).fallback(R.drawable.me_default_head).error(R.drawable.me_default_head).dontAnimate().into(mUserIcon);
            }
        }
    }

    /**
     * 上传用户资料
     */
    private void uploadProfile(){
        HashMap param = new HashMap<>();
        // The trimmed name is sent Base64 encoded. Example: "ab" becomes "YWI=" followed by a
        // newline, since Base64.DEFAULT ends its output with a line break.
        param.put("nickname", encodeNickname(mUserName.getText().toString().trim()));
        param.put("userid",UserSession.getCurrentUserId());
        new ProfileUploadThread(this,param).start();
    }
    private String encodeNickname(String nickename){
        try {
            byte[] bytes = Base64.encode(nickename.getBytes(),Base64.DEFAULT);
            nickename = new String(bytes,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // If encoding fails, the trimmed name is returned unencoded.
        return nickename;
    }
    private void uploadIcon(String path){
        // Empty paths and missing files are ignored, and no thread is started for them.
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                new IconUploadThread(this,file,path).start();
            }
        }
    }

    public void onhandleSyncCenterFinishEvent(SyncFinishEvent event){
        if(event.state!=1){
            List<Alarm> unsycAlarms = AlarmHelper.getNeedUpdateData();
            List<Todo> unUpdateTods = NotSyncTodoRepository.getNotSyncTodo();
            boolean isNoAlarms = unsycAlarms == null || unsycAlarms.isEmpty();
            boolean isNoTodos = unUpdateTods == null || unUpdateTods.size()==0;
            if(loadingDialog!=null&&loadingDialog.isShowing() ){
                loadingDialog.dismiss();
            }
            if(isForeground){
                Toast.makeText(this,(isNoAlarms&&isNoTodos)?getResources().getString(R.string.tool_syncSuccess):getResources().getString(R.string.tool_syncFail),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 执行退出登录操作
     */
    public void logOff(){
        // Clears the session user and the local icon path, posts a logout DayChangedEvent and an
        // AlarmRefreshEvent, then closes the screen.
        UserSession.setCurrentUser(null);
        UserSession.localIconPath = "";
        EventBusUtils.postEvent(DayChangedEvent.createLogoutEvent());
        new AlarmRefreshEvent().send();
        finish();
    }

}
