package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.about.AboutOfficialWebsite;
import com.quadefen.activity.about.AboutQuadeFen;
import com.quadefen.activity.about.UserFeedback;
import com.quadefen.activity.dialog.AboutAccwizActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.utils.QuadeFenUrl;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutJobsTest extends AppTest {

	private Activity settings() {
		login("About" + System.nanoTime() % 100000);
		return Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
	}

	private static Activity next(Activity from, Class<? extends Activity> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Settings ▸ about shows the version, rates in the market and opens the official site, a page that names the app. */
	@Test
	public void aboutShowsVersionRatingAndWebsite() throws Exception {
		Activity settings = settings();
		click(settings, R.id.ll_about);
		Activity about = next(settings, AboutQuadeFen.class);
		assertEquals("版本1.2.1", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
		click(about, R.id.ll_to_score);
		Intent market = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.quadefen", market.getDataString());
		click(about, R.id.ll_official_website);
		Activity site = next(about, AboutOfficialWebsite.class);
		WebView web = (WebView) site.findViewById(R.id.wv_official_website);
		assertEquals(QuadeFenUrl.BASE_NAVI_URL, shadowOf(web).getLastLoadedUrl());
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains(app().getString(R.string.app_name)));
	}

	/** About screen check: on a phone with no app for store links, rating leaves the about screen open. */
	@Test
	public void ratingWithoutStoreApp() {
		Activity about = Robolectric.buildActivity(AboutQuadeFen.class).setup().get();
		shadowOf(app()).checkActivities(true);
		click(about, R.id.ll_to_score);
		assertFalse(about.isFinishing());
	}

	/** The walkthrough goes page by page with its buttons and the last one closes it. */
	@Test
	@SuppressWarnings("unchecked")
	public void walkthroughPagesToTheEnd() throws Exception {
		Activity about = Robolectric.buildActivity(AboutQuadeFen.class).setup().get();
		click(about, R.id.ll_accwiz);
		AboutAccwizActivity wizard = (AboutAccwizActivity) next(about, AboutAccwizActivity.class);
		ViewPager pager = (ViewPager) wizard.findViewById(R.id.viewpager);
		Field field = AboutAccwizActivity.class.getDeclaredField("views");
		field.setAccessible(true);
		List<View> pages = (List<View>) field.get(wizard);
		assertEquals(6, pages.size());
		idle(1000);
		for (View page : pages) {
			assertNotNull(((ImageView) page.findViewById(R.id.img_guide)).getDrawable());
		}
		pages.get(0).findViewById(R.id.tv_two).performClick();
		for (int i = 1; i < pages.size(); i++) {
			assertEquals(i, pager.getCurrentItem());
			pages.get(i).findViewById(R.id.tv_next).performClick();
		}
		assertTrue(wizard.isFinishing());
	}

	/** Feedback with a phone contact is saved on the server with the device model, and the screen closes. */
	@Test
	public void feedbackIsSent() {
		Activity settings = settings();
		click(settings, R.id.ll_user_feedback);
		Activity feedback = next(settings, UserFeedback.class);
		type(feedback, R.id.et_contact_information, "13812345678");
		type(feedback, R.id.et_content, "The map is slow");
		assertEquals("" + (3000 - 15), ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
		click(feedback, R.id.title_right);
		idle(2500);
		JSONObject row;
		synchronized (store) {
			row = store.suggestions.get(store.suggestions.size() - 1);
		}
		assertEquals("The map is slow", row.getString("content"));
		assertEquals("13812345678", row.getString("contact"));
		assertEquals(android.os.Build.MODEL, row.getString("deviceName"));
		assertEquals(29, shadowOf(feedback).getResultCode());
		assertTrue(feedback.isFinishing());
	}

	/** Feedback rules: a contact neither phone nor e-mail, and empty content, are refused before sending. */
	@Test
	public void feedbackChecksContactAndContent() {
		Activity feedback = Robolectric.buildActivity(UserFeedback.class).setup().get();
		int before = store.suggestions.size();
		type(feedback, R.id.et_contact_information, "12345");
		type(feedback, R.id.et_content, "Hello");
		click(feedback, R.id.title_right);
		assertEquals("联系方式格式错误", hint(feedback));
		type(feedback, R.id.et_contact_information, "me@bear.example");
		type(feedback, R.id.et_content, "");
		click(feedback, R.id.title_right);
		assertEquals("内容不能为空", hint(feedback));
		idle(300);
		assertEquals(before, store.suggestions.size());
	}

	private static String hint(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TitleDialogActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("hint");
	}
}
