package com.solnevik.wnl.picture.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solnevik.wnl.R;
import com.solnevik.wnl.picture.CropActivity;
import com.solnevik.wnl.picture.PictureSelectActivity;
import com.solnevik.wnl.picture.model.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one folder. With pick type 0 a tap picks or unpicks a photo: a reminder holds at
 * most 9 photos, so up to 9 minus the activity's count of those it has; select type 1002 picks one
 * photo only. Any other pick type is for the avatar: a tap opens the photo in the crop screen and
 * closes the gallery.
 */
public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int MAX_PHOTOS = 9;
    private static final int SELECT_ONE = 1002;

    private final List<PhotoItem> photos;
    private final LayoutInflater inflater;
    private final PictureSelectActivity activity;
    private final int pickType;

    public PhotoGridAdapter(List<PhotoItem> photos, LayoutInflater inflater, PictureSelectActivity activity, int pickType) {
        this.photos = photos;
        this.inflater = inflater;
        this.activity = activity;
        this.pickType = pickType;
    }

    /**
     * The picked photos' paths in grid order; with limited, at most 9 minus taken of them.
     */
    public ArrayList<String> getSelectPhoto(int taken, boolean limited) {
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoItem item : photos) {
            if (limited && paths.size() >= MAX_PHOTOS - taken) {
                break;
            }
            if (item.isSelect()) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_photo_grid_item, parent, false);
            convertView.setOnClickListener(this);
        }
        PhotoItem item = photos.get(position);
        convertView.setTag(position);
        Glide.with(parent.getContext()).load(new File(item.getPath())).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.photo_image));
        convertView.findViewById(R.id.photo_check).setVisibility(pickType == 0 && item.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PhotoItem item = photos.get((Integer) v.getTag());
        if (pickType != 0) {
            activity.startActivity(new Intent(activity, CropActivity.class).putExtra("uri_path", item.getPath()));
            activity.finish();
            return;
        }
        if (!item.isSelect()) {
            if (activity.getSelectType() == SELECT_ONE) {
                for (PhotoItem other : photos) {
                    other.setSelect(false);
                }
            } else if (getSelectPhoto(0, false).size() >= MAX_PHOTOS - activity.getCountPic()) {
                Toast.makeText(activity, R.string.note_photo_max_count, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        item.setSelect(!item.isSelect());
        notifyDataSetChanged();
        activity.setButtonEnable(getSelectPhoto(0, false).size());
    }
}
