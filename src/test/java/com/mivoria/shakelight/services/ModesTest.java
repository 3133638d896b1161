/*
 * Checks how the modes stored in prefActivateOnGesture, prefActivateWhenIsScreenOn and
 * prefUseAsBasicTourch are switched from the main screen's slider and the settings screen. It also
 * checks how shake settings reach the running service. Each test starts MainActivity and delivers
 * the service. listening reads whether the service's sensor listener is registered with the shadow
 * sensor manager, which is how a mode's effect is observed. Preference changes act on the service
 * only through the intents they queue, so each check of service state follows a host.deliver.
 */
package com.mivoria.shakelight.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.R;
import com.mivoria.shakelight.activities.MainActivity;
import com.mivoria.shakelight.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    private AndroidHost host;
    private SharedPreferences prefs;
    private MainActivity main;
    private ShakeLightGestureSvc service;

    @Before
    public void launch() throws Exception {
        host = new AndroidHost();
        prefs = PreferenceManager.getDefaultSharedPreferences(host.app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = host.deliver();
    }

    private boolean listening() {
        // Uses the service returned in setup, so it describes that instance only.
        return shadowOf(host.sensorManager).hasListener(service.sensorEventListener);
    }

    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void click(SettingsActivity settings, String key) {
        // performClick on a CheckBoxPreference flips its checked state and saves it, as a user tap
        // does.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
    }

    private void broadcast(String action) {
        host.app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sliderTogglesAlwaysOnMonitoring() throws Exception {
        View slider = main.findViewById(R.id.ivFlashLightOnShakeButton);
        assertTrue(listening());
        // The slider starts on, so the first click turns prefActivateOnGesture off and the
        // listener is removed.
        slider.performClick();
        host.deliver();
        assertFalse(prefs.getBoolean("prefActivateOnGesture", true));
        assertFalse(listening());

        // Both other modes are set true here, so turning the slider back on can be seen to clear
        // them.
        prefs.edit().putBoolean("prefActivateWhenIsScreenOn", true).putBoolean("prefUseAsBasicTourch", true).commit();
        slider.performClick();
        host.deliver();
        assertTrue(prefs.getBoolean("prefActivateOnGesture", false));
        assertFalse(prefs.getBoolean("prefActivateWhenIsScreenOn", true));
        assertFalse(prefs.getBoolean("prefUseAsBasicTourch", true));
        // Switching the slider on also shows a dialog titled Information.
        assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(listening());
    }

    @Test
    public void screenOnActivationListensOnlyWhileScreenIsOn() throws Exception {
        // Basic torch is set so that enabling screen-on mode can be seen to clear it. The 60000 ms
        // after-shake timeout lies far past the 1300 ms wait below, so the stop seen there follows
        // the 1000 ms screen-on timeout.
        prefs.edit().putBoolean("prefUseAsBasicTourch", true).putString("prefTimeoutAfterShakeActivate", "60000").commit();
        SettingsActivity settings = settings();
        ((EditTextPreference) settings.findPreference("prefActivateWhenIsScreenOnTimeout")).setText("1000");
        // The timeout text is stored before the mode is clicked on, so the update the click
        // triggers carries 1000.
        click(settings, "prefActivateWhenIsScreenOn");
        host.deliver();
        assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(prefs.getBoolean("prefActivateOnGesture", true));
        assertFalse(((CheckBoxPreference) settings.findPreference("prefUseAsBasicTourch")).isChecked());
        assertTrue(listening());

        // Screen off removes the listener and screen on registers it again, so this mode listens
        // only between those broadcasts.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(listening());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(listening());
        // Turning the screen on vibrates for 200 ms, since prefVibrateOnScreenOn is left as it was
        // in this test.
        assertEquals(200, shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // 1300 ms passes the 1000 ms screen-on timeout; idle then runs whatever the main thread
        // was sent, after which the listener is gone.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listening());
    }

    @Test
    public void basicTorchStopsServiceAndSwitchingItOffStartsIt() throws Exception {
        // Screen-on mode is set first, so switching basic torch on can be seen to clear it.
        prefs.edit().putBoolean("prefActivateWhenIsScreenOn", true).commit();
        SettingsActivity settings = settings();
        click(settings, "prefUseAsBasicTourch");
        // Basic torch stops the service, so deliver destroys it and returns null.
        assertNull(host.deliver());
        assertFalse(prefs.getBoolean("prefActivateOnGesture", true));
        assertFalse(prefs.getBoolean("prefActivateWhenIsScreenOn", true));

        click(settings, "prefUseAsBasicTourch");
        // A second click switches basic torch off, which starts the service again, and deliver
        // returns the new instance.
        assertTrue(host.deliver() != null);
    }

    @Test
    public void shakeSettingsReachServiceAndNonNumbersAreIgnored() throws Exception {
        SettingsActivity settings = settings();
        ((EditTextPreference) settings.findPreference("prefForceThreshold")).setText("25");
        ((EditTextPreference) settings.findPreference("prefShakeCount")).setText("4");
        ((EditTextPreference) settings.findPreference("prefIntervalTime")).setText("900");
        // setText stores the three numbers. The click then flips prefVibrateOnScreenOn from on to
        // off and queues the update that deliver applies: threshold 25, count 4, timeout 900, no
        // vibration.
        click(settings, "prefVibrateOnScreenOn");
        host.deliver();
        assertEquals(25, service.FORCE_THRESHOLD);
        assertEquals(4, service.SHAKE_COUNT);
        assertEquals(900, service.SHAKE_TIMEOUT);
        assertFalse(service.m_vibrateOnScreenOn);

        ((EditTextPreference) settings.findPreference("prefForceThreshold")).setText("lots");
        ((EditTextPreference) settings.findPreference("prefShakeCount")).setText("5");
        // No click follows these edits; after deliver, the fields still hold 25 and 4. Neither the
        // non-number nor the new count reaches the service here.
        host.deliver();
        assertEquals(25, service.FORCE_THRESHOLD);
        assertEquals(4, service.SHAKE_COUNT);
    }
}
