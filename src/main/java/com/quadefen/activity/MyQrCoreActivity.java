/*
 * Shows a QR code for a user: the UserInfo passed as the "QRcode" extra, or else the logged-in
 * user. The code size is computed in onCreate before init runs, because init draws with it. The
 * encoded text joins the user's id, name, id code, type and head URL. The default icon serves as
 * the centre logo until the head photo loads, and then the code is redrawn with the photo.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.BaseAPI;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 我的二维码
 */
public class MyQrCoreActivity extends BaseActivity{
	
	private  UserInfo  mUserInfo;
	private Bitmap   logoBmp;
	
	private ImageView qrImgImageView , title_left;
	private TextView  tvTitle , title_right  ,  tv_user_name , tv_user_id;
	
	private  CircleImageView    img_user_icon;
	private int    w;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqrcode);
		
		findByID();
		initListener();
		
		
		// 计算二维码的宽高
		BearUtil   bearUtil = new BearUtil(this);
		w = bearUtil.getPhoneW();
		// Three quarters of the screen width, with the integer division done first: 1080 gives
		// 135*6 = 810, while 1079 gives 134*6 = 804.
		w = w/8*6;
		
		init();
	}
	
	
	@Override
	public void findByID() {
		super.findByID();
		
		
		qrImgImageView = (ImageView)findViewById(R.id.qr_image);
		title_left = (ImageView)findViewById(R.id.title_Left);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		title_right = (TextView)findViewById(R.id.title_right);
		
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		tv_user_id = (TextView)findViewById(R.id.tv_user_id);
		img_user_icon = (CircleImageView)findViewById(R.id.img_user_icon);
		
		
	}
	
	
	@Override
	public void init() {
		super.init();
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
		getMIntent(getIntent());
		
		// With no user in the intent, the logged-in user from the application is used instead.
		if(mUserInfo==null){
			mUserInfo= ((SApplication)getApplication()).loginInfo;
		}
		
		if(mUserInfo!=null){
		
			tv_user_name.setText(""+mUserInfo.getUserName());
			tv_user_id.setText(""+mUserInfo.getIdCode());
			
			String  userPhoto = Util.getThumbnails(BaseAPI.getInstance().BASE_URL, mUserInfo.getUserHeadUrl());
			if(!Util.isEmpty(userPhoto, "null")){
				ImageLoader.getInstance().displayImage(userPhoto, img_user_icon);
			}
			
			// logoBmp is still null on the first pass, so the default user icon is always the
			// first logo.
			if(Util.isEmpty(userPhoto, "null")||logoBmp==null)
				logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
			
			
			// Fields are joined by "_" after the "=+_" prefix; id 5, name ann, id code 100, type 1
			// and URL x give "=+_5_ann_100_1_x". The value is final so the load listener below can
			// reuse it.
			final String  userinfo="=+_"+mUserInfo.getId()+"_"+mUserInfo.getUserName() + "_" + mUserInfo.getIdCode()+"_"+mUserInfo.getUsertype()+"_"+mUserInfo.getUserHeadUrl();
			
			qrImgImageView.setImageBitmap(QrUtil.createQRImage(userinfo, w, w, logoBmp, ""));
			
			if(!Util.isEmpty(userPhoto, "null")){
				// When the photo loads, it becomes the logo and the same text is redrawn; a null
				// bitmap keeps the code drawn earlier.
				ImageLoader.getInstance().loadImage(userPhoto, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage!=null){
							logoBmp = loadedImage;
							qrImgImageView.setImageBitmap(QrUtil.createQRImage(userinfo, w, w, logoBmp, ""));
						}
					}
				});
			}
		}else{
			// With no user at all, fixed placeholder content is drawn with the default icon; this
			// local logoBmp hides the field.
			Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
			qrImgImageView.setImageBitmap(QrUtil.createQRImage("111111111111111", w, w, logoBmp, ""));
		}
		
	}
	
	
	@Override
	public void initListener() {
		super.initListener();
		title_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;

		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * getParcelableExtra returns null when the extra is absent, which triggers the fallback in
	 * init.
	 */
	private void   getMIntent(Intent   intent){
		if(intent!=null)
			mUserInfo = (UserInfo) intent.getParcelableExtra("QRcode");
	}
	
}
