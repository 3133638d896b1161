package com.mivoria.shakelight.services;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

/**
 * Turns accelerometer events into shake gestures and toggles the service's light.
 */
class SensorListener implements SensorEventListener {
    final ShakeLightGestureSvc service;
    SensorListener(ShakeLightGestureSvc service) {
        this.service = service;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    /**
     * At most one sample per DETECTION_INTERVAL is processed. A smoothed magnitude above
     * FORCE_THRESHOLD counts as a strong sample. SHAKE_COUNT strong samples, each gap at most
     * SHAKE_TIMEOUT, toggle the light. Example: threshold 19, count 3 and timeout 1500 need three
     * readings above 19 with gaps of 1500 ms or less.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // check sensor type
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){

            // store detection time
            long now = System.currentTimeMillis();

            //Check if a shake has timed out to reset the shake counter
            if((now - service.m_shakeTime) > service.SHAKE_TIMEOUT ){
                // This runs for every event, including those the interval check skips, and
                // measures from the last strong sample.
                service.m_shakeCounter = 0;
            }

            // check if we have to wait
            if((now - service.m_lastDetectionTime) > service.DETECTION_INTERVAL ){
                // apply lpf to a copy of the new values
                float[] smoothedValues = service.lowPassFilter(event.values.clone(), service.m_smoothedValues);
                // update current force
                service.m_currentForce = (float)Math.sqrt(smoothedValues[0]*smoothedValues[0]
                        + smoothedValues[1]*smoothedValues[1] + smoothedValues[2]*smoothedValues[2]);

                Log.d(ShakeLightGestureSvc.TAG, "Force Detected="+ Float.toString(service.m_currentForce));

                //If force is large enough
                if(service.m_currentForce > service.FORCE_THRESHOLD){

                    service.m_shakeCounter++;

                    //If detected shake count is reached, and shake cooldown has elapsed
                    if (service.m_shakeCounter >= service.SHAKE_COUNT && (now - service.m_shakeActivationTime) > service.SHAKE_COOLDOWN ){
                        // While the cooldown blocks a toggle the counter keeps growing, so the
                        // first strong sample after the cooldown toggles at once.
                        service.m_shakeActivationTime = now;

                        //reset shake count
                        service.m_shakeCounter = 0;

                        Log.d(ShakeLightGestureSvc.TAG, "Shake Intentioned!!!");

                        //If the light is not on
                        if (ShakeLightGestureSvc.m_isLightOn == false){
                            // turnLightOn leaves m_shakeActivated alone. A light turned on from
                            // the notification or the activity keeps it false and never auto-offs.
                            service.turnLightOn();
                            //Set the flag to indicate turned on by a shake
                            ShakeLightGestureSvc.m_shakeActivated  = true;

                            //Setting when to automatically turn off flashlight
                            //Check if time out is set to > 0
                            if(service.TIMEOUT_TO_TURN_OFF > 0) {
                                Log.d(ShakeLightGestureSvc.TAG, "Setting alarm to turn off");
                                // The task runs on the Timer thread and only posts the real work
                                // to the service handler.
                                service.timer.schedule(new FlashTimeoutTask(service),service.TIMEOUT_TO_TURN_OFF);
                            }
                        }else{
                            service.turnLightOff();
                        }
                    }

                    // Updated for every strong sample, whether or not it toggled the light.
                    service.m_shakeTime = now;
                }

                //So that sampling won't occur too often
                service.m_lastDetectionTime = now;
                // lowPassFilter returns the same array it was given once smoothing has started, so
                // this keeps the filter state.
                service.m_smoothedValues = smoothedValues;
            }
        }
    }
}
