package com.torteren.secure.device.anti.theft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that the main screen sets and starts the protection service. Switching the
 * service off does not cancel the alarm, so "ser" is checked again here.
 */
public class Android_BroadCastReceiving extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An unset "ser" reads "0", so an alarm that fires before protection was ever switched on
        // starts nothing.
        if (context.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("ser", "0").equals("on")) {
            context.startService(new Intent(context, Android_StartingService.class));
        }
    }
}
