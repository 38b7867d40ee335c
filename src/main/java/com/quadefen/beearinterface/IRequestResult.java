package com.quadefen.beearinterface;

import com.quadefen.entity.ResponseInfo;

/**
 * @title 请求回调接口
 */
public interface IRequestResult {

	/** 执行成功-带data数据*/
	void successData(int successCode, int requestCode, Object object, ResponseInfo<String> responseInfo );
	
	/** 执行成功-无data */
	void successData(int successCode, int requestCode, ResponseInfo<String> responseInfo );

	/** 执行失败-带data数据*/
	void requestFailure(int errorCode, int stringRes, Object object, String msg, Throwable error );

	/** 执行失败-无data */
	void requestFailure(int errorCode, int stringRes, String msg, Throwable error );

} /* end interface */
