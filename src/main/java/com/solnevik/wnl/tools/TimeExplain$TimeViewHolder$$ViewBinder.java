/*
 * Looks up each of the twelve views of TimeExplain.TimeViewHolder in a source view through the
 * ButterKnife Finder and stores them in the holder's fields. It then returns an unbinder that
 * nulls the same twelve fields. findRequiredView fails when an id is absent, so the inflated row
 * layout must contain every id used here. No listeners are attached, so unbinding only drops
 * references.
 */
package com.solnevik.wnl.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solnevik.ui.widget.CheckedLinearLayout;
import com.solnevik.wnl.R;
import com.solnevik.wnl.views.HLDetailedView;

public class TimeExplain$TimeViewHolder$$ViewBinder<T extends TimeExplain.TimeViewHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    TimeViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mHourTxt = finder.castView(finder.findRequiredView(source, R.id.hourTxt, "field 'mHourTxt'"), R.id.hourTxt, "field 'mHourTxt'");
    target.mHourRange = finder.castView(finder.findRequiredView(source, R.id.hourRange, "field 'mHourRange'"), R.id.hourRange, "field 'mHourRange'");
    target.mTxtSuite = finder.castView(finder.findRequiredView(source, R.id.txt_suite, "field 'mTxtSuite'"), R.id.txt_suite, "field 'mTxtSuite'");
    target.mTxtAvoid = finder.castView(finder.findRequiredView(source, R.id.txt_avoid, "field 'mTxtAvoid'"), R.id.txt_avoid, "field 'mTxtAvoid'");
    target.mTxtDesc = finder.castView(finder.findRequiredView(source, R.id.txt_desc, "field 'mTxtDesc'"), R.id.txt_desc, "field 'mTxtDesc'");
    // castView converts these two to HLDetailedView, the declared field type.
    target.mDetailedYIView = finder.castView(finder.findRequiredView(source, R.id.details_content_yi, "field 'mDetailedYIView'"), R.id.details_content_yi, "field 'mDetailedYIView'");
    target.mDetailedJIView = finder.castView(finder.findRequiredView(source, R.id.details_content_ji, "field 'mDetailedJIView'"), R.id.details_content_ji, "field 'mDetailedJIView'");
    target.mTitleCheckLayout = finder.castView(finder.findRequiredView(source, R.id.title_check_layout, "field 'mTitleCheckLayout'"), R.id.title_check_layout, "field 'mTitleCheckLayout'");
    // These three fields are typed plain View, so no castView step is needed.
    target.mDetailedGround = finder.findRequiredView(source, R.id.detail_ground, "field 'mDetailedGround'");
    target.mYiGround = finder.findRequiredView(source, R.id.yi_ground, "field 'mYiGround'");
    target.mJiGround = finder.findRequiredView(source, R.id.ji_ground, "field 'mJiGround'");
    target.mJxIndictor = finder.castView(finder.findRequiredView(source, R.id.jx_indictor, "field 'mJxIndictor'"), R.id.jx_indictor, "field 'mJxIndictor'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return an unbinder that clears more fields.
   */
  protected TimeViewHolderUnbinder<T> createUnbinder(T target) {
    return new TimeViewHolderUnbinder<>(target);
  }


  protected static class TimeViewHolderUnbinder<T extends TimeExplain.TimeViewHolder> implements Unbinder {
    private T target;

    protected TimeViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws instead of touching
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Must stay in step with bind: each field bind assigns is nulled here.
     */
    protected void releaseViews(T target) {
      target.mHourTxt = null;
      target.mHourRange = null;
      target.mTxtSuite = null;
      target.mTxtAvoid = null;
      target.mTxtDesc = null;
      target.mDetailedYIView = null;
      target.mDetailedJIView = null;
      target.mTitleCheckLayout = null;
      target.mDetailedGround = null;
      target.mYiGround = null;
      target.mJiGround = null;
      target.mJxIndictor = null;
    }
  }
}
