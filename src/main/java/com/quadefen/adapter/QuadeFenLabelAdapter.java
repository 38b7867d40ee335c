/*
 * Shows a list of labels in a RecyclerView, each item drawn as a background image chosen from its
 * label, and reports taps to a LabelAdapter.OnItemClickLitener. onCreateViewHolder inflates the
 * item layout, and onBindViewHolder sets the text, the background and the click handling.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.Label;

import java.util.List;

/**
 * @Description: quadefen 布局 包含tag布局
 * @ProjectName QuadeFen
 */
public class QuadeFenLabelAdapter extends RecyclerView.Adapter<QuadeFenLabelAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private LabelAdapter.OnItemClickLitener mOnItemClickLitener;
    private List<Label> mTitles;

    public QuadeFenLabelAdapter(Context context, List<Label> titles) {
        this.mContext = context;
        this.mTitles = titles;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickLitener(LabelAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The name text is set but kept INVISIBLE, so it still takes up its space while only the
        // background shows.
        holder.mTitle.setVisibility(View.INVISIBLE);
        holder.mTitle.setText("" + mTitles.get(position).getTagName());
        // A resource id of -1 falls back to the common_label drawable.
        if (mTitles.get(position).getResourceId() == -1) {
            holder.mRl.setBackgroundResource(R.drawable.common_label);
        } else {
            holder.mRl.setBackgroundResource(mTitles.get(position).getResourceId());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not captured at bind, so it
                // follows later moves. The listener must be set through setOnItemClickLitener
                // before any tap, because it is called without a null check.
                int pos = holder.getPosition();
                mOnItemClickLitener.onItemClick(holder.mRl, pos);
            }
        });
    }

    @Override
    public QuadeFenLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, since RecyclerView adds the view itself.
        return new QuadeFenLabelAdapter.ViewHolder(mInflater.inflate(R.layout.quadefen_label_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        RelativeLayout mRl;

        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.quadefen_tip_text);
            mRl = (RelativeLayout) view.findViewById(R.id.quadefen_tip_text_rl);
        }
    }
}
