/*
 * Lets a user compose a diary entry (title, text, up to six photos and comma-separated labels),
 * upload it through ArticleApi and optionally mirror it to Sina Weibo, Tencent Weibo and WeChat
 * Moments through ShareSDK. onCreate restores the login user and sets the user type, then
 * findByID, init and initListener wire the views in that order, since each later step relies on
 * fields set by the earlier one. Clicks and onActivityResult drive the photo, label and
 * save-dialog flows, and those flows feed addJournal. addJournal validates the entry, locks the
 * send button, shows a progress popup and uploads under request code 1112; successData or
 * requestFailure unlock the button again. Share and authorization callbacks are passed to mHandler
 * as messages, and mHandler updates isChecklist and the platform icons.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.SaveDialogActivity;
import com.quadefen.activity.dialog.WriteDoneHintActivity;
import com.quadefen.adapter.PhotoSelectAdapter;
import com.quadefen.api.ArticleApi;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.bean.Label;
import com.quadefen.bean.Links;
import com.quadefen.bean.PhotoFile;
import com.quadefen.bean.ShareModel;
import com.quadefen.bean.UserInfo;
import com.quadefen.bean.WriteCache;
import com.quadefen.bean.eventbus.MessageBean;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.LinkEntity;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.ResultVo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.MyFileUtil;
import com.quadefen.utils.PopWindowUtil;
import com.quadefen.utils.ShareUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: WriteQuadeFenActivity
 * @Description: 写小熊(写日记)
 */
@SuppressLint("HandlerLeak")
public class WriteQuadeFenActivity extends BaseActivity implements
		PlatformActionListener {
	/**
	 * Log tag; the share callbacks log under their own fixed tags instead.
	 */
	private final String TAG = WriteQuadeFenActivity.class.getSimpleName();

	private TextView tvTitle;
	private TextView title_right;
	private ImageView title_Left;

	private LinearLayout top_right_linear, ll_title_bar;
	private RelativeLayout rl_label;
	private EditText et_daily_title;// 邮票主题
	private RecyclerView rlv_photo;// 照片
	private EditText et_content;// 邮票内容
	private LinearLayout ll_write_journal;
	private RadioButton rdo_send_soking;// 发送到熊
	private RadioButton rdo_send_circle;// 分享到好友
	private ImageView img_sina_weibo;
	private ImageView img_tencent_weibo;
	private ImageView img_weixin_sync;
	private HorizontalScrollView sc_label;
	private LinearLayout ll_add_label;
	private LinearLayout ll_label_show;
	private LinearLayout ll_card_visibility;
	private ImageView img_card_visibility;
	private LinearLayout ll_hint;

	/**
	 * Photo strip state: photoFiles backs mAdapter. An item whose file is null is the add-photo
	 * slot, and at most one such slot is kept at the end of the list.
	 */
	private PhotoSelectAdapter mAdapter;
	private List<PhotoFile> photoFiles;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Parsed labels shown in ll_label_show. init seeds it with one empty Label, and getData
	 * replaces the whole list whenever a label result arrives.
	 */
	private List<Label> mLabelList;
	private BaseUser mUserInfo;
	/**
	 * Bitmap decoded from mFile; it is recycled before being replaced so that only one decoded
	 * bitmap is held at a time.
	 */
	private Bitmap mBitmap;
	/**
	 * File most recently returned by the camera or gallery; addPhotoFile places it at mPosition.
	 */
	private File mFile;

	/**
	 * Adapter position of the last tapped photo item, kept until the picker result comes back to
	 * addPhotoFile.
	 */
	private int mPosition;
	/**
	 * Send-progress popup handle. Element 0 is the PopupWindow. It is created on the first send
	 * and then reused, and it is checked while showing to block a second send or a back
	 * navigation.
	 */
	private Object[] popWindow;
	/**
	 * Comma-separated label string returned by WriteLabelActivity; it is sent as the tag name and
	 * passed back to the label screen to pre-fill it.
	 */
	private String mLabel;

	/**
	 * Camera output name built from the current date; it goes to PhotoGraphActivity and comes back
	 * as the "photo_name" extra.
	 */
	private String fileName = "";

	public ArticleApi sokingApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.write_quadefen_home);
		// Restores the login user saved by onSaveInstanceState, but only when the application
		// object no longer holds one, for example after the process has been recreated.
		if (savedInstanceState != null
				&& getApp().getUserLoginInfo() == null) {
			getApp().setUserLoginInfo((BaseUser) savedInstanceState.getSerializable("rz_login_user"));
		}
		setWriteType(1);
		BaseUser baseUser = getApp().getUserLoginInfo();
		// User type "2" selects mode 2; any other value, including null or the text "null",
		// selects mode 1. addJournal reads this mode to decide whether to show the done hint
		// first.
		if (baseUser != null
				&& !Util.isEmpty(baseUser.getUserType(), "null")
				&& baseUser.getUserType().equals("2")) {
			setMUserType(2);
		} else {
			setMUserType(1);
		}
		findByID();
		init();
		initListener();
		sokingApi = new ArticleApi();
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// 左边标题的点击事件
		title_Left = (ImageView) findViewById(R.id.title_Left);

		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setText(getResources().getString(R.string.write_done));
		title_right.setTextColor(getResources().getColor(R.color.s11));
		// 标题"邮票"
		tvTitle.setText(getString(R.string.title_journal));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));

		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);

		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		// Gives the title bar a 5 px top and bottom margin while keeping its other layout
		// parameters.
		LinearLayout.LayoutParams _linearParams = (LinearLayout.LayoutParams) ll_title_bar
				.getLayoutParams();
		_linearParams.setMargins(0, 5, 0, 5);
		ll_title_bar.setLayoutParams(_linearParams);
		rl_label = (RelativeLayout) findViewById(R.id.rl_label);
		rlv_photo = (RecyclerView) findViewById(R.id.rlv_photo);

		et_daily_title = (EditText) findViewById(R.id.et_daily_title);
		// 发送到K熊
		rdo_send_soking = (RadioButton) findViewById(R.id.rdo_send_soking);
		// 分享到好友(可见范围)
		rdo_send_circle = (RadioButton) findViewById(R.id.rdo_send_circle);
		// 正文内容
		et_content = (EditText) findViewById(R.id.et_content);
		// 微博
		img_sina_weibo = (ImageView) findViewById(R.id.img_sina_weibo);
		img_tencent_weibo = (ImageView) findViewById(R.id.img_tencent_weibo);
		img_weixin_sync = (ImageView) findViewById(R.id.img_weixin_sync);

		sc_label = (HorizontalScrollView) findViewById(R.id.sc_label);
		ll_add_label = (LinearLayout) findViewById(R.id.ll_add_label);
		ll_label_show = (LinearLayout) findViewById(R.id.ll_label_show);

		ll_write_journal = (LinearLayout) findViewById(R.id.ll_write_journal);

		mUserInfo = getApp().getUserLoginInfo();

		ll_card_visibility = (LinearLayout) findViewById(R.id.ll_card_visibility);
		img_card_visibility = (ImageView) findViewById(R.id.img_card_visibility);
		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);

		// The radio labels and defaults depend on the user type. Type "2" hides the visibility
		// card, shows the hint and pre-checks rdo_send_soking; other types relabel the two radios
		// as only-me versus friends-visible.
		if (mUserInfo != null) {
			if (!Util.isEmpty(mUserInfo.getUserType(), "null")
					&& mUserInfo.getUserType().equals("2")) {
				// 分享到我的Soking
				ll_card_visibility.setVisibility(View.GONE);
				img_card_visibility.setVisibility(View.GONE);
				ll_hint.setVisibility(View.VISIBLE);

				rdo_send_soking.setText(""
						+ getResources().getString(R.string.write_send_soking));
				rdo_send_circle.setText(""
						+ getResources().getString(R.string.write_send_circle));
				rdo_send_soking.setChecked(true);
			} else {
				// 分享到我的Soking
				rdo_send_soking.setText(""
						+ getResources()
								.getString(R.string.write_oneself_visible));// 仅自己可见
				rdo_send_circle.setText(""
						+ getResources().getString(R.string.write_friend_visible));// 好友可见
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void init() {
		super.init();
		// ShareSDK is initialized here, after the views exist, so later getPlatform calls in the
		// share methods find it ready.
		ShareSDK.initSDK(this);// 初始化ShareSDK,视图初始化之后
		// 统计日记日历添加次数
		MobclickAgent.onEvent(getApplicationContext(), "addDaily"); // 事件统计,调用
		// Each list starts with one empty placeholder, so the strip opens showing only the
		// add-photo slot.
		photoFiles = new ArrayList<PhotoFile>();
		photoFiles.add(new PhotoFile());
		mLabelList = new ArrayList<Label>();
		mLabelList.add(new Label());

		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rlv_photo.setLayoutManager(mLayoutManager);
		mAdapter = new PhotoSelectAdapter(this, photoFiles);
		rlv_photo.setAdapter(mAdapter);

		mAdapter.setOnItemClickLitener(new PhotoSelectAdapter.OnItemClickLitener() {
			@Override
			public void onItemLongClick(View view, int position) {
			}

			@Override
			public void onItemClick(View view, int position) {
				// Records the tapped position so that addPhotoFile can tell, once the picker
				// returns, whether this was the add slot or an existing photo.
				mPosition = position;
				// 注意临界值
				if (photoFiles.get(position).getFile() == null) {// 空位：拍照或选图添加
					Intent photoGraphIntent = new Intent();
					photoGraphIntent.setClass(WriteQuadeFenActivity.this,
							PhotoGraphActivity.class);
					fileName = "quadefen_daily" + ConvertUtil.dateFormString(new Date()) + ".jpg";
					photoGraphIntent.putExtra("photo_name", fileName);
					startActivityForResult(photoGraphIntent, 6);
					AnimUtil.anim_fade_in(WriteQuadeFenActivity.this);
				} else {
					// Tapping a real photo opens a preview of all photos. Each CheckPhoto id is
					// that photo's index in photoFiles, so the indices deleted in the preview
					// (result 1151) map straight back to list positions.
					ArrayList<CheckPhoto> checkPhotos = new ArrayList<CheckPhoto>();
					for (int i = 0; i < photoFiles.size(); i++) {
						if (photoFiles.get(i).getFile() != null) {
							checkPhotos.add(new CheckPhoto(i + "", photoFiles
									.get(i).getFile().getAbsolutePath()));
						}
					}
					Intent intent = new Intent(WriteQuadeFenActivity.this,
							CheckPhotoActivity.class);
					intent.putExtra("urls", checkPhotos);
					intent.putExtra("isFile", 1);
					intent.putExtra("isVisibility", 1);
					intent.putExtra("currentPosition", position);
					startActivityForResult(intent, 1151);
				}
			}
		});
		// Resets the three share toggles. Every read of isChecklist unboxes the stored value, so
		// all three keys must exist before any click or send.
		isChecklist.clear();
		isChecklist.put("sina", false);
		isChecklist.put("tencent", false);
		isChecklist.put("wechat", false);
	}

	@Override
	public void initListener() {
		super.initListener();
		rl_label.setOnClickListener(this);
		title_Left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);

		img_sina_weibo.setOnClickListener(this);
		img_tencent_weibo.setOnClickListener(this);
		img_weixin_sync.setOnClickListener(this);
		ll_label_show.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_label:
		case R.id.ll_label_show:
		case R.id.rv_label:
			Intent intent = new Intent(this, WriteLabelActivity.class);
			intent.putExtra("label", mLabel);
			startActivityForResult(intent, 16);// 前往标签界面
			// Build.VERSION.SDK is the API level as a string; the slide transition is applied only
			// from level 5 up.
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				this.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.img_sina_weibo:// 新浪微博
			// Turning a toggle on for Sina Weibo or Tencent Weibo starts SSO through ShareUtil and
			// marks the toggle only if that call returns true. MySSO carries the platform number
			// (1 Sina, 2 Tencent) so mHandler can mark it again once authorization completes.
			if (!isChecklist.get("sina")) {
				if (ShareUtil.sinaSSO(this, new MySSO(1))) {
					isChecklist.put("sina", true);
					img_sina_weibo
							.setImageResource(R.drawable.sina_weibo_checked_selector);
				}
			} else {
				isChecklist.put("sina", false);
				img_sina_weibo.setImageResource(R.drawable.sina_weibo_selector);
			}
			break;
		case R.id.img_tencent_weibo:// 腾讯微博
			if (!isChecklist.get("tencent")) {
				if (ShareUtil.TencentSSO(this, new MySSO(2))) {
					isChecklist.put("tencent", true);
					img_tencent_weibo
							.setImageResource(R.drawable.tencent_weibo_checked_selector);
				}
			} else {
				isChecklist.put("tencent", false);
				img_tencent_weibo
						.setImageResource(R.drawable.tencent_weibo_selector);
			}
			break;
		case R.id.img_weixin_sync:// 微信同步
			// WeChat needs no authorization step, so this toggle flips directly.
			if (!isChecklist.get("wechat")) {
				isChecklist.put("wechat", true);
				img_weixin_sync
						.setImageResource(R.drawable.wechat_sync_checked_selector);
			} else {
				isChecklist.put("wechat", false);
				img_weixin_sync.setImageResource(R.drawable.wechat_sync_selector);
			}
			break;

		case R.id.title_Left:
			isSend();
			break;
		case R.id.title_right:
		case R.id.top_right_linear:
			// Hides the soft keyboard of whichever text field has focus before the send popup
			// covers the form.
			if (et_daily_title.isFocused())
				Util.closeInput(this, et_daily_title);
			else
				Util.closeInput(this, et_content);
			// Sends only when no progress popup is showing, so repeated taps during an upload
			// start no second request.
			if (popWindow == null
					|| !((PopupWindow) popWindow[0]).isShowing()) // 等于空，或者pop没有在显示
				addJournal(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否要发送邮票
	 */
	private void isSend() {
		// While an upload popup is visible, back and left-title taps are ignored.
		if (popWindow != null && ((PopupWindow) popWindow[0]).isShowing()) {
			return;
		}
		// 提示是否保存
		boolean isNull = false;
		// 判断用户是否输入数据
		String title = "" + et_daily_title.getText().toString();
		String content = "" + et_content.getText().toString();

		// The entry counts as non-empty if any photo, title, content or label is present; later
		// checks are skipped once one is found.
		for (int i = 0; i < photoFiles.size(); i++) {
			if (photoFiles.get(i).getFile() != null) {
				isNull = true;
				break;
			}
		}
		if (!Util.isEmpty(title, "null"))
			isNull = true;
		if (!isNull && !Util.isEmpty(content, "null"))
			isNull = true;
		if (!isNull && !Util.isEmpty(mLabel, "null"))
			isNull = true;
		// If there is input, the save dialog opens with request 3; its result 1159 publishes the
		// entry and 1160 closes the screen (see onActivityResult). With no input the screen closes
		// at once.
		if (isNull) {
			PopWindowUtil.dismissMySendPopWindow(popWindow);
			Intent saveIntent = new Intent(this, SaveDialogActivity.class);
			startActivityForResult(saveIntent, 3);
		} else {
			PopWindowUtil.dismissMySendPopWindow(popWindow);
			finish();
			AnimUtil.anim_finish(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch goes on resultCode, not requestCode. 12 is a gallery pick, 11 a camera shot, 16
		// a label choice, 1151 preview deletions, 1159 and 1160 save-dialog choices, and 43
		// confirms the done hint.
		if (resultCode == 12) {
			// 打开相册，设置图片
			if (data != null) {
				try {
					// A gallery whose result cannot be resolved to a file leaves mFile null, so no
					// photo is added.
					mFile = MyFileUtil.getReturnFile(this, data);
				} catch (Exception e) {
					mFile = null;
					Toast.makeText(this, "不支持该图库", Toast.LENGTH_SHORT).show();
				}
				if (mFile != null)
					addPhotoFile(12);

			}
		} else if (resultCode == 11) {
			// 打开相机，设置图片
			String photo_name = data.getStringExtra("photo_name");
			mFile = MyFileUtil.getTakePhotoOutputFile(photo_name);
			if (mFile != null)
				addPhotoFile(11);
		} else if (resultCode == 16) {
			if (data != null) {
				mLabel = data.getStringExtra("label");
				getData(mLabel);
			}
		} else if (resultCode == 1151) { // 预览删除图片
			if (data != null) {
				List<String> list = data.getStringArrayListExtra("del_photo");
				// The deleted indices are removed from last to first, so earlier indices stay
				// valid. This works when the preview returns them in ascending order; for example,
				// deleting "0","2" removes index 2 first and then index 0.
				for (int i = list.size() - 1; i >= 0; i--) {
					photoFiles.remove(Integer.parseInt(list.get(i)));
					mAdapter.notifyItemRemoved(Integer.parseInt(list.get(i)));
				}
				// After deletions, an add slot is restored if the last item is a real photo and
				// fewer than six items remain; an emptied list gets a fresh slot at position 0.
				if (photoFiles.size() > 0) {
					int num = photoFiles.size();
					if (photoFiles.get(num - 1).getFile() != null
							&& num < 6) {
						photoFiles.add(num, new PhotoFile());
						mAdapter.notifyItemInserted(num);
					}
				} else {
					photoFiles.add(0, new PhotoFile());
					mAdapter.notifyItemInserted(0);
				}
			}
		} else if (resultCode == 27) {
			// 不处理
		} else if (resultCode == 1159) { // 发布
			addJournal(1);
		} else if (resultCode == 1160) { // 退出
			finish();
			AnimUtil.anim_finish(this);
		} else if (resultCode == 43) {
			// Result 43 comes from the done-hint dialog; passing 2 skips the hint so the upload
			// goes ahead.
			addJournal(2);
		}
	}

	/**
	 * 
	 * @Title: saveInfo
	 * @Description: 保存邮票
	 * @return void
	 * @throws
	 */
	private void saveInfo() {
		// Copies the form into a WriteCache when a login exists. Model 1 means the circle radio is
		// checked and 2 otherwise; links hold the photo paths; platform joins the checked toggles,
		// for example sina and wechat give "sina,wechat".
		UserInfo info = ((SApplication) getApplication()).loginInfo;
		if (info != null) {
			WriteCache writeCache = new WriteCache();
			String title = "" + et_daily_title.getText().toString();
			String content = "" + et_content.getText().toString();
			writeCache.setContent(content);
			writeCache.setTitle(title);
			writeCache.setLabel(mLabel);
			if (rdo_send_circle.isChecked())
				writeCache.setModel(1);
			else
				writeCache.setModel(2);
			List<Links> files = new ArrayList<Links>();
			for (int i = 0; i < photoFiles.size(); i++) {
				if (photoFiles.get(i).getFile() != null) {
					Links links = new Links();
					links.setName(photoFiles.get(i).getFile().getAbsolutePath());
					files.add(links);
				}
			}
			writeCache.setLinks(files);
			// 转发平台 sina,tencent,wechat
			StringBuffer buffer = new StringBuffer();
			if (isChecklist.get("sina")) {
				buffer.append("sina");
			}
			if (isChecklist.get("tencent")) {
				if (!Util.isEmpty(buffer.toString(), "null")) {
					buffer.append(",tencent");
				} else {
					buffer.append("tencent");
				}
			}
			if (isChecklist.get("wechat")) {
				if (!Util.isEmpty(buffer.toString(), "null")) {
					buffer.append(",wechat");
				} else {
					buffer.append("wechat");
				}
			}
			writeCache.setPlatform(buffer.toString());
		}
	}

	public void addPhotoFile(int code) {
		// The file is re-resolved to a local copy first. If that yields null, the list is left
		// unchanged.
		mFile = MyFileUtil.getLocalFile(mFile.getAbsolutePath());
		if (mFile != null) {
			// Tapping the add slot at index 0 to 4 inserts the photo before the slot. At index 5
			// the slot itself takes the photo, which ends the strip at six photos with no slot.
			// Tapping an existing photo replaces its file.
			if (mPosition == photoFiles.size() - 1 && mPosition < 5) {// 判断是否为添加图片
				PhotoFile photoFile = new PhotoFile();
				photoFile.setFile(mFile);
				photoFiles.add(mPosition, photoFile);
				mAdapter.notifyItemInserted(mPosition);
			} else {// 覆盖图片
				photoFiles.get(mPosition).setFile(mFile);
				mAdapter.notifyItemChanged(mPosition);
			}
		}
	}

	/**
	 * 
	 * @Title: savePic
	 * @Description: bitmap文件保存
	 * @throws
	 */
	public File savePic(Bitmap b, File f, int code) {
		// Re-encodes the bitmap as JPEG, stepping quality down by 10 from 100 until the output is
		// under 200 KB. For example, 260 KB at 90 and 180 KB at 80 stop at quality 80. The target
		// file is then overwritten at that quality.
		int options = 100;
		// 图片大于200k时降低质量
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			int isOptions = options - 10;// 每次都减少10
			b.compress(Bitmap.CompressFormat.JPEG, isOptions, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			if (baos.toByteArray().length / 1024 < 200) {
				options = isOptions;
				break;
			}
			options -= 10;
		}
		FileOutputStream fos = null;
		try {
			if (f.exists()) {
				f.delete();
			}
			fos = new FileOutputStream(f);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.JPEG, options, fos);
				fos.flush();
				fos.close();
			}
			if (baos != null) {
				baos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return f;
	}

	public void setImageFile() {
		// Decodes mFile for display only when it is an image; the old bitmap is recycled first so
		// its memory is released.
		if (mFile != null && MyFileUtil.isImageFile(mFile)) {
			if (mBitmap != null) {
				mBitmap.recycle();
			}
			mBitmap = MyFileUtil.UploadImageUI(this, mFile, true);
		}

	}

	public void addImageFile() {
		if (mFile != null && MyFileUtil.isImageFile(mFile)) {
			if (mBitmap != null) {
				mBitmap.recycle();
			}
			mBitmap = MyFileUtil.UploadImageUI(this, mFile, true);
		}
	}

	private void addJournal(int isSend) {
		// User type 2 sees a confirmation hint before the first send; that dialog's result 43
		// calls back here with isSend 2 to perform the upload.
		if (getMUserType() == 2 && isSend == 1) {// 写完成，确定跳转到个人
			Intent intent = new Intent(this, WriteDoneHintActivity.class);
			startActivityForResult(intent, 28);
		} else {
			String title = "" + et_daily_title.getText().toString();
			String content = "" + et_content.getText().toString();
			LinkEntity loveEntity = new LinkEntity();
			loveEntity.setTitle(title);
			loveEntity.setTagName(mLabel);// 多个标签用逗号分隔
			// Content made only of spaces counts as empty and stops the send with a toast; a title
			// alone is not enough.
			if (Util.isEmpty(content.replace(" ", ""))) {
				Toast.makeText(this, "正文内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				loveEntity.setContent(content);
				// Visibility comes from the radio choice and the user type. Circle checked gives
				// rangeType 4 with isCircle 0 for type "2", otherwise 1 and 1. Circle unchecked
				// gives 2 and 1 for type "2", otherwise 0 and 0.
				if (rdo_send_circle.isChecked()) {
					// 当前角色是个人
					if (mUserInfo != null && "2".equals(mUserInfo.getUserType())) {
						loveEntity.setIsCircle("0");// isCircle是否向圈子发送
													// 0=不是，1=是---------是K熊类型时恒定为0
						loveEntity.setRangeType("4");// rangeType
														// 可见范围:0=私有权限，1=好友可见，2=片区管理员可见，3=管理员可见，4=完全公开
					} else {
						loveEntity.setRangeType("1");
						loveEntity.setIsCircle("1");
					}
				} else {
					// 当前角色是个人
					if (mUserInfo != null && "2".equals(mUserInfo.getUserType())) {
						loveEntity.setRangeType("2");
						loveEntity.setIsCircle("1");// 发向Ta于片区
					} else {
						loveEntity.setRangeType("0");
						loveEntity.setIsCircle("0");
					}
				}
				loveEntity.setIsForward("0");// 是否转发,客户端固定0

				List<File> files = new ArrayList<File>();
				ArrayList<String> fileList = new ArrayList<String>();
				// Add slots are skipped, so only real photo files are uploaded, and they keep
				// their strip order.
				for (int i = 0; i < photoFiles.size(); i++) {
					if (photoFiles.get(i).getFile() != null) {
						files.add(photoFiles.get(i).getFile());
						fileList.add(photoFiles.get(i).getFile()
								.getAbsolutePath());
					}
				}
				// The send button stays greyed and disabled until successData or requestFailure
				// re-enables it.
				title_right.setTextColor(getResources().getColor(R.color.s5));
				title_right.setEnabled(false);
				top_right_linear.setEnabled(false);
				if (popWindow == null) {
					popWindow = PopWindowUtil.mySendPopWindow(this,
							ll_write_journal);
				} else {
					PopWindowUtil.updateMySendPopWindow(this, ll_write_journal,
							0, "", popWindow);
				}
				loveEntity.setToken(getToken());
				// Uploads under request code 1112, which successData checks to recognize this
				// reply.
				sokingApi.dailySava(loveEntity, files, 1112,
						this, null, null);
				// 分享模型
				ShareModel model = new ShareModel();
				if (photoFiles != null && photoFiles.size() > 0
						&& photoFiles.get(0) != null
						&& photoFiles.get(0).getFile() != null)
					model.setImageUrl(photoFiles.get(0).getFile()
							.getAbsolutePath());// 分享图片：第一张照片
				model.setText(title + (Util.isEmpty(title, "null") ? "" : "\r\n")
						+ content);
				model.setTitle(title);
				if (isChecklist.get("sina")) {// 新浪微博
					WriteQuadeFenActivity.this.shareSinaWeiBo(this, model, 2,
							this);
				}
				if (isChecklist.get("tencent")) {// 腾讯微博
					WriteQuadeFenActivity.this
							.shareTXWeibo(this, model, 6, this);
				}
				if (isChecklist.get("wechat")) {// 微信同步
					WriteQuadeFenActivity.this.WechatMoments(this, model, 3, this);
				}
			}
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		super.successData(requestCode, position, responseInfo);
		// The button is re-enabled for every reply. Only a 1112 reply with res 1 counts as
		// success; any other reply closes the popup through the failure path.
		ResultVo vo = JSONObject.parseObject(responseInfo.result, ResultVo.class);
		title_right.setTextColor(getResources().getColor(R.color.s11));
		title_right.setEnabled(true);
		top_right_linear.setEnabled(true);
		if (requestCode == 1112 && vo.getRes() == 1) {
			// Notifies other screens via EventBus that modules "1,2" changed, then records today's
			// date through savaDailyPermiss.
			MessageBean bean = new MessageBean();
			bean.setIsMessageType(2);
			bean.setChange(true);
			bean.setUpdateModule("1,2");
			EventBus.getDefault().post(bean);
			String time = ConvertUtil.getTimeStringDD(new Date());
			savaDailyPermiss(0, time);
			PopWindowUtil.updateMySendPopWindow(this, ll_write_journal, 0,
					"发送成功", popWindow);
			// Waits one second so the success text in the popup can be seen, then returns result
			// 29 and closes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.putExtra("code", 29);
					WriteQuadeFenActivity.this.setResult(29, intent);
					finish();
				}
			}, 1000);
		} else {
			PopWindowUtil.dismissPopWindowFailure(this, ll_write_journal,
					popWindow);
		}
	}

	@Override
	public void requestFailure(int requestCode, int position, String msg, Throwable error) {
		super.requestFailure(requestCode, position, msg, error);
		Log.i(TAG, "[requestFailure] msg:" + msg);
		title_right.setTextColor(getResources().getColor(R.color.s11));
		title_right.setEnabled(true);
		top_right_linear.setEnabled(true);
		PopWindowUtil.dismissPopWindowFailure(this, ll_write_journal, popWindow);
	}

	/**
	 * Share toggle state keyed "sina", "tencent" and "wechat"; it is read by addJournal and
	 * saveInfo and written by onClick and mHandler.
	 */
	private Map<String, Boolean> isChecklist = new HashMap<String, Boolean>();
	/**
	 * Receives the share and authorization callbacks as messages and handles them on the main
	 * thread, where toasts and icon changes can run. what is 1 for success, 2 for error (obj holds
	 * the Throwable), 3 for cancel and 4 for authorization, with arg2 naming the platform.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			actionToString(msg.arg1);
			switch (msg.what) {
			case 1: {
				// 成功
				Toast.makeText(WriteQuadeFenActivity.this, "同步分享成功",
						Toast.LENGTH_LONG).show();
			}
				break;
			case 2: {
				// 失败
				String expName = msg.obj.getClass().getSimpleName();
				// The error type is matched by its simple class name, so the two WeChat install or
				// version errors get a specific message.
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException"
								.equals(expName)) {
					Toast.makeText(WriteQuadeFenActivity.this,
							"目前您的微信版本过低或未安装微信，需要安装微信才能使用",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(WriteQuadeFenActivity.this, "同步分享失败",
							Toast.LENGTH_LONG).show();
				}
			}
				break;
			case 3: {
				// 取消
				Toast.makeText(WriteQuadeFenActivity.this, "同步分享取消",
						Toast.LENGTH_LONG).show();
			}
				break;
			case 4: // 授权
				// arg2 is the platform number given to MySSO: 1 Sina, 2 Tencent, 3 WeChat. Each
				// marks the toggle on and shows its checked icon.
				if (msg.arg2 == 1) {
					isChecklist.put("sina", true);
					img_sina_weibo
							.setImageResource(R.drawable.sina_weibo_checked_selector);
					Toast.makeText(WriteQuadeFenActivity.this,
							"(来自谷熊) 新浪微博授权成功", Toast.LENGTH_LONG).show();
				} else if (msg.arg2 == 2) {
					isChecklist.put("tencent", true);
					img_tencent_weibo
							.setImageResource(R.drawable.tencent_weibo_checked_selector);
					Toast.makeText(WriteQuadeFenActivity.this,
							"(来自谷熊) 腾讯微博授权成功", Toast.LENGTH_LONG).show();
				} else if (msg.arg2 == 3) {
					isChecklist.put("wechat", true);
					Toast.makeText(WriteQuadeFenActivity.this, "(来自谷熊) 微信授权成功",
							Toast.LENGTH_LONG).show();
					img_weixin_sync
							.setImageResource(R.drawable.everyone_checked_selector);
				}
				break;
			}
		};
	};

	/**
	 * Per-platform authorization listener; only completion is handled, and cancel or error leaves
	 * the toggle unchanged.
	 */
	class MySSO implements PlatformActionListener {
		int position;

		public MySSO(int posi) {
			position = posi;
		}

		@Override
		public void onCancel(Platform plat, int action) {

		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message message = mHandler.obtainMessage(4);
			message.arg1 = action;
			message.arg2 = position;
			message.sendToTarget();
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {

		}

	}

	/**
	 * Activity-level share listener: cancel, complete and error are each turned into a mHandler
	 * message with what 3, 1 or 2 and the action in arg1.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		Log.i("ShareSelectTypeDialog", "取消了分享");
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = action;
		msg.obj = plat;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = action;
		msg.obj = plat;
		mHandler.sendMessage(msg);
	};

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.i("LT.F", "分享异常了 msg:" + t.getMessage());
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = action;
		msg.obj = t;
		mHandler.sendMessage(msg);
	};

	/**
	 * Maps a ShareSDK action code to its constant name; any code without a case, such as 3 or 4,
	 * gives "UNKNOWN".
	 */
	public String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}

	/**
	 * 
	 * @Title: shareSinaWeiBo
	 * @Description: 分享新浪微博
	 * @param context
	 * @param type
	 */
	public void shareSinaWeiBo(Context context, ShareModel model, int type,
			PlatformActionListener platformActionListener) {
		// 分享新浪微博
		Platform.ShareParams sp = new Platform.ShareParams();
		// Both title and text are the model's title followed by its text. The link and image
		// fields are set, with type 2, only when an image path exists; otherwise the share is
		// text-only (type 1).
		sp.setTitle(model.getTitle() + model.getText());
		sp.setText(model.getTitle() + model.getText());
		sp.setComment("谷熊浏览器");
		if (!Util.isEmpty(model.getImageUrl())) {
			sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
			sp.setSite("" + model.getTitle());
			sp.setSiteUrl("" + model.getUrl());
			sp.setImagePath("" + model.getImageUrl());
			sp.setShareType(2);// 图文
		} else {
			sp.setShareType(1);// 文本
		}
		Platform qzone = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * 
	 * @Title: shareTXWeibo
	 * @Description: 分享腾讯微博
	 * @param context
	 * @param type
	 */
	public void shareTXWeibo(Context context, ShareModel model, int type,
			PlatformActionListener platformActionListener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// The image path and link fields are always set here, but the share type depends only on
		// whether an image path exists: 2 with one, 1 without.
		sp.setTitle(model.getTitle() + model.getText());
		sp.setTitleUrl("" + model.getUrl()); // 标题的超链接
		sp.setText(model.getTitle() + model.getText());
		sp.setImagePath("" + model.getImageUrl());
		sp.setComment("谷熊浏览器");
		sp.setSite("" + model.getTitle());
		sp.setSiteUrl("" + model.getUrl());
		if (!Util.isEmpty(model.getImageUrl())) {
			sp.setShareType(2);// 图文
		} else {
			sp.setShareType(1);// 文本
		}
		Platform qzone = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * 
	 * @Title: WechatMoments
	 * @Description: 微信朋友圈
	 * @param context
	 * @param position
	 */
	public void WechatMoments(Context context, ShareModel model, int position,
			PlatformActionListener platformActionListener) {
		Platform weixinhaoyou = ShareSDK.getPlatform(WechatMoments.NAME);
		Platform.ShareParams oks1 = new Platform.ShareParams();
		// A URL takes precedence (type 4, web page), then an image path (type 2), then plain text
		// (type 1). The listener registered is this activity rather than the parameter passed in.
		if (!Util.isEmpty(model.getUrl(), "null")) {
			oks1.setUrl(model.getUrl());
			oks1.setShareType(4);// 网页
		} else if (!Util.isEmpty(model.getImageUrl())) {
			oks1.setImagePath("" + model.getImageUrl());
			oks1.setShareType(2);// 图文
		} else {
			oks1.setShareType(1);// 文本
		}
		oks1.setText(model.getTitle() + model.getText());
		oks1.setTitle(model.getTitle() + model.getText());
		weixinhaoyou.setPlatformActionListener(this);
		weixinhaoyou.share(oks1);
	}

	/**
	 * 返回键：提示是否保存
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through isSend and always returns true, so the default finish never runs;
		// isSend decides whether to close or ask about saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出提示框
			isSend();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按逗号分隔的标签字符串刷新标签显示
	 */
	private void getData(String label) {
		// Clears the old labels before parsing, so a null or empty string leaves no labels and
		// brings back the add-label prompt.
		for (int i = mLabelList.size() - 1; i >= 0; i--) {
			mLabelList.remove(i);
		}
		if (!Util.isEmpty(label)) {
			String[] lbs = label.split(",");
			if (!Util.isEmpty(lbs)) {
				for (int i = 0; i < lbs.length; i++) {
					Label label2 = new Label();
					label2.setTagName(lbs[i]);
					mLabelList.add(label2);
				}
			}
		}
		ll_label_show.removeAllViews();
		if (mLabelList.size() > 0) {
			for (int i = 0; i < mLabelList.size(); i++) {
				// One chip is inflated per label, with ids counting from 10000; for example, "a,b"
				// gives chips 10000 and 10001 and shows the scroller.
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_show_item, null);
				view.setId(10000 + i);
				TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
				tv_label.setText("" + mLabelList.get(i).getTagName());
				ll_label_show.addView(view);
			}
			sc_label.setVisibility(View.VISIBLE);
			ll_label_show.setVisibility(View.VISIBLE);
			ll_add_label.setVisibility(View.GONE);
		} else {
			ll_label_show.setVisibility(View.GONE);
			sc_label.setVisibility(View.GONE);
			ll_add_label.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理输入字符个数
	 */
	class editTextChangedListener implements TextWatcher {
		private EditText mEditText;
		private int CharCount = 0;

		public editTextChangedListener(EditText editText) {
			mEditText = editText;
		}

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

			// CharCount is updated before setText, so the onTextChanged that setText triggers sees
			// an equal length and does not reset the text again. The cursor is then placed at the
			// end of the inserted span.
			if (CharCount != mEditText.length()) {
				CharCount = mEditText.length();
				mEditText.setText(s.toString());
				mEditText.setSelection(start + count);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the login user under the same key that onCreate reads back when the application
		// has lost it.
		if (getApp().getUserLoginInfo() != null) {
			outState.putSerializable("rz_login_user", getApp().getUserLoginInfo());
		}
	}
}
