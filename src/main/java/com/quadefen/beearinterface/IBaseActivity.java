package com.quadefen.beearinterface;

/**
 * @title 基类接口
 */
public interface IBaseActivity {
	
	/** 控件ID*/
	void findByID();
	/** 初始化*/
	void init();
	/** 初始化监听器*/
	void initListener();
	/** 执行方法*/
	void startRunable();

}
