/*
 * Handles the screen on and off broadcasts that ShakeLightGestureSvc registers it for in onCreate.
 * Screen on reruns the service's sensor registration, and in screen-on-only mode it can vibrate
 * for 200 ms. Screen off drops the accelerometer listener only when monitoring is limited to
 * screen-on time.
 */
package com.mivoria.shakelight.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

class ScreenStateReceiver extends BroadcastReceiver {
    final ShakeLightGestureSvc service;
    ScreenStateReceiver(ShakeLightGestureSvc service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(ShakeLightGestureSvc.TAG,"MyReceiver onReceive");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.d(ShakeLightGestureSvc.TAG, "Screen ON");

            // In screen-on-only mode this also schedules a new SensorRemovalTask, so the listener
            // lasts the configured timeout after each wake.
            service.updateSensorRegistration();

            if(service.m_vibrateOnScreenOn && service.m_activateOnlyWhenScreenIsOn) {
                Vibrator v = (Vibrator)service.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(200);
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.d(ShakeLightGestureSvc.TAG,"Screen OFF");

            if (service.m_activateAllTheTime == false && service.m_activateOnlyWhenScreenIsOn == true) {
                Log.d(ShakeLightGestureSvc.TAG, "Removing listener");
                service.sensorManager.unregisterListener(service.sensorEventListener, service.accelerometer);
                service.m_isListenerRegistered = false;
            }
        }
    }
}
