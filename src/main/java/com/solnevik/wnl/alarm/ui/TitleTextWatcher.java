/*
 * After each change, copies the edit text into fragment.alarmInfo.title, so the title always holds
 * the full current text, or "" when cleared.
 */
package com.solnevik.wnl.alarm.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the entry's title in step with what is typed.
 */
class TitleTextWatcher implements TextWatcher {

    final AlarmAddBaseFragment fragment;

    TitleTextWatcher(AlarmAddBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied each time, not just the changed part.
        fragment.alarmInfo.title = s.toString();
    }
}
