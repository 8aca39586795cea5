package com.solnevik.wnl.adapter.base;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;

import java.util.ArrayList;

/**
 * A holder that binds a JSONObject to the views its layout marks with the content description
 * "autobind:&lt;template&gt;;", e.g. "autobind:{lunarMD} {week};": each {key} is replaced by the
 * data's value under that key. For each marked view, bindFestivalLabel may take the keys and the
 * data; otherwise the filled-in template goes to bindHighlightLabel.
 */
public class AutoBindViewHolder extends BaseRecyclerViewHolder<JSONObject> {

    /**
     * The marked views in layout order (set by bindViews, which runs in the base constructor).
     */
    protected ArrayList<View> autoBindViews;

    public AutoBindViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        autoBindViews = new ArrayList<>();
        ViewUtils.findAutoBindView(autoBindViews, rootView);
    }

    /**
     * Null data leaves the views as they are.
     */
    @Override
    public void setData(JSONObject data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < autoBindViews.size(); i++) {
            View view = autoBindViews.get(i);
            @SuppressWarnings("unchecked")
            ArrayList<String> keys = (ArrayList<String>) view.getTag(R.id.AUTO_BIND_KEYS);
            if (!bindFestivalLabel(view, i, keys, data)) {
                Object[] values = new Object[keys.size()];
                for (int k = 0; k < values.length; k++) {
                    String value = data.getString(keys.get(k));
                    values[k] = value == null ? "" : value;
                }
                bindHighlightLabel(view, i, String.format((String) view.getTag(R.id.AUTO_BIND_TEMPLATE), values));
            }
        }
    }

    /**
     * Binds a view from the data itself (label holds the view's keys); true when it did. The base
     * binds none this way.
     */
    protected boolean bindFestivalLabel(View labelView, int index, ArrayList<String> label, JSONObject bindDataSource) {
        return false;
    }

    /**
     * Shows the filled-in template; true when the view took it. The base sets a TextView's text.
     */
    protected boolean bindHighlightLabel(View labelView, int index, String label) {
        if (labelView instanceof TextView) {
            ((TextView) labelView).setText(label);
            return true;
        }
        return false;
    }
}
