package com.solnevik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.wnl.R;

/**
 * A screen with a title bar (back button, title, share button) above a content container with
 * id content. Subclasses may set the content layout and the title bar layout before
 * super.onCreate, or call setContentView after it.
 */
public class WActionBarActivity extends WActivity {

    protected TextView titleView;
    public ViewGroup rootView;
    private ViewGroup contentView;
    private View backView;
    private View shareView;
    private int contentLayout;
    private int titleBarLayout = R.layout.ui_base_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.ui_base_actionbar_activity);
        rootView = (ViewGroup) findViewById(R.id.root);
        ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
        LayoutInflater.from(this).inflate(titleBarLayout, titleBar, true);
        contentView = (ViewGroup) findViewById(R.id.content);
        if (contentLayout != 0) {
            setContentView(contentLayout);
        }
        titleView = (TextView) findViewById(R.id.title);
        backView = findViewById(R.id.action_back);
        shareView = findViewById(R.id.action_share);
        titleView.setText(getTitle());
        if (backView != null) {
            backView.setOnClickListener(v -> exitActivity());
        }
        if (shareView != null) {
            shareView.setOnClickListener(v -> onShare());
        }
        initViews();
    }

    /** The layout put into the content container; set it before super.onCreate. */
    protected void setContentLayout(int layoutId) {
        contentLayout = layoutId;
    }

    /** The layout of the title bar; set it before super.onCreate. */
    protected void setTitleBarLayout(int layoutId) {
        titleBarLayout = layoutId;
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
    }

    /** The subclass's own view set-up, after the title bar's buttons are joined in onCreate. */
    protected void initViews() {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Shows or hides the back button. */
    protected void setBackEnabled(boolean enabled) {
        if (backView != null) {
            backView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The back button leaves the screen. */
    protected void exitActivity() {
        onBackPressed();
    }

    /** The share button; screens that share override it. */
    protected void onShare() {
    }
}
