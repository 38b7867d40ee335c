/*
 * Shows an about screen with a title bar, the app's version name and three rows that open the
 * store listing, a website screen and a second info screen. onCreate runs findByID, initListener
 * and init in that order, so the views exist before listeners and the version text are set. The
 * back arrow and every row route to onClick through this activity as the shared listener. Taps on
 * other views fall through the switch without doing anything.
 */
package com.quadefen.activity.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.AboutAccwizActivity;

/**
 * 关于谷熊
 */
public class AboutQuadeFen extends BaseActivity {

	/**
	 * 标题
	 */
	private TextView tvTitle;

	/**
	 * 系统返回
	 */
	private ImageView title_Left;
	/**
	 * 标题栏右侧按钮，此界面隐藏
	 */
	private TextView title_right;

	private LinearLayout ll_to_score;
	private LinearLayout ll_official_website;
	private LinearLayout ll_accwiz;
	private TextView tv_version_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_quadefen);
		findByID();
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		title_right = (TextView) findViewById(R.id.title_right);

		tvTitle.setText("关于谷熊");

		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		// The right-hand title button belongs to the shared title bar but has no role here, so it
		// is hidden while still keeping its layout space.
		title_right.setVisibility(View.INVISIBLE);
		ll_to_score = (LinearLayout) findViewById(R.id.ll_to_score);
		ll_official_website = (LinearLayout) findViewById(R.id.ll_official_website);
		ll_accwiz = (LinearLayout) findViewById(R.id.ll_accwiz);
		tv_version_name = (TextView) findViewById(R.id.tv_version_name);

	}

	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
		ll_to_score.setOnClickListener(this);
		ll_official_website.setOnClickListener(this);
		ll_accwiz.setOnClickListener(this);
		
	}

	@Override
	public void init() {
		super.init();
		// The version name is appended to the label, so a versionName of "2.0" displays as
		// "版本2.0".
		tv_version_name.setText("版本"+getVersionName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_Left:
				finish();
				break;
			case R.id.ll_to_score:
				// Builds a market URI from this app's own package name, so the store opens on this
				// app's page.
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app can open the store listing.
				}
				break;
			case R.id.ll_official_website:
				Intent intent01 = new Intent(this,AboutOfficialWebsite.class);
				startActivity(intent01);
				break;
			case R.id.ll_accwiz:
				Intent intent02 = new Intent(this,AboutAccwizActivity.class);
				startActivity(intent02);
				break;

		}
	}

	/**
	 * 获取当前版本号
	 *
	 * @return name
	 */
	public String getVersionName() {
		String name = "";
		try {
			// Reads versionName from the package manager with no flags; if the lookup throws, the
			// fixed fallback text is shown instead.
			name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			name = "1.1.1";
		}
		return name;
	}


}
