/*
 * Caches circle feed entries for a given owner (muserId) in a local SQLite table, where the unique
 * articleid column keeps one row per article. Each single-row method (insert, update, replace,
 * delete, check, clear) gets the writable database through the shared mDatabase handle and closes
 * it before returning, so no connection stays open between calls. findCircle reads a page of up to
 * 18 rows into the circleInfos list and fills each entry's comments, photos and praises from the
 * companion comment, photo and praise helpers. UpdateOrInsertCircle writes a batch to this table
 * and those helpers, each inside its own transaction that is opened before the loop and ended in a
 * finally block.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.quadefen.bean.CircleInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CircleDB  extends SQLiteOpenHelper{
	
	/**
	 * Every statement in this class targets this single table inside the circle.db file.
	 */
	private final String TABLE_NAME="circle_link";
	
	
	private Context mContext;
	/**
	 * Shared handle for all methods. Each method reopens it through getWritableDatabase when it is
	 * null or closed, and most close it again before returning. The batch path keeps it open
	 * across a whole transaction instead.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Result list for findCircle. It is created lazily and cleared, not replaced, on each query,
	 * so a reference obtained earlier from getCircleInfos sees the new page.
	 */
	private List<CircleInfo> circleInfos;
	/**
	 * The companion helpers are created on first use and then reused for the life of this object.
	 */
	private PraiseDB mPraiseDB;
	private PhotoDB mPhotoDB;
	private UserInfoDB mInfoDB;
	private CommentDB mCommentDB ;
	
	/**
	 * Never returns null. An empty list is created on demand, so callers can iterate before any
	 * query has run.
	 */
	public List<CircleInfo> getCircleInfos(){
		if(circleInfos==null){
			circleInfos=new ArrayList<CircleInfo>();
		}
		return circleInfos;
	}
	/**
	 * findCircle clears whatever list is set here before filling it, so a caller-supplied list
	 * loses its previous contents.
	 */
	public void setCircleInfos(List<CircleInfo> circleInfos){
		this.circleInfos=circleInfos;
	}
	
	/**
	 * Version 4 of circle.db. The file is only opened, and onCreate or onUpgrade only run, on the
	 * first getWritableDatabase call.
	 */
	public CircleDB(Context context) {
		super(context, "circle.db", null, 4);
		mContext=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase=db;
		StringBuffer tableString = new StringBuffer();
		tableString.append(" create table ");
		tableString.append(TABLE_NAME+"  ");
		tableString.append(" ("+BaseColumns._ID+" "+"integer primary key autoincrement");
		tableString.append(",  userId             text");
		tableString.append(", muserId            text");
		// UNIQUE on articleid lets replace statements overwrite an existing article. A plain
		// insert with a duplicate id fails instead.
		tableString.append(", articleid          text UNIQUE");
		tableString.append(", tag                text");
		tableString.append(", title              text");
		tableString.append(", content            text");
		tableString.append(", isvisibleArea      text");
		tableString.append(", isforward          text");
		tableString.append(", sourceName         text");
		tableString.append(", sourceId           text");
		tableString.append(", linkType           text");
		tableString.append(", photoUrl           text");
		tableString.append(", resourceId         text");
		tableString.append(", videoId            text");
		tableString.append(", sourceUrl          text");
		tableString.append(", readSourceLink     text");
		tableString.append(", linkAbstract       text");
		tableString.append(", comment_count      text");
		tableString.append(", pralse_count       text");
		tableString.append(", updateTime         text");
		tableString.append(", readNum            text");
		tableString.append(", readSum            text");
		tableString.append(", isquan             text");
		tableString.append(", isdelete           text");
		// issucceed, width, heigh, widths and heighs are declared text but are read back with
		// getInt in findCircle.
		tableString.append(", issucceed           text");
		tableString.append(", width               text");
		tableString.append(", heigh               text");
		tableString.append(", widths              text");
		tableString.append(", heighs              text");
		tableString.append(", updategroup         text");
		tableString.append(" )");
		db.execSQL(tableString.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase=db;
		// Any version change drops the table and rebuilds it empty, so all cached rows are lost.
		// They are not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	
	}
	
	/**
	 * Returns the new row id. SQLiteDatabase.insert reports failure, including a duplicate
	 * articleid, as -1 rather than throwing.
	 */
	public long insertCircle(String muserId, CircleInfo circleInfo){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("muserId", muserId);
		cValues.put("userId", circleInfo.getUserId());
		cValues.put("articleid", circleInfo.getId());
		cValues.put("tag", circleInfo.getTag());
		cValues.put("title", circleInfo.getTitle());
		cValues.put("content", circleInfo.getContent());
		cValues.put("isvisibleArea", circleInfo.getIsvisibleArea());
		cValues.put("isforward", circleInfo.getIsforward());
		cValues.put("sourceName", circleInfo.getSourceName());
		cValues.put("sourceId", circleInfo.getSourceId());
		cValues.put("linkType", circleInfo.getLinkType());
		cValues.put("photoUrl", circleInfo.getPhotoUrl());
		cValues.put("resourceId", circleInfo.getResourceId());
		cValues.put("videoId", circleInfo.getVideoId());
		cValues.put("sourceUrl", circleInfo.getSourceUrl());
		cValues.put("readSourceLink", circleInfo.getReadSourceLink());
		cValues.put("linkAbstract", circleInfo.getLinkAbstract());
		cValues.put("comment_count", circleInfo.getComment_count());
		cValues.put("pralse_count", circleInfo.getPralse_count());
		cValues.put("updateTime", circleInfo.getUpdateTime());
		cValues.put("readNum", circleInfo.getReadNum());
		cValues.put("readSum", circleInfo.getReadSum());
		cValues.put("isquan", circleInfo.getIsquan());
		cValues.put("isdelete", circleInfo.getIsdelete());
		// Every write path in this class stores 1 here, whatever value the bean holds.
		cValues.put("issucceed", 1);
		cValues.put("width", circleInfo.getWidth());
		cValues.put("heigh", circleInfo.getHeigh());
		cValues.put("widths", circleInfo.getWidths());
		cValues.put("heighs", circleInfo.getHeighs());
		cValues.put("updategroup", circleInfo.getUpdategroup());
		long id = mDatabase.insert(TABLE_NAME,null , cValues);
		mDatabase.close();
		return id;
	}
	
/**
 * Matches the row by articleid and leaves articleid and sourceName unchanged. sourceName is
 * written by updateCircleUserName instead. Returns the number of rows changed (0 when no row
 * matches), or -1 if the database could not be opened.
 */
public long updateCircle(String muserId, CircleInfo circleInfo){
		
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("userId", circleInfo.getUserId());
		cValues.put("muserId", muserId);
		cValues.put("tag", circleInfo.getTag());
		cValues.put("title", circleInfo.getTitle());
		cValues.put("content", circleInfo.getContent());
		cValues.put("isvisibleArea", circleInfo.getIsvisibleArea());
		cValues.put("isforward", circleInfo.getIsforward());
		cValues.put("sourceId", circleInfo.getSourceId());
		cValues.put("linkType", circleInfo.getLinkType());
		cValues.put("photoUrl", circleInfo.getPhotoUrl());
		cValues.put("resourceId", circleInfo.getResourceId());
		cValues.put("videoId", circleInfo.getVideoId());
		cValues.put("sourceUrl", circleInfo.getSourceUrl());
		cValues.put("readSourceLink", circleInfo.getReadSourceLink());
		cValues.put("linkAbstract", circleInfo.getLinkAbstract());
		cValues.put("comment_count", circleInfo.getComment_count());
		cValues.put("pralse_count", circleInfo.getPralse_count());
		cValues.put("updateTime", circleInfo.getUpdateTime());
		cValues.put("readNum", circleInfo.getReadNum());
		cValues.put("readSum", circleInfo.getReadSum());
		cValues.put("isquan", circleInfo.getIsquan());
		cValues.put("isdelete", circleInfo.getIsdelete());
		cValues.put("issucceed", 1);
		cValues.put("width", circleInfo.getWidth());
		cValues.put("heigh", circleInfo.getHeigh());
		cValues.put("widths", circleInfo.getWidths());
		cValues.put("heighs", circleInfo.getHeighs());
		cValues.put("updategroup", circleInfo.getUpdategroup());
		long id=-1;
		if(mDatabase.isOpen()){
			// The id is concatenated with an empty string, so a null id binds as the text "null"
			// and matches no row.
			id = mDatabase.update(TABLE_NAME,cValues , " articleid=? " ,new String[]{""+circleInfo.getId()});
			mDatabase.close();
		}
		return id;
	}
	/**
	 * Changes only muserId and sourceName on the row whose articleid matches. The result is the
	 * affected-row count, or -1.
	 */
	public long updateCircleUserName(String muserId, CircleInfo circleInfo){
		
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("muserId", muserId);
		cValues.put("sourceName", circleInfo.getSourceName());
		long id=-1;
		if(mDatabase.isOpen()){
			id = mDatabase.update(TABLE_NAME,cValues , " articleid=? " ,new String[]{""+circleInfo.getId()});
			mDatabase.close();
		}
		return id;
	}
	 /**
	  * Returns the number of deleted rows: 0 or 1, because articleid is unique.
	  */
	 public long deleteCircle(CircleInfo circleInfo){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		long  id = mDatabase.delete(TABLE_NAME, "articleid=?", new String[]{""+circleInfo.getId()});
		mDatabase.close();
		return id;
	}
	/**
	 * Loads at most 18 rows for muserId, newest updateTime first. An empty updateTime gives the
	 * first page. Passing the updateTime of the last row shown gives the next page. Because
	 * updateTime is text, the comparison is textual, and rows equal to the boundary value are
	 * skipped.
	 */
	public void findCircle(String muserId,String updateTime) {
		if(circleInfos==null){
			circleInfos=new ArrayList<CircleInfo>();
		}else{
			circleInfos.clear();
		}
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		Cursor c =null;
		// The number of bound arguments must match the placeholders that getSql emits for the same
		// updateTime test: one when it is empty, two otherwise.
		if(Util.isEmpty(updateTime)){
			c=mDatabase.rawQuery(getSql(muserId,updateTime), new String[]{muserId});
		}else{
			c=mDatabase.rawQuery(getSql(muserId,updateTime), new String[]{muserId,updateTime});
		}
		while (c.moveToNext()) {
			CircleInfo CircleInfo = new CircleInfo();
			String userId = c.getString(c.getColumnIndex("userId"));
			CircleInfo.setUserId(userId);
			String articleid = c.getString(c.getColumnIndex("articleid"));
			CircleInfo.setId(articleid);
			String tag = c.getString(c.getColumnIndex("tag"));
			CircleInfo.setTag(tag);
			String title = c.getString(c.getColumnIndex("title"));
			CircleInfo.setTitle(title);
			String content = c.getString(c.getColumnIndex("content"));
			CircleInfo.setContent(content);
			String isvisibleArea = c.getString(c.getColumnIndex("isvisibleArea"));
			CircleInfo.setIsvisibleArea(isvisibleArea);
			String isforward = c.getString(c.getColumnIndex("isforward"));
			CircleInfo.setIsforward(isforward);
			String sourceName = c.getString(c.getColumnIndex("sourceName"));
			CircleInfo.setSourceName(sourceName);
			String sourceId = c.getString(c.getColumnIndex("sourceId"));
			CircleInfo.setSourceId(sourceId);
			String linkType = c.getString(c.getColumnIndex("linkType"));
			CircleInfo.setLinkType(linkType);
			String photoUrl = c.getString(c.getColumnIndex("photoUrl"));
			CircleInfo.setPhotoUrl(photoUrl);
			String resourceId = c.getString(c.getColumnIndex("resourceId"));
			CircleInfo.setResourceId(resourceId);
			String videoId = c.getString(c.getColumnIndex("videoId"));
			CircleInfo.setVideoId(videoId);
			String sourceUrl = c.getString(c.getColumnIndex("sourceUrl"));
			CircleInfo.setSourceUrl(sourceUrl);
			String readSourceLink = c.getString(c.getColumnIndex("readSourceLink"));
			CircleInfo.setReadSourceLink(readSourceLink);
			String linkAbstract = c.getString(c.getColumnIndex("linkAbstract"));
			CircleInfo.setLinkAbstract(linkAbstract);
			String comment_count = c.getString(c.getColumnIndex("comment_count"));
			CircleInfo.setComment_count(comment_count);
			String pralse_count = c.getString(c.getColumnIndex("pralse_count"));
			CircleInfo.setPralse_count(pralse_count);
			String updatetime = c.getString(c.getColumnIndex("updateTime"));
			CircleInfo.setUpdateTime(updatetime);
			String readNum = c.getString(c.getColumnIndex("readNum"));
			CircleInfo.setReadNum(readNum);
			String readSum = c.getString(c.getColumnIndex("readSum"));
			CircleInfo.setReadSum(readSum);
			String isquan = c.getString(c.getColumnIndex("isquan"));
			CircleInfo.setIsquan(isquan);
			String isdelete = c.getString(c.getColumnIndex("isdelete"));
			CircleInfo.setIsdelete(isdelete);
			int issucceed = c.getInt(c.getColumnIndex("issucceed"));
			CircleInfo.setIssucceed(issucceed);
			int width = c.getInt(c.getColumnIndex("width"));
			CircleInfo.setWidth(width);
			int heigh = c.getInt(c.getColumnIndex("heigh"));
			CircleInfo.setHeigh(heigh);
			int widths = c.getInt(c.getColumnIndex("widths"));
			CircleInfo.setWidths(widths);
			int heighs = c.getInt(c.getColumnIndex("heighs"));
			CircleInfo.setHeighs(heighs);
			String updategroup = c.getString(c.getColumnIndex("updategroup"));
			CircleInfo.setUpdategroup(updategroup);
			
			if(mInfoDB==null){
				mInfoDB =new UserInfoDB(mContext);
			}
			// Each row triggers three further lookups by articleid, so a full page of 18 rows
			// costs 54 extra queries.
			getCommentList(CircleInfo,articleid);
			getPhotoList(CircleInfo,articleid);
			getPraiseList(CircleInfo,articleid);
			circleInfos.add(CircleInfo);
		}
		c.close();
		// The cursor is closed before the database. Both are closed on the normal path only.
		mDatabase.close();
	}
	/**
	 * For example, getSql("u1", "") yields "... where muserId=? Order by updateTime desc limit
	 * 18", and a non-empty updateTime adds "and updateTime<?".
	 */
	public String getSql(String muserId,String updateTime) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from  "+TABLE_NAME+"");
		 if(Util.isEmpty(updateTime)){
			 sql.append(" where muserId=?");
		 }else {
			 sql.append(" where muserId=? and  updateTime<?");
		}
		sql.append(" Order by updateTime desc limit 18  ;");
		return sql.toString();
	}
	/**
	 * Copies the praise helper's result list into this bean and then clears the helper's list, so
	 * it is left empty for the next article. The photo and comment loaders below follow the same
	 * pattern.
	 */
	private void getPraiseList(CircleInfo circleInfo,String articleid){
		if (mPraiseDB == null) {
			mPraiseDB = new PraiseDB(mContext);
		}
		mPraiseDB.findPraise(articleid);
		circleInfo.getPraises().addAll(mPraiseDB.getPraises());
		mPraiseDB.getPraises().clear();
	}
	
	private void getPhotoList(CircleInfo circleInfo,String articleid){
		if (mPhotoDB == null) {
			mPhotoDB = new PhotoDB(mContext);
		}
		mPhotoDB.findPhotos(articleid);
		circleInfo.getPhotos().addAll(mPhotoDB.getPhotos());
		mPhotoDB.getPhotos().clear();
	}
	
	private void getCommentList(CircleInfo circleInfo,String articleid){
		if (mCommentDB == null) {
			mCommentDB = new CommentDB(mContext);
		}
		mCommentDB.findComment(articleid);
		circleInfo.getComments().addAll(mCommentDB.getComments());
		mCommentDB.getComments().clear();
	}
	/**
	 * Returns -2 if a row with the article id exists, otherwise -3.
	 */
	public long checkCircle(CircleInfo circleInfo,String userId) {
		// Both branches close the cursor and the database, so the handle is closed when this
		// returns.
		long id=-3;
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		Cursor cursor=mDatabase.query(TABLE_NAME, null, " articleid=? ", new String[]{""+circleInfo.getId()}, null, null,null);
		if (cursor.moveToFirst()) {
			id=-2;
			cursor.close();
			mDatabase.close();
		}else{
			id=-3;
			cursor.close();
			mDatabase.close();
		}
		return id;
	}
	public void closeDB(Cursor cursor){
		if(cursor!=null&&!cursor.isClosed()){
			cursor.close();
		}
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
	}
	/**
	 * Uses REPLACE semantics: a row with the same articleid is deleted and a new one inserted, so
	 * the returned _id differs from the old row's id. Returns -1 on failure.
	 */
	public long replaceCircle(CircleInfo circleInfos, String muserId) {
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		ContentValues cValues = new ContentValues();
		cValues.put("muserId", muserId);
		cValues.put("userId", circleInfos.getUserId());
		cValues.put("articleid", circleInfos.getId());
		cValues.put("tag", circleInfos.getTag());
		cValues.put("title", circleInfos.getTitle());
		cValues.put("content", circleInfos.getContent());
		cValues.put("isvisibleArea", circleInfos.getIsvisibleArea());
		cValues.put("isforward", circleInfos.getIsforward());
		cValues.put("sourceName", circleInfos.getSourceName());
		cValues.put("sourceId", circleInfos.getSourceId());
		cValues.put("linkType", circleInfos.getLinkType());
		cValues.put("photoUrl", circleInfos.getPhotoUrl());
		cValues.put("resourceId", circleInfos.getResourceId());
		cValues.put("videoId", circleInfos.getVideoId());
		cValues.put("sourceUrl", circleInfos.getSourceUrl());
		cValues.put("readSourceLink", circleInfos.getReadSourceLink());
		cValues.put("linkAbstract", circleInfos.getLinkAbstract());
		cValues.put("comment_count", circleInfos.getComment_count());
		cValues.put("pralse_count", circleInfos.getPralse_count());
		cValues.put("updateTime", circleInfos.getUpdateTime());
		cValues.put("readNum", circleInfos.getReadNum());
		cValues.put("readSum", circleInfos.getReadSum());
		cValues.put("isquan", circleInfos.getIsquan());
		cValues.put("isdelete", circleInfos.getIsdelete());
		cValues.put("issucceed", 1);
		cValues.put("width", circleInfos.getWidth());
		cValues.put("heigh", circleInfos.getHeigh());
		cValues.put("widths", circleInfos.getWidths());
		cValues.put("heighs", circleInfos.getHeighs());
		cValues.put("updategroup", circleInfos.getUpdategroup());
		long id = mDatabase.replace(TABLE_NAME,null , cValues);
		mDatabase.close();
		return id;
	}
	/**
	 * Reuses the current handle when it is still open, so repeated calls do not open extra
	 * connections.
	 */
	public void openDatabase() {
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
	}
	public void closeDatabase() {
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
	}
	/**
	 * Opens the handle before starting the transaction, because replaceCircle(..., boolean) writes
	 * to mDatabase without opening it itself.
	 */
	public void circleBeginTransaction() {
		openDatabase();
		mDatabase.beginTransaction();
	}

	/**
	 * Replaces the row on the already opened database; used inside a transaction.
	 */
	public void replaceCircle(CircleInfo circleInfos, String muserId,boolean b) {
		// The order of these values must match the column list in the statement below one for one.
		// Each value is bound as it is, so a null field is stored as SQL NULL, as in the other
		// insert paths.
		Object[] contentVal = new Object[] { muserId, circleInfos.getUserId(),
				circleInfos.getId(), circleInfos.getTag(), circleInfos.getTitle(), circleInfos.getContent(),
				circleInfos.getIsvisibleArea(), circleInfos.getIsforward(),circleInfos.getSourceName(), circleInfos.getSourceId(), circleInfos.getLinkType(),
				circleInfos.getPhotoUrl(), circleInfos.getResourceId(), circleInfos.getVideoId(), circleInfos.getSourceUrl(),
				circleInfos.getReadSourceLink(), circleInfos.getLinkAbstract(), circleInfos.getComment_count(), circleInfos.getPralse_count(),
				circleInfos.getUpdateTime(), circleInfos.getReadNum(), circleInfos.getReadSum(), circleInfos.getIsquan(),
				circleInfos.getIsdelete(), 1, circleInfos.getWidth(), circleInfos.getHeigh(),
				circleInfos.getWidths(), circleInfos.getHeighs(), circleInfos.getUpdategroup()
		};
		// Without a preceding circleBeginTransaction, mDatabase may be null or closed here, and
		// this statement would fail.
		mDatabase.execSQL("replace into  "+TABLE_NAME+" (muserId,userId,articleid,tag,title,content,isvisibleArea,isforward,sourceName,sourceId,linkType,photoUrl,resourceId,videoId,sourceUrl,readSourceLink,linkAbstract,comment_count,pralse_count,updateTime,readNum,readSum,isquan,isdelete,issucceed,width,heigh,widths,heighs,updategroup ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ",
				contentVal);
	}
	/**
	 * A null list does nothing. An empty list still begins and commits every transaction, with no
	 * writes.
	 */
	public void UpdateOrInsertCircle(String muserId,List<CircleInfo> circleInfos, String updategroup) {
		if(circleInfos!=null){
			if (mInfoDB == null) {
				mInfoDB = new UserInfoDB(mContext);
			}
			if(mCommentDB==null){
				mCommentDB =new CommentDB(mContext);
			}
			if(mPraiseDB==null){
				mPraiseDB =new PraiseDB(mContext);
			}
			if(mPhotoDB==null){
				mPhotoDB =new PhotoDB(mContext);
			}
			// All five transactions must be open before the loop, because the replace methods of
			// each helper run inside them.
			circleBeginTransaction();
			mCommentDB.commentBeginTransaction();
			mPhotoDB.photoBeginTransaction();
			mInfoDB. userBeginTransaction();
			mPraiseDB.praiseBeginTransaction();
			try {
				for(int i = 0; i < circleInfos.size(); i ++){
				  replaceCircle(circleInfos.get(i),muserId,true);
				  mCommentDB.replaceComment(circleInfos.get(i).getComments(),circleInfos.get(i).getId(),updategroup);
				  // Note the argument order: replacePraise takes updategroup before the article
				  // id, while replaceComment takes the id first.
				  mPraiseDB.replacePraise(circleInfos.get(i).getPraises(),updategroup,circleInfos.get(i).getId());
				  mPhotoDB.replacePhoto(circleInfos.get(i).getPhotos(),updategroup);
				}
				// Success marks are only reached when the whole loop completes. If any write
				// throws, none of them is set, and each end call below runs without one.
				mInfoDB.userTransactionSuccessful();
				mDatabase.setTransactionSuccessful();
				mCommentDB.commentTransactionSuccessful();
				mPraiseDB.praiseTransactionSuccessful();
				mPhotoDB.photoTransactionSuccessful();
			} catch (Exception e) {
				// The exception is printed and not rethrown, so callers get no signal that the
				// batch failed.
				e.printStackTrace();
			}finally{
				mInfoDB. userEndTransaction();
				// This helper's database is closed only after its transaction has ended, and
				// before the other helpers end theirs.
				mDatabase.endTransaction();
				closeDatabase();
				mCommentDB.commentEndTransaction();
				mPraiseDB.praiserEndTransaction();
				mPhotoDB.photoEndTransaction();
			}
		}
	
		
	}
	private void getMUserInfo(UserInfo userInfo) {
		
		
	}
	/**
	 * A null where clause deletes every row for every owner, while keeping the table itself.
	 */
	public void clearDB(){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		mDatabase.delete(TABLE_NAME, null, null);
		mDatabase.close();
		
	}
}
