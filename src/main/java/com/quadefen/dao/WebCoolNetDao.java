/*
 * Reads and writes the web_coolnet SQLite table, where each row is a navigation site (siteId,
 * name, URL, icon URL, sort position, public flag) owned by a loginUserId. Each method gets a
 * database from the helper, runs one statement, copies cursor columns into WebCoolNetBean objects,
 * and closes the database and helper before returning, so no call depends on a connection left
 * open by another. The read methods build a fresh helper from the stored Context into the helper
 * field, which later writes then reuse. Every method that takes a uid skips its statement when uid
 * is null and returns false, null or an empty list where it returns anything.
 */
package com.quadefen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.db.WebCoolNetDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网址导航Dao层，与数据库直接交互
 */
public class WebCoolNetDao {
	private Context mContext;
	/**
	 * Replaced with a new instance by find, findCoolNet and findAllCoolNet; the write methods use
	 * whichever instance is current.
	 */
	private WebCoolNetDbHelper helper;
	/**
	 * Shared by the query methods, which store their latest cursor here and close it before
	 * returning.
	 */
	private Cursor cursor;
	/**
	 * Result holder for findCoolNet, reset to null at the start of each lookup so a miss never
	 * returns the previous call's row.
	 */
	private WebCoolNetBean coolnetbean;

	public WebCoolNetDao(Context context) {
		this.mContext = context;
		helper = new WebCoolNetDbHelper(context);
	}

	/**
	 *  查询该用户是否已有指定网址的数据
	 */
	public boolean find(String uid ,String netUrl) {

		boolean find = false; // 默认没有
		helper = new WebCoolNetDbHelper(mContext);
		SQLiteDatabase create = helper.getReadableDatabase();
		if (uid != null) {
			if (create.isOpen()) {

				// Both URL and owner must match, so the same URL saved under another loginUserId
				// does not count.
				cursor = create.rawQuery("select * from web_coolnet where  netUrl=? and loginUserId=?",
						new String[]{netUrl ,uid});
				// moveToFirst succeeds when at least one row matched, so duplicate rows still give
				// true.
				if (cursor.moveToFirst()) {
						// 数据库中有该数据的
					find = true;

				}

			}
			cursor.close();
		}
		helper.close();

		return find;
	}
	/**
	 *  按网址名、网址查询该用户的导航网址数据，没有则返回null
	 */
	public WebCoolNetBean findCoolNet(String uid , WebCoolNetBean netBean) {

		helper = new WebCoolNetDbHelper(mContext);
		SQLiteDatabase create = helper.getReadableDatabase();
		if (uid != null && create.isOpen()) {
			coolnetbean = null;
			// netBean is only read once uid is non-null and the database is open; name and URL
			// must match the stored values exactly.
			cursor = create.rawQuery("select * from web_coolnet where netName=? and netUrl=? and loginUserId=?",
					new String[]{netBean.getWebsiteName() ,netBean.getWebsiteUrl(), uid });
			// Only the first matching row is copied, and isPublic is not read here, unlike
			// findAllCoolNet.
			if (cursor.moveToNext()) {
				// 数据库中有该数据的
				coolnetbean = new WebCoolNetBean();
				coolnetbean.setDbId(cursor.getInt(cursor.getColumnIndex("id")));
				coolnetbean.setId(cursor.getString(cursor.getColumnIndex("siteId")));
				coolnetbean.setLoginUserId(cursor.getString(cursor.getColumnIndex("loginUserId")));
				coolnetbean.setPhotoUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
				coolnetbean.setWebsiteName(cursor.getString(cursor.getColumnIndex("netName")));
				coolnetbean.setWebsiteUrl(cursor.getString(cursor.getColumnIndex("netUrl")));
				coolnetbean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));

			}

		}else{

			coolnetbean = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		helper.close();
		return coolnetbean;
	}

	/**
	 * 查找该用户所有的导航网址数据
	 *
	 */
	public List<WebCoolNetBean> findAllCoolNet(String uid) {
		// Capacity 0 is only the starting size; the list grows as rows are added and comes back
		// empty rather than null when uid is null or nothing matches.
		List<WebCoolNetBean> webCoolNetBeens = new ArrayList<>(0);

		helper = new WebCoolNetDbHelper(mContext);
		SQLiteDatabase create = helper.getWritableDatabase();
		if (uid != null) {
			if (create.isOpen()) {
				// Columns are read by name through getColumnIndex, so their order in the SELECT
				// doesn't matter; loginUserId is selected but not copied into the bean.
				cursor = create.rawQuery("SELECT siteId,netName, netUrl ," +
						"iconUrl,sort,loginUserId ," +
						"id, isPublic " +
						" FROM web_coolnet where loginUserId=?",
						new String[]{uid});
				while (cursor.moveToNext()) {
					WebCoolNetBean bean = new WebCoolNetBean();
					bean.setWebsiteName(cursor.getString(cursor.getColumnIndex("netName")));
					bean.setWebsiteUrl(cursor.getString(cursor.getColumnIndex("netUrl")));
					bean.setPhotoUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
					bean.setDbId(cursor.getInt(cursor.getColumnIndex("id")));
					bean.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
					bean.setId(cursor.getString(cursor.getColumnIndex("siteId")));
					bean.setIsPublic(cursor.getInt(cursor.getColumnIndex("isPublic")));
					webCoolNetBeens.add(bean);
				}
			}
			cursor.close();
		}
		helper.close();

		return webCoolNetBeens;
	}

	/**
	 * 向数据库中插入导航网址数据
	 */
	public void insert(String uid, WebCoolNetBean bean, int ps) {
		SQLiteDatabase create = helper.getWritableDatabase();
		if (uid != null) {
			if (create.isOpen()) {
				// The sort column takes ps rather than bean.getSort(), so the caller chooses the
				// position; the id column is not supplied by this statement.
				create.execSQL("insert into web_coolnet (siteId,netName,netUrl,iconUrl,sort,loginUserId,isPublic) values (?,?,?,?,?,?,?)",
						new Object[]{
								bean.getId(),
								bean.getWebsiteName(),
								bean.getWebsiteUrl(),
								bean.getPhotoUrl(),
								ps,
								uid,
								bean.getIsPublic(),
						});
				create.close();
			}
		}
		helper.close();
	}


	/**
	 * 从数据库中删除单个导航网址数据
	 */
	public void delete(String uid, WebCoolNetBean bean) {

		SQLiteDatabase database = helper.getWritableDatabase();
		if (uid != null) {
			if (database.isOpen()) {

				// The row is removed by its database id alone, so uid only decides whether the
				// delete runs; bean must carry the dbId read back by findCoolNet or
				// findAllCoolNet.
				database.execSQL("delete from web_coolnet where  id=?",
						new Integer[]{bean.getDbId()});
				database.close();
				helper.close();
			}
		}
	}

	/**
	 * 清除登录用户的网址（ 指定uid的所有网址）
	 */
	public void clearByUid(String uid) {

		SQLiteDatabase database = helper.getWritableDatabase();
		if (uid != null) {
			if (database.isOpen()) {

				database.execSQL("delete from web_coolnet where  loginUserId=?",
						new String[]{uid});
				database.close();
				helper.close();
			}
		}
	}

	/**
	 * 清除登录用户的网址
	 * （指定uid 并且指定不是imei 的网址数据）
	 */
	public void clearByUidAndNotImei(String uid) {

		SQLiteDatabase database = helper.getWritableDatabase();
		if (uid != null) {
			if (database.isOpen()) {

				// The row must equal uid and also not start with imei plus at least one more
				// character, because _ in LIKE matches any single character: uid "user42" has its
				// rows deleted, while uid "imei123" deletes nothing.
				database.execSQL("delete from web_coolnet where  loginUserId=? and loginUserId not like 'imei_%'",
						new String[]{uid});
				database.close();
				helper.close();
			}
		}
	}


	/**
	 *  清除（ 指定uid，url）的网址
	 */
	public void clearByUidAndUrl(String uid,String url) {

		SQLiteDatabase database = helper.getWritableDatabase();
		if (uid != null) {
			if (database.isOpen()) {

				database.execSQL("delete from web_coolnet where  loginUserId=? and netUrl=? ",
						new String[]{uid , url});
				database.close();
				helper.close();
			}
		}
	}
	/**
	 * 清除所有的导航网址数据
	 */
	public void clearAll() {

		SQLiteDatabase database = helper.getWritableDatabase();
		if (database.isOpen()) {

			// The condition 1=? bound to 1 holds for every row, so all users' rows are deleted.
			database.execSQL("delete from web_coolnet where 1=?",
					new Integer[]{1});
			database.close();
			helper.close();
		}
	}


	/**
	 * 更新数据库中的导航网址的个人设置
	 */
	public boolean update(String uid, WebCoolNetBean bean ,int ps) {
		boolean ret = false;
		SQLiteDatabase database = helper.getWritableDatabase();
		if(uid != null){
			if (database.isOpen()) {
				ContentValues values = new ContentValues();
				// The row is chosen by the same dbId concatenated into the where clause, e.g. dbId
				// 7 gives "id=7"; isPublic is not in values, so it keeps its stored value.
				values.put("id", bean.getDbId());
				values.put("siteId", bean.getId());
				values.put("netName", bean.getWebsiteName());
				values.put("netUrl", bean.getWebsiteUrl());
				values.put("iconUrl", bean.getPhotoUrl());
				values.put("sort", ps);
				values.put("loginUserId", uid);
				// Returns true when update() changed at least one row.
				ret = database.update("web_coolnet", values ,"id="+bean.getDbId(), null) > 0;

			}
		}
		database.close();
		helper.close();

		return ret;
	}
}
