/*
 * Glide request listener that switches the note image's scale type depending on whether the load
 * failed or succeeded.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载监听
 */
class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final EveryNoteDisplayBean.EveryNoteViewHolder holder;

    ImageLoadListener(EveryNoteDisplayBean.EveryNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // On failure the error image is centred without being scaled up.
        holder.noteImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Returning false lets Glide go on and apply its own error handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // A loaded image is stretched to fill the view, which may not keep its aspect ratio.
        holder.noteImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
