/*
 * Wires MyMessageFragment to its layout. bind looks up the list, edit bar, select-all button and
 * empty view by id, assigns them to the fragment's fields, and attaches listeners to the
 * select-all, mark-read and delete views. The returned unbinder keeps those three clickable views
 * so that unbind can clear their listeners and null the fragment's fields.
 */
package com.solnevik.wnl.message.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class MyMessageFragment$$ViewBinder<T extends MyMessageFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        MyMessageUnbinder<T> unbinder = createUnbinder(target);
        // A missing required id fails with an error that names the field described in the string;
        // castView then narrows the view to the field's type.
        target.msgList = finder.castView(finder.findRequiredView(source,
                R.id.msg_list, "field 'msgList'"), R.id.msg_list, "field 'msgList'");
        target.msgEditGroup = finder.findRequiredView(source, R.id.msg_editgroup,
                "field 'msgEditGroup'");

        View view;
        // One lookup serves both as the select-all field and as a click target.
        view = finder.findRequiredView(source, R.id.msg_all, "field 'mSelectedButton' and method 'onSelectAll'");
        target.mSelectedButton = finder.castView(view, R.id.msg_all,
                "field 'mSelectedButton'");
        unbinder.selectAllView = view;
        view.setOnClickListener(new MyMessageSelectAllListener(this, target));

        target.mEmptyView = finder.findRequiredView(source,
                R.id.empty_group, "field 'mEmptyView'");

        view = finder.findRequiredView(source, R.id.msg_markread, "method 'markAll'");
        unbinder.markReadView = view;
        view.setOnClickListener(new MyMessageMarkReadListener(this, target));
        view = finder.findRequiredView(source, R.id.msg_del, "method 'onDelete'");
        unbinder.deleteView = view;
        view.setOnClickListener(new MyMessageDeleteListener(this, target));
        return unbinder;
    }

    /**
     * Protected factory, so a subclass can supply its own unbinder.
     */
    protected MyMessageUnbinder<T> createUnbinder(T target) {
        return new MyMessageUnbinder<>(target);
    }

    protected static class MyMessageUnbinder<T extends MyMessageFragment> implements Unbinder {
        private T target;

        View selectAllView;
        View deleteView;
        View markReadView;

        protected MyMessageUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind, so a second call throws instead of touching
            // cleared fields.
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
            target.mEmptyView = null;

            markReadView.setOnClickListener(null);
            deleteView.setOnClickListener(null);
        }
    }
}
