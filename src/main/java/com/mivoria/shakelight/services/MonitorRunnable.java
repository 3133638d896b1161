package com.mivoria.shakelight.services;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Runs on the thread started in onCreate. It fills in the sensor fields, applies the registration
 * mode, then parks until the service stops.
 */
class MonitorRunnable implements Runnable {
    final ShakeLightGestureSvc service;
    MonitorRunnable(ShakeLightGestureSvc service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.d(ShakeLightGestureSvc.TAG, "Gesture monitor running...");
        // Create our Sensor Manager
        service.sensorManager = (SensorManager)service.getSystemService(Context.SENSOR_SERVICE);
        service.accelerometer = service.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        service.updateSensorRegistration();

        float sensorPower = service.accelerometer.getPower();

        Log.d(ShakeLightGestureSvc.TAG, "SensorPowerReq (Ma)="+ Float.toString(sensorPower));

        // m_stopping is rechecked after every wake-up, so interrupts and spurious wake-ups just
        // wait again. Only m_stopping true ends the loop.
        while(!service.m_stopping){
            try {
                synchronized (service.lock) {
                    try {
                        // Checked under the lock, so a stop notified before this wait is not missed.
                        if(!service.m_stopping) {
                            service.lock.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        Log.d(ShakeLightGestureSvc.TAG, "Gesture monitor exiting...");
    }
}
