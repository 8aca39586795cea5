/*
 * Binds TimeExplain's annotated views from a source through the ButterKnife Finder and returns an
 * unbinder that clears them again. findRequiredView fails when an id is missing, and castView
 * converts the found view to the field's type. The look_ground view also gets a LookClickListener
 * built from this binder and the target. The unbinder keeps that view so it can later detach the
 * listener.
 */
package com.solnevik.wnl.tools;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solnevik.wnl.R;

public class TimeExplain$$ViewBinder<T extends TimeExplain> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    TimeExplainUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.look_ground, "field 'mLookGround' and method 'onClickLook'");
    target.mLookGround = finder.castView(view, R.id.look_ground, "field 'mLookGround'");
    // The unbinder holds its own reference so releaseViews can detach the listener even though it
    // nulls target.mLookGround.
    unbinder.lookGround = view;
    view.setOnClickListener(new LookClickListener(this, target));
    target.mLookView = finder.castView(finder.findRequiredView(source, R.id.look_id, "field 'mLookView'"), R.id.look_id, "field 'mLookView'");
    target.mTimeListView = finder.castView(finder.findRequiredView(source, R.id.list_ta, "field 'mTimeListView'"), R.id.list_ta, "field 'mTimeListView'");
    target.mMaskView = finder.findRequiredView(source, R.id.time_mask_view, "field 'mMaskView'");
    target.mJXStub = finder.castView(finder.findRequiredView(source, R.id.stub_jx_head, "field 'mJXStub'"), R.id.stub_jx_head, "field 'mJXStub'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return an unbinder that releases more fields.
   */
  protected TimeExplainUnbinder<T> createUnbinder(T target) {
    return new TimeExplainUnbinder<>(target);
  }


  protected static class TimeExplainUnbinder<T extends TimeExplain> implements Unbinder {
    private T target;

    View lookGround;

    protected TimeExplainUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      lookGround.setOnClickListener(null);
      target.mLookGround = null;
      target.mLookView = null;
      target.mTimeListView = null;
      target.mMaskView = null;
      target.mJXStub = null;
    }
  }
}
