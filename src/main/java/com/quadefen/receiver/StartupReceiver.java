/*
 * Starts the server connection service through Util on every broadcast delivered to it; no action
 * is checked, so its registered filter decides when it runs.
 */
package com.quadefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadefen.utils.Util;

public class StartupReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("wyk", "开机启动。。。");
Util mUtil=Util.getInstance(context);
        mUtil.startServeConnectService(context,0,true,null);



    }

}
