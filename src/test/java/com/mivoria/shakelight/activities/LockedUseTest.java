/*
 * Checks the prompt the main screen shows on return after the light was used from the notification
 * while the screen was stopped. Each test starts MainActivity, delivers the service start it
 * queues, and loads the fun_msgs array whose entries end the prompt's text. The first return after
 * such use shows messages[0]. A second return with no new use shows nothing. The next use moves on
 * to messages[1]. Using the light from the main screen's own button leaves no prompt at all.
 */
package com.mivoria.shakelight.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.R;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LockedUseTest {
    private AndroidHost host;
    private ActivityController<MainActivity> main;
    private String[] messages;

    @Before
    public void launch() throws Exception {
        host = new AndroidHost();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        host.deliver();
        messages = host.app.getResources().getStringArray(R.array.fun_msgs);
    }

    /** Turns the light on and off from the notification while the main screen is not showing. */
    private void useLightWhileAway() throws Exception {
        main.pause().stop();
        // Two toggles, on and then off, so the light ends off, as AndroidHost left it.
        for (int i = 0; i < 2; i++) {
            host.app.startService(new Intent(host.app, ShakeLightGestureSvc.class)
                    .setAction(ShakeLightGestureSvc.ACTION_TOGGLE_LIGHT_NOTIFICATION));
            host.deliver();
        }
    }

    /** Brings the main screen back and returns the prompt it shows, or null. */
    private AlertDialog promptOnReturn() {
        // reset clears the dialogs the shadow remembers, so a null result means this return showed
        // none, not that an earlier dialog was found.
        ShadowAlertDialog.reset();
        main.restart().resume();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertPrompt(String message, AlertDialog prompt) {
        assertEquals("While your screen was locked/off", shadowOf(prompt).getTitle());
        String text = ((TextView) prompt.findViewById(R.id.tvOkDialogMessage)).getText().toString();
        assertTrue(text, text.endsWith(message));
    }

    @Test
    public void lightUsedWhileAwayPromptsOnceWithNextMessage() throws Exception {
        useLightWhileAway();
        assertPrompt(messages[0], promptOnReturn());
        // Leaving and returning again without using the light must show no prompt, so each use
        // while away is reported once.
        main.pause().stop();
        assertNull(promptOnReturn());

        useLightWhileAway();
        assertPrompt(messages[1], promptOnReturn());
    }

    @Test
    public void lightUsedOnMainScreenShowsNoPrompt() throws Exception {
        // The click happens while the activity is resumed. deliver runs any service start the
        // click queued before the screen is stopped.
        main.get().findViewById(R.id.ivFlashLightButton).performClick();
        host.deliver();
        main.pause().stop();
        assertNull(promptOnReturn());
    }
}
