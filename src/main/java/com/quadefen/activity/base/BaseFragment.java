/*
 * Gives fragments the same empty request, event and view callbacks as the activity bases, plus
 * shortcuts to the application object and the stored login token. getApp and every preferences
 * helper go through getActivity(), which returns null while the fragment is detached; calling them
 * then throws NullPointerException. The preferences file and the "token" key are the ones the
 * activity bases use, so a token saved or cleared here is what those screens see.
 */
package com.quadefen.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quadefen.SApplication;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.beearinterface.FragmentCallback;
import com.quadefen.beearinterface.IEvent;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.Util;

/**
 * Fragment base with empty callback defaults. Its token and savaPra helpers go through the host
 * activity's "quadefen" preferences, the same file the activity bases use.
 */
public class BaseFragment extends Fragment implements IRequestResult,
        FragmentCallback, IEvent, View.OnClickListener {

    /**
     * Public and unassigned in this class; it stays null unless a subclass sets it.
     */
    public View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg,
                               Throwable error) {
    }

    /**
     * Differs from onEvent(boolean) near the end only by boxing, so a subclass must override the
     * form its events are delivered to.
     */
    public void onEvent(Boolean result) {
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

    }

    public SApplication getApp() {
        return ((SApplication) getActivity().getApplication());
    }

    protected BaseUser getBaseUser() {
        // Hands back whatever the application holds for the logged-in user, null included, without
        // loading it from storage.
        return getApp().getUserLoginInfo();
    }

    @Override
    public void findByID(View view) {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void init() {
    }

    @Override
    public void startRunable() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void successData(int requestCode, int position, Object object,
                            ResponseInfo<String> responseInfo) {

    }

    @Override
    public void requestFailure(int requestCode, int position, Object object,
                               String msg, Throwable e) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void savaPra(String key, String value) {
        if (!Util.isEmpty("name", "null")) {
            SharedPreferences sPreferences = getActivity().getSharedPreferences(
                    "quadefen", Context.MODE_PRIVATE);
            Editor editor = sPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public String getToken() {
        SharedPreferences sPreferences = getActivity().getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Gives "" when no token is stored or after clearToken.
        return sPreferences.getString("token", "");
    }

    public void clearToken() {
        SharedPreferences sPreferences = getActivity().getSharedPreferences(
                "quadefen", Context.MODE_PRIVATE);
        // Writes "" to the shared key rather than removing it, so every screen's getToken also
        // returns "".
        sPreferences.edit().putString("token", "").commit();
    }

    @Override
    public void onEvent(boolean b) {
    }

    @Override
    public void onEventMainThread(UpdateUser event) {
    }
}
