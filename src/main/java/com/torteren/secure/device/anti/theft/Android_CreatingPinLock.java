package com.torteren.secure.device.anti.theft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Creates the PIN: at least 4 digits, stored as "pincode" in "PREFS". Settings then opens afresh,
 * so that it reads the new PIN and its PIN switch can be turned on.
 */
public class Android_CreatingPinLock extends AppCompatActivity {

    EditText pinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        pinCode = findViewById(R.id.pin_code);
        findViewById(R.id.pin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinCode.getText().toString();
                // Only the length is checked: "12" is refused and nothing is stored, while "1234"
                // is stored.
                if (pin.length() < 4) {
                    Toast.makeText(getApplicationContext(), "Enter a PIN of at least 4 digits", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSharedPreferences("PREFS", MODE_PRIVATE).edit().putString("pincode", pin).apply();
                // Settings is created anew rather than resumed, so it reads the new "pincode".
                startActivity(new Intent(Android_CreatingPinLock.this, Android_ActivitySettings.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
