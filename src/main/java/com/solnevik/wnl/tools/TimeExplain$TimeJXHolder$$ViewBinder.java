/*
 * Looks up the three TextViews of TimeExplain.TimeJXHolder in a source view through the
 * ButterKnife Finder and stores them in the holder. It returns an unbinder that nulls the same
 * three fields. A missing id makes findRequiredView fail, so the row layout must contain all
 * three.
 */
package com.solnevik.wnl.tools;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solnevik.wnl.R;

public class TimeExplain$TimeJXHolder$$ViewBinder<T extends TimeExplain.TimeJXHolder> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    TimeJXHolderUnbinder<T> unbinder = createUnbinder(target);
    target.jxTimeRange = finder.castView(finder.findRequiredView(source, R.id.jx_timeRange, "field 'jxTimeRange'"), R.id.jx_timeRange, "field 'jxTimeRange'");
    target.jxTimeLunar = finder.castView(finder.findRequiredView(source, R.id.jx_timeLunar, "field 'jxTimeLunar'"), R.id.jx_timeLunar, "field 'jxTimeLunar'");
    target.jxIndictor = finder.castView(finder.findRequiredView(source, R.id.jx_indictor, "field 'jxIndictor'"), R.id.jx_indictor, "field 'jxIndictor'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can supply an unbinder that releases extra fields.
   */
  protected TimeJXHolderUnbinder<T> createUnbinder(T target) {
    return new TimeJXHolderUnbinder<>(target);
  }


  protected static class TimeJXHolderUnbinder<T extends TimeExplain.TimeJXHolder> implements Unbinder {
    private T target;

    protected TimeJXHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls exactly the fields bind set; nothing else was attached.
     */
    protected void releaseViews(T target) {
      target.jxTimeRange = null;
      target.jxTimeLunar = null;
      target.jxIndictor = null;
    }
  }
}
