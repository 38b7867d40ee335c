/*
 * Covers the password-recovery paths and the generic LoginActivity. One path sends a code by email
 * from the personal login's forgot link to ResetActivity. The other starts from LoginActivity and
 * goes through ResetPasswordActivity, ResendCodeActivity and ResetPasswordDoneActivity. Codes are
 * read straight from the store's emailCodes map instead of from a mailbox. New passwords are
 * checked as MD5 values on the store's user record. Validation errors are checked as
 * TitleDialogActivity hints and server refusals as dialogs started asynchronously.
 */
package com.quadefen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.dialog.TitleDialogTimerActivity;
import com.quadefen.activity.regisetLogin.ForgetInputEmailActivity;
import com.quadefen.activity.regisetLogin.LoginActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.regisetLogin.ResendCodeActivity;
import com.quadefen.activity.regisetLogin.ResetActivity;
import com.quadefen.activity.regisetLogin.ResetPasswordActivity;
import com.quadefen.activity.regisetLogin.ResetPasswordDoneActivity;
import com.quadefen.server.ServerStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, the generic login screen, finding the account by email and the code screen on the reset-password path, with their checks. */
public class PasswordTest extends AppTest {

	/**
	 * Asserts that the next start is the hint dialog and returns its message; this also consumes
	 * that start.
	 */
	private static String hint(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TitleDialogActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("hint");
	}

	/**
	 * Adds an email to the user record under the store's lock, formed from the lower-cased name
	 * and the id, so a name "Fay" with id "12" gives a local part "fay12". Later tests read the
	 * changed password from this same object, so they rely on it being the store's own record.
	 */
	private JSONObject personWithEmail(String name, String password) {
		JSONObject user = newPerson(name, password);
		synchronized (store) {
			user.put("email", name.toLowerCase() + user.getString("id") + "@example.com");
		}
		return user;
	}

	/**
	 * The code last mailed to an address, or null if none was sent; read under the store's lock.
	 */
	private String code(String email) {
		synchronized (store) {
			return store.emailCodes.get(email);
		}
	}

	/** Forgot password from the personal login: email code, new password, logged in and back to Main. */
	@Test
	public void forgotPasswordResetsAndLogsIn() {
		JSONObject user = personWithEmail("Fay", "secret1");
		String email = user.getString("email");
		// login_ui_type 1 in preferences is what Main later receives as login_ui_type_flag 1.
		app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).edit().putInt("login_ui_type", 1).commit();
		PersonageLoginActivity login = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		click(login, R.id.tv_forget_password);
		Intent toForget = shadowOf(login).getNextStartedActivity();
		ForgetInputEmailActivity forget = Robolectric.buildActivity(ForgetInputEmailActivity.class, toForget).setup().get();
		type(forget, R.id.et_email, email);
		click(forget, R.id.ll_get_verification_code);
		// The send confirmation arrives after the server answers, so the start is awaited.
		assertEquals("验证码已发送至你的邮箱，请查阅", nextStarted(forget, 5000).getStringExtra("hint"));
		// The store's issued code is typed, so the check passes on the server.
		type(forget, R.id.et_verification_code, code(email));
		click(forget, R.id.btn_reset_password);
		Intent toReset = nextStarted(forget, 5000);
		assertEquals(ResetActivity.class.getName(), toReset.getComponent().getClassName());

		ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, toReset).setup().get();
		type(reset, R.id.et_input, "newpass2");
		click(reset, R.id.tv_done);
		idle(1500);
		synchronized (store) {
			// The stored password becomes the MD5 of the new one.
			assertEquals(ServerStore.md5("newpass2"), user.getString("passWord"));
		}
		String token = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "");
		assertEquals(user.getString("id"), store.tokens.get(token));
		// After the reset, a timed dialog is shown before Main is started.
		Intent timer = shadowOf(reset).getNextStartedActivity();
		assertEquals(TitleDialogTimerActivity.class.getName(), timer.getComponent().getClassName());
		// Result code 28 from the timed dialog makes the reset screen start Main.
		shadowOf(reset).receiveResult(timer, 28, null);
		Intent main = shadowOf(reset).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1, main.getIntExtra("login_ui_type_flag", 0));
	}

	/** Forgot password checks: bad email, empty code, a code the server refuses, and the password rule. */
	@Test
	public void forgotPasswordChecks() {
		ForgetInputEmailActivity forget = Robolectric.buildActivity(ForgetInputEmailActivity.class).setup().get();
		type(forget, R.id.et_email, "not-an-email");
		click(forget, R.id.ll_get_verification_code);
		assertEquals("请输入正确的邮箱", hint(forget));
		// With no code typed, the reset button stops at the code check.
		click(forget, R.id.btn_reset_password);
		assertEquals("请输入验证码", hint(forget));
		JSONObject user = personWithEmail("Gus", "secret1");
		type(forget, R.id.et_email, user.getString("email"));
		// No code was ever requested for this address, so "999999x" cannot match and the server
		// refuses it.
		type(forget, R.id.et_verification_code, "999999x");
		click(forget, R.id.btn_reset_password);
		assertEquals("验证码错误", nextStarted(forget, 5000).getStringExtra("hint"));

		// ResetActivity takes the address to reset through the "memail" extra.
		ResetActivity reset = Robolectric.buildActivity(ResetActivity.class,
				new Intent(app(), ResetActivity.class).putExtra("memail", user.getString("email"))).setup().get();
		// Seven letters only use one kind of character, and the rule asks for two of the three
		// kinds.
		type(reset, R.id.et_input, "abcdefg");
		click(reset, R.id.tv_done);
		assertEquals("密码由6到20位大小写字母、\n数字、符号中的2种组成", hint(reset));
	}

	/** The generic login screen, reached from the reset screen after a company forgot its password. */
	@Test
	public void genericLogin() {
		JSONObject user = newPerson("Hal", "secret1");
		// login_ui_user_type 2 puts ResetActivity on the company path whose "registered, please
		// log in" link opens LoginActivity.
		app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).edit().putInt("login_ui_user_type", 2).commit();
		ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
		click(reset, R.id.ll_registered_please_login);
		Intent toLogin = shadowOf(reset).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// A personal account's idCode and password are accepted on this generic screen.
		type(login, R.id.et_user_name, user.getString("idCode"));
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		idle(1500);
		String token = app().getSharedPreferences("quadefen", Context.MODE_PRIVATE).getString("token", "");
		assertEquals(user.getString("id"), store.tokens.get(token));
		assertEquals(user.getString("idCode"), app().getUserLoginInfo().getIdCode());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** Generic login checks: short ID; a wrong password shows the server's message. */
	@Test
	public void genericLoginChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// "123" is under the six-character minimum.
		type(login, R.id.et_user_name, "123");
		click(login, R.id.btn_login);
		assertEquals("只支持六位或以上的QQ号", hint(login));
		type(login, R.id.et_user_name, newPerson("Ida", "secret1").getString("idCode"));
		type(login, R.id.et_password, "wrong99");
		click(login, R.id.btn_login);
		// The server's refusal arrives as an awaited dialog.
		assertEquals("密码错误", nextStarted(login, 5000).getStringExtra("hint"));
	}

	/** Reset path: find the account by email, type the mailed code, set the new password on ResetPasswordDone. */
	@Test
	public void findAccountByEmailThenCode() {
		JSONObject user = personWithEmail("Jo", "secret1");
		String email = user.getString("email");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ll_forget_password);
		Intent toFind = shadowOf(login).getNextStartedActivity();
		ResetPasswordActivity find = Robolectric.buildActivity(ResetPasswordActivity.class, toFind).setup().get();
		type(find, R.id.et_input, email);
		click(find, R.id.tv_done);
		// The code screen opens only after the server has found the account, and it is given the
		// address in its "email" extra.
		Intent toCode = nextStarted(find, 5000);
		assertEquals(ResendCodeActivity.class.getName(), toCode.getComponent().getClassName());
		assertEquals(email, toCode.getStringExtra("email"));

		ResendCodeActivity resend = Robolectric.buildActivity(ResendCodeActivity.class, toCode).setup().get();
		type(resend, R.id.et_input, code(email));
		click(resend, R.id.btn_done);
		// A correct code moves on to the done screen and finishes the code screen.
		Intent toDone = nextStarted(resend, 5000);
		assertEquals(ResetPasswordDoneActivity.class.getName(), toDone.getComponent().getClassName());
		assertTrue(resend.isFinishing());

		ResetPasswordDoneActivity done = Robolectric.buildActivity(ResetPasswordDoneActivity.class, toDone).setup().get();
		type(done, R.id.et_input, "newpass3");
		type(done, R.id.et_confirm_input, "newpass4");
		click(done, R.id.tv_done);
		// A mismatch between the two fields is reported by a toast and stops before any request.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(done, R.id.et_confirm_input, "newpass3");
		click(done, R.id.tv_done);
		// A successful change returns to LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted(done, 5000).getComponent().getClassName());
		synchronized (store) {
			assertEquals(ServerStore.md5("newpass3"), user.getString("passWord"));
		}
		// the verified email is used up: a second tap is refused, and the refusal is shown
		click(done, R.id.tv_done);
		assertEquals("请先验证邮箱", nextStarted(done, 5000).getStringExtra("hint"));
	}

	/** Find account checks: bad email format; an unknown email shows the server's legacy message. */
	@Test
	public void findAccountChecks() {
		ResetPasswordActivity find = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(find, R.id.et_input, "bad@");
		click(find, R.id.tv_done);
		// "bad@" fails the screen's local format check.
		assertEquals("邮箱格式错误", hint(find));
		// newId makes the address one that no account has.
		type(find, R.id.et_input, "nobody" + store.newId() + "@example.com");
		click(find, R.id.tv_done);
		Intent i = nextStarted(find, 5000);
		assertEquals("该邮箱未注册", i.getStringExtra("hint"));
	}
}
