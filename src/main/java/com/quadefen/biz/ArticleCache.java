/*
 * Entry points that start cache jobs for article lists. Each save wraps the list and a database
 * helper in a CacheInfo task, and each read wraps the query values and a Handler in a
 * ReadCacheInfo task; every method then calls execute() and returns nothing. A read therefore
 * reaches the caller only through the Handler it hands to the task.
 */
package com.quadefen.biz;

import android.content.Context;
import android.os.Handler;

import com.quadefen.biz.asynctask.CacheInfo;
import com.quadefen.biz.asynctask.ReadCacheInfo;
import com.quadefen.db.article.ArticleCircleDB;
import com.quadefen.db.article.ArticleDB;
import com.quadefen.db.article.ArticleDailyDB;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;

import java.util.List;

/**
 * The trailing int selects the cache kind. Saves use 1 link, 2 daily, 3 QuadeFen, 4 circle. Reads
 * use 1 link, 2 daily, 3 circle, 4 QuadeFen, so circle and QuadeFen have different numbers for saving
 * and reading.
 */
public class ArticleCache {
	
	
	/**
	 * @title 保存导航文章到本地
	 */
	public static void linkSave(Context context, String userId, List<RowsEntity> rowsEntities, List<GroupCountVosEntity> groupCountVos, ArticleLinkDB articleLinkDB){
		
		// Callers may pass null, and a new helper is then created for this call only.
		if(articleLinkDB == null){
			articleLinkDB = new ArticleLinkDB(context);
		}
		
		CacheInfo cacheInfo = new CacheInfo(rowsEntities, groupCountVos, articleLinkDB, userId, 1);
		cacheInfo.execute();
	}
	
	
	
	/**
	 * Reads take no database helper; ReadCacheInfo gets the Context and the kind number instead.
	 */
	public static void readLink(Context context, String userId, String tag, String updateTime, String linkid, Handler handler, int status){
		
		ReadCacheInfo cacheInfo = new ReadCacheInfo(context, userId, tag, updateTime, linkid, handler, 1, status);
		cacheInfo.execute();
	}
	
	
	public static void dailySave(Context context, String userId, List<RowsEntity> rowsEntities, List<GroupCountVosEntity> groupCountVos, ArticleDailyDB articleDailyDB){
		
		if(articleDailyDB == null){
			articleDailyDB = new ArticleDailyDB(context);
		}
		
		CacheInfo cacheInfo = new CacheInfo(rowsEntities, groupCountVos, articleDailyDB, userId, 2);
		cacheInfo.execute();
	}
	
	
	
	public static void readDaily(Context context, String userId, String tag, String updateTime, String linkid, Handler handler, int status){
		
		ReadCacheInfo cacheInfo = new ReadCacheInfo(context, userId, tag, updateTime, linkid, handler, 2, status);
		cacheInfo.execute();
	}

	
	
	/**
	 * The QuadeFen save has no user id and no group counts, so it uses the two-argument CacheInfo
	 * form with kind 3.
	 */
	public static void quadeFenSave(Context context, List<RowsEntity> rowsEntities,  ArticleDB articleQuadeFenDB){
		
		if(articleQuadeFenDB == null){
			articleQuadeFenDB = new ArticleDB(context);
		}
		
		CacheInfo cacheInfo = new CacheInfo(rowsEntities, articleQuadeFenDB, 3);
		cacheInfo.execute();
	}
	
	
	
	public static void quadeFenRead(Context context, String tag, String updateTime, String linkid, Handler handler,  ArticleDB articleQuadeFenDB, int status){
		
		if(articleQuadeFenDB == null){
			articleQuadeFenDB = new ArticleDB(context);
		}
		
		// The QuadeFen read passes an empty user id, matching quadeFenSave, which passes no user id at
		// all.
		ReadCacheInfo cacheInfo = new ReadCacheInfo(context, "", tag, updateTime, linkid, handler, 4, status);
		cacheInfo.execute();
	}
	

	
	/**
	 * Circle saves take no group counts, and userId comes first in this CacheInfo constructor,
	 * unlike linkSave and dailySave.
	 */
	public static void circleSave(Context context, String userId, List<RowsEntity> rowsEntities,  ArticleCircleDB articleCircleDB){
		
		if(articleCircleDB == null){
			articleCircleDB = new ArticleCircleDB(context);
		}
		
		CacheInfo cacheInfo = new CacheInfo(userId, rowsEntities, articleCircleDB, 4);
		cacheInfo.execute();
	}
	
	
	
	/**
	 * Reads circle articles with kind 3, even though circleSave stores them with kind 4.
	 */
	public static void readCircle(Context context, String userId, String tag, String updateTime, String linkid, Handler handler, int status){
		
		ReadCacheInfo cacheInfo = new ReadCacheInfo(context, userId, tag, updateTime, linkid, handler, 3, status);
		cacheInfo.execute();
	}
	
	
}
