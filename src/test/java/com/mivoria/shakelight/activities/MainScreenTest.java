/*
 * Drives the main screen and the service's foreground notification together, through AndroidHost.
 * Setup checks that the activity's first service start carries ACTION_START_FOREGROUND, then lets
 * deliver create the service. image reads the resource a drawable was loaded from.
 * notificationButton inflates the latest foreground notification and reads its light button the
 * same way, so each test can compare both surfaces after a click and a delivery. The tests cover
 * the starting images, a toggle from the main button, a toggle from the notification button and
 * the settings menu item.
 */
package com.mivoria.shakelight.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.R;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AndroidHost host;
    private MainActivity main;
    private ShakeLightGestureSvc service;

    @Before
    public void launch() throws Exception {
        host = new AndroidHost();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peekNextStartedService leaves the intent queued; getNextStartedService would consume it,
        // and deliver would then create no service.
        Intent started = shadowOf(host.app).peekNextStartedService();
        assertEquals(ShakeLightGestureSvc.ACTION_START_FOREGROUND, started.getAction());
        service = host.deliver();
    }

    private int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private int notificationButton() {
        // The last foreground notification is read again on each call, so after a toggle it shows
        // whatever the service posted most recently.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return image(notification.contentView.apply(host.app, null).findViewById(R.id.btnNotificationFlashlight));
    }

    @Test
    public void startShowsButtonsAndPostsNotification() {
        // At start the light is off and the shake slider shows on, and the notification's button
        // agrees with the light.
        assertEquals(R.drawable.flash_light_button_off, image(main.flashLightButton));
        assertEquals(R.drawable.slider_on, image(main.shakeButton));
        assertEquals(R.drawable.ic_notification_btn_flashlight_off1, notificationButton());
    }

    @Test
    public void lightButtonTurnsTorchOnThenOff() throws Exception {
        // Each click is followed by deliver, which runs the service intents the click queued
        // before the light state and images are read.
        main.flashLightButton.performClick();
        host.deliver();
        assertTrue(ShakeLightGestureSvc.isLightOn());
        assertEquals(R.drawable.flash_light_button_on, image(main.flashLightButton));
        assertEquals(R.drawable.ic_notification_btn_flashlight_on1, notificationButton());

        main.flashLightButton.performClick();
        host.deliver();
        assertFalse(ShakeLightGestureSvc.isLightOn());
        assertEquals(R.drawable.flash_light_button_off, image(main.flashLightButton));
        assertEquals(R.drawable.ic_notification_btn_flashlight_off1, notificationButton());
    }

    @Test
    public void notificationButtonTogglesLight() throws Exception {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View view = notification.contentView.apply(host.app, null);
        // Clicking the inflated notification button queues the service intent behind it; after
        // deliver, the main screen's button must also follow the light, which is now on.
        view.findViewById(R.id.btnNotificationFlashlight).performClick();
        host.deliver();
        assertTrue(ShakeLightGestureSvc.isLightOn());
        assertEquals(R.drawable.flash_light_button_on, image(main.flashLightButton));
    }

    @Test
    public void settingsItemOpensSettings() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // getNextStartedActivity returns the intent the menu click started. Its component class
        // name identifies the screen opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
