/*
 * Shows two pages, my messages and system notices, in a ViewPager with a tab indicator. The
 * toolbar's edit button is routed to whichever page is showing. onCreate binds the views through
 * ButterKnife before setupViewPager uses them. editStatusChange acts only for the page currently
 * shown: it sets the edit label and hides the tabs while editing.
 */
package com.solnevik.wnl.message.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActivity;
import com.solnevik.ui.widget.TabPageIndicator;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.MenuStatePagerAdapter;

public class MessageCenterActivity extends WActivity {
    @BindView(R.id.action_edit)
    TextView mActionEditText;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    TabPageIndicator mIndicator;
    /**
     * Tab titles meaning my messages and system notifications.
     */
    final String[] tabTitles = new String[]{"我的消息", "系统通知"};

    private MenuStatePagerAdapter pagerAdapter = null;

    private ViewPager.OnPageChangeListener pageChangeListener = new MessagePageChangeListener(this);
    /**
     * Not assigned in this class; onEditText skips either one while it is null.
     */
    MyMessageFragment myMessageFragment;
    SystemNoticeFragment systemNoticeFragment;

    @OnClick(R.id.action_back)
    public void onActionBack(View view) {
        finish();
    }

    @OnClick(R.id.action_edit)
    public void onEditText(View view) {
        //把编辑操作交给当前页对应的fragment
        if (null != myMessageFragment && mViewPager.getCurrentItem() == 0) {
            myMessageFragment.onActionEdit(view);
        }
        if (null != systemNoticeFragment && 1 == mViewPager.getCurrentItem()) {
            systemNoticeFragment.onActionEdit(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_message_center);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(MessageCenterActivity.this);
        setupViewPager();
    }

    private void setupViewPager() {
        // The adapter is set before the indicator is given the pager. The page change listener
        // goes on the indicator, not the pager.
        pagerAdapter = new MessagePagerAdapter(MessageCenterActivity.this, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Ignores calls made before binding, when mViewPager is null, and calls for a page that is not
     * showing. Example: position 0 while page 0 shows, with isEditVisible and isEdit true, shows
     * the label 取消 (cancel) and hides the indicator.
     */
    public void editStatusChange(boolean isEditVisible, boolean isEdit, int position) {
        if (null == mViewPager) return;
        if (mViewPager.getCurrentItem() == position) {
            if (isEditVisible) {
                mActionEditText.setVisibility(View.VISIBLE);
                mActionEditText.setText(isEdit ? "取消" : "编辑");
            } else {
                mActionEditText.setVisibility(View.GONE);
            }
            // Applied even when the edit button is hidden, so isEdit alone decides whether the
            // tabs show.
            mIndicator.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        }
    }
}
