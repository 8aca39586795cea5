/*
 * Lists photo groups, one row each, from a list of groups handed in and kept as is. Each row shows
 * the group's first photo as its cover, its folder name and its size.
 */
package com.solnevik.wnl.picture.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.wnl.R;
import com.solnevik.wnl.picture.model.PhotoItem;

import java.io.File;
import java.util.List;

/**
 * The gallery's folders: each row shows the folder's newest photo, its name and how many photos it
 * holds.
 */
public class PhotoFolderAdapter extends BaseAdapter {
    private final List<List<PhotoItem>> groups;
    private final LayoutInflater inflater;

    public PhotoFolderAdapter(List<List<PhotoItem>> groups, LayoutInflater inflater) {
        this.groups = groups;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; the views are looked up again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_photo_folder_item, parent, false);
        }
        List<PhotoItem> group = groups.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.folder_cover);
        // Each group must hold at least one photo, since the first one gives both the cover and
        // the folder name. Glide crops it to fill the view and, on a recycled row, replaces the
        // earlier load.
        Glide.with(parent.getContext()).load(new File(group.get(0).getPath())).centerCrop().into(cover);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(group.get(0).getDirName());
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(String.valueOf(group.size()));
        return convertView;
    }
}
