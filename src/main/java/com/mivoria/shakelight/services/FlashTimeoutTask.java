/*
 * Timer task whose run moves the work from the Timer thread to the service's handler, where
 * FlashTimeoutRunnable runs.
 */
package com.mivoria.shakelight.services;

import java.util.TimerTask;

class FlashTimeoutTask extends TimerTask {
    final ShakeLightGestureSvc service;

    FlashTimeoutTask(ShakeLightGestureSvc service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.post(new FlashTimeoutRunnable(this));
    }
}
