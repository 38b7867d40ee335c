package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.ComplaintActivity;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.ShareWebActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.eventbus.WebUrl;
import com.quadefen.biz.AFUtil;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.QuadeFenUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareJobsTest extends AppTest {

	/** Someone else's link on the server, as the list shows it. */
	private RowsEntity article(String title) {
		JSONObject author = newPerson("Author", "secret1");
		JSONObject a;
		synchronized (store) {
			a = store.addArticle(author.getString("id"), 1, title, "http://news.example/" + title, "2");
		}
		RowsEntity rows = new RowsEntity();
		rows.setId(a.getString("id"));
		rows.setType(1);
		rows.setTitle(title);
		rows.setSourceUrl(a.getString("sourceUrl"));
		rows.setContent("");
		return rows;
	}

	/** Opens the share panel for an article as a list's share button does. */
	private ShareActivity sharePanel(RowsEntity rows) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AFUtil.setShareInfo(host, rows);
		return Robolectric.buildActivity(ShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private static String hint(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TransparentTipDialogActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("hint");
	}

	/** An article shared to my collection is copied into my links on the server. */
	@Test
	public void articleIsSharedToMyCollection() {
		RowsEntity rows = article("BearNews");
		JSONObject me = login("Sharer");
		ShareActivity share = sharePanel(rows);
		click(share, R.id.ll_share_soking);
		idle(1500);
		boolean copied = false;
		synchronized (store) {
			for (JSONObject a : store.articles) {
				copied |= me.getString("id").equals(a.getString("userId")) && rows.getId().equals(a.getString("sourceId"));
			}
		}
		assertTrue(copied);
		assertEquals("分享成功", hint(share));
		assertTrue(share.isFinishing());
	}

	/** Article sharing rules: a guest is sent to login; copying the link puts the article's open URL on the clipboard. */
	@Test
	public void guestLogsInFirstAndLinkIsCopied() {
		RowsEntity rows = article("GuestNews");
		ShareActivity share = sharePanel(rows);
		click(share, R.id.ll_share_circle);
		assertEquals(PersonageLoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
		click(share, R.id.ll_share_copylink);
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(QuadeFenUrl.ID_BEAR_OPEN_URL + "id=" + rows.getId(), clip.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	/** The browser's page goes to WeChat through ShareSDK and the panel reports success. */
	@Test
	public void webPageIsSharedToWechat() {
		ShareWebActivity share = Robolectric.buildActivity(ShareWebActivity.class, webShare("http://page.example/a")).setup().get();
		click(share, R.id.ll_share_wechat);
		idle(200);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	/** The share intent as the browser's share button builds it. */
	private Intent webShare(String url) {
		WebUrl webUrl = new WebUrl();
		webUrl.setUrl(url);
		webUrl.setPostion(0);
		return new Intent(app(), ShareWebActivity.class).putExtra("share_refresh", webUrl)
				.putExtra(ShareActivity.SHARE_OBJECT, new ShareModel()).putExtra(ShareActivity.SHARE_OBJECT_TITLE, "A page")
				.putExtra(ShareActivity.SHARE_OBJECT_URL, url);
	}

	/** The complaint screen that the share panel opened: the reason at this row chosen and sent. */
	private ComplaintActivity complain(Activity share, int reason) {
		ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		((ListView) complaint.findViewById(R.id.lv_complaint_cause)).performItemClick(null, reason, reason);
		click(complaint, R.id.title_right);
		idle(1500);
		return complaint;
	}

	/** An article is reported with the chosen reason, from the list of targets and from a company's grid (position 8). */
	@Test
	public void articleIsReported() {
		RowsEntity rows = article("BadNews");
		JSONObject me = login("Reporter");
		ShareActivity share = sharePanel(rows);
		click(share, R.id.ll_share_complaint);
		ComplaintActivity complaint = complain(share, 2);
		JSONObject row = last(store.complaints);
		assertEquals(me.getString("id"), row.getString("userId"));
		assertEquals(rows.getId(), row.getString("sourceId"));
		assertEquals("1", row.getString("sourceType"));
		assertEquals("3", row.getString("complainType"));
		assertEquals("举报成功，我们会尽快处理", hint(complaint));

		JSONObject company = loginCompany("GridCo");
		share = sharePanel(rows);
		((GridView) share.findViewById(R.id.gv_share)).performItemClick(null, 8, 8);
		complain(share, 1);
		row = last(store.complaints);
		assertEquals(company.getString("id"), row.getString("userId"));
		assertEquals(rows.getId(), row.getString("sourceId"));
		assertEquals("2", row.getString("complainType"));
	}

	/** Report rules: no reason chosen sends nothing; a web page is reported by its URL with type -1. */
	@Test
	public void reportNeedsAReasonAndPagesGoByUrl() {
		ShareWebActivity share = Robolectric.buildActivity(ShareWebActivity.class, webShare("http://page.example/bad")).setup().get();
		click(share, R.id.ll_share_complaint);
		ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
		int before = store.complaints.size();
		click(complaint, R.id.title_right);
		idle(500);
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		assertEquals(before, store.complaints.size());
		((ListView) complaint.findViewById(R.id.lv_complaint_cause)).performItemClick(null, 0, 0);
		click(complaint, R.id.title_right);
		idle(1500);
		JSONObject row = last(store.complaints);
		assertEquals("-1", row.getString("sourceType"));
		assertEquals("http://page.example/bad", row.getString("sourceId"));
		assertEquals("1", row.getString("complainType"));
	}

	private JSONObject last(java.util.List<JSONObject> table) {
		synchronized (store) {
			return table.get(table.size() - 1);
		}
	}
}
