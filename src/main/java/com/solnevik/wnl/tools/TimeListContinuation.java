/*
 * Applies a loaded TimeExplainData to the TimeExplain screen: it refreshes the adapter, then
 * switches title, list margin, look button, header and mask between the mode-0 layout and the
 * fallback layout.
 */
package com.solnevik.wnl.tools;

import com.solnevik.ui.utils.ViewUtils;

class TimeListContinuation implements bolts.Continuation<TimeExplain.TimeExplainData, Void> {
    final TimeExplain explain;

    TimeListContinuation(TimeExplain timeExplain) {
        this.explain = timeExplain;
    }

    public Void then(bolts.Task<TimeExplain.TimeExplainData> executorTask) throws Exception {
        TimeExplain.TimeExplainData result = executorTask.getResult();
        if (explain.mAdapter != null) {
            explain.mAdapter.refreshDataList(result);
        }
        // Mode 0 gives the list a 60 bottom margin for the visible look button, scrolls to the
        // current lunar hour's row, hides the header (8 is GONE) and shows the mask. Any other
        // mode takes the else branch, where 4 is INVISIBLE.
        if (result.mode == 0) {
            explain.setTitle("时辰宜忌");
            ViewUtils.setMargin(explain.mTimeListView, 0, 0, 0, 60);
            explain.mLookGround.setVisibility(0);
            explain.mTimeListView.setSelectionFromTop(explain.mCalendar.getLunarHour(), 0);
            if (explain.headerView != null) {
                explain.headerView.setVisibility(8);
            }
            if (explain.mMaskView != null) {
                explain.mMaskView.setVisibility(0);
            }
        } else {
            explain.setTitle("时辰吉凶");
            explain.mLookGround.setVisibility(4);
            ViewUtils.setMargin(explain.mTimeListView, 0, 0, 0, 0);
            // The stub is inflated only on first use and later calls reuse the stored header,
            // since a ViewStub can inflate only once.
            if (explain.headerView == null) {
                explain.headerView = explain.mJXStub.inflate();
            }
            if (explain.headerView != null) {
                explain.headerView.setVisibility(0);
            }
            if (explain.mMaskView != null) {
                explain.mMaskView.setVisibility(4);
            }
        }
        return null;
    }
}
