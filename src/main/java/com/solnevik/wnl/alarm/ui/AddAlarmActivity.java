/*
 * Shows a four-page tabbed pager of add forms, in the order reminder, to-do, birthday and
 * anniversary, under one save button and one back button. initPager fills a MainViewPagerAdapter
 * with one fragment per page and links the TabPageIndicator to the ViewPager, so each tab title
 * comes from titles by page index. Whenever the pager settles on a primary page, the adapter
 * writes that page's fragment into currentFragment, which is the state a save handler reads. Both
 * buttons are wired to AddAlarmClickListener, built with this activity.
 */
package com.solnevik.wnl.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.WActivity;
import com.solnevik.core.util.EventBusUtils;
import com.solnevik.ui.widget.TabPageIndicator;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AlarmAddedEvent;
import com.solnevik.wnl.alarm.base.Alarm;
import com.solnevik.wnl.alarm.util.AlarmSaveTask;
import com.solnevik.wnl.pages.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

public class AddAlarmActivity extends WActivity {

    /**
     * Starts the activity with an explicit intent and no extras, so every page opens empty.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddAlarmActivity.class));
    }

    /**
     * pages
     */
    MainViewPagerAdapter pagerAdapter;
    /**
     * Set only by MainViewPagerAdapter.setPrimaryItem, and null until the pager first picks a
     * primary page.
     */
    Fragment currentFragment;
    ViewPager viewPager;
    TabPageIndicator tabIndicator;

    /**
     * getPageTitle indexes this array by page position, so its order must match the addFragment
     * calls in initPager; a fifth page without a fifth title would throw
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] titles = new String[]{"提醒", "待办", "生日", "纪念日"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_add_alarm);

        viewPager = (ViewPager) findViewById(R.id.add_view_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        initPager();

        findViewById(R.id.save).setOnClickListener(new AddAlarmClickListener(this));
        findViewById(R.id.action_back).setOnClickListener(new AddAlarmClickListener(this));

    }

    private void initPager() {
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new AddAlarmFragment());
        pagerAdapter.addFragment(new AddTodoFragment());
        pagerAdapter.addFragment(new AddBirthdayFragment());
        pagerAdapter.addFragment(new AddAnniversaryFragment());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        // With four pages, a limit of 3 keeps every other page alive on either side of the current
        // one, so no form is destroyed and loses its entries when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_back:
                    finish();
                    break;
                case R.id.save:
                    if (currentFragment != null && currentFragment instanceof AlarmSaveTask) {
                        AlarmSaveTask addAlarmFragment = (AlarmSaveTask) currentFragment;
                        Alarm alarm = addAlarmFragment.save();
                        if (alarm != null) {
                            //入库
                            EventBusUtils.postEvent(new AlarmAddedEvent(alarm).setIsCreate(true));
                            finish();
                        }
                    }
            }
        }
    };

    /**
     * Holds fragment instances created up front, in insertion order; getItem returns the stored
     * instance rather than building a new one.
     */
    public class MainViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseTabFragment> fragments;

        public MainViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        public void addFragment(BaseTabFragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // FragmentPagerAdapter passes the object it got from getItem for the page now in
            // front, so the cast holds for every page in fragments.
            currentFragment = (Fragment) object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
