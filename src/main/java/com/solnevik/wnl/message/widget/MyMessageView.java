/*
 * A message list row that inflates its own layout, shows one MyMessage and flips between a logo
 * and a check mark in edit mode. refreshUI fills the text, icon and connector lines, and grays
 * rows that are read or expired. playAnimation starts the flip and posts an AnimationEndRunnable
 * that swaps the logo and check visibility halfway through. The selected and animating fields are
 * shared with that runnable, and refreshUI leaves the two layers alone while animating is set, so
 * rebinding a row does not cut its flip short.
 */
package com.solnevik.wnl.message.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.Glide;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.ui.anim.FlipAnimation;
import com.solnevik.wnl.R;
import com.solnevik.wnl.message.db.MyMessage;

public class MyMessageView extends RelativeLayout {

    @BindView(R.id.msg_icon)
    ImageView msgIcon;
    @BindView(R.id.msg_logo_layer)
    FrameLayout msgLogoLayer;
    @BindView(R.id.msg_check)
    ImageView msgCheck;
    @BindView(R.id.msg_title)
    TextView msgTitle;
    @BindView(R.id.msg_content)
    TextView msgContent;
    @BindView(R.id.msg_date)
    TextView msgDate;
    @BindView(R.id.msg_layer)
    RelativeLayout msgLayer;
    @BindView(R.id.msgImageLayer)
    View msgImageLayer;
    @BindView(R.id.vetical_line)
    View veticalLine;
    @BindView(R.id.last_line)
    View lastVeticalLine;

    /**
     * Zero-saturation filter, built once in init and reused for every grayed icon.
     */
    ColorFilter grayFilter;

    boolean selected;

    /**
     * True from playAnimation until the end runnable runs; refreshUI checks it before touching the
     * logo and check layers.
     */
    boolean animating;


    public MyMessageView(Context context) {
        this(context, null);
    }

    public MyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wnl_item_my_message, this);
        // Binding must follow inflation, because the fields are looked up among the children that
        // inflation just added.
        ButterKnife.bind(this);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.f);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }


    public void refreshUI(MyMessage message, boolean isLast, boolean editMode) {
        if (message == null) {
            return;
        }
        // read is true only when the message is not yet read and its expireTime is now or later;
        // an unread message whose expireTime has passed gives false and is drawn gray at 0.7
        // alpha.
        boolean read = !message.isRead() && (message.expireTime >= System.currentTimeMillis());
        veticalLine.setVisibility(isLast ? GONE : VISIBLE);
        lastVeticalLine.setVisibility(isLast ? VISIBLE : GONE);

        if ( !animating) {
            msgLogoLayer.setVisibility(editMode ? INVISIBLE : VISIBLE);
            msgCheck.setVisibility(editMode ? VISIBLE : INVISIBLE);
        }

        if (editMode) {
            updateSelected(message.flagged);
        }

        // 过期通知显示为灰色
        ViewHelper.setAlpha(msgLayer, read ? 1f: 0.7f);
        msgIcon.setColorFilter(read ? null : grayFilter);

        msgDate.setText(DateUtils2.getRelativeTime(message.createTime, true, "MM-dd"));
        msgTitle.setText(message.title);
        msgContent.setText(ellipsize(message.content));
        Glide
                .with(getContext())
                .load(message.logo)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .fallback(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(msgIcon);

    }

    public void updateSelected(boolean selected) {
        // The check icon switches image, and its box background is tinted with the primary color
        // only while selected.
        msgCheck.setImageResource(selected ? R.drawable.xxzx_select_yes_icon : R.drawable.message_center);
        // mutate gives this view its own drawable state, so setting or clearing the filter does
        // not tint other users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.xxzx_select_yes_box).mutate();
        if (selected) {
            drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            drawable.clearColorFilter();
        }
        msgCheck.setBackgroundDrawable(drawable);
    }

    private String ellipsize(String content) {
        // Text over 30 characters keeps its first 27 and gains "...", so a 40-character content
        // becomes exactly 30 characters; null, empty and short text pass through unchanged.
        if (!TextUtils.isEmpty(content) && content.length() > 30) {
            return content.substring(0, 27) + "...";
        }
        return content;
    }

    public void playAnimation(boolean selected, int delay) {
        // The flag is stored even when no flip follows, so the end runnable and later calls see
        // the latest choice.
        this.selected = selected;
        // Skips the flip when the layers already show the requested side: selecting needs the logo
        // visible, and deselecting needs it hidden.
        if (selected && msgLogoLayer.getVisibility() != VISIBLE) {
            return;
        }
        if (!selected && msgLogoLayer.getVisibility() == VISIBLE) {
            return;
        }
        // Cancels any pending end task and running flip, so rapid toggles leave only one runnable
        // queued.
        msgImageLayer.removeCallbacks(animationEndTask);
        msgImageLayer.clearAnimation();
        final float start = selected ? 0 : 180;
        final float end = selected ? 180 : 0;
        FlipAnimation animation = new FlipAnimation(start, end);
        animation.setStartOffset(delay);
        animation.setDuration(400);
        animating = true;
        // The end task fires at delay + 200 ms, the midpoint of the 400 ms flip that itself starts
        // after delay; for example, delay 100 swaps the layers at 300 ms.
        msgImageLayer.postDelayed(animationEndTask, delay + 200);
        msgImageLayer.startAnimation(animation);
    }

    private Runnable animationEndTask = new AnimationEndRunnable(this);
}
