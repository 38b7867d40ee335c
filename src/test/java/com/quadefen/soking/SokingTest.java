/*
 * Exercises the soking tab against the test server's store: the links list and its local copy,
 * paging, the journal grid and list views, praise and comments on the detail screen, and deleting
 * a link. openSoking builds MainActivity, taps the soking tab and keeps the activity in main, so
 * later clicks and next() calls go to that same instance. The static helpers texts, find, next and
 * picture are also used by the other tests in this package. Detail screens are built from the
 * intent the list started, via openDetail.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.db.article.ArticleLinkDB;
import com.quadefen.fragment.SokingFragment;
import com.quadefen.fragment.SokingListFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SokingTest extends AppTest {

	/**
	 * Replaced on every openSoking call. Tests click through it and read started activities from
	 * it.
	 */
	private MainActivity main;

	private SokingFragment openSoking() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		return main.mSokingFragment;
	}

	/**
	 * Collects text depth first, parent before children. A TextView counts only if isShown, so
	 * text under a hidden parent is left out even though its children are still visited. A null
	 * view gives an empty list.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The first shown view with this id under root. */
	/** A picture of the given stored size, at an address that loads nothing. */
	static JSONObject picture(int width, int height) {
		// Loopback port 1 loads nothing. Only originalWidth and originalHeight matter, for the
		// layout check in myJournalsAndListGridSwitch.
		return new JSONObject().fluentPut("imageUrl", "http://127.0.0.1:1/picture.png").fluentPut("originalWidth", width).fluentPut("originalHeight", height);
	}

	/**
	 * Returns the first shown view with the id in pre-order, or null. A hidden match is skipped,
	 * but its children are still searched.
	 */
	static View find(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Robolectric removes the intent from the activity's started queue and returns null when
	 * nothing was started, so each intent is seen once.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private SokingDetailsActivity openDetail(Intent intent) {
		// Fails fast if the list opened some other screen.
		assertEquals(SokingDetailsActivity.class.getName(), intent.getComponent().getClassName());
		SokingDetailsActivity d = Robolectric.buildActivity(SokingDetailsActivity.class, intent).setup().get();
		idle(1500);
		return d;
	}

	@Test
	public void myLinksAndOfflineCopy() {
		JSONObject me = login("links");
		synchronized (store) {
			store.addArticle(me.getString("id"), 1, "First link", "http://a.example/1", "2");
			store.addArticle(me.getString("id"), 1, "Second link", "http://a.example/2", "0");
		}
		SokingFragment soking = openSoking();
		List<String> shown = texts(soking.getView());
		// The joined texts are the failure message, so a failed run shows what was on screen.
		assertTrue(shown.toString(), shown.contains("First link") && shown.contains("Second link"));
		// tv_title_link_num shows the link count, 2 here.
		assertEquals("2", ((TextView) soking.getView().findViewById(R.id.tv_title_link_num)).getText().toString());
		// The local copy is read back through ArticleLinkDB. Element 0 of the returned array holds
		// the cached list, which must have both links.
		Object[] cached = new ArticleLinkDB(main).findLinkList(me.getString("id"), "");
		assertEquals(2, ((List<?>) cached[0]).size());
	}

	@Test
	public void myLinksInPagesOfEighteen() {
		JSONObject me = login("hoarder");
		synchronized (store) {
			// 20 links give one full page of 18 plus 2 left for the second page.
			for (int i = 0; i < 20; i++) {
				store.addArticle(me.getString("id"), 1, "Link " + i, "http://h.example/" + i, "2");
			}
		}
		SokingFragment soking = openSoking();
		// img_qh switches to the list view, which holds SokingListFragment.
		click(main, R.id.img_qh);
		idle(500);
		SokingListFragment list = (SokingListFragment) soking.getChildFragmentManager().findFragmentByTag("SokingListFragment");
		assertEquals(18, list.mAdapter.getCount());
		((BGARefreshLayout) list.getView().findViewById(R.id.refresh_view_rl)).beginLoadingMore();
		idle(1500);
		assertEquals(20, list.mAdapter.getCount());
		// The title count shows all 20 links, not only those on screen.
		assertEquals("20", ((TextView) soking.getView().findViewById(R.id.tv_title_link_num)).getText().toString());
	}

	@Test
	public void myJournalsAndListGridSwitch() {
		JSONObject me = login("journals");
		synchronized (store) {
			// The first journal has only a picture, 800 by 400. The second has text, which the
			// list view shows.
			store.addArticle(me.getString("id"), 2, "Photo day", "", "0").getJSONArray("imageVos").add(picture(800, 400));
			store.addArticle(me.getString("id"), 2, "My day", "", "0").put("content", "Rain all day");
		}
		SokingFragment soking = openSoking();
		click(main, R.id.ll_title_journal);
		idle(500);
		// The grid view is default after tapping the journals title, and the grid shows titles.
		View grid = soking.getChildFragmentManager().findFragmentByTag("JournalGridFragment").getView();
		assertTrue(texts(grid).toString(), texts(grid).contains("My day"));
		click(main, R.id.img_qh);
		idle(500);
		View list = soking.getChildFragmentManager().findFragmentByTag("JournalListFragment").getView();
		assertTrue(list.isShown());
		// The grid is kept but hidden after the switch, so isShown turns false.
		assertFalse(grid.isShown());
		assertTrue(texts(list).toString(), texts(list).contains("Rain all day"));
		// a picture twice as wide as high keeps that shape across the row
		ViewGroup.LayoutParams box = find(list, R.id.ll_soking_home).getLayoutParams();
		// 800/400 gives a height of half the width. For a 1000 wide row the box must be 500 high,
		// compared in integer pixels.
		assertEquals(box.width / 2, box.height);
	}

	@Test
	public void detailWithCommentsPraiseAndComment() {
		JSONObject me = login("reader");
		JSONObject friend = newPerson("friendly", "secret1");
		JSONObject link;
		String friendComment;
		synchronized (store) {
			link = store.addArticle(me.getString("id"), 1, "Deep link", "http://b.example/", "2");
			// A comment row is built by hand on the link: sourceType "1" and an empty parentId,
			// written by the friend. Its id is kept to check the reply later.
			JSONObject c = store.row(store.comments);
			c.put("sourceId", link.getString("id"));
			c.put("sourceType", "1");
			c.put("parentId", "");
			c.put("userId", friend.getString("id"));
			c.put("content", "Nice find");
			friendComment = c.getString("id");
		}
		SokingFragment soking = openSoking();
		click(main, R.id.img_qh);
		idle(500);
		// find skips hidden views, so this clicks the first link row actually shown.
		find(soking.getView(), R.id.ll_data_show).performClick();
		SokingDetailsActivity detail = openDetail(next(main));
		click(detail, R.id.ll_comment);
		idle(1500);
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Deep link") && shown.contains("Nice find"));

		// praise, then take it back
		click(detail, R.id.ll_praise);
		idle(1000);
		// One praise shows "1" and one praiser in the grid. Withdrawing it leaves an empty count
		// text and no praisers.
		assertEquals("1", detail.tv_praise.getText().toString());
		android.widget.GridView praisers = (android.widget.GridView) detail.findViewById(R.id.gv_comment_praise);
		assertEquals(1, praisers.getAdapter().getCount());
		click(detail, R.id.ll_praise);
		idle(1000);
		assertEquals("", detail.tv_praise.getText().toString());
		assertEquals(0, praisers.getAdapter().getCount());
		synchronized (store) {
			// Withdrawing marks the praise row with isavailable "0" instead of removing it.
			assertEquals("0", mine(store.praises, me).getString("isavailable"));
		}

		// comment, then reply to the friend's comment
		detail.mCommentEdit.setText("My own words");
		click(detail, R.id.ll_send);
		idle(1000);
		synchronized (store) {
			assertEquals("My own words", mine(store.comments, me).getString("content"));
		}
		assertTrue(texts(detail.getWindow().getDecorView()).contains("My own words"));

		// reply to the friend's comment from the comment page
		android.widget.ListView comments = (android.widget.ListView) detail.findViewById(R.id.lv_comment_list);
		// Clicking row 0, the friend's comment, switches the input to reply mode; the hint becomes
		// the reply prefix followed by the friend's name.
		comments.performItemClick(null, 0, 0);
		assertEquals("回复friendly", detail.mCommentEdit.getHint().toString());
		detail.mCommentEdit.setText("Thanks");
		click(detail, R.id.ll_send);
		idle(1000);
		synchronized (store) {
			// mine returns the newest row, so the reply is the one checked. Its parentId must be
			// the friend's comment id.
			assertEquals(friendComment, mine(store.comments, me).getString("parentId"));
		}
	}

	/**
	 * The last row whose userId is me's id, or null if there is none. Rows are assumed appended in
	 * creation order.
	 */
	private static JSONObject mine(List<JSONObject> table, JSONObject me) {
		JSONObject found = null;
		for (JSONObject r : table) {
			if (me.getString("id").equals(r.getString("userId"))) {
				found = r;
			}
		}
		return found;
	}

	@Test
	public void deleteMyLinkFromDetail() {
		JSONObject me = login("deleter");
		JSONObject link;
		synchronized (store) {
			link = store.addArticle(me.getString("id"), 1, "Doomed link", "http://c.example/", "2");
		}
		SokingFragment soking = openSoking();
		click(main, R.id.img_qh);
		idle(500);
		find(soking.getView(), R.id.ll_data_show).performClick();
		SokingDetailsActivity detail = openDetail(next(main));
		// img_del opens the DelActivity confirm dialog rather than deleting at once.
		click(detail, R.id.img_del);
		Intent del = next(detail);
		DelActivity dialog = Robolectric.buildActivity(DelActivity.class, del).setup().get();
		click(dialog, R.id.btn_clear);
		// The dialog was built separately, so its result code and data are handed back to detail
		// by hand.
		shadowOf(detail).receiveResult(del, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle(1000);
		synchronized (store) {
			// link is the same object the store updates, so the soft delete shows as isavailable
			// "0" on it.
			assertEquals("0", link.getString("isavailable"));
		}
		assertTrue(detail.isFinishing());
		idle(500);
		// After the detail screen finishes, the list no longer shows the deleted link.
		assertFalse(texts(soking.getView()).contains("Doomed link"));
	}
}
