/*
 * Relays a debounced click to RepeatHandle.onClickDateEnd and drops the clicked view. Both the
 * binder and the handle are final and set once in the constructor.
 */
package com.solnevik.wnl.alarm.handle;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class DateEndClickListener extends DebouncingOnClickListener {
    /*package*/ final RepeatHandle$$ViewBinder binder;
    /*package*/ final RepeatHandle handle;
    /*package*/ DateEndClickListener(RepeatHandle$$ViewBinder binder, RepeatHandle handle)
    {
        super();
        
        this.binder=binder;
        this.handle=handle;
    }
    
    @Override
    public void doClick(android.view.View view)
    {
        handle.onClickDateEnd();
    }


}
