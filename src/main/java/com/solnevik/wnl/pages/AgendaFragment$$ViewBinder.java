/*
 * Binder for AgendaFragment: bind sets mListView from the root view and installs click listeners
 * on the search and add buttons, keeping those buttons in the unbinder. unbind nulls the list
 * field, removes both listeners and throws if called a second time.
 */
package com.solnevik.wnl.pages;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnevik.wnl.R;

public class AgendaFragment$$ViewBinder<T extends AgendaFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        AgendaFragment$$ViewBinder.AgendaViewUnbinder<T> unbinder = this.createUnbinder(target);
        Object view = finder.findRequiredView(source, R.id.expendable_list_view, "field \'mListView\'");
        target.mListView = (ExpandableListView)finder.castView((View)view, R.id.expendable_list_view, "field \'mListView\'");
        view = finder.findRequiredView(source, R.id.search, "method \'onQueryClick\'");
        // The button is held by the unbinder rather than the fragment, so releaseViews can detach
        // its listener later.
        unbinder.searchButton = (View)view;
        ((View)view).setOnClickListener(new AgendaQueryClickListener(this, target));
        view = finder.findRequiredView(source, R.id.add, "method \'onAddClick\'");
        unbinder.addButton = (View)view;
        ((View)view).setOnClickListener(new AgendaAddClickListener(this, target));
        return unbinder;
    }

    protected AgendaFragment$$ViewBinder.AgendaViewUnbinder<T> createUnbinder(T target) {
        return new AgendaFragment$$ViewBinder.AgendaViewUnbinder<>(target);
    }

    protected static class AgendaViewUnbinder<T extends AgendaFragment> implements Unbinder {
        private T target;
        View searchButton;
        View addButton;

        protected AgendaViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Clears only the list field on the target; the buttons are not fields there, so their
         * listeners are removed through the stored references.
         */
        protected void releaseViews(T target) {
            target.mListView = null;
            this.searchButton.setOnClickListener(null);
            this.addButton.setOnClickListener(null);
        }
    }
}
