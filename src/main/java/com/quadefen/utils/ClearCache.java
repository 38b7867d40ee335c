/*
 * Wipes the app's cached data on a background thread: clear() starts a MyClear thread that deletes
 * the guxiong folder on external storage, empties seven local databases, and then measures what is
 * left under guxiong/image in MB. The size goes to the handler as message 4 only when setIsShow
 * got a value other than -1 and setHandler was called, so both setters must run before clear().
 * All database helpers are made in the constructor from one Context.
 */
package com.quadefen.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quadefen.db.BearLinkDB;
import com.quadefen.db.CircleDB;
import com.quadefen.db.CommentDB;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.db.PhotoDB;
import com.quadefen.db.PraiseDB;

import java.io.File;
import java.math.BigDecimal;

//清除缓存
public class ClearCache {
	MyClear myClear;
	
	private CircleDB mCircleDB;
	private CommentDB mCommentDB;
	private PhotoDB mPhotoDB;
	private PraiseDB mPraiseDB;
	
	private DailyInfoDB mDailyInfoDB;
	private LinkInfoDB mLinkInfoDB;
	private BearLinkDB mBearLinkDB;
	private Context mContext;
	private Handler handler;
	//判断是否要显示当前大小
	private int isShow = -1;
	
	public ClearCache(Context mContext) {
		super();
		this.mContext = mContext;
		mCircleDB = new CircleDB(mContext);
		mCommentDB = new CommentDB(mContext);
		mPhotoDB = new PhotoDB(mContext);
		mPraiseDB = new PraiseDB(mContext);
		
		mDailyInfoDB = new DailyInfoDB(mContext);
		mLinkInfoDB = new LinkInfoDB(mContext);
		
		mBearLinkDB = new BearLinkDB(mContext);
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public void clear(){
		// Each call starts a new thread, and threads from earlier calls keep running.
		myClear = new MyClear();
		
		myClear.start();
	}
	
	class MyClear extends Thread{
		@Override
		public void run() {
			super.run();
			File file = new File(Environment.getExternalStorageDirectory()+"/guxiong");
			
			
			FileUtil.RecursionDeleteFile(file);
			
			mCircleDB.clearDB();
			mDailyInfoDB.clearDB();
			mLinkInfoDB.clearDB();
			mBearLinkDB.clearDB();
			mPraiseDB.clearDB();
			mCommentDB.clearDB();
			mPhotoDB.clearDB();
			
			
			double mSize = 0.00d;
			// 3: 以MB为单位
			mSize = FileUtil.getFileOrFilesSize(Environment.getExternalStorageDirectory()+"/guxiong/image", 3);
			
			if(isShow != -1 && handler != null){
				BigDecimal bg = new BigDecimal(mSize);
				
				Message message = handler.obtainMessage(4);
				
				// The message text is the size rounded half up to two decimals, so 0.125 MB
				// becomes "0.13".
				message.obj = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
				message.sendToTarget();
			}
			
		}
	}
}
