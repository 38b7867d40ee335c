/*
 * Lets the signed-in person or company change a contact phone number and send it to the server.
 * onCreate wires the views, restores login info and name/code after re-creation, then updateUI
 * fills the fields from the launching intent's user or company extra. Tapping done validates the
 * number, writes it into whichever model is set and shows a sending popup. It then calls
 * updateUserInfo (request 1127) or updateCompanyInfo (request 1129). successData copies the number
 * into the app's login info, stores it, posts an UpdateUser event and closes after a second, or
 * marks the popup as failed; it then posts a BindPhoneEvent with the list position.
 */
package com.quadefen.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.events.BindPhoneEvent;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;

import de.greenrobot.event.EventBus;

public class BindingPhoneActivity extends BaseActivity {
	private String name;
	private EditText et_tel_phone;
	private TextView et_enterprise_id_code;
	private TextView tv_enterprise_id_code;
	private TextView tv_hint;
	private CompanyModel mCompanyModel;
	private UserInfo userDetail;
	private String code;

	private LinearLayout ll_binding_phone, ll_title_bar, top_right_linear;
	private ImageView title_Left;
	private TextView title_right;
	private TextView tvTitle;
	/**
	 * Array returned by PopWindowUtil.mySendPopWindow, whose element 0 is the PopupWindow; null
	 * until the first send.
	 */
	private Object[] popWindow;
	/**
	 * List position from the BIND_PHONE_POSITION extra, -1 when absent; it is returned with result
	 * 9 and carried by each BindPhoneEvent.
	 */
	private int positionBindPhone;
	private NewInfoApi mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_settings);
		findByID();
		init();
		initListener();

		// On re-creation, login info is restored only if the app no longer holds it, and user type
		// "2" selects the company model. updateUI runs afterwards and reassigns both models, name
		// and code from the intent whenever getIntent() is non-null.
		if (savedInstanceState != null) {
			if (getApp().getUserLoginInfo() == null) {
				BaseUser user = (BaseUser) savedInstanceState
						.getSerializable("phone_user");
				getApp().setUserLoginInfo(user);
			}

			name = savedInstanceState.getString("phone_name");
			code = savedInstanceState.getString("phone_code");

			if (getApp().getUserLoginInfo().getUserType().equals("2")) {
				mCompanyModel = getApp().getUserLoginInfo().getCompanyModel();
			} else {
				userDetail = getApp().getUserLoginInfo().getUserModel();
			}
		}
		updateUI();
	}

	public void findByID() {
		super.findByID();
		title_right = (TextView) findViewById(R.id.title_right);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		et_tel_phone = (EditText) findViewById(R.id.et_tel_phone);
		et_enterprise_id_code = (TextView) findViewById(R.id.et_enterprise_id_code);
		tv_enterprise_id_code = (TextView) findViewById(R.id.tv_enterprise_id_code);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ll_binding_phone = (LinearLayout) findViewById(R.id.ll_binding_phone);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);

	}

	public void init() {
		super.init();
		title_right.setText(getResources().getString(R.string.write_done)
				+ "");
		title_right.setTextColor(getResources().getColor(R.color.s11));
		tvTitle.setText(getResources().getString(R.string.setting_binding_phone)
				+ "");
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		// Margins are in pixels: 5 above and 5 below the title bar.
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);

		mApi = new NewInfoApi();
	}

	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right:
		case R.id.top_right_linear:

			// Taps are ignored while the sending popup is visible, so a second update cannot be
			// fired while the first is still pending.
			if (null != popWindow) {
				if (((PopupWindow) popWindow[0]).isShowing()) {
					return;
				}
			}

			String phone = et_tel_phone.getText().toString();

			// Each failed check shows a hint and returns before any model is changed or any
			// request is sent.
			if (Util.isEmpty(phone, "null")) {
				Util.showHint(BindingPhoneActivity.this, "请输入联系电话");
				return;
			}
			if (!VerifyUtil.checkTel(phone)) {
				Util.showHint(BindingPhoneActivity.this, "请输入正确的电话号码");
				return;
			}
			// The person model wins when both models are set. The new phone is written into the
			// local model first, because successData copies it from there into the login info.
			if (null != userDetail) {
				userDetail.setPhone(phone);
				// The field popWindow is passed, so the first send creates the popup and later
				// sends reset the existing one.
				showPopWindow(this,ll_binding_phone, popWindow);
				// Request code 1127 is how successData recognises the reply to this person update.
				mApi.updateUserInfo(userDetail.getId(), "phone", phone,
						getToken(), 1127, BindingPhoneActivity.this, null, null);
			} else if (null != mCompanyModel) {
				mCompanyModel.setContactPhone(phone);
				showPopWindow(this, ll_binding_phone, popWindow);
				// Request code 1129 marks the company update in successData.
				mApi.updateCompanyInfo(mCompanyModel.getId(), "contactPhone", phone,
						getToken(), 1129, BindingPhoneActivity.this, null, null);
			}
			break;
		case R.id.title_Left:
			finish();
			AnimUtil.anim_finish(this);
			break;
		default:
			break;

		}
	}

	public void updateUI() {
		Intent intent = getIntent();
		if (intent != null) {
			userDetail = (UserInfo) intent.getSerializableExtra("user_detail");
			name = intent.getStringExtra("name");
			mCompanyModel = (CompanyModel) intent
					.getSerializableExtra("enterprise_company");
			code = intent.getStringExtra("code");
			positionBindPhone = intent.getIntExtra("BIND_PHONE_POSITION", -1);
			// The result is set at once, so leaving by back or the title button still returns the
			// position with code 9. A successful save later replaces it with the result from
			// closeUserPopWindow or closePopWindow.
			setResult(9, new Intent().putExtra("BIND_PHONE_POSITION", positionBindPhone));

		}
		// The person branch takes priority here as in onClick. Only the hint text differs between
		// the two branches.
		if ( null != userDetail) {
			et_tel_phone
					.setText(""
							+ (Util.isEmpty(userDetail.getPhone()) ? "" : userDetail
									.getPhone()));
			et_enterprise_id_code.setText("" + userDetail.getIdCode());
			tv_enterprise_id_code.setText(name);
			tv_hint.setText("" + getString(R.string.personage_binding_hint));
		} else if(null != mCompanyModel) {
			et_tel_phone.setText(""
					+ (Util.isEmpty(mCompanyModel.getContactPhone()) ? ""
							: mCompanyModel.getContactPhone()));
			et_enterprise_id_code.setText("" + mCompanyModel.getIdCode());
			tv_enterprise_id_code.setText(name);
			tv_hint.setText("" + getString(R.string.binding_hint));
		}
		Util.setCursorLocation(et_tel_phone);
	}

	@Override
	public void successData(int request, int statusCode,
			ResponseInfo<String> responseInfo) {
		super.successData(request, statusCode, responseInfo);
		ResultVo  resultVo= JSONObject
		.parseObject(responseInfo.result, ResultVo.class);
		// res == 1 means success. The confirmed phone is copied from userDetail into the app's
		// login user model and saved through userInfoDB, then broadcast.
		if (request == 1127 && resultVo.getRes() == 1) {
			getApp().getUserLoginInfo().getUserModel()
					.setPhone(userDetail.getPhone());
			UpdateUser update = new UpdateUser(this.getClass().getSimpleName(),	getApp().getUserLoginInfo());
			userInfoDB.updateLogingUser(update.getUserInfo());
			EventBus.getDefault().post(update);
			closeUserPopWindow();
		} else if (request == 1129 && resultVo.getRes() == 1) {
			getApp().getUserLoginInfo().getCompanyModel()
					.setContactPhone(mCompanyModel.getContactPhone());
			UpdateUser update = new UpdateUser(this.getClass().getSimpleName(),
					getApp().getUserLoginInfo());
			userInfoDB.updateLogingUser(update.getUserInfo());
			EventBus.getDefault().post(update);
			closePopWindow();
			
		}else{
			// Any other case, including res other than 1 for either request, switches the popup to
			// its failure state. The activity then stays open.
			PopWindowUtil.dismissPopWindowFailure(this,ll_binding_phone, popWindow);
		}
		// Posted after every response handled here, whether the update succeeded or not.
		BindPhoneEvent  mEvent = new BindPhoneEvent();
		mEvent.postion = positionBindPhone;
		EventBus.getDefault().post(mEvent);
		

	}

	@Override
	public void requestFailure(int request, int statusCode, String msg,
			Throwable error) {
		super.requestFailure(request, statusCode, msg, error);
		// A transport failure only marks the popup as failed. No BindPhoneEvent is posted in this
		// case.
		PopWindowUtil.dismissPopWindowFailure(this, ll_binding_phone, popWindow);
	}

	public void showPopWindow(Activity activity, View anchorView,
			Object[] popWindow) {
		// The parameter shadows the field. When it is null a new popup is built and kept in the
		// field; otherwise the existing one is reset with 0 and "".
		if (null == popWindow) {
			this.popWindow = PopWindowUtil.mySendPopWindow(activity, anchorView);
		} else {
			PopWindowUtil.updateMySendPopWindow(activity, anchorView, 0,
					"", popWindow);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the exit animation and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the success text in the popup, then after 1000 ms returns result 9 with the updated
	 * user_detail and finishes with a slide animation.
	 */
	private void closeUserPopWindow() {
		PopWindowUtil.updateMySendPopWindow(BindingPhoneActivity.this,
				ll_binding_phone, 0, "发送成功", popWindow);
		Handler mHandler = new Handler();

		Runnable run = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(BindingPhoneActivity.this,
						PersonageSettingActivity.class);
				intent.putExtra("user_detail", userDetail);
				setResult(9, intent);// 电话返回值
				if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				BindingPhoneActivity.this.finish();
			}
		};
		mHandler.postDelayed(run, 1000);
	}

	/**
	 * Company counterpart of closeUserPopWindow: after 1000 ms it returns result 10 with
	 * company_detail instead.
	 */
	private void closePopWindow() {
		PopWindowUtil.updateMySendPopWindow(BindingPhoneActivity.this,
				ll_binding_phone, 0, "发送成功", popWindow);
		Handler mHandler = new Handler();

		Runnable run = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(BindingPhoneActivity.this,
						EnterpriseSettingActivity.class);
				intent.putExtra("company_detail", mCompanyModel);
				setResult(10, intent);// 电话返回值

				if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				BindingPhoneActivity.this.finish();
			}
		};
		mHandler.postDelayed(run, 1000);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The whole login info is saved so that onCreate can put it back into the app if it was
		// lost.
		outState.putSerializable("phone_user", getApp().getUserLoginInfo());
		outState.putString("phone_name", name);
		outState.putString("phone_code", code);
	}
}
