/*
 * Stores a pattern drawn on the lock grid and then returns to settings. Only a finished drawing
 * does anything, because the start, progress and clear callbacks are empty. Each completed drawing
 * overwrites the pattern stored before it.
 */
package com.torteren.secure.device.anti.theft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import java.util.List;

/**
 * Creates the pattern: the drawn one is stored as "password" in "PREFS", in the string form that
 * Android_ReceivePattern compares with. Settings then opens afresh, as after creating a PIN.
 */
public class Android_CreatingPatterns extends AppCompatActivity {

    PatternLockView mPatternLockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pattern);
        mPatternLockView = findViewById(R.id.pattern_lock_view);
        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The dots become a string of their grid indices; in the tests, draw:0124 is
                // stored as "0124". Any finished drawing is kept, whatever its length.
                getSharedPreferences("PREFS", MODE_PRIVATE).edit().putString("password", PatternLockUtils.patternToString(mPatternLockView, pattern)).apply();
                // CLEAR_TOP closes this screen and any others above settings when settings is
                // already in the task.
                startActivity(new Intent(Android_CreatingPatterns.this, Android_ActivitySettings.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            public void onCleared() {
            }
        });
    }
}
