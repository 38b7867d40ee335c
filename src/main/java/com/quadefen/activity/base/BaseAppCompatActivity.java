/*
 * Gives the app's AppCompat screens one lifecycle and a set of typed setters and getters over a
 * single private preferences file, so a value one screen writes is what another screen reads. Each
 * setter opens the file, edits one or more keys and commits synchronously. Each getter reads with
 * a fixed fallback: 1 for the user, write and login-screen types, "-1", -1 or "" for stored login
 * and permission data, and 0 for the flag. userInfoDB is only assigned in onCreate, so subclasses
 * must not touch it before calling super.onCreate.
 */
package com.quadefen.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quadefen.SApplication;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.beearinterface.IBaseActivity;
import com.quadefen.beearinterface.IEvent;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Base for AppCompat screens. From onCreate to onDestroy each instance is in the application's
 * allActivity list and registered with EventBus. It reports pause and resume to MobclickAgent and
 * reads and writes the shared "quadefen" preferences file. The callback methods are empty defaults
 * for subclasses to override.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements IRequestResult, IEvent,
        IBaseActivity, View.OnClickListener {

    /**
     * Null until onCreate runs; each activity instance builds its own, with itself as the context.
     */
    protected UserInfoDB userInfoDB;

    private void initEventRegister() {
        // Must pair with the unregister in onDestroy; otherwise EventBus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    private void unEventRegister() {
        EventBus.getDefault().unregister(this);
    }

    public SApplication getApp() {
        // Works only while the manifest names SApplication as the application class; any other
        // class makes this cast throw ClassCastException.
        return ((SApplication) this.getApplication());
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable e) {
    }

    @Override
    public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
    }

    @Override
    public void requestFailure(int requestCode, int position, Object object, String msg, Throwable e) {
    }

    @Override
    public void startRunable() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the activity is fully created before it is listed and can receive
        // events.
        super.onCreate(savedInstanceState);
        ((SApplication) getApplication()).allActivity.add(this);
        initEventRegister();
        // Created last, after registration, so an event delivered during creation may still see
        // userInfoDB as null.
        userInfoDB = new UserInfoDB(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void findByID() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before removal from allActivity, so no event reaches the activity once it
        // has left the list.
        unEventRegister();
        ((SApplication) getApplication()).allActivity.remove(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume; the two calls bracket each visible
        // session of the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores one string under any key in "quadefen". For example, savaPra("token", t) sets what
     * getToken returns.
     */
    public void savaPra(String key, String value) {
        if (!Util.isEmpty("name", "null")) {
            SharedPreferences sPreferences = getSharedPreferences(
                    "quadefen", Context.MODE_PRIVATE);
            Editor editor = sPreferences.edit();
            editor.putString(key, value);
            // commit writes to disk synchronously before returning, so a getter called right after
            // sees the new value.
            editor.commit();
        }
    }

    public String getToken() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Returns "" both when no token was ever saved and after clearToken, so callers cannot
        // tell those two cases apart.
        return sPreferences.getString("token", "");
    }

    public void clearToken() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Stores "" instead of removing the key; getToken gives the same "" result either way.
        sPreferences.edit().putString("token", "").commit();
    }

    @Override
    public void onEvent(boolean b) {
    }

    @Override
    public void onEventMainThread(UpdateUser event) {
    }

    /**
     * 升级成为什么用户
     */
    public void setMUserType(int mUserType) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // Stored as an int; getMUserType returns 1 until this is first called.
        editor.putInt("usertype", mUserType);
        editor.commit();
    }

    /**
     * 获得用户成为什么用户
     */
    public int getMUserType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Fallback 1 means a fresh install reads as user type 1.
        return sPreferences.getInt("usertype", 1);
    }

    /**
     * 进入可填表界面的动作
     */
    public void setWriteType(int mUserType) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("writetype", mUserType);
        editor.commit();
    }


    /**
     * 进入可填表界面的动作
     */
    public int getWriteType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Same fallback of 1 as the user type when nothing was saved.
        return sPreferences.getInt("writetype", 1);
    }


    /**
     * 登录界面 用户类型
     */
    public void setLoginUIUserType(int usertype) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("login_ui_user_type", usertype);
        editor.commit();
    }

    public int getLoginUIUserType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Returns 1 until setLoginUIUserType stores something else.
        return sPreferences.getInt("login_ui_user_type", 1);
    }

    /**
     * 登录界面 用户登录类型
     */
    public void setLoginUIType(int logintype) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("login_ui_type", logintype);
        editor.commit();
    }

    public int getLoginUIType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Returns 1 until setLoginUIType stores something else.
        return sPreferences.getInt("login_ui_type", 1);
    }

    /**
     * 保存用户的登录类型
     */
    public void saveUserLoginType(String strID, String strName, int type) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putString("UserLoginType_idCode", strID);
        editor.putString("UserLoginType_userName", strName);
        // Only this overload writes the type key; the two-argument form below leaves it unchanged.
        editor.putInt("UserLoginType_type", type);
        editor.commit();
    }

    /**
     * Updates the id code and name but keeps any previously stored type, so getUserLoginType still
     * returns the old type.
     */
    public void saveUserLoginType(String strID, String strName) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putString("UserLoginType_idCode", strID);
        editor.putString("UserLoginType_userName", strName);
        editor.commit();
    }

    public String[] getUserLoginType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Slots are id code, user name and type, with the type turned into text. With nothing
        // saved the result is {"-1", "-1", "-1"}; with type 2 stored, slot 2 is "2", which callers
        // must parse back.
        String str[] = new String[3];
        str[0] = sPreferences.getString("UserLoginType_idCode", "-1");
        str[1] = sPreferences.getString("UserLoginType_userName", "-1");
        str[2] = sPreferences.getInt("UserLoginType_type", -1) + "";
        return str;
    }

    /**
     * 保存当前连锁权限是否OK
     */
    public void savaLinkPermiss(int isOK, String timeType) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("linkIsOK", isOK);
        editor.putString("linkTime", timeType);
        editor.commit();
    }

    public String[] getLinkPermiss() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        String str[] = new String[2];
        // The int flag becomes text, so 1 reads as "1". With nothing saved the array is {"-1",
        // ""}.
        str[0] = sPreferences.getInt("linkIsOK", -1) + "";
        str[1] = sPreferences.getString("linkTime", "");
        return str;
    }

    /**
     * 保存当前日营权限是否OK
     */
    public void savaDailyPermiss(int isOK, String timeType) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("dailyIsOK", isOK);
        editor.putString("dailyTime", timeType);
        editor.commit();
    }

    public String[] getDailyPermiss() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        String str[] = new String[2];
        // Same layout as getLinkPermiss: {"-1", ""} until savaDailyPermiss has run.
        str[0] = sPreferences.getInt("dailyIsOK", -1) + "";
        str[1] = sPreferences.getString("dailyTime", "");
        return str;
    }

    public void setFlag(int flag) {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putInt("flag", flag);
        editor.commit();
    }

    public int getFlag() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Unlike the other int getters, this one falls back to 0.
        return sPreferences.getInt("flag", 0);
    }
}
