/*
 * Holds one WebSocket connection to the server, stored statically and shared by every caller.
 * webConnect opens it on a background thread that waits for the connection and then keeps that
 * thread's Looper running. The two static send methods write single-letter messages over that
 * connection, and websocketClose ends it. A global flag in AppConstants makes webConnect start
 * only one connection attempt until something sets the flag again.
 */
package com.quadefen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.log.BearLog;

import java.net.URI;

import org.java_websocket.drafts.Draft_17;

public class WebSocketConnectUtil {
    protected static final String TAG =  WebSocketConnectUtil.class.getSimpleName();
    private static WebSocketUtil websocket;

    /**
     * Creates the shared instance on first use and returns the same object afterwards.
     */
    public static WebSocketConnectUtil getInstance() {
        if (mWebSocketConnectUtil == null){
            mWebSocketConnectUtil = new WebSocketConnectUtil();
        }
        return mWebSocketConnectUtil;
    }

    public static WebSocketConnectUtil mWebSocketConnectUtil = null;

    public void webConnect(final Context context, final Handler handler) {
        // Clearing the flag before the thread starts makes later calls only log, until the flag is
        // set to true again.
        if (AppConstants.WEB_SOCKET_CONNECT_OR_NO) {
            AppConstants.WEB_SOCKET_CONNECT_OR_NO = false;
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // Any earlier connection is closed before a new one replaces it in the
                        // static field.
                        websocketClose();
                        // The thread needs its own Looper because it finishes with Looper.loop,
                        // which keeps it alive after connecting.
                        Looper.prepare();
                        websocket = null;
                        UserUtil userUtil = new UserUtil(context);
                        String userid = userUtil.getUserIdOrImei();
                        String imie = Util.getImei(context);
                        // The query carries the user id (or IMEI) first, then the device IMEI and
                        // type 1.
                        URI websocketUri = new URI(QuadeFenUrl.BASE_WEBSOCKET_URL + userid + "&imie=" + imie + "&type=1");
                        BearLog.i(TAG, "websocket uri : " + websocketUri);
                        websocket = new WebSocketUtil(context, websocketUri, new Draft_17(), handler);
                        // Blocks this background thread until the handshake succeeds or fails.
                        boolean websocketState = websocket.connectBlocking();
                        if (!websocketState) {
                            if (handler != null && handler.hasMessages(14)) {
                                // Removes any pending message 14 so a failed attempt leaves
                                // exactly one failure notice queued.
                                handler.removeMessages(14);
                            }
                            handler.sendEmptyMessage(14);
                        }
                        Looper.loop();
                    } catch (Exception ex) {
                        BearLog.e(TAG, "web异常了");
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        } else {
            BearLog.d(TAG, "多次链接");
        }

    }

    /**
     * 发送消息给服务器
     */
    public static void sendRequestServerMessage() {
        try {
            if (websocket != null) {
                BearLog.i(TAG, "--------------> send message to server : r");
                // Sends "r" as a request to the server; nothing is sent while no socket exists.
                websocket.send("r");
            }
        } catch (Exception e) {
            BearLog.e(TAG, "sendRequestServerMessage : "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 回复服务器的消息
     */
    public static void sendResponseServerMessage() {
        try {
            if (websocket != null) {
                BearLog.i(TAG, "--------------> reply server message : s");
                // Sends "s" as the reply to a server message.
                websocket.send("s");
            }
        } catch (Exception ex) {
            BearLog.e(TAG, "sendResponseServerMessage : "+ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Closes the current socket but keeps the reference, which webConnect later replaces.
     */
    public void websocketClose() {
        if (websocket != null) {
            BearLog.e(TAG, "--------------> socket break");
            websocket.close();
        }
    }
}
