/*
 * Stores Link records and per-month counts in a local SQLite database with two tables, link and
 * monthcount, and reads them back as Link objects, either as plain lists or grouped by month.
 * Writers first check for an existing row (checkLink, checkMonth) and then insert or update, and
 * updateOrInsertAll does both tables in one call. Readers join each link to its month row through
 * updategroup = time, return at most 18 rows newest first, and page backwards from the oldest
 * updateTime a caller has seen. Each public method reopens the shared mDatabase handle when it is
 * missing or closed, and most close it again before returning. The findLinkAll variants do not
 * return their rows; they leave them in the links and linkGroups fields.
 */
package com.quadefen.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.bean.Link;
import com.quadefen.bean.LinkGroup;
import com.quadefen.bean.MonthInfo;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LinkInfoDB extends SQLiteOpenHelper{

	/**
	 * Shared handle reused across calls. Most methods close it before returning, so every method
	 * first checks it and reopens it with getWritableDatabase when it is null or closed.
	 */
	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME="link";
	private final String MONTH_TABLE="monthcount";
	/**
	 * Filled by getDBDate in cursor order, which is newest updateTime first. It is cleared in
	 * place rather than replaced, so a list obtained earlier from getLinks shows the rows of each
	 * later query.
	 */
	private List<Link> links;
	/**
	 * One LinkGroup per run of consecutive rows that share a month time. Each group's links are
	 * the same Link objects that are held in links.
	 */
	private List<LinkGroup> linkGroups;
	/**
	 * Set only when the constructor receives an Activity. getDBDate needs it to size items for the
	 * screen and skips that step when it is null, leaving the dp fields of each Link unset.
	 */
	private Activity activity;

	
	
	/**
	 * Creates the list on first use, so callers never get null, even before any query has run.
	 */
	public List<Link> getLinks() {
		if(links==null){
			links=new ArrayList<Link>();
		}
		return links;
	}
	
	/**
	 * After this call the next findLinkAll clears and refills the list passed in here.
	 */
	public void setLinks(List<Link> links) {
		this.links = links;
	}
	
	/**
	 * Created on first use like getLinks, so the result is never null.
	 */
	public List<LinkGroup> getLinkGroups() {
		if(linkGroups==null){
			linkGroups=new ArrayList<LinkGroup>();
		}
		return linkGroups;
	}
	
	
	public void setLinkGroups(List<LinkGroup> linkGroups) {
		this.linkGroups = linkGroups;
	}
	
	
	
	/**
	 * Uses the file links.db at schema version 3. SQLiteOpenHelper creates or upgrades the file at
	 * the first getWritableDatabase call, not in this constructor.
	 */
	public LinkInfoDB(Context context) {
		super(context, "links.db", null, 3);
		if(context instanceof Activity){
			activity=(Activity) context;
		}else{
			activity=null;
		}
		
		
	}

	/**
	 * Creates both tables. monthcount holds a time key and a count per month, and every read query
	 * below joins against it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the handle that is being created, so mDatabase refers to the open database during
		// first use.
		this.mDatabase=db;
		// Every link column except _id is declared text, including counts and sizes. SQLite
		// therefore compares them as text. For example, isdelete=1 in the queries matches the
		// stored string "1" because the column's text affinity converts the literal.
		db.execSQL("create table "+TABLE_NAME+" (" +
				"_id integer primary key autoincrement," +
				"userId                text,"+
				"tag                   text,"+
				"title                 text,"+
				"content               text,"+
				"isvisibleArea         text,"+
				"isforward             text,"+
				"sourceName            text,"+
				"sourceId              text,"+
				"linkType              text,"+
				"photoUrl              text,"+
				"resourceId            text,"+
				"videoId               text,"+
				"sourceUrl             text,"+
				"readSourceLink        text,"+
				"linkAbstract          text,"+
				"comment_count         text,"+
				"pralse_count          text,"+
				"updateTime            text,"+
				"updategroup           text,"+
				"readNum               text,"+
				"readSum               text,"+
				"isquan                text,"+
				"isdelete              text,"+
				"linkid                text,"+
				"photoSize             text,"+
				"praiseType            text,"+
				"praiseId              text,"+
				"width                 text,"+
				"widths                text,"+
				"height                text,"+
				"heights               text,"+
				"issucceed             text"+
				")");
		//创建月份表 用于分组
		db.execSQL("create table "+MONTH_TABLE+"  (" +
				"_id integer primary key autoincrement,"+
				
				"  time   text, count  text"+
				
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.mDatabase=db;
		// Drops both tables and builds them again, so an upgrade from an older version discards
		// all stored links and months instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS "+MONTH_TABLE);
		onCreate(db);
		
	}
	/**
	 * 检测该listlink是否存在，通过userid和linkid
	 * @param info
	 * @param type
	 * @return
	 */
	public long checkLink(Link info,String type){
		// Reopen step shared by the methods below. If the handle was never opened, or an earlier
		// method closed it, getWritableDatabase opens it again.
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		// -3 means no row has this userId and linkid, and -2 means at least one does.
		// UpdateOrInsert compares against -3 to choose an insert. A null id is matched as the text
		// "null" because of the +"" concatenation.
		long flag=-3;
		Cursor cursor =mDatabase.query(TABLE_NAME, null, " userId=? and linkid=? ", new String[]{info.getUserId()+"",info.getId()+""}, null, null, null);
		if(cursor.moveToFirst()){
			flag=-2;
			cursor.close();
			// The database is closed on both branches, so the insertLink or updateLink that
			// follows must reopen it.
			mDatabase.close();
			//表示这个数据已经存在
		}else{
			cursor.close();
			mDatabase.close();
			//该数据不存在
		}
		return flag;
	}
	/**
	 * 检测该listlink是否存在，通过linkid
	 * @param info
	 * @param type
	 * @return
	 */
	public long checkDetailLink(Link info,String type){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		long flag=-3;
		// Matches on linkid alone, so a row stored under any user counts as present.
		Cursor cursor =mDatabase.query(TABLE_NAME, null, " linkid=? ", new String[]{info.getId()+""}, null, null, null);
		if(cursor.moveToFirst()){
			flag=-2;
			cursor.close();
			mDatabase.close();
			//表示这个数据已经存在
		}else{
			cursor.close();
			mDatabase.close();
			//该数据不存在
		}
		return flag;
	}
	/**
	 * 检测该月份是否存在
	 * @param time
	 * @param type
	 * @return
	 */
	public long checkMonth(String time,String type){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase=getWritableDatabase();
		}
		long flag=-3;
		// Uses the same -3/-2 convention as checkLink, keyed only on the month time string.
		Cursor cursor =mDatabase.query(MONTH_TABLE, null, " time=? ", new String[]{time+""}, null, null, null);
		if(cursor.moveToFirst()){
			flag=-2;
			cursor.close();
			mDatabase.close();
			//表示这个数据已经存在
		}else{
			cursor.close();
			mDatabase.close();
			//该数据不存在
		}
		return flag;
	}
	/**
	 * 检测月份和link是否存在，不存在就插入到数据库，存在就更新
	 * @param type
	 * @param link
	 * @param monthInfos
	 */
	public void updateOrInsertAll(String type,List<Link> link,List<MonthInfo> monthInfos){
		
		// Months are written before links. The read queries join on d.updategroup = m.time, so a
		// link is returned only when a monthcount row with its month key exists.
		UpdateOrInsertMonth(type,monthInfos);
		UpdateOrInsert(type,link);
		
		
	}
	public void UpdateOrInsert(String type,List<Link> link){
		if(link!=null){
			for(int i=0;i<link.size();i++){
				// Each item costs one check and one write, and each of them opens and closes the
				// database. For n links that is 2n open/close cycles, with no transaction around
				// them.
				if(checkLink(link.get(i),type)==(-3)){
					insertLink(link.get(i),type);
					
				}else{
					updateLink(link.get(i),type);
				}
			}
		}
		
	}
	/**
	 * Single-item form of the list version above, with the same insert-or-update rule keyed by
	 * userId and linkid.
	 */
	public void UpdateOrInsert(String type,Link link){
		if(link!=null){
					if(checkLink(link,type)==(-3)){
						insertLink(link,type);
					}else{
						updateLink(link,type);
					}
		}
	}
	public void UpdateOrInsertMonth(String type,List<MonthInfo> monthInfos){
		if(monthInfos!=null){
			for(int i=0;i<monthInfos.size();i++){
						// When a month is already present, updateMonth replaces only its count and
						// leaves its time key as it was.
						if(checkMonth(monthInfos.get(i).getTime(),type)==(-3)){
							insertMonth(monthInfos.get(i),type);
						}else{
							updateMonth(monthInfos.get(i),type);
							
						}
			}
		}
	}
	/**
	 * 插入消息
	 * @param info
	 * @return
	 */
	public long insertLink(Link info,String type){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
				
			}
		}else{
			mDatabase= getWritableDatabase();
		}
		ContentValues contentValues=new ContentValues();
		contentValues.put("userId", info.getUserId());
		contentValues.put("tag", info.getTag());
		contentValues.put("title", info.getTitle());
		contentValues.put("content", info.getContent());
		contentValues.put("isvisibleArea", info.getIsvisibleArea());
		contentValues.put("isforward", info.getIsforward());
		contentValues.put("sourceName", info.getSourceName());
		contentValues.put("sourceId", info.getSourceId());
		contentValues.put("linkType", info.getLinkType());
		contentValues.put("photoUrl", info.getPhotoUrl());
		contentValues.put("resourceId", info.getResourceId());
		contentValues.put("videoId", info.getVideoId());
		contentValues.put("sourceUrl", info.getSourceUrl());
		contentValues.put("readSourceLink", info.getReadSourceLink());
		contentValues.put("linkAbstract", info.getLinkAbstract());
		contentValues.put("comment_count",  info.getComment_count());
		contentValues.put("pralse_count",  info.getPralse_count());
		contentValues.put("updateTime",info.getUpdateTime());
		// updategroup is the month key that ConvertUtil derives from updateTime. It must equal the
		// time of some monthcount row, or the link never appears in the join queries.
		contentValues.put("updategroup", ConvertUtil.formToYYYYMM(info.getUpdateTime()));
		contentValues.put("readNum",info.getReadNum());
		contentValues.put("readSum",info.getReadSum());
		contentValues.put("isquan",info.getIsquan());
		contentValues.put("isdelete",info.getIsdelete());
		contentValues.put("linkid",info.getId());

		contentValues.put("photoSize",info.getPhotoSize());
		contentValues.put("praiseType",info.getPraiseType());
		contentValues.put("praiseId",info.getPraiseId());
		
		// If photoSize holds JSON with a bWidth key, the four dimension columns come from bWidth,
		// sWidth, bHeight and sHeight in that JSON. Otherwise they come from the Link's own width
		// and height fields. The test is a plain substring check, so the whole string is parsed as
		// JSON whenever bWidth appears anywhere in it.
		if(!Util.isEmpty(info.getPhotoSize())&&info.getPhotoSize().contains("bWidth")){
			JSONObject jsonObject= JSONObject.parseObject(info.getPhotoSize());
			contentValues.put("width",jsonObject.getInteger("bWidth"));
			contentValues.put("widths",jsonObject.getInteger("sWidth"));
			contentValues.put("height",jsonObject.getInteger("bHeight"));
			contentValues.put("heights",jsonObject.getInteger("sHeight"));
		}else{
			contentValues.put("width",info.getWidth());
			contentValues.put("widths",info.getWidths());
			contentValues.put("height",info.getHeigh());
			contentValues.put("heights",info.getHeighs());
		}
		// Every insert and every update writes "1" here, which is the value findSendFailure
		// filters on.
		contentValues.put("issucceed","1");
	
		
		// insert returns the new row id, or -1 if the insert failed. The database is closed
		// straight after.
		long id=mDatabase.insert(TABLE_NAME, null,contentValues);
		
		mDatabase.close();
		return id;
	}
	/**
	 * 插入月份
	 * @param info
	 * @param type
	 * @return
	 */
	public long insertMonth(MonthInfo info,String type){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
				
			}
		}else{
			mDatabase= getWritableDatabase();
		}
		ContentValues contentValues=new ContentValues();
		
		// The +"" turns both values into strings, so a null time or count is stored as the text
		// "null".
		contentValues.put("time", info.getTime()+""); 
		contentValues.put("count", info.getCount()+""); 
		
		long id=mDatabase.insert(MONTH_TABLE, null,contentValues);
		
		mDatabase.close();
		return id;
	}
	/**
	 * 更新月份
	 * @param info
	 * @param type
	 * @return
	 */
	public long updateMonth(MonthInfo info,String type){
		if(mDatabase!=null){
			if(!mDatabase.isOpen()){
				mDatabase=getWritableDatabase();
			}
		}else{
			mDatabase= getWritableDatabase();
		}
		
		ContentValues contentValues=new ContentValues();
		
		
		
		// Only count changes; time is the lookup key in the WHERE clause.
		contentValues.put("count", info.getCount()+""); 
		
		long flag=-3;
		// update's result replaces the -3 default. It is the number of rows whose time matched, or
		// 0 if none did.
		flag=mDatabase.update(MONTH_TABLE, contentValues, " time=? ", new String[]{info.getTime()+""});
		mDatabase.close();
		return flag;
	}

	/**
	 * 更新
	 * 
	 * @param info
	 * @param type
	 * @return
	 */
	public long updateLink(Link info,String type) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		// userId and linkid are not written because they form the WHERE key below. Every other
		// column is overwritten, including with nulls taken from the Link.
		contentValues.put("tag", info.getTag());
		contentValues.put("title", info.getTitle());
		contentValues.put("content", info.getContent());
		contentValues.put("isvisibleArea", info.getIsvisibleArea());
		contentValues.put("isforward", info.getIsforward());
		contentValues.put("sourceName", info.getSourceName());
		contentValues.put("sourceId", info.getSourceId());
		contentValues.put("linkType", info.getLinkType());
		contentValues.put("photoUrl", info.getPhotoUrl());
		contentValues.put("resourceId", info.getResourceId());
		contentValues.put("videoId", info.getVideoId());
		contentValues.put("sourceUrl", info.getSourceUrl());
		contentValues.put("readSourceLink", info.getReadSourceLink());
		contentValues.put("linkAbstract", info.getLinkAbstract());
		contentValues.put("comment_count", info.getComment_count());
		contentValues.put("pralse_count", info.getPralse_count());
		contentValues.put("photoSize", info.getPhotoSize());
		contentValues.put("updateTime", info.getUpdateTime());
		contentValues.put("updategroup",
				ConvertUtil.formToYYYYMM(info.getUpdateTime()));
		contentValues.put("readNum", info.getReadNum());
		contentValues.put("readSum", info.getReadSum());
		contentValues.put("isquan", info.getIsquan());
		contentValues.put("isdelete", info.getIsdelete());
		contentValues.put("praiseType", info.getPraiseType());
		contentValues.put("praiseId", info.getPraiseId());
		if(!Util.isEmpty(info.getPhotoSize())&&info.getPhotoSize().contains("bWidth")){
			JSONObject jsonObject= JSONObject.parseObject(info.getPhotoSize());
			contentValues.put("width",jsonObject.getInteger("bWidth"));
			contentValues.put("widths",jsonObject.getInteger("sWidth"));
			contentValues.put("height",jsonObject.getInteger("bHeight"));
			contentValues.put("heights",jsonObject.getInteger("sHeight"));
		}else{
			contentValues.put("width",info.getWidth());
			contentValues.put("widths",info.getWidths());
			contentValues.put("height",info.getHeigh());
			contentValues.put("heights",info.getHeighs());
		}
		contentValues.put("issucceed", "1");
		// Returns the number of rows matching userId and linkid, which is normally 1 once
		// checkLink has found the row.
		int num = mDatabase.update(TABLE_NAME, contentValues,
				" userId=? and linkid=? ",
				new String[] { info.getUserId() + "",
						 info.getId() + "" });
		mDatabase.close();
		return num;
	}

	/**
	 * 查找通过userid
	 * 
	 * @param userid
	 * @param time
	 * @param type
	 * @return
	 */
	public Cursor findLink(String userid, String time,String type) {

		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor;
		// An empty time selects the user's newest 18 rows. Any other time selects the 18 newest
		// rows older than that updateTime.
		if (Util.isEmpty(time)) {// 为空代表没有读到任何缓存数据
			cursor = mDatabase.rawQuery(getNoTimeSql(null), new String[] { userid  });	
			// getCount makes the cursor run its query and load its first window of rows before the
			// database is closed on the next line. The caller owns the returned cursor and must
			// close it.
			cursor.getCount();
			mDatabase.close();
		}else{
			cursor = mDatabase.rawQuery(getSql(null), new String[] {userid, time });	
			cursor.getCount();
			mDatabase.close();
		}
		return cursor;
	}
	/**
	 * 查询（通用）
	 * @param userid
	 * @param time
	 * @param type
	 */
	public void findLinkAll(String userid, String time,String type) {

		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor;
		// Nothing is returned. getDBDate fills links and linkGroups, which the caller reads
		// afterwards with getLinks and getLinkGroups.
		if (Util.isEmpty(time)) {// 为空代表没有读到任何缓存数据
			cursor = mDatabase.rawQuery(getNoTimeSql(null), new String[] { userid  });	
			
		}else{
			cursor = mDatabase.rawQuery(getSql(null), new String[] {userid, time });	
			
		}
		getDBDate(cursor);
		cursor.close();
		mDatabase.close();
	}
	/**
	 * 查询单条消息
	 * @param linkid
	 * @param type
	 * @return
	 */
	public Link findLink(String linkid,String type){
		// Returns null when no row has this linkid. If several users hold the same linkid,
		// getLinkDetails keeps whichever row the cursor yields last.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = mDatabase.rawQuery(" select * from " + TABLE_NAME
				+ " where linkid=? ", new String[] { linkid });	
		Link link=getLinkDetails(cursor);
		mDatabase.close();
		return link;
	}
	/**
	 * Maps each row to a new Link but keeps only the last one. It closes the cursor but not the
	 * database.
	 */
	private Link getLinkDetails(Cursor cursor) {
		Link link=null;
		while (cursor.moveToNext()) {
			link=new Link();
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			link.setUserId(userId);
			String tag = cursor.getString(cursor.getColumnIndex("tag"));
			link.setTag(tag);
			String title = cursor.getString(cursor.getColumnIndex("title"));
			link.setTitle(title);
			String content = cursor.getString(cursor.getColumnIndex("content"));
			link.setContent(content);
			String isvisibleArea = cursor.getString(cursor
					.getColumnIndex("isvisibleArea"));
			link.setIsvisibleArea(isvisibleArea);
			String isforward = cursor
					.getString(cursor.getColumnIndex("isforward"));
			link.setIsforward(isforward);
			String sourceName = cursor.getString(cursor
					.getColumnIndex("sourceName"));
			link.setSourceName(sourceName);
			String sourceId = cursor
					.getString(cursor.getColumnIndex("sourceId"));
			link.setSourceId(sourceId);
			String linkType = cursor.getString(cursor
					.getColumnIndex("linkType"));
			link.setLinkType(linkType);
			String photoUrl = cursor.getString(cursor
					.getColumnIndex("photoUrl"));
			link.setPhotoUrl(photoUrl);

			String resourceId = cursor.getString(cursor
					.getColumnIndex("resourceId"));
			link.setResourceId(resourceId);
			String videoId = cursor
					.getString(cursor.getColumnIndex("videoId"));
			link.setVideoId(videoId);
			String sourceUrl = cursor.getString(cursor
					.getColumnIndex("sourceUrl"));
			link.setSourceUrl(sourceUrl);
			String readSourceLink = cursor.getString(cursor
					.getColumnIndex("readSourceLink"));
			link.setReadSourceLink(readSourceLink);
			String linkAbstract = cursor.getString(cursor
					.getColumnIndex("linkAbstract"));
			link.setLinkAbstract(linkAbstract);
			String comment_count = cursor.getString(cursor
					.getColumnIndex("comment_count"));
			link.setComment_count(comment_count);
			String pralse_count = cursor.getString(cursor
					.getColumnIndex("pralse_count"));
			link.setPralse_count(pralse_count);
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			link.setUpdateTime(updateTime);
			String updategroup = cursor.getString(cursor
					.getColumnIndex("updategroup"));
			link.setUpdategroup(updategroup);
			String readNum = cursor.getString(cursor
					.getColumnIndex("readNum"));
			link.setReadNum(readNum);
			String readSum = cursor.getString(cursor
					.getColumnIndex("readSum"));
			link.setReadSum(readSum);
			
			String isquan = cursor.getString(cursor
					.getColumnIndex("isquan"));
			link.setIsquan(isquan);
			String isdelete = cursor.getString(cursor
					.getColumnIndex("isdelete"));
			link.setIsdelete(isdelete);
			String linkid = cursor.getString(cursor
					.getColumnIndex("linkid"));
			link.setId(linkid);
			String photoSize = cursor.getString(cursor
					.getColumnIndex("photoSize"));
			
			link.setPhotoSize(photoSize);
			// Same photoSize rule as insertLink: values from the JSON take precedence over the
			// stored width and height columns.
			if(!Util.isEmpty(photoSize)&&photoSize.contains("bWidth")){
				JSONObject jsonObject= JSONObject.parseObject(photoSize);
				link.setWidth(jsonObject.getInteger("bWidth"));
				link.setWidths(jsonObject.getInteger("sWidth"));
				link.setHeigh(jsonObject.getInteger("bHeight"));
				link.setHeighs(jsonObject.getInteger("sHeight"));
				
				
			}else{
				int width = cursor.getInt(cursor.getColumnIndex("width"));
				int widths = cursor.getInt(cursor.getColumnIndex("widths"));
				int height = cursor.getInt(cursor.getColumnIndex("height"));
				int heights = cursor.getInt(cursor.getColumnIndex("heights"));
				
				
				link.setWidth(width);
				link.setWidths(widths);
				link.setHeigh(height);
				link.setHeighs(heights);
			}
			
			// The issucceed value stored as "1" reads back as the integer 1.
			int issucceed = cursor.getInt(cursor
					.getColumnIndex("issucceed"));
			link.setIssucceed(issucceed);
		}
		cursor.close();
		return link;
		
	}
	/**
	 * 查(常用)
	 * @param userid
	 * @param time
	 * @param dailyid
	 * @param type
	 */
	public void findLinkAll(String userid, String time,String dailyid,String type) {

		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		

		Cursor cursor;
		// The SQL and its arguments are chosen together, and the number of bound strings must
		// match the ? placeholders. getNoTimeSql has one (userId). getSql with no dailyid has two
		// (userId, time). getSql with a dailyid has three (userId, time, dailyid).
		if(Util.isEmpty(time)){// 为空代表没有读到任何缓存数据
			//下拉
			if(Util.isEmpty(dailyid)){
				cursor = mDatabase.rawQuery(getNoTimeSql(null), new String[] { userid  });
			}else{
				cursor = mDatabase.rawQuery(getNoTimeSql(dailyid), new String[] { userid  });
			}
			
		}else{//上拉
			if(Util.isEmpty(dailyid)){//没有参照物id
				cursor = mDatabase.rawQuery(getSql(null), new String[] {userid, time });
			}else{
				cursor = mDatabase.rawQuery(getSql(dailyid), new String[] {userid, time,dailyid });	
			}
			
			
		}
		getDBDate(cursor);
		cursor.close();
		mDatabase.close();
	}
	/**
	 * 查询moreBear
	 * @param userid
	 * @param time
	 * @param dailyid
	 * @param type
	 * @return
	 */
	public List<Link> findBearLink(String userid, String time,String dailyid,String type) {
		// Pages the same way as findLinkAll but across all users, because the bear queries have no
		// userId condition. It returns a new list instead of filling the fields.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor;
		if(Util.isEmpty(time)){// 为空代表没有读到任何缓存数据
			//下拉
			if(Util.isEmpty(dailyid)){
				// getBearNoTimeSql(null) has no placeholders, so no arguments are bound.
				cursor = mDatabase.rawQuery(getBearNoTimeSql(null),null);
			}else{
				cursor = mDatabase.rawQuery(getBearNoTimeSql(dailyid), new String[] { dailyid  });
			}
			
		}else{//上拉
			if(Util.isEmpty(dailyid)){//没有参照物id
				cursor = mDatabase.rawQuery(getBearSql(null), new String[] {time });
			}else{
				cursor = mDatabase.rawQuery(getBearSql(dailyid), new String[] {time,dailyid });	
			}
			
			
		}
		// getData closes both the cursor and the database through close().
		return getData(cursor);
	}
	/**
	 * Builds one Link per row in cursor order. Unlike getDBDate, it does not group rows by month
	 * or compute display heights.
	 */
	private List<Link> getData(Cursor cursor) {
		List<Link> links=new ArrayList<Link>();
		while (cursor.moveToNext()) {
			Link link=new Link();
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			link.setUserId(userId);
			String tag = cursor.getString(cursor.getColumnIndex("tag"));
			link.setTag(tag);
			String title = cursor.getString(cursor.getColumnIndex("title"));
			link.setTitle(title);
			String content = cursor.getString(cursor.getColumnIndex("content"));
			link.setContent(content);
			String isvisibleArea = cursor.getString(cursor
					.getColumnIndex("isvisibleArea"));
			link.setIsvisibleArea(isvisibleArea);
			String isforward = cursor
					.getString(cursor.getColumnIndex("isforward"));
			link.setIsforward(isforward);
			String sourceName = cursor.getString(cursor
					.getColumnIndex("sourceName"));
			link.setSourceName(sourceName);
			String sourceId = cursor
					.getString(cursor.getColumnIndex("sourceId"));
			link.setSourceId(sourceId);
			String linkType = cursor.getString(cursor
					.getColumnIndex("linkType"));
			link.setLinkType(linkType);
			String photoUrl = cursor.getString(cursor
					.getColumnIndex("photoUrl"));
			link.setPhotoUrl(photoUrl);

			String resourceId = cursor.getString(cursor
					.getColumnIndex("resourceId"));
			link.setResourceId(resourceId);
			String videoId = cursor
					.getString(cursor.getColumnIndex("videoId"));
			link.setVideoId(videoId);
			String sourceUrl = cursor.getString(cursor
					.getColumnIndex("sourceUrl"));
			link.setSourceUrl(sourceUrl);
			String readSourceLink = cursor.getString(cursor
					.getColumnIndex("readSourceLink"));
			link.setReadSourceLink(readSourceLink);
			String linkAbstract = cursor.getString(cursor
					.getColumnIndex("linkAbstract"));
			link.setLinkAbstract(linkAbstract);
			String comment_count = cursor.getString(cursor
					.getColumnIndex("comment_count"));
			link.setComment_count(comment_count);
			String pralse_count = cursor.getString(cursor
					.getColumnIndex("pralse_count"));
			link.setPralse_count(pralse_count);
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			link.setUpdateTime(updateTime);
			String updategroup = cursor.getString(cursor
					.getColumnIndex("updategroup"));
			link.setUpdategroup(updategroup);
			String readNum = cursor.getString(cursor
					.getColumnIndex("readNum"));
			link.setReadNum(readNum);
			String readSum = cursor.getString(cursor
					.getColumnIndex("readSum"));
			link.setReadSum(readSum);
			
			String isquan = cursor.getString(cursor
					.getColumnIndex("isquan"));
			link.setIsquan(isquan);
			String isdelete = cursor.getString(cursor
					.getColumnIndex("isdelete"));
			link.setIsdelete(isdelete);
			String linkid = cursor.getString(cursor
					.getColumnIndex("linkid"));
			link.setId(linkid);
			String photoSize = cursor.getString(cursor
					.getColumnIndex("photoSize"));
			link.setPhotoSize(photoSize);
			if(!Util.isEmpty(photoSize)&&photoSize.contains("bWidth")){
				JSONObject jsonObject= JSONObject.parseObject(photoSize);
				link.setWidth(jsonObject.getInteger("bWidth"));
				link.setWidths(jsonObject.getInteger("sWidth"));
				link.setHeigh(jsonObject.getInteger("bHeight"));
				link.setHeighs(jsonObject.getInteger("sHeight"));
				
				
			}else{
				int width = cursor.getInt(cursor.getColumnIndex("width"));
				int widths = cursor.getInt(cursor.getColumnIndex("widths"));
				int height = cursor.getInt(cursor.getColumnIndex("height"));
				int heights = cursor.getInt(cursor.getColumnIndex("heights"));
				
				
				link.setWidth(width);
				link.setWidths(widths);
				link.setHeigh(height);
				link.setHeighs(heights);
			}
			int issucceed = cursor.getInt(cursor
					.getColumnIndex("issucceed"));
			link.setIssucceed(issucceed);
			links.add(link);
		}
		
		close(cursor);
		return links;
	}
	/**
	 *  查找发送失败的
	 * @param userId
	 * @param issucceed
	 * @return
	 */
	public Cursor findSendFailure(String userId,String issucceed) {

		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor;
		
		// The cursor and the database are left open. The caller must close them, for example with
		// close(cursor). Passing "1" as issucceed matches every row written by insertLink or
		// updateLink.
		cursor = mDatabase.rawQuery("select * from "+TABLE_NAME+" where userId=? and issucceed=?", new String[] {userId, issucceed });	
			
		return cursor;
	}
	/**
	 * 为集合赋值
	 * @param cursor
	 */
	private void getDBDate(Cursor cursor){
		 // Needs a cursor from one of the join queries, because it reads the time and count
		 // columns that come from monthcount.
		 if(links==null){
			 links=new ArrayList<Link>();
		 }
		 if(linkGroups==null){
			 linkGroups=new ArrayList<LinkGroup>();
		 }
		// Empties both lists first, so each call replaces the previous results in place.
		clearDate();
		LinkGroup linkGroup=null;
		String date="";
		// num is the index of the current group in linkGroups. It stays -1 until the first row
		// opens group 0.
		int num=-1;
		while (cursor.moveToNext()) {
			Link link=new Link();
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			link.setUserId(userId);
			String tag = cursor.getString(cursor.getColumnIndex("tag"));
			link.setTag(tag);
			String title = cursor.getString(cursor.getColumnIndex("title"));
			link.setTitle(title);
			String content = cursor.getString(cursor.getColumnIndex("content"));
			link.setContent(content);
			String isvisibleArea = cursor.getString(cursor
					.getColumnIndex("isvisibleArea"));
			link.setIsvisibleArea(isvisibleArea);
			String isforward = cursor
					.getString(cursor.getColumnIndex("isforward"));
			link.setIsforward(isforward);
			String sourceName = cursor.getString(cursor
					.getColumnIndex("sourceName"));
			link.setSourceName(sourceName);
			String sourceId = cursor
					.getString(cursor.getColumnIndex("sourceId"));
			link.setSourceId(sourceId);
			String linkType = cursor.getString(cursor
					.getColumnIndex("linkType"));
			link.setLinkType(linkType);
			String photoUrl = cursor.getString(cursor
					.getColumnIndex("photoUrl"));
			link.setPhotoUrl(photoUrl);

			String resourceId = cursor.getString(cursor
					.getColumnIndex("resourceId"));
			link.setResourceId(resourceId);
			String videoId = cursor
					.getString(cursor.getColumnIndex("videoId"));
			link.setVideoId(videoId);
			String sourceUrl = cursor.getString(cursor
					.getColumnIndex("sourceUrl"));
			link.setSourceUrl(sourceUrl);
			String readSourceLink = cursor.getString(cursor
					.getColumnIndex("readSourceLink"));
			link.setReadSourceLink(readSourceLink);
			String linkAbstract = cursor.getString(cursor
					.getColumnIndex("linkAbstract"));
			link.setLinkAbstract(linkAbstract);
			String comment_count = cursor.getString(cursor
					.getColumnIndex("comment_count"));
			link.setComment_count(comment_count);
			String pralse_count = cursor.getString(cursor
					.getColumnIndex("pralse_count"));
			link.setPralse_count(pralse_count);
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			link.setUpdateTime(updateTime);
			String updategroup = cursor.getString(cursor
					.getColumnIndex("updategroup"));
			link.setUpdategroup(updategroup);
			String readNum = cursor.getString(cursor
					.getColumnIndex("readNum"));
			link.setReadNum(readNum);
			String readSum = cursor.getString(cursor
					.getColumnIndex("readSum"));
			link.setReadSum(readSum);
			
			String isquan = cursor.getString(cursor
					.getColumnIndex("isquan"));
			link.setIsquan(isquan);
			String isdelete = cursor.getString(cursor
					.getColumnIndex("isdelete"));
			link.setIsdelete(isdelete);
			String linkid = cursor.getString(cursor
					.getColumnIndex("linkid"));
			link.setId(linkid);
			String photoSize = cursor.getString(cursor
					.getColumnIndex("photoSize"));
			link.setPhotoSize(photoSize);
			
			// praiseType and praiseId are read only in this mapper, not in getData or
			// getLinkDetails.
			int praiseType = cursor.getInt(cursor
					.getColumnIndex("praiseType"));
			link.setPraiseType(praiseType);
			
			String praiseId = cursor
					.getString(cursor.getColumnIndex("praiseId"));
			link.setPraiseId(praiseId);
			//如果包含字段bWidth就要解析
			if(!Util.isEmpty(photoSize)&&photoSize.contains("bWidth")){
				JSONObject jsonObject= JSONObject.parseObject(photoSize);
				link.setWidth(jsonObject.getInteger("bWidth"));
				link.setWidths(jsonObject.getInteger("sWidth"));
				link.setHeigh(jsonObject.getInteger("bHeight"));
				link.setHeighs(jsonObject.getInteger("sHeight"));
				
				
			}else{
				int width = cursor.getInt(cursor.getColumnIndex("width"));
				int widths = cursor.getInt(cursor.getColumnIndex("widths"));
				int height = cursor.getInt(cursor.getColumnIndex("height"));
				int heights = cursor.getInt(cursor.getColumnIndex("heights"));
				
				
				link.setWidth(width);
				link.setWidths(widths);
				link.setHeigh(height);
				link.setHeighs(heights);
			}
			
			// Display sizing runs only when an Activity was supplied. A new BearUtil is created
			// for every row.
			if(activity!=null){
				int w=link.getWidth();
				int h=link.getHeigh();
				
				// Example: with dpi[0]=1080, dpi[1]=1920 and a photo 400 wide and 600 high,
				// itemHeight = 600*1080/400 = 1620. When w is 0 the divisor falls back to dpi[1],
				// so the expression never divides by zero.
				int[] dpi= new BearUtil(activity).getPhoneDpi();
				
				//相片高度*屏幕宽度/相片宽度
				int itemHeight=h*dpi[0]/(w!=0?w:dpi[1]);
				link.setDpiWidth(dpi[0]);
				link.setDpiHeght(dpi[1]);
				
				// There are three cases. No width but a photo URL gives a third of dpi[1], so
				// 1920/3 = 640. Otherwise the height is capped at dpi[1]/3*2, which integer
				// division evaluates as (1920/3)*2 = 1280, so the 1620 above becomes 1280. Smaller
				// heights are kept as computed.
				if(w==0&&!Util.isEmpty(photoUrl,"null")){//如果没有宽度 默认为屏幕的1/3
					link.setDpHigh(dpi[1]/3);
				}else{
					if(itemHeight>dpi[1]/3*2){//如果超过屏幕的2/3
						link.setDpHigh(dpi[1]/3*2);
					}else{
						link.setDpHigh(itemHeight);
					}
					
				}
				
			}
			
			
			int issucceed = cursor.getInt(cursor
					.getColumnIndex("issucceed"));
			link.setIssucceed(issucceed);
			
			// time and count come from the joined monthcount row, not from the link. time cannot
			// be null here, because the join needs updategroup = m.time to be true.
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String count = cursor.getString(cursor.getColumnIndex("count"));
			// A new group starts whenever time differs from the previous row's. Example: rows with
			// month keys A, A, B give group 0 with two links and group 1 with one link, and num
			// ends at 1. If a month reappears after a different one, it gets a second group.
			if(!time.equals(date)){
				date=time;
				
				linkGroup=new LinkGroup();
				num+=1;
				linkGroups.add(linkGroup);
			}
			
			links.add(link);
			// Every row of a run sets change, time and count again. Rows in one run are joined to
			// the same month key, so the values repeat.
			linkGroups.get(num).setChange(true);
			linkGroups.get(num).setTime(time);
			linkGroups.get(num).setCount(count);
			linkGroups.get(num).getLinks().add(link);
		}
		
		cursor.close();
	}
	/**
	 * 清空内存中的列表数据
	 */
	public void clearDate(){
		// Empties the lists in place. Fields that are still null stay null.
		if(links!=null){
			links.clear();
		}
		
		if(linkGroups!=null){
			linkGroups.clear();
		}
	}
	/**
	 * Builds the page query for one user: rows older than the given updateTime, joined to their
	 * month, with isdelete=1, excluding rows whose linkid is the text "null" or equals the
	 * reference id. Results are newest first, at most 18. Placeholders in order: userId, time,
	 * then linkid when one is given.
	 */
	public String getSql(String linkid) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + TABLE_NAME);
		sql.append(" as d  , " + MONTH_TABLE + " as m ");

		sql.append(" where  ( d.userId=? and d.updateTime< ?) "
				+ "and ( d.updategroup=m.time ");
		// With no reference id, the exclusion is a fixed text comparison and binds no extra
		// argument.
		if(Util.isEmpty(linkid)){
			sql.append(" and  d.linkid!='null' and d.isdelete=1 ");
		}else{
			sql.append(" and  d.linkid!=? and d.isdelete=1  ");
		}
		sql.append(" ) ");

		// updateTime is a text column, so both this ordering and the < comparison follow string
		// order.
		sql.append(" Order by d.updateTime desc limit 18  ;");
		
		return sql.toString();
	}
	/**
	 * Builds the first-page query for one user, newest 18 rows with isdelete=1 and a linkid other
	 * than the text "null". Its only placeholder is userId.
	 */
	public String getNoTimeSql(String linkid) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + TABLE_NAME);
		sql.append(" as d  , " + MONTH_TABLE + " as m ");

		sql.append(" where  ( d.userId=?  and d.updategroup=m.time )");
		
		sql.append(" and  d.linkid!='null' and d.isdelete=1 ");
		sql.append(" Order by d.updateTime desc limit 18  ;");
		
		return sql.toString();
	}
	/**
	 * Same as getSql without the userId condition, so it pages over every user's rows.
	 * Placeholders are time, then linkid when one is given.
	 */
	public String getBearSql(String linkid) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + TABLE_NAME);
		sql.append(" as d  , " + MONTH_TABLE + " as m ");

		sql.append(" where   d.updateTime< ? and ( d.updategroup=m.time ");
		if(Util.isEmpty(linkid)){
			sql.append(" and d.linkid!='null' and d.isdelete=1 ");
		}else{
			sql.append(" and d.linkid!=? and d.isdelete=1 ");
		}
		sql.append(" ) ");

		sql.append(" Order by d.updateTime desc limit 18  ;");
		return sql.toString();
	}
	/**
	 * Returns the newest 18 rows of all users. It has no placeholder when linkid is empty and one
	 * when it is given.
	 */
	public String getBearNoTimeSql(String linkid) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + TABLE_NAME);
		sql.append(" as d  , " + MONTH_TABLE + " as m ");

		sql.append(" where  "
				+ " d.updategroup=m.time ");
		
		if(Util.isEmpty(linkid)){
			sql.append(" and d.linkid!='null' and d.isdelete=1 ");
		}else{
			sql.append(" and d.linkid!=?  and d.isdelete=1 ");
		}
		sql.append(" Order by d.updateTime desc limit 18  ;");
		
		return sql.toString();
	}
	
	/**
	 * 删除
	 * @param linkid
	 */
	public void deleteLink(String linkid){
		// Deletes by linkid alone, for every user, and leaves the month rows in place.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		
		mDatabase.delete(TABLE_NAME, " linkid=? ", new String[] { linkid });
		
		mDatabase.close();
	}
	/**
	 * close cursor and db
	 * @param cursor
	 */
	public void close(Cursor cursor){
		// Skips a null or already-closed cursor, and closes the shared database only if it is
		// open.
		if(cursor!=null&&!cursor.isClosed()){
			cursor.close();
		}
		if(mDatabase!=null&&mDatabase.isOpen()){
			mDatabase.close();
		}
	}
	
	/**
	 * 清空数据库
	 */
	public void clearDB(){
		// Removes all rows from both tables but keeps the tables themselves and the in-memory
		// lists. clearDate empties the lists.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		mDatabase.delete(TABLE_NAME,null,null);
		mDatabase.delete(MONTH_TABLE,null,null);
		mDatabase.close();
	}
}
