/*
 * Toggles always-on shake detection from the main screen's slider. It flips prefActivateOnGesture,
 * clears the screen-on and basic-torch modes when turning it on, and updates the slider image. It
 * then makes sure ShakeLightGestureSvc is running and sends it the threshold-changed action to
 * reread its settings. Turning the option on also shows a dialog explaining continuous monitoring.
 */
package com.mivoria.shakelight.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.mivoria.shakelight.R;
import com.mivoria.shakelight.dialogs.OkDialog;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

class ShakeButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShakeButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OkDialog d;

        //Toggle value of prefActivateOnGesture
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The stored value defaults to true, so with the key missing the first tap gives true
        // negated, which is false.
        boolean toggleVal = !prefs.getBoolean("prefActivateOnGesture", true);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("prefActivateOnGesture", toggleVal);

        //Turn the other two off because activate on gesture is on
        if (toggleVal) {
            editor.putBoolean("prefActivateWhenIsScreenOn", false);
            editor.putBoolean("prefUseAsBasicTourch", false);
        }

        // Committed synchronously, so the new values are stored before the reload request below is
        // sent.
        editor.commit();

        Log.d("MainActivity", "activateOnGesture=" + Boolean.toString(toggleVal));

        if (toggleVal) {
            Log.d("MainActivity", "m_ivShakeButton Clicked Off");
            this.activity.shakeButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.slider_on));
            // The service is started only when it is not running; the reload intent below is sent
            // either way.
            if (!HelperFuncs.IsServiceRunning(this.activity, ShakeLightGestureSvc.class.getName())) {
                Intent i;

                Log.d("MainActivity", "ShakeLight Gesture Service not running, starting service...");
                i = new Intent(this.activity, ShakeLightGestureSvc.class);
                i.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
                this.activity.startService(i);
            }

            //Prepare Shake Detector with settings.
            Intent intent = new Intent(this.activity, ShakeLightGestureSvc.class);
            intent.setAction(ShakeLightGestureSvc.ACTION_THRESHOLD_CHANGED);
            this.activity.startService(intent);
            d = new OkDialog(this.activity, "Information", "By activating this option, the application will continuously monitor for shake gestures regardless if the screen is on, off or locked. "+
                    " Go to settings if you only want the application to monitor for shake gestures when the screen is on (Screen-On Activation).", false);
            d.Show();


        } else {
            Log.d("MainActivity", "m_ivShakeButton Clicked On");
            // Turning gesture activation off still keeps the service running and tells it to
            // reload, as the on branch does, but without the dialog.
            this.activity.shakeButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.slider_off));

            //Startup service if not running
            if (HelperFuncs.IsServiceRunning(this.activity, ShakeLightGestureSvc.class.getName())) {
                Log.d("MainActivity", "ShakeLight Gesture Service already running");
            } else {
                Intent i;

                Log.d("MainActivity", "ShakeLight Gesture Service not running, starting service...");
                i = new Intent(this.activity, ShakeLightGestureSvc.class);
                i.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
                this.activity.startService(i);
            }

            //Prepare Shake Detector with settings.
            Intent intent = new Intent(this.activity, ShakeLightGestureSvc.class);
            intent.setAction(ShakeLightGestureSvc.ACTION_THRESHOLD_CHANGED);
            this.activity.startService(intent);
        }
    }
}
