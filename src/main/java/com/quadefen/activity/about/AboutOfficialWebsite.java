/*
 * Shows the page at QuadeFenUrl.BASE_NAVI_URL in an embedded WebView with JavaScript turned on,
 * and keeps link navigation inside that view. findByID also sets the title text and hides the
 * right title button, so it runs before init loads the page. The back key steps back through the
 * page history before it closes the screen.
 */
package com.quadefen.activity.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.QuadeFenUrl;

/**
 * 官方网站：在页内打开谷熊官网(应用服务器主页)
 */
public class AboutOfficialWebsite extends BaseActivity {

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

	private WebView wv_official_website;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_official_website);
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
		wv_official_website = (WebView) findViewById(R.id.wv_official_website);
		// The title is set here in findByID, not in init, so it is in place before the page starts
		// loading.
		tvTitle.setText("官方网站");
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		title_right.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener() {
		super.initListener();
		title_Left.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		super.init();
		wv_official_website.getSettings().setJavaScriptEnabled(true);
		// 页内的链接仍在本界面打开
		wv_official_website.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps the link in this WebView instead
				// of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		// Set after the client, so links followed from the very first page already stay in this
		// view.
		wv_official_website.loadUrl(QuadeFenUrl.BASE_NAVI_URL);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_Left:
				finish();
				AnimUtil.anim_finish(this);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页内后退
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_official_website.canGoBack()) {
			wv_official_website.goBack();
			return true;
		}
		// When there is no page history left, the key goes to the base handling.
		return super.onKeyDown(keyCode, event);
	}
}
