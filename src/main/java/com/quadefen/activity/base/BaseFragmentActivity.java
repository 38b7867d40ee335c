/*
 * Base for FragmentActivity screens, with the same allActivity, EventBus and analytics lifecycle
 * as the AppCompat base and a subset of its preference helpers over the same file. init copies the
 * stored login into the application when the application holds no user, then creates the MoreApi
 * instance. getMoreApi creates that instance lazily too, so it works whether or not init ran
 * first. setStartActivityTo opens another screen with a slide-in transition and can close the
 * current one.
 */
package com.quadefen.activity.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.api.MoreApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.beearinterface.IBaseActivity;
import com.quadefen.beearinterface.IEvent;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 该类为Activity的父类
 */

public class BaseFragmentActivity extends FragmentActivity implements IRequestResult, IEvent,
        IBaseActivity, View.OnClickListener {

    /**
     * MoreApi 对象
     */
    private MoreApi mMoreApi;
    public int isActivity = 2;

    private void initEventRegister() {
        EventBus.getDefault().register(this);
    }

    private void unEventRegister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable e) {
    }

    @Override
    public void findByID() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void init() {
        // Only fills an empty slot: a user the application already holds is never replaced. If
        // nothing is stored, getLoginUser yields null and the slot stays empty.
        if (getApp().getUserLoginInfo() == null) {
            BaseUser info = getApp().getLoginUser();
            if (info != null) {
                getApp().setUserLoginInfo(info);

            }
        }
        // Uses the same null guard as getMoreApi, so whichever runs first creates the instance and
        // both then share it.
        if (mMoreApi == null) {
            mMoreApi = new MoreApi();
        }
    }

    @Override
    public void startRunable() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ((SApplication) getApplication()).allActivity.add(this);
        // Registered here and unregistered in onDestroy, the same pairing the AppCompat base uses.
        initEventRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unEventRegister();
        ((SApplication) getApplication()).allActivity.remove(this);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public int getActivityPosition() {
        ((SApplication) getApplication()).allActivity.remove(this);
        return -1;
    }

    public void onEvent(Boolean result) {
    }

    /**
     * The context starts the new screen; activity gets the transition and is the one finished.
     * When exit is true, context is also cast to Activity, so it must be one. The bundle travels
     * as the "bundle" extra.
     */
    public void setStartActivityTo(Context context, Class<?> cls,
                                   boolean exit, Activity activity, Bundle bundle) {
        try {
            Intent mIntent = new Intent(context, cls);
            mIntent.putExtra("bundle", bundle);
            // 加入标志
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            // Build.VERSION.SDK is a string, so it is parsed first; "19" becomes 19, which passes
            // the check, and the slide transition is applied.
            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
            // Finishes the caller and then runs the closing animation on context; a context that
            // is not an Activity throws ClassCastException, which the catch below does not handle.
            if (exit) {
                activity.finish();
                AnimUtil.anim_finish((Activity) context);
            }
        } catch (ActivityNotFoundException ex) {
        }
    }

    public SApplication getApp() {
        // Works only while SApplication is the manifest's application class; otherwise the cast
        // throws.
        return ((SApplication) this.getApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
    }

    @Override
    public void requestFailure(int requestCode, int position, Object object, String msg, Throwable e) {
    }

    public void savaPra(String key, String value) {
        if (!Util.isEmpty("name", "null")) {
            SharedPreferences sPreferences = getSharedPreferences(
                    "quadefen", Context.MODE_PRIVATE);
            Editor editor = sPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public String getToken() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Reads the same "quadefen" file and key as the other bases, with "" as the fallback.
        return sPreferences.getString("token", "");
    }

    public void clearToken() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Stores "" rather than removing the key, which every base's getToken reads back as "".
        sPreferences.edit().putString("token", "").commit();
    }

    @Override
    public void onEvent(boolean b) {
    }

    @Override
    public void onEventMainThread(UpdateUser event) {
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
        // Unlike the AppCompat base, this class has no two-argument form that leaves the stored
        // type untouched.
        editor.putInt("UserLoginType_type", type);
        editor.commit();
    }

    public String[] getUserLoginType() {
        SharedPreferences sPreferences = getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        String str[] = new String[3];
        // With nothing saved, each of the three slots reads "-1"; the type comes back as text.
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
        // The int flag becomes text, so 1 reads as "1"; with nothing saved the array is {"-1",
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
        // Same layout as getLinkPermiss, {"-1", ""} until savaDailyPermiss runs.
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
        // Falls back to 0, matching the AppCompat base's getFlag.
        return sPreferences.getInt("flag", 0);
    }


    public MoreApi getMoreApi() {
        // Creates the instance on first use, so callers get a non-null MoreApi even when init
        // never ran.
        if (mMoreApi == null)
            mMoreApi = new MoreApi();
        return mMoreApi;

    }
}
