/*
 * Drives the login screens under Robolectric against the in-process server and store that the
 * AppTest base class provides. Each test builds its activities fresh, types into fields, clicks,
 * and then checks the outcome in three places: the Intent that was started next, the "quadefen"
 * shared preferences plus the local password and user databases, and the store's accounts and
 * tokens. Local input checks answer at once through a TitleDialogActivity carrying a "hint" extra.
 * Server answers arrive asynchronously, so those checks come only after idle(...) or
 * nextStarted(...). The next and hint helpers consume the started-activity queue, so each call
 * reads the following start.
 */
package com.quadefen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.regisetLogin.CircleLoginActivity;
import com.quadefen.activity.regisetLogin.CompanyLoginActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.regisetLogin.SokingLoginActivity;
import com.quadefen.activity.regisetLogin.WriteNicknameActivity;
import com.quadefen.entity.BaseUser;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.dao.MessageDao;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.server.ServerStore;
import com.quadefen.service.WebSocketService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login gates, personal and company login, and the login checks. */
public class LoginTest extends AppTest {

	/**
	 * Pops the next started Intent, failing if nothing was started, and returns its target class
	 * name.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		return i.getComponent().getClassName();
	}

	/** The hint that the next started HintDlg shows. */
	private static String hint(Activity a) {
		// Every local input error on these screens is shown by starting TitleDialogActivity, so
		// this asserts that target before returning the message.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TitleDialogActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("hint");
	}

	/** The text of the latest popup (the "logging in" popup shows the server's answer). */
	static String popupText(Activity screen) {
		try {
			// getDeclaredField only searches the screen's own class, so the activity passed in
			// must itself declare popWindow.
			java.lang.reflect.Field f = screen.getClass().getDeclaredField("popWindow");
			f.setAccessible(true);
			// The field holds an Object array whose element 1 is the popup's View; the hint text
			// is read from inside that view.
			android.view.View v = (android.view.View) ((Object[]) f.get(screen))[1];
			return ((android.widget.TextView) v.findViewById(R.id.tv_hint)).getText().toString();
		} catch (ReflectiveOperationException e) {
			// Wrapped unchecked so a missing or changed field fails the test without every caller
			// declaring reflective exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** While logged out the Soking and Circle tabs open their gates, which open the login screens. */
	@Test
	public void gatesLeadToLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Setup may already have queued starts, so clearing here means the next two reads see only
		// what the tab clicks start.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.ll_home_soking);
		assertEquals(SokingLoginActivity.class.getName(), next(main));
		click(main, R.id.ll_home_circle);
		assertEquals(CircleLoginActivity.class.getName(), next(main));

		SokingLoginActivity soking = Robolectric.buildActivity(SokingLoginActivity.class).setup().get();
		// A fresh gate shows "1" in its day counter.
		assertEquals("1", ((android.widget.TextView) soking.findViewById(R.id.tv_day_num)).getText().toString());
		click(soking, R.id.btn_personage_login);
		Intent i = shadowOf(soking).getNextStartedActivity();
		assertEquals(PersonageLoginActivity.class.getName(), i.getComponent().getClassName());
		// The Soking gate sends the personal login with login_ui_type 2, and the Circle gate below
		// sends the company login with 1; the 0 default tells a missing extra apart from either
		// value.
		assertEquals(2, i.getIntExtra("login_ui_type", 0));
		CircleLoginActivity circle = Robolectric.buildActivity(CircleLoginActivity.class).setup().get();
		click(circle, R.id.btn_company_login);
		i = shadowOf(circle).getNextStartedActivity();
		assertEquals(CompanyLoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("login_ui_type", 0));
	}

	/** Personal login: ID and password; token, PassWordDB and UserInfoDB saved, service started, offline messages marked read, Main on the Circle tab. */
	@Test
	public void personalLogin() {
		JSONObject user = newPerson("Ann", "secret1");
		String idCode = user.getString("idCode");
		// The push gives the store a notice for this user whose id the local message reuses, so
		// the offline message and the server notice match.
		server.push(user.getString("id"), "{\"noticeType\":\"3\"}");
		String noticeId = store.noticesTo(user.getString("id")).get(0).getString("id");
		QuadeFenMessage m = new QuadeFenMessage();
		m.setId(noticeId);
		m.setNoticeTime("2026-01-01 00:00:00");
		// The local message is filed under the user's idCode; after login its server-side notice
		// is expected to have state "1".
		new MessageDao(app()).insert(idCode, m);

		// login_ui_type 1 comes back to Main as login_ui_type_flag 1.
		Intent start = new Intent(app(), PersonageLoginActivity.class).putExtra("login_ui_type", 1);
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class, start).setup().get();
		type(screen, R.id.et_user_name, idCode);
		type(screen, R.id.et_password, "secret1");
		click(screen, R.id.btn_login);
		// The login request answers asynchronously, so the checks wait until after this pause.
		idle(1500);

		String token = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "");
		// The saved token must map to this user's id in the store's token table.
		assertEquals(user.getString("id"), store.tokens.get(token));
		assertEquals(idCode, new PassWordDB(app()).findPassWord().getIdCode());
		// The password database stores the MD5 of the typed password, not the plain text.
		assertEquals(ServerStore.md5("secret1"), new PassWordDB(app()).findPassWord().getPassWord());
		assertEquals(idCode, new UserInfoDB(app()).findLoginUser().getIdCode());
		assertEquals(WebSocketService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// The notice state is read while holding the store's lock.
		synchronized (store) {
			assertEquals("1", store.noticesTo(user.getString("id")).get(0).getString("state"));
		}
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("login_ui_type_flag", 0));
		assertTrue(screen.isFinishing());
	}

	/** Personal login checks: empty ID, short ID, empty password; then a wrong password answered by the server. */
	@Test
	public void personalLoginChecksAndWrongPassword() {
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		// The checks run in a fixed order, ID empty, then ID too short, then password empty, so
		// each step fixes one field and triggers the next message.
		type(screen, R.id.et_user_name, "");
		type(screen, R.id.et_password, "");
		click(screen, R.id.btn_login);
		assertEquals("账号不能为空", hint(screen));
		// Five characters is one short of the six-character minimum.
		type(screen, R.id.et_user_name, "12345");
		click(screen, R.id.btn_login);
		assertEquals("只支持六位或以上的QQ号", hint(screen));
		// A real account is needed here so the ID passes and only the password check remains.
		JSONObject user = newPerson("Bob", "secret1");
		type(screen, R.id.et_user_name, user.getString("idCode"));
		click(screen, R.id.btn_login);
		assertEquals("请输入密码", hint(screen));

		// This error comes from the server, and it is shown in the screen's popup, not as a
		// dialog.
		type(screen, R.id.et_password, "wrong99");
		click(screen, R.id.btn_login);
		idle(800);
		assertEquals("密码错误", popupText(screen));
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertTrue(!screen.isFinishing());
		// An empty string here shows that no token was saved by the failed attempt.
		assertEquals("", app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", ""));
	}

	/** A first QQ login goes through /auth to the nickname screen, carrying the new account. */
	@Test
	public void qqLoginAsksForNickname() {
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		click(screen, R.id.ll_login_qq);
		// The nickname screen opens only after the /auth answer, so the start is awaited up to the
		// given limit instead of being read at once.
		Intent next = nextStarted(screen, 5000);
		assertEquals(WriteNicknameActivity.class.getName(), next.getComponent().getClassName());
		// The new account travels to the nickname screen as a serializable BaseUser whose idCode
		// finds it in the store.
		BaseUser oauth = (BaseUser) next.getSerializableExtra("oauthUser");
		JSONObject account;
		synchronized (store) {
			account = store.userByLogin(oauth.getIdCode());
		}
		// A QQ account is stored with authType "1" and with the ShareSDK QQ platform's user id as
		// authId.
		assertEquals("1", account.getString("authType"));
		assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), account.getString("authId"));
		// A token is already saved at this point, before any nickname has been given.
		String token = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "");
		assertEquals(account.getString("id"), store.tokens.get(token));
	}

	/** The nickname goes to /user/update and the user lands on Main; the next WeChat login needs no nickname. */
	@Test
	public void nicknameAfterFirstWechatLogin() {
		// The UI type is set through preferences rather than an Intent extra; Main still receives
		// flag 2, so the screen falls back on this value.
		app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).edit().putInt("login_ui_type", 2).commit();
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		click(screen, R.id.ll_login_wechat);
		Intent next = nextStarted(screen, 5000);
		WriteNicknameActivity nick = Robolectric.buildActivity(WriteNicknameActivity.class, next).setup().get();
		type(nick, R.id.et_input, "Wei");
		click(nick, R.id.btn_done);
		idle(1500);
		String idCode = ((BaseUser) next.getSerializableExtra("oauthUser")).getIdCode();
		synchronized (store) {
			// The nickname must reach the stored account through /user/update.
			assertEquals("Wei", store.userByLogin(idCode).getString("userName"));
		}
		assertEquals(idCode, new UserInfoDB(app()).findLoginUser().getIdCode());
		Intent main = shadowOf(nick).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(2, main.getIntExtra("login_ui_type_flag", 0));

		Intent start = new Intent(app(), PersonageLoginActivity.class).putExtra("login_ui_type", 2);
		// A second WeChat login for the same account goes straight to Main, because the account
		// now has a nickname.
		PersonageLoginActivity again = Robolectric.buildActivity(PersonageLoginActivity.class, start).setup().get();
		click(again, R.id.ll_login_wechat);
		assertEquals(MainActivity.class.getName(), nextStarted(again, 5000).getComponent().getClassName());
	}

	/** Nickname checks: empty, too long and digits-only nicknames. */
	@Test
	public void nicknameChecks() {
		WriteNicknameActivity nick = Robolectric.buildActivity(WriteNicknameActivity.class).setup().get();
		type(nick, R.id.et_input, "");
		click(nick, R.id.btn_done);
		assertEquals("昵称不能为空", hint(nick));
		// "123456" is rejected as digits only.
		type(nick, R.id.et_input, "123456");
		click(nick, R.id.btn_done);
		assertEquals("昵称不能为纯数字(特殊字符)", hint(nick));
		// Eleven letters are one more than the ten-character limit.
		type(nick, R.id.et_input, "abcdefghijk");
		click(nick, R.id.btn_done);
		assertEquals("昵称由2-10位 中英文\n数字组成，不能以数字开头", hint(nick));
	}

	/** Company login through the Soking gate; posting permissions saved, Main on the Soking tab. */
	@Test
	public void companyLogin() {
		JSONObject company;
		synchronized (store) {
			// newId makes the login unique, so repeated runs do not collide with an existing
			// company.
			company = store.addCompany("co" + store.newId() + "@example.com", ServerStore.md5("secret1"), "Acme");
		}
		SokingLoginActivity gate = Robolectric.buildActivity(SokingLoginActivity.class).setup().get();
		click(gate, R.id.btn_company_login);
		// The gate's own Intent is reused, so the screen receives the login_ui_type the gate set.
		Intent start = shadowOf(gate).getNextStartedActivity();
		CompanyLoginActivity screen = Robolectric.buildActivity(CompanyLoginActivity.class, start).setup().get();
		type(screen, R.id.et_user_name, company.getString("idCode"));
		type(screen, R.id.et_password, "secret1");
		click(screen, R.id.btn_login);
		idle(1500);
		android.content.SharedPreferences sp = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE);
		assertEquals(company.getString("id"), store.tokens.get(sp.getString("token", "")));
		// Both posting permissions read 1; the -1 default proves they were written and not left
		// unset.
		assertEquals(1, sp.getInt("linkIsOK", -1));
		assertEquals(1, sp.getInt("dailyIsOK", -1));
		// A company login is stored with userType "2".
		assertEquals("2", new UserInfoDB(app()).findLoginUser().getUserType());
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(2, main.getIntExtra("login_ui_type_flag", 0));
	}

	/** Company login checks: empty company ID, short ID, empty password; a wrong password shows the server's message. */
	@Test
	public void companyLoginChecksAndWrongPassword() {
		CompanyLoginActivity screen = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
		type(screen, R.id.et_user_name, "");
		type(screen, R.id.et_password, "");
		click(screen, R.id.btn_login);
		assertEquals("企业iD不能为空", hint(screen));
		// "123" fails the same minimum-length rule as on the personal screen.
		type(screen, R.id.et_user_name, "123");
		click(screen, R.id.btn_login);
		assertEquals("只支持六位或以上的QQ号", hint(screen));
		JSONObject company;
		synchronized (store) {
			company = store.addCompany("co" + store.newId() + "@example.com", ServerStore.md5("secret1"), "Acme");
		}
		type(screen, R.id.et_user_name, company.getString("idCode"));
		click(screen, R.id.btn_login);
		assertEquals("请输入密码", hint(screen));
		type(screen, R.id.et_password, "wrong99");
		click(screen, R.id.btn_login);
		// Here the server's refusal arrives as a dialog, unlike the personal screen, which puts it
		// in its popup.
		assertEquals("密码错误", nextStarted(screen, 5000).getStringExtra("hint"));
	}

	/** The user agreement opens from the personal login and shows its text. */
	@Test
	public void userAgreement() {
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		click(screen, R.id.ll_user_protocol);
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), i.getComponent().getClassName());
		UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, i).setup().get();
		// The agreement body must be non-empty, and the title must come from the string resource.
		assertTrue(((TextView) agreement.findViewById(R.id.tv_user_agreement)).getText().length() > 0);
		assertEquals(agreement.getString(R.string.user_agreement_title), ((TextView) agreement.findViewById(R.id.tvTitle)).getText().toString());
	}

	/** Log out from the personal info screen; Main clears the login and the token. */
	@Test
	public void logout() {
		login("Oz");
		// The controller is kept so the logout Intent can be delivered to this same Main instance
		// later.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertNotNull(app().getUserLoginInfo());
		PersonageSettingActivity settings = Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
		click(settings, R.id.ll_user_info);
		Intent toInfo = shadowOf(settings).getNextStartedActivity();
		PersonageInfoActivity info = Robolectric.buildActivity(PersonageInfoActivity.class, toInfo).setup().get();
		click(info, R.id.btn_log_out);
		Intent toAlert = shadowOf(info).getNextStartedActivity();
		AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, toAlert).setup().get();
		click(alert, R.id.tv_confirm);
		// The alert's result is handed to the info screen by hand, since separately built
		// activities do not pass results to each other here.
		shadowOf(info).receiveResult(toAlert, shadowOf(alert).getResultCode(), null);
		// With "x" as the default, a result of "" proves the token key is still present but
		// emptied, not removed.
		assertEquals("", app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "x"));
		Intent back = shadowOf(info).getNextStartedActivity();
		// The info screen sends 999 in the logout extra back to Main.
		assertEquals(999, back.getIntExtra("logout", -1));
		// Earlier service starts are cleared, so the final check sees only the service Main starts
		// after logout.
		shadowOf(app()).clearStartedServices();
		main.newIntent(back);
		idle(300);
		assertEquals(null, app().getUserLoginInfo());
		// linkIsOK becomes -1 after logout; the 0 default shows it was written.
		assertEquals(-1, app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getInt("linkIsOK", 0));
		assertEquals(WebSocketService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	/** The websocket pushes noticeType 7; Main clears the login and says so. */
	@Test
	public void forcedLogout() {
		JSONObject user = login("Pia");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Main starts WebSocketService on setup; that Intent is used to build and start the
		// service here.
		Intent service = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(WebSocketService.class, service).create().startCommand(0, 1);
		// Polls up to 40 times, pausing 200 between tries (8000 in all), until the server sees the
		// user's socket online.
		for (int i = 0; i < 40 && !server.isOnline(user.getString("id")); i++) {
			idle(200);
		}
		assertTrue(server.isOnline(user.getString("id")));
		// noticeType 7 carrying this user's id is the forced-logout push.
		server.push(user.getString("id"), "{\"noticeType\":\"7\",\"userId\":\"" + user.getString("id") + "\"}");
		idle(1500);
		assertEquals("你的账号已在另一台设备登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, app().getUserLoginInfo());
	}
}
