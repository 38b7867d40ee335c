/*
 * Exercises the two cache jobs end to end against the test server: clearing the image folder and
 * the local link table from personal settings, and showing soking and circle articles from the
 * local article cache when the server cannot be reached. Each test logs in through the base class
 * first, then drives activities built by Robolectric. It idles the main looper so HTTP answers
 * arrive, and then checks the screens and the local databases.
 */
package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.dialog.DelOrWipeCacheActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.bean.Link;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.utils.QuadeFenUrl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CacheJobsTest extends AppTest {

	/** Settings ▸ clean shows the image cache size, and after confirming the files and local tables are gone. */
	@Test
	public void cacheIsCleared() throws Exception {
		login("Cleaner");
		// The file goes into the image folder under external storage, which both the settings size
		// and the clean step must cover; Device mounts that storage before the app starts.
		File cached = new File(Environment.getExternalStorageDirectory(), "guxiong/image/cached.jpg");
		FileOutputStream out = new FileOutputStream(cached);
		// 3 * 1024 * 1024 / 2 is 1,572,864 bytes, exactly 1.5 MiB, which is why the settings row
		// must read 1.5MB.
		out.write(new byte[3 * 1024 * 1024 / 2]);
		out.close();
		Link link = new Link();
		link.setId("cached-link");
		link.setUserId("u1");
		link.setTitle("Cached");
		// A cached row in the local link table, with "1" as its second key; the clear must remove
		// it as well as the file.
		new LinkInfoDB(app()).insertLink(link, "1");
		assertNotNull(new LinkInfoDB(app()).findLink("cached-link", "1"));

		Activity settings = Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
		idle(300);
		TextView size = (TextView) settings.findViewById(R.id.tv_clear_cache);
		assertEquals("1.5MB", size.getText().toString());
		click(settings, R.id.ll_clean);
		Intent ask = shadowOf(settings).getNextStartedActivity();
		DelOrWipeCacheActivity dialog = Robolectric.buildActivity(DelOrWipeCacheActivity.class, ask).setup().get();
		assertEquals("确定清除缓存吗？", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
		click(dialog, R.id.btn_clear);
		// Screens built separately by Robolectric are not linked, so the dialog's result code is
		// handed to settings by hand; only then does settings run the clear.
		shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		idle(1000);
		Intent tip = shadowOf(settings).getNextStartedActivity();
		assertEquals(TransparentTipDialogActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("缓存清除完成", tip.getStringExtra("hint"));
		// The same TextView captured before the clear is read again, so the row must have been
		// refreshed in place to 0MB.
		assertEquals("0MB", size.getText().toString());
		assertFalse(cached.exists());
		assertNull(new LinkInfoDB(app()).findLink("cached-link", "1"));
	}

	/** My soking links and my circle are kept in the app's article cache and shown again when the next load fails. */
	@Test
	public void articlesAreReadFromTheCacheWhenOffline() throws Exception {
		JSONObject me = login("Offline");
		JSONObject friend = newPerson("OfflinePal", "secret1");
		JSONObject article;
		synchronized (store) {
			article = store.addArticle(me.getString("id"), 1, "OfflineNews", "http://news.example/offline", "2");
			store.addFriends(me.getString("id"), friend.getString("id"));
			store.addArticle(friend.getString("id"), 1, "CircleStory", "http://news.example/pal", "1");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.ll_home_soking);
		idle(3000);
		// After the soking tab has loaded, the article cache check for the new article must answer
		// -2; the circle tab is then opened so that its feed is cached too.
		assertEquals(-2, new ArticleLinkDB(app()).checkInfo(article.getString("id"), ""));
		click(main, R.id.ll_title_circle);
		idle(2000);

		// the list snapshot goes too, so only the article cache can show the link
		app().deleteDatabase("init_quadefen.db");
		String online = QuadeFenUrl.BASE_URL;
		// Port 9 on the loopback address is not the test server, so each request the app builds
		// from BASE_URL fails and only local data can fill the lists. The static value is put back
		// in finally because later tests read the same field.
		QuadeFenUrl.BASE_URL = "http://127.0.0.1:9";
		try {
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			click(again, R.id.ll_home_soking);
			idle(3000);
			assertTrue(shows(again.getWindow().getDecorView(), "OfflineNews"));
			click(again, R.id.ll_title_circle);
			idle(2000);
			assertTrue(shows(again.getWindow().getDecorView(), "CircleStory"));
		} finally {
			QuadeFenUrl.BASE_URL = online;
		}
	}

	/**
	 * Searches the view tree depth first for a visible TextView whose text contains the given
	 * text. isShown also fails for views under a hidden parent, so text left in another tab's
	 * hidden fragment does not count.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
