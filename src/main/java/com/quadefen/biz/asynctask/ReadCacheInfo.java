/*
 * Loads cached article data from one of four local databases off the main thread and hands it to a
 * Handler. tp picks the database and the shape of the result array. onPostExecute then packs the
 * lists into a Bundle under tp-specific keys and sends a message with what 51 to 54, with arg1
 * carrying the constructor's status.
 */
package com.quadefen.biz.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.quadefen.db.article.ArticleCircleDB;
import com.quadefen.db.article.ArticleDB;
import com.quadefen.db.article.ArticleDailyDB;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.entity.article.GroupCountVosEntity;
import com.quadefen.entity.article.RowsEntity;

import java.util.ArrayList;
import java.util.List;

public class ReadCacheInfo extends AsyncTask<String, Integer, Object[]> {
	
	Context mContext;
	Handler mHandler;
	String id;
	String linkId;
	String tag;
	String updateTime;
	int tp;
	int status = 0;

	public ReadCacheInfo(Context context, String ids, String tags, String updateTimes, String linkids, Handler handler, int types, int statu){
		mContext = context;
		mHandler = handler;
		id = ids;
		tp = types;
		tag = tags;
		updateTime = updateTimes;
		linkId = linkids;
		status = statu;
	}
	
	/**
	 * For tp 1 and 2 the array is {months, obs[0], obs[1]}, where obs comes from a list query
	 * filtered by updateTime; for tp 3 and 4 it holds one row list. Any other tp returns null, and
	 * then nothing is sent. Each database object is created here, on the worker thread.
	 */
	@Override
	protected Object[] doInBackground(String... arg0) {
		Object[] os = null;
		
		if(tp == 1){
			ArticleLinkDB db = new ArticleLinkDB(mContext);
			List<GroupCountVosEntity> months = db.findMonthList(id);
			Object[] obs = db.findLinkList(id, updateTime);
			os = new Object[]{months, obs[0], obs[1]};
		}else if(tp == 2){
			ArticleDailyDB db = new ArticleDailyDB(mContext);
			List<GroupCountVosEntity> months = db.findMonthList(id);
			Object[] obs = db.findDailyList(id, updateTime);
			os = new Object[]{months, obs[0], obs[1]};
		}else if(tp == 3){
			ArticleCircleDB db = new ArticleCircleDB(mContext);
			List<RowsEntity> lists = db.findList(id, updateTime, linkId, "");
			os = new Object[]{lists};
		}else if(tp == 4){
			ArticleDB db = new ArticleDB(mContext);
			List<RowsEntity> lists = db.findBearLink(tag, updateTime, linkId, "");
			os = new Object[]{lists};
		}
		
		return os;
	}
	
	/**
	 * 读完数据库
	 */
	@Override
	protected void onPostExecute(Object[] result) {
		super.onPostExecute(result);
		
		// For tp 1 and 2 the month list at index 0 is not put in the bundle; only indexes 1 and 2
		// are sent. Every sent element must be an ArrayList of Parcelable, or the cast throws on
		// the main thread.
		if(tp == 1){
			if(result != null && result.length >= 1 && mHandler != null){
				Message msg = mHandler.obtainMessage(51);
				msg.arg1 = status;
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("msk_link_list", (ArrayList<? extends Parcelable>) result[1]);
				bundle.putParcelableArrayList("msk_link_group_list", (ArrayList<? extends Parcelable>) result[2]);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}else if(tp == 2){
			if(result != null && result.length >= 1 && mHandler != null){
				// Removing queued messages with what 52 first means an older pending daily result
				// is not delivered after this one. The tp 1 and tp 4 branches do not do this, so
				// repeated loads there can queue several messages.
				mHandler.removeMessages(52);
				Message msg = mHandler.obtainMessage(52);
				msg.arg1 = status;
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("msk_daily_list", (ArrayList<? extends Parcelable>) result[1]);
				bundle.putParcelableArrayList("msk_daily_group_list", (ArrayList<? extends Parcelable>) result[2]);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}else if(tp == 3){
			if(result != null && result.length >= 1 && mHandler != null){
				mHandler.removeMessages(53);
				Message msg = mHandler.obtainMessage(53);
				msg.arg1 = status;
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("msk_circle_list", (ArrayList<? extends Parcelable>) result[0]);
				Log.d("LT.F", "圈子本地数据：" + (ArrayList<? extends Parcelable>) result[0]);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}else if(tp == 4){
			if(result != null && result.length >= 1 && mHandler != null){
				Message msg = mHandler.obtainMessage(54);
				msg.arg1 = status;
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("bear_list", (ArrayList<? extends Parcelable>) result[0]);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
		
	}
}
