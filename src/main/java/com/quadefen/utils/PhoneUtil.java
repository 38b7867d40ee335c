/*
 * Wraps TelephonyManager and Build to check for a SIM card, place a direct call, and match the
 * device against one hard-coded brand and model. call checks the SIM first, then the CALL_PHONE
 * permission, and only then starts the call intent. If either check fails, it shows a toast and
 * stops.
 */
package com.quadefen.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.log.BearLog;

public class PhoneUtil {
	private static final String TAG = PhoneUtil.class.getSimpleName();
	private TelephonyManager telephonyManager;
	private Context mContext;

	public PhoneUtil(Context context) {
		this.mContext = context;
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 检查是否有SIM卡
	 * 
	 * @return
	 */
	public boolean isExistSimCard() {
		int simState = telephonyManager.getSimState();
		// Only SIM_STATE_ABSENT counts as missing, so unknown or locked states still report a
		// card.
		if (simState == TelephonyManager.SIM_STATE_ABSENT) {
			return false;
		}
		return true;
	}

	/**
	 * 拨打电话
	 * 
	 * @param phoneNum
	 */
	public void call(String phoneNum) {
		if (!isExistSimCard()) {
			Toast.makeText(mContext, "没有可用的SIM卡", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean hasPermission = ActivityCompat.checkSelfPermission(mContext,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		if (!hasPermission) {
			Toast.makeText(mContext, "请为本应用设置拨打电话的权限", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		mContext.startActivity(intent);

	}

	// 获取手机品牌型号
	public String getBrand() {
		return Build.BRAND;
	}

	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * 此手机 是否为 失效手机
	 */
	public boolean invalidPhone() {

		String brand = getBrand();
		String model = getModel();
		BearLog.i(TAG,"brand : " + brand);
		BearLog.i(TAG,"model : " + model);
		// Both brand and model must match exactly, and the constant-first equals handles a null
		// Build value.
		if ("ZUK".equals(brand) && "ZUK Z1".equals(model)) {
			return true;
		} else {
			return false;
		}
	}

}
