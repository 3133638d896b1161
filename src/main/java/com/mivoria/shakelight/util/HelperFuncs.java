/*
 * Turns the camera torch on and off through one shared static Camera, and adds small static checks
 * on strings, running services and the app's version code. flashLightOn opens the camera, sets
 * torch mode and starts a preview, keeps the handle in cam, and marks the light on in
 * ShakeLightGestureSvc. flashLightOff stops and releases that same handle and clears the flag, so
 * it only acts after a successful flashLightOn. Both return one of the FLASHLIGHT_ codes, or -1
 * when nothing was done.
 */
package com.mivoria.shakelight.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelperFuncs {

	private static String DEBUG_TAG = "HelperFuncs";
	private static final char[] ILLEGAL_CHARACTERS = { '/', '\n', '\r', '\t',
			'\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':' };
	private static char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static final int FLASHLIGHT_NO_FLASH = 101;
	public static final int FLASHLIGHT_ON = 102;
	public static final int FLASHLIGHT_OFF = 103;
	public static final int FLASHLIGHT_EXCEPTION = 104;

	public static int flashLightOn(Context c) {
		int status = -1;
		try {

			boolean hasFlash = c.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH);
			if (hasFlash) {
				Log.d(DEBUG_TAG, "Has Flash");
				// The handle goes into the shared field before anything else can fail, so the
				// catch block below can find and release it.
				cam = Camera.open();
				Camera.Parameters params = cam.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

				// An unattached SurfaceTexture gives the preview a target without any visible
				// view; the torch stays lit while the preview runs.
				cam.setPreviewTexture(new SurfaceTexture(0));
				cam.setParameters(params);
				cam.startPreview();
				status = FLASHLIGHT_ON;
				// The flag is set only after startPreview succeeds, so if an earlier step throws,
				// the catch block sees the light as off and releases the camera.
				ShakeLightGestureSvc.setLightOn(true);

				Log.d(DEBUG_TAG, "Tourch On");

			} else {
				status = FLASHLIGHT_NO_FLASH;

			}
		} catch (Exception e) {
			status = FLASHLIGHT_EXCEPTION;
			// A camera opened by this call is released, so the next flashLightOn can open it; one
			// that holds a lit torch stays.
			if (cam != null && !ShakeLightGestureSvc.isLightOn()) {
				cam.release();
				cam = null;
			}
			e.printStackTrace();
			Log.d(DEBUG_TAG,
					"Exception was thrown while turning light on, message="
							+ e.getMessage());

		}
		return status;
	}

	/**
	 * Non-null only between a successful open in flashLightOn and the release in flashLightOff or
	 * in the catch block there.
	 */
	public static Camera cam = null;

	public static int flashLightOff(Context c) {
		// Stays -1 when the device has no flash or cam is null, meaning there was nothing to turn
		// off.
		int status = -1;
		try {

			boolean hasFlash = c.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH);

			if (hasFlash) {
				if (cam != null) {
					cam.stopPreview();
					cam.release();
					cam = null;
					status = FLASHLIGHT_OFF;
					ShakeLightGestureSvc.setLightOn(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = FLASHLIGHT_EXCEPTION;
			Log.d(DEBUG_TAG,
					"Exception was thrown while turning light off, message="
							+ e.getMessage());

		}
		return status;
	}

	public static boolean isAlphanumeric(String text) {
		// An empty string returns true. Character.isLetter accepts non-ASCII letters, so "é1"
		// passes and "a-b" fails.
		for (int i = 0, len = text.length(); i < len; i++) {
			char c = text.charAt(i);
			if (!Character.isDigit(c) && !Character.isLetter(c))
				return false;
		}
		return true;
	}

	public static boolean isSystemArmed(Context c) {

		return false;

	}

	// check for null or empty string
	public synchronized static boolean isNullOrEmpty(String s) {
		// Only null and "" count as empty; "  " returns false.
		boolean retVal = false;
		if (s == null) {
			retVal = true;
		} else {
			if (s.equals("")) {
				retVal = true;
			}
		}
		return retVal;
	}

	// check if a service is running
	public synchronized static boolean IsServiceRunning(Context c,
			String serviceName) {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = manager
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> it = runningServices.iterator();
		while (it.hasNext()) {
			ActivityManager.RunningServiceInfo runningServiceInfo = it.next();
			// Needs an exact match on the fully qualified class name; the loop goes on after a
			// match, but the result stays true.
			if (runningServiceInfo.service.getClassName().equals(serviceName)) {
				isServiceRunning = true;
			}
		}
		return isServiceRunning;
	}

	/**
	 * get the Services that are running in the system whose class name
	 * contains com.mivoria.ghosting.
	 * 
	 * @param c
	 *            Android Context
	 * @return ArrayList<String> of running services with the package name of
	 *         com.mivoria.ghosting.
	 */
	public static ArrayList<String> getServicesRunning(Context c) {
		ArrayList<String> services = new ArrayList<String>();
		ActivityManager manager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// A substring match, so any class whose name contains the text counts.
			if (service.service.getClassName().contains("com.mivoria.ghosting")) {
				services.add(service.service.getClassName());
			}
		}

		return services;
	}

	public synchronized static boolean isNumeric(String s) {
		boolean isNumeric = false;
		// s must not be null. "" is false without parsing. parseInt accepts a sign, so "-12" is
		// true, while "12.5" and "3000000000", which overflows int, are false.
		if (s.equals("") == false) {
			try {
				Integer.parseInt(s);
				isNumeric = true;
			} catch (NumberFormatException e) {
				isNumeric = false;
			}
		}
		return isNumeric;
	}

	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Wraps the checked exception so callers need no try block.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
