/*
 * Handles a tap on one sign in the selection dialog. The tap always closes the dialog, and the
 * listener is told only when the picked sign differs from the one already shown.
 */
package com.solnevik.wnl.constellation;

import android.view.View;

class ConsItemClick implements View.OnClickListener {
    final ConsSelectDialog dialog;
    final String consName;
    final String selectedName;

    ConsItemClick(ConsSelectDialog dialog, String consName, String selectedName) {
        this.dialog = dialog;
        this.consName = consName;
        this.selectedName = selectedName;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.listener != null){
            // Picking the current sign again does nothing, so the same data is not reloaded.
            if(!consName.equals(selectedName))
                dialog.listener.OnConsChange(consName);
        }
    }
}
