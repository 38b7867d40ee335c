package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SplashActivity;
import com.quadefen.activity.dialog.GuideActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void server() {
		TestServer.get();
	}

	/** S1/S2: the first launch goes from the splash to the guide; the next one to the main screen. */
	@Test
	public void splashLeadsToGuideThenMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
		Intent main = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();
		shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
	}
}
