/*
 * Receives the flashlight-off broadcast and puts MainActivity's flashlight button back to its off
 * image; MainActivity registers it only between onResume and onPause, so it changes the button
 * only while the activity is resumed.
 */
package com.mivoria.shakelight.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivoria.shakelight.R;

class FlashLightOffReceiver extends BroadcastReceiver {
    final MainActivity activity;

    FlashLightOffReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MainActivity", "receiverFlashLightOff");
        this.activity.flashLightButton.setImageResource(R.drawable.flash_light_button_off);
    }
}
