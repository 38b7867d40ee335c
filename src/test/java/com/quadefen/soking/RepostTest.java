/*
 * Drives the browser's picture long-press menu to repost an image from a web page, then checks the
 * result against the test server's store. repostPicture opens BrowserMultiwindowActivtiy on a
 * fixed page and finds its BrowserMultiWindowFragment. It makes the WebView report an image hit,
 * fires the long-click listener and clicks catchimage_right_ll in the popup that appears. A
 * logged-in user then follows the started ContentToGrabActivity, fills it in, submits, and the
 * test looks for the stored link by user id. The second test reads the dialog hints shown to a
 * guest and to a company that already has an article stored.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.ContentToGrabActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.fragment.BrowserMultiWindowFragment;
import com.quadefen.server.ServerStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Re-post a picture of a web page as a link. */
public class RepostTest extends AppTest {

	/**
	 * Set by each repostPicture call and later read by SokingTest.next to see which screen the
	 * repost started.
	 */
	private BrowserMultiwindowActivtiy browser;

	/** Opens a page in the browser, long-presses a picture on it and taps 转载. */
	private void repostPicture(String imageUrl) {
		// The page URL is passed in the cool_net_url extra.
		Intent open = new Intent(app(), BrowserMultiwindowActivtiy.class).putExtra("cool_net_url", "http://news.example/story");
		browser = Robolectric.buildActivity(BrowserMultiwindowActivtiy.class, open).setup().get();
		idle(500);
		// The fragment is picked by type. If several match, the last one wins; if none does, page
		// stays null and the WebView lookup below throws.
		BrowserMultiWindowFragment page = null;
		for (Object f : browser.getSupportFragmentManager().getFragments()) {
			if (f instanceof BrowserMultiWindowFragment) {
				page = (BrowserMultiWindowFragment) f;
			}
		}
		WebView web = page.mNavigationWebView;
		// The shadow's hit-test result is what the long-click handler reads, so it sees an image
		// with this URL even though no page is rendered.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, imageUrl));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		// The long press just opened this popup; catchimage_right_ll is the repost entry named in
		// the javadoc above.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.catchimage_right_ll).performClick();
	}

	@Test
	public void repostAPictureAsALink() {
		JSONObject me = login("reposter");
		// Loopback port 1 is an address that loads nothing, so the picture is never really
		// fetched.
		repostPicture("http://127.0.0.1:1/pic.png");
		// next consumes the intent the browser started, so a second call would not see the same
		// one.
		Intent intent = SokingTest.next(browser);
		assertEquals(ContentToGrabActivity.class.getName(), intent.getComponent().getClassName());
		ContentToGrabActivity grab = Robolectric.buildActivity(ContentToGrabActivity.class, intent).setup().get();
		idle(1000);
		type(grab, R.id.mg_link_et, "Worth a look");
		// The assertions below expect rangeType "2" in the store after this radio button is
		// chosen.
		click(grab, R.id.rdo_entirely_open);
		click(grab, R.id.title_right);
		idle(2500);
		JSONObject link = null;
		// The store's links are scanned under its lock. The last link whose userId matches the
		// logged-in user is kept.
		synchronized (store) {
			for (JSONObject a : store.links()) {
				if (me.getString("id").equals(a.getString("userId"))) {
					link = a;
				}
			}
		}
		assertNotNull(link);
		assertEquals("Worth a look", link.getString("content"));
		assertEquals("2", link.getString("rangeType"));
		assertEquals("2", link.getString("dataType"));
		// The picture URL given to repostPicture must reach the first entry of imageVos unchanged.
		assertEquals("http://127.0.0.1:1/pic.png", link.getJSONArray("imageVos").getJSONObject(0).getString("imageUrl"));
		// A successful post closes the grab screen.
		assertTrue(grab.isFinishing());
	}

	@Test
	public void notLoggedInAndOneRepostADayForCompanies() {
		// No login comes first here, so the repost stops at a TitleDialogActivity carrying the
		// not-logged-in hint instead of the grab screen.
		repostPicture("http://127.0.0.1:1/pic.png");
		Intent hint = SokingTest.next(browser);
		assertEquals(TitleDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals("你还没有登录", hint.getStringExtra("hint"));

		JSONObject firm;
		synchronized (store) {
			// The password is stored as its ServerStore.md5 hash. An article owned by the firm is
			// added before it logs in.
			firm = store.addCompany("news@firm.example", ServerStore.md5("secret1"), "News");
			store.addArticle(firm.getString("id"), 1, "Today's repost", "http://news.example/1", "2");
		}
		// Logging in only after the article exists means the second repost gets the one-link-a-day
		// hint, compared here as exact text including its line break.
		loginCompany(firm);
		repostPicture("http://127.0.0.1:1/pic.png");
		hint = SokingTest.next(browser);
		assertEquals(TitleDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals("企业每天只能转载一条链接，\n你今天已使用了此权限", hint.getStringExtra("hint"));
	}
}
