/*
 * Drives the lock screens through Phone and reads or writes the shared "PREFS" file directly to
 * set up and check stored values. The tests cover creating a PIN and a pattern from settings, then
 * unlocking by pattern and by PIN. A right answer must also leave
 * Android_MainActivity.saved_pattern at 1.
 */
package com.torteren.secure.device.anti.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    Phone phone = new Phone();
    SharedPreferences prefs = phone.app.getSharedPreferences("PREFS", 0);

    @Test
    public void createdPinNeedsFourDigits() {
        // With no lock set, the launcher shows the main screen; setting then pin leads to PIN
        // creation, where two digits are refused and nothing is stored.
        phone.open().run("setting pin pin_code=12 pin_button");
        assertEquals("Enter a PIN of at least 4 digits", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("pincode"));
        phone.run("pin_code=1234 pin_button");
        assertEquals("1234", prefs.getString("pincode", ""));
        assertTrue(phone.screen.get() instanceof Android_ActivitySettings);
    }

    @Test
    public void createdPatternLocksTheAppOnceSwitchedOn() {
        phone.open().run("setting pattern draw:0124");
        assertEquals("0124", prefs.getString("password", ""));
        // Once patternSwitch is tapped, going back ends on the pattern lock rather than the main
        // screen.
        assertTrue(phone.run("patternSwitch back").screen.get() instanceof Android_ReceivePattern);
    }

    @Test
    public void rightPatternUnlocksAndTheFifthWrongOneHidesItFor30Seconds() {
        prefs.edit().putString("type", "pattern").putString("password", "0124").apply();
        // Two wrong three-dot drawings, a fresh launch and two more leave one try, so the count
        // holds across launches.
        phone.open().run("draw:012 draw:012").open().run("draw:012 draw:012");
        assertEquals("Remaing tries 1", ((TextView) phone.view("time")).getText().toString());
        phone.run("draw:012");
        assertEquals(View.INVISIBLE, phone.view("pattern_lock_view").getVisibility());
        // This moves the main looper on by 30 seconds, after which the grid shows again.
        phone.run("wait:30");
        assertEquals(View.VISIBLE, phone.view("pattern_lock_view").getVisibility());

        phone.run("draw:0124");
        assertTrue(phone.screen.get() instanceof Android_MainActivity);
        assertEquals(1, Android_MainActivity.saved_pattern);
    }

    @Test
    public void rightPinUnlocksAndAWrongOneIsCleared() {
        prefs.edit().putString("type", "pin").putString("pincode", "1234").apply();
        // back is pressed after the wrong PIN to check that the lock screen ignores it and stays
        // in front.
        phone.open().run("pin_code=1111 pin_button back");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) phone.view("pin_code")).getText().toString());
        assertTrue(phone.screen.get() instanceof Android_ReceivingPinLock);

        phone.run("pin_code=1234 pin_button");
        assertTrue(phone.screen.get() instanceof Android_MainActivity);
        assertEquals(1, Android_MainActivity.saved_pattern);
    }
}
