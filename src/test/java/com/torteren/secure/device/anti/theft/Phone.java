package com.torteren.secure.device.anti.theft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone that Robolectric plays, for the start and the tests: it adds an accelerometer, a
 * camera with a torch, media info for the tones, a browser, the share chooser and the permission
 * dialog (but no mail app), and runs the screens, the alarm and the service that the app starts, as Android would.
 * Steps are taken as words: an id name taps that view (in the dialog when one shows), "name=text"
 * types into it, and back, open (from the launcher again), alarm, wait:seconds and draw:dots (a
 * pattern such as 0124) do what they say; move gives the accelerometer readings at rest and then
 * moved along x (0,6 m/s², or the ones given as in move:0,1.5).
 */
class Phone {

    final Application app = RuntimeEnvironment.getApplication();
    final SensorManager sensors = app.getSystemService(SensorManager.class);
    final CameraManager cameras = app.getSystemService(CameraManager.class);
    final List<Intent> elsewhere = new ArrayList<>();
    ActivityController<? extends Activity> screen;
    ServiceController<Android_StartingService> service;

    Phone() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Every tone reports one second of length, so MediaPlayer.create can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        installs(new ComponentName("android", "Chooser"), new IntentFilter(Intent.ACTION_CHOOSER));
        installs(new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "Permissions"), new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS));
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        installs(new ComponentName("browser", "Browser"), web);
        // From here on, starting an intent that no installed activity handles throws, as on a real
        // phone. That is why the activities above are added, and with no mail app the mail toast
        // shows.
        shadowOf(app).checkActivities(true);
        // Robolectric keeps the app's static fields from one test to the next; a phone starts locked.
        Android_MainActivity.saved_pattern = 0;
    }

    private void installs(ComponentName activity, IntentFilter filter) {
        // Implicit intents from startActivity carry CATEGORY_DEFAULT, so a filter without it would
        // match nothing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Opens the app from the launcher. */
    Phone open() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    Phone run(String steps) {
        // Each step is followed by settle, so every step sees the screen the step before it
        // opened.
        for (String step : steps.trim().split("\\s+")) {
            // Splits at the first ':' or '=' only, so "move:0,1.5" keeps its commas and typed text
            // may contain '='.
            String[] parts = step.split("[:=]", 2);
            if (step.equals("back")) {
                screen.get().onBackPressed();
            } else if (step.equals("open")) {
                open();
            } else if (step.equals("alarm")) {
                ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            } else if (parts[0].equals("move")) {
                // One event per value, with x as given and gravity on z. The first reading after
                // the service starts becomes its rest.
                for (String x : (parts.length > 1 ? parts[1] : "0,6").split(",")) {
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                            .setValues(new float[]{Float.parseFloat(x), 0, 9.8f}).build());
                }
            } else if (parts[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
            } else if (parts[0].equals("draw")) {
                draw(parts[1]);
            } else if (step.contains("=")) {
                ((TextView) view(parts[0])).setText(parts[1]);
            } else {
                view(step).performClick();
            }
            settle();
        }
        return this;
    }

    /** The last intent with this action that went to another app. */
    Intent elsewhere(String action) {
        Intent found = null;
        for (Intent intent : elsewhere) {
            // Keeps overwriting, so the last match wins. Null when nothing matches.
            found = action.equals(intent.getAction()) ? intent : found;
        }
        return found;
    }

    View view(String name) {
        View view = root().findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on " + screen.get().getLocalClassName());
        }
        return view;
    }

    /** The window in front: the dialog that shows, else the screen. */
    View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.get().getWindow().getDecorView();
    }

    private void draw(String dots) {
        View view = view("pattern_lock_view");
        long time = SystemClock.uptimeMillis();
        // One event more than there are dots. For "0124": down on 0, moves on 1, 2 and 4, then up
        // on 4.
        for (int i = 0; i <= dots.length(); i++) {
            int dot = dots.charAt(Math.min(i, dots.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    (dot % 3 + 0.5f) * view.getWidth() / 3, (dot / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
    }

    /** Runs what is due on the main thread, and what the app started: screens, the service. */
    @SuppressWarnings("unchecked")
    Phone settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each started intent is taken once. This app's screens are built in turn; those for other
        // apps are only recorded.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                elsewhere.add(intent);
                continue;
            }
            if (screen != null) {
                screen.pause().stop();
            }
            try {
                screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(component.getClassName()), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs what the new screen posted while starting, before the next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(app).getNextStartedService();
        // One service at a time: a start while one runs is taken and ignored, and the running
        // instance is kept.
        if (started != null && service == null) {
            service = Robolectric.buildService(Android_StartingService.class, started).create().startCommand(0, 1);
        }
        // A stop destroys the running service. A stop with none running is simply taken.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        return this;
    }
}
