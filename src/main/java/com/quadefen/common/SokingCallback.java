/*
 * Receives a request's outcome as a status code plus call-specific arguments.
 */
package com.quadefen.common;

public interface SokingCallback {
	public void onCallBack(int status, Object... args);
}
