/*
 * Continuation for one pager page's record. Once the JSON arrives, it loads the "largeImg" URL
 * into that page's image view through Glide. If the page is the current one, it shows the date
 * details. It then asks EveryNoteDb to update the like count, and LikeUpdateCallback handles that
 * result on the UI thread.
 */
package com.solnevik.wnl;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.adapter.RecyclePagerAdapter;
import com.solnevik.wnl.everynote.EveryNoteDb;

import java.util.Calendar;

import bolts.Continuation;
import bolts.Task;

class ENDetailLoader implements Continuation<JSONObject, Void> {
    final int position;
    final Calendar calendar;

    ENDetailLoader(ENDetailActivity.ENAdapter adapter, RecyclePagerAdapter.ViewHolder holder, int position, Calendar calendar) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.calendar = calendar;
    }

    final RecyclePagerAdapter.ViewHolder holder;
    final ENDetailActivity.ENAdapter adapter;

    @Override
    public Void then(Task<JSONObject> task) throws Exception {
        // A cancelled task or null result leaves the page untouched.
        if (!task.isCancelled() && TaskExecutors.isResultNotNull(task)) {
            JSONObject result = task.getResult();
            String imgUrl = result.getString("largeImg");
            // The holder's view must be an ImageView, or the cast throws; DiskCacheStrategy.ALL
            // keeps both the source and the cropped result on disk.
            Glide.with(adapter.activity.getActivity()).load(imgUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) holder.view);
            // Other pages load too, so only the page at the adapter's current index may write the
            // shared date display.
            if (position == adapter.currentIndex) {
                adapter.activity.showDate(calendar, result);
            }
            // showDate can run twice for the current page: once here and again when the like
            // update reports true.
            EveryNoteDb.get().updateLikeCount(calendar).continueWith(new LikeUpdateCallback(this, result), TaskExecutors.UI_THREAD);
        }
        return null;
    }
}
