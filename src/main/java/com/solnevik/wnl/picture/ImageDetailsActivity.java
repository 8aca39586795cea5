/*
 * Full-screen dialog that pages through images with a ViewPager, given a start index and a list of
 * strings. The strings are local file paths in local mode and media ids otherwise. The constructor
 * turns each string into a Media, then sets up the pager, the page counter and the prev/next
 * arrows. For each page, a PhotoItemHolder picks a source: the file itself, a cached full image,
 * or a cached thumbnail while a full download runs. Download callbacks update that page.
 * Dismissing the dialog calls reset on every Media in the list.
 */
package com.solnevik.wnl.picture;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.core.util.NetworkUtils;
import com.solnevik.ui.dialog.BaseDialog;
import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.data.Media;
import com.solnevik.wnl.alarm.data.MediaDatabase;
import com.solnevik.wnl.alarm.util.ImageUtil;
import com.solnevik.wnl.alarm.util.MediaInfoSupplement;
import com.solnevik.wnl.picture.photoview.HackyViewPager;
import com.solnevik.wnl.picture.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class ImageDetailsActivity extends BaseDialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager viewPager;
    private TextView pageText;
    private ArrayList<Media> mediaList;
    private ImagePagerAdapter pagerAdapter;
    private View leftButton;
    private View rightButton;
    /**
     * When true, each string is used directly as a file path. When false, strings are looked up as
     * media ids and full images may be downloaded.
     */
    private boolean localMode = true;

    private Context context;

    public ImageDetailsActivity(Context context, boolean localPic, int selectIndex,
                                ArrayList<String> mediaIdList) {
        super(context);
        this.getWindow().setWindowAnimations(R.style.Animation_Photo);
        // ARGB colour, so the pager sits on a mostly opaque black backdrop.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));

        this.context = context;

        setContentView(R.layout.jishi_image_details);
        leftButton = findViewById(R.id.left_button_image);
        rightButton = findViewById(R.id.right_button_image);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        localMode = localPic;
        mediaList = new ArrayList<>();
        // Each string yields exactly one Media, so mediaList matches mediaIdList in size and
        // order. A non-local id missing from MediaDatabase still yields a Media, with the id as
        // its file path.
        for (String path : mediaIdList) {
            Media media = null;
            if (localMode) {
                media = new Media();
                media.filePath = path;
            } else {
                media = MediaDatabase.getInstance(getContext()).getMediaTableByMediaUUid(path);
                if (media == null) {
                    media = new Media();
                    media.filePath = path;
                }
            }

            if (media != null) {
                mediaList.add(media);
            }
        }
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectIndex);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);

        // The counter is 1-based; for example, index 2 of 5 images shows 3/5.
        pageText.setText((selectIndex + 1) + "/" + mediaList.size());

        findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));

        // The arrows hide at the ends: index 0 hides the left arrow and index size-1 hides the
        // right one. With a single image, both are hidden.
        if (selectIndex == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        if (selectIndex == mediaList.size() - 1) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        for (Media m : mediaList) {
            m.reset();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageText.setText((position + 1) + "/" + mediaList.size());
        if (position == 0) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }

        if (position == mediaList.size() - 1) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a fresh page view for each position, with no recycling. The inflated root is both
     * the view added to the container and the key object, which is why isViewFromObject compares
     * identity.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mediaList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = getLayoutInflater().inflate(R.layout.jishi_big_pic_layout, null);
            PhotoItemHolder itemHolder = new PhotoItemHolder(layout);
            itemHolder.build(mediaList.get(position));
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }
    }

    /**
     * Binds one Media to a page view and also acts as that Media's download listener, so progress,
     * success and failure redraw this page.
     */
    class PhotoItemHolder implements MediaInfoSupplement.DownloadListener2 {
        PhotoView photoView;
        View progressBar;
        private Media item;

        public PhotoItemHolder(View view) {
            photoView = (PhotoView) view.findViewById(R.id.zoom_image_view);
            progressBar = view.findViewById(R.id.progress_bar);
        }

        /**
         * Tries sources in this order. First the file path itself, which is always used in local
         * mode. Next the full image in the image cache dir, named by getUrl. Finally the cached
         * thumbnail, while a full download is started or its existing state is shown.
         */
        public void build(Media media) {
            // Detach from any previously bound Media so that its callbacks no longer reach this
            // holder.
            if (this.item != null) {
                this.item.removeListener();
            }

            photoView.setZoomable(true);

            this.item = media;
            this.item.setDownLoadListener(this);

            String url = media.getFilePath();
            if (url == null) {
                url = "";
            }
            if (url.startsWith("file:/")) {
                url = url.replace("file:/", "");
            }

            File file = new File(url);
            // In local mode Glide gets the file even if it does not exist. Otherwise, an existing
            // file takes priority over the cache and any download.
            if (localMode || file.exists()) {
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(getContext())
                        .load(file)
                        .into(photoView);
                progressBar.setVisibility(View.GONE);
            } else {
                String imageCacheDir = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
                // With no cache dir, nothing is loaded and the progress bar keeps its inflated
                // state.
                if (imageCacheDir != null) {
                    String bigPicPath = imageCacheDir + "/" + this.item.getUrl();
                    File bigPicFile = new File(bigPicPath);
                    if (bigPicFile.exists()) {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Glide.with(getContext())
                                .load(bigPicFile)
                                .into(photoView);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        String thumbnailPicPath = imageCacheDir + "/" + media.getThumbnailUrl();
                        File thumbnailPicFile = new File(thumbnailPicPath);
                        if (thumbnailPicFile.exists()) {
                            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            Glide.with(getContext())
                                    .load(thumbnailPicFile)
                                    .into(photoView);
                        }

                        // A missing state or status 0 means no download has started. Status 1
                        // shows the spinner. Status 2 shows the placeholder image with zoom turned
                        // off.
                        if ((this.item.downloadState == null) || (this.item.downloadState.status == 0)) {
                            if (canDownloadBig()) {
                                // If downLoadBig returns false, the placeholder appears at once.
                                // If it returns true, the spinner stays until onProgress,
                                // onSuccess or onFailed arrives.
                                boolean ret = this.item.downLoadBig(ImageDetailsActivity.this.getContext());
                                progressBar.setVisibility(ret ? View.VISIBLE : View.GONE);
                                if (!ret) {
                                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    photoView.setImageResource(R.drawable.js_images_last_img);
                                }
                            } else {
                                // Offline or not logged in: show the placeholder with zoom off and
                                // make no download attempt.
                                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                photoView.setImageResource(R.drawable.js_images_last_img);
                                progressBar.setVisibility(View.GONE);
                                photoView.setZoomable(false);
                            }
                        } else {
                            if ((this.item.downloadState != null) && (this.item.downloadState.status == 1)) {
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                if ((this.item.downloadState != null) && (this.item.downloadState.status == 2)) {
                                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    photoView.setImageResource(R.drawable.js_images_last_img);
                                    photoView.setZoomable(false);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * A full download needs both a network connection and a logged-in UserSession.
         */
        private boolean canDownloadBig() {
            return NetworkUtils.isConnected(getContext()) && UserSession.hasLogin();
        }

        @Override
        public void onFailed() {
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setImageResource(R.drawable.js_images_last_img);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
            String imageCacheDir = ImageUtil.SNA(ImageUtil.IMAGE_TYPE);
            String bigPicPath = imageCacheDir + "/" + this.item.getUrl();

            File bigPicFile = new File(bigPicPath);
            if (bigPicFile.exists()) {
                photoView.setZoomable(true);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(getContext())
                        .load(bigPicFile)
                        .into(photoView);
            } else {
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photoView.setImageResource(R.drawable.js_images_last_img);
                photoView.setZoomable(false);
            }
        }

        @Override
        public void onProgress(int current, int total) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the dialog in one call; the constructor does all the setup, so the pages
     * are ready before show.
     */
    public static void startImageDetailsDialog(Context aContext, boolean localPic, int selectIndex,
                                               ArrayList<String> mediaIdList) {
        ImageDetailsActivity pwDialog = new ImageDetailsActivity(aContext, localPic, selectIndex, mediaIdList);
        pwDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button_image:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.right_button_image:
                if (viewPager.getCurrentItem() < mediaList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                break;

        }
    }
}
