/*
 * Base activity that adds each instance to the application's allActivity collection on create and
 * removes it on destroy, reports pause and resume to MobclickAgent, and supplies empty hooks for
 * view lookup, listeners, setup and request callbacks. setStartActivityTo starts another activity
 * with an optional bundle, applies a slide animation and can finish the caller. setFlag and
 * getFlag keep an int in the shared quadefen preferences.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.beearinterface.IBaseActivity;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.utils.AnimUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements
		IRequestResult, IBaseActivity, View.OnClickListener {

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {
	}

	@Override
	public void findByID() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void init() {
	}

	@Override
	public void startRunable() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((SApplication) getApplication()).allActivity.add(this);
		Log.i("LT.F", "[onCreate] --->" + getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SApplication) getApplication()).allActivity.remove(this);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Removes this activity from allActivity as a side effect and returns -1 on every call.
	 */
	public int getActivityPosition() {
		((SApplication) getApplication()).allActivity.remove(this);
		return -1;
	}

	public void setStartActivityTo(Context _thisActivity, Class<?> to,
			boolean isNeedFinish, Activity activity, Bundle b) {

		try {

			Intent intent = new Intent(_thisActivity, to);
			// The bundle travels under the key bundle and may be null.
			intent.putExtra("bundle", b);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_thisActivity.startActivity(intent);
			// 5 = 2.0
			if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {

				// Build.VERSION.SDK is a string, so it is parsed before comparing with 5.
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
			// When isNeedFinish is true, _thisActivity must be an Activity, because it is cast for
			// the finish animation.
			if (isNeedFinish) {
				activity.finish();
				AnimUtil.anim_finish(((Activity) _thisActivity));
			}

		} catch (ActivityNotFoundException e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void successData(int requestCode, int position, Object object,
			ResponseInfo<String> responseInfo) {
	}

	@Override
	public void requestFailure(int requestCode, int position, Object object,
			String msg, HttpException error) {
	}
	/**
	 * 保存信息
	 * @param flag
	 */
	public void setFlag(int flag) {
		// Shares the "quadefen" file and "flag" key with BaseFragment. Mode 0 is MODE_PRIVATE.
		SharedPreferences.Editor editor = getSharedPreferences(
				"quadefen", 0).edit();
		editor.putInt("flag", flag);
		editor.commit();
	}
	/**
	 * 获取信息
	 */
	 public int getFlag() {
		// Returns 0 when no flag has been stored.
		int flag = getSharedPreferences("quadefen",
				0).getInt("flag", 0);
		return flag;
	}
}
