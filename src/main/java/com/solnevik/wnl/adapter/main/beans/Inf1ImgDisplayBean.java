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
 * 惊奇一图样式
 */
public class Inf1ImgDisplayBean extends JsonCard {

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return buildHolder(parent);
    }

    public Inf1ImgDisplayBean() {
        super(R.layout.wnl_holder_main_inf1);
    }


    protected Inf1ViewHolder buildHolder(ViewGroup parent) {
        return new Inf1ViewHolder(getView(parent, layoutId));
    }

    public class Inf1ViewHolder extends InfAutoBindViewHolder {

        ImageView image;

        public Inf1ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.inf_img);
        }

        /**
         * Null data or a missing or unreadable images field leaves pics null, and the exception is
         * swallowed. With no pictures the image view is cleared. Only the first
         * URL is shown.
         */
        @Override
        public void setData(JSONObject data) {
            super.setData(data);
            JSONArray pics = null;
            try {
                pics = data.getJSONArray("images");
            } catch (Exception e) {
            }
            if (pics != null && pics.size() > 0) {
                displayImageFromUrl(image, pics.getString(0));
            } else {
                image.setImageDrawable(null);
            }
        }
    }
}
