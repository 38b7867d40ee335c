/*
 * Lets the user search other users by text, lists the matches, and sends a friend request or opens
 * a verification screen for a chosen match. onCreate finds the views, attaches listeners, then
 * runs init, which creates the infos list that the adapter is bound to; successData clears and
 * refills that same list rather than replacing it. Searches go through FriendApi with request code
 * 1139 and come back to successData. The add action uses code 1140 and reports to the same
 * callback. searchButton remembers the last accepted query so an identical search is not sent
 * twice in a row.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.adapter.AddressBookAddFriendAdapter;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.FriendApi;
import com.quadefen.dao.BearUserDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友界面
 */
public class AddressBookAddFriendActivity extends BaseFragmentActivity {
	private final String TAG = "devtag";
	private LinearLayout mTitleLeft;
	private TextView mTileName;
	private TextView mTileRight;
	private EditText mEditText;
	private ImageView mSearch;
	private ListView mListView;
	private List<UserInfo> infos;
	private RelativeLayout mQrCode;
	private FriendApi mApi;
	private BearUserDao userDao;
	private AddressBookAddFriendAdapter mAdapter;
	private Util mUtil;
	private TextView addressbook_add_friend_no_find;
	private NetWorkJudgeUtil netUtil;
	private String mEditText_rember = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_add_friend);
		findByID();
		initListener();
		// init runs after initListener, but the listeners read mApi, netUtil and infos only when
		// they fire, by which time init has set them.
		init();
	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {
		JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
		// Only a 1139 reply whose userList is present and is not the text null fills the list; any
		// other reply, including a 1140 reply to the add request, clears the list and shows the
		// server's message.
		if (requestCode == 1139
				&& !Util.isEmpty(jsonObject.getString("userList"),
						"null")) {
			if (infos != null)
				infos.clear();
			// Rewrites each occurrence of the text userType in the raw JSON to usertype before
			// mapping into UserInfo objects, whose usertype the add handler later reads.
			infos.addAll(JSONObject.parseArray(
					jsonObject.getString("userList").replace(
							"userType", "usertype"), UserInfo.class));
			// A non-empty result shows both the list and the addressbook_add_friend_no_find view;
			// an empty userList array leaves their visibility unchanged.
			if (infos != null && infos.size() != 0) {
				mAdapter.notifyDataSetChanged();
				addressbook_add_friend_no_find.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else {
			if (infos != null)
				infos.clear();
			mAdapter.notifyDataSetChanged();
			// Concatenating with "" turns a missing message into the text null rather than passing
			// a null reference.
			Util.showHintDialog(this,
					"" + jsonObject.getString("message"));
		}

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {

	}

	@Override
	public void startRunable() {

	}

	@Override
	public void findByID() {
		mTitleLeft = (LinearLayout) findViewById(R.id.top_left_linear);
		mTileName = (TextView) findViewById(R.id.tvTitle);
		mTileRight = (TextView) findViewById(R.id.title_right);
		mEditText = (EditText) findViewById(R.id.addressbook_add_friend_edittext);
		mSearch = (ImageView) findViewById(R.id.addressbook_add_friend_search);
		mListView = (ListView) findViewById(R.id.addressbook_add_friend_listview);
		mQrCode = (RelativeLayout) findViewById(R.id.addressbook_add_friend_qr_code_rl);
		addressbook_add_friend_no_find = (TextView) findViewById(R.id.addressbook_add_friend_no_find);

	}

	@Override
	public void initListener() {
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.anim_finish(AddressBookAddFriendActivity.this);
			}
		});
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: network state, then non-empty text, then the duplicate
				// guard; only when all pass is the 1139 find request sent.
				int netdata = netUtil
						.getworknet(getApplicationContext());
				// A getworknet result of 0 is treated as having no network.
				if (netdata == 0) {
					Toast.makeText(AddressBookAddFriendActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				} else {
					String content = mEditText.getText().toString();

					if (Util.isEmpty(content)) {
						Toast.makeText(AddressBookAddFriendActivity.this,
								"不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (!searchButton(content, 1)) {
							Toast.makeText(AddressBookAddFriendActivity.this,
									"已发送过好友查询请求", Toast.LENGTH_SHORT)
									.show();
						} else {
							mApi.findUsers(content, 1139, null, null,
									AddressBookAddFriendActivity.this);
						}
					}
				}
			}
		});
		// Runs the same checks as the search button, but a repeated query is dropped without a
		// toast; returning false leaves the editor's default action handling in place.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				int netdata = netUtil
						.getworknet(getApplicationContext());
				if (netdata == 0) {
					Toast.makeText(AddressBookAddFriendActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				} else {
				String content = mEditText.getText().toString();

				if (Util.isEmpty(content)) {
					Toast.makeText(AddressBookAddFriendActivity.this, "不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (searchButton(content, 2)) {
						mApi.findUsers(content, 1139, null, null,
								AddressBookAddFriendActivity.this);
					}
				}
				}
				return false;
			}
		});

		mQrCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStartActivityTo(AddressBookAddFriendActivity.this,
						QrCaptureActivity.class, false,
						AddressBookAddFriendActivity.this, null);

			}
		});
		// Tapping a row only attaches a listener to that row's addfriend_aad_ll view; the add
		// action happens on a later tap of that view, using the position captured here.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				LinearLayout addfriend_aad_ll = (LinearLayout) view
						.findViewById(R.id.addfriend_aad_ll);
				addfriend_aad_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(AddressBookAddFriendActivity.this, "inviteFriend");
						String userType = infos.get(position).getUsertype();
						Log.i(TAG, "添加好友userType====" + userType);
						// Usertype 1 opens FriendVerifyActivity with the match as a Parcelable;
						// usertype 2 sends the request directly and shows a sent hint; any other
						// value, or null, does nothing.
						if (userType != null && userType.equals("1")) {
							Intent intent = new Intent(
									AddressBookAddFriendActivity.this,
									FriendVerifyActivity.class);
							intent.putExtra("userinfo", (Parcelable) infos.get(position));
							startActivity(intent);
						} else if (userType != null && userType.equals("2")) {
							FriendApi mApi = new FriendApi();
							// The logged-in user from SApplication supplies the sender id, head
							// image URL and id code for the request.
							UserInfo userInfo = ((SApplication) getApplication()).loginInfo;
							mApi.addFriend(userInfo.getId(), "2", infos.get(
									position).getId(),
									infos.get(position).getIdCode(),
									userInfo.getUserHeadUrl(), infos.get(
											position).getUserName(), "", "3",
									userInfo.getIdCode(), 1140, null, null,
									AddressBookAddFriendActivity.this);
							Util.showHintDialog(
									AddressBookAddFriendActivity.this, "请求已发送");
						}
					}
				});
			}
		});

	}

	@Override
	public void init() {
		MobclickAgent.onEvent(getApplicationContext(), "addFirend");
		mApi = new FriendApi();
		// This is the only list given to the adapter, so updates made in successData show after
		// notifyDataSetChanged.
		infos = new ArrayList<UserInfo>();
		mUtil = Util.getInstace();
		userDao = new BearUserDao(this);
		mTileName.setText("添加好友");
		mEditText.setHint("    "
				+ getResources().getString(R.string.id_code_or_phone));
		mTileRight.setVisibility(View.INVISIBLE);
		addressbook_add_friend_no_find.setVisibility(View.INVISIBLE);
		mAdapter = new AddressBookAddFriendAdapter(
				AddressBookAddFriendActivity.this, infos, userDao,
				mUtil.getUserIdcode(AddressBookAddFriendActivity.this));
		mListView.setAdapter(mAdapter);
		// The list stays hidden until a non-empty search result arrives.
		mListView.setVisibility(View.INVISIBLE);
		netUtil = NetWorkJudgeUtil.getInsance();
	}

	/**
	 * Returns true and stores content when it differs from the last accepted query, false when it
	 * matches. Example: abc returns true, abc again returns false, then abd returns true. The data
	 * argument does not affect the result; empty text is rejected before this is called.
	 */
	private boolean searchButton(String content, int data) {
		boolean result = false;
		if (mEditText_rember.equals(content)) {
			result = false;
		} else {
			result = true;
			mEditText_rember = content;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the exit animation and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(AddressBookAddFriendActivity.this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
