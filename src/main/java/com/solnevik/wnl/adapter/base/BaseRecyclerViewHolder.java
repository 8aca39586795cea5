package com.solnevik.wnl.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The holder of one card's views. The list attaches its activity and fragment to it, the card's
 * bean binds its data into it (setData), and it hears when it is shown (onVisibleChanged: the
 * first time it turns visible counts as an impression) and recycled.
 */
public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The bean whose data the holder shows.
     */
    public BaseDisplayBean bean;

    /**
     * A bean has bound its data into the holder.
     */
    public boolean bound;

    /**
     * An activity is attached (attachActivity).
     */
    public boolean attached;

    private Activity activity;
    private Fragment fragment;
    private boolean shown;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Looks up the holder's views; called once, from the constructor.
     */
    protected void bindViews(View rootView) {
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Shows the data; a plain holder shows nothing.
     */
    public void setData(T data) {
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.attached = activity != null;
    }

    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The time moved on (the page came back); holders that show the time refresh it.
     */
    public void updateTime() {
    }

    /**
     * The card came into (true) or left (false) the user's sight.
     */
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible && !shown) {
            onImpression();
        }
        shown = isVisible;
    }

    /**
     * The list let go of the holder's views.
     */
    public void onViewRecycled() {
        bound = false;
        shown = false;
    }

    /**
     * The card was seen: reports it (trackImpression).
     */
    protected void onImpression() {
        trackImpression();
    }

    /**
     * Reports that the card was seen; cards with a statistics event send it here.
     */
    protected void trackImpression() {
    }

    public void displayImageFromUrl(ImageView imageView, String url) {
        requestManager(getContext()).load(url).into(imageView);
    }

    /**
     * Image loads follow the fragment's life while the fragment is attached, else the context's.
     */
    public RequestManager requestManager(Context context) {
        if (fragment != null && fragment.getActivity() != null) {
            return Glide.with(fragment);
        }
        return Glide.with(context);
    }
}
