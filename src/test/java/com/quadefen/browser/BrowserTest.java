/*
 * Drives the browser side of the app on the test device: the navigation tab's curated and personal
 * cool sites, the multi-window browser, the dated history screen, saving a picture from a page and
 * the one-time help guide. Each test builds activities with Robolectric and taps their views. It
 * then checks the next started intent, the rows in the server replacement's store, the local DAO
 * tables or the shadow web view. Tests set PageWebView.title before a page is used and expect that
 * name in saved rows. The browser, window and enter helpers stand for opening a URL, picking the
 * newest window and typing into the address bar.
 */
package com.quadefen.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.WebNetFileFolderActivity;
import com.quadefen.activity.WebNetHistoryActivity;
import com.quadefen.activity.dialog.AccwizBrowserActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.NavigationCoolNetAdapter;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.bean.WebHistoryChildBean;
import com.quadefen.dao.MagickeySearchDao;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.dao.WebHistoryDao;
import com.quadefen.fragment.BrowserMultiWindowFragment;
import com.quadefen.utils.JavascriptInterfaceUtil;
import com.quadefen.utils.PopuWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.SApplication;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Cool sites, the browser, its windows and history. */
@Config(shadows = PageWebView.class)
public class BrowserTest extends AppTest {

	/**
	 * Runs before every test: both fields are static and outlive a single test in this JVM. The
	 * page title goes back to null, and the popup helper's singleton is dropped so that the next
	 * getInstance call builds it afresh.
	 */
	@Before
	public void page() {
		PageWebView.title = null;
		ReflectionHelpers.setStaticField(PopuWindowUtil.class, "mPopuWindowUtil", null); // its popup belongs to the last test's window
	}

	/** The server's public sites come first in my cool sites; the first of them has a fixed slot. */
	private void publicSite() {
		// The store is shared by every test in the JVM, so one public site is added only if no row
		// already has isPublic 1. The site is added with no owner. Tests that call this expect
		// their own sites after it, hence their position > 0 checks.
		synchronized (store) {
			for (JSONObject w : store.websites) {
				if (w.getIntValue("isPublic") == 1) {
					return;
				}
			}
			store.addWebsite(null, "UC", "http://hao.uc.cn/", "");
		}
	}

	/**
	 * The 300 ms idle lets the main screen's startup work run before the navigation tab is tapped;
	 * the 500 ms idle lets that tab fill its grids.
	 */
	private MainActivity navigation() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(300);
		click(main, R.id.ll_home_navigation);
		idle(500);
		return main;
	}

	/**
	 * getChildAt counts only laid-out children, so for a position past them the click listener
	 * receives a null view along with the position.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * With a null url the intent has no cool_net_url extra, so the browser opens without a
	 * starting site; the idle lets the first window's fragment attach.
	 */
	private BrowserMultiwindowActivtiy browser(String url) {
		Intent intent = new Intent(app(), BrowserMultiwindowActivtiy.class);
		if (url != null) {
			intent.putExtra("cool_net_url", url);
		}
		BrowserMultiwindowActivtiy browser = Robolectric.buildActivity(BrowserMultiwindowActivtiy.class, intent).setup().get();
		idle(300);
		return browser;
	}

	/**
	 * Added windows go at the end of the fragment list, so the last entry is the newest window.
	 */
	private static BrowserMultiWindowFragment window(BrowserMultiwindowActivtiy browser) {
		return browser.getFragments().get(browser.getFragments().size() - 1);
	}

	/** Types into the address bar and presses the IME action, as a user does. */
	private static void enter(BrowserMultiWindowFragment window, String text) {
		// Calling onEditorAction with IME_ACTION_GO runs the field's editor-action listener, as
		// the keyboard's Go key would.
		window.mSearch_natigagion_edittext.setText(text);
		window.mSearch_natigagion_edittext.onEditorAction(EditorInfo.IME_ACTION_GO);
	}

	private static ShadowWebView web(BrowserMultiWindowFragment window) {
		return shadowOf(window.mNavigationWebView);
	}

	/** A category opens its folder grid; a site there opens the browser on its URL. */
	@Test
	public void curatedCoolSitesOpenFolderAndBrowser() {
		MainActivity main = navigation();
		// Position 1 of the bottom grid is a category; the folder screen it opens is titled with
		// net_list[1].
		tap((GridView) main.findViewById(R.id.grid_view_bottom), 1);
		Intent folder = shadowOf(main).getNextStartedActivity();
		assertEquals(WebNetFileFolderActivity.class.getName(), folder.getComponent().getClassName());
		String[] categories = main.getResources().getStringArray(R.array.net_list);
		String[] sites = main.getResources().getStringArray(R.array.net_design);

		WebNetFileFolderActivity grid = Robolectric.buildActivity(WebNetFileFolderActivity.class, folder).setup().get();
		assertEquals(categories[1], ((TextView) grid.findViewById(R.id.navigation_net_folder_name)).getText().toString());
		tap((GridView) grid.findViewById(R.id.navigation_netfolder_gridview), 0);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(BrowserMultiwindowActivtiy.class.getName(), open.getComponent().getClassName());
		assertEquals(sites[0].split(",")[1], open.getStringExtra("cool_net_url"));

		// The top grid's entries come from cool_net_list in the same comma form.
		tap((GridView) main.findViewById(R.id.grid_view_top), 0);
		Intent top = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getResources().getStringArray(R.array.cool_net_list)[0].split(",")[1], top.getStringExtra("cool_net_url"));
	}

	/** My cool sites come from /website/list into the local table; a tap opens the site. */
	@Test
	public void myCoolSitesSyncFromServer() {
		publicSite();
		JSONObject me = login("b2user");
		store.addWebsite(me.getString("id"), "B2 site", "http://b2.example.test/", "");
		MainActivity main = navigation();
		// The wait covers the request to the server replacement and the write of its answer into
		// the local table.
		idle(1500);
		// Local cool sites are keyed by the user's idCode, not the id used on the server.
		List<WebCoolNetBean> local = new WebCoolNetDao(app()).findAllCoolNet(me.getString("idCode"));
		WebCoolNetBean mine = null;
		for (WebCoolNetBean b : local) {
			if ("http://b2.example.test/".equals(b.getWebsiteUrl())) {
				mine = b;
			}
		}
		assertNotNull(mine);
		GridView grid = (GridView) main.findViewById(R.id.grid_view_my_cool_sites);
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("http://b2.example.test/".equals(((WebCoolNetBean) grid.getAdapter().getItem(i)).getWebsiteUrl())) {
				position = i;
			}
		}
		// Slot 0 goes to the public site that publicSite ensured, so the user's site must be found
		// later in the grid.
		assertTrue(position > 0);
		tap(grid, position);
		assertEquals("http://b2.example.test/", shadowOf(main).getNextStartedActivity().getStringExtra("cool_net_url"));
	}

	private static int row(GridView grid, String url) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (url.equals(((WebCoolNetBean) grid.getAdapter().getItem(i)).getWebsiteUrl())) {
				return i;
			}
		}
		return -1;
	}

	/** The server's row of a site. */
	private JSONObject website(String url) {
		JSONObject saved = null;
		for (JSONObject w : store.websites) {
			if (url.equals(w.getString("websiteUrl"))) {
				saved = w;
			}
		}
		return saved;
	}

	/** A site added in the browser, long-press, delete it (server marks it unavailable); a drag, then leaving edit mode, saves the order, here and on the server. */
	@Test
	public void editMyCoolSitesDeletesAndSorts() {
		publicSite();
		JSONObject me = login("b3user");
		JSONObject first = store.addWebsite(me.getString("id"), "B3 one", "http://b3b.example.test/", "");
		JSONObject second = store.addWebsite(me.getString("id"), "B3 two", "http://b3c.example.test/", "");
		MainActivity main = navigation();
		idle(1500);
		// This title becomes the name of the page that is added and then deleted.
		PageWebView.title = "B3 gone";
		BrowserMultiWindowFragment window = window(browser("http://b3a.example.test/"));
		// Sends the page an icon as a loaded page would, so that adding the site has a picture to
		// upload.
		web(window).getWebChromeClient().onReceivedIcon(window.mNavigationWebView, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		assertEquals("添加酷站成功", addCoolSite(window));
		idle(1500);
		// The server row is taken now, so its availability flag can be read after the delete.
		JSONObject gone = website("http://b3a.example.test/");
		GridView grid = (GridView) main.findViewById(R.id.grid_view_my_cool_sites);
		// A long-press on any item puts the grid into edit mode, where each row shows a delete
		// button.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		int position = row(grid, "http://b3a.example.test/");
		assertTrue(position > 0);
		// getView builds a fresh row for that position, so the click reaches the adapter's delete
		// handler even when the row is off screen.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.navigation_cool_net_delete_ll).performClick();
		idle(200);
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals(DelActivity.class.getName(), ask.getComponent().getClassName());
		DelActivity del = Robolectric.buildActivity(DelActivity.class, ask).setup().get();
		click(del, R.id.btn_clear);
		// Robolectric does not return the dialog's result on its own, so the result is handed to
		// the main screen, which then deletes the site.
		shadowOf(main).receiveResult(ask, shadowOf(del).getResultCode(), shadowOf(del).getResultIntent());
		idle(1500);
		// A delete keeps the server row but sets isavailable to "0", while the local row is
		// removed.
		assertEquals("0", gone.getString("isavailable"));
		assertFalse(new WebCoolNetDao(app()).find(me.getString("idCode"), "http://b3a.example.test/"));

		((NavigationCoolNetAdapter) grid.getAdapter()).reorderItems(row(grid, "http://b3c.example.test/"), row(grid, "http://b3b.example.test/"));
		// Moves the c site ahead of the b site; tapping the title area then leaves edit mode, and
		// that saves the new order.
		click(main, R.id.navigation_cool_rl);
		idle(1500);
		assertTrue(second.getIntValue("sort") < first.getIntValue("sort"));
		// Edit mode is entered and left a second time: the grid must still show the saved order,
		// and the server's sort values must keep the second site first.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		assertTrue(row(grid, "http://b3c.example.test/") < row(grid, "http://b3b.example.test/"));
		click(main, R.id.navigation_cool_rl);
		idle(1500);
		assertTrue(second.getIntValue("sort") < first.getIntValue("sort"));
	}

	/**
	 * Opens the address bar's icon menu, taps its add-cool-site entry and returns the hint text
	 * shown in the helper's bookmarks popup. Both popups are private fields, read with
	 * ReflectionHelpers.
	 */
	private static String addCoolSite(BrowserMultiWindowFragment window) {
		window.rl.findViewById(R.id.search_natigagion_image_icon).performClick();
		PopupWindow menu = ReflectionHelpers.getField(window, "mSearchPopupWindow");
		menu.getContentView().findViewById(R.id.navigation_tag_coolnet_ll).performClick();
		PopupWindow hint = ReflectionHelpers.getField(PopuWindowUtil.getInstance(), "mBookmarksPopupWindow");
		return ((TextView) hint.getContentView().findViewById(R.id.navigation_popuwindow_text)).getText().toString();
	}

	/** The open page joins my cool sites, locally and on the server. */
	@Test
	public void addCurrentPageToMyCoolSites() {
		JSONObject me = login("b4user");
		PageWebView.title = "B4 page";
		BrowserMultiWindowFragment window = window(browser("http://b4.example.test/"));
		WebView web = window.mNavigationWebView;
		web(window).getWebChromeClient().onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		assertEquals("添加酷站成功", addCoolSite(window));
		idle(1500);
		assertTrue(new WebCoolNetDao(app()).find(me.getString("idCode"), "http://b4.example.test/"));
		JSONObject saved = website("http://b4.example.test/");
		assertNotNull(saved);
		assertEquals(me.getString("id"), saved.getString("userId"));
		assertEquals("B4 page", saved.getString("websiteName"));
		// The uploaded picture's key may be stored with or without a leading slash, so both forms
		// are checked.
		assertTrue(store.files.containsKey(saved.getString("photoUrl")) || store.files.containsKey("/" + saved.getString("photoUrl")));
	}

	/** Cool site checks: a page added before, and a page without a title. */
	@Test
	public void addCoolSiteHints() {
		login("b4hints");
		PageWebView.title = "B4 again";
		BrowserMultiWindowFragment window = window(browser("http://b4again.example.test/"));
		// The same URL is added twice; the second call must return a different hint, and a page
		// with an empty title must give the failure hint.
		assertEquals("添加酷站成功", addCoolSite(window));
		idle(800);
		assertEquals("已添加过该网站", addCoolSite(window));
		PageWebView.title = "";
		assertEquals("添加酷站失败", addCoolSite(window(browser("http://b4none.example.test/"))));
	}

	/** A URL typed in the address bar loads; the page goes to the history and to /search/save, without the last page's description. */
	@Test
	public void browseUrlRecordsHistoryAndSearchLink() {
		JSONObject me = login("b5user");
		BrowserMultiWindowFragment window = window(browser("http://b5.example.test/"));
		// The first page finishes loading before its description arrives through the page's
		// JavaScript bridge.
		web(window).performSuccessfulPageLoadClientCallbacks();
		((JavascriptInterfaceUtil) web(window).getJavascriptInterface("js_method")).webviewDescriptionContent("B5 first page's description");
		PageWebView.title = "B5 next page";
		enter(window, "www.b5.example.test/next");
		idle(1500);
		assertEquals("http://www.b5.example.test/next", window.mNavigationWebView.getUrl());
		boolean inHistory = false;
		for (WebHistoryChildBean h : new WebHistoryDao(app()).findAllHistory(me.getString("id"))) {
			inHistory |= "http://www.b5.example.test/next".equals(h.getNetUrl()) && "B5 next page".equals(h.getNetName());
		}
		assertTrue(inHistory);
		boolean saved = false;
		for (JSONObject l : store.searches) {
			saved |= "http://www.b5.example.test/next".equals(l.getString("sourceUrl")) && "B5 next page".equals(l.getString("title"))
					&& "".equals(l.getString("abstractVal"));
		}
		assertTrue(saved);
		// The application object also keeps the list of URLs browsed in this session.
		assertTrue(app().getBrowseUrl().contains("http://www.b5.example.test/next"));
		// a link of another scheme (an app's own) is not loaded in the page
		assertTrue(web(window).getWebViewClient().shouldOverrideUrlLoading(window.mNavigationWebView, "weixin://dl/business"));
		// A false result leaves an http link to the web view itself.
		assertFalse(web(window).getWebViewClient().shouldOverrideUrlLoading(window.mNavigationWebView, "http://www.b5.example.test/more"));
	}

	/** A page that can't be reached, or that its server doesn't have, shows the browser's error page; the next page shows again. */
	@Test
	public void failedPageShowsErrorPage() {
		BrowserMultiWindowFragment window = window(browser("http://b5.example.test/"));
		web(window).performSuccessfulPageLoadClientCallbacks();
		WebView page = window.mNavigationWebView;
		TextView explain = (TextView) window.rl.findViewById(R.id.quadefen_error_explain_text_404);
		enter(window, "http://b5down.example.test/");
		idle(100);
		// A host-lookup error hides the web view and shows the error page with the text for an
		// unreachable network.
		web(window).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://b5down.example.test/");
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, explain.getVisibility());
		assertEquals("碉堡了，网络跳线了", explain.getText().toString());

		// Entering the next URL makes the page visible again and hides the error text.
		enter(window, "http://b5.example.test/missing");
		idle(100);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, explain.getVisibility());
		// The proxy answers true only to isForMainFrame, so the 404 counts as the main page's own
		// error rather than a sub-resource's.
		WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()));
		web(window).getWebViewClient().onReceivedHttpError(page, mainFrame, new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
		assertEquals(View.GONE, page.getVisibility());
		// The HTTP 404 shows the same error page with the text for a page that does not exist.
		assertEquals("你所请求的页面不存在", explain.getText().toString());
	}

	/** A keyword in the address bar is kept as a search and opens the search; empty input does nothing. */
	@Test
	public void keywordInAddressBarOpensSearch() {
		BrowserMultiwindowActivtiy browser = browser("http://b6.example.test/");
		BrowserMultiWindowFragment window = window(browser);
		enter(window, "");
		// Empty input must start no activity.
		assertNull(shadowOf(browser).getNextStartedActivity());
		enter(window, "b6 keyword");
		Intent search = shadowOf(browser).getNextStartedActivity();
		assertEquals(QuadeFenSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("b6 keyword", search.getStringExtra("search_content"));
		// The keyword is stored as a magic-key search under the device's IMEI.
		assertTrue(new MagickeySearchDao(app()).find(Util.getImei(browser), "b6 keyword"));
	}

	/** A new window, the overview, closing a window, back to the page, back and forward. */
	@Test
	public void browserWindowsOpenCloseBackForward() {
		BrowserMultiwindowActivtiy browser = browser("http://b7.example.test/");
		assertEquals(1, browser.getFragments().size());
		click(browser, R.id.ll_add);
		idle(300);
		assertEquals(2, browser.getFragments().size());
		// The tv_multiwindow counter shows the number of open windows.
		assertEquals("2", ((TextView) browser.findViewById(R.id.tv_multiwindow)).getText().toString());
		// the pager rebuilt the first window's page; it still shows its site
		assertEquals("http://b7.example.test/", browser.getFragments().get(0).mNavigationWebView.getUrl());

		// Opens the window overview menu; tapping the second window's delete button closes it and
		// leaves one window.
		click(browser, R.id.ll_browser_multiwindow);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.rl_browser_menu).getVisibility());
		browser.getFragments().get(1).ll_delete.performClick();
		idle(300);
		assertEquals(1, browser.getFragments().size());
		// rl_browser_multiwindow leaves the overview and shows the page area again.
		click(browser, R.id.rl_browser_multiwindow);
		assertEquals(View.VISIBLE, browser.findViewById(R.id.ll_webview_item_show).getVisibility());

		BrowserMultiWindowFragment window = browser.getFragments().get(0);
		web(window).performSuccessfulPageLoadClientCallbacks();
		enter(window, "http://b7.example.test/one");
		enter(window, "http://b7.example.test/two");
		idle(500);
		click(browser, R.id.ll_back);
		// The shadow counts goBack and goForward calls, so one tap of each button must give
		// exactly one call.
		assertEquals(1, web(window).getGoBackInvocations());
		click(browser, R.id.ll_go_forward);
		assertEquals(1, web(window).getGoForwardInvocations());

		// each window's page is remembered; Back leaves the browser, and tapping the open tab again brings back the last four windows
		for (int i = 1; i <= 4; i++) {
			click(browser, R.id.ll_add);
			idle(300);
			web(window(browser)).performSuccessfulPageLoadClientCallbacks();
			enter(window(browser), "http://b7.example.test/" + i);
			idle(300);
		}
		// After the loop there are five windows. Reopening the browser must show four, from /1 to
		// /4, so the oldest window, on /two, is not restored.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
		MainActivity main = navigation();
		click(main, R.id.ll_home_navigation);
		// The browser is rebuilt from the intent that the navigation tab started, so the restored
		// windows come from what was saved.
		BrowserMultiwindowActivtiy again = Robolectric.buildActivity(BrowserMultiwindowActivtiy.class, started(BrowserMultiwindowActivtiy.class)).setup().get();
		idle(300);
		assertEquals("4", ((TextView) again.findViewById(R.id.tv_multiwindow)).getText().toString());
		assertEquals("http://b7.example.test/1", again.getFragments().get(0).getArguments().getString("cool_net_url"));
		assertEquals("http://b7.example.test/4", again.getFragments().get(3).getArguments().getString("cool_net_url"));
	}

	/** Visited pages grouped by date; a tap opens one, a long-press deletes it. */
	@Test
	public void historyGroupedOpenAndDelete() {
		JSONObject me = login("b8user");
		BrowserMultiWindowFragment window = window(browser("http://b8.example.test/"));
		web(window).performSuccessfulPageLoadClientCallbacks();
		PageWebView.title = "B8 page";
		enter(window, "http://b8.example.test/seen");
		idle(1000);

		MainActivity main = navigation();
		click(main, R.id.image_view_history);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WebNetHistoryActivity.class.getName(), open.getComponent().getClassName());
		WebNetHistoryActivity history = Robolectric.buildActivity(WebNetHistoryActivity.class, open).setup().get();
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.expandable_list_view_history_record);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The history screen shows four groups, and today's visit is looked for in group 0.
		assertEquals(4, adapter.getGroupCount());
		int today = adapter.getChildrenCount(0);
		assertTrue(today > 0);
		int child = -1;
		for (int i = 0; i < today; i++) {
			// Each child row is built through the adapter, and its name text is searched for the
			// page's title.
			View row = adapter.getChildView(0, i, i == today - 1, null, list);
			if (((TextView) row.findViewById(R.id.navigation_net_history_netname)).getText().toString().contains("B8 page")) {
				child = i;
			}
		}
		assertTrue(child >= 0);
		View row = adapter.getChildView(0, child, child == today - 1, null, list);
		list.expandGroup(0);
		// In an expanded list, group 0's header takes flat position 0 and its children follow from
		// 1, so child i sits at 1 + i; child 0 is at position 1.
		list.performItemClick(row, 1 + child, 0);
		Intent browse = shadowOf(history).getNextStartedActivity();
		assertEquals("http://b8.example.test/seen", browse.getStringExtra("cool_net_url"));

		// A long-press on the same row asks to delete it through DelActivity.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1 + child, 0);
		Intent ask = shadowOf(history).getNextStartedActivity();
		assertEquals(DelActivity.class.getName(), ask.getComponent().getClassName());
		DelActivity del = Robolectric.buildActivity(DelActivity.class, ask).setup().get();
		click(del, R.id.btn_clear);
		// The dialog's result is handed back by hand; after that, no local history row may hold
		// the URL.
		shadowOf(history).receiveResult(ask, shadowOf(del).getResultCode(), shadowOf(del).getResultIntent());
		for (WebHistoryChildBean h : new WebHistoryDao(app()).findAllHistory(me.getString("id"))) {
			assertFalse("http://b8.example.test/seen".equals(h.getNetUrl()));
		}
	}

	/** Long-press a picture in a page and save it to the pictures folder. */
	@Test
	public void savePictureFromPage() throws Exception {
		byte[] picture = "B9 picture bytes".getBytes("UTF-8");
		// The picture's bytes go into the store's files, and the page's image URL asks for that
		// path under /images on the server replacement.
		store.files.put("/b9/picture.png", picture);
		BrowserMultiWindowFragment window = window(browser("http://b9.example.test/"));
		web(window).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://" + server.getHost() + "/images/b9/picture.png"));
		// A long-press on an image hit opens the picture menu as a popup; its left entry saves the
		// picture.
		shadowOf(window.mNavigationWebView).getOnLongClickListener().onLongClick(window.mNavigationWebView);
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.catchimage_left_ll).performClick();
		idle(1500);
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/guxiong").listFiles();
		boolean found = false;
		for (File f : saved) {
			// The file is named .jpg but must hold exactly the served bytes, so the picture is
			// saved without being re-encoded.
			found |= f.getName().endsWith(".jpg") && Arrays.equals(picture, Files.readAllBytes(f.toPath()));
		}
		assertTrue(found);
	}

	/** The question mark opens the three-page browser guide once. */
	@Test
	public void browserHelpShownOnce() {
		BrowserMultiwindowActivtiy browser = browser("http://b14.example.test/");
		assertEquals(View.VISIBLE, browser.findViewById(R.id.img_question_mark).getVisibility());
		click(browser, R.id.img_question_mark);
		Intent help = shadowOf(browser).getNextStartedActivity();
		assertEquals(AccwizBrowserActivity.class.getName(), help.getComponent().getClassName());
		AccwizBrowserActivity guide = Robolectric.buildActivity(AccwizBrowserActivity.class, help).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has three pages, and the idle lets the first page's image load.
		assertEquals(3, pages.getAdapter().getCount());
		idle(1000);
		assertNotNull(((ImageView) pages.getChildAt(0).findViewById(R.id.img_guide)).getDrawable());
		BrowserMultiwindowActivtiy again = browser("http://b14.example.test/again");
		// A browser opened after the guide hides the question mark, so the guide is offered only
		// once.
		assertEquals(View.GONE, again.findViewById(R.id.img_question_mark).getVisibility());
	}
}

