package com.solnevik.wnl.adapter.main.beans;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.ui.utils.ViewUtils;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.alarm.data.Todo;
import com.solnevik.wnl.alarm.widget.TodoItemView;

import java.util.List;

public class TodoDisplayBean extends CardDisplayBean{

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        // A new holder is made on every call. The layout must contain a container with id content.
        return createTodoHolder(parent);
    }

    public TodoDisplayBean(@LayoutRes int layoutRes) {
        super(layoutRes);
    }

    protected TodoViewHolder createTodoHolder(ViewGroup parent){
        return new TodoViewHolder(getView(parent,layoutId));
    }

    public class TodoViewHolder extends BaseRecyclerViewHolder<List<Todo>> {
        ViewGroup container;
        List<Todo> todoItems;
        public TodoViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup)itemView.findViewById(R.id.content);
        }

        @Override
        public void setData(List<Todo> data) {
            todoItems = data;
            if(data != null && !data.isEmpty()){
                for (int i = 0; i < data.size(); i++) {
                    TodoItemView todoItemView;
                    if(i<container.getChildCount()){
                        todoItemView = (TodoItemView)container.getChildAt(i);
                    }else{
                        todoItemView = new TodoItemView(getContext());
                        todoItemView.isTodoPage = true;
                        todoItemView.setBackgroundResource(R.drawable.wnl_card_background_rect_full_agenda);
                        // d10 holds 5 dp and p10 holds 10 dp. They are added to the view's
                        // existing left and right padding.
                        int d10 = ViewUtils.dpToPxInt(getContext(), 5);
                        int p10 = ViewUtils.dpToPxInt(getContext(), 10);
                        todoItemView.setPadding(d10 + todoItemView.getPaddingLeft(),
                                todoItemView.getPaddingTop(),
                                p10 + todoItemView.getPaddingRight(),
                                todoItemView.getPaddingBottom());
                        todoItemView.findViewById(R.id.split).setVisibility(View.GONE);
                        container.addView(todoItemView);
                    }
                    // The last flag is true only for the final item. Example: with 3 items,
                    // indices 0 and 1 pass false and index 2 passes true.
                    todoItemView.bindView(data.get(i),false,i == data.size() -1);

                }

                // Example: 5 existing children and 3 items remove 2 views, starting at index 3.
                if(container.getChildCount() > data.size()){//多出
                    container.removeViews(data.size(),container.getChildCount() - data.size());
                }
            }else {
                // A null or empty list removes every child.
                container.removeAllViews();
            }

        }
    }
}
