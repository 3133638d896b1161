/*
 * Sends system broadcasts to the app's receivers and checks what they do. A completed boot must
 * start the service, which then posts a foreground notification. A user-present broadcast must log
 * the stored locked-use flag. broadcast idles the main looper after sending, so the receivers have
 * run before the checks.
 */
package com.mivoria.shakelight.receivers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final AndroidHost host = new AndroidHost();

    private void broadcast(String action) {
        host.app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsServiceWithItsNotification() throws Exception {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // deliver creates the service from the start the boot receiver queued; with no queued
        // start it would return null.
        ShakeLightGestureSvc service = host.deliver();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void unlockLogsLockedUse() {
        // commit writes at once, so the receiver sees true and its log line echoes that value.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putBoolean("prefFlashLightUsedWhileLocked", true).commit();
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(ShadowLog.getLogsForTag("ScreenUnlockedReceiver").stream()
                .anyMatch(log -> log.msg.equals("wasShownWhileLocked=true")));
    }
}
