package com.mivoria.shakelight;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the app under Robolectric, which runs no service that the app starts:
 * gives the device the accelerometer and camera flash that the app uses, and hands each service
 * intent that the app starts or stops on to ShakeLightGestureSvc, as Android would.
 */
public class AndroidHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    public final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ServiceController<ShakeLightGestureSvc> service;
    private int startId;

    public AndroidHost() {
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // A new process: the light, and the camera that holds it, start off.
        ShakeLightGestureSvc.setLightOn(false);
        ShakeLightGestureSvc.m_shakeActivated = false;
        HelperFuncs.cam = null;
    }

    /**
     * Runs what the app asked for since the last call: the services it started, in order, then the
     * ones it stopped, then what waits on the main thread. Returns the running service, or null.
     */
    public ShakeLightGestureSvc deliver() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(ShakeLightGestureSvc.class, intent).create();
                setRunning(true);
                awaitMonitor();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        if (shadowApp.getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
            setRunning(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return service == null ? null : service.get();
    }

    /** Lists the service as running for ActivityManager.getRunningServices, as Android does. */
    private void setRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, ShakeLightGestureSvc.class);
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Waits until the service's monitor thread has set up its sensor and parked. */
    private void awaitMonitor() throws Exception {
        Field runner = ShakeLightGestureSvc.class.getDeclaredField("runner");
        runner.setAccessible(true);
        Thread thread = (Thread) runner.get(service.get());
        while (thread.isAlive() && !parked(thread)) {
            Thread.sleep(5);
        }
    }

    private static boolean parked(Thread thread) {
        if (thread.getState() != Thread.State.WAITING) {
            return false;
        }
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (!frame.getClassName().equals(Object.class.getName())) {
                return frame.getClassName().endsWith("MonitorRunnable");
            }
        }
        return false;
    }
}
