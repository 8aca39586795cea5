/*
 * Binds ConstellationActivity's view fields to the views in its content layout, attaches the four
 * click handlers and returns an Unbinder that undoes both. Every lookup goes through
 * findRequiredView, so a missing id makes the bind fail with the quoted field description.
 * castView converts each view to the field's declared type. The button views are stored on the
 * unbinder so their listeners can be removed later. Each handler is a debounced listener that
 * calls one method on the activity.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class ConstellationActivity$$ViewBinder<T extends ConstellationActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each button view can be recorded on it as its listener
        // is set.
        ConstellationUnbinder<T> unbinder = createUnbinder(target);
        target.mConsZS = finder.castView(
                finder.findRequiredView(source, R.id.conszs, "field 'mConsZS'"),
                R.id.conszs, "field 'mConsZS'");
        target.mConsYs = finder.castView(finder.findRequiredView(source, R.id.consys, "field 'mConsYs'"),
                R.id.consys, "field 'mConsYs'");
        target.timeGroup = finder.castView(finder.findRequiredView(source, R.id.timeSwitch, "field 'timeGroup'"),
                R.id.timeSwitch, "field 'timeGroup'");
        // mActionBar, mNameGroup, flowGroup and contentGroup are declared as plain View, so they
        // are assigned without castView.
        target.mActionBar = finder.findRequiredView(source, R.id.cons_navigation, "field 'mActionBar'");
        target.mConsName = finder.castView(finder.findRequiredView(source, R.id.cons_name, "field 'mConsName'"),
                R.id.cons_name, "field 'mConsName'");
        target.mConsDateSpace = finder.castView(
                finder.findRequiredView(source, R.id.cons_time_space, "field 'mConsDateSpace'"),
                R.id.cons_time_space, "field 'mConsDateSpace'");
        target.mScrollView = finder.castView(
                finder.findRequiredView(source, R.id.scroll_content, "field 'mScrollView'"),
                R.id.scroll_content, "field 'mScrollView'");
        target.mNameGroup = finder.findRequiredView(source, R.id.consNameGroup, "field 'mNameGroup'");
        target.flowGroup = finder.findRequiredView(source, R.id.flowGroup, "field 'flowGroup'");
        target.flowTimeGroup = finder.castView(finder.findRequiredView(source, R.id.flow_timeSwitch, "field 'flowTimeGroup'"),
                R.id.flow_timeSwitch, "field 'flowTimeGroup'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitle'"),
                R.id.actionbar_title, "field 'mTitle'");
        target.mTabIndicator = finder.castView(finder.findRequiredView(source, R.id.tabIndicator, "field 'mTabIndicator'"),
                R.id.tabIndicator, "field 'mTabIndicator'");
        target.mFlowTabIndicator = finder.castView(finder.findRequiredView(source, R.id.flow_tabIndicator, "field 'mFlowTabIndicator'"),
                R.id.flow_tabIndicator, "field 'mFlowTabIndicator'");
        target.mConsImage = finder.castView(finder.findRequiredView(source, R.id.cons_image, "field 'mConsImage'"),
                R.id.cons_image, "field 'mConsImage'");
        target.contentGroup = finder.findRequiredView(source, R.id.content_Group, "field 'contentGroup'");
        // The refresh view is both a bound field and a click target. One lookup serves both, and
        // the description names both uses.
        View view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView' and method 'onClickRefresh'");
        target.refreshView = finder.castView(view,
                R.id.refreshView, "field 'refreshView'");
        unbinder.refreshButton = view;
        view.setOnClickListener(new RefreshClick(this, target));
        // The switch, back and share buttons have no field on the activity. The unbinder keeps
        // them so their listeners can be cleared.
        view = finder.findRequiredView(source, R.id.actionbar_cons_switch, "method 'onClickSwitch'");
        unbinder.switchButton = view;
        view.setOnClickListener(new SwitchClick(this, target));
        view = finder.findRequiredView(source, R.id.actionbar_cons_back, "method 'onClickBack'");
        unbinder.backButton = view;
        view.setOnClickListener(new BackClick(this, target));
        view = finder.findRequiredView(source, R.id.action_cons_share, "method 'onClickShare'");
        unbinder.shareButton = view;
        view.setOnClickListener(new ShareClick(this, target));
        return unbinder;
    }

    /**
     * A protected factory, so a subclass can supply its own unbinder type.
     */
    protected ConstellationUnbinder<T> createUnbinder(T target) {
        return new ConstellationUnbinder<>(target);
    }

    /**
     * Holds the bound target and the four clickable views until unbind is called.
     */
    protected static class ConstellationUnbinder<T extends ConstellationActivity> implements Unbinder {
        private T target;
        View refreshButton;
        View switchButton;
        View backButton;
        View shareButton;

        protected ConstellationUnbinder(T target) {
            this.target = target;
        }

        /**
         * target is set to null after the first call, so unbinding twice throws
         * IllegalStateException.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Nulls every bound field and detaches all four click listeners. It relies on bind having
         * recorded each button; otherwise the setOnClickListener calls here would throw
         * NullPointerException.
         */
        protected void clearViews(T target) {
            target.mConsZS = null;
            target.mConsYs = null;
            target.timeGroup = null;
            target.mActionBar = null;
            target.mConsName = null;
            target.mConsDateSpace = null;
            target.mScrollView = null;
            target.mNameGroup = null;
            target.flowGroup = null;
            target.flowTimeGroup = null;
            target.mTitle = null;
            target.mTabIndicator = null;
            target.mFlowTabIndicator = null;
            target.mConsImage = null;
            target.contentGroup = null;
            refreshButton.setOnClickListener(null);
            target.refreshView = null;
            switchButton.setOnClickListener(null);
            backButton.setOnClickListener(null);
            shareButton.setOnClickListener(null);
        }
    }
}
