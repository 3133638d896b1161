/*
 * Starts ShakeLightGestureSvc with ACTION_START_FOREGROUND on any broadcast this receiver gets,
 * since the intent's action is never read. It skips the start when HelperFuncs.IsServiceRunning
 * reports the service already running. That action makes the service build its notification and
 * call startForeground.
 */
package com.mivoria.shakelight.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MyBootCompletedReceiver1", "onReceive - Begin");

        //Determine if service is running already
        if(HelperFuncs.IsServiceRunning(context,ShakeLightGestureSvc.class.getName()) == false){
            Log.d("MyBootCompletedReceiver1", "ShakeLight Gesture Service not running, starting service...");
            Intent mainServiceIntent = new Intent(context, ShakeLightGestureSvc.class);
            mainServiceIntent.setAction(ShakeLightGestureSvc.ACTION_START_FOREGROUND);
            context.startService(mainServiceIntent);
        }else{
            Log.d("MyBootCompletedReceiver1", "ShakeLight Gesture Service already running");
        }
        Log.d("MyBootCompletedReceiver1", "onReceive - End");
    }
}
