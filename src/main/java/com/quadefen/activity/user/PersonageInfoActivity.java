/*
 * Shows a user's profile (avatar, name, sex, age, job, ID code, signature) and lets the signed-in
 * user edit name, sex, age and job in place, one row at a time. Data arrives through the launching
 * intent or the saved instance state. updateUI copies the profile into a working copy that the
 * rows display and edit. Each confirm button sends one field to NewInfoApi with its own request
 * code and shows a status popup. successData then writes the accepted value into the confirmed
 * profile, the app's login record and userInfoDB, and posts an UpdateUser event that other screens
 * react to.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.PhotoGraphActivity;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.bean.eventbus.UpdateUser;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.Util;
import com.quadefen.utils.VerifyUtil;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @功能描述:修改个人信息
 */
public class PersonageInfoActivity extends BaseActivity {
	private final String TAG = PersonageInfoActivity.class.getSimpleName();

	/**标题栏*/
	private ImageView title_Left;
	private TextView title_right;
	private TextView tvTitle;
	private LinearLayout ll_title_bar;
	/**头像*/
	private LinearLayout ll_avatar;
	private CircleImageView img_user_icon;
	private ImageView img_forward_user_icon;
	/**用户名字*/
	private LinearLayout ll_name;
	private TextView tv_user_name;
	private ImageView img_forward_user_name;
    /**性别*/
	private LinearLayout ll_sex;
	private TextView tv_user_sex;
	private ImageView img_forward_sex;
	/**年龄*/
	private LinearLayout ll_age;
	private TextView tv_age_value;
	private ImageView img_forward_age;
    /**行业*/
	private LinearLayout ll_profession;
	private TextView tv_profession_value;
	private ImageView img_forward_profession;
	/**ID*/
	private TextView tv_user_id;
	private ImageView img_user_id;
	private LinearLayout ll_two_dimension_code;
	private ImageView  img_forward_two_dimension_code;
	/**修改个性签名*/
	public RelativeLayout rl_sign;
	private TextView tv_user_sign;
	private ImageView img_forward_sign;
	private LinearLayout ll_sign;
	private Button btn_log_out;

	/**
	 * Display row whose editor is currently open; with rl_is_visible it lets opening a second
	 * editor first restore the previous row, so only one editor is shown at a time.
	 */
	private LinearLayout ll_is_visible;
	/**修改昵称*/
	private RelativeLayout rl_username_edit;
	private EditText et_name;
	private TextView btn_name_ok;
	/**修改性别*/
	private RadioButton rdo_sex_man;
	private RadioButton rdo_sex_woman;
	private TextView btn_sex_ok;
	private LinearLayout ll_setting_sex;
	private RelativeLayout  rl_sex;

	/**
	 * Edit panel paired with ll_is_visible; both are null until the first editor opens.
	 */
	private RelativeLayout  rl_is_visible;
	/**修改年龄*/
	private RelativeLayout rl_age_edit;
	private EditText et_age;
	private TextView btn_age_ok;
	/**修改职业*/
	private RelativeLayout rl_profession_edit;
	private EditText et_profession;
	private TextView btn_profession_ok;
	/**修改时,没点击确定时,点击了标题栏的<还原*/
	private LinearLayout ll_name_outer;
	private LinearLayout ll_age_outer;
	private LinearLayout ll_profession_outer;
	/**修改值后提交状态*/
	private LinearLayout ll_edit_personage_info;
	/**
	 * Handle returned by PopWindowUtil for the submit-status popup; element 0 is cast to
	 * PopupWindow to test whether it is showing, and the array is reused for every later
	 * submission.
	 */
	private Object [] popWindow;
	private NewInfoApi mApi;
	/**
	 * mInfo is the working copy that the rows display and that confirm buttons change; mUserInfo
	 * is the confirmed own profile that edits are compared against, and null means read-only
	 * viewing; mTAUser, when set, is the profile that gets displayed.
	 */
	private UserInfo mInfo,mTAUser,mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personage_info);
		// On recreation the profiles come back under the keys written in onSaveInstanceState, and
		// the login record is put back into the app object before any view reads it.
		if (savedInstanceState != null) {
			this.mUserInfo = (UserInfo) savedInstanceState.getSerializable("pi_user");
			this.mTAUser = (UserInfo) savedInstanceState.getSerializable("mTAUsers");
			getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("ps_user"));
		}
		// Order matters: updateUI sets mUserInfo from the intent on a fresh start, and initListener
		// wires the edit controls only when mUserInfo is non-null, so it must run after updateUI.
		findByID();
		init();
		// Passing null on recreation makes updateUI keep the restored fields instead of rereading
		// the intent extras.
		updateUI(savedInstanceState == null ? getIntent() : null);
		initListener();
	}


	@Override
	public void init() {
		super.init();
		this.mApi = new NewInfoApi();
	}
	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		ll_two_dimension_code.setOnClickListener(this);
		// Without an own profile only the back arrow and QR row respond, so every edit path below
		// can assume mUserInfo is non-null.
		if (mUserInfo != null) {
			ll_avatar.setOnClickListener(this);
			img_forward_user_icon.setOnClickListener(this);
			img_forward_user_name.setOnClickListener(this);
			img_forward_sex.setOnClickListener(this);
			img_forward_age.setOnClickListener(this);
			img_forward_profession.setOnClickListener(this);
			img_forward_two_dimension_code.setOnClickListener(this);
			img_forward_sign.setOnClickListener(this);
			ll_name.setOnClickListener(this);
			ll_setting_sex.setOnClickListener(this);
			ll_age.setOnClickListener(this);
			ll_profession.setOnClickListener(this);
			ll_sign.setOnClickListener(this);
			btn_name_ok.setOnClickListener(this);
			btn_sex_ok.setOnClickListener(this);
			btn_age_ok.setOnClickListener(this);
			btn_profession_ok.setOnClickListener(this);
			btn_log_out.setOnClickListener(this);
			ll_name_outer.setOnClickListener(this);
			ll_age_outer.setOnClickListener(this);
			ll_profession_outer.setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v) {
		// Back, avatar and logout stay usable while a submission popup is up; every other click is
		// dropped until the popup closes, so a second field cannot be sent over a pending one.
		if (v.getId() == R.id.title_Left || v.getId() == R.id.ll_avatar || v.getId() == R.id.btn_log_out) {

		}else{
			// 提交状态栏显示时忽略其他点击
			if (null != popWindow && ((PopupWindow) popWindow[0]).isShowing()) {
				return;
			}
		}

		super.onClick(v);

		switch (v.getId()) {
			case R.id.btn_log_out:
				// Request code 28; the logout itself happens in onActivityResult when a result
				// code of 26 comes back.
				Intent intent = new Intent(PersonageInfoActivity.this, AlertDialogActivity.class);
				intent.putExtra("alertdialog_type", "3");
				intent.putExtra("alertdialog_title", getResources().getString(R.string.log_out_hint));
				startActivityForResult(intent, 28);
				break;
			case R.id.ll_avatar:
				// Request code 15; the new avatar is not handled here but picked up in onResume
				// from the app's login record.
				Intent photoGraph = new Intent(PersonageInfoActivity.this,
						PhotoGraphActivity.class);
				photoGraph.putExtra("Avatar", "Avatar");
				photoGraph.putExtra("type", "User");
				photoGraph.putExtra("userid", mUserInfo.getId());
				photoGraph.putExtra("idCode", mUserInfo.getIdCode() + "");
				startActivityForResult(photoGraph, 15);
				AnimUtil.anim_fade_in(this);
				break;
			case R.id.ll_name_outer:
			case R.id.ll_name:
			case R.id.img_forward_user_name:
				// Seeds the editor with the shown name rather than the model, so an unsaved edit
				// that was typed earlier and confirmed reappears.
				et_name.setText(tv_user_name.getText());
				Util.setCursorLocation(et_name);
				if (null != this.ll_is_visible) {
					this.ll_is_visible.setVisibility(View.VISIBLE);
					this.rl_is_visible.setVisibility(View.GONE);
				}
				// Records this row as the open one so the next editor opened can restore it.
				this.ll_is_visible = ll_name;
				this.rl_is_visible = rl_username_edit;
				ll_name.setVisibility(View.GONE);
				rl_username_edit.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_name_ok:
				Util.hideInput(this, et_name);
				// The keyboard is hidden before validation so any hint dialog raised by VerifyUtil
				// is not covered by it.
				String name = et_name.getText().toString();
				//校验名字
				if(VerifyUtil.checkUserName(name, et_name, this, TitleDialogActivity.class)){
					tv_user_name.setText(""+name);
					mInfo.setUserName(name);
					// mInfo was just given the new name, so this reduces to whether the name
					// equals the confirmed one in mUserInfo. For example, "Lee" typed over a
					// confirmed "Lee" just closes the editor, while "Lin" shows the popup and
					// sends a request.
					if(null != mUserInfo && null != mInfo && (mInfo != mUserInfo && mInfo.getUserName().equals(mUserInfo.getUserName()) || mUserInfo.getUserName().equals(name))){
						ll_name.setVisibility(View.VISIBLE);
						rl_username_edit.setVisibility(View.GONE);
					}else{
						this.showPopWindow(this, ll_edit_personage_info, this.popWindow);
						// Request code 2028 tells successData which field to commit; the editor
						// stays open until that reply arrives.
						this.mApi.updateUserInfo(mInfo.getId(), "userName", mInfo.getUserName(), getToken(), 2028, this, null, null);
					}
				}
				break;
				case R.id.ll_setting_sex:
				case R.id.img_forward_sex:
					if(null != ll_is_visible){
						ll_is_visible.setVisibility(View.VISIBLE);
						rl_is_visible.setVisibility(View.GONE);
					}
					ll_is_visible = ll_sex;
					rl_is_visible = rl_sex;
					String sex_val = tv_user_sex.getText().toString();
					// A blank label or "男" preselects the male radio button; any other label
					// preselects female.
					if(Util.isEmpty(sex_val) || sex_val.trim().equals("男")){
						rdo_sex_man.setChecked(true);
					}else{
						rdo_sex_woman.setChecked(true);
					}
					ll_sex.setVisibility(View.GONE);
					rl_sex.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_sex_ok:
					// The server value is "1" for the male button and "0" for female, matching
					// updateUI, which shows the woman label only for "0".
					String sex_value_yn = "1";
					StringBuffer sex = new StringBuffer();
					if(rdo_sex_man.isChecked()){
						sex.append("男");
						sex_value_yn = "1";
					}else{
						sex.append("女");
						sex_value_yn = "0";
					}
					mInfo.setSex(sex_value_yn);
					tv_user_sex.setText(sex.toString());
					// Same test as for the name: an unchanged sex closes the panel at once, and a
					// change is sent with request code 2029.
					if(mUserInfo != null && mInfo != null && (mUserInfo != mInfo && mInfo.getSex().equals(mUserInfo.getSex()) || sex_value_yn.equals(mUserInfo.getSex()))){
						ll_sex.setVisibility(View.VISIBLE);
						rl_sex.setVisibility(View.GONE);
					}else{
						this.showPopWindow(this, ll_edit_personage_info, this.popWindow);
						this.mApi.updateUserInfo(mInfo.getId(), "sex", mInfo.getSex(), getToken(), 2029, this, null, null);
					}
					break;
				case R.id.ll_age_outer:
				case R.id.ll_age:
				case R.id.img_forward_age:
					if(null != ll_is_visible){
						ll_is_visible.setVisibility(View.VISIBLE);
						rl_is_visible.setVisibility(View.GONE);
					}
					ll_is_visible = ll_age;
					rl_is_visible = rl_age_edit;
					et_age.setText(tv_age_value.getText());
					Util.setCursorLocation(et_age);
					ll_age.setVisibility(View.GONE);
					rl_age_edit.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_age_ok:
					Util.hideInput(this, et_age);
				  	String age = et_age.getText().toString();
					// Accepts text other than empty or "null" whose integer value is at most 99.
					// For example, "45" is sent, while "120" only shows the hint and leaves the
					// editor open.
					if(!Util.isEmpty(age, "null") && Integer.parseInt(age) <= 99){ 
						tv_age_value.setText(age);
						mInfo.setAge(age);
						// Changes are compared as strings, so "045" against a stored "45" counts
						// as a change and is sent with request code 2030.
						if(null != mUserInfo && null != mInfo && (mUserInfo != mInfo && mInfo.getAge().equals(mUserInfo.getAge()) || age.equals(mUserInfo.getAge()))){
							ll_age.setVisibility(View.VISIBLE);
							rl_age_edit.setVisibility(View.GONE);
						}else{
							this.showPopWindow(this, ll_edit_personage_info, this.popWindow);
							this.mApi.updateUserInfo(mInfo.getId(), "age",  age.toString(), getToken(), 2030, this, null, null);
						}
					}else{
						Util.showHint(this, "请输入99以内的数字");
					}
					break;
				case R.id.ll_profession_outer:
				case R.id.ll_profession:
				case R.id.img_forward_profession:
					if(null != ll_is_visible){
						ll_is_visible.setVisibility(View.VISIBLE);
						rl_is_visible.setVisibility(View.GONE);
					}
					ll_is_visible = ll_profession;
					rl_is_visible = rl_profession_edit;
					et_profession.setText(tv_profession_value.getText());
					Util.setCursorLocation(et_profession);
					ll_profession.setVisibility(View.GONE);
					rl_profession_edit.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_profession_ok:
					Util.hideInput(this, et_profession);
					String pro = et_profession.getText().toString();
					// The job takes any text, including empty, because no validation runs before
					// it is shown and stored in mInfo.
					tv_profession_value.setText(pro);
					mInfo.setJob(pro);
					// Same string comparison rule as age; a changed job is sent with request code
					// 2031.
					if(null != mUserInfo && null != mInfo && (mUserInfo != mInfo && mInfo.getJob().equals(mUserInfo.getJob()) || pro.equals(mUserInfo.getJob()))){
						ll_profession.setVisibility(View.VISIBLE);
						rl_profession_edit.setVisibility(View.GONE);
					}else{
						this.showPopWindow(this, ll_edit_personage_info, this.popWindow);
						this.mApi.updateUserInfo(mInfo.getId(), "job", pro.toString(), getToken(), 2031, this, null, null);
					}
					break;
			case R.id.ll_two_dimension_code:
			case R.id.img_forward_two_dimension_code:
				// The QR screen gets the own profile when present, otherwise the other user's
				// profile.
				Intent intent1 = new Intent(PersonageInfoActivity.this, MyQrCoreActivity.class);
					if(null != mUserInfo){
						intent1.putExtra("QRcode", this.mUserInfo);
					}else{
						intent1.putExtra("QRcode", this.mTAUser);
					}
				startActivity(intent1);
					AnimUtil.anim_start(this);
				break;
			case R.id.ll_sign:
			case R.id.img_forward_sign:
				Intent signa = new Intent(PersonageInfoActivity.this,
						PersonalizedSignatureActivity.class);
				// Request code 9; only the confirmed profile is passed, not the working copy, so
				// unsent edits are not shown there.
				signa.putExtra("user_detail", this.mUserInfo);
				startActivityForResult(signa, 9);
					AnimUtil.anim_start(this);
				break;
				case R.id.title_Left:
					//隐藏提交状态栏
					PopWindowUtil.dismissMySendPopWindow(popWindow);
					//返回用户详细页面
					Intent userIntent = new Intent();
					// Result code 9 hands the confirmed profile back to the caller, which may be
					// null when viewing someone else.
					userIntent.putExtra("user_detail", this.mUserInfo);
					setResult(9, userIntent);
					// 结束此Activity
					finish();
					// Reads the legacy string SDK field; any level from 5 up gets the slide-right
					// exit animation before AnimUtil's own finish animation.
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					if (version >= 5) {
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
					AnimUtil.anim_finish(this);
					break;

			default:
				break;
		}



	}

	public void updateUI(Intent intent) {
		if(intent != null){
			// Extras "userdetail" and "ta_user" may each be absent, giving null.
			mUserInfo = (UserInfo) intent.getSerializableExtra("userdetail");
			mTAUser = (UserInfo) intent.getSerializableExtra("ta_user");
		}
		// Another user's profile takes priority for display even when an own profile was also
		// passed.
		if (mTAUser != null) {
			setUserInfo(mTAUser);
		}else{
			setUserInfo(mUserInfo);
		}
		// setUserInfo(null) leaves mInfo null, because serializing null reads back null, so with
		// no profiles passed the rows fall back to the app's stored user.
		if (mInfo == null) {
			setUserInfo(getApp().getUserInfo());
		}
		updateUI();
		// With no own profile the page turns read-only: arrows are hidden but kept in layout with
		// zero left margin, and logout is removed.
		if (mUserInfo == null) {
			// The icon arrow's params are shared by all arrows except the signature arrow, which
			// keeps its own params so its layout type is preserved.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_forward_user_icon.getLayoutParams();
			ViewGroup.MarginLayoutParams rParams = (ViewGroup.MarginLayoutParams) img_forward_sign.getLayoutParams();
			params.leftMargin = 0;
			rParams.leftMargin = 0;
			img_forward_user_icon.setLayoutParams(params);
			img_forward_user_name.setLayoutParams(params);
			img_forward_sex.setLayoutParams(params);
			img_forward_age.setLayoutParams(params);
			img_forward_profession.setLayoutParams(params);
			img_forward_two_dimension_code.setLayoutParams(params);
			img_forward_sign.setLayoutParams(rParams);
			img_user_id.setLayoutParams(params);
			img_forward_user_icon.setVisibility(View.INVISIBLE);
			img_forward_user_name.setVisibility(View.INVISIBLE);
			img_forward_sex.setVisibility(View.INVISIBLE);
			img_forward_age.setVisibility(View.INVISIBLE);
			img_forward_profession.setVisibility(View.INVISIBLE);
			img_forward_two_dimension_code.setVisibility(View.INVISIBLE);
			img_forward_sign.setVisibility(View.INVISIBLE);
			img_user_id.setVisibility(View.INVISIBLE);
			btn_log_out.setVisibility(View.GONE);
		}
	}
	/**
	 * @功能描述：把UserInfo传给UserInfo一份一样的数据,为了区分UI界面和用来提供修改判断数据
	 * @param info
	 */
	private void setUserInfo(UserInfo info) {
		// Round-trips the profile through Java serialization to get an independent deep copy.
		// Edits to mInfo then cannot change mUserInfo until a save succeeds.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入到流
			oos.writeObject(info);
			oos.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			// 从流中读取并重建对象
			mInfo = (UserInfo) ois.readObject();
			ois.close();
			} catch (Exception e) {
				// If the object cannot be serialized, the working copy shares the original
				// instance instead.
				mInfo = info;
			}
		}

	 public void updateUI() {
		 if(mInfo != null){
		 	// Each empty field shows as blank text rather than the word null.
		 	tv_user_name.setText(""
		 			+ (Util.isEmpty(mInfo.getUserName()) ? "" : mInfo.getUserName()));
		 	// Sex "0" shows the woman label; null, "null", empty or any other value shows the man
		 	// label.
		 	if (!Util.isEmpty(mInfo.getSex(), "null") && mInfo.getSex().trim().equals("0")) {
				tv_user_sex.setText(""+getResources().getString(R.string.sex_woman));
			}else{
				tv_user_sex.setText(""+getResources().getString(R.string.sex_man));
			}
			tv_profession_value.setText(""
					+ (Util.isEmpty(mInfo.getJob()) ? "" : mInfo.getJob()));
			tv_age_value.setText(""
					+ (Util.isEmpty(mInfo.getAge()) ? "" : mInfo.getAge()));
			tv_user_id.setText(""
					+ (Util.isEmpty(mInfo.getIdCode()) ? "" : mInfo.getIdCode()));
			tv_user_sign.setText(""
					+ (Util.isEmpty(mInfo.getNote()) ? "" : mInfo.getNote()));
		 	// The avatar is loaded only when a URL is present, so a missing URL leaves whatever
		 	// image the view already holds.
		 	if(mInfo != null && !Util.isEmpty(mInfo.getHeadPhotoUrl(), "null")){
				ImageLoader.getInstance().displayImage(Util.getHeadUrl(mInfo.getHeadPhotoUrl()), img_user_icon);
			}
		}
	}


	/**
	 * @功能描述：调用提交状态栏
	 * @param activity
	 * @param view
	 * @param popWindow
	 */
	public void showPopWindow(Activity activity, View view,Object [] popWindow){
		// The first submission creates the popup and stores its handle in the field; later ones
		// reuse it through the update call, with 0 and an empty message.
		if (popWindow == null) {
			this.popWindow = PopWindowUtil.mySendPopWindow(activity, view);
		}else{
			PopWindowUtil.updateMySendPopWindow(activity,view, 0, "", popWindow);
		}
	}
	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// The reply is parsed before any check, and res 1 means accepted; the popup is dismissed
		// in every case, with the server message, the fixed failure text, or empty text on
		// success.
		ResultVo resultVo = JSONObject
				.parseObject(responseInfo.result, ResultVo.class);
		if(resultVo.getRes() == 1){
				PopWindowUtil.dismissPopWindowSuccess(this, ll_edit_personage_info, "", this.popWindow);
		}else{
				if(!Util.isEmpty(resultVo.getMsg())){
					PopWindowUtil.dismissPopWindowSuccess(this, ll_edit_personage_info, resultVo.getMsg(), this.popWindow);
				}else{
					PopWindowUtil.dismissPopWindowSuccess(this, ll_edit_personage_info, "修改失败", this.popWindow);
				}
		}
			// Requests 1128 and 1119 get only the popup handling above.
			if(requestCode == 1128
					|| requestCode == 1119){
			}	else if(requestCode == 2028 && resultVo.getRes() == 1){
				ll_name.setVisibility(View.VISIBLE);
				rl_username_edit.setVisibility(View.GONE);
				// Commits to the confirmed profile only on success. After a rejected save
				// mUserInfo keeps the old value, so confirming the same text again sends it again.
				this.mUserInfo.setUserName(this.mInfo.getUserName());
				getApp().getUserLoginInfo().getUserModel().setUserName(this.mUserInfo.getUserName());
				// The event is tagged with this class's simple name, which onEventMainThread
				// checks so this screen does not reload from its own post.
				UpdateUser updateUser = new UpdateUser(getClass().getSimpleName(), getApp().getUserLoginInfo());
				userInfoDB.updateLogingUser(updateUser.getUserInfo());
				EventBus.getDefault().post(updateUser);
			}else if(requestCode == 2029 && resultVo.getRes() == 1){
				this.mUserInfo.setSex(this.mInfo.getSex());
				getApp().getUserLoginInfo().getUserModel().setSex(this.mUserInfo.getSex());
				UpdateUser updateUser = new UpdateUser(getClass().getSimpleName(), getApp().getUserLoginInfo());
				userInfoDB.updateLogingUser(updateUser.getUserInfo());
				EventBus.getDefault().post(updateUser);
				ll_sex.setVisibility(View.VISIBLE);
				rl_sex.setVisibility(View.GONE);
			}else if(requestCode == 2030 && resultVo.getRes() == 1){
				this.mUserInfo.setAge(this.mInfo.getAge());
				getApp().getUserLoginInfo().getUserModel().setAge(this.mUserInfo.getAge());
				UpdateUser updateUser = new UpdateUser(getClass().getSimpleName(), getApp().getUserLoginInfo());
				userInfoDB.updateLogingUser(updateUser.getUserInfo());
				EventBus.getDefault().post(updateUser);
				ll_age.setVisibility(View.VISIBLE);
				rl_age_edit.setVisibility(View.GONE);
			}else if(requestCode == 2031 && resultVo.getRes() == 1){
				this.mUserInfo.setJob(this.mInfo.getJob());
				getApp().getUserLoginInfo().getUserModel().setJob(this.mUserInfo.getJob());
				UpdateUser updateUser = new UpdateUser(getClass().getSimpleName(), getApp().getUserLoginInfo());
				userInfoDB.updateLogingUser(updateUser.getUserInfo());
				EventBus.getDefault().post(updateUser);
				ll_profession.setVisibility(View.VISIBLE);
				rl_profession_edit.setVisibility(View.GONE);
			}
	}

	@Override
	public void requestFailure(int requestCode,
			int position, String msg, Throwable error) {
			super.requestFailure(requestCode, position, msg, error);
			// A network failure only dismisses the popup; the row stays in edit mode with the
			// typed value, and mUserInfo is unchanged.
			PopWindowUtil.dismissPopWindowFailure(this, ll_edit_personage_info,this.popWindow);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 9 needs no action here; 26 clears the token and restarts at MainActivity with the
		// logout and isView extras.
		if (resultCode == 9) {

		}else if (resultCode == 26) {
			clearToken();
			Intent intent = new Intent(PersonageInfoActivity.this, MainActivity.class);
			intent.putExtra("logout", 999);
			intent.putExtra("isView", 1);
			startActivity(intent);
			finish();
			AnimUtil.anim_finish(this);
		}
	}

	@Override
	public void findByID() {
		super.findByID();
		this.title_right = (TextView) this.findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		this.tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		this.tvTitle.setText(getResources().getString(R.string.personage_info));
		this.tvTitle.setTextColor(getResources().getColor(R.color.black));
		this.ll_title_bar = (LinearLayout) this.findViewById(R.id.ll_title_bar);
		// Casting to LinearLayout.LayoutParams relies on the title bar's parent in the layout
		// being a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_bar.getLayoutParams();
		params.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(params);
		this.ll_avatar = (LinearLayout) this.findViewById(R.id.ll_avatar);
		this.rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
		this.ll_two_dimension_code = (LinearLayout) this.findViewById(R.id.ll_two_dimension_code);
		this.title_Left = (ImageView) this.findViewById(R.id.title_Left);
		this.img_forward_user_icon = (ImageView) this.findViewById(R.id.img_forward_user_icon);
		this.img_forward_user_name = (ImageView) this.findViewById(R.id.img_forward_user_name);
		this.img_forward_sex = (ImageView) this.findViewById(R.id.img_forward_sex);
		this.img_forward_age = (ImageView) this.findViewById(R.id.img_forward_age);
		this.img_forward_profession = (ImageView) this.findViewById(R.id.img_forward_profession);
		this.img_forward_two_dimension_code = (ImageView) this.findViewById(R.id.img_forward_two_dimension_code);
		this.img_forward_sign = (ImageView) this.findViewById(R.id.img_forward_sign);
		this.btn_name_ok = (TextView) this.findViewById(R.id.btn_name_ok);
		this.btn_sex_ok = (TextView) this.findViewById(R.id.btn_sex_ok);
		this.btn_age_ok = (TextView) this.findViewById(R.id.btn_age_ok);
		this.btn_profession_ok = (TextView) this.findViewById(R.id.btn_profession_ok);
		this.ll_edit_personage_info = (LinearLayout) this.findViewById(R.id.ll_edit_personage_info);
		this.ll_name = (LinearLayout) this.findViewById(R.id.ll_name);
		this.ll_sex = (LinearLayout) this.findViewById(R.id.ll_sex);
		this.ll_age = (LinearLayout) this.findViewById(R.id.ll_age);
		this.ll_profession = (LinearLayout) this.findViewById(R.id.ll_profession);
		this.ll_setting_sex = (LinearLayout) this.findViewById(R.id.ll_setting_sex);
		this.ll_sign = (LinearLayout) this.findViewById(R.id.ll_sign);
		this.rl_username_edit = (RelativeLayout) this.findViewById(R.id.rl_username_edit);
		this.rl_sex = (RelativeLayout) this.findViewById(R.id.rl_sex);
		this.rl_age_edit = (RelativeLayout) this.findViewById(R.id.rl_age_edit);
		this.rl_profession_edit = (RelativeLayout) this.findViewById(R.id.rl_profession_edit);
		this.et_name = (EditText) this.findViewById(R.id.et_name);
		this.et_age = (EditText) this.findViewById(R.id.et_age);
		this.et_profession = (EditText) this.findViewById(R.id.et_profession);
		this.rdo_sex_man = (RadioButton) this.findViewById(R.id.rdo_sex_man);
		this.rdo_sex_woman = (RadioButton) this.findViewById(R.id.rdo_sex_woman);
		this.tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
		this.tv_user_sex = (TextView) this.findViewById(R.id.tv_user_sex);
		this.tv_age_value = (TextView) this.findViewById(R.id.tv_age_value);
		this.tv_profession_value = (TextView) this.findViewById(R.id.tv_profession_value);
		this.et_name = (EditText) this.findViewById(R.id.et_name);
		this.et_age = (EditText) this.findViewById(R.id.et_age);
		this.et_profession = (EditText) this.findViewById(R.id.et_profession);
		this.rdo_sex_man = (RadioButton) this.findViewById(R.id.rdo_sex_man);
		this.rdo_sex_woman = (RadioButton) this.findViewById(R.id.rdo_sex_woman);
		this.tv_user_id = (TextView) this.findViewById(R.id.tv_user_id);
		this.tv_user_sign = (TextView) this.findViewById(R.id.tv_user_sign);
		this.img_user_icon = (CircleImageView) this.findViewById(R.id.img_user_icon);
		this.btn_log_out = (Button) findViewById(R.id.btn_log_out);
		this.img_user_id = (ImageView) this.findViewById(R.id.img_user_id);
		this.ll_name_outer = (LinearLayout) this.findViewById(R.id.ll_name_outer);
		this.ll_age_outer = (LinearLayout) this.findViewById(R.id.ll_age_outer);
		this.ll_profession_outer = (LinearLayout) this.findViewById(R.id.ll_profession_outer);
	}
		@Override
		protected void onResume() {
			super.onResume();
			// The avatar URL is re-read from the app's login record on every resume, so a change
			// stored there while this screen was hidden shows on return.
			if(mUserInfo!=null&&getApp().getUserLoginInfo()!=null){
				mUserInfo.setHeadPhotoUrl(getApp().getUserLoginInfo().getHeadPhotoUrl());
				ImageLoader.getInstance().displayImage(Util.getHeadUrl(getApp().getUserLoginInfo().getHeadPhotoUrl()),img_user_icon);
			}else if(mInfo != null && !Util.isEmpty(mInfo.getHeadPhotoUrl(), "null")){
				ImageLoader.getInstance().displayImage(Util.getHeadUrl(mInfo.getHeadPhotoUrl()),img_user_icon);
			}
		}

		@Override
		public void onEventMainThread(UpdateUser updateUser) {
			super.onEventMainThread(updateUser);
			// Reloads only when showing the own profile, and only for events posted by another
			// screen. The working copy is rebuilt from the new model, dropping any unsaved edits.
			if(mTAUser == null&&getApp().getUserLoginInfo()!=null&&!updateUser.getClassName().equals(this.getClass().getSimpleName())){
				mUserInfo = updateUser.getUserInfo().getUserModel();
				setUserInfo(mUserInfo);
				updateUI();
			}
		}


		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				PopWindowUtil.dismissMySendPopWindow(popWindow);
				//activity直接退出
				Intent intent = null;
				// Unlike the title back arrow, the back key sets result 9 only when an own profile
				// exists.
				if (mUserInfo != null) {
					intent = new Intent();
					intent.putExtra("user_detail", mUserInfo);
					setResult(9, intent);
				}
				finish();
				AnimUtil.anim_finish(this);
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate; all three values are written even when
		// null.
		outState.putSerializable("pi_user",this.mUserInfo);
		outState.putSerializable("mTAUsers",this.mTAUser);
		outState.putSerializable("ps_user",getApp().getUserLoginInfo());
	}

}
