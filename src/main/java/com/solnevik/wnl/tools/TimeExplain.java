/*
 * Activity that lists entries for the time taken from the "time" extra, in one of two modes, 0 for
 * 时辰 rows and 1 for 吉凶 rows. On every onStart, loadData sets the calendar, runs TimeDataLoader on
 * a background executor and TimeListContinuation on the main thread. TimeExplainAdapter holds the
 * rows, the mode and the transferred flag. The look button and the back key both go through
 * switchTextMode, which relabels the button and flips that flag.
 */
package com.solnevik.wnl.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevik.WActionBarActivity;
import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.util.CollectionUtils;
import com.solnevik.core.util.TaskExecutors;
import com.solnevik.ui.widget.CheckedLinearLayout;
import com.solnevik.wnl.R;
import com.solnevik.wnl.views.HLDetailedView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeExplain extends WActionBarActivity {

    @BindView(R.id.look_ground)
    LinearLayout mLookGround;

    @BindView(R.id.look_id)
    TextView mLookView;

    @BindView(R.id.list_ta)
    ListView mTimeListView;

    @BindView(R.id.time_mask_view)
    View mMaskView;

    @BindView(R.id.stub_jx_head)
    ViewStub mJXStub;

    CalendarBuilder mCalendar = CalendarBuilder.create();

    TimeExplainAdapter mAdapter;
    View headerView;

    /**
     * Stores timeInMills under "time", the key loadData reads.
     */
    public static void showTimeExplain(Activity activity, long timeInMills) {
        Intent intent = new Intent(activity, TimeExplain.class);
        intent.putExtra("time", timeInMills);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_time_explain);
        // Must follow setContentView, or the bound ids would not be found.
        ButterKnife.bind(this);
        mAdapter = new TimeExplainAdapter();
        mTimeListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the activity loads the data again.
        loadData();
    }

    public void loadData() {
        // Without a "time" extra the current time is used.
        mCalendar.setTimeInMillis(getIntent().getLongExtra("time", System.currentTimeMillis()));
        // The loader gets the background executor and the continuation the main-thread one, so the
        // continuation runs on the UI thread.
        bolts.Task.call(new TimeDataLoader(this), TaskExecutors.background)
                .continueWith(new TimeListContinuation(this), TaskExecutors.mainThread);
    }


    @OnClick(R.id.look_ground)
    public void onClickLook() {
        switchTextMode();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the transferred mode; only when it is off does back close the
        // activity.
        if (mAdapter != null && mAdapter.transferred) {
            switchTextMode();
        } else {
            super.onBackPressed();
        }
    }

    /***
     * 切换古文/现代文显示
     */
    private void switchTextMode() {
        // The label is picked from the flag before toggleTransfer flips it; e.g. true gives 查看现代文
        // and leaves transferred false.
        mLookView.setText(mAdapter.transferred ? "查看现代文" : "查看古文");
        mAdapter.toggleTransfer();
    }

    /**
     * Carries one loaded item list with its mode to refreshDataList; as an inner class each
     * instance refers to its activity.
     */
    class TimeExplainData {

        /**
         * 数据内容
         */
        ArrayList<ContentValues> items;
        /**
         * 模型 0/时辰 1/吉凶
         */
        int mode;

        TimeExplainData(ArrayList<ContentValues> items, int mode) {
            this.items = items;
            this.mode = mode;
        }
    }


    /**
     * Static, so it keeps no reference to the activity; mode chooses which row layout and holder
     * getView uses.
     */
    static class TimeExplainAdapter extends BaseAdapter {

        /**
         * 数据内容
         */
        List<ContentValues> items = new ArrayList<>();

        /**
         * 模型 0/时辰 1/吉凶
         */
        int mode = 0;

        /**
         * 是否需要翻译成文字
         */
        boolean transferred = false;

        /**
         * 刷新数据列表
         */
        public void refreshDataList(TimeExplainData data) {
            // A null result leaves the list as it is; a non-null result with null items empties
            // the list but still takes the new mode.
            if (data != null) {
                this.mode = data.mode;
                items.clear();
                if (data.items != null) {
                    items.addAll(data.items);
                }
                notifyDataSetInvalidated();
            }
        }

        /**
         * 切换翻译
         */
        public void toggleTransfer() {
            this.transferred = !transferred;

            // Makes the list rebind its rows, so each bindData sees the new flag.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return CollectionUtils.getSafeCount(items);
        }

        @Override
        public Object getItem(int position) {
            return CollectionUtils.getSafeItem(items, position);
        }

        @Override
        public long getItemId(int position) {

            // The row position serves as the id, so ids change when the list is refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mode == 0) {
                //时辰
                TimeViewHolder viewHolder = null;
                // The holder is built once per inflated row and kept in its tag, so recycled rows
                // skip the view lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wnl_item_explain_time, parent, false);
                    viewHolder = new TimeViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (TimeViewHolder) convertView.getTag();
                }
                // The calendar argument is passed as null.
                viewHolder.bindData((ContentValues) getItem(position), null, transferred);
            } else if (mode == 1) {
                //吉凶
                TimeJXHolder jxHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wnl_item_jx_time, parent, false);
                    jxHolder = new TimeJXHolder(convertView);
                    convertView.setTag(jxHolder);
                } else {
                    jxHolder = (TimeJXHolder) convertView.getTag();
                }
                // The position is passed so the holder can stripe rows by parity.
                jxHolder.bindData((ContentValues) getItem(position), position);
            }
            return convertView;
        }
    }

    /**
     * Caches the views of one 时辰 row and fills them from a ContentValues row in either short or
     * detailed form.
     */
    static class TimeViewHolder {

        @BindView(R.id.hourTxt)
        TextView mHourTxt;

        @BindView(R.id.hourRange)
        TextView mHourRange;

        @BindView(R.id.txt_suite)
        TextView mTxtSuite;

        @BindView(R.id.txt_desc)
        TextView mTxtDesc;

        @BindView(R.id.txt_avoid)
        TextView mTxtAvoid;

        @BindView(R.id.details_content_yi)
        HLDetailedView mDetailedYIView;

        @BindView(R.id.details_content_ji)
        HLDetailedView mDetailedJIView;

        @BindView(R.id.title_check_layout)
        CheckedLinearLayout mTitleCheckLayout;

        @BindView(R.id.detail_ground)
        View mDetailedGround;

        @BindView(R.id.yi_ground)
        View mYiGround;

        @BindView(R.id.ji_ground)
        View mJiGround;

        @BindView(R.id.jx_indictor)
        TextView mJxIndictor;


        public TimeViewHolder(View convertView) {

            ButterKnife.bind(this, convertView);
        }

        /**
         * Returns "-" for null values, a missing key or an empty string; e.g. a key mapped to ""
         * gives "-".
         */
        private String getTextOrDash(ContentValues values, String key, boolean transfer) {
            String ref = "-";
            if (values == null) {
                return ref;
            }

            ref = values.getAsString(key);
            if (TextUtils.isEmpty(ref)) {
                return "-";
            }

            return ref;
        }

        public void bindData(ContentValues values, Calendar calendar, boolean transfer) {
            // Set first, because the colours picked below read this checked state.
            mTitleCheckLayout.setChecked(values.getAsBoolean("isNow"));
            mTxtSuite.setText(getTextOrDash(values, "Yi", transfer));
            mTxtAvoid.setText(getTextOrDash(values, "Ji", transfer));
            mTxtDesc.setText(getTextOrDash(values, "desc", false));
            // The 时 suffix is always added, so a missing time shows "-时".
            mHourTxt.setText(getTextOrDash(values, "time", false) + "时");

            // Two spaces separate range and cs, and each falls back to "-" on its own.
            mHourRange.setText(String.format("%s  %s", getTextOrDash(values, "range", false), getTextOrDash(values, "cs", false)));
            String jxTxt = getTextOrDash(values, "jx", false);
            mJxIndictor.setText(jxTxt);
            // Only the exact text 吉 selects the indicator, so the "-" fallback stays unselected.
            boolean isValued = "吉".equalsIgnoreCase(jxTxt);
            mJxIndictor.setSelected(isValued);
            mHourRange.setTextColor(mTitleCheckLayout.isChecked() ? mHourRange.getResources().getColor(R.color.primary_color) : mHourRange.getResources().getColor(R.color.textcolor_p2));
            mHourTxt.setTextColor(mHourTxt.getResources().getColor(mTitleCheckLayout.isChecked() ? R.color.white : R.color.textcolor_p2));

            // When true, the short Yi/Ji rows are hidden and the detailed views are filled from
            // the raw Yi and Ji strings, not the dashed fallbacks; otherwise the short rows show
            // and the detailed views get null.
            if (transfer) {
                mYiGround.setVisibility(View.GONE);
                mJiGround.setVisibility(View.GONE);
                mDetailedGround.setVisibility(View.VISIBLE);
                mDetailedYIView.buildView(values.getAsString("Yi"), getResColor(mDetailedJIView.getContext(), R.color.textcolor_hl_yi));
                mDetailedJIView.buildView(values.getAsString("Ji"), getResColor(mDetailedJIView.getContext(), R.color.textcolor_hl_ji));
            } else {
                mYiGround.setVisibility(View.VISIBLE);
                mJiGround.setVisibility(View.VISIBLE);
                mDetailedGround.setVisibility(View.GONE);
                mDetailedYIView.buildView(null, R.color.textcolor_hl_yi);
                mDetailedJIView.buildView(null, R.color.textcolor_hl_ji);
            }
        }

        public int getResColor(Context c, int id) {
            return c.getResources().getColor(id);
        }

    }

    /**
     * Caches the three views of one 吉凶 row plus its root, which bindData colours by position.
     */
    static class TimeJXHolder {

        View rootView;// 根View

        @BindView(R.id.jx_timeRange)
        TextView jxTimeRange;

        @BindView(R.id.jx_timeLunar)
        TextView jxTimeLunar;

        @BindView(R.id.jx_indictor)
        TextView jxIndictor;

        TimeJXHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this,rootView);
        }

        public void bindData(ContentValues values, int position) {
            // A null row skips the texts but still gets its stripe colour below.
            if (values != null) {
                String timeRange = values.getAsString("range");//获取时间段
                String timeLunar = values.getAsString("time") + "时";//获取时辰
                String jxIndictorTxt = values.getAsString("jx");//获取吉凶
                jxTimeRange.setText(timeRange);
                jxTimeLunar.setText(timeLunar);
                jxIndictor.setText(jxIndictorTxt);
                boolean isSelected = jxIndictorTxt.equalsIgnoreCase("吉");
                jxIndictor.setSelected(isSelected);
            }
            // Even positions are white and odd ones #EDEDED; e.g. 0 is white and 1 grey. It is set
            // on every bind because a recycled row may land at a position of the other parity.
            rootView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#EDEDED"));
        }
    }
}
