/*
 * Tests registration: the company form in EnterpriseRegisterActivity, the older RegistActivity
 * with personal and company fragments, and the ResendCodeActivity code screen. Helpers fill the
 * company form, take a licence photo and set a map position as a user would. Each chains the
 * started activity's result back by hand with receiveResult. The two-argument forms take a root
 * view, so they also work inside RegistActivity's fragments. Successful steps are confirmed in the
 * store's user records and emailCodes, failures through the hint dialog, a popup or a toast.
 */
package com.quadefen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LocalPlaces;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.EnterpriseRegisterDoneActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.regisetLogin.EnterpriseRegisterActivity;
import com.quadefen.activity.regisetLogin.LoginActivity;
import com.quadefen.activity.regisetLogin.RegistActivity;
import com.quadefen.activity.regisetLogin.ResendCodeActivity;
import com.quadefen.service.WebSocketService;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.server.ServerStore;
import com.quadefen.utils.MyFileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Company registration, the old register screen, the code screen and the registration checks. */
public class RegisterTest extends AppTest {

	/**
	 * Pops the next start, requires it to be the hint dialog and returns its message.
	 */
	private static String hint(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TitleDialogActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("hint");
	}

	/**
	 * Gives every text field a valid value, leaving only the verification code empty; the checks
	 * test then breaks one field at a time.
	 */
	private static void fillCompany(EnterpriseRegisterActivity screen, String email) {
		type(screen, R.id.et_input_full_name, "Acme Trading Ltd");
		type(screen, R.id.et_input_abbreviation, "Acme");
		type(screen, R.id.et_input_password, "secret1");
		type(screen, R.id.et_input_contacts, "Ann");
		type(screen, R.id.et_input_phone, "010-12345678");
		type(screen, R.id.et_input_email, email);
		type(screen, R.id.et_input_address, "1 Main Street");
	}

	/** The licence photo as a user takes it: PhotoGraph ▸ camera, the camera writes the file. */
	private void takeLicencePhoto(EnterpriseRegisterActivity screen) throws IOException {
		// The activity's decor view is the root, so the same steps also serve fragment views
		// through the other overload.
		takeLicencePhoto(screen, screen.getWindow().getDecorView());
	}

	private void takeLicencePhoto(Activity screen, View root) throws IOException {
		root.findViewById(R.id.ll_business_license).performClick();
		// Clicking the licence row must open PhotoGraphActivity, whose "photo_name" extra names
		// the output file.
		Intent toPhoto = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoGraphActivity.class.getName(), toPhoto.getComponent().getClassName());
		PhotoGraphActivity photo = Robolectric.buildActivity(PhotoGraphActivity.class, toPhoto).setup().get();
		click(photo, R.id.camera_btn);
		Intent camera = shadowOf(photo).getNextStartedActivity();
		// The bytes are written where the photo screen expects the camera's file, so only that the
		// file exists matters.
		FileOutputStream out = new FileOutputStream(MyFileUtil.getTakePhotoOutputFile(toPhoto.getStringExtra("photo_name")));
		out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
		out.close();
		// The camera's OK result goes to the photo screen, and the photo screen's own result and
		// data are forwarded to the form.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(screen).receiveResult(toPhoto, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
	}

	/** The map position as a user sets it: LocationCamera on the device position, confirmed. */
	private void setPosition(EnterpriseRegisterActivity screen) {
		setPosition(screen, screen.getWindow().getDecorView());
	}

	private void setPosition(Activity screen, View root) {
		// The device position and one nearby place are set, so the map has something to find and
		// confirm.
		LocationManagerProxy.setDevicePosition(39.9, 116.4, "Beijing");
		LocalPlaces.Place place = new LocalPlaces.Place("Acme House", 39.9, 116.4);
		place.city = "Beijing";
		place.formatAddress = "Beijing Main Street";
		LocalPlaces.add(place);
		root.findViewById(R.id.ll_setting_location).performClick();
		Intent toMap = shadowOf(screen).getNextStartedActivity();
		LocationCameraActivity map = Robolectric.buildActivity(LocationCameraActivity.class, toMap).setup().get();
		// The map is given time to locate before its confirm icon is clicked.
		idle(500);
		click(map, R.id.map_location_path_icon);
		// The map's result carries the chosen position back to the form.
		shadowOf(screen).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	/** Company registration with licence photo, map position and the email code, to the done screen and Main; the account then exists. */
	@Test
	public void registerCompany() throws IOException {
		// newId makes the email unique, and it also serves as the company's login.
		String email = "reg" + store.newId() + "@example.com";
		EnterpriseRegisterActivity screen = Robolectric.buildActivity(EnterpriseRegisterActivity.class).setup().get();
		fillCompany(screen, email);
		takeLicencePhoto(screen);
		// The licence row reports the upload once the photo result arrives.
		assertEquals("上传成功", ((android.widget.TextView) screen.findViewById(R.id.tv_business_license_hint)).getText().toString());
		setPosition(screen);
		click(screen, R.id.tv_get_verification_code);
		assertEquals("验证码已发送至你的邮箱，请查阅", nextStarted(screen, 5000).getStringExtra("hint"));
		String code;
		synchronized (store) {
			code = store.emailCodes.get(email);
		}
		type(screen, R.id.et_verification_code, code);
		click(screen, R.id.tv_done);
		Intent done = nextStarted(screen, 5000);
		assertEquals(EnterpriseRegisterDoneActivity.class.getName(), done.getComponent().getClassName());
		synchronized (store) {
			JSONObject company = store.userByLogin(email);
			assertEquals("Acme Trading Ltd", company.getString("companyFullName"));
			assertEquals(ServerStore.md5("secret1"), company.getString("passWord"));
			// The stored position includes the city of the place that was set.
			assertTrue(company.getString("positionStatic").contains("Beijing"));
			// The uploaded licence leaves a non-empty headPhotoUrl on the account.
			assertTrue(company.getString("headPhotoUrl").length() > 0);
		}
		// Closing the done screen with RESULT_CANCELED makes the form start Main.
		shadowOf(screen).receiveResult(done, Activity.RESULT_CANCELED, null);
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Company registration checks: phone, email, address, licence, position and code, each in turn; a wrong code is refused by the server. */
	@Test
	public void registerCompanyChecks() throws IOException {
		EnterpriseRegisterActivity screen = Robolectric.buildActivity(EnterpriseRegisterActivity.class).setup().get();
		fillCompany(screen, "chk" + store.newId() + "@example.com");
		// Each check below is fixed before the next click, so the messages follow the form's
		// order: phone, email, address, licence, position, code.
		type(screen, R.id.et_input_phone, "");
		click(screen, R.id.tv_done);
		assertEquals("请输入联系电话", hint(screen));
		type(screen, R.id.et_input_phone, "12ab");
		click(screen, R.id.tv_done);
		assertEquals("请输入正确的电话号码", hint(screen));
		type(screen, R.id.et_input_phone, "010-12345678");
		// Two comma-separated addresses fail the email format check.
		type(screen, R.id.et_input_email, "chk@example.com,ann@example.com");
		click(screen, R.id.tv_done);
		assertEquals("邮箱格式错误", hint(screen));
		type(screen, R.id.et_input_email, "chk" + store.newId() + "@example.com");
		type(screen, R.id.et_input_address, "");
		click(screen, R.id.tv_done);
		assertEquals("地址不能为空", hint(screen));
		// Two characters are under the 3–100 address length.
		type(screen, R.id.et_input_address, "ab");
		click(screen, R.id.tv_done);
		assertEquals("企业地址内容长度3-100", hint(screen));
		type(screen, R.id.et_input_address, "1 Main Street");
		click(screen, R.id.tv_done);
		assertEquals("请上传营业执照", hint(screen));
		takeLicencePhoto(screen);
		click(screen, R.id.tv_done);
		assertEquals("请设置导航位置", hint(screen));
		setPosition(screen);
		click(screen, R.id.tv_done);
		assertEquals("请输入验证码", hint(screen));
		// A code that passes locally but was never issued is refused by the server, shown in the
		// popup, and no activity starts.
		type(screen, R.id.et_verification_code, "000000x");
		click(screen, R.id.tv_done);
		idle(3000);
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertEquals("验证码错误", LoginTest.popupText(screen));
	}

	/**
	 * Sets text directly on a view found under the given root; it serves the fragment fields,
	 * which are looked up under the fragment's view.
	 */
	private static void typeIn(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Opens RegistActivity the way a user does, from LoginActivity's register link, then allows a
	 * short pause before its fragments are used.
	 */
	private RegistActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ll_regist);
		Intent toRegist = shadowOf(login).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), toRegist.getComponent().getClassName());
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, toRegist).setup().get();
		idle(100);
		return regist;
	}

	/** The old register screen: a personal account by QQ number, then a company account, each on to the code screen (the company's code ends on the done screen). */
	@Test
	public void registerPersonAndCompany() throws IOException {
		RegistActivity regist = openRegister();
		View person = regist.mPersonageRegistFragment.getView();
		// The QQ number is built from a fresh id code, so every run registers a new account.
		String qq = "7" + store.newIdCode();
		typeIn(person, R.id.et_input_qq_id, qq);
		// Typing the QQ number updates the hint with a default homepage derived from it.
		assertEquals("默认主页: " + qq + ".qzone.qq.com", regist.tv_hint.getText().toString());
		typeIn(person, R.id.et_input_user, "Kim");
		typeIn(person, R.id.et_input_password, "secret1");
		typeIn(person, R.id.et_input_confirm_password, "secret1");
		person.findViewById(R.id.tv_done).performClick();
		Intent toCode = nextStarted(regist, 5000);
		assertEquals(ResendCodeActivity.class.getName(), toCode.getComponent().getClassName());
		synchronized (store) {
			JSONObject u = store.userByLogin(qq);
			assertEquals("Kim", u.getString("userName"));
			assertEquals(ServerStore.md5("secret1"), u.getString("passWord"));
			// The code for a personal account is filed under the QQ number followed by "@qq.com".
			assertNotNull(store.emailCodes.get(qq + "@qq.com"));
		}

		// The enterprise image switches the screen to the company fragment.
		click(regist, R.id.img_enterprise);
		idle(100);
		View company = regist.mEnterpriseRegistFragment.getView();
		String email = "old" + store.newId() + "@example.com";
		typeIn(company, R.id.et_input_full_name, "Old Trading Ltd");
		typeIn(company, R.id.et_input_abbreviation, "OldCo");
		typeIn(company, R.id.et_input_password, "secret1");
		typeIn(company, R.id.et_input_confirm_password, "secret1");
		typeIn(company, R.id.et_input_contacts, "Lee");
		typeIn(company, R.id.et_input_phone, "13800138000");
		typeIn(company, R.id.et_input_email, email);
		typeIn(company, R.id.et_input_official_website, "http://old.example.com");
		typeIn(company, R.id.et_input_address, "2 Side Street");
		takeLicencePhoto(regist, company);
		setPosition(regist, company);
		company.findViewById(R.id.tv_done).performClick();
		toCode = nextStarted(regist, 5000);
		assertEquals(ResendCodeActivity.class.getName(), toCode.getComponent().getClassName());
		// The code screen knows it serves a company through enterprise=1.
		assertEquals(1, toCode.getIntExtra("enterprise", -1));
		synchronized (store) {
			assertEquals("Old Trading Ltd", store.userByLogin(email).getString("companyFullName"));
		}
		ResendCodeActivity resend = Robolectric.buildActivity(ResendCodeActivity.class, toCode).setup().get();
		type(resend, R.id.et_input, code(email));
		click(resend, R.id.btn_done);
		assertEquals(EnterpriseRegisterDoneActivity.class.getName(), nextStarted(resend, 5000).getComponent().getClassName());
		// A correct company code sets result code 21 and opens the done screen.
		assertEquals(21, shadowOf(resend).getResultCode());
	}

	/** Old register screen checks: QQ number rule, user name, short password, passwords that differ. */
	@Test
	public void registerPersonChecks() {
		RegistActivity regist = openRegister();
		View person = regist.mPersonageRegistFragment.getView();
		// Five digits fail this screen's seven-digit QQ rule, which is stricter than the
		// six-character rule on the login screens.
		typeIn(person, R.id.et_input_qq_id, "12345");
		person.findViewById(R.id.tv_done).performClick();
		assertEquals("只支持七位或以上的QQ号", hint(regist));
		typeIn(person, R.id.et_input_qq_id, "1234567");
		typeIn(person, R.id.et_input_user, "Kim");
		// Three characters are under the six-character minimum.
		typeIn(person, R.id.et_input_password, "abc");
		person.findViewById(R.id.tv_done).performClick();
		assertEquals("密码至少为六位数字、字母或组合", hint(regist));
		typeIn(person, R.id.et_input_password, "secret1");
		typeIn(person, R.id.et_input_confirm_password, "secret2");
		person.findViewById(R.id.tv_done).performClick();
		assertEquals("密码输入不一致", hint(regist));
	}

	/** The code screen after a personal registration: a resent code activates and logs in the new account, whom Main then shows. */
	@Test
	public void codeActivatesRegisteredPerson() {
		// Main is built before registering, so after the new account logs in, its Soking tab must
		// show the fragment rather than the gate.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RegistActivity regist = openRegister();
		View person = regist.mPersonageRegistFragment.getView();
		String qq = "8" + store.newIdCode();
		typeIn(person, R.id.et_input_qq_id, qq);
		typeIn(person, R.id.et_input_user, "Max");
		typeIn(person, R.id.et_input_password, "secret1");
		typeIn(person, R.id.et_input_confirm_password, "secret1");
		person.findViewById(R.id.tv_done).performClick();
		Intent toCode = nextStarted(regist, 5000);
		ResendCodeActivity resend = Robolectric.buildActivity(ResendCodeActivity.class, toCode).setup().get();
		String first = code(qq + "@qq.com");
		assertNotNull(first);
		// Resending is disabled at first.
		assertTrue(!resend.findViewById(R.id.tv_resend).isEnabled());
		// Advancing the main looper by 121 seconds lets the resend countdown run out.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(121, java.util.concurrent.TimeUnit.SECONDS);
		click(resend, R.id.tv_resend);
		idle(1000);
		// After a resend the store holds a new code for the address, and that one is typed.
		String second = code(qq + "@qq.com");
		assertNotNull(second);
		type(resend, R.id.et_input, second);
		click(resend, R.id.btn_done);
		idle(1000);
		String token = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "");
		synchronized (store) {
			assertEquals(store.userByLogin(qq).getString("id"), store.tokens.get(token));
		}
		assertEquals(WebSocketService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(21, shadowOf(resend).getResultCode());
		// Activation finishes both the code screen and the register screen.
		assertTrue(resend.isFinishing() && regist.isFinishing());
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.ll_home_soking);
		idle(500);
		// With a login in place, the tab click starts no gate.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals(qq, main.getApp().getUserLoginInfo().getIdCode());
		assertTrue(main.mSokingFragment.isVisible());
	}

	/** Code screen checks: an empty code is refused on the screen, a wrong one by the server. */
	@Test
	public void codeChecks() {
		JSONObject user = newPerson("Ned", "secret1");
		// The code screen is given the account through a UserInfo in the "userinfo" extra.
		com.quadefen.entity.UserInfo info = new com.quadefen.entity.UserInfo();
		info.setId(user.getString("id"));
		info.setIdCode(user.getString("idCode"));
		ResendCodeActivity resend = Robolectric.buildActivity(ResendCodeActivity.class,
				new Intent(app(), ResendCodeActivity.class).putExtra("userinfo", info)).setup().get();
		click(resend, R.id.btn_done);
		// An empty code is stopped by a toast before any request.
		assertEquals("输入不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(resend, R.id.et_input, "000000x");
		click(resend, R.id.btn_done);
		assertEquals("验证码错误", nextStarted(resend, 5000).getStringExtra("hint"));
	}

	/**
	 * Reads the code the store issued for an address under its lock; null if none was sent.
	 */
	private String code(String email) {
		synchronized (store) {
			return store.emailCodes.get(email);
		}
	}
}
