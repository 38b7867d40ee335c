/*
 * Restarts the server connection service through Util when the app's exit-user broadcast arrives,
 * passing a text label with the request.
 */
package com.quadefen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadefen.utils.Util;

public class ExitUserReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction() .equals("QUADEFEN_RECEIVER_ACITON_EXIT_USER"))

		{
			Util mUtil=Util.getInstance(context);
			mUtil.startServeConnectService(context,0,true,"被强退开启服务");
		}
	}
}
