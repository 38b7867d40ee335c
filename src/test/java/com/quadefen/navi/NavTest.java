package com.quadefen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.amap.navigation.NaviRouteActivity;
import com.quadefen.bean.NavigationBean;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NavTest extends AppTest {

	/** Idles the main looper until the condition holds, 4 s at most. */
	private boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 4000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(100);
		}
		return condition.getAsBoolean();
	}

	/** Logs in a new person whose position sharing is set, and connects the push service. */
	private JSONObject loginConnected(String name, String positionType, String positionStatic) {
		JSONObject user = newPerson(name, "secret1");
		user.put("positionType", positionType);
		if (positionStatic != null) {
			user.put("positionStatic", positionStatic);
		}
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		type(screen, R.id.et_user_name, user.getString("idCode"));
		type(screen, R.id.et_password, "secret1");
		click(screen, R.id.btn_login);
		idle(1500);
		assertTrue(connectPush(user.getString("id")));
		return user;
	}

	/** The other party: another person on the server, acting over HTTP with its own token. */
	private JSONObject other(String name, String positionType) {
		JSONObject user = newPerson(name, "secret1");
		user.put("positionType", positionType);
		user.put("token", store.newToken(user.getString("id")));
		return user;
	}

	private JSONObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				bytes.write(b, 0, n);
			}
		}
		return JSON.parseObject(bytes.toString("UTF-8"));
	}

	/** The navigation screen for a target, opened as the app's screens do (Util.bearNavi). */
	private GpsActivity navigateTo(JSONObject target) {
		UserInfo info = new UserInfo();
		info.setId(target.getString("id"));
		info.setIdCode(target.getString("idCode"));
		info.setUserName(target.getString("userName"));
		info.setUserType(target.getString("userType"));
		info.setPositionType(target.getString("positionType"));
		Util.getInstance(app()).bearNavi(app(), info);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(GpsActivity.class.getName(), intent.getComponent().getClassName());
		GpsActivity gps = Robolectric.buildActivity(GpsActivity.class, intent).setup().get();
		idle(500);
		return gps;
	}

	private JSONObject navigation(String userId, String targetUserId) {
		synchronized (store) {
			JSONObject found = null;
			for (JSONObject n : store.navigations) {
				if (userId.equals(n.getString("userId")) && targetUserId.equals(n.getString("targetUserId"))) {
					found = n;
				}
			}
			return found;
		}
	}

	/** G1: a request to a person goes to the server; when they accept, route planning opens on their position. */
	@Test
	public void navigateToPersonWhoAccepts() throws Exception {
		JSONObject me = loginConnected("navi-g1", "1", null);
		JSONObject friend = other("navi-g1-friend", "1");
		GpsActivity gps = navigateTo(friend);
		JSONObject nav = navigation(me.getString("id"), friend.getString("id"));
		assertNotNull(nav);
		assertEquals("0", nav.getString("state"));
		assertEquals(1, new MagickeyNaviDao(app()).findHistoryRecord(me.getString("id")).size());

		post("/socket/navigate/request", "id", nav.getString("id"), "type", "2", "token", friend.getString("token"),
				"targetUserState", "0", "targetUserPosition", "{\"longitude\":\"120.16\",\"latitude\":\"30.27\",\"address\":\"West Lake\"}");
		assertTrue(until(() -> gps.isFinishing()));
		assertTrue(gps.isFinishing());
		Intent route = shadowOf(app()).getNextStartedActivity();
		assertNotNull(route);
		assertEquals(NaviRouteActivity.class.getName(), route.getComponent().getClassName());
		NavigationBean bean = (NavigationBean) route.getSerializableExtra("navigation_bean");
		assertEquals("30.27", bean.getLatitude());
		assertEquals("West Lake", bean.getAddress());
		assertEquals("0", route.getStringExtra(NaviRouteActivity.NAVI_ROUTE_TYPE));
	}
}
