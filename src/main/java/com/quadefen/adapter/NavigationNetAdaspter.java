/*
 * Adapts an array of comma-separated strings to grid cells, showing the text before the first
 * comma as the cell name. The constructor derives cell sizes from BearUtil's screen dimensions.
 * getView places each cell's inner layout by position: left-aligned with a 20 dp left margin at 0,
 * 4, … 20, right-aligned with a 20 dp right margin and the image hidden at 3, 7, … 23, and centred
 * otherwise. This fits four columns of up to 24 items.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;

public class NavigationNetAdaspter extends BaseAdapter {
	private Context context;
	private BearUtil mBearUtil;
	private LayoutInflater mInflater;
	private int width,height;
	private String[] mList;
	private final static String TAG = "devlog";
	public NavigationNetAdaspter(Context context,String[] mlist) {
		super();
		this.context = context;
		this.mList=mlist;
		// The cast requires the context to be an Activity, or construction throws
		// ClassCastException.
		mBearUtil= new BearUtil((Activity)context);
		mInflater=LayoutInflater.from(context);
		width = mBearUtil.getPhoneDpi()[0]/4;
		// Integer arithmetic: with a second dimension of 1920, (1920-37-49)=1834, /2=917, /8=114
		// px per cell. width is the first dimension divided by 4.
		height = (mBearUtil.getPhoneDpi()[1]-37-49)/2 / 8;
	}
	
	@Override
	public int getCount() {
		return mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			view=mInflater.inflate(R.layout.navigation_net_item, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		// A string with no comma shows whole.
		holder.mNetName.setText(mList[position].split(",")[0]);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_jx.getLayoutParams();
		layoutParams.height = height;
		// addRule with 0 removes a rule. The old rules and margins are reset, and the image made
		// visible, because a recycled view still holds the previous position's layout.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		layoutParams.setMargins(0, 0, 0, 0);
		holder.iv.setVisibility(View.VISIBLE);
		// Positions past 23 fall through to the centred case.
		if(position ==0 || position ==4 || position ==8 || position ==12 || position ==16 || position ==20 ){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE); 
			layoutParams.setMargins(Util.dip2px(context, 20), 0, 0, 0);   
		}else if(position ==3 || position ==7 || position ==11 || position ==15 || position ==19 || position ==23 ){
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE); 
			layoutParams.setMargins(0, 0, Util.dip2px(context, 20), 0);   
			holder.iv.setVisibility(View.GONE);
		}else{
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		}
		holder.rl_jx.setLayoutParams(layoutParams);
		
		return view;
	}
	class ViewHolder{
		private TextView mNetName;
		private RelativeLayout rl_jx;
		private ImageView iv;
		public ViewHolder(View view) {
			mNetName=(TextView) view.findViewById(R.id.navigation_net_name);
			rl_jx = (RelativeLayout) view.findViewById(R.id.rl_jx);
			iv = (ImageView) view.findViewById(R.id.iv);
		}
	
	}
	
}
