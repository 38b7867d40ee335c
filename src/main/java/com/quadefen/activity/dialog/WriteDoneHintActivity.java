package com.quadefen.activity.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;

/**
 * 企业用户写完内容后的发布提示：确定返回43(调用方随即发送)，取消不设结果直接关闭
 */
public class WriteDoneHintActivity extends BaseActivity {

	private TextView tv_hint, tv_cancel, tv_confirm;	//提示文字、取消按钮、确定按钮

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
		tv_hint.setText("企业发布的内容将对所有人公开，确定发布？");
		tv_confirm.setText("发布");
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
			AnimUtil.anim_fade_out(this);
			break;
		case R.id.tv_confirm:	//确定发布
			setResult(43);
			finish();
			AnimUtil.anim_fade_out(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_fade_out(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
