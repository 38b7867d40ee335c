/*
 * Covers writing a journal from the soking journal tab. tapWrite opens the tab and clicks the
 * write cell; openWriter checks that this starts WriteQuadeFenActivity and builds it. Child
 * screens (label picker, camera, confirm dialog) are not run for real: their results are fed back
 * to the writer with receiveResult, using the result codes the app uses. myDaily finds the user's
 * journal in the store. The tests cover a full post with label and photo, empty-body and
 * unsaved-input handling, the company confirm step and daily limit, and label picking with its
 * limits.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.WriteLabelActivity;
import com.quadefen.activity.WriteQuadeFenActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.activity.dialog.WriteDoneHintActivity;
import com.quadefen.activity.regisetLogin.CompanyLoginActivity;
import com.quadefen.server.ServerStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Write a journal, its labels. */
public class WriteJournalTest extends AppTest {

	/**
	 * The MainActivity from the last tapWrite. After a post, the test reads its soking list to see
	 * the new journal.
	 */
	private MainActivity main;

	/** Soking ▸ journals ▸ the write cell of the empty journal grid. */
	private Intent tapWrite() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		click(main, R.id.ll_title_journal);
		idle(500);
		// Uses ll_one_add when it is shown, otherwise rl_write_or_add, since find ignores hidden
		// views.
		android.view.View add = SokingTest.find(main.mSokingFragment.getView(), R.id.ll_one_add);
		(add != null ? add : SokingTest.find(main.mSokingFragment.getView(), R.id.rl_write_or_add)).performClick();
		return SokingTest.next(main);
	}

	private WriteQuadeFenActivity openWriter() {
		Intent intent = tapWrite();
		assertEquals(WriteQuadeFenActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WriteQuadeFenActivity.class, intent).setup().get();
	}

	/**
	 * Scans the store's dailies under its lock and keeps the last one whose userId matches. Gives
	 * null when the user has none, which emptyBodyAndUnsavedInput relies on.
	 */
	private JSONObject myDaily(JSONObject me) {
		synchronized (store) {
			JSONObject found = null;
			for (JSONObject a : store.dailies()) {
				if (me.getString("id").equals(a.getString("userId"))) {
					found = a;
				}
			}
			return found;
		}
	}

	@Test
	public void writeJournalWithLabelAndPhoto() throws Exception {
		JSONObject me = login("writer");
		WriteQuadeFenActivity writer = openWriter();
		type(writer, R.id.et_daily_title, "Sunday");
		type(writer, R.id.et_content, "Went to the sea");
		// a label from the label screen
		click(writer, R.id.rl_label);
		Intent labels = SokingTest.next(writer);
		assertEquals(WriteLabelActivity.class.getName(), labels.getComponent().getClassName());
		// Result code 0x10 with a label extra is what WriteLabelActivity returns on confirm, as
		// labelsFromTheServerAndTheirLimits asserts.
		shadowOf(writer).receiveResult(labels, 0x10, new Intent().putExtra("label", "海"));
		// a photo from the camera
		RecyclerView photos = (RecyclerView) writer.findViewById(R.id.rlv_photo);
		// A RecyclerView creates its item views only during layout. Without measure and layout,
		// getChildAt(0) would be null.
		photos.measure(1000, 300);
		photos.layout(0, 0, 1000, 300);
		photos.getChildAt(0).performClick();
		Intent camera = SokingTest.next(writer);
		// The camera intent names the file it expects. The test writes a 40 by 30 PNG there in
		// external storage, so the writer finds a real image when result 11 arrives.
		String name = camera.getStringExtra("photo_name");
		File photo = new File(Environment.getExternalStorageDirectory(), name);
		photo.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The name sent back must be the one the camera intent carried.
		shadowOf(writer).receiveResult(camera, 11, new Intent().putExtra("photo_name", name));

		click(writer, R.id.title_right);
		idle(2500);
		JSONObject daily = myDaily(me);
		assertNotNull(daily);
		assertEquals("Sunday", daily.getString("title"));
		assertEquals("Went to the sea", daily.getString("content"));
		assertEquals("海", daily.getString("tagName"));
		// A person's journal is stored with rangeType "0" when no visibility was chosen.
		assertEquals("0", daily.getString("rangeType"));
		assertEquals(1, daily.getJSONArray("imageVos").size());
		// 29 is the result code the writer sets after a successful post.
		assertEquals(29, shadowOf(writer).getResultCode());
		assertTrue(writer.isFinishing());
		idle(1500);
		// The list shows title and content joined by "--".
		assertTrue(SokingTest.texts(main.mSokingFragment.getView()).contains("Sunday--Went to the sea"));
	}

	@Test
	public void emptyBodyAndUnsavedInput() {
		JSONObject me = login("blank");
		WriteQuadeFenActivity writer = openWriter();
		type(writer, R.id.et_daily_title, "Only a title");
		// A body of spaces counts as empty: a toast appears and nothing is stored.
		type(writer, R.id.et_content, "   ");
		click(writer, R.id.title_right);
		idle(500);
		assertEquals("正文内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(myDaily(me));
		// leaving with input asks whether to save
		click(writer, R.id.title_Left);
		assertEquals("com.quadefen.activity.dialog.SaveDialogActivity", SokingTest.next(writer).getComponent().getClassName());
		// so does the Back key, and the input stays until the user answers
		writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("com.quadefen.activity.dialog.SaveDialogActivity", SokingTest.next(writer).getComponent().getClassName());
		// The writer stays open until the save dialog is answered.
		assertFalse(writer.isFinishing());
	}

	@Test
	public void companyConfirmsAndPostsOneJournalADay() {
		JSONObject firm = loginCompany("Firm");
		WriteQuadeFenActivity writer = openWriter();
		type(writer, R.id.et_content, "Open today");
		click(writer, R.id.title_right);
		// A company's post first asks for confirmation in WriteDoneHintActivity. The confirm
		// result is then passed back with no data.
		Intent hint = SokingTest.next(writer);
		assertEquals(WriteDoneHintActivity.class.getName(), hint.getComponent().getClassName());
		WriteDoneHintActivity confirm = Robolectric.buildActivity(WriteDoneHintActivity.class, hint).setup().get();
		click(confirm, R.id.tv_confirm);
		shadowOf(writer).receiveResult(hint, shadowOf(confirm).getResultCode(), null);
		idle(2500);
		JSONObject daily = myDaily(firm);
		assertEquals("Open today", daily.getString("content"));
		// A company journal is stored with rangeType "2" without choosing it.
		assertEquals("2", daily.getString("rangeType"));

		// the next login knows today's journal is used
		JSONObject firm2 = loginCompany("Firm2");
		synchronized (store) {
			// An article of type 2, the journal type, is stored for the second firm before it logs
			// in again. Its write tap then gets TitleDialogActivity with the one-journal-a-day
			// hint.
			store.addArticle(firm2.getString("id"), 2, "", "", "2");
		}
		loginCompany(firm2);
		Intent blocked = tapWrite();
		assertEquals(TitleDialogActivity.class.getName(), blocked.getComponent().getClassName());
		assertEquals("企业每天只能发布一篇日志，\n你今天已使用了此权限", blocked.getStringExtra("hint"));
	}

	@Test
	public void labelsFromTheServerAndTheirLimits() {
		JSONObject me = login("tagger");
		synchronized (store) {
			JSONObject t = store.row(store.tags);
			t.put("userId", me.getString("id"));
			t.put("tagName", "猫咪");
		}
		// The server holds one tag for this user, created just above. The label screen loads it
		// after opening.
		WriteLabelActivity labels = Robolectric.buildActivity(WriteLabelActivity.class).setup().get();
		idle(1000);
		RecyclerView list = (RecyclerView) labels.findViewById(R.id.rv_label);
		// A wide layout lets the label list create its item views, so the first one can be
		// clicked.
		list.measure(3000, 200);
		list.layout(0, 0, 3000, 200);
		assertTrue(SokingTest.texts(list).toString(), SokingTest.texts(list).get(0).equals("猫咪"));
		list.getChildAt(0).performClick();
		click(labels, R.id.title_right);
		// Confirming returns 0x10 with the picked label in the label extra.
		assertEquals(0x10, shadowOf(labels).getResultCode());
		assertEquals("猫咪", shadowOf(labels).getResultIntent().getStringExtra("label"));

		// more than three labels, and one over ten characters
		WriteLabelActivity many = Robolectric.buildActivity(WriteLabelActivity.class,
				new Intent().putExtra("label", "a,b,c,d")).setup().get();
		// The label extra "a,b,c,d" gives four labels, over the limit, so confirming shows
		// label_limit_hint in a tip dialog.
		idle(1500);
		click(many, R.id.title_right);
		Intent hint = SokingTest.next(many);
		assertEquals(TransparentTipDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals(many.getString(R.string.label_limit_hint), hint.getStringExtra("hint"));
		// "abcdefghijkl" is 12 characters, over the 10-character limit for one label.
		WriteLabelActivity longOne = Robolectric.buildActivity(WriteLabelActivity.class,
				new Intent().putExtra("label", "abcdefghijkl")).setup().get();
		idle(1500);
		click(longOne, R.id.title_right);
		assertEquals("一个标签内容不能超过10字", SokingTest.next(longOne).getStringExtra("hint"));
	}
}
