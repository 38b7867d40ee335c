/*
 * Confirmation dialog shown before enterprise info is submitted. Cancel and the back key close it
 * without setting a result, while confirm sets the code returned by confirmResult and then closes
 * it. onCreate runs findByID, init and initListener in that order, so the views exist before their
 * text and listeners are set. Subclasses override init and confirmResult to reuse this layout for
 * other prompts.
 */
package com.quadefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

/**
 * 企业信息提交前的确认框：企业信息每月只能修改一次。确定返回 RESULT_OK，由调用方提交
 */
public class EnterpriseUpdateHintActivity extends BaseActivity {

	protected TextView tv_hint, tv_cancel, tv_confirm;	//提示文字、取消按钮、确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_hint);
		findByID();
		init();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void init() {
		super.init();
		tv_hint.setText("企业信息每月只能修改一次，确定提交？");
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			// The fade-out transition is applied right after finish so the dialog fades instead of
			// using the default exit animation.
			AnimUtil.anim_fade_out(this);
			break;
		case R.id.tv_confirm:	//确定提交
			// The result is set before finish so it reaches the caller's onActivityResult.
			setResult(confirmResult());
			finish();
			AnimUtil.anim_fade_out(this);
			break;
		}
	}

	/** 确定时返回给调用方的结果 */
	protected int confirmResult() {
		return Activity.RESULT_OK;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No result is set, so the caller gets the default canceled result, the same as
			// pressing cancel.
			finish();
			AnimUtil.anim_fade_out(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
