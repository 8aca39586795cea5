/*
 * Passes a debounced click and its view to RepeatHandle.onWeekRepeat. Other week-repeat listeners
 * call the same method, so the view is what identifies this button.
 */
package com.solnevik.wnl.alarm.handle;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class ThirdWeekRepeatClickListener extends DebouncingOnClickListener {
    /*package*/ final RepeatHandle$$ViewBinder binder;
    /*package*/ final RepeatHandle handle;
    /*package*/ ThirdWeekRepeatClickListener(RepeatHandle$$ViewBinder binder, RepeatHandle handle)
    {
        super();
        
        this.binder=binder;
        this.handle=handle;
    }
    
    @Override
    public void doClick(android.view.View view)
    {
        handle.onWeekRepeat(view);
    }


}
