/*
 * Drives the company-account screens under Robolectric by logging in, opening settings screens,
 * typing into fields and clicking. Each test then checks the shared in-memory store (read under
 * its lock), the local databases and what the screens show. A child screen started for a result is
 * built from the exact intent its parent started and driven. Its result code and intent are then
 * handed back through giveBack, so the parent handles them as on a device. The idle calls come
 * before assertions that depend on work the clicks start. Two tests seed a static device position
 * and place and clear both in finally.
 */
package com.quadefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LocalPlaces;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.EnterpriseUpdateHintActivity;
import com.quadefen.activity.LocationDescribeActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.regisetLogin.CompanyLoginActivity;
import com.quadefen.activity.user.EnterpriseAddressActivity;
import com.quadefen.activity.user.EnterpriseDataActivity;
import com.quadefen.activity.user.EnterpriseInfoActivity;
import com.quadefen.activity.user.EnterpriseProfileSetting;
import com.quadefen.activity.user.EnterpriseSatelliteNavigationActivity;
import com.quadefen.activity.user.EnterpriseSettingActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.db.UserInfoDB;
import com.quadefen.server.ServerStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Company accounts. */
public class EnterpriseTest extends AppTest {

	/** Finishes a child screen's result into its parent. */
	private static void giveBack(Activity parent, Intent started, Activity child) {
		// Reads the child's result code and intent as they stand now, so it must run after the
		// child has set them (here by clicking its confirm button). The result is delivered
		// against the same intent the parent started, which is how the shadow pairs it with the
		// original request.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		// Casts without a check, so the id must name a TextView (or subclass) in the activity's
		// current layout; an id not found gives a NullPointerException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Short name, email, address and introduction are edited, confirmed and sent to /company/update. */
	@Test
	public void editCompanyInfo() {
		// The checks at the end read this same object, so the test relies on the update landing in
		// this row.
		JSONObject company = loginCompany("OldCo");
		EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
		click(settings, R.id.ll_user_info);
		EnterpriseInfoActivity info = follow(settings, EnterpriseInfoActivity.class);
		click(info, R.id.ll_enterprise_abbreviation);
		type(info, R.id.et_abbreviation, "NewCo");
		click(info, R.id.img_forward_email);
		type(info, R.id.et_email, "office@newco.example");

		click(info, R.id.ll_enterprise_address);
		// The address screen is started for a result; the intent is kept so the result can be
		// paired with this request.
		Intent started = shadowOf(info).getNextStartedActivity();
		EnterpriseAddressActivity address = Robolectric.buildActivity(EnterpriseAddressActivity.class, started).setup().get();
		type(address, R.id.et_write_value, "1 Harbour Road");
		click(address, R.id.title_right);
		giveBack(info, started, address);

		click(info, R.id.ll_enterprise_profile);
		started = shadowOf(info).getNextStartedActivity();
		EnterpriseProfileSetting intro = Robolectric.buildActivity(EnterpriseProfileSetting.class, started).setup().get();
		type(intro, R.id.et_write_profile, "We make things.");
		click(intro, R.id.title_right);
		giveBack(info, started, intro);

		// Submitting opens a confirmation screen instead of sending; the update goes out only once
		// that screen's result is handed back.
		click(info, R.id.title_right);
		started = shadowOf(info).getNextStartedActivity();
		EnterpriseUpdateHintActivity confirm = Robolectric.buildActivity(EnterpriseUpdateHintActivity.class, started).setup().get();
		click(confirm, R.id.tv_confirm);
		// Confirming finishes the hint screen, which means its result is already set when giveBack
		// reads it.
		assertTrue(confirm.isFinishing());
		giveBack(info, started, confirm);
		idle(1000);

		// The store is shared with the code that serves requests, so reads go through its monitor.
		synchronized (store) {
			assertEquals("NewCo", company.getString("companyName"));
			assertEquals("office@newco.example", company.getString("email"));
			assertEquals("1 Harbour Road", company.getString("address"));
			assertEquals("We make things.", company.getString("introduction"));
		}
		// After a successful update, the submit button's text becomes the month-locked label.
		assertEquals("本月已修改", text(info, R.id.title_right));
		// The change also reaches the login user kept in the local db and the settings screen
		// behind the info screen.
		assertEquals("NewCo", new UserInfoDB(app()).findLoginUser().getCompanyModel().getCompanyName());
		assertEquals("NewCo", text(settings, R.id.tv_user_name));
	}

	/** The visit statistics counted on the server are shown and kept in CompanyDataDB. */
	@Test
	public void visitStatistics() {
		JSONObject company = loginCompany("StatCo");
		synchronized (store) {
			// Seeds four records, three of type 1 and one of type 4. The screen is then expected
			// to show visits 3, telephone 1 and search 0, so here type 1 counts as a visit and
			// type 4 as a call.
			for (int type : new int[]{1, 1, 1, 4}) {
				store.row(store.records).fluentPut("companyId", company.getString("id")).put("type", type);
			}
		}
		EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
		click(settings, R.id.ll_enterprise_data);
		EnterpriseDataActivity data = follow(settings, EnterpriseDataActivity.class);
		idle(1000);
		assertEquals("3", text(data, R.id.tv_visit_value));
		assertEquals("1", text(data, R.id.tv_telephone_value));
		assertEquals("0", text(data, R.id.tv_search_value));
		// The fetched statistics are cached as a JSON array under the company's idCode.
		String cached = new com.quadefen.db.CompanyDataDB(app()).find(company.getString("idCode"));
		assertEquals(3, JSONArray.parseArray(cached).getJSONObject(0).getIntValue("visitCount"));

		// A later visit: opening the screen again keeps the new counts, not the first ones.
		synchronized (store) {
			// One more type-1 record makes four visits. The cache must show 4 after reopening,
			// proving it is overwritten by the new fetch rather than kept.
			store.row(store.records).fluentPut("companyId", company.getString("id")).put("type", 1);
		}
		click(settings, R.id.ll_enterprise_data);
		follow(settings, EnterpriseDataActivity.class);
		idle(1000);
		cached = new com.quadefen.db.CompanyDataDB(app()).find(company.getString("idCode"));
		assertEquals(4, JSONArray.parseArray(cached).getJSONObject(0).getIntValue("visitCount"));
	}

	/** A navigation position and a new place, each picked on the map with its description, are stored as the company's positionStatic. */
	@Test
	public void navigationPositions() {
		// The device position and the local place share coordinates so the map picker resolves
		// this place. Both are static and are cleared in finally so other tests don't see them.
		LocationManagerProxy.setDevicePosition(22.5431, 114.0579, "深圳市");
		LocalPlaces.Place place = new LocalPlaces.Place("市民中心", 22.5431, 114.0579);
		place.formatAddress = "广东省深圳市福田区福中三路";
		place.city = "深圳市";
		place.streetNumber = "1号";
		LocalPlaces.add(place);
		try {
			JSONObject company = loginCompany("NaviCo");
			EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
			click(settings, R.id.ll_navigation);
			EnterpriseSatelliteNavigationActivity nav = follow(settings, EnterpriseSatelliteNavigationActivity.class);
			click(nav, R.id.ll_setting_location_info);
			Intent pick = shadowOf(nav).getNextStartedActivity();
			LocationCameraActivity map = Robolectric.buildActivity(LocationCameraActivity.class, pick).setup().get();
			idle(1500);
			// Picking on the map here starts the description screen before anything returns to the
			// navigation screen.
			click(map, R.id.map_location_path_icon);
			Intent describeIntent = shadowOf(map).getNextStartedActivity();
			LocationDescribeActivity describe = Robolectric.buildActivity(LocationDescribeActivity.class, describeIntent).setup().get();
			type(describe, R.id.et_write_value, "Front gate");
			click(describe, R.id.title_right);
			// Order matters: the description goes back to the map first, because the map's own
			// result is read next and handed to the navigation screen.
			giveBack(map, describeIntent, describe);
			giveBack(nav, pick, map);
			// The shown text is formatAddress followed by streetNumber, giving the Futian road
			// address with "1号" appended.
			assertEquals("广东省深圳市福田区福中三路1号", text(nav, R.id.tv_navigation_info));
			click(nav, R.id.add_location);
			pick = shadowOf(nav).getNextStartedActivity();
			map = Robolectric.buildActivity(LocationCameraActivity.class, pick).setup().get();
			idle(1500);
			click(map, R.id.map_location_path_icon);
			describeIntent = shadowOf(map).getNextStartedActivity();
			describe = Robolectric.buildActivity(LocationDescribeActivity.class, describeIntent).setup().get();
			type(describe, R.id.et_write_value, "Back door");
			click(describe, R.id.title_right);
			giveBack(map, describeIntent, describe);
			giveBack(nav, pick, map);
			// Saving sends both positions and sets result code 10 on the navigation screen.
			click(nav, R.id.title_right);
			idle(1000);
			synchronized (store) {
				// positionStatic is a JSON array string holding entries in the order picked: index
				// 0 is the navigation position and index 1 the added place. The stored
				// formatAddress has no street number.
				JSONArray stored = JSONArray.parseArray(company.getString("positionStatic"));
				assertEquals("广东省深圳市福田区福中三路", stored.getJSONObject(0).getString("formatAddress"));
				assertEquals(22.5431, stored.getJSONObject(0).getDoubleValue("latitude"), 1e-6);
				assertEquals("Front gate", stored.getJSONObject(0).getString("remarkName"));
				assertEquals("Back door", stored.getJSONObject(1).getString("remarkName"));
			}
			assertEquals(10, shadowOf(nav).getResultCode());
			assertTrue(new UserInfoDB(app()).findLoginUser().getCompanyModel().getPositionStatic().contains("福中三路"));
		} finally {
			// Runs even when an assertion fails, so the static place and position never leak into
			// later tests.
			LocalPlaces.clear();
			LocationManagerProxy.clearDevicePosition();
		}
	}

	/** Another company's info opens read-only from the header of its soking page. */
	@Test
	public void otherCompanyInfo() {
		login("e4viewer");
		JSONObject other;
		synchronized (store) {
			// The nanoTime suffix keeps the email unique within the shared store; the password is
			// stored as its md5 hash.
			other = store.addCompany("e4co" + System.nanoTime() + "@example.com", ServerStore.md5("x"), "ViewCo");
			other.put("address", "9 Market St");
		}
		// The soking page is opened for the other company's id, not the logged-in viewer's.
		CheckSokingActivity ta = Robolectric.buildActivity(CheckSokingActivity.class,
				new Intent(app(), CheckSokingActivity.class).putExtra("userid", other.getString("id"))).setup().get();
		idle(1500);
		click(ta, R.id.img_soking_icon);
		EnterpriseInfoActivity info = follow(ta, EnterpriseInfoActivity.class);
		assertEquals("ViewCo", text(info, R.id.tv_enterprise_abbreviation));
		assertEquals("9 Market St", text(info, R.id.tv_enterprise_address));
		// The log-out button is hidden when the info belongs to someone else.
		assertEquals(android.view.View.GONE, info.findViewById(R.id.btn_log_out).getVisibility());
		click(info, R.id.ll_enterprise_abbreviation);
		// Tapping the row leaves it visible, so the read-only screen does not switch into editing.
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.ll_enterprise_abbreviation).getVisibility());
	}

	/** A visitor's tap on a company's homepage in a detail card is recorded for the company. */
	@Test
	public void visitRecorded() {
		login("e5visitor");
		JSONObject company;
		JSONObject article;
		synchronized (store) {
			company = store.addCompany("e5co" + System.nanoTime() + "@example.com", ServerStore.md5("x"), "VisitCo");
			article = store.addArticle(company.getString("id"), 1, "A link", "http://visit.example", "2");
		}
		// A topic carrying only the article id and type is what the details screen is opened with.
		com.quadefen.entity.article.RowsEntity topic = new com.quadefen.entity.article.RowsEntity();
		topic.setId(article.getString("id"));
		topic.setType(1);
		SokingDetailsActivity details = Robolectric.buildActivity(SokingDetailsActivity.class,
				new Intent(app(), SokingDetailsActivity.class).putExtra("topic_Info", topic)).setup().get();
		idle(1500);
		click(details, R.id.img_add_friend);
		click(details, R.id.ll_ta_home);
		idle(800);
		// Counts type-1 records for this company; exactly one proves the tap is recorded once.
		int visits = 0;
		synchronized (store) {
			for (JSONObject rec : store.records) {
				if (company.getString("id").equals(rec.getString("companyId")) && rec.getIntValue("type") == 1) {
					visits++;
				}
			}
		}
		assertEquals(1, visits);
	}

	/** Taps submit on the company info and confirms it in the hint dialog. */
	private static void submit(EnterpriseInfoActivity info) {
		// Skips driving the hint screen by delivering RESULT_OK with no data straight to the info
		// screen.
		click(info, R.id.title_right);
		Intent confirm = shadowOf(info).getNextStartedActivity();
		// Fails early if submitting started any screen other than the confirmation hint.
		assertEquals(EnterpriseUpdateHintActivity.class.getName(), confirm.getComponent().getClassName());
		shadowOf(info).receiveResult(confirm, Activity.RESULT_OK, null);
	}

	private static String hint(Activity activity) {
		// Taking the next started intent removes it from the shadow's queue, so each call sees the
		// next screen started. The result is null when none was started, and only the "hint" extra
		// is read.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getStringExtra("hint");
	}

	/** Company info checks: short name, email, empty address and a too short address are refused; nothing is sent. */
	@Test
	public void companyInfoChecks() {
		JSONObject company = loginCompany("CheckCo");
		EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
		click(settings, R.id.ll_user_info);
		EnterpriseInfoActivity info = follow(settings, EnterpriseInfoActivity.class);
		click(info, R.id.ll_enterprise_abbreviation);
		// A single character is below the two-character minimum named in the expected hint.
		type(info, R.id.et_abbreviation, "A");
		submit(info);
		// The checks run in order (short name, then email, then address), and each failure stops
		// the ones after it. For that reason the later hints appear only once the earlier fields
		// are fixed.
		assertEquals("企业简称由2-10位 中英文\n数字组成，不能以数字开头", hint(info));
		type(info, R.id.et_abbreviation, "CheckCo2");
		click(info, R.id.img_forward_email);
		type(info, R.id.et_email, "no-at-sign");
		submit(info);
		assertEquals("邮箱格式错误", hint(info));
		type(info, R.id.et_email, "ok@checkco.example");
		submit(info);
		assertEquals("地址不能为空", hint(info));

		click(info, R.id.ll_enterprise_address);
		EnterpriseAddressActivity address = follow(info, EnterpriseAddressActivity.class);
		// Two characters is below the address screen's 3 to 100 range, so it refuses and stays
		// open.
		type(address, R.id.et_write_value, "ab");
		click(address, R.id.title_right);
		assertEquals("企业地址内容长度3-100", hint(address));
		assertTrue(!address.isFinishing());
		idle(500);
		synchronized (store) {
			assertEquals("CheckCo", company.getString("companyName"));
			// A null updateMonth shows no update reached the server.
			assertEquals(null, company.getString("updateMonth"));
		}
	}

	/** Company info rule: the server allows one full update a month; a second is refused and shown, and the next visit is locked. */
	@Test
	public void companyInfoOncePerMonth() {
		JSONObject company;
		synchronized (store) {
			company = store.addCompany("month" + System.nanoTime() + "@example.com", ServerStore.md5("secret1"), "MonthCo");
			// An address is preset so the empty-address check passes and only the monthly rule can
			// refuse the update.
			company.put("address", "5 Quay");
		}
		loginCompany(company);
		EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
		click(settings, R.id.ll_user_info);
		EnterpriseInfoActivity info = follow(settings, EnterpriseInfoActivity.class);
		synchronized (store) {
			// Set after the info screen has opened, so the screen still allows editing and only
			// the server's check refuses. The value is the first seven characters of
			// ServerStore.now().
			company.put("updateMonth", ServerStore.now().substring(0, 7));
		}
		click(info, R.id.ll_enterprise_abbreviation);
		type(info, R.id.et_abbreviation, "LateCo");
		submit(info);
		idle(1000);
		// The server's refusal is shown in a popup window, not in a hint screen.
		android.widget.PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertEquals("企业信息每月\n只能修改一次，已用过", ((TextView) pop.getContentView().findViewById(R.id.tv_hint)).getText().toString());
		synchronized (store) {
			assertEquals("MonthCo", company.getString("companyName"));
		}

		// Logging in again and reopening picks up the month lock, so the submit button starts with
		// the locked label.
		loginCompany(company);
		EnterpriseSettingActivity again = openSettings(EnterpriseSettingActivity.class);
		click(again, R.id.ll_user_info);
		EnterpriseInfoActivity locked = follow(again, EnterpriseInfoActivity.class);
		assertEquals("本月已修改", text(locked, R.id.title_right));
		click(locked, R.id.ll_enterprise_abbreviation);
		assertEquals(android.view.View.VISIBLE, locked.findViewById(R.id.ll_enterprise_abbreviation).getVisibility());
	}

}
