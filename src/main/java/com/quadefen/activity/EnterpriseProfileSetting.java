/*
 * Editor for a company introduction of at most 125 characters. It receives the current text as
 * "intro", shows the remaining count as the user types and colours it when over the limit. On
 * submit it returns the text with result code 1135, which EnterpriseInfoActivity reads. Back or
 * the left arrow closes without a result.
 */
package com.quadefen.activity;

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
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;

/**
 * 企业简介
 *
 */
public class EnterpriseProfileSetting extends BaseActivity {
    private TextView tvTitle;
    private TextView title_right;
    private ImageView title_Left;
    private EditText et_write_profile;
    private TextView tv_left_num;
    /**
     * Records whether the counter currently shows the over-limit colour, so the colour is only
     * changed when the count crosses zero.
     */
    private boolean isUpdateColor = false;
    private LinearLayout top_right_linear;
    /**
     * Remaining characters, 125 minus the current length. It starts at 0 until the first text
     * change, so an untouched empty editor can be submitted.
     */
    private int length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_profile_settings);
        findByID();
        initListener();
        // updateUI runs after initListener, so setting the initial text fires the watcher and
        // fills in the counter.
        init();
        updateUI(getIntent());
    }

    @Override
    public void init() {
        super.init();
        title_right.setText(""+getResources().getString(R.string.write_done));
        tvTitle.setText(""+getResources().getString(R.string.enterprise_intro));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        // Returns true for Enter key events, consuming them. An IME action with no key event gets
        // false and keeps its default handling.
        et_write_profile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                //捕获回车键 
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER; //忽略回车键 
            }

        });
    }

    @Override
    public void findByID() {
        super.findByID();
        et_write_profile = (EditText) findViewById(R.id.et_write_profile);
        tv_left_num = (TextView) findViewById(R.id.tv_left_num);
        title_right = (TextView) findViewById(R.id.title_right);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_Left = (ImageView) findViewById(R.id.title_Left);
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    @Override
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
            case R.id.title_Left:
                finish();
                AnimUtil.anim_finish(this);
                break;
            case R.id.top_right_linear:
            case R.id.title_right:
                // A negative remaining count blocks submit with a hint and keeps the screen open.
                if(length < 0){
                    Util.showHint(EnterpriseProfileSetting.this, "已超过字数限制");
                }else{
                    String intro = et_write_profile.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("intro", intro);
                    // 1135 is the result code EnterpriseInfoActivity.onActivityResult matches for
                    // the introduction.
                    EnterpriseProfileSetting.this.setResult(1135, intent);
                    finish();
                    AnimUtil.anim_finish(this);
                }
                break;

            default:
                break;
        }
    }

    private void updateUI(Intent intent) {
        if (intent != null) {
            String intro = intent.getStringExtra("intro");
            intent.getIntExtra("codeId", -1);
            // An empty or absent intro leaves the editor untouched, so the watcher does not run
            // and the counter keeps its layout text.
            if (!Util.isEmpty(intro))
                et_write_profile.setText(intro);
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

    class MyEdit implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // 简介最多 125 字
            length = 125 - s.toString().length();
            if (length < 0 && !isUpdateColor) {
                isUpdateColor = true;
                tv_left_num
                        .setTextColor(getResources().getColor(R.color.s18));
            } else if (length >= 0 && isUpdateColor) {
                isUpdateColor = false;
                tv_left_num.setTextColor(getResources().getColor(R.color.s4));
            }
            tv_left_num.setText("" + length);
        }

    }

}
