/*
 * Declares only public static final int and String constants, with no methods or state, and other
 * classes read them by name. The String fields are key and action names. The int fields are
 * numeric codes in rough ranges: small values 0 to 54, four-digit values 1101 to 1160, a 2000
 * series, and a few outliers such as 2200, 3000, 4000, 8000, 8001 and three five-digit values.
 * Every field is a compile-time constant, so javac copies its value into each class that uses it,
 * and a changed value only reaches classes that are recompiled.
 */
package com.quadefen.common;

/**
 * 项目接口用常量,待添加使用
 */
public class ConstantIdentifying {
    //注册
    public static final int REGISTER_CODE = 1148;
    /**
     * 2033 is the top of the 2000 series, and each value from 2000 to 2033 is held by exactly one
     * field, so 2034 is still free.
     */
    public static final int  PERSONG_ADD_COMPANY_CODE = 2033;//注册信息添加公司

    //反馈
    public static final int  COMPLAINT_CODE = 1147;//反馈

    //注册登录
    public static final String  NOTICE_USER_ID = "NOTICE_USER_ID";//存在sp里的用户id的key

    public static final String  MESSAGE_USERINFO = "message_userinfo";
    public static final String  MESSAGE_USER_BEAN_TYPE = "message_user_bean_type";//用户的account类型（个人或企业）

    //筛选码
    public static final String  FAN_SEARCH_POSITION = "fan_search_position";//筛选码启动存放位置
    /**
     * The stored key is "fan_search_link", which is not a spelling of the field name, so code
     * reading this entry must use the constant or that exact literal.
     */
    public static final String  FAN_SEARCH_TOTAL_PRISE = "fan_search_link";//筛选码的link

    public static final String SPLASH_GET_COOLNET = "splash_get_coolnet";//启动的时候获取coolnet列表
    public static final String SP_DELETE_COOLNET = "sp_delete_coolnet";//删除的coolnet
    /**
     * The value drops the coolnet prefix of the field name and reads "not_worknet_delete_net", so
     * match against the constant rather than a string guessed from the name.
     */
    public static final String COOLNET_NOT_WORKNET_DELETE_NET = "not_worknet_delete_net";
    public static final String COOLNET_ADD_COOLNET_SUCCESS = "add_coolnet_success";//添加coolnet成功

    public static final String SEARCH_CONTENT = "search_content";//搜索内容

    public static final String  QUADEFEN_USER_LOGIN_STR = "quadefen_user_login";//用户登录

    /**  发送广播 **/
    public static final String RECEIVER_LOGIN_USER_BOOKMARK = "receiver_login_user_bookmark";//登录时获取所有book的广播
    public static final String RECEIVER_LOGIN_USER_COOLNET = "receiver_login_user_coolnet";//获取所有coolnet的广播
    public static final String RECEIVER_LOGIN_USER_HISTORY = "receiver_login_user_history";//登录时获取所有history的广播
    /**
     * Intent actions match as whole strings, so "quadefen_user_login_ok" and the "quadefen_user_login"
     * of QUADEFEN_USER_LOGIN_STR are two separate actions.
     */
    public static final String RECEIVER_LOGIN_USER =  "quadefen_user_login_ok";//登录后发送广播

    public static final String RECEIVER_UPDATE_BOOKMARK = "receiver_update_bookmark";//实时更新bookmark
    public static final String RECEIVER_UPDATE_HISTORY = "receiver_update_history";//实时更新history
    public static final String RECEIVER_BOOKMARK_DELETE = "receiver_bookmark_delete";//edit模式下的删除

    /**  发送广播 **/

    /**  筛选Activity返回常量 **/
    public static final int SEARCH_FRIENDS = 8000;
    /**  筛选Activity返回常量 **/

    public static final String SEARCH_GOBACK_TIP = "search_goback_tip";

    /**  泡网络  **/
    public static final String  RECEIVER_CANCEL_DELETE_COOL_NET_KEY = "cancel_delete_cool_net";//取消删除coolNet

    /**  泡网络  **/


    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY = "receiver_send_phonenumber_resuest_magickey";//magic key广播
    /**
     * 筛选码搜索个人
     */
    public static final int  MESSAGE_MYSEARCH_SEARCH=2;
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_SEARCH = "receiver_send_phonenumber_resuest_magickey_search";//magic key搜索广播

    /**
     * MESSAGE_FAN_SEARCH, MESSAGE_PRAISE_SEARCH and MESSAGE_MYSEARCH_SEARCH take 0, 1 and 2, so
     * the three search kinds differ from one another. The same three values are also held by other
     * fields, such as MESSAGE_DELEET_COOLNET, MESSAGE_ININT and MESSAGE_DELEET_COOLNET_ADAPTER.
     */
    public static final int  MESSAGE_PRAISE_SEARCH=1;
    public static final int  MESSAGE_FAN_SEARCH=0;
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_BEARSEARCH = "receiver_send_phonenumber_resuest_bearsearch";//BEAR搜索广播
    public static final String   RECEIVER_SEND_PHONENUMBER_RESUEST_NOT_LOGIN= "receiver_send_phonenumber_resuest_not_login";//未登录

    public static final String  RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND= "receiver_send_phonenumber_resuest_add_friend";//广播交换手机添加好友
    public static final String  RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_ADD_FRIEND= "receiver_send_phonenumber_resuest_magickey_add_friend";//广播交换添加好友

    /**
     * This action and RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_CALL_MY carry the same note but
     * differ by the magickey_ segment, so a receiver filtering on one does not get the other.
     */
    public static final String  RECEIVER_SEND_PHONENUMBER_RESUEST_CALL_MY= "receiver_send_phonenumber_resuest_call_my";//广播交换联系我
    public static final String  RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_CALL_MY= "receiver_send_phonenumber_resuest_magickey_call_my";//广播交换联系我
    public static final String  RECEIVER_SEND_PHONENUMBER_RESUEST_ADD_FRIEND_FANSEARCH="receiver_send_phonenumber_resuest_add_friend_fansearch";//广播添加好友


    /**
     * Every RECEIVER_SEND_PHONENUMBER_RESUEST_* action begins with this string. Actions match as
     * whole strings, so a filter for this one does not catch
     * receiver_send_phonenumber_resuest_fansearch or any other longer variant.
     */
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST = "receiver_send_phonenumber_resuest";//交换电话  码
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_SOCKINGDETAIL = "receiver_send_phonenumber_resuest_sockingdetail";//交换电话  码

    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_FANSEARCH = "receiver_send_phonenumber_resuest_fansearch";//交换电话  码

    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST_MAGICKEY_NOT_LOGIN = "receiver_send_phonenumber_resuest_magickey_not_login";//交换电话  码

    /**
     * MESSAGE_ININT and MESSAGE_ININT_CODE are both 1, as are MESSAGE_PRAISE_SEARCH and
     * MESSAGE_UPDATE_BOOKMARK_WEB, so a received 1 alone cannot show which of them was meant.
     */
    public static final int MESSAGE_ININT=1;//初始化
    public static final int MESSAGE_ININT_CODE=1;//初始化

    public static final int MESSAGE_SCROLL_LISTVIEW=3;

    public static final int MESSAGE_DELEET_COOLNET=0;
    public static final int MESSAGE_DELEET_COOLNET_ADAPTER=2;
    public static final int MESSAGE_DELETE_EDITTEXT=12;
    public static final int MESSAGE_DELETE_LONG_KEYDOWN=14;

    /**
     * 10 is also ENTERPRISE_INFO_CODE, and the 11 of MESSAGE_IE_CODE is also CAMERA_CODE, so
     * comparing against one of these ints matches both names.
     */
    public static final int MESSAGE_PHONE_CODE = 10;//拨打交换电话
    public static final int MESSAGE_IE_CODE = 11;//选择移动网络或wife网络

    public static final int MESSAGE_UPDATE_BOOKMARK_WEB = 1;

    public static final int ADD_LOCATION_INFO=32;//保存位置原因

    public static final int ADD_CUSTOMIZATION_CODE=34;

    /**
     * In the small range, 0 to 3, 10 to 12 and 14 are each held by two or more fields. Each value
     * from 15 through 54 is held by one field, and 23 is held by none.
     */
    public static final int MESSAGE_FINISH_ACTIVITY=0;

    public static final int GO_BACK=3;

    public static final int ADD_FRIEND = 1140;//添加好友
    public static final int DEL_FRIEND = 1141;//删除好友

    public static final int CIRCLE_UPDATE_LIST=17;

    public static final int FIND_FRIEND_LIST = 1138;
    public static final int SEARCH_FRIEND = 1139;

    public static final int CIRCLE_FIND_ALL = 1137;//朋友圈

    public static final int CLIRCLE_COMMENT = 1142;//评论
    public static final int CLIRCLE_PRAISE = 1143;//赞
    public static final int CANCEl_PRAISE = 1144;//取消赞
    public static final int DEL_COMMENT = 1145;//删除评论

    public static final int DEL_CIRCLE = 1146;//删除朋友圈

    public static final int CIRCLE_CODE = 53;//朋友圈

    public static final int FIND_PERSONAL_SEARCH = 1149;

    public static final int DEL_MARK = 1153;//删除手机搜索

    public static final int DEL_NOTIFICATION = 1154;//删除手机通知

    public static final int DEL_WEB_SEARCH_DATA = 1155;//删除网络搜索数据

    public static final int DEL_WEB_SEARCH_DATA_BACK = 1156;//删除网络搜索回退数据

    public static final int CIRCLE_DAILY_HINT_DIALOG = 1157;//随记提示弹框

    public static final int CIRCLE_LINK_HINT_DIALOG = 1158;//经络网弹框

    /**
     * SAVA and BEAR_SEARCH_ADD_URL_OK are both 1159, the only repeated value in the 1101 to 1160
     * run, so one switch statement cannot list both as case labels.
     */
    public static final int SAVA = 1159;//弹框保存按钮
    public static final int DONT_SAVA = 1160;

    public static final int BEAR_SEARCH_ADD_URL_OK = 1159;//BEAR搜索添加网址成功

    public static final int AGREE_ADD_FRIEND__CODE = 2016;//添加好友

    /**
     * DEL_HISTORY through DEL_WEB_SEARCH_DATA_BACK hold 1150 to 1156, one value each, even though
     * they are declared out of numeric order.
     */
    public static final int DEL_HISTORY = 1150;//删除网络饭历史

    public static final int DEL_PHOTO = 1151;//删除手机搜索图片

    public static final int DEL_KUZHAN = 1152;//删除酷栈

    public static final int DEL_KUZHAN_CANCEL = 2200;//删除酷栈取消

    public static final int LOGIN_USER_GET_ALL_MESSAGE_CODE=2024;//手机通知获取当前所有数据
    public static final int READ_MESSAGE_CODE=2025;//手机通知点击消息数据上报
    public static final int UPDATE_USER_AGE_CDOE=2030;//修改用户生日
    public static final int UPDATE_USER_NAME_CODE=2028;//修改用户姓名
    public static final int UPDATE_USER_SEX_CODE=2029;//修改用户性别
    public static final int UPDATE_USER_PROFESSION_CODE=2031;//修改用户职业
    public static final int FAN_SEARCH_CODE=2032;//筛选码
    public static final int WEB_SEARCH_READ_NUMBER_CODE=2019;//网络搜索标粉后信息上报
    public static final int NAVI_FRIEND_SEARCH=2009;//标粉搜索
    public static final int NAVIGATION_CANCEL_MYSELF_NAVI_CODE=2018;//取消自己的搜索
    public static final int PHONE_REQUEST_CODE=2017;//手机搜索
    public static final int WEB_USER_PHONE_NUMBER_CODE=2015;
    public static final int WEB_PRAISE_CODE=2012;//网页标注点赞
    public static final int WEB_BACK_SEARCH_CODE=2013;//网页会退搜索
    public static final int WEB_FAN_SEARCH_PRAISE_CODE=2014;//点赞对话框结果
    public static final int WEB_ADD_NET_UTRL_CODE=2011;//添加手机url
    public static final int WEB_DIRECTED_CODE=2010;//定向网络饭
    public static final int WEB_BOOKMARK_ADD_CODE =2003;//添加网络饭
    public static final int WEB_BOOKMARK_DELETE_CODE =2004;//删除网络饭
    public static final int WEB_BOOKMARK_ALL_CODE =2005;//获取当前人的所有网络饭
    public static final int WEB_COOLNET_ADD_CODE =2006;//泡网络添加收藏夹
    public static final int WEB_COOLNET_DELETE_CODE =2007;//泡网络删除收藏夹
    public static final int WEB_COOLNET_ALL_CODE =2008;
    /**
     * NAVIGATION_RESUEST_START_CODE, NAVIGATION_RESUEST_MID_CODE and NAVIGATION_RESUEST_END_CODE
     * are 2000, 2001 and 2002, the consecutive values that open the 2000 series.
     */
    public static final int NAVIGATION_RESUEST_START_CODE=2000;
    public static final int NAVIGATION_RESUEST_MID_CODE=2001;
    public static final int NAVIGATION_RESUEST_END_CODE=2002;
    public static final int NAVIGATION_FALIURE_CODE=2020;
    public static final int NAVIGATION_BUSSERY_CODE=2021;
    public static final int WEB_HOME_GET_ALL_COOL_NET_CODE=2022;
    public static final int WEB__COOL_NET_SORT_UPLOAD_CODE=2023;


    public static final int DIALOG_OK = 26;
    public static final int DIALOG_CANCEL = 27;
    /**
     * DIALOG_OK, DIALOG_CANCEL and SKIP_DIALOG are 26, 27 and 28, and no other field uses these
     * values.
     */
    public static final int SKIP_DIALOG = 28;

    /**
     * LOCATION_RESULT, SETTING_LOCATION, UPDATE_LOCATION and UPDATE_LOCATION_INFO are 22, 24, 25
     * and 31, so they skip 23 and are not consecutive.
     */
    public static final int LOCATION_RESULT = 22;
    public static final int SETTING_LOCATION = 24;
    public static final int UPDATE_LOCATION = 25;
    public static final int UPDATE_LOCATION_INFO = 31;

    /**
     * 写签名原因
     */
    public static final int WRITE_LOCATION_DESCRIBE = 33;

    /**
     * The stored key is the field name itself in upper case, unlike most keys here, which are
     * lower case.
     */
    public static final String BIND_PHONE_POSITION="BIND_PHONE_POSITION";//记录用户输入手机号或邮箱时所在位置

    public static final int SOKING_DAILY_CODE=52;//天能随记

    public static final int SOKING_MSG=42;//天能信息

    public static final int RESULT_OK_SEND=43;//扫码根据返回值更新页面

    public static final int FIND_CODE=44;//二维码扫描

    public static final int UPDATE_CODE=45;//更新二维码

    public static final int QQ_LOGIN=46;//qq登录

    public static final int WECHAT_LOGIN=47;//微信

    public static final int FIND_PERMISSION=48;//权限

    public static final int REFRESH_CODE=49;

    public static final int LOAD_CODE=50;

    public static final int SOKING_LINK_CODE=51;//经络网

    public static final int QUADEFEN_CODE=54;//筛查码

    public static final int ID_BEAR_LABEL = 16;

    public static final int CAMERA_CODE=11;

    /**
     * 12 is also MESSAGE_DELETE_EDITTEXT, so this request code and that message code are equal in
     * value.
     */
    public static final int ALBUM_CODE=12;

    public static final int PHOTO_GRAPH=5;
    public static final int PHOTO_GRAPH_SELECT=6;

    public static final int ACTIVATE_CODE=39;

    public static final int SEARCH_CODE=37;

    public static final int CLEAR_CACHE=35;

    public static final int SOKING_SOUKELINK=1101; //天能找经络
    public static final int SOKING_FIND_MORE_LINK=1103; //天能找经络
    public static final int SOKING_ADD_ONE_LINK=1104; //添加一个经络
    public static final int SOKING_DEL_LINK=1105; //删除一个经络
    public static final int SONING_FIND_LINK_DETAIL=1102; //天能找经络详情
    /**
     * The five-digit codes 11021, 11101 and 11114 each hold the digits of a four-digit code (1102,
     * 1101, 1114) plus one more 1, which keeps them apart from every value in the 1101 to 1160
     * run.
     */
    public static final int SONING_FIND_DETAIL=11021;
    public static final int SOKING_LOADMORE_SOUKELINK=11101; //分页查询

    public static final int SOKING_FIND_DAILY_CODE=1114; //查询日志

    public static final int SOKING_LOADMORE_FIND_DAILY_CODE=11114; //分页查询日志

    public static final int SOKING_DAILY_ADD_CODE=1112; //添加一个
    public static final int SOKING_DAILY_DEL_CODE=1113; //删除一个
    public static final int SOKING_DAILY_DETAILS_CODE=1115;
    public static final int SOKING_DAILY_UPDATE_READ_SUM=1116;
    public static final int SOKING_DAILY_ADD_PRAISE=1117;
    public static final int SOKING_DAILY_ADD_COMMENT=1118;
    public static final int SOKING_DEL_DAILY=1136;
    public static final int DEL_WIPE_CACHE=4;

    public static final int SOKINT_DETAILS=7;
    public static final int SOKING_DETAILS_DEL_RESULT=8;
    public static final int SOKING_DETAILS_LINK=13;
    /**
     * 14 is also MESSAGE_DELETE_LONG_KEYDOWN, while the neighbouring 13 of SOKING_DETAILS_LINK is
     * held by this one field only.
     */
    public static final int SOKING_DETAILS_DAILY=14;
    public static final int SOKING_AVATAR_CODE=15;

    public static final int SOKING_ADD = 29;

    public static final int SOKING_ADD_SUSSECC = 30;

    public static final int FIND_ENTERPRISE_CODE=1111;//查找公司

    public static final int FIND_LINK_JOURNAL_COUNT=40;
    public static final int PERSONAL_REGISTER=41;

    public static final int ENTERPRISE_ADDRESS_CODE = 1134;//公司详情
    public static final int ENTERPRISE_INTRO_CODE = 1135;//公司简介
    public static final int UPDATE_ENTERPRISE_INFO = 1133;//公司介绍
    public static final int SEARCH_DIGITAL_LENOVO = 1120;//得到数字联想词汇
    /**
     *专业名称 搜索
     */
    public static final int SEARCH_ORIENTATION_CODE = 1121;
    /**
     *改名 搜索
     */
    public static final int SEARCH_CUSTOM_CODE = 1122;
    /**
     *用户信息更改
     */
    public static final int USER_INFO_CODE = 9;
    /**
     * After 1119, the run from 1120 to 1132 covers the search, user, company and label codes, each
     * value held once.
     */
    public static final int FIND_USER_INFO_CODE = 1119;
    /**
     *单个搜索 被搜索一次
     */
    public static final int SEARCH_LINK_READ_NUM_ADD_CODE = 1124;//被搜索一次
    /**
     * 单个搜索 返回
     */
    public static final int SEARCH_BACK_CODE = 1123;
    /**
     *查找点赞用户
     */
    public static final int FIND_PRAISE_USER_CODE = 1125;//查找点赞用户
    /**
     * 查找多用户
     */
    public static final int FIND_COMMENT_USER_CODE = 1126;//查找多用户
    /**
     * 用户头像自定义修改
     */
    public static final int UPDATE_USER_INFO_CODE = 1127;

    /**
     * 用户姓名地址更改
     */
    public static final int UPDATE_USER_NAME_URL_CODE = 1128;
    /**
     * 公司信息修改（工作网点信息，板块权限，头像等）
     */
    public static final int UPDATE_EBTERPEISE_INFO_CODE = 1129;
    public static final int LABEL_FIND_TAG = 1130;

    /**
     * 添加标签
     */
    public static final int LABEL_ADD_TAG = 1131;
    /**
     * 删除标签
     */
    public static final int LABEL_DEL_TAG = 1132;

    public static final int MY_SOKING = 38;//我的天能

    public static final int SEARCH_MAGICKEY_CODE = 1109;

    public static final int SEARCH_BEAR_CODE = 1108;//BEAR搜索

    public static final int USER_REGISTER_CODE = 1107;//用户注册

    public static final int ENTERPRISE_REGISTER_CODE = 1106;//企业注册

    public static final int LOGIN_CODE = 1110;//登录

    public static final int LOCATION_CITY_IS_COMPARE=2026;//定位城市是否一致
    public static final int LOCATION_CITY_IS_COMPARE_RESULT=2027;//定位城市比较结果
    /**
     * EMAIL_VERIFY and VERIFY_SUCCEED share the same note but are 20 and 21, so pick the field
     * whose value the comparing code expects.
     */
    public static final int EMAIL_VERIFY=20;//邮箱验证成功
    public static final int VERIFY_SUCCEED=21;//邮箱验证成功
    public static final int RESEND_CODE=19;

    public static final int UPDATE_AVATAR=18;

    public static final int ENTERPRISE_INFO_CODE=10;//添加或更改员工信息

    /**
     * UPDATE 3000 and UPDATE_EXCEPTION_INFO 4000 lie outside the small, 1100 and 2000 ranges, so
     * they match no other field.
     */
    public static final int UPDATE = 3000;//下载最新版本

    public static final int UPDATE_EXCEPTION_INFO=4000;
    public static final int LOG_OUT_CODE=36;//注销
    /**
     * 8001 is one above the 8000 of SEARCH_FRIENDS, and these two are the only values in the
     * 8000s.
     */
    public static final int MODIFY_MESSAGE_STATE=8001;
}
