/*
 * Caches a user's diary entries and per-month entry counts in a local SQLite database, then reads
 * them back one page at a time, grouped by month. Writers such as updateOrInsertAll first test
 * whether a row exists with a check method, then insert or update it. Readers join each diary row
 * to its monthcount row by month key, and getDBDate fills the shared dailies and dailyGroupings
 * lists, which the getters expose. Almost every method reopens the shared mDatabase handle if it
 * is missing or closed, and closes it before returning. The two methods that return a Cursor are
 * the exceptions: they leave it open for the caller to release through close(Cursor).
 */
package com.quadefen.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadefen.bean.Daily;
import com.quadefen.bean.DailyGrouping;
import com.quadefen.bean.DailyPhoto;
import com.quadefen.bean.MonthInfo;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema version 2; any version change runs onUpgrade, which drops both tables, so all cached rows
 * are lost.
 */
public class DailyInfoDB extends SQLiteOpenHelper {
	/** 当前数据库对象 */
	private SQLiteDatabase mDatabase;
	/**
	 * Result list filled by getDBDate; it is cleared and refilled in place, so a list obtained
	 * from getDailies keeps seeing the latest page.
	 */
	private List<Daily> dailies;
	/**
	 * One DailyGrouping per month, in query order; each holds the same Daily objects that are
	 * added to dailies.
	 */
	private List<DailyGrouping> dailyGroupings;
	/**
	 * Set only when the context is an Activity; getDBDate needs it to measure the screen, and
	 * skips photo height sizing when it is null.
	 */
	private Activity activity;

	/** 表格名 */
	private final String TABLE_NAME = "journal";
	/**
	 * Holds one row per month key (time) with its entry count (count); the list queries join
	 * journal.updategroup to time.
	 */
	private final String MONTH_TABLE = "monthcount";

	/** 创建DatabaseHelper对象 journals.db 数据库名 2 版本号 */
	public DailyInfoDB(Context context) {
		// Database file journals.db at version 2, with the default cursor factory.
		super(context, "journals.db", null, 2);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		} else {
			this.activity = null;
		}
	}

	/**
	 * Creates the list lazily, so callers never get null even before any query has run.
	 */
	public List<Daily> getDailies() {
		if (dailies == null)
			dailies = new ArrayList<Daily>();
		return dailies;
	}

	/**
	 * A list passed here becomes the target that the next findDailyAll clears and fills.
	 */
	public void setDailies(List<Daily> dailies) {
		this.dailies = dailies;
	}

	/**
	 * Lazy like getDailies; filled by getDBDate together with dailies.
	 */
	public List<DailyGrouping> getDailyGroupings() {
		if (dailyGroupings == null)
			dailyGroupings = new ArrayList<DailyGrouping>();
		return dailyGroupings;
	}

	public void setDailyGroupings(List<DailyGrouping> dailyGroupings) {
		this.dailyGroupings = dailyGroupings;
	}

	// 重写onCreate方法
	public void onCreate(SQLiteDatabase db) {
		// Keeps the handle SQLiteOpenHelper passes in, so later calls reuse it while it stays
		// open.
		this.mDatabase = db;
		// 创建日记表
		// userId String 创建者ID
		// title String 标题
		// content String 内容
		// sourceName String 发表地点名称
		// sourceId String 发表地点
		// tag String 标签
		// isvisibleArea int 状态:1.所有人 2.好友可见 3.仅个人
		// isforward int 是否转发：0：未转发；1：一级转发；2：二级转发
		// isquan int 是否圈子：0.未发表到圈子；1.已发表到圈子
		// dailyid String 日记id
		// updateTime String 更新时间
		// updategroup String 更新时间的年月分组
		// readSum String 阅读数量
		// pralse_count String 赞数量
		// comment_count String 评论数量
		// praiseType int 点赞过登录用户 0：默认，1.已点赞过
		// praiseId String 点赞过登录用户Id
		// photourl1-6 String 大图：原始地址
		// bWidth1-6, sWidth1-6 大小图 宽
		// bHeight1-6, sHeight1-6 大小图 高
		// pid1-6 图片Id

		// 本地化标识 issucceed： 0: 不成功 未本地化 1:成功创建 本地化
		String donce_sql = "create table " + TABLE_NAME + " ("
				+ "_id integer primary key autoincrement,"
				+ "userId           text,"
				+ "title            text,"
				+ "content          text,"
				+ "sourceName       text,"
				+ "sourceId         text,"
				+ "tag              text,"
				+ "isvisibleArea    text,"
				+ "isforward        text,"
				+ "isquan           text,"
				+ "dailyid          text,"
				+ "updateTime       text,"
				+ "updategroup      text,"
				+ "readSum          text,"
				+ "pralse_count     text,"
				+ "comment_count    text,"
				+ "photourl1         text,"
				+ "bWidth1           text,"
				+ "sWidth1           text,"
				+ "bHeight1          text,"
				+ "sHeight1          text,"
				+ "pid1              text," 
				+ "praiseType        text,"
				+ "praiseId          text,"
				+ "photourl2         text,"
				+ "bWidth2           text,"
				+ "sWidth2           text,"
				+ "bHeight2          text,"
				+ "sHeight2          text,"
				+ "pid2              text," 
				+ "photourl3         text,"
				+ "bWidth3           text,"
				+ "sWidth3           text,"
				+ "bHeight3          text,"
				+ "sHeight3          text,"
				+ "pid3              text," 
				+ "photourl4         text,"
				+ "bWidth4           text,"
				+ "sWidth4           text,"
				+ "bHeight4          text,"
				+ "sHeight4          text,"
				+ "pid4              text," 
				+ "photourl5         text,"
				+ "bWidth5           text,"
				+ "sWidth5           text,"
				+ "bHeight5          text,"
				+ "sHeight5          text,"
				+ "pid5              text," 
				+ "photourl6         text,"
				+ "bWidth6           text,"
				+ "sWidth6           text,"
				+ "bHeight6          text,"
				+ "sHeight6          text,"
				+ "pid6              text," 
				+ "issucceed        text" + ")";
		// 创建数据表
		db.execSQL(donce_sql);
		// ------------------------------------------------------------
		String month_table = "create table "
				+ MONTH_TABLE
				+ "  (_id integer primary key autoincrement,  time   text, count  text)";
		// 创建数据表
		db.execSQL(month_table);

	}

	// 重写onUpgrade方法
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Arguments hold the old and new versions but are not consulted: any upgrade rebuilds both
		// tables empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + MONTH_TABLE);
		onCreate(db);
	}

	/**
	 * Returns -2 when a row with this user id and diary id exists, else -3; UpdateOrInsert
	 * compares the result with -3. A null id becomes the text "null" through + "", the same text
	 * insertDaily stores, so it still matches.
	 */
	public long checkDaily(Daily daily, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// -3 means not found; it is only changed to -2 on a hit.
		long id = -3;
		Cursor cursor = mDatabase.query(TABLE_NAME, null,
				" userId=? and dailyid=? ", new String[] {
						daily.getUserId() + "", daily.getId() + "" }, null,
				null, null);
		if (cursor.moveToFirst()) {
			id = -2;
			cursor.close();
			mDatabase.close();
		} else {
			cursor.close();
			mDatabase.close();
		}
		return id;
	}
	
	/**
	 * Same -2/-3 contract as checkDaily, but a row matches on diary id alone, whatever its user.
	 */
	public long checkDetailsDaily(Daily daily, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		long id = -3;
		Cursor cursor = mDatabase.query(TABLE_NAME, null,
				"   dailyid=? ", new String[] {daily.getId() + "" }, null,
				null, null);
		if (cursor.moveToFirst()) {
			id = -2;
			cursor.close();
			mDatabase.close();
		} else {
			cursor.close();
			mDatabase.close();
		}
		return id;
	}
	

	/**
	 * Matches monthcount rows by time only; -2 if a row exists, -3 if not.
	 */
	public long checkMonth(String month, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		long id = -3;
		Cursor cursor = mDatabase.query(MONTH_TABLE, null, " time=? ",
				new String[] { month + "" }, null, null, null);
		if (cursor.moveToFirst()) {
			id = -2;
			cursor.close();
			mDatabase.close();
		} else {
			cursor.close();
			mDatabase.close();
		}
		return id;
	}

	/**
	 * Writes month rows before diary rows; both are needed, because the list queries return a
	 * diary only when a monthcount row has its month key.
	 */
	public void updateOrInsertAll(String user, List<Daily> timelines,
			List<MonthInfo> monthInfos) {
		UpdateOrInsertMonth(user, monthInfos);
		UpdateOrInsert(user, timelines);
	}

	/**
	 * Upserts each diary by user id and diary id. Every iteration opens and closes the database
	 * twice, once for the check and once for the write.
	 */
	public void UpdateOrInsert(String user, List<Daily> timelines) {
		if (timelines != null) {
			for (int i = 0; i < timelines.size(); i++) {
				if (checkDaily(timelines.get(i), user) == -3) {
					insertDaily(timelines.get(i), user);
				} else {
					updateDaily(timelines.get(i), user);
				}
			}
		}
	}

	
	/**
	 * Single-entry upsert; existence is tested by diary id alone, and the write then goes through
	 * insertDaily or updateDaily.
	 */
	public void UpdateOrInsert(String user, Daily timelines) {
		if (timelines != null) {
			if (checkDetailsDaily(timelines, user) == -3) {
				insertDaily(timelines, user);
			} else {
				updateDaily(timelines, user);
			}
		}
	}
	

	/**
	 * Keeps one monthcount row per time value: an existing month only has its count replaced. One
	 * row per month keeps the join from returning a diary twice.
	 */
	public void UpdateOrInsertMonth(String user, List<MonthInfo> monthInfos) {
		if (monthInfos != null) {
			for (int i = 0; i < monthInfos.size(); i++) {
				if (checkMonth(monthInfos.get(i).getTime(), user) == -3) {
					insertMonth(monthInfos.get(i), user);
				} else {
					updateMonth(monthInfos.get(i), user);
				}
			}
		}
	}

	/**
	 * 插入数据
	 */
	public long insertDaily(Daily daily, String user) {
		// Reopen pattern shared by most methods: reuse the handle if open, otherwise get a new
		// writable one.
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		// Every value is stored as text; + "" turns a null field into the literal string "null",
		// which the readers and queries later test for.
		values.put("userId", daily.getUserId() + "");
		values.put("title", daily.getTitle() + "");
		values.put("content", daily.getContent() + "");
		values.put("sourceName", daily.getSourceName() + "");
		values.put("sourceId", daily.getSourceId() + "");
		values.put("tag", daily.getTag() + "");
		values.put("isvisibleArea", daily.getIsvisibleArea() + "");
		values.put("isforward", daily.getIsforward() + "");
		values.put("isquan", daily.getIsquan() + "");
		values.put("dailyid", daily.getId() + "");
		values.put("updateTime", daily.getUpdateTime() + "");
		// Month key computed from the update time with ConvertUtil.formToYYYYMM; the list queries
		// join this column to monthcount.time.
		values.put("updategroup",
				ConvertUtil.formToYYYYMM(daily.getUpdateTime()) + "");
		values.put("readSum", daily.getReadSum() + "");
		values.put("pralse_count", daily.getPralse_count() + "");
		values.put("comment_count", daily.getComment_count() + "");
		// 发送成功
		values.put("issucceed", "1");
		// 点赞类型
		values.put("praiseType", daily.getPraiseType());
		// Rows written here are marked issucceed "1"; only updateDaily copies the status from the
		// Daily.
		values.put("praiseId", daily.getPraiseId() + "");
		// Photo i goes into column slot i+1, so a Daily can hold at most six photos; missing slots
		// stay NULL.
		if (daily.getPhotos() != null) {
			for (int i = 0; i < daily.getPhotos().size(); i++) {
				values.put("photourl" + (i + 1), daily.getPhotos().get(i)
						.getUrl()
						+ "");
				values.put("bWidth" + (i + 1), daily.getPhotos().get(i)
						.getBwidth()
						+ "");
				values.put("sWidth" + (i + 1), daily.getPhotos().get(i)
						.getSwidth()
						+ "");
				values.put("bHeight" + (i + 1), daily.getPhotos().get(i)
						.getBheight()
						+ "");
				values.put("sHeight" + (i + 1), daily.getPhotos().get(i)
						.getSheight()
						+ "");
				values.put("pid" + (i + 1), daily.getPhotos().get(i).getId()
						+ "");
			}
		}
		// Returns the new row id, or -1 if the insert fails.
		long id = mDatabase.insert(TABLE_NAME, null, values);
		mDatabase.close();
		return id;
	}

	/**
	 * Appends a month row with no existence check; UpdateOrInsertMonth calls checkMonth first.
	 */
	public long insertMonth(MonthInfo monthInfo, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("time", monthInfo.getTime() + "");
		values.put("count", monthInfo.getCount() + "");
		long id = mDatabase.insert(MONTH_TABLE, null, values);
		mDatabase.close();
		return id;
	}

	/**
	 * Replaces only the count of rows whose time equals the month; returns the number of rows
	 * changed, 0 if none.
	 */
	public long updateMonth(MonthInfo monthInfo, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("count", monthInfo.getCount() + "");
		long id = mDatabase.update(MONTH_TABLE, values, " time=? ",
				new String[] { monthInfo.getTime() + "" });
		mDatabase.close();
		return id;
	}

	/**
	 * 更新数据
	 */
	public long updateDaily(Daily daily, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// userId and dailyid are not in the values, because they are the keys of the WHERE clause
		// below.
		ContentValues values = new ContentValues();
		values.put("title", daily.getTitle() + "");
		values.put("content", daily.getContent() + "");
		values.put("sourceName", daily.getSourceName() + "");
		values.put("sourceId", daily.getSourceId() + "");
		values.put("tag", daily.getTag() + "");
		values.put("isvisibleArea", daily.getIsvisibleArea() + "");
		values.put("isforward", daily.getIsforward() + "");
		values.put("isquan", daily.getIsquan() + "");
		values.put("updateTime", daily.getUpdateTime() + "");
		values.put("updategroup",
				ConvertUtil.formToYYYYMM(daily.getUpdateTime()) + "");
		values.put("readSum", daily.getReadSum() + "");
		values.put("pralse_count", daily.getPralse_count() + "");
		values.put("comment_count", daily.getComment_count() + "");
		// Copies the status carried by the Daily, unlike insertDaily, which always writes "1".
		values.put("issucceed", daily.getIssucceed() + "");
		// 点赞类型
		values.put("praiseType", daily.getPraiseType());
		values.put("praiseId", daily.getPraiseId() + "");
		// When getPhotos() is null, every photo column keeps its stored value.
		if (daily.getPhotos() != null) {
			for (int i = 0; i < daily.getPhotos().size(); i++) {
				values.put("photourl" + (i + 1), daily.getPhotos().get(i)
						.getUrl()
						+ "");
				values.put("bWidth" + (i + 1), daily.getPhotos().get(i)
						.getBwidth()
						+ "");
				values.put("sWidth" + (i + 1), daily.getPhotos().get(i)
						.getSwidth()
						+ "");
				values.put("bHeight" + (i + 1), daily.getPhotos().get(i)
						.getBheight()
						+ "");
				values.put("sHeight" + (i + 1), daily.getPhotos().get(i)
						.getSheight()
						+ "");
				values.put("pid" + (i + 1), daily.getPhotos().get(i).getId()
						+ "");
			}
			// Empties the URL of each unused slot; readers skip a slot with an empty URL, so
			// photos removed since the last write disappear. Example: 2 photos, slots 3 to 6 are
			// nulled.
			for (int i = daily.getPhotos().size(); i < 6; i++) {
				values.putNull("photourl" + (i + 1));
			}
		}
		// Returns the number of rows matched by user id and diary id; 0 means nothing was updated.
		int num = mDatabase
				.update(TABLE_NAME, values, " userId=? and dailyid=? ",
						new String[] { daily.getUserId() + "",
								daily.getId() + "" });
		mDatabase.close();
		return num;
	}

	/**
	 * 根据用户Id查询日记
	 */
	public Cursor findDaily(String userId, String updateTime, String filterDayid) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// Without a time, returns the newest page; with one, returns the page of rows whose
		// updateTime sorts before it. The Cursor and database stay open until close(Cursor).
		if (Util.isEmpty(updateTime)) {
			return mDatabase.rawQuery(getNoTimeSql(null), new String[]{userId});
		} else {
			// Argument order must match the placeholders in getSql(null): user id, then update
			// time.
			Cursor cursor = mDatabase.rawQuery(getSql(null), new String[] {
					userId, updateTime });
			return cursor;
		}
	}

	/**
	 * 根据用户Id查询日记并按月分组
	 */
	public void findDailyAll(String userId, String updateTime, String filterDayid) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = null;
		// Same query choice as findDaily, but the rows are loaded into the lists and nothing is
		// returned.
		if (Util.isEmpty(updateTime)) {
			cursor = mDatabase.rawQuery(getNoTimeSql(null), new String[]{userId});
		} else {
			cursor = mDatabase.rawQuery(getSql(null), new String[] { userId,
					updateTime });
		}
		// getDBDate closes the cursor itself; closing it again here has no further effect.
		getDBDate(cursor);
		cursor.close();
		mDatabase.close();
	}

	/**
	 * 根据日记Id查询日记
	 */
	public Daily findDaily(String dailyid, String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// Looks up by diary id only; the user argument plays no part in the query.
		Cursor cursor = mDatabase.rawQuery(
				" select * from " + TABLE_NAME + " where dailyid=? ", new String[] { dailyid });
		// Returns null when no row matches.
		Daily daily = getDailyDetails(cursor);
		cursor.close();
		mDatabase.close();
		return daily;
	}

	/**
	 * 根据用户Id查询日记并按月分组
	 */
	public void findDailyAll(String userId, String updateTime, String dailyid,
			String user) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		Cursor cursor = null;
		// The empty-time branch passes only the user id, because getNoTimeSql emits one
		// placeholder whatever id it is given.
		if (Util.isEmpty(updateTime)) {
			if (Util.isEmpty(dailyid)) {
				cursor = mDatabase.rawQuery(getNoTimeSql(null), new String[]{userId});
			} else {
				// getNoTimeSql always filters on the literal 'null' id, so this call builds the
				// same SQL as the branch above.
				cursor = mDatabase.rawQuery(getNoTimeSql(dailyid), new String[]{userId});
			}

		} else {
			if (Util.isEmpty(dailyid)) {
				cursor = mDatabase.rawQuery(getSql(null), new String[] { userId,
						updateTime });
			} else {
				// Three arguments in placeholder order: user id, time bound, then the diary id to
				// exclude.
				cursor = mDatabase.rawQuery(getSql(dailyid), new String[] {
						userId, updateTime, dailyid });
			}

		}
		getDBDate(cursor);
		cursor.close();
		mDatabase.close();
	}

	/**
	 * 根据用户Id和发送状态查询日记
	 */
	public Cursor findSendFailure(String userId, String issucceed) {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// Returns an open Cursor over the user's rows with the given issucceed text; the caller
		// must release it with close(Cursor).
		Cursor cursor = mDatabase
				.rawQuery(
						"select * from " + TABLE_NAME
								+ " where userId=? and issucceed=?",
						new String[] { userId, issucceed });
		return cursor;

	}

	/**
	 * Turns the rows of a journal-monthcount join into Daily objects. Each Daily is added to
	 * dailies and to the current month's grouping; month boundaries are found by comparing each
	 * row's time with the previous one.
	 */
	private void getDBDate(Cursor cursor) {
		if (dailies == null)
			dailies = new ArrayList<Daily>();
		if (dailyGroupings == null)
			dailyGroupings = new ArrayList<DailyGrouping>();
		// Empties the lists in place rather than replacing them, so references taken from the
		// getters stay valid.
		clearDate();
		// groupIndex starts at -1 and groupmonth at "", so the first row always opens group 0.
		String groupmonth = "";
		int groupIndex = -1;

		while (cursor.moveToNext()) {
			Daily daily = new Daily();
			String userIds;
			String title;
			String content;
			String sourceName;
			String sourceId;
			String tag;
			int isvisibleArea;
			int isforward;
			int isquan;
			String dailyid;
			String updateTime;

			String updategroup;
			String readSum;
			String pralse_count;
			String comment_count;

			String pid;
			String photourl;
			int photoheight;
			int photoheightm;
			int photowidth;
			int photowidthm;
			userIds = cursor.getString(cursor.getColumnIndex("userId"));
			daily.setUserId(userIds);
			title = cursor.getString(cursor.getColumnIndex("title"));
			daily.setTitle(title);
			content = cursor.getString(cursor.getColumnIndex("content"));
			daily.setContent(content);
			sourceName = cursor.getString(cursor.getColumnIndex("sourceName"));
			daily.setSourceName(sourceName);
			sourceId = cursor.getString(cursor.getColumnIndex("sourceId"));
			daily.setSourceId(sourceId);
			tag = cursor.getString(cursor.getColumnIndex("tag"));
			daily.setTag(tag);
			isvisibleArea = cursor.getInt(cursor.getColumnIndex("isvisibleArea"));
			daily.setIsvisibleArea(isvisibleArea);
			isforward = cursor.getInt(cursor.getColumnIndex("isforward"));
			daily.setIsforward(isforward);
			isquan = cursor.getInt(cursor.getColumnIndex("isquan"));
			daily.setIsquan(isquan);
			dailyid = cursor.getString(cursor.getColumnIndex("dailyid"));
			daily.setId(dailyid);
			updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			daily.setUpdateTime(updateTime);
			updategroup = cursor
					.getString(cursor.getColumnIndex("updategroup"));
			daily.setUpdategroup(updategroup);
			readSum = cursor.getString(cursor.getColumnIndex("readSum"));
			daily.setReadSum(readSum);
			pralse_count = cursor.getString(cursor
					.getColumnIndex("pralse_count"));
			daily.setPralse_count(pralse_count);
			comment_count = cursor.getString(cursor
					.getColumnIndex("comment_count"));
			daily.setComment_count(comment_count);
			// 点赞类型
			int praiseType = (cursor.getInt(cursor.getColumnIndex("praiseType")));
			daily.setPraiseType(praiseType);
			String praiseId = (cursor.getString(cursor.getColumnIndex("praiseId")));
			daily.setPraiseId(praiseId);

			int issucceed = (cursor.getInt(cursor.getColumnIndex("issucceed")));
			daily.setIssucceed(issucceed);

			// Collects up to six photos from the six column groups.
			List<DailyPhoto> photos = new ArrayList<DailyPhoto>();

			for (int i = 0; i < 6; i++) {
				photourl = cursor.getString(cursor.getColumnIndex("photourl"
						+ (i + 1)));
				photowidth = cursor.getInt(cursor.getColumnIndex("bWidth"
						+ (i + 1)));
				photowidthm = cursor.getInt(cursor.getColumnIndex("sWidth"
						+ (i + 1)));
				photoheight = cursor.getInt(cursor.getColumnIndex("bHeight"
						+ (i + 1)));
				photoheightm = cursor.getInt(cursor.getColumnIndex("sHeight"
						+ (i + 1)));
				pid = cursor.getString(cursor.getColumnIndex("pid" + (i + 1)));
				// A slot is used only when its URL is neither empty nor the text "null" that + ""
				// writes for a null value; sizes of unused slots are ignored.
				if (!Util.isEmpty(photourl) && !photourl.equals("null")) {
					DailyPhoto photo = new DailyPhoto();
					photo.setUrl(photourl);
					photo.setBheight(photoheight);
					photo.setSheight(photoheightm);
					photo.setId(pid);
					photo.setBwidth(photowidth);
					photo.setSwidth(photowidthm);
					photo.setDailyId(dailyid);
					photo.setUserId(userIds);
					photos.add(photo);
				}
			}
			// Sizing needs an Activity to measure the screen and at least one photo; otherwise
			// dpHigh is left unset.
			if (activity != null && photos.size() > 0) {
				BearUtil highCls = new BearUtil(activity);
				int[] dpi = highCls.getPhoneDpi();
				daily.setDpiWidth(dpi[0]);
				daily.setDpiHeght(dpi[1]);

				// Scales the first photo to the screen width: screenWidth * bigHeight / bigWidth.
				// If bigWidth is 0, the divisor is the screen height instead.
				int dayilyHeight = photos.get(0).getBheight();
				int layoutHeight = ((dpi[0] * dayilyHeight) / (photos.get(0)
						.getBwidth() == 0 ? dpi[1] : photos
						.get(0).getBwidth()));
				// 首图没有宽度时使用屏幕高度的三分之一，否则最高为屏幕高度的三分之二
				if (photos.get(0).getBwidth() == 0
						&& !Util.isEmpty(photos.get(0).getUrl(), "null")) {
					daily.setDpHigh(dpi[1] / 3);
				} else {
					// Caps the height at two thirds of the screen. With a 1080x1920 screen: an
					// 800x600 photo gives 1080*600/800 = 810, under the cap of 1920/3*2 = 1280, so
					// 810; a 600x1200 photo gives 2160, so 1280.
					if (layoutHeight > (dpi[1] / 3 * 2)) {
						daily.setDpHigh(dpi[1] / 3 * 2);
					} else {
						daily.setDpHigh(layoutHeight);
					}
				}
			}

			// time and count come from the joined monthcount row; the join condition means time is
			// never NULL here.
			String time = cursor.getString(cursor
					.getColumnIndex("time"));
			String count = cursor.getString(cursor
					.getColumnIndex("count"));
			// Rows are ordered by updateTime descending, and updategroup is derived from
			// updateTime, so one month's rows arrive together and each change of month starts a
			// new group.
			if (!time.equals(groupmonth)) {
				groupmonth = time;
				DailyGrouping dailyGroup = new DailyGrouping();
				groupIndex += 1;
				dailyGroupings.add(dailyGroup);
			}
			// Photos are appended to the list the Daily already holds, not set as a new list.
			daily.getPhotos().addAll(photos);
			dailies.add(daily);
			// Every row of a group has the same time and count, so rewriting them on each row
			// keeps the group's values.
			dailyGroupings.get(groupIndex).setTime(time);
			dailyGroupings.get(groupIndex).setCount(count);
			dailyGroupings.get(groupIndex).getDailies().add(daily);
		}// end while
		// Closes the cursor it was given; callers may still call close on it without harm.
		cursor.close();

	}

	/**
	 * Builds a Daily from the first row and closes the cursor inside the loop, so the loop stops
	 * after that row. Unlike getDBDate it does no screen sizing and needs no monthcount columns.
	 */
	private Daily getDailyDetails(Cursor cursor) {
		Daily daily = null;
		// If the cursor has no rows, daily stays null and null is returned.
		while (cursor.moveToNext()) {
			daily = new Daily();

			String userIds;
			String title;
			String content;
			String sourceName;
			String sourceId;
			String tag;
			int isvisibleArea;
			int isforward;
			int isquan;
			String dailyid;
			String updateTime;

			String updategroup;
			String readSum;
			String pralse_count;
			String comment_count;

			String pid;
			String photourl;
			int photoheight;
			int photoheightm;
			int photowidth;
			int photowidthm;
			userIds = cursor.getString(cursor.getColumnIndex("userId"));
			daily.setUserId(userIds);
			title = cursor.getString(cursor.getColumnIndex("title"));
			daily.setTitle(title);
			content = cursor.getString(cursor.getColumnIndex("content"));
			daily.setContent(content);
			sourceName = cursor.getString(cursor.getColumnIndex("sourceName"));
			daily.setSourceName(sourceName);
			sourceId = cursor.getString(cursor.getColumnIndex("sourceId"));
			daily.setSourceId(sourceId);
			tag = cursor.getString(cursor.getColumnIndex("tag"));
			daily.setTag(tag);
			isvisibleArea = cursor.getInt(cursor
					.getColumnIndex("isvisibleArea"));
			daily.setIsvisibleArea(isvisibleArea);
			isforward = cursor.getInt(cursor.getColumnIndex("isforward"));
			daily.setIsforward(isforward);
			isquan = cursor.getInt(cursor.getColumnIndex("isquan"));
			daily.setIsquan(isquan);
			dailyid = cursor.getString(cursor.getColumnIndex("dailyid"));
			daily.setId(dailyid);
			updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
			daily.setUpdateTime(updateTime);
			updategroup = cursor
					.getString(cursor.getColumnIndex("updategroup"));
			readSum = cursor.getString(cursor.getColumnIndex("readSum"));
			daily.setReadSum(readSum);
			pralse_count = cursor.getString(cursor
					.getColumnIndex("pralse_count"));
			daily.setPralse_count(pralse_count);
			comment_count = cursor.getString(cursor
					.getColumnIndex("comment_count"));
			daily.setComment_count(comment_count);
			int praiseType = (cursor.getInt(cursor.getColumnIndex("praiseType")));
			daily.setPraiseType(praiseType);
			String praiseId = (cursor.getString(cursor.getColumnIndex("praiseId")));
			daily.setPraiseId(praiseId);
			int issucceed = (cursor.getInt(cursor.getColumnIndex("issucceed")));
			daily.setIssucceed(issucceed);
			List<DailyPhoto> photos = new ArrayList<DailyPhoto>();
			for (int i = 0; i < 6; i++) {
				photourl = cursor.getString(cursor.getColumnIndex("photourl"
						+ (i + 1)));
				photowidth = cursor.getInt(cursor.getColumnIndex("bWidth"
						+ (i + 1)));
				photowidthm = cursor.getInt(cursor.getColumnIndex("sWidth"
						+ (i + 1)));
				photoheight = cursor.getInt(cursor.getColumnIndex("bHeight"
						+ (i + 1)));

				photoheightm = cursor.getInt(cursor.getColumnIndex("sHeight"
						+ (i + 1)));
				pid = cursor.getString(cursor.getColumnIndex("pid" + (i + 1)));
				if (!Util.isEmpty(photourl) && !photourl.equals("null")) {
					DailyPhoto photo = new DailyPhoto();
					photo.setUrl(photourl);
					photo.setBheight(photoheight);
					photo.setSheight(photoheightm);
					photo.setId(pid);
					photo.setBwidth(photowidth);
					photo.setSwidth(photowidthm);
					photo.setDailyId(dailyid);
					photo.setUserId(userIds);
					photos.add(photo);
				}
			}
			daily.getPhotos().addAll(photos);
			// Closing here ends the loop after one row.
			cursor.close();
		}
		// Returns null when the cursor had no rows.
		return daily;
	}

	/**
	 * 删除日记
	 */
	public void deleteDaily(String dailyid) {
		// Deletes every row with this diary id, whatever its user; the month count row is left
		// unchanged.
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// 删除日记表数据
		mDatabase.delete(TABLE_NAME, "dailyid=?", new String[] { dailyid });
		mDatabase.close();
	}

	/**
	 * Empties both result lists without discarding them.
	 */
	public void clearDate() {
		if (dailies != null)
			dailies.clear();
		if (dailyGroupings != null)
			dailyGroupings.clear();
	}

	// 确定更新时间和id 查询 日记
	public String getSql(String dailyid) {
		// Query for the page after a given update time: rows of one user older than the bound,
		// joined to their month row, newest first, 18 per page. The placeholders, in order, are
		// user id, time bound and, when dailyid is given, the id to exclude.
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + " " + TABLE_NAME);
		sql.append(" as d " + " , " + MONTH_TABLE + " as m ");
		// Columns are text, so the < bound compares strings.
		sql.append(" where " + " ( d.userId=? and d.updateTime< ?) and ( d.updategroup=m.time ");
		// 过滤掉 发送失败的日记，或排除指定id的日记
		if (Util.isEmpty(dailyid)) {
			// Drops rows whose id was stored as the text "null", which + "" writes for a missing
			// id.
			sql.append(" and d.dailyid!='null' ");
		} else {
			// Excludes one given diary id instead of the "null" rows; the caller must then pass a
			// third argument.
			sql.append(" and d.dailyid!=? ");
		}
		sql.append(" ) ");
		// 18 rows per page; the next page uses the last row's updateTime as the new bound.
		sql.append(" Order by d.updateTime desc limit "
				+ 18 + "  ;");
		return sql.toString();
	}
	// 未确定更新时间 或者 id 查询 日记
	public String getNoTimeSql(String dailyid) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from " + " "
				+ TABLE_NAME);
		sql.append(" as d " + " , " + MONTH_TABLE + " as m ");
		// First-page query: only the user id placeholder; the dailyid argument is not used, and
		// 'null' ids are always excluded.
		sql.append(" where " + " ( d.userId=?  and d.updategroup=m.time )");
		// 过滤掉 发送失败的日记
		sql.append(" and d.dailyid!='null' ");
		sql.append(" Order by d.updateTime desc limit "
				+ 18 + "  ;");
		// Logs the built SQL with an empty tag.
		Log.i("", "[getNoTimeSql] sql:" + sql.toString());
		return sql.toString();
	}

	/**
	 * Releases what findDaily(userId, ...) and findSendFailure leave open; either argument side
	 * may already be closed or null.
	 */
	public void close(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Deletes all rows from both tables but keeps the schema, then closes the handle.
	 */
	public void clearDB() {
		if (mDatabase != null) {
			if (!mDatabase.isOpen())
				mDatabase = getWritableDatabase();
		} else {
			mDatabase = getWritableDatabase();
		}
		// 清空数据表
		mDatabase.delete(TABLE_NAME, null, null);
		mDatabase.delete(MONTH_TABLE, null, null);
		mDatabase.close();
	}
}
