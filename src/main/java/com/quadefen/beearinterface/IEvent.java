package com.quadefen.beearinterface;

import com.quadefen.bean.eventbus.UpdateUser;

/**
 * @title EventBus事件注册接口
 */
public interface IEvent {

	/**
	 * 收到事件立即执行,在主线程发出和执行
	 */
	void onEventMainThread(final UpdateUser por);
	
	/**
	 * 收到事件立即执行,在当前线程执行
	 */
	void onEvent(final boolean isUpdate);
	
}
