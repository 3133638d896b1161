/*
 * Handles taps on the main flashlight button by asking ShakeLightGestureSvc to switch the light to
 * the opposite of its current state, and swaps the button image at once without waiting for the
 * service to confirm.
 */
package com.mivoria.shakelight.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mivoria.shakelight.R;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;

class FlashLightButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    FlashLightButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i;

        Log.d("MainActivity", "m_ivFlashLightButton Clicked");
        // The service's static light state decides the direction; FlashLightOnReceiver and
        // FlashLightOffReceiver may set the icon again when their broadcasts arrive.
        if (ShakeLightGestureSvc.isLightOn()) {

            //Tell service to turn off light.
            i = new Intent(this.activity, ShakeLightGestureSvc.class);
            i.setAction(ShakeLightGestureSvc.ACTION_TURN_OFF_LIGHT_ACTIVITY);
            this.activity.startService(i);

            this.activity.flashLightButton.setImageResource(R.drawable.flash_light_button_off);
            // Returning here keeps the turn-on path below from also running.
            return;
        }

        //Tell service to turn on light.
        i = new Intent(this.activity, ShakeLightGestureSvc.class);
        i.setAction(ShakeLightGestureSvc.ACTION_TURN_ON_LIGHT_ACTIVITY);
        this.activity.startService(i);

        this.activity.flashLightButton.setImageResource(R.drawable.flash_light_button_on);
    }
}
