/*
 * Entry screen that lets the user choose personal or company login, with the shared title bar
 * reduced to a close icon. Each login button calls setLoginUIType(1), then starts its login
 * activity for a result with extra login_ui_type=1 and slides it in from the left. The close icon
 * finishes with AnimUtil.anim_finish.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

/**
 * 登陆页面
 */

public class CircleLoginActivity extends BaseActivity
{
	private Button btn_personage_login, btn_company_login;
	private ImageView title_Left;
	private TextView tvTitle,title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_login_main);
		findByID();
		initListener();
	}

	@Override
	public void findByID()
	{
		super.findByID();
		btn_personage_login = (Button) findViewById(R.id.btn_personage_login);
		btn_company_login = (Button) findViewById(R.id.btn_company_login);

		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);

		// The title bar is reused: the left image becomes a close button. INVISIBLE, unlike GONE,
		// keeps the hidden title and right text occupying their layout space.
		title_Left.setImageResource(R.drawable.close48_selector);
		tvTitle.setText("");
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener()
	{
		super.initListener();
		btn_personage_login.setOnClickListener(this);
		btn_company_login.setOnClickListener(this);

		title_Left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_personage_login:
		{
			setLoginUIType(1);
			Intent i = new Intent(this, PersonageLoginActivity.class);
			i.putExtra("login_ui_type", 1);
			// The two buttons use different request codes (1148 personal, 1110 company), so a
			// result handler can tell which login screen returned.
			startActivityForResult(i, 1148);
			// Build.VERSION.SDK holds the API level as a string, so it is parsed to an int; below
			// level 5 the transition call is skipped.
			int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			//2.0以上才会有动画
			if (sdkVersion >= 5)
			{
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		}

		case R.id.btn_company_login:
		{
			setLoginUIType(1);
			Intent i = new Intent(this, CompanyLoginActivity.class);
			i.putExtra("login_ui_type", 1);
			// Same flow as personal login, differing only in the target activity and request code
			// 1110.
			startActivityForResult(i, 1110);
			int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (sdkVersion >= 5)
			{
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			break;
		}

		case R.id.title_Left:
			// Closing uses AnimUtil.anim_finish rather than the push animations used when opening
			// a login screen.
			finish();
			AnimUtil.anim_finish(this);
			break;
		}
	}
}
