/*
 * Reads an EditText's text with leading and trailing whitespace trimmed, returning an empty string
 * when the view or its text is null.
 */
package com.quadefen.amap.navigation;

import android.widget.EditText;

/**
 * 地图工具
 */
public class AMapUtil {

	/**
	 * 输入框的文字，去掉首尾空白；没有时为空串
	 */
	public static String checkEditText(EditText editText) {
		if (editText != null && editText.getText() != null) {
			return editText.getText().toString().trim();
		}
		return "";
	}
}
