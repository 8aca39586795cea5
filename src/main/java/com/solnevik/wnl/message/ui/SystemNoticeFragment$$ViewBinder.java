/*
 * Wires SystemNoticeFragment to its layout. bind finds the list, edit bar, select-all button and
 * no-notice view by id, assigns them to the fragment, and attaches listeners to the select-all and
 * delete views; there is no mark-read button. The returned unbinder keeps both clickable views so
 * that unbind can clear their listeners and null the fields.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class SystemNoticeFragment$$ViewBinder<T extends SystemNoticeFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        SystemNoticeUnbinder<T> unbinder = createUnbinder(target);
        // A missing required id fails with an error that names the field described in the string;
        // castView narrows the view to ListView.
        target.msgList = finder.castView(finder.findRequiredView(source,
                R.id.msg_list, "field 'msgList'"), R.id.msg_list, "field 'msgList'");
        target.msgEditGroup = finder.findRequiredView(source, R.id.msg_editgroup,
                "field 'msgEditGroup'");

        View view;
        view = finder.findRequiredView(source, R.id.msg_all, "field 'mSelectedButton' and method 'onSelectAll'");
        target.mSelectedButton = finder.castView(view, R.id.msg_all,
                "field 'mSelectedButton'");
        unbinder.selectAllView = view;
        view.setOnClickListener(new SystemNoticeSelectAllListener(this, target));

        target.mNoNotifyView = finder.findRequiredView(source,
                R.id.no_system_notify, "field 'mNoNotifyView'");

        // The delete view is only a click target, so it is not stored on the fragment; the
        // unbinder keeps it for unbinding.
        view = finder.findRequiredView(source, R.id.msg_del, "method 'onDelete'");
        unbinder.deleteView = view;
        view.setOnClickListener(new SystemNoticeDeleteListener(this, target));
        return unbinder;
    }

    protected SystemNoticeUnbinder<T> createUnbinder(T target) {
        return new SystemNoticeUnbinder<>(target);
    }

    protected static class SystemNoticeUnbinder<T extends SystemNoticeFragment> implements Unbinder {
        private T target;

        View selectAllView;
        View deleteView;

        protected SystemNoticeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind, so a second call throws.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.msgList = null;
            target.msgEditGroup = null;

            selectAllView.setOnClickListener(null);
            target.mSelectedButton = null;
            target.mNoNotifyView = null;

            deleteView.setOnClickListener(null);
        }
    }
}
