/*
 * Hosts two address-book tabs, each selected by both an image button and a title text. Either
 * control for a tab restyles both tabs and then calls updateFragment with that tab's view id.
 * updateFragment keeps the visible fragment's tag and view id in currentContentFragmentTag and
 * currentId, and onSaveInstanceState stores both. On recreation, init removes the restored
 * fragments, runs that removal at once, and rebuilds the saved tab. The back button and the back
 * key both finish the activity and play the AnimUtil exit animation.
 */
package com.quadefen.activity.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.fragment.AddressBookQuadeFenFragment;
import com.quadefen.fragment.AddressBookPersonageFragment;
import com.quadefen.utils.AnimUtil;
import com.log.BearLog;

/**
 * Address book with two tabs. Each tab is a fragment in the addressbook_quadefen container, and
 * switching tabs hides one fragment and shows the other instead of replacing it.
 */
public class AddressBooKActivity extends BaseFragmentActivity{

	private final static String TAG=AddressBooKActivity.class.getSimpleName();
	
	/**
	 * Bundle keys under which onSaveInstanceState stores the current tab id and fragment tag.
	 */
	private String SAVE_TAG ="save_tag";
	private String SAVE_ID ="save_id";
	/**
	 * Tag of the fragment now shown. The next updateFragment call hides the fragment with this
	 * tag.
	 */
	private String currentContentFragmentTag = null;
	private int currentId;
	/**
	 * Set to -1 at first and replaced by the saved tab id when the activity is recreated.
	 */
	private int DestoryId=-1;
	private FragmentManager fm;

	private TextView mBearText,mPersongText;
	private ImageView mAddressbookQuadeFen,mAddressbookPersonage;
	private LinearLayout mBack;
	/**
	 * Replaced in updateFragment by the fragment actually shown, so these may not be the instances
	 * created in init.
	 */
	private AddressBookQuadeFenFragment mQuadeFenFragment;
	private AddressBookPersonageFragment mPersonageFragment;
	/**
	 * Kept so that init, which runs after the views and listeners are set up, can tell a fresh
	 * start from a recreation.
	 */
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magickey_addressbook);
		mSavedInstanceState=savedInstanceState;
		findByID();
		initListener();
		init();
	}
	
	/**
	 * This screen ignores both request callbacks from the base activity.
	 */
	@Override
	public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {}
	@Override
	public void requestFailure(int requestCode,int position, String msg, Throwable error) {}
	
	@Override
	public void findByID() {
		mAddressbookQuadeFen = (ImageView) findViewById(R.id.navigation_addressbook_quadefen);
		mAddressbookPersonage = (ImageView) findViewById(R.id.navigation_addressbook_personage);
		mBack=(LinearLayout)findViewById(R.id.addressbook_go_back_selected);
		mBearText = (TextView)findViewById(R.id.text_view_navigate_title);
		mPersongText = (TextView)findViewById(R.id.navigation_net_text_right);
	}

	@Override
	public void initListener() {
		mBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.anim_finish(AddressBooKActivity.this);
			}
			
		});
		mAddressbookQuadeFen.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				bearbuttonclick();
			}
		});
		mAddressbookPersonage.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				persongbuttonclick();
			}
		});
		mBearText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				bearbuttonclick();
			}	
		});
		mPersongText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				persongbuttonclick();
			}	
		});
	}
	
	/**
	 * Marks the first tab as pressed with the down background and s10 text color, sets the other
	 * tab to the up background and s4, and then switches the fragment.
	 */
	private void bearbuttonclick() {
		mAddressbookQuadeFen.setBackgroundResource(R.drawable.xml_navigation_button_left_down);
		mAddressbookPersonage.setBackgroundResource(R.drawable.xml_navigation_button_right_up);
		mBearText.setTextColor(getResources().getColor(R.color.s10));
		mPersongText.setTextColor(getResources().getColor(R.color.s4));
		updateFragment(R.id.navigation_addressbook_quadefen);
	}

	private void persongbuttonclick() {
		mAddressbookQuadeFen.setBackgroundResource(R.drawable.xml_navigation_button_left_up);
		mAddressbookPersonage.setBackgroundResource(R.drawable.xml_navigation_button_right_down);
		mBearText.setTextColor(getResources().getColor(R.color.s4));
		mPersongText.setTextColor(getResources().getColor(R.color.s10));
		updateFragment(R.id.navigation_addressbook_personage);
	}
	
	@Override
	public void init() {
		mPersonageFragment=new AddressBookPersonageFragment();
		mQuadeFenFragment=new AddressBookQuadeFenFragment();
		// The restored fragments are removed and the pending removal is executed now. Without
		// this, findFragmentByTag in updateFragment could still return them, and the saved tab
		// would be shown instead of rebuilt.
		if (mSavedInstanceState != null) {
			DestoryId=mSavedInstanceState.getInt(SAVE_ID);
			currentContentFragmentTag = mSavedInstanceState
					.getString(SAVE_TAG);
			currentId = DestoryId;
			removeAllFragment();
			getSupportFragmentManager().executePendingTransactions();
			updateFragment(currentId);
		} else {
			updateFragment(R.id.navigation_addressbook_quadefen);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the tab id and tag so that init can restore the same tab.
		outState.putInt(SAVE_ID, currentId);
		outState.putString(SAVE_TAG, currentContentFragmentTag);
	}

	/**
	 * Builds one transaction that hides the current fragment and then shows or adds the target.
	 * Suppose the first tab is showing and the second is picked: the first is hidden, the second
	 * is not found by its tag, so a new one is added under that tag. Switching back then finds the
	 * first tab still added and only shows it. Tapping the tab that is already active hides and
	 * shows the same fragment, so it stays visible.
	 */
	private void updateFragment(int id)  {
		try{
			FragmentTransaction tr;
			Fragment fragment = null;
			String tag = null;
			FragmentManager fm = getSupportFragmentManager();
			tr = fm.beginTransaction();
			if (currentContentFragmentTag != null) {
				Fragment currentFragment = fm
						.findFragmentByTag(currentContentFragmentTag);
				if (currentFragment != null) {
					tr.hide(currentFragment);
				}
			}

			switch (id) {
			case R.id.navigation_addressbook_quadefen:
				tag = AddressBookQuadeFenFragment.class.getSimpleName();
				Fragment quadefen = fm.findFragmentByTag(tag);
				if (quadefen != null) {
					fragment = quadefen;
				} else {
					fragment = new AddressBookQuadeFenFragment();
				}
				mQuadeFenFragment=(AddressBookQuadeFenFragment)fragment;
				break;
				
			case R.id.navigation_addressbook_personage:
				tag = AddressBookPersonageFragment.class.getSimpleName();
				Fragment persongage = fm.findFragmentByTag(tag);
				if (persongage != null) {
					fragment = persongage;
				} else {
					fragment = new AddressBookPersonageFragment();
				}
				mPersonageFragment = (AddressBookPersonageFragment) fragment;
				break;
			default:
				break;
			}

			// A fragment that was found and is already added is just shown. Otherwise it is added
			// to the addressbook_quadefen container under its class-name tag, so later lookups can
			// find it.
			if (fragment != null && fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.add(R.id.addressbook_quadefen, fragment, tag);
			}

			// commitAllowingStateLoss lets the switch go through even after the state has been
			// saved, at the cost of that change not being kept in the saved state.
			tr.commitAllowingStateLoss();

			// The tag and id are recorded only after the commit call returns. If anything above
			// throws, the catch block logs the error and the previous values stay.
			currentContentFragmentTag = tag;
			currentId = id;
		}catch(Exception e){
			BearLog.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Hides and removes each tab fragment that is currently added. Any exception is ignored, so
	 * init continues with updateFragment regardless.
	 */
	private void removeAllFragment() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tr = fm.beginTransaction();
			Fragment addressbookidbear = fm
					.findFragmentByTag(AddressBookQuadeFenFragment.class
							.getSimpleName());
			if (addressbookidbear != null && addressbookidbear.isAdded()) {
				tr.hide(addressbookidbear);
				tr.remove(addressbookidbear);
			}

			Fragment addressbookpersonage = fm
					.findFragmentByTag(AddressBookPersonageFragment.class
							.getSimpleName());
			if (addressbookpersonage != null && addressbookpersonage.isAdded()) {
				tr.hide(addressbookpersonage);
				tr.remove(addressbookpersonage);
			}
			tr.commitAllowingStateLoss();
		} catch (Exception e) {
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key finishes with the exit animation, and the event is still passed on to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			AnimUtil.anim_finish(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
