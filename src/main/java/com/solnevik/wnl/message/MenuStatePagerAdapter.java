package com.solnevik.wnl.message;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pager adapter of a screen whose pages are tabs of a menu: each page a fragment, kept only
 * while near the shown one.
 */
public abstract class MenuStatePagerAdapter extends FragmentStatePagerAdapter {

    public MenuStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
