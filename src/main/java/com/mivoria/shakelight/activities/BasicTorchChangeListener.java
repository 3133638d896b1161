/*
 * Keeps the basic-torch checkbox exclusive of the gesture modes. Switching it on clears the
 * always-on gesture and screen-on preferences, unchecks the screen-on box and stops the gesture
 * service if it runs. Switching it off starts the service if it is not running. SettingsActivity
 * builds it with the screen-on checkbox and attaches it to the basic-torch preference.
 */
package com.mivoria.shakelight.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

class BasicTorchChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settings;
    /**
     * The sibling checkbox, unchecked on screen so the UI matches the screen-on preference cleared
     * below.
     */
    private final CheckBoxPreference screenOnPreference;

    BasicTorchChangeListener(SettingsActivity settings, CheckBoxPreference screenOnPreference) {
        this.settings = settings;
        this.screenOnPreference = screenOnPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is the checkbox's proposed state, and true means basic torch is being turned
        // on; returning true at the end lets the preference store the new value in both cases.
        if ((Boolean) newValue) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.settings);
            boolean isAlwaysOn = prefs.getBoolean("prefActivateOnGesture", true);
            boolean isScreenOnDetection = prefs.getBoolean("prefActivateWhenIsScreenOn", false);
            if (isAlwaysOn) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("prefActivateOnGesture", false);
                editor.commit();
            }
            // While SettingsActivity is resumed, committing this key also runs its
            // onSharedPreferenceChanged, which handles this key and may start the service; the
            // running check below comes after these writes.
            if (isScreenOnDetection) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("prefActivateWhenIsScreenOn", false);
                editor.commit();
            }
            // setChecked does not go through the change listener, so ScreenOnChangeListener is not
            // run and the two listeners cannot call each other in a loop.
            this.screenOnPreference.setChecked(false);
            if (HelperFuncs.IsServiceRunning(this.settings, ShakeLightGestureSvc.class.getName())) {
                Log.d("SettingsActivity", "ShakeLight Gesture Service already running, terminating...");
                Intent intent = new Intent(this.settings, ShakeLightGestureSvc.class);
                intent.setAction(ShakeLightGestureSvc.ACTION_STOP_FOREGROUND);
                this.settings.stopService(intent);
            }
        } else if (HelperFuncs.IsServiceRunning(this.settings, ShakeLightGestureSvc.class.getName())) {
            Log.d("SettingsActivity", "ShakeLight Gesture Service already running");
        } else {
            Log.d("SettingsActivity", "ShakeLight Gesture Service not running, starting service...");
            Intent i = new Intent(this.settings, ShakeLightGestureSvc.class);
            i.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
            this.settings.startService(i);
        }
        return true;
    }
}
