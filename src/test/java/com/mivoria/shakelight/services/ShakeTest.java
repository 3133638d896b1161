/*
 * Feeds accelerometer readings to the running service and checks when a shake toggles the light.
 * Setup stores an interval of 400 and an auto-off timeout of 1000 before the activity starts, so
 * the service has them when it is created and delivered. shake sends readings 150 ms apart through
 * the shadow sensor manager and then idles the main looper. Three strong readings in a row turn
 * the light on, and it goes off again after the timeout. Weak readings don't count, a long gap
 * restarts the count, a second shake straight after a toggle is ignored, and the auto-off spares a
 * light switched on by hand.
 */
package com.mivoria.shakelight.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.R;
import com.mivoria.shakelight.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * STRONG and WEAK are forces the tests expect to lie above and below the service's threshold.
     */
    private static final float STRONG = 25;
    private static final float WEAK = 10;
    private AndroidHost host;
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        host = new AndroidHost();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("prefIntervalTime", "400")
                .putString("prefTimeoutAfterShakeActivate", "1000").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.deliver();
    }

    /** Readings of the given force, each past the service's 100 ms sampling interval. */
    private void shake(int readings, float force) throws Exception {
        for (int i = 0; i < readings; i++) {
            Thread.sleep(150);
            // Each reading puts the whole force on the x axis.
            shadowOf(host.sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(host.accelerometer, new float[] {force, 0, 0}).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitAndIdle(long millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakeTurnsLightOnAndItGoesOffAfterTimeout() throws Exception {
        shake(3, STRONG);
        assertTrue(ShakeLightGestureSvc.isLightOn());
        assertTrue(ShakeLightGestureSvc.m_shakeActivated);
        // 1300 ms passes the 1000 ms auto-off timeout set in setup.
        waitAndIdle(1300);
        assertFalse(ShakeLightGestureSvc.isLightOn());
    }

    @Test
    public void readingsUnderThresholdDoNotCount() throws Exception {
        shake(2, STRONG);
        // Two strong readings followed by weak ones never reach three counted readings, so the
        // light stays off.
        shake(3, WEAK);
        assertFalse(ShakeLightGestureSvc.isLightOn());
    }

    @Test
    public void countStartsAgainAfterInterval() throws Exception {
        shake(2, STRONG);
        // The 500 ms pause plus the next 150 ms sleep leaves 650 ms between readings, past the 400
        // ms interval. The count restarts at one, and two more strong readings make three.
        Thread.sleep(500);
        shake(1, STRONG);
        assertFalse(ShakeLightGestureSvc.isLightOn());
        shake(2, STRONG);
        assertTrue(ShakeLightGestureSvc.isLightOn());
    }

    @Test
    public void noToggleDuringCooldownAfterToggle() throws Exception {
        shake(3, STRONG);
        // The second three readings come right after the toggle and do not turn the light back
        // off.
        shake(3, STRONG);
        assertTrue(ShakeLightGestureSvc.isLightOn());
    }

    @Test
    public void autoOffSparesLightTurnedOnByHand() throws Exception {
        shake(3, STRONG);
        View button = main.findViewById(R.id.ivFlashLightButton);
        // Two clicks turn the shake-lit light off and back on by hand. After that, the timeout
        // leaves it on.
        button.performClick();
        host.deliver();
        button.performClick();
        host.deliver();
        assertTrue(ShakeLightGestureSvc.isLightOn());
        waitAndIdle(1300);
        assertTrue(ShakeLightGestureSvc.isLightOn());
    }
}
