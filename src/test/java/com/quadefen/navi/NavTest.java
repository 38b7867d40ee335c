/*
 * Drives the navigation features end to end under Robolectric against the test server: users log
 * in through the real login screen, while the other party acts only by posting form bodies to the
 * server's navigate endpoints with a token minted in the store. Navigation rows are read straight
 * from the shared store under its lock, and because the row objects themselves are returned, later
 * polls see the server's changes to them. Helpers open screens the way the app does
 * (Util.bearNavi, a pick intent with code 31, a route intent carrying a NavigationBean), and
 * `until` polls the main looper for asynchronous results. Device position and searchable places
 * come from LocationManagerProxy.setDevicePosition and LocalPlaces entries that each test sets
 * first. Tests then check started intents, toasts, spoken text, view text and fields of store
 * rows.
 */
package com.quadefen.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LocalPlaces;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.LocationDescribeActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.GpsOtherActivity;
import com.quadefen.activity.GpsPreferencesActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.amap.navigation.NaviCustomActivity;
import com.quadefen.amap.navigation.NaviRouteActivity;
import com.quadefen.amap.navigation.TTSController;
import com.quadefen.bean.LocationInfo;
import com.quadefen.bean.NavigationBean;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.dao.MessageDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.togglebutton.ToggleButton;
import com.quadefen.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Relies on AppTest for the store, server, app(), idle, click, type, login, newPerson and
 * connectPush; every user name carries a test tag so rows of different tests can be told apart.
 */
public class NavTest extends AppTest {

	/** Idles the main looper until the condition holds, 4 s at most. */
	private boolean until(BooleanSupplier condition) {
		// The deadline is wall-clock time, not looper time, so a 100 ms idle per pass gives about
		// forty passes before giving up.
		long end = System.currentTimeMillis() + 4000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(100);
		}
		// The condition is evaluated once more after the loop, so a result that arrives during the
		// last idle still counts; false means the timeout passed, and callers assert on the
		// result.
		return condition.getAsBoolean();
	}

	/** Logs in a new person whose position sharing is set, and connects the push service. */
	private JSONObject loginConnected(String name, String positionType, String positionStatic) {
		// positionType, and positionStatic only when given, are put on the person object before
		// the login screen runs; the person's position sharing is set this way.
		JSONObject user = newPerson(name, "secret1");
		user.put("positionType", positionType);
		if (positionStatic != null) {
			user.put("positionStatic", positionStatic);
		}
		// Logging in through the real screen, rather than a shortcut, lets the app store its
		// session as a user would; the 1.5 s idle gives the login request time to finish before
		// the push connection is checked.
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
		// Unlike loginConnected, no screen or push connection is involved: the token is taken from
		// the store directly, so this party can act only through post.
		JSONObject user = newPerson(name, "secret1");
		user.put("positionType", positionType);
		user.put("token", store.newToken(user.getString("id")));
		return user;
	}

	/**
	 * keyValues must come in key-value pairs; only the values are URL-encoded, so post(path, "id",
	 * "7", "type", "2") sends the body "id=7&type=2".
	 */
	private JSONObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		// setDoOutput makes HttpURLConnection send a POST, and the body is written before the
		// response is read.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream; with a 4096-byte buffer it never returns
			// 0, so the loop stops only at the end.
			for (int n; (n = in.read(b)) > 0;) {
				bytes.write(b, 0, n);
			}
		}
		// The whole response is decoded as UTF-8 and parsed as one JSON object, so a non-JSON
		// reply fails here.
		return JSON.parseObject(bytes.toString("UTF-8"));
	}

	/** The navigation screen for a target, opened as the app's screens do (Util.bearNavi). */
	private GpsActivity navigateTo(JSONObject target) {
		// Only the five fields that bearNavi and the navigation screen read are copied from the
		// server's person object into the UserInfo.
		UserInfo info = new UserInfo();
		info.setId(target.getString("id"));
		info.setIdCode(target.getString("idCode"));
		info.setUserName(target.getString("userName"));
		info.setUserType(target.getString("userType"));
		info.setPositionType(target.getString("positionType"));
		Util.getInstance(app()).bearNavi(app(), info);
		// bearNavi only starts the activity, so the test takes the started intent and builds the
		// screen from it; the half-second idle lets the screen's first server request and position
		// checks run.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(GpsActivity.class.getName(), intent.getComponent().getClassName());
		GpsActivity gps = Robolectric.buildActivity(GpsActivity.class, intent).setup().get();
		idle(500);
		return gps;
	}

	private JSONObject navigation(String userId, String targetUserId) {
		// The store's lock is taken because the server thread adds and changes rows while the test
		// reads them.
		synchronized (store) {
			JSONObject found = null;
			for (JSONObject n : store.navigations) {
				if (userId.equals(n.getString("userId")) && targetUserId.equals(n.getString("targetUserId"))) {
					// The loop does not stop at a match, so when a pair has several rows the last
					// one in the list wins; null comes back when the pair has none.
					found = n;
				}
			}
			return found;
		}
	}

	/** A request to a person goes to the server; when they accept, route planning opens on their position. */
	@Test
	public void navigateToPersonWhoAccepts() throws Exception {
		// Both sides use positionType "1"; the test expects that to lead to a live request to the
		// target rather than a fixed place.
		JSONObject me = loginConnected("navi-g1", "1", null);
		JSONObject friend = other("navi-g1-friend", "1");
		GpsActivity gps = navigateTo(friend);
		JSONObject nav = navigation(me.getString("id"), friend.getString("id"));
		assertNotNull(nav);
		// Right after the request the row exists with state "0", and one local navigation history
		// record has been written for me.
		assertEquals("0", nav.getString("state"));
		assertEquals(1, new MagickeyNaviDao(app()).findHistoryRecord(me.getString("id")).size());
		assertEquals("正在向navi-g1-friend发起导航", ((TextView) gps.findViewById(R.id.gps_name_text)).getText().toString());

		// The target answers with type "2", targetUserState "0" and a position; the screen reacts
		// to that answer by closing and opening route planning on the given point.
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
		// Route type "0" is also what routeTo passes, so routeTo opens the route screen the way
		// this flow does.
		assertEquals("0", route.getStringExtra(NaviRouteActivity.NAVI_ROUTE_TYPE));
	}

	/** A pushed request opens the answer screen; accepting sends my live position; the asker's result shows up. */
	@Test
	public void answerIncomingRequest() throws Exception {
		// The one place sits exactly on the device position, so a lookup of my position resolves
		// to its formatted address, which the test later finds in the row.
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		LocalPlaces.clear();
		LocalPlaces.Place home = new LocalPlaces.Place("Home", 30.25, 120.15);
		home.formatAddress = "杭州市西湖区1号";
		home.city = "杭州市";
		LocalPlaces.add(home);
		JSONObject me = loginConnected("navi-g2", "1", null);
		JSONObject asker = other("navi-g2-asker", "1");
		// Type "1" with an empty id sends a new request from the asker to me; the nanoTime suffix
		// keeps the sourceId unique across runs.
		post("/socket/navigate/request", "id", "", "type", "1", "token", asker.getString("token"), "targetUserId", me.getString("id"),
				"sourceId", "g2-" + System.nanoTime(), "targetUserState", "", "targetUserPosition", "{}");
		assertTrue(until(() -> shadowOf(app()).peekNextStartedActivity() != null));
		Intent request = shadowOf(app()).getNextStartedActivity();
		assertEquals(GpsOtherActivity.class.getName(), request.getComponent().getClassName());
		// its ringing animations repeat without end: let frames run only as the looper's clock moves
		ShadowChoreographer.setPaused(true);
		GpsOtherActivity answer = Robolectric.buildActivity(GpsOtherActivity.class, request).setup().get();
		idle(500);
		click(answer, R.id.layout_confirm_navigate);
		JSONObject nav = navigation(asker.getString("id"), me.getString("id"));
		// State "1" is what the server shows after an accept; the row also gets my position with
		// latitude 30.25 and the place's address.
		assertTrue(until(() -> "1".equals(nav.getString("state"))));
		JSONObject position = JSON.parseObject(nav.getString("targetUserPosition"));
		assertEquals("30.25", position.getString("latitude"));
		assertEquals("杭州市西湖区1号", position.getString("address"));
		boolean agreed = false;
		// The accept must also change the saved message of the request, whose button text is then
		// checked.
		for (QuadeFenMessage m : new MessageDao(app()).findAllMessage(me.getString("idCode"))) {
			agreed |= "已同意".equals(m.getButtonText());
		}
		assertTrue(agreed);

		// Type "3" sends the asker's result to me; the answer screen shows its range (12.3) in the
		// describe text and makes the confirmation layout visible.
		post("/socket/navigate/request", "id", nav.getString("id"), "type", "3", "token", asker.getString("token"),
				"navigateResult", "{\"range\":\"12.3\",\"time\":\"0时25分\",\"arriveType\":\"car\"}");
		TextView describe = (TextView) answer.findViewById(R.id.gps_quadefen_user_describe);
		assertTrue(until(() -> describe.getText().toString().contains("12.3")));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.gps_other_ok_sure_rl).getVisibility());
	}

	/** Route planning as the asker opens it after an accept (GpsActivity), for a navigation on the server. */
	private NaviRouteActivity routeTo(JSONObject nav, String latitude, String longitude) {
		// The bean carries the server row's id, so the route screen's result post can reach that
		// row.
		NavigationBean bean = new NavigationBean();
		bean.setId(nav.getString("id"));
		bean.setLatitude(latitude);
		bean.setLongitude(longitude);
		bean.setAddress("West Lake");
		Intent intent = new Intent(app(), NaviRouteActivity.class);
		intent.putExtra("navigation_bean", bean);
		intent.putExtra(NaviRouteActivity.NAVI_ROUTE_TYPE, "0");
		NaviRouteActivity route = Robolectric.buildActivity(NaviRouteActivity.class, intent).setup().get();
		idle(500);
		return route;
	}

	private JSONObject acceptedNavigation(JSONObject from, JSONObject to) {
		synchronized (store) {
			// store.row adds a new row to the navigations list; state "1" and the current time
			// make an accepted navigation, which navigationRefusedBusyCancelled uses to make its
			// target busy.
			JSONObject nav = store.row(store.navigations);
			nav.put("userId", from.getString("id"));
			nav.put("targetUserId", to.getString("id"));
			nav.put("state", "1");
			nav.put("time", System.currentTimeMillis());
			return nav;
		}
	}

	/** The route from my position is planned, its result posted to the server; start guides to the end point. */
	@Test
	public void planRouteAndGuide() {
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		// a speech engine of this test's own, as after a fresh start of the app
		TTSController.getInstance(app()).destroy();
		JSONObject me = login("navi-g3");
		JSONObject nav = acceptedNavigation(me, other("navi-g3-friend", "1"));
		// The route runs from the device position 30.25,120.15 to 30.27,120.16, so a planned
		// length of 0.0 would mean no route was found.
		NaviRouteActivity route = routeTo(nav, "30.27", "120.16");
		String length = ((TextView) route.findViewById(R.id.gps_leng)).getText().toString();
		assertTrue(length, length.endsWith("公里") && !length.startsWith("0.0"));
		// After planning, the screen posts its result, the row goes to state "4", and its range
		// plus the unit must equal the length shown.
		assertTrue(until(() -> "4".equals(nav.getString("state"))));
		JSONObject result = JSON.parseObject(nav.getString("navigateResult"));
		assertEquals(length, result.getString("range") + "公里");
		assertEquals("car", result.getString("arriveType"));

		click(route, R.id.gps_navigation_text);
		Intent guide = shadowOf(route).getNextStartedActivity();
		assertEquals(NaviCustomActivity.class.getName(), guide.getComponent().getClassName());
		NaviCustomActivity custom = Robolectric.buildActivity(NaviCustomActivity.class, guide).setup().get();
		assertEquals(length, ((TextView) custom.findViewById(R.id.navi_custom_leng)).getText().toString());
		idle(200);
		// Once guidance starts, the remaining distance is spoken right away, before any new
		// position.
		assertEquals("距离目的地还有2.4公里", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertTrue(!custom.isFinishing());
		// Moving the device onto the end point makes the guide screen toast the arrival text and
		// finish.
		LocationManagerProxy.setDevicePosition(30.27, 120.16, "杭州市");
		idle(200);
		assertEquals("已到达目的地", ShadowToast.getTextOfLatestToast());
		assertTrue(custom.isFinishing());
	}

	/** The preferences button opens the route preferences; a choice is kept, one toggle on. */
	@Test
	public void routePreferences() {
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		JSONObject me = login("navi-g4");
		NaviRouteActivity route = routeTo(acceptedNavigation(me, other("navi-g4-friend", "1")), "30.27", "120.16");
		click(route, R.id.gps_like);
		Intent next = shadowOf(route).getNextStartedActivity();
		assertEquals(GpsPreferencesActivity.class.getName(), next.getComponent().getClassName());
		GpsPreferencesActivity prefs = Robolectric.buildActivity(GpsPreferencesActivity.class, next).setup().get();
		ToggleButton shortest = (ToggleButton) prefs.findViewById(R.id.gps_shortest_button);
		ToggleButton fast = (ToggleButton) prefs.findViewById(R.id.gps_time_and_no_congestion_button);
		// With nothing saved, the time-and-no-congestion toggle starts on, and the toggles behave
		// as a group: turning one on turns the other off.
		assertTrue(fast.getToggle());
		shortest.performClick();
		assertTrue(shortest.getToggle());
		assertTrue(!fast.getToggle());
		// The choice is kept as 1 under LIKE_SETTING in the app's shared preferences file; -1 is
		// the default here, so it shows nothing was written.
		assertEquals(1, app().getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, 0).getInt(GpsPreferencesActivity.LIKE_SETTING, -1));
		// Built without the route intent, the new screen has only the saved preference to go on,
		// so a shortest toggle that is on proves the choice was read back.
		GpsPreferencesActivity again = Robolectric.buildActivity(GpsPreferencesActivity.class).setup().get();
		assertTrue(((ToggleButton) again.findViewById(R.id.gps_shortest_button)).getToggle());
	}

	private static LocalPlaces.Place place(String name, double latitude, double longitude, String city) {
		LocalPlaces.Place p = new LocalPlaces.Place(name, latitude, longitude);
		p.city = city;
		p.district = "西湖区";
		// The formatted address is city plus name plus "1号": for "West Lake Museum" in "杭州市" it is
		// "杭州市West Lake Museum1号", the value pickLocationBySearch asserts.
		p.formatAddress = city + name + "1号";
		// Places are added to the shared LocalPlaces registry, so tests clear it first to keep
		// places of earlier tests out of searches and lookups.
		LocalPlaces.add(p);
		return p;
	}

	/** The pick screen as the company's navigation positions screen opens it (code 31), after the first fix of my position. */
	private LocationCameraActivity pickScreen() {
		Intent intent = new Intent(app(), LocationCameraActivity.class);
		// Code 31 is the request code the test names for the company's navigation positions
		// screen; the 300 ms idle lets the first position fix arrive.
		intent.putExtra("code", 31);
		LocationCameraActivity camera = Robolectric.buildActivity(LocationCameraActivity.class, intent).setup().get();
		idle(300);
		return camera;
	}

	/** The user drags the map until its centre is on the point. */
	private void drag(LocationCameraActivity camera, double latitude, double longitude) {
		AMap map = ((SupportMapFragment) camera.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// moveCamera stands for a drag of the map; the idle lets the screen handle the camera
		// change and look up the address of the new centre.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
		idle(300);
	}

	private String alertTitle(LocationCameraActivity camera) {
		// Takes the next started activity, so each call uses up one alert, and a later
		// getNextStartedActivity sees only what came after it.
		Intent alert = shadowOf(camera).getNextStartedActivity();
		assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
		return alert.getStringExtra("alertdialog_title");
	}

	/** A keyword search moves the map to the place; confirm asks for a remark, the LocationInfo comes back. */
	@Test
	public void pickLocationBySearch() {
		LocalPlaces.clear();
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		place("West Lake Museum", 30.26, 120.14, "杭州市");
		LocationCameraActivity camera = pickScreen();
		// A keyword that matches part of a place name is enough; the one registered place makes
		// the one result row.
		type(camera, R.id.search_natigagion_edittext, "Museum");
		idle(200);
		ListView list = (ListView) camera.findViewById(R.id.map_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("West Lake Museum", ((TextView) row.findViewById(R.id.tv_map_search_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		idle(1500);
		// The address line adds the 附近 suffix after the formatted address, while the LocationInfo
		// sent back later keeps the address without it.
		assertEquals("杭州市West Lake Museum1号附近", ((TextView) camera.findViewById(R.id.map_address_text)).getText().toString());

		click(camera, R.id.map_location_path_icon);
		Intent describe = shadowOf(camera).getNextStartedActivity();
		assertEquals(LocationDescribeActivity.class.getName(), describe.getComponent().getClassName());
		LocationDescribeActivity remark = Robolectric.buildActivity(LocationDescribeActivity.class, describe).setup().get();
		type(remark, R.id.et_write_value, "Office");
		click(remark, R.id.title_right);
		// The remark screen answers with result code 33; receiveResult feeds that answer back to
		// the pick screen, which then finishes with code 22 and the LocationInfo.
		assertEquals(33, shadowOf(remark).getResultCode());
		shadowOf(camera).receiveResult(describe, 33, shadowOf(remark).getResultIntent());
		assertEquals(22, shadowOf(camera).getResultCode());
		LocationInfo info = shadowOf(camera).getResultIntent().getParcelableExtra("location_info");
		assertEquals("30.26", info.getLatitude());
		assertEquals("杭州市West Lake Museum1号", info.getFormatAddress());
		assertEquals("Office", info.getRemarkName());
	}

	/** Location pick checks: a place without a city is not supported; another city asks first; a point without address is refused. */
	@Test
	public void pickLocationChecks() {
		LocalPlaces.clear();
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		place("Hangzhou Tower", 30.28, 120.16, "杭州市");
		place("Bund Tower", 31.24, 121.49, "上海市");
		// Neither place is on the device position, so the first confirm, still on my own position,
		// finds a point with no place and gets the not-supported alert.
		LocationCameraActivity camera = pickScreen();
		click(camera, R.id.map_location_path_icon);
		assertEquals("该地点不在支持范围内", alertTitle(camera));

		// A place in another city brings up the alert that asks whether to set it anyway, not a
		// refusal.
		drag(camera, 31.24, 121.49);
		click(camera, R.id.map_location_path_icon);
		assertEquals("该地址与你不在同一城市，确定设置？", alertTitle(camera));

		// The point is first moved to a place in my city and then to one with no place, so the
		// toast shows that the last point was looked up again.
		drag(camera, 30.28, 120.16);
		drag(camera, 30.0, 119.0);
		click(camera, R.id.map_location_path_icon);
		assertEquals("无法获取该地址", ShadowToast.getTextOfLatestToast());
		// Besides the toast, no screen may be started for a point without an address.
		assertNull(shadowOf(camera).getNextStartedActivity());
	}

	/** Navigation request errors: a refusal and a busy target are shown; closing the wait cancels the request on the server. */
	@Test
	public void navigationRefusedBusyCancelled() throws Exception {
		JSONObject me = loginConnected("navi-g1r", "1", null);
		JSONObject refuser = other("navi-g1r-refuser", "1");
		GpsActivity gps = navigateTo(refuser);
		JSONObject nav = navigation(me.getString("id"), refuser.getString("id"));
		// Type "2" with targetUserState "1" is the refusal; the waiting screen keeps running and
		// shows the refusal text in the name line.
		post("/socket/navigate/request", "id", nav.getString("id"), "type", "2", "token", refuser.getString("token"),
				"targetUserState", "1", "targetUserPosition", "{}");
		TextView name = (TextView) gps.findViewById(R.id.gps_name_text);
		assertTrue(until(() -> "对方拒绝了你的导航请求".equals(name.getText().toString())));

		JSONObject busy = other("navi-g1r-busy", "1");
		// The busy party is the target of an accepted navigation between two other users, so my
		// new request to it gets the busy answer.
		acceptedNavigation(other("navi-g1r-third", "1"), busy);
		GpsActivity second = navigateTo(busy);
		TextView secondName = (TextView) second.findViewById(R.id.gps_name_text);
		assertTrue(until(() -> "对方正在导航".equals(secondName.getText().toString())));

		JSONObject waiting = other("navi-g1r-waiting", "1");
		GpsActivity third = navigateTo(waiting);
		// Closing the waiting screen must cancel the request on the server: the row's state
		// becomes "3" and the screen finishes.
		click(third, R.id.gps_finish);
		JSONObject cancelled = navigation(me.getString("id"), waiting.getString("id"));
		assertTrue(until(() -> "3".equals(cancelled.getString("state"))));
		assertTrue(third.isFinishing());
	}

	/** Navigation request checks: navigation off, a company without or with an address, my own live position. */
	@Test
	public void navigationChecks() throws Exception {
		JSONObject me = loginConnected("navi-g1c", "1", null);
		// A target with positionType "0" is turned away at once, with no server answer needed, so
		// the toast and finish are checked without until.
		GpsActivity off = navigateTo(other("navi-g1c-off", "0"));
		assertEquals("对方未开启导航", ShadowToast.getTextOfLatestToast());
		assertTrue(off.isFinishing());

		JSONObject company;
		synchronized (store) {
			// A company row without positionStatic has no fixed address, and that case needs a
			// server answer before the screen closes, hence until.
			company = store.addCompany("g1c-" + System.nanoTime() + "@example.com", "x", "Company G1");
		}
		GpsActivity noAddress = navigateTo(company);
		assertTrue(until(noAddress::isFinishing));
		assertEquals("该企业没有设置地址", ShadowToast.getTextOfLatestToast());

		// positionStatic is a JSON array for a company; its first entry's formatAddress becomes
		// the address of the route bean.
		company.put("positionStatic", "[{\"longitude\":\"120.2\",\"latitude\":\"30.3\",\"formatAddress\":\"Company Road 1\"}]");
		GpsActivity withAddress = navigateTo(company);
		assertTrue(until(withAddress::isFinishing));
		Intent route = shadowOf(app()).getNextStartedActivity();
		assertEquals(NaviRouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("Company Road 1", ((NavigationBean) route.getSerializableExtra("navigation_bean")).getAddress());

		// Navigating to myself is refused at once with a toast, and the screen finishes.
		GpsActivity self = navigateTo(me);
		assertEquals("暂不支持导航自己实时位置", ShadowToast.getTextOfLatestToast());
		assertTrue(self.isFinishing());
	}

	/** A request from the asker, pushed to me; returns the answer screen. */
	private GpsOtherActivity requestFrom(JSONObject asker, JSONObject me, String sourceId) throws Exception {
		// The same type "1" request as in answerIncomingRequest; the caller picks the sourceId so
		// it can later cancel by it.
		post("/socket/navigate/request", "id", "", "type", "1", "token", asker.getString("token"), "targetUserId", me.getString("id"),
				"sourceId", sourceId, "targetUserState", "", "targetUserPosition", "{}");
		assertTrue(until(() -> shadowOf(app()).peekNextStartedActivity() != null));
		return Robolectric.buildActivity(GpsOtherActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
	}

	/** With a fixed place, an accept before the first location fix answers with that place. */
	@Test
	public void fixedPlaceAnswersBeforeAFix() throws Exception {
		ShadowChoreographer.setPaused(true);
		// positionType "2" with a positionStatic object gives me a fixed place to answer with.
		JSONObject me = loginConnected("navi-g2f", "2", "{\"formatAddress\":\"Home Road 1\",\"latitude\":\"30.2\",\"longitude\":\"120.1\"}");
		JSONObject asker = other("navi-g2f-asker", "1");
		post("/socket/navigate/request", "id", "", "type", "1", "token", asker.getString("token"), "targetUserId", me.getString("id"),
				"sourceId", "g2f-" + System.nanoTime(), "targetUserState", "", "targetUserPosition", "{}");
		assertTrue(until(() -> shadowOf(app()).peekNextStartedActivity() != null));
		// accepted as soon as the screen is up, while the location answer is still on its way
		GpsOtherActivity answer = Robolectric.buildActivity(GpsOtherActivity.class, shadowOf(app()).getNextStartedActivity()).create().get();
		click(answer, R.id.layout_confirm_navigate);
		JSONObject nav = navigation(asker.getString("id"), me.getString("id"));
		assertTrue(until(() -> "1".equals(nav.getString("state"))));
		// The row's position must carry the fixed place's formatAddress as its address.
		assertEquals("Home Road 1", JSON.parseObject(nav.getString("targetUserPosition")).getString("address"));
	}

	/** Answer screen error: an answer after the asker cancelled (the cancel missed while offline) fails. */
	@Test
	public void answerAfterCancelFails() throws Exception {
		ShadowChoreographer.setPaused(true);
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		JSONObject me = loginConnected("navi-g2c", "1", null);
		JSONObject asker = other("navi-g2c-asker", "1");
		String sourceId = "g2c-b-" + System.nanoTime();
		GpsOtherActivity late = requestFrom(asker, me, sourceId);
		idle(300);
		// my connection is down while the asker cancels, so the cancel never reaches me
		server.drop(me.getString("id"));
		assertTrue(until(() -> !server.isOnline(me.getString("id"))));
		post("/socket/navigate/cancel", "token", asker.getString("token"), "sourceId", sourceId);
		// Moving the looper clock 19 seconds lets timers scheduled on it run; the test then waits
		// until the server sees me online again, with the request screen still open.
		shadowOf(Looper.getMainLooper()).idleFor(19, TimeUnit.SECONDS);
		assertTrue(until(() -> server.isOnline(me.getString("id"))));
		// The accept is sent for a request that was already cancelled on the server, so it fails:
		// a toast and the screen closes.
		click(late, R.id.layout_confirm_navigate);
		assertTrue(until(late::isFinishing));
		assertEquals("导航失败", ShadowToast.getTextOfLatestToast());
	}

	/** A request left unanswered for a minute is answered "no response" and leaves a system notice. */
	@Test
	public void unansweredRequest() throws Exception {
		ShadowChoreographer.setPaused(true);
		LocationManagerProxy.setDevicePosition(30.25, 120.15, "杭州市");
		JSONObject me = loginConnected("navi-g2n", "1", null);
		JSONObject asker = other("navi-g2n-asker", "1");
		GpsOtherActivity answer = requestFrom(asker, me, "g2n-" + System.nanoTime());
		// 61 seconds of looper time passes the one-minute limit without any user action, and the
		// answer screen closes on its own.
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		assertTrue(answer.isFinishing());
		JSONObject nav = navigation(asker.getString("id"), me.getString("id"));
		// The server row records the missing answer as targetUserState "2", and exactly one system
		// notification is posted.
		assertTrue(until(() -> "2".equals(nav.getString("targetUserState"))));
		NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
	}
}
