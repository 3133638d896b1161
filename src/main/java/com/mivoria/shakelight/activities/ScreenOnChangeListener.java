/*
 * Keeps the screen-on activation checkbox exclusive of the other two modes. When the user turns it
 * on, it clears the always-on gesture preference (with an info dialog) and the basic-torch
 * preference, and unchecks the basic-torch box. Turning it off changes nothing here;
 * SettingsActivity.onSharedPreferenceChanged reacts to this key by starting the service if needed
 * and sending the threshold-changed action.
 */
package com.mivoria.shakelight.activities;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.mivoria.shakelight.dialogs.OkDialog;

class ScreenOnChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity settings;
    private final CheckBoxPreference basicTorchPreference;

    ScreenOnChangeListener(SettingsActivity settings, CheckBoxPreference basicTorchPreference) {
        this.settings = settings;
        this.basicTorchPreference = basicTorchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        OkDialog d;
        // Only the switch to true needs work; returning true accepts the new value either way.
        if ((Boolean) newValue) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.settings);
            boolean isAlwaysOn = prefs.getBoolean("prefActivateOnGesture", true);
            boolean isUseAsFlashlight = prefs.getBoolean("prefUseAsBasicTourch", false);
            if (isAlwaysOn) {

                //TODO: Put all user messages into strings.xml
                d = new OkDialog(this.settings, "Info",
                        "The flashlight will only activate when the screen is turned on and then shaken.", false);
                d.Show();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("prefActivateOnGesture", false);
                editor.commit();
            }

            //Check that use as basic tourch isn't turned on
            if (isUseAsFlashlight) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("prefUseAsBasicTourch", false);
                editor.commit();
            }
            // Unchecked even when the preference was already false, so the box always ends
            // unchecked; setChecked bypasses BasicTorchChangeListener.
            this.basicTorchPreference.setChecked(false);
        }
        return true;
    }
}
