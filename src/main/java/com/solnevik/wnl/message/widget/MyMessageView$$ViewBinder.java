/*
 * Binder in the Butter Knife style for MyMessageView. bind looks up each required child view in
 * the source by its resource id, casts it and writes it into the target's package-visible fields,
 * then returns the unbinder made by createUnbinder. The unbinder keeps the target until unbind,
 * which nulls all ten fields and then drops the target, so a second unbind throws. Subclasses can
 * override createUnbinder and releaseViews to add bindings of their own.
 */
package com.solnevik.wnl.message.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class MyMessageView$$ViewBinder<T extends MyMessageView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup; if a required view is missing, findRequiredView
        // throws and the target is left partly bound.
        MyMessageView$$ViewBinder.MessageViewUnbinder<T> unbinder = this.createUnbinder(target);
        Object view = finder.findRequiredView(source, R.id.msg_icon, "field \'msgIcon\'");
        target.msgIcon = (ImageView)finder.castView((View)view, R.id.msg_icon, "field \'msgIcon\'");
        view = finder.findRequiredView(source, R.id.msg_logo_layer, "field \'msgLogoLayer\'");
        target.msgLogoLayer = (FrameLayout)finder.castView((View)view, R.id.msg_logo_layer, "field \'msgLogoLayer\'");
        view = finder.findRequiredView(source, R.id.msg_check, "field \'msgCheck\'");
        target.msgCheck = (ImageView)finder.castView((View)view, R.id.msg_check, "field \'msgCheck\'");
        view = finder.findRequiredView(source, R.id.msg_title, "field \'msgTitle\'");
        target.msgTitle = (TextView)finder.castView((View)view, R.id.msg_title, "field \'msgTitle\'");
        view = finder.findRequiredView(source, R.id.msg_content, "field \'msgContent\'");
        target.msgContent = (TextView)finder.castView((View)view, R.id.msg_content, "field \'msgContent\'");
        view = finder.findRequiredView(source, R.id.msg_date, "field \'msgDate\'");
        target.msgDate = (TextView)finder.castView((View)view, R.id.msg_date, "field \'msgDate\'");
        view = finder.findRequiredView(source, R.id.msg_layer, "field \'msgLayer\'");
        target.msgLayer = (RelativeLayout)finder.castView((View)view, R.id.msg_layer, "field \'msgLayer\'");
        // These last three fields are plain View, so they are assigned without a castView check.
        view = finder.findRequiredView(source, R.id.msgImageLayer, "field \'msgImageLayer\'");
        target.msgImageLayer = (View)view;
        view = finder.findRequiredView(source, R.id.vetical_line, "field \'veticalLine\'");
        target.veticalLine = (View)view;
        view = finder.findRequiredView(source, R.id.last_line, "field \'lastVeticalLine\'");
        target.lastVeticalLine = (View)view;
        return unbinder;
    }

    protected MyMessageView$$ViewBinder.MessageViewUnbinder<T> createUnbinder(T target) {
        return new MyMessageView$$ViewBinder.MessageViewUnbinder<>(target);
    }

    protected static class MessageViewUnbinder<T extends MyMessageView> implements Unbinder {
        private T target;

        protected MessageViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that was already used, and clearing twice is treated
            // as an error rather than ignored.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Nulls every field that bind sets, so the target no longer holds the inflated views; when
         * a view is added to bind, add it here as well.
         */
        protected void releaseViews(T target) {
            target.msgIcon = null;
            target.msgLogoLayer = null;
            target.msgCheck = null;
            target.msgTitle = null;
            target.msgContent = null;
            target.msgDate = null;
            target.msgLayer = null;
            target.msgImageLayer = null;
            target.veticalLine = null;
            target.lastVeticalLine = null;
        }
    }
}
