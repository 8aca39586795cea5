/*
 * Supplies the message center's two tabs: position 0 is the personal message list and every other
 * position is the system notice list. Titles come from the activity's tabTitles array.
 * setPrimaryItem stores the current fragment of each tab on the activity, where the page change
 * listener reads it.
 */
package com.solnevik.wnl.message.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.solnevik.wnl.message.MenuStatePagerAdapter;

/***
 * 消息中心viewpager的适配器
 */
class MessagePagerAdapter extends MenuStatePagerAdapter {

    final MessageCenterActivity activity;

    MessagePagerAdapter(MessageCenterActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment instance is built on each call.
        Fragment fragment = position == 0 ? new MyMessageFragment() : new SystemNoticeFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be a valid index into tabTitles.
        return activity.tabTitles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Each check also needs the matching type, so a fragment of the other kind at that
        // position never overwrites the cache.
        if (position == 0 && object instanceof MyMessageFragment){
            activity.myMessageFragment = (MyMessageFragment) object;
        }
        if (position == 1 && object instanceof SystemNoticeFragment){
            activity.systemNoticeFragment = (SystemNoticeFragment) object;
        }
    }
}
