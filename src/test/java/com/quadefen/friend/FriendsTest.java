/*
 * Robolectric tests for the address book, friend requests, deleting and calling friends, and the
 * message centre. The tests seed users and friendships in the shared server store under its lock,
 * open the real activities, and wait with idle while the app talks to the server replacement.
 * Another user's side is played by sending HTTP requests with post, and pushed notices are
 * delivered by feeding them to a WebSocketUtil through receivePushed. freshUtil clears the Util
 * singleton before each test, so it is built again from this test's application.
 */
package com.quadefen.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.PhoneData;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.GpsActivity;
import com.quadefen.activity.MessageListActivity;
import com.quadefen.activity.QrCaptureActivity;
import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.dialog.AddressBooKActivity;
import com.quadefen.activity.dialog.AddressBookAddFriendActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.activity.dialog.DelFriendActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.user.BindingPhoneActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.dao.BearUserDao;
import com.quadefen.dao.MessageDao;
import com.quadefen.dao.PhoneNumberDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.fragment.AddressBookPersonageFragment;
import com.quadefen.fragment.AddressBookQuadeFenFragment;
import com.quadefen.server.ServerStore;
import com.quadefen.utils.Util;
import com.quadefen.utils.WebSocketUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.java_websocket.drafts.Draft_17;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The address book, friends and the message centre. */
public class FriendsTest extends AppTest {

	/** Util is a singleton holding the first context: start each test with this test's application. */
	@Before
	public void freshUtil() {
		Util.mUtil = null;
	}

	/**
	 * Set by openBook or by the rotation test; friends() reads it, so a tab's list can only be
	 * read after one of them has run.
	 */
	private AddressBooKActivity book;

	/** Opens the address book and waits for the friend list from the server. */
	private ListView openBook() {
		book = Robolectric.buildActivity(AddressBooKActivity.class).setup().get();
		idle(1500);
		return friends();
	}

	/**
	 * Looks the fragment up by tag on every call, so after a reload or a rebuild it returns the
	 * list that is shown now.
	 */
	private ListView friends() {
		return (ListView) book.getSupportFragmentManager().findFragmentByTag(AddressBookQuadeFenFragment.class.getSimpleName())
				.getView().findViewById(R.id.addressbook_quadefen_listview);
	}

	private static UserInfo item(ListView list, int position) {
		return (UserInfo) list.getAdapter().getItem(position);
	}

	/**
	 * Builds a fresh, unattached row from the adapter and clicks one of its child views; the
	 * view's click handler still runs.
	 */
	private static void clickInRow(ListView list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	private JSONObject personWithPhone(String name, String phone) {
		JSONObject u = newPerson(name, "pw12345");
		// Store edits here take the store lock, as every store access in this class does.
		synchronized (store) {
			u.put("phone", phone);
		}
		return u;
	}

	private void befriend(JSONObject a, JSONObject b) {
		synchronized (store) {
			store.addFriends(a.getString("id"), b.getString("id"));
		}
	}

	/** Confirms an AlertDialogActivity the app opened. */
	private void confirm(Intent dialog) {
		AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, dialog).setup().get();
		click(alert, R.id.tv_confirm);
		idle(1000);
	}

	/** Another user's request to the server replacement, as their phone sends it. */
	private JSONObject post(JSONObject user, String path, String form) throws Exception {
		String token;
		synchronized (store) {
			token = store.newToken(user.getString("id"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.getHost() + "/app" + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The form goes as a UTF-8 POST body with the token appended, so callers pass form fields
		// without a token.
		out.write((form + "&token=" + token).getBytes("UTF-8"));
		out.close();
		// The "\\A" delimiter makes next() return the whole response body, which is then parsed as
		// one JSON object.
		java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return JSONObject.parseObject(in.next());
	}

	/** The ID friends tab lists the friends from the server and keeps them in BearUserDao; the second row switches to the company friends, which stay shown when the list reloads after adding a friend. */
	@Test
	public void friendsList() {
		JSONObject me = login("Fay Friendly");
		JSONObject bo = newPerson("Bo Buddy", "pw12345");
		JSONObject firm;
		synchronized (store) {
			// nanoTime keeps the company login unique when tests share a store; the password is
			// stored as its md5.
			firm = store.addCompany("firm" + System.nanoTime() + "@firm.example", ServerStore.md5("pw12345"), "Acme Firm");
		}
		befriend(me, bo);
		befriend(me, firm);
		ListView list = openBook();
		// Two friends give 3 rows: rows 0 and 1 are the fixed add and switch entries, so the first
		// friend is row 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Bo Buddy", item(list, 2).getUserName());
		assertTrue(new BearUserDao(app()).find(me.getString("idCode"), bo.getString("idCode")));

		// Row 1 switches the tab to company friends, so row 2 now shows the firm.
		list.performItemClick(null, 1, 1);
		assertEquals("Acme Firm", item(list, 2).getUserName());
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
		// Answering the add screen with result 2033 makes the book reload; the company view must
		// survive that reload.
		shadowOf(book).receiveResult(add.intent, 2033, new Intent());
		idle(1500);
		assertEquals(3, friends().getAdapter().getCount());
		assertEquals("Acme Firm", item(friends(), 2).getUserName());
	}

	/** The friends list when the phone is turned: the address book shows the friends tab again. */
	@Test
	public void bookShowsItsTabAfterTurning() {
		JSONObject me = login("Tim Turner");
		befriend(me, newPerson("Tess Turned", "pw12345"));
		ActivityController<AddressBooKActivity> screen = Robolectric.buildActivity(AddressBooKActivity.class).setup();
		idle(1500);
		// recreate() rebuilds the activity as a rotation does, so book must be taken again from
		// the controller.
		screen.recreate();
		book = screen.get();
		idle(1500);
		assertTrue(book.getSupportFragmentManager().findFragmentByTag(AddressBookQuadeFenFragment.class.getSimpleName()).isVisible());
		assertEquals("Tess Turned", item(friends(), 2).getUserName());
	}

	/** The phone contacts tab lists the contacts A-Z, registered ones first to add as friends. */
	@Test
	public void phoneContacts() {
		PhoneData.install();
		login("Pia Phonebook");
		// Random-ish unique number: a nanoTime of 123456789012 leaves 56789012 after the modulo,
		// giving "13956789012". Without zero padding the number can be shorter.
		JSONObject reg = personWithPhone("Zed Registered", "139" + System.nanoTime() % 100000000L);
		PhoneData.addContact("Amy Plain", "13911112222");
		PhoneData.addContact("Zed Registered", reg.getString("phone"));
		openBook();
		click(book, R.id.navigation_addressbook_personage);
		idle(2000);
		ListView list = (ListView) book.getSupportFragmentManager().findFragmentByTag(AddressBookPersonageFragment.class.getSimpleName())
				.getView().findViewById(R.id.addressbook_personage_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Zed Registered", item(list, 0).getUserName());
		// Registered contacts sort first with the "=" letter, ahead of A-Z; Amy still comes after
		// Zed.
		assertEquals("=", item(list, 0).getSortLetters());
		assertEquals("Amy Plain", item(list, 1).getUserName());
		assertTrue(new PhoneNumberDao(app()).find("13911112222"));

		// Row 0 is registered, so it opens a friend request; row 1 is a plain contact, so it opens
		// a dialog titled with the number.
		list.performItemClick(null, 0, 0);
		assertEquals(reg.getString("id"), ((UserInfo) started(FriendVerifyActivity.class).getSerializableExtra("userinfo")).getId());
		list.performItemClick(null, 1, 1);
		assertEquals("13911112222", started(AlertDialogActivity.class).getStringExtra("alertdialog_title"));
	}

	/** A user is found by ID or by phone, tapping the person opens the friend request; the QR button opens the scanner. */
	@Test
	public void addFriendByIdOrPhone() {
		login("Abe Adder");
		JSONObject ann = personWithPhone("Ann Added", "136" + System.nanoTime() % 100000000L);
		AddressBookAddFriendActivity add = Robolectric.buildActivity(AddressBookAddFriendActivity.class).setup().get();
		ListView rows = (ListView) add.findViewById(R.id.list_view_friends);
		// The same box takes an idCode or a phone number; both searches must find Ann as a single
		// row.
		type(add, R.id.edit_text_id_code_or_phone, ann.getString("idCode"));
		click(add, R.id.image_view_search_friend);
		idle(1200);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(ann.getString("id"), ((UserInfo) started(FriendVerifyActivity.class).getSerializableExtra("userinfo")).getId());

		type(add, R.id.edit_text_id_code_or_phone, ann.getString("phone"));
		click(add, R.id.image_view_search_friend);
		idle(1200);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Ann Added", item(rows, 0).getUserName());
		click(add, R.id.addressbook_add_friend_qr_code_rl);
		started(QrCaptureActivity.class);
	}

	/** The friend request with a greeting is stored on the server and pushed to the other user. */
	@Test
	public void sendFriendRequest() {
		JSONObject me = login("Sid Sender");
		JSONObject rae = newPerson("Rae Receiver", "pw12345");
		FriendVerifyActivity verify = openVerify(rae);
		type(verify, R.id.et_write_value, "Hi from Sid");
		click(verify, R.id.title_right);
		idle(1600);
		synchronized (store) {
			// The request is the newest friends row, in state "0"; the greeting travels in the
			// pushed notice payload.
			JSONObject request = store.friends.get(store.friends.size() - 1);
			assertEquals(me.getString("id"), request.getString("userId"));
			assertEquals(rae.getString("id"), request.getString("friendUserId"));
			assertEquals("0", request.getString("state"));
			List<JSONObject> notices = store.noticesTo(rae.getString("id"));
			assertEquals("Hi from Sid", notices.get(notices.size() - 1).getJSONObject("payload").getString("noticeContent"));
		}
		assertTrue(verify.isFinishing());
	}

	private FriendVerifyActivity openVerify(JSONObject to) {
		// Only the fields the verify screen needs are filled; userType "1" is passed as given.
		UserInfo info = new UserInfo();
		info.setId(to.getString("id"));
		info.setIdCode(to.getString("idCode"));
		info.setUserName(to.getString("userName"));
		info.setUserType("1");
		Intent intent = new Intent(app(), FriendVerifyActivity.class).putExtra("userinfo", info);
		return Robolectric.buildActivity(FriendVerifyActivity.class, intent).setup().get();
	}

	/** A long press on a friend, confirmed, deletes the friendship on the server and here. */
	@Test
	public void deleteFriend() {
		JSONObject me = login("Dan Deleter");
		JSONObject gus = newPerson("Gus Gone", "pw12345");
		befriend(me, gus);
		ListView list = openBook();
		// Position 2 is the first friend row, Gus here, since rows 0 and 1 are fixed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowActivity.IntentForResult ask = shadowOf(book).getNextStartedActivityForResult();
		DelFriendActivity del = Robolectric.buildActivity(DelFriendActivity.class, ask.intent).setup().get();
		click(del, R.id.btn_clear);
		// The delete dialog answers with 1141, which is forwarded to the book by hand to trigger
		// the delete.
		assertEquals(1141, shadowOf(del).getResultCode());
		shadowOf(book).receiveResult(ask.intent, 1141, shadowOf(del).getResultIntent());
		idle(1200);
		synchronized (store) {
			assertNull(store.friendship(me.getString("id"), gus.getString("id")));
		}
		assertFalse(new BearUserDao(app()).find(me.getString("idCode"), gus.getString("idCode")));
		// Only the two fixed rows are left after the delete.
		assertEquals(2, friends().getAdapter().getCount());
	}

	/** A friend's phone button calls after a confirm; for a friend without a phone it asks them to bind one. */
	@Test
	public void callFriendOrAskForPhone() {
		JSONObject me = login("Cy Caller");
		JSONObject cal = personWithPhone("Cal Phone", "13700001111");
		JSONObject dee = newPerson("Dee Nophone", "pw12345");
		befriend(me, cal);
		befriend(me, dee);
		ListView list = openBook();
		// Cal was befriended first and shows in row 2, so Dee is in row 3.
		assertEquals("Cal Phone", item(list, 2).getUserName());
		clickInRow(list, 2, R.id.quadefen_phone);
		idle(300);
		confirm(started(AlertDialogActivity.class));
		// The call happens only after confirming the dialog, and is dialled to "tel:" plus the
		// stored phone.
		assertEquals("tel:13700001111", started(Intent.ACTION_CALL).getDataString());

		clickInRow(list, 3, R.id.quadefen_phone);
		idle(300);
		Intent ask = started(AlertDialogActivity.class);
		assertEquals("请求TA绑定手机", ask.getStringExtra("alertdialog_title"));
		confirm(ask);
		assertEquals(app().getString(R.string.request_send_success), started(TransparentTipDialogActivity.class).getStringExtra("hint"));
		// After the tip, nothing else is started; the request exists only as a type "5" notice to
		// Dee.
		assertNull(shadowOf(app()).getNextStartedActivity());
		synchronized (store) {
			List<JSONObject> notices = store.noticesTo(dee.getString("id"));
			assertEquals("5", notices.get(notices.size() - 1).getString("noticeType"));
		}
	}

	/** A friend's row opens their homepage, a search for them, or navigation to them. */
	@Test
	public void friendHomepageSearchNavigation() {
		JSONObject me = login("Ira Ie");
		JSONObject hom = newPerson("Hom Page", "pw12345");
		synchronized (store) {
			hom.put("website", "www.hom.example");
		}
		befriend(me, hom);
		ListView list = openBook();
		clickInRow(list, 2, R.id.quadefen_ie);
		idle(300);
		assertEquals("http://www.hom.example", started(BrowserMultiwindowActivtiy.class).getStringExtra("cool_net_url"));
		clickInRow(list, 2, R.id.quadefen_search);
		assertEquals(hom.getString("idCode"), started(QuadeFenSearchActivity.class).getStringExtra("search_content"));
		clickInRow(list, 2, R.id.quadefen_gps);
		assertEquals(hom.getString("id"), ((UserInfo) started(GpsActivity.class).getSerializableExtra("gps_user")).getId());
	}

	/** Stores the notices the server pushed to the logged-in user, as the websocket client does. */
	private void receivePushed(JSONObject me) {
		// The client is only used for its onMessage handler, which stores each payload as a pushed
		// message would.
		WebSocketUtil client = new WebSocketUtil(app(), URI.create("ws://" + server.getHost() + "/socket/register"), new Draft_17(), new Handler());
		synchronized (store) {
			// Payloads are fed in store order, oldest first.
			for (JSONObject n : store.noticesTo(me.getString("id"))) {
				client.onMessage(n.getJSONObject("payload").toJSONString());
			}
		}
	}

	/** A pushed friend request shows in the message centre; agreeing makes friends on the server; clear empties it. */
	@Test
	public void messageCentre() throws Exception {
		JSONObject me = login("Meg Messages");
		JSONObject ada = newPerson("Ada Asker", "pw12345");
		// A "res" of "1" is the server's success reply to Ada's request.
		assertEquals("1", post(ada, "/friend/save", "friendUserId=" + me.getString("id") + "&descr=" + URLEncoder.encode("let us be friends", "UTF-8")).getString("res"));
		receivePushed(me);

		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list_view_message);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.tv_message_content)).getText().toString().contains("请求加你为好友"));
		row.findViewById(R.id.tv_agree).performClick();
		idle(1200);
		synchronized (store) {
			assertNotNull(store.friendship(me.getString("id"), ada.getString("id")));
		}
		assertEquals("已同意", ((QuadeFenMessage) list.getAdapter().getItem(0)).getButtonText());

		click(messages, R.id.title_right);
		ShadowActivity.IntentForResult clear = shadowOf(messages).getNextStartedActivityForResult();
		assertEquals(DelActivity.class.getName(), clear.intent.getComponent().getClassName());
		// Result 1154 from the delete dialog clears both the shown list and the stored messages
		// for this idCode.
		shadowOf(messages).receiveResult(clear.intent, 1154, null);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new MessageDao(app()).findAllMessage(me.getString("idCode")).isEmpty());
	}

	/** A pushed request to bind my phone shows the time it was sent, not the time it is drawn; its "确定" opens the binding. */
	@Test
	public void phoneRequestShowsWhenItWasSent() throws Exception {
		JSONObject me = login("Pat Phoneless");
		JSONObject ann = newPerson("Ann Asker", "pw12345");
		assertEquals("1", post(ann, "/friend/phone", "noticeUserId=" + me.getString("id")).getString("res"));
		receivePushed(me);
		String sent;
		synchronized (store) {
			List<JSONObject> notices = store.noticesTo(me.getString("id"));
			sent = notices.get(notices.size() - 1).getString("createTime");
		}
		// Waiting over a second means a row showing the time it is drawn would not equal
		// createTime.
		Thread.sleep(1100);
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list_view_message);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(sent, ((TextView) row.findViewById(R.id.tv_type_or_time)).getText().toString());
		row.findViewById(R.id.tv_agree).performClick();
		started(BindingPhoneActivity.class);
	}

	/** Checks of the add-friend box: empty, too short and unknown IDs. */
	@Test
	public void addFriendRejectsEmptyShortAndUnknownIds() {
		login("Val Validator");
		AddressBookAddFriendActivity add = Robolectric.buildActivity(AddressBookAddFriendActivity.class).setup().get();
		// An empty box is refused at once, with no server call.
		click(add, R.id.image_view_search_friend);
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		// A three-digit ID is refused locally, so no idle is needed before checking the toast.
		type(add, R.id.edit_text_id_code_or_phone, "123");
		click(add, R.id.image_view_search_friend);
		assertEquals("无此ID号", ShadowToast.getTextOfLatestToast());
		// An eight-digit ID goes to the server; the toast for an unknown ID comes only after the
		// reply.
		type(add, R.id.edit_text_id_code_or_phone, "99999999");
		click(add, R.id.image_view_search_friend);
		idle(1200);
		assertEquals("无此iD号", ShadowToast.getTextOfLatestToast());
	}

	/** An empty greeting sends the default one; asking the same user again answers "already sent" with result 101. */
	@Test
	public void friendRequestDefaultsAndRepeats() {
		login("Ray Repeat");
		JSONObject tom = newPerson("Tom Twice", "pw12345");
		// The greeting is left empty, so the stored descr is the default text.
		click(openVerify(tom), R.id.title_right);
		idle(1600);
		synchronized (store) {
			assertEquals("你好，我看了你的文章，很想认识你，麻烦接受我。", store.friends.get(store.friends.size() - 1).getString("descr"));
		}
		FriendVerifyActivity again = openVerify(tom);
		click(again, R.id.title_right);
		idle(1600);
		// A second request to the same user ends the screen with result 101.
		assertEquals(101, shadowOf(again).getResultCode());
	}

	/** Agreeing to a request from someone who is already a friend says so; clearing an empty list shows "无通知". */
	@Test
	public void messageCentreAlreadyFriendsAndEmptyClear() throws Exception {
		JSONObject me = login("Al Already");
		JSONObject eve = newPerson("Eve Early", "pw12345");
		post(eve, "/friend/save", "friendUserId=" + me.getString("id") + "&descr=hi");
		receivePushed(me);
		// The friendship is made after the request was pushed, so agreeing meets an existing
		// friend.
		befriend(me, eve);
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.list_view_message);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_agree).performClick();
		idle(1200);
		assertEquals("您已是对方好友", ShadowToast.getTextOfLatestToast());

		click(messages, R.id.title_right);
		// The first clear empties the list; the second tap then finds nothing and shows the popup
		// text instead of the dialog.
		shadowOf(messages).receiveResult(shadowOf(messages).getNextStartedActivityForResult().intent, 1154, null);
		click(messages, R.id.title_right);
		assertEquals("无通知", ((TextView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.navigation_popuwindow_text)).getText().toString());
	}
}
