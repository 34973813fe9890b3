/*
 * Settings screen for the alarm: the user picks an alarm tone and a start delay from two
 * collapsible radio lists, turns a PIN or pattern lock on or off, and toggles flash blinking and
 * vibration, while banner and interstitial ads are shown. onCreate reads the saved values from the
 * "PREFS" SharedPreferences file to set the switches, then wires every listener. Choices are
 * written to two stores: the shared `editor` on "PREFS" (type, pinon, patternon, flashblink,
 * vibrate) and Android_AllPreferences through `set` (song, timezone, vibrate). Five MediaPlayer
 * previews are created in onCreate, rebuilt by the tone listener, and released in onDestroy.
 */
package com.torteren.secure.device.anti.theft;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Android_ActivitySettings extends AppCompatActivity {

    /**
     * `radioGroup` holds the delay choices and `radioGroup1` the tone choices; each stays hidden
     * until its menu button opens it.
     */
    private RadioGroup radioGroup;
    private RadioGroup radioGroup1;
    boolean  checked;
    private RadioButton  t1, t2, t3;
    /**
     * Two separate Android_AllPreferences objects on the same context: the tone listener writes
     * through `mydb`, while the delay listener and the vibrate checkbox write through
     * `allPreferences`.
     */
    Android_AllPreferences mydb,allPreferences;
    Button menu1, menu2, save;

    private RadioButton firstOption, secondOption,thirdOption, fiveoption;
    InterstitialAd interstitial;
    TextView pin, pattern, flash, alarm;
    Switch paternchk, pincheck, flashswitch;
    /**
     * Cached from "PREFS" in onCreate. `pincode` and `password` are never read again, so the lock
     * switches decide whether a PIN or pattern exists from their values when the screen was
     * created.
     */
    String pincode, vibrate, type, password, flashblink;
    /**
     * One preview player per tone, in the order drum, buzz, siren, bell, emergency; `mp` belongs
     * to "Sound one" and `mp5` to "Sound five".
     */
    MediaPlayer mp, mp2, mp3, mp4, mp5;
    SharedPreferences preferences;
    /**
     * One editor is shared by every handler, and each put is followed by its own apply.
     */
    SharedPreferences.Editor editor;
    CheckBox check;
    Vibrator vibrator;
    AdView adView, adView1;
    public boolean hasBeenClicked = false;
    public boolean hasBeenClicked2 = false;
    Context context;

    /**
     * Key in the default SharedPreferences, not in "PREFS", under which the checked delay radio id
     * is kept.
     */
    private static final String SELECTED_INDEX = "SelectedIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        allPreferences = new Android_AllPreferences(this);

        pincheck = findViewById(R.id.pinSwitch);
        paternchk = findViewById(R.id.patternSwitch);
        flashswitch = findViewById(R.id.flashswitch);

        flash = findViewById(R.id.flash);
        pin = findViewById(R.id.pin);
        pattern = findViewById(R.id.pattern);
        alarm = findViewById(R.id.alarm);

        check = findViewById(R.id.vibrate);

        // Both banners start loading before the rest of the views are set up; each hides itself if
        // loading fails.
        loadLargeBanner();
        loadBanner();

        radioGroup1 = findViewById(R.id.radioGroup1);
        firstOption = findViewById(R.id.radio0);
        secondOption = findViewById(R.id.radio1);
        thirdOption = findViewById(R.id.radio2);
        fiveoption = findViewById(R.id.radio3);

        mydb = new Android_AllPreferences(this);

        radioGroup = findViewById(R.id.radioGroup2);
        t1 = findViewById(R.id.threesec);
        t2 = findViewById(R.id.tensec);
        t3 = findViewById(R.id.fifteensec);

        menu1 = findViewById(R.id.menu);
        menu2 = findViewById(R.id.menu1);
        // Each player is built from the application context. The tone listener releases and
        // recreates the players that were not chosen, so these fields are reassigned while the
        // screen is open.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.drum);
        mp2 = MediaPlayer.create(getApplicationContext(), R.raw.buzz);
        mp3 = MediaPlayer.create(getApplicationContext(), R.raw.sirren);
        mp4 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
        mp5 = MediaPlayer.create(getApplicationContext(), R.raw.emergency);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial));

        // Reloads an ad each time one is closed, so a later click can find one ready. The pin and
        // pattern handlers replace this listener with their own.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();


        // Every key below is read from and written to this one "PREFS" file.
        preferences = getSharedPreferences("PREFS", MODE_PRIVATE);

        // "0" is the default, meaning nothing is stored. The handlers below write "pin", "pattern"
        // or "no" for type.
        type = preferences.getString("type", "0");
        password = preferences.getString("password", "0");
        pincode = preferences.getString("pincode", "0");
        editor = preferences.edit();
        // The pattern switch is turned on only when type is "pattern" and a pattern is saved, and
        // the PIN switch only when type is "pin" and a PIN is saved. If type is "no" or the
        // matching secret is still "0", neither branch runs and both switches keep their layout
        // state.
        if ((type.equals("pattern")) && (!password.equals("0"))) {
            paternchk.setChecked(true);
            pincheck.setChecked(false);
        } else if ((type.equals("pin")) && (!pincode.equals("0"))) {
            paternchk.setChecked(false);
            pincheck.setChecked(true);
        }
        // Only the exact value "yes" checks the flash switch; "no" and the default "0" both leave
        // it off.
        flashblink = preferences.getString("flashblink", "0");
        if (flashblink.equals("yes")) {
            flashswitch.setChecked(true);
        } else {
            flashswitch.setChecked(false);

        }

        // "yes" checks the box and "no" clears it; when nothing is stored ("0") the checkbox keeps
        // its layout state.
        vibrate= preferences.getString("vibrate", "0");
        if (vibrate.equals("yes")) {

            check.setChecked(true);
        } else if (vibrate.equals("no"))
        {
            check.setChecked(false);
        }


        menu1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // This flag tells whether the tone list is open. The menu2 handler keeps its own
                // for the delay list.
                if (!hasBeenClicked) {
                    menu1.setBackground(getResources().getDrawable(R.drawable.up));

                    radioGroup1.setVisibility(View.VISIBLE);

                    // The listener is installed again each time the list opens.
                    // setOnCheckedChangeListener replaces the earlier one, so only one is ever
                    // active.
                    radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // Branches match on the button's visible text, so the labels must read
                            // exactly "Sound one" to "Sound five"; any other text matches no
                            // branch, plays nothing and stores nothing.
                            RadioButton radioButton = findViewById(checkedId);


                            // Each branch follows one pattern: start the chosen player as a
                            // preview, then stop and release the other four and create them again,
                            // because a released MediaPlayer cannot be used again. The chosen
                            // player is left playing and is not released.
                            if (radioButton.getText().equals("Sound one")) {
                                mp.start();
                                mp2.stop();
                                mp3.stop();
                                mp4.stop();
                                mp5.stop();
                                mp2.release();
                                mp3.release();
                                mp4.release();
                                mp5.release();
                                mp2 = MediaPlayer.create(getApplicationContext(), R.raw.buzz);
                                mp3 = MediaPlayer.create(getApplicationContext(), R.raw.sirren);
                                mp4 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                                mp5 = MediaPlayer.create(getApplicationContext(), R.raw.emergency);
                                // In every branch, the last "song" value written is the word for
                                // the chosen tone, "one" to "five".
                                mydb.set("song", "one");

                                Toast.makeText(getApplicationContext(), " Alarm Tone Drum Set", Toast.LENGTH_SHORT).show();
                            } else if (radioButton.getText().equals("Sound two")) {
                                // Picking "Sound two" after "Sound one" stops the drum preview in
                                // `mp`, releases it and replaces it with a new drum player, while
                                // `mp2` plays the buzz.
                                mp2.start();
                                mp.stop();
                                mp3.stop();
                                mp4.stop();
                                mp5.stop();
                                mp.release();
                                mp3.release();
                                mp4.release();
                                mp5.release();
                                mp = MediaPlayer.create(getApplicationContext(), R.raw.drum);
                                mp3 = MediaPlayer.create(getApplicationContext(), R.raw.sirren);
                                mp4 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                                mp5 = MediaPlayer.create(getApplicationContext(), R.raw.emergency);
                                mydb.set("song", "one");
                                mydb.set("song", "two");

                                Toast.makeText(getApplicationContext(), "Alarm Tone Buzz is Set ", Toast.LENGTH_SHORT).show();

                            } else if (radioButton.getText().equals("Sound three")) {

                                mp3.start();
                                mp2.stop();
                                mp.stop();
                                mp4.stop();
                                mp5.stop();
                                mp2.release();
                                mp.release();
                                mp4.release();
                                mp5.release();
                                mp = MediaPlayer.create(getApplicationContext(), R.raw.drum);
                                mp2 = MediaPlayer.create(getApplicationContext(), R.raw.buzz);
                                mp4 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                                mp5 = MediaPlayer.create(getApplicationContext(), R.raw.emergency);
                                mydb.set("song", "one");
                                mydb.set("song", "three");

                                Toast.makeText(getApplicationContext(), "Alarm Tone Siren is Set", Toast.LENGTH_SHORT).show();
                            } else if (radioButton.getText().equals("Sound four")) {
                                mp4.start();
                                mp2.stop();
                                mp3.stop();
                                mp.stop();
                                mp5.stop();
                                mp2.release();
                                mp3.release();
                                mp5.release();
                                mp.release();
                                mp = MediaPlayer.create(getApplicationContext(), R.raw.drum);
                                mp2 = MediaPlayer.create(getApplicationContext(), R.raw.buzz);
                                mp3 = MediaPlayer.create(getApplicationContext(), R.raw.sirren);
                                mp5 = MediaPlayer.create(getApplicationContext(), R.raw.emergency);
                                mydb.set("song", "one");
                                mydb.set("song", "four");
                                Toast.makeText(getApplicationContext(), "Alarm Tone Bell is Set ", Toast.LENGTH_SHORT).show();
                            } else if (radioButton.getText().equals("Sound five")) {
                                mp5.start();
                                mp2.stop();
                                mp3.stop();
                                mp.stop();
                                mp4.stop();
                                mp2.release();
                                mp3.release();
                                mp.release();
                                mp4.release();
                                mp = MediaPlayer.create(getApplicationContext(), R.raw.drum);
                                mp2 = MediaPlayer.create(getApplicationContext(), R.raw.buzz);
                                mp3 = MediaPlayer.create(getApplicationContext(), R.raw.sirren);
                                mp4 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                                mydb.set("song", "five");

                                Toast.makeText(getApplicationContext(), "Alarm Tone Emergy is Set ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } else {
                    // Closing hides the list and restores the down arrow; the tone already saved
                    // stays unchanged.
                    radioGroup1.setVisibility(View.GONE);

                    menu1.setBackground(getResources().getDrawable(R.drawable.down));


                    // Collapsing the list stops all five previews. The players are not released,
                    // but prepared again, so they remain in use for the next selection.
                    mp.stop();
                    mp2.stop();
                    mp3.stop();
                    mp4.stop();
                    mp5.stop();
                    // A stopped MediaPlayer must be prepared before start can be called again. If
                    // one prepare throws IOException, the later ones in this block are skipped and
                    // the error is only logged.
                    try {
                        mp.prepare();
                        mp2.prepare();
                        mp3.prepare();
                        mp4.prepare();
                        mp5.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The flag flips after either branch, so the next click does the opposite.
                hasBeenClicked = !hasBeenClicked;
            }
        });

        // Opens or closes the delay list, using its own flag in the same way as the tone menu.
        menu2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (!hasBeenClicked2) {
                    menu2.setBackground(getResources().getDrawable(R.drawable.up));

                    radioGroup.setVisibility(View.VISIBLE);

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // The id is saved before the switch, so any checked id is recorded,
                            // even one that no case below handles.
                            saveSelectedIndex(checkedId);

                            // Maps the checked radio id to a word stored under "timezone"; for
                            // example, R.id.tensec stores "ten". An id with no case stores nothing
                            // and shows no toast.
                            switch (checkedId) {
                                case R.id.onesec:
                                    allPreferences.set("timezone", "one");
                                    Toast.makeText(getApplicationContext(), "Service will start after 3 sec", Toast.LENGTH_SHORT).show();

                                    break;
                                case R.id.tensec:
                                    allPreferences.set("timezone", "ten");
                                    Toast.makeText(getApplicationContext(), "Service will start after 20 sec", Toast.LENGTH_SHORT).show();
                                    break;

                                case R.id.threesec:
                                    allPreferences.set("timezone", "three");
                                    Toast.makeText(getApplicationContext(), "Service will start after 10 sec", Toast.LENGTH_SHORT).show();
                                    break;

                                case R.id.fifteensec:
                                    allPreferences.set("timezone", "fifteen");
                                    Toast.makeText(getApplicationContext(), "Service will start after 30 sec", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });


                } else {
                    radioGroup.setVisibility(View.GONE);

                    menu2.setBackground(getResources().getDrawable(R.drawable.down));
                }
                hasBeenClicked2 = !hasBeenClicked2;
            }
        });


        // If an interstitial is loaded it is shown and opening the PIN screen waits until it
        // closes; otherwise the PIN screen opens right away.
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), Android_CreatingPinLock.class));
                }
                // The listener is set after the show call and replaces the one set in onCreate, so
                // from now on closing the ad loads a new one and opens the PIN screen, until the
                // pattern handler replaces it again.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        startActivity(new Intent(getApplicationContext(), Android_CreatingPinLock.class));
                    }


                });

            }
        });
        pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), Android_CreatingPatterns.class));
                }
                // Same as the pin handler, but closing the ad opens the pattern screen instead.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        startActivity(new Intent(getApplicationContext(), Android_CreatingPatterns.class));
                    }
                });
            }
        });

        // Tapping the label flips the stored flag, reading it from "PREFS" rather than from the
        // switch. The default "0" counts as off, so the first tap stores "yes".
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flashblink = preferences.getString("flashblink", "0");

                if (flashblink.equals("yes")) {
                    flashswitch.setChecked(false);
                    editor.putString("flashblink", "no");
                    editor.apply();
                } else {
                    editor.putString("flashblink", "yes");
                    editor.apply();
                    flashswitch.setChecked(true);
                }
            }
        });
        // When the click listener runs, isChecked already shows the switch's new state.
        pincheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pincheck.isChecked()) {
                    editor.putString("pinon", "yes");
                    editor.apply();
                    // Uses the PIN cached in onCreate. If it is "0", both switches are cleared,
                    // the user is asked to create a PIN, and "type" stays unchanged.
                    if (!pincode.equals("0")) {
                        editor.putString("type", "pin");
                        editor.apply();
                        paternchk.setChecked(false);
                        pincheck.setChecked(true);
                    } else {
                        paternchk.setChecked(false);
                        pincheck.setChecked(false);

                        Toast.makeText(getApplicationContext(), "Enter Pin Lock", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Storing "no" makes neither startup branch in onCreate match, so the switches
                    // open in their layout state next time.
                    editor.putString("type", "no");
                    editor.apply();
                    pincheck.setChecked(false);
                }
            }
        });
        paternchk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (paternchk.isChecked()) {
                    // A pattern must already be saved; only then are "patternon" and "type"
                    // written and the PIN switch cleared, so at most one lock type is shown as
                    // active.
                    if (!password.equals("0")) {
                        editor.putString("patternon", "yes");
                        editor.apply();
                        editor.putString("type", "pattern");
                        editor.apply();
                        paternchk.setChecked(true);
                        pincheck.setChecked(false);

                    } else {
                        paternchk.setChecked(false);
                        pincheck.setChecked(false);
                        Toast.makeText(getApplicationContext(), "Enter Pattern Lock", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Turning the pattern switch off turns the lock off, as the PIN switch does.
                    editor.putString("type", "no");
                    editor.apply();
                    paternchk.setChecked(false);
                }
            }
        });
        // Stores "yes" or "no" from the switch's new checked state; the setChecked calls set the
        // state it already has.
        flashswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashswitch.isChecked()) {
                    editor.putString("flashblink", "yes");
                    editor.apply();
                    flashswitch.setChecked(true);
                } else {
                    editor.putString("flashblink", "no");
                    editor.apply();
                    flashswitch.setChecked(false);
                }
            }
        });
    }
    /**
     * Releases all five players. They cannot be used after this, and a new onCreate builds new
     * ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
        mp2.release();
        mp3.release();
        mp4.release();
        mp5.release();
    }
    /**
     * Back starts Android_MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of calling super. When
     * that activity is already in the task, the flag closes every activity above it, this one
     * included.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, Android_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
    /**
     * Builds a default AdRequest; this runs once at startup and again after every interstitial
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }
    /**
     * Returns the saved delay radio id, or -1 if none has been saved.
     */
    private int getSelectedValue() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        return settings.getInt(SELECTED_INDEX, -1);
    }

    /**
     * Stores the radio view id itself, not its position in the group.
     */
    private void saveSelectedIndex(int index) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(this).edit();
        settings.putInt(SELECTED_INDEX, index);
        settings.apply();
    }
    /**
     * Writes vibration to both stores so they hold the same "yes" or "no"; clicks from any view
     * other than R.id.vibrate change nothing.
     */
    public void CheckboxClicked(View view) {
        // Is the view now checked?
        checked = ((CheckBox) view).isChecked();


        // Check which checkbox was clicked
        if (view.getId() == R.id.vibrate) {
            if (checked) {
                allPreferences.set("vibrate", "yes");
                editor.putString("vibrate", "yes");
                editor.apply();
            } else {
                allPreferences.set("vibrate", "no");
                editor.putString("vibrate", "no");
                editor.apply();
            }
        }

    }
    /**
     * Loads the large banner, which is shown once an ad loads and removed from the layout (GONE)
     * if loading fails, so it takes no space.
     */
    public void loadLargeBanner() {
        adView = findViewById(R.id.bannerlarge);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Same as loadLargeBanner, but for the smaller banner in R.id.banner.
     */
    public void loadBanner()
    {
        adView1 = findViewById(R.id.banner);
        AdRequest adRequest= new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
        adView1.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adView1.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView1.setVisibility(View.GONE);
            }
        });
    }
}
