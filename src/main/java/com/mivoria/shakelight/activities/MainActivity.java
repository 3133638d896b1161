/*
 * Main screen: shows a banner ad, the flashlight button and the shake-mode slider, and wires each
 * button to its listener class. On start it makes sure the gesture service runs unless basic-torch
 * mode is set, and shows a one-off dialog when the used-while-locked flag is set. It also syncs
 * both button images with the preferences and the service's light state. While resumed it listens
 * for the flashlight on/off broadcasts so the button image follows the light.
 */
package com.mivoria.shakelight.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivoria.shakelight.R;
import com.mivoria.shakelight.dialogs.OkDialog;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

public class MainActivity extends Activity 
{
	private final String TAG = "MainActivity";
	/**
	 * Package-visible so the listener and receiver classes can change these images directly.
	 */
	ImageView flashLightButton;
	ImageView shakeButton;
	
    /**
     * Broadcast action names matched by the receivers registered in onResume.
     */
    public static String ACTION_FLASHLIGHT_ON = "com.mivoria.shakelight.FLASHLIGHT_ON";
    public static String ACTION_FLASHLIGHT_OFF = "com.mivoria.shakelight.FLASHLIGHT_OFF";

    /**
     * Created with this activity when the activity is constructed; the same instances are passed
     * to registerReceiver and unregisterReceiver.
     */
    private BroadcastReceiver flashLightOnReceiver = new FlashLightOnReceiver(this);
	private BroadcastReceiver flashLightOffReceiver = new FlashLightOffReceiver(this);
    
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	    // Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
	    adView.setAdSize(AdSize.BANNER);

	    // MainAdListener overrides no callbacks, so ad events get AdListener's default handling.
	    adView.setAdListener(new MainAdListener(this));
	    
	    // Add the AdView to the view hierarchy.
	    RelativeLayout layout = (RelativeLayout) findViewById(R.id.adLayout);
	    RelativeLayout.LayoutParams adParams =
	        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // R.layout.activity_main must contain a RelativeLayout with id adLayout, or layout is null
	    // here.
	    layout.addView(adView, adParams);

	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);	    
	    
		flashLightButton = (ImageView)findViewById(R.id.ivFlashLightButton);
		shakeButton = (ImageView) findViewById(R.id.ivFlashLightOnShakeButton);

		// Both listeners keep this activity and reach the button fields directly.
		flashLightButton.setOnClickListener(new FlashLightButtonClickListener(this));
		shakeButton.setOnClickListener(new ShakeButtonClickListener(this));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{		
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		boolean returnVal;
		
		switch (item.getItemId()) 
		{
		// Only the settings item is handled here; any other item goes to the default handling.
		case R.id.action_settings:

			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			returnVal = true;
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
		}

		return returnVal;
	}
	
	@Override
	public void onPause() 
	{		
		// Undoes the registrations made in onResume; because each onPause follows an onResume,
		// each call matches an earlier registration, and unregistering a receiver that is not
		// registered would throw.
		unregisterReceiver(flashLightOnReceiver);
		unregisterReceiver(flashLightOffReceiver);
		
		super.onPause();
	}
	
	@Override 
	public void onResume() 
	{
		super.onResume();
		// Each receiver gets its own filter so the on and off actions reach different handlers.
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(MainActivity.ACTION_FLASHLIGHT_ON);
		registerReceiver(flashLightOnReceiver, filter);
		
		filter = new IntentFilter();
		
		filter.addAction(MainActivity.ACTION_FLASHLIGHT_OFF);
		registerReceiver(flashLightOffReceiver, filter);
	}


	
	@Override
	public void onStart() 
	{
		super.onStart();

		
		//Load useful stuff
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The defaults match those used in the listeners (gesture activation on, basic torch off)
		// when the keys were never written.
		boolean isAlwaysOn = prefs.getBoolean("prefActivateOnGesture", true);
		boolean isUseAsFlashlight = prefs.getBoolean("prefUseAsBasicTourch", false);
		

		//Startup service if not running
		if(isUseAsFlashlight==false)
		{					
			if(HelperFuncs.IsServiceRunning(this, ShakeLightGestureSvc.class.getName()))
			{
				Log.d(TAG,"ShakeLight Gesture Service already running");
			}
			else
			{
				Log.d(TAG, "ShakeLight Gesture Service not running, starting service...");
				Intent intent = new Intent(this, ShakeLightGestureSvc.class);
				intent.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
				startService(intent);			
			}	
		}
		else
		{
			Log.d(TAG,"Using as basic tourch");
		}
		
		//Show prompt to user if flashlight used while screen locked.
		boolean wasShownWhileLocked = prefs.getBoolean("prefFlashLightUsedWhileLocked", false);
		Log.d(TAG,"wasShownWhileLocked=" + Boolean.toString(wasShownWhileLocked));
		// The flag removal is committed together with the next message index at the commit below,
		// so each set flag produces one dialog.
		if(wasShownWhileLocked)
		{
			//Remove flag
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("prefFlashLightUsedWhileLocked", false);
			Log.d(TAG,"Flag consumed");
			
			// prefFunMessage picks the entry of fun_msgs to show and cycles through 0..6: after
			// index 6 is shown it becomes 7 and is reset to 0, so the next prompt starts over;
			// fun_msgs therefore needs at least seven entries.
			int funMessage = prefs.getInt("prefFunMessage", 0);
			
			//TODO: Make these constants
			String message = getResources().getStringArray(R.array.fun_msgs)[funMessage];
			funMessage++;
			if(funMessage>6){funMessage=0;}
			editor.putInt("prefFunMessage", funMessage);
			
			editor.commit();
			
			OkDialog d = new OkDialog(this,"While your screen was locked/off","We noticed you used our product...\n\n"+message,false);			
			d.Show();	
			
		}
		
		//Set button states
		if(isAlwaysOn)
		{
			shakeButton.setImageResource(R.drawable.slider_on);
		}
		else
		{
			shakeButton.setImageResource(R.drawable.slider_off);
		}
		
		// The image is taken from the service's static state here because the receivers update it
		// only while the activity is resumed.
		if(ShakeLightGestureSvc.isLightOn())
		{
			flashLightButton.setImageResource(R.drawable.flash_light_button_on);
		}
		else
		{
			flashLightButton.setImageResource(R.drawable.flash_light_button_off);
		}
	}
	
}
