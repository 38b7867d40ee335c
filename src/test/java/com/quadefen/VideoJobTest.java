/*
 * Checks a friend's video post from feed to player. The test gives the clip URL a fixed length in
 * the media shadow, adds a friendship and a video article to the shared server store, and opens
 * the main screen. It then reaches the circle feed in two places and taps the video's play button
 * in each. The player is built from the first captured intent. Its private media player is read by
 * reflection to check that it plays and pauses, and that the player closes.
 */
package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.VideoPlayerActivity;
import com.quadefen.view.VideoView;

import java.lang.reflect.Field;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoJobTest extends AppTest {

	/** The play button of the video row in a circle feed, tapped; the player it starts. */
	private Intent play(MainActivity main, View feed) {
		// findViewById returns the first matching view in the feed, so only the first video row's
		// button is tapped; the intent it starts must name the player activity.
		feed.findViewById(R.id.img_video_button).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	/** A friend's video in my circle (soking ▸ circle, and the Circle tab) plays from its play button, shows its length, pauses, and the player closes. */
	@Test
	public void videoPlaysPausesAndCloses() throws Exception {
		String url = "http://127.0.0.1/video/clip.mp4";
		// MediaInfo(65000, 0) gives the shadow player a 65000 ms duration and no preparation
		// delay, so the duration label can be checked right after the player starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
		JSONObject me = login("Watcher");
		JSONObject friend = newPerson("Filmer", "secret1");
		// The store is edited under its own lock, as the other tests' store edits are.
		synchronized (store) {
			store.addFriends(me.getString("id"), friend.getString("id"));
			JSONObject video = store.addArticle(friend.getString("id"), 1, "Clip", url, "1");
			// The article is made a video row through dataType, and a cover image entry is added
			// to its imageVos array.
			video.put("dataType", "3");
			video.getJSONArray("imageVos").add(new JSONObject().fluentPut("imageUrl", "http://127.0.0.1:1/clip.png"));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(2000);
		click(main, R.id.ll_title_circle);
		idle(2000);
		// The soking tab's circle page is a child fragment found by its tag; that feed's intent
		// carries the URL as VIDEO_URL.
		Intent open = play(main, main.mSokingFragment.getChildFragmentManager().findFragmentByTag("SokingCircleFragment").getView());
		assertEquals(url, open.getStringExtra(VideoPlayerActivity.VIDEO_URL));
		click(main, R.id.ll_home_circle);
		idle(1000);
		View circle = main.getSupportFragmentManager().findFragmentByTag("CircleFragment").getView();
		// The Circle tab's feed is checked for the same URL, but under the VIDEO_PLAY_URL extra.
		assertEquals(url, play(main, circle).getStringExtra(VideoPlayerActivity.VIDEO_PLAY_URL));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
		idle(300);
		// VideoView keeps its MediaPlayer in a private field, so reflection is the only way to ask
		// whether playback runs.
		Field field = VideoView.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		MediaPlayer media = (MediaPlayer) field.get(player.findViewById(R.id.video_sv));
		assertTrue(media.isPlaying());
		// The label formats 65000 ms as hours, minutes and seconds: 65 s is 1 min 5 s, giving
		// 00:01:05.
		assertEquals("00:01:05", ((TextView) player.findViewById(R.id.video_s_duration)).getText().toString());
		click(player, R.id.video_s_pause);
		assertFalse(media.isPlaying());
		click(player, R.id.video_s_exit_ll);
		assertTrue(player.isFinishing());
	}
}
