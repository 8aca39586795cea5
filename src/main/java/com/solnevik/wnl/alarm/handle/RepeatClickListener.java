/*
 * Forwards a debounced click to RepeatHandle.onRepeat together with the clicked view, so the
 * handle can tell which repeat option was tapped.
 */
package com.solnevik.wnl.alarm.handle;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class RepeatClickListener extends DebouncingOnClickListener {
    /*package*/ final RepeatHandle$$ViewBinder binder;
    /*package*/ final RepeatHandle handle;
    /*package*/ RepeatClickListener(RepeatHandle$$ViewBinder binder, RepeatHandle handle)
    {
        super();
        
        this.binder=binder;
        this.handle=handle;
    }
    
    @Override
    public void doClick(android.view.View view)
    {
        handle.onRepeat(view);
    }


}
