/*
 * Wraps one root view and offers setters that look up a child by id and change its text, hint,
 * color, size, visibility or margins. Each setter returns the helper so that calls can be chained.
 * Every lookup goes through findView, which stores each id's result in a map, including a null
 * result, so later calls skip findViewById. Id 0 targets the root itself. A setter does nothing
 * when the view is missing or is not the right type.
 */
package com.solnevik.ui.utils;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * <p>
 * 视图常用模型封装
 * </p>
 */
public class ViewHelper {

    /**
     * Taken from the root when the helper is built, and used to resolve color resource ids.
     */
    private Resources resources;

    /**
     * Maps a view id to the view found under the root, which may be null. Nothing ever removes an
     * entry, so each entry lasts as long as the helper.
     */
    private HashMap<Integer, View> viewCache = new HashMap<>(10);

    private View rootView;

    /**
     * 视图常用模型封装
     */
    public ViewHelper(View root) {
        this.rootView = root;
        // Calls a method on root, so a null root fails here; use from() to get null back instead.
        this.resources = root.getResources();
    }

    public static ViewHelper from(@NonNull View root) {
        // Returns null for a null root even though the parameter is marked @NonNull, so callers
        // must check the result.
        return root == null ? null : new ViewHelper(root);
    }

    /**
     * 设置文字
     */
    public ViewHelper setText(@IdRes int id, String content) {
        View v = findView(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(content);
        }
        return this;
    }

    /**
     * 设置文字
     */
    public ViewHelper setTextRes(@IdRes int id, @StringRes int resId, Object... args) {
        // The args are passed to getString as format arguments. For example, a resource "Items:
        // %d" with the argument 3 sets "Items: 3".
        return setText(id, rootView.getResources().getString(resId, args));
    }


    /**
     * 不可见 占位
     */
    public ViewHelper invisible(@IdRes int id) {
        setViewVisible(findView(id), View.INVISIBLE);
        return this;
    }

    /**
     * 不可见 不占位
     */
    public ViewHelper gone(@IdRes int id) {
        setViewVisible(findView(id), View.GONE);
        return this;
    }

    /**
     * Static and null-safe, so it can be used on any view, not only on views found by this helper.
     */
    public static void setViewVisible(View view, int type) {
        if (null != view) {
            view.setVisibility(type);
        }
    }

    /**
     * 可见
     */
    public ViewHelper show(@IdRes int id) {
        setViewVisible(findView(id), View.VISIBLE);
        return this;
    }

    public ViewHelper setHintText(@IdRes int id, String hint) {
        View v = findView(id);

        if (v != null && v instanceof TextView) {
            ((TextView) v).setHint(hint);
        }

        return this;
    }

    public ViewHelper setMargin(@IdRes int id, int left, int top, int right, int bottom) {
        View v = findView(id);

        if (null != v) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Only MarginLayoutParams carry margins; other params are left untouched. The values
            // are in dp, so 8 at density 2 becomes 16 px.
            if (null != lp && lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = ViewUtils.dpToPxInt(v.getContext(), top);
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = ViewUtils.dpToPxInt(v.getContext(), bottom);
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = ViewUtils.dpToPxInt(v.getContext(), right);
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = ViewUtils.dpToPxInt(v.getContext(), left);
                // Sets the params again so that the changed margins trigger a new layout.
                v.setLayoutParams(lp);
            }
        }

        return this;
    }

    /**
     * 设置字体颜色
     */
    public ViewHelper setTextColor(@IdRes int id, int color) {
        View v = findView(id);
        // The color must already be an ARGB value, not a resource id; setTextColorRes resolves
        // resource ids.
        if (isTextView(v) && resources != null) {
            ((TextView) v).setTextColor(color);
        }

        return this;
    }

    /**
     * 设置字体颜色
     */
    public ViewHelper setTextColorRes(@IdRes int id, @ColorRes int color) {
        View v = findView(id);
        if (isTextView(v) && resources != null) {
            ((TextView) v).setTextColor(resources.getColor(color));
        }
        return this;
    }

    public static boolean isTextView(View v) {
        return null != v && v instanceof TextView;
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParmas(View v) {
        // Returns null when the view is null, has no params, or has params without margins.
        return v != null && v.getLayoutParams() != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) v.getLayoutParams() : null;
    }

    private View findView(int resId) {
        // Id 0 means the root view itself, so setters can act on the root.
        if (resId == 0) {
            return rootView;
        }

        View v = null;
        // Uses containsKey rather than a null check, so an id that was not found is stored as null
        // and is not searched again.
        if (!viewCache.containsKey(resId)) {
            v = rootView.findViewById(resId);
            viewCache.put(resId, v);
        } else {
            v = viewCache.get(resId);
        }
        return v;
    }

    public ViewHelper setTextSize(@IdRes int id, int sp) {
        View v = findView(id);

        if (isTextView(v)) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }

        return this;
    }
}
