/*
 * Card that shows an information item with up to three images, one per ImageView in the layout,
 * bound in bindData after the superclass bind.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.adapter.base.InfAutoBindViewHolder;

/**
 * 惊奇三图样式
 */
public class Inf3ImgDisplayBean extends JsonCard {

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return buildHolder(parent);
    }

    public Inf3ImgDisplayBean() {
        super(R.layout.wnl_holder_main_inf3);
    }

    protected Inf3ViewHolder buildHolder(ViewGroup parent) {
        return new Inf3ViewHolder(getView(parent, layoutId));
    }

    public class Inf3ViewHolder extends InfAutoBindViewHolder {

        ImageView[] images = new ImageView[3];

        public Inf3ViewHolder(View itemView) {
            super(itemView);
            images[0] = (ImageView) itemView.findViewById(R.id.inf_img1);
            images[1] = (ImageView) itemView.findViewById(R.id.inf_img2);
            images[2] = (ImageView) itemView.findViewById(R.id.inf_img3);
        }

        @Override
        public void bindData(JSONObject data) {
            super.bindData(data);
            // A null data object, or an images field that can't be read as an array, throws inside
            // the try and leaves pics null.
            JSONArray pics = null;
            try {
                pics = data.getJSONArray("images");
            } catch (Exception e) {
            }
            if (pics != null) {
                // Stops at the shorter of the two lengths, so with five URLs only the first three
                // are shown.
                for (int i = 0; i < images.length && i < pics.size(); i++) {
                    displayImageFromUrl(images[i], pics.getString(i));
                }
            } else {
                // Without an image list, all three views are cleared.
                for (ImageView image : images) {
                    image.setImageDrawable(null);
                }
            }
        }
    }
}
