/*
 * Shows a list of UserInfo contacts as rows with avatar, name, id code and an add control. For
 * each row, getView asks BearUserDao whether the contact is already linked to the current user's
 * id code, or checks whether it is the current user, and hides the add control in either case.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.common.BaseAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * AddressBookAddFriendAdapter  通讯录 添加熊币好友全部联系人 适配器
 */
public class AddressBookAddFriendAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> infos;
    private LayoutInflater mInflater;
    /**
     * Queried with the owner's id code and the row's id code on every getView call.
     */
    private BearUserDao mDao;
    private BaseAPI api;
    private String muserIdcode;

    /**
     * A null list is allowed and counts as empty, but userIdcode must not be null because getView
     * calls equals on it.
     */
    public AddressBookAddFriendAdapter(Context context, List<UserInfo> information, BearUserDao bearUserDao, String userIdcode) {
        this.context = context;
        this.infos = information;
        this.mDao = bearUserDao;
        this.muserIdcode = userIdcode;
        mInflater = LayoutInflater.from(context);
        api = new BaseAPI();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates only when no recycled view is offered; the holder stored in the tag lets later
        // calls skip the view lookups.
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.addressbook_add_friend_item, null);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        // Both branches set visibility and focus because a recycled row keeps the previous row's
        // state; the row is focusable only when no add control is shown.
        if (mDao.find(muserIdcode,infos.get(position).getIdCode()) || muserIdcode.equals(infos.get(position).getIdCode())) {
            viewHolder.addfriend_aad.setVisibility(View.GONE);
            viewHolder.addfriend_aad_ll.setVisibility(View.GONE);
            contentView.setFocusable(true);
        } else {
            viewHolder.addfriend_aad.setVisibility(View.VISIBLE);//设置+号显示
            viewHolder.addfriend_aad_ll.setVisibility(View.VISIBLE);//设置+号显示
            contentView.setFocusable(false);
        }

        viewHolder.addfriend_name.setText(""+infos.get(position).getUserName());
        viewHolder.addfriend_id.setText(""+infos.get(position).getIdCode());
        // A missing URL cancels any pending load first, so a recycled view does not later receive
        // the previous row's avatar over the default icon.
        if (infos.get(position).getHeadPhotoUrl() != null) {
            String headPhoto = infos.get(position).getHeadPhotoUrl();
            ImageLoader.getInstance().displayImage(Util.getMinImageUrl(headPhoto),viewHolder.addfriend_icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.addfriend_icon);
            viewHolder.addfriend_icon.setImageResource(R.drawable.user_icon);//默认头像
        }
        return contentView;
    }

    /**
     * Caches the row's child views so each lookup happens once per inflated row.
     */
    class ViewHolder {
        CircleImageView addfriend_icon;
        TextView addfriend_name;
        TextView addfriend_id;
        ImageView addfriend_aad;
        private LinearLayout addfriend_aad_ll;

        public ViewHolder(View view) {
            addfriend_aad = (ImageView) view.findViewById(R.id.addfriend_aad);
            addfriend_name = (TextView) view.findViewById(R.id.addfriend_name);
            addfriend_id = (TextView) view.findViewById(R.id.addfriend_id);
            addfriend_icon = (CircleImageView) view.findViewById(R.id.addfriend_icon);
            addfriend_aad_ll=(LinearLayout)view.findViewById(R.id.addfriend_aad_ll);
        }
    }
}
