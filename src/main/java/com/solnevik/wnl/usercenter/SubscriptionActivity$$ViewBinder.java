/*
 * Binds SubscriptionActivity's view fields by resource id and returns an unbinder that clears
 * them. bind looks up each required view in the source. It casts to the field type for the text
 * and list views and assigns the three plain View fields directly. The unbinder keeps the target
 * until unbind is called once.
 */
package com.solnevik.wnl.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class SubscriptionActivity$$ViewBinder<T extends SubscriptionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first through createUnbinder, so a subclass overriding that method
    // can supply its own unbinder type.
    SubscriptionActivity$$ViewBinder.BindingUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.no_sub, "field 'noSub'");
    target.noSub = finder.castView(view, R.id.no_sub, "field 'noSub'");
    view = finder.findRequiredView(source, R.id.is_sub, "field 'isSub'");
    target.isSub = finder.castView(view, R.id.is_sub, "field 'isSub'");
    view = finder.findRequiredView(source, R.id.is_sub_list, "field 'isSubList'");
    target.isSubList = finder.castView(view, R.id.is_sub_list, "field 'isSubList'");
    view = finder.findRequiredView(source, R.id.no_sub_title, "field 'noSubTitle'");
    target.noSubTitle = finder.castView(view, R.id.no_sub_title, "field 'noSubTitle'");
    view = finder.findRequiredView(source, R.id.no_sub_list, "field 'unSubList'");
    target.unSubList = finder.castView(view, R.id.no_sub_list, "field 'unSubList'");
    view = finder.findRequiredView(source, R.id.device_line2, "field 'deviceLine'");
    target.deviceLine = view;
    view = finder.findRequiredView(source, R.id.content_root, "field 'contentRoot'");
    target.contentRoot = view;
    view = finder.findRequiredView(source, R.id.loading_layer, "field 'mLoddingLayer'");
    target.mLoddingLayer = view;
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends SubscriptionActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because the target reference is dropped after the first clear.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }

    /**
     * Nulls all eight fields set in bind, so the activity no longer holds these views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.noSub = null;
      target.isSub = null;
      target.isSubList = null;
      target.noSubTitle = null;
      target.unSubList = null;
      target.deviceLine = null;
      target.contentRoot = null;
      target.mLoddingLayer = null;
    }
  }
}
