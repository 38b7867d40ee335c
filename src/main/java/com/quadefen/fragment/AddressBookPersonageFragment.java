/*
 * Shows the contacts stored in PhoneNumberDao as a list sorted by pinyin initial, with a side bar
 * for jumping to a letter. init draws the stored contacts at once and then, once READ_CONTACTS is
 * granted, reads the phone book on a worker thread through BearUtil.getphonecontact, which posts
 * MESSAGE_PHONE_READ_CODE to hand. The handler records the read in shared preferences, redraws,
 * and for a logged-in user uploads the numbers as REQUEST_MATCH_PHONE. successData fills mMatched,
 * whose entries sort under "=" and open FriendVerifyActivity on tap, while any other tap opens a
 * dialog for the number.
 */
package com.quadefen.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.adapter.AddressBookPersonageSortAdapter;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.PhoneNumberDao;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.BearUtil;
import com.quadefen.view.sortlistview.CharacterParser;
import com.quadefen.view.sortlistview.PinyinComparator;
import com.quadefen.view.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: 手机联系人, 按拼音首字母 A 到 Z 排序, 点击拨打电话
 */
public class AddressBookPersonageFragment extends BaseFragment {

	private final String TAG = AddressBookPersonageFragment.class.getSimpleName();

	/** 是否读过手机通讯录 (sp_file_name), 读过后启动页每次启动都更新通讯录 */
	public static final String PHONE_NUMBER_IS_READ = "phone_number_is_read";

	/** 联系人已读进 PhoneNumberDao (BearUtil.getphonecontact 发出) */
	public static final int MESSAGE_PHONE_READ_CODE = 0;
	/**
	 * Request code for the permission dialog, matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_CONTACTS = 1;
	/** /friend/match: 通讯录中已注册的号码 */
	private static final int REQUEST_MATCH_PHONE = 1143;

	private ListView mListView;
	private SideBar sideBar;
	private AddressBookPersonageSortAdapter adapter;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	/**
	 * Backing list handed to the adapter; showContacts clears and refills it in place, so
	 * onItemClick positions index the same rows the adapter draws.
	 */
	private List<UserInfo> mUserInfos;
	private PhoneNumberDao mPhoneNumberDao;
	private BearUtil mBearUtil;
	/** 号码 → 已注册但还不是好友的用户 (排在最上面, 显示加好友图标) */
	private Map<String, UserInfo> mMatched = new HashMap<String, UserInfo>();

	/**
	 * Created with the default constructor, so messages sent from the worker thread are handled on
	 * the thread that built the fragment, where the views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_PHONE_READ_CODE:
				// The read may finish after the fragment is detached; then nothing is saved, drawn
				// or uploaded.
				if (getActivity() != null) {
					SharedPreferences sp = getActivity().getSharedPreferences(
							MainActivity.SHAREDPREFRENCES_FILE_NAME, Context.MODE_PRIVATE);
					sp.edit().putBoolean(PHONE_NUMBER_IS_READ, true).commit();
					// Redraws from the DAO first; the upload sends every stored number and its
					// reply comes back to successData as REQUEST_MATCH_PHONE, which redraws again.
					showContacts();
					if (getBaseUser() != null) {
						new SearchAPI().upUserPhoneNumberNEW(mPhoneNumberDao.findUserPhone(), getToken(),
								REQUEST_MATCH_PHONE, null, AddressBookPersonageFragment.this, null);
					}
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.addressbook_personage_main, container, false);
		findByID(view);
		initListener();
		init();
		return view;
	}

	@Override
	public void findByID(View view) {
		mListView = (ListView) view.findViewById(R.id.addressbook_personage_listview);
		sideBar = (SideBar) view.findViewById(R.id.addressbook_personage_sidebar);
	}

	@Override
	public void initListener() {
		// 右侧字母条: 跳到该字母第一次出现的位置
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no contact has that initial, so the list
				// moves only for letters that exist.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});

		// 点击联系人: 已注册的加好友, 其他拨打电话的对话框
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mMatched holds only registered users who are not yet friends, so friends and
				// unregistered numbers both fall through to the phone dialog.
				UserInfo matched = mMatched.get(mUserInfos.get(position).getPhone());
				if (matched != null) {
					Intent intent = new Intent(getActivity(), FriendVerifyActivity.class);
					intent.putExtra("userinfo", matched);
					startActivity(intent);
				} else {
					dialogShow(mUserInfos.get(position).getPhone(), "1");
				}
			}
		});
	}

	@Override
	public void init() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mPhoneNumberDao = new PhoneNumberDao(getActivity().getApplicationContext());
		mBearUtil = new BearUtil(getActivity());
		mUserInfos = new ArrayList<UserInfo>();
		// The adapter is given mUserInfos itself; showContacts then refreshes it with
		// updateListView.
		adapter = new AddressBookPersonageSortAdapter(getActivity(), mUserInfos, mBearUtil);
		mListView.setAdapter(adapter);

		// 先显示保存过的联系人, 再读一遍手机通讯录
		showContacts();
		// Without the permission nothing is read until onRequestPermissionsResult grants it; a
		// denial leaves only the stored contacts on screen.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED) {
			readContacts();
		} else {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked because exactly one permission is requested.
		if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			readContacts();
		}
	}

	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
		JSONObject json = JSONObject.parseObject(responseInfo.result);
		// json is null when the reply is empty, and any res other than "1" leaves mMatched and the
		// list unchanged.
		if (requestCode == REQUEST_MATCH_PHONE && json != null && "1".equals(json.getString("res"))) {
			// Cleared before refilling so a number that has since become a friend no longer sorts
			// under "="; head photo URLs are written back for every returned user, friend or not.
			mMatched.clear();
			for (UserInfo user : JSONObject.parseArray(json.getString("list"), UserInfo.class)) {
				mPhoneNumberDao.updateUserHeadUrl(user.getPhone(), user.getHeadPhotoUrl());
				if (!user.isFriend()) {
					mMatched.put(user.getPhone(), user);
				}
			}
			// Redraws so the new mMatched entries get their "=" sort letter.
			showContacts();
		}
	}

	/**
	 * 在线程中把手机通讯录读进 PhoneNumberDao, 读完后 hand 收到 MESSAGE_PHONE_READ_CODE
	 */
	private void readContacts() {
		// Taken before the thread starts, so the worker never calls getActivity().
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			public void run() {
				mBearUtil.getphonecontact(context, mPhoneNumberDao, hand);
			}
		}.start();
	}

	/**
	 * 显示 PhoneNumberDao 中的联系人, 按拼音排序
	 */
	private void showContacts() {
		// Rebuilt from the DAO each time so sort letters follow the current mMatched.
		mUserInfos.clear();
		sellingData(mPhoneNumberDao.findUserPhone());
		Collections.sort(mUserInfos, pinyinComparator);
		adapter.updateListView(mUserInfos);
	}

	/**
	 * 进行拼音数据处理
	 *
	 * @param date
	 */
	private void sellingData(List<UserInfo> date) {
		for (int i = 0; i < date.size(); i++) {
			UserInfo sortModel = date.get(i);
			String pinyin = characterParser.getSelling(sortModel.getUserName());
			// Only the first pinyin letter, upper-cased, is kept: pinyin "zhang" gives "Z"; empty
			// pinyin gives "" and falls to "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
			// 正则表达式，判断首字母是否是英文字母; 已注册的用 "=" 排在最上面
			if (mMatched.containsKey(sortModel.getPhone())) {
				sortModel.setSortLetters("=");
			} else if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString);
			} else {
				sortModel.setSortLetters("#");
			}
			mUserInfos.add(sortModel);
		}
	}

	/**
	 * 对话框(电话号码点击需要提示)
	 */
	private void dialogShow(String phone, String type) {
		// The number becomes the dialog title and type is passed through unchanged.
		Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
		intent.putExtra("alertdialog_title", phone);
		intent.putExtra("alertdialog_type", type);
		startActivity(intent);
	}
}
