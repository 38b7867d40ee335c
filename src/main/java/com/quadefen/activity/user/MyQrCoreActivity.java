/*
 * Shows a QR code for a user, with the user's name, ID code and head photo beside it. The user
 * comes from the "QRcode" extra, either a BaseUser or a UserInfo copied into one; failing that, it
 * is the login user. The code encodes the user's fields at three quarters of the screen width,
 * with the default icon as its centre logo. Once the head photo finishes loading, the listener
 * redraws the code with the photo. onCreate sets the width before init, because both init and the
 * listener use it.
 */
package com.quadefen.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;

public class MyQrCoreActivity extends BaseActivity {
    private TextView tvTitle,title_right;
    private ImageView title_left;
    private ImageView qrImgImageView;
    private CircleImageView img_user_icon;
    private TextView tv_user_name;//用户名称
    private TextView tv_user_id;//用户ID
    private BaseUser mUserInfo;
    private Bitmap mLogoBmp;
    /**
     * Side length of the QR bitmap in pixels, set in onCreate before init runs.
     */
    private int w;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myqrcode);

        findByID();
        initListener();

        BearUtil util = new BearUtil(MyQrCoreActivity.this);
        w = util.getPhoneW();
        // The division runs first on ints, so a 1080-pixel screen gives 1080/8 = 135, times 6 =
        // 810 pixels, and a 1000-pixel one gives 125*6 = 750.
        w = w / 8 * 6;
        init();
    }

    @Override
    public void findByID() {
        super.findByID();
        qrImgImageView = (ImageView) findViewById(R.id.qr_image);
        title_left = (ImageView) findViewById(R.id.title_Left);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_right = (TextView) findViewById(R.id.title_right);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        img_user_icon = (CircleImageView) findViewById(R.id.img_user_icon);
    }

    @Override
    public void init() {
        super.init();
        tvTitle.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        getMIntent(getIntent());
        if (mUserInfo == null) {
            mUserInfo = getApp().getUserLoginInfo();
        }
        Bitmap logoBmp=null;
        if (mUserInfo != null) {
            tv_user_name.setText("" + mUserInfo.getName());//用户名
            tv_user_id.setText("" + mUserInfo.getIdCode());//用户ID
            String url = Util.getHeadUrl(mUserInfo.getHeadPhotoUrl());
            if (!Util.isEmpty(url,"null")) {
                ImageLoader.getInstance().displayImage(url, img_user_icon, new ImageLoadLinsen());
                // The head photo loads in the background. The default icon is used below until
                // the listener redraws the code with the loaded photo.
                mLogoBmp = logoBmp;
            }
             if (Util.isEmpty(url,"null") || logoBmp == null) {
                logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
            }
            // The payload starts with "=+_" and joins, with underscores, the user id (or the id
            // when the user id is empty), name, ID code, user type and photo URL. The listener
            // builds the same string.
            String userinfo = "=+_" + (Util.isEmpty(mUserInfo.getUserId()) ? mUserInfo.getId() : mUserInfo.getUserId()) + "_"
                    + mUserInfo.getName() + "_" + mUserInfo.getIdCode() + "_" + mUserInfo.getUserType() + "_" + mUserInfo.getHeadPhotoUrl();
            qrImgImageView.setImageBitmap(QrUtil.createQRImage(userinfo, w, w, logoBmp, ""));
        } else {
            // With no user at all, a fixed literal is encoded with the default icon.
            Bitmap logoBmps = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon);
            qrImgImageView.setImageBitmap(QrUtil.createQRImage("111111111111111", w, w, logoBmps, ""));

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
                AnimUtil.anim_finish(MyQrCoreActivity.this);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(MyQrCoreActivity.this);
        }

        return super.onKeyDown(keyCode, event);
    }

    private void getMIntent(Intent intent) {
        // A BaseUser is used as it is. A UserInfo is copied into a new BaseUser with user type "1"
        // and its id stored as the user id, and the original is kept as the user model. Any other
        // type leaves mUserInfo unchanged.
        if (intent != null) {
            Serializable obj = intent.getSerializableExtra("QRcode");
            if (!Util.isEmpty(obj) && obj instanceof BaseUser) {
                mUserInfo = (BaseUser) obj;
            }else  if (!Util.isEmpty(obj) && obj instanceof UserInfo) {
                mUserInfo = new BaseUser();
                UserInfo baseUser = (UserInfo) obj;
                mUserInfo.setIdCode(baseUser.getIdCode());
                mUserInfo.setUserType("1");
                mUserInfo.setHeadPhotoUrl(baseUser.getHeadPhotoUrl());
                mUserInfo.setName(baseUser.getUserName());
                if(Util.isEmpty(baseUser.getId())){
                    mUserInfo.setId(baseUser.getId());
                }
                mUserInfo.setUserId(baseUser.getId());
                mUserInfo.setUserModel(baseUser);
            }
        }

    }

    class ImageLoadLinsen implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        /**
         * Shows the loaded photo in the round icon. When a bitmap arrived, it redraws the code
         * with the same payload as init but with the photo as its logo, using mUserInfo and w set
         * before loading began.
         */
        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (view != null) {
                ((ImageView) view).setImageBitmap(bitmap);
                if (bitmap != null) {
                    String userinfo = "=+_" + (Util.isEmpty(mUserInfo.getUserId()) ? mUserInfo.getId() : mUserInfo.getUserId()) + "_"
                            + mUserInfo.getName() + "_" + mUserInfo.getIdCode() + "_" + mUserInfo.getUserType() + "_" + mUserInfo.getHeadPhotoUrl();
                    qrImgImageView.setImageBitmap(QrUtil.createQRImage(userinfo, w, w, bitmap, ""));
                }
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
