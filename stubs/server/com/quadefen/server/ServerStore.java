// Replacement of the app's own server, for running and testing the app here: its in-memory store.
package com.quadefen.server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务端内存数据：每张表是一个 JSONObject 行列表，所有行的 id 取自同一个计数器（全库唯一）。
 * 服务端处理每个请求时锁住本对象；测试读写时也请 synchronized (store)。
 */
public class ServerStore {

	/** 账号（个人 userType "1"、企业 userType "2"）：id, idCode, userType, passWord, email, authId, authType, userName, headPhotoUrl, phone, website, sex, age, job, note, positionType, positionStatic, companyName, companyFullName, companyAbbrName, contactPerson, contactPhone, address, introduction, updateMonth, createTime */
	public final List<JSONObject> users = new ArrayList<JSONObject>();
	/** token → userId */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** email → 最近发出的验证码（/email、/company/email；不发邮件） */
	public final Map<String, String> emailCodes = new HashMap<String, String>();
	/** 链接（type 1）与日记（type 2）：id, userId, type, dataType, linkType, title, content, abstractVal, sourceUrl, tagName, rangeType, isForward, sourceId, sourceUserId, sourceUserName, imageVos, readCount, createTime, timeNode, isavailable */
	public final List<JSONObject> articles = new ArrayList<JSONObject>();
	/** 评论：id, sourceId, sourceType, parentId, userId, content, createTime, isavailable */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** 点赞（每人每篇一行）：id, sourceId, sourceType, userId, createTime, isavailable */
	public final List<JSONObject> praises = new ArrayList<JSONObject>();
	/** 好友：id, userId（申请人）, friendUserId（对方）, state "0" 待同意 / "1" 已同意, descr, noticeId, createTime, isavailable */
	public final List<JSONObject> friends = new ArrayList<JSONObject>();
	/** 酷站：id, userId（"" 为公共）, websiteName, websiteUrl, photoUrl, imageType, isPublic, sort, isavailable */
	public final List<JSONObject> websites = new ArrayList<JSONObject>();
	/** 浏览过的网页（searchLink）：id, title, sourceUrl, abstractVal, tagName, readCount, praiseCount, praisedBy[], createTime */
	public final List<JSONObject> searches = new ArrayList<JSONObject>();
	/** 定制搜索（用户与网页的关系）：id, userId, searchLinkId, sourceUrl, tagName, searchType, isStick, createTime, isavailable */
	public final List<JSONObject> relations = new ArrayList<JSONObject>();
	/** 标签：id, userId, tagName */
	public final List<JSONObject> tags = new ArrayList<JSONObject>();
	/** 推送：id, toUserId, noticeType 或 navigateType, payload（推送的 JSON）, createTime, delivered, state（"1" 已读） */
	public final List<JSONObject> notices = new ArrayList<JSONObject>();
	/** 导航请求：id, sourceId（客户端会话键）, userId（请求方）, targetUserId, state, targetUserState, targetUserPosition, navigateResult, createTime */
	public final List<JSONObject> navigations = new ArrayList<JSONObject>();
	/** 企业统计事件：id, companyId, type（1 访问, 2 搜索, 3 导航, 4 电话, 5 关注）, createTime */
	public final List<JSONObject> records = new ArrayList<JSONObject>();
	/** 投诉：id, userId, sourceType, sourceId, complainType, complainContent, createTime */
	public final List<JSONObject> complaints = new ArrayList<JSONObject>();
	/** 意见反馈：id, userId, versionNo, contact, deviceName, imie, content, createTime */
	public final List<JSONObject> suggestions = new ArrayList<JSONObject>();
	/** 日志：id, kind（"use" / "download"）, userId, version, device, imie, source, sn, mac, brand, createTime */
	public final List<JSONObject> logs = new ArrayList<JSONObject>();
	/** 保存的文件：路径（以 / 开头）→ 内容；在 /images/路径 与 /app/路径 下提供 */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** /version/single 返回的版本：versionCode, versionNo, versionContent, isUpgrade, versionUrl；null 表示没有发布 */
	public JSONObject version;

	private long nextId = 1000;
	private long nextIdCode = 10000000;

	public synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** 新的熊号（8 位数字） */
	public synchronized String newIdCode() {
		String idCode;
		do {
			idCode = String.valueOf(++nextIdCode);
		} while (userByLogin(idCode) != null);
		return idCode;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 客户端同样算法：UTF-8 的 MD5，32 位小写十六进制 */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 新行：带 id、createTime、isavailable "1" */
	public synchronized JSONObject row(List<JSONObject> table) {
		JSONObject r = new JSONObject(true);
		r.put("id", newId());
		r.put("createTime", now());
		r.put("isavailable", "1");
		table.add(r);
		return r;
	}

	public synchronized JSONObject byId(List<JSONObject> table, String id) {
		for (JSONObject r : table) {
			if (r.getString("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	public synchronized JSONObject user(String id) {
		return id == null ? null : byId(users, id);
	}

	/** 按熊号或邮箱（不分大小写）查找账号 */
	public synchronized JSONObject userByLogin(String idCodeOrEmail) {
		if (idCodeOrEmail == null || idCodeOrEmail.isEmpty()) {
			return null;
		}
		for (JSONObject u : users) {
			if (idCodeOrEmail.equals(u.getString("idCode")) || idCodeOrEmail.equalsIgnoreCase(u.getString("email"))) {
				return u;
			}
		}
		return null;
	}

	public synchronized JSONObject userByToken(String token) {
		return token == null || token.isEmpty() ? null : user(tokens.get(token));
	}

	/** 为账号发一个新 token */
	public synchronized String newToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	public synchronized List<JSONObject> links() {
		return ofType(1);
	}

	public synchronized List<JSONObject> dailies() {
		return ofType(2);
	}

	private List<JSONObject> ofType(int type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : articles) {
			if (a.getIntValue("type") == type) {
				list.add(a);
			}
		}
		return list;
	}

	public synchronized List<JSONObject> companies() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : users) {
			if ("2".equals(u.getString("userType"))) {
				list.add(u);
			}
		}
		return list;
	}

	/** 测试用：加一个个人账号（passWordMd5 为客户端发来的 MD5） */
	public synchronized JSONObject addPerson(String idCode, String passWordMd5, String userName) {
		JSONObject u = row(users);
		u.put("idCode", idCode == null ? newIdCode() : idCode);
		u.put("userType", "1");
		u.put("passWord", passWordMd5);
		u.put("userName", userName);
		return u;
	}

	/** 测试用：加一个企业账号 */
	public synchronized JSONObject addCompany(String email, String passWordMd5, String companyName) {
		JSONObject u = row(users);
		u.put("idCode", newIdCode());
		u.put("userType", "2");
		u.put("email", email);
		u.put("passWord", passWordMd5);
		u.put("companyName", companyName);
		u.put("companyFullName", companyName);
		u.put("companyAbbrName", companyName);
		return u;
	}

	/** 测试用：加一条链接（type 1）或日记（type 2） */
	public synchronized JSONObject addArticle(String userId, int type, String title, String sourceUrl, String rangeType) {
		JSONObject a = row(articles);
		a.put("userId", userId);
		a.put("type", type);
		a.put("dataType", "1");
		a.put("linkType", "1");
		a.put("title", title);
		a.put("content", "");
		a.put("abstractVal", "");
		a.put("sourceUrl", sourceUrl == null ? "" : sourceUrl);
		a.put("tagName", "");
		a.put("rangeType", rangeType);
		a.put("isForward", "0");
		a.put("imageVos", new ArrayList<Object>());
		a.put("readCount", 0);
		a.put("timeNode", System.currentTimeMillis());
		return a;
	}

	/** 测试用：两人成为好友 */
	public synchronized JSONObject addFriends(String userId, String friendUserId) {
		JSONObject f = row(friends);
		f.put("userId", userId);
		f.put("friendUserId", friendUserId);
		f.put("state", "1");
		f.put("descr", "");
		return f;
	}

	/** 测试用：加一个酷站；userId 为 null 时是公共酷站 */
	public synchronized JSONObject addWebsite(String userId, String websiteName, String websiteUrl, String photoUrl) {
		JSONObject w = row(websites);
		w.put("userId", userId == null ? "" : userId);
		w.put("websiteName", websiteName);
		w.put("websiteUrl", websiteUrl);
		w.put("photoUrl", photoUrl == null ? "" : photoUrl);
		w.put("isPublic", userId == null ? 1 : 0);
		int sort = 0;
		for (JSONObject o : websites) {
			if (o.getString("userId").equals(w.getString("userId"))) {
				sort = Math.max(sort, o.getIntValue("sort"));
			}
		}
		w.put("sort", sort + 1);
		return w;
	}

	/** 两人是否已是好友 */
	public synchronized JSONObject friendship(String a, String b) {
		for (JSONObject f : friends) {
			if ("1".equals(f.getString("isavailable")) && "1".equals(f.getString("state"))
					&& ((a.equals(f.getString("userId")) && b.equals(f.getString("friendUserId")))
					|| (b.equals(f.getString("userId")) && a.equals(f.getString("friendUserId"))))) {
				return f;
			}
		}
		return null;
	}

	/** 发给某用户的推送 */
	public synchronized List<JSONObject> noticesTo(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : notices) {
			if (userId.equals(n.getString("toUserId"))) {
				list.add(n);
			}
		}
		return list;
	}
}
