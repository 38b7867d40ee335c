/*
 * Runs the enterprise login screen. It fills the form with the last saved account and password,
 * sends a login request with request code 1110 through NewInfoApi, and handles the reply later in
 * successData or requestFailure. On success it stores the token, the user and the credentials,
 * starts the server connection service and runs MyAnalysisThread. When that task finishes it posts
 * message 17 to the handler, which picks the next screen and closes this one. The credentials of
 * the request in flight live in mLoginStatus, which is set before the call and read when the reply
 * arrives.
 */
package com.quadefen.activity.regisetLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.db.CircleDB;
import com.quadefen.db.PassWordDB;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.LoginStatus;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.MessageUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 企业用户登录主界面
 */
@SuppressLint("ClickableViewAccessibility")
public class CompanyLoginActivity extends BaseActivity {
    private UserInfoDB userInfoDB;// 用户登陆信息存储
    private CircleDB mCircleDB;// 圈子信息存储
    private PassWordDB passWordDB;// 保存用户登陆账号密码
    private ImageView title_Left;
    private TextView tvTitle;
    private TextView title_right;
    private Button btn_login;// 登录按钮
    private LinearLayout ll_regist;// 注册界面
    private LinearLayout ll_forget_password;// 忘记密码按钮
    private EditText et_user_name;// 用户名
    private EditText et_password;// 密码
    private int isLoginPassword = 0;// 是否加载了密码字段
    private int isLogin = 0;// 0 默认是没有登录，1是已经登录
    private NewInfoApi mApi;
    private MessageUtil messageUtil;
    /**
     * Holds the account and the exact password value sent with the current login request, so
     * successData can save the same pair once the server accepts it.
     */
    private LoginStatus mLoginStatus;
    private SharedPreferences sp;
    private Util mUtil;

    private List<String> mIsServerNetList;
    private WebCoolNetDao mCoolNetDao;
    private WebCoolNetAPI collnetAPI;
    private UserInfo mUserInfo;// 该对象用于验证激活账户操作

    private int login_ui_type;//0:开始界面进入 1：已有账户进入 2：忘记密码进入，自动跳转主界面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_login_main);
        mApi = new NewInfoApi();
        findByID();
        init();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_Left:// 关闭登录界面
                finish();
                AnimUtil.anim_finish(this);
                break;
            // Validates the account first and then the password, so only one error dialog is shown
            // per tap.
            case R.id.btn_login://登录
                String user_name = et_user_name.getText().toString();
                if (VerifyUtil.checkCLogin(user_name, et_user_name, this, TitleDialogActivity.class)) {
                    String password = et_password.getText().toString();
                    if (Util.isEmpty(password, "null")) {
                        et_password.requestFocus();
                        VerifyUtil.startActivity(this, TitleDialogActivity.class, "请输入密码");
                    } else {
                        // Hides the soft keyboard from whichever of the two fields holds focus, so
                        // the hint or dialog that follows is not covered.
                        if (et_user_name.isFocused()) {
                            Util.closeInput(this, et_user_name);
                        } else {
                            Util.closeInput(this, et_password);
                        }
                        if (userInfoDB == null) {
                            userInfoDB = new UserInfoDB(this);
                        }
                        if (mLoginStatus == null) {
                            mLoginStatus = new LoginStatus();
                        }
                        if (password == null) {
                            passWordDB = new PassWordDB(this);
                        }
                        // When PassWordDB matches the entered text against the stored value, that
                        // text is sent as it is. This is the case where init prefilled the field
                        // and the user did not touch it. Otherwise the typed password is hashed
                        // with MD5 before sending, so a stored value is never hashed a second
                        // time.
                        if (passWordDB.isMyPassWord(user_name, password, "")) {
                            mLoginStatus.setPassWord(password);
                            mLoginStatus.setIdCode(user_name);
                            mApi.loginQuadefen(user_name, password, 2, 1110, this, null, null);
                        } else {
                            // The typed password differs from the saved one, so both stores are
                            // cleared before the new hashed value is sent.
                            userInfoDB.clearPassword();
                            passWordDB.delPassWord();
                            mLoginStatus.setPassWord(MD5Util.MD5(password));
                            mLoginStatus.setIdCode(user_name);
                            mApi.loginQuadefen(user_name, MD5Util.MD5(password), 2, 1110, this, null, null);
                        }
                    }
                }
                break;
            case R.id.ll_regist:// 注册界面
                AnimUtil.anim(this, EnterpriseRegisterActivity.class);
                finish();
                break;
            case R.id.ll_forget_password:// 忘记密码界面
                setLoginUIUserType(2);
                AnimUtil.anim(this, ForgetInputEmailActivity.class);
                break;
        }
    }

    @Override
    public void findByID() {
        super.findByID();
        title_Left = (ImageView) findViewById(R.id.title_Left);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_right = (TextView) findViewById(R.id.title_right);
        btn_login = (Button) findViewById(R.id.btn_login);
        ll_regist = (LinearLayout) findViewById(R.id.ll_regist);
        ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);

    }

    @Override
    public void initListener() {
        super.initListener();
        btn_login.setOnClickListener(this);
        ll_regist.setOnClickListener(this);
        ll_forget_password.setOnClickListener(this);
        title_Left.setOnClickListener(this);
        // Returning false lets the EditText still handle the touch normally. The listener only
        // wipes a prefilled password once, on the first touch, so the user retypes rather than
        // editing stored text.
        et_password.setOnTouchListener(new View.OnTouchListener() {// 监听密码字段是否加载了密码
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoginPassword == 1) {
                    isLoginPassword = 0;
                    et_password.setText("");
                }
                return false;
            }
        });

    }

    @Override
    public void init() {
        super.init();
        mCircleDB = new CircleDB(this);
        passWordDB = new PassWordDB(this);
        userInfoDB = new UserInfoDB(this);
        messageUtil = new MessageUtil(this);
        mUtil = Util.getInstance(getApplicationContext());
        title_Left.setImageResource(R.drawable.close_login_selected);
        tvTitle.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        passWordDB = new PassWordDB(this);
        LoginStatus loginStatus = passWordDB.findPassWord();
        if (loginStatus != null) {
            et_user_name.setText(loginStatus.getIdCode() + "");
            et_user_name.setSelection(et_user_name.getText().length());
            if (!Util.isEmpty(loginStatus.getPassWord(), "null")) {
                // Marks that the password field shows the stored value rather than user input; the
                // touch listener and the isMyPassWord check in onClick both rely on this.
                isLoginPassword = 1;// 表示密码字段加载了密码
                et_password.setText(loginStatus.getPassWord() + "");
            } else {
                isLoginPassword = 0;
                et_password.setText("");
            }
        }
    }

    @Override
    public void startRunable() {
        super.startRunable();
    }

    @Override
    public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // Request 8001 is the offline message state update sent after a successful login, and its
        // reply needs no handling here.
        if (requestCode == 8001) {
        } else {
            ResultVo resultVo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
            // Only a login reply with res 1 counts as success. Any other request code or result
            // falls to the failure branch below.
            if (requestCode == 1110 && resultVo.getRes() == 1) {
                isLogin = 1;//标识已登录
                savaPra("token", resultVo.getToken());
                BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(), BaseUser.class);
                if (passWordDB == null) {
                    passWordDB = new PassWordDB(this);
                }
                if (mLoginStatus != null) {
                    // Saves the same pair that was sent, so the next launch can prefill it and
                    // onClick can resend it without rehashing.
                    passWordDB.replacePassWord(mLoginStatus.getIdCode(), mLoginStatus.getPassWord(), "");// 替换用户登陆的密码
                    baseUser.setPassWord(mLoginStatus.getPassWord());
                }
                // The head photo comes from the company model when present, otherwise from the
                // user model, so one of the two must be in the reply.
                if (baseUser.getCompanyModel() != null) {
                    baseUser.setHeadPhotoUrl(baseUser.getCompanyModel().getHeadPhotoUrl());
                } else {
                    baseUser.setHeadPhotoUrl(baseUser.getUserModel().getHeadPhotoUrl());
                }

                getApp().saveLoginUser(baseUser);
                // For user type "2" the company link and daily permission flags are saved together
                // with today's date string.
                if (!Util.isEmpty(baseUser.getUserType(), "null") && baseUser.getUserType().equals("2")) {
                    int linkAuth = baseUser.getCompanyModel().getLinkFlag();
                    int dailyAuth = baseUser.getCompanyModel().getDailyFlag();
                    String time = ConvertUtil.getTimeStringDD(new Date());
                    savaLinkPermiss(linkAuth, time);
                    savaDailyPermiss(dailyAuth, time);
                }
                // The parameter "1" is what makes onPostExecute post message 17, which leads to
                // leaving this screen.
                MyAnalysisThread analysisThread = new MyAnalysisThread();
                analysisThread.execute("", "1");
                // Starts the server connection with the new token. It runs right after the task is
                // queued, so it does not wait for the screen change.
                Util.getInstance(getApplicationContext()).startServeConnectService(CompanyLoginActivity.this, 0, true, resultVo.getToken());
                // 修改用户离线消息的状态
                String idArray = messageUtil.getMessageIdArray(baseUser.getIdCode());
                // Collects the stored message ids for this user and reports them with request code
                // 8001, whose reply successData skips.
                messageUtil.modifyOffLineMessageState(idArray, getToken(), baseUser.getIdCode(), 8001, null, null, null);
            } else {// 登陆失败时清除保存的密码
                if (userInfoDB == null) {
                    userInfoDB = new UserInfoDB(this);
                }
                // Any rejected reply clears the saved password from both stores, so the next
                // launch does not prefill a value the server refused.
                passWordDB.delPassWord();
                userInfoDB.clearPassword();
                String msg = "";
                // Prefers msg and falls back to resDesc when msg is empty.
                if (Util.isEmpty(resultVo.getMsg(), "null")) {
                    msg = resultVo.getResDesc();
                } else {
                    msg = resultVo.getMsg();
                }
                // For the login request an empty message is replaced with a generic failure text.
                // Other request codes show whatever message was found.
                if (requestCode == 1110) {
                    if (!Util.isEmpty(msg, "null")) {
                        Util.showHint(CompanyLoginActivity.this, msg);
                    } else {
                        Util.showHint(CompanyLoginActivity.this, "登录失败");
                    }
                } else {
                    Util.showHint(CompanyLoginActivity.this, msg);
                }
            }
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg,
                               Throwable error)// 网络请求失败，提示给用户
    {
        super.requestFailure(requestCode, position, msg, error);
        // Request 2024, a null message or "Method Not Allowed" is handled as a server-side
        // failure. Every other failure is shown as the generic network error.
        if (requestCode == 2024 || msg == null || msg.equals("Method Not Allowed")) {
            // Saved passwords are cleared only for a login request that has not already succeeded.
            // isLogin guards against a late failure undoing a completed login.
            if (requestCode == 1110 && isLogin == 0) {
                if (userInfoDB == null) {
                    userInfoDB = new UserInfoDB(this);
                }
                passWordDB.delPassWord();
                userInfoDB.clearPassword();
                Util.showHintDialog(this, "登录失败");
            }
        }else {
            Util.showHint(this, getString(R.string.net_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 26 opens ResendCodeActivity in activation mode, passing mUserInfo and its
        // email. mUserInfo must therefore be set before this result arrives.
        if (resultCode == 26) {// 激活账号
            Intent intent = new Intent(this, ResendCodeActivity.class);
            intent.putExtra("code", 39);
            intent.putExtra("type_value", "activate");
            intent.putExtra("userinfo", mUserInfo);
            intent.putExtra("email", mUserInfo.getEmail());
            intent.putExtra("btn_value", getString(R.string.confirm));
            startActivity(intent);
            AnimUtil.anim_start(this);
        }
    }

    /**
     * 需要替换activity的过渡动画
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same exit animation as the close button. The
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created as a field during construction on the main thread, so messages from MyAnalysisThread
     * are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    EventBus.getDefault().post(new MsgInfo(true));
                    Util.myWriteActivityFinish(CompanyLoginActivity.this);
                    // A type of 0 means none was set on this screen, so the inherited
                    // getLoginUIType value decides where to go.
                    if (login_ui_type==0){
                        login_ui_type=getLoginUIType();
                    }
                    // Types 1 and 2 open MainActivity and pass the type on as login_ui_type_flag.
                    if (login_ui_type == 1) {// 已有账户跳转界面
                        anim(CompanyLoginActivity.this, MainActivity.class, 1);// 登陆成功主界面
                    } else if (login_ui_type == 2){//登录忘记密码回到系统主界面
                        anim(CompanyLoginActivity.this, MainActivity.class, 2);// 登陆成功主界面
                    }else{
                        // Any other type returns result 1110 to the screen that started this one
                        // instead of opening MainActivity.
                        CompanyLoginActivity.this.setResult(1110);
                    }
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 登录成功后在后台处理，完成后通知跳转
     */
    class MyAnalysisThread extends AsyncTask<String, Integer, String> {
        /**
         * params[1] is the task type. The result is the type as a string, for example "1" gives
         * "1", and a non-numeric value throws NumberFormatException.
         */
        @Override
        protected String doInBackground(String... params) {
            int mType = Integer.parseInt(params[1]);
            if (mType == 1) {
                if (getApp().getUserLoginInfo() != null) {

                }
            }

            return mType + "";
        }

        /**
         * Runs on the UI thread and converts result "1" into handler message 17. Any other result
         * leaves the screen open.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!Util.isEmpty(result, "null") && result.equals("1")) {
                handler.sendEmptyMessage(17);
            }
        }

    }

    /**
     * Starts targetActivity with the given type in the extra login_ui_type_flag, so the target
     * knows which login path led to it.
     */
    private void anim( Activity context, Class<?> targetActivity,int type) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra("login_ui_type_flag",type);
        context.startActivity(intent);
        // Build.VERSION.SDK is the API level as a string. The slide transition is applied only
        // from level 5, where overridePendingTransition exists.
        if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
