/*
 * Starts activities and sets fixed transition animations for them. The start helpers build an
 * explicit intent for the given class and launch it, some for a result. Right after the launch
 * they call overridePendingTransition, which only takes effect when called straight after the
 * start. The helpers that only set a transition are meant to be called by the caller directly
 * after its own startActivity or finish. All methods are static and share no state.
 */
package com.quadefen.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.quadefen.R;

/**
 * Activity跳转工具类封装，Activity跳转带返回数据
 * @className:AnimUtil
 */
public class AnimUtil {
	public static void anim(Activity mActivity,Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(mActivity, cls);
		mActivity.startActivity(intent);
		// Build.VERSION.SDK holds the level as a string, so it is parsed to an int before the
		// comparison.
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	
	/**
	 * 需要返回数据的activity跳转
	 */
	public static void anim_result(Activity mActivity,Class<?> cls,int code) {
		Intent intent = new Intent();
		intent.setClass(mActivity, cls);
		// The request code comes back to the calling activity's onActivityResult together with the
		// result.
		mActivity.startActivityForResult(intent, code);
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	
	/**
	 * 返回数据的跳转
	 */
	public static void anim_back_result(Activity mActivity,Class<?> cls,int code) {
		Intent intent = new Intent();
		intent.setClass(mActivity, cls);
		mActivity.startActivityForResult(intent, code);
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			// Same start as anim_result, but with the right-slide pair instead of the left one.
			mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
	}
	
	public static void anim_back(Activity mActivity,Class<?> cls) {
	}
	
	public static void anim_start(Activity mActivity) {
	}
	
    /**
     * 渐变
     * @param mActivity
     */
	public static void anim_fade_in(Activity mActivity) {
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			// A 0 resource id means no animation, so only the incoming screen fades in and the
			// outgoing one has no animation.
			mActivity.overridePendingTransition(R.anim.activity_fade_in, 0);
		}
	}
	
	public static void anim_fade_out(Activity mActivity) {
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			// The mirror of anim_fade_in: there is no enter animation, and only the leaving screen
			// fades out.
			mActivity.overridePendingTransition(0,R.anim.activity_fade_out);
		}
	}
	
	public static void anim_finish(Activity mActivity){
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			// Only the exit side animates, sliding the leaving screen out to the right.
			mActivity.overridePendingTransition(0, R.anim.push_right_out);
		}
	}
	
    /**
     * 向下
     * @param mActivity
     */
	public static void anim_down(Activity mActivity){
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			mActivity.overridePendingTransition(0,R.anim.translate_down);
		}
	}
	
    /**
     * 向上
     * @param mActivity
     */
	public static void anim_up(Activity mActivity){
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 5) {
			mActivity.overridePendingTransition(0,R.anim.translate_up);
		}
	}
}
