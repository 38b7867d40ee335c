/*
 * Three-choice save prompt. Save finishes with result code 1159 and don't-save with 1160. Cancel
 * finishes without setting a result, which Android reports to the caller as RESULT_CANCELED.
 */
package com.quadefen.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;

public class SaveDialogActivity extends BaseActivity
{

	private TextView tv_save,tv_dont_save, tv_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_cache_dialog);
		findByID();
		initListener();
	}

	public void findByID()
	{
		super.findByID();
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_dont_save = (TextView) findViewById(R.id.tv_dont_save);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
	}

	public void initListener()
	{
		super.initListener();
		tv_cancel.setOnClickListener(this);
		tv_dont_save.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.tv_cancel:
			finish();
			break;

		case R.id.tv_save:
			// The caller tells save from discard only by these two numbers, so both sides must
			// agree on 1159 and 1160.
			setResult(1159);
			finish();
			break;
			
		case R.id.tv_dont_save:
			setResult(1160);
			finish();
			break;

		}
	}

}
