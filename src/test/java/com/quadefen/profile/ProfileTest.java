/*
 * Drives the person-account settings screens under Robolectric. Success tests edit one value
 * through its screen and check the store row (read under the store's lock), the login user in
 * UserInfoDB and the text on the settings screen. The check tests enter a bad value, read the hint
 * from the dialog intent the screen starts, and confirm that the store row kept its earlier value.
 * Location tests seed a static device position and place and clear both in finally.
 */
package com.quadefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.user.BindingPhoneActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonalizedSignatureActivity;
import com.quadefen.activity.user.SatelliteNavigationActivity;
import com.quadefen.activity.user.SettingDefaultHomeActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.entity.UserInfo;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LocalPlaces;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.db.UserInfoDB;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A person's profile and settings. */
public class ProfileTest extends AppTest {

	/** Settings show the account; the name, age and job edited inline reach the server and the local db. */
	@Test
	public void editPersonalInfo() {
		// The checks at the end read this returned object, so the test relies on the update
		// landing in this row.
		JSONObject user = login("p2user");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		assertEquals("p2user", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
		click(settings, R.id.ll_user_info);
		PersonageInfoActivity info = follow(settings, PersonageInfoActivity.class);
		// Each field has its own row, edit box and OK button. Each one is sent separately, and the
		// idle lets each request finish before the next field is edited.
		click(info, R.id.ll_name);
		type(info, R.id.et_name, "newname");
		click(info, R.id.btn_name_ok);
		idle(800);
		click(info, R.id.ll_age);
		type(info, R.id.et_age, "33");
		click(info, R.id.btn_age_ok);
		idle(800);
		click(info, R.id.ll_profession);
		type(info, R.id.et_profession, "baker");
		click(info, R.id.btn_profession_ok);
		idle(800);
		synchronized (store) {
			assertEquals("newname", user.getString("userName"));
			assertEquals("33", user.getString("age"));
			assertEquals("baker", user.getString("job"));
		}
		// The new name also reaches the local login user and the settings screen that opened the
		// info screen.
		assertEquals("newname", new UserInfoDB(app()).findLoginUser().getUserModel().getUserName());
		assertEquals("newname", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
	}

	/** The hint a dialog screen started by the activity shows, or null. */
	private static String hint(android.app.Activity activity) {
		// Taking the next started intent removes it from the shadow's queue, so consecutive calls
		// see consecutive dialogs; the result is null when nothing was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getStringExtra("hint");
	}

	/** The signature is saved on the server and shown on the profile. */
	@Test
	public void editSignature() {
		JSONObject user = login("p3user");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_user_info);
		PersonageInfoActivity info = follow(settings, PersonageInfoActivity.class);
		click(info, R.id.ll_sign);
		PersonalizedSignatureActivity sign = follow(info, PersonalizedSignatureActivity.class);
		type(sign, R.id.et_write_sign, "hello world");
		click(sign, R.id.title_right);
		// The idle gives the save time to finish, after which the signature screen has finished
		// itself.
		idle(1800);
		synchronized (store) {
			assertEquals("hello world", user.getString("note"));
		}
		assertTrue(sign.isFinishing());
		// The profile screen underneath shows the new signature.
		assertEquals("hello world", ((TextView) info.findViewById(R.id.tv_user_sign)).getText().toString());
	}

	/** A phone number is bound and shown in the settings. */
	@Test
	public void bindPhone() {
		JSONObject user = login("p4user");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_binding_phone);
		BindingPhoneActivity bind = follow(settings, BindingPhoneActivity.class);
		type(bind, R.id.et_tel_phone, "13812345678");
		click(bind, R.id.title_right);
		idle(1800);
		synchronized (store) {
			assertEquals("13812345678", user.getString("phone"));
		}
		// The bind screen finishes with result code 9 after saving.
		assertEquals(9, shadowOf(bind).getResultCode());
		assertEquals("13812345678", ((TextView) settings.findViewById(R.id.tv_binding_phone)).getText().toString());
	}

	/** The default homepage gets http:// and is shown in the settings. */
	@Test
	public void defaultHomepage() {
		JSONObject user = login("p5user");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_default);
		SettingDefaultHomeActivity home = follow(settings, SettingDefaultHomeActivity.class);
		type(home, R.id.et_defult_home, "www.example.org");
		click(home, R.id.title_right);
		idle(1800);
		synchronized (store) {
			assertEquals("http://www.example.org", user.getString("website"));
		}
		assertEquals("http://www.example.org", ((TextView) settings.findViewById(R.id.tv_default_homepage)).getText().toString());
	}

	/** A fixed position picked on the map is stored; then real-time sharing replaces it. */
	@Test
	public void locationSharing() {
		// The device position and the local place share coordinates so the map picker resolves
		// this place. Both are static and are cleared in finally.
		LocationManagerProxy.setDevicePosition(31.2304, 121.4737, "上海市");
		LocalPlaces.Place place = new LocalPlaces.Place("人民广场", 31.2304, 121.4737);
		place.formatAddress = "上海市黄浦区人民大道";
		place.city = "上海市";
		place.streetNumber = "200号";
		LocalPlaces.add(place);
		try {
			JSONObject user = login("p6user");
			PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
			click(settings, R.id.ll_navigation);
			SatelliteNavigationActivity nav = follow(settings, SatelliteNavigationActivity.class);
			click(nav, R.id.ll_setting_location_info);
			Intent pick = shadowOf(nav).getNextStartedActivity();
			LocationCameraActivity map = Robolectric.buildActivity(LocationCameraActivity.class, pick).setup().get();
			idle(1500);
			click(map, R.id.map_location_path_icon);
			// Unlike the company flow, picking here returns result 22 at once without a
			// description screen. The test hands that result to the navigation screen by hand.
			assertEquals(22, shadowOf(map).getResultCode());
			shadowOf(nav).receiveResult(pick, 22, shadowOf(map).getResultIntent());
			idle(1500);
			synchronized (store) {
				// After the fixed pick, positionType is "2" and positionStatic holds the picked
				// address.
				assertEquals("2", user.getString("positionType"));
				assertTrue(user.getString("positionStatic").contains("人民大道"));
			}
			// The shown address is formatAddress followed by streetNumber: the Huangpu road
			// address plus "200号".
			assertEquals("上海市黄浦区人民大道200号",
					((TextView) nav.findViewById(R.id.tv_fixation_navigation_address)).getText().toString());
			// Turning on real-time sharing switches positionType from "2" to "1", in the store and
			// in the local db.
			nav.findViewById(R.id.tb_rt_navigation_switch).performClick();
			idle(800);
			synchronized (store) {
				assertEquals("1", user.getString("positionType"));
			}
			UserInfo saved = new UserInfoDB(app()).findLoginUser().getUserModel();
			assertEquals("1", saved.getPositionType());
		} finally {
			LocalPlaces.clear();
			LocationManagerProxy.clearDevicePosition();
		}
	}

	/** Another person's profile opens read-only from the header of their soking page. */
	@Test
	public void otherPersonsProfile() {
		login("p7viewer");
		// Another person's row is created and given a job, so the read-only screen has a
		// non-default value to show.
		JSONObject other = newPerson("p7other", "secret1");
		synchronized (store) {
			other.put("job", "pilot");
		}
		CheckSokingActivity ta = Robolectric.buildActivity(CheckSokingActivity.class,
				new Intent(app(), CheckSokingActivity.class).putExtra("userid", other.getString("id"))).setup().get();
		idle(1500);
		click(ta, R.id.img_soking_icon);
		PersonageInfoActivity info = follow(ta, PersonageInfoActivity.class);
		assertEquals("p7other", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("pilot", ((TextView) info.findViewById(R.id.tv_profession_value)).getText().toString());
		// The log-out button is hidden on someone else's profile, and tapping the name row leaves
		// it visible instead of opening an editor.
		assertEquals(android.view.View.GONE, info.findViewById(R.id.btn_log_out).getVisibility());
		click(info, R.id.ll_name);
		assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.ll_name).getVisibility());
	}

	/** Personal info checks: a one-letter name and an age over 99 are refused with a hint and not sent. */
	@Test
	public void personalInfoChecks() {
		JSONObject user = login("p2check");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_user_info);
		PersonageInfoActivity info = follow(settings, PersonageInfoActivity.class);
		click(info, R.id.ll_name);
		// A single letter is below the two-character minimum in the expected hint.
		type(info, R.id.et_name, "a");
		click(info, R.id.btn_name_ok);
		assertEquals("用户名由2到10位中英文、\n数字组成，不能以数字开头", hint(info));
		click(info, R.id.ll_age);
		// "100" exceeds 99, the bound named in the expected hint.
		type(info, R.id.et_age, "100");
		click(info, R.id.btn_age_ok);
		assertEquals("请输入99以内的数字", hint(info));
		idle(500);
		synchronized (store) {
			assertEquals("p2check", user.getString("userName"));
			// Neither value reached the server: the name is unchanged and age was never set.
			assertEquals(null, user.getString("age"));
		}
	}

	/** Signature check: a signature over 30 characters is refused. */
	@Test
	public void signatureTooLong() {
		JSONObject user = login("p3check");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_user_info);
		PersonageInfoActivity info = follow(settings, PersonageInfoActivity.class);
		click(info, R.id.ll_sign);
		PersonalizedSignatureActivity sign = follow(info, PersonalizedSignatureActivity.class);
		// The text is 31 characters, so the counter shows 30 - 31 = -1. Saving is refused with the
		// over-limit hint.
		type(sign, R.id.et_write_sign, "0123456789012345678901234567890");
		assertEquals("-1", ((TextView) sign.findViewById(R.id.tv_left_num)).getText().toString());
		click(sign, R.id.title_right);
		assertEquals("已超过字数限制", hint(sign));
		idle(500);
		synchronized (store) {
			assertEquals(null, user.getString("note"));
		}
	}

	/** Phone checks: an empty and an invalid phone number are refused. */
	@Test
	public void phoneChecks() {
		JSONObject user = login("p4check");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_binding_phone);
		BindingPhoneActivity bind = follow(settings, BindingPhoneActivity.class);
		// An empty number gets its own hint, distinct from the one for a malformed number such as
		// the five digits below.
		type(bind, R.id.et_tel_phone, "");
		click(bind, R.id.title_right);
		assertEquals("请输入联系电话", hint(bind));
		type(bind, R.id.et_tel_phone, "12345");
		click(bind, R.id.title_right);
		assertEquals("请输入正确的电话号码", hint(bind));
		idle(500);
		synchronized (store) {
			assertEquals(null, user.getString("phone"));
		}
	}

	/** Homepage checks: an invalid URL is refused; an https address is kept as it is; an empty one clears the homepage. */
	@Test
	public void homepageChecks() {
		JSONObject user = login("p5check");
		synchronized (store) {
			// A previous homepage is preset so that clearing it later can be told apart from never
			// having one.
			user.put("website", "http://old.example");
		}
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_default);
		SettingDefaultHomeActivity home = follow(settings, SettingDefaultHomeActivity.class);
		type(home, R.id.et_defult_home, "not a url");
		click(home, R.id.title_right);
		assertEquals("请输入正确的网址", hint(home));
		type(home, R.id.et_defult_home, "https://secure.example.org");
		click(home, R.id.title_right);
		idle(1800);
		synchronized (store) {
			assertEquals("https://secure.example.org", user.getString("website"));
		}
		click(settings, R.id.ll_default);
		home = follow(settings, SettingDefaultHomeActivity.class);
		// An empty entry is accepted and stored as an empty string, clearing the homepage.
		type(home, R.id.et_defult_home, "");
		click(home, R.id.title_right);
		idle(1800);
		synchronized (store) {
			assertEquals("", user.getString("website"));
		}
	}

	/** Fixed position check: the fixed-position switch without a position asks to set one first and stays off. */
	@Test
	public void fixedPositionNotSet() {
		JSONObject user = login("p6check");
		PersonageSettingActivity settings = openSettings(PersonageSettingActivity.class);
		click(settings, R.id.ll_navigation);
		SatelliteNavigationActivity nav = follow(settings, SatelliteNavigationActivity.class);
		// With no position set, the fixed-position switch opens an alert dialog asking for one
		// instead of turning on.
		nav.findViewById(R.id.tb_fixation_navigation_switch).performClick();
		Intent dialog = shadowOf(nav).getNextStartedActivity();
		assertEquals(AlertDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("请先设定您的位置", dialog.getStringExtra("alertdialog_title"));
		// The toggle stays off, and positionType in the store stays null because nothing was sent.
		assertEquals(false, ((com.quadefen.togglebutton.ToggleButton) nav.findViewById(R.id.tb_fixation_navigation_switch)).getToggle());
		idle(500);
		synchronized (store) {
			assertEquals(null, user.getString("positionType"));
		}
	}
}
