/*
 * Offers complaint reasons as a single-choice list and submits the chosen one through
 * MoreApi.addComplain with request code 1147. The reasons come from the complaint_items string
 * array, and isPosition records which row is checked. The target comes from the intent: either a
 * RowsEntity, whose type and id are sent, or a plain URL string. This activity passes itself to
 * the request, and the reply arrives in successData or requestFailure. A successful reply shows a
 * hint dialog and closes the screen.
 */
package com.quadefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.adapter.ComplaintAdapter;
import com.quadefen.api.MoreApi;
import com.quadefen.bean.Complaint;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity {

    private ListView mListView;
    private ComplaintAdapter mAdapter;
    private List<Complaint> mList;
    private ImageView title_left;
    private TextView tvTitle, title_right;
    private LinearLayout top_right_linear;
    private MoreApi mApi;
    private RowsEntity c_info;
    private String url;
    /**
     * Index of the checked row in mList, or -1 while nothing is selected. The send handler relies
     * on -1 meaning no selection.
     */
    private int isPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_home);
        getMIntent(getIntent());
        findByID();
        init();
        initListener();
    }

    @Override
    public void findByID() {
        super.findByID();
        mListView = (ListView) findViewById(R.id.lv_complaint_cause);
        title_left = (ImageView) findViewById(R.id.title_Left);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText(""+getResources().getString(R.string.send));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setText(""+getResources().getString(R.string.complaint_value));
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks the previous row before checking the new one, so at most one Complaint
                // has its check flag set. On the first pick, with isPosition at -1, there is
                // nothing to clear.
                if (isPosition != -1)
                    mList.get(isPosition).setCheck(false);
                mList.get(position).setCheck(true);
                isPosition = position;
                mAdapter.notifyDataSetChanged();
            }
        });

        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
    }

    @Override
    public void init() {
        super.init();
        mApi = new MoreApi();

        mList = new ArrayList<>();
        String[] data = getResources().getStringArray(R.array.complaint_items);
        // Builds one unchecked Complaint per array entry, in the same order. Because of this, a
        // row index is also the index of its string in complaint_items.
        for (int i = 0; i < data.length; i++) {
            Complaint complaint = new Complaint();
            complaint.setComplaintName(data[i]);
            complaint.setCheck(false);
            mList.add(complaint);
        }
        mAdapter = new ComplaintAdapter(this, mList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_Left:
                finish();
                break;

            case R.id.top_right_linear:
            case R.id.title_right:
                // Sending without a selection shows a prompt and returns before any request is
                // made.
                if (isPosition == -1) {
                    Toast.makeText(ComplaintActivity.this, "请选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A RowsEntity target is sent with its type and id in both branches, whether or
                // not login info is present. Reason codes are one-based: selecting the third row
                // sends "3".
                if ((getApp().getUserLoginInfo() != null) && c_info != null) {
                    mApi.addComplain(getToken(), "" + c_info.getType(), c_info.getId(), "" + (isPosition + 1), "", 1147,
                            ComplaintActivity.this, null, null);
                } else if (c_info != null) {
                    mApi.addComplain(getToken(), "" + c_info.getType(), c_info.getId(), "" + (isPosition + 1), "", 1147,
                            ComplaintActivity.this, null, null);
                } else if (!Util.isEmpty(url)) {
                    // When there is only a URL, the type is sent as "-1" and the URL takes the
                    // place of the id.
                    mApi.addComplain(getToken(), "-1", url, "" + (isPosition + 1), "", 1147,
                            ComplaintActivity.this, null, null);
                } else {
                    // With neither a RowsEntity nor a URL there is nothing to complain about, so
                    // the screen just closes.
                    finish();
                }
                break;
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        super.successData(requestCode, position, responseInfo);
        // The reply body is parsed as JSON, and a "res" value of 1 counts as success for request
        // 1147.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        if (requestCode == 1147 && jsonObject.getIntValue("res") == 1) {
            Util.showHintDialog(ComplaintActivity.this, getString(R.string.complain_succeed_hint));
            finish();
        } else if (requestCode == 1147 && !Util.isEmpty(url)) {
            finish();
        } else {
            // Any other reply shows the server's "message" field and keeps the screen open, so the
            // user can try again.
            Util.showHint(this, jsonObject.getString("message"));
        }

    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
        super.requestFailure(requestCode, position, msg, error);
        // Every network failure shows the same fixed hint and leaves the selection in place for
        // another attempt.
        Util.showHint(this, "碉堡了，网络跳线了");
    }

    /**
     * Runs before findByID, since it only fills fields. Either value is null when the caller did
     * not supply it.
     */
    private void getMIntent(Intent intent) {
        if (intent != null) {
            c_info = (RowsEntity) intent.getParcelableExtra("c_info");
            url = intent.getStringExtra("c_url");
        }
    }
}
