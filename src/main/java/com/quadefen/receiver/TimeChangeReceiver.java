/*
 * Only writes a log line for each broadcast it receives; it starts nothing and changes no state.
 */
package com.quadefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("test","time change ");
    }
}
