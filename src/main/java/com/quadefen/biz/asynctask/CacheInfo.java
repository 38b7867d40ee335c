/*
 * Writes fetched article rows into a local database on a background thread. The type given to the
 * constructor picks which database class is used and what is written, and doInBackground branches
 * on it.
 */
package com.quadefen.biz.asynctask;

import android.os.AsyncTask;

import com.quadefen.db.article.ArticleCircleDB;
import com.quadefen.db.article.ArticleDB;
import com.quadefen.db.article.ArticleDailyDB;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;

import java.util.List;

/**
 * Each constructor sets only its own database field, so type must match the constructor used. For
 * example, building with the ArticleDB constructor and type 1 leaves db null, and doInBackground
 * fails.
 */
public class CacheInfo extends AsyncTask<String, Integer, String> {
	
	ArticleLinkDB db;
	ArticleDailyDB dailyDB;
	ArticleDB articleDB;
	ArticleCircleDB articleCircleDB;
	List<RowsEntity> rowsEntities;
	String id;
	List<GroupCountVosEntity> monthInfo;
	int type;

	public CacheInfo(List<RowsEntity> lists, List<GroupCountVosEntity> months, ArticleLinkDB dbs, String ids, int types){
		db = dbs;
		rowsEntities = lists;
		monthInfo = months;
		id = ids;
		type = types;
	}
	
	public CacheInfo(List<RowsEntity> lists, List<GroupCountVosEntity> months, ArticleDailyDB dbs, String ids, int types){
		dailyDB = dbs;
		rowsEntities = lists;
		monthInfo = months;
		id = ids;
		type = types;
	}

    public CacheInfo(List<RowsEntity> lists, ArticleDB dbs, int types){
        articleDB = dbs;
        rowsEntities = lists;
        type = types;
    }

	public CacheInfo(String userId, List<RowsEntity> lists, ArticleCircleDB dbs, int types){
        articleCircleDB = dbs;
        rowsEntities = lists;
        type = types;
        id = userId;
    }

	@Override
	protected String doInBackground(String... params) {
		
		// Types 1 and 2 store month groups before rows, keyed by id. Type 3 stores rows with no id
		// or months, type 4 keys rows by the user id, and any other type writes nothing. The
		// execute params are ignored, and the result is always an empty string.
		if(type == 1){
			db.UpdateOrInsertMonth(id, monthInfo, "");
			db.replaceListInfo(rowsEntities, id, "-1", "-1");						//更新数据库
		}else if(type == 2){
			dailyDB.UpdateOrInsertMonth(id, monthInfo, "");
			dailyDB.replaceListInfo(rowsEntities, id, "-1", "-1");						//更新数据库
		}else if(type == 3){
			// '1'+"" evaluates to the string "1".
			articleDB.replaceListInfo(rowsEntities, "-1", '1'+"");
        }else if(type == 4){
            articleCircleDB.replaceListInfo(id, rowsEntities, "-1", '1'+"");						//更新数据库
        }
		
		return "";
	}
}
