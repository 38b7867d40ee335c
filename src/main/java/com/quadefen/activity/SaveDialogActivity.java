/*
 * Asks whether to save, offering save, don't save and cancel, and reports the choice to the
 * starting activity through its result code.
 */
package com.quadefen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.R;

/**
 * 是否保存  Dialog
 */
public class SaveDialogActivity extends BaseActivity {
    private TextView tv_save;
    private TextView tv_dont_save;
    private TextView tv_cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_cache_dialog);
        // Views are found before listeners are attached to them.
        findByID();
        initListener();
    }

    @Override
    public void findByID() {
        super.findByID();
        tv_save= (TextView) findViewById(R.id.tv_save);
        tv_dont_save= (TextView) findViewById(R.id.tv_dont_save);
        tv_cancel= (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_cancel.setOnClickListener(this);
        tv_dont_save.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                // Result code 1159 means save and 1160 means discard; cancel closes without
                // setting a result, which Android reports as RESULT_CANCELED.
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
