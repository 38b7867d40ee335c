/*
 * Lets the user take a photo or pick one from the gallery, then either hands the image to
 * ClipImageActivity or returns it straight to the caller. A non-empty "Avatar" extra switches on
 * the cropping path. Otherwise the caller gets result code 11 with photo_name for a photo, or 12
 * with the gallery intent for a picked image. Cancel, the back key and any touch that reaches the
 * activity all close it with a fade.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.Util;

import java.io.File;

/**
 * 拍照上传或者从相册选择图片
 */
public class PhotoGraphActivity extends BaseActivity {

    private Button btnCancel,camera_btn,album_btn;
    /**
     * Non-null ("Avatar") only when the caller sent a non-empty Avatar extra; it is used as the
     * crop flag.
     */
    private String code;// 头像标识
    /**
     * Stays null unless a non-empty photo_name extra is given; it names the camera output file and
     * is forwarded onward.
     */
    private String photoName;
    private String type;
    private String userid;
    private String idCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photograph_dialog);
        findByID();
        init();
        initListener();

        Intent intent = getIntent();
        // The directory is created on external storage when it is missing; the mkdirs return value
        // is ignored.
        final File uxiongFile = new File(Environment.getExternalStorageDirectory(), "guxiong");
        if (!uxiongFile.exists()) {
            uxiongFile.mkdirs();
        }
        if (intent != null) {
            String avatar = intent.getStringExtra("Avatar");
            if (!Util.isEmpty(avatar)) {
                code = "Avatar";
            }
            String name = intent.getStringExtra("photo_name");
            if (!Util.isEmpty(name)) {
                photoName = name;
            }
            // These three are copied as given, possibly null, and only forwarded to
            // ClipImageActivity.
            type = intent.getStringExtra("type");
            userid = intent.getStringExtra("userid");
            idCode = intent.getStringExtra("idCode");

        }
    }

    @Override
    public void findByID() {
        super.findByID();
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        camera_btn = (Button) findViewById(R.id.camera_btn);
        album_btn = (Button) findViewById(R.id.album_btn);
    }

    @Override
    public void init() {
        super.init();

    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(this);
        camera_btn.setOnClickListener(this);
        album_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.camera_btn:// 相机拍照
                Intent cameraInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to the file named by
                // photoName, so later steps pass that name rather than reading the image from the
                // returned intent.
                cameraInt.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(MyFileUtil.getTakePhotoOutputFile(photoName)));
                startActivityForResult(cameraInt, 11);
                break;
            case R.id.album_btn://相册图片
                Intent in;
                // 调用相册
                in = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(Intent.createChooser(in, "选择图片"), 12);
                break;
            case R.id.btn_cancel:
                finish();
                AnimUtil.anim_fade_out(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a button, such as one outside the dialog content, closes the
        // screen.
        finish();
        AnimUtil.anim_fade_out(this);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // code is set only when an "Avatar" extra was given. A successful (-1 is RESULT_OK)
            // non-avatar capture just returns photo_name with result code 11.
            if (code != null && resultCode == -1) {
                Intent intent = new Intent();
                intent.setClass(PhotoGraphActivity.this, ClipImageActivity.class);
                intent.putExtra("code", 11);
                intent.putExtra("type",type);
                intent.putExtra("userid",userid);
                intent.putExtra("idCode", "" + idCode);
                intent.putExtra("photo_name",photoName);
                startActivityForResult(intent, 11);
            } else if (resultCode == -1) {
                Intent intent = new Intent();
                intent.putExtra("photo_name", photoName);
                setResult(11, intent);
            }
        } else if (requestCode == 12) {
            // The picked image's URI is carried in data, so cropping also needs a non-null data. A
            // failure in getReturnFile shows a toast, leaves file null and closes the screen.
            if (code != null && data != null) {
                File file = null;
                try {
                    file = MyFileUtil.getReturnFile(this, data);
                } catch (Exception exception) {
                    Toast.makeText(this, "不支持该图库", Toast.LENGTH_SHORT).show();
                }
                if (file == null) {
                    this.finish();
                    return;
                }
                // The returned intent is reused, keeping the picked URI, and retargeted at
                // ClipImageActivity with the crop extras added.
                data.setClass(PhotoGraphActivity.this,
                        ClipImageActivity.class);
                data.putExtra("code", 12);
                data.putExtra("type",type);
                data.putExtra("userid",userid);
                data.putExtra("idCode", "" + idCode);
                data.putExtra("photo_name",photoName);
                startActivityForResult(data, 12);
            } else {
                // Without the avatar flag, or with a null data such as after a cancelled pick,
                // data is passed back as-is under result code 12.
                setResult(12, data);
            }
        }
        // Every branch ends by finishing this screen; a cancelled capture sets no result at all.
        finish();
    }

    /**
     * 监听手机返回键
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As with cancel, the screen fades out, and super still receives the key.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_fade_out(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
