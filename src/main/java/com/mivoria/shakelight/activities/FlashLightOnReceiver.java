/*
 * Receives the flashlight-on broadcast, shows the on image on MainActivity's flashlight button and
 * clears the prefFlashLightUsedWhileLocked flag; it is registered only while MainActivity is
 * resumed.
 */
package com.mivoria.shakelight.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivoria.shakelight.R;

class FlashLightOnReceiver extends BroadcastReceiver {
    final MainActivity activity;

    FlashLightOnReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MainActivity", "receiverFlashLightOn");

        this.activity.flashLightButton.setImageResource(R.drawable.flash_light_button_on);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        SharedPreferences.Editor editor = prefs.edit();

        // Clearing the flag here means a light turned on while the activity is visible does not
        // raise the used-while-locked dialog in MainActivity.onStart.
        editor.putBoolean("prefFlashLightUsedWhileLocked", false);
        editor.commit();
        Log.d("MainActivity", "Flag consumed");
    }
}
