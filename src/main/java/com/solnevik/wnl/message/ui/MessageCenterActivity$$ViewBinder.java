/*
 * Binds MessageCenterActivity's fields and click handlers to views found in source, in the shape
 * of a ButterKnife view binder, and returns an Unbinder that undoes this. bind fills mViewPager,
 * mIndicator and mActionEditText and sets click listeners on the edit and back views. The unbinder
 * keeps those two views so it can clear their listeners later. Every id must be present in the
 * layout, because findRequiredView is used for each.
 */
package com.solnevik.wnl.message.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.ui.widget.TabPageIndicator;
import com.solnevik.wnl.R;

public class MessageCenterActivity$$ViewBinder<T extends com.solnevik.wnl.message.ui.MessageCenterActivity>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each view can be recorded on it as it is found.
        ViewBinderUnbinder<T> unbinder = createHolder(target);

        // findRequiredView throws, naming the quoted field, when the id is absent. castView then
        // checks the view's type.
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager,
                "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
        target.mIndicator = (TabPageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicator,
                "field 'mIndicator'"), R.id.indicator, "field 'mIndicator'");
        View view;
        // One lookup serves both the mActionEditText field and the click listener.
        view = (View) finder.findRequiredView(source, R.id.action_edit,
                "field 'mActionEditText' and method 'onEditText'");
        target.mActionEditText = (TextView) finder.castView(view, R.id.action_edit, "field 'mActionEditText'");
        unbinder.actionEditView = view;
        view.setOnClickListener(new EditTextClickListener(this, target));
        // The back view has no field; it is kept only on the unbinder so its listener can be
        // removed.
        view = (View) finder.findRequiredView(source, R.id.action_back, "method 'onActionBack'");
        unbinder.backView = view;
        view.setOnClickListener(new ActionBackClickListener(this, target));

        return unbinder;
    }

    /**
     * Overridable factory for the unbinder that bind returns.
     */
    protected ViewBinderUnbinder<T> createHolder(T target) {
        return new ViewBinderUnbinder<T>(target);
    }

    protected static class ViewBinderUnbinder<T extends MessageCenterActivity> implements Unbinder {

        View actionEditView;

        View backView;

        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is cleared after the first call, so a second call throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Nulls the bound fields and removes both listeners, so the views no longer refer to the
         * activity.
         */
        protected void unbindViews(T target) {
            target.mViewPager = null;
            target.mIndicator = null;
            this.actionEditView.setOnClickListener(null);
            target.mActionEditText = null;


            this.backView.setOnClickListener(null);
        }
    }
}
