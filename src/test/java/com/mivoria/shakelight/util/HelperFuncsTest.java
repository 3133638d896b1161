/*
 * Checks HelperFuncs' flashlight switching, text checks, service lookup and version reading
 * against the device AndroidHost sets up. The flash tests watch three things together: the return
 * code, the camera kept in HelperFuncs.cam, and the light state kept in ShakeLightGestureSvc,
 * which AndroidHost resets for each test. NoTorchCamera replaces the camera shadow in one test, so
 * that setting parameters throws. That test checks that both HelperFuncs and FlashlightHelper
 * release the camera and drop their reference when the torch fails.
 */
package com.mivoria.shakelight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.mivoria.shakelight.AndroidHost;
import com.mivoria.shakelight.helpers.FlashlightHelper;
import com.mivoria.shakelight.services.ShakeLightGestureSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class HelperFuncsTest {
    private final AndroidHost host = new AndroidHost();

    @Test
    public void flashLightOnAndOffDriveTorchAndLightState() {
        assertEquals(HelperFuncs.FLASHLIGHT_ON, HelperFuncs.flashLightOn(host.app));
        // Turning the light on leaves the camera in HelperFuncs.cam previewing and marks the
        // service's light state on.
        assertTrue(shadowOf(HelperFuncs.cam).isPreviewing());
        assertTrue(ShakeLightGestureSvc.isLightOn());
        assertEquals(HelperFuncs.FLASHLIGHT_OFF, HelperFuncs.flashLightOff(host.app));
        assertFalse(ShakeLightGestureSvc.isLightOn());
        // Turning off again when the light is already off returns -1.
        assertEquals(-1, HelperFuncs.flashLightOff(host.app));
    }

    /** A camera without torch mode: like Android's, it refuses the torch in setParameters. */
    @Implements(Camera.class)
    public static class NoTorchCamera extends ShadowCamera {
        /**
         * The helpers open the camera themselves, so setParameters records it here for the test to
         * check its release afterwards. Being static, it holds the last camera opened, so each
         * check sees the camera from the call just made.
         */
        static Camera opened;
        @RealObject Camera camera;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            opened = camera;
            // Throwing here plays a device that rejects torch mode.
            throw new RuntimeException("setParameters failed");
        }
    }

    @Test
    @Config(shadows = NoTorchCamera.class)
    public void cameraThatRefusesTorchIsReleased() {
        assertEquals(HelperFuncs.FLASHLIGHT_EXCEPTION, HelperFuncs.flashLightOn(host.app));
        assertTrue(shadowOf(NoTorchCamera.opened).isReleased());
        assertNull(HelperFuncs.cam);
        assertFalse(ShakeLightGestureSvc.isLightOn());

        assertEquals(HelperFuncs.FLASHLIGHT_EXCEPTION, FlashlightHelper.turnOn(host.app));
        assertTrue(shadowOf(NoTorchCamera.opened).isReleased());
        assertNull(FlashlightHelper.camera);
    }

    @Test
    public void noFlashLeavesLightOff() {
        // This turns off the flash feature that AndroidHost switched on, for this test only.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        assertEquals(HelperFuncs.FLASHLIGHT_NO_FLASH, HelperFuncs.flashLightOn(host.app));
        assertFalse(ShakeLightGestureSvc.isLightOn());
    }

    @Test
    public void textChecks() {
        // isNumeric takes a leading minus and rejects empty or mixed text. isAlphanumeric rejects
        // a space. isNullOrEmpty treats a single space as not empty.
        assertTrue(HelperFuncs.isNumeric("-42"));
        assertFalse(HelperFuncs.isNumeric(""));
        assertFalse(HelperFuncs.isNumeric("4x"));
        assertTrue(HelperFuncs.isAlphanumeric("abc123"));
        assertFalse(HelperFuncs.isAlphanumeric("abc 123"));
        assertTrue(HelperFuncs.isNullOrEmpty(null));
        assertTrue(HelperFuncs.isNullOrEmpty(""));
        assertFalse(HelperFuncs.isNullOrEmpty(" "));
    }

    @Test
    public void isServiceRunningFollowsTheService() throws Exception {
        String name = ShakeLightGestureSvc.class.getName();
        // Only deliver lists the service as running, so before the start it is absent.
        assertFalse(HelperFuncs.IsServiceRunning(host.app, name));
        host.app.startService(new Intent(host.app, ShakeLightGestureSvc.class));
        host.deliver();
        assertTrue(HelperFuncs.IsServiceRunning(host.app, name));
        // The name plus "2" must not match, so the lookup needs the exact name and a shared prefix
        // is not enough.
        assertFalse(HelperFuncs.IsServiceRunning(host.app, name + "2"));
    }

    @Test
    public void appVersionIsManifestVersionCode() {
        // The version is the manifest's versionCode, which is 1.
        assertEquals(1, HelperFuncs.getAppVersion(host.app));
    }
}
