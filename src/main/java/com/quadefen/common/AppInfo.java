/*
 * Holds integer codes as final instance fields, reached through a lazily created shared instance.
 */
package com.quadefen.common;

public class AppInfo {

	private static AppInfo appCode;
	
	public AppInfo (){};
	
	/**
	 * The first call creates the instance and later calls return that same one. Because the
	 * constructor is public, separate instances with the same values can also be made.
	 */
	public static AppInfo getInstance(){
		if(appCode == null){
			appCode = new AppInfo();
		}
		return appCode;
	}
	
	/**
	 * Codes from 110000 upward run consecutively across the praise, comment and recently-viewed
	 * groups below.
	 */
	public final int ADD_DOWNLOAD_LOG = 11;


	
	//--------------------------------- [点赞相关] ---------------------------------
	/** 点赞列表 */
	public final int PRAISE_LIST = 110000;
	
	/** 添加点赞 */
	public final int ADD_PRAISE = 110001;
	
	/** 取消点赞 */
	public final int CANCLE_PRAISE = 110002;
	
	//--------------------------------- [回复相关] ---------------------------------
	
	/** 回复评论 */
	public final int REPLY_COMMENT = 110003;
	
	/** 删除评论 */
	public final int DEL_COMMENT = 110004;
	
	/** 添加评论 */
	public final int ADD_COMMENT = 110005;

	//--------------------------------- [近期看过] ---------------------------------
	/**
	 * 近期看过删除收藏
	 */
	public final int CUSTOM_SEARCH_DEL = 110006;

	/**
	 * 近期看过更新为精彩
	 */
	public final int CUSTOM_SEARCH_UPDATE = 110007;

	/**
	 * 近期看过收藏到置顶栏
	 */
	public final int CUSTOM_SEARCH_STICK = 110008;

}
