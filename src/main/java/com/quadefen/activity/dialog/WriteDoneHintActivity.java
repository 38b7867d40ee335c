/*
 * Reuses the confirmation dialog with a publish prompt and button text; confirming returns result
 * code 43 instead of RESULT_OK.
 */
package com.quadefen.activity.dialog;

import com.quadefen.activity.EnterpriseUpdateHintActivity;

/**
 * 企业用户写完内容后的发布提示：确定返回43(调用方随即发送)，取消不设结果直接关闭
 */
public class WriteDoneHintActivity extends EnterpriseUpdateHintActivity {

	@Override
	public void init() {
		super.init();
		tv_hint.setText("企业发布的内容将对所有人公开，确定发布？");
		tv_confirm.setText("发布");
	}

	@Override
	protected int confirmResult() {
		return 43;
	}
}
