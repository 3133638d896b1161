/*
 * Long-running service that watches the accelerometer for shake gestures and toggles the camera
 * flashlight. onCreate loads preferences, takes a partial wake lock, registers ScreenStateReceiver
 * and starts a MonitorRunnable thread. That thread fetches the sensor, calls
 * updateSensorRegistration, then parks on lock until m_stopping is set. SensorListener counts
 * strong samples into a shake and calls turnLightOn or turnLightOff. Timer tasks post back to
 * handler to time out the light or drop the listener. onStartCommand maps the action strings sent
 * by the notification, activity and BootCompletedReceiver onto the same toggles, a preference
 * reload and shutdown.
 */
package com.mivoria.shakelight.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.mivoria.shakelight.R;
import com.mivoria.shakelight.activities.MainActivity;
import com.mivoria.shakelight.util.HelperFuncs;

import java.util.Timer;

public class ShakeLightGestureSvc extends Service
{
    //Attributes
    SensorManager sensorManager = null;
    /**
     * Like sensorManager, this is filled in by MonitorRunnable.run on its own thread and set back
     * to null by onDestroy. Code that may run outside that window checks both for null.
     */
    Sensor accelerometer = null;
    /**
     * Smoothed x, y and z from the last processed sample. It stays null until the first sample,
     * for which lowPassFilter returns the raw values and SensorListener stores them.
     */
    float[] m_smoothedValues = null;

    //Preferences Count
    int FORCE_THRESHOLD = 350;
    /**
     * Minimum gap in ms between processed samples: SensorListener skips any event arriving 100 ms
     * or less after the last processed one. No preference sets it.
     */
    int DETECTION_INTERVAL = 100;
    /**
     * Longest gap in ms between strong samples before SensorListener resets m_shakeCounter.
     * loadPreferences replaces 300 with prefIntervalTime, whose default is 1500.
     */
    int SHAKE_TIMEOUT = 300;
    /**
     * After a toggle, further toggles are ignored for 3000 ms, even if the count is reached again.
     */
    int SHAKE_COOLDOWN = 3000;
    /**
     * Strong samples needed for one toggle. Example with 3 and SHAKE_TIMEOUT 1500: strong samples
     * at 0, 400 and 800 ms are each within 1500 of the previous one, so the count reaches 3 and
     * the light toggles at 800 ms.
     */
    int SHAKE_COUNT = 3;
    /**
     * Delay in ms before FlashTimeoutTask turns off a light lit by a shake. Zero or less schedules
     * nothing.
     */
    int TIMEOUT_TO_TURN_OFF = 10000;
    /**
     * These timestamps are System.currentTimeMillis values written by SensorListener. Starting
     * them at 0 lets the first sample pass both the interval check and the cooldown check.
     */
    long m_lastDetectionTime = 0;
    int m_shakeCounter = 0;
    long m_shakeActivationTime = 0;
    long m_shakeTime = 0;
    /**
     * Magnitude of the smoothed vector. At rest it includes gravity, about 9.8 m/s², so
     * FORCE_THRESHOLD must sit above that or a still phone counts as shaking.
     */
    float m_currentForce = 0;

    /**
     * Partial wake lock held from onCreate to onDestroy, so the CPU, and with it sensor handling,
     * keeps running with the screen off.
     */
    private PowerManager.WakeLock m_wakeLock;
    /**
     * In updateSensorRegistration this mode takes precedence over m_activateAllTheTime.
     */
    boolean m_activateOnlyWhenScreenIsOn = false;
    boolean m_activateAllTheTime = false;
    /**
     * How long in ms the listener stays after each screen-on in screen-on-only mode. Zero or less
     * schedules no removal, so the listener stays until the screen goes off.
     */
    private int m_activateOnlyWhenScreenIsOnTimeout = 30000;
    /**
     * Created in onCreate before anything can schedule on it, and cancelled in onDestroy. Its
     * tasks run on the Timer thread and post their work to handler.
     */
    Timer timer = null;
    /**
     * Tracks whether sensorEventListener is registered, so updateSensorRegistration does not
     * register it twice.
     */
    boolean m_isListenerRegistered = false;
    /**
     * When true, updateSensorRegistration drops both the sensor listener and the screen receiver,
     * leaving only the notification and activity actions to switch the light.
     */
    private boolean m_useAsBasicTourch = false;
    /**
     * Built on the first ACTION_START_FOREGROUND. Until then, turnLightOn and turnLightOff skip
     * the icon update.
     */
    private Notification m_notification;
    private NotificationManager mNM;
    /**
     * Ends MonitorRunnable's wait loop. Whoever sets it must then call notifyAll on lock, as
     * onDestroy does, or the parked thread is not woken to see it.
     */
    boolean m_stopping = false;
    /**
     * Monitor shared by MonitorRunnable's wait and onDestroy's notifyAll. It is created in
     * onCreate before the thread starts.
     */
    Object lock;
    private PendingIntent alarmIntent;
    private Thread runner;

    boolean m_vibrateOnScreenOn = true;
    /**
     * Created when the service object is constructed, so it is bound to the thread that builds the
     * service, Android's main thread. Timer tasks post here so their work runs on that thread.
     */
    Handler handler = new Handler();

    static String TAG = "ShakeLightGestureSvc";

    /**
     * Static so HelperFuncs and the timeout tasks can read or set it without a service
     * reference.
     */
    static boolean m_isLightOn = false;
    /**
     * Set true by SensorListener right after a shake turns the light on, and cleared by
     * turnLightOff. FlashTimeoutRunnable acts only while it is true.
     */
    public static boolean m_shakeActivated = false;

    //Actions
    public static String ACTION_MAIN = "com.mivoria.shakelight.action.main";
    public static String ACTION_START_FOREGROUND = "com.mivoria.shakelight.action.startforeground";
    public static String ACTION_STOP_FOREGROUND = "com.mivoria.shakelight.action.stopforeground";
    public static String ACTION_THRESHOLD_CHANGED = "com.mivoria.shakelight.action.thresholdchanged";
    public static String ACTION_TURN_OFF_LIGHT_SERVICE = "com.mivoria.shakelight.action.turnofflight_s";
    public static String ACTION_TURN_OFF_LIGHT_ACTIVITY = "com.mivoria.shakelight.action.turnofflight_a";
    public static String ACTION_TURN_ON_LIGHT_ACTIVITY = "com.mivoria.shakelight.action.turnonlight_a";
    public static String ACTION_TOGGLE_LIGHT_NOTIFICATION = "com.mivoria.shakelight.action.togglelight_n";

    /**
     * The same ID goes to startForeground and to every mNM.notify, so icon updates replace the
     * foreground notification instead of adding a new one.
     */
    public static int FOREGROUND_NOTIFICATION_ID = 101;

    /**
     * Called from FlashlightHelper.turnOn and turnOff. turnLightOn and turnLightOff never assign
     * the flag themselves.
     */
    public static void setLightOn(boolean value){
        Log.d(TAG, "m_isLightOn(before)=" + Boolean.toString(m_isLightOn));
        m_isLightOn = value;
        Log.d(TAG, "m_isLightOn(after)=" + Boolean.toString(m_isLightOn));
    }

    public static boolean isLightOn(){
        return m_isLightOn;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Start-only service: binding returns no interface.
        return null;
    }

    //Smoox the accelerometer values
    final float[] lowPassFilter(float[] values, float[] currentValues){
        // Moves each of the first three stored values 90% of the way toward the new sample and
        // returns the stored array, changed in place. Example: stored 10 and new 20 give 10 + (20
        // − 10) × 0.9 = 19. With no stored values the new array is returned as is and becomes the
        // stored array, which is why SensorListener passes a clone of event.values.
        if (currentValues != null) {
            final float alpha = 0.9f;
            for(int i=0 ; i < 3 ; i++) {
                currentValues[i] += (values[i] - currentValues[i])  * alpha;
            }
            return currentValues;
        }
        else {
            return values;
        }
    }

    //Update accelerometer registration
    final void updateSensorRegistration(){
        // Precedence runs basic torch first, then screen-on-only, then all-the-time, and otherwise
        // monitoring is off. Callers are MonitorRunnable at start, ScreenStateReceiver on screen
        // on, and ACTION_THRESHOLD_CHANGED. The two middle branches use sensorManager without a
        // null check, so they need MonitorRunnable to have set it.
        if(!m_useAsBasicTourch) {
            if (m_activateOnlyWhenScreenIsOn) {
                Log.d(TAG, "Monitoring only when screen is on");
                if(m_activateOnlyWhenScreenIsOnTimeout > 0) {
                    // Each call schedules its own removal, and one scheduled by an earlier
                    // screen-on still runs at its own time.
                    timer.schedule(new SensorRemovalTask(this), m_activateOnlyWhenScreenIsOnTimeout);
                }

                if (!m_isListenerRegistered) {
                    sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    m_isListenerRegistered = true;
                }
            } else {
                if (m_activateAllTheTime) {
                    Log.d(TAG, "Monitoring all the time");
                    if (!m_isListenerRegistered) {
                        if(sensorManager == null) Log.d(TAG,"m_sensorManager == null");
                        if(sensorEventListener == null) Log.d(TAG,"m_sensorEventListener == null");
                        if(accelerometer == null) Log.d(TAG,"m_accelerometerSensor == null");
                        sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                        m_isListenerRegistered = true;
                    }
                } else {
                    Log.d(TAG, "Not monitoring");
                    sensorManager.unregisterListener(sensorEventListener, accelerometer);
                    m_isListenerRegistered = false;
                }
            }
        }else{
            if (sensorManager != null && sensorEventListener != null && accelerometer != null) {
                sensorManager.unregisterListener(sensorEventListener, accelerometer);
                m_isListenerRegistered = false;
            }

            // Setting the field to null lets onDestroy and ACTION_STOP_FOREGROUND skip a second
            // unregisterReceiver, which would throw IllegalArgumentException.
            if (m_screenReceiver != null) {
                unregisterReceiver(m_screenReceiver);
                m_screenReceiver = null;
            }
        }
    }

    /**
     * Reads all preferences first, then parses the numeric strings in order. A bad value throws
     * inside the try, so fields parsed before it take their new values and the rest keep their old
     * ones. Example: prefShakeCount "abc" updates FORCE_THRESHOLD but leaves SHAKE_COUNT,
     * TIMEOUT_TO_TURN_OFF, SHAKE_TIMEOUT and the screen timeout unchanged.
     */
    private void loadPreferences(){
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            // Defaults to true, so without saved settings the service monitors all the time unless
            // screen-on-only is chosen.
            m_activateAllTheTime = sharedPreferences.getBoolean("prefActivateOnGesture", true);
            // The default of 19 replaces the field's 350 on the first load. It is compared with
            // the smoothed magnitude, so it is roughly twice gravity.
            String forceText = sharedPreferences.getString("prefForceThreshold","19");
            String shakeText = sharedPreferences.getString("prefShakeCount","3");
            String flashtimeoutText = sharedPreferences.getString("prefTimeoutAfterShakeActivate", "10000");
            String shaketimeoutText = sharedPreferences.getString("prefIntervalTime", "1500");
            m_activateOnlyWhenScreenIsOn = sharedPreferences.getBoolean("prefActivateWhenIsScreenOn", false);
            String screenTimeoutText = sharedPreferences.getString("prefActivateWhenIsScreenOnTimeout", "30000");
            m_useAsBasicTourch = sharedPreferences.getBoolean("prefUseAsBasicTourch", false);
            m_vibrateOnScreenOn = sharedPreferences.getBoolean("prefVibrateOnScreenOn", true);

            FORCE_THRESHOLD = Integer.parseInt(forceText);
            SHAKE_COUNT = Integer.parseInt(shakeText);
            TIMEOUT_TO_TURN_OFF = Integer.parseInt(flashtimeoutText);
            SHAKE_TIMEOUT = Integer.parseInt(shaketimeoutText);
            m_activateOnlyWhenScreenIsOnTimeout = Integer.parseInt(screenTimeoutText);
        }catch (Exception e){
            Log.d(TAG,"Problem retreiving shake detection parameters, message="+e.getMessage());
        }

        Log.d(TAG, "FORCE_THRESHOLD=" + Integer.toString(FORCE_THRESHOLD));
        Log.d(TAG, "SHAKE_COUNT=" + Integer.toString(SHAKE_COUNT));
        Log.d(TAG, "TIMEOUT_TO_TURN_OFF=" + Integer.toString(TIMEOUT_TO_TURN_OFF));
        Log.d(TAG, "SHAKE_TIMEOUT=" + Integer.toString(SHAKE_TIMEOUT));
        Log.d(TAG, "m_activateOnlyWhenScreenIsOn=" + Boolean.toString(m_activateOnlyWhenScreenIsOn));
        Log.d(TAG, "m_activateOnlyWhenScreenIsOnTimeout=" + Integer.toString(m_activateOnlyWhenScreenIsOnTimeout));
        Log.d(TAG, "m_activateAllTheTime=" + Boolean.toString(m_activateAllTheTime));
        Log.d(TAG, "m_useAsBasicTourch=" + Boolean.toString(m_useAsBasicTourch));


    }

    /**
     * The broadcast and the vibration happen whatever HelperFuncs.flashLightOn returns. The
     * notification icon changes only once the foreground notification exists.
     */
    final void turnLightOn(){
        // A 500 ms vibration confirms each turn-on, whether it came from a shake, the notification
        // or the activity.
        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);

        Intent intent = new Intent();
        intent.setAction(MainActivity.ACTION_FLASHLIGHT_ON);
        sendBroadcast(intent);

        HelperFuncs.flashLightOn(this);
        // MainActivity shows its locked-use prompt on its next start; the light-on broadcast above
        // clears the flag again while MainActivity is resumed.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("prefFlashLightUsedWhileLocked", true);
        // commit writes synchronously, so the flag is stored before the method goes on.
        editor.commit();
        Log.d(TAG, "Flag set");

        //Update notification
        if(m_notification != null) {
            // Swaps only the button image in the custom view, then posts again under the same ID
            // so the notification on screen updates.
            m_notification.contentView.setImageViewResource(R.id.btnNotificationFlashlight, R.drawable.ic_notification_btn_flashlight_on1);
            mNM.notify(FOREGROUND_NOTIFICATION_ID, m_notification);
        }

    }

    /**
     * Mirrors turnLightOn without touching the locked-use flag. It clears m_shakeActivated last,
     * so a FlashTimeoutRunnable still pending finds it false.
     */
    final void turnLightOff(){
        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);

        if(alarmIntent != null) {
            alarmIntent.cancel();
        }
        Intent intent = new Intent();
        intent.setAction(MainActivity.ACTION_FLASHLIGHT_OFF);
        sendBroadcast(intent);

        HelperFuncs.flashLightOff(this);

        //Update notification
        if(m_notification != null){
            m_notification.contentView.setImageViewResource(R.id.btnNotificationFlashlight, R.drawable.ic_notification_btn_flashlight_off1);
            mNM.notify(FOREGROUND_NOTIFICATION_ID, m_notification);
        }

        m_shakeActivated  = false;
    }

    /**
     * Builds the ongoing notification whose custom view holds the flashlight button. Tapping the
     * button sends ACTION_TOGGLE_LIGHT_NOTIFICATION back to onStartCommand, and tapping the
     * notification body opens MainActivity.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    private Notification buildNotification()
    {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(ACTION_MAIN);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and drops any activities
        // already in that task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);

        Intent toggleLightServiceIntent = new Intent(this, ShakeLightGestureSvc.class);
        toggleLightServiceIntent.setAction(ACTION_TOGGLE_LIGHT_NOTIFICATION);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this intent and updates its
        // extras instead of creating another.
        PendingIntent pendingToggleLightServiceIntent = PendingIntent.getService(this, 0, toggleLightServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Notification Layout
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_view);
        notificationView.setOnClickPendingIntent(R.id.btnNotificationFlashlight, pendingToggleLightServiceIntent);

        //retreive API level
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Log.d(TAG, "currentapiVersion="+currentapiVersion);

        Notification notification;

        // Lollipop and later also get public visibility, so the content shows on the lock screen.
        // Jelly Bean and later get high priority, and older versions get neither.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            notification = new Notification.Builder(this)
                    .setContentTitle("Shake Light")
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker("Shake Light is activating...")
                    .setContentText("Shake Light will Activate on a Shake Gesture")
                    .setSmallIcon(R.drawable.ic_running_notification)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        }else if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(this)
                    .setContentTitle("Shake Light")
                    .setTicker("Shake Light is activating...")
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentText("Shake Light will Activate on a Shake Gesture")
                    .setSmallIcon(R.drawable.ic_running_notification)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("Shake Light")
                    .setTicker("Shake Light is activating...")
                    .setContentText("Shake Light will Activate on a Shake Gesture")
                    .setSmallIcon(R.drawable.ic_running_notification)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true).build();
        }

        // Set after build, so the custom view replaces the builder's standard layout. turnLightOn
        // and turnLightOff edit this same RemoteViews.
        notification.contentView = notificationView;

        return notification;
    }

    /**
     * Order matters here. timer and lock must exist before the monitor thread starts, because that
     * thread may schedule on timer and then waits on lock. Preferences load before the thread
     * starts, so its first updateSensorRegistration sees them.
     */
    @Override
    public void onCreate()
    {
        Log.d(TAG,"onCreate()");

        timer = new Timer();
        m_stopping = false;

        //Create the MonitorRunnable Lock
        lock = new Object();

        mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);

        m_wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,TAG);

        // Acquired with no timeout, so it is held until onDestroy releases it.
        m_wakeLock.acquire();

        loadPreferences();

        // One receiver object is registered under two filters, one for each action. It was created
        // during construction, so it is not null here.
        registerReceiver(m_screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(m_screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        //Activate Gesture Monitor
        runner = new Thread(monitorRunnable);
        runner.start();
    }

    /**
     * Field initializers run when the service is constructed, so this exists before onCreate hands
     * it to the thread.
     */
    private Runnable monitorRunnable = new MonitorRunnable(this);

    @Override
    public void onDestroy()
    {
        Log.d(TAG,"ShakeLightGestureSvc destroying...");

        // m_stopping is set before the notifyAll below, so the woken monitor loop sees it and
        // exits.
        m_stopping = true;
        // Forcing screen-on-only makes a later ACTION_STOP_FOREGROUND skip its branch. It also
        // lets a SensorRemovalRunnable already queued on handler pass its flag check and then stop
        // at its null checks on the fields cleared below.
        m_activateOnlyWhenScreenIsOn = true;

        if(m_wakeLock != null) m_wakeLock.release();
        // Cancelling the timer drops timeout and removal tasks that have not started yet.
        // Runnables already posted to handler still run.
        if(timer != null) timer.cancel();
        if(lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        if(sensorManager != null && sensorEventListener != null && accelerometer != null) {
            sensorManager.unregisterListener(sensorEventListener, accelerometer);
            m_isListenerRegistered = false;
        }

        accelerometer = null;
        sensorEventListener = null;
        sensorManager = null;

        if(m_screenReceiver != null){
            unregisterReceiver(m_screenReceiver);
            m_screenReceiver = null;
        }

        Log.d(TAG, "ShakeLightGestureSvc Destoryed");
    }

    /**
     * Every path returns START_STICKY, so Android may restart the service after its process is
     * killed and pass a null intent, which this method only logs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "onStartCommand Receieved");

        if(intent != null){
            if (!HelperFuncs.isNullOrEmpty(intent.getAction())) {
                Log.d(TAG, "intent.getAction()=" + intent.getAction());
                if (intent.getAction().equals(ACTION_START_FOREGROUND)) {
                    Log.d(TAG, "Received Start Foreground Intent ");
                    // Built once and reused, so repeated start intents call startForeground with
                    // the same notification.
                    if(m_notification == null) {
                        m_notification = this.buildNotification();
                    }
                    startForeground(FOREGROUND_NOTIFICATION_ID, m_notification);
                } else if (intent.getAction().equals(ACTION_TOGGLE_LIGHT_NOTIFICATION)) {
                    Log.d(TAG, "Received TOGGLE_LIGHT_FROM_NOTIFICATION");
                    // Toggles on the static flag, not on the notification icon, which turnLightOn
                    // changes whatever the outcome.
                    if (m_isLightOn == false) {
                        turnLightOn();
                    } else {
                        turnLightOff();
                    }
                } else if (intent.getAction().equals(ACTION_THRESHOLD_CHANGED)) {
                    Log.d(TAG, "Received threshold changed intent");
                    // Reloads and then re-registers, so new thresholds and mode switches take
                    // effect without restarting the service.
                    loadPreferences();
                    updateSensorRegistration();
                } else if (intent.getAction().equals(ACTION_TURN_OFF_LIGHT_ACTIVITY)) {
                    Log.d(TAG, "Received TURN_OFF_LIGHT_FROM_ACTIVITY");
                    turnLightOff();
                } else if (intent.getAction().equals(ACTION_TURN_ON_LIGHT_ACTIVITY)) {
                    Log.d(TAG, "Received TURN_ON_LIGHT_FROM_ACTIVITY");
                    turnLightOn();
                } else if (intent.getAction().equals(ACTION_TURN_OFF_LIGHT_SERVICE)) {
                    Log.d(TAG,"Received turn off light");
                    turnLightOff();
                } else if (intent.getAction().equals(ACTION_STOP_FOREGROUND)) {
                    Log.d(TAG, "Received Stop Foreground Intent");
                    // With screen-on-only monitoring set, this action does nothing. Otherwise it
                    // leaves the foreground, drops the listener and the receiver, and stopSelf
                    // ends the service, whose onDestroy wakes the monitor thread.
                    if(m_activateOnlyWhenScreenIsOn == false) {
                        m_stopping = true;
                        stopForeground(true);
                        sensorManager.unregisterListener(sensorEventListener, accelerometer);
                        if (m_screenReceiver != null) {
                            unregisterReceiver(m_screenReceiver);
                            m_screenReceiver = null;
                        }
                        stopSelf();
                    }
                }
            }else{
                Log.d(TAG, "onStartCommand Intent.getAction()=null");
            }
        }else{
            Log.d(TAG, "onStartCommand Intent=null");
        }
        return START_STICKY;
    }

    /**
     * Constructed with the service and passed to every register and unregister call. onDestroy
     * sets it to null.
     */
    SensorEventListener sensorEventListener = new SensorListener(this);

    /**
     * Set to null after each unregisterReceiver call, so the null checks prevent a second
     * unregister.
     */
    BroadcastReceiver m_screenReceiver = new ScreenStateReceiver(this);
}
