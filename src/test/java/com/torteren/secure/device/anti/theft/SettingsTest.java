/*
 * Drives the app's settings screen on a phone that Robolectric plays, then checks what each choice
 * leaves behind. It looks at the values in the "PREFS" shared preferences, read directly or
 * through the app's store, at the next screen, at the latest toast and at whether each switch is
 * checked. JUnit builds the class anew for each test, so every test gets its own phone opened on
 * settings.
 */
package com.torteren.secure.device.anti.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Phone phone = new Phone().open().run("setting");
    SharedPreferences prefs = phone.app.getSharedPreferences("PREFS", 0);
    Android_AllPreferences store = new Android_AllPreferences(phone.app);

    @Test
    public void chosenToneIsPreviewedAndStored() {
        Android_ActivitySettings settings = (Android_ActivitySettings) phone.run("menu radio1").screen.get();
        assertEquals("two", store.get("song"));
        assertTrue(settings.mp2.isPlaying());
        // Shut and opened again, the list still plays the next tone on a player that, as a real
        // one does, refuses to start from the wrong state.
        shadowOf(settings.mp5).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        phone.run("menu menu");
        ((RadioGroup) phone.view("radioGroup1")).getChildAt(4).performClick();
        assertEquals("five", store.get("song"));
        assertTrue(settings.mp5.isPlaying());
    }

    @Test
    public void chosenDelayIsStored() {
        // Each pair is a step and the value it must leave under "timezone"; the check follows each
        // step because each choice overwrites the last.
        String[][] delays = {{"onesec", "one"}, {"threesec", "three"}, {"tensec", "ten"}, {"fifteensec", "fifteen"}};
        phone.run("menu1");
        for (String[] delay : delays) {
            phone.run(delay[0]);
            assertEquals(delay[1], store.get("timezone"));
        }
    }

    @Test
    public void vibrateAndFlashAreStored() {
        phone.run("vibrate");
        assertEquals("yes", prefs.getString("vibrate", ""));
        assertEquals("yes", store.get("vibrate"));
        // This is one run of two steps: vibrate is toggled back to "no", then the flash switch is
        // turned on to "yes".
        phone.run("vibrate flashswitch");
        assertEquals("no", prefs.getString("vibrate", ""));
        assertEquals("yes", prefs.getString("flashblink", ""));
        phone.run("flash");
        assertEquals("no", prefs.getString("flashblink", ""));
        assertFalse(((Switch) phone.view("flashswitch")).isChecked());
    }

    @Test
    public void pinAndPatternLabelsOpenTheirCreators() {
        assertTrue(phone.run("pin").screen.get() instanceof Android_CreatingPinLock);
        // Going back and opening settings again starts the pattern check from the same screen as
        // the pin check.
        assertTrue(phone.run("back").open().run("setting pattern").screen.get() instanceof Android_CreatingPatterns);
    }

    @Test
    public void lockSwitchesNeedTheirSecretAndTurnTheLockOff() {
        // With no pin stored, the switch is refused: a toast asks for one, the switch stays off
        // and no "type" is written.
        phone.run("pinSwitch");
        assertEquals("Enter Pin Lock", ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) phone.view("pinSwitch")).isChecked());
        assertFalse(prefs.contains("type"));

        // apply() updates the in-memory values at once, so the next steps see the secrets without
        // waiting for the disk write.
        prefs.edit().putString("pincode", "1234").putString("password", "0124").apply();
        phone.run("back setting pinSwitch");
        assertEquals("pin", prefs.getString("type", ""));
        // Turning the pattern on must set "type" to "pattern" and turn the pin switch off.
        phone.run("patternSwitch");
        assertEquals("pattern", prefs.getString("type", ""));
        assertFalse(((Switch) phone.view("pinSwitch")).isChecked());
        // A second toggle turns the lock off by writing "no" rather than removing the key.
        phone.run("patternSwitch");
        assertEquals("no", prefs.getString("type", ""));
    }

    @Test
    public void backReturnsToMainScreen() {
        assertTrue(phone.run("back").screen.get() instanceof Android_MainActivity);
    }
}
