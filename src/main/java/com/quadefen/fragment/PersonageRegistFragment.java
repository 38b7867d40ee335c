/*
 * Runs a personal registration form. The done button checks four fields in order through
 * VerifyUtil, compares the two passwords, saves the id code and MD5 password locally, then sends
 * the user info through registerUser under request 1107. isRequest lets only one registration
 * request be in flight: it is set to 2 when sending and reset to 1 by both successData and
 * requestFailure. On success a code screen opens with the returned user, and a result of 21 from
 * it closes this screen. A text watcher on the id field keeps a hint line in the hosting
 * RegistActivity in step with the typed id.
 */
package com.quadefen.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.regisetLogin.LoginActivity;
import com.quadefen.activity.regisetLogin.RegistActivity;
import com.quadefen.activity.regisetLogin.ResendCodeActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.db.PassWordDB;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class PersonageRegistFragment extends BaseFragment{
	private final String TAG = PersonageRegistFragment.class.getSimpleName();
    private NewInfoApi mApi;
	private EditText et_input_qq_id;
	private EditText et_input_user;
	private EditText et_input_password;
	private EditText et_input_confirm_password;
	private Button tv_done;
	private UserInfo mUserInfo;
	private PassWordDB passWordDB;
	private LinearLayout ll_registered_please_login;
	private LinearLayout ll_id_bear_protocol;
    /**
     * 1 means idle and 2 means a request is in flight, so repeated taps on done send only one
     * request.
     */
    private int isRequest = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept; a reused one is detached from its old parent before being
        // returned, and the fields and listeners are set up only on the first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.personage_regist, container,false);
            passWordDB = new PassWordDB(getActivity());
            findByID(view);
            initListener();
        }  
        else {    
            ViewGroup mViewGroup = (ViewGroup) view.getParent();       
            mViewGroup.removeView(view);   
        } 
        return view;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created in onCreate, so it already exists before the done button can be wired up in
        // onCreateView.
        mApi = new NewInfoApi();
	}
	@Override
	public void findByID(View view) {
		super.findByID(view);
		tv_done = (Button) view.findViewById(R.id.tv_done);
		ll_registered_please_login = (LinearLayout) view.findViewById(R.id.ll_registered_please_login);
		et_input_qq_id = (EditText) view.findViewById(R.id.et_input_qq_id);
		et_input_user = (EditText) view.findViewById(R.id.et_input_user);
		et_input_password = (EditText) view.findViewById(R.id.et_input_password);
		et_input_confirm_password = (EditText) view.findViewById(R.id.et_input_confirm_password);
	    ll_id_bear_protocol = (LinearLayout) view.findViewById(R.id.ll_id_bear_protocol);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		tv_done.setOnClickListener(this);
		ll_registered_please_login.setOnClickListener(this);
	    et_input_qq_id.addTextChangedListener(new MyTextWatcher());
	    ll_id_bear_protocol.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:
			register();
			break;
		case R.id.ll_id_bear_protocol:
			AnimUtil.anim(getActivity(), UserAgreementActivity.class);
			break;
		// The current activity is finished after the login screen opens, so registration leaves
		// the back stack.
		case R.id.ll_registered_please_login:
			AnimUtil.anim(getActivity(), LoginActivity.class);
			getActivity().finish();
			break;
		}
	}
	private void register() {
		mUserInfo = new UserInfo();
		String idCode = et_input_qq_id.getText().toString();
		String userName = et_input_user.getText().toString();
		String password = et_input_password.getText().toString();
        String confirg = et_input_confirm_password.getText().toString();
		// The && chain short-circuits, so the first failing check stops the rest; the confirm
		// field goes through the same password check as the password.
		boolean chekeResult = VerifyUtil.checkUserIdCode(idCode, et_input_qq_id, getActivity(),
				TitleDialogActivity.class)
				&& VerifyUtil.checkUserName(userName, et_input_user, getActivity(),
						TitleDialogActivity.class)
				&& VerifyUtil.checkPasswordSussecc(password, et_input_password, getActivity(),
						TitleDialogActivity.class)
				&& VerifyUtil.checkPasswordSussecc(confirg, et_input_confirm_password, getActivity(),
						TitleDialogActivity.class);
		if (chekeResult) {
		    // On a mismatch only the hint dialog appears; nothing is stored or sent.
		    if(!password.equals(confirg)) {
		        showHint("密码输入不一致");
		    }
		    else{
                MobclickAgent.onEvent(getActivity(),"registerForUser");
                mUserInfo.setIdCode(idCode);
                mUserInfo.setUserName(userName);
                // The user info carries the MD5 hash of the password, not the typed text.
                mUserInfo.setPassWord(MD5Util.MD5(password));
                if(isRequest==1){
                    isRequest = 2;
                    if(passWordDB==null){
                        passWordDB = new PassWordDB(getActivity());
                    }
                    // Saved locally before the server answers, so the entry remains even if
                    // registration then fails.
                    passWordDB.replacePassWord(idCode, MD5Util.MD5(password),"");
                    mApi.registerUser(mUserInfo, 1107, null, this, null);
                }
            }
		}
	}	
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
        Log.i("LT.F", "[successData] requestCode:"+requestCode+" json:"+responseInfo.result);
		// Reset before parsing, so a new request can be sent whatever this response contains.
		isRequest = 1;
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
		// Only request 1107 with res 1 opens the code screen; any other case shows the server's
		// message.
		if(requestCode==1107&&resultVo.getRes()==1){
			Intent intent = new Intent(getActivity(), ResendCodeActivity.class);
			// The returned obj string is parsed into a UserInfo and passed on as a Serializable
			// extra, under request 19.
			UserInfo userInfo = JSONObject.parseObject(resultVo.getObj(), UserInfo.class);
			intent.putExtra("userinfo", (Serializable)userInfo);
			startActivityForResult(intent, 19);
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}else{
			showHint(resultVo.getMsg());
		}
	}
	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		// Reset here too, so a failed request does not block the next attempt.
		isRequest = 1;
        Log.i(TAG, "[requestFailure] msg:"+msg);
	    showHint("碉堡了，网络跳线了");
	}
	private void showHint(String hint){
        // Every hint is shown as its own dialog activity with the text under the "hint" extra.
        Intent intent = new Intent(getActivity(), TitleDialogActivity.class);
        intent.putExtra("hint",hint);
        startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 21 from the code screen closes registration with the finishing animation.
		if(resultCode==21){
			getActivity().finish();
			AnimUtil.anim_finish(getActivity());
		}
	}
	class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Requires the host to be a RegistActivity because of the casts below. An empty id
			// hides the hint; otherwise the hint is made visible and set to a fixed prefix, the
			// typed text and a fixed domain suffix.
			String idCode = et_input_qq_id.getText().toString();
			if(Util.isEmpty(idCode)){
				((RegistActivity)getActivity()).tv_hint.setVisibility(View.INVISIBLE);
			}else{
				if(((RegistActivity)getActivity()).tv_hint.getVisibility()==View.INVISIBLE){
					((RegistActivity)getActivity()).tv_hint.setVisibility(View.VISIBLE);
				}
				((RegistActivity)getActivity()).tv_hint.setText("默认主页: "+s+".qzone.qq.com");
			}
		}
	}
}
