/*
 * A vertical list of media tiles that reuses inflated children instead of an adapter.
 * refresh(list) copies the list, hides the whole view when it is empty, and inflates tiles until
 * there is one per item. refresh() then binds each tile through a RecordItemHolder kept in the
 * child's tag and hides the surplus tiles. Type 2 media are recordings, with a remaining-time
 * label and a play animation tied to the shared AudioPlayer; other types show an image through
 * Glide. One MediaPlayer is shared to read recording durations and is released on detach.
 */
package com.solnevik.wnl.alarm.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.util.AudioPlayer;
import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.alarm.util.MediaAdapter;
import com.solnevik.wnl.picture.ImageDetailsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JishiRecyclerView extends LinearLayout {
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * This holds the item count from the last refresh(list) and sets how many tiles
     * addPlaceholders must reach.
     */
    private int                           count      = 0;
    private List<Media> items = new ArrayList<>();
    MediaPlayer mediaPlayer;

    public JishiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addPlaceholders() {
        // Tiles are only ever added here. When a later list is shorter, the extra tiles stay and
        // refresh() hides them.
        if (getChildCount() < count) {
            for (int i = getChildCount(); i < count; i++) {
                // Passing this view as the root attaches each inflated tile as a new child on
                // every loop.
                inflate(getContext(), R.layout.jishi_recorder_or_photo, this);
            }
        }
    }

    public void refresh(List<Media> mediaList) {
        items.clear();
        if (mediaList != null) {
            items.addAll(mediaList);
        }
        // A null list is treated like an empty one, which leaves items empty and sets the whole
        // view to GONE.
        this.setVisibility(items.isEmpty()?GONE:VISIBLE);
        count = items.size();
        addPlaceholders();
        refresh();
    }

    /**
     * Falls back to the cached file under the radio directory when the media's own path is
     * missing. Returns "-" when neither file exists. The shared MediaPlayer is reset on each call
     * and kept for reuse until the view is detached.
     */
    public String getTimeForRecorder(Media item){
        if(mediaPlayer == null){
             mediaPlayer = new MediaPlayer();
        }
        // reset returns the player to its idle state so setDataSource is allowed again on each
        // call.
        mediaPlayer.reset();
        String path =item.getFilePath();

        if (path == null || path.equals("") || !new File(path).exists()) {
            path = ImageUtil.SNA(ImageUtil.RADIO_TYPE) + "/" + item.getUrl();
        }
        String text = "-";
        if(path != null && !path.equals("") && new File(path).exists()){
            try {
                mediaPlayer.setDataSource(path);
                // prepare is synchronous, so reading a duration blocks the caller until the file
                // is parsed.
                mediaPlayer.prepare();
                text = MediaAdapter.getTimeStrFromLong(mediaPlayer.getDuration());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return text;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void refresh() {
        // The local count shadows the field but holds the same value, since items only changes in
        // refresh(list).
        int count = items.size();
        for (int i=0; i<count; i++) {
            Media media = items.get(i);
            View view = getChildAt(i);
            // A tile is skipped when there are fewer children than items.
            if (view == null) {
                continue;
            }
            view.setVisibility(VISIBLE);
            // Caching the holder in the tag keeps one click and AudioPlayer listener per tile
            // across refreshes.
            RecordItemHolder holder = (RecordItemHolder) view.getTag();
            if (holder == null) {
                holder = new RecordItemHolder(view);
                view.setTag(holder);
            }
            holder.buildDate(media);
        }
        // do hide
        int childCount = getChildCount();
        // Surplus tiles are hidden rather than removed, so they are reused when the list grows
        // again.
        if (count < childCount) {
            for (int i = count; i < childCount; i++) {
                View view = getChildAt(i);
                if(view != null)
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds one tile to a Media item. It is both the tile's click listener and its AudioPlayer
     * refresh listener, so AudioPlayer can call back to update the time label during playback.
     */
    public class RecordItemHolder implements View.OnClickListener, AudioPlayer.RefreshListener {

        ImageView photoView;
        TextView timeText;
        View groundView;
        private ImageView recorderIcon;
        private PlayView  playView;
        private Media item;

        public RecordItemHolder(View itemView) {

            photoView = (ImageView) itemView.findViewById(R.id.item_photo);
            itemView.setOnClickListener(this);
            //语音部分控件
            timeText = (TextView) itemView.findViewById(R.id.recorder_play_time);
            recorderIcon = (ImageView) itemView.findViewById(R.id.item_recorder);
            playView = (PlayView) itemView.findViewById(R.id.play_view);
            groundView = itemView.findViewById(R.id.recorder_ground);
        }


        public void buildDate(Media item) {
            this.item = item;

            // Type 2 is a recording: the photo is hidden and the recording widgets are shown.
            if (item.getMediaType() == 2)//语音
            {
                playView.setVisibility(View.VISIBLE);
                groundView.setVisibility(View.VISIBLE);
                recorderIcon.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);

                //绑定录音播放界面刷新监听
                if (this.item.isPlaying()) {
                    // Only a playing holder registers with AudioPlayer. The label shows the
                    // remaining time, duration minus current position; for example, 30000 − 12000
                    // = 18000 ms, formatted by MediaAdapter.
                    AudioPlayer.getInstance().setOnDateChangeListener(this);
                    timeText.setText(MediaAdapter.getTimeStrFromLong(this.item.getDuration() - this.item.getCurtPlayPosition()));
                    playView.setVisibility(View.VISIBLE);
                    recorderIcon.setVisibility(View.INVISIBLE);
                    // Starting the wave view with the item's path lets a rebound tile continue its
                    // animation.
                    playView.start(this.item.getPath());
                }
                else {

                    recorderIcon.setVisibility(View.VISIBLE);
                    AudioPlayer.getInstance().removeListener(this);
                    // The remaining time is shown when playback stopped partway; for example,
                    // position 5000 of 20000 shows 15000. When the duration is 0 or the position
                    // has reached the end, the duration is read from the file instead.
                    if(this.item.getCurtPlayPosition()  < this.item.getDuration() && this.item.getDuration() != 0){
                        if(this.item.getCurtPlayPosition() < this.item.getDuration() && this.item.getDuration() != 0)
                        {
                            timeText.setText(MediaAdapter.getTimeStrFromLong(this.item.getDuration() - this.item.getCurtPlayPosition()));
                        }
                        else
                        {
                            timeText.setText(getTimeForRecorder(this.item));
                        }
                    }
                    else {
                        timeText.setText(getTimeForRecorder(this.item));
                    }


                    playView.setVisibility(View.INVISIBLE);
                    playView.stop();
                }


            } else {
                playView.setVisibility(View.GONE);
                groundView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                String url = this.item.getFilePath();
                String localPath = url;
                // A file:/ prefix is stripped to get a path that File can test, while url keeps
                // the prefix for Glide.
                if(url != null && url.startsWith("file:/")) {
                    localPath = url.replace("file:/", "");
                }

                // If the local file is missing, the code falls back to the cached image named by
                // the url, then to the one named by the thumbnail url. The second is used even if
                // it is missing too.
                if (this.item.getFilePath() == null || this.item.getFilePath().equals("") || !new File(localPath).exists()) {
                    File cache = new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE) + "/" + this.item.getUrl());
                    if (!cache.exists()) {
                        cache = new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE) + "/" + this.item.getThumbnailUrl());
                    }
                    url = Uri.fromFile(cache).toString();

                }
                Glide.with(getContext()).load(url).into(photoView);
                // Image tiles drop any AudioPlayer listener left over from when this holder showed
                // a recording.
                AudioPlayer.getInstance().removeListener(this);
            }
        }


        @Override
        public void onClick(View view) {

            // A tap on a recording flips the wave view and icon right away, then passes the item
            // and this holder to AudioPlayer.start.
            if (item.getMediaType() == 2) {
                if (!item.isPlaying()) {
                    playView.setVisibility(View.VISIBLE);
                    recorderIcon.setVisibility(View.INVISIBLE);
                    playView.start(item.getPath());
                } else {
                    playView.setVisibility(View.INVISIBLE);
                    recorderIcon.setVisibility(View.VISIBLE);
                    playView.stop();
                }
                AudioPlayer.getInstance().start(item, RecordItemHolder.this);
            } else if (item.getMediaType() == 1) {
                ArrayList<String> l = new ArrayList<>();
                // This builds the image uuids in list order and finds this item's index among
                // images only. For example, with [image A, recording, image B], tapping B gives
                // [A, B] and current 1.
                int current = 0;
                for (Media m : items) {
                    if (m.mediaType == 1) {
                        l.add(m.mediaUuid);
                        if (m.equals(item)) {
                            current = l.size() - 1;
                        }
                    }
                }
                ImageDetailsActivity.startImageDetailsDialog(getContext(), false, current, l);
            }

        }

        @Override
        public void onRefresh() {
            // Mirrors buildDate's recording branch, so the label and wave view follow each
            // AudioPlayer callback.
            if (item.isPlaying()) {
                timeText.setText(MediaAdapter.getTimeStrFromLong(item.getDuration() - item.getCurtPlayPosition()));
                playView.start(item.getPath());
                recorderIcon.setVisibility(View.INVISIBLE);

            } else {
                if(item.getCurtPlayPosition() < item.getDuration() && item.getDuration() != 0){
                    timeText.setText(MediaAdapter.getTimeStrFromLong(item.getDuration() - item.getCurtPlayPosition()));
                }
                else {
                    timeText.setText(getTimeForRecorder(item));
                }
                recorderIcon.setVisibility(View.VISIBLE);
                playView.setVisibility(View.INVISIBLE);
                playView.stop();
            }
        }

    }
}
