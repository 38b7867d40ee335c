/*
 * Drives the picture jobs: taking an avatar or logo photo, clipping and uploading it, uploading
 * after the image cache was cleaned, and removing a photo from a draft's full-screen view.
 * takePhoto plays the camera app, writing a picture where the camera intent asks and answering
 * success, and the tests build the clip screen from the intent it yields. Uploads are judged by
 * the person or company object the store returned, which must then carry a headPhotoUrl under
 * /head/.
 */
package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.CheckPhotoActivity;
import com.quadefen.activity.ClipImageActivity;
import com.quadefen.activity.dialog.DelOrWipeCacheActivity;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.user.EnterpriseInfoActivity;
import com.quadefen.activity.user.EnterpriseSettingActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.db.UserInfoDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhotoJobsTest extends AppTest {

	/** My info ▸ avatar ▸ camera: the camera writes its picture and the clip screen opens on it. */
	private Intent takeAvatarPhoto() throws Exception {
		// Settings, then my info, then the avatar row: each screen is built from the intent that
		// the previous one started, so the chain follows the app's own navigation.
		Activity setting = Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
		click(setting, R.id.ll_user_info);
		return takePhoto(Robolectric.buildActivity(PersonageInfoActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get(), R.id.ll_avatar);
	}

	/** The info screen's picture row ▸ camera: the camera writes its picture; returns the clip screen that opens on it. */
	private Intent takePhoto(Activity info, int row) throws Exception {
		click(info, row);
		// The picture row must start PhotoGraphActivity, and its intent is used unchanged so that
		// any extras from the info screen reach it.
		Activity photo = Robolectric.buildActivity(PhotoGraphActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		click(photo, R.id.camera_btn);
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// EXTRA_OUTPUT names the file the app wants the camera to write; the test writes a 300×200
		// red JPEG at quality 90 there, as a camera app would, before any result arrives.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		FileOutputStream fos = new FileOutputStream(new File(out.getPath()));
		picture.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		fos.close();
		// RESULT_OK with null data is how camera apps answer when EXTRA_OUTPUT was given; the
		// photo screen must then finish and start the clip screen, whose intent is returned.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(photo.isFinishing());
		return shadowOf(photo).getNextStartedActivity();
	}

	/** Taking a photo for the avatar leads to the clip screen. */
	@Test
	public void takenPhotoOpensTheClipScreen() throws Exception {
		JSONObject user = login("PhotoUser");
		Intent clip = takeAvatarPhoto();
		assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
		// Extras the clip screen is opened with: code 11, type User, and an idCode that must match
		// the one typed at login.
		assertEquals(11, clip.getIntExtra("code", -1));
		assertEquals("User", clip.getStringExtra("type"));
		assertEquals(user.getString("idCode"), clip.getStringExtra("idCode"));
	}

	/** The clipped avatar is uploaded, stored locally and served back by the server. */
	@Test
	public void clippedAvatarIsUploadedAndServed() throws Exception {
		JSONObject user = login("AvatarUser");
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, takeAvatarPhoto()).setup().get();
		idle(500);
		// title_right on the clip screen confirms the crop, and 2.5 s of idling lets the upload
		// answer arrive.
		click(clip, R.id.title_right);
		idle(2500);
		// The url is read from the object the store returned at login, so it is only set if the
		// server updated that same object; it must also match the app's login info and the local
		// user table.
		String url = user.getString("headPhotoUrl");
		assertTrue(url, url.startsWith("/head/"));
		assertEquals(url, app().getUserLoginInfo().getHeadPhotoUrl());
		assertEquals(url, new UserInfoDB(app()).findLoginUser().getHeadPhotoUrl());
		// Fetches the uploaded file from the test server over HTTP, at the host in the
		// quadefen.host system property plus /images and the stored url; reading one byte shows
		// that the file is served.
		InputStream in = new URL("http://" + System.getProperty("quadefen.host") + "/images" + url).openStream();
		assertTrue(in.read() >= 0);
		in.close();
		assertTrue(clip.isFinishing());
	}

	/** Once settings ▸ clean has removed the image folder, the clipped avatar is still saved and uploaded. */
	@Test
	public void avatarIsUploadedAfterTheCacheIsCleaned() throws Exception {
		JSONObject user = login("CleanAvatar");
		Activity settings = Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
		// The clean runs as in the cache test and removes the image folder before the photo is
		// taken, so the later save cannot depend on that folder still being there.
		click(settings, R.id.ll_clean);
		Intent ask = shadowOf(settings).getNextStartedActivity();
		DelOrWipeCacheActivity dialog = Robolectric.buildActivity(DelOrWipeCacheActivity.class, ask).setup().get();
		click(dialog, R.id.btn_clear);
		shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		idle(1000);
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, takeAvatarPhoto()).setup().get();
		idle(500);
		click(clip, R.id.title_right);
		idle(2500);
		String url = user.getString("headPhotoUrl");
		assertTrue(url, url != null && url.startsWith("/head/"));
	}

	/** A company's clipped logo is uploaded, and as the app locks the company info for the month, so does the next login. */
	@Test
	public void clippedLogoUsesTheMonthsChange() throws Exception {
		JSONObject company = loginCompany("LogoCo");
		EnterpriseSettingActivity settings = openSettings(EnterpriseSettingActivity.class);
		click(settings, R.id.ll_user_info);
		Intent clipIntent = takePhoto(follow(settings, EnterpriseInfoActivity.class), R.id.ll_enterprise_icon);
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
		idle(500);
		click(clip, R.id.title_right);
		idle(2500);
		// Read under the store's lock because the upload changes the company object on a server
		// thread.
		synchronized (store) {
			assertTrue(company.getString("headPhotoUrl"), company.getString("headPhotoUrl").startsWith("/head/"));
		}
		// A second login of the same company; its info screen title must still show the month's
		// change lock, so the lock outlives the new login.
		loginCompany(company);
		EnterpriseSettingActivity again = openSettings(EnterpriseSettingActivity.class);
		click(again, R.id.ll_user_info);
		assertEquals("本月已修改", ((TextView) follow(again, EnterpriseInfoActivity.class).findViewById(R.id.title_right)).getText().toString());
	}

	/** The draft's photos full screen (as the journal editor opens them); the shown one is removed after confirming. */
	@Test
	public void chosenPhotoIsRemovedFromTheDraft() throws Exception {
		ArrayList<CheckPhoto> photos = new ArrayList<CheckPhoto>();
		// Three 40×40 PNG files with ids 0, 1 and 2; currentPosition 2 opens on the third one, so
		// the title reads 3/3.
		for (int i = 0; i < 3; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), "draft" + i + ".png");
			FileOutputStream fos = new FileOutputStream(file);
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			photos.add(new CheckPhoto(i + "", file.getAbsolutePath()));
		}
		Intent open = new Intent(app(), CheckPhotoActivity.class).putExtra("urls", photos).putExtra("isFile", 1)
				.putExtra("isVisibility", 1).putExtra("currentPosition", 2);
		CheckPhotoActivity check = Robolectric.buildActivity(CheckPhotoActivity.class, open).setup().get();
		TextView title = (TextView) check.findViewById(R.id.tvTitle);
		assertEquals("3/3", title.getText().toString());
		click(check, R.id.title_right);
		Intent ask = shadowOf(check).getNextStartedActivity();
		DelOrWipeCacheActivity dialog = Robolectric.buildActivity(DelOrWipeCacheActivity.class, ask).setup().get();
		click(dialog, R.id.btn_clear);
		// The confirm dialog's result is passed back by hand; the delete leaves two photos, so the
		// title total becomes 2.
		shadowOf(check).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		assertTrue(title.getText().toString().endsWith("/2"));
		// Leaving through title_Left must return result code 1151 with del_photo listing the
		// removed id, here ["2"], which is the id of the photo that was shown.
		click(check, R.id.title_Left);
		assertEquals(1151, shadowOf(check).getResultCode());
		assertEquals(Arrays.asList("2"), shadowOf(check).getResultIntent().getStringArrayListExtra("del_photo"));
	}
}
