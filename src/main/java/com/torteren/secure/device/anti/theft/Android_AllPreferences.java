package com.torteren.secure.device.anti.theft;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The second store beside "PREFS": tone, start delay, pattern tries and copies of the service and
 * vibrate flags, in a preferences file of its own. A key never set reads as "".
 */
public class Android_AllPreferences {

    SharedPreferences preferences;

    public Android_AllPreferences(Context context) {
        preferences = context.getSharedPreferences("ALLPREFS", Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after a set sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }
}
