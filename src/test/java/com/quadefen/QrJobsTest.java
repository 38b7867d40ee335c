/*
 * Checks the QR scanner by feeding it camera frames built from bitmaps: the user's own code from
 * the my QR code screen, a web address, and plain text. scan() opens the scanner, draws the code
 * into a preview frame of the camera's own size and hands it to the preview callback. The screen
 * the scanner then starts shows how the text was read.
 */
package com.quadefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.QrCaptureActivity;
import com.quadefen.activity.user.MyQrCoreActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.activity.dialog.TransparentTipDialogActivity;
import com.quadefen.utils.QrUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QrJobsTest extends AppTest {

	/** My QR code (settings ▸ my info ▸ QR code) is read by the scanner from a camera frame and opens my soking. */
	@Test
	public void myQrCodeIsScannedFromACameraFrame() throws Exception {
		JSONObject user = login("QrUser");
		Activity setting = Robolectric.buildActivity(PersonageSettingActivity.class).setup().get();
		click(setting, R.id.ll_user_info);
		Activity info = Robolectric.buildActivity(PersonageInfoActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		click(info, R.id.ll_two_dimension_code);
		Intent qr = shadowOf(info).getNextStartedActivity();
		assertEquals(MyQrCoreActivity.class.getName(), qr.getComponent().getClassName());
		Activity mine = Robolectric.buildActivity(MyQrCoreActivity.class, qr).setup().get();
		// The bitmap is taken from the ImageView that the screen filled, so the scan reads the
		// very code the app shows.
		Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.qr_image)).getDrawable()).getBitmap();

		Intent soking = scan(code);
		assertNotNull(soking);
		assertEquals(CheckSokingActivity.class.getName(), soking.getComponent().getClassName());
		assertEquals(user.getString("id"), soking.getStringExtra("userid"));
	}

	/** Shows the code to the scanner's camera (opened after the camera permission is granted). */
	private Intent scan(Bitmap code) throws Exception {
		QrCaptureActivity scan = Robolectric.buildActivity(QrCaptureActivity.class).setup().get();
		// mCamera is private, so reflection reaches the Camera the scanner opened; its preview
		// size fixes the frame's dimensions.
		Field field = QrCaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// width × height × 3 / 2 bytes is a YUV 4:2:0 preview frame, a full-resolution luminance
		// plane followed by half as many chroma bytes; filling it with 255 gives a white
		// background.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		// The code is drawn as a square into the top left of the luminance plane, scaled to side
		// pixels, where side is the smallest of the bitmap width and the two preview sides; for
		// example, a 240-pixel code in a 640×480 preview is copied one to one. Each pixel's low
		// byte, its blue channel, serves as brightness, which is 0 or 255 for black and white
		// modules.
		int side = Math.min(Math.min(code.getWidth(), size.width), size.height);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				frame[y * size.width + x] = (byte) (code.getPixel(x * code.getWidth() / side, y * code.getHeight() / side) & 0xff);
			}
		}
		// The frame is delivered as if the camera had captured it, and the scanner's answer is the
		// next activity it starts, or null if it starts none.
		shadowOf(camera).invokePreviewCallback(frame);
		return shadowOf(scan).getNextStartedActivity();
	}

	/** Scanner rules: a web address opens in the browser; any other text is shown as a hint. */
	@Test
	public void scannedUrlOpensBrowserAndTextIsShown() throws Exception {
		Intent web = scan(QrUtil.createQRImage("http://bear.example/page", 240, 240, null, ""));
		assertEquals(BrowserMultiwindowActivtiy.class.getName(), web.getComponent().getClassName());
		assertEquals("http://bear.example/page", web.getStringExtra("cool_net_url"));
		Intent text = scan(QrUtil.createQRImage("hello bear", 240, 240, null, ""));
		assertEquals(TransparentTipDialogActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("hello bear", text.getStringExtra("hint"));
	}
}
