/*
 * Every edit runs the search adapter's filter on the whole current text; the two earlier callbacks
 * do nothing.
 */
package com.solnevik.wnl.alarm.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the search list with the text as it is typed.
 */
class AlarmSearchTextWatcher implements TextWatcher {

    final AlarmSearchActivity activity;

    AlarmSearchTextWatcher(AlarmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A newer filter call replaces requests still waiting, so fast typing filters on the
        // latest text.
        activity.adapter.getFilter().filter(s.toString());
    }
}
