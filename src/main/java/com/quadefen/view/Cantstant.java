/*
 * Holds paths, file-type strings, keys and numbers shared across the app as public static fields.
 * The final fields are fixed constants. The non-final int and boolean fields act as process-wide
 * flags that any code can read and overwrite at run time.
 */
package com.quadefen.view;

/**
 * 存放全局变量与常量
 * 
 */
public class Cantstant {
	

	
	/* 录音 */
	public static final String VOICE_SEND_MESSAGE_DIRECTORY = "lebaoaudio"; // 存放发送的音频目录
	/**
	 * Resolves to "/mnt/sdcard/lebaoaudio", because it is built from the directory name above.
	 */
	public static final String VOICE_SEND_MESSAGE = "/mnt/sdcard/" + VOICE_SEND_MESSAGE_DIRECTORY; // 发送音频内网地址
	public static final String VOICE_TYPE = "amr"; // 音频类型
	public static final String VOICE_PUNCTUATION = "."; // 标点符号
	/**
	 * Resolves to ".amr", the punctuation followed by VOICE_TYPE, whatever the field name says.
	 */
	public static final String VOICE_TYPE_MP3 = VOICE_PUNCTUATION + VOICE_TYPE; // 音频地址全类型
	public static final int RECORD_MAX_DATA = 600000;  //合成60秒录音

	/* 程序内存放的文件格式 */
	public static final String ICON_TYPE = ".gif";
	public static final String USER_ICON_PATH = "/data/data/hk.com.dycx.lebao.systemservice/";


	public static final String VIDEO_UHOST_MOVIES = "/mnt/uhost"; // 视屏uhost地址
	public static final String VIDEO_SDCARD_MOVIES = "/mnt/sdcard/Movies"; // 视屏内网存放地址
	public static final String VIDEO_TFCARD_MOVIES = "/mnt/sd-ext"; // 视屏TF卡地址
	public static final String VIDEO_TFCARD = "/mnt/sd-ext"; // TF卡地址

	public static final String VIDEO_URI = "video_url";  //传递过来的视屏路径
	public static final String CURRENT_VIDEO = "current_video";  //记录当前视屏路径
	/**
	 * Evaluates to 20000.
	 */
	public static final int VIDEO_FORWARD_TIEM = 1000*20;  //视屏快进快退的时间
	public static final int PLAY_MODE_ORDER_CYCLE = 0;  //顺序播放
	/**
	 * From here on, several fields are not final, so their values are shared mutable state rather
	 * than constants.
	 */
	public static int PLAY_MODE_SCALE_PROPORTION = 1;  //默认播放比例
	public static int THIRD_GET_RESULT_SUCCESS = 0;
	public static int THIRD_GET_RESULT_FALSE = 1;
	public static boolean RECORD_NOW= true;  //正在录音.
	public static boolean VIDEO_IS_FIRST_PLAY = false;  //是否第一次播放视屏，如果是，弹出书签选项
	public static boolean RECORD_OR_PLAYVOICE = true;  //录音或着播放录音，如果是true，表示可以录音
	public static boolean PLAY_VOICE_IS_SHOW = true;  //播放录音是否填充数据
	public static boolean SERVICE_IS_START= true;  //后台服务是否开启
	/**
	 * Evaluates to 10000, matching the 10K in the comment.
	 */
	public static int VIDEO_SIZE =10000;  //上传视屏大小10K
	public static final String ACTION_REVIEW_VIDEO = "dycx.intent.action.REVIEW_VIDEO";  //查看历史记录
	public static boolean VIDEO_PAUSE=false;   //是否视屏在上一个界面暂停
	public static boolean VIDEO_BOOKMARK_SHOW=false;   //视屏书签弹出框是否显示
	public static boolean PAUSE_PLAY_VOICE=false;   //是否暂停录音播放，适用于暂停录音释放
	public static boolean PLAY_SDCARD_VIDEO=true;   //是否播放tf卡或者uhost卡视频，默认true表示播放tf卡


}
