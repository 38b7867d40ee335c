/*
 * Shows a share panel for a web page. Tapping a platform entry builds ShareSDK share parameters
 * from a ShareModel and hands them to that platform. Other entries copy the link, open a complaint
 * screen, or post a refresh event on EventBus. onCreate fills the model first from the static
 * SHARE_* fields and then from the launching intent's extras, so the intent's title, URL and image
 * replace the static ones. The three PlatformActionListener callbacks turn each share result into
 * a Message on mHandler, which shows a toast and closes the activity. The same actions are reached
 * through onClick on the layout's buttons and through onItemClick by list position.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.quadefen.bean.Share;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.eventbus.WebUrl;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint warning about an inner Handler class is suppressed because mHandler is an anonymous
 * subclass that holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ShareWebActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PlatformActionListener {

    /**
     * Static values that a caller sets before launching this screen. onCreate copies them into
     * model, and getMIntent then overwrites the title, URL and image from the intent's extras.
     * SHARE_CONTENT reaches the model only through setText.
     */
    public static String SHARE_TITLE = "";
    public static String SHARE_CONTENT;
    public static String SHARE_URL;
    public static String SHARE_ICONURL;
    /**
     * Filled from the "share_refresh" serializable extra. When it is null, the refresh entry does
     * nothing, and the complaint entry passes a null c_url.
     */
    private WebUrl mWebUrl;//发送一个刷新事件
    /**
     * Holds the title, text, URL and image URL that every share branch reads. It is created in
     * onCreate before any click can arrive.
     */
    private ShareModel model;
    /**
     * Intent extra keys. The title, URL and image keys are read in getMIntent.
     */
    public static String SHARE_OBJECT = "share_object";
    public static String SHARE_OBJECT_TITLE = "share_object_title";
    public static String SHARE_OBJECT_URL = "share_object_url";
    public static String SHARE_OBJECT_IMGURL = "share_object_imgurl";
    /**
     * 取消按钮
     */
    private Button btnCancel;

    /**
     * 微信好友
     */
    private LinearLayout ll_share_wechat;

    /**
     * 微信朋友圈
     */
    private LinearLayout ll_share_wechat_friends;

    /**
     * QQ好友
     */
    private LinearLayout ll_share_qq;

    /**
     * QQ空间
     */
    private LinearLayout ll_share_qzone;

    /**
     * 新浪微博
     */
    private LinearLayout ll_share_sina_weibo;

    /**
     * 腾讯微博
     */
    private LinearLayout ll_share_tencent_weibo;

    /**
     * 复制链接
     */
    private LinearLayout ll_share_copylink;

    /**
     * 举报
     */
    private LinearLayout ll_share_complaint;

    /**
     * 刷新
     */
    private LinearLayout ll_share_refresh;

    /**
     * 分享的类型列表
     */
    private List<Share> mShares;

    /**
     * Created during construction on the main thread, so each message is handled there, whichever
     * thread calls the listener methods. arg1 carries the outcome: 1 is success, 2 is error, 3 is
     * cancel. arg2 carries the platform action code, and obj carries the Platform or the
     * Throwable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sets a fallback text naming the action. onComplete, onError and onCancel only send
            // arg1 values 1, 2 and 3, so the cases below always replace this text for their
            // messages.
            String text = actionToString(msg.arg2);
            switch (msg.arg1) {
                case 1: {
                    // 成功
                    text = "分享成功";
                }
                break;
                // On an error, obj is the Throwable from onError. Its simple class name picks the
                // message: either of the two Wechat exception names gives the same install-Wechat
                // hint, and any other name gives a generic failure text.
                case 2: {
                    // 失败
                    if ("WechatClientNotExistException".equals(msg.obj.getClass()
                            .getSimpleName())) {
                        text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                    } else if ("WechatTimelineNotSupportedException".equals(msg.obj
                            .getClass().getSimpleName())) {
                        text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
                    } else {
                        text = "分享失败";
                    }
                }
                break;
                case 3: {
                    // 取消
                    text = "分享取消";
                }
                break;
            }
            Toast.makeText(ShareWebActivity.this, text, Toast.LENGTH_LONG)
                    .show();

            // Cancels the two-second close that the Tencent Weibo branch may have queued, so it
            // cannot run after this finish.
            mHandler.removeCallbacks(runnableFinish);
            finish();
            AnimUtil.anim_fade_out(ShareWebActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_web_main);
        // Must run before any ShareSDK.getPlatform call in the click handlers.
        ShareSDK.initSDK(this);

        // The model starts from the static fields. getMIntent runs afterwards so the intent's
        // extras take precedence.
        model = new ShareModel();
        model.setTitle(SHARE_TITLE);
        model.setText(SHARE_CONTENT);
        model.setUrl(SHARE_URL);
        model.setImageUrl(SHARE_ICONURL);

        // Views must be looked up before initListener attaches listeners to them. init builds
        // mShares.
        findByID();
        init();
        initListener();

        getMIntent(getIntent());

        // Sets the "BypassApproval" dev-info entry to false for the "Wechat" and "WechatMoments"
        // platforms. onCreate finishes before any click can trigger a share, so this is in place
        // in time.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo("Wechat", map);
        ShareSDK.setPlatformDevInfo("WechatMoments", map);
    }

    @Override
    public void findByID() {
        super.findByID();

        btnCancel = (Button) findViewById(R.id.btn_cancel);

        ll_share_wechat = (LinearLayout) findViewById(R.id.ll_share_wechat);
        ll_share_wechat_friends = (LinearLayout) findViewById(R.id.ll_share_wechat_friends);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_qzone);
        ll_share_sina_weibo = (LinearLayout) findViewById(R.id.ll_share_sina_weibo);
        ll_share_tencent_weibo = (LinearLayout) findViewById(R.id.ll_share_tencent_weibo);

        ll_share_copylink = (LinearLayout) findViewById(R.id.ll_share_copylink);
        ll_share_complaint = (LinearLayout) findViewById(R.id.ll_share_complaint);
        ll_share_refresh = (LinearLayout) findViewById(R.id.ll_share_refresh);

    }

    /**
     * Every button is routed to this activity's onClick, which switches on the view id.
     */
    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(this);

        ll_share_wechat.setOnClickListener(this);
        ll_share_wechat_friends.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_qzone.setOnClickListener(this);
        ll_share_sina_weibo.setOnClickListener(this);
        ll_share_tencent_weibo.setOnClickListener(this);
        ll_share_copylink.setOnClickListener(this);
        ll_share_complaint.setOnClickListener(this);
        ll_share_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                AnimUtil.anim_fade_out(this);
                break;
            // The Wechat and WechatMoments branches send the same parameters, with the raw share
            // type 4 and the model's title, image and URL. Only the platform differs.
            case R.id.ll_share_wechat:
                Platform weixin = ShareSDK.getPlatform("Wechat");
                Platform.ShareParams oks = new Platform.ShareParams();
                oks.setShareType(4);
                oks.setText("快来看看我分享给你的网站：" + model.getTitle());

                oks.setTitle(model.getTitle());
                oks.setImageUrl(model.getImageUrl());
                oks.setUrl(model.getUrl());
                // Registering this activity means the result arrives in onComplete, onError or
                // onCancel, which then closes the screen through mHandler.
                weixin.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                weixin.share(oks);

                break;
            case R.id.ll_share_wechat_friends:
                Platform weixinhaoyou = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams oks1 = new Platform.ShareParams();
                oks1.setShareType(4);
                oks1.setText("快来看看我分享给你的网站：" + model.getTitle());

                oks1.setTitle(model.getTitle());
                oks1.setImageUrl(model.getImageUrl());
                oks1.setUrl(model.getUrl());
                weixinhaoyou.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                weixinhaoyou.share(oks1);

                break;
            // When Util.isEmpty reports the model URL as empty (it is called with an extra "null"
            // argument), a fixed home-page address is used as the title link.
            case R.id.ll_share_qq:
                Platform.ShareParams sp = new Platform.ShareParams();

                if (!Util.isEmpty(model.getUrl(), "null")) {
                    sp.setTitleUrl(model.getUrl()); // 标题的超链接
                } else {
                    sp.setTitleUrl("http://www.share-home.example/"); // 标题的超链接
                }

                sp.setTitle(model.getTitle());
                sp.setText("快来看看我分享给你的网站：" + model.getTitle());
                sp.setImageUrl(model.getImageUrl());

                Platform qq = ShareSDK.getPlatform(this, "QQ");
                qq.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                qq.share(sp);

                break;
            // QZone gets the same URL fallback as QQ, applied to both the title link and the site
            // link. Its description is the title alone. A cancel from QZone is not reported to
            // mHandler, so the panel stays open in that case.
            case R.id.ll_share_qzone:
                Platform.ShareParams sp1 = new Platform.ShareParams();
                sp1.setTitle(model.getTitle());// 标题

                if (!Util.isEmpty(model.getUrl(), "null")) {
                    sp1.setTitleUrl(model.getUrl());
                    sp1.setSiteUrl(model.getUrl());
                } else {
                    sp1.setTitleUrl("http://www.share-home.example/");
                    sp1.setSiteUrl("http://www.share-home.example/");
                }

                sp1.setText(model.getTitle());// 描述
                sp1.setSite("示例浏览器");
                sp1.setImageUrl(model.getImageUrl());

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                qzone.share(sp1);

                break;
            // The + "" concatenations turn a null model value into the four-character string
            // "null" instead of passing null. For example, a title "T" with a null URL gives the
            // text "Tnull".
            case R.id.ll_share_sina_weibo: {
                Platform.ShareParams sp2 = new Platform.ShareParams();
                sp2.setTitle(model.getTitle());//标题
                sp2.setTitleUrl(model.getUrl() + ""); // 标题的超链接
                sp2.setText(model.getTitle() + model.getUrl());   //分享文本
                sp2.setImageUrl(model.getImageUrl() + "");//网络图片url
                sp2.setComment("我对此分享内容的评论");
                sp2.setSite(model.getTitle() + "");
                sp2.setSiteUrl(model.getUrl() + "");

                // When an image URL is present, the type is set to SHARE_IMAGE with an empty image
                // path. Otherwise the type is SHARE_WEBPAGE and the URL is attached.
                if (!Util.isEmpty(model.getImageUrl())) {
                    sp2.setShareType(Platform.SHARE_IMAGE);
                    sp2.setImagePath("");
                } else {
                    sp2.setShareType(Platform.SHARE_WEBPAGE);
                    sp2.setUrl(model.getUrl() + "");
                }

                Platform sinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                sinna.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                sinna.share(sp2);
            }

            break;

            // Tencent Weibo puts the title and URL together in both the title and the text. For
            // example, a title "T" and a URL "U" give "TU".
            case R.id.ll_share_tencent_weibo: {
                Platform.ShareParams sp3 = new Platform.ShareParams();
                sp3.setTitle(model.getTitle() + model.getUrl());//标题
                sp3.setTitleUrl(model.getUrl() + ""); // 标题的超链接
                sp3.setText(model.getTitle() + model.getUrl());   //分享文本
                sp3.setImageUrl(model.getImageUrl() + "");//网络图片url
                sp3.setComment("我对此分享内容的评论");
                sp3.setSite(model.getTitle() + "");
                sp3.setSiteUrl(model.getUrl() + "");


                if (!Util.isEmpty(model.getImageUrl())) {
                    sp3.setShareType(Platform.SHARE_IMAGE);
                    sp3.setImagePath("");
                } else {
                    sp3.setShareType(Platform.SHARE_WEBPAGE);
                    sp3.setUrl(model.getUrl() + "");
                }
                Platform tent = ShareSDK.getPlatform(this,
                        TencentWeibo.NAME);
                tent.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                tent.share(sp3);


                // 两秒后关闭页面
                mHandler.postDelayed(runnableFinish, 2000);
            }

            break;
            // Uses the android.text ClipboardManager. The text is written and then read back to
            // choose which toast to show. The activity closes in both cases.
            case R.id.ll_share_copylink:
                // copy模式
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(model.getUrl());

                if (cmb.getText().equals(model.getUrl())) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // Passes the page address from mWebUrl as "c_url", or null when no refresh object came
            // with the intent.
            case R.id.ll_share_complaint:
                Intent intent = new Intent(this,
                        ComplaintActivity.class);
                intent.putExtra("c_url", mWebUrl != null ? mWebUrl.getUrl() : null);
                startActivity(intent);
                finish();
                break;

            // Posts the stored WebUrl on the default EventBus so subscribers can reload the page.
            // Without it, the tap is ignored and the panel stays open.
            case R.id.ll_share_refresh:
                if (mWebUrl != null) {
                    EventBus.getDefault().post(mWebUrl);
                    finish();
                    AnimUtil.anim_fade_out(this);
                }
                break;
        }

    }

    /**
     * Activity.onTouchEvent runs only for touches that no view consumed, so tapping outside the
     * buttons dismisses the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        AnimUtil.anim_fade_out(this);
        return super.onTouchEvent(event);
    }

    @Override
    public void init() {
        super.init();
        initData();
    }

    /**
     * Turns a ShareSDK action code into a readable name for the handler's fallback text. Codes 3
     * and 4, like any unlisted code, give "UNKNOWN".
     */
    public String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Builds ten entries: six platforms, then share_everyone, copy link, complaint and refresh.
     * Their indices 0 to 9 match the positions that onItemClick switches on.
     */
    private void initData() {
        mShares = new ArrayList<>();
        mShares.add(new Share(getString(R.string.share_wechat), R.drawable.share_wechat_selected, null));
        mShares.add(new Share(getString(R.string.share_wechat_friends), R.drawable.share_wechat_friends_selected, null));
        mShares.add(new Share(getString(R.string.share_qq), R.drawable.share_qq_selected, null));
        mShares.add(new Share(getString(R.string.share_qzone), R.drawable.share_qzone_selected, null));
        mShares.add(new Share(getString(R.string.share_sina_weibo), R.drawable.share_sina_weibo_icon_selected, null));
        mShares.add(new Share(getString(R.string.share_tencent_weibo), R.drawable.share_tencent_weibo_icon_selected, null));
        mShares.add(new Share(getString(R.string.share_everyone), R.drawable.share_everyone_icon_selected, null));
        mShares.add(new Share(getString(R.string.share_copylink), R.drawable.share_copylink_selected, null));
        mShares.add(new Share(getString(R.string.share_complaint), R.drawable.share_complaint_selected, null));
        mShares.add(new Share(getString(R.string.share_web_refresh), R.drawable.share_refresh_selected, null));
    }

    /**
     * Mirrors onClick by list position, following mShares order: 0 to 5 are the platforms, 7 is
     * copy, 8 is complaint and 9 is refresh. Position 6 matches no case. Unlike onClick, case 5
     * queues no delayed close, and case 8 sends no "c_url" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        switch (position) {
            case 0:
                Platform weixin = ShareSDK.getPlatform("Wechat");
                Platform.ShareParams oks = new Platform.ShareParams();
                oks.setShareType(4);
                oks.setText("快来看看我分享给你的网站：" + model.getTitle());

                oks.setTitle(model.getTitle());
                oks.setImageUrl(model.getImageUrl());
                oks.setUrl(model.getUrl());
                weixin.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                weixin.share(oks);

                break;

            case 1:
                Platform weixinhaoyou = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams oks1 = new Platform.ShareParams();
                oks1.setShareType(4);
                oks1.setText("快来看看我分享给你的网站：" + model.getTitle());

                oks1.setTitle(model.getTitle());
                oks1.setImageUrl(model.getImageUrl());
                oks1.setUrl(model.getUrl());
                weixinhaoyou.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                weixinhaoyou.share(oks1);

                break;
            case 2:
                Platform.ShareParams sp = new Platform.ShareParams();

                if (!Util.isEmpty(model.getUrl(), "null")) {
                    sp.setTitleUrl(model.getUrl()); // 标题的超链接
                } else {
                    sp.setTitleUrl("http://www.share-home.example/"); // 标题的超链接
                }

                sp.setTitle(model.getTitle());
                sp.setText("快来看看我分享给你的网站：" + model.getTitle());
                sp.setImageUrl(model.getImageUrl());

                Platform qq = ShareSDK.getPlatform(this, "QQ");
                qq.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                qq.share(sp);

                break;
            case 3:
                Platform.ShareParams sp1 = new Platform.ShareParams();
                sp1.setTitle(model.getTitle());// 标题

                if (!Util.isEmpty(model.getUrl(), "null")) {
                    sp1.setTitleUrl(model.getUrl());
                    sp1.setSiteUrl(model.getUrl());
                } else {
                    sp1.setTitleUrl("http://www.share-home.example/");
                    sp1.setSiteUrl("http://www.share-home.example/");
                }

                sp1.setText(model.getTitle());// 描述
                sp1.setSite("示例浏览器");
                sp1.setImageUrl(model.getImageUrl());

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                qzone.share(sp1);

                break;
            case 4: {
                Platform.ShareParams sp2 = new Platform.ShareParams();
                sp2.setTitle(model.getTitle());//标题
                sp2.setTitleUrl(model.getUrl() + ""); // 标题的超链接
                sp2.setText(model.getTitle() + model.getUrl());   //分享文本
                sp2.setImageUrl(model.getImageUrl() + "");//网络图片url
                sp2.setComment("我对此分享内容的评论");
                sp2.setSite(model.getTitle() + "");
                sp2.setSiteUrl(model.getUrl() + "");

                if (!Util.isEmpty(model.getImageUrl())) {
                    sp2.setShareType(Platform.SHARE_IMAGE);
                    sp2.setImagePath("");
                } else {
                    sp2.setShareType(Platform.SHARE_WEBPAGE);
                    sp2.setUrl(model.getUrl() + "");
                }

                Platform sinna = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                sinna.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                sinna.share(sp2);
            }

            break;

            case 5: {
                Platform.ShareParams sp3 = new Platform.ShareParams();
                sp3.setTitle(model.getTitle() + model.getUrl());//标题
                sp3.setTitleUrl(model.getUrl() + ""); // 标题的超链接
                sp3.setText(model.getTitle() + model.getUrl());   //分享文本
                sp3.setImageUrl(model.getImageUrl() + "");//网络图片url
                sp3.setComment("我对此分享内容的评论");
                sp3.setSite(model.getTitle() + "");
                sp3.setSiteUrl(model.getUrl() + "");


                if (!Util.isEmpty(model.getImageUrl())) {
                    sp3.setShareType(Platform.SHARE_IMAGE);
                    sp3.setImagePath("");
                } else {
                    sp3.setShareType(Platform.SHARE_WEBPAGE);
                    sp3.setUrl(model.getUrl() + "");
                }
                Platform tent = ShareSDK.getPlatform(this,
                        TencentWeibo.NAME);
                tent.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                tent.share(sp3);
            }

            break;
            case 7:
                // copy模式
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(model.getUrl());

                if (cmb.getText().equals(model.getUrl())) {
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 8:
                Intent intent = new Intent(this,
                        ComplaintActivity.class);
                startActivity(intent);
                finish();
                break;

            case 9:
                if (mWebUrl != null) {
                    EventBus.getDefault().post(mWebUrl);
                    finish();
                    AnimUtil.anim_fade_out(this);
                }
                break;
        }
    }

    /**
     * Sends outcome 3 to mHandler for every platform except QZone. A QZone cancel only logs, so no
     * toast appears and the activity is not finished.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        Log.i("ShareSelectTypeDialog", "取消了分享");
        // QQ空间的取消不提示
        if (!plat.getName().equals(QZone.NAME)) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = plat;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Log.i("ShareSelectTypeDialog", "分享成功了");
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Log.i("ShareSelectTypeDialog",
                "[onError] name:" + plat.getName() + " error:" + t.getMessage());
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        mHandler.sendMessage(msg);
    }

    /**
     * Opens an activity for the smsto: URI, with the message body prefixed by a fixed line and a
     * CRLF.
     */
    public void sendSMS(String share_content) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(
                Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", "示例\r\n"
                + share_content);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
    }

    /**
     * The title falls back to a fixed name when empty, and the text is set only when non-empty. A
     * non-empty url gives SHARE_WEBPAGE with that url. Otherwise the raw share type is 1.
     */
    protected Platform.ShareParams getShareParams(String share_title,
                                                  String share_content, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!Util.isEmpty(share_title)) {
            sp.setTitle(share_title);
        } else {
            sp.setTitle("示例浏览器");
        }
        if (!Util.isEmpty(share_content)) {
            sp.setText(share_content);
        }

        // 有链接时分享网页，否则分享文本
        if (!Util.isEmpty(url)) {
            sp.setUrl(url);
            sp.setShareType(Platform.SHARE_WEBPAGE);

        } else {
            sp.setShareType(1);
        }

        return sp;
    }

    /**
     * Posted with a two-second delay by the Tencent Weibo click branch. mHandler removes it once a
     * share result is handled.
     */
    private Runnable runnableFinish = new Runnable() {

        @Override
        public void run() {

            finish();
        }

    };

    /**
     * getStringExtra returns null for a missing key, so an intent without a title or URL extra
     * clears the values taken from the static fields. The emptiness check reads
     * ShareActivity.SHARE_OBJECT_IMGURL, while the value comes from this class's
     * SHARE_OBJECT_IMGURL. An empty image gives a fixed icon path under BASE_IMAGE_URL. Otherwise
     * the extra is joined to that base by Util.getPath.
     */
    private void getMIntent(Intent intent) {
        if (intent != null) {
            mWebUrl = (WebUrl) intent.getSerializableExtra("share_refresh");
            model.setTitle(intent.getStringExtra(SHARE_OBJECT_TITLE));
            model.setUrl(intent.getStringExtra(SHARE_OBJECT_URL));

            if (Util.isEmpty(intent.getStringExtra(ShareActivity.SHARE_OBJECT_IMGURL))) {
                model.setImageUrl(QuadeFenUrl.BASE_IMAGE_URL+"/common/quadefen.png");

            } else {
                model.setImageUrl(Util.getPath(QuadeFenUrl.BASE_IMAGE_URL, intent.getStringExtra(SHARE_OBJECT_IMGURL)));
            }

        }
    }

    /**
     * 请求数据成功回调
     */
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // The parse result is discarded, but parsing happens before the request-code check, so a
        // result that fastjson cannot parse throws before the hint is shown.
        super.successData(requestCode, position, responseInfo);
        JSONObject.parseObject(responseInfo.result);
        // Request codes 1104 and 1112 get identical handling: a success hint, then closing with a
        // fade. Other codes leave the activity open.
        if (requestCode == 1104) {
            Util.showHint(this, getString(R.string.share_success));
            this.finish();
            AnimUtil.anim_fade_out(this);
        } else if (requestCode == 1112) {
            Util.showHint(this, getString(R.string.share_success));
            this.finish();
            AnimUtil.anim_fade_out(this);
        }
    }

    public void onEventMainThread(WebUrl url) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the panel with the fade animation, then the key still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_fade_out(this);
        }

        return super.onKeyDown(keyCode, event);
    }
}
