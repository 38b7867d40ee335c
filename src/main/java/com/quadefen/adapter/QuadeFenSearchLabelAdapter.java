/*
 * Lists plain strings as tappable rows inflated from quadefen_search_label_item and reports taps
 * through the OnItemClickLitener interface declared in LabelAdapter, passing the row's
 * RelativeLayout and its current position.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;

import java.util.List;

public class QuadeFenSearchLabelAdapter extends RecyclerView.Adapter<QuadeFenSearchLabelAdapter.ViewHolder> {
	 private List<String> list;
	    private LayoutInflater mInflater;
	    private Context mContext;
	    private String[] mTitles;
	    private int selectIndex = -1;
	    private LabelAdapter.OnItemClickLitener mOnItemClickLitener;
	    
	    Bitmap iconBitmap;
	    /**
	     * Needs to be set before any row is tapped, because the click handler calls it directly.
	     */
	    public void setOnItemClickLitener(LabelAdapter.OnItemClickLitener mOnItemClickLitener) {
	        this.mOnItemClickLitener = mOnItemClickLitener;
	    }

	    public QuadeFenSearchLabelAdapter(Context context, List<String> list) {
	        mContext = context;
	        this.list = list;
	        mInflater = (LayoutInflater) mContext.getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE);
	    }
	    @Override
	    public int getItemCount() {
	        // The list must be non-null, since its size is read directly here.
	        return list.size();
	    }
	    @Override
	    public void onBindViewHolder(final ViewHolder holder, final int position) {
	// The size guard keeps an empty list from reaching list.get.
	if(list.size()>0){
	        holder.mTitle.setText(list.get(position));
	}
	        // The background is set on every bind, so recycled rows all get the same bg_13 colour.
	        holder.mRl.setBackgroundColor(mContext.getResources().getColor(R.color.bg_13));
	       
	        holder.itemView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // The position is read when the tap happens, so it stays correct if the row
	                // has moved since binding.
	                int pos = holder.getPosition();
	                mOnItemClickLitener.onItemClick(holder.mRl, pos);
	            }
	        });
	    }
	    @Override
	    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
	        final ViewHolder holder = new ViewHolder(mInflater.inflate(
	                R.layout   .quadefen_search_label_item
	                , parent, false));
	        return holder;
	    }

	    class ViewHolder extends RecyclerView.ViewHolder {
	        TextView mTitle;
	        RelativeLayout mRl;
	        public ViewHolder(View view) {
	            super(view);
	            mTitle = (TextView) view.findViewById(R.id.quadefen_search_tip_text);
	            mRl=(RelativeLayout) view.findViewById(R.id.quadefen_search_tip_text_rl);
	        }
	    }

}
