/*
 * Forwards a click on a bound view to the advance handle's onClickAdvance, passing the clicked
 * view on. The Butter Knife debouncing base drops repeat clicks that arrive before the next frame.
 * The binder reference is stored but not read here.
 */
package com.solnevik.wnl.alarm.handle;

import butterknife.internal.DebouncingOnClickListener;

/*package*/ class AdvanceClickListener extends DebouncingOnClickListener {
    /*package*/ final AdvanceHandle$$ViewBinder binder;
    /*package*/ final AdvanceHandle handle;
    /*package*/ AdvanceClickListener(AdvanceHandle$$ViewBinder binder, AdvanceHandle handle)
    {
        super();
        
        this.binder=binder;
        this.handle=handle;
    }
    
    @Override
    public void doClick(android.view.View view)
    {
        handle.onClickAdvance(view);
    }


}
