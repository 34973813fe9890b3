/*
 * Renders the app's current screen and reports its state as text. Native graphics mode makes
 * drawing give real pixels, so the root view drawn into a bitmap yields a true PNG. After the
 * picture, it prints the screen's class, its visible text, the last toast, whatever was opened
 * elsewhere and, once the protection service exists, its tone, vibration, torch and picture count.
 */
package com.torteren.secure.device.anti.theft;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start, not a test: opens the app on the phone that Robolectric plays, takes the steps given
 * in -Dsteps (see Phone), saves the screen to target/screen.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // With no -Dsteps the run is "wait:0 wait:1"; -Dsteps="setting vibrate" gives "setting
        // vibrate wait:1".
        Phone phone = new Phone().open().run(System.getProperty("steps", "wait:0") + " wait:1");
        View root = phone.root();
        // Running drawable transitions, such as a sliding switch thumb, are skipped, so the
        // picture shows each drawable in its end state.
        root.jumpDrawablesToCurrentState();
        // createBitmap throws if the root has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + phone.screen.get().getLocalClassName());
        print(root);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("opened elsewhere: " + phone.elsewhere);
        if (phone.service != null) {
            Android_StartingService service = phone.service.get();
            System.out.println("protection running; tone playing: " + (service.player != null && service.player.isPlaying())
                    + ", vibrating: " + shadowOf(service.vibrator).isVibrating() + ", torch blinking: " + service.handler.hasCallbacks(service.blink)
                    + ", pictures: " + service.getExternalFilesDir("Pictures").list().length);
        }
    }

    /**
     * The walk is depth first, and an invisible or gone view returns before its children, so its
     * whole subtree is left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println("  " + state + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
