/*
 * Keeps a WebSocket connection to the server alive from a background service. onStartCommand
 * registers a token receiver, schedules the first connect one second later on the handler, takes a
 * partial wake lock, and starts a timer that plays a bundled audio asset in a loop. The handler,
 * which webConnect also receives, handles heartbeat codes that arm or cancel one-shot Timer tasks;
 * these call connectServer when no server reply has cancelled them. Connection state is shared
 * through static AppConstants flags. onDestroy asks for the service to start again before
 * releasing the wake lock, the receiver and the player.
 */
package com.quadefen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.quadefen.common.ServiceRequestApi;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.WebSocketConnectUtil;
import com.log.BearLog;

import java.util.Timer;
import java.util.TimerTask;

public class WebSocketService extends Service {
    private static final String TAG = WebSocketService.class.getSimpleName();


    /**
     * Handler message codes; 12 and 14 are public so other classes can post them to the handler
     * they are given.
     */
    protected static final int MESSAGE_CONNECT_SERVER = 17;
    public static final int MESSAGE_HEARTBEAT_WEBSOCKET_MESSAGE = 12;
    protected static final int MESSAGE_HEARTBEAT_WEBSOCKET_DELETE_MESSAGE = 13;
    public static final int MESSAGE_GET_SEVER_MESSAGE_FOR_KEEP_SOCKET_CONNECT = 14;
    /**
     * Wait before a reconnect after code 13 is 60 s, and the delay before each probe after code 14
     * is 15 s.
     */
    private static final long MESSAGE_HEARTBEAT_WEBSOCKET_MESSAGE_TIME = 1000 * 60;
    public static final long MESSAGE_KEEP_SOCKET_CONNECT_SERVER_TIME = 1000 * 15;

    private TimerTask mTimeTask;
    private PowerManager.WakeLock mWakeLock;

    private static ServiceRequestApi mServiceRequestApi;

    /**
     * Lazily creates one shared ServiceRequestApi; synchronized so two threads calling at once
     * cannot both create one.
     */
    public static synchronized ServiceRequestApi getInstance() {

        if (mServiceRequestApi == null) {
            mServiceRequestApi = new ServiceRequestApi();
        }
        return mServiceRequestApi;
    }

    public static final String SAVE_TOKEN = "save_token";

    public static Handler mSokingHandrel;

    @Override
    public void onCreate() {
        super.onCreate();
        BearLog.i(TAG, "WebSocketService.onCreate()");
    }

    @SuppressLint("LongLogTag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BearLog.i(TAG, "WebSocketService.onStartCommand()");
        // Runs on every start command; initReceiver returns early once registered, so each
        // instance registers only once.
        initReceiver();
        if (intent != null) {
            try {
                boolean wifi = intent.getBooleanExtra("wifi", false);
                // With the wifi extra, the connect flag is set and the reconnect flag is cleared,
                // so the next 15 s probe does not reconnect.
                if (wifi) {
                    AppConstants.WEB_SOCKET_CONNECT_OR_NO = true;
                    AppConstants.WEB_SOCKET_RECONNECT_SERVER = false;
                }
            } catch (Exception e) {
                BearLog.e(TAG,"服务异常了");
                e.printStackTrace();
            }
            // The first connection attempt runs on the handler one second later, not inside this
            // call.
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_CONNECT_SERVER), 1000);
            acquireWakeLock(getApplicationContext());

            TimerTask task = new TimerTask(){
                @Override
                public void run() {
                    music();
                }
            };
            // Each start command schedules another first play 10 s later; music releases any
            // earlier player, so only one plays at a time.
            musicTimer.schedule(task,10000);

        }

        // START_REDELIVER_INTENT makes the system redeliver the last intent when it restarts the
        // service after its process is killed.
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on the musicTimer thread and shares this object's lock with onDestroy, so once
     * musicStopped is set, a call returns at once and never creates a player that would be left
     * unreleased.
     */
    private synchronized void music(){
        if (musicStopped) {
            return;
        }
        BearLog.i(TAG,"playing music ...... ");
        try {
            AssetFileDescriptor afd=getAssets().openFd("d.mp3");

            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();
            // Each completion schedules the next play 3 s later, so the asset repeats until
            // musicStopped is set.
            mp.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            BearLog.i(TAG,"replaying music ...... ");
                            musicTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    music();
                                }
                            }, 3000);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private MediaPlayer mp;
    /**
     * One timer thread serves the first play and every replay; onDestroy cancels it.
     */
    private final Timer musicTimer = new Timer();
    private boolean musicStopped;

    /**
     * Created without a looper argument, it handles messages on the thread that constructs the
     * service, which is the main thread.
     */
    private Handler handler = new Handler() {
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 重连web Socket 的服务器
                    if (AppConstants.WEB_SOCKET_CONNECT_OK) {
                        WebSocketConnectUtil websocket = WebSocketConnectUtil.getInstance();
                        AppConstants.WEB_SOCKET_CONNECT_OR_NO = true;
                        websocket.webConnect(getApplicationContext(), handler);
                    }
                    break;
                case MESSAGE_CONNECT_SERVER: {
                    WebSocketConnectUtil webSocketConnectUtil = WebSocketConnectUtil.getInstance();

                    webSocketConnectUtil.webConnect(getApplicationContext(), handler);
                    break;
                }
                case MESSAGE_HEARTBEAT_WEBSOCKET_MESSAGE: // 心跳消息

                    BearLog.d(TAG, "===收到服务器返回 ，取消重连服务器===");
                    // A reply arrived, so the pending 60 s reconnect from code 13 is cancelled;
                    // only the task currently in mTimeTask is affected.
                    if (mTimeTask != null) {
                        mTimeTask.cancel();
                    }
                    break;
                case MESSAGE_HEARTBEAT_WEBSOCKET_DELETE_MESSAGE: {
                    // Each code 13 makes a new Timer and replaces mTimeTask without cancelling the
                    // earlier task, so only the latest one can still be cancelled by code 12.
                    Timer timer = new Timer();
                    mTimeTask = new TimerTask() {
                        @Override
                        public void run() {
                            BearLog.d(TAG, "时间到，没收到服务器返回, 重连服务器");
                            connectServer();
                        }
                    };
                    timer.schedule(mTimeTask, MESSAGE_HEARTBEAT_WEBSOCKET_MESSAGE_TIME);

                    break;
                }
                // 第一次收到消息返回，如果15秒内第二次没有收到服务器返回代表服务器
                // 返回的消息丢失
                case MESSAGE_GET_SEVER_MESSAGE_FOR_KEEP_SOCKET_CONNECT: {

                    // Re-arming cancels the previous probe first, so at most one probe is pending;
                    // each probe runs once and waits for the next code 14.
                    if (mTimerTaskSocket != null) {
                        mTimerTaskSocket.cancel();
                    }
                    Timer mTimerSocket = new Timer();

                    mTimerTaskSocket = new TimerTask() {
                        @Override
                        public void run() {
                            BearLog.i(TAG, "每15秒发送一次询问服务器socket是否链接正常===" + AppConstants.WEB_SOCKET_RECONNECT_SERVER);
                            // The flag is set to true before each probe request; if it is still
                            // true when the next probe runs, nothing cleared it in between, and a
                            // reconnect follows before the next request. Example: code 14 at 0 s
                            // runs the probe at 15 s.
                            if (AppConstants.WEB_SOCKET_RECONNECT_SERVER) {
                                BearLog.i(TAG, "15秒时间到，没收到socket服务器返回消息，重连服务器");
                                connectServer();
                            }

                            AppConstants.WEB_SOCKET_RECONNECT_SERVER = true;

                            WebSocketConnectUtil.sendRequestServerMessage();

                        }
                    };
                    mTimerSocket.schedule(mTimerTaskSocket, MESSAGE_KEEP_SOCKET_CONNECT_SERVER_TIME);


                }
                break;
            }
        }

    };
private TimerTask mTimerTaskSocket;


    private SaveTokenReceiver mReceiver;

    private void initReceiver() {
        // A non-null mReceiver means registration already happened. From API 33 the receiver is
        // registered as not exported; before that, senders must hold
        // AppConstants.RECEIVER_PERMISSION.
        if (mReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(SAVE_TOKEN);
        mReceiver = new SaveTokenReceiver();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter, AppConstants.RECEIVER_PERMISSION, null);
        }
    }


    /**
     * Same steps as handler code 0 but without the WEB_SOCKET_CONNECT_OK check; the timer tasks
     * call it from their own Timer threads.
     */
    private void connectServer() {
        WebSocketConnectUtil websocket = WebSocketConnectUtil.getInstance();
        AppConstants.WEB_SOCKET_CONNECT_OR_NO = true;
        websocket.webConnect(getApplicationContext(), handler);
    }

    /**
     * 获取唤醒锁
     */
    private void acquireWakeLock(Context context) {
        // Acquired only once per instance and without a timeout; the partial lock keeps the CPU
        // running with the screen off until releaseWakeLock runs in onDestroy.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 释放唤醒锁
     */
    private void releaseWakeLock() {
        // Nulling the field lets a later acquireWakeLock take a new lock and keeps a second call
        // from releasing twice.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is only started.
        return null;
    }


    @Override
    public void onDestroy() {
        // Before teardown, reads the saved user id (empty when none was stored) and asks the
        // system to start this service again with it as the bear_userid extra.
        SharedPreferences mSharedPreferences = getSharedPreferences("bear_user_id", Context.MODE_PRIVATE);
        String uid = mSharedPreferences.getString("bear_user_id", "");
        Intent localIntent = new Intent(getApplicationContext(),
                WebSocketService.class);
        localIntent.putExtra("bear_userid", uid);
        startService(localIntent);
        releaseWakeLock();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Same lock as music, so a play in progress finishes before the player is released, and
        // none starts afterwards.
        synchronized (this) {
            musicStopped = true;
            musicTimer.cancel();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
        super.onDestroy();
    }
    /**
     * Stores the token extra under "token" in the "token" preferences; apply writes
     * asynchronously, and a null token removes the key.
     */
    class SaveTokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE);

            String token = intent.getStringExtra("token");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("token", token);
            editor.apply();
        }
    }
}
