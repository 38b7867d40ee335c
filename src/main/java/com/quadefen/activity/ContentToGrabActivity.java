/*
 * Lets the user write a post around a link passed in through the intent, pick labels and a
 * visibility range, and optionally sync the post to Sina Weibo, WeChat Moments and Tencent Weibo
 * through ShareSDK. Sending goes through addLink, which fills the shared mLink, sends it with
 * ArticleApi.linkSava under request code 1104 and starts the enabled shares in the same call. The
 * save result arrives in successData or requestFailure, which update a status popup and re-enable
 * the send controls. ShareSDK callbacks are turned into Handler messages so their toasts and icon
 * changes run on the main thread. mLink and the login user are kept across recreation through
 * onSaveInstanceState and onCreate.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.SaveDialogActivity;
import com.quadefen.activity.dialog.WriteDoneHintActivity;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.Label;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.LinkEntity;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.ShareUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for composing and sending a grabbed link. It is also the PlatformActionListener for its
 * own share calls, so share results come back to onComplete, onError and onCancel below.
 */
@SuppressLint("HandlerLeak")
public class ContentToGrabActivity extends BaseActivity implements PlatformActionListener {
    private final String TAG = ContentToGrabActivity.class.getSimpleName();

    private ImageView title_Left;
    private TextView tvTitle;
    private TextView title_right;
    private LinearLayout top_right_linear;
    private LinearLayout ll_title_bar;
    private HorizontalScrollView sc_label;
    private LinearLayout ll_add_label;

    private RelativeLayout rl_label;
    private LinearLayout ll_label_show;
    private RoundImageView img_link_photo;
    private ImageView img_play;
    private RadioGroup mRadioGroup;
    private RadioButton rdo_oneself_visible;
    private RadioButton rdo_friend_visible;
    private RadioButton rdo_entirely_open;
    private LinearLayout ll_write_link;
    private TextView tv_link_title;
    private TextView tv_link_url;
    /**
     * Intent extra key under which the caller passes the LinkEntity to edit; init reads it only
     * when no saved state restored a link.
     */
    final String GRAB_LINK = "grab_link";
    private ImageView img_sina_weibo;
    private ImageView img_weixin_sync;
    private ImageView img_tencent_weibo;
    private LinearLayout ll_card_visibility;
    private ImageView img_card_visibility;
    private LinearLayout ll_hint;

    /**
     * Local image chosen or taken through onActivityResult. addLink only checks it for null, to
     * choose linkType "2" even when the link has no image URL.
     */
    private File mImageFile;

    private EditText mMg_link_et;

    private LinearLayoutManager mLayoutManager;

    /**
     * Sync toggles keyed "sina" (Sina Weibo), "tencent" (WeChat Moments) and "txWeiBo" (Tencent
     * Weibo). init fills all three before any listener is set, so the unboxing get calls in
     * onClick and addLink never meet a missing key.
     */
    private Map<String, Boolean> isChecklist = new HashMap<String, Boolean>();

    private Handler mHandler;
    private ArticleApi sokingApi;
    private LinkEntity mLink;
    /**
     * Comma-separated label text, as returned by WriteLabelActivity or set to a default in init.
     * getData splits it into chips, and addLink stores it unchanged as the tag name.
     */
    private String mLabel;
    private List<Label> mLabelList;
    private String editext_Mg_link_et;
    /**
     * Holder returned by PopWindowUtil.mySendPopWindow; element 0 is cast to PopupWindow to test
     * whether the send popup is showing. It is created on the first send and reused for later
     * ones.
     */
    private Object[] popWindow;

    /**
     * Restores state before findByID runs, because findByID reads the login user's type at once.
     * Setup then runs in order: views, data, listeners, API object, Handler.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_to_grab_home);
        if (savedInstanceState != null) {
            // A link restored here wins over the intent extra, because init reads the extra only
            // while mLink is still null.
            mLink = (LinkEntity) savedInstanceState
                    .getSerializable("contentToGrab");
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState
                        .getSerializable("contentToGrab_login_user"));
            }

        }
        findByID();
        init();
        initListener();
        sokingApi = new ArticleApi();

        // Runs ShareSDK results on the main thread. what 1, 2 and 3 come from this activity's
        // onComplete, onError and onCancel and only show a toast. what 4 comes from MySSO after an
        // authorization and turns the matching sync flag and icon on.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                actionToString(msg.arg1);
                String mes = null;
                switch (msg.what) {
                    case 1:
                        mes = "同步分享成功";
                        Toast.makeText(ContentToGrabActivity.this, mes,
                                Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        if ("WechatClientNotExistException".equals(msg.obj
                                .getClass().getSimpleName())) {
                            mes = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                        } else if ("WechatTimelineNotSupportedException"
                                .equals(msg.obj.getClass().getSimpleName())) {
                            mes = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                        } else {
                            mes = "同步分享失败";
                        }
                        Toast.makeText(ContentToGrabActivity.this, mes,
                                Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        mes = "同步分享取消";
                        Toast.makeText(ContentToGrabActivity.this, mes,
                                Toast.LENGTH_LONG).show();
                        break;
                    // arg2 is the position given to MySSO: 1 sets "sina", 2 sets "tencent" (the
                    // WeChat icon), 3 sets "txWeiBo". Any other value changes nothing.
                    case 4:
                        int position = msg.arg2;
                        if (position == 1) {
                            isChecklist.put("sina", true);
                            img_sina_weibo
                                    .setImageResource(R.drawable.sina_weibo_checked_selector);
                            Toast.makeText(ContentToGrabActivity.this,
                                    "(来自云雀) 新浪微博授权成功", Toast.LENGTH_LONG).show();

                        } else if (position == 2) {
                            isChecklist.put("tencent", true);
                            img_weixin_sync
                                    .setImageResource(R.drawable.wechat_sync_checked_selector);
                            Toast.makeText(ContentToGrabActivity.this,
                                    "(来自云雀) 微信授权成功", Toast.LENGTH_LONG).show();

                        } else if (position == 3) {
                            isChecklist.put("txWeiBo", true);
                            img_tencent_weibo
                                    .setImageResource(R.drawable.tencent_weibo_checked_selector);
                            Toast.makeText(ContentToGrabActivity.this,
                                    "(来自云雀) 腾讯微博授权成功", Toast.LENGTH_LONG).show();
                        }

                        break;
                }
            }
        };
    }

    /**
     * Authorization listener for one sync button. Only onComplete affects the screen: it posts
     * message 4 carrying the button position so the flag and icon change on the main thread.
     * Cancel and error are only logged.
     */
    class MySSO implements PlatformActionListener {
        int position;

        public MySSO(int posi) {
            this.position = posi;
        }

        @Override
        public void onCancel(Platform plat, int action) {
            Log.i("LT.F", "[onCancel] 授权取消"
                    + plat.getName() + " position:" + position);

        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            Log.i("LT.F", "[onComplete] 授权成功"
                    + plat.getName() + " position:" + position);
            // obtainMessage(4) sets what to 4 and targets mHandler, so sendToTarget delivers it to
            // case 4 there.
            Message message = mHandler.obtainMessage(4);
            message.arg1 = action;
            message.arg2 = position;
            message.sendToTarget();
        }

        @Override
        public void onError(Platform plat, int action, Throwable error) {
            Log.i("LT.F", "[onError] 授权异常:"
                    + plat.getName() + " position:" + position + "error:"
                    + error.getMessage());
        }
    }

    /**
     * Binds the views and sets title texts and title-bar margins. For user type "2" it also
     * changes the visibility choices. It dereferences the login user without a null check, so
     * onCreate must have restored the user first.
     */
    @Override
    public void findByID() {
        super.findByID();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText(getResources().getString(R.string.write_done));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setText(getString(R.string.photo_link));
        tvTitle.setTextColor(getResources().getColor(R.color.s1));
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);

        ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar
                .getLayoutParams();
        params.setMargins(0, 5, 0, 5);
        ll_title_bar.setLayoutParams(params);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_open);
        rdo_oneself_visible = (RadioButton) findViewById(R.id.rdo_oneself_visible);
        rdo_friend_visible = (RadioButton) findViewById(R.id.rdo_friend_visible);
        rdo_entirely_open = (RadioButton) findViewById(R.id.rdo_entirely_open);

        ll_write_link = (LinearLayout) findViewById(R.id.ll_write_link);
        img_link_photo = (RoundImageView) findViewById(R.id.img_link_photo);
        mMg_link_et = (EditText) findViewById(R.id.mg_link_et);
        tv_link_title = (TextView) findViewById(R.id.tv_link_title);
        tv_link_url = (TextView) findViewById(R.id.tv_link_url);
        img_play = (ImageView) findViewById(R.id.img_play);

        img_sina_weibo = (ImageView) findViewById(R.id.img_sina_weibo);
        img_weixin_sync = (ImageView) findViewById(R.id.img_weixin_sync);
        img_tencent_weibo = (ImageView) findViewById(R.id.img_tencent_weibo);

        sc_label = (HorizontalScrollView) findViewById(R.id.sc_label);
        ll_add_label = (LinearLayout) findViewById(R.id.ll_add_label);
        ll_label_show = (LinearLayout) findViewById(R.id.ll_label_show);

        BaseUser info = getApp().getUserLoginInfo();
        ll_card_visibility = (LinearLayout) findViewById(R.id.ll_card_visibility);
        img_card_visibility = (ImageView) findViewById(R.id.img_card_visibility);

        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
        // User type "2" loses the card and self-only options and gets a hint line instead. The
        // friend and public buttons are relabelled, and friend is pre-checked. addLink still
        // forces range "2" for this type whatever button is checked.
        if (!Util.isEmpty(info.getUserType(), "null")
                && info.getUserType().equals("2")) {
            ll_card_visibility.setVisibility(View.GONE);
            img_card_visibility.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            rdo_oneself_visible.setVisibility(View.INVISIBLE);
            rdo_friend_visible.setText(""
                    + getResources().getString(R.string.write_send_soking));
            rdo_friend_visible.setChecked(true);
            rdo_entirely_open.setText(""
                    + getResources().getString(R.string.write_send_circle));

        }
        mMg_link_et.setCursorVisible(true);// 设置输入框中的光标可见
    }

    @Override
    public void init() {
        super.init();
        ShareSDK.initSDK(this);
        // Starts ShareSDK before any share or SSO call can happen from a click. It takes the link
        // from the intent extra only if onCreate did not restore one.
        if (mLink == null) {
            mLink = (LinkEntity) getIntent()
                    .getSerializableExtra(GRAB_LINK);
        }
        mLabelList = new ArrayList<Label>();
        if (mLink != null && mLink.getImageUrl() != null) {
            String mUrl = mLink.getImageUrl();
            // The image is shown from the original URL at once. The checked URL from MyCheckUrl
            // only replaces mLink's image URL later, which affects what addLink saves and shares.
            MyCheckUrl myCheckUrl = new MyCheckUrl();
            myCheckUrl.execute(mUrl);

            ImageLoader.getInstance().displayImage(mUrl, img_link_photo);
            tv_link_title.setText("" + mLink.getTitle());
        }
        // All three sync toggles start off on each init.
        isChecklist.clear();
        isChecklist.put("sina", false);
        isChecklist.put("tencent", false);
        isChecklist.put("txWeiBo", false);
        setWriteType(2);
        BaseUser user = getApp().getUserLoginInfo();
        // For user type "2" with no label yet, a fixed default label is set and drawn through
        // getData. Other users get user type 1.
        if (user != null && !Util.isEmpty(user.getUserType(), "null")
                && user.getUserType().equals("2")) {
            setMUserType(2);
            if (Util.isEmpty(mLabel, "null")) {
                mLabel = "品牌";
                getData(mLabel);
            }
        } else {
            setMUserType(1);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        rl_label.setOnClickListener(this);
        title_Left.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
        title_right.setOnClickListener(this);
        img_sina_weibo.setOnClickListener(this);
        img_weixin_sync.setOnClickListener(this);
        img_tencent_weibo.setOnClickListener(this);
        ll_label_show.setOnClickListener(this);

    }

    /**
     * Label views open WriteLabelActivity with the current label. Its answer returns with
     * resultCode 16 and is handled in onActivityResult. The title and top-right controls start a
     * send, and the three sync icons toggle sharing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_label_show:
            case R.id.rl_label:
            case R.id.rv_label:
                Intent label = new Intent(ContentToGrabActivity.this,
                        WriteLabelActivity.class);
                label.putExtra("label", mLabel);
                startActivityForResult(label, 16);
                AnimUtil.anim_start(this);
                break;
            case R.id.title_Left:
                isSend();
                break;
            case R.id.top_right_linear:
            case R.id.title_right:
                Util.closeInput(ContentToGrabActivity.this, mMg_link_et);
                // A second tap while the send popup is showing does nothing, so one send cannot
                // start twice.
                if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
                } else {
                    addLink(1);
                }
                break;
            case R.id.img_sina_weibo:// 新浪微博点击事件

                // When sinaSSO returns true the flag and icon are set here. Otherwise they are set
                // only if MySSO later reports completion through message 4. Tapping a checked icon
                // just clears it.
                if (!isChecklist.get("sina")) {
                    boolean share = ShareUtil.sinaSSO(
                            ContentToGrabActivity.this, new MySSO(1));
                    if (share) {
                        isChecklist.put("sina", true);
                        img_sina_weibo
                                .setImageResource(R.drawable.sina_weibo_checked_selector);
                    }
                } else {
                    isChecklist.put("sina", false);
                    img_sina_weibo.setImageResource(R.drawable.sina_weibo_selector);
                }
                break;
            case R.id.img_tencent_weibo:// 腾讯微博
                // 授权
                if (!isChecklist.get("txWeiBo")) {
                    boolean share = ShareUtil.TencentSSO(
                            ContentToGrabActivity.this, new MySSO(3));
                    if (share) {
                        isChecklist.put("txWeiBo", true);
                        img_tencent_weibo
                                .setImageResource(R.drawable.tencent_weibo_checked_selector);
                    }
                } else {
                    isChecklist.put("txWeiBo", false);
                    img_tencent_weibo
                            .setImageResource(R.drawable.tencent_weibo_selector);
                }
                break;
            case R.id.img_weixin_sync:// 同步中的微信
                // WeChat needs no authorization step here; the tap only flips the "tencent" flag
                // and icon.
                if (!isChecklist.get("tencent")) {
                    isChecklist.put("tencent", true);
                    img_weixin_sync
                            .setImageResource(R.drawable.wechat_sync_checked_selector);
                } else {
                    isChecklist.put("tencent", false);
                    img_weixin_sync
                            .setImageResource(R.drawable.wechat_sync_selector);
                }
                break;
        }
    }

    /**
     * Handles the linkSava answer. It re-enables the send controls first, because addLink disabled
     * them. For request 1104 with res other than 1 it shows the server message, or a default
     * failure text, and hides the popup after 3 seconds. Any other case posts a refresh event on
     * EventBus.
     */
    @Override
    public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        ResultVo result = JSONObject.parseObject(responseInfo.result,
                ResultVo.class);
        title_right.setTextColor(getResources().getColor(R.color.s11));
        title_right.setEnabled(true);
        top_right_linear.setEnabled(true);

        if (result.getRes() != 1 && requestCode == 1104) {
            PopWindowUtil
                    .updateMySendPopWindow(
                            ContentToGrabActivity.this,
                            ll_write_link,
                            1,
                            Util.isEmpty(result.getMsg()) ? "发送失败" : result
                                    .getMsg(), popWindow);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PopWindowUtil.dismissMySendPopWindow(popWindow);
                }
            }, 3000);
        } else {
            MessageBean bean = new MessageBean();
            bean.setIsMessageType(1);
            bean.setChange(true);
            // Picks which modules the event refreshes: range "3" gives "1", range "4" gives "2",
            // and anything else, or a null link, gives "1,2".
            if (mLink != null && mLink.getRangeType().equals("3")) {
                bean.setUpdateModule("1");
            } else if (mLink != null && mLink.getRangeType().equals("4")) {
                bean.setUpdateModule("2");
            } else {
                bean.setUpdateModule("1,2");
            }
            EventBus.getDefault().post(bean);
            // For a successful 1104 save, savaLinkPermiss is called with the current time, the
            // popup shows success, and one second later the popup is hidden and the activity
            // finishes.
            if (requestCode == 1104) {
                String time = ConvertUtil.getTimeStringDD(new Date());
                savaLinkPermiss(0, time);
                PopWindowUtil.updateMySendPopWindow(
                        ContentToGrabActivity.this, ll_write_link, 0, "发送成功",
                        popWindow);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PopWindowUtil.dismissMySendPopWindow(popWindow);
                        ContentToGrabActivity.this.finish();
                    }
                }, 1 * 1000);
            }
        }

    }

    /**
     * Network failure: controls are re-enabled so the user can retry, and a failure text is shown
     * in the popup and hidden after one second.
     */
    @Override
    public void requestFailure(int requestCode, int position, String msg,
                               Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        title_right.setTextColor(getResources().getColor(R.color.s11));
        title_right.setEnabled(true);
        top_right_linear.setEnabled(true);
        PopWindowUtil.updateMySendPopWindow(ContentToGrabActivity.this,
                ll_write_link, 1, "发送失败", popWindow);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PopWindowUtil.dismissMySendPopWindow(popWindow);
            }
        }, 1 * 1000);
        Log.i(TAG, "msg=" + msg);
    }

    /**
     * Resolves a working image URL off the main thread. Util.getWebpURLValue gives a kind flag in
     * element 0 and a base URL in element 1, and Util.checkURL tests each candidate.
     */
    class MyCheckUrl extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String mUrl = "";
            if (params != null && params.length >= 1) {
                mUrl = params[0];
                String[] mWebps = Util.getWebpURLValue(mUrl);
                // 该url加.jpg为true
                if (mWebps[0].equals("1")
                        && Util.checkURL(mWebps[1] + ".jpg")) {
                    mUrl = mWebps[1] + ".jpg";
                } else if (mWebps[0].equals("1") && // 该url加.png为true
                        Util.checkURL(mWebps[1] + ".png")) {
                    mUrl = mWebps[1] + ".png";
                } else if (mWebps[0].equals("2")
                        && Util.checkURL(mWebps[1])) {// 不是WebP图片
                    mUrl = mWebps[1];
                }
            }
            return mUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mLink != null
                    && !Util.isEmpty(result, "null")) {
                mLink.setImageUrl(result);
            }
        }
    }

    /**
     * Branches only on resultCode, not requestCode. 12 is a picked image, 11 a taken photo, 16 a
     * label choice, 1159 a send via addLink(1), 1160 closes the screen, and 43 a send via
     * addLink(2).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 12) {
            if (data != null) {
                mImageFile = MyFileUtil.getReturnFile(
                        ContentToGrabActivity.this, data);
                // If MyFileUtil.getLocalFile returns a file for the path, that file replaces the
                // returned one; a null answer keeps the original file.
                File localFile = MyFileUtil
                        .getLocalFile(mImageFile.getAbsolutePath());
                if (localFile != null) {
                    mImageFile = localFile;
                }
                ImageLoader.getInstance().displayImage(
                        "file://" + mImageFile.getAbsolutePath(), img_link_photo);
            }
        } else if (resultCode == 11) {
            // Unlike the branch for 12, this one reads data without a null check, so the caller
            // must return an intent with "photo_name".
            String photo_name = data.getStringExtra("photo_name");
            mImageFile = MyFileUtil.getTakePhotoOutputFile(photo_name);
            File localFile = MyFileUtil
                    .getLocalFile(mImageFile.getAbsolutePath());
            if (localFile != null) {
                mImageFile = localFile;
            }
            ImageLoader.getInstance().displayImage(
                    "file://" + mImageFile.getAbsolutePath(), img_link_photo);
        } else if (resultCode == 16 && data != null) {
            mLabel = data.getStringExtra("label");
            getData(mLabel);
        } else if (resultCode == 1159) {
            addLink(1);
        } else if (resultCode == 1160) {
            finish();
            AnimUtil.anim_finish(this);
        } else if (resultCode == 43) {
            addLink(2);
        }
    }

    /**
     * isSend 1 is a user-started send. For user type 2 it only opens WriteDoneHintActivity. Any
     * other combination, including isSend 2 from resultCode 43, builds mLink from the form,
     * disables the send controls, shows the popup, calls linkSava with request 1104 and starts the
     * enabled shares.
     */
    public void addLink(int isSend) {
        if (getMUserType() == 2 && isSend == 1) {
            Intent intent = new Intent(ContentToGrabActivity.this,
                    WriteDoneHintActivity.class);
            startActivityForResult(intent, 28);
        } else {
            if (mLink == null) {
                mLink = new LinkEntity();
            }
            editext_Mg_link_et = mMg_link_et.getText().toString();

            BaseUser info = getApp().getUserLoginInfo();
            mLink.setSourceUserId(info.getId());
            if (info.getUserModel() != null) {
                mLink.setSourceUserName(info.getUserModel().getUserName());
            } else if (info.getCompanyModel() != null) {
                mLink.setSourceUserName(info.getCompanyModel().getCompanyName());
            }
            mLink.setTagName(mLabel);
            mLink.setContent(mMg_link_et.getText().toString());
            // Link type "1" only when the link has no image URL and no local image file. Either
            // one gives "2"; for example, a gallery pick with no URL still gives "2".
            if (Util.isEmpty(mLink.getImageUrl()) && mImageFile == null) {
                mLink.setLinkType("1");// 纯链接
            } else {
                mLink.setLinkType("2");// 图片链接
            }
            mLink.setIsForward("0");
            // Range codes: "0" self only, "1" friends, "2" public. User type "2" always gets "2".
            if (!Util.isEmpty(info.getUserType(), "null")
                    && info.getUserType().equals("2")) {
                mLink.setRangeType("2");
            } else {
                if (rdo_oneself_visible.isChecked()) {
                    mLink.setRangeType("0");// 自己可见
                } else if (rdo_friend_visible.isChecked()) {
                    mLink.setRangeType("1");// 私友可见
                } else {
                    mLink.setRangeType("2");// 向全部的人公开
                }
            }

            // Send controls stay disabled until successData or requestFailure turns them back on.
            title_right.setTextColor(getResources().getColor(R.color.s5));
            title_right.setEnabled(false);
            top_right_linear.setEnabled(false);

            // The first send creates the popup; later sends reset the same one to state 0 with
            // empty text.
            if (popWindow == null) {
                popWindow = PopWindowUtil.mySendPopWindow(
                        ContentToGrabActivity.this, ll_write_link);
            } else {
                PopWindowUtil.updateMySendPopWindow(
                        ContentToGrabActivity.this, ll_write_link, 0, "",
                        popWindow);
            }
            // The token must be set before linkSava, which sends mLink as it stands at this point.
            mLink.setToken(getToken());
            sokingApi.linkSava(mLink, 1104, ContentToGrabActivity.this, null,
                    null);

            // Sharing starts here, in the same call that issues the save, not from successData.
            // The numbers 2, 3 and 6 are passed as the type or position argument of each share
            // method.
            ShareModel model = new ShareModel();
            model.setText("" + mLink.getContent());
            model.setTitle(mLink.getTitle());
            model.setImageUrl(mLink.getImageUrl());
            model.setUrl(mLink.getSourceUrl());
            if (isChecklist.get("sina")) {
                this.shareSinaWeiBo(this, model, 2, this);
            }
            if (isChecklist.get("tencent")) {
                this.WechatMoments(this, model, 3, this);
            }
            if (isChecklist.get("txWeiBo")) {
                this.shareTXWeibo(this, model, 6, this);
            }
        }

    }

    /**
     * 新浪微博同步
     *
     * @param context
     * @param model
     * @param type
     * @param platformActionListener
     */
    public void shareSinaWeiBo(Context context, ShareModel model, int type,
                               PlatformActionListener platformActionListener) {
        // Builds Sina Weibo share parameters. The text is title, CRLF, then content, and the
        // result comes back to the given listener.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("" + model.getTitle());
        sp.setText(model.getTitle() + "\r\n" + model.getText());
        sp.setComment("云雀浏览器");
        sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
        sp.setSite("云雀浏览器");

        if (Util.isEmpty("" + model.getImageUrl())
                || !model.getImageUrl().contains("http://")) {
            sp.setImagePath("" + model.getImageUrl());
        } else {
            sp.setImageUrl("" + model.getImageUrl());
        }

        // An empty image URL makes a text-only share; otherwise an image share.
        if (Util.isEmpty(model.getImageUrl())) {
            sp.setShareType(Platform.SHARE_TEXT);
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // 设置分享事件回调（注：回调放在不能保证在主线程调用，不可以在里面直接处理UI操作）
        sinaWeibo.setPlatformActionListener(platformActionListener);
        sinaWeibo.share(sp);
    }

    /**
     * 腾讯微博同步
     *
     * @param context
     * @param model
     * @param type
     * @param platformActionListener
     */
    public void shareTXWeibo(Context context, ShareModel model, int type,
                             PlatformActionListener platformActionListener) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle("" + model.getTitle());
        sp.setTitleUrl("" + model.getUrl());
        // The URL is put into the text when Util.isEmpty(url, "null") does not reject it. For
        // example, title "T", URL "u" and content "x" give "Tu\r\nx".
        sp.setText(model.getTitle()
                + (Util.isEmpty(model.getUrl(), "null") ? ""
                : model.getUrl()) + "\r\n" + model.getText());
        if (Util.isEmpty("" + model.getImageUrl())
                || !model.getImageUrl().contains("http://")) {
            sp.setImagePath("" + model.getImageUrl());
        } else {
            sp.setImageUrl("" + model.getImageUrl());
        }
        sp.setComment("云雀浏览器");
        sp.setSite("" + model.getTitle());
        sp.setSiteUrl("" + model.getUrl());

        if (Util.isEmpty(model.getImageUrl())) {
            sp.setShareType(Platform.SHARE_TEXT);
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
        }
        Platform tencentWeibo = ShareSDK.getPlatform(context,
                TencentWeibo.NAME);
        // 设置分享事件回调（注：回调放在不能保证在主线程调用，不可以在里面直接处理UI操作）
        tencentWeibo.setPlatformActionListener(platformActionListener);
        tencentWeibo.share(sp);
    }

    /**
     * 微信朋友圈同步
     *
     * @param context
     * @param model
     * @param position
     * @param platformActionListener
     */
    public void WechatMoments(Context context, ShareModel model, int position,
                              PlatformActionListener platformActionListener) {
        // 使用ShareSDK来实现“朋友圈”的分享
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        // Shares as a web page to WeChat Moments. The listener set below is always this activity,
        // not the platformActionListener argument, so results reach onComplete, onError or
        // onCancel here.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setText(model.getText());
        params.setTitle(model.getTitle());
        Log.i("LT.F", "[WechatMoments] url:" + model.getImageUrl());
        params.setImageUrl(model.getImageUrl());
        params.setUrl(model.getUrl());

        // 设置微信分享的回调接口
        wechatMoments.setPlatformActionListener(ContentToGrabActivity.this);
        wechatMoments.share(params);
    }

    /**
     * 同步qq空间
     *
     * @param context
     * @param model
     * @param position
     * @param platformActionListener
     */
    public void qzone(Context context, ShareModel model, int position,
                      PlatformActionListener platformActionListener) {
        // QZone share, with title plus content as both title and text and the model URL as title
        // and site link.
        Platform.ShareParams sp = new Platform.ShareParams();
        // 设置分享标题
        sp.setTitle(model.getTitle() + model.getText());
        // 设置分享连接
        sp.setTitleUrl(model.getUrl());
        // 设置网站的连接
        sp.setSiteUrl(model.getUrl());
        // 设置文本
        sp.setText(model.getTitle() + model.getText());
        sp.setSite("云雀浏览器");
        sp.setImageUrl(model.getImageUrl());
        Platform qzone = null;
        qzone = ShareSDK.getPlatform(QZone.NAME);
        // 设置分享事件回调（注：回调放在不能保证在主线程调用，不可以在里面直接处理UI操作）
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(sp);
    }

    /**
     * Share callbacks may come on a non-main thread, so each one only builds a Message for
     * mHandler: cancel is what 3, complete is what 1, error is what 2. arg1 holds the action and
     * obj the platform.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);

    }

    /**
     * Logs the platform and error text before posting message 2, because only the platform reaches
     * the Handler.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 输出日志
        Log.e("LT.F", "[onError] action:" + action + " name:" + plat.getName()
                + " error:" + t.getMessage());
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);

    }

    /**
     * Maps a ShareSDK action code to its constant name, or "UNKNOWN" for any other value.
     */
    public String actionToString(int action) {
        switch (action) {
            case Platform.ACTION_AUTHORIZING: {
                return "ACTION_AUTHORIZING";
            }
            case Platform.ACTION_GETTING_FRIEND_LIST: {
                return "ACTION_GETTING_FRIEND_LIST";
            }
            case Platform.ACTION_FOLLOWING_USER: {
                return "ACTION_FOLLOWING_USER";
            }
            case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
                return "ACTION_SENDING_DIRECT_MESSAGE";
            }
            case Platform.ACTION_SHARE: {
                return "ACTION_SHARE";
            }
            case Platform.ACTION_TIMELINE: {
                return "ACTION_TIMELINE";
            }
            case Platform.ACTION_USER_INFOR: {
                return "ACTION_USER_INFOR";
            }
            default: {
                return "UNKNOWN";
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through isSend and is consumed here; other keys go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isSend();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds mLabelList and the label chips from the comma-separated text. For example, "a,b"
     * gives two chips with view ids 10000 and 10001, the scroll row is shown and the add-label
     * view hidden. Empty text hides the row and shows the add-label view again.
     */
    private void getData(String label) {

        // The list is emptied in place rather than replaced, so the same list object is kept.
        for (int i = mLabelList.size() - 1; i >= 0; i--) {
            mLabelList.remove(i);
        }
        if (!Util.isEmpty(label)) {
            // String.split drops trailing empty parts, so "a,b," gives two labels, but "a,,b"
            // gives three, one with an empty name.
            String[] lbs = label.split(",");
            if (!Util.isEmpty(lbs)) {
                for (int i = 0; i < lbs.length; i++) {
                    Label tag = new Label();
                    tag.setTagName(lbs[i]);
                    mLabelList.add(tag);
                }
            }
        }

        ll_label_show.removeAllViews();
        if (mLabelList.size() > 0) {
            sc_label.setVisibility(View.VISIBLE);
            ll_label_show.setVisibility(View.VISIBLE);
            ll_add_label.setVisibility(View.GONE);
            for (int i = 0; i < mLabelList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.label_show_item, null);
                view.setId(10000 + i);
                TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
                tv_label.setText("" + mLabelList.get(i).getTagName());
                ll_label_show.addView(view);
            }

        } else {
            sc_label.setVisibility(View.GONE);
            ll_label_show.setVisibility(View.GONE);
            ll_add_label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving is ignored while the send popup shows. Otherwise any popup is dismissed and
     * SaveDialogActivity opens with request code 3; its resultCode (such as 1159 to send or 1160
     * to close) is handled in onActivityResult.
     */
    private void isSend() {
        if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
        } else {
            PopWindowUtil.dismissMySendPopWindow(popWindow);
            Intent saveIntent = new Intent(ContentToGrabActivity.this,
                    SaveDialogActivity.class);
            startActivityForResult(saveIntent, 3);
        }
    }

    /**
     * Saves the link being edited and the login user so onCreate can restore both after the
     * process or activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLink != null) {
            outState.putSerializable("contentToGrab", mLink);
        }
        if (getApp().getUserLoginInfo() != null) {
            outState.putSerializable("contentToGrab_login_user", getApp()
                    .getUserLoginInfo());
        }
    }

    /**
     * Text watcher that tracks the last seen length in CharCount. When the length changes it
     * writes the same text back and moves the cursor to start + count.
     */
    class editTextChangedListener implements TextWatcher {

        private int CharCount = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // setText calls onTextChanged again, but CharCount already equals the new length, so
            // the second call does nothing and the calls do not loop.
            if (CharCount != mMg_link_et.length()) {
                CharCount = mMg_link_et.length();
                mMg_link_et.setText(s.toString());
                mMg_link_et.setSelection(start + count);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
