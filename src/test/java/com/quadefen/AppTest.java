package com.quadefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.server.QuadeFenServer;
import com.quadefen.server.ServerStore;
import com.quadefen.service.WebSocketService;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.WebSocketConnectUtil;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the job tests: the app under Robolectric against the server replacement, on a device whose part {@link Device} does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.Device.class)
public abstract class AppTest {

	/** The app as a phone starts it after its user allowed the permissions: external storage mounted, the manifest's permissions granted. */
	public static class Device extends SApplication {
		@Override
		public void onCreate() {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			try {
				shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}
	}

	protected QuadeFenServer server;
	protected ServerStore store;

	@Before
	public void startServer() {
		server = TestServer.get();
		store = server.store();
		com.quadefen.utils.Util.mUtil = null; // its login-user database belongs to the last test's application
	}

	protected SApplication app() {
		return (SApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs posted work and lets HTTP answers arrive on the main looper. */
	protected void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** A new person on the server, with the password given in plain text. */
	protected JSONObject newPerson(String name, String password) {
		synchronized (store) {
			return store.addPerson(store.newIdCode(), ServerStore.md5(password), name);
		}
	}

	/** Logs in through the personal login screen, as a user does. */
	protected JSONObject login(String name) {
		return login(newPerson(name, "secret1"));
	}

	/** Logs in as the person (password secret1) through the personal login screen. */
	protected JSONObject login(JSONObject user) {
		PersonageLoginActivity screen = Robolectric.buildActivity(PersonageLoginActivity.class).setup().get();
		type(screen, R.id.et_user_name, user.getString("idCode"));
		type(screen, R.id.et_password, "secret1");
		click(screen, R.id.btn_login);
		idle(1500);
		return user;
	}

	/** Idles until the activity starts another one (at most millis); that intent, or null. */
	protected Intent nextStarted(Activity activity, long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next == null && System.currentTimeMillis() < end) {
			idle(100);
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Runs the push service that login started, as the system would, until the server sees the user online (5 s at most). */
	protected boolean connectPush(String userId) {
		Intent started = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(WebSocketService.class, started).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 5000;
		while (!server.isOnline(userId) && System.currentTimeMillis() < end) {
			idle(100);
		}
		return server.isOnline(userId);
	}

	/** Closes the push connection a test opened, before the next test's main looper starts afresh. */
	@After
	public void closePush() throws InterruptedException {
		if (WebSocketConnectUtil.mWebSocketConnectUtil != null && !AppConstants.WEB_SOCKET_CONNECT_OK) {
			WebSocketConnectUtil.getInstance().websocketClose();
			for (int i = 0; i < 100 && !AppConstants.WEB_SOCKET_CONNECT_OK; i++) {
				Thread.sleep(20);
			}
		}
	}

	/** The screen that the activity started next, opened; it must be of the given type. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull(next);
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens the logged-in user's settings as a user does: main screen, soking tab, own icon. */
	protected <T extends Activity> T openSettings(Class<T> type) {
		com.quadefen.activity.MainActivity main = Robolectric.buildActivity(com.quadefen.activity.MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(500);
		main.mSokingFragment.getView().findViewById(R.id.img_soking_icon).performClick();
		return follow(main, type);
	}

	/** A new company on the server (password secret1), logged in with its company id as a user does. */
	protected JSONObject loginCompany(String name) {
		JSONObject company;
		synchronized (store) {
			company = store.addCompany(name + System.nanoTime() + "@firm.example", ServerStore.md5("secret1"), name);
		}
		return loginCompany(company);
	}

	/** Logs in as the company (password secret1) through the company login screen. */
	protected JSONObject loginCompany(JSONObject company) {
		com.quadefen.activity.regisetLogin.CompanyLoginActivity screen = Robolectric.buildActivity(com.quadefen.activity.regisetLogin.CompanyLoginActivity.class).setup().get();
		type(screen, R.id.et_user_name, company.getString("idCode"));
		type(screen, R.id.et_password, "secret1");
		click(screen, R.id.btn_login);
		idle(1500);
		return company;
	}

	/** The next started activity of the given class or action, skipping the others. */
	protected Intent started(String classOrAction) {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			if (classOrAction.equals(i.getAction()) || (i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName()))) {
				return i;
			}
		}
		throw new AssertionError("not started: " + classOrAction);
	}

	protected Intent started(Class<?> screen) {
		return started(screen.getName());
	}
}
