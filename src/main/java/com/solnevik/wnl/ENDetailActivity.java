/*
 * Shows a swipeable pager of daily notes with an image per day, where the last page is the base
 * date and earlier pages step back one day each. Selecting a page pulls that day's note (from the
 * cache or the database) into an on-screen date panel and refreshes the like count and icon in the
 * navigation bar. The navigation bar's download and wallpaper buttons open one shared options
 * menu, which stores the chosen checkboxes in the app config and then saves an image or sets the
 * wallpaper. Both actions render an off-screen copy of the date layout: it is inflated, measured
 * to the pager's size, given its large image through Glide, and then drawn into a reusable bitmap
 * that is passed to a callback.
 */
package com.solnevik.wnl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import static butterknife.ButterKnife.findById;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.solnevik.WActivity;
import com.solnevik.common.AppContext;
import com.solnevik.common.Analytics;
import com.solnevik.core.Converter2;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.core.util.Logger;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.adapter.RecyclePagerAdapter;
import com.solnevik.ui.anim.FlipAnimation;
import com.solnevik.ui.widget.NavigationBar;
import com.solnevik.wnl.everynote.EveryNoteDb;

import java.io.File;
import java.util.Calendar;

/**
 * Shared state: contentHolder owns the pager and its adapter, dateHolder holds the date and note
 * JSON currently shown, and navHolder drives the bar buttons and the menu; the save, wallpaper and
 * like actions all read the current day from dateHolder.
 */
public class ENDetailActivity extends WActivity {
    private ENContentHolder contentHolder;
    private DetailHolder dateHolder;
    NavHolder navHolder;


    /**
     * Binds the day, week, month and text views of a date panel and remembers the date and note
     * JSON it last showed, so later actions can reuse them; serves both the on-screen panel and,
     * through ShotHolder, the off-screen copy.
     */
    public static class DetailHolder {

        public View rootView;
        public TextView detailText;
        public TextView dayText;
        public TextView weekText;
        public TextView monthText;
        private JSONObject displayData = null;
        private Calendar displayDate = null;


        public DetailHolder(View v) {
            rootView = v;
            detailText = findById(v, R.id.en_detail_text);
            dayText = findById(v, R.id.en_detail_day);
            weekText = findById(v, R.id.en_detail_week);
            monthText = findById(v, R.id.en_detail_month);
        }

        /**
         * The day is zero-padded to two digits, so the 5th shows "05"; a null note clears the
         * text, otherwise its "s" field is shown.
         */
        public void setDisplayDate(Calendar date, JSONObject json) {
            this.displayData = json;
            this.displayDate = date;
            dayText.setText(String.format("%02d", date.get(Calendar.DATE)));
            weekText.setText(DateUtils2.getShortWeekName(date));
            monthText.setText(DateUtils2.getShortMonthName(date));
            if (json == null) {
                detailText.setText("");
            } else {
                detailText.setText(json.getString("s"));
            }
        }

        public Calendar getDisplayDate() {
            return displayDate;
        }

        public JSONObject getDisplayData() {
            return displayData;
        }
    }

    /**
     * Off-screen copy of the date layout used for image capture; super receives the en_text_root
     * child, so the inherited text views are those inside the shot layout, not the on-screen ones.
     */
    public static class ShotHolder extends DetailHolder {
        private View shotView = null;
        private Bitmap shotBitmap = null;
        private Canvas shotCanvas = null;

        Context context;

        private ShotHolder(Context ctx, View shotView) {
            super(shotView.findViewById(R.id.en_text_root));
            this.shotView = shotView;
            this.context = ctx;
        }

        /**
         * Inflated with a null parent, so the view is never attached to a window and has zero size
         * until prepare is called.
         */
        public static ShotHolder obtainShotHolder(Context ctx) {
            View root = LayoutInflater.from(ctx).inflate(R.layout.stub_en_shot, null);
            return new ShotHolder(ctx, root);
        }

        boolean prepared = false;
        /**
         * Because the view is detached, it must be measured and laid out by hand with EXACTLY
         * specs; without this, getWidth and getHeight stay 0, and both the Glide override and
         * captureView would get a zero size. For example, a 1080x1920 pager gives a 1080x1920
         * shot.
         */
        public ShotHolder prepare(int width, int height) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            shotView.measure(widthSpec, heightSpec);
            shotView.layout(0, 0, width, height);
            prepared = true;
            return this;
        }

        // Returns false when the holder is not prepared or there is nothing to shoot
        public boolean taskShot(boolean wihText, boolean withDate, final File saveFile,
                                Calendar date, JSONObject content, final boolean isSaving,
                                final Converter2<Boolean, Bitmap> shotCallback) {
            if (prepared && date != null && content != null && !content.isEmpty() && shotCallback != null) {
                // With both flags off, the whole date panel is hidden and setDisplayDate is
                // skipped, so the old texts stay in place but are not drawn.
                if (!wihText && !withDate) {
                    rootView.findViewById(R.id.en_date).setVisibility(View.INVISIBLE);
                } else {
                    rootView.findViewById(R.id.en_date).setVisibility(View.VISIBLE);
                    dayText.setVisibility(withDate ? View.VISIBLE : View.INVISIBLE);
                    weekText.setVisibility(withDate ? View.VISIBLE : View.INVISIBLE);
                    monthText.setVisibility(withDate ? View.VISIBLE : View.INVISIBLE);
                    detailText.setVisibility(wihText ? View.VISIBLE : View.INVISIBLE);
                    setDisplayDate(date, content);
                }


                // The image load is asynchronous; the listener receives the holder, callback, file
                // and saving flag and handles the result later. A true return only means the load
                // started, not that a bitmap was produced. skipMemoryCache forces a fresh decode
                // at exactly the view size.
                Glide.with(context).load(content.getString("largeImg")).
                        override(shotView.getWidth(), shotView.getHeight()).dontAnimate().skipMemoryCache(true).centerCrop().
                        listener(new BitmapLoadListener(this, shotCallback, saveFile, isSaving))
                        .into(((ImageView) shotView.findViewById(R.id.shot_image)));

                return true;
            }
            return false;
        }

        /**
         * Reuses the cached bitmap and canvas while the view size is unchanged; on a size change
         * or after recycling, the old bitmap is recycled and a new ARGB_8888 one is made. The log
         * records whether the call runs on the main thread.
         */
        final Bitmap captureView() {
            Logger.d("ENDetailActivity", "isMainTakeShot [%s]", (Looper.getMainLooper() == Looper.myLooper()));
            if (shotBitmap == null || shotBitmap.isRecycled() ||
                    shotBitmap.getWidth() != shotView.getWidth() ||
                    shotBitmap.getHeight() != shotView.getHeight()) {
                if (shotBitmap != null && !shotBitmap.isRecycled()) {
                    shotBitmap.recycle();
                }

                shotBitmap = Bitmap.createBitmap(shotView.getWidth(), shotView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                shotCanvas = new Canvas(shotBitmap);

            }
            // Clearing to transparent first keeps the previous render from showing through
            // transparent areas of the new one.
            shotCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            shotView.draw(shotCanvas);
            return shotBitmap;
        }


        /**
         * Builds a minimal note with only "s" and "largeImg" and shoots it for today with neither
         * text nor date, no save file and not in saving mode; the result of taskShot is not
         * checked, so an unprepared holder silently does nothing.
         */
        public void setWallPaper(final String text, final String imgUrl) {

            JSONObject dummay = new JSONObject();
            dummay.put("s", text);
            dummay.put("largeImg", imgUrl);
            taskShot(false, false, null, Calendar.getInstance(), dummay, false,
                    new WallpaperSetter(this));


        }


    }

    /**
     * Inner to the activity, so it can call finish, likeEN and the slide animations; it owns the
     * menu and remembers which bar button opened it.
     */
    public class NavHolder implements View.OnClickListener {
        public View rootView;
        public NavigationBar navBar;
        public TextView likeText;
        public ImageView likeIcon;
        private Runnable likeIconReset = new LikeIconUpdater(this);

        public NavHolder(View rootView) {
            this.rootView = rootView;
            navBar = findById(rootView, R.id.en_nav);
            likeText = findById(rootView, R.id.like_text);
            findById(rootView, R.id.nav_back).setOnClickListener(this);
            findById(rootView, R.id.nav_download).setOnClickListener(this);
            findById(rootView, R.id.nav_wallpaper).setOnClickListener(this);
            findById(rootView, R.id.nav_like).setOnClickListener(this);
            likeIcon = findById(rootView, R.id.nav_like_icon);
            // The menu layout stays an unexpanded ViewStub until it is first shown; menu_layer is
            // the mask whose clicks close it.
            wallpaperMenu = new WallpaperMenu(((ViewStub) rootView.findViewById(R.id.stub_en_menu)),
                    rootView.findViewById(R.id.menu_layer));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.nav_back:
                    finish();
                    break;
                case R.id.nav_download:
                    onDownloadClick(v);
                    break;
                case R.id.nav_wallpaper:
                    onWallpaperClick(v);
                    break;
                case R.id.nav_like:
                    // Liking flips the icon from 180 to 0 degrees and unliking flips it from 0 to
                    // 180, over 300 ms. The icon reset is posted at 150 ms, halfway through the
                    // flip, and any earlier pending reset is removed so rapid taps do not stack.
                    // The selected state is set before likeEN, so the database write and the text
                    // refresh see the new value.
                    boolean setSelect = !likeIcon.isSelected();
                    FlipAnimation fa;
                    if (setSelect)
                        fa = new FlipAnimation(180, 0);
                    else {
                        fa = new FlipAnimation(0, 180);
                    }
                    fa.setFillAfter(false);
                    fa.setFillEnabled(false);
                    fa.setDuration(300);

                    likeIcon.removeCallbacks(likeIconReset);
                    likeIcon.postDelayed(likeIconReset, 150);
                    likeIcon.setSelected(setSelect);
                    likeEN(setSelect);
                    likeIcon.startAnimation(fa);

                    break;
            }
        }

        /**
         * handleMenuToggle returns true when it has just closed the menu; otherwise the menu was
         * opened, and this button is kept as pendingView and toggled to selected so it can be
         * unselected when the menu hides.
         */
        private void onDownloadClick(View v) {
            if (!handleMenuToggle(true)) {
                pendingView = v;
                v.setSelected(!v.isSelected());
            }
        }

        private void onWallpaperClick(View v) {
            if (!handleMenuToggle(false)) {

                pendingView = v;
                v.setSelected(!v.isSelected());
            }
        }

        /**
         * Any tap while the menu is open only closes it, even when the other button is tapped; the
         * mode is switched only on the opening tap.
         */
        private boolean handleMenuToggle(boolean download) {
            if (wallpaperMenu.isShowing()) {
                wallpaperMenu.hideMenu();
                if (pendingView != null) {
                    pendingView.setSelected(false);
                }
                return true;
            } else {
                // The mode must be stored before showMenu, because refreshMenu picks its labels
                // and preference keys from it.
                wallpaperMenu.hideAutoSwitch(download);
                wallpaperMenu.showMenu();
                return false;
            }
        }

        View pendingView;
        private WallpaperMenu wallpaperMenu;


        /**
         * Does nothing while the menu is visible, so tapping a page cannot slide the bar away from
         * under the open menu.
         */
        public void toggleMenuVisible() {
            if (wallpaperMenu != null && wallpaperMenu.isShowing()) {
                return;
            }
            if (navBar != null) {
                if (navBar.getVisibility() == View.VISIBLE) {
                    navBar.startAnimation(slideOutTopAnim);
                    navBar.setVisibility(View.INVISIBLE);
                } else {
                    navBar.startAnimation(slideInTopAnim);
                    navBar.setVisibility(View.VISIBLE);
                }
            }
        }


        /**
         * A null or empty note leaves the bar unchanged; otherwise like_count and is_like are read
         * from the JSON.
         */
        public void setLikeInfo(JSONObject data, boolean animated) {
            if (data != null && !data.isEmpty()) {
                setLikeInfo(data.getString("like_count"), data.getBooleanValue("is_like"), animated);
            }

        }

        public void setLikeInfo(String likeCount, boolean isLike, boolean animated) {
            if (likeText != null) {
                likeText.setText(likeCount);
            }
            if (likeIcon != null) {
                likeIcon.setSelected(isLike);
                // An animated update cancels the pending reset and any running flip, then runs the
                // reset at once, so the icon settles in its new state immediately.
                if (animated) {
                    likeIcon.removeCallbacks(likeIconReset);
                    likeIcon.clearAnimation();
                    likeIconReset.run();
                }
            }
        }
    }

    /**
     * setContentView must come before ENContentHolder, whose pager field is looked up when the
     * holder is constructed; the animations are loaded before any holder can start them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_endetail);
        initAnimations();
        contentHolder = new ENContentHolder();
        navHolder = new NavHolder(findViewById(R.id.en_menu));
        dateHolder = new DetailHolder(findViewById(R.id.en_date));

    }

    public ShotHolder shotHolder = null;

    /**
     * Created lazily and then kept, so repeated saves and wallpapers reuse one inflated layout and
     * its bitmap.
     */
    public ShotHolder getShotHolder() {
        if (shotHolder == null) {
            shotHolder = ShotHolder.obtainShotHolder(getActivity());
        }
        return shotHolder;
    }


    /**
     * Needs a displayed date for the file name; for example, with both flags on, the file is
     * DCIM/Camera/mryy-<yyyy-MM-dd>_date_text.png, and with both off it is just
     * mryy-<yyyy-MM-dd>.png.
     */
    void saveShotToAlbum(boolean withDate, boolean withText) {

        if (dateHolder == null || dateHolder.getDisplayDate() == null) {
            return;
        }
        // External storage must report MEDIA_MOUNTED, otherwise a toast is shown and nothing is
        // captured.
        String sdCardStatus = Environment.getExternalStorageState();
        if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            showToast("没有SD卡不能保存到相册哟!");
            return;
        }
        Calendar cal = dateHolder.getDisplayDate();
        String fileTag = "mryy-" +
                DateUtils2.formate(cal, "yyyy-MM-dd") +
                (withDate ? "_date" : "") +
                (withText ? "_text" : "");
        File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/" + fileTag + ".png");

        // The shot is sized to the pager, so the saved image matches what is on screen; the
        // failure toast covers only the case where taskShot refuses to start, for example when the
        // note is empty.
        if (!getShotHolder().prepare(contentHolder.pager.getWidth(), contentHolder.pager.getHeight()).taskShot(
                withText, withDate, saveFile, dateHolder.getDisplayDate(),
                dateHolder.getDisplayData(), true, new SaveImageCallback(this))) {
            showToast("保存到相册失败!");
        }
    }

    /**
     * Same pipeline as saving, but with no file and isSaving false; there is no date check here,
     * so a missing date reaches taskShot and takes its false path, which shows the failure toast.
     */
    private void applyWallpaper(boolean withDate, boolean withText, boolean autoSwitch) {
        if (!getShotHolder().prepare(contentHolder.pager.getWidth(), contentHolder.pager.getHeight()).taskShot(
                withText, withDate, null, dateHolder.getDisplayDate(),
                dateHolder.getDisplayData(), false,
                new SetWallpaperCallback(this))) {
            showToast("设置壁纸失败!");
        }

    }

    /**
     * When no note is passed, or it is empty, the database is queried synchronously for that date;
     * the like info is then applied with the animated reset.
     */
    void showDate(@NonNull Calendar date, @Nullable JSONObject noteData) {
        if (date != null) {

            if (noteData == null || noteData.isEmpty()) {
                noteData = EveryNoteDb.get().queryEveryNote(date);
            }
            dateHolder.setDisplayDate(date, noteData);
            navHolder.setLikeInfo(noteData, true);
        }
    }


    /**
     * The pager field initializer runs before the constructor body, which is why the layout must
     * already be set; an offscreen limit of 3 keeps three pages on each side bound.
     */
    public class ENContentHolder implements ViewPager.OnPageChangeListener {
        final ENDetailActivity activity = ENDetailActivity.this;
        int lastState = -1;
        boolean toastShown = false;

        ViewPager pager = findById(getActivity(), R.id.en_viewpager);
        ENAdapter adapter;

        public ENContentHolder() {
            pager.setOffscreenPageLimit(3);
            adapter = new ENAdapter();
            pager.addOnPageChangeListener(this);
            loadNotes();
        }


        /**
         * Queries the newest note for currentDate in the background and runs NewestNoteCallback on
         * the main thread.
         */
        private void loadNotes() {
            EveryNoteDb.get().getEveryNoteAtDate(currentDate).continueWith(new NewestNoteCallback(this),
                    TaskExecutors.MAIN_THREAD);
        }

        final void noop() {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.d("ENDetailActivity", "onPageScrolled() position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
        }

        /**
         * Page selection updates the current date through the adapter, which ignores repeats of
         * the same index.
         */
        @Override
        public void onPageSelected(int position) {
            adapter.setCurrentIndex(position);
        }

        int lastPage = -1;

        /**
         * The end toast shows at most once per holder, when a drag ends idle while the pager is on
         * the last page; lastState is tracked only while on that page.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pager.getCurrentItem() == adapter.getCount() - 1) {
                if (state == ViewPager.SCROLL_STATE_IDLE && lastState == ViewPager.SCROLL_STATE_DRAGGING
                        && !toastShown) {
                    toastShown = true;
                    showToast("更多精彩，明天再来！");
                }
                lastState = state;
            }
            // lastPage is taken when a drag starts and compared when scrolling goes idle. For
            // example, going from 5 to 4 logs "dstcard.sl" and going from 5 to 6 logs
            // "dstcard.sr"; a drag that springs back to its page logs nothing.
            if (pager != null) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    lastPage = pager.getCurrentItem();
                }

                if (state == ViewPager.SCROLL_STATE_IDLE && lastPage != pager.getCurrentItem()) {
                    if (lastPage > pager.getCurrentItem()) {
                        Analytics.onEvent( "dstcard.sl", null);
                    } else if (lastPage < pager.getCurrentItem()) {
                        Analytics.onEvent( "dstcard.sr", null);
                    }
                }
            }
        }
    }

    /**
     * Maps pager positions to days counting back from baseDate; each computed Calendar is cached
     * by its day offset, so pages share one instance per day.
     */
    public class ENAdapter extends RecyclePagerAdapter<RecyclePagerAdapter.ViewHolder> {
        final ENDetailActivity activity = ENDetailActivity.this;
        int currentIndex = -1;
        private SparseArray<Calendar> dateCache = new SparseArray<>();
        private int count = 0;
        public boolean ready = false;
        Calendar baseDate = Calendar.getInstance();


        @Override
        public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            ImageView image = new ImageView(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(lp);
            RecyclePagerAdapter.ViewHolder vh = new RecyclePagerAdapter.ViewHolder(image);
            image.setOnClickListener(itemClickListener);
            image.setSoundEffectsEnabled(false);
            return vh;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, int position) {
            // Until ready is set, bound pages stay blank, because no date or load is attached to
            // them.
            if (!ready) {
                return;
            }
            Calendar date = dateAt(position);
            // The id and the DATA tag carry the position and date into loadNoteAt and into any
            // handler that reads the view.
            holder.view.setId(position);
            holder.view.setTag(R.id.DATA, date);
            loadNoteAt(position, holder);
        }

        // Position 0..count-1 maps to day offsets ending at the base date
        @NonNull
        private Calendar dateAt(int position) {

            // With a count of 30, position 29 gives offset 0, the base date, and position 0 gives
            // offset -29, twenty-nine days earlier.
            int offset = position - getCount() + 1;
            Calendar date = dateCache.get(offset, null);
            if (date == null) {
                date = DateUtils2.copyDate(baseDate);
                date.add(Calendar.DATE, offset);
                dateCache.put(offset, date);
            }
            return date;
        }

        private void loadNoteAt(final int position, final RecyclePagerAdapter.ViewHolder holder) {

            Calendar date = ((Calendar) holder.view.getTag(R.id.DATA));
            if (date != null) {
                // Clearing first cancels a Glide load still pending on this recycled view, so an
                // older day's image cannot land on the new page; the note lookup is asynchronous,
                // and ENDetailLoader runs on the main thread.
                Glide.clear(holder.view);
                EveryNoteDb.get().getEveryNoteAtDate(date).continueWith(
                        new ENDetailLoader(this, holder, position, date), TaskExecutors.MAIN_THREAD);
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Copies only the millis, so the caller's Calendar is not shared; the cache is cleared
         * because its offsets were relative to the old base.
         */
        public void setCountAndBaseDate(int count, Calendar baseDate) {
            this.baseDate.setTimeInMillis(baseDate.getTimeInMillis());
            this.dateCache.clear();
            this.count = count;
        }

        /**
         * currentIndex starts at -1, so the first selection, even of index 0, always shows its
         * date.
         */
        public void setCurrentIndex(int index) {
            if (currentIndex != index) {
                currentIndex = index;
                showDate(dateAt(index), null);
            }
        }
    }

    /**
     * Day whose newest note is loaded when ENContentHolder is built during onCreate; it is
     * initialized with the activity instance, before onCreate runs.
     */
    Calendar currentDate = Calendar.getInstance();

    /**
     * Attached to every page image by onCreateViewHolder.
     */
    private View.OnClickListener itemClickListener = new MenuToggleClickListener(this);

    Animation slideInTopAnim;
    private Animation slideOutTopAnim;
    private Animation slideInBottomAnim;
    private Animation slideOutBottomAnim;

    /**
     * All four slides are shortened to 200 ms; the top pair is used by the bar and the menu.
     */
    private void initAnimations() {
        slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        slideInTopAnim.setDuration(200);
        slideOutTopAnim.setDuration(200);
        slideInBottomAnim.setDuration(200);
        slideOutBottomAnim.setDuration(200);
    }


    /**
     * Writes the like for the displayed date, then refreshes the bar from the stored note JSON
     * without animation; it does nothing before any date is shown.
     */
    public void likeEN(boolean like) {
        if (dateHolder.getDisplayDate() != null) {
            EveryNoteDb.get().likeEveryNote(dateHolder.getDisplayDate(), like);
            navHolder.setLikeInfo(dateHolder.getDisplayData(), false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping Glide's memory cache when the activity is no longer visible frees the decoded
        // page images.
        Glide.get(this).clearMemory();
    }

    /**
     * One menu serves two modes: downloadMode selects its labels and the preference keys. While it
     * is shown, the mask layer takes clicks and hides it.
     */
    public class WallpaperMenu implements View.OnClickListener {
        final ENDetailActivity activity = ENDetailActivity.this;
        private ViewStub menuStub = null;
        View menuView = null;
        CheckBox dateBox;
        CheckBox textBox;
        final boolean dateChecked = true;
        final boolean textChecked = true;

        private CheckBox autoSwitchBox;
        private View layerView;

        public WallpaperMenu(ViewStub menuViewStub, View maskLayer) {
            menuStub = menuViewStub;
            layerView = maskLayer;
        }

        private View.OnClickListener swipeClickListener = new HideMenuClickListener(this);
        boolean menuInflated = false;

        // Inflates the menu on first use; returns true only when it was just inflated
        private boolean refreshMenu() {
            menuInflated = false;
            if (menuView == null) {
                menuView = menuStub.inflate();
                dateBox = findById(menuView, R.id.menu_date);
                textBox = findById(menuView, R.id.menu_text);
                // The auto-switch box lives in the mask layer, not in the stub's layout.
                autoSwitchBox = findById(layerView, R.id.menu_autoswitch);

                findById(menuView, R.id.ok).setOnClickListener(this);
                findById(menuView, R.id.cancel).setOnClickListener(this);
                // Reapplies the mode here because, on the first open, hideAutoSwitch ran before
                // inflation, when autoSwitchBox was still null and nothing could be collapsed.
                hideAutoSwitch(downloadMode);
                menuInflated = true;
            }
            dateBox.setText(downloadMode ? "图片带日期" : "壁纸带日期");
            textBox.setText(downloadMode ? "图片带文字" : "壁纸带文字");
            // Keys such as endetail_date_check_download must match the names that onClick builds
            // by concatenating with the action string; each defaults to checked.
            String referKey = downloadMode ?
                    "endetail_date_check_download" : "endetail_date_check_wallpaper";
            dateBox.setChecked(
                    AppContext.getAppConfig().
                            getBoolean(referKey, true));
            referKey = downloadMode ?
                    "endetail_text_check_download" : "endetail_text_check_wallpaper";
            textBox.setChecked(
                    AppContext.getAppConfig().
                            getBoolean(referKey, true));
            autoSwitchBox.setChecked(AppContext.getAppConfig().isAutoSwitchWallPaper());
            return menuInflated;
        }


        /**
         * Right after inflation the view has no size yet, so the slide-in is deferred to a
         * pre-draw listener; a menu that is already showing is left alone.
         */
        public void showMenu() {
            if (refreshMenu()) {
                final ViewTreeObserver vto = menuView.getViewTreeObserver();
                vto.addOnPreDrawListener(new StartAnimationOnPreDraw(this, vto));
            } else if (isShowing()) {
                return;
            } else {
                menuView.startAnimation(slideInTopAnim);
            }
            menuView.setVisibility(View.VISIBLE);
            disableSwipe(true);
        }

        public void disableSwipe(boolean disable) {
            layerView.setOnClickListener(disable ? swipeClickListener : null);
            layerView.setClickable(disable);
        }

        public boolean isShowing() {
            return menuView != null && menuView.getVisibility() == View.VISIBLE;
        }

        /**
         * Acts only on a laid-out, visible menu; it unselects the bar button that opened the menu
         * and releases the mask before sliding out.
         */
        public void hideMenu() {
            if (menuView != null && menuView.getHeight() != 0 && menuView.getVisibility() == View.VISIBLE) {
                if (navHolder.pendingView != null) {
                    navHolder.pendingView.setSelected(false);
                }
                disableSwipe(false);
                menuView.startAnimation(slideOutTopAnim);
                menuView.setVisibility(View.INVISIBLE);
            }
        }

        private boolean downloadMode = false;

        /**
         * Records the mode even before inflation, and collapses the auto-switch box to zero height
         * once it exists, changing its layout only when needed.
         */
        public void hideAutoSwitch(boolean downloadMode) {
            this.downloadMode = downloadMode;

            if (autoSwitchBox != null) {
                ViewGroup.LayoutParams lp = autoSwitchBox.getLayoutParams();
                if (lp.height != 0) {
                    lp.height = 0;
                    autoSwitchBox.setLayoutParams(lp);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // OK saves both checkbox states under the mode's keys and runs the action; both OK and
            // cancel then hide the menu.
            if (v.getId() == R.id.ok) {
                String action = (downloadMode ? "download" : "wallpaper");
                AppContext.getAppConfig().setBoolean("endetail_date_check_" + action, dateBox.isChecked()).
                        setBoolean("endetail_text_check_" + action, textBox.isChecked()).save();

                runAction(action);
            }
            hideMenu();

        }

        private void runAction(String action) {

            // Download asks for storage permission through a handler, and its analytics event is
            // sent right away, not after the grant. Wallpaper saves the auto-switch choice before
            // applying.
            if ("download".equals(action)) {


                Dexter.checkPermission(new PermissionGrantedHandler(this),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Analytics.onEvent( "dstcard.dl", null);
            } else if ("wallpaper".equals(action)) {
                AppContext.getAppConfig().setAutoSwitchWallPaper(autoSwitchBox.isChecked()).save();
                applyWallpaper(dateBox.isChecked(), textBox.isChecked(), autoSwitchBox.isChecked());
                Analytics.onEvent( "dstcard.wp", null);
            }
        }
    }
}
