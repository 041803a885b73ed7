/*
 * Builds a ConfirmDialog on a bare Activity, sets its texts and listeners, shows it, and clicks
 * its buttons by view id. The first test checks the shown texts, that the input field is hidden
 * when no input is asked for, and the order of confirm and cancel callbacks across two showings.
 * The second test checks that input mode shows the field and passes the typed text on.
 */
package cn.welnovel.lhzm.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hle.mankasmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialog the screens ask with: title and message shown, confirm or cancel told to the
 * caller, typed text handed over when it asks for input.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void confirmAndCancelReachTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("Delete device");
        dialog.setMessage("The device leaves the family.");
        dialog.setOnConfirmListener(() -> calls.add("confirm"));
        dialog.setOnCancelListener(() -> calls.add("cancel"));
        dialog.show();

        assertEquals("Delete device", ((TextView) dialog.findViewById(R.id.tv_confirm_title)).getText().toString());
        assertEquals("The device leaves the family.", ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString());
        // With no input listener or input text set, the input field stays gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.et_confirm_input).getVisibility());
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        // The main looper is idled so any posted dismissal has run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // The same dialog is shown again after being dismissed, and the listeners set once still
        // fire.
        dialog.show();
        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void inputIsHandedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> typed = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setOnInputConfirmListener(new ConfirmDialog.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String text) {
                typed.add(text);
            }
        });
        // This preset text is replaced below, so the listener receives what is in the field at
        // confirm time, not the preset.
        dialog.setInputText("Living room");
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_confirm_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("  Kitchen ");
        dialog.findViewById(R.id.tv_confirm_ok).performClick();
        // The spaces around Kitchen are gone in what the listener receives, so the dialog trims
        // the text before handing it over.
        assertEquals("[Kitchen]", typed.toString());
    }
}
