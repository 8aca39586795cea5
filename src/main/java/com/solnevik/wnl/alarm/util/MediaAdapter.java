/*
 * Backs a RecyclerView row of attached media, choosing a holder from each item's mediaType (1
 * photo, 2 audio recording) and type 3 for an optional trailing add tile. The adapter and its
 * inner holders share mediaList: a holder's close button removes its item from that list, records
 * it in deleteList and redraws the whole adapter. Recording holders start and stop audio through
 * the AudioPlayer and refresh their remaining-time label from its callback, while photo holders
 * resolve a local or cached file and hand it to Glide. A string of noteUuid values taken at
 * construction lets callers ask later whether the list changed. initView supplies the empty and
 * content views, the add mode and the fragment that the add tile calls back into.
 */
package com.solnevik.wnl.alarm.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.common.AppContext;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.ui.AlarmAddBaseFragment;
import com.solnevik.wnl.alarm.widget.PlayView;
import com.solnevik.wnl.picture.ImageDetailsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.BaseViewHolder> {

    private Context context;

    private AlarmAddBaseFragment fragment;

    private LayoutInflater inflater;

    /**
     * Set only by the constructors that take an AudioPlayer; the four-argument constructor leaves
     * it null.
     */
    private AudioPlayer playerController = null;

    private List<Media> mediaList = null;
    /**
     * Created lazily on the first close-button click, so getDeleteList returns null until
     * something has been removed.
     */
    private List<Media> deleteList;

    /**
     * Each noteUuid followed by "-", built once in the constructor; for two items with noteUuid a
     * and b it holds "a-b-", and an empty list gives "".
     */
    private String mediaSignature = "";

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    private boolean showDeleteButton = true;

    /**
     * When true, getItemCount reserves one extra position for the add tile while the list holds
     * fewer than 9 items.
     */
    private boolean hasAddItem = false;

    /**
     * Stays -1 until initView; 0 makes the add tile call fragment.startPic, 1 calls
     * fragment.startRecorder, and any other value makes it do nothing.
     */
    private int addMode = -1;

    View contentView;

    View emptyView;

    /**
     * Rebuilds the same noteUuid string from the current list and compares it with the constructor
     * snapshot, so an added, removed or reordered item counts as a change, but a list that ends up
     * with the same ids in the same order does not.
     */
    public boolean getMediaIsChange() {
        Iterator it = mediaList.iterator();

        String oldSignature = "";
        while (it.hasNext()) {
            Media media = (Media) it.next();
            oldSignature += media.noteUuid + "-";
        }
        return !mediaSignature.equals(oldSignature);
    }

    public void comparator() {
        // No ordering is applied to the media list.
    }

    /**
     * The given list is stored by reference rather than copied, so every add, remove or clear done
     * through this adapter also changes the caller's list; null becomes a new empty list.
     */
    public MediaAdapter(List<Media> aRecorderList, LayoutInflater inflater,
                        boolean showDeleteButton, Context context) {
        this.mediaList = aRecorderList;
        this.context = context;
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        this.inflater = inflater;
        this.showDeleteButton = showDeleteButton;
        if (this.mediaList == null) {
            this.mediaList = new ArrayList<>();
        }
        comparator();
        // The signature is built after the null check, so a null or empty list yields an empty
        // signature.
        Iterator it = mediaList.iterator();
        while (it.hasNext()) {
            Media media = (Media) it.next();
            mediaSignature += media.noteUuid + "-";
        }
    }

    private View imageGroundView;

    public void setImageGroundView(View imageGroundView) {
        this.imageGroundView = imageGroundView;
    }

    /**
     * Replaces the contents in place and redraws; mediaSignature is not rebuilt, so
     * getMediaIsChange keeps comparing against the constructor snapshot.
     */
    public void setMediaInfoS(List<Media> mediaInfos) {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        mediaList.clear();
        mediaList.addAll(mediaInfos);
        notifyDataSetChanged();
    }

    public MediaAdapter(List<Media> aRecorderList, LayoutInflater _inflater,
                        boolean _showDeleteButton, AudioPlayer _playerController, Context context) {
        this(aRecorderList, _inflater, _showDeleteButton, context);
        playerController = _playerController;
    }

    public MediaAdapter(List<Media> aRecorderList, LayoutInflater _inflater,
                        boolean _showDeleteButton, AudioPlayer _playerController, Context context, boolean hasAddItem) {
        this(aRecorderList, _inflater, _showDeleteButton, context);
        playerController = _playerController;
        this.hasAddItem = hasAddItem;
    }

    /**
     * Shows contentView and hides emptyView when there are items, and the reverse when there are
     * none; neither view is touched when emptyView is null. Each call registers one more data
     * observer.
     */
    public void initView(View contentView, View emptyView, int addMode, AlarmAddBaseFragment fragment) {
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.addMode = addMode;
        this.fragment = fragment;
        if (getItemCount() > 0) {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.GONE);
                this.contentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.emptyView != null) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.contentView.setVisibility(View.GONE);
            }
        }
        registerAdapterDataObserver(new MediaAdapterDataObserver(this));
    }

    public MediaAdapter(LayoutInflater _inflater,
                        boolean _showDeleteButton, AudioPlayer _playerController, Context context) {
        this(null, _inflater, _showDeleteButton, context);
        playerController = _playerController;
    }

    /**
     * Appends and triggers a full redraw rather than an item-level insert notification.
     */
    public void addMediaInfo(Media mediaInfo) {
        mediaList.add(mediaInfo);
        comparator();
        notifyDataSetChanged();
    }

    public void addMediaInfo(List<Media> mediaInfos) {
        mediaList.addAll(mediaInfos);
        comparator();
        notifyDataSetChanged();
    }

    public List<Media> getDeleteList() {
        return deleteList;
    }

    /**
     * viewType comes from getItemViewType; any value other than 2 or 3 falls back to the photo
     * layout. Layouts are inflated without a parent.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new PhotoViewHolder(inflater.inflate(R.layout.wnl_jishi_photo_item_layout, null));
                break;
            case 2:
                holder = new RecorderViewHolder(inflater.inflate(R.layout.wnl_jishi_recorder_item_layout, null));
                break;
            case 3:
                holder = new AddViewHolder(inflater.inflate(R.layout.wnl_alarm_add_default_image, null));
                break;
            default:
                holder = new PhotoViewHolder(inflater.inflate(R.layout.wnl_jishi_photo_item_layout, null));
                break;
        }
        return holder;
    }

    /**
     * Positions past the list belong to the add tile, which receives null media.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder != null) {
            if (position >= mediaList.size()) {
                holder.buildDate(null, position);
            } else {
                holder.buildDate(mediaList.get(position), position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the media list show the "add" item.
        if (position >= mediaList.size()) {
            return 3;
        }
        // Item types are taken directly from the stored mediaType, so they match the cases in
        // onCreateViewHolder.
        return mediaList.get(position).mediaType;
    }

    /**
     * An empty list returns 0 even when hasAddItem is set, so the add tile never appears alone.
     * With hasAddItem, 3 items give 4 positions, while 9 give 9 and the tile disappears.
     */
    @Override
    public int getItemCount() {
        if (mediaList.size() == 0) return 0;
        if (hasAddItem) {
            if (mediaList.size() < 9) {
                return mediaList.size() + 1;
            }
            return mediaList.size();
        }
        return mediaList.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void buildDate(Media mediaInfo, int position) {

        }

    }


    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once hours are above zero; 3,725,000 gives 1 h, 2
     * min, 5 s and so "01:02:05", while 65,000 gives "01:05". Negative input is clamped to 0 and
     * prints "00:00".
     */
    public static String getTimeStrFromLong(long time) {
        if (time < 0) {
            time = 0;
        }
        int hours = (int) (time / (60 * 60 * 1000));
        // The 60L makes the hour subtraction long arithmetic, so hours multiplied by 3,600,000
        // cannot overflow int.
        int minute = (int) ((time - hours * 60L * 60 * 1000) / (60 * 1000));
        int second = (int) ((time - hours * 60L * 60 * 1000 - minute * 60 * 1000) / 1000);
        String timeStr = "";
        if (hours > 0) {
            timeStr += ((hours < 10) ? "0" + hours : "" + hours) + ":";
        }
        timeStr += ((minute < 10) ? "0" + minute : "" + minute) + ":";
        timeStr += ((second < 10) ? "0" + second : "" + second);
        return timeStr;
    }

    /**
     * A MediaPlayer is created for each call and released before it returns.
     * prepare() is synchronous and runs on the calling thread. Returns "-" when neither the stored
     * path nor the cached copy under the recording directory exists.
     */
    public String getTimeForRecorder(Media mediaInfo) {
        String path = mediaInfo.filePath;
        if (path == null || path.equals("") || !new File(path).exists()) {
            // When the stored path is empty or missing, the file name in url is looked up under
            // ImageUtil.SNA(ImageUtil.RADIO_TYPE).
            path = ImageUtil.SNA(ImageUtil.RADIO_TYPE) + "/" + mediaInfo.url;
        }
        if (path == null || path.equals("") || !new File(path).exists()) {
            return "-";
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        String text = "-";
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            text = getTimeStrFromLong(mediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release sits outside the try, so the player is freed even when setDataSource or prepare
        // throws, and the result then stays "-".
        mediaPlayer.release();
        return text;
    }

    /**
     * Shows one recording with a play animation and a countdown of the time left; it also listens
     * to the AudioPlayer while its item is playing.
     */
    public class RecorderViewHolder extends BaseViewHolder implements View.OnClickListener,
            AudioPlayer.RefreshListener {

        TextView playTimeText;

        ImageView closeButton;

        View recorderContent;

        private Media mediaInfo;

        View itemGround;

        View itemImage;

        PlayView playView;

        public RecorderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            recorderContent = itemView.findViewById(R.id.recorder_content_ground);
            closeButton = (ImageView) itemView.findViewById(R.id.item_close);
            playTimeText = (TextView) itemView.findViewById(R.id.recorder_play_time);
            itemGround = itemView.findViewById(R.id.item_ground);
            playView = (PlayView) itemView.findViewById(R.id.play_view);
            // INVISIBLE keeps the close button's space in the layout, unlike the photo holder,
            // which uses GONE.
            closeButton.setVisibility(showDeleteButton ? View.VISIBLE : View.INVISIBLE);
            closeButton.setOnClickListener(this);

            itemImage = itemView.findViewById(R.id.item_image);
        }

        @Override
        public void buildDate(Media mediaInfo, int position) {
            this.mediaInfo = mediaInfo;
            // The first position gets no left margin and every later one gets 11dp, spacing the
            // row without a leading gap.
            ViewGroup.MarginLayoutParams mglt = (ViewGroup.MarginLayoutParams) itemGround.getLayoutParams();
            mglt.leftMargin = position == 0 ? 0 : ViewUtils.dpToPxInt(context, 11f);
            itemGround.requestLayout();
            // While playing, this holder registers as the player's refresh listener and shows
            // duration minus position; a duration of 30,000 at position 12,000 shows "00:18".
            if (this.mediaInfo.isPlaying()) {
                playerController.setOnDateChangeListener(this);
                playView.setVisibility(View.VISIBLE);
                playView.start(this.mediaInfo.getPath());
                itemImage.setVisibility(View.INVISIBLE);
                playTimeText.setText(getTimeStrFromLong(this.mediaInfo.getDuration() - this.mediaInfo.getCurtPlayPosition()));
            } else {
                playView.setVisibility(View.INVISIBLE);
                playView.stop();
                itemImage.setVisibility(View.VISIBLE);
                // Detaching here stops a recycled holder from receiving refreshes meant for its
                // previous item.
                playerController.removeListener(this);
                // Once playback has reached the end or the duration is still 0, the full length is
                // read from the file, which prepares a MediaPlayer on the calling thread.
                if (this.mediaInfo.getCurtPlayPosition() >= this.mediaInfo.getDuration()
                        || this.mediaInfo.getDuration() == 0) {
                    playTimeText.setText(getTimeForRecorder(this.mediaInfo));
                } else {
                    playTimeText.setText(getTimeStrFromLong(this.mediaInfo.getDuration() - this.mediaInfo.getCurtPlayPosition()));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Deleting stops the player first when the removed item is the one playing, so audio
            // does not outlive its row.
            if (v.getId() == R.id.item_close) {
                mediaList.remove(mediaInfo);
                if (deleteList == null) {
                    deleteList = new ArrayList<>();
                }
                deleteList.add(mediaInfo);
                if (mediaInfo.isPlaying() && playerController != null) {
                    playerController.stopMediaInfo();
                    playerController.stopMusic();
                }
                notifyDataSetChanged();
                if (imageGroundView != null) {
                    // imageGroundView is hidden only when the last item is removed; it is never
                    // shown again here.
                    if(mediaList.size() == 0){
                        imageGroundView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Only type 2 items respond. The visuals are flipped using isPlaying as it stood
                // before the click, and then playerController.start is handed the item together
                // with this holder.
                if (mediaInfo.getMediaType().intValue() == 2) {
                    if (!mediaInfo.isPlaying()) {
                        playView.setVisibility(View.VISIBLE);
                        itemImage.setVisibility(View.INVISIBLE);
                        playView.start(mediaInfo.getPath());
                    } else {
                        playView.setVisibility(View.INVISIBLE);
                        itemImage.setVisibility(View.VISIBLE);
                        playView.stop();
                    }

                    if (playerController != null) {
                        playerController.start(mediaInfo, this);
                    }
                }
            }
        }

        /**
         * Called back by the AudioPlayer; it repeats buildDate's playing and stopped display logic
         * for the item currently bound.
         */
        @Override
        public void onRefresh() {
            if (mediaInfo.isPlaying()) {
                playTimeText.setText(getTimeStrFromLong(mediaInfo.getDuration() - mediaInfo.getCurtPlayPosition()));
                playView.start(mediaInfo.getPath());
                itemImage.setVisibility(View.INVISIBLE);
            } else {
                if (mediaInfo.getCurtPlayPosition() >= mediaInfo.getDuration()
                        || mediaInfo.getDuration() == 0) {
                    playTimeText.setText(getTimeForRecorder(mediaInfo));
                } else {
                    playTimeText.setText(getTimeStrFromLong(mediaInfo.getDuration() - mediaInfo.getCurtPlayPosition()));
                }
                itemImage.setVisibility(View.VISIBLE);

                playView.setVisibility(View.INVISIBLE);
                playView.stop();
            }
        }
    }

    /**
     * Shows one photo thumbnail; tapping it opens the image viewer over every photo in the list,
     * and the close button removes it.
     */
    public class PhotoViewHolder extends BaseViewHolder implements View.OnClickListener {

        ImageView imageView;

        ImageView closeButton;

        View itemGround;

        private Media mediaInfo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            closeButton = (ImageView) itemView.findViewById(R.id.item_close);
            itemGround = itemView.findViewById(R.id.item_ground);
            closeButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(this);
        }

        @Override
        public void buildDate(Media mediaInfo, int position) {
            this.mediaInfo = mediaInfo;

            ViewGroup.MarginLayoutParams mglt = (ViewGroup.MarginLayoutParams) itemGround.getLayoutParams();
            mglt.leftMargin = position == 0 ? 0 : ViewUtils.dpToPxInt(context, 11f);
            itemGround.requestLayout();

            String localPath = this.mediaInfo.filePath;
            String cachePath = localPath;
            // The "file:/" prefix is stripped only for the File existence check; Glide still
            // receives the original localPath when that file exists.
            if (cachePath != null) {
                if (cachePath.startsWith("file:/")) {
                    cachePath = cachePath.replace("file:/", "");
                }
            }
            boolean localFileExist = true;
            if (this.mediaInfo.filePath == null || this.mediaInfo.filePath.equals("")
                    || !new File(cachePath).exists()) {
                localFileExist = false;
            }
            // Fall back to the cached image, or its thumbnail when the image is missing.
            if (!localFileExist) {
                File fileSrc = new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE) + "/" + this.mediaInfo.getUrl());
                if (!fileSrc.exists()) {
                    fileSrc = new File(ImageUtil.SNA(ImageUtil.IMAGE_TYPE) + "/" + this.mediaInfo.getThumbnailUrl());
                }
                localPath = Uri.parse("file://" + fileSrc.getAbsolutePath()).toString();
            }

            // The application context is used, so the load is not tied to the lifecycle of this
            // holder's Activity.
            Glide.with(AppContext.getAppContext()).load(localPath).into(imageView);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_close) {
                mediaList.remove(mediaInfo);
                if (deleteList == null) {
                    deleteList = new ArrayList<>();
                }
                deleteList.add(mediaInfo);
                notifyDataSetChanged();
                if (imageGroundView != null) {
                    if(mediaList.size() == 0){
                        imageGroundView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Collects only type 1 items, using mediaUuid when the media database has a row
                // for it and filePath otherwise. mIndex is the tapped item's position among photos
                // only: for [photo A, recording, photo B], tapping B gives a list of 2 and mIndex
                // 1. If the item is not found, mIndex stays 0.
                ArrayList<String> imagePathList = new ArrayList<>();
                Iterator it = mediaList.iterator();
                int mIndex = 0;
                while (it.hasNext()) {
                    Media media = (Media) it.next();
                    if (media.mediaType == 1) {
                        if (MediaDatabase.getInstance(AppContext.getAppContext()).getMediaTableByMediaUUid(media.mediaUuid) != null) {
                            imagePathList.add(media.mediaUuid);
                        } else {
                            imagePathList.add(media.filePath);
                        }
                        if (media.equals(mediaInfo)) {
                            mIndex = imagePathList.size() - 1;
                        }
                    }
                }
                ImageDetailsActivity.startImageDetailsDialog(context, false, mIndex, imagePathList);

            }
        }
    }

    /**
     * A tile that binds no data; its click starts picture or recording capture according to
     * addMode.
     */
    public class AddViewHolder extends BaseViewHolder implements View.OnClickListener {

        ImageView addImageView;

        public AddViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            addImageView = (ImageView) itemView.findViewById(R.id.image_view_add);
        }

        @Override
        public void buildDate(Media mediaInfo, int position) {
            super.buildDate(mediaInfo, position);
        }

        @Override
        public void onClick(View v) {
            // Both cases check fragment for null because initView may not have run yet, in which
            // case addMode is still -1 and nothing happens.
            switch (addMode) {
                case 0:
                    if (fragment != null) {
                        fragment.startPic();
                    }
                    break;
                case 1:
                    if (fragment != null) {
                        fragment.startRecorder();
                    }
                    break;
            }
        }
    }

}
