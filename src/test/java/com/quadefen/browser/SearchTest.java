/*
 * Robolectric tests for the browser's custom-search flow, the keyword and ID search screen and the
 * reverse search. Each test seeds the in-memory store through searchLink and relation, drives the
 * real activities with intents and clicks, waits with idle, and then checks both the screens and
 * the store rows the app changed. PageWebView stands in for the WebView, so a test sets its static
 * title before opening the browser. The page() setup clears that title before every test, so each
 * test starts with the page address as its title.
 */
package com.quadefen.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BookmarkListActivtity;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.FanSearchActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.WebAddMySearchActivity;
import com.quadefen.activity.WriteLabelActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.activity.user.SettingCustomActivity;
import com.quadefen.entity.customizing.CustomInfo;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.fragment.BrowserMultiWindowFragment;
import com.quadefen.view.swipemenulistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Custom ("directed" and reverse) searches, the keyword/ID search and the reverse search. */
@Config(shadows = PageWebView.class)
public class SearchTest extends AppTest {

	@Before
	public void page() {
		// The title is static and so outlives a test; null makes getTitle fall back to the
		// shadow's own title.
		PageWebView.title = null;
	}

	/** The browser on a page, its search-bar menu opened and "custom search" tapped. */
	private BrowserMultiwindowActivtiy addSearchFromBrowser(String url) {
		// The "cool_net_url" extra is the page the browser opens; the custom-search checks later
		// read that page and its title.
		Intent intent = new Intent(app(), BrowserMultiwindowActivtiy.class).putExtra("cool_net_url", url);
		BrowserMultiwindowActivtiy browser = Robolectric.buildActivity(BrowserMultiwindowActivtiy.class, intent).setup().get();
		idle(300);
		// Only the first window fragment is used, which is the one the intent opened.
		BrowserMultiWindowFragment window = browser.getFragments().get(0);
		window.rl.findViewById(R.id.search_natigagion_image_icon).performClick();
		// The search menu is a private popup field; reflection gives the test its content view so
		// it can tap "my search" inside it.
		PopupWindow menu = ReflectionHelpers.getField(window, "mSearchPopupWindow");
		menu.getContentView().findViewById(R.id.navigation_tag_mysercher_ll).performClick();
		return browser;
	}

	/**
	 * Adds a result row to store.searches, where the keyword search looks. Read and praise counts
	 * start at 0, so a later count of 1 shows exactly one increase. For "B12 keyword page" the
	 * abstract becomes "B12 keyword page text".
	 */
	private JSONObject searchLink(String title, String url) {
		JSONObject link = store.row(store.searches);
		link.put("title", title);
		link.put("sourceUrl", url);
		link.put("abstractVal", title + " text");
		link.put("tagName", "");
		link.put("readCount", 0);
		link.put("praiseCount", 0);
		return link;
	}

	/**
	 * Adds a relation row tying the user to the address with the given searchType. isStick starts
	 * at 0L so that sticking is seen as a value above 0; tagName is fixed to "label".
	 */
	private JSONObject relation(JSONObject user, String url, String type) {
		JSONObject rel = store.row(store.relations);
		rel.put("userId", user.getString("id"));
		rel.put("searchLinkId", "");
		rel.put("sourceUrl", url);
		rel.put("isStick", 0L);
		rel.put("tagName", "label");
		rel.put("searchType", type);
		return rel;
	}

	/**
	 * Fires the editor action the keyboard's search key would send, so the screen's own search
	 * handler runs with the typed text.
	 */
	private static void search(Activity screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.search_natigagion_edittext);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** A page becomes my custom search with labels; at least one of the two kinds stays on. */
	@Test
	public void addPageAsCustomSearchWithLabels() {
		// Logging in first is needed: without a user the same path opens the login instead (see
		// the next test).
		JSONObject me = login("b10user");
		PageWebView.title = "B10 page";
		BrowserMultiwindowActivtiy browser = addSearchFromBrowser("http://b10.example.test/");
		Intent open = shadowOf(browser).getNextStartedActivity();
		assertEquals(WebAddMySearchActivity.class.getName(), open.getComponent().getClassName());
		WebAddMySearchActivity add = Robolectric.buildActivity(WebAddMySearchActivity.class, open).setup().get();
		click(add, R.id.navigation_label_button);
		Intent labels = shadowOf(add).getNextStartedActivity();
		assertEquals(WriteLabelActivity.class.getName(), labels.getComponent().getClassName());
		// Returns from the label screen with a comma-separated label string; "news,tech" yields 2
		// label views in ll_label_show.
		shadowOf(add).receiveResult(labels, Activity.RESULT_OK, new Intent().putExtra("label", "news,tech"));
		assertEquals(2, ((LinearLayout) add.findViewById(R.id.ll_label_show)).getChildCount());
		// Each of the two kind toggles is tapped once; after saving, the stored searchType is
		// asserted to be "2".
		click(add, R.id.navigation_my_search_button);
		click(add, R.id.navigation_reverse_button);
		click(add, R.id.title_right);
		idle(1500);
		JSONObject rel = null;
		// Looks for my relation to this page across all rows; if several match, the last one is
		// kept.
		for (JSONObject r : store.relations) {
			if (me.getString("id").equals(r.getString("userId")) && "http://b10.example.test/".equals(r.getString("sourceUrl"))) {
				rel = r;
			}
		}
		assertNotNull(rel);
		assertEquals("2", rel.getString("searchType"));
		assertEquals("news,tech", rel.getString("tagName"));
		assertTrue(add.isFinishing());
	}

	/** Custom search checks: not logged in leads to the login; a page without a title is not ready. */
	@Test
	public void addCustomSearchNeedsLoginAndPage() {
		// A title is set but nobody is logged in, so the menu tap leads to the login screen and
		// not to the add screen.
		PageWebView.title = "B10 anonymous";
		BrowserMultiwindowActivtiy browser = addSearchFromBrowser("http://b10anon.example.test/");
		assertEquals(PersonageLoginActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		login("b10ready");
		// An empty, non-null title is what getTitle returns now; the app treats it as a page not
		// fully loaded, shows a toast and starts nothing.
		PageWebView.title = "";
		BrowserMultiwindowActivtiy empty = addSearchFromBrowser("http://b10empty.example.test/");
		assertEquals("网页没完全打开，请稍候重试", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(empty).getNextStartedActivity());
	}

	/** My custom searches from /search/custom; open, stick, delete, edit; add from a bookmark. */
	@Test
	public void manageCustomSearches() {
		JSONObject me = login("b11user");
		// Added in this order, so the list, newest first, shows newer in row 0 and older in row 1.
		JSONObject older = relation(me, "http://b11a.example.test/", "1");
		JSONObject newer = relation(me, "http://b11b.example.test/", "3");
		SettingCustomActivity screen = Robolectric.buildActivity(SettingCustomActivity.class).setup().get();
		idle(1500);
		SwipeMenuListView list = (SwipeMenuListView) screen.findViewById(R.id.slv_link);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("http://b11b.example.test/", ((CustomInfo) list.getAdapter().getItem(0)).getSourceUrl());

		list.performItemClick(null, 1, 1);
		assertEquals("http://b11a.example.test/", shadowOf(screen).getNextStartedActivity().getStringExtra("cool_net_url"));
		// The swipe-menu listener is private; calling it directly stands in for tapping a button
		// in a row's swipe menu.
		SwipeMenuListView.OnMenuItemClickListener menu = ReflectionHelpers.getField(list, "mOnMenuItemClickListener");
		// Row 1 (older) and button 0: older gets an isStick above 0 and moves to row 0.
		menu.onMenuItemClick(1, null, 0);
		idle(1000);
		assertTrue(older.getLongValue("isStick") > 0);
		assertEquals("http://b11a.example.test/", ((CustomInfo) list.getAdapter().getItem(0)).getSourceUrl());
		// Row 1 is now newer; button 2 marks it unavailable ("0") and drops it, leaving 1 row.
		menu.onMenuItemClick(1, null, 2);
		idle(1000);
		assertEquals("0", newer.getString("isavailable"));
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 (older) and button 1 opens the edit screen with older's CustomInfo.
		menu.onMenuItemClick(0, null, 1);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebAddMySearchActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(older.getString("id"), ((CustomInfo) edit.getParcelableExtra("search_bean")).getId());

		// The bookmark is keyed by the user's idCode, so the bookmark list shows it for this user.
		new WebBookMarkDao(app()).insert(me.getString("idCode"), "B11 mark", "http://b11mark.example.test/");
		BookmarkListActivtity marks = Robolectric.buildActivity(BookmarkListActivtity.class).setup().get();
		idle(500);
		ListView rows = (ListView) marks.findViewById(R.id.lv_bookmark);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("B11 mark", ((TextView) row.findViewById(R.id.tv_bookmark_name)).getText().toString());
		rows.performItemClick(row, 0, 0);
		Intent pick = shadowOf(marks).getNextStartedActivity();
		assertEquals(WebAddMySearchActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("http://b11mark.example.test/", pick.getStringExtra(WebAddMySearchActivity.DIRECTEDSEARCH_URL));
	}

	/** A keyword finds links; opening one counts a read, praise counts a praise. */
	@Test
	public void keywordSearchReadAndPraise() {
		JSONObject link = searchLink("B12 keyword page", "http://b12.example.test/");
		// The "search_content" extra starts the search at once, with no typing.
		Intent intent = new Intent(app(), QuadeFenSearchActivity.class).putExtra("search_content", "B12 keyword");
		QuadeFenSearchActivity screen = Robolectric.buildActivity(QuadeFenSearchActivity.class, intent).setup().get();
		idle(1500);
		ListView list = (ListView) screen.findViewById(R.id.bearlistview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("B12 keyword page", ((TextView) row.findViewById(R.id.tv_web_title)).getText().toString());
		// Opening a result posts a read, so readCount goes from 0 to 1, and opens its address in
		// the browser.
		list.performItemClick(row, 0, 0);
		idle(1000);
		assertEquals(1, link.getIntValue("readCount"));
		assertEquals("http://b12.example.test/", shadowOf(screen).getNextStartedActivity().getStringExtra("cool_net_url"));
		// The row built by getView is not on screen, but its praise handler still runs and raises
		// praiseCount from 0 to 1.
		row.findViewById(R.id.search_praise_ll).performClick();
		idle(1000);
		assertEquals(1, link.getIntValue("praiseCount"));
	}

	/** A result whose address has no scheme shows that address, in the results and in its reverse search. */
	@Test
	public void resultAddressWithoutScheme() {
		searchLink("B12 plain page", "b12plain.example.test/page");
		// A type "2" relation for the logged-in user makes the reverse-search button reachable on
		// this result.
		relation(login("b12plain"), "b12plain.example.test/page", "2");
		Intent intent = new Intent(app(), QuadeFenSearchActivity.class).putExtra("search_content", "B12 plain");
		QuadeFenSearchActivity screen = Robolectric.buildActivity(QuadeFenSearchActivity.class, intent).setup().get();
		idle(1500);
		ListView list = (ListView) screen.findViewById(R.id.bearlistview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("b12plain.example.test/page", ((TextView) row.findViewById(R.id.tv_web_url)).getText().toString());
		row.findViewById(R.id.searech_fan_ll).performClick();
		idle(200);
		FanSearchActivity fan = Robolectric.buildActivity(FanSearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		idle(1500);
		assertEquals("b12plain.example.test/page", ((TextView) fan.findViewById(R.id.fan_tv_web_url)).getText().toString());
	}

	/** An ID shows that user's card; an empty search box is refused. */
	@Test
	public void idSearchShowsUserCardAndEmptyIsRefused() {
		JSONObject someone = newPerson("b12card", "secret1");
		// Searching for an idCode finds the user card instead of links.
		Intent intent = new Intent(app(), QuadeFenSearchActivity.class).putExtra("search_content", someone.getString("idCode"));
		QuadeFenSearchActivity screen = Robolectric.buildActivity(QuadeFenSearchActivity.class, intent).setup().get();
		idle(1500);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.navigation_user).getVisibility());
		assertEquals("b12card", ((TextView) screen.findViewById(R.id.addressbook_quadefen_user_name)).getText().toString());
		search(screen, "");
		assertEquals("内容不可以为空", ShadowToast.getTextOfLatestToast());
	}

	/** A result that I keep as a reverse search shows the reverse search, which lists who else holds the link; praise there counts one more and is returned to the results. */
	@Test
	public void reverseSearchListsOthersAndPraises() {
		JSONObject other = newPerson("b13other", "secret1");
		JSONObject link = searchLink("B13 reverse page", "http://b13.example.test/");
		// The four praisedBy ids match praiseCount 4, so one more praise gives 5.
		link.put("praiseCount", 4);
		link.put("praisedBy", JSONArray.parseArray("[\"p1\", \"p2\", \"p3\", \"p4\"]"));
		// Both users hold the link; the reverse list shows 1 user, the other one, since the
		// logged-in user is not listed.
		relation(other, "http://b13.example.test/", "2");
		relation(login("b13user"), "http://b13.example.test/", "2");
		Intent intent = new Intent(app(), QuadeFenSearchActivity.class).putExtra("search_content", "B13 reverse");
		QuadeFenSearchActivity screen = Robolectric.buildActivity(QuadeFenSearchActivity.class, intent).setup().get();
		idle(1500);
		ListView list = (ListView) screen.findViewById(R.id.bearlistview);
		View reverse = list.getAdapter().getView(0, null, list).findViewById(R.id.searech_fan_ll);
		assertEquals(View.VISIBLE, reverse.getVisibility());
		reverse.performClick();
		idle(200);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(FanSearchActivity.class.getName(), open.getComponent().getClassName());
		FanSearchActivity fan = Robolectric.buildActivity(FanSearchActivity.class, open).setup().get();
		idle(1500);
		ListView users = (ListView) fan.findViewById(R.id.fan_bearlistview);
		assertEquals(1, users.getAdapter().getCount());
		click(fan, R.id.fan_search_praise_ll);
		idle(1000);
		assertEquals(5, link.getIntValue("praiseCount"));
		assertEquals("5", ((TextView) fan.findViewById(R.id.fan_tv_search_praise)).getText().toString());
		// The reverse screen ends with result code 2032 once praised; forwarding it to the results
		// screen updates its praise count to "5".
		assertEquals(2032, shadowOf(fan).getResultCode());
		shadowOf(screen).receiveResult(open, shadowOf(fan).getResultCode(), shadowOf(fan).getResultIntent());
		assertEquals("5", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_search_praise)).getText().toString());
	}
}
