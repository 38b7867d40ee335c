/*
 * Caches link records in a local SQLite table and turns rows back into Link objects for search and
 * paging. UpdateOrInsert drives the writes: for each link, checkLink looks for an existing row by
 * link id, then insertLink or updateLink writes every field, taking photo dimensions from a JSON
 * size string when one is present. findBearLink builds its query with getBearSql and hands the
 * cursor to getData, which appends the rows to the shared links list. All methods share one
 * handle, mDatabase. Each reopens it through getWritableDatabase when it is null or closed,
 * because most of them close it when they finish.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.bean.Link;
import com.quadefen.bean.MonthInfo;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BearLinkDB extends SQLiteOpenHelper {


    /**
     * Result list shared by getLinks, getData and getDBDate. getData appends to it, while
     * clearDate and getDBDate empty it, so its contents carry over from one query to the next
     * until cleared.
     */
    private  List<com.quadefen.bean.Link> links;
    private final String TABLE_NAME="BearLink";
    /**
     * Single handle reused by every method. It is set in onCreate and onUpgrade and otherwise by
     * getWritableDatabase, and it is closed after most operations, so each method must reopen it
     * before use.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Raising this number makes Android call onUpgrade on the next open, which drops and rebuilds
     * the table.
     */
    private static final int DATABASE_VERSION = 3;

    public BearLinkDB(Context context  ) {
        super(context, "bearlink.db", null, DATABASE_VERSION);

    }

    /**
     * Creates an empty list on first call so callers never get null; the list returned is the same
     * instance that later queries append to.
     */
    public List<com.quadefen.bean.Link> getLinks() {
        if (links==null) {
            links=new ArrayList<com.quadefen.bean.Link>();
        }
        return links;
    }

    public void setLinks(List<com.quadefen.bean.Link> links) {
        this.links = links;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
       // Keeps the handle Android passed in so later methods can reuse it if it is still open.
       mDatabase=sqLiteDatabase;
        // Every column is declared text, including width, height and issucceed, so SQLite stores
        // the integers put into them as text and getInt converts them back on reading. linkid is
        // the key for checks, updates and deletes, though it carries no unique constraint.
        mDatabase.execSQL("create table BearLink (_id integer primary key autoincrement," +
                         "userId                text," +
                         "tag                   text," +
                         "title                 text," +
                         "content               text," +
                         "isvisibleArea         text," +
                         "isforward             text," +
                         "sourceName            text," +
                         "sourceId              text," +
                         "linkType              text," +
                         "photoUrl              text," +
                         "resourceId            text," +
                         "videoId               text," +
                         "sourceUrl             text," +
                         "readSourceLink        text," +
                         "linkAbstract          text," +
                         "comment_count         text," +
                         "pralse_count          text," +
                         "updateTime            text," +
                         "updategroup           text," +
                         "readNum               text," +
                         "readSum               text," +
                         "isquan                text," +
                         "isdelete              text," +
                         "linkid                text," +
                         "width                 text," +
                         "widths                text," +
                         "height                text," +
                         "heights               text," +
                         "issucceed             text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        mDatabase=sqLiteDatabase;
        // Any version change drops the table, discarding every cached row, and onCreate recreates
        // it empty; no data is migrated.
        mDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(mDatabase);
    }

    // Returns -2 if a row with this link id already exists, -3 otherwise
    public long checkLink(com.quadefen.bean.Link aLink,String userId){
        // Earlier calls may have closed mDatabase, so it is reopened here before querying.
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        // The default -3 also stands when the database cannot be opened, and UpdateOrInsert then
        // tries an insert.
        long roned_id=-3;
        if(mDatabase.isOpen()){
            // Matches by linkid only; userId plays no part in the condition. The key is getId when
            // set, otherwise getLinkId, which is the same choice insertLink stores, so a row saved
            // under either is found. Concatenating with "" turns a null key into the text "null".
            Cursor cursor =mDatabase.query(TABLE_NAME, null, " linkid=? ",new String[]{""+ (Util.isEmpty(aLink.getId()) ? aLink.getLinkId() : aLink.getId())}, null, null, null);
            if (cursor.moveToFirst()) {
                roned_id=-2;
                cursor.close();
                // Because the database is closed here, insertLink or updateLink, which follow this
                // call in UpdateOrInsert, reopen it.
                mDatabase.close();
            }else{
                cursor.close();
                mDatabase.close();
            }
        }
        return roned_id;
    }

    /**
     * Delegates to UpdateOrInsert; monthCache is not read.
     */
    public void updateOrInsertAll(String userid, List<Link> lists, List<MonthInfo> monthCache){
        UpdateOrInsert(userid, lists);
    }

    /**
     * Handles links one at a time, each with its own check, its own write and its own open and
     * close, with no transaction around the batch. A null list does nothing. Example: for ids A
     * (already stored) and B (new), A goes through updateLink and B through insertLink.
     */
    public void UpdateOrInsert(String userid, List<com.quadefen.bean.Link> listlink){
        if (listlink != null) {
            for (int i = 0; i < listlink.size(); i++) {
                long mould = checkLink(listlink.get(i), userid);
                if (mould == -3) {
                    insertLink(listlink.get(i), userid);
                }else{
                    updateLink(listlink.get(i), userid);
                }
            }
        }
    }

    public  long  insertLink(com.quadefen.bean.Link aLink,String userId){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        ContentValues initialValues =new ContentValues();
        // userId comes from the link itself, not from the userId parameter, which this method does
        // not use.
        initialValues.put("userId",aLink.getUserId());
        initialValues.put("tag",aLink.getTag());
        initialValues.put("title",aLink.getTitle());
        initialValues.put("content",aLink.getContent());
        initialValues.put("isvisibleArea",aLink.getIsvisibleArea());
        initialValues.put("isforward",aLink.getIsforward());
        initialValues.put("sourceName",aLink.getSourceName());
        initialValues.put("sourceId",aLink.getSourceId());
        initialValues.put("linkType",aLink.getLinkType());
        initialValues.put("photoUrl",aLink.getPhotoUrl());
        initialValues.put("resourceId",aLink.getResourceId());
        initialValues.put("videoId",aLink.getVideoId());
        initialValues.put("sourceUrl",aLink.getSourceUrl());
        initialValues.put("readSourceLink",aLink.getReadSourceLink());
        initialValues.put("linkAbstract",aLink.getLinkAbstract());
        initialValues.put("comment_count",aLink.getComment_count());
        initialValues.put("pralse_count",aLink.getPralse_count());
        // Falls back to getTime when updateTime is empty, so the ordering in getBearSql still has
        // a value. updategroup below depends only on updateTime, so it stays unset in that
        // fallback case.
        initialValues.put("updateTime",(Util.isEmpty(aLink.getUpdateTime())?aLink.getTime():aLink.getUpdateTime()));
        if (!Util.isEmpty(aLink.getUpdateTime())) {
            initialValues.put("updategroup",ConvertUtil.formToYYYYMM(aLink.getUpdateTime()));
        }
        initialValues.put("readNum",aLink.getReadNum());
        initialValues.put("readSum",aLink.getReadSum());
        initialValues.put("isquan",aLink.getIsquan());
        initialValues.put("isdelete",aLink.getIsdelete());
        // Stores getId in preference to getLinkId, the same key that checkLink and updateLink
        // search on.
        if (!Util.isEmpty(aLink.getId())) {
            initialValues.put("linkid",aLink.getId());
        }else{
            initialValues.put("linkid",aLink.getLinkId());
        }

        // Parses the photo size string as JSON unless it is empty or the literal text "null".
        // bWidth, sWidth, bHeight and sHeight fill width, widths, height and heights. Example:
        // {"bWidth":640,"sWidth":160,"bHeight":480,"sHeight":120} stores 640, 160, 480 and 120.
        // fastjson's getIntValue gives 0 for a missing key.
        if (!Util.isEmpty(aLink.getPhotoSize()) && !aLink.getPhotoSize().equals("null")) {
            JSONObject photosize = JSONObject.parseObject(aLink.getPhotoSize());
            initialValues.put("width",    photosize.getIntValue("bWidth"));
            initialValues.put("widths",   photosize.getIntValue("sWidth"));
            initialValues.put("height",   photosize.getIntValue("bHeight"));
            initialValues.put("heights",  photosize.getIntValue("sHeight"));
        } else {
            // Without a size string, the dimensions already held on the link are stored as they
            // are.
            initialValues.put("width",aLink.getWidth());
            initialValues.put("widths",aLink.getWidths());
            initialValues.put("height",aLink.getHeigh());
            initialValues.put("heights",aLink.getHeighs());
        }
        // Every row written here is marked "1", a value findSendFailure can filter on.
        initialValues.put("issucceed","1");
        // insert returns the new row id, or -1 if SQLite rejects the row.
        long link_id = mDatabase.insert(TABLE_NAME, null, initialValues);
        mDatabase.close();
        return link_id;
    }

    /**
     * Rewrites the same fields as insertLink except userId and linkid, which form the match
     * condition and so stay unchanged. Returns the number of rows changed, which is 0 when no row
     * has both the link's userId and its id.
     */
    public  long  updateLink(com.quadefen.bean.Link aLink,String userId){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        ContentValues initialValues =new ContentValues();

        initialValues.put("tag",aLink.getTag());
        initialValues.put("title",aLink.getTitle());
        initialValues.put("content",aLink.getContent());
        initialValues.put("isvisibleArea",aLink.getIsvisibleArea());
        initialValues.put("isforward",aLink.getIsforward());
        initialValues.put("sourceName",aLink.getSourceName());
        initialValues.put("sourceId",aLink.getSourceId());
        initialValues.put("linkType",aLink.getLinkType());
        initialValues.put("photoUrl",aLink.getPhotoUrl());
        initialValues.put("resourceId",aLink.getResourceId());
        initialValues.put("videoId",aLink.getVideoId());
        initialValues.put("sourceUrl",aLink.getSourceUrl());
        initialValues.put("readSourceLink",aLink.getReadSourceLink());
        initialValues.put("linkAbstract",aLink.getLinkAbstract());
        initialValues.put("comment_count",aLink.getComment_count());
        initialValues.put("pralse_count",aLink.getPralse_count());
        initialValues.put("updateTime",(Util.isEmpty(aLink.getUpdateTime())?aLink.getTime():aLink.getUpdateTime()));
        if (!Util.isEmpty(aLink.getUpdateTime())) {
            initialValues.put("updategroup",ConvertUtil.formToYYYYMM(aLink.getUpdateTime()));
        }
        initialValues.put("readNum",aLink.getReadNum());
        initialValues.put("readSum",aLink.getReadSum());
        initialValues.put("isquan",aLink.getIsquan());
        initialValues.put("isdelete",aLink.getIsdelete());
        if (!Util.isEmpty(aLink.getPhotoSize()) && !aLink.getPhotoSize().equals("null")) {
            JSONObject photosize = JSONObject.parseObject(aLink.getPhotoSize());
            initialValues.put("width",    photosize.getIntValue("bWidth"));
            initialValues.put("widths",   photosize.getIntValue("sWidth"));
            initialValues.put("height",   photosize.getIntValue("bHeight"));
            initialValues.put("heights",  photosize.getIntValue("sHeight"));
        } else {
            initialValues.put("width",aLink.getWidth());
            initialValues.put("widths",aLink.getWidths());
            initialValues.put("height",aLink.getHeigh());
            initialValues.put("heights",aLink.getHeighs());
        }
        initialValues.put("issucceed","1");
        int link_id=0;
        // Unlike checkLink, this also requires the link's own userId to match. A row that
        // checkLink found under a different user is left untouched, and 0 is returned.
        link_id=mDatabase.update(TABLE_NAME, initialValues, " userId=? and linkid=? ", new String[]{""+aLink.getUserId(),""+(Util.isEmpty(aLink.getId())?aLink.getLinkId():aLink.getId() )});
        mDatabase.close();
        return link_id;
    }

    /**
     * Returns at most 18 rows, newest updateTime first, optionally filtered by selTxt. lastDate
     * and linkid work as a paging point, selecting rows older than lastDate other than that link.
     * The key parameter is not used. Results are appended to the shared links list, and the
     * database is closed afterwards.
     */
    public List<com.quadefen.bean.Link> findBearLink(String selTxt,String lastDate,String linkid,String key){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        Cursor cursor;
        if(Util.isEmpty(lastDate)){
            cursor = mDatabase.rawQuery(getBearSql(selTxt, null),null);
        }else{
            // The two arguments bind to the two ? placeholders that getBearSql adds only when
            // lastDate is non-empty, in the order updateTime, then linkid.
            cursor = mDatabase.rawQuery(getBearSql(selTxt, lastDate),new String[]{lastDate,linkid});
        }
        return getData(cursor);
    }
    /**
     * Maps each row to a new Link and adds it to links without clearing the list first, so
     * repeated calls accumulate rows unless clearDate runs between them. The linkid column goes
     * into setId, so links read back carry their key in getId.
     */
    private List<Link> getData(Cursor cursor){
        if (links==null) {
            links=new ArrayList<Link>();
        }
        while (cursor.moveToNext()) {
            com.quadefen.bean.Link aLink=new com.quadefen.bean.Link();
            String userId=cursor.getString(cursor.getColumnIndex("userId"));
            aLink.setUserId(userId);
            String tag=cursor.getString(cursor.getColumnIndex("tag"));
            aLink.setTag(tag);
            String title=cursor.getString(cursor.getColumnIndex("title"));
            aLink.setTitle(title);
            String content=cursor.getString(cursor.getColumnIndex("content"));
            aLink.setContent(content);
            String isvisibleArea=cursor.getString(cursor.getColumnIndex("isvisibleArea"));
            aLink.setIsvisibleArea(isvisibleArea);
            String isforward=cursor.getString(cursor.getColumnIndex("isforward"));
            aLink.setIsforward(isforward);
            String sourceName=cursor.getString(cursor.getColumnIndex("sourceName"));
            aLink.setSourceName(sourceName);
            String sourceId=cursor.getString(cursor.getColumnIndex("sourceId"));
            aLink.setSourceId(sourceId);
            String linkType=cursor.getString(cursor.getColumnIndex("linkType"));
            aLink.setLinkType(linkType);
            String photoUrl=cursor.getString(cursor.getColumnIndex("photoUrl"));
            aLink.setPhotoUrl(photoUrl);
            String resourceId=cursor.getString(cursor.getColumnIndex("resourceId"));
            aLink.setResourceId(resourceId);
            String videoId=cursor.getString(cursor.getColumnIndex("videoId"));
            aLink.setVideoId(videoId);
            String sourceUrl=cursor.getString(cursor.getColumnIndex("sourceUrl"));
            aLink.setSourceUrl(sourceUrl);
            String readSourceLink=cursor.getString(cursor.getColumnIndex("readSourceLink"));
            aLink.setReadSourceLink(readSourceLink);
            String linkAbstract=cursor.getString(cursor.getColumnIndex("linkAbstract"));
            aLink.setLinkAbstract(linkAbstract);
            String comment_count=cursor.getString(cursor.getColumnIndex("comment_count"));
            aLink.setComment_count(comment_count);
            String pralse_count=cursor.getString(cursor.getColumnIndex("pralse_count"));
            aLink.setPralse_count(pralse_count);
            String updateTime=cursor.getString(cursor.getColumnIndex("updateTime"));
            aLink.setUpdateTime(updateTime);
            String updategroup=cursor.getString(cursor.getColumnIndex("updategroup"));
            aLink.setUpdategroup(updategroup);
            String readNum=cursor.getString(cursor.getColumnIndex("readNum"));
            aLink.setReadNum(readNum);
            String readSum=cursor.getString(cursor.getColumnIndex("readSum"));
            aLink.setReadSum(readSum);
            String isquan=cursor.getString(cursor.getColumnIndex("isquan"));
            aLink.setIsquan(isquan);
            String isdelete=cursor.getString(cursor.getColumnIndex("isdelete"));
            aLink.setIsdelete(isdelete);
            String linkid=cursor.getString(cursor.getColumnIndex("linkid"));
            aLink.setId(linkid);
            // getInt on these text columns parses the stored number, and a null column reads as 0.
            int  width=cursor.getInt(cursor.getColumnIndex("width"));
            aLink.setWidth(width);
            int  widths=cursor.getInt(cursor.getColumnIndex("widths"));
            aLink.setWidths(widths);
            int  height=cursor.getInt(cursor.getColumnIndex("height"));
            aLink.setHeigh(height);
            int  heights=cursor.getInt(cursor.getColumnIndex("heights"));
            aLink.setHeighs(heights);
            int issucceed = cursor.getInt(cursor.getColumnIndex("issucceed"));
            aLink.setIssucceed(issucceed);
            links.add(aLink);
        }
        // close also closes mDatabase, ending the connection that findBearLink opened.
        close(cursor);
        return links;
    }

    /**
     * Returns an open cursor over all of the user's rows whose issucceed equals state. The caller
     * owns the cursor and must close it, for example with close(cursor), which also closes the
     * database.
     */
    public Cursor findSendFailure(String userId,String state){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        return mDatabase.rawQuery("select * from "+TABLE_NAME+" where userId=? and issucceed=?",new String[]{userId,state});
    }
    /**
     * Works like getData, but empties links first and closes only the cursor, leaving the database
     * open.
     */
    private void getDBDate(Cursor cursor){
        if (links==null) {
            links=new ArrayList<com.quadefen.bean.Link>();
        }
        // Clearing before the loop makes the list hold only this cursor's rows.
        clearDate();
        while (cursor.moveToNext()) {
            com.quadefen.bean.Link aLink=new com.quadefen.bean.Link();
            String userId=cursor.getString(cursor.getColumnIndex("userId"));
            aLink.setUserId(userId);
            String tag=cursor.getString(cursor.getColumnIndex("tag"));
            aLink.setTag(tag);
            String title=cursor.getString(cursor.getColumnIndex("title"));
            aLink.setTitle(title);
            String content=cursor.getString(cursor.getColumnIndex("content"));
            aLink.setContent(content);
            String isvisibleArea=cursor.getString(cursor.getColumnIndex("isvisibleArea"));
            aLink.setIsvisibleArea(isvisibleArea);
            String isforward=cursor.getString(cursor.getColumnIndex("isforward"));
            aLink.setIsforward(isforward);
            String sourceName=cursor.getString(cursor.getColumnIndex("sourceName"));
            aLink.setSourceName(sourceName);
            String sourceId=cursor.getString(cursor.getColumnIndex("sourceId"));
            aLink.setSourceId(sourceId);
            String linkType=cursor.getString(cursor.getColumnIndex("linkType"));
            aLink.setLinkType(linkType);
            String photoUrl=cursor.getString(cursor.getColumnIndex("photoUrl"));
            aLink.setPhotoUrl(photoUrl);
            String resourceId=cursor.getString(cursor.getColumnIndex("resourceId"));
            aLink.setResourceId(resourceId);
            String videoId=cursor.getString(cursor.getColumnIndex("videoId"));
            aLink.setVideoId(videoId);
            String sourceUrl=cursor.getString(cursor.getColumnIndex("sourceUrl"));
            aLink.setSourceUrl(sourceUrl);
            String readSourceLink=cursor.getString(cursor.getColumnIndex("readSourceLink"));
            aLink.setReadSourceLink(readSourceLink);
            String linkAbstract=cursor.getString(cursor.getColumnIndex("linkAbstract"));
            aLink.setLinkAbstract(linkAbstract);
            String comment_count=cursor.getString(cursor.getColumnIndex("comment_count"));
            aLink.setComment_count(comment_count);
            String pralse_count=cursor.getString(cursor.getColumnIndex("pralse_count"));
            aLink.setPralse_count(pralse_count);
            String updateTime=cursor.getString(cursor.getColumnIndex("updateTime"));
            aLink.setUpdateTime(updateTime);
            String updategroup=cursor.getString(cursor.getColumnIndex("updategroup"));
            aLink.setUpdategroup(updategroup);
            String readNum=cursor.getString(cursor.getColumnIndex("readNum"));
            aLink.setReadNum(readNum);
            String readSum=cursor.getString(cursor.getColumnIndex("readSum"));
            aLink.setReadSum(readSum);
            String isquan=cursor.getString(cursor.getColumnIndex("isquan"));
            aLink.setIsquan(isquan);
            String isdelete=cursor.getString(cursor.getColumnIndex("isdelete"));
            aLink.setIsdelete(isdelete);
            String linkid=cursor.getString(cursor.getColumnIndex("linkid"));
            aLink.setId(linkid);
            int  width=cursor.getInt(cursor.getColumnIndex("width"));
            aLink.setWidth(width);
            int  widths=cursor.getInt(cursor.getColumnIndex("widths"));
            aLink.setWidths(widths);
            int  height=cursor.getInt(cursor.getColumnIndex("height"));
            aLink.setHeigh(height);
            int  heights=cursor.getInt(cursor.getColumnIndex("heights"));
            aLink.setHeighs(heights);
            int issucceed = cursor.getInt(cursor.getColumnIndex("issucceed"));
            aLink.setIssucceed(issucceed);
            cursor.getString(cursor.getColumnIndex("time"));
            cursor.getString(cursor.getColumnIndex("count"));
            links.add(aLink);
        }
        cursor.close();
    }

    /**
     * Empties the shared list in place, so lists returned earlier by getLinks or findBearLink
     * become empty too; if the list was never created, nothing happens.
     */
    public void clearDate(){
        if (links!=null) {
            links.clear();
        }
    }

    /**
     * Builds the SELECT for findBearLink. Search text is matched as a substring of several columns
     * joined with or. The paging condition is added with and only when lastDate is non-empty, and
     * it adds exactly two ? placeholders. Example: strTitle "it's" with lastDate set gives where (
     * tag like '%it''s%' or ... ) and ( updateTime<? and linkid!=? ) Order by updateTime desc
     * limit 18.
     */
    public String getBearSql(String strTitle,String lastDate){
        StringBuffer sql=new StringBuffer();
        sql.append("select * from  "+TABLE_NAME);
        if (!Util.isEmpty(strTitle)) {
            // escape quotes so the search text stays inside the literal
            String escaped=strTitle.replace("'", "''");
            sql.append(" where ");
            sql.append("( tag like '%"+escaped+"%'          or ");
			sql.append(" title like '%"+escaped+"%'        or ");
			sql.append(" content like '%"+escaped+"%'      or ");
			sql.append(" linkAbstract like '%"+escaped+"%' or ");
			sql.append(" content like '%"+escaped+"%'      or ");
			sql.append(" sourceUrl like '%"+escaped+"%'  )   ");
            if (!Util.isEmpty(lastDate)) {
                // updateTime is a text column, so both < here and the ordering compare strings
                // character by character.
                sql.append(" and ( updateTime<? and linkid!=? )");
            }
        }else{
            if (!Util.isEmpty(lastDate)) {
                sql.append(" where updateTime<? and linkid!=? ");
            }
        }

        // The page size of 18 applies in every case, with or without search text.
        sql.append(" Order by updateTime desc limit 18  ;");

        return sql.toString();
    }

    /**
     * Removes every row with this linkid regardless of user, then closes the database.
     */
    public void deleteLink(String linkid){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        mDatabase.delete(TABLE_NAME, "linkid=?", new String[]{linkid});
        mDatabase.close();
    }

    /**
     * Closes the cursor and the shared database handle, each only if it is still open, so a
     * repeated call does nothing.
     */
    public void close(Cursor cursor){
        if(cursor!=null&&!cursor.isClosed()){
            cursor.close();
        }
        if(mDatabase!=null&&mDatabase.isOpen()){
            mDatabase.close();
        }
    }

    /**
     * Deletes every row but keeps the table. A plain delete does not reset the AUTOINCREMENT
     * counter for _id.
     */
    public void clearDB(){
        if(mDatabase!=null){
            if(!mDatabase.isOpen()){
                mDatabase=this.getWritableDatabase();
            }
        }else{
            mDatabase=this.getWritableDatabase();
        }
        mDatabase.delete(TABLE_NAME, null, null);
        mDatabase.close();
    }

}
