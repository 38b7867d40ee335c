/*
 * Lets the user crop a chosen or captured photo and upload it as the head photo of a user or a
 * company. init picks the source file from the intent's code, then onCreate decodes it off the
 * main thread with MyLoadUserImage into the clip view. Tapping done crops with
 * clipImageLayout.clip, savePic compresses and writes the result, and NewInfoApi uploads it with
 * request code 18. successData then updates the login info, stores it in userInfoDB, posts
 * UpdateUser on EventBus and closes after a second; popWindow is the sending popup shared by
 * onClick, showPopWindow and both result callbacks.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.clip.ClipImageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity {
	private ClipImageLayout clipImageLayout;
	private LinearLayout ll_title_bar, top_right_linear, ll_clip;
	private ImageView title_Left;
	private TextView tvTitle, title_right;
	private NewInfoApi infoApi;
	private String userid, type, idCode;
	private File mFile;// 图片
	/**
	 * Popup handle from PopWindowUtil; element 0 is cast to PopupWindow in onClick, and the field
	 * stays null until the first upload.
	 */
	private Object[] popWindow;
	private DisplayImageOptions options;
	private boolean isOK = false;
	/**
	 * Source bitmap decoded by MyLoadUserImage and recycled in onDestroy.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_home);
		findByID();
		init();
		initListener();
		// mFile stays null when the code is neither 11 nor 12, and then nothing is loaded.
		if (mFile != null) {
			MyLoadUserImage myLoadUserImage = new MyLoadUserImage();
			myLoadUserImage.execute("");
		}
	}

	@Override
	public void findByID() {
		super.findByID();
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
		clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		ll_clip = (LinearLayout) findViewById(R.id.ll_clip);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar
				.getLayoutParams();
		// Gives the title bar 5 px margins above and below.
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);
		tvTitle.setText("");
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setText(getString(R.string.write_done));
	}

	@Override
	public void init() {
		super.init();
		infoApi = new NewInfoApi();
		Intent intent = getIntent();
		if (intent != null) {
			int code = intent.getIntExtra("code", -1);
			// Code 12 takes the file from the returned intent data, code 11 takes the camera
			// output file.
			if (code == 12) {
				mFile = MyFileUtil.getReturnFile(this, intent);
			} else if (code == 11) {
				mFile = MyFileUtil.getTakePhotoOutputFile(null);
			}
			type = intent.getStringExtra("type");
			userid = intent.getStringExtra("userid");
			idCode = intent.getStringExtra("idCode");
		}
		// No scaling and no memory or disk caching; used only when direct decoding returns null.
		options = new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.NONE).cacheInMemory(false)
						.cacheOnDisk(false).build();
	}

	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			break;
		case R.id.top_right_linear:
		case R.id.title_right:
			// Taps are ignored while the sending popup shows, so one crop is not uploaded twice.
			if (popWindow == null || !((PopupWindow) popWindow[0]).isShowing()) {

				// "Company" updates the company record, "User" updates the user record; an empty
				// or other type does nothing.
				if (!Util.isEmpty(type) && type.equals("Company")) {
					File f = this.savePic(clipImageLayout.clip());
					if (f != null) {
						showPopWindow(this, ll_clip, popWindow);
						infoApi.updateCompanyInfo(userid, "headPhotoUrl", f,
								getToken(), 18, this, null, null);
					}
				} else if(!Util.isEmpty(type) && type.equals("User")){
					File f = this.savePic(clipImageLayout.clip());
					if (f != null) {
						showPopWindow(this, ll_clip, popWindow);
						infoApi.updateUserInfo(userid, "headPhotoUrl", f,
								getToken(), 18, this, null, null);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);

		// The response JSON maps to ResultVo; res 1 means success, and obj holds JSON with the new
		// "headPhotoUrl".
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result,
				ResultVo.class);

		if (resultVo.getRes() == 1) {
			JSONObject jsonObject = JSONObject.parseObject(resultVo.getObj());
			PopWindowUtil.updateMySendPopWindow(this, ll_clip, 0, "发送成功",
					popWindow);
			getApp().getUserLoginInfo().setHeadPhotoUrl(
					jsonObject.getString("headPhotoUrl"));
            // Without a user model the login is treated as a company, whose update flag is also
            // reset to 0.
            if(getApp().getUserLoginInfo().getUserModel() != null){
                getApp().getUserLoginInfo().getUserModel().setHeadPhotoUrl(jsonObject.getString("headPhotoUrl"));
            } else {
                getApp().getUserLoginInfo().getCompanyModel().setUpdateFlag(0);
                getApp().getUserLoginInfo().getCompanyModel().setHeadPhotoUrl(jsonObject.getString("headPhotoUrl"));
            }

			final UpdateUser updateUser = new UpdateUser(this.getClass()
					.getSimpleName(), getApp().getUserLoginInfo());
			userInfoDB.updateLogingUser(updateUser.getUserInfo());
			EventBus.getDefault().post(updateUser);

			// The 1000 ms delay keeps the success popup visible before the screen closes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		} else {
			PopWindowUtil.dismissPopWindowFailure(this, ll_clip, popWindow);
		}

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);

		PopWindowUtil.dismissPopWindowFailure(this, ll_clip, popWindow);
	}

	/**
	 * Creates the popup on first use and afterwards only updates the existing one.
	 */
	public void showPopWindow(Activity activity, View view, Object[] obj) {
		if (obj == null) {
			popWindow = PopWindowUtil.mySendPopWindow(activity, view);
		} else {
			PopWindowUtil.updateMySendPopWindow(activity, view, 0, "", obj);
		}
	}

	/**
	 * 
	 * @Title: savePic
	 * @Description: 保存图片
	 * @param b
	 * @return File
	 */
	public File savePic(Bitmap b) {
		// Quality starts at 100 and drops by 10 while the JPEG exceeds 200 KB in whole kilobytes,
		// e.g. 350 KB at 100 and 180 KB at 90 stops at 90.
		int timer = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			timer -= 10;
			b.compress(Bitmap.CompressFormat.JPEG, timer, baos);// 这里压缩timer%，把压缩后的数据存放到baos中
		}
		
		try {
			// Fixed path under external storage; an old file is deleted and parent folders are
			// created first.
			File f = new File(Environment.getExternalStorageDirectory(), "guxiong/image/Avatar.png");
			if (f.exists()) {
				f.delete();
			}
			f.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(f);
			if (fos != null) {
				// Written at the final loop quality, so the file matches the last size measured.
				b.compress(Bitmap.CompressFormat.JPEG, timer, fos);
				fos.flush();
				fos.close();
			}
			
			return f;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned when writing fails, and onClick then skips the upload.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the decoded bitmap's pixels when the screen is destroyed.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	class MyLoadUserImage extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Decoding runs on the background thread so large files do not block the UI.
			bitmap = MyFileUtil.getLocalBitmap(mFile.getAbsolutePath());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isOK = true;
			// When direct decoding fails, the image loader reads the file instead, using the
			// uncached options from init.
			if (bitmap == null) {
				ImageLoader.getInstance().displayImage(
						"file://" + mFile.getAbsolutePath(),
						clipImageLayout.mZoomImageView, options);
			} else {
				clipImageLayout.mZoomImageView.setImageBitmap(bitmap);
			}
		}

	}
}
