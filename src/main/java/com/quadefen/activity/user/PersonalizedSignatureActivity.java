/*
 * Lets the user edit a personal signature (the profile note) of at most 30 characters and save it
 * to the server. A live counter shows how many characters are left. The save button stores the
 * text on the local user model, shows a sending popup and sends a "note" update with request code
 * 1127. A successful reply copies the note into the app's logged-in user, saves it to the local
 * database, posts an UpdateUser event and closes the screen one second later; a failure only
 * dismisses the popup.
 */
package com.quadefen.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;

import de.greenrobot.event.EventBus;

/**
 * 个性签名设置界面
 */
public class PersonalizedSignatureActivity extends BaseActivity {

    private EditText et_write_sign;
    private TextView tv_left_num;
    private TextView title_right;
    private TextView tvTitle;
    private ImageView title_Left;
    private boolean isUpdateColor = false;
    /**
     * Characters still allowed, set to 30 minus the current text length by MyEdit; it goes
     * negative past the limit, which blocks saving.
     */
    private int length;
    private NewInfoApi mApi;
    private UserInfo mUserInfo;
    private RelativeLayout rl_my_edit;
    /**
     * Popup handle from PopWindowUtil; element 0 is cast to a PopupWindow to test whether it is
     * showing. It stays null until the first save.
     */
    private Object[] popWindow;
    private LinearLayout top_right_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalized_signature_setting);
        // After a process restart the app-level login may be gone, so it is restored from the
        // object saved under "siguture_user" in onSaveInstanceState.
        if (savedInstanceState != null) {
            if (getApp().getUserLoginInfo() == null) {
                getApp().setUserLoginInfo((BaseUser) savedInstanceState
                        .getSerializable("siguture_user"));
            }
            if (getApp().getUserLoginInfo() != null) {
                // updateUI later replaces this with the intent's "user_detail" extra whenever an
                // intent is present.
                mUserInfo = getApp().getUserLoginInfo().getUserModel();
            }
        }
        // The views must be bound before listeners and text are set. initListener runs before
        // updateUI so that setting the initial text already fires MyEdit and fills in the counter.
        findByID();
        initListener();
        init();
        updateUI();
    }

    // 初始化控件和数据
    @Override
    public void init() {
        super.init();
        mApi = new NewInfoApi();
        title_right.setText(getResources().getString(R.string.write_done));
        tvTitle.setText(getResources().getString(
                R.string.personalized_signature));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        et_write_sign.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                // 屏蔽回车换行
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

    }

    // 初始化控件ByID
    @Override
    public void findByID() {
        super.findByID();
        et_write_sign = (EditText) findViewById(R.id.et_write_sign);
        tv_left_num = (TextView) findViewById(R.id.tv_left_num);
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        rl_my_edit = (RelativeLayout) findViewById(R.id.rl_my_edit);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    // 初始化事件监听函数
    @Override
    public void initListener() {
        super.initListener();
        et_write_sign.addTextChangedListener(new MyEdit());
        title_Left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
    }

    // 设置点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_right_linear:
            case R.id.title_right:
                // Ignores taps while the sending popup is up, so a request already in flight is
                // not sent twice.
                if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
                    return;
                }
                if (length < 0) {
                    Util.showHint(PersonalizedSignatureActivity.this,
                            "已超过字数限制");
                    return;
                }
                String sing = et_write_sign.getText().toString();
                // The note is written to the local model before the request; successData copies
                // this same value into the app's login user.
                mUserInfo.setNote(sing);
                showPopWindow(this, rl_my_edit, popWindow);
                mApi.updateUserInfo(mUserInfo.getId(), "note",
                        mUserInfo.getNote(), getToken(), 1127, this, null, null);
                break;
            case R.id.title_Left:
                finish();
                AnimUtil.anim_finish(this);
                break;

        }

    }

    // 更新UI界面
    public void updateUI() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserInfo = (UserInfo) intent.getSerializableExtra("user_detail");
        }
        if (mUserInfo != null) {
            et_write_sign.setText("" + (Util.isEmpty(mUserInfo.getNote(), "null") ? "" : mUserInfo.getNote()));
            Util.setCursorLocation(et_write_sign);
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        Log.i("LT.F", "[successData] JSON:" + responseInfo.result);
        ResultVo vo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
        // Only a reply to the note update (1127) whose res equals 1 counts as success; any other
        // code or result is handled by the failure branch.
        if (requestCode == 1127 && vo.getRes() == 1) {
            getApp().getUserLoginInfo().getUserModel().setNote(mUserInfo.getNote());
            UpdateUser updateUser = new UpdateUser(this.getClass().getSimpleName(), getApp().getUserLoginInfo());
            userInfoDB.updateLogingUser(updateUser.getUserInfo());
            // Other screens listening on EventBus receive the updated login user through this
            // event.
            EventBus.getDefault().post(updateUser);
            PopWindowUtil.updateMySendPopWindow(this, rl_my_edit, 0, "发送成功", popWindow);
            // 延迟一秒关闭界面
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                    AnimUtil.anim_finish(PersonalizedSignatureActivity.this);
                }
            }, 1000);

        } else {  // 失败关闭弹窗
            PopWindowUtil.dismissPopWindowFailure(this, rl_my_edit, popWindow);
        }
    }


    // 显示popWindow
    public void showPopWindow(Activity context, View view, Object[] popWindow) {
        // The parameter shadows the field. When it is null a new popup is created and kept in the
        // field; otherwise the existing one is reset with an empty message.
        if (popWindow == null) {
            this.popWindow = PopWindowUtil.mySendPopWindow(context, view);
        } else {
            PopWindowUtil.updateMySendPopWindow(context, view, 0, "",
                    popWindow);
        }
    }


    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        PopWindowUtil.dismissPopWindowFailure(this, rl_my_edit, popWindow);
    }

    // 响应onTextChanged，显示剩余字数
    class MyEdit implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Example: 32 typed characters give 30 − 32 = −2. The counter shows "-2" in colour s18
            // and the save button shows the limit hint.
            length = 30 - s.toString().length();
            // isUpdateColor records the current colour, so the colour is only changed when the
            // count crosses zero, not on every keystroke.
            if (length < 0 && !isUpdateColor) {
                isUpdateColor = true;
                tv_left_num.setTextColor(getResources().getColor(R.color.s18));
            } else if (length >= 0 && isUpdateColor) {
                isUpdateColor = false;
                tv_left_num.setTextColor(getResources().getColor(R.color.s4));
            }
            tv_left_num.setText(length + "");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 返回键关闭界面
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The screen closes itself on back, and the key is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putSerializable("siguture_user", getApp().getUserLoginInfo());
    }
}
