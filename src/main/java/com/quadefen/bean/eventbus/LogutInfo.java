package com.quadefen.bean.eventbus;

/**
 * An event payload whose msg holds the codes as text, so compare it as a string.
 */
public class LogutInfo {
	public String msg;//1代表普通用户登出
	/*0代表未知错误
	1代表普通用户登出
	2代表自媒体登出*/
	
}
