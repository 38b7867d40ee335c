/*
 * Renders UserInfo rows as cards and turns taps into Handler messages. Most taps put the tapped
 * UserInfo under "message_userinfo" as a Serializable, and the message's what code tells which
 * control was hit. The XiongTA listener flips a row's check flag, and getView reads that flag to
 * show or hide the card's action panel. mType picks between code pairs: "magickey" against
 * anything else, and for the phone button also "fansearch". Taps on the icon, name, id or add-user
 * icon record their row in mChoose, which getPosition returns.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.CircleImageView;
import com.log.BearLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class MagickeyUserSearchAdapter extends BaseAdapter
{
    private static final String TAG = MagickeyUserSearchAdapter.class.getSimpleName();

    private Context context;

    private List<UserInfo> list;

    private Handler handler;

    /**
     * Index of the row XiongTA last toggled, or -1 before any toggle. It is used to uncheck that
     * row when a different one is tapped.
     */
    private int isPosition = -1;

    private String mType;

    private Util mUtil;

    /**
     * Shows user_icon while loading and on failure, and caches in memory and on disk. RGB_565 uses
     * 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions options;

    public MagickeyUserSearchAdapter(Context context, List<UserInfo> list, String userIdcode, Handler hand, String type) {
        this.context = context;
        this.list = list;
        this.handler = hand;
        this.mType = type;
        mUtil = Util.getInstance(this.context);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_icon)
                .showImageOnFail(R.drawable.user_icon).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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

    /**
     * Empties and refills the list object given to the constructor, so the caller's list changes
     * too. Passing that same list here leaves it empty, because clear runs before addAll.
     */
    public void update(List<UserInfo> userlist) {
        list.clear();
        list.addAll(userlist);
        notifyDataSetChanged();
    }

    /**
     * Last row whose icon, name, id or add-user icon was tapped. It starts at 0, and XiongTA and
     * the home, search, navigation and phone taps leave it unchanged.
     */
    private int mChoose;

    public int getPosition() {
        return mChoose;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quadefen_bear_item_two, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below ignore info and call list.get(position) when tapped. After update,
        // they act on whatever now sits at that index.
        final UserInfo info = list.get(position);

        holder.tv_user_name.setText(StrUtil.dealUserName(info.getUserName()));

        holder.tv_user_id.setText(info.getIdCode());

        // Clears the recycled image first, so a previous user's photo does not stay on screen
        // while the new one loads.
        holder.img_user_icon.setImageBitmap(null);
        String headPhoto = info.getHeadPhotoUrl();
        if (!Util.isEmpty(headPhoto))
        {
        	ImageLoader.getInstance().displayImage(Util.getMinImageUrl(headPhoto), holder.img_user_icon, options);
        }
        else
        {
            holder.img_user_icon.setImageResource(R.drawable.user_icon);
        }

        // Both branches set the colours, backgrounds and panel visibility, so a recycled card
        // never keeps another row's expanded or collapsed state.
        if (info.isCheck()) {
            holder.img_my_card_line.setVisibility(View.VISIBLE);
            holder.ll_my_card_hind.setVisibility(View.VISIBLE);

            holder.tv_user_id.setTextColor(context.getResources().getColor(R.color.s1));
            holder.ll_my_card.setBackgroundResource(R.drawable.round_blue_background);
            holder.btn_xiongta.setBackgroundResource(R.drawable.xml_quadefen_get_ta_cancel);
        } else {
            holder.tv_user_id.setTextColor(context.getResources().getColor(R.color.s5));
            holder.ll_my_card.setBackgroundResource(R.drawable.round_bai_background);
            holder.btn_xiongta.setBackgroundResource(R.drawable.xml_quadefen_get_ta);

            holder.ll_my_card_hind.setVisibility(View.GONE);
            holder.img_my_card_line.setVisibility(View.INVISIBLE);
        }

        // show the add-friend icon only for users who are neither friends nor yourself
        String me = Util.getInstance(this.context).getIdCodeOrImie(this.context);
        if (info.isFriend() || info.getIdCode().equals(me)) {
            holder.mIm_addUser.setVisibility(View.GONE);
        }
        else
            holder.mIm_addUser.setVisibility(View.VISIBLE);
        // A new listener is attached on every bind, holding this row's position.
        holder.btn_xiongta.setOnClickListener(new XiongTA(position));

        holder.ll_ta_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "enterOhterWebSite");
                BearLog.i(TAG, "you click home page.mType = " + mType);
                Message message = new Message();
                // Both branches send what 11 with the same bundle, so mType does not change this
                // message.
                if (mType.equals("magickey")) {
                    message.what = 11;
                    Bundle bundle = new Bundle();
                    bundle.putString("message_user_bean_type", "parcelable");
                    bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    message.what = 11;
                    Bundle bundle = new Bundle();
                    bundle.putString("message_user_bean_type", "parcelable");
                    bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        });
        holder.ll_ta_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtil.bearSearch(context, list.get(position));
            }
        });

        holder.ll_ta_navigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUtil.bearNavi(context, list.get(position));
            }
        });

        holder.ll_ta_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	MobclickAgent.onEvent(context, "telForOther");
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("message_user_bean_type", "parcelable");
                bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                message.setData(bundle);
                // A phone tap sends what 10 only when mType is "magickey" or "fansearch"; any
                // other mType sends nothing.
                if (mType.equals("magickey")) {
                    message.what = 10;
                    handler.sendMessage(message);
                } else if (mType.equals("fansearch")) {
                    message.what = 10;
                    handler.sendMessage(message);
                }
            }
        });

        holder.img_user_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChoose = position;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("message_user_bean_type", "parcelable");
                bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                message.setData(bundle);
                // An icon tap sends 15 for "magickey" and 14 otherwise. The add-user icon sends
                // the same codes, so the handler cannot tell the two apart.
                if (mType.equals("magickey")) {
                    message.what = 15;
                    handler.sendMessage(message);
                } else {
                    message.what = 14;
                    handler.sendMessage(message);
                }
            }
        });
        holder.tv_user_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mChoose = position;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("message_user_bean_type", "parcelable");
                bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                message.setData(bundle);
                // A name tap sends 16 for "magickey" and 17 otherwise, the same codes as an id
                // tap.
                if (mType.equals("magickey")) {
                    message.what = 16;
                    handler.sendMessage(message);
                } else {
                    message.what = 17;
                    handler.sendMessage(message);
                }
            }
        });
        holder.mIm_addUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mChoose = position;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("message_user_bean_type", "parcelable");
                bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                message.setData(bundle);
                if (mType.equals("magickey")) {
                    message.what = 15;
                    handler.sendMessage(message);
                } else {
                    message.what = 14;
                    handler.sendMessage(message);
                }
            }
        });
        holder.tv_user_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mChoose = position;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("message_user_bean_type", "parcelable");
                bundle.putSerializable("message_userinfo", (Serializable) list.get(position));
                message.setData(bundle);
                if (mType.equals("magickey")) {
                    message.what = 16;
                    handler.sendMessage(message);
                } else {
                    message.what = 17;
                    handler.sendMessage(message);
                }
            }
        });
        return convertView;
    }

    /**
     * Toggles one card and collapses the card toggled before it. Example: with row 2 checked
     * (isPosition 2), tapping row 5 unchecks 2, checks 5 and sets isPosition to 5. Tapping 5 again
     * unchecks it and leaves isPosition at 5.
     */
    class XiongTA implements View.OnClickListener {
        int position;

        public XiongTA(int posi) {
            this.position = posi;
        }

        @Override
        public void onClick(View v) {
            // The bounds check guards an isPosition left over after update shrank the list.
            if (isPosition != position && isPosition>=0 && isPosition<list.size() && list.get(isPosition).isCheck()) {
                list.get(isPosition).setCheck(false);
            }

            if (list.get(position).isCheck()) {
                list.get(position).setCheck(false);
            } else {
            	MobclickAgent.onEvent(context, "xiongTA");
                list.get(position).setCheck(true);
            }

            // Tapping the last row sends empty message 13 whether it was checked or unchecked.
            if (position == list.size() - 1) {
                handler.sendEmptyMessage(13);
            }
            isPosition = position;
            // Redraws all rows, so both the newly toggled and the collapsed card pick up their new
            // check state.
            notifyDataSetChanged();
        }

    }

    /**
     * Looks up every child of one inflated card once, so binding does no findViewById calls.
     */
    class ViewHolder {
        LinearLayout ll_my_card;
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
        ImageView mIm_addUser;

        public ViewHolder(View view) {
            ll_my_card = (LinearLayout) view.findViewById(R.id.ll_my_card);
            img_user_icon = (CircleImageView) view.findViewById(R.id.img_user_icon);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_user_id = (TextView) view.findViewById(R.id.tv_user_id);

            ll_my_card_hind = (LinearLayout) view.findViewById(R.id.ll_my_card_hind);
            ll_ta_home = (LinearLayout) view.findViewById(R.id.ll_ta_home);
            ll_ta_search = (LinearLayout) view.findViewById(R.id.ll_ta_search);
            ll_ta_navigation = (LinearLayout) view.findViewById(R.id.ll_ta_navigation);
            ll_ta_phone = (LinearLayout) view.findViewById(R.id.ll_ta_phone);

            img_my_card_line = (ImageView) view.findViewById(R.id.img_my_card_line);
            btn_xiongta = (TextView) view.findViewById(R.id.btn_xiongta);
            mIm_addUser = (ImageView) view.findViewById(R.id.add_user_icon);
        }
    }
}
