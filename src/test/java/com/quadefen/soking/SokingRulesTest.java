/*
 * Covers the soking screens' failure and refusal paths. openSoking builds MainActivity and taps
 * the soking tab. The first test loads links while the server answers, then points the static
 * QuadeFenUrl.BASE_URL at an unreachable address and reopens, expecting the link to still be
 * shown; the finally block restores the URL so later tests reach the server again. The second test
 * opens the detail screen for another user's link, first as a guest and then logged in. It checks
 * that praise and send lead to login, that no praise gets recorded, and that an empty comment is
 * refused with a tip dialog.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.QuadeFenUrl;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Checks and error paths of the soking jobs. */
public class SokingRulesTest extends AppTest {

	/**
	 * Builds a fresh MainActivity on every call, so the second call in the offline test starts
	 * from nothing but what the app kept.
	 */
	private MainActivity openSoking() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		return main;
	}

	@Test
	public void linksStayOnScreenWhenTheServerIsUnreachable() {
		JSONObject me = login("offline");
		synchronized (store) {
			store.addArticle(me.getString("id"), 1, "Kept link", "http://kept.example/", "2");
		}
		// This first load runs while the server is reachable. SokingTest.myLinksAndOfflineCopy
		// shows it fills the ArticleLinkDB cache.
		openSoking();
		String base = QuadeFenUrl.BASE_URL;
		// Loopback port 1 refuses connections, so the second load can only show what was kept
		// earlier.
		QuadeFenUrl.BASE_URL = "http://127.0.0.1:1/app";
		try {
			MainActivity again = openSoking();
			assertTrue(SokingTest.texts(again.mSokingFragment.getView()).contains("Kept link"));
		} finally {
			// BASE_URL is static and outlives this test, so it is put back even when the assertion
			// fails.
			QuadeFenUrl.BASE_URL = base;
		}
	}

	@Test
	public void detailAsksGuestsToLogInAndRefusesEmptyComments() {
		JSONObject author = newPerson("author", "secret1");
		JSONObject link;
		synchronized (store) {
			link = store.addArticle(author.getString("id"), 1, "Public link", "http://pub.example/", "2");
		}
		// The detail screen takes a RowsEntity in the topic_Info extra. Only its id and type are
		// set, with type 1 matching the type given to addArticle for the link.
		RowsEntity topic = new RowsEntity();
		topic.setId(link.getString("id"));
		topic.setType(1);
		Intent open = new Intent(app(), SokingDetailsActivity.class).putExtra("topic_Info", topic);
		SokingDetailsActivity guest = Robolectric.buildActivity(SokingDetailsActivity.class, open).setup().get();
		idle(1500);
		assertTrue(SokingTest.texts(guest.getWindow().getDecorView()).contains("Public link"));
		// As a guest, praising starts PersonageLoginActivity instead of sending a praise.
		click(guest, R.id.ll_praise);
		assertEquals(PersonageLoginActivity.class.getName(), SokingTest.next(guest).getComponent().getClassName());
		// Sending a non-empty comment as a guest is also redirected to login.
		guest.mCommentEdit.setText("Hi");
		click(guest, R.id.ll_send);
		assertEquals(PersonageLoginActivity.class.getName(), SokingTest.next(guest).getComponent().getClassName());
		// No praise row may point at this link after the guest's click.
		synchronized (store) {
			for (JSONObject p : store.praises) {
				assertNotEquals(link.getString("id"), p.getString("sourceId"));
			}
		}

		login("commenter");
		// The same intent is reused after login, so the screen reopens on the same link.
		SokingDetailsActivity detail = Robolectric.buildActivity(SokingDetailsActivity.class, open).setup().get();
		idle(1500);
		// ll_comment is clicked before sending, as in SokingTest, where it opens the comment page.
		click(detail, R.id.ll_comment);
		idle(500);
		// An empty text makes ll_send open TransparentTipDialogActivity with the empty-comment
		// hint rather than send anything.
		detail.mCommentEdit.setText("");
		click(detail, R.id.ll_send);
		Intent hint = SokingTest.next(detail);
		assertEquals(TransparentTipDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals("评论内容不能为空", hint.getStringExtra("hint"));
	}
}
