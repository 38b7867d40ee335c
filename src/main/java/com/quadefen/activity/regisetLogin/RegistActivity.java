/*
 * Hosts the registration screen and switches the fl_regist container between a personal and an
 * enterprise registration fragment. onCreate selects the personal one by default; after that, each
 * click other than back calls updateContent with the clicked view's id. updateContent hides the
 * fragment whose tag is stored in currentContentFragmentTag, then shows or adds the target. It
 * reuses any instance already registered under the target's class simple name. onDestroy removes
 * both fragments before the activity goes away.
 */
package com.quadefen.activity.regisetLogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.fragment.EnterpriseRegistFragment;
import com.quadefen.fragment.PersonageRegistFragment;
import com.quadefen.utils.AnimUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 文件描述：注册入口
 */
public class RegistActivity extends BaseFragmentActivity {


	private Button 
	img_personage, // 个人
	img_enterprise;  // 企业
	private TextView tvTitle,
	title_right;
	private ImageView title_Left;
	/**
	 * Id of the last view passed to updateContent, set only after its transaction has been
	 * committed.
	 */
	public int currentId; // 当前checked
	/**
	 * Tag of the fragment now shown; it is null until the first updateContent, so nothing is
	 * hidden on that call.
	 */
	private String currentContentFragmentTag = null;  //  当前显示的fragment
	public EnterpriseRegistFragment mEnterpriseRegistFragment;  // 企业注册
	public PersonageRegistFragment mPersonageRegistFragment;  // 个人注册
	public TextView tv_hint;  // 提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_home);
		
		findByID();
		init();
		initListener();
		currentId = R.id.img_personage;  // 默认选择个人
		updateContent(currentId); // 默认加载个人fragment
	}
	@Override
	public void findByID() {
		super.findByID();
		img_personage = (Button) findViewById(R.id.img_personage);
		img_enterprise = (Button) findViewById(R.id.img_enterprise);
		title_Left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText("");
	}
	@Override
	public void init() {
		super.init();
		MobclickAgent.onEvent(getApplicationContext(), "registerForUser");
		tvTitle.setVisibility(View.INVISIBLE);
		title_right.setVisibility(View.INVISIBLE);
	}
	@Override
	public void initListener() {
		super.initListener();
		img_personage.setOnClickListener(this);
		img_enterprise.setOnClickListener(this);
		title_Left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back icon is handled here; every other clicked view id goes to updateContent,
		// where ids other than the two buttons fall to the default branch.
		if(v.getId() == R.id.title_Left){
			finish();
			AnimUtil.anim_finish(this);
		}else{
			updateContent(v.getId());
		}
	}
	
	/**
	 * 更新fragment
	 * @param id
	 */
	public void updateContent(int id) {
		try {
			// 获取FragmentManager对象
			FragmentManager fm = getSupportFragmentManager();
			// 获取FragmentTransaction对象
			FragmentTransaction tr = fm.beginTransaction();
			// 隐藏上一个的Fragment
			if (currentContentFragmentTag != null) {
				Fragment currentFragment = fm
						.findFragmentByTag(currentContentFragmentTag);
				if (currentFragment != null) {
					tr.hide(currentFragment);
				}
			}
			Fragment fragment = null;
			String tag = null;
			// 判断id的值  对fragment对象赋值
			switch (id) {
			case R.id.img_personage: // 个人
				// The hint line is visible only while the personal form is selected.
				tv_hint.setVisibility(View.VISIBLE);
				// The tag is the fragment class's simple name, so tapping the same button again
				// finds the existing instance instead of adding a second one.
				tag = PersonageRegistFragment.class.getSimpleName();
				fragment = fm.findFragmentByTag(tag);
				if (fragment != null) {
				} else {
					fragment = new PersonageRegistFragment();
				}
				mPersonageRegistFragment=	(PersonageRegistFragment) fragment;
				break;

			case R.id.img_enterprise:  // 企业
				tv_hint.setVisibility(View.INVISIBLE);
				tag = EnterpriseRegistFragment.class.getSimpleName();
				fragment = fm.findFragmentByTag(tag);
				if (fragment != null) {
				} else {
					fragment = new EnterpriseRegistFragment();
				}
				mEnterpriseRegistFragment=	(EnterpriseRegistFragment) fragment;
				break;
			// Any other id loads the personal fragment but leaves the hint's visibility as it was.
			default:
				tag = PersonageRegistFragment.class.getSimpleName();
				fragment = fm.findFragmentByTag(tag);
				if (fragment != null) {
				} else {
					fragment = new PersonageRegistFragment();
				}
				mPersonageRegistFragment=	(PersonageRegistFragment) fragment;
				
				break;
			}
			// If the target is the fragment just hidden, the show queued later in the same
			// transaction leaves it visible.
			if (fragment != null && fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.add(R.id.fl_regist, fragment,
						tag);
			}
			// Committing this way does not throw when the activity state has already been saved,
			// but the change may then be lost on restore.
			tr.commitAllowingStateLoss();
			// 保存当前显示的Fragment的Tag
			currentContentFragmentTag = tag;
			currentId = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 销毁所有Fragment
	 */
	@Override
	protected void onDestroy() {
		removeAllFragment();
		super.onDestroy();
	}
	/**
	 * 清除所有Fragment
	 */
	private void removeAllFragment() {
		// 获取FragmentManager
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		// 清除所有Fragment
		Fragment fragment = null;
		// Each fragment is looked up by the same simple-name tag used in updateContent and is
		// removed only if it is attached.
		fragment = fm.findFragmentByTag(PersonageRegistFragment.class.getSimpleName());
		if (fragment != null && fragment.isAdded()) {
			tr.hide(fragment);
			tr.remove(fragment);
		}
		fragment = fm.findFragmentByTag(EnterpriseRegistFragment.class.getSimpleName());
		if (fragment != null && fragment.isAdded()) {
			tr.hide(fragment);
			tr.remove(fragment);
		}
		tr.commitAllowingStateLoss();
		// Runs the queued removal right away instead of leaving it pending.
		fm.executePendingTransactions();
	}
}
