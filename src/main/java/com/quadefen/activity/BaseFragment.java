/*
 * Base fragment giving subclasses empty hooks for view lookup, listeners, setup and both forms of
 * request-result callback, so each subclass overrides only what it needs. onCreateView logs the
 * concrete class name and returns the default view. setFlag and getFlag keep one int in the
 * quadefen preferences file that BaseFragmentActivity also uses.
 */
package com.quadefen.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadefen.beearinterface.FragmentCallback;
import com.quadefen.beearinterface.IRequestResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class BaseFragment extends Fragment implements IRequestResult, FragmentCallback,
		View.OnClickListener {
	/**
	 * Public for subclasses; nothing here assigns it.
	 */
	public View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onClick(View v) {
	}

	public void findByID(View view) {
	}

	public void initListener() {
	}

	public void init() {
	}

	public void startRunable() {
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		
	}

	@Override
	public void requestFailure(int requestCode, int position,  String msg, HttpException error) {
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Logs the subclass name, not BaseFragment, because getClass() is the runtime type.
		Log.i("LT.F", "[BaseFragment] "+getClass().getSimpleName());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
	}

	@Override
	public void requestFailure(int requestCode, int position, Object object, String msg, HttpException error) {
	}
	/**
	 * 保存信息
	 * @param flag
	 */
	public void setFlag(int flag) {
		// Writes the same "quadefen" file and "flag" key as BaseFragmentActivity. It needs the
		// fragment attached, since getActivity() is null otherwise. commit() writes synchronously.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(
				"quadefen", 0).edit();
		editor.putInt("flag", flag);
		editor.commit();
	}
	/**
	 * 获取信息
	 */
	 public int getFlag() {
		// Returns 0 when no flag has been stored; like setFlag it needs the fragment attached.
		int flag = getActivity().getSharedPreferences("quadefen",
				0).getInt("flag", 0);
		return flag;
	}
}
