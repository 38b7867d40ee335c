/*
 * Holds the app's fixed endpoints as static fields. Search-engine prefixes take a query appended
 * to their end, and the app server's HTTP, image, socket and WebSocket addresses are all built
 * from one host value read from a system property when the class loads.
 */
package com.quadefen.utils;

public class QuadeFenUrl {

    public  static final int BAIDU_CODE =1;
    /**
     * BAIDU_CODE and HAOSOU_CODE are the distinct integer codes 1 and 2; nothing here links them
     * to the URL constants.
     */
    public  static final int HAOSOU_CODE =2;




    public static  final  String BING_URL="http://cn.bing.com/search?q=";//新必应

    //搜狗地址
    public static final String SOGOU_URL = "http://wap.sogou.com/web/searchList.jsp?keyword=";

    //Baidu _search_url
    public static final String BAIDU_URL = "http://m.baidu.com/s?from=1014006b&ua=参数&pu=参数&word=";

    //拖入地址
    public static final String BAIDU_FIRST_URL = "http://m.baidu.com/?from=1014006b";
    public static final String BAIDU_MOBILE_URL = "https://m.baidu.com/";

    //好搜地址
    public static final String HAOSOU_URL = "http://m.haosou.com/s?q=";

    //uc地址
    public static final String UC_URL = "http://m.yz.sm.cn/s?q=";
    /**
     * This suffix goes after the query, so the query must sit between the two parts, as in UC_URL
     * + "abc" + UC_URL_WORD.
     */
    public static final String UC_URL_WORD = "&from=wy796360";

    //顶部网址导航标题
    public static final String WEB_UC_NET_URL = "http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtnt";

    //微信
    public static final String WEIXIN_URL = "http://weixin.sogou.com/weixinwap?query=";

    //微博
    public static final String WEIBO_URL = "http://s.weibo.com/weibo/";

    //知乎
    public static final String ZHIHU_URL = "http://www.zhihu.com/search?q=";





    public static final String SERVER_IP = "127.0.0.1";


    /**
     * Changing CURL, CPORT or CSOCKET at runtime does not update the URLs built below; they are
     * concatenated once, when the class initializes. The system property quadefen.host, when set,
     * points the app at another server (host[:port]).
     */
    public static  String CURL=System.getProperty("quadefen.host", "www.appserver.example");
    public static  String CPORT="/app";
    public static  String CSOCKET="/socket";

    public static String BASE_URL = "http://" + CURL + CPORT;
    public static final String BASE_IMAGE_URL = "http://" + CURL + "/images";
    public static final String IMG_BASE_URL = "http://" + CURL + "/images";
    public static final String BASE_NAVI_URL = "http://" + CURL;

    public static String BASE_MESSAGE_URL = "http://" + CURL + CSOCKET;

    public static String webip="ws://" + CURL;
    public static String webport="/socket/register?userId=";
    /**
     * The result ends in "userId=", so callers append the user id. The ws scheme is used here
     * instead of http.
     */
    public static String BASE_WEBSOCKET_URL = webip+webport;

    public static String ID_BEAR_OPEN_URL ="http://" + CURL + "/wechat/detail?";

    public static String IP = "http://192.168.5.41:8765";

    /**
     * Prepending "" copies IP's value once, at initialization, so a later change to IP leaves this
     * field unchanged.
     */
    public static String EMP_SERVER_IP = "" + IP;

    public static String NEW_VERSION_PATH = "http://bcs.duapp.com/namfile/versiontest.xml";
}
