/*
 * Binds RowsEntity records to selectable grid rows. Each row gets a random stock background, the
 * record's first image or a text tile, and a check mark showing whether the record is chosen. The
 * row height is computed once in the constructor as a third of the screen width less a margin, and
 * it is reapplied on every bind. The adapter only reads getIsCheck and holds no selection state of
 * its own, so a row's mark changes only when the record's value changes and the row is bound
 * again.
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
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BearSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<RowsEntity> mLinks;
    private Context context;
    private BearUtil mBearUtil;
    private int width, height;

    public BearSelectAdapter(Context context, List<RowsEntity> list) {
        this.context = context;
        this.mLinks = list;
        mInflater = LayoutInflater.from(context);
        // Requires an Activity context; any other Context fails this cast.
        mBearUtil = new BearUtil((Activity) context);
        width = mBearUtil.getPhoneDpi()[0] - 12;
        // A first getPhoneDpi value of 720 gives a width of 708 and a height of 236.
        height = width / 3;
    }

    @Override
    public int getCount() {
        return mLinks == null ? 0 : mLinks.size();
    }

    @Override
    public Object getItem(int position) {
        return mLinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bear_select_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The height is reapplied on every bind, for new and recycled views alike, not only at
        // inflation.
        android.view.ViewGroup.LayoutParams layoutParams = holder.rl_item.getLayoutParams();
        layoutParams.height = height;
        holder.rl_item.setLayoutParams(layoutParams);
        // 背景图
        int index = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);
        holder.img_bear.setImageResource(AppConstants.DRAWABLE_BG_LIST.get(index));
        String str = "";
        // The -- joiner appears only when both title and content pass the non-empty check;
        // otherwise whichever part is set is shown alone.
        if (!Util.isEmpty(mLinks.get(position).getTitle(), "null") && !Util.isEmpty(mLinks.get(position).getContent(), "null")) {
            str = "--";
        }
        holder.tv_bear_content.setText("" + (Util.isEmpty(mLinks.get(position).getTitle(), "null") ? "" : mLinks.get(position).getTitle()) + str
                + (Util.isEmpty(mLinks.get(position).getContent(), "null") ? "" : mLinks.get(position).getContent()));
        if (!Util.isEmpty(mLinks.get(position).getImageVos())) {
            // Only the first image's URL is used, passed through Util.getMinImageUrl before
            // loading; an empty URL shows the default icon instead.
            if (StrUtil.isEmpty(mLinks.get(position).getImageVos().get(0).getImageUrl())) {
                holder.img_bear.setImageResource(R.drawable.user_icon);
            } else {
                ImageLoader.getInstance().displayImage(
                        Util.getMinImageUrl(mLinks.get(position).getImageVos().get(0).getImageUrl()), holder.img_bear);
            }
            holder.img_bear.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.img_bear.setImageBitmap(null);
            holder.img_bear.setImageResource(mLinks.get(position).getImgWhiteBackground());
            holder.tv_content.setVisibility(View.VISIBLE);
            // Content is shown unless the single-argument Util.isEmpty reports it empty, in which
            // case the title is shown as it is.
            holder.tv_content.setText("" + (Util.isEmpty(mLinks.get(position).getContent()) ? mLinks.get(position).getTitle() : mLinks.get(position).getContent()));
        }
        holder.img_play.setVisibility(View.GONE);
        // A value of exactly 1 means selected; any other value shows the unselected icon.
        if (mLinks.get(position).getIsCheck() == 1) {
            holder.img_check.setImageResource(R.drawable.add_done_link_invitation);
        } else {
            holder.img_check.setImageResource(R.drawable.add_link_invitation);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the check mark, so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        ImageView img_bear;
        TextView tv_bear_content;
        ImageView img_play;
        TextView tv_content;
        ImageView img_check;
        RelativeLayout rl_item;

        public ViewHolder(View view) {
            img_bear = (ImageView) view.findViewById(R.id.img_bear);
            tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
            img_play = (ImageView) view.findViewById(R.id.img_play);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            img_check = (ImageView) view.findViewById(R.id.img_check);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

}
