/*
 * Adapter that binds a list of comments, one row per entry, showing the commenter's name,
 * formatted creation time, avatar and text. When a comment answers another user, the text starts
 * with "回复" plus that user's name, and the name is tinted. Rows reuse views through a ViewHolder
 * kept in each view's tag. Tapping an avatar opens CheckSokingActivity for that commenter, using
 * the position captured when the row was bound.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.entity.UserInfo;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 链接评论适配器
 * 
 */
public class SokingCommentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private List<CRowsEntity> mList;
	/**
	 * Built once and shared by every row; user_icon is shown while the avatar loads, when loading
	 * fails and when the URL is empty.
	 */
	private DisplayImageOptions options;
	private Activity activity;

	public SokingCommentAdapter(Activity context, List<CRowsEntity> list) {
		this.activity = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		// 使用DisplayImageOption.Builder()创建DIsplayImageOptions
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.user_icon)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.user_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.user_icon).build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are only reached while mList is
		// non-null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate only when there is no recycled view; the holder is stored in the tag so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_comment_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Both branches are needed because a recycled view keeps its old visibility; with 3 items,
		// positions 0 and 1 show the separator and position 2 hides it.
		if (position < mList.size() - 1) {
			holder.img_line.setVisibility(View.VISIBLE);
		} else {
			holder.img_line.setVisibility(View.GONE);
		}
		// Concatenating with "" turns the value into a String, so a null name is shown as the text
		// null.
		holder.tv_user_name.setText(""
				+ mList.get(position).getUserBaseVo().getUserName());
		holder.tv_comment_time.setText(""
				+ ConvertUtil.mmSSformToYYYYMMDD(mList.get(position)
						.getCreateTime()));
		// 向ImageView添加图片
		ImageLoader.getInstance().displayImage(
				Util.getMinImageUrl(mList.get(position).getUserBaseVo()
						.getHeadPhotoUrl()), holder.rimg_user_icon, options);

		// Reply branch, taken when Util.isEmpty does not report the parent user as empty.
		if (!Util.isEmpty(mList.get(position).getParentUserVo())) {
			SpannableString ss = new SpannableString("回复"
					+ mList.get(position).getParentUserVo().getUserName() + ": "
					+ mList.get(position).getContent());
			String cName = "回复"
					+ mList.get(position).getParentUserVo().getUserName();
			// The span starts at 2 to skip the two-character "回复" prefix, so only the parent's
			// name is coloured; for the name "Ann", cName is "回复Ann" (length 5) and the span
			// covers indices 2 to 5.
			ss.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(
							R.color.s11)), 2, cName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_comment_content.setText(ss);
		} else {
			holder.tv_comment_content.setText(""
					+ mList.get(position).getContent());

		}

		// A fresh listener is attached on every bind so a recycled view opens the user of its
		// current position, not a stale one.
		holder.rimg_user_icon.setOnClickListener(new MyOnClick(position));

		return convertView;
	}

	/**
	 * 控件的实例----减少findViewById对控件进行查询
	 * 
	 */
	class ViewHolder {

		RoundImageView rimg_user_icon;
		TextView tv_comment_content, tv_comment_time, tv_user_name;

		ImageView img_line;

		RelativeLayout ll_test_back;

		public ViewHolder(View convertView) {
			rimg_user_icon = (RoundImageView) convertView
					.findViewById(R.id.rimg_user_icon);
			tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			img_line = (ImageView) convertView.findViewById(R.id.img_line);
			ll_test_back = (RelativeLayout) convertView
					.findViewById(R.id.ll_test_back);

		}
	}

	class MyOnClick implements View.OnClickListener {
		int position;

		public MyOnClick(int posi) {
			position = posi;
		}

		@Override
		public void onClick(View v) {
			Intent soking = new Intent(activity, CheckSokingActivity.class);
			// The user is sent both as a bare id and as the whole object; putExtra only accepts it
			// because UserInfo is Parcelable or Serializable.
			UserInfo mUserInfo = mList.get(position).getUserBaseVo();
			soking.putExtra("userid", mUserInfo.getId());
			soking.putExtra("mUser", mUserInfo);
			activity.startActivity(soking);
			// 跳转动画
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {// android
															// 2.0
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		}

	}
}
