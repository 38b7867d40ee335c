package com.quadefen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.MessageListActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.dao.MessageDao;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.service.WebSocketService;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.WebSocketConnectUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTest {

	private static final String PRAISE = "{\"noticeType\":\"0\",\"idCode\":\"777\",\"userId\":\"9\",\"userName\":\"Ann\","
			+ "\"sourceType\":\"2\",\"sourceTitle\":\"Hello\",\"createTime\":\"2026-01-02 03:04:05\"}";

	/** Idles the main looper until the condition holds, 4 s at most. */
	private boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 4000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(100);
		}
		return condition.getAsBoolean();
	}

	private List<QuadeFenMessage> messages(JSONObject me) {
		return new MessageDao(app()).findAllMessage(me.getString("idCode"));
	}

	/** The service started by the receivers, and its token extra. */
	private Intent startedService() {
		idle(100);
		Intent started = shadowOf(app()).getNextStartedService();
		if (started != null) {
			assertEquals(WebSocketService.class.getName(), started.getComponent().getClassName());
		}
		return started;
	}

	/** After login the service connects, answers the keep-alive and keeps a pushed token. */
	@Test
	public void serviceConnectsKeepsAliveAndSavesToken() {
		JSONObject me = login("push-r1");
		assertTrue(connectPush(me.getString("id")));
		// what the 15 s keep-alive timer does: send "r" and wait for "s"
		AppConstants.WEB_SOCKET_RECONNECT_SERVER = true;
		WebSocketConnectUtil.sendRequestServerMessage();
		assertTrue(until(() -> !AppConstants.WEB_SOCKET_RECONNECT_SERVER));
		server.push(me.getString("id"), "{\"noticeType\":\"4\",\"token\":\"tok-r1\"}");
		assertTrue(until(() -> "tok-r1".equals(app().getSharedPreferences("token", 0).getString("token", null))));
		// a service started twice keeps one token receiver, and removes it when it ends
		Intent token = new Intent(WebSocketService.SAVE_TOKEN);
		int receivers = shadowOf(app()).getReceiversForIntent(token).size();
		ServiceController<WebSocketService> again = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).startCommand(0, 2);
		assertEquals(receivers + 1, shadowOf(app()).getReceiversForIntent(token).size());
		again.destroy();
		assertEquals(receivers, shadowOf(app()).getReceiversForIntent(token).size());
	}

	/** Pushed notices 0 and 3 land in MessageDao; 7 broadcasts the forced logout. */
	@Test
	public void pushedNoticesAreStoredAndLogoutBroadcast() {
		JSONObject me = login("push-r2");
		assertTrue(connectPush(me.getString("id")));
		server.push(me.getString("id"), PRAISE);
		server.push(me.getString("id"), "{\"noticeType\":\"3\",\"userIdCode\":\"888\",\"sourceId\":\"5\",\"userName\":\"Bob\","
				+ "\"noticeContent\":\"hi\",\"createTime\":\"2026-01-02 03:04:06\"}");
		assertTrue(until(() -> messages(me).size() == 2));
		QuadeFenMessage friend = "Bob".equals(messages(me).get(0).getUserName()) ? messages(me).get(0) : messages(me).get(1);
		assertEquals("888", friend.getIdCode());
		assertEquals("4", friend.getType());
		server.push(me.getString("id"), "{\"noticeType\":\"7\",\"userId\":\"" + me.getString("id") + "\"}");
		assertTrue(until(() -> {
			for (Intent i : shadowOf(app()).getBroadcastIntents()) {
				if (MainActivity.RECEIVER_EXIT_LOGIN.equals(i.getAction())) {
					return true;
				}
			}
			return false;
		}));
	}

	/** Opens another user's item (1 link, 2 journal) as its detail. */
	private SokingDetailsActivity detail(JSONObject item, int type) {
		RowsEntity topic = new RowsEntity();
		topic.setId(item.getString("id"));
		topic.setType(type);
		SokingDetailsActivity detail = Robolectric.buildActivity(SokingDetailsActivity.class,
				new Intent(app(), SokingDetailsActivity.class).putExtra("topic_Info", topic)).setup().get();
		idle(1500);
		return detail;
	}

	/** A praise of my journal and a comment on my link, sent from another user's app, read 日志 and 链接 in my message centre. */
	@Test
	public void praiseAndCommentNoticesNameTheKindOfItem() {
		JSONObject me = newPerson("push-author", "secret1");
		JSONObject journal;
		JSONObject link;
		synchronized (store) {
			journal = store.addArticle(me.getString("id"), 2, "Diary", "", "2");
			link = store.addArticle(me.getString("id"), 1, "Site", "http://r2.example", "2");
		}
		login("push-fan");
		click(detail(journal, 2), R.id.ll_praise);
		SokingDetailsActivity onLink = detail(link, 1);
		click(onLink, R.id.ll_comment);
		onLink.mCommentEdit.setText("Nice");
		click(onLink, R.id.ll_send);
		idle(1000);

		login(me);
		assertTrue(connectPush(me.getString("id")));
		assertTrue(until(() -> messages(me).size() == 2));
		ListView rows = (ListView) Robolectric.buildActivity(MessageListActivity.class).setup().get().findViewById(R.id.list_view_message);
		String shown = "";
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown += ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_message_content)).getText() + "\n";
		}
		assertTrue(shown, shown.contains("日志Diary") && shown.contains("链接Site"));
	}

	/** Screen on and off start the service. */
	@Test
	public void screenOnOffStartsService() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertNotNull(startedService());
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNotNull(startedService());
	}

	/** Boot completed starts the service. */
	@Test
	public void bootStartsService() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = startedService();
		assertNotNull(started);
		assertTrue(started.getBooleanExtra("wifi", false));
	}

	/** A network change and user present start the service. */
	@Test
	public void networkAndUserPresentStartService() {
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNotNull(startedService());
		app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		assertNotNull(startedService());
	}

	/** The forced-exit broadcast restarts the service once; the system receiver skips it for this device. */
	@Test
	public void exitUserRestartsServiceOnce() {
		app().sendBroadcast(new Intent("QUADEFEN_RECEIVER_ACITON_EXIT_USER"));
		Intent started = startedService();
		assertNotNull(started);
		assertEquals("被强退开启服务", started.getStringExtra("token"));
		assertNull(startedService());
	}

	/** A time change reaches its receiver and starts nothing. */
	@Test
	public void timeChangeOnlyLogs() {
		Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED);
		assertFalse(shadowOf(app()).getReceiversForIntent(timeSet).isEmpty());
		app().sendBroadcast(timeSet);
		assertNull(startedService());
	}

	/** The message list refreshes on a push; the main screen logs out on a forced exit. */
	@Test
	public void screensFollowPushes() {
		JSONObject me = login("push-r8");
		assertTrue(connectPush(me.getString("id")));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.list_view_message);
		int before = rows.getAdapter().getCount();
		server.push(me.getString("id"), PRAISE);
		assertTrue(until(() -> rows.getAdapter().getCount() == before + 1));
		server.push(me.getString("id"), "{\"noticeType\":\"7\",\"userId\":\"" + me.getString("id") + "\"}");
		assertTrue(until(() -> new UserInfoDB(main).findLoginUser() == null));
		assertNull(main.getApp().getUserLoginInfo());
	}

	/** When the server drops the connection the client reconnects 19 s later. */
	@Test
	public void reconnectsAfterServerDrops() {
		JSONObject me = login("push-drop");
		assertTrue(connectPush(me.getString("id")));
		server.drop(me.getString("id"));
		assertTrue(until(() -> !server.isOnline(me.getString("id"))));
		idle(300);
		shadowOf(Looper.getMainLooper()).idleFor(18, TimeUnit.SECONDS);
		assertFalse(server.isOnline(me.getString("id")));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(until(() -> server.isOnline(me.getString("id"))));
		server.push(me.getString("id"), PRAISE);
		assertTrue(until(() -> messages(me).size() == 1));
	}
}
