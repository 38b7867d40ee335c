/*
 * Lets the user edit a company introduction of up to 1000 characters, pre-filled from the incoming
 * "intro" extra, with a live remaining-characters counter. The MyEdit watcher recomputes the
 * shared length field on every edit and recolors the counter only when the count crosses zero. The
 * done handlers read that same field to refuse over-limit text. Accepted text goes back to the
 * caller under "intro" with result code 1135, while the back arrow or back key finishes without
 * setting a result.
 */
package com.quadefen.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

public class EnterpriseProfileSetting extends BaseActivity {

    private EditText et_write_profile;
    private TextView tv_left_num;

    private TextView title_right;
    private ImageView title_Left;
    private LinearLayout top_right_linear;

    private TextView tvTitle;

    /**
     * Remaining characters, computed as 1000 minus the current text length, so a negative value
     * means over the limit. It stays 0 until the watcher first fires, so an untouched screen
     * passes the done check.
     */
    private int length;
    /**
     * Tracks whether the counter already shows the over-limit color, so the color is only reset
     * when the count crosses zero in either direction.
     */
    private boolean isUpdateColor = false;
    private String intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_profile_settings);
        findByID();
        initListener();
        init();

        // The restored intro is replaced by updateUI whenever getIntent() is non-null, so the
        // saved value only survives if there is no intent.
        if (savedInstanceState != null) {
            intro = savedInstanceState.getString("e_intro");
        }
        updateUI(getIntent());
    }

    public void init() {
        super.init();

        title_right.setText(getResources().getString(R.string.write_done));
        tvTitle.setText(getResources().getString(R.string.enterprise_intro));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        // Returning true for an Enter key event marks it handled, so the editor's default Enter
        // behaviour does not run; any other action returns false and is handled normally.
        et_write_profile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions deliver no key event
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    public void findByID() {
        super.findByID();

        et_write_profile = (EditText) findViewById(R.id.et_write_profile);
        tv_left_num = (TextView) findViewById(R.id.tv_left_num);

        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    public void initListener() {
        super.initListener();

        et_write_profile.addTextChangedListener(new MyEdit());

        title_Left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The container case falls through to title_right, so tapping either the container or
            // the label submits.
            case R.id.top_right_linear://完成
            case R.id.title_right: {
                // For example, 1003 characters leave length at -3, so a hint is shown and the
                // screen stays open instead of returning the text.
                if (length < 0) {
                    Util.showHint(this, "已超过字数限制");
                } else {
                    String intro = et_write_profile.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("intro", intro);
                    setResult(1135, intent);
                    finish();
                    AnimUtil.anim_finish(this);
                }
            }
            break;
            case R.id.title_Left://返回
                finish();
                AnimUtil.anim_finish(this);
                break;
        }
    }

    private void updateUI(Intent intent) {
        if (intent != null) {
            intro = intent.getStringExtra("intro");
        }
        if (!Util.isEmpty(intro)) {
            // When Util.isEmpty(intro, "null") holds, the field is set to an empty string;
            // otherwise intro is shown as is.
            et_write_profile.setText("" + (Util.isEmpty(intro, "null") ? "" : intro));
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen finishes with the custom exit animation, and the event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the intro field, which holds the value taken from the intent, not the text
        // currently being edited.
        outState.putString("e_intro", intro);
    }

    class MyEdit implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 998 characters give 2 and 1001 give -1. Integer.valueOf is unboxed
            // straight back into the int field.
            length = Integer.valueOf(1000 - s.toString().length());
            if (length < 0 && !isUpdateColor) {
                isUpdateColor = true;
                tv_left_num.setTextColor(getResources().getColor(R.color.s18));
            } else if (length >= 0 && isUpdateColor) {
                isUpdateColor = false;
                tv_left_num.setTextColor(getResources().getColor(R.color.s4));
            }
            tv_left_num.setText("" + length);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
