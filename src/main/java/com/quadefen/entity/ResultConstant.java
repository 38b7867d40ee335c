package com.quadefen.entity;

/**
 * Codes run from 0 to 11 with no gaps. The first ten are written in hex and the last two in
 * decimal.
 */
public interface ResultConstant {
	
	int RESULT_FAILURE             = 0x0;  // 操作失败
	
	int RESULT_SUCCESS             = 0x1;  //操作成功
	
	int RESULT_NO_LOGIN            = 0x2;  //未登录
	
	int RESULT_NO_EXISTS           = 0x3;  //对象不存在，为空
	
	int RESULT_HAS_EXISTS          = 0x4;  //对象已存在
	
	int RESULT_EXCEPTION           = 0x5;  //异常
	
	int RESULT_TIME_OUT            = 0x6;  //限时业务超时
	
	int RESULT_CODE_ERROR          = 0x7;  //code错误
	
	int RESULT_DATA_ERROR          = 0x8;  //数据错误
	
	int RESULT_FORMAT_ERROR        = 0x9;  //格式错误
	
	int RESULT_DATA_AVAILABLE      = 10;  //数据有效
	
	int RESULT_DATA_NULL           = 11;  //数据为空
}
