/*
 * Builds a fixed 16-cell keypad where each cell shows either a digit image or a function icon,
 * chosen only by its position. A new view is inflated for every getView call and convertView is
 * never reused. getItem and getItemId carry no data, so callers can tell cells apart only by
 * position.
 */
package com.quadefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadefen.R;
import com.quadefen.utils.BearUtil;

public class MagickeyAdapter extends BaseAdapter{
	private Context context;
	private int width;
	private int height;
	private BearUtil mBearUtil;
	public MagickeyAdapter(Context context) {
		this.context=context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mBearUtil=new BearUtil((Activity) context);
		//Adapter高度
		width=(mBearUtil.getPhoneDpi()[0]-42)/4;
		// Worked example: if getPhoneDpi() returns {1080, 1920}, width = (1080-42)/4 = 259 in
		// integer division, and orientationHeight = 1920-37-49 = 1834.
		int orientationHeight = mBearUtil.getPhoneDpi()[1]-37-49;
		// 143 * orientationHeight is multiplied as an int before the float division, so 143*1834 =
		// 262262 and 262262/343 ≈ 764.61.
		float adapterHeight = 143 * orientationHeight/343f;
		// Continuing the example, (764.61-22-33-22)/4 ≈ 171.9, which the cast truncates to 171.
		height = (int) ((adapterHeight - 22 - 33 - 22) / 4);
	}
	
	@Override
	public int getCount() {
		// The count is fixed at 16 and matches cases 0 to 15 below, so the default branch is never
		// reached through getCount.
		return 16;
	}

	@Override
	public Object getItem(int arg0) {
		// No item object exists for a cell; callers must go by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View inflate = View.inflate(context, R.layout.magickey_key_item, null);
		
		FrameLayout mNumber_fl=(FrameLayout) inflate.findViewById(R.id.magickey_number_fl);
		ImageView mMagickey=(ImageView) inflate.findViewById(R.id.magickey_number);
		ImageView mFuctionButton=(ImageView) inflate.findViewById(R.id.magickey_fuction_button);
		
		// Digit cells show the number frame and hide the function button. Function cells do the
		// reverse and set the button's drawable. Positions 3, 7, 11, 12, 14 and 15 are function
		// cells, and the rest map in order to the drawables named one through nine and then zero.
		switch (position) {
		case 0:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_one);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 1:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_two);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 2:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_three);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 3:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_phone);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_four);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 5:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_five);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 6:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_six);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 7:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_addressbook);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		case 8:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_seven);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 9:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_eight);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 10:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_nine);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 11:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_nativgation);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		case 12:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_ie);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		case 13:
			mNumber_fl.setVisibility(View.VISIBLE);
			mMagickey.setImageResource(R.drawable.magickey_zero);
			mFuctionButton.setVisibility(View.GONE);
			break;
		case 14:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_delete);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		case 15:
			mNumber_fl.setVisibility(View.GONE);
			mFuctionButton.setImageResource(R.drawable.xml_search);
			mFuctionButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return inflate;
	}

}
