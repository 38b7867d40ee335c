/*
 * Binds a list of RowsEntity records to grid rows that are a third of the screen width tall, each
 * showing the record's first image or, without one, a text tile. The constructor computes the row
 * height once from the screen metrics, and getView applies it only to freshly inflated views.
 * Recycled views get their ViewHolder back through the view tag. The caption joins title and
 * content. The image branch and the text branch each set the visibility of the image and the tile
 * text, so a recycled row never keeps the other branch's state.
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
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BearGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<RowsEntity> mLinks;
    private Context context;
    public int count;
    private BearUtil mBearUtil;
    private int width, height;

    public BearGridViewAdapter(Context context, List<RowsEntity> list) {
        this.context = context;
        this.mLinks = list;
        mInflater = LayoutInflater.from(context);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        mBearUtil = new BearUtil((Activity) context);
        // The row width is the first element of getPhoneDpi less 12, and the height is a third of
        // that; a value of 1080 gives 1068 and 356.
        width = mBearUtil.getPhoneDpi()[0] - 12;
        height = width / 3;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bear_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The height is set only at inflation, because recycled views already carry it.
            android.view.ViewGroup.LayoutParams layoutParams = holder.rl_item.getLayoutParams();
            layoutParams.height = height;
            holder.rl_item.setLayoutParams(layoutParams);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stops any image load still pending for this recycled ImageView, so a previous row's
        // picture cannot land on this row later.
        ImageLoader.getInstance().cancelDisplayTask(holder.img_bear);
        // 背景图
        holder.img_bear.setImageResource(mLinks.get(position)
                .getImgBackground());
        String str = "";
        // The separator is added only when both title and content count as non-empty; title A with
        // content B gives A--B, and title A alone gives A.
        if (!Util.isEmpty(mLinks.get(position).getTitle(), "null") && !Util.isEmpty(mLinks.get(position).getContent(), "null")) {
            str = "--";
        }
        holder.tv_bear_content.setText("" + (Util.isEmpty(mLinks.get(position).getTitle(), "null") ? "" : mLinks.get(position).getTitle()) + str
                + (Util.isEmpty(mLinks.get(position).getContent(), "null") ? "" : mLinks.get(position).getContent()));
        if (!Util.isEmpty(mLinks.get(position).getImageVos())) {
            holder.img_bear.setVisibility(View.VISIBLE);
            holder.tv_content.setVisibility(View.GONE);
            // Only the record's first image is shown, and an empty URL falls back to the default
            // icon.
            if (StrUtil.isEmpty(mLinks.get(position).getImageVos().get(0).getImageUrl())) {
                holder.img_bear.setImageResource(R.drawable.user_icon);
            } else {
                ImageLoader.getInstance().displayImage(
                        Util.getMinImageUrl(mLinks.get(position).getImageVos().get(0).getImageUrl()), holder.img_bear);
            }

        } else {
            // Clearing the bitmap first drops any picture that an earlier URL load left in the
            // recycled view.
            holder.img_bear.setImageBitmap(null);
            holder.img_bear.setImageResource(mLinks.get(position).getImgWhiteBackground());
            holder.tv_content.setVisibility(View.VISIBLE);
            // The tile text prefers the title, then falls back to the content, or to an empty
            // string when neither is set.
            holder.tv_content.setText("" + (!Util.isEmpty(mLinks.get(position).getTitle(), "null") ? mLinks.get(position).getTitle()
                    : (Util.isEmpty(mLinks.get(position).getContent(), "null") ? "" : mLinks.get(position).getContent())));
        }
        holder.img_play.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView img_bear;
        TextView tv_bear_content;
        ImageView img_play;
        TextView tv_content;
        RelativeLayout rl_item;

        public ViewHolder(View view) {
            img_bear = (ImageView) view.findViewById(R.id.img_bear);
            tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
            img_play = (ImageView) view.findViewById(R.id.img_play);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }

}
