/*
 * Scans QR codes from live camera preview frames or from a picture picked in the gallery, and acts
 * on the first text decoded. The camera is opened in onResume, or once permission is granted, and
 * released in onPause. Preview starts only when both the camera and the surface exist, so
 * openCamera and surfaceCreated each start it if the other has already happened. Every frame and
 * every picked image goes through decode with the shared hints. handleResult sets isDone so later
 * frames are ignored, routes the text to a user card screen, the in-app browser or a hint dialog,
 * then finishes.
 */
package com.quadefen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.entity.UserInfo;
import com.quadefen.qr.photo.BitmapTool;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.Util;
import com.log.BearLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码: 解相机预览帧或相册图片中的二维码。谷熊名片 ("=+_" 开头, 见 user.MyQrCoreActivity)
 * 打开 TA 的搜客, 网址用浏览器打开, 其他内容以提示显示。
 */
public class QrCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = QrCaptureActivity.class.getSimpleName();
	/** 相册选图 */
	private static final int REQUEST_PICK_PICTURE = 12;
	/** 相机权限 */
	private static final int REQUEST_CAMERA = 13;

	private SurfaceView sv_preview;
	private ImageView img_back;
	private TextView tv_album;
	private Camera mCamera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; openCamera checks it to decide whether the
	 * preview can start right away.
	 */
	private boolean hasSurface = false;
	/** 已扫到结果 */
	private boolean isDone = false;
	/**
	 * One reader is reused for every decode; decode resets it after each attempt, whether it
	 * succeeds or fails.
	 */
	private final QRCodeReader mReader = new QRCodeReader();
	/**
	 * Filled in init with the UTF-8 character set and TRY_HARDER, which spends more time searching
	 * each image.
	 */
	private final Map<DecodeHintType, Object> mHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_capture);
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();
		sv_preview = (SurfaceView) findViewById(R.id.qr_capture_preview);
		img_back = (ImageView) findViewById(R.id.qr_capture_back);
		tv_album = (TextView) findViewById(R.id.qr_capture_album);
	}

	@Override
	public void initListener() {
		super.initListener();
		img_back.setOnClickListener(this);
		tv_album.setOnClickListener(this);
		sv_preview.getHolder().addCallback(this);
	}

	@Override
	public void init() {
		super.init();
		mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// This only asks for permission; the camera is opened later by onResume or
		// onRequestPermissionsResult once permission is granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qr_capture_back:
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.qr_capture_album: // 从相册选二维码图片
			// Picks from the external images provider; the chosen image comes back to
			// onActivityResult under REQUEST_PICK_PICTURE.
			Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// setDataAndType keeps the same URI and adds the image MIME type; setType alone would
			// clear the data.
			in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(in, REQUEST_PICK_PICTURE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on every resume, so the camera is never touched without permission and
		// opens as soon as permission exists.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while the screen is hidden; onResume opens it again.
		closeCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults can be empty when the request is interrupted, so its length is checked
		// before index 0 is read.
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	/**
	 * 打开相机, 每一帧预览都交给 onPreviewFrame 解码
	 */
	private void openCamera() {
		// Guards against opening twice, for example when onResume and the permission callback both
		// run.
		if (mCamera != null) {
			return;
		}
		try {
			// Camera.open with no argument opens the first back-facing camera. It returns null
			// when there is none and throws RuntimeException when the camera can't be opened.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			BearLog.e(TAG, "open camera: " + e.getMessage());
		}
		if (mCamera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// Rotates only the on-screen preview for portrait; the frame data passed to onPreviewFrame
		// keeps the sensor orientation.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewCallback(this);
		// If the surface isn't ready yet, surfaceCreated starts the preview once it is.
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			// The preview is attached to the SurfaceView's holder before it is started.
			mCamera.setPreviewDisplay(sv_preview.getHolder());
		} catch (IOException e) {
			BearLog.e(TAG, "preview display: " + e.getMessage());
		}
		mCamera.startPreview();
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared first so no frame reaches onPreviewFrame once the camera is
			// released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			// Null marks the camera as closed so that openCamera can open it again.
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// No preview can start until a new surface is created.
		hasSurface = false;
	}

	/**
	 * 相机预览帧 (NV21, 前面是亮度)
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames can still arrive after a result has been handled and before the activity
		// finishes.
		if (isDone) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Uses the whole frame, with no crop (left 0, top 0, full width and height). The decoder
		// reads only the luminance plane at the start of the NV21 buffer; false means the image is
		// not mirrored.
		String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width,
				size.height, false));
		if (text != null) {
			handleResult(text);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// A file URI carries its path directly; other schemes, such as content, are resolved
			// through MyFileUtil.
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : MyFileUtil.getReturnFilePath(this, data);
			Bitmap bitmap = null;
			if (!Util.isEmpty(path, "null")) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				try {
					// The display's pixel width and height are passed to BitmapTool.getBitmap
					// along with the path.
					bitmap = new BitmapTool(this).getBitmap(path, dm.widthPixels, dm.heightPixels);
				} catch (FileNotFoundException e) {
					BearLog.e(TAG, "picture: " + e.getMessage());
				}
			}
			// A null bitmap covers both an empty path and a failed load.
			if (bitmap == null) {
				Toast.makeText(this, "不支持该图库", Toast.LENGTH_SHORT).show();
				return;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// One ARGB int per pixel, row by row with the stride equal to width; a 1080x1920
			// picture needs 2,073,600 ints.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// RGBLuminanceSource converts the ARGB pixels to luminance, so the picture goes
			// through the same decoder as the camera frames.
			String text = decode(new RGBLuminanceSource(width, height, pixels));
			if (text != null) {
				handleResult(text);
			} else {
				Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * @return 二维码的内容, 没有找到时为 null
	 */
	private String decode(LuminanceSource source) {
		try {
			// HybridBinarizer turns the luminance values into black and white before the QR reader
			// searches them; getText returns the decoded content.
			return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints).getText();
		} catch (ReaderException e) {
			// ReaderException covers not-found, checksum and format failures; all of them map to
			// null.
			return null;
		} finally {
			// The reset runs after both success and failure, so the reused reader starts clean
			// next time.
			mReader.reset();
		}
	}

	/**
	 * 处理扫到的内容后关闭扫描
	 */
	private void handleResult(String text) {
		// Set first so that onPreviewFrame ignores any frames that arrive while this runs.
		isDone = true;
		BearLog.i(TAG, "qr code: " + text);
		// 名片: "=+_" + 用户id + "_" + 名字 + "_" + ID号 + "_" + 类型 + "_" + 头像地址
		String[] values = text.split("_", 6);
		// The text needs both the prefix and exactly six pieces; otherwise it falls through and is
		// shown as plain text unless it is a web link.
		if (text.startsWith("=+_") && values.length == 6) {
			UserInfo userInfo = new UserInfo();
			userInfo.setId(values[1]);
			userInfo.setUserName(values[2]);
			userInfo.setIdCode(values[3]);
			userInfo.setUserType(values[4]);
			userInfo.setHeadPhotoUrl(values[5]);
			Intent soking = new Intent(this, CheckSokingActivity.class);
			// The id is passed both as the "userid" extra and inside the UserInfo extra.
			soking.putExtra("userid", userInfo.getId());
			soking.putExtra("mUser", userInfo);
			startActivity(soking);
			AnimUtil.anim_start(this);
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			// Web links open in the in-app browser, which reads them from the "cool_net_url"
			// extra.
			Intent intent = new Intent(this, BrowserMultiwindowActivtiy.class);
			intent.putExtra("cool_net_url", text);
			startActivity(intent);
			AnimUtil.anim_start(this);
		} else {
			// Any other content is shown to the user as plain text.
			Util.showHintDialog(this, text);
		}
		// Every branch ends the scanner; the camera itself is released in onPause.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
