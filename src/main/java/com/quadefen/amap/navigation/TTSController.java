/*
 * Reads navigation prompts aloud: it is registered as a navigation listener, takes the prompt text
 * handed to onGetNavigationText and passes it to one shared TextToSpeech engine, and ignores every
 * other navigation event. A caller gets the single instance with getInstance, calls init to create
 * the engine, then calls startSpeaking to let prompts through. stopSpeaking mutes and cuts off
 * current speech. destroy shuts the engine down and drops the instance, so the next getInstance
 * builds a fresh controller that needs init again. Prompts are spoken only while the speaking flag
 * is set and the engine exists.
 */
package com.quadefen.amap.navigation;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 语音播报：作为导航监听，把导航引擎给出的播报文字读出来
 */
public class TTSController implements AMapNaviListener {

	/**
	 * The shared instance is created lazily by getInstance and cleared by destroy.
	 */
	private static TTSController ttsManager;

	private final Context mContext;
	private TextToSpeech mTts;
	/**
	 * 是否播报
	 */
	private boolean mSpeaking = false;

	private TTSController(Context context) {
		// The application context is kept, so the static instance holds no reference to the
		// caller's activity.
		mContext = context.getApplicationContext();
	}

	public static TTSController getInstance(Context context) {
		// Only the context from the first call is used; later contexts are ignored until destroy
		// resets the instance.
		if (ttsManager == null) {
			ttsManager = new TTSController(context);
		}
		return ttsManager;
	}

	/**
	 * 初始化语音引擎
	 */
	public void init() {
		// Repeated calls reuse the existing engine instead of creating a second one.
		if (mTts == null) {
			mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int status) {
					// The language is set inside the callback because the engine can only be
					// configured once initialization reports success; on failure no language is
					// set.
					if (status == TextToSpeech.SUCCESS) {
						mTts.setLanguage(Locale.CHINA);
					}
				}
			});
		}
	}

	/**
	 * 开始播报
	 */
	public void startSpeaking() {
		// This only enables the flag; nothing is spoken until the next prompt arrives.
		mSpeaking = true;
	}

	/**
	 * 停止播报
	 */
	public void stopSpeaking() {
		mSpeaking = false;
		if (mTts != null) {
			// stop also discards utterances still waiting in the queue, so muting takes effect at
			// once.
			mTts.stop();
		}
	}

	/**
	 * 释放语音引擎
	 */
	public void destroy() {
		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}
		ttsManager = null;
	}

	private void playText(String text) {
		// Null or empty prompts are skipped, as are prompts that arrive before init or while
		// muted.
		if (mSpeaking && mTts != null && text != null && text.length() > 0) {
			// QUEUE_ADD appends after the current utterance, so back-to-back prompts are read in
			// order instead of interrupting each other.
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}
}
