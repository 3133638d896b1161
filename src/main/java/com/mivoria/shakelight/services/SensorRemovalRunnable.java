/*
 * Runs on the service's handler when SensorRemovalTask fires, and removes the accelerometer
 * listener only while screen-on-only monitoring is set. Once onDestroy has set the fields to null,
 * the null checks make it do nothing.
 */
package com.mivoria.shakelight.services;

import android.util.Log;

class SensorRemovalRunnable implements Runnable{
    final SensorRemovalTask task;
    SensorRemovalRunnable(SensorRemovalTask task){
        this.task = task;
    }
    @Override
    public void run(){
        if(task.service.m_activateOnlyWhenScreenIsOn == true) {
            Log.d(ShakeLightGestureSvc.TAG, "Removing sensor listener...");
            if(task.service.sensorManager != null && task.service.sensorEventListener != null && task.service.accelerometer != null) {
                task.service.sensorManager.unregisterListener(task.service.sensorEventListener, task.service.accelerometer);
                task.service.m_isListenerRegistered = false;
                Log.d(ShakeLightGestureSvc.TAG, "Sensor listener removed!");
            }
        }
    }
}
