/*
 * Shows a cancelable dialog that lists the signs from ConsDataRepo.names. The constructor inflates
 * the layout and calls initView. initView fills each tagged item with its icon, localized name and
 * color, ticks the current sign and attaches a ConsItemClick. Callers register a
 * ConsSelectListener through setOnConsSelect before show. Item handlers read that field only at
 * click time, so the listener can be set after construction.
 */
package com.solnevik.wnl.constellation;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.common.almanac.ConsDataRepo;
import com.solnevik.wnl.R;
import com.solnevik.wnl.picture.widget.PictureDialog;

public class ConsSelectDialog extends PictureDialog {

    private View contentView = null;

    public ConsSelectDialog(Activity activity,String consName){
        super(activity, R.style.ANIM_DG_CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // The view is inflated without a parent, so its layout params are supplied in
        // setContentView below.
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.cons_select_layout,null);
        this.setContentView(contentView,new ViewGroup.LayoutParams(
                this.getWindow().getAttributes().width,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initView(consName);
    }

    /**
     * Items are found by tags equal to ConsDataRepo.names entries; names with no matching view
     * are skipped.
     */
    public void initView(String consName){
        View consItem;
        for(String item : ConsDataRepo.names){
            // Items are matched by tag, so each item's tag in the layout must equal the English
            // sign name in ConsDataRepo.names.
            consItem = contentView.findViewWithTag(item);
            if(consItem != null){
                ImageView img = (ImageView) consItem.findViewById(R.id.dItem_img);
                TextView name = (TextView) consItem.findViewById(R.id.dItem_name);
                ImageView go = (ImageView) consItem.findViewById(R.id.gou);
                int index = ConsDataRepo.getIndexAtValue(item);
                // A name with no index keeps the layout's default icon, text and color but still
                // gets a click handler.
                if(index > -1){
                    img.setImageResource(ConsColors.iconResIds[index]);
                    name.setText(ConsDataRepo.getConsCnByEn(item));
                    name.setTextColor(ConsColors.textColors[index]);
                }
                // Only the current sign gets the check-mark drawable. All other items keep the
                // layout's default image.
                if(item.equals(consName)){
                    go.setImageResource(R.drawable.xz_dg);
                }
                consItem.setOnClickListener(new ConsItemClick(this,item,consName));
            }
        }
    }

    @Override
    protected void applyWindowStyle(int width) {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.ANIM_DG_CENTER);
        this.getSize(this.getWindow().getWindowManager(),windowSize);
        // The window fills the width measured into windowSize, takes the height of its content and
        // is centered vertically.
        window.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL);
        window.setLayout(windowSize.x,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stays null until setOnConsSelect is called. ConsItemClick checks for null before calling it.
     */
    ConsSelectListener listener = null;

    /**
     * Returns this so the call can be chained between the constructor and show().
     */
    public ConsSelectDialog setOnConsSelect(ConsSelectListener listener){
        this.listener = listener;
        return this;
    }

    public interface ConsSelectListener{
        public void OnConsChange(String consName);
    }
}
