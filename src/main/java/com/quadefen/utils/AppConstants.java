/*
 * Keeps app-wide constants and a few mutable static flags in one place. The two background lists
 * are filled by static blocks when the class is first loaded, so they are full before any code
 * reads them. The boolean and string fields that are not final act as shared state: any code can
 * change them, and every later reader sees the new value.
 */
package com.quadefen.utils;

import com.quadefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有常量数据存储
 * @className:AppConstants
 */
public class AppConstants {
	
	/**
	 * 字符编码
	 */
	public static final String REQUEST_CHARSET = "UTF-8";
	
	/**
	 * 请求超时12s
	 */
	public static final int REQUEST_OUT_TIME = 12000;

	/**
	 * 请求结果异常
	 */
	public static final int REQUEST_EXCEPTION_ERROR = 2;

	/**
	 * 请求结果正常
	 */
	public static final int REQUEST_OK = 1;

	/**
	 * Android 13 以下注册应用内广播接收者时所需的签名级权限（清单中声明），只有本应用能发给它们
	 */
	public static final String RECEIVER_PERMISSION = "com.quadefen.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
	
	/**
	 * Both folder strings are paths that start with "/" and hold no storage root of their own.
	 */
	public static final String QUADEFEN_FOLDER = "/guxiong/netIcon";
    public static final String QUADEFEN_CACHE_FOLDER = "/DCIM/guxiong";
    
    /**
     * Colour resource ids bg_1 to bg_27, 27 entries at indices 0 to 26, where index i holds
     * bg_(i+1). An index taken modulo 27 stays in range, e.g. 30 % 27 = 3 picks bg_4. The list is
     * public and mutable, so adding or reordering entries changes what every reader gets.
     */
    public static List<Integer> COLOER_BG_LIST=new ArrayList<Integer>();
    static {
        COLOER_BG_LIST.add(R.color.bg_1); //bg_1
        COLOER_BG_LIST.add(R.color.bg_2); //bg_2
        COLOER_BG_LIST.add(R.color.bg_3); //bg_3
        COLOER_BG_LIST.add(R.color.bg_4); //bg_4
        COLOER_BG_LIST.add(R.color.bg_5); //bg_5
        COLOER_BG_LIST.add(R.color.bg_6); //bg_6
        COLOER_BG_LIST.add(R.color.bg_7); //bg_7
        COLOER_BG_LIST.add(R.color.bg_8); //bg_8
        COLOER_BG_LIST.add(R.color.bg_9); //bg_9
        COLOER_BG_LIST.add(R.color.bg_10); //bg_10
        COLOER_BG_LIST.add(R.color.bg_11); //bg_11
        COLOER_BG_LIST.add(R.color.bg_12); //bg_12
        COLOER_BG_LIST.add(R.color.bg_13); //bg_13
        COLOER_BG_LIST.add(R.color.bg_14); //bg_14
        COLOER_BG_LIST.add(R.color.bg_15); //bg_15
        COLOER_BG_LIST.add(R.color.bg_16); //bg_16
        COLOER_BG_LIST.add(R.color.bg_17); //bg_17
        COLOER_BG_LIST.add(R.color.bg_18); //bg_18
        COLOER_BG_LIST.add(R.color.bg_19); //bg_19
        COLOER_BG_LIST.add(R.color.bg_20); //bg_20
        COLOER_BG_LIST.add(R.color.bg_21); //bg_21
        COLOER_BG_LIST.add(R.color.bg_22); //bg_22
        COLOER_BG_LIST.add(R.color.bg_23); //bg_23
        COLOER_BG_LIST.add(R.color.bg_24); //bg_24
        COLOER_BG_LIST.add(R.color.bg_25); //bg_25
        COLOER_BG_LIST.add(R.color.bg_26); //bg_26
        COLOER_BG_LIST.add(R.color.bg_27); //bg_27
    }
    
    /**
     * The drawable counterpart of COLOER_BG_LIST, with the same 27 entries in the same order, so
     * one index picks the matching colour and drawable, e.g. index 0 gives bg_1 and draw_bg_1.
     * Keep both lists the same length and order when editing them.
     */
    public static List<Integer> DRAWABLE_BG_LIST=new ArrayList<Integer>();
    static {
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_1); //bg_1
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_2); //bg_2
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_3); //bg_3
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_4); //bg_4
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_5); //bg_5
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_6); //bg_6
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_7); //bg_7
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_8); //bg_8
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_9); //bg_9
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_10); //bg_10
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_11); //bg_11
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_12); //bg_12
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_13); //bg_13
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_14); //bg_14
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_15); //bg_15
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_16); //bg_16
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_17); //bg_17
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_18); //bg_18
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_19); //bg_19
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_20); //bg_20
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_21); //bg_21
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_22); //bg_22
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_23); //bg_23
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_24); //bg_24
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_25); //bg_25
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_26); //bg_26
    	DRAWABLE_BG_LIST.add(R.drawable.draw_bg_27); //bg_27
    }
    
    public static final int SCREEN_W=720;
	
	public static final int WEB_ACTIVITY_NAVI_CODE = 1000;

	/**
	 * These three connection flags are public statics that are not final, so their values can
	 * change at run time; they start as true, true and false.
	 */
	public static boolean WEB_SOCKET_CONNECT_OR_NO = true;
	
	public static boolean WEB_SOCKET_CONNECT_OK = true;

	public static boolean WEB_SOCKET_RECONNECT_SERVER = false;
	
	/**
	 * Not final, so code can change the extension at run time, and later readers see the new
	 * value.
	 */
	public static String ICON_TYPE=".jpg";
	
    /**
     * 一天时间
     */
    public static final long DAY_MILLIONSECONDS = 24*60*60*1000;
    
    /**
     * These three list and search flags are also shared mutable statics; the last one starts true
     * and the other two start false.
     */
    public static boolean QUADEFEN_USER_LIST_UPDATE = false; 

    public static boolean USER_ADD_MY_SEARCH_RESULT = false; 
    
    public static boolean USER_ADD_FAN_SEARCH_RESULT = true;
    
    /**
	 * 搜索渠道
	 */
	public static final String SEARCH_CHANNEL = "SEARCH_CHANNEL";
	
	/**
	 * Each channel value equals its own constant name, so values are compared by string equality.
	 */
	public static final String SEARCH_CHANNEL_BEAR_KEYBORD_SEARCH = "SEARCH_CHANNEL_BEAR_KEYBORD_SEARCH";
	
	public static final String SEARCH_CHANNEL_HOME_PAGE = "SEARCH_CHANNEL_HOME_PAGE";
}
