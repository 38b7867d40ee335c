/*
 * Stand-in for the AMap location SDK: the error a fix carries. Code 0 means the device had a
 * position; any other code means it had none. No native code, no network.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	/** 定位成功 */
	public static final int ERROR_CODE_NONE = 0;
	/** 设备上没有位置 (stand-in: nothing was set) */
	public static final int ERROR_CODE_NO_POSITION = 1;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
