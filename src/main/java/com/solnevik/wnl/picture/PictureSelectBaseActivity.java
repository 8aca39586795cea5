/*
 * Base for picture-select screens. It supplies an action bar with a title, cancel and back, and
 * hosts each subclass's layout inside a content container. Cancel and back clicks reach the
 * abstract onCancel and onBack through ActionBarClickListener.
 */
package com.solnevik.wnl.picture;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.WActivity;
import com.solnevik.wnl.R;

public abstract class PictureSelectBaseActivity extends WActivity {
    protected TextView titleView;
    protected ViewGroup contentContainer;
    private View.OnClickListener clickListener = new ActionBarClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls super.setContentView to skip the override below, which needs contentContainer
        // before it has been looked up.
        super.setContentView(R.layout.wnl_jishi_activity_select_layout);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        contentContainer = (ViewGroup) findViewById(R.id.base_content);

        findViewById(R.id.actionbar_cancel).setOnClickListener(clickListener);
        findViewById(R.id.actionbar_back).setOnClickListener(clickListener);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    protected void setSelectMode(int mode) {

    }

    @Override
    public void setContentView(int resId) {
        contentContainer.addView(getLayoutInflater().inflate(resId, null));
    }

    protected abstract void onCancel();

    protected abstract void onBack();
}
