/*
 * Shows a friend-verification screen with an editable greeting, a "send" title button and a back
 * button. Both buttons only finish the screen with the exit animation, and the network callbacks
 * and onClick have empty bodies, so nothing entered is sent anywhere.
 */
package com.quadefen.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.common.FriendApi;
import com.quadefen.utils.AnimUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * @Description: 好友验证
 */
public class FriendverificationActivity extends BaseFragmentActivity {

	protected static final String TAG = "devuser";
	private ImageView mTitleLeft;
	private TextView mTileName;
	private TextView mTileRight;
	private EditText mEditText;
	private FriendApi mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_verification);

		// findByID must run before initListener and init, because both use the views it looks up.
		findByID();
		initListener();
		init();
	}

	public void findByID() {
		mTitleLeft = (ImageView) findViewById(R.id.title_Left);
		mTileName = (TextView) findViewById(R.id.tvTitle);
		mTileRight = (TextView) findViewById(R.id.title_right);
		mEditText = (EditText) findViewById(R.id.friend_verification_edittext);
	}

	public void initListener() {
		// The focus listener is attached with an empty body, so focus changes have no effect.
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
			}
		});

		mTitleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				AnimUtil.anim_finish(FriendverificationActivity.this);
			}
		});

		// The right title button, labelled "send" in init, finishes the screen exactly as the back
		// button does.
		mTileRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				AnimUtil.anim_finish(FriendverificationActivity.this);
			}
		});
	}

	public void init() {
		mApi = new FriendApi();

		// The greeting is only a hint, so it disappears once the user types and is not part of the
		// field's text.
		mEditText.setHint("   你好，我看了你的文章，很想认识你，麻烦接受我");
		mTileName.setText("朋友验证");
		mTileRight.setText("发送");
		mTileRight.setTextColor(getResources().getColor(R.color.s11));
	}

	public void onClick(View v) {

	}

	@Override
	public void successData(int requestCode, int position,
			ResponseInfo<String> responseInfo) {

	}

	@Override
	public void requestFailure(int requestCode, int position, String msg,
			HttpException error) {

	}

	@Override
	public void startRunable() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Back key; the screen finishes with the exit animation, and the
		// superclass still receives the event.
		if(keyCode == 4){
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
