/*
 * Keeps the repeat handle's label in step with a number picker. A change on the month picker gives
 * an every-N-months label, or the fixed monthly text for lunar data. A change on any other picker
 * gives an every-N-days label.
 */
package com.solnevik.wnl.alarm.handle;

import com.solnevik.ui.widget.picker.NumberPicker;

/*package*/ class RepeatValueChangeListener implements NumberPicker.OnValueChangedListener {
    /*package*/ final RepeatHandle handle;
    /*package*/ RepeatValueChangeListener(RepeatHandle handle)
    {
        super();
        
        this.handle=handle;
    }
    
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {

        if (picker==handle.mMonthSelect){
            // When data is null the lunar check is skipped and the month count is shown. For
            // example, newValue 3 gives 每3个月.
            if(handle.data!=null&&handle.data.isLunar()){
                handle.iconView.setText(String.format("按月"));
            }else{
                handle.iconView.setText(String.format("每%s个月",newValue));
            }
        }else{
            handle.iconView.setText( String.format("每%s天", newValue));
        }


    }

}
