/*
 * Stores notification messages in the message table, with each row scoped to a logged-in account
 * by its loginIdcode column. Lookup, replacement and deletion identify a message by the triple
 * loginIdcode, id and noticeTime, while the two update methods find their row by dbid instead.
 * insert calls find and then delete before writing, so saving a message that is already stored
 * replaces its row. Most public methods get a database from helper for that one call and close it
 * before returning.
 */
package com.quadefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.db.MessageDbHelper;
import com.log.BearLog;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	/**
	 * Log tag passed to BearLog by updateBtnText.
	 */
	private static final String TAG = MessageDao.class.getSimpleName();
	private MessageDbHelper helper;
	/**
	 * Package-level handle shared by findAllMessage and getDataBase; the other methods work on a
	 * local database variable instead.
	 */
	SQLiteDatabase db;
	/**
	 * Cursor shared by find and findMessage; each call overwrites it and closes it before
	 * returning, so no open result is kept between calls.
	 */
	private Cursor cursor;
	private Context mContext;
	/**
	 * Result holder reused by findMessage; it is reset to null at the start so that a miss does
	 * not return the previous call's message.
	 */
	private QuadeFenMessage bean;

	public MessageDao(Context context) {
		mContext = context;
		helper = new MessageDbHelper(context);
	}

	/**
	 * Returns true if at least one row has this loginIdcode, id and noticeTime; insert relies on
	 * it to decide whether an older copy must be deleted first.
	 */
	public boolean find(String loginIdcode, String id, String noticeTime) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();

		cursor = db.rawQuery("select * from message where loginIdcode =? and id=? and noticeTime=?",
				 new String[]{loginIdcode, id, noticeTime});

		if (cursor.moveToFirst()) {
			result = true;
		}
		cursor.close();

		return result;
	}

	/**
	 * Loads the message matching the three keys, or returns null when no row matches or the
	 * database is not open. Only the columns read below are set, so buttonText, articleOrDiary,
	 * title, show and dbid stay unset on the returned bean.
	 */
	public QuadeFenMessage findMessage(String loginIdCode, String id, String noticeTime) {
		bean = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			cursor = db.rawQuery("select * from message where loginIdcode =? and id=? and noticeTime=?", new String[]{loginIdCode, id, noticeTime});

			if (cursor.moveToFirst()) {
				 String idCode = cursor.getString(cursor.getColumnIndex("loginIdcode"));
				// Rechecks that the stored loginIdcode equals the argument before it builds the
				// bean.
				if (loginIdCode != null && loginIdCode.equals(idCode)) {
					bean = new QuadeFenMessage();
					bean.setId(cursor.getString(cursor.getColumnIndex("id")));
					bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					bean.setaUserId(cursor.getString(cursor.getColumnIndex("aUserId")));
					bean.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
					bean.setHeadUrl(cursor.getString(cursor.getColumnIndex("headUrl")));
					bean.setNoticeType(cursor.getString(cursor.getColumnIndex("noticeType")));
					bean.setNoticeContent(cursor.getString(cursor.getColumnIndex("noticeContent")));
					bean.setNoticeTime(cursor.getString(cursor.getColumnIndex("noticeTime")));
					bean.setIdCode(cursor.getString(cursor.getColumnIndex("idCode")));
					bean.setFriendId(cursor.getString(cursor.getColumnIndex("friendId")));
					bean.setNaviType(cursor.getString(cursor.getColumnIndex("naviType")));
					bean.setContentId(cursor.getString(cursor.getColumnIndex("contentId")));
					bean.setContentType(cursor.getString(cursor.getColumnIndex("contentType")));
					bean.setType(cursor.getString(cursor.getColumnIndex("type")));
					// typeImage and isRead are read as integers; the other fields are read as
					// strings.
					bean.setTypeImage(cursor.getInt(cursor.getColumnIndex("typeImage")));
					bean.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
					bean.setPraiseType(cursor.getString(cursor.getColumnIndex("praiseType")));
					bean.setIsRead(cursor.getInt(cursor.getColumnIndex("isRead")));
					bean.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
				}
			}
			cursor.close();
			db.close();
		}
		return bean;
	}
	/**
	 * Makes sure the shared db field holds an open database, fetching one from helper when the
	 * field is null or its previous handle has been closed.
	 */
	private void getDataBase() {
		if (null != db) {
			if (!db.isOpen()) {
				db = helper.getReadableDatabase();
			}
		} else {
			db = helper.getReadableDatabase();
		}
	}

	/**
	 * Returns every message whose loginIdcode equals the argument, in the order the cursor yields
	 * them, or an empty list when the argument is null or the database is not open. All rows are
	 * selected and then filtered in Java, so each call reads the whole table. The method is
	 * synchronized on this DAO, so two calls on one instance run one after the other.
	 */
	public synchronized List<QuadeFenMessage> findAllMessage(String loginIdCode) {
		List<QuadeFenMessage> messagelist = new ArrayList<QuadeFenMessage>();
		// Assigns the shared db field, which getDataBase also inspects.
		db = helper.getReadableDatabase();
		// Local cursor that shadows the field, so find and findMessage never see this query's
		// result.
		Cursor cursor;
		if (db.isOpen()) {
			// 查询出dbid,id,userId, aUserId ,sourceId,userName,headUrl ,noticeType,noticeContent,noticeTime,idCode,loginIdcode,friendId,naviType,contentId,contentType,type,typeImage,buttonText,praiseType ,photoUrl,articleOrDiary,title,isRead
			cursor = db.rawQuery("SELECT dbid,id,userId, aUserId ,sourceId,userName,headUrl ,noticeType,noticeContent,noticeTime,idCode,loginIdcode,friendId,naviType,contentId,contentType,type,typeImage,buttonText,praiseType ,photoUrl,articleOrDiary,title,isRead, show FROM message", null);

			// The SELECT above names show and dbid, which findMessage never reads; a column left
			// out of that list makes getColumnIndex return -1, which the reads below cannot use.
			while (cursor.moveToNext()) {
				String idCode = cursor.getString(cursor.getColumnIndex("loginIdcode"));
				// Skips rows whose stored loginIdcode is null; when the argument is null, every
				// row is skipped.
				if (null != idCode && loginIdCode != null && idCode.equals(loginIdCode)) {
					QuadeFenMessage bean = new QuadeFenMessage();
					bean.setId(cursor.getString(cursor.getColumnIndex("id")));
					bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
					bean.setaUserId(cursor.getString(cursor
							.getColumnIndex("aUserId")));
					bean.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					bean.setHeadUrl(cursor.getString(cursor
							.getColumnIndex("headUrl")));
					bean.setNoticeType(cursor.getString(cursor
							.getColumnIndex("noticeType")));
					bean.setNoticeContent(cursor.getString(cursor
							.getColumnIndex("noticeContent")));
					bean.setNoticeTime(cursor.getString(cursor
							.getColumnIndex("noticeTime")));
					bean.setIdCode(cursor.getString(cursor
							.getColumnIndex("idCode")));
					bean.setFriendId(cursor.getString(cursor
							.getColumnIndex("friendId")));
					bean.setNaviType(cursor.getString(cursor
							.getColumnIndex("naviType")));
					bean.setContentId(cursor.getString(cursor
							.getColumnIndex("contentId")));
					bean.setContentType(cursor.getString(cursor
							.getColumnIndex("contentType")));
					bean.setType(cursor.getString(cursor.getColumnIndex("type")));
					bean.setTypeImage(cursor.getInt(cursor
							.getColumnIndex("typeImage")));
					bean.setButtonText(cursor.getString(cursor
							.getColumnIndex("buttonText")));
					bean.setPraiseType(cursor.getString(cursor.getColumnIndex("praiseType")));
					bean.setPhotoUrl(cursor.getString(cursor
							.getColumnIndex("photoUrl")));
					bean.setArticleOrDiary(cursor.getString(cursor
							.getColumnIndex("articleOrDiary")));
					bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					bean.setSourceId(cursor.getString(cursor
							.getColumnIndex("sourceId")));
					int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
					bean.setIsRead(isRead);
					// show is stored as text; both update methods set it to "no".
					bean.setShow(cursor.getString(cursor.getColumnIndex("show")));
					// dbid is the value that updateOneData and updateBtnText match on, so callers
					// keep it in order to update a listed message.
					bean.setDbid(cursor.getInt(cursor.getColumnIndex("dbid")));
					messagelist.add(bean);
				}
			}
			if (null != cursor) {
				cursor.close();
			}
			if (null != db) {
				db.close();
			}
		}
		return messagelist;
	}

	/**
	 * Saves a message under loginIdcode after deleting any row with the same loginIdcode, id and
	 * noticeTime, so a repeated save replaces the row instead of adding one. For example, saving
	 * id "a" with noticeTime "1" twice leaves a single row that holds the second call's values.
	 * The check, the delete and the insert are separate steps and do not share one transaction.
	 */
	public void insert(String loginIdcode, QuadeFenMessage message) {
		if (find(loginIdcode, message.getId(), message.getNoticeTime())) {
			delete(loginIdcode, message.getId(), message.getNoticeTime());
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// The 24 columns and the 24 values pair up by position; the eleventh value,
			// loginIdcode, comes from the parameter rather than the message. A new column must go
			// into both lists at the same position.
			db.execSQL("insert into message ( id,userId, aUserId ,sourceId,userName,headUrl ,noticeType,noticeContent,noticeTime,idCode,loginIdcode,friendId,naviType,contentId,contentType,type,typeImage,buttonText,praiseType,photoUrl,articleOrDiary,title,isRead,show) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { message.getId(),
							message.getUserId(), message.getaUserId(),message.getSourceId(),
							message.getUserName(), message.getHeadUrl(),
							message.getNoticeType(),
							message.getNoticeContent(),
							message.getNoticeTime(), message.getIdCode(), loginIdcode,
							message.getFriendId(), message.getNaviType(),
							message.getContentId(), message.getContentType(), message.getType(), message.getTypeImage(), message.getButtonText(),message.getPraiseType(), message.getPhotoUrl(),
							message.getArticleOrDiary(),message.getTitle(),
							message.getIsRead(), message.getShow() });
		}
		db.close();
	}

	/**
	 * Removes the rows that match all three keys. It returns true whenever the database was open,
	 * whether or not a row matched, because execSQL reports no count.
	 */
	public boolean delete(String loginIdcode, String id, String noticeTime) {
		boolean flase = false;
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			database.execSQL("delete from message where loginIdcode=? and  id=? and noticeTime=?",
					new String[] { loginIdcode, id, noticeTime });
			database.close();
			flase = true;
		}
		return flase;
	}

	/**
	 * update message
	 * 
	 * @param dbid
	 * @param message
	 * @param loginIdcode
	 */
	public void updateOneData(long dbid, QuadeFenMessage message,
			String loginIdcode) {
		// Overwrites every listed column of the row whose dbid equals the argument, taking
		// loginIdcode from the parameter and forcing show to "no"; the message's own dbid plays no
		// part. When no row has that dbid, nothing changes.
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			ContentValues updateValues = new ContentValues();
			updateValues.put("id",message.getId());
			updateValues.put("userId", message.getUserId());
			updateValues.put("aUserId", message.getaUserId());
			updateValues.put("userName", message.getUserName());
			updateValues.put("headUrl", message.getHeadUrl());
			updateValues.put("noticeType", message.getNoticeType());
			updateValues.put("noticeContent", message.getNoticeContent());
			updateValues.put("noticeTime", message.getNoticeTime());
			updateValues.put("idCode", message.getIdCode());
			updateValues.put("loginIdcode", loginIdcode);
			updateValues.put("friendId", message.getFriendId());
			updateValues.put("naviType", message.getNaviType());
			updateValues.put("contentId", message.getContentId());
			updateValues.put("contentType", message.getContentType());
			updateValues.put("type", message.getType());
			updateValues.put("typeImage", message.getTypeImage());
			updateValues.put("buttonText", message.getButtonText());
			updateValues.put("praiseType", message.getPraiseType());
			updateValues.put("photoUrl", message.getPhotoUrl());
			updateValues.put("articleOrDiary", message.getArticleOrDiary());
			updateValues.put("title", message.getTitle());
			updateValues.put("isRead", message.getIsRead());
			updateValues.put("sourceId", message.getSourceId());
			updateValues.put("show", "no");
			// dbid is a long, so the concatenation always forms a numeric condition such as
			// dbid=42.
			database.update("message", updateValues, "dbid=" + dbid, null);
			
		}
		database.close();
	}
	
	/**
	 * Performs the same full-row overwrite as updateOneData, but finds the target row through
	 * message.getDbid() and sets buttonText to the fixed label "已绑定" whatever the message holds.
	 */
	public void updateBtnText(QuadeFenMessage message,
			String loginIdcode) {
		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {
			ContentValues updateValues = new ContentValues();
			updateValues.put("id",message.getId());
			updateValues.put("userId", message.getUserId());
			updateValues.put("aUserId", message.getaUserId());
			updateValues.put("userName", message.getUserName());
			updateValues.put("headUrl", message.getHeadUrl());
			updateValues.put("noticeType", message.getNoticeType());
			updateValues.put("noticeContent", message.getNoticeContent());
			updateValues.put("noticeTime", message.getNoticeTime());
			updateValues.put("idCode", message.getIdCode());
			updateValues.put("loginIdcode", loginIdcode);
			updateValues.put("friendId", message.getFriendId());
			updateValues.put("naviType", message.getNaviType());
			updateValues.put("contentId", message.getContentId());
			updateValues.put("contentType", message.getContentType());
			updateValues.put("type", message.getType());
			updateValues.put("typeImage", message.getTypeImage());
			updateValues.put("buttonText", "已绑定");
			updateValues.put("praiseType", message.getPraiseType());
			updateValues.put("photoUrl", message.getPhotoUrl());
			updateValues.put("articleOrDiary", message.getArticleOrDiary());
			updateValues.put("title", message.getTitle());
			updateValues.put("isRead", message.getIsRead());
			updateValues.put("sourceId", message.getSourceId());
			updateValues.put("show", "no");
			int result = database.update("message", updateValues, "dbid=" + message.getDbid(), null);
			// Logs how many rows changed; 0 means that no row carried that dbid.
			BearLog.i(TAG, "update result : " + result);
		}
		database.close();
	}
}
