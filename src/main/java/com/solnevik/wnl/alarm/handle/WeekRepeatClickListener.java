/*
 * Routes a debounced click to RepeatHandle.onWeekRepeat with the clicked view. The same method
 * also serves the second, third and fourth week-repeat listeners.
 */
package com.solnevik.wnl.alarm.handle;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class WeekRepeatClickListener extends DebouncingOnClickListener {
    /*package*/ final RepeatHandle$$ViewBinder binder;
    /*package*/ final RepeatHandle handle;
    /*package*/ WeekRepeatClickListener(RepeatHandle$$ViewBinder binder, RepeatHandle handle)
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
