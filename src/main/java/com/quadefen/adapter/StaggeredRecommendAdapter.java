/*
 * Turns a list of Link records into recommendation cells for a list or grid view. Rows are reused
 * when possible, and each row's subviews are looked up once and kept in a holder. Each cell shows
 * the link's content, or its title when the content is empty. When a link has a photo URL and a
 * nonzero width, an image block replaces the plain text. That block is half the given screen width
 * wide, and its height keeps the photo's aspect ratio.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.Link;
import com.quadefen.common.BaseAPI;
import com.quadefen.utils.Util;
import com.quadefen.view.RoundImageView;

import java.util.List;

/**
 * 内容推荐class
 */
public class StaggeredRecommendAdapter extends BaseAdapter {

    private List<Link> mList;

    /**
     * Width in pixels passed to the constructor; half of it becomes the width of each image cell
     * in getView.
     */
    private int mDpiWidth;

    private int mDpiheight;

    private LayoutInflater mInflater;

    private BaseAPI baseAPI;

    public int listHeight = 0;

    public StaggeredRecommendAdapter(Context context, List<Link> List,
                                     int dpiWidthInt, int dpiHeight) {
        mInflater = LayoutInflater.from(context);
        // Only the reference to the caller's list is stored, so getCount and getView always read
        // the list's current contents.
        mList = List;
        mDpiWidth = dpiWidthInt;
        mDpiheight = dpiHeight;
        baseAPI = new BaseAPI();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder;

        // A new row is inflated only when there is no view to reuse; the holder is stored as the
        // view's tag so a reused row skips the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rocommend_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Visibility is reset first because a reused row may have had this text hidden by the
        // image branch.
        holder.tv_recommend_content.setVisibility(View.VISIBLE);
        holder.tv_recommend_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));

        //判断图片是否加载
        if (!Util.isEmpty(mList.get(position).getPhotoUrl()) && mList.get(position).getWidth() != 0) {//添加图片占位
            holder.rl_recmmend_img_type.setVisibility(View.VISIBLE);
            holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));
            holder.tv_recommend_content.setVisibility(View.GONE);

            //加载图片
            int bearWidth = mList.get(position).getWidth();
            int bearHeigh = mList.get(position).getHeigh();
                /*
				 * 生成比例化的高度
				 */
            int itemWidth = mDpiWidth / 2;
            // Integer math: with a screen width of 1080, itemWidth is 540, and an 800x600 photo
            // gives 600*540/800 = 405.
            int itemHeigh = bearHeigh * itemWidth / bearWidth;
            ViewGroup.LayoutParams layoutParams = holder.img_bear.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeigh;
            holder.img_bear.setLayoutParams(layoutParams);
            // Only a fixed drawable is set here; the photo URL is used only as the condition for
            // showing the image block.
            holder.img_bear.setImageResource(R.drawable.update_bg_blue);
        } else {//不添加图片占位
            // Without a usable photo, the image block is hidden and only the plain content text is
            // shown.
            holder.rl_recmmend_img_type.setVisibility(View.GONE);
            holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));
            holder.tv_recommend_content.setVisibility(View.VISIBLE);
            holder.tv_recommend_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));
        }


        return convertView;
    }


    class MyViewHolder {

        RelativeLayout rl_recmmend_img_type;
        TextView tv_recommend_content;
        TextView tv_bear_content;
        RoundImageView img_bear;

        public MyViewHolder(View view) {
            this.rl_recmmend_img_type = (RelativeLayout) view.findViewById(R.id.rl_recmmend_img_type);
            this.tv_recommend_content = (TextView) view.findViewById(R.id.tv_recommend_content);
            this.tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
            this.img_bear = (RoundImageView) view.findViewById(R.id.img_bear);
        }
    }

}
