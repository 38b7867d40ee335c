/*
 * Takes a new password from the user, hashes it with MD5 and sends it through
 * `NewInfoApi.updatePassword` under request code 21, then treats a successful reply as a fresh
 * login. That success branch stores the token, the hash and the returned user, shows a timed
 * dialog and starts the socket service. It then broadcasts login actions, sets SharedPreferences
 * flags and asks for the cool-net list under code 2022. A background task follows the same success
 * and posts a `MsgInfo` event through the handler. When the dialog returns with code 28 the screen
 * moves to `MainActivity` or closes, so `successData` must run before `onActivityResult` can act.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.dialog.TitleDialogTimerActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.db.CircleDB;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.utils.WebSocketUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 自己登录后更改密码,页面
 */
public class ResetActivity extends BaseActivity {
    /**
     * 标题
     */
    private ImageView title_Left;
    private TextView tvTitle;
    private TextView title_right;

    private LinearLayout ll_registered_please_login;
    private Button tv_done;
    private EditText et_input;
    private NewInfoApi mApi;
    /**
     * MD5 hash of the last accepted input, not the plain text; `successData` stores this same
     * value and `onSaveInstanceState` keeps it across recreation.
     */
    private String password;
    private LinearLayout ll_change_password_style;
    private ImageView img_change_style;//眼睛图片，用来切换眼睛的样式
    /**
     * Account email sent with the update request; it comes from the intent or from saved state.
     */
    private String memail;
    private PassWordDB passWordDB;
    private UserInfoDB userInfoDB;
    private int isLoginPassword = 0;
    private SharedPreferences sp;
    private int isRequest = 1;
    private CircleDB mCircleDB;//圈子数据库
    private UserInfo mUserInfo;//用户信息类
    private List<String> mIsServerNetList;//是否存在服务器中的集合
    private List<WebCoolNetBean> jsonlist;//存储获取服务器中酷网列表的集合
    private WebCoolNetAPI collnetAPI;//酷网API
    /**
     * Only created once a 2022 response arrives, so it stays null until the cool-net request has
     * answered.
     */
    private WebCoolNetDao mCoolNetDao;//酷网数据库操作类
    private Util mUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_main);
        // Saved state wins over the intent, and it is read back under the keys
        // `onSaveInstanceState` writes ("memails", "password").
        if (null != savedInstanceState) {
            memail = savedInstanceState.getString("memails");
            password = savedInstanceState.getString("password");

        } else {
            if (null != getIntent()) {
                memail = getIntent().getStringExtra("memail");
            }
        }
        // `onClick` sends through this field, so it must be set before any listener can fire.
        mApi = new NewInfoApi();

        // `initListener` registers clicks on the views `findByID` looks up, so this order must
        // hold; `init` then builds the databases used by the callbacks.
        findByID();
        initListener();
        init();
    }

    /**
     * 初始化界面资源
     */
    @Override
    public void findByID() {
        super.findByID();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        ll_registered_please_login = (LinearLayout) findViewById(R.id.ll_registered_please_login);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_done = (Button) findViewById(R.id.tv_done);

        ll_change_password_style = (LinearLayout) findViewById(R.id.ll_change_password_style);
        img_change_style = (ImageView) findViewById(R.id.img_change_style);
    }

    /**
     * 设置监听事件
     */
    @Override
    public void initListener() {
        super.initListener();
        ll_registered_please_login.setOnClickListener(this);
        title_Left.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        ll_change_password_style.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        super.init();
        mCircleDB = new CircleDB(this);
        passWordDB = new PassWordDB(this);
        userInfoDB = new UserInfoDB(ResetActivity.this);
        mUtil = Util.getInstance(getApplicationContext());
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_done:
                //修改登录密码
                String pwd_str = et_input.getText().toString();
                // The request is sent only when `checkPassword` returns true for the typed text.
                boolean pwd_sure = VerifyUtil.checkPassword(pwd_str, et_input, this, TitleDialogActivity.class);
                if (pwd_sure) {
                    // Request code 21 is what routes the reply into the login branch of
                    // `successData`.
                    password = MD5Util.MD5(pwd_str);
                    mApi.updatePassword(memail, password, 21, this, null, null);
                }
                break;
            case R.id.ll_registered_please_login:
                //返回登录页面
                if (getLoginUIUserType() == 1) {
                    startActivity(new Intent(this, PersonageLoginActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                // `Build.VERSION.SDK` is a string, so it is parsed before comparing against 5.
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.title_Left:
                //返回键
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.ll_change_password_style:
                //切换密码明密文样式
                int type = et_input.getInputType();
                // A hidden-password type, given as either flag alone or as both combined, switches
                // to visible. For example TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (1|128 =
                // 129) becomes 1|144 = 145. Any other type, including 145, switches back to 129.
                if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD || type == InputType.TYPE_CLASS_TEXT || type == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    //切换成可见
                    et_input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    //切换眼睛图片
                    img_change_style.setImageResource(R.drawable.open_password);
                } else {
                    //切换成不可见
                    et_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    //切换眼睛图片
                    img_change_style.setImageResource(R.drawable.private_password);
                }

                //移动光标到文本末
                CharSequence text = et_input.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
        }
    }

    /**
     * 访问网络成功的回调
     *
     * @param requestCode  请求码
     * @param position     标记
     * @param responseInfo 返回结果
     */
    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // Every request code is parsed as `ResultVo` before branching, so each reply this screen
        // receives must be that JSON shape.
        ResultVo vo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
        // Only a password update answered with res 1 logs the user in; code 21 with any other res
        // falls to the last branch.
        if (requestCode == 21 && vo.getRes() == 1) {
            savaPra("token", vo.getToken());
            BaseUser baseUser = JSONObject.parseObject(vo.getObj(), BaseUser.class);
            if (passWordDB == null) {
                passWordDB = new PassWordDB(ResetActivity.this);
            }
            // Stores the same hash that was sent, keyed by the returned id code.
            passWordDB.replacePassWord(baseUser.getIdCode(), password, "");
            if (!Util.isEmpty(password, "null")) {
                baseUser.setPassWord(password);
            }
            //登录成功后，保存个人的权限到本地
            if (baseUser.getCompanyModel() != null) {
                //只有公司登录了才会调用
                int linkAuth = baseUser.getCompanyModel().getLinkFlag();
                int dailyAuth = baseUser.getCompanyModel().getDailyFlag();
                String time = ConvertUtil.getTimeStringDD(new Date());
                savaLinkPermiss(linkAuth, time);
                savaDailyPermiss(dailyAuth, time);
                baseUser.setHeadPhotoUrl(baseUser.getCompanyModel().getHeadPhotoUrl());
            } else {
                baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
            }
            getApp().saveLoginUser(baseUser);
            saveUserLoginType("-1", "-1", -1);
            //show提示窗
            Intent t = new Intent(this, TitleDialogTimerActivity.class);
            t.putExtra("hint", "密码重设成功,将自动登录");
            // Request code 28 is what `onActivityResult` waits for before leaving this screen.
            startActivityForResult(t, 28);
            mUtil.getUserId(this, true);//获取用户id
            //连接webSocket
            WebSocketUtil.LOGIN_IDCODE= mUtil.getUserIdcode(this);
            mUtil.startServeConnectService(this, 0, true, null);
            //发送登录广播
            Intent intents = new Intent();
            intents.setAction("receiver_login_user_bookmark");
            sendBroadcast(intents);
            intents.setAction("receiver_login_user_history");
            sendBroadcast(intents);
            intents.setAction("quadefen_user_login_ok");
            sendBroadcast(intents);
            // `commit` writes the three flags synchronously before the task and the cool-net
            // request start.
            sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME,
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("login_success_coolnet", true);
            editor.putBoolean("login_success_bookmark", true);
            editor.putBoolean("quadefen_user_login", true);
            editor.commit();
            //后台任务完成后通知登录事件
            MyAnalysisThread myAnalysisThread = new MyAnalysisThread();
            myAnalysisThread.execute("", 1 + "");
            //获取酷网列表
            BearUtil mUtil = new BearUtil(this);
            mUtil.getAllCoolNet(getApplicationContext(), getToken(), 2022, null, null, this);
        } else if (requestCode == 2022) {
            mCoolNetDao = new WebCoolNetDao(this);
        } else if (requestCode != 2004) {
            if (userInfoDB == null) {
                userInfoDB = new UserInfoDB(ResetActivity.this);
            }
            userInfoDB.clearPassword();
            //修改失败,显示提示窗
            Util.showHint(this, Util.isEmpty(vo.getMsg(), "null") ? vo.getResDesc() : vo.getMsg());
        }
    }

    /**
     * 访问网络失败的回调
     *
     * @param requestCode 请求码
     * @param position    标记
     * @param msg         错误信息
     * @param e           异常
     */
    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable e) {
        super.requestFailure(requestCode, position, msg, e);
        Log.i("", "[requestFailure] msg:" + msg);
        // Only code 21 acts here, and only when msg is null or "Method Not Allowed"; a 2024
        // failure passes the outer test but does nothing.
        if (requestCode == 2024 || msg == null || msg.equals("Method Not Allowed")) {
            if (requestCode == 21) {
                if (userInfoDB == null) {
                    userInfoDB = new UserInfoDB(this);
                }
                userInfoDB.clearPassword();
                //修改失败,显示提示窗
                Util.showHintDialog(this, "修改失败");
            }
        }
    }

    /**
     * 按键事件响应
     *
     * @param keyCode 按下的按键值
     * @param event   事件状态
     * @return true:拦截事件; false:不拦截事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit animation, yet the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求or跳转后返回的值
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a request code or a result code of 28 ends this screen.
        if (requestCode == 28 || resultCode == 28) {
            // Login UI types 1 and 2 open `MainActivity` with that type as an extra; other types
            // go through `Util.myWriteActivityFinish`.
            if (getLoginUIType() == 1 || getLoginUIType() == 2) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("login_ui_type_flag", getLoginUIType());
                startActivity(intent);
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            } else {
                Util.myWriteActivityFinish(this);
            }
            finish();
        }
    }

    /**
     * 保存数据
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("memails", memail);
        outState.putString("password", password);
    }

    /**
     * Parses `arg0[1]` as an int and returns it as text, so a non-numeric second argument throws.
     * `onPostExecute` turns a result of "1" into handler message 17 on the main thread.
     */
    class MyAnalysisThread extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            int mType = Integer.parseInt(arg0[1]);
            if (mType == 1 && getApp().getUserLoginInfo() != null) {
            }

            return mType + "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (Util.isEmpty(result, "null")) {
                return;
            }

            if (result.equals("1")) {
                handler.sendEmptyMessage(17);
            }

        }

    }

    /**
     * Message 17 posts `MsgInfo(true)` to the default EventBus; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    EventBus.getDefault().post(new MsgInfo(true));
                    break;
                default:
                    break;
            }
        }
    };
}
