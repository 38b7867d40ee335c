/*
 * Builds explicit intents for four destination screens, puts the caller's data into extras under
 * fixed keys, starts each screen from the given activity and then sets a slide transition. The
 * class keeps no state, so every call stands alone. Only the phone binding screen is started for a
 * result, with request code 9 or 10, so the calling activity's onActivityResult has to check for
 * those codes.
 */
package com.quadefen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.user.BindingPhoneActivity;
import com.quadefen.amap.navigation.NaviRouteActivity;
import com.quadefen.bean.NavigationBean;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.UserInfo;

/**
 * 封装Activity
 * @className:ActivityUtil
 */
public class ActivityUtil {
	/**
	 * 跳转到NaviRouteActivity
	 * @param mActivity
	 * @param destinationBean
	 */
	public void goNaviRouteActivity(Activity mActivity,NavigationBean destinationBean) {
		// Only the target component is taken from the application context; the launch itself still
		// goes through mActivity below.
		Context context = mActivity.getApplicationContext();
		Intent intent = new Intent(context, NaviRouteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("navigation_bean", destinationBean);
		// The receiving screen reads the bean and the route type from this bundle, so these keys
		// must match the ones it reads; the route type is sent as the string "1", not an int.
		bundle.putString(NaviRouteActivity.NAVI_ROUTE_TYPE, "1");
		
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
		AnimUtil.anim_start(mActivity);
	}
	
	/**
	 * 跳转到CheckSokingActivity
	 * @param mUserInfo
	 * @param mActivity
	 */
	public void goSoke(UserInfo mUserInfo,Activity mActivity) {
			Intent intent=new Intent(mActivity,CheckSokingActivity.class);
			// mUserInfo must not be null, because getId() is called on it here.
			intent.putExtra("userid",  mUserInfo.getId());
			intent.putExtra("mUser",  mUserInfo);
			mActivity.startActivity(intent);
			// overridePendingTransition applies to the activity start just made, so it has to stay
			// directly after startActivity.
			if (Build.VERSION.SDK_INT >= 5) {
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
	}
	
	/**
	 * 跳转到BindingPhoneActivity
	 * @param position
	 * @param mBaseUser
	 * @param mActivity
	 */
	public void goBindingPhoneActivity(int position,final BaseUser mBaseUser,final Activity mActivity){
		// Branch choice: a user with a company model opens the enterprise variant with request
		// code 10; otherwise the personal variant opens with request code 9 and carries the user
		// model instead.
		final CompanyModel enterprise_company = mBaseUser.getCompanyModel();
		if (enterprise_company != null) {
			Intent intent = new Intent(mActivity, BindingPhoneActivity.class);
			intent.putExtra("enterprise_company", enterprise_company);
			intent.putExtra("name", mActivity.getResources().getString(R.string.enterprise_id_code)+ "");
			// The string "10" matches the request code used below; the personal branch sends no
			// "code" extra.
			intent.putExtra("code", "10");
			// position has no other use here; it is forwarded under the same key in both branches.
			intent.putExtra("BIND_PHONE_POSITION", position);
			mActivity.startActivityForResult(intent, 10);
			int version = Integer.valueOf(Build.VERSION.SDK);
			if (version >= 5) {
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		} else {
			final UserInfo user_detail = mBaseUser.getUserModel();
			Intent intent = new Intent(mActivity, BindingPhoneActivity.class);
			intent.putExtra("name", mActivity.getResources().getString(R.string.your_id_code));
			intent.putExtra("user_detail", user_detail);
			intent.putExtra("BIND_PHONE_POSITION", position);
			mActivity.startActivityForResult(intent, 9);
			int version = Integer.valueOf(Build.VERSION.SDK);
			if (version >= 5) {
				mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
	}
	
	/**
	 * 跳转到FriendVerifyActivity
	 * @param mActivity
	 * @param userInfo
	 */
	public void goFriendVerifyActivity(Activity mActivity,UserInfo userInfo){
		Intent intent = new Intent(mActivity, FriendVerifyActivity.class);
		intent.putExtra("userinfo", userInfo);
		// Sends mode 2 under "activity_type"; FriendVerifyActivity decides what that mode means.
		intent.putExtra("activity_type", 2);
		mActivity.startActivity(intent);
		int version = Build.VERSION.SDK_INT;
		if (version >= 5) {
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
