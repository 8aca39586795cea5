/*
 * Photo picker with two panels: a folder list built from PhotoScanner groups, and a photo grid for
 * a single folder. Tapping a folder fills the grid, updates the title and counts, then slides the
 * grid in through ShowListPreDrawListener. The back button or back key slides the grid out through
 * HideListPreDrawListener, or finishes the activity when the folder list is already showing.
 * Complete returns the selected paths both as a result intent and as an AnnexEvent on EventBus.
 * Preview opens ImageDetailsActivity in local mode.
 */
package com.solnevik.wnl.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.wnl.R;
import com.solnevik.wnl.alarm.event.AnnexEvent;
import com.solnevik.wnl.picture.adapter.PhotoFolderAdapter;
import com.solnevik.wnl.picture.adapter.PhotoGridAdapter;
import com.solnevik.wnl.picture.model.PhotoItem;
import com.solnevik.wnl.picture.util.PhotoScanner;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PictureSelectActivity extends PictureSelectBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Passed to photoAdapter.getSelectPhoto on completion; read from the photocount extra, with 0
     * when absent.
     */
    private int countPic = 0;
    /**
     * Read from the type extra and handed to each PhotoGridAdapter. Only 0 shows the bottom bar
     * with the complete and preview buttons.
     */
    private int pickType = 0;

    /**
     * Package-private because the pre-draw and animation listeners read these views to slide the
     * panels.
     */
    View photoPanel;
    ListView folderList;
    private GridView photoGrid;

    private TextView completeView;
    private TextView previewView;
    private TextView photoCountView;
    private View bottomBar;

    private PhotoFolderAdapter folderAdapter;
    private PhotoGridAdapter photoAdapter;
    private List<List<PhotoItem>> photoGroups;

    private int selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class overrides setContentView to inflate into its content container, so this
        // call must come after super.onCreate.
        setContentView(R.layout.wnl_activity_picture_select_layout);

        folderList = (ListView) findViewById(R.id.list_view);

        photoGroups = PhotoScanner.getPhotoByGround(this);

        folderAdapter = new PhotoFolderAdapter(photoGroups, getLayoutInflater());
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(this);

        countPic = getIntent().getIntExtra("photocount", 0);

        photoPanel = findViewById(R.id.photo_detailed);
        photoGrid = (GridView) findViewById(R.id.grid_view);
        completeView = (TextView) findViewById(R.id.complete);
        previewView = (TextView) findViewById(R.id.yulan);
        photoCountView = (TextView) findViewById(R.id.photo_num);

        pickType = getIntent().getIntExtra("type", 0);
        selectType = getIntent().getIntExtra("select_type", 1001);

        bottomBar = findViewById(R.id.bottom_id);
        bottomBar.setVisibility(pickType == 0 ? View.VISIBLE : View.GONE);

        completeView.setOnClickListener(this);
        previewView.setOnClickListener(this);

        // The folder list uses mode 4 and the grid uses mode 0.
        setSelectMode(4);
        setTitle(R.string.note_photo);
    }

    public int getCountPic() {
        return countPic;
    }

    public int getSelectType() {
        return selectType;
    }

    @Override
    protected void onCancel() {
        finish();
    }

    @Override
    protected void onBack() {
        backToFolderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                // The result is set with code 20202 and the paths under image_list. The same
                // selection is fetched a second time for the EventBus post.
                Intent data = new Intent();
                data.putStringArrayListExtra("image_list", photoAdapter.getSelectPhoto(countPic, true));
                setResult(20202, data);
                EventBus.getDefault().post(AnnexEvent.postEventForMedia(photoAdapter.getSelectPhoto(countPic, true)));
                finish();
                break;
            case R.id.yulan:
                // photoAdapter stays null until a folder has been opened.
                if (photoAdapter != null) {
                    ImageDetailsActivity.startImageDetailsDialog(this, true, 0, photoAdapter.getSelectPhoto(0, false));
                }
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key closes the grid panel first; normal back handling runs only when the grid
        // isn't shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && photoPanel != null && photoPanel.isShown()) {
            backToFolderList();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long pos) {
            openFolder(position);
    }

    private void loadPhotos(int position) {
        // A new adapter is created for each folder, so the grid shows only that group's photos.
        photoAdapter = new PhotoGridAdapter(photoGroups.get(position), getLayoutInflater(), this, pickType);
        photoGrid.setAdapter(photoAdapter);
    }

    private void refreshSelectCount(int position) {
        // Counts selected items in the group. For example, 3 selected out of 10 enables both
        // buttons and shows 3.
        int count = 0;
        for (int i = 0; i < photoGroups.get(position).size(); i++) {
            if (photoGroups.get(position).get(i).isSelect()) {
                count++;
            }
        }
        setButtonEnable(count);
    }

    public void setButtonEnable(final int count) {
        // A count of zero disables complete and preview, switches them to their unable colours and
        // hides the counter; any positive count does the reverse.
        completeView.setEnabled(count > 0 ? true : false);
        previewView.setEnabled(count > 0 ? true : false);
        int resId = count > 0 ? R.color.jishi_color_red : R.color.jishi_color_red_unable;
        int resIdBlue = count > 0 ? R.color.jishi_color_blue : R.color.jishi_color_blue_unable;

        completeView.setTextColor(getResources().getColor(resId));
        previewView.setTextColor(getResources().getColor(resIdBlue));
        photoCountView.setText(String.valueOf(count));
        photoCountView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void openFolder(int position) {
        // The adapter must exist before the count is refreshed. The title comes from the group's
        // first photo, so the group is expected to be non-empty.
        loadPhotos(position);

        setSelectMode(0);
        refreshSelectCount(position);

        setTitleText(photoGroups.get(position).get(0).getDirName());

        // The panel is made visible before the pre-draw listener is added, so the animation starts
        // on a laid-out frame with a real width.
        photoPanel.setVisibility(View.VISIBLE);

        ViewTreeObserver observer = photoPanel.getViewTreeObserver();
        observer.addOnPreDrawListener(new ShowListPreDrawListener(this, observer));
    }

    private void backToFolderList() {
        // If the folder list is already visible there is no grid to leave, so the activity
        // finishes. Otherwise both panels are visible until the slide-out ends and
        // HideListAnimationListener hides the grid.
        if (folderList.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            setSelectMode(4);
            setTitle(R.string.note_photo);
            folderList.setVisibility(View.VISIBLE);

            ViewTreeObserver observer = folderList.getViewTreeObserver();
            observer.addOnPreDrawListener(new HideListPreDrawListener(this, observer));
        }
    }
}
