/*
 * Drives the Soking tab's circle feed and the Circle tab with Robolectric against the shared store
 * from AppTest, and checks both what the screens show and the rows the store holds. The test data
 * is seeded, and the store is read, inside synchronized (store) blocks, because the screens read
 * and write the same store while the test runs. Each dialog an activity starts is captured with
 * SokingTest.next, built by hand from that intent and driven, and its result is handed back to
 * main with receiveResult. The fixed idle calls give loading and updates time to finish before
 * each check.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.CommentDialog;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.entity.comment.CRowsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The friends' circle feed, with praise and comment, reply, delete there. */
public class CircleTest extends AppTest {

	/**
	 * Set by openCircle, or directly in circleTabDeletesMyJournal. send and the delete steps
	 * return dialog results to this activity, so it has to exist before they run.
	 */
	private MainActivity main;

	/**
	 * Builds a fresh MainActivity, opens the Soking tab and then its circle title, and returns the
	 * view of the child fragment tagged SokingCircleFragment. The idles let each tab load before
	 * the next click. If that tag is not found, getView throws a NullPointerException.
	 */
	private View openCircle() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		click(main, R.id.ll_title_circle);
		idle(2000);
		return main.mSokingFragment.getChildFragmentManager().findFragmentByTag("SokingCircleFragment").getView();
	}

	/** Opens the comment dialog by its starting intent, types and sends, and hands the result back. */
	private void send(Intent dialogIntent, String text) {
		// Fails here, rather than later, if the captured intent is not the comment dialog.
		assertEquals(CommentDialog.class.getName(), dialogIntent.getComponent().getClassName());
		CommentDialog dialog = Robolectric.buildActivity(CommentDialog.class, dialogIntent).setup().get();
		type(dialog, R.id.et_comment, text);
		click(dialog, R.id.ll_send);
		// Hands the dialog's result code and intent to main as the answer to that same intent. The
		// following idle lets main act on it before the caller checks the store.
		shadowOf(main).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle(1000);
	}

	/**
	 * Does a linear search of the comment list's adapter for an exact content match and returns
	 * the position. It returns -1 when no row matches, which the delete step asserts for a removed
	 * comment. The items must be CRowsEntity, or the cast fails.
	 */
	private static int row(ListView comments, String content) {
		for (int i = 0; i < comments.getAdapter().getCount(); i++) {
			if (content.equals(((CRowsEntity) comments.getAdapter().getItem(i)).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first comment row in the store whose content matches exactly, or null. A null
	 * fails the caller's getString with a NullPointerException, not with an assertion message.
	 */
	private JSONObject comment(String content) {
		synchronized (store) {
			for (JSONObject c : store.comments) {
				if (content.equals(c.getString("content"))) {
					return c;
				}
			}
		}
		return null;
	}

	@Test
	public void friendsFeedWithPraiseCommentReplyDelete() {
		JSONObject me = login("circler");
		JSONObject friend = newPerson("pal", "secret1");
		JSONObject stranger = newPerson("stranger", "secret1");
		JSONObject hello;
		// Makes me and pal friends and gives each other user one link. Only the friend's link
		// should reach the circle feed. A top-level comment from the friend is also added on the
		// friend's link, to be replied to later.
		synchronized (store) {
			store.addFriends(me.getString("id"), friend.getString("id"));
			JSONObject news = store.addArticle(friend.getString("id"), 1, "Pal news", "http://pal.example/", "1");
			store.addArticle(stranger.getString("id"), 1, "Stranger news", "http://stranger.example/", "1");
			// Fills the row that store.row returns for the comments table. Its id becomes the
			// parentId expected from the reply step.
			hello = store.row(store.comments);
			hello.put("sourceId", news.getString("id"));
			hello.put("sourceType", "1");
			hello.put("parentId", "");
			hello.put("userId", friend.getString("id"));
			hello.put("content", "Hello all");
		}
		View circle = openCircle();
		assertTrue(SokingTest.texts(circle).toString(), SokingTest.texts(circle).contains("Pal news"));
		assertFalse(SokingTest.texts(circle).contains("Stranger news"));

		// praise from the item's popup
		SokingTest.find(circle, R.id.circle_operation_button).performClick();
		// The operation button opens a popup, and the latest popup holds the praise and comment
		// icons. For that reason each step clicks the button again before reaching into the popup.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.img_praise).performClick();
		idle(1000);
		synchronized (store) {
			// countMine counts only available rows by me, so one click must leave exactly one
			// praise.
			assertEquals(1, countMine(store.praises, me));
		}

		// comment from the popup
		SokingTest.find(circle, R.id.circle_operation_button).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.img_comment).performClick();
		send(SokingTest.next(main), "Great news");
		assertEquals(me.getString("id"), comment("Great news").getString("userId"));
		// A comment sent from the popup is top-level, with an empty string as its parentId.
		assertEquals("", comment("Great news").getString("parentId"));

		// reply to the friend's comment
		ListView comments = (ListView) SokingTest.find(circle, R.id.lv_comment);
		// Tapping another user's comment starts a reply, and the new comment's parentId must be
		// that comment's id.
		comments.performItemClick(null, row(comments, "Hello all"), 0);
		send(SokingTest.next(main), "Hello you");
		assertEquals(hello.getString("id"), comment("Hello you").getString("parentId"));

		// tap my own comment: delete it
		comments.performItemClick(null, row(comments, "Great news"), 0);
		// Tapping my own comment opens DelActivity instead of a reply. Confirming with btn_clear
		// and returning its result deletes the comment.
		Intent del = SokingTest.next(main);
		DelActivity dialog = Robolectric.buildActivity(DelActivity.class, del).setup().get();
		click(dialog, R.id.btn_clear);
		shadowOf(main).receiveResult(del, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle(1000);
		// The deleted comment keeps its row in the store with isavailable "0", and it disappears
		// from the list.
		assertEquals("0", comment("Great news").getString("isavailable"));
		assertEquals(-1, row(comments, "Great news"));

		// an empty comment sends nothing
		int before;
		// The comment table's size is taken first, so an empty send can be shown to add no row.
		synchronized (store) {
			before = store.comments.size();
		}
		SokingTest.find(circle, R.id.circle_operation_button).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.img_comment).performClick();
		send(SokingTest.next(main), "");
		synchronized (store) {
			assertEquals(before, store.comments.size());
		}

		// the avatar leads to the friend's collection
		SokingTest.find(circle, R.id.circle_headicon).performClick();
		// The feed holds only the friend's item, so its avatar opens CheckSokingActivity with the
		// friend's id as the userid extra.
		Intent other = SokingTest.next(main);
		assertEquals(CheckSokingActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(friend.getString("id"), other.getStringExtra("userid"));
	}

	/** On the Circle tab my own journal's delete button removes it, on the server and from the feed. */
	@Test
	public void circleTabDeletesMyJournal() {
		JSONObject me = login("diarist");
		JSONObject journal;
		synchronized (store) {
			journal = store.addArticle(me.getString("id"), 2, "My diary", "", "1");
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_circle);
		idle(2000);
		// The Circle tab is a fragment of MainActivity itself, tagged CircleFragment, not a child
		// of the Soking fragment.
		View circle = main.getSupportFragmentManager().findFragmentByTag("CircleFragment").getView();
		assertTrue(SokingTest.texts(circle).contains("My diary"));
		SokingTest.find(circle, R.id.circle_delete).performClick();
		Intent del = SokingTest.next(main);
		DelActivity dialog = Robolectric.buildActivity(DelActivity.class, del).setup().get();
		click(dialog, R.id.btn_clear);
		shadowOf(main).receiveResult(del, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle(1000);
		// Reads the seeded row object directly. The confirmed delete sets its isavailable to "0".
		assertEquals("0", journal.getString("isavailable"));
		assertFalse(SokingTest.texts(circle).contains("My diary"));
	}

	/**
	 * Counts the rows in a store table whose userId is mine and whose isavailable is "1", so
	 * withdrawn rows are left out. Callers hold the store lock while it iterates.
	 */
	private static int countMine(java.util.List<JSONObject> table, JSONObject me) {
		int n = 0;
		for (JSONObject r : table) {
			if (me.getString("id").equals(r.getString("userId")) && "1".equals(r.getString("isavailable"))) {
				n++;
			}
		}
		return n;
	}
}
