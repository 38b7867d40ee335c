package com.quadefen.utils;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

	/**
	 * dp 转成 px（四舍五入）
	 */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
