package com.quadefen.beearinterface;

import android.view.View;

/**
 * @title Fragment相关操作回调接口
 */
public interface FragmentCallback {
	
	/** 控件ID*/
	void findByID(View contentView);
	/** 初始化*/
	void init();
	/** 初始化监听器*/
	void initListener();
	/** 执行方法*/
	void startRunable();

}
