/*
 * Lets the user type a location description and hands the text back to the activity that started
 * this one. Setup runs in a fixed order: findByID, then init for the title texts and colours, then
 * initListener. initListener makes this activity the click handler for the back icon, the done
 * text and the done text's container. Tapping done or its container returns the text under result
 * code 33. The back icon and the back key close the screen without calling setResult.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

    public class LocationDescribeActivity extends BaseActivity {
        private EditText et_write_value;
        //定义title中
        private ImageView title_Left;// 左侧返回键
        private TextView tvTitle;// title名称
        private TextView title_right;// title上完成
        /**
         * Container around the done text in the title bar. A tap on it is handled the same as a
         * tap on title_right.
         */
        private LinearLayout top_right_linear;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // init runs after findByID because it sets text on tvTitle and title_right.
            setContentView(R.layout.location_describe);
            findByID();
            init();
            initListener();

        }

        @Override
        public void findByID() {
            super.findByID();
            et_write_value = (EditText) findViewById(R.id.et_write_value);
            title_Left = (ImageView) findViewById(R.id.title_Left);// 左侧返回键
            tvTitle = (TextView) findViewById(R.id.tvTitle);// title名称
            title_right = (TextView) findViewById(R.id.title_right);// title上完成
            top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
        }

        @Override
        public void init() {
            super.init();

            // Prepending "" turns the resource string into a new String before it is set.
            tvTitle.setText("" + getResources().getString(R.string.location_describe));
            tvTitle.setTextColor(getResources().getColor(R.color.s2));
            title_right.setText("" + getResources().getString(R.string.write_done));
            title_right.setTextColor(getResources().getColor(R.color.s11));
        }


        @Override
        public void initListener() {
            super.initListener();
            title_right.setOnClickListener(this);
            title_Left.setOnClickListener(this);
            top_right_linear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.title_Left:
                    finish();
                    AnimUtil.anim_finish(LocationDescribeActivity.this);
                    break;
                // Both ids fall through to one branch, so a tap on the wider container also
                // confirms the input.
                case R.id.top_right_linear:
                case R.id.title_right:
                    // The text may be empty. It is returned as typed, with no trimming or checks.
                    String content = et_write_value.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("location_describe", content);
                    // Callers must check result code 33 and read the text from the
                    // "location_describe" extra.
                    setResult(33, intent);
                    finish();
                    AnimUtil.anim_finish(this);
                    break;

                default:
                    break;
            }

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key closes the screen without a result, plays the exit animation, and still
            // forwards the event to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();
                // 动画
                AnimUtil.anim_finish(this);
            }
            return super.onKeyDown(keyCode, event);
        }
    }
