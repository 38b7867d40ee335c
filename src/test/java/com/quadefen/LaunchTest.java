/*
 * Checks what happens from launch to the main tabs: the splash's choice between the guide and
 * Main, the silent re-login of a saved user, the tab fragments and login gates, and the update
 * check against the version the test server publishes. Splash launches go through launch(), which
 * waits out the splash and returns the screen it started; tab checks find fragments through
 * shown(). Tests that set store.version clear it again in finally, because the server object comes
 * from TestServer.get() and may outlive the test.
 */
package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SplashActivity;
import com.quadefen.activity.dialog.GuideActivity;
import com.quadefen.bean.FailureBean;
import com.quadefen.activity.regisetLogin.CircleLoginActivity;
import com.quadefen.activity.regisetLogin.SokingLoginActivity;
import com.quadefen.db.FailureDB;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.BearFragment;
import com.quadefen.fragment.CircleFragment;
import com.quadefen.fragment.MagickeyFragment;
import com.quadefen.fragment.WebFragment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	private Intent launch() {
		// The 3.5 s idle gives the splash time to start its next screen before the started intent
		// is read.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(3500);
		return shadowOf(splash).getNextStartedActivity();
	}

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Fragment shown(MainActivity main, Class<?> type) {
		// Fragments are looked up with their class's simple name as tag, and one counts as shown
		// only if it is added and not hidden, so a fragment kept behind another tab yields null.
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
		return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
	}

	/** The first launch goes from the splash to the guide, which leads to Main; later ones go to Main. */
	@Test
	public void splashLeadsToGuideThenMain() {
		// Robolectric gives each test a fresh application, so the first splash here is the app's
		// first launch; the second call in the same test must then skip the guide.
		Intent guide = launch();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity pages = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		click(pages, R.id.tv_one);
		assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	/** A saved user logs in again silently at launch, the launch is logged, and the user's failed sends are loaded. */
	@Test
	public void launchLogsInTheSavedUserAgain() {
		JSONObject user = login("Ben");
		// two links whose sending failed wait for the next launch
		FailureDB failures = new FailureDB(app());
		// Two failure rows of type 1 for the logged-in user, with native ids f1 and f2; after
		// launch the app's failureLink list must hold exactly these two.
		for (String nativeId : new String[] {"f1", "f2"}) {
			FailureBean failure = new FailureBean();
			failure.setUserId(user.getString("id"));
			failure.setNativeId(nativeId);
			failure.setType(1);
			failure.setContent("{}");
			failures.insertFailure(failure);
		}
		int tokens;
		int logs;
		// Sizes are taken under the store's lock before launch because the server threads add to
		// both lists; growth after launch is what shows that the silent login and the launch log
		// reached the server.
		synchronized (store) {
			tokens = store.tokens.size();
			logs = store.logs.size();
		}
		launch();
		synchronized (store) {
			assertTrue(store.tokens.size() > tokens);
			assertTrue(store.logs.size() > logs);
			assertEquals("download", store.logs.get(store.logs.size() - 1).getString("kind"));
		}
		// The app's login info must carry the saved user's id, which shows that launch restored
		// that user and not some other one.
		assertEquals(user.getString("id"), app().getUserLoginInfo().getUserModel().getId());
		assertEquals(2, app().failureLink.size());
	}

	/** The tabs show their fragments; Soking and Circle open the login gates while nobody is logged in. */
	@Test
	public void tabsShowTheirSections() {
		MainActivity main = main();
		idle(300);
		// Nobody logs in during this test, so the Soking and Circle tabs start their login screens
		// instead of a fragment, while Bear is the fragment shown at start.
		assertEquals("搜客", ((android.widget.TextView) main.findViewById(R.id.tv_home_soking)).getText().toString());
		assertNotNull(shown(main, BearFragment.class));
		click(main, R.id.ll_home_magickey);
		assertNotNull(shown(main, MagickeyFragment.class));
		click(main, R.id.ll_home_navigation);
		assertNotNull(shown(main, WebFragment.class));
		click(main, R.id.ll_home_soking);
		assertEquals(SokingLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.ll_home_circle);
		assertEquals(CircleLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged in, the Circle tab shows the circle feed with a friend's post. */
	@Test
	public void circleTabShowsTheFeedWhenLoggedIn() {
		JSONObject me = login("Cat");
		JSONObject friend = newPerson("Kit", "secret1");
		synchronized (store) {
			store.addFriends(me.getString("id"), friend.getString("id"));
			store.addArticle(friend.getString("id"), 1, "Kit news", "http://kit.example/", "1");
		}
		MainActivity main = main();
		idle(300);
		click(main, R.id.ll_home_circle);
		idle(2000);
		// The circle list's first adapter item must be the friend's article, which can only appear
		// because the two were made friends on the server before Main was built.
		ListView feed = (ListView) shown(main, CircleFragment.class).getView().findViewById(R.id.circle_listview);
		assertEquals("Kit news", ((RowsEntity) feed.getAdapter().getItem(0)).getTitle());
	}

	/** A newer version on the server shows the update dialog; updating downloads it and opens the installer. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		byte[] apk = new byte[3000];
		synchronized (store) {
			// The package is kept in the store's files map, and the versionUrl below points at it
			// on the server host; 3000 zero bytes are enough to compare lengths after the
			// download.
			store.files.put("/quadefen-88.apk", apk);
			store.version = new JSONObject();
			store.version.put("versionCode", "88");
			store.version.put("versionNo", "1.2.2");
			store.version.put("versionContent", "Faster");
			// Version code 88 is one above the 87 that the same-version test uses for no dialog,
			// so Main must offer the update.
			store.version.put("isUpgrade", 0);
			store.version.put("versionUrl", "http://" + server.getHost() + "/images/quadefen-88.apk");
		}
		try {
			MainActivity main = main();
			idle(500);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertNotNull(dialog);
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.tv_update).performClick();
			Intent install = null;
			// Polls for at most 50 rounds of about 100 ms for the installer intent, since the
			// download does not finish within one idle; the file it points at must be exactly 3000
			// bytes.
			for (int i = 0; i < 50 && install == null; i++) {
				idle(100);
				install = shadowOf(main).getNextStartedActivity();
			}
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(apk.length, new File(install.getData().getPath()).length());
		} finally {
			synchronized (store) {
				store.version = null;
			}
		}
	}

	/** An update package that the server no longer has tells the user that the download failed. */
	@Test
	public void missingUpdateTellsTheDownloadFailed() {
		synchronized (store) {
			store.version = new JSONObject();
			store.version.put("versionCode", "88");
			store.version.put("versionNo", "1.2.2");
			store.version.put("isUpgrade", 0);
			// This url names a file that is not in the store's files map, so the download fails
			// and the toast is awaited for at most 50 rounds.
			store.version.put("versionUrl", "http://" + server.getHost() + "/images/quadefen-gone.apk");
		}
		try {
			main();
			idle(500);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
			for (int i = 0; i < 50 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
				idle(100);
			}
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		} finally {
			synchronized (store) {
				store.version = null;
			}
		}
	}

	/** The same version on the server shows no dialog. */
	@Test
	public void sameVersionShowsNoDialog() {
		synchronized (store) {
			store.version = new JSONObject();
			store.version.put("versionCode", "87");
			store.version.put("versionNo", "1.2.1");
		}
		try {
			main();
			idle(500);
			// Passes when there is no dialog at all or when the latest one is not showing;
			// comparing the boolean against Boolean.TRUE covers both cases in one check.
			assertNotEquals(Boolean.TRUE, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		} finally {
			synchronized (store) {
				store.version = null;
			}
		}
	}
}
