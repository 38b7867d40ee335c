/*
 * Shows five route-preference toggles that act as one choice: only one is on at a time, and the
 * choice is kept in shared preferences. onCreate finds the views, wires one click listener per
 * toggle, then runs init. init opens the preference file and replays the stored index through
 * likesetting, so the screen matches the saved state when it opens. Every toggle click sends its
 * own fixed index 0–4 to likesetting. likesetting switches that toggle on, switches the other four
 * off, and writes the index back under LIKE_SETTING.
 */
package com.quadefen.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.togglebutton.ToggleButton;
import com.quadefen.utils.AnimUtil;

    /**
     * gps偏好
     */
    public class GpsPreferencesActivity extends BaseFragmentActivity {
        /**
         * Index read from preferences in init. Later clicks save a new value through likesetting
         * but do not update this field.
         */
        private int mSetData;
        private ToggleButton mFastButton;
        private ToggleButton mShortestButton;
        private ToggleButton mNoHighwayButton;
        private ToggleButton mTimeCongestionButton;
        private ToggleButton mNoMoneyCongestionButton;
        private ImageView mGoBack;
        /**
         * Assigned only in init. likesetting calls sp.edit(), so likesetting must not run before
         * init has set this.
         */
        private SharedPreferences sp;
        /**
         * Preference key for the chosen route index. Per the mapping in likesetting, the value
         * lies in 0–4.
         */
        public static final String LIKE_SETTING = "like_setting";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gpspreferences);
            // Views are looked up first because initListener and init both dereference the toggle
            // fields.
            findByID();
            initListener();
            init();
        }


        @Override
        public void init() {
            // Uses the preference file name that MainActivity exposes. MODE_PRIVATE limits access
            // to this app.
            sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            // When nothing has been stored yet, 3 is used, so mTimeCongestionButton starts
            // switched on.
            mSetData = sp.getInt(LIKE_SETTING, 3);
            // Replaying the index also saves it again. On a first launch this writes the default 3
            // under LIKE_SETTING.
            likesetting(mSetData);
        }

        @Override
        public void findByID() {
            mGoBack = (ImageView) findViewById(R.id.gps_go_back_selected);
            mFastButton = (ToggleButton) findViewById(R.id.gps_fast_button);
            mShortestButton = (ToggleButton) findViewById(R.id.gps_shortest_button);
            mNoHighwayButton = (ToggleButton) findViewById(R.id.gps_no_highway_button);
            mTimeCongestionButton = (ToggleButton) findViewById(R.id.gps_time_and_no_congestion_button);
            mNoMoneyCongestionButton = (ToggleButton) findViewById(R.id.gps_no_money_and_no_congestion_button);
        }

        @Override
        public void initListener() {
            // The back icon closes the screen and plays the exit animation, the same as the back
            // key.
            mGoBack.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GpsPreferencesActivity.this.finish();
                    AnimUtil.anim_finish(GpsPreferencesActivity.this);
                }
            });

            // Each of the five listeners below passes a fixed index. Here 0 is for mFastButton,
            // and the indices go up to 4 for mNoMoneyCongestionButton.
            mFastButton.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    likesetting(0);
                }
            });

            mShortestButton.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    likesetting(1);
                }
            });

            mNoHighwayButton.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    likesetting(2);
                }
            });

            mTimeCongestionButton
                    .setOnClickListener(new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            likesetting(3);
                        }
                    });

            mNoMoneyCongestionButton
                    .setOnClickListener(new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            likesetting(4);
                        }
                    });
        }

        /**
         * Makes the five toggles act like a radio group: the matching case switches one on and the
         * other four off. The index is saved whatever its value. An index outside 0–4 matches no
         * case, so it leaves every toggle unchanged but is still stored.
         */
        private void likesetting(int data) {
            /*
             * 根据传过来的值
             *
             * 0为 最快 1为 最短 2为 免高速 3为 (时间短)且(不堵车) 4为 (费用低)且(不堵车)
             */
            switch (data) {
                case 0:
                    mFastButton.setToggleOn();
                    mShortestButton.setToggleOff();
                    mNoHighwayButton.setToggleOff();
                    mTimeCongestionButton.setToggleOff();
                    mNoMoneyCongestionButton.setToggleOff();
                    break;
                case 1:
                    mShortestButton.setToggleOn();
                    mFastButton.setToggleOff();
                    mNoHighwayButton.setToggleOff();
                    mTimeCongestionButton.setToggleOff();
                    mNoMoneyCongestionButton.setToggleOff();
                    break;
                case 2:
                    mNoHighwayButton.setToggleOn();
                    mFastButton.setToggleOff();
                    mShortestButton.setToggleOff();
                    mTimeCongestionButton.setToggleOff();
                    mNoMoneyCongestionButton.setToggleOff();
                    break;
                case 3:
                    mTimeCongestionButton.setToggleOn();
                    mFastButton.setToggleOff();
                    mNoHighwayButton.setToggleOff();
                    mShortestButton.setToggleOff();
                    mNoMoneyCongestionButton.setToggleOff();
                    break;
                case 4:
                    mNoMoneyCongestionButton.setToggleOn();
                    mFastButton.setToggleOff();
                    mNoHighwayButton.setToggleOff();
                    mTimeCongestionButton.setToggleOff();
                    mShortestButton.setToggleOff();
                    break;
            }
            // The write happens on every call, including the restore from init. commit() writes
            // synchronously before the method returns.
            Editor edit = sp.edit();
            edit.putInt(LIKE_SETTING, data);
            edit.commit();
        }

        @Override
        public void startRunable() {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key closes the screen with the exit animation, and the event is still
            // passed to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                // 动画
                AnimUtil.anim_finish(this);
            }
            return super.onKeyDown(keyCode, event);
        }
    }
