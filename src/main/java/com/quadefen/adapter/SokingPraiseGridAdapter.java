/*
 * Shows the users who praised a post as a grid of avatar and name cells inflated from
 * soking_praise_grid_item. getView reuses holders stored in each cell's tag and loads avatars
 * through ImageLoader, with the cp_user_icon drawable as stub, failure and empty-URI image. When
 * an entry has no user info, getView sets that drawable directly. The context passed in must be a
 * SokingDetailsActivity because the constructor casts it.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.utils.Util;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SokingPraiseGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept by reference; a null list gives a count of zero.
	 */
	private List<CRowsEntity> mList;
	private SokingDetailsActivity mSokingDetailsActivity;
	private DisplayImageOptions options;


	public SokingPraiseGridAdapter(Context context, List<CRowsEntity> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.mSokingDetailsActivity = (SokingDetailsActivity) context;

		// One default drawable covers loading, failure and empty URLs, so a recycled cell shows
		// the default icon instead of the previous user's avatar while the new one loads.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.cp_user_icon)
				.showImageOnFail(R.drawable.cp_user_icon)
				.showImageForEmptyUri(R.drawable.cp_user_icon).build();
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when entries change.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_praise_grid_item,
					null);
			holder = new ViewHolder();
			holder.rimg_user_icon = (RoundImageView) convertView
					.findViewById(R.id.rimg_user_icon);
			holder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.ll_praise_icon = (LinearLayout) convertView
					.findViewById(R.id.ll_praise_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Util.isEmpty on the user object chooses between a network avatar, whose address comes
		// from Util.getHeadUrl, and the default drawable. Every such bind also logs the user
		// object as JSON.
		if (!Util.isEmpty(mList.get(position).getUserBaseVo())) {
			Log.i("LT.F", "JSON:" + JSONObject.toJSONString(this.mList.get(position).getUserBaseVo()));
			ImageLoader.getInstance().displayImage(Util.getHeadUrl(mList.get(position).getUserBaseVo().getHeadPhotoUrl()), holder.rimg_user_icon, options);
		} else
			holder.rimg_user_icon.setImageResource(R.drawable.cp_user_icon);

		// A null user name is shown as the text "null" because of the "" prefix.
		holder.tv_user_name.setText("" + mList.get(position).getUserName());
		return convertView;
	}

	/**
	 * Image listener that shows the default icon while loading and on failure, and puts the
	 * decoded bitmap in place on success.
	 */
	class MyLoadImage implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
			((ImageView) view).setImageBitmap(bitmap);

		}

		@Override
		public void onLoadingFailed(String arg0, View view, FailReason arg2) {
			((ImageView) view).setImageResource(R.drawable.cp_user_icon);
		}

		@Override
		public void onLoadingStarted(String arg0, View view) {
			((ImageView) view).setImageResource(R.drawable.cp_user_icon);
		}

	}

	class ViewHolder {
		RoundImageView rimg_user_icon;
		TextView tv_user_name;
		LinearLayout ll_praise_icon;
	}

}
