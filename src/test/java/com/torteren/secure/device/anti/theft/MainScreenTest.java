/*
 * Checks the main screen as the launcher opens it: the permissions it asks for, which lock screen
 * comes first, and how the big button arms protection through the alarm. It also covers the
 * pictures screen, and the help, share, rate and back-dialog actions. Each test builds a new Phone
 * and reads "PREFS" directly.
 */
package com.torteren.secure.device.anti.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Phone phone = new Phone();
    SharedPreferences prefs = phone.app.getSharedPreferences("PREFS", 0);

    @Test
    public void launcherOpensMainScreenAskingOnlyForMissingPermissions() {
        phone.open();
        assertTrue(phone.screen.get() instanceof Android_MainActivity);
        // The camera permission is not granted yet, so the first launch asks for it; after it is
        // granted, a fresh launch asks for nothing.
        assertEquals(Manifest.permission.CAMERA, shadowOf(phone.screen.get()).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(phone.open().screen.get()).getLastRequestedPermission());
    }

    @Test
    public void lockThatIsSetOpensUntilUnlocked() {
        // A type of pattern with no stored password still opens the main screen, so a lock applies
        // only once its secret exists.
        prefs.edit().putString("type", "pattern").putString("pincode", "1234").apply();
        assertTrue(phone.open().screen.get() instanceof Android_MainActivity);
        prefs.edit().putString("password", "0124").apply();
        assertTrue(phone.open().screen.get() instanceof Android_ReceivePattern);
        prefs.edit().putString("type", "pin").apply();
        assertTrue(phone.open().screen.get() instanceof Android_ReceivingPinLock);
        // A saved_pattern of 1, as a right unlock leaves it, lets the launcher skip the lock even
        // though a PIN is set.
        Android_MainActivity.saved_pattern = 1;
        assertTrue(phone.open().screen.get() instanceof Android_MainActivity);
    }

    @Test
    public void bigButtonSetsTheAlarmAfterTheChosenDelayAndTurnsProtectionOff() {
        ShadowAlarmManager alarms = shadowOf(phone.app.getSystemService(AlarmManager.class));
        // No delay chosen yet: protection is on, but nothing is scheduled.
        phone.open().run("donttouch");
        assertEquals("on", prefs.getString("ser", ""));
        assertNull(alarms.peekNextScheduledAlarm());

        new Android_AllPreferences(phone.app).set("timezone", "three");
        long now = System.currentTimeMillis();
        // A tap toggles protection, as the end of this test shows, so two taps leave it on. With
        // "three" chosen, the alarm is due about 10 seconds on, within a second. startservice then
        // shows 10, and "ser" is copied into Android_AllPreferences.
        phone.run("donttouch donttouch");
        assertEquals("on", new Android_AllPreferences(phone.app).get("ser"));
        assertEquals(now + 10000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        assertEquals(View.VISIBLE, phone.view("services").getVisibility());
        assertEquals("10", ((TextView) phone.view("startservice")).getText());

        // The alarm finds "ser" on and starts the service; the tap turns protection off, hides
        // services and stops the service, so Phone drops it.
        phone.run("alarm donttouch");
        assertEquals("off", prefs.getString("ser", ""));
        assertEquals(View.GONE, phone.view("services").getVisibility());
        assertNull(phone.service);
    }

    @Test
    public void whoShowsThePicturesTaken() throws Exception {
        phone.open().run("who");
        assertEquals("No pictures taken yet", ShadowToast.getTextOfLatestToast());

        File pictures = phone.app.getExternalFilesDir("Pictures");
        // Only the files need to exist; the screen adds one image view per file, whatever it
        // decodes to.
        new File(pictures, "1700000000000.jpg").createNewFile();
        new File(pictures, "1800000000000.jpg").createNewFile();
        // back leaves the pictures screen and open relaunches, so the folder is listed again.
        phone.run("back").open().run("who");
        assertEquals(2, ((android.view.ViewGroup) phone.view("pictures")).getChildCount());
    }

    @Test
    public void helpShareAndRate() {
        phone.open().run("help");
        assertTrue(phone.screen.get() instanceof Android_ActivityHelp);

        phone.open().run("share rate");
        Intent share = phone.elsewhere(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Share goes through a chooser that wraps the text intent, and Phone records intents aimed
        // outside the app.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.torteren.secure.device.anti.theft"));
        assertTrue(phone.elsewhere(Intent.ACTION_VIEW).getDataString().endsWith("id=com.torteren.secure.device.anti.theft"));
    }

    @Test
    public void backAsksToRateMailOrExit() {
        // Phone installs no mail app, so the back dialog's negative button ends in the mail toast.
        phone.open().run("back dialog_negative_btn");
        assertEquals("Your device doesnot support mail", ShadowToast.getTextOfLatestToast());
        phone.run("dialog_positive_btn");
        // The positive button opens the details page through ACTION_VIEW and closes the dialog.
        assertTrue(phone.elsewhere(Intent.ACTION_VIEW).getDataString().contains("details?id="));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        phone.run("back exit");
        // exit finishes the main screen.
        assertTrue(phone.screen.get().isFinishing());
    }
}
