/*
 * Runs on the service's handler when FlashTimeoutTask fires. It turns the light off only if the
 * light is still on and was lit by a shake.
 */
package com.mivoria.shakelight.services;

import android.util.Log;

class FlashTimeoutRunnable implements Runnable {
    final FlashTimeoutTask task;
    FlashTimeoutRunnable(FlashTimeoutTask task){
        this.task = task;
    }

    @Override
    public void run() {
        Log.d(ShakeLightGestureSvc.TAG, "Flashlight timout, turning off...");
        if(ShakeLightGestureSvc.isLightOn() && ShakeLightGestureSvc.m_shakeActivated){
            task.service.turnLightOff();
        }
    }
}
