/*
 * Base fragment for the tabs. It logs each lifecycle callback under the runtime subclass's simple
 * name and passes every call on to the support Fragment. It also keeps the activity handed to
 * onAttach, offers an empty network hook for tabs to override, and forwards date-picker requests
 * to the host WNLActivity.
 */
package com.solnevik.wnl.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ui.calendar.CalendarView;
import com.solnevik.wnl.WNLActivity;

import java.util.Calendar;

public class BaseTabFragment extends Fragment {
    /**
     * getClass gives the runtime subclass, so an AgendaFragment logs under the tag AgendaFragment.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(tag, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(tag, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(tag, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // The base passes through whatever Fragment returns; tabs that need a view, such as
        // AgendaFragment, override this to inflate their own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(tag, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(tag, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart() called with: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume() called with: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause() called with: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop() called with: ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(tag, "onLowMemory() called with: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestroyView() called with: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy() called with: ");
    }

    /**
     * Set in onAttach(Activity) and returned by getActivityContext; AgendaFragment uses it to open
     * the database.
     */
    private Activity activity;

    public Activity getActivityContext() {
        return activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(tag, "onDetach() called with: ");
    }

    /**
     * The support Fragment's onAttach(Context) calls this overload when the host is an activity,
     * so the field gets set on attach and this log line comes before the Context one.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
        Log.d(tag, "onAttach() called with: activity = [" + activity + "]");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(tag, "onAttach() called with: context = [" + context + "]");
    }


    /**
     * 当网络链接回调
     */
    public void onNetworkConnected() {

    }

    /**
     * 显示日期选择器
     * @param calendar
     * @param listener
     */
    public void showDatePicker(Calendar calendar, CalendarView.DateSelectListener listener){
        // getActivity is null once the fragment is detached, and the request is then dropped; any
        // other host type fails the cast, so tabs must live in a WNLActivity.
        WNLActivity activity = (WNLActivity) getActivity();
        if(activity != null){
            activity.showDatePicker(calendar,listener);
        }
    }

}
