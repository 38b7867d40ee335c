/*
 * Binds a list of LocationHistoryBean rows into recycled addressbook_list views. The integer type
 * picks the layout of every row: 0 shows a call direction icon, name and number and a contact
 * photo fetched through BearUtil with the ContentResolver; 1 and 3 show name, idcode and a remote
 * icon loaded by ImageLoader; 2 shows only the search string. update swaps the list and the type
 * together and then redraws, so the type passed must match the rows passed with it.
 */
package com.quadefen.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.LocationHistoryBean;
import com.quadefen.common.BaseAPI;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MagickeyAddressBookAdapter extends BaseAdapter {
	private Context context;
	private List<LocationHistoryBean> list;
	private BearUtil util;
	private ContentResolver cr;
	private String generalStr = "";
	private int type;
	private BaseAPI api;
	
	public MagickeyAddressBookAdapter(Context context, List<LocationHistoryBean> list, BearUtil util, ContentResolver cr, int type) {
		this.context = context;
		this.list = list;
		this.util = util;
		this.cr = cr;
		this.type = type;
		api = new BaseAPI();
	}
	
	/**
	 * Keeps a reference to newlist rather than copying it, so later changes by the caller show up
	 * on the next redraw. A null list makes getCount return 0. notifyDataSetChanged makes the
	 * widget call getView again with the new type.
	 */
	public void update(String s, List<LocationHistoryBean> newlist, int newtype) {
		generalStr = s;
		list = newlist;
		this.type = newtype;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list != null ? list.size() : 0);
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only when no recycled view is offered, and caches them
		// in a ViewHolder stored as the view's tag.
		if (view == null) {
			view = View.inflate(context, R.layout.addressbook_list, null);
			holder = new ViewHolder();
			holder.mGeneralIcon = (ImageView) view.findViewById(R.id.magickey_general_icon);
			holder.mIcon = (CircleImageView) view.findViewById(R.id.magickey_icon);
			holder.mName = (TextView) view.findViewById(R.id.magickey_name);
			holder.mNumber = (TextView) view.findViewById(R.id.magickey_number);
			holder.mTime = (TextView) view.findViewById(R.id.magickey_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Takes the second space-separated token of the time and cuts it at its last colon, so a
		// token of 13:45:10 shows as 13:45. A time with no space or no colon throws here.
		String splitstr = list.get(position).getTime().split(" ")[1];
		holder.mTime.setText(splitstr.substring(0,splitstr.lastIndexOf(":")));

		// A type outside 0 to 3 sets only the time, so the row keeps whatever the recycled view
		// last showed.
		if (type == 0) {
			// call log
			if (list.get(position).getType() == 1) {
				// income call
				holder.mGeneralIcon.setImageResource(R.drawable.magickey_phone_in_down);
			} else if (list.get(position).getType() == 2) {
				// outgoing call
				holder.mGeneralIcon.setImageResource(R.drawable.magickey_phone_out_down);
			} else {
				// Any call type other than 1 or 2 gets the outgoing icon.
				holder.mGeneralIcon.setImageResource(R.drawable.magickey_phone_out_down);
			}
			holder.mIcon.setVisibility(View.VISIBLE);
			holder.mNumber.setVisibility(View.VISIBLE);
			// With no name, the number takes the name slot and the number line is blanked. When
			// the name equals the number, it is shown once.
			if (list.get(position).getName() == null) {
				holder.mName.setText(list.get(position).getPhonenumber());
				holder.mNumber.setText(null);
			} else if (list.get(position).getName() != null && list.get(position).getName().equals(list.get(position).getPhonenumber())) {
				holder.mName.setText(list.get(position).getName());
				holder.mNumber.setText("");
			} else {
				holder.mName.setText(list.get(position).getName());
				holder.mNumber.setText(list.get(position).getPhonenumber());
			}
			
			// Looks up the photo on every bind, on the thread that calls getView. The default icon
			// replaces a recycled row's old photo when there is none.
			Bitmap bitmap = util.getPersonPhoto(cr, list.get(position).getPhonenumber());
			holder.mIcon.setVisibility(View.VISIBLE);
			if (bitmap != null) {
				holder.mIcon.setImageBitmap(bitmap);
			} else {
				holder.mIcon.setImageResource(R.drawable.default_user_icon);
			}
		} else if (type == 1) {
			holder.mName.setText(list.get(position).getName());
			holder.mNumber.setText(list.get(position).getIdcode());
			holder.mNumber.setVisibility(View.VISIBLE);
			holder.mGeneralIcon.setImageResource(R.drawable.magickey_navigation_icon);
			holder.mIcon.setVisibility(View.VISIBLE);
			// Util.isEmpty is called with the literal "null" as its second argument. When it
			// reports the URL empty, the user_icon drawable is shown. Otherwise the URL rewritten
			// by Util.getMinImageUrl is handed to ImageLoader.
			if (!Util.isEmpty(list.get(position).getIconurl(), "null")) {
				String iconUrl = Util.getMinImageUrl(list.get(position).getIconurl());
				ImageLoader.getInstance().displayImage(iconUrl, holder.mIcon);
			} else {
				holder.mIcon.setImageResource(R.drawable.user_icon);
			}
		} else if (type == 2) {
			//Magickey Native Search
			holder.mName.setText(list.get(position).getSearchstr());
			// Type 2 rows hide both the photo and the number line, leaving the general icon and
			// the search text.
			holder.mIcon.setVisibility(View.GONE);
			holder.mNumber.setVisibility(View.GONE);
			holder.mGeneralIcon.setImageResource(R.drawable.magickey_native_sercher);
		} else if (type == 3) {
			holder.mName.setText(list.get(position).getName());
			holder.mNumber.setText(list.get(position).getIdcode());
			holder.mGeneralIcon.setImageResource(R.drawable.magickey_native_ie);
			holder.mNumber.setVisibility(View.VISIBLE);
			holder.mIcon.setVisibility(View.VISIBLE);
			String iconUrl = list.get(position).getIconurl();
            if (!Util.isEmpty(iconUrl, "null")) {
                ImageLoader.getInstance().displayImage(Util.getMinImageUrl(iconUrl), holder.mIcon);
            } else {
                holder.mIcon.setImageResource(R.drawable.user_icon);
            }
		}
		return view;
	}
	
	class ViewHolder{
		ImageView mGeneralIcon;
		CircleImageView mIcon;
		TextView mName, mNumber, mTime;
	}
}
