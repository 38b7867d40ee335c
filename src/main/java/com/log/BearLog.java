/*
 * Static wrappers over android.util.Log at info, debug and error levels; String.valueOf turns a
 * null message into the text "null".
 */
package com.log;

import android.util.Log;

/**
 * 日志工具
 */
public class BearLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
