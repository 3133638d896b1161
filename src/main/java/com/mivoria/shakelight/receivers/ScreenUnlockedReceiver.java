/*
 * Reads the prefFlashLightUsedWhileLocked flag, which ShakeLightGestureSvc.turnLightOn sets to
 * true, and only logs its value. It changes no state and starts nothing.
 */
package com.mivoria.shakelight.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ScreenUnlockedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ScreenUnlockedReceiver","onReceive - Begin");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key has never been written.
        boolean wasShownWhileLocked = sharedPreferences.getBoolean("prefFlashLightUsedWhileLocked", false);

        Log.d("ScreenUnlockedReceiver", "wasShownWhileLocked="+Boolean.toString(wasShownWhileLocked));
        Log.d("ScreenUnlockedReceiver","onReceive - End");
    }

}
