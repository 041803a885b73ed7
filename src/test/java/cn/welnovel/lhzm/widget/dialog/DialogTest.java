/*
 * Shows each dialog on an activity built by Robolectric and clicks its views directly. The
 * listeners append to a list, so each test can check that exactly one callback fired and that the
 * dialog closed afterwards.
 */
package cn.welnovel.lhzm.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.hle.mankasmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aMessageDialogShowsItsTextAndConfirmsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new MessageDialog(activity, "Delete the device?", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // The message passed to the constructor appears in the view awd.
        assertEquals("Delete the device?", ((TextView) dialog.findViewById(R.id.awd)).getText().toString());

        dialog.findViewById(R.id.awc).performClick();
        // Only confirm is recorded, so clicking awc does not also call onCancel.
        assertEquals(List.of("confirm"), calls);
        // The dialog dismisses itself after confirming, without the test closing it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOptionsDialogClosesAndReportsThePickedOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OptionsDialog dialog = new OptionsDialog(activity, new OptionsDialog.ActionListener() {
            @Override
            public void onFirstOption() {
                calls.add("first");
            }

            @Override
            public void onSecondOption() {
                calls.add("second");
            }

            @Override
            public void onThirdOption() {
                calls.add("third");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        // The third option is made visible after show and before it is clicked.
        dialog.setThirdOptionVisible(true);
        dialog.findViewById(R.id.a6q).performClick();
        // Clicking a6q calls onThirdOption alone, and the dialog then closes.
        assertEquals(List.of("third"), calls);
        assertFalse(dialog.isShowing());
    }
}
