/*
 * Renders an address-book list in which row 0 is a fixed add-friend entry and row 1 is a header
 * whose label and icon depend on mtype. Every later row is a contact card with avatar, name, id
 * code and action icons. Contact rows get letter headers as in a section indexer. Taps on a card
 * either post a Message (what 0 or 2) carrying the UserInfo to the Handler given at construction,
 * or call Util helpers for search and navigation followed by a transition animation. All rows
 * share one clickposition/cilckgetTA pair that marks which row shows its alternate cancel panel; a
 * tap updates the pair and notifyDataSetChanged rebinds every row against it.
 */
package com.quadefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.dao.MagickeyNaviDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class AddressBookQuadeFenAdapter extends BaseAdapter{
	private final String TAG = AddressBookQuadeFenAdapter.class.getSimpleName();
	private List<UserInfo> mList;
	/**
	 * Set true by the get-TA tap and false by the cancel tap; together with clickposition it
	 * selects the single row drawn with the cancel panel.
	 */
	private boolean cilckgetTA; 
	private Context context;
	public LayoutInflater mInflater;
	/**
	 * Index of the last tapped row; it matters only while cilckgetTA is true.
	 */
	private int clickposition;
	private Util mUtil;
	private Handler handler;
	
	private RelativeLayout mAddressbook_quadefen_item_rl;
	private DisplayImageOptions options;
	private BearUtil mPhoneUtile;
	
	private String mtype;
	
	/**
	 * Returns the negation, so true means no row is currently in the cancel-panel state.
	 */
	public boolean getCilckgetTA(){
		return !cilckgetTA;
	}
	
	/**
	 * Fields are set only for a non-null context, and any exception during setup is printed and
	 * swallowed, leaving the remaining fields unset. mtype starts as "1".
	 */
	public AddressBookQuadeFenAdapter(Context context, List<UserInfo> list, Activity activity, Handler handler) {
		
		if(context != null){
			try {
				this.mInflater = LayoutInflater.from(context);
				this.mList = list;
				this.context = context;
				this.handler = handler;
				mPhoneUtile = new BearUtil(activity);
				mUtil = Util.getInstance(context);
				mtype = "1";
				
				// Shared by every avatar load: the user_icon drawable serves as placeholder and
				// failure image, results are cached in memory and on disk, and RGB_565 uses two
				// bytes per pixel instead of four.
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon)//设置下载等待的图片
		       	.showImageOnFail(R.drawable.user_icon)//下载失败显示的图片
		    	.cacheInMemory(true)//设置是内存缓存
		    	.cacheOnDisk(true)//设置是否缓存在SD卡
		    	.bitmapConfig(Bitmap.Config.RGB_565)//编码
		    	.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * type picks the row-1 variant: "1" gives the addressbook_personage icon and its label, and
	 * any other value gives the addressbook_company icon and its label.
	 */
	public void update(String type,List<UserInfo> itemlist) {

		this.mtype = type;
		this.mList = itemlist;
		notifyDataSetChanged();		
	}
	@Override
	public int getCount() {
		return  mList!=null ? mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list.
		return mList!=null ?mList.get(position):mList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Positions index mList directly, so the list must hold entries at 0 and 1 even though
		// those rows are drawn as fixed rows.
		final UserInfo mContent = mList.get(position);
		ViewHolder holder;
		if(convertView == null){
			
			convertView = mInflater.inflate(R.layout.addressbook_quadefen_item, null);
			mAddressbook_quadefen_item_rl = (RelativeLayout) convertView.findViewById(R.id.addressbook_quadefen_item_rl);
		    holder = new ViewHolder(convertView);
		    convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch sets every container's visibility because a recycled view may come from a
		// row of another kind.
		if(position == 0){
			holder.mbear_add_friend_rl.setVisibility(View.VISIBLE);
			holder.mbear_add_persong_rl.setVisibility(View.GONE);
			holder.maddressbook_personage_rl.setVisibility(View.GONE);
			holder.mBearTA.setVisibility(View.GONE);
			holder.tvLetter.setVisibility(View.GONE);
		}else if(position == 1){

			holder.mbear_add_friend_rl.setVisibility(View.GONE);
			holder.maddressbook_personage_rl.setVisibility(View.VISIBLE);
			holder.mBearTA.setVisibility(View.VISIBLE);
			holder.mbear_add_persong_rl.setVisibility(View.GONE);
			holder.tvLetter.setVisibility(View.GONE);
			
			// Compared with equals, so mtype must not be null; the constructor sets it to "1".
			if (mtype.equals("1")) {
				
				holder.mPersongCompany.setText("\u4e2a\u4eba\u53f7");
				holder.mNavigation_personage_icon.setImageResource(R.drawable.addressbook_personage);
			}else {
				
				holder.mPersongCompany.setText("\u4f01\u4e1a\u53f7");
				holder.mNavigation_personage_icon.setImageResource(R.drawable.addressbook_company);
			}

		}else{

			holder.mbear_add_friend_rl.setVisibility(View.GONE);
			holder.maddressbook_personage_rl.setVisibility(View.GONE);
			holder.mBearTA.setVisibility(View.GONE);
			holder.mbear_add_persong_rl.setVisibility(View.VISIBLE);
			
			// Rows 0 and 1 are fixed, so a section match at index 0 is moved to 2. Example: if
			// entry 0 and row 3 both sort under 'A', the scan returns 0, which becomes 2, so row 3
			// gets no header. A -1 result never equals a position.
			int section = getSectionForPosition(position);
			int dataposition = getPositionForSection(section);
			
			if(dataposition==0){
				dataposition=dataposition+2;
			}
			
			if(position == dataposition){
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(mContent.getSortLetters());
			}else{
				holder.tvLetter.setVisibility(View.GONE);
				holder.mAddressbook_quadefen_item_get_ta_rl.setVisibility(View.GONE);
			}

			// Concatenating with "" turns a null name or id into the text "null" instead of
			// throwing. The cancel panel shows the same name and id.
			holder.addressbook_quadefen_user_name.setText(""+mList.get(position).getUserName());
			holder.addressbook_quadefen_user_id.setText(""+mList.get(position).getIdCode());
			holder.cancelUserName.setText(""+mList.get(position).getUserName());
			holder.cancelUerId.setText(""+mList.get(position).getIdCode());
			
            if(mList.get(position).getHeadPhotoUrl()!=null) {
				
				// StrUtil.urlJudge decides whether the stored URL is used as it is or first passed
				// through Util.getImageUrl. Both avatar views load the same image with the shared
				// options.
				if (StrUtil.urlJudge(mList.get(position).getHeadPhotoUrl())) {
					ImageLoader.getInstance().displayImage(mList.get(position).getHeadPhotoUrl(), holder.mBearTaUserIcon, options);
					ImageLoader.getInstance().displayImage(mList.get(position).getHeadPhotoUrl(), holder.mBearTaCancelUserIcon, options);
				}else{
					ImageLoader.getInstance().displayImage(

							Util.getImageUrl(mList.get(position).getHeadPhotoUrl()), holder.mBearTaUserIcon, options);
					
					ImageLoader.getInstance().displayImage(
							
							Util.getImageUrl(mList.get(position).getHeadPhotoUrl()), holder.mBearTaCancelUserIcon, options);
				}
				
			}else{
				
				// Set explicitly so that a recycled row does not keep the previous contact's
				// avatar.
				holder.mBearTaUserIcon.setImageResource(R.drawable.user_icon);
				holder.mBearTaCancelUserIcon.setImageResource(R.drawable.user_icon);
			}
			
			// An alpha of 70 out of 255 makes the three divider backgrounds mostly transparent.
			holder.mLine_1.getBackground().setAlpha(70);
			holder.mLine_2.getBackground().setAlpha(70);
			holder.mLine_3.getBackground().setAlpha(70);
			// A final local, because the cancel listener below captures it.
			final LinearLayout ll = holder.mAddressbook_quadefen_item_get_ta_cancel_ll;
			
			// Listeners are created again on every bind, so each one captures the position
			// currently shown in this recycled view.
			holder.mImage_addressbook_quadefen_get_ta.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After the analytics event, this row becomes the expanded one; because
					// clickposition is a single field, any other expanded row collapses on the
					// rebind.
					MobclickAgent.onEvent(context, "xiongTA");
					clickposition = position;
					cilckgetTA = true;
					notifyDataSetChanged();
				}
			});
			
			holder.mImage_addressbook_quadefen_get_ta_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing the flag collapses the row; clickposition stays set but is ignored
					// while the flag is false.
					clickposition = position;
					cilckgetTA = false;

					ll.setClickable(true);
					notifyDataSetChanged();
				}
			});
			
			holder.mQuadefen_ie.setOnClickListener(new View.OnClickListener() {
				MagickeyNaviDao naidao;
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "enterOhterWebSite");
					// Message what=2 carries the tapped UserInfo under the key "message_userinfo";
					// the cast requires UserInfo to be Serializable. The transition animation also
					// requires the context to be an Activity.
					Message message = new Message();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putSerializable("message_userinfo", (Serializable) mList.get(position));
					message.setData(bundle);
					handler.sendMessage(message);
					AnimUtil.anim_start((Activity)context);
				}
			});
			
			holder.mQuadefen_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					mUtil.bearSearch(context, mList.get(position));
					// Build.VERSION.SDK is parsed as an integer; from API level 5 the exit
					// animation push_right_out is applied through the Activity.
					if (Integer.valueOf(Build.VERSION.SDK)>=5) {
						((Activity)context).overridePendingTransition(
								 0, R.anim.push_right_out);
					}
				}
			});
			
			holder.mQuadefen_gps.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mUtil.bearNavi(context, mList.get(position));
					AnimUtil.anim_start((Activity)context);
				}
			});
			holder.mQuadefen_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "telForOther");
					
					// Message what=0 carries the same key and UserInfo as the what=2 message; the
					// receiving Handler decides what follows.
					Message message = new Message();
					message.what = 0;
					Bundle bundle = new Bundle();
					Log.i(TAG, "idcode = "+mList.get(position).getIdCode());
					bundle.putSerializable("message_userinfo", (Serializable) mList.get(position));
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
			
			// Only the row matching clickposition, and only while the flag is set, swaps to the
			// cancel panel. Every other contact row shows the get-TA panel.
			if (cilckgetTA&&clickposition == position) {
			
				holder.mAddressbook_quadefen_item_get_ta_rl.setVisibility(View.GONE);
				holder.mAddressbook_quadefen_item_get_ta_cancel_ll.setVisibility(View.VISIBLE);
				// Sent from getView, so the what=3 empty message is posted again each time the
				// last row is rebound while expanded.
				if (position == mList.size()-1) {
					
					handler.sendEmptyMessage(3);
				}
			}else{
				holder.mAddressbook_quadefen_item_get_ta_rl.setVisibility(View.VISIBLE);
				holder.mAddressbook_quadefen_item_get_ta_cancel_ll.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
		/**
		 * 弹出解绑手机popuwindow
		 */
		private void phonePopuwindow(View view){
			View view_pop;
			view_pop = LayoutInflater.from(context).inflate(R.layout.quadefen_binding_phone, null);
			final PopupWindow mPopupWindow = new PopupWindow(view_pop, 1080, -2, true);
			
			view_pop.getBackground().setAlpha(70);
			
			view_pop.findViewById(R.id.delete_text);
			Button mCancel = (Button) view_pop.findViewById(R.id.delete_cancel_button);
			Button mDelete = (Button) view_pop.findViewById(R.id.delete_delete_button);
			
			mCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			mDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
			mPopupWindow.update(0, 0, 1080, 1700);
		}
	/**
	 * Same scheme as the sort adapter: the character code of the first sort letter, and it throws
	 * on an empty string.
	 */
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters().charAt(0);
	}
	/**
	 * Returns the first list index, counting the two fixed rows, whose uppercased first sort
	 * letter matches, or -1.
	 */
	public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
        	String sortStr = mList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                        return i;
                }
        }
        
        return -1;
	}
	/**
	 * One holder covers all three row kinds because a single layout contains the add-friend,
	 * header and contact containers; its views are looked up once per inflation.
	 */
	class ViewHolder{

		//姓名
		TextView addressbook_quadefen_user_name;
		//get_ta
		RelativeLayout mImage_addressbook_quadefen_get_ta;
		//取消
		ImageView mImage_addressbook_quadefen_get_ta_cancel;
		//短分割线之一
		TextView mLine_1;
		//短分割线之二
		TextView mLine_2;
		//短分割线之三
		TextView mLine_3;
		//ie图标
		ImageView mQuadefen_ie;
		//搜索
		ImageView mQuadefen_search;
		//导航
		ImageView mQuadefen_gps;
		//电话
		ImageView mQuadefen_phone;
		RelativeLayout mAddressbook_quadefen_item_get_ta_rl;
		LinearLayout mAddressbook_quadefen_item_get_ta_cancel_ll;
		RelativeLayout mAddressbook_quadefen_item_rl;
		private RelativeLayout mbear_add_friend_rl;
		private RelativeLayout maddressbook_personage_rl;
		private RelativeLayout mbear_add_persong_rl;
		private TextView mBearTA;
		TextView tvLetter ;
		private TextView addressbook_quadefen_user_id;
		TextView mPersongCompany;
		ImageView mNavigation_personage_icon;
		
		private CircleImageView mBearTaUserIcon;
		private CircleImageView mBearTaCancelUserIcon;
		private TextView cancelUserName;
		private TextView cancelUerId;
		
		public ViewHolder(View view){
			
			addressbook_quadefen_user_name = (TextView) view.findViewById(R.id.addressbook_quadefen_user_name);
			mImage_addressbook_quadefen_get_ta = (RelativeLayout) view.findViewById(R.id.addressbook_quadefen_get_ta);
			mImage_addressbook_quadefen_get_ta_cancel = (ImageView) view.findViewById(R.id.addressbook_quadefen_get_ta_cancel);
			mLine_1 = (TextView) view.findViewById(R.id.quadefen_get_ta_line_1);
			mLine_2 = (TextView) view.findViewById(R.id.quadefen_get_ta_line_2);
			mLine_3 = (TextView) view.findViewById(R.id.quadefen_get_ta_line_3);
			mQuadefen_ie = (ImageView) view.findViewById(R.id.quadefen_ie);
			mQuadefen_search = (ImageView) view.findViewById(R.id.quadefen_search);
			mQuadefen_gps = (ImageView) view.findViewById(R.id.quadefen_gps);
			mQuadefen_phone = (ImageView) view.findViewById(R.id.quadefen_phone);
			mAddressbook_quadefen_item_get_ta_rl = (RelativeLayout) view.findViewById(R.id.addressbook_quadefen_item_get_ta_rl);
			mAddressbook_quadefen_item_get_ta_cancel_ll = (LinearLayout) view.findViewById(R.id.addressbook_quadefen_item_get_ta_cancel_ll);
			mAddressbook_quadefen_item_rl = (RelativeLayout) view.findViewById(R.id.addressbook_quadefen_item_rl);
			mbear_add_friend_rl = (RelativeLayout) view.findViewById(R.id.addressbook_add_quadefen);
			maddressbook_personage_rl = (RelativeLayout) view.findViewById(R.id.addressbook_personage);
			mbear_add_persong_rl = (RelativeLayout) view.findViewById(R.id.bear_add_persong_rl);
			mBearTA = (TextView) view.findViewById(R.id.addressbook_instructions_text);
			tvLetter = (TextView) view.findViewById(R.id.catalog);
			addressbook_quadefen_user_id = (TextView) view.findViewById(R.id.addressbook_quadefen_user_id);
			mPersongCompany = (TextView) view.findViewById(R.id.navigation_personage_net_name);
			mNavigation_personage_icon = (ImageView) view.findViewById(R.id.navigation_personage_icon);
			cancelUserName = (TextView) view.findViewById(R.id.addressbook_quadefen_cancel_user_name);
			cancelUerId = (TextView) view.findViewById(R.id.addressbook_quadefen_cancel_user_id);
			mBearTaUserIcon = (CircleImageView) view.findViewById(R.id.addressbook_quadefen_user_icon);
			mBearTaCancelUserIcon = (CircleImageView) view.findViewById(R.id.addressbook_quadefen_cancel_user_icon);
		}
	}

}
