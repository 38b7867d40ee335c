/*
 * Tests what a visitor reaches from a detail and from another user's collection. Related items on
 * a detail open a new detail. The author card's buttons lead to the author's website, a search and
 * the author's collection. CheckSokingActivity shows a friend's shared links and journals, a
 * journal grid that refreshes, and an add button that behaves differently for guests, strangers
 * and friends. Each test seeds the shared store under its lock and builds activities from the
 * intents the screens start, captured with SokingTest.next. Fixed idles give the loads time to
 * finish.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.server.ServerStore;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Another user's collection, the author card, related items. */
public class DetailCardTest extends AppTest {

	/**
	 * Set by openFirstDetail and by anotherUsersCollection, so SokingTest.next can read the
	 * intents this activity starts.
	 */
	private MainActivity main;

	/** Soking ▸ list ▸ the first item ▸ its detail. */
	private SokingDetailsActivity openFirstDetail() {
		// Switches the Soking tab to its list with img_qh and clicks the first ll_data_show row,
		// then builds the detail from the intent that click started. The final idle lets the
		// detail's fragments load.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		click(main, R.id.img_qh);
		idle(500);
		SokingTest.find(main.mSokingFragment.getView(), R.id.ll_data_show).performClick();
		Intent intent = SokingTest.next(main);
		SokingDetailsActivity detail = Robolectric.buildActivity(SokingDetailsActivity.class, intent).setup().get();
		idle(2000);
		return detail;
	}

	@Test
	public void relatedItemsOpenAnotherDetail() {
		JSONObject me = login("cats");
		synchronized (store) {
			// Two of my links share one tagName. The detail opened first must list "Cats two"
			// among its related items.
			store.addArticle(me.getString("id"), 1, "Cats two", "http://cats.example/2", "2").put("tagName", "猫");
			store.addArticle(me.getString("id"), 1, "Cats one", "http://cats.example/1", "2").put("tagName", "猫");
		}
		SokingDetailsActivity detail = openFirstDetail();
		View recommend = detail.getSupportFragmentManager().findFragmentByTag("RecommendFragment").getView();
		RecyclerView related = (RecyclerView) recommend.findViewById(R.id.rv_recommend);
		// A RecyclerView has no child views until it is measured and laid out. The 4000-pixel
		// height gives the related rows room to be created.
		related.measure(1080, 4000);
		related.layout(0, 0, 1080, 4000);
		assertTrue(SokingTest.texts(related).toString(), SokingTest.texts(related).contains("Cats two"));
		// The first related row starts another SokingDetailsActivity, and that detail shows Cats
		// two.
		related.getChildAt(0).performClick();
		Intent next = SokingTest.next(detail);
		assertEquals(SokingDetailsActivity.class.getName(), next.getComponent().getClassName());
		SokingDetailsActivity other = Robolectric.buildActivity(SokingDetailsActivity.class, next).setup().get();
		idle(1500);
		assertTrue(SokingTest.texts(other.getWindow().getDecorView()).contains("Cats two"));
	}

	@Test
	public void contactTheAuthorFromTheCard() {
		JSONObject me = login("visitor");
		JSONObject firm;
		synchronized (store) {
			// Sets up a company whose website has no scheme, and my forwarded copy of its offer.
			// sourceId and sourceUserId point back to the company, and the copy is what the first
			// detail shows.
			firm = store.addCompany("shop@firm.example", ServerStore.md5("secret1"), "Shop");
			firm.put("website", "shop.example/home");
			JSONObject offer = store.addArticle(firm.getString("id"), 1, "Shop offer", "http://shop.example/offer", "2");
			JSONObject copy = store.addArticle(me.getString("id"), 1, "Shop offer", "http://shop.example/offer", "2");
			copy.put("isForward", "1");
			copy.put("sourceId", offer.getString("id"));
			copy.put("sourceUserId", firm.getString("id"));
		}
		SokingDetailsActivity detail = openFirstDetail();
		// img_add_friend reveals the card's actions, and ll_ta_home must then be shown.
		click(detail, R.id.img_add_friend);
		assertTrue(detail.findViewById(R.id.ll_ta_home).isShown());
		click(detail, R.id.ll_ta_home);
		idle(1000);
		Intent home = SokingTest.next(detail);
		assertEquals(BrowserMultiwindowActivtiy.class.getName(), home.getComponent().getClassName());
		assertEquals("http://shop.example/home", home.getStringExtra("cool_net_url"));
		// Opening the home page must also leave a records row with the company's id and type 1.
		synchronized (store) {
			boolean visit = false;
			for (JSONObject r : store.records) {
				visit |= firm.getString("id").equals(r.getString("companyId")) && r.getIntValue("type") == 1;
			}
			assertTrue(visit);
		}
		click(detail, R.id.ll_ta_search);
		Intent search = SokingTest.next(detail);
		assertEquals(QuadeFenSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search button searches for the company's idCode, not its name.
		assertEquals(firm.getString("idCode"), search.getStringExtra("search_content"));
		// the name on the card leads to the company's collection
		click(detail, R.id.ll_user_info);
		Intent soking = SokingTest.next(detail);
		assertEquals(CheckSokingActivity.class.getName(), soking.getComponent().getClassName());
		assertEquals(firm.getString("id"), soking.getStringExtra("userid"));
	}

	@Test
	public void anotherUsersCollection() {
		JSONObject me = login("guest");
		JSONObject friend = newPerson("host", "secret1");
		synchronized (store) {
			store.addFriends(me.getString("id"), friend.getString("id"));
			// Seeds the friend's items. Two have an 800 by 400 picture, one is a plain shared
			// link, and one link with last argument "0" must not be listed. A journal carries
			// content for the grid check.
			store.addArticle(friend.getString("id"), 1, "Host photo link", "http://host.example/3", "1").getJSONArray("imageVos").add(SokingTest.picture(800, 400));
			store.addArticle(friend.getString("id"), 2, "Host photo diary", "", "1").getJSONArray("imageVos").add(SokingTest.picture(800, 400));
			store.addArticle(friend.getString("id"), 1, "Host shared link", "http://host.example/1", "1");
			store.addArticle(friend.getString("id"), 1, "Host secret link", "http://host.example/2", "0");
			store.addArticle(friend.getString("id"), 2, "Host diary", "", "1").put("content", "Dear diary");
		}
		// the friend's avatar in the circle feed
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		click(main, R.id.ll_title_circle);
		idle(2000);
		View circle = main.mSokingFragment.getChildFragmentManager().findFragmentByTag("SokingCircleFragment").getView();
		// The feed shows only the friend's items, so the avatar opens CheckSokingActivity for the
		// friend.
		SokingTest.find(circle, R.id.circle_headicon).performClick();
		Intent intent = SokingTest.next(main);
		CheckSokingActivity other = Robolectric.buildActivity(CheckSokingActivity.class, intent).setup().get();
		idle(2000);
		View root = other.getWindow().getDecorView();
		assertTrue(SokingTest.texts(root).toString(), SokingTest.texts(root).contains("Host shared link"));
		assertFalse(SokingTest.texts(root).contains("Host secret link"));
		// pictures twice as wide as high keep that shape, in the links and in the journals
		ViewGroup.LayoutParams picture = SokingTest.find(root, R.id.img_link_picture).getLayoutParams();
		// The check uses integer halving: the picture box's height must equal half its width, the
		// 2:1 shape of the 800 by 400 image.
		assertEquals(picture.width / 2, picture.height);
		// journals, as a grid
		click(other, R.id.ll_title_journal);
		idle(500);
		picture = SokingTest.find(other.getSupportFragmentManager().findFragmentByTag("CheckJournalListFragment").getView(), R.id.ll_soking_home).getLayoutParams();
		assertEquals(picture.width / 2, picture.height);
		// img_qh switches the journals from the list fragment to the grid fragment tagged
		// CheckJournalGridFragment.
		click(other, R.id.img_qh);
		idle(1000);
		View grid = other.getSupportFragmentManager().findFragmentByTag("CheckJournalGridFragment").getView();
		assertTrue(grid.isShown());
		// The add button ll_message_or_add stays hidden when the host is a friend.
		assertTrue(SokingTest.texts(grid).toString(), SokingTest.texts(grid).toString().contains("Dear diary"));
		// a friend gets no add button
		assertFalse(other.findViewById(R.id.ll_message_or_add).isShown());
	}

	/** A user's journal grid that was empty shows the journal written since, after a pull to refresh. */
	@Test
	public void emptyJournalGridRefreshed() {
		JSONObject host = newPerson("writer", "secret1");
		// The host's collection is opened before the host has any journal, so the grid starts
		// empty.
		CheckSokingActivity other = openCollectionOf(host);
		click(other, R.id.ll_title_journal);
		idle(500);
		click(other, R.id.img_qh);
		idle(1000);
		View grid = other.getSupportFragmentManager().findFragmentByTag("CheckJournalGridFragment").getView();
		assertFalse(SokingTest.texts(grid).toString().contains("First diary"));
		synchronized (store) {
			// This journal is added after the grid has loaded, so it can only appear through the
			// refresh.
			store.addArticle(host.getString("id"), 2, "", "", "2").put("content", "First diary");
		}
		((BGARefreshLayout) grid.findViewById(R.id.refresh_view_rl)).beginRefreshing();
		idle(1500);
		assertTrue(SokingTest.texts(grid).toString(), SokingTest.texts(grid).toString().contains("First diary"));
	}

	/**
	 * Builds CheckSokingActivity directly from an intent, without going through a feed. The intent
	 * carries the host's id as userid and, as mUser, a UserInfo made from the host row. The idle
	 * lets its lists load.
	 */
	private CheckSokingActivity openCollectionOf(JSONObject host) {
		com.quadefen.entity.UserInfo user = new com.quadefen.entity.UserInfo();
		user.setId(host.getString("id"));
		user.setIdCode(host.getString("idCode"));
		user.setUserName(host.getString("userName"));
		user.setUserType("1");
		CheckSokingActivity other = Robolectric.buildActivity(CheckSokingActivity.class,
				new Intent().putExtra("userid", host.getString("id")).putExtra("mUser", user)).setup().get();
		idle(1500);
		return other;
	}

	@Test
	public void addButtonForGuestsStrangersAndNewFriends() {
		JSONObject host = newPerson("open", "secret1");
		CheckSokingActivity other = openCollectionOf(host);
		// This test has not logged in yet at this point, and the add button starts
		// PersonageLoginActivity.
		click(other, R.id.ll_message_or_add);
		assertEquals(PersonageLoginActivity.class.getName(), SokingTest.next(other).getComponent().getClassName());

		JSONObject me = login("asker");
		other = openCollectionOf(host);
		// Logged in and not yet friends, the add button starts FriendVerifyActivity, which is
		// named here by its class name string.
		click(other, R.id.ll_message_or_add);
		idle(1000);
		assertEquals("com.quadefen.activity.FriendVerifyActivity", SokingTest.next(other).getComponent().getClassName());
		// became friends meanwhile
		synchronized (store) {
			// The friendship is made in the store after the screen has loaded. The next tap checks
			// again, shows the toast with the text below and hides the button.
			store.addFriends(host.getString("id"), me.getString("id"));
		}
		click(other, R.id.ll_message_or_add);
		idle(1000);
		assertEquals("已是好友了", ShadowToast.getTextOfLatestToast());
		assertFalse(other.findViewById(R.id.ll_message_or_add).isShown());
	}
}
