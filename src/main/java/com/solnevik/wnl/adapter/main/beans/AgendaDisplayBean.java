/*
 * Card that lists agenda alarms as rows inside one container view. On each bind the holder reuses
 * the rows already in the container by position, inflates rows only when the list has grown, and
 * trims the rows left over. This rebuilds the container without discarding views. Each row stores
 * its AgendaItemHolder as the view tag, and reuse depends on that tag.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.core.date.CalendarBuilder;
import com.solnevik.core.date.DateUtils2;
import com.solnevik.wnl.R;
import com.solnevik.wnl.adapter.base.BaseRecyclerViewHolder;
import com.solnevik.wnl.alarm.model.AlarmCardItem;

import java.util.List;

/**
 * 约会显示样式
 */
public class AgendaDisplayBean extends CardDisplayBean {

    public AgendaDisplayBean(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    protected BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        return buildHolder(parent);
    }


    protected AgendaViewHolder buildHolder(ViewGroup parent) {
        return new AgendaViewHolder(getView(parent, layoutId));
    }

    public class AgendaViewHolder extends BaseRecyclerViewHolder<List<AlarmCardItem>> {

        List<AlarmCardItem> items;
        ViewGroup container;

        public AgendaViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.content);
        }

        @Override
        public void setData(List<AlarmCardItem> data) {
            items = data;
            binView(items);
        }

        public void binView(List<AlarmCardItem> data) {
            // A null or empty list clears every row.
            if (data == null || data.isEmpty()) {
                container.removeAllViews();
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                AgendaItemHolder holder ;
                // Rows at positions below the child count are reused, and each was given its
                // AgendaItemHolder tag when it was added below.
                if(i<container.getChildCount()){
                    holder = (AgendaItemHolder) container.getChildAt(i).getTag();
                }else{
                    // Inflated without a parent, so the layout params are supplied explicitly when
                    // the row is added to the container.
                    View convertView = LayoutInflater.from(getContext()).inflate(R.layout.wnl_alarm_card_item_layout,null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.addView(convertView,layoutParams);
                    holder = new AgendaItemHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.bind(data.get(i));
            }
            // Drops surplus rows: with 5 rows and 3 items, removeViews(3, 2) leaves rows 0 to 2.
            if(container.getChildCount() >data.size()){
                container.removeViews(data.size(),container.getChildCount()-data.size());
            }

        }



        class AgendaItemHolder {
            TextView dateText;
            TextView titleText;
            View root;

            public AgendaItemHolder(View convertView) {
                this.dateText = (TextView) convertView.findViewById(R.id.date_detail);
                this.titleText = (TextView) convertView.findViewById(R.id.title);
                this.root = convertView;
            }

            public void bind(AlarmCardItem item) {
                this.titleText.setText(item.alarm.getName());
                if(item.alarm.isAllDay()){
                    dateText.setText("全天");
                }else {
                    dateText.setText(DateUtils2.toDateString("HH:mm",CalendarBuilder.create().setTimeInMillis(item.alarm.getAlarmTime()).toCalendar()));
                }
                // Items that are neither imminent nor after get grey at alpha 0x7F, about half
                // opacity. isImmient is checked first, so it wins when both hold.
                int color = 0x7F999999;
                if(item.isImmient()){
                    color = 0xFF34ABD9;
                }else if(item.isAfter()){
                    color = 0xff333333;
                }
                dateText.setTextColor(color);
                // A new listener is set on every bind so a reused row acts on its current item,
                // not the one it showed before.
                this.root.setOnClickListener(new AlarmItemClickListener(this,item));
            }
        }
    }

}
