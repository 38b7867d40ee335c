package com.quadefen.magickey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.PhoneData;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.QrCaptureActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.dialog.AccwizMagickeyActivity;
import com.quadefen.activity.dialog.AddressBooKActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.dao.MagickeySearchDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.fragment.MagickeyFragment;
import com.quadefen.server.ServerStore;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The magic key tab of the main screen. */
public class MagickeyTest extends AppTest {

	/** Util is a singleton holding the first context: start each test with this test's application. */
	@Before
	public void freshUtil() {
		Util.mUtil = null;
	}

	private MainActivity main;
	private View tab;

	private void openMagickey() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.ll_home_magickey);
		idle(300);
		tab = main.getSupportFragmentManager().findFragmentByTag(MagickeyFragment.class.getSimpleName()).getView();
	}

	private EditText box() {
		return (EditText) tab.findViewById(R.id.search_natigagion_edittext);
	}

	private ListView list(int id) {
		return (ListView) tab.findViewById(id);
	}

	/** Taps a key of the grid: 0-2 are 1-3, 3 call, 4-6, 7 address book, 8-10 are 7-9, 11 navigate, 12 homepage, 13 is 0, 14 delete, 15 search. */
	private void key(int position) {
		((GridView) tab.findViewById(R.id.magickey_key_gridview)).performItemClick(null, position, position);
		idle(200);
	}

	private void typeDigits(String digits) {
		for (char c : digits.toCharArray()) {
			int d = c - '0';
			key(d == 0 ? 13 : d <= 3 ? d - 1 : d <= 6 ? d : d + 1);
		}
	}

	/** Looks a user up by typing the ID in the box and waits for the rows. */
	private void lookUp(String idCode) {
		box().setText(idCode);
		idle(1200);
	}

	/** Clicks a view of the first found user's row. */
	private void clickFoundRow(int id) {
		ListView found = list(R.id.magickey_search_listview);
		found.getAdapter().getView(0, null, found).findViewById(id).performClick();
		idle(1000);
	}

	/** Typing an ID on the keypad lists the users whose ID starts with it. */
	@Test
	public void keypadLooksUpUsersById() {
		JSONObject kim = newPerson("Kim Keypad", "pw12345");
		openMagickey();
		typeDigits(kim.getString("idCode"));
		idle(1000);
		assertEquals(kim.getString("idCode"), box().getText().toString());
		ListView found = list(R.id.magickey_search_listview);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Kim Keypad", ((UserInfo) found.getAdapter().getItem(0)).getUserName());
	}

	/** A found company is added at once, a found person goes to the friend request; name, search and navigate open their screens. */
	@Test
	public void actsOnFoundUser() {
		JSONObject me = login("Mia Magic");
		JSONObject shop;
		synchronized (store) {
			shop = store.addCompany("shop" + store.newId() + "@example.com", ServerStore.md5("pw12345"), "Corner Shop");
		}
		JSONObject pat = newPerson("Pat Person", "pw12345");
		openMagickey();

		lookUp(shop.getString("idCode"));
		clickFoundRow(R.id.add_user_icon);
		assertEquals("添加好友成功", started(TransparentTipDialogActivity.class).getStringExtra("hint"));
		synchronized (store) {
			assertNotNull(store.friendship(me.getString("id"), shop.getString("id")));
		}

		lookUp(pat.getString("idCode"));
		clickFoundRow(R.id.add_user_icon);
		assertEquals(pat.getString("id"), ((UserInfo) started(FriendVerifyActivity.class).getSerializableExtra("userinfo")).getId());
		clickFoundRow(R.id.tv_user_name);
		assertEquals(pat.getString("id"), started(CheckSokingActivity.class).getStringExtra("userid"));
		clickFoundRow(R.id.ll_ta_search);
		assertEquals(pat.getString("idCode"), started(QuadeFenSearchActivity.class).getStringExtra("search_content"));
		clickFoundRow(R.id.ll_ta_navigation);
		assertEquals(pat.getString("id"), ((UserInfo) started(GpsActivity.class).getSerializableExtra("gps_user")).getId());
	}

	/** The call key dials the typed number; with an empty box it shows the call log, and an entry dials. */
	@Test
	public void callKeyDialsOrShowsCallLog() {
		PhoneData.install();
		PhoneData.addCall("13800138000", "Li Lei");
		openMagickey();

		key(3);
		ListView log = list(R.id.magickey_addressbook_listview);
		assertEquals(View.VISIBLE, log.getVisibility());
		assertEquals(1, log.getAdapter().getCount());
		log.performItemClick(null, 0, 0);
		assertEquals("tel:13800138000", started(Intent.ACTION_CALL).getDataString());

		lookUp("10086");
		key(3);
		assertEquals("tel:10086", started(Intent.ACTION_CALL).getDataString());
	}

	/** The navigate key navigates to a found user; with an empty box it lists the navigation history. */
	@Test
	public void navigateKeyAndHistory() {
		login("Ned Navigator");
		JSONObject nan = newPerson("Nan Target", "pw12345");
		openMagickey();
		lookUp(nan.getString("idCode"));
		key(11);
		assertEquals(nan.getString("idCode"), ((UserInfo) started(GpsActivity.class).getSerializableExtra("gps_user")).getIdCode());

		// GpsActivity records each navigation like this
		new MagickeyNaviDao(app()).insertHistoryRecorder(new UserUtil(app()).getUserIdOrImei(), nan.getString("id"),
				nan.getString("idCode"), "Nan Target", "", "", "2026-01-01 10:00:00", "1");
		box().setText("");
		key(11);
		ListView history = list(R.id.magickey_addressbook_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		UserInfo target = (UserInfo) started(GpsActivity.class).getSerializableExtra("gps_user");
		assertEquals(nan.getString("id"), target.getId());
		assertEquals(nan.getString("idCode"), target.getIdCode());
	}

	/** The homepage key opens a found user's website and remembers it in the homepage history. */
	@Test
	public void homepageKeyAndHistory() {
		login("Hal Home");
		JSONObject web = newPerson("Wendy Web", "pw12345");
		synchronized (store) {
			web.put("website", "www.wendy.example");
		}
		openMagickey();
		lookUp(web.getString("idCode"));
		key(12);
		assertEquals("http://www.wendy.example", started(BrowserMultiwindowActivtiy.class).getStringExtra("cool_net_url"));

		box().setText("");
		key(12);
		ListView history = list(R.id.magickey_addressbook_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		idle(200);
		assertEquals("http://www.wendy.example", started(BrowserMultiwindowActivtiy.class).getStringExtra("cool_net_url"));
	}

	/** The search key searches a keyword, saves it, and shows the search history to re-run it. */
	@Test
	public void searchKeyAndHistory() {
		openMagickey();
		box().setText("robots");
		key(15);
		assertEquals("robots", started(QuadeFenSearchActivity.class).getStringExtra("search_content"));
		assertEquals("robots", new MagickeySearchDao(app()).findAllSearch().get(0).getSearchstr());

		box().setText("");
		key(15);
		ListView history = list(R.id.magickey_addressbook_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		history.performItemClick(null, 0, 0);
		assertEquals("robots", started(QuadeFenSearchActivity.class).getStringExtra("search_content"));
	}

	/** The address book key opens the address book (and the QR icon beside the box the scanner). */
	@Test
	public void addressBookKey() {
		openMagickey();
		key(7);
		started(AddressBooKActivity.class);
		assertEquals("", box().getText().toString());
		tab.findViewById(R.id.search_natigagion_image_footicon).performClick();
		started(QrCaptureActivity.class);
	}

	/** The question mark shows once and opens the three-page help. */
	@Test
	public void helpPages() {
		openMagickey();
		View mark = tab.findViewById(R.id.img_question_mark);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		Intent help = started(AccwizMagickeyActivity.class);
		assertEquals(View.GONE, mark.getVisibility());
		assertEquals(1, app().getSharedPreferences("quadefen-2", Context.MODE_PRIVATE).getInt("helpMagickey", -1));

		AccwizMagickeyActivity guide = Robolectric.buildActivity(AccwizMagickeyActivity.class, help).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		idle(1000);
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.img_guide)).getDrawable());
		pager.getChildAt(0).findViewById(R.id.tv_two).performClick();
		idle(500);
		assertEquals(1, pager.getCurrentItem());
		View second = pager.getChildAt(1);
		View third = pager.getChildAt(2);
		second.findViewById(R.id.tv_next).performClick();
		idle(500);
		assertEquals(2, pager.getCurrentItem());
		third.findViewById(R.id.tv_next).performClick();
		assertTrue(guide.isFinishing());
	}

	/** Checks of the keypad: letters are not looked up, the call key wants digits, navigate wants a found ID, search wants a network. */
	@Test
	public void keypadRejectsBadInput() {
		openMagickey();
		box().setText("abc");
		idle(800);
		assertFalse(list(R.id.magickey_search_listview).getVisibility() == View.VISIBLE);
		key(3);
		assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());

		lookUp("99999999");
		key(11);
		assertEquals(app().getString(R.string.no_id_code_hint), started(TransparentTipDialogActivity.class).getStringExtra("hint"));

		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		box().setText("robots");
		key(15);
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** A guest who taps add on a found user is sent to log in. */
	@Test
	public void guestMustLogInToAddFriend() {
		JSONObject pat = newPerson("Pat Guest", "pw12345");
		openMagickey();
		lookUp(pat.getString("idCode"));
		clickFoundRow(R.id.add_user_icon);
		started(PersonageLoginActivity.class);
	}

	/** The phone button of a found user: a guest is told to log in, a non-friend to add them first. */
	@Test
	public void phoneButtonNeedsLoginAndFriendship() {
		JSONObject pam = newPerson("Pam Phone", "pw12345");
		openMagickey();
		lookUp(pam.getString("idCode"));
		clickFoundRow(R.id.ll_ta_phone);
		assertEquals("你还没有登录", started(AlertDialogActivity.class).getStringExtra("alertdialog_title"));
		login("Lou Logged");
		clickFoundRow(R.id.ll_ta_phone);
		assertEquals("请先加对方为好友", started(AlertDialogActivity.class).getStringExtra("alertdialog_title"));
	}
}
