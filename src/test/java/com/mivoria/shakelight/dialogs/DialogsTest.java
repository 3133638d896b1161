/*
 * Checks OkDialog and YesNoDialog against the AlertDialog each one shows, which ShadowAlertDialog
 * reports as the latest dialog. A plain Activity hosts the dialogs, and events records the
 * callbacks in the order they fire. OkDialog must report the don't-show-again checkbox before OK,
 * hide the checkbox when it is not asked for, and close on OK. YesNoDialog must report BUTTON_YES
 * for the positive button and BUTTON_NO for the negative one, and close either way.
 */
package com.mivoria.shakelight.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivoria.shakelight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A dialog button click posts its dismissal to the main thread; idling runs that work
        // before the test checks isShowing and the recorded events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okDialogReportsCheckboxThenOk() {
        // The last argument asks for the don't-show-again checkbox; the next test passes false and
        // expects it GONE.
        OkDialog dialog = new OkDialog(activity, "Title", "Message", true);
        dialog.setOkHandlerListener(() -> events.add("ok"));
        dialog.setDontShowAgainHandlerListener(checked -> events.add("dontShowAgain=" + checked));
        dialog.Show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(shown).getTitle());
        assertEquals("Message", ((TextView) shown.findViewById(R.id.tvOkDialogMessage)).getText().toString());

        // One click on the unchecked box checks it, so the listener gets true.
        shown.findViewById(R.id.chkOkDialogDontShowAgain).performClick();
        click(shown, DialogInterface.BUTTON_POSITIVE);
        // The checkbox result must arrive before OK, so the list compares order as well as
        // content.
        assertEquals(List.of("dontShowAgain=true", "ok"), events);
        assertFalse(shown.isShowing());
    }

    @Test
    public void okDialogHidesCheckboxWhenNotAsked() {
        new OkDialog(activity, "Title", "Message", false).Show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.chkOkDialogDontShowAgain).getVisibility());
        click(shown, DialogInterface.BUTTON_POSITIVE);
        assertFalse(shown.isShowing());
    }

    @Test
    public void yesNoDialogReportsEachButton() {
        List<Integer> choices = new ArrayList<>();
        // Each pass builds a new dialog and presses one button, so choices gains one result per
        // pass: positive then negative gives BUTTON_YES, BUTTON_NO.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            YesNoDialog dialog = new YesNoDialog(activity, "Title", "Question");
            dialog.setHandlerListener(choices::add);
            dialog.Show();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Question", shadowOf(shown).getMessage());
            click(shown, button);
            assertFalse(shown.isShowing());
        }
        assertEquals(List.of(YesNoDialog.BUTTON_YES, YesNoDialog.BUTTON_NO), choices);
    }
}
