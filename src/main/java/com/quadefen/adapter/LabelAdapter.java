/*
 * Shows each Label's tag name as one RecyclerView row inflated from label_common_item, with one
 * holder per row caching its TextView. Click and long-click listeners are attached in
 * onBindViewHolder only if a listener is already set at bind time, so setOnItemClickLitener has to
 * be called before rows are bound for taps to be reported.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.bean.Label;

import java.util.List;

/**
 * RecyclerView adapter for Label tag names. It also defines the click interface that
 * QuadeFenSearchLabelAdapter reuses.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {
	private List<Label> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public LabelAdapter(Context context, List<Label> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return mList != null?mList.size():0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		holder.tv_common_label.setText(mList.get(position).getTagName());

		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the holder when the tap happens rather than taken
					// from the bind-time argument, so the index reported is the holder's position
					// at click time.
					int pos = holder.getPosition();
					mOnItemClickLitener.onItemClick(holder.tv_common_label, pos);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getPosition();
					mOnItemClickLitener.onItemLongClick(holder.tv_common_label, pos);
					// Returning false leaves the long press unconsumed, so releasing the finger
					// can also fire the normal click and call onItemClick.
					return false;
				}
			});
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent,
			final int viewType) {
		final ViewHolder holder = new ViewHolder(mInflater.inflate(
				R.layout.label_common_item, parent, false));
		return holder;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_common_label;

		public ViewHolder(View view) {
			super(view);
			tv_common_label = (TextView) view.findViewById(R.id.tv_common_label);
		}
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

}
