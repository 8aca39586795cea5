/*
 * Exercises ActionSheet and ConfirmDialog on a fresh activity. The test class is the sheet's
 * listener and appends each callback to the shared heard list, tagged with the sheet's tag. One
 * list comparison then checks the order of a button click, a Cancel click and a back press across
 * three separate showings. ConfirmDialog gets its own listener, which adds to the same list only
 * on OK.
 */
package com.solnevik.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest implements ActionSheet.ActionSheetListener {

    /**
     * JUnit builds a new test instance for each test method, so the list starts empty in each
     * test; both tests' callbacks write to it.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Override
    public void onActionSheetCancel(ActionSheet sheet) {
        heard.add("cancel " + sheet.tag);
    }

    @Override
    public void onActionSheetButtonClicked(ActionSheet sheet, int which) {
        heard.add(which + " " + sheet.tag);
    }

    private ActionSheet showSheet() {
        ActionSheet sheet = new ActionSheet(activity);
        // The cancel text comes first, then the buttons. The title then occupies child 0 of the
        // buttons group, so "Sync" at child 2 is reported as index 1 ("1 sync").
        sheet.initWith("Title", this, "Cancel", "Log out", "Sync");
        sheet.tag = "sync";
        sheet.show();
        // Runs the work posted by show() before the caller looks up views or clicks.
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void actionSheetShowsItsButtonsAndReportsTheClickedIndexOrCancel() {
        ActionSheet sheet = showSheet();
        ViewGroup buttons = (ViewGroup) sheet.findViewById(R.id.buttons);
        assertEquals("Title", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Log out", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("Sync", ((TextView) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        assertFalse(sheet.isShowing());

        sheet = showSheet();
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());

        sheet = showSheet();
        // A back press is expected to report a cancel like the Cancel button does; idling lets any
        // queued dismissal work run before the whole list is compared.
        sheet.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("[1 sync, cancel sync, cancel sync]", heard.toString());
    }

    @Test
    public void confirmDialogCallsItsListenerOnOkayOnly() {
        ConfirmDialog.OnConfirmListener listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                heard.add("confirmed");
            }
        };
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Cancel is pressed first and the list must stay empty, so dismissing through Cancel never
        // reaches onConfirm; the same dialog is then shown again for the OK path.
        dialog.initWith("Delete?", null, true, listener, "OK", "Cancel").show();
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(heard.isEmpty());

        dialog.show();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirmed]", heard.toString());
    }
}
