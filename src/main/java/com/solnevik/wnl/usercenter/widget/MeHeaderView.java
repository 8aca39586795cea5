package com.solnevik.wnl.usercenter.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevik.common.preferences.UserSession;
import com.solnevik.wnl.R;

import java.io.File;

/**
 * The Me tab's header: the logged-in user's avatar and name, which open the user centre, or a
 * log-in entry that opens the log-in page.
 */
public class MeHeaderView extends LinearLayout implements View.OnClickListener {
    static final String USER_CENTER = "com.solnevik.wnl.usercenter.UserCenterActivity";
    static final String LOGIN = "com.solnevik.wnl.WebLoginActivity";

    private final ImageView iconView;
    private final TextView nameView;

    public MeHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.me_me_header, this);
        iconView = (ImageView) findViewById(R.id.header_icon);
        nameView = (TextView) findViewById(R.id.header_name);
        setOnClickListener(this);
    }

    /** Shows the user as the session has it now. */
    public void resetUI() {
        if (UserSession.hasLogin()) {
            nameView.setText(UserSession.getDisplayName());
            // The avatar picked on this device shows until the uploaded one is loaded.
            String icon = UserSession.getCurrentUserIcon();
            if (!TextUtils.isEmpty(UserSession.localIconPath) && new File(UserSession.localIconPath).exists()) {
                icon = UserSession.localIconPath;
            }
            Glide.with(getContext()).load(icon).placeholder(R.drawable.me_default_head)
                    .error(R.drawable.me_default_head).dontAnimate().into(iconView);
        } else {
            nameView.setText(R.string.me_login);
            Glide.clear(iconView);
            iconView.setImageResource(R.drawable.me_default_head);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(getContext(), UserSession.hasLogin() ? USER_CENTER : LOGIN);
        getContext().startActivity(intent);
    }
}
