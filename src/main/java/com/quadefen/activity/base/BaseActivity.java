/*
 * Base activity that the app's screens extend for lifecycle bookkeeping, request callbacks and
 * small persisted settings. onCreate adds the activity to SApplication.allActivity, registers it
 * with EventBus and opens a UserInfoDB; onDestroy unregisters it and removes it from the list
 * again. onResume and onPause report to MobclickAgent. Subclasses call findByID, initListener and
 * init, whose empty or minimal bodies here let them override only what they need, and the network
 * callbacks do nothing by default. The remaining methods read and write one private
 * SharedPreferences file named "quadefen", each with a fixed key and a default that is returned
 * when the key is absent.
 */
package com.quadefen.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quadefen.SApplication;
import com.quadefen.api.MoreApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.beearinterface.IBaseActivity;
import com.quadefen.beearinterface.IEvent;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.biz.AFUtil;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.PhoneInfo;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 基础类
 */
public class BaseActivity extends Activity implements IRequestResult,IEvent,
        IBaseActivity, View.OnClickListener {
    /**
     * Opened once per activity in onCreate and available to subclasses.
     */
    protected UserInfoDB userInfoDB;
    /**
     * Both this field and mContext are set to the activity itself in onCreate, so they are null
     * until super.onCreate has run.
     */
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Created lazily by init or getMoreApi, which share this one instance.
     */
    private MoreApi mMoreApi;

    private void initEventRegister() {
        // EventBus 2 finds the onEvent methods below by name when registering; the matching
        // unregister in onDestroy stops the bus from keeping a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void unEventRegister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mContext = this;

        ((SApplication) this.getApplication()).allActivity.add(this);
        // Joining the shared activity list and registering for events happen together here and are
        // undone together in onDestroy.
        initEventRegister();
        userInfoDB = new UserInfoDB(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unEventRegister();

        ((SApplication) this.getApplication())
                .allActivity.remove(this);

        finish();
    }

    /**
     * 系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 不可见状态或锁屏状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below, so analytics sessions open and close as the
        // screen becomes visible and hidden.
        MobclickAgent.onPause(this);
    }

    /**
     * 非初次进入应用时调用
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The cast assumes the application object is an SApplication; any other application class
     * would make it throw ClassCastException.
     */
    public SApplication getApp() {
        return (SApplication) getApplication();
    }

    /**
     * 可见状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 打开后台或盖上时调用
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 查找ID
     */
    @Override
    public void findByID() {

    }

    /**
     * 监听事件
     */
    @Override
    public void initListener() {

    }

    /**
     * 未分类
     */
    @Override
    public void init() {
        // When no login info is cached in memory, it is restored from the stored login user; a
        // null user leaves it unset.
        if (getApp().getUserLoginInfo() == null) {
            BaseUser user = getApp().getLoginUser();
            if (user != null) {
                getApp().setUserLoginInfo(user);
            }
        }

        // Creates the API only once, so repeated init calls keep the same instance that getMoreApi
        // returns.
        if (mMoreApi == null)
            mMoreApi = new MoreApi();
    }

    @Override
    public void startRunable() {

    }

    /**
     * 网络文本请求成功data
     */
    @Override
    public void successData(int requesttype, int code, ResponseInfo<String> info) {

    }

    /**
     * 网络文本请求失败data
     */
    @Override
    public void requestFailure(int requesttype, int code, String result,
                               Throwable error) {

    }

    /**
     * 网络文本请求成功cache
     */
    @Override
    public void successData(int requesttype, int code, Object objcect,
                            ResponseInfo<String> info) {

    }

    /**
     * 网络文本请求失败cache
     */
    @Override
    public void requestFailure(int requesttype, int code, Object objcect,
                               String result, Throwable error) {

    }

    /**
     * 保存偏好设置并上报使用日志
     */
    public void savaPra(String key, String value) {
        if (!Util.isEmpty("name", "null")) {
            SharedPreferences sp = getSharedPreferences("quadefen",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putString(key, value);
            // commit writes synchronously, so later reads of the "quadefen" file see the new value.
            et.commit();

            // Phone info is fetched with the fixed argument 19, and the saved value is reported as
            // a usage log entry.
            PhoneInfo phoneInfo = AFUtil.getPhoneInfo(19, this);
            mMoreApi.addLogUse(value, phoneInfo, -1, null, null, null);
        }
    }

    /**
     * 获取token
     */
    public String getToken() {
        // Every setting in this class shares the private "quadefen" file, so key names must stay
        // distinct. A missing token reads as "".
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }


    /**
     * 清除token
     */
    public void clearToken() {
        SharedPreferences sp = getSharedPreferences("quadefen",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Clearing stores "" rather than removing the key, which getToken returns the same way as
        // a missing token.
        et.putString("token", "").commit();


    }

    /**
     * Empty EventBus handlers for subclasses to override; under EventBus 2 naming, the
     * onEventMainThread form is delivered on the main thread.
     */
    @Override
    public void onEvent(boolean isFlag) {
    }

    @Override
    public void onEventMainThread(UpdateUser event) {


    }


    /**
     * 保存跳转标志
     *
     * @param type
     */
    public void setFlag(int type) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("flag", type);
        et.commit();
    }

    /**
     * 获得跳转标志
     *
     * @return 跳转标志
     */
    public int getFlag() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        // A flag that was never saved reads as 0.
        return sp.getInt("flag", 0);
    }

    /**
     * 保存“首页”与“我”的用户身份
     *
     * @param type
     */
    public void setMUserType(int type) {
        // Each setter in this group writes its own int key in the shared file, so types saved by
        // different screens do not overwrite one another.
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("usertype", type);
        et.commit();
    }

    /**
     * 获得“首页”与“我”的用户身份
     *
     * @return 首页与我的用户身份，默认值为 1
     */
    public int getMUserType() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        return sp.getInt("usertype", 1);
    }

    /**
     * 保存写作的类型
     *
     * @param type
     */
    public void setWriteType(int type) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("writetype", type);
        et.commit();
    }

    /**
     * 获得写作的类型
     *
     * @return 写作的类型，默认值为 1
     */
    public int getWriteType() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        return sp.getInt("writetype", 1);
    }

    /**
     * 保存登陆界面的用户类型
     *
     * @param type
     */
    public void setLoginUIUserType(int type) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("login_ui_user_type", type);
        et.commit();
    }

    /**
     * 获得登陆界面的用户类型
     *
     * @return 登陆界面的用户类型，默认值为 1
     */
    public int getLoginUIUserType() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        return sp.getInt("login_ui_user_type", 1);
    }

    /**
     * 保存登陆界面的类型
     *
     * @param type
     */
    public void setLoginUIType(int type) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("login_ui_type", type);
        et.commit();
    }

    /**
     * 获得登陆界面的类型
     *
     * @return 登陆界面的类型，默认值为 1
     */
    public int getLoginUIType() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        return sp.getInt("login_ui_type", 1);
    }

    /**
     * 保存用户第三方登陆信息的相关信息
     *
     * @param idCode
     * @param userName
     * @param type
     */
    public void saveUserLoginType(String idCode, String userName, int type) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // This three-argument form also stores type, while the two-argument form below leaves any
        // stored type in place.
        et.putString("UserLoginType_idCode", idCode);
        et.putString("UserLoginType_userName", userName);
        et.putInt("UserLoginType_type", type);
        et.commit();
    }

    /**
     * 保存用户第三方登陆信息的相关信息
     *
     * @param idCode
     * @param userName
     */
    public void saveUserLoginType(String idCode, String userName) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Only the id and the name are overwritten; UserLoginType_type keeps whatever value was
        // saved earlier.
        et.putString("UserLoginType_idCode", idCode);
        et.putString("UserLoginType_userName", userName);
        et.commit();
    }

    /**
     * 获得用户第三方登陆信息的相关信息
     *
     * @return String[]  key（名称）——value
     * UserLoginType_idCode
     * UserLoginType_userName
     * UserLoginType_type
     */
    public String[] getUserLoginType() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        String idCode = sp.getString("UserLoginType_idCode", "-1");
        String userName = sp.getString("UserLoginType_userName", "-1");
        int type = sp.getInt("UserLoginType_type", -1);
        // Missing entries come back as "-1" each, with the int type converted to text, so the
        // result before any save is {"-1", "-1", "-1"}.
        String[] result = {idCode, userName, type + ""};
        return result;
    }

    /**
     * 保存推荐链接的相关信息
     *
     * @param dailyIsOK 推荐链接是否允许展示
     * @param time      推荐链接上次展示的时间点
     */
    public void savaLinkPermiss(int dailyIsOK, String time) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("linkIsOK", dailyIsOK);
        et.putString("linkTime", time);
        et.commit();
    }

    /**
     * 获得推荐链接的相关信息
     *
     * @return String[]  key（名称）——value
     * linkIsOK
     * linkTime
     */
    public String[] getLinkPermiss() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        int dailyIsOK = sp.getInt("linkIsOK", -1);
        String time = sp.getString("linkTime", "");
        // The int flag is returned as text, so a link that was never saved reads as {"-1", ""}.
        String result[] = {dailyIsOK + "", time};
        return result;
    }

    /**
     * 保存每日一读的相关信息
     *
     * @param dailyIsOK 每日一读是否允许展示
     * @param time      每日一读上次展示的时间点
     */
    public void savaDailyPermiss(int dailyIsOK, String time) {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("dailyIsOK", dailyIsOK);
        et.putString("dailyTime", time);
        et.commit();
    }

    /**
     * 获得每日一读的相关信息
     *
     * @return String[]  key（名称）——value
     * dailyIsOK
     * dailyTime
     */
    public String[] getDailyPermiss() {
        SharedPreferences sp = getSharedPreferences("quadefen", Context.MODE_PRIVATE);
        int dailyIsOK = sp.getInt("dailyIsOK", -1);
        String time = sp.getString("dailyTime", "");
        // Same shape as getLinkPermiss but under separate keys, so it also reads {"-1", ""} before
        // any save.
        String result[] = {dailyIsOK + "", time};
        return result;
    }

    /**
     * Gives subclasses the shared MoreApi even if init has not run yet.
     */
    public MoreApi getMoreApi() {
        if (mMoreApi == null)
            mMoreApi = new MoreApi();

        return mMoreApi;
    }

}
