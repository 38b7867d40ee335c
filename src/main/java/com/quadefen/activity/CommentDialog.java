/*
 * Lets the user type a comment or reply and returns it to the screen that opened this one. The
 * launching intent supplies a position and an optional parcelable comment; if that comment has a
 * user, the field hint becomes a reply prefix plus the user name. The send view returns the text
 * and the same position with result code 1142. The back key, or any touch that reaches the
 * activity, closes the screen without setting a result. findByID must run before initListener and
 * getMIntent, because both use the views it looks up.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.Util;

public class CommentDialog extends BaseActivity {

	private RelativeLayout rl_comment;

	private LinearLayout ll_details_bottom, ll_send;
	private EditText et_comment;
	private CRowsEntity comment;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_dialog);
		findByID();
		initListener();
		getMIntent(getIntent());
	}

	@Override
	public void findByID() {
		super.findByID();
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		ll_details_bottom = (LinearLayout) findViewById(R.id.ll_details_bottom);
		et_comment = (EditText) findViewById(R.id.et_comment);
		ll_send = (LinearLayout) findViewById(R.id.ll_send);
	}

	@Override
	public void initListener() {
		super.initListener();
		ll_send.setOnClickListener(this);
	}

	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			int rootInvisibleHeight = rl_comment.getRootView().getHeight()
					- rl_comment.getHeight();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_details_bottom
					.getLayoutParams();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_send:
			// Hides the keyboard before the screen closes. The text is not checked, so an empty
			// field sends back an empty string.
			Util.closeInput(CommentDialog.this, et_comment);
			String content = et_comment.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("comment_content", content);
			// Echoes back the position received in the intent, so the caller can tell which item
			// the reply belongs to.
			intent.putExtra("position", position);
			// The caller matches result code 1142 to read comment_content and position.
			setResult(1142, intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Activity.onTouchEvent only receives touches that no child view consumed, so tapping outside
	 * the input views dismisses the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getMIntent(Intent intent) {
		if (intent != null) {
			// Defaults to -1 when the caller passed no position. In that case the same -1 is
			// returned with the result.
			position = intent.getIntExtra("position", -1);
			comment = intent.getParcelableExtra("comment");
		}

		// Sets the reply hint only when Util.isEmpty rejects neither the comment nor its user
		// object. Otherwise the layout's own hint stays.
		if (!Util.isEmpty(comment) && !Util.isEmpty(comment.getUserBaseVo())) {
			et_comment.setHint("回复" + comment.getUserName());
		}
	}
}
