/*
 * The main screen. On creation it asks for any missing runtime permissions and loads an
 * interstitial ad and a banner ad. It may also redirect to a pattern or PIN entry screen when a
 * lock is stored in the "PREFS" preferences and the static saved_pattern flag is still 0. The
 * settings and pictures buttons show the interstitial if one is loaded, and otherwise open their
 * screen directly; the ad's close listener opens the same screen afterwards. The toggle button
 * stores the "ser" state in both SharedPreferences and Android_AllPreferences. Switching it on
 * schedules an exact alarm to Android_BroadCastReceiving after a delay picked from the "timezone"
 * preference, while a countdown runs on screen.
 */
package com.torteren.secure.device.anti.theft;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.List;

public class Android_MainActivity extends AppCompatActivity implements SensorEventListener {

    public static boolean isBlack = true;
    InterstitialAd interstitial;
    AdView adView,adView1;
    ImageView help,who,sett,dont,share,rate;
    LinearLayout start;
    TextView  countdown;
    TextView time;
    String serviceState,serviceSetting;
    SharedPreferences preferences;
    Android_AllowPermissions runtimePermissionHelper;
    boolean running = false;
    SensorManager sensorManager;
    public static int cameraID;
    /**
     * Android_ReceivePattern sets this to 1 after a matching pattern. Because it is static, it
     * keeps that value for the life of the process, so later onCreate calls skip the lock-screen
     * redirect.
     */
    public static int saved_pattern;
    Android_AllPreferences allPreferences;
    String target = "";
    Sensor countsensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        runtimePermissionHelper = Android_AllowPermissions.getInstance(this);
        // The helper is a shared instance. Only when it reports missing permissions is it given
        // this activity and asked to request them.
        if(!runtimePermissionHelper.isAllPermissionAvailable()) {
            runtimePermissionHelper.setActivity(this);
            runtimePermissionHelper.requestPermissionsIfDenied();
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial));
        // This first listener only reloads an ad after a close. The settings and pictures handlers
        // replace it with listeners that also navigate, so the active listener depends on the last
        // of those buttons pressed.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        allPreferences = new Android_AllPreferences(Android_MainActivity.this);
        preferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Each of these defaults to "0", which stands for "not set". A lock type without its
        // stored password or pin therefore causes no redirect.
        String type=preferences.getString("type","0");
        String password=preferences.getString("password","0");
        String pincode=preferences.getString("pincode","0");
        // For example, type "pattern" with a stored password and saved_pattern 0 starts the
        // pattern screen with CLEAR_TOP and NEW_TASK. onCreate does not return here, so this
        // activity still builds its views behind that screen.
        if (type.equals("pattern") && !password.equals("0") && saved_pattern == 0) {
            Intent patternsel = new Intent(Android_MainActivity.this, Android_ReceivePattern.class);
            patternsel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            patternsel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(patternsel);

        } else if (type.equals("pin") && !pincode.equals("0") && saved_pattern == 0) {
            Intent pincodesel = new Intent(Android_MainActivity.this, Android_ReceivingPinLock.class);
            pincodesel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pincodesel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(pincodesel);
        }
        loadBanner();


        allPreferences = new Android_AllPreferences(Android_MainActivity.this);
        preferences = getSharedPreferences("PREFS", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Read once here. A value of "0" (never set) matches neither branch below, so the button
        // keeps the image from the layout.
        serviceState = preferences.getString("ser", "0");
        dont = findViewById(R.id.donttouch);
        who = findViewById(R.id.who);
        sett = findViewById(R.id.setting);
        share=findViewById(R.id.share);
        rate=findViewById(R.id.rate);

        countdown=findViewById(R.id.startservice);
        start=findViewById(R.id.services);

        help=findViewById(R.id.help);

        if(serviceState.equals("off")){
            dont.setImageResource(android.R.color.transparent);
            dont.setBackgroundResource(R.drawable.offbutn);
        }
        else if(serviceState.equals("on")){
            dont.setImageResource(android.R.color.transparent);
            dont.setBackgroundResource(R.drawable.onbtn);
        }

        sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no ad ready, the settings screen opens at once. Otherwise the listener set
                // below opens it when the ad is closed.
                if(interstitial.isLoaded()){
                    interstitial.show();
                }else{
                    Intent settings = new Intent(getApplicationContext(), Android_ActivitySettings.class);
                    startActivity(settings);
                }
                // show() returns before the user closes the ad, so a listener installed after it
                // still receives this close. It requests a fresh ad, then opens settings.
                interstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        Intent settings = new Intent(getApplicationContext(), Android_ActivitySettings.class);
                        startActivity(settings);
                    }
                });

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent help = new Intent(getApplicationContext(), Android_ActivityHelp.class);
                startActivity(help);
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(v);
            }
        });
        // Toggles the service; switching on schedules its start after the chosen delay
        dont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                start.setVisibility(View.VISIBLE);
                // Re-read on every click because each click flips the stored state.
                serviceSetting = preferences.getString("ser", "0");

                // A value of "0" (never set) is treated as off, so the first click switches the
                // service on.
                if (serviceSetting.equals("0") || serviceSetting.equals("off")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ser", "on");
                    editor.apply();
                    // Written to both stores so that readers of either one see the same state.
                    allPreferences.set("ser", "on");
                    dont.setImageResource(android.R.color.transparent);
                    dont.setBackgroundResource(R.drawable.onbtn);
                    // The mapping is "one" to 3 s, "three" to 10 s, "ten" to 20 s and "fifteen" to
                    // 30 s. Any other value still stores "on", but it schedules no alarm and
                    // leaves the countdown panel visible, because no timer hides it.
                    String timings=allPreferences.get("timezone");
                    if(timings.equals("one")){
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // For example, if now is 12:00:00.000, the alarm is set for
                            // 12:00:03.000 wall-clock time.
                            calendar.add(Calendar.SECOND, 3);
                            setUpAlarm(calendar.getTimeInMillis());
                            Toast.makeText(Android_MainActivity.this, "Service will Start after 3 seconds", Toast.LENGTH_SHORT).show();

                            // Each tick shows whole seconds by integer division, so 2999 ms left
                            // displays as 2. onFinish hides the panel that was made visible at the
                            // start of the click.
                            new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    countdown.setText("" + millisUntilFinished / 1000);

                                }

                                public void onFinish() {
                                    start.setVisibility(View.GONE);

                                }
                            }.start();



                    }
                    else if(timings.equals("three")){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.SECOND, 10);
                        setUpAlarm(calendar.getTimeInMillis());
                        Toast.makeText(Android_MainActivity.this, "Service will Start after 10 seconds", Toast.LENGTH_SHORT).show();

                        new CountDownTimer(10000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                countdown.setText("" + millisUntilFinished / 1000);

                            }

                            public void onFinish() {
                                start.setVisibility(View.GONE);

                            }
                        }.start();

                    }
                    else if(timings.equals("ten")){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.SECOND, 20);
                        setUpAlarm(calendar.getTimeInMillis());
                        Toast.makeText(Android_MainActivity.this, "Service will Start after 20 seconds", Toast.LENGTH_SHORT).show();

                        new CountDownTimer(20000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                countdown.setText("" + millisUntilFinished / 1000);

                            }

                            public void onFinish() {
                                start.setVisibility(View.GONE);

                            }
                        }.start();

                    }
                    else if(timings.equals("fifteen")){
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.SECOND, 30);
                        setUpAlarm(calendar.getTimeInMillis());
                        Toast.makeText(Android_MainActivity.this, "Service will Start after 30 seconds", Toast.LENGTH_SHORT).show();

                        new CountDownTimer(30000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                countdown.setText("" + millisUntilFinished / 1000);

                            }

                            public void onFinish() {
                                start.setVisibility(View.GONE);

                            }
                        }.start();

                    }
                } else {
                    // Switching off stores "off" in both stores, hides the countdown panel and
                    // stops Android_StartingService.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ser", "off");
                    editor.apply();
                    allPreferences.set("ser", "off");
                    start.setVisibility(View.GONE);
                    dont.setImageResource(android.R.color.transparent);
                    dont.setBackgroundResource(R.drawable.offbutn);
                    stopService(new Intent(getApplicationContext(),Android_StartingService.class));
                }
            }

        });


        who.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This follows the same ad-then-navigate pattern as the settings button, but the
                // target is the pictures screen.
                if(interstitial.isLoaded()){
                    interstitial.show();
                }else{
                    Intent openview=new Intent(getApplicationContext(), Android_DisplayPictures.class);
                    startActivity(openview);
                }
                interstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        Intent openview=new Intent(getApplicationContext(), Android_DisplayPictures.class);
                        startActivity(openview);
                    }
                });

            }
        });


    }

    /**
     * An interstitial can be shown only once per load, so each close is followed by a new request.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * The accelerometer is registered at game rate on each resume. If the device has none, only a
     * toast is shown and countsensor stays null.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        super.onResume();

        running = true;
        countsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (countsensor != null) {
            sensorManager.registerListener(this, countsensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            Toast.makeText(getApplicationContext(), "NO sensor found", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onPause() {
        // Any exception from super.onPause is swallowed, so running is still cleared.
        try {
            super.onPause();

        }
        catch (Exception e){

        }
        running = false;

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in both onStop and onDestroy. The next onResume registers it again.
        sensorManager.unregisterListener(this, countsensor);

    }
    protected void onDestroy() {
        sensorManager.unregisterListener(this, countsensor);
        super.onDestroy();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onSensorChanged(SensorEvent event) {

    }


    /**
     * Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for this
     * receiver, so only the latest start time fires. RTC_WAKEUP uses wall-clock time and wakes the
     * device when that time arrives.
     */
    public void setUpAlarm(long timeInMilliseconds) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, Android_BroadCastReceiving.class);
        PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMilliseconds, pendingintent);
    }

    /**
     * The banner is shown only once an ad loads and is removed from the layout on failure. Both
     * callbacks arrive on the main thread after loadAd returns, so setting the listener afterwards
     * still catches them.
     */
    public void loadBanner() {
        adView = findViewById(R.id.banner1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onBackPressed() {

        // Back never leaves directly. The exit dialog decides whether to rate, send mail or close.
        showExitDialog();
    }

    public void share(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
        // The text holds the app name and its store page on a second line, sent as plain text
        // through a chooser.
        String share_content = "Dont Touch My Phone- Anti-theft & Mobile Protector"+"\n"+" \"https://play.google.com/store/apps/details?id=com.torteren.secure.device.anti.theft";
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_content);

        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Sharing Option"));
    }

    public void rate(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.torteren.secure.device.anti.theft"));
        startActivity(i);
    }

    /**
     * A custom-layout dialog with three image buttons. Rate and mail act independently, and only
     * rate dismisses the dialog.
     */
    public void showExitDialog(){

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Android_MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_dialog, null);
        dialogBuilder.setView(dialogView);
        final ImageView rate = dialogView.findViewById(R.id.dialog_positive_btn);
        final ImageView mail = dialogView.findViewById(R.id.dialog_negative_btn);
        final ImageView exit = dialogView.findViewById(R.id.exit);
        final AlertDialog alert = dialogBuilder.create();
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(v);
                alert.dismiss();
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
                final PackageManager pm = getPackageManager();
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("*/*");
                // This lists every activity that accepts ACTION_SEND with any type. The loop does
                // not stop at a match, so the last package whose name contains "android.gm" sets
                // the component. With no match, emailIntent1 is a bare ACTION_SEND with no type or
                // target.
                final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                for (int ii = 0; ii < matches.size(); ii++)
                    if (matches.get(ii).activityInfo.packageName.contains("android.gm")) { //This is Gmail check
                        final ActivityInfo info = matches.get(ii).activityInfo;
                        emailIntent1.setComponent(new ComponentName(info.packageName, info.name));
                        emailIntent1.setAction(Intent.ACTION_SEND);
                        emailIntent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mailer.example"});
                        emailIntent1.setType("message/rfc822");
                        emailIntent1.putExtra(Intent.EXTRA_SUBJECT,"Feedback for Dont Touch My Phone- Anti-theft & Mobile Protector");
                    }
                // If no activity can handle the intent, the exception is caught and a toast is
                // shown instead.
                try {
                    startActivity(emailIntent1);
                } catch (Exception e) {
                    Toast.makeText(Android_MainActivity.this, "Your device doesnot support mail", Toast.LENGTH_SHORT).show();
                }

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The task moves to the background first. finishAffinity then finishes this
                // activity and those below it in the task that share its affinity.
                moveTaskToBack(true);
                finishAffinity();
            }
        });
        alert.show();



    }



}
