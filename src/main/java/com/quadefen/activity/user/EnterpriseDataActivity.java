/*
 * Shows a company's visit, search, navigation, call and follow counts. The company comes from
 * saved state and then the "enterprise_data" extra. init first shows any JSON cached in
 * CompanyDataDB for its id code, then asks the server for recordList as request 44. A successful
 * reply with a non-empty list is cached under the company's id and id code and shown. updateUI
 * reads the five counts from the first array element.
 */
package com.quadefen.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.api.NewInfoApi;
import com.quadefen.db.CompanyDataDB;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.Util;

public class EnterpriseDataActivity extends BaseActivity {
	private ImageView tvLeft;
	private TextView tvTitle;
	/** 企业代码 **/
	private TextView et_id_code;
	/** 来访量** **/
	private TextView tv_visit_value;
	/**搜索量 **/
	private TextView tv_search_value;
	/** 导航量 **/
	private TextView tv_navigation_value;
	/** 电话量 **/
	private TextView tv_telephone_value;
	/** 关注量 **/
	private TextView tv_attention_value;

	private CompanyModel mCompany;
	private NewInfoApi infoApi;

	private CompanyDataDB  mCompanyDataDB ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_data_main);
		findByID();
		// Restored before getMIntent. getMIntent overwrites it with the extra whenever the intent
		// is non-null, even if the extra is absent.
		if (savedInstanceState != null) {
			mCompany = (CompanyModel) savedInstanceState
					.getSerializable("ent_qiye");
		}
		// Must run before init, because init looks up the cache with mCompany's id code.
		getMIntent(getIntent());
		initListener();
		init();
	}

	@Override
	public void findByID() {
		super.findByID();
		et_id_code = (TextView) findViewById(R.id.et_id_code);

		tv_visit_value = (TextView) findViewById(R.id.tv_visit_value);
		tv_search_value = (TextView) findViewById(R.id.tv_search_value);
		tv_navigation_value = (TextView) findViewById(R.id.tv_navigation_value);
		tv_telephone_value = (TextView) findViewById(R.id.tv_telephone_value);
		tv_attention_value = (TextView) findViewById(R.id.tv_attention_value);
		tvLeft = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@Override
	public void initListener() {
		super.initListener();
		tvLeft.setOnClickListener(this);
	}

	@Override
	public void init() {
		super.init();
		tvTitle.setText(""
				+ getResources().getString(R.string.enterprise_data));
		tvTitle.setTextColor(getResources().getColor(R.color.s1));
		infoApi = new NewInfoApi();
		
		mCompanyDataDB = new CompanyDataDB(this);
		// Cached figures are shown at once so the screen is filled while the request is pending.
		// Without a company no lookup is done.
		if(mCompany != null){
			String json = mCompanyDataDB.find(mCompany.getIdCode());
			if(!Util.isEmpty(json, "null")){
				updateUI(json);
			}
		}
		
		// Request 44 is sent whether or not a company was found, and successData uses the code to
		// pick out the reply.
		infoApi.recordList(getToken(), 44, EnterpriseDataActivity.this, null, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_Left:
			finish();
			break;
		}
	}

	public void getMIntent(Intent intent) {
		if (intent != null) {
			mCompany = (CompanyModel) intent.getSerializableExtra("enterprise_data");
		}
		if (mCompany != null) {
			et_id_code.setText(""+ mCompany.getIdCode());
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the company across re-creation; onCreate reads it back under the same key.
		outState.putSerializable("ent_qiye", mCompany);
	}

	@Override
	public void successData(int request, int statusCode,
			ResponseInfo<String> responseInfo) {
		super.successData(request, statusCode, responseInfo);
		Log.i("LT.F","[successData] json："+responseInfo.result);
		JSONObject object = JSONObject.parseObject(responseInfo.result);
		// Only res 1 with a non-empty list is used. The raw list string is both cached and
		// displayed, so the next visit shows it before the request returns.
		if(request ==44 && 1 == object.getIntValue("res")){
			if(!Util.isEmpty(object.getString("list"), "null")){
				mCompanyDataDB.insertOrUpdate(mCompany.getId(), mCompany.getIdCode(), object.getString("list"));
				updateUI(object.getString("list"));
			}
		}
	}
	
	/**
	 * Only element 0 is shown. getIntValue gives 0 for a missing key, so [{"visitCount":12}] shows
	 * 12 visits and 0 for the rest. An empty array leaves the views unchanged.
	 */
	private void updateUI(String json){
		JSONArray array = JSON.parseArray(json);
		if(array.size() > 0){
			JSONObject object = array.getJSONObject(0);
			tv_visit_value.setText(""+object.getIntValue("visitCount"));
			tv_search_value.setText(""+object.getIntValue("searchCount"));
			tv_navigation_value.setText(""+object.getIntValue("navigateCount"));
			tv_telephone_value.setText(""+object.getIntValue("callCount"));
			tv_attention_value.setText(""+object.getIntValue("attentionCount"));
		}
	}
	

}
