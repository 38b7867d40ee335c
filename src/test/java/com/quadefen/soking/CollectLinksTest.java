/*
 * Tests the label picker opened from the Soking tab's add button. It covers collecting other
 * users' public links into my list and removing one again, the empty and too-many selection hints,
 * the no-result screen for an unused label, and loading more within a label. Public links come
 * from publicLinks, one new author each time. The picker is built from the intent MainActivity
 * starts. The outcome is checked in the store's articles and on the Soking fragment and picker
 * screens.
 */
package com.quadefen.soking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.BearSelectActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.NoSearchResultActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.SokingFragment;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Collect public links from the label picker. */
public class CollectLinksTest extends AppTest {

	/**
	 * Creates one new user named owner and n links by that user. Each link is titled with the
	 * owner, " link " and its index, and gets the given tagName. The rows are returned so a test
	 * can check the originals after changes to my copies.
	 */
	private List<JSONObject> publicLinks(String owner, int n, String tag) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (store) {
			JSONObject author = newPerson(owner, "secret1");
			for (int i = 0; i < n; i++) {
				JSONObject a = store.addArticle(author.getString("id"), 1, owner + " link " + i, "http://p.example/" + owner + i, "2");
				a.put("tagName", tag);
				list.add(a);
			}
		}
		return list;
	}

	/**
	 * Clicks ll_one_add in the Soking fragment, checks that the captured intent targets
	 * BearSelectActivity, and builds the picker from it. The idle lets the picker's grid and
	 * labels load.
	 */
	private BearSelectActivity openPicker(MainActivity main) {
		SokingFragment soking = main.mSokingFragment;
		SokingTest.find(soking.getView(), R.id.ll_one_add).performClick();
		Intent intent = SokingTest.next(main);
		assertEquals(BearSelectActivity.class.getName(), intent.getComponent().getClassName());
		BearSelectActivity picker = Robolectric.buildActivity(BearSelectActivity.class, intent).setup().get();
		idle(1500);
		return picker;
	}

	/**
	 * Opens MainActivity on the Soking tab. The idles give each step time to load.
	 */
	private MainActivity openSoking() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		return main;
	}

	@Test
	public void collectTwoLinks() {
		List<JSONObject> originals = publicLinks("designer", 2, "设计");
		JSONObject me = login("collector");
		MainActivity main = openSoking();
		BearSelectActivity picker = openPicker(main);
		GridView grid = (GridView) picker.findViewById(R.id.beargridview);
		// performItemClick selects by position, so positions 0 and 1 pick the first two links. The
		// view argument is null.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		click(picker, R.id.ll_add_done);
		idle(1500);
		// 29 is the result code the picker must set after a successful collect. The count below
		// finds my rows marked isForward "1", one for each collected link.
		assertEquals(29, shadowOf(picker).getResultCode());
		synchronized (store) {
			int mine = 0;
			for (JSONObject a : store.articles) {
				if (me.getString("id").equals(a.getString("userId")) && "1".equals(a.getString("isForward"))) {
					mine++;
				}
			}
			assertEquals(2, mine);
		}
		// A further idle lets the Soking fragment reload before its texts are read.
		idle(1500);
		List<String> shown = SokingTest.texts(main.mSokingFragment.getView());
		assertTrue(shown.toString(), shown.contains("designer link 0") && shown.contains("designer link 1"));

		// drop one of them from my collection again (list ▸ delete ▸ confirm)
		click(main, R.id.img_qh);
		idle(500);
		// Deletes the first of my two collected links. After confirming, exactly one of my rows
		// stays available.
		SokingTest.find(main.mSokingFragment.getView(), R.id.img_del).performClick();
		Intent del = SokingTest.next(main);
		DelActivity dialog = Robolectric.buildActivity(DelActivity.class, del).setup().get();
		click(dialog, R.id.btn_clear);
		shadowOf(main).receiveResult(del, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle(1000);
		synchronized (store) {
			int mine = 0;
			for (JSONObject a : store.articles) {
				if (me.getString("id").equals(a.getString("userId")) && "1".equals(a.getString("isavailable"))) {
					mine++;
				}
			}
			assertEquals(1, mine);
			// Removing my copy leaves the other user's original links available.
			for (JSONObject a : originals) {
				assertEquals("1", a.getString("isavailable"));
			}
		}
		// The link count in the title follows the deletion, down to 1.
		assertEquals("1", ((android.widget.TextView) main.mSokingFragment.getView().findViewById(R.id.tv_title_link_num)).getText().toString());
	}

	@Test
	public void atMostNineAndNoneSelectedAndNoResult() {
		publicLinks("prolific", 10, "摄影");
		login("greedy");
		BearSelectActivity picker = openPicker(openSoking());
		// Pressing done with nothing selected does not close the picker. It starts
		// TransparentTipDialogActivity with the hint checked below.
		click(picker, R.id.ll_add_done);
		Intent hint = SokingTest.next(picker);
		assertEquals(TransparentTipDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals("请选择链接", hint.getStringExtra("hint"));

		GridView grid = (GridView) picker.findViewById(R.id.beargridview);
		// Clicking all ten links goes past the limit of nine. The latest started activity is then
		// TitleDialogActivity with its hint.
		for (int i = 0; i < 10; i++) {
			grid.performItemClick(null, i, i);
		}
		hint = SokingTest.next(picker);
		assertEquals(TitleDialogActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals("一次不能超过9个", hint.getStringExtra("hint"));

		// a label nobody used: the no-result screen, with recommendations
		RecyclerView labels = (RecyclerView) picker.findViewById(R.id.quadefen_label_listview);
		// The label RecyclerView creates its child views only after measure and layout. A width of
		// 2000 pixels lets child 16 be laid out too.
		labels.measure(2000, 200);
		labels.layout(0, 0, 2000, 200);
		// Child 16 is a label with no links in the store. The picker opens NoSearchResultActivity
		// with the label name as hint, and key_result carries recommended links, which here
		// include prolific link 9.
		labels.getChildAt(16).performClick();
		idle(1500);
		Intent none = SokingTest.next(picker);
		assertEquals(NoSearchResultActivity.class.getName(), none.getComponent().getClassName());
		assertEquals("旅行", none.getStringExtra("hint"));
		assertTrue(none.getStringExtra("key_result").contains("prolific link 9"));
	}

	/** A label's results load more of that label's links, not of the default list. */
	@Test
	public void labelLoadsMoreOfItsOwnLinks() {
		// Twenty links share one label and twenty have a blank tag. A load-more taken from the
		// default list would bring in blank-tagged links.
		publicLinks("painter", 20, "艺术");
		publicLinks("newer", 20, "");
		login("art lover");
		BearSelectActivity picker = openPicker(openSoking());
		RecyclerView labels = (RecyclerView) picker.findViewById(R.id.quadefen_label_listview);
		labels.measure(2000, 200);
		labels.layout(0, 0, 2000, 200);
		// Child 4 is the label on the painter's links. Its first page shows 18 of the 20.
		labels.getChildAt(4).performClick();
		idle(1500);
		GridView grid = (GridView) picker.findViewById(R.id.beargridview);
		assertEquals(18, grid.getAdapter().getCount());
		((BGARefreshLayout) picker.findViewById(R.id.refresh_view_rl)).beginLoadingMore();
		idle(1500);
		assertEquals(20, grid.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			assertEquals("艺术", ((RowsEntity) grid.getAdapter().getItem(i)).getTagName());
		}
	}
}
