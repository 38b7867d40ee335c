/*
 * Collects a company's registration details, a business-license photo and a map position, checks
 * them in order, and submits them in one upload. Taps on the license and location rows open camera
 * and map screens. Their results come back through onActivityResult and fill mImageFile and
 * mLocationInfo, and request() will not submit until both are set. request() copies the checked
 * fields into the shared mCompanyModel, and isRequest blocks a second upload until successData or
 * requestFailure resets it. A successful reply opens the code-resend screen with the returned
 * company; other outcomes are reported through showHint's dialog.
 */
package com.quadefen.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.UserAgreementActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.activity.regisetLogin.LoginActivity;
import com.quadefen.activity.regisetLogin.ResendCodeActivity;
import com.quadefen.amap.navigation.LocationCameraActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.LocationInfo;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MD5Util;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

public class EnterpriseRegistFragment extends com.quadefen.activity.base.BaseFragment {
	/**
	 * Used only as the log tag in requestFailure; the success log uses its own fixed tag.
	 */
	public final String TAG = EnterpriseRegistFragment.class.getSimpleName();
	// 完成
	private Button tv_done;
	// 已注册请登录
	private LinearLayout ll_registered_please_login;
	// 全称
	private EditText et_input_full_name;
	// 企业简称
	private EditText et_input_abbreviation;
	// 登录密码
	private EditText et_input_password;
	// 确认密码
	private EditText et_input_confirm_password;
	// 联系人
	private EditText et_input_contacts;
	// 联系人电话
	private EditText et_input_phone;
	// 联系人邮箱
	private EditText et_input_email;
	// 官方网站
	private EditText et_input_official_website;
	// 单位地址
	private EditText et_input_address;
	// 营业执照
	private LinearLayout ll_business_license;
	// 设置导航位置
	private LinearLayout ll_setting_location;
	// 同意i熊协议快捷按钮
	private LinearLayout ll_id_bear_protocol;
	/**
	 * Stays null until a screen returns resultCode 22 with data, and request() refuses to submit
	 * while it is null.
	 */
	private LocationInfo mLocationInfo;
	private NewInfoApi api;
	/**
	 * Created once in onCreate and refilled on every submit, so each setter overwrites the values
	 * from an earlier attempt instead of starting from a fresh model.
	 */
	private CompanyModel mCompanyModel;
	/**
	 * 1 means idle and 2 means an upload is in flight; request() sets 2 before calling the API,
	 * and both successData and requestFailure set it back to 1.
	 */
	private int isRequest = 1;
	/**
	 * 企业图片文件
	 */
	private File mImageFile;

	/**
	 * The view is inflated only once and kept in the inherited field; on later calls it is first
	 * detached from its old parent, because a View can have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.enterprise_regist, container,
					false);
			findByID(view);
			initListener();
		} else {
			ViewGroup mViewGroup = (ViewGroup) view.getParent();
			mViewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both objects are built here, which the lifecycle runs before onCreateView, so they exist
		// before any click can reach request().
		api = new NewInfoApi();
		mCompanyModel = new CompanyModel();
	}

	@Override
	public void findByID(View view) {
		super.findByID(view);
		tv_done = (Button) view.findViewById(R.id.tv_done);
		ll_registered_please_login = (LinearLayout) view
				.findViewById(R.id.ll_registered_please_login);
		et_input_full_name = (EditText) view
				.findViewById(R.id.et_input_full_name);
		et_input_abbreviation = (EditText) view
				.findViewById(R.id.et_input_abbreviation);
		et_input_password = (EditText) view
				.findViewById(R.id.et_input_password);
		et_input_confirm_password = (EditText) view
				.findViewById(R.id.et_input_confirm_password);
		et_input_contacts = (EditText) view
				.findViewById(R.id.et_input_contacts);
		et_input_phone = (EditText) view.findViewById(R.id.et_input_phone);
		et_input_email = (EditText) view.findViewById(R.id.et_input_email);
		et_input_official_website = (EditText) view
				.findViewById(R.id.et_input_official_website);
		et_input_address = (EditText) view.findViewById(R.id.et_input_address);
		ll_business_license = (LinearLayout) view
				.findViewById(R.id.ll_business_license);
		ll_setting_location = (LinearLayout) view
				.findViewById(R.id.ll_setting_location);
		ll_id_bear_protocol = (LinearLayout) view
				.findViewById(R.id.ll_id_bear_protocol);
	}

	@Override
	public void initListener() {
		super.initListener();
		// The fragment itself is the listener for all five views, and onClick tells them apart by
		// view id.
		tv_done.setOnClickListener(this);
		ll_registered_please_login.setOnClickListener(this);
		ll_business_license.setOnClickListener(this);
		ll_setting_location.setOnClickListener(this);
		ll_id_bear_protocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_done:// 完成
			request();
			break;
		case R.id.ll_registered_please_login:// 已注册请登录
			AnimUtil.anim(getActivity(), LoginActivity.class);
			break;
		case R.id.ll_business_license:// 营业执照
			Intent photoGraphIntent = new Intent();
			// The photo screen gets a file name made from a fixed prefix, the current date
			// formatted by ConvertUtil and ".jpg"; the chosen or taken image comes back with
			// resultCode 12 or 11.
			photoGraphIntent.setClass(getActivity(), PhotoGraphActivity.class);
			// 定义照片文件的名字
			photoGraphIntent.putExtra("photo_name", "quadefen_daily"
					+ ConvertUtil.dateFormString(new Date()) + ".jpg");
			// Request code 6 is not checked on return, because onActivityResult only switches on
			// resultCode.
			startActivityForResult(photoGraphIntent, 6);
			AnimUtil.anim_fade_in(getActivity());
			break;
		case R.id.ll_setting_location:// 设置导航位置
			Intent settingLocation = new Intent(getActivity(),
					LocationCameraActivity.class);
			startActivityForResult(settingLocation, 22);
			// The slide animation runs only when the platform level reported by Build.VERSION.SDK
			// is 5 or above.
			int version = Integer.valueOf(Build.VERSION.SDK);
			if (version >= 5) {
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_id_bear_protocol:// i熊协议快捷按钮
			Intent userAgreement = new Intent(getActivity(),
					UserAgreementActivity.class);
			// This uses the same request code 22 as the location screen, so on return only the
			// resultCode and the data extras tell the two apart.
			startActivityForResult(userAgreement, 22);
			int version_code = Integer.valueOf(Build.VERSION.SDK);
			if (version_code >= 5) {
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The checks follow the form order and return at the first failure, so only one problem is
	 * reported per tap; the VerifyUtil checks are handed the field and the dialog class so they
	 * can report it themselves.
	 */
	private void request() {
		// 全称
		String full_name = et_input_full_name.getText().toString();
		if (!VerifyUtil.checkEnterpriseName(full_name, et_input_full_name,
				getActivity(), TitleDialogActivity.class))
			return;
		// 简称
		String abbreviation = et_input_abbreviation.getText().toString();
		if (!VerifyUtil.checkEnterpriseAbbreviation(abbreviation,
				et_input_abbreviation, getActivity(),
				TitleDialogActivity.class))
			return;
		// 密码
		String password = et_input_password.getText().toString();
		// 确认密码
		String confirm = et_input_confirm_password.getText().toString();
		// Both entries must pass the password rule on their own before they are compared, so
		// "密码输入不一致" appears only when two valid passwords differ.
		if (!VerifyUtil.checkPasswordSussecc(password, et_input_password,
				getActivity(), TitleDialogActivity.class))
			return;
		if (!VerifyUtil.checkPasswordSussecc(confirm,
				et_input_confirm_password, getActivity(),
				TitleDialogActivity.class))
			return;
		if (!password.equals(confirm)) {
			et_input_confirm_password.requestFocus();
			showHint("密码输入不一致");
			return;
		}
		String contacts = et_input_contacts.getText().toString();
		if (!VerifyUtil.checkContacts(contacts, et_input_contacts,
				getActivity(), TitleDialogActivity.class))
			return;
		String phone = et_input_phone.getText().toString();
		// checkMobile receives only the text, so unlike the other checks its hint is shown here.
		if (!VerifyUtil.checkMobile(phone)) {
			showHint("请输入正确的联系电话");
			return;
		}
		String email = et_input_email.getText().toString();
		if (!VerifyUtil.checkEmail(email, et_input_email, getActivity(),
				TitleDialogActivity.class))
			return;
		String official_website = et_input_official_website.getText()
				.toString();
		if (!VerifyUtil.checkURL(official_website, et_input_official_website,
				getActivity(), TitleDialogActivity.class))
			return;
		String address = et_input_address.getText().toString();
		if (Util.isEmpty(address)) {
			showHint("地址不能为空");
			return;
		}
		if (mImageFile == null) {
			showHint("请上传营业执照");
			return;
		}
		if (mLocationInfo == null) {
			showHint("请设置导航位置");
			return;
		}
		// 数据录完统计
		MobclickAgent.onEvent(getActivity(), "registerForCompany");
		// The short name is stored both as the company name and as its abbreviation.
		mCompanyModel.setCompanyFullName(full_name);
		mCompanyModel.setCompanyName(abbreviation);
		mCompanyModel.setCompanyAbbrName(abbreviation);
		// Only the MD5 hash of the password goes into the model; the plain text is never copied
		// into it.
		mCompanyModel.setPassWord(MD5Util.MD5(password));
		mCompanyModel.setContactPerson(contacts);
		mCompanyModel.setContactPhone(phone);
		mCompanyModel.setEmail(email);
		mCompanyModel.setWebsite(official_website);
		mCompanyModel.setAddress(address);
		// The position is sent as a JSON array holding one location; see locationToJson.
		mCompanyModel.setPositionStatic(locationToJson(mLocationInfo));
		// Blocks a repeat upload while one is in flight. For example, two quick taps on done send
		// only one request, because the second tap finds isRequest == 2.
		if (isRequest != 2) {
			isRequest = 2;
			// Request code 1106 is what successData matches to recognise this upload's reply.
			api.registerCompany(mCompanyModel, mImageFile,
					1106, null, this, null);
		}
	}

	/**
	 * The reply is parsed twice: once as ResultVo to read res and obj, and once as a raw
	 * JSONObject to read "message" when res is not 1 or the request code is not 1106.
	 */
	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		Log.i("LT.F", "json:" + responseInfo.result);
		// Reset first, so the user can submit again whatever the reply contains.
		isRequest = 1;
		ResultVo resultVo = JSONObject.parseObject(responseInfo.result,
				ResultVo.class);
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		if (requestCode == 1106
				&& resultVo.getRes() == 1) {
			// obj is parsed a second time as a BaseUser, and only its company model is passed on
			// to the resend screen, flagged with enterprise = 1.
			BaseUser baseUser = JSONObject.parseObject(resultVo.getObj(),
					BaseUser.class);
			Intent intent = new Intent(getActivity(), ResendCodeActivity.class);
			intent.putExtra("company", baseUser.getCompanyModel());
			intent.putExtra("enterprise", 1);
			startActivityForResult(intent, 19);
			AnimUtil.anim_start(getActivity());
		} else {
			showHint(jsonObject.getString("message"));
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		Log.e(TAG, "[requestFailure] msg:" + msg);
		// Reset so that a failed upload can be retried with the same data.
		isRequest = 1;
		showHint("碉堡了，网络跳线了");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by resultCode only; requestCode is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 12) {
			if (data != null) {
				// A picked image is resolved from the returned Intent; without data the previous
				// file is kept.
				mImageFile = MyFileUtil.getReturnFile(getActivity(), data);
			}
			// 拍照
		} else if (resultCode == 11) {
			// The camera screen returns only the file name, and the full output path is rebuilt
			// from it.
			String photo_name = data.getStringExtra("photo_name");
			mImageFile = MyFileUtil.getTakePhotoOutputFile(photo_name);
		} else if (resultCode == 21) {
			// resultCode 21 closes the host activity with the finish animation.
			getActivity().finish();
			AnimUtil.anim_finish(getActivity());
			// 地址定位返回值
		} else if (resultCode == 22
				&& data != null) {
			// The location screen returns a parcelable LocationInfo under "location_info".
			mLocationInfo = data
					.getParcelableExtra("location_info");
		} else if (resultCode == 21) {
			getActivity().finish();
			AnimUtil.anim_finish(getActivity());
		}
	}

	private void showHint(String hint) {
		// Every hint is shown as a separate dialog activity carrying the text in the "hint" extra.
		Intent intent = new Intent(getActivity(), TitleDialogActivity.class);
		intent.putExtra("hint", hint);
		startActivity(intent);
	}

	/**
	 * 将定位地址转换成json字符
	 */
	private String locationToJson(LocationInfo locationVo) {
		// Returns "" for a null location. Otherwise it stamps type "1" and the current time onto
		// mLocationInfo, which request() passes in as this same object, and wraps it as a
		// one-element array, e.g. [{...}].
		String positionStatic = "";
		if (locationVo == null) {
			return positionStatic;
		}
		mLocationInfo.setType("1");
		mLocationInfo.setUpdateTime(ConvertUtil.getStringDate(new Date()) + "");
		JSONArray array = new JSONArray();
		array.add(locationVo);
		positionStatic = array.toJSONString();
		return positionStatic;
	}
}
