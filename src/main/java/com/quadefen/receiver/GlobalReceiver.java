/*
 * Asks Util to start the server connection service when the screen turns off or on, or when
 * connectivity changes and an active network is available. Each case logs first, then makes the
 * same start call with the same arguments.
 */
package com.quadefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadefen.utils.Util;
import com.log.BearLog;

public class GlobalReceiver extends BroadcastReceiver {
    private static final String TAG = GlobalReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Util mUtil=Util.getInstance(context);
        String action = intent.getAction();
        // Intent.ACTION_SCREEN_OFF为 是锁屏
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            BearLog.i(TAG,"catch : ACTION_SCREEN_OFF.");
            mUtil.startServeConnectService(context,0,true,null);

        }
        // Intent.ACTION_SCREEN_ON 是亮屏
        if (Intent.ACTION_SCREEN_ON.equals(action) ){
            BearLog.i(TAG, "catch : ACTION_SCREEN_ON.");
            mUtil.startServeConnectService(context,0,true,null);

        }
        /******************************** 监测网络 **************************************/
        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            BearLog.i(TAG,"network state change");
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if(activeNetwork != null && activeNetwork.isAvailable()){
                String name = activeNetwork.getTypeName();
                BearLog.i(TAG,"current network name ："+name);
                mUtil.startServeConnectService(context,0,true,null);
            }
        }
    }
}
