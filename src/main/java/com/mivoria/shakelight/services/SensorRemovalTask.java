/*
 * Timer task that only posts a SensorRemovalRunnable to the service's handler, moving the removal
 * off the Timer thread.
 */
package com.mivoria.shakelight.services;

import java.util.TimerTask;

class SensorRemovalTask extends TimerTask
{
    final ShakeLightGestureSvc service;
    SensorRemovalTask(ShakeLightGestureSvc service) {
        this.service = service;
    }
    @Override
    public void run()
    {
        service.handler.post(new SensorRemovalRunnable(this));
    }
}
