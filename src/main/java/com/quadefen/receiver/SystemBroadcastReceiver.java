/*
 * Starts the server connection service through Util for three broadcasts: a connectivity change
 * with a network present, the device being unlocked, and the app's exit-user action when the
 * logged-in account matches the device IMEI. isServiceWorked is a separate static helper that
 * looks up a running service by class name.
 */
package com.quadefen.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;

public class SystemBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = SystemBroadcastReceiver.class
            .getSimpleName();

    private UserInfoDB infoDB;
    private String mUserId;
    private String mUserName;
    private String mUserLoadleng;
    private String mUserCoastTime;
    private String mUserTransport;
    private String id;
    @Override
    public void onReceive(Context context, Intent intent)
    {

        Util mUtil = Util.getInstance(context);
        /**
         * 网络状态改变广播接收
         */
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION))
        {
            NetWorkJudgeUtil mNetUtil = new NetWorkJudgeUtil().getInsance();
            int netdata = mNetUtil.getworknet(context);
            // A result of 0 leads to no action; any other value starts the service.
            if (netdata == 0)
            {


            } else
            {
                   mUtil.startServeConnectService(context,0,true,null);
            }
        } else if(intent.getAction().equals("QUADEFEN_RECEIVER_ACITON_EXIT_USER")){
            String imei = Util.getInstance(context).getImei(context);

            // The database helper is created lazily and kept for later broadcasts on this
            // instance.
            if(infoDB == null){
                infoDB = new UserInfoDB(context);
            }
            BaseUser user =infoDB.findUserLogin();
            // When no logged-in user is found, id is not cleared and keeps whatever value the
            // field already holds.
            if(user != null){
                id = user.getId();
            }
            Log.i(TAG, "imie=="+imei+"  id="+id);
            // 未登录或登录账号与imei不一致时不开启服务
            if((imei!=null && id!=null && !imei.equals(id))||id==null){
                Log.i(TAG,"不退出账号");
            }else{
                mUtil.startServeConnectService(context,0,true,null);
            }
        }else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){

            mUtil.startServeConnectService(context,0,true,null);
        }



        }

    /**
     * 服务是否在运行
     */

    public static boolean isServiceWorked(Context context, String serviceName)
    {
        // Returns true on the first running service whose component class name equals serviceName,
        // and false if none match.
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < runningService.size(); i++)
        {

            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName))
            {
                isWork = true;

                break;
            }
        }
        return isWork;
    }

}
