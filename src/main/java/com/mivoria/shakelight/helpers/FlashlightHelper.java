package com.mivoria.shakelight.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;
import com.mivoria.shakelight.util.HelperFuncs;

import java.util.Iterator;
import java.util.List;

public class FlashlightHelper {
    private static String TAG = "HelperFuncs";
    private static final char[] INVALID_FILE_CHARS = {'/', '\n', '\r', '\t', '\u0000', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':'};
    private static char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};
    public static Camera camera = null;

    public static synchronized boolean isNullOrEmpty(String str){
        boolean result = true;
        if (str != null && str.equals("") == false){
            result = false;
        }
        return result;
    }

    public static synchronized boolean isServiceRunning(Context context, String servicename) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> i = services.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningServiceInfo runningService = i.next();
            if(runningService.service.getClassName().equals(servicename)){
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    public static int turnOn(Context context){
        int result = -1;
        try {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            Log.d(TAG, "Has Flash");
            camera = Camera.open();
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setParameters(p);
            camera.startPreview();
            result = HelperFuncs.FLASHLIGHT_ON;
            ShakeLightGestureSvc.setLightOn(true);
            Log.d(TAG, "Tourch On");
        }else{
            result = HelperFuncs.FLASHLIGHT_NO_FLASH;
        }
        } catch(Exception e){
            e.printStackTrace();
            result = HelperFuncs.FLASHLIGHT_EXCEPTION;
            // A camera opened by this call is released, so the next turnOn can open it; one that
            // holds a lit torch stays.
            if (camera != null && !ShakeLightGestureSvc.isLightOn()) {
                camera.release();
                camera = null;
            }
            Log.d(TAG,"Exception was thrown while turning light on, message="+e.getMessage());
        }

        return result;
    }

    public static int turnOff(Context context){
        int result = -1;
        try {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    result = HelperFuncs.FLASHLIGHT_OFF;
                    ShakeLightGestureSvc.setLightOn(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            result = HelperFuncs.FLASHLIGHT_EXCEPTION;
            Log.d(TAG,"Exception was thrown while turning light off, message="+e.getMessage());
        }
        return  result;
    }
}
