/*
 * Binds a list of UserInfo contacts into list rows that are grouped by the first character of each
 * entry's sort letters, with a header letter shown only on the first row of each group. getView
 * calls getSectionForPosition and then getPositionForSection to decide whether the row it is
 * binding starts its group. Avatars come from a remote URL through ImageLoader when the entry has
 * one; otherwise BearUtil looks up a contact photo by phone number through the ContentResolver
 * taken at construction. updateListView swaps in a new list and redraws.
 */
package com.quadefen.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddressBookPersonageSortAdapter extends BaseAdapter implements SectionIndexer{
	private static final String TAG = AddressBookPersonageSortAdapter.class.getSimpleName();
    /**
     * May be null: getCount then reports zero rows, but getItem and getView index the list
     * directly.
     */
    private List<UserInfo> list = null;
    private Context mContext;
	private ContentResolver cr;
	private BearUtil bearutil;

    public AddressBookPersonageSortAdapter(Context mContext, List<UserInfo> list,BearUtil bearutil) {
        this.mContext = mContext;
        this.list = list;
        this.bearutil = bearutil;
        // The resolver is fetched once, so that each getView can pass it to BearUtil for a photo
        // lookup by phone number.
        cr = mContext.getContentResolver();
    }
    
    /**
     * Replaces the list reference itself, then notifies so that visible rows rebind against the
     * new entries.
     */
    public void updateListView(List<UserInfo> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list!=null ? list.size():0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View view, ViewGroup parent) {
        // Views are looked up with findViewById only when a row is newly inflated; recycled rows
        // reuse the holder stored in their tag.
        ViewHolder viewHolder = null;
        final UserInfo mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.addressbook_personage_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.addfriend_name);
            viewHolder.mnumbertv = (TextView) view.findViewById(R.id.addfriend_id);
            viewHolder.mIcon = (CircleImageView) view.findViewById(R.id.addfriend_icon);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.mRl = (RelativeLayout) view.findViewById(R.id.addressbook_persong_item_rl);
            viewHolder.mAddfriend_icon = (ImageView) view.findViewById(R.id.addfriend_aad);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int section = getSectionForPosition(position);
        String str = mContent.getSortLetters();
        // Both branches set the icon's visibility because a recycled row keeps whatever state its
        // previous entry left. INVISIBLE still keeps the icon's space in the layout.
        if (str.equals("=")) {
        	viewHolder.mAddfriend_icon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.mAddfriend_icon.setVisibility(View.INVISIBLE);
		}
        // A header is shown only when this row is the first entry of its section. Example with
        // sort letters A, A, B: row 1 has section 'A' (65), the scan returns 0, so no header; row
        // 2 finds itself, so header "B" shows.
        if(position == getPositionForSection(section)){
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            if (str.equals("=")) {
            	viewHolder.tvLetter.setVisibility(View.GONE);
			}
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        
        // When Util.isEmpty reports no usable head photo URL, the phone contact photo is tried,
        // and the default icon is used if that yields null.
        if(Util.isEmpty(list.get(position).getHeadPhotoUrl(),"null")){
    		Bitmap bitmap = bearutil.getPersonPhoto(cr, list.get(position).getPhone());
			if (bitmap!=null) {
				viewHolder.mIcon.setImageBitmap(bitmap);
			}else{
				viewHolder.mIcon.setImageResource(R.drawable.default_user_icon);
			}
		}else{
    		// The default is set first so that a recycled row does not show the previous entry's
    		// avatar while the download runs.
    		viewHolder.mIcon.setImageResource(R.drawable.default_user_icon);
			ImageLoader.getInstance().displayImage(Util.getImageUrl(list.get(position).getHeadPhotoUrl()), viewHolder.mIcon);
		}
        
        // A leading "==" is stripped only when more characters follow: "==Tom" shows "Tom", while
        // a bare "==" is shown as it is.
        if (list.get(position).getUserName().length()>2 && list.get(position).getUserName().subSequence(0, 2).equals("==")) {
        	viewHolder.tvTitle.setText(list.get(position).getUserName().subSequence(2, list.get(position).getUserName().length()));
		}else{
			viewHolder.tvTitle.setText(list.get(position).getUserName());
		}
        viewHolder.mnumbertv.setText( list.get(position).getPhone());

        return view;

    }
    /**
     * The section is the character code of the first sort letter, so an empty sort-letters string
     * throws here.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }
    /**
     * Linear scan that returns the first index whose uppercased first sort letter equals the
     * section, or -1 when no entry matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
        	String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        CircleImageView mIcon;
        TextView mnumbertv;
        RelativeLayout mRl;
        ImageView mAddfriend_icon;
    }

}
