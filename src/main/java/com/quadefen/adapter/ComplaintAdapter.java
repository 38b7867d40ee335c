/*
 * List adapter over Complaint reasons; each row shows the reason's name and a check icon that is
 * visible only when that item's isCheck is true. Rows are recycled through a ViewHolder kept in
 * the row's tag, so each call only rebinds the text and the icon state for the given position.
 */
package com.quadefen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.ComplaintActivity;
import com.quadefen.bean.Complaint;

import java.util.List;

/**
 * 举报原因列表：每行一个原因，选中的行显示勾选图标
 */
public class ComplaintAdapter extends BaseAdapter {

	/**
	 * Kept by reference; a null list counts as zero rows.
	 */
	private List<Complaint> mList;
	private LayoutInflater mInflater;

	public ComplaintAdapter(ComplaintActivity activity, List<Complaint> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the row's XML layout params
			// without adding it; the list adds the row itself.
			convertView = mInflater.inflate(R.layout.complaint_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Complaint complaint = mList.get(position);
		// String concatenation shows a null name as the text "null".
		holder.tv_complaint_name.setText("" + complaint.getComplaintName());
		// 选中状态由 ComplaintActivity 设置后 notifyDataSetChanged
		holder.img_complaint_check.setVisibility(complaint.isCheck() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_complaint_name;
		ImageView img_complaint_check;

		public ViewHolder(View view) {
			tv_complaint_name = (TextView) view.findViewById(R.id.tv_complaint_name);
			img_complaint_check = (ImageView) view.findViewById(R.id.img_complaint_check);
		}
	}
}
