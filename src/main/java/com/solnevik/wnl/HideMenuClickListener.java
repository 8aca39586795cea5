/*
 * Click listener that hides the wallpaper menu on any click, whichever view was tapped.
 */
package com.solnevik.wnl;

import android.view.View;

class HideMenuClickListener implements View.OnClickListener {
    final ENDetailActivity.WallpaperMenu menu;

    HideMenuClickListener(ENDetailActivity.WallpaperMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.hideMenu();
    }
}
