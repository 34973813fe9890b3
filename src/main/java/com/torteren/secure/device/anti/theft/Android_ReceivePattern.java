/*
 * A pattern lock screen. The stored "password" string from "PREFS" is compared with the drawn
 * pattern as converted by PatternLockUtils. A match resets the "time" count to 5, sets
 * Android_MainActivity.saved_pattern to 1 and opens the main screen, after an interstitial if one
 * is loaded. Each miss lowers tries and stores it under "time". When the count reaches "0" the
 * lock view is hidden for a 30-second lockout, after which the count returns to 5. onPause asks
 * the system to bring this task back to the front, and back presses are ignored.
 */
package com.torteren.secure.device.anti.theft;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Android_ReceivePattern extends AppCompatActivity {

    InterstitialAd interstitial;
    public static int flag;
    String password;
    TextView time;
    /**
     * This value starts from the "time" preference, so tries left when the screen closed still
     * count when it opens again. The count in memory and the stored value go down together.
     */
    int tries=5;
    Android_AllPreferences allPreferences;
    Drawable icon;
    ImageView imageView;
    public static String chk;
    PatternLockView mPatternLockView;
    CountDownTimer lockout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pattern);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial));
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();


        allPreferences = new Android_AllPreferences(Android_ReceivePattern.this);
        // An empty value means nothing was stored yet, so the default of 5 stays. A stored value
        // that is not a number would make parseInt throw.
        if (!allPreferences.get("time").equals("")) {
            tries = Integer.parseInt(allPreferences.get("time"));
        }
        time = findViewById(R.id.time);
        time.setVisibility(View.INVISIBLE);
        SharedPreferences preferences = getSharedPreferences("PREFS", MODE_PRIVATE);
        password = preferences.getString("password", "0");
        mPatternLockView = findViewById(R.id.pattern_lock_view);



        // A stored "0" means the tries ran out earlier. The full 30 seconds run again here,
        // because the time already served is not kept.
        if (allPreferences.get("time").equals("0")) {
            time.setVisibility(View.VISIBLE);
            mPatternLockView.clearPattern();
            mPatternLockView.setVisibility(View.INVISIBLE);
            lockout = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    time.setText("Seconds Remaining: " + millisUntilFinished / 1000);

                }

                // Both the stored count and the field go back to 5 together, and the lock view
                // reappears.
                public void onFinish() {
                    allPreferences.set("time", "5");
                    tries = 5;
                    time.setText("Remaing tries " + tries);
                    mPatternLockView.setVisibility(View.VISIBLE);
                    time.setVisibility(View.INVISIBLE);

                }
            }.start();

        }
        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The default "0" stands for no saved pattern. A drawn pattern is compared as the
                // string PatternLockUtils builds from this view.
                if (password.equals(PatternLockUtils.patternToString(mPatternLockView, pattern))) {

                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }else{
                        // No ad is ready, so the count is reset and the main screen opens at once.
                        // With saved_pattern now 1, the main screen will not redirect back here.
                        allPreferences.set("time", "5");
                        Android_MainActivity.saved_pattern = 1;
                        startActivity(new Intent(Android_ReceivePattern.this, Android_MainActivity.class));
                    }

                    // Installed after show(), which returns before the close, so this listener
                    // still runs when the user dismisses the ad.
                    interstitial.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            requestNewInterstitial();
                            allPreferences.set("time", "5");
                            Android_MainActivity.saved_pattern = 1;
                            startActivity(new Intent(Android_ReceivePattern.this, Android_MainActivity.class));

                        }
                    });






                } else {
                    // For example, 5 tries with one miss stores "4" and shows "Remaing tries 4".
                    // The fifth miss stores "0" and starts the lockout.
                    tries = tries - 1;
                    allPreferences.set("time", "" + tries);
                    time.setVisibility(View.VISIBLE);
                    time.setText("Remaing tries " + tries);
                    if (allPreferences.get("time").equals("0")) {
                        mPatternLockView.clearPattern();
                        mPatternLockView.setVisibility(View.INVISIBLE);
                        lockout = new CountDownTimer(30000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                time.setText("seconds remaining: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                allPreferences.set("time", "5");
                                tries = 5;
                                time.setText("Remaing tries " + tries);
                                mPatternLockView.setVisibility(View.VISIBLE);
                                time.setVisibility(View.INVISIBLE);
                            }
                        }.start();
                    } else {
                        // A miss that leaves tries remaining shakes the view and colours the wrong
                        // state red before clearing it for the next attempt.
                        shake();
                        mPatternLockView.setWrongStateColor(Color.RED);
                        mPatternLockView.clearPattern();
                    }
                }
            }

            @Override
            public void onCleared() {
            }

        });
    }



    /**
     * moveTaskToFront needs the REORDER_TASKS permission, and the annotation silences the lint
     * check for it. The call asks the system to put this task in front again whenever the screen
     * pauses.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);

    }

    public void onBackPressed() {
        //Nothing will Occur on the Back Button Click
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lockout still running starts again from the stored "0" when the screen is made anew.
        if (lockout != null) {
            lockout.cancel();
        }
    }

    public void onStop() {
        super.onStop();
    }


    private void shake() {
        // translationX keyframes over 1000 ms swing with shrinking amplitude and end at 0, so the
        // view returns to its place.
        ObjectAnimator.ofFloat(mPatternLockView, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(1000).start();

    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

}
