/*
 * Card that shows today's note from the local note database with its image and like count.
 * loadSelfData cancels any earlier load, reads the note for the current date, processes it on the
 * work executor and binds it on the UI executor, all under one cancellation token. The bean keeps
 * a single holder, and likes are refreshed by reloading the whole card.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.solnevik.common.Analytics;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.wnl.ENDetailActivity;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.AutoBindViewHolder;
import com.solnevik.wnl.adapter.base.BaseDisplayBean;
import com.solnevik.wnl.everynote.EveryNoteDb;

import java.util.Calendar;

import bolts.CancellationToken;

/**
 * 每日一记显示Bean
 */
public class EveryNoteDisplayBean extends CardDisplayBean<EveryNoteDisplayBean.EveryNoteViewHolder, JSONObject> {
    private EveryNoteViewHolder viewHolder = null;

    public EveryNoteDisplayBean() {
        super(R.layout.wnl_holder_main_everynote, true);
    }

    @Override
    public BaseDisplayBean preload(ViewGroup parent, JSONObject data) {
        createHolder(parent);
        return EveryNoteDisplayBean.this;
    }

    @Override
    public EveryNoteViewHolder createHolder(ViewGroup parent) {
        if (viewHolder == null) {
            viewHolder = new EveryNoteViewHolder(getView(parent, layoutId));
        }
        return viewHolder;
    }

    @Override
    public void loadSelfData() {
        super.loadSelfData();
        // Cancelling the task keyed ennote_card before taking a new token means only the latest
        // load reaches the holder when loads overlap.
        TaskExecutors.cancelTask("ennote_card");
        CancellationToken token = TaskExecutors.obtainCancelToken("ennote_card");
        // Both continuations take the same token, so a later cancel stops the bind step even if
        // the database read has finished.
        EveryNoteDb.get().getEveryNoteAtDate(Calendar.getInstance())
                .continueWith(new EveryNoteLoadTask(this), TaskExecutors.workExecutor, token)
                .continueWith(new EveryNoteBindCallback(this), TaskExecutors.uiExecutor, token);
    }

    public void updateLikeInfo() {
        loadSelfData();
    }

    public class EveryNoteViewHolder extends AutoBindViewHolder implements View.OnClickListener {

        ImageView noteImage;

        TextView likeText;
        ImageView likeIcon;

        Runnable refreshLike = new LikeIconUpdater(this);

        JSONObject data;


        public EveryNoteViewHolder(View itemView) {
            super(itemView);
            noteImage = (ImageView) itemView.findViewById(R.id.note_img);
            noteImage.setOnClickListener(this);
            likeText = (TextView) itemView.findViewById(R.id.note_like_txt);
            likeIcon = (ImageView) itemView.findViewById(R.id.note_like_icon);

            likeText.setOnClickListener(new LikeClickListener(this, EveryNoteDisplayBean.this));

        }

        @Override
        public void setData(JSONObject data) {
            // Without a note (none for the day and none kept) the card shows nothing.
            itemView.findViewById(R.id.note_card).setVisibility(data == null ? View.GONE : View.VISIBLE);
            if (data != null) {
                likeText.setText(data.getString("like_count") + "人喜欢");
                likeIcon.setSelected(data.getBooleanValue("is_like"));
                // Runs on every bind with data, before the unchanged-data check below, so like
                // changes are applied even when the image is not reloaded.
                refreshLike.run();
            }
            //如果数据和原始数据不一样则重新加载
            if (data == null || !data.equals(this.data)) {
                // Null always passes and clears the stored data, so the next non-null note loads
                // its image again. Equal data skips both the superclass bind and the image load.
                super.setData(data);
                this.data = data;
                if (this.data != null) {
                    // Glide ties the request to the fragment's lifecycle. A null URL shows the
                    // launcher icon through fallback, and a failed load shows it through error.
                    Glide.with(getFragment())
                            .load(data.getString("img"))
                            .fallback(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .listener(new ImageLoadListener(this))
                            .into(noteImage);
                }
            }

        }

        @Override
        protected void onImpression() {
            super.onImpression();
            Analytics.onEvent("dstcard.im", null);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.note_img) {//点击查看详情事件
                getActivity().startActivity(new Intent(getActivity(), ENDetailActivity.class));
                Analytics.onEvent("dstcard.ck", null);
            }

        }
    }
}
