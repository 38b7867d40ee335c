/*
 * Issues asynchronous HTTP GET requests through xUtils' HttpUtils and reports the outcome to a
 * caller-supplied Handler. Success and failure both post a message with what = 11: obj is the
 * response body on success or the error text on failure. One shared instance is returned by
 * getInstance.
 */
package com.quadefen.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class QuadeFenHttpRequest {
	public static QuadeFenHttpRequest mQuadeFenHttpRequest=null;
	
	private Context mContext;
	private  Handler mHandler;
	private String requestUrl;
	
	
	private String resultCode;
	private Message message;
	private static final String TAG_DEV = "devlog";

	/**
	 * Lazily creates the single instance on first call and returns it afterwards.
	 */
	public static QuadeFenHttpRequest getInstance(){
		if(mQuadeFenHttpRequest==null)
			mQuadeFenHttpRequest=new QuadeFenHttpRequest();
		return mQuadeFenHttpRequest;
	}

	/**
	 * 网络请求.
	 *
	 */
	public void httpRequese(Context mContext, String requestUrl,
			final Handler mHandler) {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, requestUrl,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any success result still queued under code 11 is dropped, so the handler
						// sees only the latest body.
						if (mHandler.hasMessages(11))
							mHandler.removeMessages(11);
						message = mHandler.obtainMessage();
						 message.obj = responseInfo.result;
						 message.what = 11;
						 mHandler.sendMessage(message);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failures reuse code 11 with the error text in obj, so the handler cannot
						// tell them apart by code alone.
						message = mHandler.obtainMessage();
						message.obj = msg;
						message.what =11;
						mHandler.sendMessage(message);
					}
				});
	}
}
