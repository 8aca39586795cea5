/*
 * Keeps the message center's edit controls in step with the visible tab. When a page is selected,
 * it asks that tab's cached fragment whether it has data and is in edit mode, and passes both to
 * the activity with the position.
 */
package com.solnevik.wnl.message.ui;

import android.support.v4.view.ViewPager;

class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MessageCenterActivity activity;

    MessagePageChangeListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragments are cached by MessagePagerAdapter.setPrimaryItem, so they can still be
        // null just after creation and the update is then skipped; positions other than 0 and 1
        // are ignored.
        if (position == 0 && activity.myMessageFragment != null) {
            activity.editStatusChange(activity.myMessageFragment.isExistMessageData(), activity.myMessageFragment.isEditMode(), position);
        } else if (position == 1 && activity.systemNoticeFragment != null) {
            activity.editStatusChange(activity.systemNoticeFragment.isExistData(), activity.systemNoticeFragment.isInEditMode(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
