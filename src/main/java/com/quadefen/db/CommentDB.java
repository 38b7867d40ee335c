/*
 * Caches the comments of each content item in a local SQLite table, one row per comment, keyed by
 * a unique comment id and grouped by the content id the comment belongs to. Most data methods
 * reopen the shared mDatabase handle if it is null or closed, run their statements, and close it
 * before returning. findComment loads one content id's rows into the in-memory list that
 * getComments returns. UpdateOrInsertComment rebuilds a content id's set by deleting it and then
 * writing each comment. The transaction methods and the list form of replaceComment leave the
 * handle open between calls, so they must run in the order begin, replace, mark successful, end.
 */
package com.quadefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadefen.bean.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentDB extends SQLiteOpenHelper {
	/**
	 * Shared handle that every method reuses; onCreate and onUpgrade store the handle SQLite
	 * passes them, and the other methods replace it with getWritableDatabase whenever it is null
	 * or already closed.
	 */
	private SQLiteDatabase mDatabase;
	private final String TABLE_NAME = "comment";
	/**
	 * Result list that findComment fills; it stays null until getComments, findComment or
	 * setComments provides one.
	 */
	private List<Comment> comments;

	public CommentDB(Context context) {
		// Version 5: raising this number makes onUpgrade drop and recreate the table on the next
		// open, discarding every cached comment.
		super(context, "comment.db", null, 5);
	}

	/**
	 * Never returns null, and it hands out the same list instance that findComment later clears
	 * and refills, so a caller holding it sees each new query's rows.
	 */
	public List<Comment> getComments() {
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		return comments;
	}

	/**
	 * Passing null here makes the next getComments or findComment create a fresh empty list.
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		// commentid is UNIQUE, so a second plain insert with the same id fails, while a replace
		// removes the earlier row and stores the new one; every data column is text.
		mDatabase
				.execSQL("create table comment  (_id integer primary key autoincrement,  "
						+ "commentid         text UNIQUE, "
						+ "content           text, "
						+ "userName          text, "
						+ "updateTime        text, "
						+ "contentId         text, "
						+ "userId            text, "
						+ "replyUserId       text, "
						+ "replyUserName     text, "

						+ "userHeadUrl       text, "
						+ "user_note         text, "
						+ "idCode            text, "
						+ "usertype          text, "

						+ "replyUserHeadUrl  text, "
						+ "replyUserType     text, "
						+ "replyUser_note    text, "
						+ "replyIdCode       text, "

						+ "commentType       text "

						+ " )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDatabase = db;
		// Every upgrade throws away all stored rows, whatever oldVersion is, and rebuilds the
		// empty table.
		db.execSQL("DROP TABLE IF EXISTS comment");
		onCreate(db);
	}


	public long insertComment(Comment info, String contentId) {
		// Reuse the handle if it is still open; otherwise open a writable one, which also runs
		// onCreate or onUpgrade when the file is new or its version is old.
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		long result;
		ContentValues contentValues = new ContentValues();
		contentValues.put("commentid ", info.getId());
		contentValues.put("content", info.getContent());
		contentValues.put("userName ", info.getUserName());
		contentValues.put("updateTime ", info.getUpdateTime());
		contentValues.put("contentId ", contentId);
		contentValues.put("userId ", info.getUserId());
		contentValues.put("replyUserId ", info.getReplyUserId());
		contentValues.put("replyUserName", info.getReplyUserName());
		contentValues.put("commentType ", info.getCommentType());


		contentValues.put("userHeadUrl", info.getUserHeadUrl());
		contentValues.put("user_note", info.getUser_note());
		contentValues.put("idCode", info.getIdCode());
		contentValues.put("usertype", info.getUsertype());




		// Appending "" turns a null reply field into the four-letter text "null", so comments
		// without a reply store "null" in these columns, while the author fields above stay SQL
		// NULL.
		contentValues.put("replyUserHeadUrl", info.getReplyUserHeadUrl()+"");
		contentValues.put("replyUserType", info.getReplyUserType()+"");
		contentValues.put("replyUser_note", info.getReplyUser_note()+"");
		contentValues.put("replyIdCode", info.getReplyIdCode()+"");

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, for example
		// when a row with the same commentid already exists.
		result = mDatabase.insert(TABLE_NAME, null, contentValues);
		mDatabase.close();
		return result;

	}

	/**
	 * Finds the row by commentid and overwrites the author, reply and type fields; commentid and
	 * contentId are left as they were, and the result is the number of rows changed (0 when the
	 * comment is not cached).
	 */
	public long updateComment(Comment info) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", info.getContent());
		contentValues.put("userName ", info.getUserName());
		contentValues.put("updateTime ", info.getUpdateTime());
		contentValues.put("userId ", info.getUserId());
		contentValues.put("replyUserId ", info.getReplyUserId());
		contentValues.put("replyUserName", info.getReplyUserName());
		contentValues.put("commentType ", info.getCommentType());
		contentValues.put("userHeadUrl", info.getUserHeadUrl());
		contentValues.put("user_note", info.getUser_note());
		contentValues.put("idCode", info.getIdCode());
		contentValues.put("usertype", info.getUsertype());
		
		contentValues.put("replyUserHeadUrl", info.getReplyUserHeadUrl()+"");
		contentValues.put("replyUserType", info.getReplyUserType()+"");
		contentValues.put("replyUser_note", info.getReplyUser_note()+"");
		contentValues.put("replyIdCode", info.getReplyIdCode()+"");
		
		result = mDatabase.update(TABLE_NAME, contentValues,
				" commentid=? ", new String[] { info.getId() + "" });
		mDatabase.close();
		return result;
	}
	
	/**
	 * Rewrites the name and head URL on every comment written by this user, under all content ids;
	 * the reply columns that name the same user are not changed.
	 */
	public long updateUserInfo(String userid,String userName,String userHeadUrl) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("userName ", userName);
		contentValues.put("userHeadUrl", userHeadUrl);
		
		result = mDatabase.update(TABLE_NAME, contentValues,
				" userId=? ", new String[] { userid + "" });
		mDatabase.close();
		return result;
	}

	/**
	 * Returns how many rows were removed; with commentid UNIQUE this is 0 or 1.
	 */
	public long deleteComment(Comment info) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		result = mDatabase.delete(TABLE_NAME, "commentid=?",
				new String[] { info.getId() + "" });
		mDatabase.close();
		return result;
	}

	public void findComment(String contentId) {
		// Clearing first means the list afterwards holds only this contentId's rows, and it stays
		// empty when no row matches.
		if (comments == null) {
			comments = new ArrayList<Comment>();
		} else {
			comments.clear();
		}
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// contentId is bound to the single ? in getSql's text rather than pasted into it.
		Cursor cursor = mDatabase.rawQuery(getSql(contentId),
				new String[] { contentId });
		while (cursor.moveToNext()) {
			Comment comment = new Comment();
			// Columns are looked up by name, so their position in the table does not matter.
			String id = cursor.getString(cursor.getColumnIndex("commentid"));
			comment.setId(id);
			String content = cursor.getString(cursor.getColumnIndex("content"));
			comment.setContent(content);
			String userName = cursor.getString(cursor
					.getColumnIndex("userName"));
			comment.setUserName(userName);
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			comment.setUpdateTime(updateTime);
			String cContentId = cursor.getString(cursor
					.getColumnIndex("contentId"));
			comment.setContentId(cContentId);
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			comment.setUserId(userId);
			String replyUserId = cursor.getString(cursor
					.getColumnIndex("replyUserId"));
			comment.setReplyUserId(replyUserId);
			String replyUserName = cursor.getString(cursor
					.getColumnIndex("replyUserName"));
			comment.setReplyUserName(replyUserName);
			String commentType = cursor.getString(cursor
					.getColumnIndex("commentType"));
			comment.setCommentType(commentType);
			
			String userHeadUrl = cursor.getString(cursor
					.getColumnIndex("userHeadUrl"));
			comment.setUserHeadUrl(userHeadUrl);
			String user_note = cursor.getString(cursor
					.getColumnIndex("user_note"));
			comment.setUser_note(user_note);
			String idCode  = cursor.getString(cursor
					.getColumnIndex("idCode"));
			comment.setIdCode(idCode);
			
			String usertype = cursor.getString(cursor
					.getColumnIndex("usertype"));
			comment.setUsertype(usertype);
			
			
			String replyUserHeadUrl = cursor.getString(cursor
					.getColumnIndex("replyUserHeadUrl"));
			String replyUserType = cursor.getString(cursor
					.getColumnIndex("replyUserType"));
			String replyUser_note = cursor.getString(cursor
					.getColumnIndex("replyUser_note"));
			String replyIdCode = cursor.getString(cursor
					.getColumnIndex("replyIdCode"));
			
			comment.setReplyUserHeadUrl(replyUserHeadUrl);
			comment.setReplyIdCode(replyIdCode);
			comment.setReplyUser_note(replyUser_note);
			comment.setReplyUserType(replyUserType);
			
			this.comments.add(comment);
		}
		cursor.close();
		mDatabase.close();
	}

	/**
	 * Builds a query with one placeholder that the caller must bind; updateTime is a text column,
	 * so rows are sorted as strings, which matches time order only when every timestamp has the
	 * same fixed-width format.
	 */
	public String getSql(String contentId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from  " + TABLE_NAME);
		sql.append(" where contentId=?");
		sql.append(" Order by updateTime  ;");
		return sql.toString();
	}


	/**
	 * Returns -2 when a row with this commentid exists and -3 when none does, never a row id; both
	 * branches close the cursor and the handle.
	 */
	public long checkComment(Comment info, String key) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, null, " commentid=? ",
				new String[] { info.getId() + "" }, null, null, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			mDatabase.close();
			return -2L;
		} else {
			cursor.close();
			mDatabase.close();
			return -3L;
		}
	}

	/**
	 * Closes only what is still open, so calling it twice or with a null cursor does nothing
	 * extra.
	 */
	public void closeDB(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Deletes every cached comment of contentid, then writes each given comment with the
	 * single-comment replaceComment. Each step opens and closes the database on its own, so this
	 * is not one transaction: three comments cost one delete and three replaces, four open/close
	 * cycles. A null list simply clears that content's comments.
	 */
	public void UpdateOrInsertComment(List<Comment> info, String contentid,
			String key) {
		delUserComment("",contentid);
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				replaceComment(info.get(i), contentid);
			}
		}
	}
	
	/**
	 * SQLite column names ignore case, so "contentid" here matches the contentId column; returns
	 * the number of rows removed.
	 */
	public long delUserComment(String key,String contentid) {
		long result;
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		
		result = mDatabase.delete(TABLE_NAME, "contentid=?",
				new String[] { contentid+"" });
		mDatabase.close();
		return result;
    }
	
	/**
	 * Must be paired with commentEndTransaction; the handle stays open until then.
	 */
	public void commentBeginTransaction(){
		openDatabase();
		mDatabase.beginTransaction();
	}
	
	public void commentTransactionSuccessful(){
		// Without this call, commentEndTransaction rolls back everything written since
		// commentBeginTransaction.
		mDatabase.setTransactionSuccessful();
	}
	
	public void commentEndTransaction(){
		// Commits if the transaction was marked successful, otherwise rolls it back, and then
		// closes the handle.
		mDatabase.endTransaction();
		closeDatabase();
	}
              
	public void openDatabase() {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
	}
	
	public void closeDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
	
	/**
	 * Uses mDatabase directly without opening or closing it, so it needs commentBeginTransaction
	 * first; the delete and all replaces then commit or roll back together.
	 */
	public void replaceComment(List<Comment> info, String contentid, String key) {
		mDatabase.execSQL(
				"delete  from comment where contentId = ?",
				new Object[] { contentid });
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				// The order of these 17 values must match the column list in the statement below;
				// the "" prefix turns every null field, commentid included, into the text "null".
				String[] contentValue =  new String[] {  
						"" + info.get(i).getId(),
						"" + info.get(i).getContent(),
						"" + info.get(i).getUserName(),
						"" + info.get(i).getUpdateTime(),
						"" + contentid,
						"" + info.get(i).getUserId(),
						"" + info.get(i).getReplyUserId(),
						"" + info.get(i).getReplyUserName(),
						"" + info.get(i).getCommentType(),
						
						"" + info.get(i).getUserHeadUrl(),
						"" + info.get(i).getUser_note(),
						"" + info.get(i).getIdCode(),
						"" + info.get(i).getUsertype(),
						
						"" + info.get(i).getReplyUserHeadUrl(),
						"" + info.get(i).getReplyUserType(),
						"" + info.get(i).getReplyUser_note(),
						"" + info.get(i).getReplyIdCode()
				};
				// REPLACE INTO removes any existing row with the same commentid, because of the
				// UNIQUE constraint, and then inserts the new one.
				mDatabase
						.execSQL(
								"replace into  comment (commentid,content,userName,updateTime,contentId,userId,replyUserId,replyUserName,commentType,userHeadUrl,user_note,idCode,usertype,replyUserHeadUrl,replyUserType,replyUser_note,replyIdCode ) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ",
								contentValue);
			}
		}
	}

	public long replaceComment(Comment info, String contentId) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		long result;
		ContentValues contentValues = new ContentValues();
		contentValues.put("commentid ", info.getId());
		contentValues.put("content", info.getContent());
		contentValues.put("userName ", info.getUserName());
		contentValues.put("updateTime ", info.getUpdateTime());
		contentValues.put("contentId ", contentId);
		contentValues.put("userId ", info.getUserId());
		contentValues.put("replyUserId ", info.getReplyUserId());
		contentValues.put("replyUserName", info.getReplyUserName());
		contentValues.put("commentType ", info.getCommentType());
		contentValues.put("userHeadUrl", info.getUserHeadUrl());
		contentValues.put("user_note", info.getUser_note());
		contentValues.put("idCode", info.getIdCode());
		contentValues.put("usertype", info.getUsertype());
		contentValues.put("replyUserHeadUrl", info.getReplyUserHeadUrl() + "");
		contentValues.put("replyUserType", info.getReplyUserType() + "");
		contentValues.put("replyUser_note", info.getReplyUser_note() + "");
		contentValues.put("replyIdCode", info.getReplyIdCode() + "");
		// Returns the row id of the stored row, or -1 if the write fails.
		result = mDatabase.replace(TABLE_NAME, null, contentValues);
		mDatabase.close();
		return result;
	}
	
	
	public void clearDB() {
		if (mDatabase != null) {
			if (!mDatabase.isOpen()) {
				mDatabase = getWritableDatabase();
			}
		} else {
			mDatabase = getWritableDatabase();
		}
		// Removes all rows but keeps the table.
		mDatabase.delete(TABLE_NAME, null, null);
		mDatabase.close();
	}
}
