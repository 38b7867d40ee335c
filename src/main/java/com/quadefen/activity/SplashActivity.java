/*
 * Shows the splash layout, restores the saved login and re-authenticates it in the background,
 * then after a fixed delay opens either the guide screen (first run) or MainActivity and finishes
 * itself. onCreate drives everything: it sets up the databases and APIs, calls init, starts the
 * stored-login request if a user is saved, and queues a delayed message to the handler. Network
 * replies come back through successData, keyed by request code; a rejected login goes through
 * splashLogout, which clears stored login state. Two AsyncTasks load failure records and
 * link/daily data into the SApplication's shared lists.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.GuideActivity;
import com.quadefen.api.MoreApi;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.Daily;
import com.quadefen.bean.FailureBean;
import com.quadefen.bean.Link;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.biz.AFUtil;
import com.quadefen.biz.SplashUtil;
import com.quadefen.common.FriendApi;
import com.quadefen.dao.BearUserDao;
import com.quadefen.dao.PhoneNumberDao;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.dao.WebUcNetDao;
import com.quadefen.db.CircleDB;
import com.quadefen.db.DailyInfoDB;
import com.quadefen.db.FailureDB;
import com.quadefen.db.LinkInfoDB;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.LoginStatus;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.fragment.AddressBookPersonageFragment;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.WebSocketUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 欢迎启动界面
 */
public class SplashActivity extends BaseFragmentActivity {
    private BearUserDao bearUserDao;
    /**
     * Opened from the "quadefen-2" file in onCreate only after init runs; the handler reads it,
     * which works because the delayed message is queued after this assignment.
     */
    private SharedPreferences preferences;// 轻量级存储
    /**
     * The only `what` value the handler switches on.
     */
    protected static final int MSG_DELAY = 0;
    /**
     * Milliseconds handed to sendMessageDelayed.
     */
    protected static final int MSG_DELAY_TIME = 3000;// 图片的显示时间

    private NewInfoApi mApi;
    private CircleDB mCircleDB; // 常用群DB
    private LinkInfoDB mLinkInfoDB; // 链接DB
    private DailyInfoDB mDailyInfoDB;// 日常DB
    private FailureDB failureDB;
    private MoreApi moreApi;
    /**
     * A separate preferences file from `preferences`, opened in init.
     */
    private SharedPreferences sp;
    private WebCoolNetDao mCoolNetDao;// 酷网数据操作
    private WebUcNetDao ucNetDao;// uc数据操作
    private List<WebCoolNetBean> jsonlist;
    private FriendApi mFriendApi;
    private Util mUtil; // 用户经常用到的数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY:
                    // 跳转并销毁当前欢迎界面
                    int guide = preferences.getInt("guide", -1);
                    // A missing key (-1) or 0 means the guide has not been shown; the flag is set
                    // to 1 first, so the guide opens only once.
                    if (guide == -1 || guide == 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("guide", 1);
                        editor.commit();
                        setStartActivityTo(getApplicationContext(), GuideActivity.class, false, SplashActivity.this, null);
                        // The splash is finished 2000 ms after starting the guide rather than at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        setStartActivityTo(getApplicationContext(), MainActivity.class, false, SplashActivity.this, null);
                        // onCreate writes -1 under "info" before queuing the message, so the
                        // delayed branch runs unless something else changes the key within the
                        // 3000 ms.
                        int info = preferences.getInt("info", -1);
                        if (info == -1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked when the runnable fires, about 5 s after launch, so
                                    // a login reply that arrived meanwhile decides whether MsgInfo
                                    // is posted.
                                    if (((SApplication) getApplication()).loginInfo != null) {
                                        EventBus.getDefault().post(new MsgInfo(true, 1));
                                    }
                                    finish();
                                }
                            }, 2000);
                        } else {
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Must run before the ShareSDK.getPlatform calls below.
        ShareSDK.initSDK(SplashActivity.this);

        mCircleDB = new CircleDB(SplashActivity.this);
        mLinkInfoDB = new LinkInfoDB(SplashActivity.this);
        mDailyInfoDB = new DailyInfoDB(SplashActivity.this);
        mApi = new NewInfoApi();
        BaseUser userInfo = getApp().getLoginUser();

        // Stores the persisted user as the current login info; it stays set until splashLogout
        // clears it.
        getApp().setUserLoginInfo(userInfo);
        // Runs before the login branch and before addDownloadLog at the end, which uses the
        // moreApi created inside init.
        init();
        if (null != userInfo) {
            SplashUtil.removeCircle(userInfo, mCircleDB);
            SplashUtil.removeLink(userInfo, mLinkInfoDB);
            SplashUtil.removeDaily(userInfo, mDailyInfoDB);
            failureDB = new FailureDB(SplashActivity.this);
            // Both tasks run off the main thread and fill lists on the SApplication that later
            // screens read.
            MyInitFailure myInitFailure = new MyInitFailure(userInfo.getId());
            myInitFailure.execute("");
            MySokData mySokData = new MySokData();
            mySokData.execute("");
            String[] infos = getUserLoginType();

            // The single sign-on path is taken only when the saved id code matches infos[0] and
            // infos[0] is not the reset marker "-1"; for example a saved id code "A1" with infos
            // {"A1", _, "2"} goes to WeChat.
            if (!Util.isEmpty(userInfo.getIdCode(),
                    "null")
                    && infos != null
                    && userInfo.getIdCode()
                    .equals(infos[0])
                    && !infos[0]
                    .equals("-1")) {
                //单点登录
                if (infos[2].equals("1")) {
                    //QQ
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    // Without a valid platform session or a stored user id, no auth request is
                    // sent and AFUtil.openSerivce is called instead.
                    if (qq.isValid()) {
                        if (!TextUtils.isEmpty(qq.getDb().getUserId())) {
                            // Request code 1110 is shared with loginQuadefen below, so successData
                            // handles both kinds of login the same way.
                            mApi.auth(qq.getDb().getUserId(), qq.getDb().getUserIcon(), "1", AFUtil.getPhoneInfo(19, SplashActivity.this), 1110, null, null, SplashActivity.this);
                        } else {
                            AFUtil.openSerivce(SplashActivity.this);
                        }
                    } else {
                        AFUtil.openSerivce(SplashActivity.this);
                    }
                } else if (infos[2].equals("2")) {
                    //微信
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // Same checks as QQ, with "2" sent as the login type.
                    if (wechat.isValid()) {
                        if (!TextUtils.isEmpty(wechat.getDb().getUserId())) {
                            mApi.auth(wechat.getDb().getUserId(), wechat.getDb().getUserIcon(), "2", AFUtil.getPhoneInfo(19, SplashActivity.this), 1110, null, null, SplashActivity.this);
                        } else {
                            AFUtil.openSerivce(SplashActivity.this);
                        }
                    } else {
                        AFUtil.openSerivce(SplashActivity.this);
                    }
                } else {
                    // Any infos[2] other than "1" or "2" skips re-authentication.
                    AFUtil.openSerivce(SplashActivity.this);
                }

            } else {
                //应用登录
                Log.i("LT.F", "login userType:" + userInfo.getUserType());
                // With no stored password record, no login request is sent and the cached user
                // stays as loaded.
                LoginStatus loginStatus = new PassWordDB(SplashActivity.this).findPassWord();
                if (loginStatus != null) {
                    // The user type defaults to 1 when it fails Util.isEmpty against "null"; a
                    // type of "2" sends 2. A non-numeric type makes parseInt throw
                    // NumberFormatException.
                    int i = 1;
                    i = Util.isEmpty(
                            userInfo.getUserType(),
                            "null") ? i : Integer
                            .parseInt(userInfo.getUserType());
                    mApi.loginQuadefen(loginStatus.getIdCode(), loginStatus.getPassWord(), i, 1110, null, SplashActivity.this, null);
                }
            }
        }

        preferences = getSharedPreferences("quadefen-2", MODE_PRIVATE);
        // Reset on every launch; the handler reads it about 3 s later.
        preferences.edit().putInt("info", -1).commit();
        //保存当前的日期，作为判断是否添加自定义图标的条件之一
        if (preferences.getString("day", "-1").equals("-1")) {
            // Written only when the key is absent, so the first launch date is kept across
            // launches.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("day", ConvertUtil.getStringDate(new Date()));
            editor.commit();
        }


        // From here until the handler fires, the login reply and the background tasks can
        // complete.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_DELAY),
                MSG_DELAY_TIME);

        //打开app
        AFUtil.addDownloadLog(19, moreApi, SplashActivity.this, 11, null, null, SplashActivity.this);
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> str) {
        // 1110 is the code used by both the third-party auth and the password login in onCreate.
        if (requestCode == 1110) {
            ResultVo resultVo = JSONObject.parseObject(str.result, ResultVo.class);
            // Any res other than 1 counts as a rejected login.
            if (resultVo.getRes() != 1) {
                //用户输入的账号或者密码错误
                splashLogout();
            } else {
                // The token is saved before the user checks below, so it is stored even when the
                // user is then logged out for a missing user name.
                savaPra("token", resultVo.getToken());
                BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(), BaseUser.class);
                // A user model with an empty user name is treated as an incomplete account and
                // logged out.
                if (baseUser.getUserModel() != null && Util.isEmpty(baseUser.getUserModel().getUserName(), "null")) {
                    //没有设置用户
                    splashLogout();
                } else {
                    // A company account takes its head photo from the company model; otherwise it
                    // comes from the user model.
                    if (baseUser.getCompanyModel() != null) {
                        baseUser.setHeadPhotoUrl(baseUser.getCompanyModel().getHeadPhotoUrl());
                    } else {
                        baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
                    }
                    getApp().saveLoginUser(baseUser);//将用户信息进行临时保存到内存中

                    // Only user type "2" gets the company's link and daily flags saved, stamped
                    // with today's date from getTimeStringDD.
                    if (!Util.isEmpty(baseUser.getUserType(), "null") && baseUser.getUserType().equals("2")) {

                        int linkAuth = baseUser.getCompanyModel().getLinkFlag();
                        int dailyAuth = baseUser.getCompanyModel().getDailyFlag();
                        //	是否显示 链接、日常  判断依据：企业权限（平台定制）+员工权限（个人可定制）
                        String time = ConvertUtil.getTimeStringDD(new Date());
                        savaLinkPermiss(linkAuth, time);
                        savaDailyPermiss(dailyAuth, time);

                    }
                    // This local shadows the mUtil field.
                    Util mUtil = Util.getInstance(SplashActivity.this
                            .getApplicationContext());
                    mUtil.getUserId(SplashActivity.this, true);
                    WebSocketUtil.LOGIN_IDCODE = mUtil.getUserIdcode(SplashActivity.this);
                    // One Intent is reused; each setAction replaces the action, so the three
                    // broadcasts carry one action each.
                    Intent intents = new Intent();
                    intents.setAction("receiver_login_user_coolnet");
                    sendBroadcast(intents);
                    intents.setAction("receiver_login_user_bookmark");
                    sendBroadcast(intents);
                    intents.setAction("receiver_login_user_history");
                    sendBroadcast(intents);

                }
            }
        } else {
            // 2022 is the getAllCoolNet request from init and 1138 is ignored too; 11 is the
            // request code passed to addDownloadLog in onCreate.
            if (requestCode != 2022 && requestCode != 1138) {
                //应用数据分析
                if (requestCode == 11) {
                    AFUtil.openSucceed(SplashActivity.this);
                }

            }

        }
    }

    /**
     * Left empty, so a failed login request changes nothing and the cached user stays as loaded.
     */
    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable ert) {

    }

    @Override
    public void findByID() {

    }

    @Override
    public void init() {
        // Created here because onCreate calls addDownloadLog with this instance after init
        // returns.
        moreApi = new MoreApi();
        sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, 0);
        // Defaults to false when the key is absent, in which case the contact-reading thread below
        // is not started.
        boolean isRead = sp.getBoolean(
                AddressBookPersonageFragment.PHONE_NUMBER_IS_READ,
                false);

        mUtil = Util.getInstance(getApplicationContext());
        // All four flags are set to true on every launch.
        SharedPreferences.Editor editor = sp.edit();
        // 启动后服务连接标志位重置
        editor.putBoolean("splash_get_coolnet", true);
        // 启动后服务启动标志位重置
        editor.putBoolean("splash_start_service", true);
        // 登进后服务连接标志位重置
        editor.putBoolean("login_success_coolnet", true);
        // 登进后服务获取标志位重置
        editor.putBoolean("login_success_bookmark", true);
        // 保存在本地
        editor.commit();
        mCoolNetDao = new WebCoolNetDao(this);
        if (null == ucNetDao) {
            ucNetDao = new WebUcNetDao(SplashActivity.this
                    .getApplicationContext());
        }
        mUtil.getUserId(this, true);
        BearUtil bearUtil = new BearUtil(this);
        // Its reply arrives with request code 2022, which successData ignores.
        bearUtil.getAllCoolNet(SplashActivity.this.getApplicationContext(), getToken(), 2022,
                null, this, null);
        if (mFriendApi == null) {
            mFriendApi = new FriendApi();
        }
        getApp().getUserLoginInfo();
        // Contacts are read on a plain background thread, with the activity's handler passed
        // along.
        if (isRead) {
            Thread thread = new Thread() {
                public void run() {
                    super.run();
                    BearUtil bearutil = new BearUtil(SplashActivity.this);
                    PhoneNumberDao mUserPhoneDao = new PhoneNumberDao(
                            SplashActivity.this);
                    bearutil.getphonecontact(
                            SplashActivity.this.getApplicationContext(),
                            mUserPhoneDao, handler);
                }
            };
            thread.start();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void startRunable() {

    }

    /**
     * 启动时登录失败，退出登录并重置登录信息
     */
    private void splashLogout() {
        // The id code is captured before the login info is cleared, since the branch below
        // compares it with the stored single sign-on type.
        BaseUser baseUser = getApp().getUserLoginInfo();
        String lastIdcode = "";
        if (baseUser != null) {
            lastIdcode = getApp().getUserLoginInfo().getIdCode();
        }
        getApp().setUserLoginInfo(null);
        UserInfoDB userInfoDB = new UserInfoDB(SplashActivity.this);
        //单点登录
        String[] infos = getUserLoginType();

        // Uses the same single sign-on test as onCreate: a user who did not match gets
        // userInfoDB.logout(), one who matched gets clearTable().
        if (Util.isEmpty(lastIdcode, "null") || infos == null || !lastIdcode.equals(infos[0])
                || infos[0].equals("-1")) {
            userInfoDB.logout();
        } else {
            userInfoDB.clearTable();
        }
        // -1 is passed as the permission value for both links and dailies.
        savaLinkPermiss(-1, ConvertUtil.getTimeStringDD(new Date()));
        savaDailyPermiss(-1, ConvertUtil.getTimeStringDD(new Date()));
        //保存当前的日期，作为判断是否添加自定义图标的条件之一
        SharedPreferences preferences = getSharedPreferences("quadefen-2", MODE_PRIVATE);
        // Unlike onCreate, this overwrites "day" with today's date even when a date is already
        // stored.
        SharedPreferences.Editor editorDay = preferences.edit();
        editorDay.putString("day", ConvertUtil.getStringDate(new Date()));
        editorDay.commit();
        //应用登录方式重置
        saveUserLoginType("-1", "-1", -1);
    }

    /**
     * Rebuilds the application's failed link and daily lists from FailureDB for one user.
     */
    class MyInitFailure extends AsyncTask<String, Integer, String> {
        private String userId;

        public MyInitFailure(String userIdid) {
            userId = userIdid;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // A null or empty user id leaves both application lists untouched.
            if (userId != null && !userId.equals("")) {
                // Uses failureDB, which onCreate assigns before executing this task.
                List<FailureBean> list = failureDB.findFailure(userId);
                ((SApplication) getApplication()).failureLink.clear();
                ((SApplication) getApplication()).failureDailies.clear();
                // The list null check also ends the loop at once when findFailure returns null.
                for (int i = 0; list != null && i < list.size(); i++) {
                    // Type 1 records are parsed as Link; any other type is parsed as Daily.
                    if (list.get(i).getType() == 1) {
                        ((SApplication) getApplication()).failureLink
                                .add(JSONObject.parseObject(list.get(i).getContent(), Link.class));
                    } else {
                        ((SApplication) getApplication()).failureDailies
                                .add(JSONObject.parseObject(list.get(i)
                                        .getContent(), Daily.class));
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The log shows the sizes after loading, for example "1-2" for one link and two
            // dailies.
            Log.i("LT.F", "[onPostExecute] size:"+ ((SApplication) getApplication()).failureLink.size() + "-" + ((SApplication) getApplication()).failureDailies.size());

        }
    }

    /**
     * Loads the logged-in user's links and dailies from their databases in the background, then
     * copies the results into the application's ephemeral lists on the main thread.
     */
    class MySokData extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            SApplication sa = (SApplication) getApplication();
            // Without a login id, nothing is queried, but onPostExecute still copies whatever the
            // DB objects hold.
            if (sa.loginInfo != null
                    && !Util.isEmpty(sa.loginInfo.getId(),
                    "null")) {
                if (mLinkInfoDB == null) {
                    mLinkInfoDB = new LinkInfoDB(
                            SplashActivity.this);
                }

                if (mDailyInfoDB == null) {
                    mDailyInfoDB = new DailyInfoDB(
                            SplashActivity.this);
                }
                // The results are not returned here; onPostExecute reads them back through
                // getDailies and getDailyGroupings.
                mDailyInfoDB.findDailyAll(sa.loginInfo.getId(),
                        null, "quadefen-123456");
                mLinkInfoDB.findLinkAll(sa.loginInfo.getId(),
                        null, "quadefen-123456");
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SApplication sa = (SApplication) getApplication();

            // Each list is created only if missing, so later calls append to lists that already
            // exist.
            if (sa.ephemeral_link == null) {
                sa.ephemeral_link = new ArrayList<Link>();
            }
            if (sa.ephemeral_linkGroups == null) {
                sa.ephemeral_linkGroups = new ArrayList<>();
            }
            if (sa.ephemeral_daily == null) {
                sa.ephemeral_daily = new ArrayList<Daily>();
            }
            if (sa.ephemeral_dailyGroupings == null) {
                sa.ephemeral_dailyGroupings = new ArrayList<>();
            }
            if (mLinkInfoDB == null) {
                mLinkInfoDB = new LinkInfoDB(
                        SplashActivity.this);
            }

            if (mDailyInfoDB == null) {
                mDailyInfoDB = new DailyInfoDB(
                        SplashActivity.this);
            }
            // The link data is copied out and then cleared from the DB object, so a second run
            // does not copy the same items again.
            sa.ephemeral_link.addAll(mLinkInfoDB.getLinks());
            sa.ephemeral_linkGroups.addAll(mLinkInfoDB.getLinkGroups());
            mLinkInfoDB.clearDate();
            // A null entry goes at index 0 of the first group only when its first item is
            // non-null, so repeated runs never add a second leading null.
            if (sa.ephemeral_linkGroups.size() > 0
                    && sa.ephemeral_linkGroups.get(0) != null
                    && sa.ephemeral_linkGroups.get(0).getLinks().size() > 0
                    && sa.ephemeral_linkGroups.get(0).getLinks().get(0) != null) {
                // Shifts the group's existing links one place to the right.
                sa.ephemeral_linkGroups.get(0).getLinks().add(0, null);
            }
            sa.ephemeral_daily.addAll(mDailyInfoDB.getDailies());
            sa.ephemeral_dailyGroupings.addAll(mDailyInfoDB
                    .getDailyGroupings());
            mDailyInfoDB.clearDate();
            if (sa.ephemeral_dailyGroupings.size() > 0
                    && sa.ephemeral_dailyGroupings.get(0) != null
                    && sa.ephemeral_dailyGroupings.get(0).getDailies().size() > 0
                    && sa.ephemeral_dailyGroupings.get(0).getDailies().get(0) != null) {
                sa.ephemeral_dailyGroupings.get(0).getDailies().add(0, null);
            }

        }
    }

    /**
     * Loads circles for the logged-in user in the background when asked for type 1, then sends
     * message 17 to the handler.
     */
    class MyAnalysisThread extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Needs at least two arguments, and the second must be a number; for example ("", "1")
            // selects type 1.
            int mType = Integer.parseInt(arg0[1]);
            if (mType == 1) {
                SApplication sa = (SApplication) getApplication();
                if (sa.loginInfo != null) {

                    mCircleDB.findCircle(sa.loginInfo
                            .getId(), "");

                }
            }
            // The type is returned as text so onPostExecute can compare it with "1".
            return mType + "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only type 1 leads to message 17, whether or not a user was logged in.
            if (!Util.isEmpty(result, "null")
                    && result.equals("1")) {
                handler.sendEmptyMessage(17);
            }
        }
    }
}
