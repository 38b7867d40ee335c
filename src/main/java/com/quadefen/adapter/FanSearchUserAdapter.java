/*
 * Binds a list of UserInfo to rows showing name, id code and avatar, each with an expandable
 * action area. The home and phone actions act indirectly: they post a Message to the Handler given
 * to the constructor, with a Bundle carrying the row's UserInfo as a Parcelable, and that Handler
 * does the work. Search and navigation call Util helpers directly. The toggle button flips an
 * item's check flag and unchecks the previously toggled item, so selection state lives in the
 * UserInfo objects plus isPosition. Each toggle ends with notifyDataSetChanged, and getView
 * redraws rows from those flags.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.UserInfo;
import com.quadefen.common.BaseAPI;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的粉丝/添加粉丝通用适配器
 *
 */
public class FanSearchUserAdapter extends BaseAdapter{
	private Context context;
	/**
	 * mType is compared with "magickey" to choose the phone message code, so it must not be null
	 * when a phone action is tapped.
	 */
	private String mType,muserIdcode;
	private Util mUtil;
	private BaseAPI api;
	private Handler handler;
	private List<UserInfo> list;
	private final static String TAG="devlog";
	/**
	 * Index of the last row whose toggle was tapped, or -1 before any tap; XiongTA uses it to
	 * uncheck that row when another one is toggled.
	 */
	private int isPosition=-1;
	public FanSearchUserAdapter(Context context,List<UserInfo> list,String userIdcode,Handler hand,String type){
		super();
		this.context=context;
		this.list=list;
		handler=hand;
		muserIdcode=userIdcode;
		mType=type;
		mUtil=new Util();
		api=new BaseAPI();
	}
	/**
	 * 刷新控件
	 * @param userlist
	 */
	public void update(List<UserInfo> userlist){
		// If the caller passes the adapter's own list, clear() would empty it before the copy, so
		// the copy is skipped and only a refresh happens. Otherwise the contents are copied, and
		// later changes to userlist do not appear until update is called again.
		if(userlist!=list){
			list.clear();
			list.addAll(userlist);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled row views keep their ViewHolder in the tag, so each view is looked up once per
		// inflated row.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.quadefen_bear_item_two, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final UserInfo info=list.get(position);
		holder.tv_user_name.setText(""+info.getUserName());
		holder.tv_user_id.setText(""+info.getIdCode());
	
		// A non-null avatar path is loaded as a thumbnail built from BASE_URL and that path. A
		// null path sets the default drawable, which also clears any avatar left on a recycled
		// row.
		if(info.getUserHeadUrl()!=null){
			Log.i(TAG,(info.getUserHeadUrl()==null?false:true)+"    ea=="+info.getUserHeadUrl()+"    "); 
			ImageLoader.getInstance().displayImage(Util.getThumbnails(BaseAPI.getInstance().BASE_URL, info.getUserHeadUrl()) , holder.img_user_icon);
		}else {
			Log.e(TAG,(info.getUserHeadUrl()==null?false:true)+"    ea=="+info.getUserHeadUrl()+"    " );
			holder.img_user_icon.setImageResource(R.drawable.user_icon);
		}
		// Both branches set every styled property because recycled rows keep the previous row's
		// state. A checked item shows the expanded action area and the divider line, plus the
		// alternate background and button.
		if(info.isCheck()){
			holder.img_my_card_line.setVisibility(View.VISIBLE);
			holder.ll_my_card_hind.setVisibility(View.VISIBLE);
			holder.tv_user_id.setTextColor(context.getResources().getColor(R.color.s1));
			holder.ll_my_card.setBackgroundResource(R.drawable.round_blue_background);
			holder.btn_xiongta.setBackgroundResource(R.drawable.xml_quadefen_get_ta_cancel);
		}else {
			holder.tv_user_id.setTextColor(context.getResources().getColor(R.color.s5));
			holder.ll_my_card.setBackgroundResource(R.drawable.round_bai_background);
			holder.btn_xiongta.setBackgroundResource(R.drawable.xml_quadefen_get_ta);
			holder.ll_my_card_hind.setVisibility(View.GONE);
			holder.img_my_card_line.setVisibility(View.INVISIBLE);
		}
		// A new listener is made on each bind so it holds the position this view currently shows.
		holder.btn_xiongta.setOnClickListener(new XiongTA(position));
		holder.ll_ta_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "enterOhterWebSite");
				Message message=new Message();
				// Message 11 carries the tapped user under "message_userinfo". The cast assumes
				// UserInfo implements Parcelable.
				message.what=11;
				Bundle args = new Bundle();
				args.putString("message_user_bean_type","parcelable");
				args.putParcelable("message_userinfo", (Parcelable) list.get(position));
				message.setData(args);
				handler.sendMessage(message);
			}
		});
		holder.ll_ta_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mType.equals("magickey")){
				}
		    	mUtil.bearSearch(context, list.get(position));
			}
		});
		holder.ll_ta_navigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mType.equals("magickey")){
				}
		    	mUtil.bearNavi(context, list.get(position));
		    	Log.i(TAG, "fan="+list.get(position).toString());
			}
		});
		holder.ll_ta_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "telForOther");
				Message message=new Message();
				// Phone taps send message 10 when mType is "magickey" and 12 otherwise, with the
				// same Bundle layout as the home action.
				if(mType.equals("magickey")){
					
					message.what=10;
				}else {
					message.what=12;
				}
				Bundle args = new Bundle();
				args.putString("message_user_bean_type","parcelable");
				args.putParcelable("message_userinfo", (Parcelable) list.get(position));
				message.setData(args);
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * Shows a popup from the quadefen_binding_phone layout at the bottom of the given view, 1080
	 * px wide, with its background alpha set to 70 of 255. It is then resized to 1080 by 1700 px.
	 * Both buttons only dismiss it.
	 */
	private void phonePopuwindow(View view){
		final PopupWindow mPopupWindow;
		View view_pop= LayoutInflater.from(context).inflate(R.layout.quadefen_binding_phone, null);
		mPopupWindow=new PopupWindow(view_pop,1080,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		view_pop.getBackground().setAlpha(70);
		
		TextView view1=(TextView) view_pop.findViewById(R.id.delete_text);
		Button mCancel=(Button) view_pop.findViewById(R.id.delete_cancel_button);
		Button mDelete=(Button) view_pop.findViewById(R.id.delete_delete_button);
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
		mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update(0, 0, 1080, 1700);
	}
	/**
	 * Caches one row's child views; it is stored as the row's tag.
	 */
	class ViewHolder{
		CircleImageView img_user_icon;
		TextView tv_user_name;
		TextView tv_user_id;
		LinearLayout ll_my_card_hind;
		LinearLayout ll_ta_home;
		LinearLayout ll_ta_search;
		LinearLayout ll_ta_navigation;
		LinearLayout ll_ta_phone;
		ImageView img_my_card_line;
		TextView btn_xiongta;
		LinearLayout ll_my_card;
		
		public ViewHolder(View view) {
			ll_my_card=(LinearLayout) view.findViewById(R.id.ll_my_card);
			img_user_icon=(CircleImageView) view.findViewById(R.id.img_user_icon);
			tv_user_name=(TextView) view.findViewById(R.id.tv_user_name);
			tv_user_id=(TextView) view.findViewById(R.id.tv_user_id);
			ll_my_card_hind=(LinearLayout) view.findViewById(R.id.ll_my_card_hind);
			ll_ta_home=(LinearLayout) view.findViewById(R.id.ll_ta_home);
			ll_ta_search=(LinearLayout) view.findViewById(R.id.ll_ta_search);
			ll_ta_navigation=(LinearLayout) view.findViewById(R.id.ll_ta_navigation);
			ll_ta_phone=(LinearLayout) view.findViewById(R.id.ll_ta_phone);
			img_my_card_line=(ImageView) view.findViewById(R.id.img_my_card_line);
			btn_xiongta=(TextView) view.findViewById(R.id.btn_xiongta);
		}
		
	}
	
	/**
	 * Toggle listener for one row's button, bound to the position it was created with.
	 */
	class XiongTA implements View.OnClickListener {
		int position;
		public XiongTA(int posi) {
			position=posi;
		}
		
		@Override
		public void onClick(View v) {
			// The range check covers -1 before the first tap, and an old index that no longer
			// exists after update shrank the list.
			if(isPosition!=position&&isPosition>=0&&isPosition<list.size()){	
				if(list.get(isPosition).isCheck()){	
					list.get(isPosition).setCheck(false);	
				}
			}
			
			// Example: tap row 2 and it is checked, isPosition becomes 2. Tap row 5: row 2 is
			// unchecked and row 5 checked. Tap row 5 again: it is unchecked. Only the isPosition
			// row is cleared, so items that arrived already checked stay checked.
			if(list.get(position).isCheck()){
				list.get(position).setCheck(false);
				
			}else {
				MobclickAgent.onEvent(context, "xiongTA");
				list.get(position).setCheck(true);
			}
			// Message 13 is sent whenever the last row is toggled, in either direction.
			if(position==list.size()-1){
				handler.sendEmptyMessage(13);
			}
			isPosition=position;
			// Rebinds every visible row so getView applies the new check flags.
			notifyDataSetChanged();
		}
		
	}
}
