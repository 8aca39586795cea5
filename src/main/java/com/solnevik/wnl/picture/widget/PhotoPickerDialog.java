package com.solnevik.wnl.picture.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.solnevik.wnl.R;
import com.solnevik.wnl.picture.CameraActivity;
import com.solnevik.wnl.picture.PictureSelectActivity;

/**
 * Asks at the bottom of the screen how to add a picture: take a photo (CameraActivity, request code
 * 10101, the result code it returns) or pick from the gallery (PictureSelectActivity, request code
 * 20202, likewise). The screen is started from the given activity, whose onActivityResult gets the
 * result. type 0 adds photos; type 1 makes the avatar, cut round from the camera or cut from a
 * gallery photo.
 */
public class PhotoPickerDialog extends PictureDialog implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 10101;
    private static final int REQUEST_GALLERY = 20202;
    // the gallery's default select type: several photos
    private static final int SELECT_SEVERAL = 1001;

    private final Activity activity;
    private final int photoCount;
    private final int type;
    private final int selectType;

    /** Photos for a reminder that already holds photoCount of them. */
    public PhotoPickerDialog(Activity context, int photoCount, Activity activity) {
        this(context, activity, photoCount, 0, SELECT_SEVERAL);
    }

    /** One picture of the given type, started from activity. */
    public PhotoPickerDialog(Activity context, Activity activity, int type) {
        this(context, activity, 0, type, SELECT_SEVERAL);
    }

    /** Photos with the gallery's select type (1002: one photo). */
    public PhotoPickerDialog(Context context, int photoCount, Activity activity, int selectType) {
        this(context instanceof Activity ? (Activity) context : activity, activity, photoCount, 0, selectType);
    }

    private PhotoPickerDialog(Activity context, Activity activity, int photoCount, int type, int selectType) {
        super(context, R.style.UIActionSheet);
        this.activity = activity;
        this.photoCount = photoCount;
        this.type = type;
        this.selectType = selectType;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.photo_photo_picker);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.pick_photo).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /** The sheet spans the screen's width at its bottom. */
    @Override
    protected void applyWindowStyle(int width) {
        super.applyWindowStyle(width);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.take_photo) {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class)
                    .putExtra("type", type), REQUEST_CAMERA);
        } else if (v.getId() == R.id.pick_photo) {
            activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class)
                    .putExtra("photocount", photoCount)
                    .putExtra("type", type)
                    .putExtra("select_type", selectType), REQUEST_GALLERY);
        }
    }
}
