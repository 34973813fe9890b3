package com.torteren.secure.device.anti.theft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lock screen that checks a typed PIN against the stored "pincode". The right one opens the main
 * screen as the pattern lock does; a wrong one is told and cleared.
 */
public class Android_ReceivingPinLock extends AppCompatActivity {

    EditText pinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pinCode = findViewById(R.id.pin_code);
        // Read once when the screen is created; a PIN changed while this screen is open is not
        // seen until it is created again.
        final String pincode = getSharedPreferences("PREFS", MODE_PRIVATE).getString("pincode", "0");
        findViewById(R.id.pin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pincode.equals(pinCode.getText().toString())) {
                    // Marks the app unlocked for this process, so the main screen does not send
                    // back to a lock screen.
                    Android_MainActivity.saved_pattern = 1;
                    startActivity(new Intent(Android_ReceivingPinLock.this, Android_MainActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong PIN", Toast.LENGTH_SHORT).show();
                    pinCode.setText("");
                }
            }
        });
    }

    /**
     * Left empty so the back button cannot close the lock screen.
     */
    public void onBackPressed() {
    }
}
