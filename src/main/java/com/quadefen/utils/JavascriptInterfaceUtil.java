/*
 * Connects a WebView's page scripts to the screen that hosts it. Each @JavascriptInterface method
 * can be called from JavaScript, and it does one of three things: logs its argument, posts a
 * message or starts an activity, or writes into the activity or fragment given to the constructor.
 * Most methods first check that reference against QuadeFenSearchActivity or
 * BrowserMultiWindowFragment before casting, so which calls have an effect depends on how the
 * object was built.
 */
package com.quadefen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quadefen.activity.QuadeFenSearchActivity;
import com.quadefen.activity.WebAddMySearchActivity;
import com.quadefen.fragment.BrowserMultiWindowFragment;

public class JavascriptInterfaceUtil {

	private Context mContext;
	private MyWriteThread myWriteThread;
	private Fragment mFragment;
	public Activity mActivity;
	/**
	 * Both URL fields are overwritten by every call to the four-argument videoPlayUrl, so they
	 * hold only the latest video.
	 */
	public String playUrl;
	public String imageUrl;

	public JavascriptInterfaceUtil(){
	}

	/**
	 * With only a fragment, mActivity stays null, and antihuntingUrl and customSearch then fail
	 * with a NullPointerException.
	 */
	public JavascriptInterfaceUtil(Fragment mFragment){
		this.mFragment = mFragment;
	}

	public JavascriptInterfaceUtil(Activity mActivity){
		this.mActivity = mActivity;
	}
	/**
	 * When both references are set, executeDone marks only the activity if it is a
	 * QuadeFenSearchActivity.
	 */
	public JavascriptInterfaceUtil(Activity mActivity,Fragment mFragment){
		this.mActivity = mActivity;
		this.mFragment = mFragment;
	}

	@JavascriptInterface
	public void getWebUrl (String value){
		Log.e("LT.F","[getWebUrl] value:"+value);
	}
	@JavascriptInterface
	public void writeWebText(String value){
		Log.e("LT.F","[writeWebText] value:"+value);
	}

	@JavascriptInterface
	public void antihuntingUrl (String url, String locationHost, String title ){
		 if(!Util.isEmpty(title, "null")){
			 title = title.replace("<span>","").replace("</span>","").replace("<em>","").replace("</em>","");
		 } 

		 // This expects mActivity to be an QuadeFenSearchActivity, otherwise the cast throws. url
		 // must not be null. The host handles what == 0 with the URL under the key "anti_url".
		 Message message = new Message();
		 message.what = 0;
		 Bundle bund = new Bundle();
		 // A URL without either scheme is treated as relative and prefixed with locationHost; for
		 // example, a path such as /s?q=a gets the host string passed in put in front of it.
		 if(!url.contains("http://") && !url.contains("https://")){
			 url = locationHost + url;
		 }
		 bund.putString("anti_url", ""+url);
		 message.setData(bund);
		 ((QuadeFenSearchActivity)mActivity).handler.sendMessage(message);
	}
	
	@JavascriptInterface
	public void customSearch (String url, String locationHost, String title ){
		 String mytitle = "";
		 if(!Util.isEmpty(title, "null")){
			 mytitle = title.replace("<span>","").replace("</span>","").replace("<em>","").replace("</em>","");
		 } 
		 
		 // When Util.isEmpty rejects the title, the name extra is sent as an empty string.
		 Intent intent = new Intent(mActivity, WebAddMySearchActivity.class);
		 intent.putExtra("directedSearch_name", mytitle);
		 if(!url.contains("http://") && !url.contains("https://")){
			 url = locationHost + url;
		 }
		 intent.putExtra("directedSearch_url", url);
    	 mActivity.startActivity(intent);
		 AnimUtil.anim_start(mActivity);
		}
		
	
	@JavascriptInterface
	public void getWebUrl(String value, String locationUrl){
		Log.i("LT.F","[getWebUrl] locationUrl:"+locationUrl);
	}

	@JavascriptInterface
	public void logInfo(String value) {
		Log.i("LT.F","[logInfo]:"+value);
	}


	@JavascriptInterface
	public void videoPlayUrl(String videoUrl, final String title, String names, String locationUrl,
			String imageUrl){

	}

	/**
	 * seconds must parse as an int, or a NumberFormatException reaches the caller; each branch
	 * parses it again.
	 */
	@JavascriptInterface
	public void videoPlayUrl(String videoUrl, String locationUrl, String imageUrl, String seconds){
		this.playUrl = videoUrl;
		this.imageUrl = imageUrl;
		// Values of 120 or more ask the fragment to act through message 131, exactly 0 shows
		// "please tap play", and other values show the remaining wait; for example, "45" gives 120
		// - 45 = 75 seconds. The URLs are still stored when the fragment is absent.
		if(Integer.parseInt(seconds)>= 120 && mFragment != null && 
				mFragment instanceof BrowserMultiWindowFragment){
			Handler mHand = ((BrowserMultiWindowFragment) mFragment).mHand;
			// obtainMessage sets mHand as the target, so sendToTarget delivers message 131 to that
			// same handler.
			Message message = mHand.obtainMessage(131);
			message.sendToTarget();
		}else if(Integer.parseInt(seconds)== 0 && mFragment != null && 
				mFragment instanceof BrowserMultiWindowFragment){
			Util.showHintDialog(mFragment.getActivity(), "请点击播放");
		}else{
			if(mFragment != null && mFragment instanceof BrowserMultiWindowFragment){
				Util.showHintDialog(mFragment.getActivity(), "请稍后，倒计时" + (120 - Integer.parseInt(seconds)) +	"秒");
			}
		}
	}

	@JavascriptInterface
	public void webviewDescriptionContent(String content){
		Log.i("LT.F","[webviewDescriptionContent] content:"+content);
		if(mFragment != null && mFragment instanceof BrowserMultiWindowFragment){
			((BrowserMultiWindowFragment) mFragment).descriptionContent = content;
		}
	}

	@JavascriptInterface
	public void executeDone(){
		// The activity is checked first, so when both references qualify, the fragment's flag is
		// left unchanged.
		if(mActivity != null && mActivity instanceof QuadeFenSearchActivity){
			((QuadeFenSearchActivity) mActivity).isExecuteJS = true;
		}else if(mFragment != null && mFragment instanceof BrowserMultiWindowFragment){
			((BrowserMultiWindowFragment) mFragment).isExecuteJS = true;
		}
	}

	/**
	 * Integer division drops milliseconds and hours are not wrapped; for example, 3723500 ms gives
	 * 3723 s, which is 1 h, 2 min, 3 s, formatted as 01:02:03.
	 */
	private String getTimeFormat(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int hours = totalSeconds / 60 / 60;
		int minutes = (totalSeconds / 60) % 60;
		int seconds = totalSeconds % 60;

		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
