/*
 * Landing screen where the user picks personal or company login, and which shows a day count on
 * every resume. onCreate finds the views and then binds the click listeners. Each login button
 * starts its own login screen for a result, passing login_ui_type 2. The close icon finishes the
 * screen with an exit animation. setDayShow reads a stored date string from shared preferences, or
 * saves today's date on the first visit.
 */
package com.quadefen.activity.regisetLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;

import java.util.Date;

public class SokingLoginActivity extends BaseActivity{

	private Button btn_personage_login;
	private Button btn_company_login;
	private ImageView title_Left;
	private TextView tvTitle;
	private TextView title_right;
	/**
	 * Only setDayShow writes this view, and it null-checks it first, so a layout without it just
	 * skips the day display.
	 */
	private TextView tv_day_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soking_login_main);
		findByID();
		initListener();
	}

	/***
	 * 查找组件
	 * */
	public void findByID(){
		super.findByID();
		
		btn_personage_login = (Button)findViewById(R.id.btn_personage_login);
		btn_company_login = (Button)findViewById(R.id.btn_company_login);
		tv_day_num = (TextView)findViewById(R.id.tv_day_num);
		
		title_Left = (ImageView)findViewById(R.id.title_Left);
 		tvTitle = (TextView)findViewById(R.id.tvTitle);
 		title_right = (TextView)findViewById(R.id.title_right);
 		
 		title_Left.setImageResource(R.drawable.close48_selector);
		tvTitle.setText("");
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
	}
	/***
	 * 绑定事件
	 * */
	public void initListener(){
		super.initListener();
		btn_personage_login.setOnClickListener(this);
		btn_company_login.setOnClickListener(this);
		title_Left.setOnClickListener(this);
	}
	/***
	 * 点击事件
	 * */
	
	public void onClick(View v){
		super.onClick(v);
		 switch (v.getId()) {
			case R.id.btn_personage_login:
				// Both login buttons follow the same steps: set the UI type to 2, then start the
				// target screen for a result under its own request code.
				setLoginUIType(2);
				Intent intent = new Intent(this, PersonageLoginActivity.class);
				intent.putExtra("login_ui_type", 2);
				startActivityForResult(intent, 1148);
				// Build.VERSION.SDK is a string, so it is parsed before the check, and the
				// slide-in transition is applied only when the level is 5 or more.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				if(version >= 5) {
					//换成自己定义的动画效果
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				break;
			case R.id.btn_company_login:
				setLoginUIType(2);
				Intent intent1 = new Intent(this, CompanyLoginActivity.class);
				intent1.putExtra("login_ui_type", 2);
				startActivityForResult(intent1, 1110);
				int version1 = Integer.valueOf(android.os.Build.VERSION.SDK);
				if(version1 >= 5) {
					//换成自己定义的动画效果
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				break;
			case R.id.title_Left:
				finish();
				AnimUtil.anim_finish(this);
				break;
			default:
				break;
				
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the day count is refreshed whenever the
		// screen comes back into view.
		setDayShow();
	}
	
	public void setDayShow(){
		if(tv_day_num != null){
			SharedPreferences sharedPreferences = getSharedPreferences("quadefen-2", Context.MODE_PRIVATE);
			String time = sharedPreferences.getString("day", "-1");
			// A stored date means an earlier visit, so the Util.getDay value is shown, except that
			// 0 is shown as 1: 0 gives "1" and 3 gives "3".
			if(!time.equals("-1")){
				 long day = Util.getDay(time);
				 if(day == 0 && tv_day_num != null){
					 tv_day_num.setText("1");
				 }else if(tv_day_num != null){
					 tv_day_num.setText(""+day);
				 }
			}else{
				if(tv_day_num != null){
					tv_day_num.setText("1");
				}
				// First visit: the current date is saved under "day" with commit, which writes
				// synchronously, so the next resume takes the branch above.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("day", ConvertUtil.getStringDate(new Date()));
				editor.commit();
			}
		}
	}
}
