/*
 * Sends GET or POST requests through one shared xUtils HttpManager and reports the outcome to a
 * SokingCallback. Both methods copy the caller's non-empty string and file parameters into a new
 * RequestParams built on the target URL. They switch to multipart when files are present and map
 * cancel, error and success to status codes.
 */
package com.quadefen.common;

import com.quadefen.utils.Util;

import java.io.File;
import java.util.List;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SokingHttp {

	/**
	 * Status values passed as the first argument of SokingCallback.onCallBack.
	 */
	public static final int CODE_START = 100;
	public static final int CODE_FINISH = 200;
	public static final int CODE_SUCCESS = 300;
	public static final int CODE_FAILURE = 400;

	public static HttpManager httpUtils = null;

	/**
	 * Synchronized so that concurrent first calls create the manager from x.http() only once;
	 * later calls reuse it.
	 */
	private synchronized static HttpManager getInstance() {
		if (httpUtils == null) {
			httpUtils = x.http();
		}
		return httpUtils;
	}

	/**
	 * Get方式请求
	 * 
	 * @param requestCode
	 * @param StringUrl
	 * @param params
	 * @param position
	 * @param object
	 * @param callback
	 * @return
	 */
	public static Callback.Cancelable get(final int requestCode, String StringUrl, RequestParams params, final int position, final Object object,
			final SokingCallback callback) {

		List<KeyValue> stringValue = params.getStringParams();
		List<KeyValue> fileValue = params.getFileParams();

		// The caller's params are only read: this new object is built on StringUrl, so any URI the
		// incoming params carry is ignored.
		RequestParams getParams = new RequestParams(StringUrl);

		for (int i = 0; i < stringValue.size(); i++) {
			// An entry is copied only when Util.isEmpty rejects neither its key, which is also
			// checked against "null", nor its value; any other entry is dropped silently.
			if (!Util.isEmpty(stringValue.get(i).key, "null") && !Util.isEmpty(stringValue.get(i).value)) {
				getParams.addBodyParameter(stringValue.get(i).key, stringValue.get(i).value.toString());
			}
		}
		for (int i = 0; i < fileValue.size(); i++) {
			if (!Util.isEmpty(fileValue.get(i).key, "null") && !Util.isEmpty(fileValue.get(i).value)) {
				getParams.addBodyParameter(fileValue.get(i).key, (File) fileValue.get(i).value);
			}
		}
		// Multipart is turned on only when Util.isEmpty finds file entries in the original params.
		if (!Util.isEmpty(fileValue)) {
			getParams.setMultipart(true);
		}

		// Callback arguments come in a fixed order: the passed object, the position and the
		// request code, then the Throwable on failure or the response string on success. Consumers
		// read args by this order.
		Callback.Cancelable postReturnCancelable = getInstance().get(getParams, new Callback.CommonCallback<String>() {

			public void onCancelled(Callback.CancelledException arg0) {
				callback.onCallBack(CODE_FINISH, object, position, requestCode);
			}

			public void onError(Throwable arg0, boolean arg1) {
				callback.onCallBack(CODE_FAILURE, object, position, requestCode, arg0);
			}

			// Normal completion reports nothing here, so CODE_FINISH comes only from a cancel.
			public void onFinished() {
			}

			public void onSuccess(String arg0) {
				callback.onCallBack(CODE_SUCCESS, object, position, requestCode, arg0);
			}
		});
		return postReturnCancelable;
	}

	/**
	 * Uses the same copying and callback mapping as get, but sends the request as a POST.
	 */
	public static Callback.Cancelable post(final int requestCode, String StringUrl, RequestParams params, final int position, final Object object,
			final SokingCallback callback) {

		List<KeyValue> stringValue = params.getStringParams();
		List<KeyValue> fileValue = params.getFileParams();
		RequestParams postParams = new RequestParams(StringUrl);

		for (int i = 0; i < stringValue.size(); i++) {
			if (!Util.isEmpty(stringValue.get(i).key, "null") && !Util.isEmpty(stringValue.get(i).value)) {
				postParams.addBodyParameter(stringValue.get(i).key, stringValue.get(i).value.toString());
			}
		}
		for (int i = 0; i < fileValue.size(); i++) {
			if (!Util.isEmpty(fileValue.get(i).key, "null") && !Util.isEmpty(fileValue.get(i).value)) {
				postParams.addBodyParameter(fileValue.get(i).key, (File) fileValue.get(i).value);
			}
		}
		if (!Util.isEmpty(fileValue)) {
			postParams.setMultipart(true);
		}

		Callback.Cancelable postReturnCancelable = getInstance().post(postParams, new Callback.CommonCallback<String>() {

			public void onCancelled(Callback.CancelledException arg0) {
				callback.onCallBack(CODE_FINISH, object, position, requestCode);
			}

			public void onError(Throwable arg0, boolean arg1) {
				callback.onCallBack(CODE_FAILURE, object, position, requestCode, arg0);
			}

			public void onFinished() {
			}

			public void onSuccess(String arg0) {
				callback.onCallBack(CODE_SUCCESS, object, position, requestCode, arg0);
			}
		});
		return postReturnCancelable;
	}

}
