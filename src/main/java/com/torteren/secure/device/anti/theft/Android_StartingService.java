package com.torteren.secure.device.anti.theft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.app.Service;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Guards the phone while protection is on. The first accelerometer reading is the phone at rest;
 * the first later one that differs from it by more than 2 m/s² on an axis rings the chosen tone,
 * vibrates and blinks the flash if chosen, takes a picture and opens the lock screen.
 */
public class Android_StartingService extends Service implements SensorEventListener {

    static final int[] TONES = {R.raw.drum, R.raw.buzz, R.raw.sirren, R.raw.bell, R.raw.emergency};
    SensorManager sensorManager;
    /**
     * Null until the first reading. That reading, however the phone lies, is taken as rest.
     */
    float[] rest;
    /**
     * Set once and never cleared, so one run of the service rings at most once.
     */
    boolean alarmed;
    MediaPlayer player;
    Vibrator vibrator;
    CameraManager cameraManager;
    boolean torch;
    Handler handler = new Handler();
    Runnable blink = new Runnable() {
        @Override
        public void run() {
            setTorch(!torch);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (rest == null) {
            // Cloned because the system may reuse the values array for later events.
            rest = event.values.clone();
            return;
        }
        for (int i = 0; i < 3 && !alarmed; i++) {
            // Per axis, in m/s²: with rest x at 0, a reading of 1.9 stays quiet and 2.5 rings.
            // Gravity cancels out in the difference.
            if (Math.abs(event.values[i] - rest[i]) > 2) {
                alarmed = true;
                alarm();
            }
        }
    }

    void alarm() {
        SharedPreferences preferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        // "song" is "one" to "five"; with none chosen, the first tone rings.
        int song = Arrays.asList("one", "two", "three", "four", "five").indexOf(new Android_AllPreferences(this).get("song"));
        // indexOf gives -1 for "" or any other word, and Math.max turns that into 0.
        player = MediaPlayer.create(this, TONES[Math.max(song, 0)]);
        player.setLooping(true);
        player.start();
        if (preferences.getString("vibrate", "0").equals("yes")) {
            // The pattern waits 0 ms, vibrates 500 and pauses 500. Repeat index 0 loops it until
            // cancel() in onDestroy.
            vibrator.vibrate(new long[]{0, 500, 500}, 0);
        }
        if (preferences.getString("flashblink", "0").equals("yes")) {
            blink.run();
        }
        takePicture();
        Android_MainActivity.saved_pattern = 0;
        // A service has no task of its own, so starting a screen from it needs NEW_TASK.
        startActivity(new Intent(this, Android_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Saves a picture from the camera Android_MainActivity.cameraID to the app's pictures folder.
     * Without a camera or its permission no picture is taken, and the alarm goes on.
     */
    void takePicture() {
        try {
            final Camera camera = Camera.open(Android_MainActivity.cameraID);
            // takePicture needs a started preview; the texture gives the preview a target without
            // any visible view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (Exception e) {
                        // A partly written file is removed so the pictures screen shows no broken
                        // image.
                        file.delete();
                    }
                    camera.release();
                }
            });
        } catch (Exception e) {
            // No camera could be opened.
        }
    }

    void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
            // Updated only after success, so after a failed toggle the next blink tries the same
            // change again.
            torch = on;
        } catch (CameraAccessException e) {
            // The camera is busy; the next blink tries again.
        }
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        if (player != null) {
            player.stop();
            player.release();
        }
        vibrator.cancel();
        handler.removeCallbacks(blink);
        if (torch) {
            setTorch(false);
        }
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
