package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.quadefen.activity.VideoPlayerActivity;
import com.quadefen.view.VideoView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VideoJobTest extends AppTest {

	/** V1: the video the browser found plays, shows its length, pauses, and the player closes. */
	@Test
	public void videoPlaysPausesAndCloses() throws Exception {
		String url = "http://127.0.0.1/video/clip.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
		Intent open = new Intent(app(), VideoPlayerActivity.class).putExtra(VideoPlayerActivity.VIDEO_PLAY_URL, url);
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
		idle(300);
		Field field = VideoView.class.getDeclaredField("mMediaPlayer");
		field.setAccessible(true);
		MediaPlayer media = (MediaPlayer) field.get(player.findViewById(R.id.video_sv));
		assertTrue(media.isPlaying());
		assertEquals("00:01:05", ((TextView) player.findViewById(R.id.video_s_duration)).getText().toString());
		click(player, R.id.video_s_pause);
		assertFalse(media.isPlaying());
		click(player, R.id.video_s_exit_ll);
		assertTrue(player.isFinishing());
	}
}
