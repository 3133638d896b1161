/*
 * Starts the app and shows what its first screen and notification look like. AndroidHost is built
 * before the activity, so the accelerometer, the flash feature and the reset light state are in
 * place when the activity and service start. The activity's setup only queues the service start;
 * deliver then creates the service and runs the start, so its foreground notification exists when
 * it is read. The printing and the picture both come after that delivery.
 */
package com.mivoria.shakelight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a launcher would (mvn test -Dtest=Start), prints what the
 * main screen shows and saves a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AndroidHost host = new AndroidHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // The launcher class is found through the manifest's launch intent, not named here;
        // Class.forName or asSubclass throws if that component is missing or is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        ShakeLightGestureSvc service = host.deliver();

        System.out.println("Launched " + launcher.getSimpleName() + ", titled \"" + main.getTitle() + "\"");
        System.out.println("Action bar: " + shadowOf(main).getOptionsMenu().getItem(0).getTitle());
        System.out.println("Light button: " + image(main.findViewById(R.id.ivFlashLightButton)));
        System.out.println("Shake slider: " + image(main.findViewById(R.id.ivFlashLightOnShakeButton)));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are inflated against the application context, so its
        // light button can be read like any other view.
        View notificationView = notification.contentView.apply(host.app, null);
        System.out.println("Notification: \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\", \""
                + notification.extras.getString(Notification.EXTRA_TEXT) + "\", light button: "
                + image(notificationView.findViewById(R.id.btnNotificationFlashlight)));

        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so the window must have been laid out by setup.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // The quality argument is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static String image(View view) {
        // Robolectric's drawable shadow records the resource ID the drawable was loaded from;
        // getResourceEntryName turns it into the bare name, such as flash_light_button_off. A view
        // that is not an ImageView throws ClassCastException.
        int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(id);
    }
}
