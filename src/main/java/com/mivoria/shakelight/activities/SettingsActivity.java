/*
 * Settings screen built from R.xml.activity_settings. It attaches the two mutually exclusive
 * checkbox listeners. While resumed it listens to every shared-preference change, so edits to the
 * shake-detection keys make sure ShakeLightGestureSvc is running and tell it to reload its
 * settings.
 */
package com.mivoria.shakelight.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.mivoria.shakelight.R;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{
	private final String TAG = "SettingsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);


		addPreferencesFromResource(R.xml.activity_settings);

		// Both keys must exist in the preference XML; if one is missing, findPreference returns
		// null and the listener calls below fail.
		CheckBoxPreference screenOnPreference = (CheckBoxPreference) findPreference("prefActivateWhenIsScreenOn");
		CheckBoxPreference basicTorchPreference = (CheckBoxPreference) findPreference("prefUseAsBasicTourch");
		// Each listener gets the other checkbox so it can uncheck it, keeping the two options
		// exclusive on screen.
		screenOnPreference.setOnPreferenceChangeListener(new ScreenOnChangeListener(this,basicTorchPreference));
		
		basicTorchPreference.setOnPreferenceChangeListener(new BasicTorchChangeListener(this,screenOnPreference));
	}

	@Override
	public void onPause() {

		// Stop listening for preference changes while paused
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		
		super.onPause();
	}

	/**
	 * Paired with the unregister in onPause, so the listener is registered once per foreground
	 * period.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Set up a listener whenever a key changes
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) 
	{
		Log.d(TAG, "onSharedPreferenceChanged");
		
		// Only the detection-related keys are handled; prefActivateOnGesture and
		// prefUseAsBasicTourch are not in the list, so changes to them here do not start the
		// service.
		if(key.equals("prefLimitAxis") || key.equals("prefLimitAxisDirection") || key.equals("prefForceThreshold") || key.equals("prefShakeCount") || key.equals("prefTimeoutAfterShakeActivate") 
		|| key.equals("prefIntervalTime") || key.equals("prefActivateWhenIsScreenOn") || key.equals("prefActivateWhenIsScreenOnTimeout") || key.equals("prefVibrateOnScreenOn"))  {
			Log.d(TAG, "my preference changed");
			
			if (HelperFuncs.IsServiceRunning(this,ShakeLightGestureSvc.class.getName()) == false) 
			{
				Log.d(TAG, "ShakeLight Gesture Service not running, starting service...");

				Intent intent = new Intent(this, ShakeLightGestureSvc.class);			
				intent.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
	
				this.startService(intent);
			}

			//Prepare Shake Detector with settings.
			Intent intent = new Intent(this, ShakeLightGestureSvc.class);			
			intent.setAction(ShakeLightGestureSvc.ACTION_THRESHOLD_CHANGED);
			this.startService(intent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onStop() {		
		super.onStop();

	}

}
