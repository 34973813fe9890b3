/*
 * Checks the protection service from the alarm through a detected move to unlocking. armed sets
 * the start delay to "one" and taps the big button once, so protection is on and an alarm is
 * scheduled. tone returns the data source Robolectric records for a raw tone, so the service's
 * player can be matched to a resource.
 */
package com.torteren.secure.device.anti.theft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    Phone phone = new Phone();
    Android_AllPreferences store = new Android_AllPreferences(phone.app);

    Phone armed() {
        store.set("timezone", "one");
        return phone.open().run("donttouch");
    }

    Object tone(int raw) {
        return shadowOf(MediaPlayer.create(phone.app, raw)).getDataSource();
    }

    @Test
    public void alarmStartsProtectionOnlyWhileItIsOn() {
        // The second tap turns protection off, so the alarm that still fires finds "ser" off and
        // starts no service. One more tap turns it on, and the next alarm starts the service.
        assertNull(armed().run("donttouch alarm").service);
        assertNotNull(phone.run("donttouch alarm").service);
    }

    @Test
    public void movingThePhoneRingsTheChosenToneVibratesBlinksTakesAPictureAndLocks() {
        store.set("song", "four");
        phone.app.getSharedPreferences("PREFS", 0).edit().putString("vibrate", "yes").putString("flashblink", "yes")
                .putString("type", "pin").putString("pincode", "1234").apply();
        Android_MainActivity.saved_pattern = 1;
        // move sends 0 then 6 along x. The first reading is stored as rest and the second differs
        // by 6, which is above 2, so the alarm rings. The alarm sets saved_pattern back to 0, so
        // the PIN lock opens.
        Android_StartingService service = armed().run("alarm move").service.get();

        assertTrue(service.player.isPlaying());
        assertTrue(service.player.isLooping());
        // "four" is index 3 in TONES, which is bell.
        assertEquals(tone(R.raw.bell), shadowOf(service.player).getDataSource());
        ShadowVibrator vibrator = shadowOf(service.vibrator);
        assertTrue(vibrator.isVibrating());
        assertTrue(shadowOf(phone.cameras).getTorchMode("0"));
        // After 500 ms the blink runnable runs again and flips the torch off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(phone.cameras).getTorchMode("0"));
        assertEquals(1, service.getExternalFilesDir("Pictures").list().length);
        assertTrue(phone.screen.get() instanceof Android_ReceivingPinLock);

        // Unlocking and tapping the big button stops the service, whose onDestroy stops the player
        // and vibrator and turns the torch off.
        phone.run("wait:1 pin_code=1234 pin_button donttouch");
        assertNull(phone.service);
        assertFalse(service.player.isPlaying());
        assertFalse(vibrator.isVibrating());
        assertFalse(shadowOf(phone.cameras).getTorchMode("0"));
    }

    @Test
    public void onlyAClearMoveRingsTheFirstToneWithoutVibrationOrFlash() {
        // Against the rest reading of 0, the readings 1.9 and -1.9 stay within 2, so nothing
        // rings. Then 2.5 rings, and with no song chosen indexOf gives -1, so TONES[0], drum,
        // plays.
        Android_StartingService service = armed().run("alarm move:0,1.9,-1.9").service.get();
        assertNull(service.player);
        phone.run("move:2.5");
        assertEquals(tone(R.raw.drum), shadowOf(service.player).getDataSource());
        assertFalse(shadowOf(service.vibrator).isVibrating());
        assertFalse(service.handler.hasCallbacks(service.blink));
    }
}
