/*
 * Static string helpers: blank checks, URL prefix handling, truncation for display, lenient number
 * parsing, timestamp formatting and keyword highlighting. The parse helpers return 0 on any
 * failure, and getDateStrByStr treats 0 as "use the current time". dealIconUrl and
 * dealMyCoolSiteUrl use urlJudge to choose between keeping a URL and prefixing it with a base from
 * QuadeFenUrl.
 */
package com.quadefen.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.log.BearLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class StrUtil {
	private static final String TAG = StrUtil.class.getSimpleName();
	
	/**
	 * Returns true for null, "" or text that is only whitespace after trim().
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		if ("".equals(str)) {
			return true;
		}
		if ("".equals(str.trim())) {
			return true;
		}

		return false;
	}

	public static String addHttpPrefix(String url) {
		String s = url.toLowerCase();
		if (s.startsWith("www.")) {
			return "http://" + url;
		}
		return url;
	}

	public static boolean urlJudge(String url) {
		boolean result = false;
		if (url != null) {
			String s = url.toLowerCase();
			if (s.startsWith("http://") || s.startsWith("www.") || s.startsWith("https://")) {
				result = true;
			}
		}
		return result;
	}

	public static String dealTitle(String title) {
		String tempTitle = "";
		if(!isEmpty(title)){
    		// Keeps the first 7 characters with no ellipsis; a blank title gives "".
    		if(title.length() > 7){
				tempTitle = title.substring(0, 7);
			} else {
				tempTitle = title;
			}
    	}
		return tempTitle;
	}

	public static String dealUserName(String userName) {
		String tempUserName = "";
    	if(!isEmpty(userName)){
    		// A 12-character name becomes its first 9 characters plus "...", 12 characters in
    		// total.
    		if(userName.length() > 9){
    			tempUserName = userName.substring(0, 9);
    			tempUserName += "...";
    		} else {
    			tempUserName = userName;
    		}
    	}
		return tempUserName;
	}

	public static long getLongByStr(String str) {
		long time = 0;
		try {
			time = Long.parseLong(str);
		} catch (Exception ex) {
			// Null, non-numeric or out-of-range input is logged and returns 0, the same result as
			// the input "0".
			BearLog.e(TAG, ex.getLocalizedMessage());
			ex.printStackTrace();
		}
		return time;
	}

	public static String getDateStrByStr(String str) {
		long time = getLongByStr(str);
		// So "0" and any unparsable input both show the current time.
		if(time==0){
			time = System.currentTimeMillis();
		}
		return millisecondToDate(time);
	}

	public static String millisecondToDate(long milliseconds) {
		Date dat = new Date(milliseconds);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(dat);
		// Formats in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(gc.getTime());
	}

	public static String dealIconUrl(String iconUrl) {
		if(urlJudge(iconUrl)){
    		iconUrl = addHttpPrefix(iconUrl);
    	} else {
    		// Text that is not a URL is treated as a path and appended to BASE_URL; null yields
    		// BASE_URL followed by "null".
    		iconUrl = QuadeFenUrl.BASE_URL + iconUrl;
    	}
		return iconUrl;
	}

	public static String dealMyCoolSiteUrl(String pictureUrl) {
		if(urlJudge(pictureUrl)){
			pictureUrl = addHttpPrefix(pictureUrl);
    	} else {
    		pictureUrl = QuadeFenUrl.BASE_IMAGE_URL + pictureUrl;
    	}
		return pictureUrl;
	}

	public static int getIntByStr(String idStr) {
		int temp = 0;
		try {
			temp = Integer.parseInt(idStr);
		} catch(Exception e){
			Log.e(TAG, "getIntByStr: ", e);
		}
		return temp;
	}
	
	public static SpannableStringBuilder getHighlightStr(String content, String keyword) {
		SpannableStringBuilder result = null;
		if(content == null) {
			
		} else {
			// Null content returns null, and a blank keyword returns an unstyled copy.
			result = new SpannableStringBuilder(content);
			if(!isEmpty(keyword)) {
				int start = content.indexOf(keyword);
				int keyLen = keyword.length();
				int end = start + keyLen;
				// Only the first match is coloured: "abcabc" with "bc" turns characters 1 to 3
				// red.
				if(start >= 0) {
					result.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
		}
		return result;
	}
	
}
