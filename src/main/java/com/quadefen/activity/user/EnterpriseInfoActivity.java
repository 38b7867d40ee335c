/*
 * Shows one company's profile and, for the signed-in company, lets its name, email, address,
 * introduction and logo be edited and sent in a single update. The profile comes from the
 * launching intent, or from saved state after a restore, and is held in mCompanyModel. Name and
 * email are edited inline by swapping a row for an EditText; address, introduction and logo are
 * edited in child screens whose results come back through onActivityResult. Tapping submit opens a
 * confirmation screen, and its RESULT_OK starts doneUpdate, whose request 1133 is handled in
 * successData or requestFailure. A non-null userDetail means another company is being viewed, so
 * edit controls stay hidden and no row listeners are attached.
 */
package com.quadefen.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.EnterpriseUpdateHintActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class EnterpriseInfoActivity extends BaseActivity {

	public final String TAG=EnterpriseInfoActivity.class.getSimpleName();
	private EditText et_abbreviation,et_email;
	private LinearLayout ll_title_bar,ll_enterprise_icon,ll_enterprise_profile
	,ll_enterprise_address,ll_enterprise_abbreviation,ll_email;
	private ImageView title_Left,img_forward_icon,img_forward_abbreviation,
	img_forward_email,img_address_forward,img_intro_forward,img_full_names,img_enterprise_id;
	private CircleImageView img_enterprise_icon;
	private Button btn_log_out;
	private TextView title_right,tvTitle,tv_enterprise_abbreviation,tv_enterprise_full_names,
	tv_enterprise_id,tv_contact_email,tv_enterprise_address,tv_enterprise_intro;
	private NewInfoApi mInfoApi;
	/**
	 * Holds the sending popup built by PopWindowUtil, with the PopupWindow at index 0 as onClick
	 * casts it; it stays null until the first submit.
	 */
	private Object[] popWindow;
	/**
	 * userDetail is set only from the "user" extra or saved state and marks read-only viewing,
	 * while mCompanyModel is the model shown, edited and sent.
	 */
	private CompanyModel userDetail=null,mCompanyModel;
	private LinearLayout ll_enterprise_info,top_right_linear;
	private TextView tv_enterprise_wx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_info);
		// After a process restore, the viewed company and the app-wide login info are put back
		// from the keys written in onSaveInstanceState.
		if(savedInstanceState!=null){
			 userDetail=(CompanyModel) savedInstanceState.getSerializable("TA-user");
			getApp().setUserLoginInfo((BaseUser)savedInstanceState.getSerializable("e_info_user"));
			if(getApp().getUserLoginInfo()!=null){
				 mCompanyModel=getApp().getCompanyModel();
			}
			
		}
		
		findByID();
		init();
		// updateUI must run before initListener, because initListener reads userDetail and, for
		// the own company, mCompanyModel's update flag.
		updateUI(getIntent());
		initListener();
	}
	@Override
	public void findByID() {
		super.findByID();
		title_right=(TextView)findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		title_right.setTextColor(getResources().getColor(R.color.s11));
		title_right.setText(""+getResources().getString(R.string.submit));
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.enterprise_info));
		tvTitle.setTextColor(getResources().getColor(R.color.black));
		//ll_title_bar
		ll_title_bar=(LinearLayout)findViewById(R.id.ll_title_bar);
		// Changes the title bar's existing params in place; the cast assumes the bar sits inside a
		// LinearLayout.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)ll_title_bar.getLayoutParams();
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);
		
		ll_enterprise_icon=(LinearLayout)findViewById(R.id.ll_enterprise_icon);
		title_Left=(ImageView)findViewById(R.id.title_Left);
		ll_enterprise_profile=(LinearLayout)findViewById(R.id.ll_enterprise_profile);
		ll_enterprise_address=(LinearLayout)findViewById(R.id.ll_enterprise_address);
		img_enterprise_icon=(CircleImageView)findViewById(R.id.img_enterprise_icon);
		tv_enterprise_abbreviation=(TextView)findViewById(R.id.tv_enterprise_abbreviation);
		tv_enterprise_full_names=(TextView)findViewById(R.id.tv_enterprise_full_names);
		tv_enterprise_id=(TextView)findViewById(R.id.tv_enterprise_id);
		tv_contact_email=(TextView)findViewById(R.id.tv_contact_email);
		tv_enterprise_address=(TextView)findViewById(R.id.tv_enterprise_address);
		tv_enterprise_intro=(TextView)findViewById(R.id.tv_enterprise_intro);
		img_forward_icon=(ImageView)findViewById(R.id.img_forward_icon);
		img_forward_abbreviation=(ImageView)findViewById(R.id.img_forward_abbreviation);
		img_forward_email=(ImageView)findViewById(R.id.img_forward_email);
		img_address_forward=(ImageView)findViewById(R.id.img_address_forward);
		img_intro_forward=(ImageView)findViewById(R.id.img_intro_forward);
		ll_enterprise_abbreviation=(LinearLayout)findViewById(R.id.ll_enterprise_abbreviation);
		ll_email=(LinearLayout)findViewById(R.id.ll_email);
		et_abbreviation=(EditText)findViewById(R.id.et_abbreviation);
		et_email=(EditText)findViewById(R.id.et_email);
		btn_log_out=(Button)findViewById(R.id.btn_log_out);
		tv_enterprise_wx=(TextView)findViewById(R.id.tv_enterprise_wx);
		img_full_names=(ImageView)findViewById(R.id.img_full_names);
		img_enterprise_id=(ImageView)findViewById(R.id.img_enterprise_id);
		ll_enterprise_info=(LinearLayout) findViewById(R.id.ll_enterprise_info);
		top_right_linear=(LinearLayout) findViewById(R.id.top_right_linear);
		
		
	}
	@Override
	public void init() {
		super.init();
		mInfoApi=new NewInfoApi();
	}
	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
		btn_log_out.setOnClickListener(this);
		// Row listeners are attached only for the own company whose update flag is not 0; a flag
		// of 0 leaves every row inert and shows the modified-this-month label instead of submit.
		if(userDetail==null){
		// mCompanyModel must be non-null here, since this dereferences it whenever userDetail is
		// null.
		if(mCompanyModel.getUpdateFlag()==0){
			title_right.setText("本月已修改");
			title_right.setTextColor(getResources().getColor(R.color.s5));
			title_right.setVisibility(View.VISIBLE);
		}else{
		ll_enterprise_abbreviation.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_enterprise_icon.setOnClickListener(this);
		
		ll_enterprise_profile.setOnClickListener(this);
		ll_enterprise_address.setOnClickListener(this);
		img_forward_icon.setOnClickListener(this);
		img_forward_abbreviation.setOnClickListener(this);
		img_forward_email.setOnClickListener(this);
		img_address_forward.setOnClickListener(this);
		img_intro_forward.setOnClickListener(this);
		}
		}
	}
	@Override
	protected void onResume() {
			super.onResume();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_enterprise_abbreviation:
		case R.id.img_forward_abbreviation:
			// Any inline edit or returned child result makes submit visible, so the user can send
			// the pending change.
			if(title_right.getVisibility()==View.INVISIBLE){
				title_right.setVisibility(View.VISIBLE);
			}
			// The EditText starts from the text currently shown, so an earlier unsent edit carries
			// over.
			et_abbreviation.setText(""+tv_enterprise_abbreviation.getText().toString());
			ll_enterprise_abbreviation.setVisibility(View.GONE);
			et_abbreviation.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_enterprise_icon:
		case R.id.img_forward_icon:
			Intent photoGraph = new Intent(this, PhotoGraphActivity.class);
			photoGraph.putExtra("Avatar",
					"Avatar");
			photoGraph.putExtra("type",
					"Company");
			photoGraph.putExtra("userid",
					mCompanyModel.getId());
			photoGraph.putExtra("idCode",
					""+mCompanyModel.getIdCode());
			// Request code 15 gets no branch of its own in onActivityResult, which checks
			// resultCode only.
			startActivityForResult(photoGraph,
					15);
			AnimUtil.anim_fade_in(this);
			break;
		case R.id.ll_email:
		case R.id.img_forward_email:
			if(title_right.getVisibility()==View.INVISIBLE){
				title_right.setVisibility(View.VISIBLE);
			}
			
			et_email.setText(""+tv_contact_email.getText());
			ll_email.setVisibility(View.GONE);
			et_email.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_enterprise_address:
		case R.id.img_address_forward:
			Intent address = new Intent(this, EnterpriseAddressActivity.class);
			String address_value=tv_enterprise_address.getText().toString();
			address.putExtra("address",
					""+address_value);
			address.putExtra("codeId", mCompanyModel.getIdCode());
			// The address screen is expected to reply with result code 1134, which
			// onActivityResult uses to put the new address into tv_enterprise_address.
			startActivityForResult(address, 1134); 
			// Build.VERSION.SDK is a string, so it is parsed before the level check; level 5 and
			// up use the slide transition.
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.ll_enterprise_profile:
		case R.id.img_intro_forward:
			Intent intro = new Intent(this, EnterpriseProfileSetting.class);
			String intro_value=tv_enterprise_intro.getText().toString();
			intro.putExtra("intro",
					intro_value);
			intro.putExtra(
					"codeId",
					mCompanyModel.getIdCode());
			// The introduction screen is expected to reply with result code 1135, handled like the
			// address result.
			startActivityForResult(intro,
					1135); 
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.btn_log_out:
			 Intent intent = new Intent(EnterpriseInfoActivity.this,
			 AlertDialogActivity.class);
			 intent.putExtra("alertdialog_type",
			 "3");
			 intent.putExtra("alertdialog_title",
			 getResources().getString(R.string.log_out_hint));
			 // The dialog's result code 26 triggers logout in onActivityResult.
			 startActivityForResult(intent, 28);
			break;
        case R.id.title_Left:
        	Intent userIntent=new Intent();
        	userIntent.putExtra("company_detail",mCompanyModel);
		    // Result code 10 hands the possibly edited model back to the caller; onKeyDown returns
		    // the same for the back key.
		    setResult(10,userIntent);
			finish();
			AnimUtil.anim_finish(this);
			break;
		case R.id.top_right_linear:
		case R.id.title_right:
			// While the sending popup is visible, submit taps are ignored, so a second request
			// cannot start during an update.
			if(popWindow!=null&& ((PopupWindow) popWindow[0]).isShowing()){
				break;
			}
			Intent showDialog = new Intent(EnterpriseInfoActivity.this,
					EnterpriseUpdateHintActivity.class);
			// The hint screen's RESULT_OK reaches onActivityResult, which calls doneUpdate.
			startActivityForResult(showDialog, 7777);
			break;
		default:
			break;
		}

	}

	//提交更新
	private void doneUpdate(){
		// Each check returns early with the edit fields still open, so the user can correct the
		// input and submit again.
		String abb=et_abbreviation.getText().toString();
		if(!VerifyUtil.checkEnterpriseAbbreviation(abb,et_abbreviation,
				EnterpriseInfoActivity.this,TitleDialogActivity.class)){
			return;
		}
		String email=et_email.getText().toString();
		if(!VerifyUtil.checkEmail(email,et_email,
				EnterpriseInfoActivity.this,TitleDialogActivity.class)){
			return;
		}
		String addressVal=tv_enterprise_address.getText().toString();
		if(Util.isEmpty(addressVal)){
			Util.showHint(EnterpriseInfoActivity.this, "地址不能为空");
			return;
		}
		// Validation passed, so both inline editors collapse back to their display rows.
		ll_enterprise_abbreviation.setVisibility(View.VISIBLE);
		et_abbreviation.setVisibility(View.GONE);
		ll_email.setVisibility(View.VISIBLE);
		et_email.setVisibility(View.GONE);
		String introVal=tv_enterprise_intro.getText().toString();

		tv_enterprise_abbreviation.setText(""+abb);
		tv_contact_email.setText(""+email);
		// mCompanyModel is changed before the server replies; only successData copies it into the
		// login info, and only when the update is accepted.
		mCompanyModel.setEmail(email);
		mCompanyModel.setCompanyName(abb);
		mCompanyModel.setAddress(addressVal);
		mCompanyModel.setIntroduction(introVal);
		showPopWindow(EnterpriseInfoActivity.this,ll_enterprise_info,popWindow);
		// Request code 1133 ties this call to the branches in successData and requestFailure.
		mInfoApi.updateCompanyInfo(mCompanyModel,
				null, getToken(), 1133, EnterpriseInfoActivity.this,
				null, null);
	
	}
	/**
	 * The first call builds the popup and stores it in the field; later calls reuse it via
	 * updateMySendPopWindow, since the parameter shadows the field and doneUpdate passes the
	 * field.
	 */
	public void showPopWindow(Activity mActivity, View parentView, Object[] popWindow) {
		if (popWindow == null) {
			this.popWindow = PopWindowUtil.mySendPopWindow(mActivity,
					parentView);
		} else {
			PopWindowUtil.updateMySendPopWindow(
					mActivity, parentView, 0, "",
					popWindow);
		}
	}
	/**
	 * Reads "enterprise_company", falling back to "enterprise"; a "user" extra then replaces both,
	 * because viewing another company takes priority.
	 */
	public void updateUI(Intent intent) {
		if (intent != null) {
			mCompanyModel = (CompanyModel) intent
					.getSerializableExtra("enterprise_company");
			if (mCompanyModel == null) {
				mCompanyModel = (CompanyModel) intent
						.getSerializableExtra("enterprise");
			}
			userDetail=(CompanyModel)intent.getSerializableExtra("user");
			
		}
		if(userDetail!=null){
			mCompanyModel=userDetail;
		} 
		updateUI();

		// Viewing another company: read-only, hide the edit arrows and logout
		if (userDetail != null) {
			
			// The same LayoutParams object from img_forward_icon is set on six views, so with
			// leftMargin 0 they all share one params instance; the two right-side arrows share a
			// second.
			ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)img_forward_icon.getLayoutParams();
			ViewGroup.MarginLayoutParams rParams=(ViewGroup.MarginLayoutParams)img_address_forward.getLayoutParams();
			params.leftMargin=0;
			rParams.leftMargin=0;
			img_forward_icon.setLayoutParams(params);
			img_forward_abbreviation.setLayoutParams(params);
			img_forward_email.setLayoutParams(params);
			tv_enterprise_wx.setLayoutParams(params);
			img_full_names.setLayoutParams(params);
			img_enterprise_id.setLayoutParams(params);
			img_address_forward.setLayoutParams(rParams);
			img_intro_forward.setLayoutParams(rParams);
			 img_forward_icon.setVisibility(View.INVISIBLE);
	    	 img_forward_abbreviation.setVisibility(View.INVISIBLE);
	    	 img_forward_email.setVisibility(View.INVISIBLE);
	    	 tv_enterprise_wx.setVisibility(View.INVISIBLE);
	    	 img_full_names.setVisibility(View.INVISIBLE);
	    	 img_enterprise_id.setVisibility(View.INVISIBLE);
	    	 img_address_forward.setVisibility(View.INVISIBLE);
	    	 img_intro_forward.setVisibility(View.INVISIBLE);
	    	 btn_log_out.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills every field from mCompanyModel and does nothing when it is null; a value for which
	 * Util.isEmpty(value, "null") is true shows as blank.
	 */
	private void updateUI() {
		if (mCompanyModel != null) {
			tv_enterprise_abbreviation.setText(""
					+ (Util.isEmpty(mCompanyModel.getCompanyName(), "null") ? ""
							: mCompanyModel.getCompanyName()));
			
			// et_abbreviation
			et_abbreviation.setText(""
					+ (Util.isEmpty(mCompanyModel.getCompanyName(), "null") ? ""
							: mCompanyModel.getCompanyName()));
			
			
			tv_enterprise_full_names
					.setText(""
							+ (Util.isEmpty(
									mCompanyModel.getCompanyFullName(), "null") ? ""
									: mCompanyModel.getCompanyFullName()));
			
			//企业码
			tv_enterprise_id.setText(""+mCompanyModel.getIdCode());
			
			
			tv_contact_email.setText(""
					+ (Util.isEmpty(mCompanyModel.getEmail(), "null") ? ""
							: mCompanyModel.getEmail()));
			
			//et_email
			et_email.setText(""
					+ (Util.isEmpty(mCompanyModel.getEmail(), "null") ? ""
							: mCompanyModel.getEmail()));
			
			tv_enterprise_address
					.setText(""
							+ (Util.isEmpty(mCompanyModel.getAddress(), "null") ? ""
									: mCompanyModel.getAddress()));
			tv_enterprise_intro
					.setText(""
							+ (Util.isEmpty(mCompanyModel.getIntroduction(),
									"null") ? "" : mCompanyModel
									.getIntroduction()));
			
			// The logo is loaded only when a photo URL is present; otherwise the view keeps
			// whatever image it already had.
			if(!Util.isEmpty(mCompanyModel.getHeadPhotoUrl(), "null")){
				ImageLoader.getInstance().displayImage(Util.getHeadUrl(mCompanyModel.getHeadPhotoUrl()), img_enterprise_icon);
			}
		}
	}

	@Override
	public void onEventMainThread(UpdateUser updateUser) {
		super.onEventMainThread(updateUser);
		if (updateUser != null) {
			// This activity posts an UpdateUser tagged with its own simple name after a successful
			// save, so such events are skipped here; only events from other screens reload the
			// model from the login info.
			if (!updateUser.getClassName().equals(getClass().getSimpleName())) {
				title_right.setText("本月已修改");
				title_right.setTextColor(getResources().getColor(R.color.s5));
				title_right.setVisibility(View.VISIBLE);
				mCompanyModel = getApp().getUserLoginInfo().getCompanyModel();
				updateUI();
			}
		}

	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// Submit is hidden for every reply, then shown again as the modified label if an update
		// succeeds.
		title_right.setVisibility(View.INVISIBLE);
		ResultVo resultVo = JSONObject.parseObject(
				responseInfo.result, ResultVo.class);
		// A 1111 reply with res 1 replaces the model without refreshing the views; a 1111 reply
		// with any other res falls to the final else and shows the send-failed popup.
		if (requestCode == 1111 && resultVo.getRes() == 1) {
			mCompanyModel = JSONObject.parseObject(resultVo.getObj(),
					CompanyModel.class);
		} else if (requestCode == 1133) {
			// The edited model is put into the login info only when the update is accepted.
			if (resultVo.getRes() == 1) {
				getApp().getUserLoginInfo().setCompanyModel(mCompanyModel);
				title_right.setText("本月已修改");
				title_right.setTextColor(getResources().getColor(R.color.s5));
				title_right.setVisibility(View.VISIBLE);
				// Setting the flag to 0 means the next screen opening will take the read-only
				// branch in initListener.
				mCompanyModel.setUpdateFlag(0);
				UpdateUser updateUser=new UpdateUser(getClass().getSimpleName(),getApp().getUserLoginInfo());
				// The login info is written to the local user table before the event is posted, so
				// listeners and the database hold the same model.
				userInfoDB.updateLogingUser(updateUser.getUserInfo());
				EventBus.getDefault().post(updateUser);
				PopWindowUtil.dismissPopWindowSuccess(EnterpriseInfoActivity.this,
						ll_enterprise_info, "发送成功", popWindow);
			}else{
				// A 1133 reply with res not equal to 1 shows the once-per-month message, but
				// mCompanyModel keeps the locally edited values.
				PopWindowUtil.dismissPopWindowFailure(EnterpriseInfoActivity.this,
						ll_enterprise_info, "企业信息每月\n只能修改一次，已用过", popWindow);
			}
		} else {
			PopWindowUtil.dismissPopWindowFailure(EnterpriseInfoActivity.this,
					ll_enterprise_info, "发送失败", popWindow);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownFlag=false;
		// The back key returns the model with result 10, matching title_Left, and consumes the
		// event; other keys go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.putExtra("company_detail",mCompanyModel);
			setResult(10,intent);
			finish();
			AnimUtil.anim_finish(this);
			onKeyDownFlag=true;
		}else{
			onKeyDownFlag=super.onKeyDown(keyCode, event);
		}
		
		return onKeyDownFlag;
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		// Only the update request owns the sending popup, so other failures leave it alone.
		if(requestCode == 1133){
			PopWindowUtil.dismissPopWindowFailure(EnterpriseInfoActivity.this,
					ll_enterprise_info,popWindow);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode alone, so which screen answered is judged only by the code and
		// extras it returns.
		if(resultCode==1135&&data!=null){	
			String intro=data.getStringExtra("intro");
			tv_enterprise_intro.setText(""+intro);
			title_right.setVisibility(View.VISIBLE);
		}else if(resultCode==1134&&data!=null){	
			String address=data.getStringExtra("address");
			tv_enterprise_address.setText(""+address);
			title_right.setVisibility(View.VISIBLE);
		}else if(resultCode==26){
			clearToken();
			Intent intent = new Intent(this,
					MainActivity.class);
			intent.putExtra("logout", 999);
			intent.putExtra("isView", 1);
			startActivity(intent);
			finish();
			AnimUtil.anim_finish(this);
		}else if(resultCode==Activity.RESULT_OK){
			doneUpdate();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Both values are read back in onCreate under the same keys.
		outState.putSerializable("TA-user", userDetail);
		outState.putSerializable("e_info_user", getApp().getUserLoginInfo());
	}
}
