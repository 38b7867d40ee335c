/*
 * Plays a video whose path arrives in the launching intent, with two sets of controls for
 * position, volume, pause and screen direction: the "_h" views and the "_s" views. The orientation
 * buttons save the current layout, the play/pause state and the position to shared preferences,
 * and init reads them back. onDestroy wipes those values unless an orientation button was pressed,
 * so a plain relaunch starts fresh. One Handler runs three message chains: the controls auto-hide
 * countdown, a once-a-second progress refresh, and orientation requests posted by an accelerometer
 * listener. A second accelerometer listener re-enables the first once the device's physical
 * position matches the requested orientation. A broadcast either closes the player, optionally
 * opening a browser activity, or hides the loading bar.
 */
package com.quadefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.utils.BearUtil;
import com.quadefen.view.VideoView;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayerActivity extends BaseFragmentActivity {

    /**
     * Layout modes for setVideoScale. SCREEN_FULL fills the whole screen; SCREEN_DEFAULT keeps the
     * video's aspect ratio.
     */
    private final int SCREEN_FULL = 0, SCREEN_DEFAULT = 1;
    /**
     * Message code for the progress refresh. It must stay distinct from HIDE_CODE and 888, which
     * share the same Handler.
     */
    protected final int MSG_PROGRESS = 0;
    /**
     * Delay in milliseconds between progress refreshes.
     */
    protected final long MSG_PROGRESS_TIME = 1000;
    // URLPlay_or_pause获取上次视频播放状态 landscape_or_vertical获取上次视频横竖屏方向
    private final String VIDEO_SCREEN = "video_screen";
    /**
     * VIDEO_VERTICAL ends in a space, and the stored value is compared with equals(), so the space
     * is part of the key value. VIDEO_VERTICAL pairs with screen == false (the _s controls shown),
     * and VIDEO_LANDSCAPE pairs with screen == true (the _h controls shown).
     */
    private final String VIDEO_LANDSCAPE = "landscape", VIDEO_VERTICAL = "vertical ";
    /**
     * The stored play/pause value names the action the icon offers, not the player state.
     * VIDEO_PLAY is stored while the video is paused, VIDEO_PAUSE while it plays, and "" means no
     * choice has been made yet.
     */
    protected final String VIDEO_PLAY_OR_PAUSE = "video_play_or_pause";
    protected final String VIDEO_PLAY = "video_play";
    protected final String VIDEO_PAUSE = "video_pause";
    protected final String VIDEO_PROGRESSBAR = "video_progressbar";
    /**
     * videourl is what the VideoView plays. neturl is only handed to BrowserMultiwindowActivtiy
     * when VideoReceiver gets a true type extra.
     */
    private String videourl,neturl;
    protected boolean play = true;
    /**
     * mScreenClick is set by either orientation button and tells onDestroy to keep the saved state
     * for the next start.
     */
    private boolean playe, mScreenClick;
    public boolean record_flag;
    private TextView mCurrent, mDuration, mCurrent_s, mDuration_s;
    private ImageView mVoiceDown, mVoiceUp, mScreen, mPause, mVoiceDown_s, mVoiceUp_s, mScreen_s, mPause_s;
    private ImageView mExite, mExite_s;
    private VideoView mVideo;
    private SeekBar mVoiceSeekBar, mVideoSeekBar, mVoiceSeekBar_s, mVideoSeekBar_s;
    private RelativeLayout mVideoControol_h, mVideoVoice_h, mVideoControol_s, mVideoVoice_s;
    private LinearLayout mProgressbar;
    private AudioManager mAudio;
    // mVoiceMax音量最大值 current当前音量 mVideoProgress上次播放进度
    private int mVoiceMax, current, mVideoProgress;
    private String mlandscapeOrVertical, mPlayOrPause;
    private TextView progressbar_text;
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    /**
     * Filled from the display metrics in onPrepared and used by setVideoScale. Before that they
     * are 0.
     */
    private static int screenWidth = 0, screenHeight = 0;
    private SharedPreferences sp;
    /**
     * Seconds left before the _h control panels hide. A touch that shows them resets this to 3.
     */
    private int second = 3;
    /**
     * What code for the auto-hide countdown messages.
     */
    private final int HIDE_CODE = 1312;
    private VideoReceiver mReceiver;

    /**
     * 用来传递当前界面的视频播放url putExtra
     */
    public static final String VIDEO_PLAY_URL = "video_play_url";
    /**
     * putExtra
     */
    public static final String VIDEO_URL = "video_url";

    /**
     * 接收广播的过滤器名字
     */
    public static final String RECEIVER_VIDEO = "video_receiver";

    /**
     * 视频类型 ：播客
     */
    public static final String RECEIVER_VIDEO_TYPE = "video_type";
    /**
     * 用于旋转屏幕
     */
    private SensorManager sm = null, sm1 = null;
    private Sensor sensor = null, sensor1 = null;
    private OrientationSensorListener listener;
    private OrientationSensorListener2 listener1;
    /**
     * sensor_flag is what the accelerometer last saw (true near portrait, false near landscape).
     * stretch_flag is what the activity last requested (true portrait, false landscape).
     * OrientationSensorListener only posts rotations while the two differ.
     */
    private boolean sensor_flag = true, stretch_flag = true;
    /**
     * True while the _h controls are the active set, false while the _s set is.
     */
    private boolean screen;
    private LinearLayout video_exit_ll, video_s_exit_ll;

    /**
     * Created while the activity is constructed, so messages run on that thread's looper, the UI
     * thread here. That lets every case touch views directly.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick decrements second and reposts itself after 1 s until it reaches 0,
                // then hides the _h panels. Starting from 3, ticks at 1 s, 2 s and 3 s leave 2, 1
                // and 0, so the panels vanish about 3 s after the first post.
                case HIDE_CODE:
                    second--;
                    if (second <= 0) {
                        mVideoControol_h.setVisibility(View.GONE);
                        mVideoVoice_h.setVisibility(View.GONE);
                        hand.removeMessages(HIDE_CODE);
                    } else {
                        // Removing before reposting keeps one countdown chain alive even when
                        // onTouchEvent posts another HIDE_CODE message.
                        hand.removeMessages(HIDE_CODE);
                        hand.sendEmptyMessageDelayed(HIDE_CODE, 1000);
                    }
                    break;
                // Reposts itself every MSG_PROGRESS_TIME, so the single post in onPrepared keeps
                // both seek bars and time labels updated until onDestroy removes all messages.
                case MSG_PROGRESS:
                    mVideoSeekBar.setProgress(mVideo.getCurrentPosition());
                    mVideoSeekBar_s.setProgress(mVideo.getCurrentPosition());
                    mCurrent.setText(getTimeFormat(mVideo.getCurrentPosition()));
                    mCurrent_s.setText(getTimeFormat(mVideo.getCurrentPosition()));
                    hand.sendMessageDelayed(hand.obtainMessage(MSG_PROGRESS), MSG_PROGRESS_TIME);
                    break;
                // Posted by OrientationSensorListener with the angle in degrees in arg1, or -1
                // when unknown. Above 225 and below 315 requests landscape; above 315 or below 45
                // (excluding 0) requests portrait. Any other value, including 45 to 225, exactly
                // 315, 0 and -1, changes nothing. Making the two flags equal stops the listener
                // from posting again until OrientationSensorListener2 sees the device turn.
                case 888: {
                    int orien = msg.arg1;
                    if (orien > 225 && orien < 315) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if ((orien > 315 && orien < 360) || (orien > 0 && orien < 45)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Listens for the RECEIVER_VIDEO action. A true RECEIVER_VIDEO_TYPE extra closes the player; a
     * false or missing extra only hides the loading indicator.
     */
    class VideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent13) {
            boolean flag = intent13.getBooleanExtra(RECEIVER_VIDEO_TYPE, false);
            if (flag) {
                // With no neturl the activity still finishes, just without opening the browser.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing browser activity instance
                // forward instead of stacking a new one.
                if (neturl != null) {
                    Intent intent = new Intent(VideoPlayerActivity.this, BrowserMultiwindowActivtiy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundler = new Bundle();
                    bundler.putString("cool_net_url", neturl);
                    intent.putExtras(bundler);
                    startActivity(intent);
                }
                VideoPlayerActivity.this.finish();
            } else
                hiddenprogressbar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("wyk", "oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        Log.i(TAG, " oncreate=" + screen);
        // Both SensorManager lookups return the system sensor service, and both listeners watch
        // the same accelerometer. The first listener is unregistered by the mScreen button and
        // registered again by OrientationSensorListener2.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(hand);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);

        sm1 = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);

        // Order matters: views must exist before initListener attaches handlers. init assigns sp,
        // which the click handlers read, and sets the video path, so it runs after both.
        findByID();
        initListener();
        inintReceiver();
        init();
        // Starts the first auto-hide countdown, using the initial second value of 3.
        hand.sendEmptyMessageDelayed(HIDE_CODE, 1000);
    }

    @Override
    public void findByID() {
        mVideo = (VideoView) this.findViewById(R.id.video_sv);
        mExite = (ImageView) this.findViewById(R.id.video_exit);
        mVoiceDown = (ImageView) this.findViewById(R.id.video_h_voice_down);
        mVoiceUp = (ImageView) this.findViewById(R.id.video_h_voice_up);
        mVoiceSeekBar = (SeekBar) this.findViewById(R.id.video_h_voice_seekbar);
        mScreen = (ImageView) this.findViewById(R.id.video_h_screen_change);
        mPause = (ImageView) this.findViewById(R.id.video_h_pause);
        mCurrent = (TextView) this.findViewById(R.id.video_h_current);
        mDuration = (TextView) this.findViewById(R.id.video_h_duration);
        mVideoSeekBar = (SeekBar) this.findViewById(R.id.video_h_seekbar);

        mExite_s = (ImageView) this.findViewById(R.id.video_s_exit);
        mVoiceDown_s = (ImageView) this.findViewById(R.id.video_s_voice_down);
        mVoiceUp_s = (ImageView) this.findViewById(R.id.video_s_voice_up);
        mVoiceSeekBar_s = (SeekBar) this.findViewById(R.id.video_s_voice_seekbar);
        mScreen_s = (ImageView) this.findViewById(R.id.video_s_screen_change);
        mPause_s = (ImageView) this.findViewById(R.id.video_s_pause);
        mCurrent_s = (TextView) this.findViewById(R.id.video_s_current);
        mDuration_s = (TextView) this.findViewById(R.id.video_s_duration);
        mVideoSeekBar_s = (SeekBar) this.findViewById(R.id.video_s_seekbar);

        mVideoControol_h = (RelativeLayout) this.findViewById(R.id.video_h_controol_rl);
        mVideoVoice_h = (RelativeLayout) this.findViewById(R.id.video_h_voice_rl);

        mVideoControol_s = (RelativeLayout) this.findViewById(R.id.video_s_controol_rl);
        mVideoVoice_s = (RelativeLayout) this.findViewById(R.id.video_s_voice_rl);

        mProgressbar = (LinearLayout) this.findViewById(R.id.progressbar);

        progressbar_text = (TextView) this.findViewById(R.id.progressbar_text);
        video_exit_ll = (LinearLayout) this.findViewById(R.id.video_exit_ll);
        video_s_exit_ll = (LinearLayout) this.findViewById(R.id.video_s_exit_ll);
        progressbar_text.setTextColor(new Color().WHITE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Registered for the life of the activity; onDestroy unregisters it.
     */
    private void inintReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_VIDEO);
        mReceiver = new VideoReceiver();
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void initListener() {
        video_exit_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is stopped before finish() so audio ends right away rather than waiting
                // for the view to be torn down.
                mVideo.stopPlayback();
                VideoPlayerActivity.this.finish();
            }
        });
        video_s_exit_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mVideo.stopPlayback();
                VideoPlayerActivity.this.finish();

            }
        });
        mVoiceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            private boolean touchvoicebar;

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                touchvoicebar = false;

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                touchvoicebar = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                // touchvoicebar is true only while the bar is being touched, so programmatic
                // setProgress calls, such as those from onKeyDown, leave the stream volume
                // alone.
                if (touchvoicebar) {
                    mVoiceSeekBar.setProgress(progress);
                    // FLAG_PLAY_SOUND makes the system play a short feedback tone at the new
                    // level. Bar units equal volume steps because init sets the bar max to the
                    // stream maximum.
                    mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });
        mVoiceSeekBar_s.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            private boolean touchvoicebar;

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                touchvoicebar = false;

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                touchvoicebar = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
                // Same touch guard as the _h bar, so only user drags change the stream volume.
                if (touchvoicebar) {
                    mVoiceSeekBar_s.setProgress(progress);
                    mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                }
            }
        });

        // Unregisters the sensor-driven rotation so the manual choice is not undone at once;
        // OrientationSensorListener2 registers it again once the device is held the requested way.
        // commit() writes synchronously, so layout and position are on disk before the orientation
        // request takes effect. Example: with screen true, it stores VIDEO_VERTICAL, requests
        // landscape and flips screen to false.
        mScreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sm.unregisterListener(listener);
                Editor mEditor = sp.edit();
                mScreenClick = true;

                if (screen) {
                    stretch_flag = false;
                    mEditor.putString(VIDEO_SCREEN, VIDEO_VERTICAL);
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    stretch_flag = true;
                    mEditor.putString(VIDEO_SCREEN, VIDEO_LANDSCAPE);
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mEditor.putInt(VIDEO_PROGRESSBAR, mVideo.getCurrentPosition());
                mEditor.commit();
                screen = !screen;
            }
        });
        // Saves the same layout value and position and flips screen like the mScreen handler, but
        // leaves the orientation listener registered and stretch_flag unchanged.
        mScreen_s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mScreenClick = true;
                Editor mEditor = sp.edit();
                if (screen) {
                    mEditor.putString(VIDEO_SCREEN, VIDEO_VERTICAL);
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {

                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mEditor.putString(VIDEO_SCREEN, VIDEO_LANDSCAPE);
                }
                mEditor.putInt(VIDEO_PROGRESSBAR, mVideo.getCurrentPosition());
                mEditor.commit();
                screen = !screen;
            }
        });
        // The stored value, not the player, decides the action. VIDEO_PLAY starts playback;
        // VIDEO_PAUSE or "" (no choice yet, playing from onPrepared) pauses. The opposite value is
        // then saved. Example: stored "" pauses, stores VIDEO_PLAY and shows the play icon.
        mPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPlayOrPause = sp.getString(VIDEO_PLAY_OR_PAUSE, "");
                Editor mEditor = sp.edit();
                if (mPlayOrPause.equals(VIDEO_PLAY)) {
                    mVideo.start();
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PAUSE);
                    mPause.setImageResource(R.drawable.video_pause);
                } else if (mPlayOrPause.equals(VIDEO_PAUSE)) {
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PLAY);
                    mVideo.pause();
                    mPause.setImageResource(R.drawable.video_play);
                } else {
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PLAY);
                    mVideo.pause();
                    mPause.setImageResource(R.drawable.video_play);
                }
                mEditor.commit();
            }
        });
        // Same decision as the mPause handler, but it updates the icons of both control sets.
        mPause_s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPlayOrPause = sp.getString(VIDEO_PLAY_OR_PAUSE, "");
                Editor mEditor = sp.edit();
                if (mPlayOrPause.equals(VIDEO_PLAY)) {
                    mVideo.start();
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PAUSE);
                    mPause.setImageResource(R.drawable.video_pause);
                    mPause_s.setImageResource(R.drawable.video_pause);
                } else if (mPlayOrPause.equals(VIDEO_PAUSE)) {
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PLAY);
                    mVideo.pause();
                    mPause.setImageResource(R.drawable.video_play);
                    mPause_s.setImageResource(R.drawable.video_play);
                } else {
                    mEditor.putString(VIDEO_PLAY_OR_PAUSE, VIDEO_PLAY);
                    mVideo.pause();
                    mPause.setImageResource(R.drawable.video_play);
                    mPause_s.setImageResource(R.drawable.video_play);
                }
                mEditor.commit();
            }
        });
        // Seeks only when the finger lifts, so a drag issues one seek. Progress is in milliseconds
        // because onPrepared sets the bar max to the duration.
        mVideoSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoSeekBar.setProgress(seekBar.getProgress());
                mVideo.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        mVideoSeekBar_s.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the _s bar copies its value onto the _h bar and seeks. The _s bar
                // itself is moved again by the next progress tick.
                mVideoSeekBar.setProgress(seekBar.getProgress());
                mVideo.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    @Override
    public void init() {
        MobclickAgent.onEvent(getApplicationContext(), "lookForVidio");
        // Mode 0 is Context.MODE_PRIVATE. The same file as MainActivity.SHAREDPREFRENCES_FILE_NAME
        // holds these keys.
        sp = getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME, 0);
        mlandscapeOrVertical = sp.getString(VIDEO_SCREEN, VIDEO_VERTICAL);
        mPlayOrPause = sp.getString(VIDEO_PLAY_OR_PAUSE, "");
        mVideoProgress = sp.getInt(VIDEO_PROGRESSBAR, 0);

        if (mlandscapeOrVertical.equals(VIDEO_VERTICAL)) {
            mVideoControol_h.setVisibility(View.GONE);
            mVideoVoice_h.setVisibility(View.GONE);
            mVideoControol_s.setVisibility(View.VISIBLE);
            mVideoVoice_s.setVisibility(View.VISIBLE);
            screen = false;

        } else if (mlandscapeOrVertical.equals(VIDEO_LANDSCAPE)) {
            mVideoControol_h.setVisibility(View.VISIBLE);
            mVideoVoice_h.setVisibility(View.VISIBLE);
            mVideoControol_s.setVisibility(View.GONE);
            mVideoVoice_s.setVisibility(View.GONE);
            screen = true;
        }

        mAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVoiceMax = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both volume bars span 0 to the stream maximum and start at the current level, so one bar
        // step is one volume step.
        mVoiceSeekBar.setMax(mVoiceMax);
        mVoiceSeekBar_s.setMax(mVoiceMax);
        mVoiceSeekBar.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mVoiceSeekBar_s.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));

        videourl = getIntent().getStringExtra(VIDEO_PLAY_URL);
        // 播客情况下提供一个网络路径
        neturl = getIntent().getStringExtra(VIDEO_URL);
        new BearUtil(VideoPlayerActivity.this);
        mVideo.setVideoPath(videourl);
        mVideo.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // A non-empty layout value means either a first start (default VIDEO_VERTICAL,
                // position 0) or a restore after an orientation switch. After onDestroy's wipe the
                // value is "", so playback starts from the beginning without seeking.
                if (!mlandscapeOrVertical.equals("")) {
                    mVideo.seekTo(mVideoProgress);
                    mVoiceSeekBar.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
                    mVoiceSeekBar_s.setProgress(mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                // Seek bar max and labels use the duration in milliseconds, matching
                // getCurrentPosition in the refresh loop.
                if (mVideoSeekBar != null)
                    mVideoSeekBar.setMax(mVideo.getDuration());
                if (mVideoSeekBar_s != null)
                    mVideoSeekBar_s.setMax(mVideo.getDuration());
                if (mDuration != null)
                    mDuration.setText(getTimeFormat(mVideo.getDuration()));
                mDuration_s.setText(getTimeFormat(mVideo.getDuration()));
                // Screen size is sampled here, after layout, so setVideoScale works with the
                // current orientation's width and height.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
                screenWidth = dm.widthPixels;
                setVideoScale(SCREEN_DEFAULT);
                hand.sendEmptyMessage(MSG_PROGRESS);
                // Reapplies the saved choice: VIDEO_PLAY means the user had paused, so the video
                // stays paused. VIDEO_PAUSE or "" starts playback.
                if (mPlayOrPause.equals(VIDEO_PLAY)) {
                    mVideo.pause();
                    mPause.setImageResource(R.drawable.video_play);
                    mPause_s.setImageResource(R.drawable.video_play);
                } else if (mPlayOrPause.equals(VIDEO_PAUSE)) {
                    mVideo.start();
                    mPause.setImageResource(R.drawable.video_pause);
                    mPause_s.setImageResource(R.drawable.video_pause);
                } else {
                    mVideo.start();
                }

            }
        });
    }

    /**
     * SCREEN_DEFAULT fits the video into a box of screenWidth by screenHeight - 25 while keeping
     * the aspect ratio, by shrinking whichever side overshoots. With a 1080x1920 screen the box is
     * 1080x1895. A 1280x720 video gives 1280*1895 > 1080*720, so height becomes 1080*720/1280 =
     * 607. A 720x1280 video gives width 1895*720/1280 = 1065. Unknown (0) video dimensions keep
     * the full box.
     */
    public void setVideoScale(int flag) {
        mVideo.getLayoutParams();
        switch (flag) {
            case SCREEN_FULL: {
                mVideo.setVideoScale(screenWidth, screenHeight);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case SCREEN_DEFAULT: {
                int videoWidth = mVideo.getVideoWidth();
                int videoHeight = mVideo.getVideoHeight();
                int mWidth = screenWidth;
                int mHeight = screenHeight - 25;
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * mHeight > mWidth * videoHeight) {
                        mHeight = mWidth * videoHeight / videoWidth;
                    } else if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }
                mVideo.setVideoScale(mWidth, mHeight);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
        }
    }

    /**
     * Converts milliseconds to HH:MM:SS, truncating partial seconds and leaving hours uncapped.
     * Example: 3,725,400 ms is 3725 s, giving "01:02:05"; -1 ms gives "00:00:00". The local second
     * shadows the countdown field.
     */
    private String getTimeFormat(int duration) {
        int hour = (duration / 1000) / 60 / 60;
        int minute = (duration / 1000) / 60 % 60;
        int second = duration / 1000 % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch-down toggles the _h panels. Showing them resets the countdown to 3 and posts
        // a tick; hiding them cancels pending ticks. In the screen-true branch the _s panels are
        // hidden either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !screen) {
            if (mVideoControol_h.getVisibility() == View.GONE) {
                second = 3;
                hand.sendEmptyMessageDelayed(HIDE_CODE, 1000);
                mVideoControol_h.setVisibility(View.VISIBLE);
                mVideoVoice_h.setVisibility(View.VISIBLE);
            } else {
                hand.removeMessages(HIDE_CODE);
                mVideoControol_h.setVisibility(View.GONE);
                mVideoVoice_h.setVisibility(View.GONE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mVideoControol_h.getVisibility() == View.GONE) {
                second = 3;
                hand.sendEmptyMessageDelayed(HIDE_CODE, 1000);
                mVideoControol_h.setVisibility(View.VISIBLE);
                mVideoVoice_h.setVisibility(View.VISIBLE);
                mVideoControol_s.setVisibility(View.GONE);
                mVideoVoice_s.setVisibility(View.GONE);
            } else {
                hand.removeMessages(HIDE_CODE);
                mVideoControol_h.setVisibility(View.GONE);
                mVideoVoice_h.setVisibility(View.GONE);
                mVideoControol_s.setVisibility(View.GONE);
                mVideoVoice_s.setVisibility(View.GONE);
            }
        }
        // Returns the superclass result, so the touch is not marked as consumed here.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Predicts the new volume and moves both bars to it. The system still changes the actual
        // volume, since the key goes on to super. setProgress clamps to 0..max, and because it is
        // not a touch, the bars' touch guard keeps setStreamVolume from running a second time.
        // Example: level 5 with volume-down sets both bars to 4.
        current = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (current != 0)
                current--;
            mVoiceSeekBar.setProgress(current);
            mVoiceSeekBar_s.setProgress(current);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (current <= mVoiceMax)
                current++;
            mVoiceSeekBar.setProgress(current);
            mVoiceSeekBar_s.setProgress(current);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by VideoReceiver when the broadcast's type extra is false or missing.
     */
    public void hiddenprogressbar() {
        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Without an orientation-button press, the saved layout, play state and position are
        // reset. The next start then sees "" values, which init and onPrepared treat as a fresh
        // session.
        if (!mScreenClick) {
            Editor mEditor = sp.edit();
            mEditor.putString(VIDEO_SCREEN, "");
            mEditor.putString(VIDEO_PLAY_OR_PAUSE, "");
            mEditor.putInt(VIDEO_PROGRESSBAR, 0);
            mEditor.commit();
        }
        // The null check plus reset makes unregistering happen at most once.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // 停止重力感应监听和进度刷新
        sm1.unregisterListener(listener1);
        sm.unregisterListener(listener);
        // Removing every message stops the progress and countdown chains, which would otherwise
        // keep touching views of the destroyed activity.
        hand.removeCallbacksAndMessages(null);
        mScreenClick = false;
        super.onDestroy();
    }

    /**
     * 此对象监听横竖屏切换 根据手機重力感應实现屏幕旋转方向功能
     *
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        /**
         * Indexes of the x, y and z axes in SensorEvent.values.
         */
        private final int _DATA_X = 0;
        private final int _DATA_Y = 1;
        private final int _DATA_Z = 2;

        public final int ORIENTATION_UNKNOWN = -1;

        public OrientationSensorListener2() {
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;

            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                // 180/π, converting atan2's radians to degrees.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Same ranges as the Handler's 888 case. Angles outside them, including -1, leave
            // sensor_flag as it was.
            if (orientation > 225 && orientation < 315) {
                sensor_flag = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                sensor_flag = true;
            }
            // Once the held position matches the requested orientation, the rotation listener is
            // registered again, undoing the unregister done by the mScreen button. Automatic
            // rotation therefore resumes only after the user turns the device to match the manual
            // choice.
            if (stretch_flag == sensor_flag) {
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

    }

    /**
     * Computes the same angle as OrientationSensorListener2 and posts it to the Handler as what
     * 888. The Handler then requests the orientation and makes the two flags equal, which stops
     * further posts.
     */
    public class OrientationSensorListener implements SensorEventListener {

        public static final int ORIENTATION_UNKNOWN = -1;
        private final int _DATA_X = 0;
        private final int _DATA_Y = 1;
        private final int _DATA_Z = 2;
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Works only while the held position and the requested orientation disagree; otherwise
            // every reading is ignored.
            if (sensor_flag != stretch_flag) {
                float[] values = event.values;

                int orientation = ORIENTATION_UNKNOWN;
                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to
                // the y
                // value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                // Sends the angle, or -1, in arg1. The Handler ignores values outside its two
                // ranges.
                if (rotateHandler != null) {
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }
    }
}
