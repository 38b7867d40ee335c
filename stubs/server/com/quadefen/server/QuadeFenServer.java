// Replacement of the app's own server, for running and testing the app here (the real one cannot be had).
package com.quadefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

/**
 * 应用服务端的替身：一个端口上提供 /app 接口（POST 表单与 multipart）、/socket/navigate|notice 接口、
 * /images 下保存的文件（GET）、根路径上代替官网的页面，以及 /socket/register 长连接（"r"/"s" 心跳与推送）。数据存在内存
 * （{@link #store()}），回复都是 HTTP 200 + JSON 信封 {res, code, Code, msg, resDesc, message, ...}。
 * 应用用系统属性 quadefen.host = {@link #getHost()} 指向这里。
 */
public class QuadeFenServer {

	/** 分页大小 */
	public static final int PAGE = 18;
	/** 心跳间隔（秒） */
	public static final int HEARTBEAT = 15;

	private final ServerStore store = new ServerStore();
	/** 在线的长连接（以 store 为锁） */
	private final List<NoticeSocket> sockets = new ArrayList<NoticeSocket>();
	private Server jetty;
	private ServerConnector connector;
	private ScheduledExecutorService timer;

	// ------------------------------------------------------------------ 公开接口

	/** 单独运行：在 127.0.0.1 的给定端口（参数或 -Dquadefen.port，默认 8080）上启动，直到进程结束 */
	public static void main(String[] args) throws Exception {
		QuadeFenServer server = new QuadeFenServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("quadefen.port", 8080));
		System.out.println("QuadeFen server replacement on " + server.getHost());
		server.jetty.join();
	}

	/** 在 127.0.0.1 的空闲端口上启动 */
	public synchronized void start() throws Exception {
		start(0);
	}

	/** 在 127.0.0.1 的给定端口上启动（0 为空闲端口） */
	public synchronized void start(int port) throws Exception {
		jetty = new Server();
		connector = new ServerConnector(jetty);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		jetty.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		ServletHolder api = new ServletHolder(new ApiServlet());
		api.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir"), -1, -1, 1 << 20));
		context.addServlet(api, "/*");
		context.addServlet(new ServletHolder(new SocketServlet()), "/socket/register");
		jetty.setHandler(context);
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "quadefen-heartbeat");
			t.setDaemon(true);
			return t;
		});
		jetty.start();
	}

	public int getPort() {
		return connector.getLocalPort();
	}

	/** "127.0.0.1:端口"，即应用的 quadefen.host */
	public String getHost() {
		return "127.0.0.1:" + getPort();
	}

	public synchronized void stop() throws Exception {
		if (timer != null) {
			timer.shutdownNow();
		}
		if (jetty != null) {
			jetty.stop();
		}
	}

	public ServerStore store() {
		return store;
	}

	/** 服务端主动推送：用户在线时立即发出，否则排队，连上时补发。没有 id 的 JSON 对象会补一个 id。 */
	public void push(String userId, String json) {
		synchronized (store) {
			JSONObject payload = JSON.parseObject(json);
			if (payload.getString("id") == null) {
				payload.put("id", store.newId());
			}
			deliver(userId, payload, true);
		}
	}

	/** 该用户是否有打开的长连接 */
	public boolean isOnline(String userId) {
		synchronized (store) {
			for (NoticeSocket s : sockets) {
				if (s.userId.equals(userId) && !s.kicked && s.isConnected()) {
					return true;
				}
			}
			return false;
		}
	}

	/** 服务端断开该用户的长连接（如网络中断） */
	public void drop(String userId) {
		synchronized (store) {
			for (NoticeSocket s : new ArrayList<NoticeSocket>(sockets)) {
				if (s.userId.equals(userId) && s.getSession() != null) {
					s.getSession().close();
				}
			}
		}
	}

	// ------------------------------------------------------------------ HTTP

	/** 一次请求：表单字段（"null" 视为空）、上传的文件、token 对应的账号 */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		JSONObject me;
		HttpServletRequest http;

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		boolean has(String key) {
			return !s(key).isEmpty();
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(s("currPage").trim()));
			} catch (NumberFormatException e) {
				return 1;
			}
		}
	}

	static class Upload {
		String fileName;
		byte[] data;
	}

	class ApiServlet extends HttpServlet {
		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String path = normalize(req.getRequestURI());
			if ("GET".equals(req.getMethod()) || "HEAD".equals(req.getMethod())) {
				serveFile(path, req, resp);
				return;
			}
			Req r = new Req();
			r.http = req;
			try {
				readParams(req, r);
			} catch (Exception e) {
				write(resp, fail(9, "请求格式错误"));
				return;
			}
			JSONObject out;
			synchronized (store) {
				r.me = store.userByToken(r.s("token"));
				try {
					out = handle(route(path), r);
				} catch (RuntimeException e) {
					e.printStackTrace();
					out = fail(5, "服务器异常: " + e);
				}
			}
			write(resp, out);
		}
	}

	/** 去掉查询串，合并重复的 / */
	static String normalize(String uri) {
		String path = uri == null ? "/" : uri;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		return path.replaceAll("/{2,}", "/");
	}

	/** 接口名：/app/x、/appx、/quadeFen/x 都成 /x；末尾的 / 去掉 */
	static String route(String path) {
		if (path.startsWith("/app/")) {
			path = path.substring(4);
		} else if (path.startsWith("/app")) {
			path = "/" + path.substring(4);
		} else if (path.startsWith("/quadeFen/")) {
			path = path.substring(9);
		}
		while (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	private static void readParams(HttpServletRequest req, Req r) throws Exception {
		req.setCharacterEncoding("UTF-8");
		String type = req.getContentType();
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			for (Part part : req.getParts()) {
				byte[] data = readAll(part.getInputStream());
				String partType = part.getContentType();
				if (part.getSubmittedFileName() != null || (partType != null && !partType.startsWith("text/"))) {
					Upload up = new Upload();
					up.fileName = part.getSubmittedFileName();
					up.data = data;
					r.files.put(part.getName(), up);
				} else {
					r.p.put(part.getName(), new String(data, StandardCharsets.UTF_8));
				}
			}
		}
		for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
			if (!r.p.containsKey(e.getKey()) && e.getValue().length > 0) {
				r.p.put(e.getKey(), e.getValue()[0]);
			}
		}
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			if ("null".equals(e.getValue())) {
				e.setValue("");
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void write(HttpServletResponse resp, JSONObject out) throws IOException {
		byte[] body = toJson(out).getBytes(StandardCharsets.UTF_8);
		resp.setStatus(200);
		resp.setContentType("application/json;charset=UTF-8");
		resp.setContentLength(body.length);
		resp.getOutputStream().write(body);
	}

	private static String toJson(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** GET /images/路径 或 /app/路径：保存的文件；找不到时把 name_zip.ext、name_s.ext 当作 name.ext */
	private void serveFile(String path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
		if ("/".equals(path)) {
			// 根路径替代官方网站（关于 ▸ 官方网站打开它）
			resp.setContentType("text/html;charset=UTF-8");
			resp.getOutputStream().write("<html><head><title>QuadeFen</title></head><body><h1>QuadeFen</h1><p>官方网站</p></body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String key = path.startsWith("/images/") ? path.substring(7) : path.startsWith("/app/") ? path.substring(4) : path;
		byte[] data;
		synchronized (store) {
			data = store.files.get(key);
			if (data == null) {
				data = store.files.get(key.replaceFirst("_(zip|s)(\\.[^./]*)?$", "$2"));
			}
		}
		if (data == null) {
			resp.sendError(404);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(key);
		resp.setStatus(200);
		resp.setContentType(type == null ? "application/octet-stream" : type);
		resp.setContentLength(data.length);
		if (!"HEAD".equals(req.getMethod())) {
			resp.getOutputStream().write(data);
		}
	}

	// ------------------------------------------------------------------ 路由

	JSONObject handle(String path, Req r) {
		switch (path) {
			// 账号
			case "/login": return login(r);
			case "/auth": return auth(r);
			case "/user/register": return registerUser(r);
			case "/user/update": return updateUser(r);
			case "/email": return emailCode(r, false);
			case "/valid": return validCode(r);
			case "/password": return password(r);
			case "/findUserByEmail": return findUserByEmail(r);
			case "/changePassword": return changePassword(r);
			case "/user/email": return resendCode(r);
			case "/user/valid":
			case "/company/valid": return activate(r);
			// 企业
			case "/company/email": return emailCode(r, true);
			case "/company/register": return registerCompany(r);
			case "/company/update": return updateCompany(r);
			case "/company/record/list": return recordList(r);
			case "/company/record/update":
			case "/updateCompanyReport": return recordUpdate(r);
			// 链接、日记
			case "/link/save": return saveLink(r);
			case "/daily/save": return saveDaily(r);
			case "/link/page": return articlePage(r, 1);
			case "/daily/page": return articlePage(r, 2);
			case "/link/batch": return batch(r, 1);
			case "/daily/batch": return batch(r, 2);
			case "/link/more": return more(r, 1);
			case "/daily/more": return more(r, 2);
			case "/quadefen/more": return more(r, 0);
			case "/quadefen/detail": return detail(r);
			case "/quadefen/update": return updateArticle(r);
			case "/quadefen/search": return searchArticles(r);
			case "/circle/page": return circle(r);
			// 评论、点赞
			case "/comment/save": return saveComment(r);
			case "/comment/update": return updateComment(r);
			case "/comment/page": return commentPage(r);
			case "/praise/save": return savePraise(r);
			case "/praise/page": return praisePage(r);
			// 好友
			case "/friend/save": return saveFriend(r);
			case "/friend/list": return friendList(r);
			case "/friend/update": return updateFriend(r);
			case "/friend/count": return friendCount(r);
			case "/friend/match": return matchPhones(r);
			case "/friend/phone": return phoneRequest(r.me, r.s("noticeUserId"));
			case "/buildTelNum": return buildTelNum(r);
			// 酷站
			case "/website/save": return saveWebsite(r);
			case "/website/list": return websiteList(r);
			case "/website/update": return updateWebsite(r);
			case "/website/batch": return sortWebsites(r);
			// 搜索、定制
			case "/search/save": return saveSearch(r);
			case "/search/search": return search(r);
			case "/search/update": return updateSearch(r);
			case "/search/user": return searchUser(r);
			case "/search/relation": return relation(r);
			case "/search/reverse": return reverse(r);
			case "/search/custom": return customPage(r);
			// 其它
			case "/tag/list": return tagList(r);
			case "/complain/save": return complain(r);
			case "/suggest/save": return suggest(r);
			case "/version/single": return version();
			case "/log/use": return log(r, "use");
			case "/log/download": return log(r, "download");
			// 导航、消息（socket 主机上的普通 POST）
			case "/socket/navigate/request": return navigate(r);
			case "/socket/navigate/cancel": return cancelNavigate(r);
			case "/socket/notice/state": return noticeState(r);
			default: return fail(3, "接口不存在: " + path);
		}
	}

	// ------------------------------------------------------------------ 信封

	static JSONObject reply(int res, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("res", res);
		o.put("code", String.valueOf(res));
		o.put("Code", String.valueOf(res));
		o.put("msg", msg);
		o.put("resDesc", msg);
		o.put("message", msg);
		return o;
	}

	static JSONObject ok() {
		return reply(1, "成功");
	}

	static JSONObject ok(Object obj) {
		JSONObject o = ok();
		o.put("obj", obj);
		return o;
	}

	static JSONObject fail(int res, String msg) {
		return reply(res, msg);
	}

	static JSONObject notLoggedIn() {
		return fail(2, "请先登录");
	}

	/** 分页：{currPage, rows} */
	static JSONObject pageListVo(List<?> all, int page) {
		JSONObject vo = new JSONObject(true);
		vo.put("currPage", page);
		int from = Math.min(all.size(), (page - 1) * PAGE);
		vo.put("rows", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE))));
		return vo;
	}

	static JSONObject paged(List<?> all, int page) {
		JSONObject o = ok();
		o.put("count", all.size());
		o.put("pageListVo", pageListVo(all, page));
		return o;
	}

	// ------------------------------------------------------------------ 视图

	private static boolean isCompany(JSONObject u) {
		return "2".equals(u.getString("userType"));
	}

	private static String str(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	private static String name(JSONObject u) {
		if (isCompany(u)) {
			return str(u, "companyAbbrName").isEmpty() ? str(u, "companyName") : str(u, "companyAbbrName");
		}
		return str(u, "userName");
	}

	private boolean friends(JSONObject viewer, String userId) {
		return viewer != null && store.friendship(viewer.getString("id"), userId) != null;
	}

	/** 用户资料（UserInfo / userBaseVo / friendUserVo / 搜索结果） */
	JSONObject userVo(JSONObject u, JSONObject viewer) {
		JSONObject v = new JSONObject(true);
		String id = u.getString("id");
		v.put("id", id);
		v.put("userId", id);
		v.put("idCode", str(u, "idCode"));
		v.put("userName", name(u));
		v.put("userType", str(u, "userType"));
		v.put("headPhotoUrl", str(u, "headPhotoUrl"));
		v.put("phone", isCompany(u) ? str(u, "contactPhone") : str(u, "phone"));
		v.put("website", str(u, "website"));
		v.put("email", str(u, "email"));
		for (String k : new String[]{"sex", "age", "job", "note", "positionType", "positionStatic"}) {
			v.put(k, str(u, k));
		}
		v.put("state", "1");
		v.put("isavailable", "1");
		v.put("flag", false);
		v.put("validFlag", true);
		v.put("friendFlag", friends(viewer, id) ? "1" : "0");
		return v;
	}

	/** 企业资料（CompanyModel） */
	JSONObject companyVo(JSONObject u, JSONObject viewer) {
		JSONObject v = new JSONObject(true);
		v.put("id", u.getString("id"));
		for (String k : new String[]{"idCode", "companyName", "companyFullName", "companyAbbrName", "contactPerson", "contactPhone",
				"email", "website", "address", "introduction", "descr", "headPhotoUrl", "positionStatic"}) {
			v.put(k, str(u, k));
		}
		String today = ServerStore.now().substring(0, 10);
		v.put("linkFlag", postedOn(u, 1, today) ? 0 : 1);
		v.put("dailyFlag", postedOn(u, 2, today) ? 0 : 1);
		v.put("updateFlag", ServerStore.now().substring(0, 7).equals(u.getString("updateMonth")) ? 0 : 1);
		v.put("friendFlag", friends(viewer, u.getString("id")) ? "1" : "0");
		return v;
	}

	private boolean postedOn(JSONObject u, int type, String day) {
		for (JSONObject a : store.articles) {
			if (a.getIntValue("type") == type && u.getString("id").equals(a.getString("userId"))
					&& "0".equals(a.getString("isForward")) && a.getString("createTime").startsWith(day)) {
				return true;
			}
		}
		return false;
	}

	/** 登录账号（BaseUser）：个人带 userModel，企业带 companyModel */
	JSONObject baseUser(JSONObject u, JSONObject viewer) {
		JSONObject v = new JSONObject(true);
		v.put("id", u.getString("id"));
		v.put("userId", u.getString("id"));
		v.put("idCode", str(u, "idCode"));
		v.put("userType", str(u, "userType"));
		v.put("name", name(u));
		v.put("userName", name(u));
		v.put("headPhotoUrl", str(u, "headPhotoUrl"));
		if (viewer == u) {
			v.put("passWord", str(u, "passWord"));
		}
		if (isCompany(u)) {
			v.put("companyModel", companyVo(u, viewer));
		} else {
			v.put("userModel", userVo(u, viewer));
		}
		return v;
	}

	/** 搜索结果里的用户（BearUser） */
	JSONObject bearUser(JSONObject u, JSONObject viewer) {
		JSONObject full = userVo(u, viewer);
		JSONObject v = new JSONObject(true);
		for (String k : new String[]{"userId", "userName", "headPhotoUrl", "idCode", "userType", "phone", "positionType", "friendFlag", "website"}) {
			v.put(k, full.get(k));
		}
		return v;
	}

	/** 评论或点赞（CRowsEntity） */
	JSONObject commentVo(JSONObject c, JSONObject viewer) {
		JSONObject v = new JSONObject(true);
		for (String k : new String[]{"id", "createTime", "isavailable", "userId", "sourceType", "sourceId"}) {
			v.put(k, str(c, k));
		}
		v.put("createBy", str(c, "userId"));
		v.put("state", "1");
		v.put("flag", false);
		v.put("validFlag", true);
		v.put("content", str(c, "content"));
		JSONObject author = store.user(c.getString("userId"));
		v.put("userName", author == null ? "" : name(author));
		v.put("userBaseVo", author == null ? null : userVo(author, viewer));
		v.put("parentId", str(c, "parentId"));
		JSONObject parent = store.byId(store.comments, str(c, "parentId"));
		JSONObject parentUser = parent == null ? null : store.user(parent.getString("userId"));
		if (parentUser != null) {
			v.put("parentUserVo", userVo(parentUser, viewer));
		}
		return v;
	}

	private List<JSONObject> available(List<JSONObject> table, String sourceId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : table) {
			if ("1".equals(c.getString("isavailable")) && sourceId.equals(c.getString("sourceId"))) {
				list.add(c);
			}
		}
		return list;
	}

	private JSONObject praiseOf(String userId, String articleId) {
		for (JSONObject p : store.praises) {
			if (userId.equals(p.getString("userId")) && articleId.equals(p.getString("sourceId"))) {
				return p;
			}
		}
		return null;
	}

	/** 文章（RowsEntity），带图片、评论、点赞、作者与原作者 */
	JSONObject articleVo(JSONObject a, JSONObject viewer) {
		JSONObject v = new JSONObject(true);
		for (String k : new String[]{"id", "createTime", "isavailable", "userId", "title", "tagName", "dataType", "linkType", "rangeType",
				"isForward", "content", "abstractVal", "sourceUrl", "sourceId", "sourceUserId", "sourceUserName"}) {
			v.put(k, str(a, k));
		}
		v.put("createBy", str(a, "userId"));
		v.put("type", a.getIntValue("type"));
		v.put("timeNode", a.getLongValue("timeNode"));
		v.put("readCount", a.getIntValue("readCount"));
		v.put("flag", false);
		v.put("validFlag", true);
		JSONArray images = a.getJSONArray("imageVos");
		v.put("imageVos", images == null ? new JSONArray() : images);
		if (images != null && !images.isEmpty()) {
			v.put("imageVo", images.get(0));
		}
		String id = a.getString("id");
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject c : available(store.comments, id)) {
			comments.add(commentVo(c, viewer));
		}
		List<JSONObject> praises = new ArrayList<JSONObject>();
		for (JSONObject p : available(store.praises, id)) {
			praises.add(commentVo(p, viewer));
		}
		v.put("commentCount", comments.size());
		v.put("praiseCount", praises.size());
		v.put("commentVos", comments);
		v.put("praiseVos", praises);
		JSONObject own = viewer == null ? null : praiseOf(viewer.getString("id"), id);
		v.put("selfPraise", own != null && "1".equals(own.getString("isavailable")) ? "1" : "0");
		JSONObject owner = store.user(a.getString("userId"));
		v.put("userBaseVo", owner == null ? null : userVo(owner, viewer));
		JSONObject source = store.user(a.getString("sourceUserId"));
		if (source != null) {
			v.put("sourceUserBaseVo", userVo(source, viewer));
		}
		v.put("friendFlag", friends(viewer, str(a, "userId")) ? 1 : 0);
		return v;
	}

	/** 可见性：0 自己，1 好友，3 圈子转发（好友），2、4 公开 */
	private boolean visible(JSONObject a, JSONObject viewer) {
		if (!"1".equals(a.getString("isavailable"))) {
			return false;
		}
		String owner = a.getString("userId");
		if (viewer != null && owner.equals(viewer.getString("id"))) {
			return true;
		}
		String range = str(a, "rangeType");
		if ("2".equals(range) || "4".equals(range)) {
			return true;
		}
		return ("1".equals(range) || "3".equals(range)) && friends(viewer, owner);
	}

	private static boolean isPublic(JSONObject a) {
		return "1".equals(a.getString("isavailable")) && ("2".equals(a.getString("rangeType")) || "4".equals(a.getString("rangeType")));
	}

	/** 新的在前 */
	private static void newestFirst(List<JSONObject> list) {
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int c = Long.compare(y.getLongValue("timeNode"), x.getLongValue("timeNode"));
				return c != 0 ? c : Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id")));
			}
		});
	}

	private List<JSONObject> articleVos(List<JSONObject> list, JSONObject viewer) {
		List<JSONObject> vos = new ArrayList<JSONObject>();
		for (JSONObject a : list) {
			vos.add(articleVo(a, viewer));
		}
		return vos;
	}

	private static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase().contains(keyword.toLowerCase());
	}

	// ------------------------------------------------------------------ 账号

	private JSONObject loggedIn(JSONObject u, String imie) {
		String token = store.newToken(u.getString("id"));
		if (!imie.isEmpty()) {
			kick(u.getString("id"), imie);
		}
		JSONObject o = ok(baseUser(u, u));
		o.put("token", token);
		return o;
	}

	JSONObject login(Req r) {
		JSONObject u = store.userByLogin(r.s("idCode"));
		if (u == null || (r.has("userType") && !r.s("userType").equals(u.getString("userType")))) {
			return fail(3, "账号不存在");
		}
		if (!r.s("passWord").equals(u.getString("passWord"))) {
			return fail(0, "密码错误");
		}
		return loggedIn(u, r.s("imie"));
	}

	JSONObject auth(Req r) {
		if (!r.has("authId")) {
			return fail(11, "授权信息为空");
		}
		JSONObject u = null;
		for (JSONObject x : store.users) {
			if (r.s("authId").equals(x.getString("authId")) && r.s("authType").equals(x.getString("authType"))) {
				u = x;
			}
		}
		if (u == null) {
			u = store.addPerson(null, "", "");
			u.put("authId", r.s("authId"));
			u.put("authType", r.s("authType"));
			u.put("headPhotoUrl", r.s("headPhotoUrl"));
			log(r, "register", "logRegVo.").put("userId", u.getString("id"));
		}
		return loggedIn(u, r.s("logRegVo.imie"));
	}

	JSONObject registerUser(Req r) {
		if (!r.has("idCode") || !r.has("passWord")) {
			return fail(11, "账号或密码为空");
		}
		if (store.userByLogin(r.s("idCode")) != null) {
			return fail(4, "账号已存在");
		}
		JSONObject u = store.addPerson(r.s("idCode"), r.s("passWord"), r.s("userName"));
		if (r.s("idCode").contains("@")) {
			u.put("email", r.s("idCode"));
		}
		mailCode(mailbox(u));
		return ok(baseUser(u, u));
	}

	JSONObject updateUser(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		Upload img = r.files.get("img");
		if (img != null) {
			r.me.put("headPhotoUrl", saveFile(img, "head").getString("imageUrl"));
		}
		for (String k : new String[]{"userName", "sex", "age", "job", "note", "website", "phone", "email", "positionType", "positionStatic"}) {
			if (r.p.containsKey(k)) {
				r.me.put(k, r.s(k));
			}
		}
		return ok(userVo(r.me, r.me));
	}

	/** /email（找回密码，须是已有账号）与 /company/email（企业注册，邮箱须未用过）：生成验证码存入 emailCodes */
	JSONObject emailCode(Req r, boolean company) {
		String email = r.s("email").trim();
		if (!email.contains("@")) {
			return fail(9, "邮箱格式错误");
		}
		JSONObject u = store.userByLogin(email);
		if (!company && u == null) {
			return fail(3, "该邮箱未注册");
		}
		if (company && u != null && !u.getString("id").equals(r.s("id"))) {
			return fail(4, "该邮箱已注册");
		}
		mailCode(email);
		return ok();
	}

	/** 生成验证码存入 emailCodes（不发邮件，只记在日志里） */
	private String mailCode(String email) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		store.emailCodes.put(email.trim().toLowerCase(), code);
		System.out.println("[QuadeFenServer] code for " + email + ": " + code);
		return code;
	}

	/** 账号收信的邮箱：填过的邮箱，否则 QQ 号的邮箱 */
	private static String mailbox(JSONObject u) {
		return str(u, "email").isEmpty() ? str(u, "idCode") + "@qq.com" : str(u, "email");
	}

	/** 旧接口 /user/email（id, email）：给注册的账号重发激活码 */
	JSONObject resendCode(Req r) {
		JSONObject u = store.user(r.s("id"));
		if (u == null) {
			return fail(3, "账号不存在");
		}
		mailCode(mailbox(u));
		return ok();
	}

	/** 旧接口 /user/valid、/company/valid（id, code），旧信封：个人激活即登录（user 为登录账号，带 token），企业激活后待审核 */
	JSONObject activate(Req r) {
		JSONObject u = store.user(r.s("id"));
		if (u == null || !codeMatches(mailbox(u), r.s("code"))) {
			return fail(7, "验证码错误");
		}
		store.emailCodes.remove(mailbox(u).toLowerCase());
		JSONObject o = ok();
		if (!isCompany(u)) {
			o.put("user", baseUser(u, u));
			o.put("token", store.newToken(u.getString("id")));
		}
		return o;
	}

	private boolean codeMatches(String email, String code) {
		String sent = store.emailCodes.get(email.trim().toLowerCase());
		return sent != null && sent.equalsIgnoreCase(code.trim());
	}

	/** 验证通过的邮箱记在会话里，旧接口 /changePassword 据此改密码 */
	JSONObject validCode(Req r) {
		if (!codeMatches(r.s("email"), r.s("code"))) {
			return fail(7, "验证码错误");
		}
		r.http.getSession(true).setAttribute("email", r.s("email").trim());
		return ok();
	}

	/** 旧接口（只有 password）：改会话里验证过的邮箱的账号的密码 */
	JSONObject changePassword(Req r) {
		HttpSession session = r.http.getSession(false);
		JSONObject u = session == null ? null : store.userByLogin((String) session.getAttribute("email"));
		if (u == null || !r.has("password")) {
			return fail(8, "请先验证邮箱");
		}
		u.put("passWord", r.s("password"));
		session.removeAttribute("email");
		return ok();
	}

	JSONObject password(Req r) {
		JSONObject u = store.userByLogin(r.s("email"));
		if (u == null) {
			return fail(3, "该邮箱未注册");
		}
		if (!r.has("passWord")) {
			return fail(11, "密码为空");
		}
		u.put("passWord", r.s("passWord"));
		store.emailCodes.remove(r.s("email").trim().toLowerCase());
		return loggedIn(u, "");
	}

	/** 旧接口，旧信封：code/Code "1" 表示有此邮箱的账号，并发出验证码（下一屏只倒计时） */
	JSONObject findUserByEmail(Req r) {
		JSONObject u = store.userByLogin(r.s("email"));
		if (u == null) {
			return fail(3, "该邮箱未注册");
		}
		mailCode(r.s("email"));
		return ok(userVo(u, null));
	}

	// ------------------------------------------------------------------ 企业

	JSONObject registerCompany(Req r) {
		String email = r.s("email").trim();
		// 旧注册（不带 code）：注册后发激活码，由 /company/valid 激活
		if (r.p.containsKey("code") && !codeMatches(email, r.s("code"))) {
			return fail(7, "验证码错误");
		}
		if (store.userByLogin(email) != null) {
			return fail(4, "该邮箱已注册");
		}
		JSONObject u = store.addCompany(email, r.s("passWord"), r.s("companyName"));
		for (String k : new String[]{"companyFullName", "companyAbbrName", "contactPerson", "contactPhone", "website", "address", "positionStatic"}) {
			u.put(k, r.s(k));
		}
		Upload img = r.files.get("img");
		if (img != null) {
			u.put("headPhotoUrl", saveFile(img, "head").getString("imageUrl"));
		}
		store.emailCodes.remove(email.toLowerCase());
		if (!r.p.containsKey("code")) {
			mailCode(email);
		}
		log(r, "register", "logRegVo.").put("userId", u.getString("id"));
		return ok(baseUser(u, u));
	}

	/** 单项修改不限次数；整套资料（带 companyName）或换标志（img）每月一次，客户端此后也锁住编辑 */
	JSONObject updateCompany(Req r) {
		if (r.me == null || !isCompany(r.me)) {
			return notLoggedIn();
		}
		String month = ServerStore.now().substring(0, 7);
		Upload img = r.files.get("img");
		if (r.p.containsKey("companyName") || img != null) {
			if (month.equals(r.me.getString("updateMonth"))) {
				return fail(0, "企业资料每月只能修改一次");
			}
			r.me.put("updateMonth", month);
		}
		for (String k : new String[]{"companyName", "companyAbbrName", "email", "address", "introduction", "headPhotoUrl",
				"contactPhone", "website", "positionStatic"}) {
			if (r.p.containsKey(k)) {
				r.me.put(k, r.s(k));
			}
		}
		if (img != null) {
			r.me.put("headPhotoUrl", saveFile(img, "head").getString("imageUrl"));
		}
		return ok(companyVo(r.me, r.me));
	}

	private void record(JSONObject company, int type) {
		if (company != null && isCompany(company)) {
			JSONObject rec = store.row(store.records);
			rec.put("companyId", company.getString("id"));
			rec.put("type", type);
		}
	}

	JSONObject recordUpdate(Req r) {
		JSONObject company = store.user(r.s("companyId"));
		if (company == null || !isCompany(company)) {
			return fail(3, "企业不存在");
		}
		record(company, Integer.parseInt(r.s("type").isEmpty() ? "1" : r.s("type")));
		return ok();
	}

	JSONObject recordList(Req r) {
		if (r.me == null || !isCompany(r.me)) {
			return notLoggedIn();
		}
		int[] counts = new int[6];
		for (JSONObject rec : store.records) {
			int type = rec.getIntValue("type");
			if (r.me.getString("id").equals(rec.getString("companyId")) && type >= 1 && type <= 5) {
				counts[type]++;
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("companyId", r.me.getString("id"));
		row.put("visitCount", counts[1]);
		row.put("searchCount", counts[2]);
		row.put("navigateCount", counts[3]);
		row.put("callCount", counts[4]);
		row.put("attentionCount", counts[5]);
		JSONObject o = ok();
		o.put("list", Collections.singletonList(row));
		return o;
	}

	// ------------------------------------------------------------------ 图片与文件

	/** 保存上传的文件，返回图片信息（ImageVoEntity），imageUrl 为 /dir/月份/id.ext，宽高量出（量不出为 100） */
	private JSONObject saveFile(Upload up, String dir) {
		String id = store.newId();
		String ext = "jpg";
		int dot = up.fileName == null ? -1 : up.fileName.lastIndexOf('.');
		if (dot >= 0 && dot < up.fileName.length() - 1) {
			ext = up.fileName.substring(dot + 1).toLowerCase();
		}
		String path = "/" + dir + "/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + id + "." + ext;
		store.files.put(path, up.data);
		int w = 100;
		int h = 100;
		try {
			java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(up.data));
			if (image != null) {
				w = image.getWidth();
				h = image.getHeight();
			}
		} catch (Exception | LinkageError e) {
			// 量不出就用默认宽高
		}
		JSONObject vo = new JSONObject(true);
		vo.put("id", id);
		vo.put("isavailable", "1");
		vo.put("imageUrl", path);
		vo.put("originalWidth", w);
		vo.put("originalHeight", h);
		vo.put("compressWidth", w);
		vo.put("compressHeight", h);
		vo.put("imageSourceUrl", "");
		vo.put("imageSourceType", "1");
		return vo;
	}

	// ------------------------------------------------------------------ 链接与日记

	private JSONObject newArticle(JSONObject me, int type, Req r) {
		JSONObject a = store.addArticle(me.getString("id"), type, r.s("title"), r.s("sourceUrl"), r.has("rangeType") ? r.s("rangeType") : "2");
		a.put("content", r.s("content"));
		a.put("abstractVal", r.s("abstractVal"));
		a.put("tagName", r.s("tagName"));
		a.put("isForward", "0");
		addTags(me, r.s("tagName"));
		return a;
	}

	private void addTags(JSONObject me, String tagNames) {
		for (String t : tagNames.split("[,，]")) {
			String tag = t.trim();
			boolean known = tag.isEmpty();
			for (JSONObject x : store.tags) {
				known |= tag.equals(x.getString("tagName")) && me.getString("id").equals(x.getString("userId"));
			}
			if (!known) {
				JSONObject row = store.row(store.tags);
				row.put("userId", me.getString("id"));
				row.put("tagName", tag);
			}
		}
	}

	JSONObject saveLink(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		if (!r.has("sourceUrl")) {
			return fail(11, "链接地址为空");
		}
		JSONObject a = newArticle(r.me, 1, r);
		String dataType = r.s("dataType").matches("\\d+") ? r.s("dataType") : "1";
		a.put("dataType", dataType);
		a.put("linkType", dataType);
		if (r.has("imageUrl")) {
			JSONObject img = new JSONObject(true);
			img.put("id", store.newId());
			img.put("isavailable", "1");
			img.put("imageUrl", r.s("imageUrl"));
			img.put("sourceId", a.getString("id"));
			img.put("sourceType", "1");
			img.put("originalWidth", 200);
			img.put("originalHeight", 200);
			img.put("compressWidth", 200);
			img.put("compressHeight", 200);
			img.put("imageSourceUrl", r.s("imageUrl"));
			img.put("imageSourceType", "2");
			a.getJSONArray("imageVos").add(img);
		}
		return ok(articleVo(a, r.me));
	}

	JSONObject saveDaily(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		if (!r.has("content") && !r.has("title") && r.files.isEmpty()) {
			return fail(11, "内容为空");
		}
		JSONObject a = newArticle(r.me, 2, r);
		List<String> names = new ArrayList<String>(r.files.keySet());
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String x, String y) {
				return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
			}
		});
		for (String name : names) {
			JSONObject img = saveFile(r.files.get(name), "daily");
			img.put("sourceId", a.getString("id"));
			img.put("sourceType", "2");
			a.getJSONArray("imageVos").add(img);
		}
		a.put("dataType", names.isEmpty() ? "1" : "2");
		a.put("linkType", a.getString("dataType"));
		return ok(articleVo(a, r.me));
	}

	/** /link/page、/daily/page：自己的或 otherUserId 的（按可见性），新的在前，按月分组 */
	JSONObject articlePage(Req r, int type) {
		String ownerId = r.has("otherUserId") ? r.s("otherUserId") : r.me == null ? null : r.me.getString("id");
		if (ownerId == null) {
			return notLoggedIn();
		}
		JSONObject owner = store.user(ownerId);
		if (owner == null) {
			return fail(3, "用户不存在");
		}
		List<JSONObject> all = new ArrayList<JSONObject>();
		int links = 0;
		int dailies = 0;
		for (JSONObject a : store.articles) {
			if (ownerId.equals(a.getString("userId")) && visible(a, r.me)) {
				if (a.getIntValue("type") == type) {
					all.add(a);
				}
				if (a.getIntValue("type") == 1) {
					links++;
				} else {
					dailies++;
				}
			}
		}
		newestFirst(all);
		int page = r.page();
		JSONObject pageListVo = pageListVo(articleVos(all, r.me), page);
		int from = Math.min(all.size(), (page - 1) * PAGE);
		List<JSONObject> rows = all.subList(from, Math.min(all.size(), from + PAGE));

		JSONObject obj = new JSONObject(true);
		obj.put("flag", false);
		obj.put("validFlag", true);
		JSONObject count = new JSONObject(true);
		count.put("linkCount", links);
		count.put("dailyCount", dailies);
		obj.put("linkCountVo", count);
		String prefix = type == 1 ? "link" : "daily";
		String other = type == 1 ? "daily" : "link";
		obj.put(prefix + "GroupCountVos", months(all, "groupName", "groupCount"));
		obj.put(prefix + "PageCountVos", months(rows, "pageName", "pageCount"));
		obj.put(other + "GroupCountVos", new JSONArray());
		obj.put(other + "PageCountVos", new JSONArray());
		JSONObject profile = baseUser(owner, r.me);
		profile.remove("passWord");
		obj.put("userTypeVo", profile);
		obj.put("friendFlag", friends(r.me, ownerId) ? 1 : 0);
		JSONObject o = ok(obj);
		o.put("count", all.size());
		o.put("pageListVo", pageListVo);
		return o;
	}

	/** 按月（yyyyMM）依次计数 */
	private static JSONArray months(List<JSONObject> list, String nameKey, String countKey) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject a : list) {
			String t = a.getString("createTime");
			String month = t.substring(0, 4) + t.substring(5, 7);
			counts.put(month, counts.containsKey(month) ? counts.get(month) + 1 : 1);
		}
		JSONArray arr = new JSONArray();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			JSONObject g = new JSONObject(true);
			g.put(nameKey, e.getKey());
			g.put(countKey, e.getValue());
			arr.add(g);
		}
		return arr;
	}

	/** /link/batch/、/daily/batch：把别人的文章收进我的列表（存一份 isForward "1" 的副本） */
	JSONObject batch(Req r, int type) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONArray list;
		try {
			list = JSON.parseArray(r.s("list"));
		} catch (RuntimeException e) {
			return fail(9, "list 格式错误");
		}
		if (list == null || list.isEmpty()) {
			return fail(11, "list 为空");
		}
		String myId = r.me.getString("id");
		int added = 0;
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = list.getJSONObject(i);
			JSONObject orig = store.byId(store.articles, item.getString("id"));
			if (orig == null || !visible(orig, r.me)) {
				continue;
			}
			String sourceId = "1".equals(orig.getString("isForward")) ? orig.getString("sourceId") : orig.getString("id");
			String rangeType = item.getString("rangeType") == null ? "2" : item.getString("rangeType");
			boolean have = false;
			for (JSONObject a : store.articles) {
				have |= "1".equals(a.getString("isavailable")) && myId.equals(a.getString("userId"))
						&& (sourceId.equals(a.getString("id")) || (sourceId.equals(a.getString("sourceId")) && rangeType.equals(a.getString("rangeType"))));
			}
			if (have) {
				continue;
			}
			JSONObject copy = store.addArticle(myId, orig.getIntValue("type"), orig.getString("title"), orig.getString("sourceUrl"), rangeType);
			for (String k : new String[]{"dataType", "linkType", "content", "abstractVal", "tagName"}) {
				copy.put(k, orig.get(k));
			}
			copy.put("imageVos", orig.getJSONArray("imageVos") == null ? new JSONArray() : JSON.parseArray(toJson(orig.getJSONArray("imageVos"))));
			copy.put("isForward", "1");
			copy.put("sourceId", sourceId);
			JSONObject author = store.user(store.byId(store.articles, sourceId).getString("userId"));
			copy.put("sourceUserId", author == null ? "" : author.getString("id"));
			copy.put("sourceUserName", author == null ? "" : name(author));
			addTags(r.me, str(orig, "tagName"));
			added++;
		}
		JSONObject o = ok();
		o.put("count", added);
		return o;
	}

	/** /link/more、/daily/more（type 1/2）与 /quadefen/more（0，不分类型）：同网址、同标签、同作者的排在前 */
	JSONObject more(Req r, int type) {
		final JSONObject a = store.byId(store.articles, r.s("id"));
		if (a == null) {
			return fail(3, "文章不存在");
		}
		List<JSONObject> related = new ArrayList<JSONObject>();
		List<JSONObject> rest = new ArrayList<JSONObject>();
		for (JSONObject x : store.articles) {
			if (x == a || !visible(x, r.me) || (type != 0 && x.getIntValue("type") != type)) {
				continue;
			}
			boolean near = str(x, "userId").equals(str(a, "userId")) || (!str(a, "sourceUrl").isEmpty() && str(x, "sourceUrl").equals(str(a, "sourceUrl")));
			for (String tag : str(a, "tagName").split("[,，]")) {
				near |= !tag.trim().isEmpty() && str(x, "tagName").contains(tag.trim());
			}
			(near ? related : rest).add(x);
		}
		newestFirst(related);
		newestFirst(rest);
		related.addAll(rest);
		return paged(articleVos(related, r.me), r.page());
	}

	JSONObject detail(Req r) {
		JSONObject a = store.byId(store.articles, r.s("id"));
		if (a == null || !"1".equals(a.getString("isavailable"))) {
			return fail(3, "内容已删除");
		}
		if (!visible(a, r.me)) {
			return fail(0, "没有权限查看");
		}
		a.put("readCount", a.getIntValue("readCount") + 1);
		return ok(articleVo(a, r.me));
	}

	/** isavailable=0 删除自己的文章；rangeType=1 把收进来的（转发的）从我的列表移除 */
	JSONObject updateArticle(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		JSONObject a = store.byId(store.articles, r.s("id"));
		if (a == null) {
			return fail(3, "文章不存在");
		}
		if ("0".equals(r.s("isavailable"))) {
			if (!myId.equals(a.getString("userId"))) {
				return fail(0, "只能删除自己的内容");
			}
			a.put("isavailable", "0");
			return ok();
		}
		if (r.has("rangeType")) {
			int removed = 0;
			for (JSONObject x : store.articles) {
				if (myId.equals(x.getString("userId")) && "1".equals(x.getString("isavailable"))
						&& (x == a ? "1".equals(x.getString("isForward")) : a.getString("id").equals(x.getString("sourceId")))) {
					x.put("isavailable", "0");
					removed++;
				}
			}
			return removed > 0 ? ok() : fail(3, "列表中没有这条内容");
		}
		return fail(11, "没有要修改的内容");
	}

	/** 公开链接的关键词（标签）搜索；没有结果时 list 给最新的公开链接 */
	JSONObject searchArticles(Req r) {
		String keyword = r.s("keyword").trim();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		List<JSONObject> recent = new ArrayList<JSONObject>();
		for (JSONObject a : store.articles) {
			if (a.getIntValue("type") != 1 || !isPublic(a) || "1".equals(a.getString("isForward"))) {
				continue;
			}
			recent.add(a);
			if (keyword.isEmpty() || contains(a.getString("tagName"), keyword) || contains(a.getString("title"), keyword)
					|| contains(a.getString("abstractVal"), keyword) || contains(a.getString("content"), keyword)) {
				hits.add(a);
			}
		}
		newestFirst(hits);
		newestFirst(recent);
		JSONObject o = paged(articleVos(hits, r.me), r.page());
		o.put("list", hits.isEmpty() ? articleVos(recent.subList(0, Math.min(PAGE, recent.size())), r.me) : new ArrayList<Object>());
		return o;
	}

	/** 圈子：自己的非私密内容与好友的非私密内容 */
	JSONObject circle(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject a : store.articles) {
			String owner = a.getString("userId");
			if ("1".equals(a.getString("isavailable")) && !"0".equals(a.getString("rangeType"))
					&& (myId.equals(owner) || friends(r.me, owner))) {
				all.add(a);
			}
		}
		newestFirst(all);
		return paged(articleVos(all, r.me), r.page());
	}

	// ------------------------------------------------------------------ 评论与点赞

	private JSONObject notice(String noticeType, JSONObject from, String toUserId) {
		JSONObject n = new JSONObject(true);
		n.put("id", store.newId());
		n.put("noticeType", noticeType);
		n.put("createTime", ServerStore.now());
		if (from != null) {
			n.put("userId", from.getString("id"));
			n.put("idCode", str(from, "idCode"));
			n.put("userName", name(from));
			n.put("userHeadPhotoUrl", str(from, "headPhotoUrl"));
		}
		n.put("aUserId", toUserId);
		return n;
	}

	JSONObject saveComment(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject a = store.byId(store.articles, r.s("sourceId"));
		if (a == null || !visible(a, r.me)) {
			return fail(3, "文章不存在");
		}
		if (!r.has("content")) {
			return fail(11, "评论内容为空");
		}
		JSONObject parent = r.has("parentId") ? store.byId(store.comments, r.s("parentId")) : null;
		JSONObject c = store.row(store.comments);
		c.put("sourceId", a.getString("id"));
		c.put("sourceType", r.has("sourceType") ? r.s("sourceType") : String.valueOf(a.getIntValue("type")));
		c.put("parentId", parent == null ? "" : parent.getString("id"));
		c.put("userId", r.me.getString("id"));
		c.put("content", r.s("content"));
		String to = parent != null ? parent.getString("userId") : a.getString("userId");
		if (!to.equals(r.me.getString("id"))) {
			JSONObject n = notice(parent != null ? "1" : "2", r.me, to);
			n.put("sourceId", a.getString("id"));
			n.put("sourceType", c.getString("sourceType"));
			n.put("sourceTitle", str(a, "title").isEmpty() ? str(a, "content") : str(a, "title"));
			n.put("noticeContent", c.getString("content"));
			n.put("contentType", "1");
			deliver(to, n, true);
		}
		return ok(commentVo(c, r.me));
	}

	/** 删除评论：评论人或文章作者 */
	JSONObject updateComment(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject c = store.byId(store.comments, r.s("id"));
		if (c == null) {
			return fail(3, "评论不存在");
		}
		JSONObject a = store.byId(store.articles, c.getString("sourceId"));
		String myId = r.me.getString("id");
		if (!myId.equals(c.getString("userId")) && (a == null || !myId.equals(a.getString("userId")))) {
			return fail(0, "只能删除自己的评论");
		}
		if (r.p.containsKey("isavailable")) {
			c.put("isavailable", r.s("isavailable"));
		}
		return ok(commentVo(c, r.me));
	}

	private JSONObject sourcePage(Req r, List<JSONObject> table) {
		List<JSONObject> list = available(table, r.s("sourceId"));
		Collections.reverse(list);
		List<JSONObject> vos = new ArrayList<JSONObject>();
		for (JSONObject c : list) {
			vos.add(commentVo(c, r.me));
		}
		return paged(vos, r.page());
	}

	JSONObject commentPage(Req r) {
		return sourcePage(r, store.comments);
	}

	JSONObject praisePage(Req r) {
		return sourcePage(r, store.praises);
	}

	/** 点赞（isavailable 1）或取消（0）；每人每篇一行；点赞推送 noticeType 0 给作者 */
	JSONObject savePraise(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject a = store.byId(store.articles, r.s("sourceId"));
		if (a == null || !visible(a, r.me)) {
			return fail(3, "文章不存在");
		}
		String myId = r.me.getString("id");
		boolean like = !"0".equals(r.s("isavailable"));
		JSONObject p = praiseOf(myId, a.getString("id"));
		if (p == null) {
			if (!like) {
				return fail(3, "还没有点赞");
			}
			p = store.row(store.praises);
			p.put("sourceId", a.getString("id"));
			p.put("sourceType", r.has("sourceType") ? r.s("sourceType") : String.valueOf(a.getIntValue("type")));
			p.put("userId", myId);
		} else if (like == "1".equals(p.getString("isavailable"))) {
			return fail(4, like ? "已经赞过" : "还没有点赞");
		}
		p.put("isavailable", like ? "1" : "0");
		if (like && !myId.equals(a.getString("userId"))) {
			JSONObject n = notice("0", r.me, a.getString("userId"));
			n.put("sourceId", a.getString("id"));
			n.put("sourceType", p.getString("sourceType"));
			n.put("sourceTitle", str(a, "title").isEmpty() ? str(a, "content") : str(a, "title"));
			deliver(a.getString("userId"), n, true);
		}
		return like ? ok(commentVo(p, r.me)) : ok();
	}

	// ------------------------------------------------------------------ 好友

	/** 申请好友：推送 noticeType 3；企业直接成为好友（关注） */
	JSONObject saveFriend(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		JSONObject other = store.user(r.s("friendUserId"));
		if (other == null || other == r.me) {
			return fail(3, "用户不存在");
		}
		String otherId = other.getString("id");
		if (store.friendship(myId, otherId) != null) {
			return fail(4, "已经是好友");
		}
		for (JSONObject f : store.friends) {
			if ("1".equals(f.getString("isavailable")) && "0".equals(f.getString("state"))
					&& myId.equals(f.getString("userId")) && otherId.equals(f.getString("friendUserId"))) {
				return fail(4, "已经发过申请");
			}
		}
		JSONObject f = store.row(store.friends);
		f.put("userId", myId);
		f.put("friendUserId", otherId);
		f.put("descr", r.s("descr"));
		if (isCompany(other)) {
			f.put("state", "1");
			record(other, 5);
			return ok(userVo(other, r.me));
		}
		f.put("state", "0");
		JSONObject n = notice("3", r.me, otherId);
		n.put("sourceId", myId);
		n.put("userIdCode", str(r.me, "idCode"));
		n.put("noticeContent", r.s("descr"));
		f.put("noticeId", n.getString("id"));
		deliver(otherId, n, true);
		return ok(userVo(other, r.me));
	}

	JSONObject friendList(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject f : store.friends) {
			if ("1".equals(f.getString("isavailable")) && "1".equals(f.getString("state"))
					&& (myId.equals(f.getString("userId")) || myId.equals(f.getString("friendUserId")))) {
				String otherId = myId.equals(f.getString("userId")) ? f.getString("friendUserId") : f.getString("userId");
				JSONObject other = store.user(otherId);
				if (other != null) {
					JSONObject row = new JSONObject(true);
					row.put("id", f.getString("id"));
					row.put("friendUserVo", userVo(other, r.me));
					list.add(row);
				}
			}
		}
		JSONObject o = ok();
		o.put("count", list.size());
		o.put("list", list);
		return o;
	}

	/** isavailable=0 解除好友（friendUserId）；state=1 同意申请（id 为申请人 userId 或申请 id），推送 noticeType 4 */
	JSONObject updateFriend(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		if ("0".equals(r.s("isavailable"))) {
			JSONObject f = store.friendship(myId, r.s("friendUserId"));
			if (f == null) {
				return fail(3, "不是好友");
			}
			f.put("isavailable", "0");
			return ok();
		}
		String id = r.s("id");
		JSONObject request = null;
		for (JSONObject f : store.friends) {
			if ("1".equals(f.getString("isavailable")) && "0".equals(f.getString("state")) && myId.equals(f.getString("friendUserId"))
					&& (id.equals(f.getString("id")) || id.equals(f.getString("userId")) || r.s("noticeId").equals(f.getString("noticeId")))) {
				request = f;
			}
		}
		String requester = request == null ? id : request.getString("userId");
		JSONObject obj = new JSONObject(true);
		obj.put("noticeId", r.s("noticeId"));
		markRead(myId, r.s("noticeId"));
		if (store.friendship(myId, requester) != null) {
			JSONObject o = fail(4, "已经是好友");
			o.put("obj", obj);
			return o;
		}
		if (request == null) {
			return fail(3, "好友申请不存在");
		}
		request.put("state", "1");
		JSONObject n = notice("4", r.me, requester);
		n.put("sourceId", myId);
		deliver(requester, n, true);
		obj.put("friendUserVo", userVo(store.user(requester), r.me));
		return ok(obj);
	}

	JSONObject friendCount(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject o = ok();
		o.put("count", store.friendship(r.me.getString("id"), r.s("friendUserId")) == null ? 0 : 1);
		return o;
	}

	/** 通讯录匹配：list=[{"phone"}] 中有账号的号码，回这些账号（list） */
	JSONObject matchPhones(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONArray phones = JSON.parseArray(r.s("list").isEmpty() ? "[]" : r.s("list"));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < phones.size(); i++) {
			String phone = phones.getJSONObject(i).getString("phone");
			for (JSONObject u : store.users) {
				if (phone != null && !phone.isEmpty() && phone.equals(str(u, "phone")) && u != r.me) {
					list.add(userVo(u, r.me));
				}
			}
		}
		JSONObject o = ok();
		o.put("count", list.size());
		o.put("list", list);
		return o;
	}

	/** 请对方绑定电话：推送 noticeType 5 */
	JSONObject phoneRequest(JSONObject from, String toUserId) {
		if (from == null) {
			return notLoggedIn();
		}
		if (store.user(toUserId) == null) {
			return fail(3, "用户不存在");
		}
		JSONObject n = notice("5", from, toUserId);
		n.put("sourceId", from.getString("id"));
		// 客户端把电话绑定请求的 createTime 当毫秒数读
		n.put("createTime", String.valueOf(System.currentTimeMillis()));
		deliver(toUserId, n, true);
		return ok();
	}

	/** 旧接口：buildInfo={"userId","idCode","userName","headUrl","aUserId","noticeType":"5"} */
	JSONObject buildTelNum(Req r) {
		JSONObject info = JSON.parseObject(r.s("buildInfo").isEmpty() ? "{}" : r.s("buildInfo"));
		return phoneRequest(store.user(info.getString("userId")), info.getString("aUserId"));
	}

	// ------------------------------------------------------------------ 酷站

	private static JSONObject websiteVo(JSONObject w) {
		JSONObject v = new JSONObject(true);
		for (String k : new String[]{"id", "websiteName", "websiteUrl", "photoUrl", "isavailable"}) {
			v.put(k, str(w, k));
		}
		v.put("loginUserId", str(w, "userId"));
		v.put("isPublic", w.getIntValue("isPublic"));
		v.put("sort", w.getIntValue("sort"));
		return v;
	}

	/** 回复顶层带 id，websiteUrl 是 {websiteUrl: 图标地址} */
	JSONObject saveWebsite(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		if (!r.has("websiteUrl")) {
			return fail(11, "网址为空");
		}
		Upload img = r.files.get("img");
		String photoUrl = img != null ? saveFile(img, "website").getString("imageUrl") : r.s("photoUrl");
		JSONObject w = store.addWebsite(r.me.getString("id"), r.s("websiteName"), r.s("websiteUrl"), photoUrl);
		w.put("imageType", r.s("imageType"));
		JSONObject o = ok(websiteVo(w));
		o.put("id", w.getString("id"));
		JSONObject icon = new JSONObject(true);
		icon.put("websiteUrl", photoUrl);
		o.put("websiteUrl", icon);
		return o;
	}

	/** 公共酷站与自己的，公共的在前，各按 sort */
	JSONObject websiteList(Req r) {
		String myId = r.me == null ? null : r.me.getString("id");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject w : store.websites) {
			if ("1".equals(w.getString("isavailable")) && (w.getIntValue("isPublic") == 1 || w.getString("userId").equals(myId))) {
				list.add(w);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int c = y.getIntValue("isPublic") - x.getIntValue("isPublic");
				return c != 0 ? c : x.getIntValue("sort") - y.getIntValue("sort");
			}
		});
		List<JSONObject> vos = new ArrayList<JSONObject>();
		for (JSONObject w : list) {
			vos.add(websiteVo(w));
		}
		JSONObject o = reply(1, "查询酷站成功");
		o.put("count", vos.size());
		o.put("list", vos);
		return o;
	}

	private JSONObject ownWebsite(Req r, String id) {
		JSONObject w = store.byId(store.websites, id);
		return w != null && r.me != null && r.me.getString("id").equals(w.getString("userId")) ? w : null;
	}

	JSONObject updateWebsite(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject w = ownWebsite(r, r.s("id"));
		if (w == null) {
			return fail(3, "酷站不存在");
		}
		for (String k : new String[]{"isavailable", "websiteName", "websiteUrl", "photoUrl"}) {
			if (r.p.containsKey(k)) {
				w.put(k, r.s(k));
			}
		}
		return ok(websiteVo(w));
	}

	JSONObject sortWebsites(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONArray list = JSON.parseArray(r.s("list").isEmpty() ? "[]" : r.s("list"));
		int n = 0;
		for (int i = 0; i < list.size(); i++) {
			JSONObject item = list.getJSONObject(i);
			JSONObject w = ownWebsite(r, item.getString("id"));
			if (w != null) {
				w.put("sort", item.getIntValue("sort"));
				n++;
			}
		}
		JSONObject o = ok();
		o.put("count", n);
		return o;
	}

	// ------------------------------------------------------------------ 搜索与定制

	private JSONObject searchLink(String sourceUrl) {
		for (JSONObject s : store.searches) {
			if (sourceUrl.equals(s.getString("sourceUrl"))) {
				return s;
			}
		}
		return null;
	}

	private JSONObject searchLinkFor(String sourceUrl, String title, String abstractVal) {
		JSONObject s = searchLink(sourceUrl);
		if (s == null) {
			s = store.row(store.searches);
			s.put("sourceUrl", sourceUrl);
			s.put("title", "");
			s.put("abstractVal", "");
			s.put("tagName", "");
			s.put("readCount", 0);
			s.put("praiseCount", 0);
			s.put("praisedBy", new JSONArray());
		}
		if (!title.isEmpty()) {
			s.put("title", title);
		}
		if (!abstractVal.isEmpty()) {
			s.put("abstractVal", abstractVal);
		}
		return s;
	}

	private JSONObject relationOf(String userId, String sourceUrl) {
		for (JSONObject x : store.relations) {
			if ("1".equals(x.getString("isavailable")) && userId.equals(x.getString("userId")) && sourceUrl.equals(x.getString("sourceUrl"))) {
				return x;
			}
		}
		return null;
	}

	/** BearLink：网页或文章 */
	private JSONObject bearLink(JSONObject s, JSONObject viewer, String imie) {
		JSONObject v = new JSONObject(true);
		for (String k : new String[]{"id", "title", "sourceUrl", "abstractVal", "tagName"}) {
			v.put(k, str(s, k));
		}
		v.put("readCount", s.getIntValue("readCount"));
		JSONArray praisedBy = s.getJSONArray("praisedBy");
		if (praisedBy != null) {
			v.put("praiseCount", s.getIntValue("praiseCount"));
			v.put("selfPraise", praisedBy.contains(viewer == null ? imie : viewer.getString("id")) ? "1" : "0");
		} else {
			v.put("praiseCount", available(store.praises, s.getString("id")).size());
			JSONObject own = viewer == null ? null : praiseOf(viewer.getString("id"), s.getString("id"));
			v.put("selfPraise", own != null && "1".equals(own.getString("isavailable")) ? "1" : "0");
		}
		JSONObject rel = viewer == null ? null : relationOf(viewer.getString("id"), str(s, "sourceUrl"));
		v.put("searchType", rel == null ? "" : rel.getString("searchType"));
		return v;
	}

	/** 浏览器里打开过的网页（不要 token） */
	JSONObject saveSearch(Req r) {
		if (!r.has("sourceUrl")) {
			return fail(11, "网址为空");
		}
		return ok(bearLink(searchLinkFor(r.s("sourceUrl"), r.s("title"), r.s("abstractVal")), r.me, r.s("imie")));
	}

	/** 熊一下：关键词等于某人的熊号时返回此人（obj.userBaseVo）与其链接；否则搜网页与公开链接 */
	JSONObject search(Req r) {
		String keyword = r.s("keyword").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject person = keyword.isEmpty() ? null : store.userByLogin(keyword);
		if (person != null && !keyword.equals(person.getString("idCode"))) {
			person = null;
		}
		if (person != null) {
			record(person, 2);
			List<JSONObject> own = new ArrayList<JSONObject>();
			for (JSONObject a : store.articles) {
				if (a.getIntValue("type") == 1 && person.getString("id").equals(a.getString("userId")) && visible(a, r.me)) {
					own.add(a);
				}
			}
			newestFirst(own);
			for (JSONObject a : own) {
				rows.add(bearLink(a, r.me, r.s("imie")));
			}
			JSONObject o = paged(rows, r.page());
			JSONObject obj = new JSONObject(true);
			obj.put("userBaseVo", bearUser(person, r.me));
			o.put("obj", obj);
			return o;
		}
		List<String> urls = new ArrayList<String>();
		if (!keyword.isEmpty()) {
			for (JSONObject s : store.searches) {
				if (contains(s.getString("title"), keyword) || contains(s.getString("sourceUrl"), keyword)
						|| contains(s.getString("abstractVal"), keyword) || contains(s.getString("tagName"), keyword)) {
					rows.add(bearLink(s, r.me, r.s("imie")));
					urls.add(s.getString("sourceUrl"));
				}
			}
			for (JSONObject a : store.articles) {
				if (a.getIntValue("type") == 1 && isPublic(a) && !urls.contains(a.getString("sourceUrl"))
						&& (contains(a.getString("title"), keyword) || contains(a.getString("tagName"), keyword) || contains(a.getString("abstractVal"), keyword))) {
					rows.add(bearLink(a, r.me, r.s("imie")));
					urls.add(a.getString("sourceUrl"));
				}
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int c = (y.getIntValue("praiseCount") + y.getIntValue("readCount")) - (x.getIntValue("praiseCount") + x.getIntValue("readCount"));
				return c != 0 ? c : Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id")));
			}
		});
		return paged(rows, r.page());
	}

	/** dataType 1 阅读数 +1，2 点赞（每个用户或 imie 一次）；否则改定制项：state=1 置顶，isavailable=0 删除，searchType */
	JSONObject updateSearch(Req r) {
		String id = r.s("id");
		if ("1".equals(r.s("dataType")) || "2".equals(r.s("dataType"))) {
			JSONObject s = store.byId(store.searches, id);
			if (s == null) {
				s = store.byId(store.articles, id);
			}
			if (s == null) {
				return fail(3, "链接不存在");
			}
			if ("1".equals(r.s("dataType"))) {
				s.put("readCount", s.getIntValue("readCount") + 1);
				return ok();
			}
			String who = r.me != null ? r.me.getString("id") : r.s("imie");
			JSONArray praisedBy = s.getJSONArray("praisedBy");
			if (praisedBy == null) {
				praisedBy = new JSONArray();
				s.put("praisedBy", praisedBy);
			}
			if (praisedBy.contains(who)) {
				return fail(4, "已经赞过");
			}
			praisedBy.add(who);
			s.put("praiseCount", s.getIntValue("praiseCount") + 1);
			return ok();
		}
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject rel = store.byId(store.relations, id);
		if (rel == null || !r.me.getString("id").equals(rel.getString("userId"))) {
			return fail(3, "定制项不存在");
		}
		if ("1".equals(r.s("state"))) {
			rel.put("isStick", System.currentTimeMillis());
		}
		if (r.p.containsKey("isavailable")) {
			rel.put("isavailable", r.s("isavailable"));
		}
		if (r.has("searchType")) {
			rel.put("searchType", r.s("searchType"));
		}
		return customPage(r);
	}

	/** 按熊号前缀找用户；添加好友框（mobileSearchFlag 1）也按手机号 */
	JSONObject searchUser(Req r) {
		String keyword = r.s("keyword").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (!keyword.isEmpty()) {
			for (JSONObject u : store.users) {
				if (str(u, "idCode").startsWith(keyword) || ("1".equals(r.s("mobileSearchFlag")) && keyword.equals(str(u, "phone")))) {
					rows.add(userVo(u, r.me));
					record(u, 2);
				}
			}
		}
		return paged(rows, r.page());
	}

	/** 没有 id：新建定制（回 BearLink）；有 id：改标签与类型（回定制列表） */
	JSONObject relation(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		if (r.has("id")) {
			JSONObject rel = store.byId(store.relations, r.s("id"));
			if (rel == null || !myId.equals(rel.getString("userId"))) {
				return fail(3, "定制项不存在");
			}
			rel.put("tagName", r.s("tagName"));
			if (r.has("searchType")) {
				rel.put("searchType", r.s("searchType"));
			}
			return customPage(r);
		}
		if (!r.has("sourceUrl")) {
			return fail(11, "网址为空");
		}
		JSONObject s = searchLinkFor(r.s("sourceUrl"), "", "");
		JSONObject rel = relationOf(myId, r.s("sourceUrl"));
		if (rel == null) {
			rel = store.row(store.relations);
			rel.put("userId", myId);
			rel.put("searchLinkId", s.getString("id"));
			rel.put("sourceUrl", r.s("sourceUrl"));
			rel.put("isStick", 0L);
		}
		rel.put("tagName", r.s("tagName"));
		rel.put("searchType", r.has("searchType") ? r.s("searchType") : "1");
		if (r.has("tagName") && str(s, "tagName").isEmpty()) {
			s.put("tagName", r.s("tagName"));
		}
		return ok(bearLink(s, r.me, ""));
	}

	/** 反向搜索：还有谁有这个网址（定制为 2/3 的人，或有此网址的可见文章的作者） */
	JSONObject reverse(Req r) {
		JSONObject s = store.byId(store.searches, r.s("id"));
		if (s == null) {
			s = store.byId(store.articles, r.s("id"));
		}
		if (s == null) {
			return fail(3, "链接不存在");
		}
		String url = str(s, "sourceUrl");
		String myId = r.me == null ? "" : r.me.getString("id");
		List<String> ids = new ArrayList<String>();
		for (JSONObject x : store.relations) {
			if ("1".equals(x.getString("isavailable")) && url.equals(x.getString("sourceUrl"))
					&& !"1".equals(x.getString("searchType")) && !ids.contains(x.getString("userId"))) {
				ids.add(x.getString("userId"));
			}
		}
		for (JSONObject a : store.articles) {
			if (!url.isEmpty() && url.equals(a.getString("sourceUrl")) && visible(a, r.me) && !ids.contains(a.getString("userId"))) {
				ids.add(a.getString("userId"));
			}
		}
		ids.remove(myId);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject u = store.user(id);
			if (u != null) {
				rows.add(bearUser(u, r.me));
			}
		}
		return paged(rows, r.page());
	}

	/** 我的定制（CustomInfo），置顶的在前，再按新旧 */
	JSONObject customPage(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject x : store.relations) {
			if ("1".equals(x.getString("isavailable")) && r.me.getString("id").equals(x.getString("userId"))) {
				list.add(x);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int c = Long.compare(y.getLongValue("isStick"), x.getLongValue("isStick"));
				return c != 0 ? c : Long.compare(Long.parseLong(y.getString("id")), Long.parseLong(x.getString("id")));
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject x : list) {
			JSONObject s = store.byId(store.searches, x.getString("searchLinkId"));
			JSONObject v = new JSONObject(true);
			v.put("id", x.getString("id"));
			v.put("createTime", x.getString("createTime"));
			v.put("isavailable", x.getString("isavailable"));
			v.put("flag", false);
			v.put("validFlag", true);
			v.put("title", s == null ? "" : str(s, "title"));
			v.put("sourceUrl", x.getString("sourceUrl"));
			v.put("abstractVal", s == null ? "" : str(s, "abstractVal"));
			v.put("searchType", x.getIntValue("searchType"));
			v.put("tagName", str(x, "tagName"));
			v.put("isStick", x.getLongValue("isStick"));
			rows.add(v);
		}
		JSONObject o = ok();
		o.put("count", rows.size());
		JSONObject vo = new JSONObject(true);
		vo.put("currPage", 1);
		vo.put("rows", rows);
		o.put("pageListVo", vo);
		return o;
	}

	// ------------------------------------------------------------------ 其它

	JSONObject tagList(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : store.tags) {
			if (r.me.getString("id").equals(t.getString("userId"))) {
				JSONObject v = new JSONObject(true);
				v.put("id", t.getString("id"));
				v.put("tagName", t.getString("tagName"));
				list.add(v);
			}
		}
		JSONObject o = ok();
		o.put("count", list.size());
		o.put("list", list);
		return o;
	}

	JSONObject complain(Req r) {
		JSONObject c = store.row(store.complaints);
		c.put("userId", r.me == null ? "" : r.me.getString("id"));
		for (String k : new String[]{"sourceType", "sourceId", "complainType", "complainContent"}) {
			c.put(k, r.s(k));
		}
		return ok();
	}

	JSONObject suggest(Req r) {
		if (!r.has("content")) {
			return fail(11, "反馈内容为空");
		}
		JSONObject s = store.row(store.suggestions);
		s.put("userId", r.me == null ? "" : r.me.getString("id"));
		for (String k : new String[]{"versionNo", "contact", "deviceName", "imie", "content"}) {
			s.put(k, r.s(k));
		}
		return ok();
	}

	JSONObject version() {
		return store.version == null ? reply(1, "已是最新版本") : ok(store.version);
	}

	/** 日志行；prefix 为 "logRegVo." 时读注册/授权带的设备字段 */
	private JSONObject log(Req r, String kind, String prefix) {
		JSONObject l = store.row(store.logs);
		l.put("kind", kind);
		l.put("userId", r.me == null ? "" : r.me.getString("id"));
		for (String k : new String[]{"version", "device", "imie", "source", "sn", "mac", "brand"}) {
			l.put(k, r.s(prefix + k));
		}
		return l;
	}

	/** /log/use 在每次登录后发出，带设备 imie：同一账号在别的设备上的长连接收到强制下线（7） */
	JSONObject log(Req r, String kind) {
		log(r, kind, "");
		if ("use".equals(kind) && r.me != null && r.has("imie")) {
			kick(r.me.getString("id"), r.s("imie"));
		}
		return ok();
	}

	/** 把推送标为已读 */
	private void markRead(String userId, String noticeId) {
		for (JSONObject n : store.notices) {
			if (n.getString("id").equals(noticeId) && userId.equals(n.getString("toUserId"))) {
				n.put("state", "1");
			}
		}
	}

	JSONObject noticeState(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONArray list = JSON.parseArray(r.s("list").isEmpty() ? "[]" : r.s("list"));
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			markRead(r.me.getString("id"), item instanceof JSONObject ? ((JSONObject) item).getString("id") : String.valueOf(item));
		}
		return ok();
	}

	// ------------------------------------------------------------------ 导航

	private static JSONObject parse(String json) {
		try {
			JSONObject o = JSON.parseObject(json);
			return o == null ? new JSONObject() : o;
		} catch (RuntimeException e) {
			return new JSONObject();
		}
	}

	private JSONObject brief(JSONObject u, String state) {
		JSONObject v = new JSONObject(true);
		v.put("userId", u.getString("id"));
		v.put("idCode", str(u, "idCode"));
		v.put("userName", name(u));
		v.put("headPhotoUrl", str(u, "headPhotoUrl"));
		v.put("userType", str(u, "userType"));
		v.put("state", state);
		return v;
	}

	/** 对方是否正在另一次导航里（10 分钟内、未结束） */
	private boolean busy(String userId, JSONObject except) {
		long now = System.currentTimeMillis();
		for (JSONObject n : store.navigations) {
			if (n != except && ("0".equals(n.getString("state")) || "1".equals(n.getString("state")))
					&& now - n.getLongValue("time") < 10 * 60 * 1000L
					&& (userId.equals(n.getString("userId")) || userId.equals(n.getString("targetUserId")))) {
				return true;
			}
		}
		return false;
	}

	/** 导航状态 state：0 请求中，1 同意，2 拒绝或无响应，3 取消，4 结束 */
	JSONObject navigate(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		String myId = r.me.getString("id");
		String type = r.s("type");
		if ("1".equals(type)) {
			JSONObject target = store.user(r.s("targetUserId"));
			if (target == null) {
				return fail(3, "用户不存在");
			}
			String targetId = target.getString("id");
			JSONObject nav = store.row(store.navigations);
			nav.put("sourceId", r.s("sourceId"));
			nav.put("userId", myId);
			nav.put("targetUserId", targetId);
			nav.put("time", System.currentTimeMillis());
			JSONObject model = brief(target, "");
			String position = str(target, "positionStatic");
			if (!position.isEmpty()) {
				model.put("positionVal", position);
			}
			if (isCompany(target)) {
				record(target, 3);
				nav.put("state", "4");
			} else {
				String sharing = str(target, "positionType");
				boolean online = isOnline(targetId);
				model.put("state", !"1".equals(sharing) && !"2".equals(sharing) ? "0"
						: "2".equals(sharing) && position.isEmpty() ? "1" : online ? "3" : "2");
				if (busy(targetId, nav)) {
					nav.put("state", "2");
					JSONObject msg = new JSONObject(true);
					msg.put("id", nav.getString("id"));
					msg.put("navigateType", "4");
					msg.put("createTime", ServerStore.now());
					deliver(myId, msg, false);
				} else {
					nav.put("state", "0");
					JSONObject msg = new JSONObject(true);
					msg.put("id", nav.getString("id"));
					msg.put("navigateType", "1");
					// 客户端把导航请求的 createTime 当毫秒数读
					msg.put("createTime", String.valueOf(nav.getLongValue("time")));
					msg.put("sourceUserModel", brief(r.me, "0"));
					deliver(targetId, msg, false);
				}
			}
			JSONObject obj = new JSONObject(true);
			obj.put("id", nav.getString("id"));
			obj.put("targetUserModel", model);
			return ok(obj);
		}
		JSONObject nav = store.byId(store.navigations, r.s("id"));
		if (nav == null || (!myId.equals(nav.getString("userId")) && !myId.equals(nav.getString("targetUserId")))) {
			return fail(3, "导航不存在");
		}
		if ("2".equals(type) && ("3".equals(nav.getString("state")) || "4".equals(nav.getString("state")))) {
			// 对方已取消或导航已结束：回答方收到导航异常 navigateType 5
			JSONObject msg = new JSONObject(true);
			msg.put("id", nav.getString("id"));
			msg.put("navigateType", "5");
			msg.put("createTime", ServerStore.now());
			deliver(myId, msg, false);
			return fail(4, "导航已结束");
		}
		if ("2".equals(type)) {
			String answer = r.has("targetUserState") ? r.s("targetUserState") : "2";
			nav.put("state", "0".equals(answer) ? "1" : "2");
			nav.put("targetUserState", answer);
			nav.put("targetUserPosition", r.s("targetUserPosition"));
			JSONObject position = parse(r.s("targetUserPosition"));
			JSONObject positionVal = new JSONObject(true);
			for (String k : new String[]{"longitude", "latitude", "address"}) {
				positionVal.put(k, str(position, k));
			}
			JSONObject model = brief(r.me, answer);
			model.put("positionVal", positionVal);
			JSONObject msg = new JSONObject(true);
			msg.put("id", nav.getString("id"));
			msg.put("navigateType", "2");
			msg.put("createTime", ServerStore.now());
			msg.put("targetUserModel", model);
			msg.put("sourceUserModel", brief(store.user(nav.getString("userId")), "0"));
			deliver(nav.getString("userId"), msg, false);
			return ok(nav);
		}
		if ("3".equals(type)) {
			nav.put("state", "4");
			nav.put("navigateResult", r.s("navigateResult"));
			JSONObject msg = new JSONObject(true);
			msg.put("id", nav.getString("id"));
			msg.put("navigateType", "3");
			msg.put("createTime", ServerStore.now());
			msg.put("navigateResult", parse(r.s("navigateResult")));
			deliver(myId.equals(nav.getString("userId")) ? nav.getString("targetUserId") : nav.getString("userId"), msg, false);
			return ok(nav);
		}
		return fail(9, "type 错误");
	}

	/** 请求方取消：推送 navigateType 2（sourceUserModel.state "3"）给对方 */
	JSONObject cancelNavigate(Req r) {
		if (r.me == null) {
			return notLoggedIn();
		}
		JSONObject nav = null;
		for (JSONObject n : store.navigations) {
			if (r.s("sourceId").equals(n.getString("sourceId")) && r.me.getString("id").equals(n.getString("userId"))) {
				nav = n;
			}
		}
		if (nav == null) {
			return fail(3, "导航不存在");
		}
		nav.put("state", "3");
		JSONObject target = store.user(nav.getString("targetUserId"));
		if (target != null && !isCompany(target)) {
			JSONObject msg = new JSONObject(true);
			msg.put("id", nav.getString("id"));
			msg.put("navigateType", "2");
			msg.put("createTime", ServerStore.now());
			msg.put("targetUserModel", brief(target, "3"));
			msg.put("sourceUserModel", brief(r.me, "3"));
			deliver(target.getString("id"), msg, false);
		}
		return ok();
	}

	// ------------------------------------------------------------------ 推送与长连接

	/** 记下推送并发给在线的连接；queue 为真时离线先排队（连上补发），导航消息不排队。调用方持有 store 锁。 */
	private void deliver(String userId, JSONObject payload, boolean queue) {
		JSONObject n = new JSONObject(true);
		n.put("id", payload.getString("id"));
		n.put("toUserId", userId);
		n.put("noticeType", payload.getString("noticeType"));
		n.put("navigateType", payload.getString("navigateType"));
		n.put("payload", payload);
		n.put("createTime", ServerStore.now());
		n.put("state", "0");
		n.put("queued", queue);
		boolean sent = false;
		String text = toJson(payload);
		for (NoticeSocket s : sockets) {
			if (s.userId.equals(userId) && !s.kicked && s.isConnected()) {
				s.send(text);
				sent = true;
			}
		}
		n.put("delivered", sent);
		store.notices.add(n);
	}

	/** 同一账号在另一台设备（imie 不同）上的连接：推送 7 强制下线，此后不再给它推送 */
	private void kick(String userId, String imie) {
		synchronized (store) {
			for (NoticeSocket s : sockets) {
				if (s.userId.equals(userId) && !s.kicked && !s.imie.equals(imie) && s.isConnected()) {
					JSONObject msg = notice("7", null, userId);
					msg.put("userId", userId);
					JSONObject n = new JSONObject(true);
					n.put("id", msg.getString("id"));
					n.put("toUserId", userId);
					n.put("noticeType", "7");
					n.put("payload", msg);
					n.put("createTime", ServerStore.now());
					n.put("state", "0");
					n.put("queued", false);
					n.put("delivered", true);
					store.notices.add(n);
					s.send(toJson(msg));
					s.kicked = true;
				}
			}
		}
	}

	class SocketServlet extends WebSocketServlet {
		@Override
		public void configure(WebSocketServletFactory factory) {
			factory.getPolicy().setIdleTimeout(60 * 60 * 1000L);
			factory.setCreator((req, resp) -> new NoticeSocket());
		}
	}

	/** /socket/register?userId=..&imie=..&type=1：收 "r" 回 "s"，每 15 秒发 "r"，连上时补发排队的推送 */
	class NoticeSocket extends WebSocketAdapter {
		String userId = "";
		String imie = "";
		volatile boolean kicked;
		private ScheduledFuture<?> beat;

		@Override
		public void onWebSocketConnect(Session session) {
			super.onWebSocketConnect(session);
			Map<String, List<String>> q = session.getUpgradeRequest().getParameterMap();
			userId = first(q, "userId");
			imie = first(q, "imie");
			synchronized (store) {
				kick(userId, imie);
				sockets.add(this);
				for (JSONObject n : store.notices) {
					if (userId.equals(n.getString("toUserId")) && n.getBooleanValue("queued") && !n.getBooleanValue("delivered")) {
						send(toJson(n.get("payload")));
						n.put("delivered", true);
					}
				}
			}
			beat = timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					send("r");
				}
			}, HEARTBEAT, HEARTBEAT, TimeUnit.SECONDS);
		}

		@Override
		public void onWebSocketText(String message) {
			if ("r".equals(message)) {
				send("s");
			}
		}

		@Override
		public void onWebSocketClose(int statusCode, String reason) {
			super.onWebSocketClose(statusCode, reason);
			gone();
		}

		@Override
		public void onWebSocketError(Throwable cause) {
			super.onWebSocketError(cause);
			gone();
		}

		private void gone() {
			if (beat != null) {
				beat.cancel(false);
			}
			synchronized (store) {
				sockets.remove(this);
			}
		}

		void send(String text) {
			Session s = getSession();
			if (s != null && s.isOpen()) {
				s.getRemote().sendStringByFuture(text);
			}
		}

		private String first(Map<String, List<String>> q, String key) {
			List<String> v = q.get(key);
			return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
		}
	}
}
