/*
 * Binds Link items to cards in a staggered grid. Each bind parses the item's photo-size JSON into
 * its width and height fields, then picks an image card (photo URL present and width nonzero) or a
 * text-only card. Image cards scale the picture to half the screen width, show a random background
 * drawable until the loader replaces it from BASE_URL plus the photo URL, and show a caption. Text
 * cards estimate their line count from the text's measured bounds and set the text view's height
 * to match. Taps and long presses go to an OnItemClickLitener with the holder's current position.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.bean.Link;
import com.quadefen.common.BaseAPI;
import com.quadefen.recyclerviewutil.ExStaggeredGridLayoutManager;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Link> mList;
    public int mDpiWidth, mDpiheight;
    public int listHeight = 0;
    public ExStaggeredGridLayoutManager layoutManager;

    private OnItemClickLitener mOnItemClickLitener;
    private int i;
    private BaseAPI baseAPI;

    /**
     * width and height are the screen dimensions used for sizing; width/2 is taken as one column's
     * width.
     */
    public RecommendAdapter(Context context, List<Link> datas, int width, int height, ExStaggeredGridLayoutManager layoutManager) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = datas;

        mDpiWidth = width;
        mDpiheight = height;

        this.layoutManager = layoutManager;

        baseAPI = new BaseAPI();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tv_recommend_content.setVisibility(View.VISIBLE);
        // The content is shown when present, otherwise the title; the "" prefix turns a null into
        // the text "null" rather than failing.
        holder.tv_recommend_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));

        // The JSON is parsed only when the string contains bWidth. Otherwise all four sizes are
        // zeroed, which forces a text-only card below.
        if (Util.isEmpty(mList.get(position).getPhotoSize()) == false && mList.get(position).getPhotoSize().contains("bWidth")) {
            JSONObject jsonObject = JSONObject.parseObject(mList.get(position).getPhotoSize());

            // The parsed sizes are written back onto the shared Link objects, so they are
            // recomputed on every bind.
            mList.get(position).setWidth(jsonObject.getIntValue("bWidth"));
            mList.get(position).setWidths(jsonObject.getIntValue("sWidth"));
            mList.get(position).setHeigh(jsonObject.getIntValue("bHeight"));
            mList.get(position).setHeighs(jsonObject.getIntValue("sHeight"));

        } else {
            mList.get(position).setWidth(0);
            mList.get(position).setWidths(0);
            mList.get(position).setHeigh(0);
            mList.get(position).setHeighs(0);
        }

        // A zero width also selects the text card, which keeps the scaling division below from
        // dividing by zero.
        if (Util.isEmpty(mList.get(position).getPhotoUrl()) == false && mList.get(position).getWidth() != 0) {

            holder.rl_recmmend_img_type.setVisibility(View.VISIBLE);

            // The "--" separator is added only when both title and content pass the two-argument
            // Util.isEmpty check.
            String heng = (Util.isEmpty(mList.get(position).getTitle(), "null") == false && Util.isEmpty(mList.get(position).getContent(), "null") == false) ? "--" : "";

            holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getTitle(), "null") ? "" : mList.get(position).getTitle()) + heng + (Util.isEmpty(mList.get(position).getContent(), "null") ? "" : mList.get(position).getContent()));

            holder.tv_recommend_content.setVisibility(View.GONE);

            int width = mList.get(position).getWidth();
            int height = mList.get(position).getHeigh();

            int ItemWidth = mDpiWidth / 2;//设置Item的实际宽度是屏幕宽度得一半,间距忽略
            // The height is multiplied before dividing to keep integer precision. Example: a
            // 1080-wide screen gives ItemWidth 540, and an 800x600 photo gives 600*540/800 = 405.
            int layoutHeight = height * ItemWidth / width;//计算图片按比例进行缩放后的高度

            ViewGroup.LayoutParams imgLayoutParams = holder.img_bear.getLayoutParams();//设置背景图的大小为上述计算之后的高度
            imgLayoutParams.width = ItemWidth;
            imgLayoutParams.height = layoutHeight;
            holder.img_bear.setLayoutParams(imgLayoutParams);

            // The random drawable fills the sized area while the network image loads.
            int i = RandomUtil.getRandom(0, AppConstants.DRAWABLE_BG_LIST.size() - 1);   //随机设置背景
            holder.img_bear.setImageResource(AppConstants.DRAWABLE_BG_LIST.get(i));

            ImageLoader.getInstance().displayImage(QuadeFenUrl.BASE_URL + mList.get(position).getPhotoUrl(), holder.img_bear);

        } else {
            holder.rl_recmmend_img_type.setVisibility(View.GONE);

            // The caption is set even though its container is hidden here, so a recycled holder
            // doesn't keep the previous item's caption.
            holder.tv_bear_content.setText("" + (Util.isEmpty(mList.get(position).getTitle()) ? "" : mList.get(position).getTitle()) + "" + (Util.isEmpty(mList.get(position).getContent()) ? "" : "||" + mList.get(position).getContent()));


/**
 * 文字动态计算ListView的高度，然后对适配器进行相应的处理（ExStaggeredGridLayoutManager）
 */
//text使用的是TextView控件，所以可以用getPaint获取到TextPaint的值，通过getTextBounds来确定准确的长、宽值

            String text = "" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent());

            Rect bounds = new Rect();
            TextPaint paint = holder.tv_recommend_content.getPaint();        //获取TextView的paint

            paint.getTextBounds(text, 0, text.length(), bounds);            //获取到TextView的长、宽
            int measuredWidth = bounds.width();                                //TextView中字符串的长
            int measuredHeight = bounds.height();                            //TextView中字符串的高

            // Dividing the text's one-line pixel width by the column width minus 10 estimates
            // extra wrapped lines. Example: 1200 px on a 1080 screen gives 1200/530 = 2.
            int k = measuredWidth / (mDpiWidth / 2 - 10);                //计算换行数目

            ViewGroup.LayoutParams layoutParams = holder.tv_recommend_content.getLayoutParams();
            // Each line is given the glyph height plus 10, plus three more lines than k as a
            // margin. Example: a height of 40 and k = 2 gives 50*5 = 250.
            layoutParams.height = (measuredHeight + 10) * (k + 3);    //动态设置item的高度，防止计算不准，多设置了两行
            holder.tv_recommend_content.setLayoutParams(layoutParams);

            holder.tv_recommend_content.setVisibility(View.VISIBLE);
            holder.tv_recommend_content.setText("" + (Util.isEmpty(mList.get(position).getContent()) ? mList.get(position).getTitle() : mList.get(position).getContent()));
        }

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it matches the item's current place in
                    // the adapter.
                    int pos = holder.getPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so a click can still
                    // follow.
                    return false;
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(mInflater.inflate(R.layout.rocommend_item, parent, false));
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_recmmend_img_type;
        TextView tv_recommend_content;
        TextView tv_bear_content;
        ImageView img_bear;

        public MyViewHolder(View view) {
            super(view);
            rl_recmmend_img_type = (RelativeLayout) view.findViewById(R.id.rl_recmmend_img_type);
            tv_recommend_content = (TextView) view.findViewById(R.id.tv_recommend_content);
            tv_bear_content = (TextView) view.findViewById(R.id.tv_bear_content);
            img_bear = (ImageView) view.findViewById(R.id.img_bear);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
