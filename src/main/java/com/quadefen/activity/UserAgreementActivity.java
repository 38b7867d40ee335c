/*
 * Shows the user agreement text in a scrollable TextView under a titled header whose back button
 * closes the screen with an exit animation.
 */
package com.quadefen.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

public class UserAgreementActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tv_user_agreement;
	private LinearLayout top_left_linear;
	private LinearLayout top_right_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("" + getResources().getString(R.string.user_agreement_title));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
		// Lets a long agreement scroll inside the TextView itself.
		tv_user_agreement.setMovementMethod(ScrollingMovementMethod.getInstance());
		top_left_linear = (LinearLayout) findViewById(R.id.top_left_linear);
		top_left_linear.setOnClickListener(this);
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
		// INVISIBLE hides the right header button but keeps its layout space.
		top_right_linear.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_linear:
			finish();

			// The exit animation is run right after finish().
			AnimUtil.anim_finish(UserAgreementActivity.this);
			break;

		default:
			break;
		}
	}
}
