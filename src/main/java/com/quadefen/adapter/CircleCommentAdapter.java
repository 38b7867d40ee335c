/*
 * Binds comments to comment_item rows, each shown as a single TextView line with rows recycled
 * through a ViewHolder in the view tag. A comment with a parent user is shown as "user回复parent:
 * content" with both names coloured s11. Any other comment is shown as "user: content" with only
 * the user name coloured.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.Util;

import java.util.List;

public class CircleCommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CRowsEntity> comments;

	public CircleCommentAdapter(Context context, List<CRowsEntity> mComments) {
		comments = mComments;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list reports zero rows.
		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-empty parent user marks this comment as a reply.
		if (!Util.isEmpty(comments.get(position).getParentUserVo())) {//判断 当前评论的 是否 是 回复
			String userName = comments.get(position).getUserBaseVo().getUserName();
			String parentName = comments.get(position).getParentUserVo().getUserName();
			SpannableString ss = new SpannableString(userName + "回复" + parentName + ": " + comments.get(position).getContent());
			// The parent-name span starts after the user name plus the two characters of "回复" and
			// ends at this length. For "ab回复cd: hi", the user span is 0 to 2 and the parent span
			// is 4 to 6. String.valueOf makes a null name count as "null", matching the
			// concatenated text.
			int lenght = (userName + "回复" + parentName).length();
			if (!Util.isEmpty(userName)) {
				// 设置部分文字颜色
				ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.s11)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (!Util.isEmpty(parentName, "null")) {
				// 设置部分文字颜色
				ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.s11)), String.valueOf(userName).length() + 2, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.tv_comment_content.setText(ss);
		} else {
			String userName = comments.get(position).getUserBaseVo().getUserName();
			SpannableString ss = new SpannableString(userName + ": " + comments.get(position).getContent());

			if (!Util.isEmpty(userName, "null")) {
				// 设置部分文字颜色
				ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.s11)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.tv_comment_content.setText(ss);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_comment_content;

		public ViewHolder(View view) {
			tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
		}
	}

}
