/*
 * Shows the user's own messages in a list, with an edit mode for selecting, marking read and
 * deleting them. On creation it binds views, adds a header and a footer, attaches
 * MyMessageAdapter, loads current and history messages from MyMessageDao and starts a network
 * load. Any MessageUpdateEvent received while attached reloads from the database. Reloads and
 * edit-mode changes report this tab's data and edit state to MessageCenterActivity as page 0, so
 * the host must be that activity.
 */
package com.solnevik.wnl.message.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.common.BaikeRequest;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.MessageManager;
import com.solnevik.wnl.message.MessageUpdateEvent;
import com.solnevik.wnl.message.db.MyMessage;
import com.solnevik.wnl.message.db.MyMessageDao;
import com.solnevik.wnl.message.widget.MyMessageView;
import com.solnevik.wnl.pages.BaseTabFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息
 */
public class MyMessageFragment extends BaseTabFragment implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.msg_list)
    ListView msgList;
    @BindView(R.id.msg_editgroup)
    View msgEditGroup;
    @BindView(R.id.msg_all)
    TextView mSelectedButton;
    @BindView(R.id.empty_group)
    View mEmptyView;
    MyMessageAdapter adapter = null;
    private View headerView;
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without a parent; the views are bound later, in onActivityCreated, through
        // getView.
        return inflater.inflate(R.layout.wnl_fragment_my_message, null);
    }

    private View footerView = null;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before anything below, because msgList and the other bound views stay null
        // until then.
        ButterKnife.bind(this, getView());

        msgList.setEmptyView(mEmptyView);

        // The header and footer are added before setAdapter, an order that older ListView versions
        // require.
        initHeaderFooter();
        // 指定消息适配器
        adapter = new MyMessageAdapter(getActivityContext());
        adapter.setOperateListener(operateListener);
        msgList.setAdapter(adapter);
        msgList.setOnItemClickListener(this);
        msgList.setChoiceMode(AbsListView.CHOICE_MODE_NONE);

        initData();
    }



    private void refreshData() {
        // Rebuilds the whole list: old rows are cleared, then non-expired and history messages are
        // appended separately, each skipped when null or empty, before build is called.
        adapter.clearData();

        List<MyMessage> currentMessage = MyMessageDao.getInstance(getActivity()).getNotExpire();
        List<MyMessage> historyMessage = MyMessageDao.getInstance(getActivity()).getMyHistory();
        boolean isCurrentEmpty = currentMessage == null || currentMessage.isEmpty();
        boolean isHistoryEmpty = historyMessage == null || historyMessage.isEmpty();

        if (!isCurrentEmpty) {
            adapter.addTables(currentMessage);
        }
        if (!isHistoryEmpty){
            adapter.addHistorys(historyMessage);
        }

        adapter.build();
        // The header height and the activity's edit controls both follow whether any message is
        // left.
        updateHeaderView();
        ((MessageCenterActivity) getActivityContext()).editStatusChange(
                adapter.existMessage(), adapter.isInEditMode(), 0);
    }

    private void initData() {
        adapter.setShowModel(MyMessageAdapter.ShowModel.SHOW_NEW);
        refreshData();
        // Local rows are shown first, without waiting for the network load.
        MessageManager.getIns().loadMessageDataFromNet();
    }

    MyMessageAdapter.OperateListener operateListener = new MyMessageOperateListener(this);

    private void initHeaderFooter() {

        // 头部view
        headerView = LayoutInflater.from(getActivityContext()).inflate(
                R.layout.item_battery_header, null);
        msgList.addHeaderView(headerView);

        // 底部view 用来占位
        footerView = new View(getActivityContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
                .dpToPxInt(getActivityContext(), 1)));
        footerView.setVisibility(View.GONE);
        msgList.addFooterView(footerView);
    }

    // 更新底部高度
    private void updateFooterHeight(int visibility) {
        // Acts only on a real change. VISIBLE gives the footer 50 dp; any other value hides it and
        // shrinks it back to the 1 dp set in initHeaderFooter.
        if (visibility != footerView.getVisibility()) {
            if (visibility == View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
                footerView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
                        .dpToPxInt(getActivityContext(), 50)));
            } else {
                footerView.setVisibility(View.GONE);
                footerView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
                        .dpToPxInt(getActivityContext(), 1)));
            }
        }
    }

    @OnClick(R.id.msg_all)
    public void onSelectAll(View v) {
        // If every item is selected, this clears them all; otherwise it selects all. The label is
        // refreshed before the list redraws.
        boolean isAll = adapter.isAllSelected();
        adapter.selectedAll(!isAll);
        updateSelectLabel();
        adapter.notifyDataSetChanged();
    }

    public void updateSelectLabel() {
        if (adapter != null)
            mSelectedButton.setText(adapter.isAllSelected() ? "取消全选" : "全选");
    }

    @OnClick(R.id.msg_markread)
    public void markAll() {
        if (adapter != null) {
            // With nothing selected, nothing happens and edit mode stays on. Otherwise each
            // selected message is marked read and written back one at a time before edit mode
            // closes.
            List<MyMessage> markMessages = adapter.getSelected();
            if (markMessages != null && !markMessages.isEmpty()) {
                for (MyMessage item : markMessages) {
                    item.setRead();
                    MyMessageDao.getInstance(getActivityContext()).updateMessage(item);
                }
                adapter.notifyDataSetChanged();
                enterEditMode(false);
            }
        }
    }

    @OnClick(R.id.msg_del)
    public void onDelete() {
        if (adapter != null) {
            List<MyMessage> deleteMessages = adapter.getSelected();
            if (deleteMessages != null && !deleteMessages.isEmpty()) {
                for (MyMessage item : deleteMessages) {
                    // Rows leave the adapter at once, but the database only gets the message
                    // flagged as deleted through updateMessage; the row is not removed.
                    adapter.removeMessage(item);
                    item.setDelete();

                    MyMessageDao.getInstance(getActivityContext()).updateMessage(item);
                }
                // The header is resized afterwards in case the list is now empty.
                adapter.selectedAll(false);
                adapter.notifyDataSetChanged();
                enterEditMode(false);
                updateHeaderView();
            }
        }
    }

    public void onActionEdit(View v) {
        enterEditMode(!adapter.isInEditMode());
    }

    public boolean isEditMode() {
        // Both queries return false until onActivityCreated has created the adapter, a case the
        // page change listener can hit.
        return adapter == null ? false : adapter.isInEditMode();
    }

    public boolean isExistMessageData() {
        return adapter == null ? false : adapter.existMessage();
    }

    public void enterEditMode(boolean isEdit) {
        // The selection is cleared first, so edit mode always starts with nothing selected. The
        // adapter's edit flag is set before playRotationAnimation, which reads it.
        adapter.selectedAll(false);
        ((MessageCenterActivity) getActivityContext()).editStatusChange(
                adapter.existMessage(), isEdit, 0);
        updateFooterHeight(isEdit ? View.VISIBLE : View.GONE);
        adapter.setEditMode(isEdit);
        updateSelectLabel();

        playRotationAnimation();

        msgEditGroup.startAnimation(AnimationUtils.loadAnimation(
                getActivityContext(), isEdit ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom));
        msgEditGroup.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    /***
     * 进入编辑或者退出编辑状态的时候，子view播放动画
     */
    public void playRotationAnimation() {
        // Only children currently on screen are animated, each delayed by 150 ms times its child
        // index. The indices count the header too, so when the header is on screen the first
        // message row starts after 150 ms and the next after 300 ms.
        int itemCount = msgList.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View v = msgList.getChildAt(i);
            if (v != null && v instanceof MyMessageView) {
                MyMessageView meView = (MyMessageView) v;
                meView.playAnimation(adapter.isInEditMode(), i * 150);
            }
        }
    }

    public void updateHeaderView() {
        // An empty list gets a header 1 pixel high (pixels, not dp); otherwise the header gives 15
        // dp of top spacing.
        if (!adapter.existMessage()) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 1));
        } else {
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
                    .dpToPxInt(getActivityContext(), 15)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header and footer rows have id -1 and are skipped. For other rows the id, not the
        // position (which counts the header), is used as the adapter index.
        if (id != -1) {
            MyMessage info = (MyMessage) adapter.getItem((int) id);
            if (info != null) {
                if (adapter.isInEditMode()) {
                    // In edit mode, a tap toggles the message's selection flag instead of opening
                    // it.
                    info.flagged = !info.flagged;
                    adapter.notifyDataSetChanged();
                    updateSelectLabel();
                } else {
                    MessageManager.getIns().reportClickedMsg(info);
                    adapter.notifyDataSetChanged();
                    BaikeRequest.createDefault(getActivityContext(), info.url).withFixTitle(info.title).open();
                }

            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered only while attached, so events arriving after onDetach no longer refresh the
        // list.
        EventBusUtils.registerEvent(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtils.unregisterEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Receives every event type on the main thread but reacts only to MessageUpdateEvent.
        if (event instanceof MessageUpdateEvent) {
            refreshData();
        }
    }

}
