/*
 * Binds a list of RowsEntity records to rows of soking_list_item_update and reuses rows through a
 * ViewHolder stored in each row's tag. getView picks which blocks each record shows: an image
 * block sized by setImageValue, or a text-link block chosen by data type. It also writes the
 * counters and attaches click listeners bound to that position. The listeners route back into the
 * adapter and the owning fragment to open details, toggle praise, share, delete or open the source
 * URL. mList is held by reference, so praise and share clicks change the caller's entries in
 * place.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.biz.AFUtil;
import com.quadefen.common.AppInfo;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.CheckSokingListFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**寻找适配器*/
public class CheckSokingListAdapter extends BaseAdapter {
	/**
	 * Cast to Activity in setImageValue, startActivity and the praise handler, and to
	 * CheckSokingActivity when a listener-driven image load completes, so it must be an instance
	 * of that activity for those paths.
	 */
	private Context mContext;
	/**
	 * A list holding exactly one null element is the signal for the empty-state placeholder rather
	 * than a real record.
	 */
	private List<RowsEntity> mList;
	private LayoutInflater mInflater;

	public int mImgMinWidth;
	public int mImgMinHeight;
	public int mDpiWidth;//手机或者平板的宽
	/**
	 * Used only to size the empty-state placeholder, at half this value.
	 */
	private int mDpiHeight;//手机或者平板的高
	/**
	 * Zero-based index into AppConstants.COLOER_BG_LIST, drawn again on every setImageValue call,
	 * so each bind can get a different placeholder colour.
	 */
	private int mBgColorIndex;//随机颜色的
	/**
	 * Starts the detail and browser activities, supplies the token and API used for praise, and
	 * shows the delete view.
	 */
	private CheckSokingListFragment sokingListFragment;
	private BaseAPI mApi;

	/**
	 * The four ints map in order to mImgMinWidth, mImgMinHeight, mDpiWidth and mDpiHeight; the
	 * fragment is needed by the detail, share, delete, source and logged-in praise paths.
	 */
	public CheckSokingListAdapter(Context context, List<RowsEntity> list, int width, int heigh, int dipwidth, int dipheight, CheckSokingListFragment psokingListFragment) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);

		this.mImgMinWidth = width;
		this.mImgMinHeight = heigh;
		this.mDpiWidth = dipwidth;
		this.mDpiHeight = dipheight;

		this.sokingListFragment = psokingListFragment;
		this.mApi = new BaseAPI();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, but getView assumes a non-null list once it is called.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; in the empty state this returns the null placeholder element.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a record when the list changes.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, which is what the InflateParams suppression covers.
			convertView = mInflater.inflate(R.layout.soking_list_item_update, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Placeholder height is half of mDpiHeight, so a 1920 height gives 960.
		if (mList.size() == 1 && mList.get(0) == null) {
			holder.ll_data_show.setVisibility(View.GONE);
			holder.ll_one_add.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams mParams = holder.ll_one_add.getLayoutParams();
			mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mParams.height = (mDpiHeight / 2);
			holder.ll_one_add.setLayoutParams(mParams);
			holder.tv_no_data_add.setText("" + mContext.getResources().getString(R.string.user_no_link_hint));
			holder.img_one_add.setVisibility(View.GONE);
		} else {
			holder.ll_data_show.setVisibility(View.VISIBLE);
			holder.ll_one_add.setVisibility(View.GONE);
			// New listeners are attached on every bind because a recycled row may previously have
			// shown a different position.
			holder.ll_data_show.setOnClickListener(new MyOnClick(position));
			holder.ll_del.setVisibility(View.GONE);
			holder.ll_hide.setVisibility(View.INVISIBLE);
			// getDataType must hold an integer string; a null or non-numeric value makes parseInt
			// throw NumberFormatException.
			int isType = Integer.parseInt(mList.get(position).getDataType());
			// With at least one image, the first image URL joined to IMG_BASE_URL drives the image
			// block; without images, type 2 keeps the content text and any other type hides it.
			if (!Util.isEmpty(mList.get(position).getImageVos())) {
				setImageValue(holder, position, Util.getPath(QuadeFenUrl.IMG_BASE_URL, mList.get(position).getImageVos().get(0).getImageUrl()));
				holder.ll_link_two.setVisibility(View.GONE);
				holder.ll_soking_home.setVisibility(View.VISIBLE);
				// Content visibility set in these branches is decided again by the empty-or-"null"
				// check below, which gives the final state.
				if (Util.isEmpty(mList.get(position).getContent(), "null")) {
					holder.tv_soking_content.setVisibility(View.VISIBLE);
				} else {
					holder.tv_soking_content.setVisibility(View.GONE);
				}
				holder.img_soking_play.setVisibility(View.GONE);
			} else {
				if (isType == 2) {
					holder.ll_link.setVisibility(View.GONE);
					holder.ll_link_two.setVisibility(View.VISIBLE);
					holder.tv_soking_content.setVisibility(View.VISIBLE);
					holder.ll_soking_home.setVisibility(View.GONE);
				} else {
					holder.ll_link.setVisibility(View.GONE);
					holder.ll_link_two.setVisibility(View.VISIBLE);
					holder.tv_soking_content.setVisibility(View.GONE);
					holder.ll_soking_home.setVisibility(View.GONE);
				}
			}
			// Concatenating with "" turns a null value into the text "null", which the following
			// check then hides for the content field.
			holder.tv_soking_content.setText("" + mList.get(position).getContent());//话题内容
			holder.tv_link_title.setText("" + mList.get(position).getTitle());//文章标题
			holder.tv_link_title_two.setText("" + mList.get(position).getTitle());//文章标题

			if (Util.isEmpty(mList.get(position).getContent()) || mList.get(position).getContent().equals("null")) {
				holder.tv_soking_content.setVisibility(View.GONE);
			} else {
				holder.tv_soking_content.setVisibility(View.VISIBLE);
			}

			holder.tv_time.setText("" + mList.get(position).getCreateTime());

			// A zero count shows blank, 1 to 99 shows the number and anything above shows "99+",
			// so 42 gives "42" and 150 gives "99+".
			if (mList.get(position).getPraiseCount() != 0) {// 点赞数
				if (mList.get(position).getPraiseCount() > 99) {
					holder.img_praise.setText("99+");//点赞数
				} else {
					holder.img_praise.setText("" + mList.get(position).getPraiseCount());//点赞数
				}
			} else {
				holder.img_praise.setText("");//点赞数
			}

			// Same capping as praise, and a nonzero count also switches the background to
			// comment_selected.
			if (mList.get(position).getCommentCount() != 0) {// 评论数
				if (mList.get(position).getCommentCount() > 99) {
					holder.img_comment.setText("99+");//评论数
				} else {
					holder.img_comment.setText("" + mList.get(position).getCommentCount());//评论数
				}
				holder.img_comment.setBackgroundResource(R.drawable.comment_selected);
			} else {
				holder.img_comment.setText("");//评论数
				holder.img_comment.setBackgroundResource(R.drawable.soking_no_comment_selector);
			}
			holder.img_comment.setOnClickListener(new MyCommentOnClick(position));

			// A selfPraise of "1" means the current user has already praised this record, which
			// selects the grey selected background.
			if (!Util.isEmpty(mList.get(position).getSelfPraise()) && mList.get(position).getSelfPraise().equals("1")) {
				holder.img_praise.setBackgroundResource(R.drawable.praise_grey_selected);
			} else {
				holder.img_praise.setBackgroundResource(R.drawable.ic_no_praise_selector);
			}

			holder.tv_soking_content.setOnClickListener(new MyOnClick(position));//点击内容域
			holder.tv_time.setOnClickListener(new MyOnClick(position));//点击时间域
			holder.img_praise.setOnClickListener(new MyPraiseOnClick(position));
			holder.ll_soking_home.setOnClickListener(new MyOnClick(position));
			holder.ll_share.setOnClickListener(new ShareOnClick(position));
			holder.img_share.setOnClickListener(new ShareOnClick(position));
			holder.img_del.setOnClickListener(new MyDel(position));
			holder.ll_link.setOnClickListener(new MyOnSource(position));

		}
		return convertView;
	}

	/**
	 * Opens SokingDetailsActivity through the fragment with request code 7, so the fragment
	 * receives the result. The bundle carries the position, the record as a parcelable, moduleType
	 * 4 and comment=1 when the comment button was tapped. The share extras are added too, with the
	 * image URL only when images exist. The record's type is set to 1 before it is parcelled, so
	 * both mList and the sent copy carry it. The slide transition is applied for API level 5 or
	 * later.
	 */
	public void startActivity(int position, boolean isComment) {
		AnimUtil.anim_start(sokingListFragment.getActivity());
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		mList.get(position).setType(1);
		bundle.putParcelable("topic_Info", mList.get(position));
		if (isComment) {
			bundle.putInt("comment", 1);
		}

		bundle.putInt("moduleType", 4);
		Intent intent = new Intent(mContext, SokingDetailsActivity.class);
		/**
		 * 用于分享的字段
		 */
		intent.putExtra(ShareActivity.SHARE_OBJECT_TITLE, mList.get(position).getTitle());
		intent.putExtra(ShareActivity.SHARE_OBJECT_URL, mList.get(position).getSourceUrl());
		if (!(Util.isEmpty(mList.get(position).getImageVos()))) {
			intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL, mList.get(position).getImageVos().get(0).getImageUrl());
		}
		intent.putExtra(ShareActivity.SHARE_OBJECT_CONTENT, mList.get(position).getContent());
		intent.putExtra(ShareActivity.SHARE_OBJECT_ID, mList.get(position).getId());
		intent.putExtra(ShareActivity.SHARE_OBJECT_TYPE, "1");
		intent.putExtras(bundle);
		sokingListFragment.startActivityForResult(intent, 7);
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Looks up each row's child views once per inflated row, so rebinding a recycled row avoids
	 * findViewById.
	 */
	static class ViewHolder {
		RelativeLayout ll_soking_home;
		TextView tv_soking_content;
		ImageView img_soking_play;

		LinearLayout ll_link;
		TextView tv_link_title;
		TopRoundImageView img_link_picture;

		LinearLayout ll_link_two;
		TextView tv_link_title_two;

		TextView tv_time;
		TextView img_comment;
		TextView img_praise;
		TextView img_del;
		TextView img_share;

		LinearLayout ll_del;
		LinearLayout ll_one_add;
		LinearLayout ll_data_show;
		TextView tv_no_data_add;
		ImageView img_one_add;
		LinearLayout ll_share;
		LinearLayout ll_comment;
		LinearLayout ll_praise_soking;
		LinearLayout ll_hide;

		public ViewHolder(View view) {
			tv_soking_content = (TextView) view.findViewById(R.id.tv_soking_content);
			ll_soking_home = (RelativeLayout) view.findViewById(R.id.ll_soking_home);
			img_soking_play = (ImageView) view.findViewById(R.id.img_soking_play);//播放按钮

			img_share = (TextView) view.findViewById(R.id.img_share);//分享按钮
			tv_link_title = (TextView) view.findViewById(R.id.tv_link_title);
			tv_time = (TextView) view.findViewById(R.id.tv_time);

			img_del = (TextView) view.findViewById(R.id.img_del);//删除按钮

			ll_one_add = (LinearLayout) view.findViewById(R.id.ll_one_add);
			ll_data_show = (LinearLayout) view.findViewById(R.id.ll_data_show);
			tv_no_data_add = (TextView) view.findViewById(R.id.tv_no_data_add);
			img_one_add = (ImageView) view.findViewById(R.id.img_one_add);

			ll_link = (LinearLayout) view.findViewById(R.id.ll_link);
			img_comment = (TextView) view.findViewById(R.id.img_comment);

			img_praise = (TextView) view.findViewById(R.id.img_praise);//点赞数量
			ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

			ll_share = (LinearLayout) view.findViewById(R.id.ll_share);//分享控件
			ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);//评论控件
			ll_praise_soking = (LinearLayout) view.findViewById(R.id.ll_praise_soking);//点赞控件
			ll_hide = (LinearLayout) view.findViewById(R.id.ll_hide);

			img_link_picture = (TopRoundImageView) view.findViewById(R.id.img_link_picture);//图片控件
			ll_link_two = (LinearLayout) view.findViewById(R.id.ll_link_two);
			tv_link_title_two = (TextView) view.findViewById(R.id.tv_link_title_two);
		}
	}

	/**
	 * Sizes the image view to the full screen width with a clamped height, then starts loading the
	 * URL stored in the view's tag. For a 1080 by 1920 screen and a stored 800 by 600 image, the
	 * height is 600 * 1080 / 800 = 810. That is within 480 to 1280, so the view becomes 1080 by
	 * 810. If mContext is null, the stored original width and height are applied unchanged.
	 */
	private void setImageValue(ViewHolder holder, int position, String path) {
		ViewGroup.LayoutParams mParams = holder.img_link_picture.getLayoutParams();
		int image_width = mList.get(position).getImageVos().get(0).getOriginalWidth();
		int image_height = mList.get(position).getImageVos().get(0).getOriginalHeight();
		// The loader reads the URL back from this tag, so the tag must be set before the load
		// starts.
		holder.img_link_picture.setTag(path);

		if (mContext != null) {
			BearUtil mBearUtil = new BearUtil((Activity) mContext);
			int[] iwidth_heith = mBearUtil.getPhoneDpi();// 获取屏幕的宽和高
			int iheight = iwidth_heith[1];

			int img_width;
			if (image_width == 0) {
				img_width = iheight;
			} else {
				img_width = image_width;
			}

			int img_height;
			// Screen height is the divisor only when the stored width is 0, which avoids
			// dividing by zero.
			img_height = image_height * iwidth_heith[0] / img_width;
			// The height is clamped between a quarter and two thirds of the screen height. For
			// 1920 that is 480 to 1280, so 2000 becomes 1280 and 300 becomes 480. With a zero
			// stored width and a usable URL it is a third, 640.
			if (image_width == 0 && !Util.isEmpty(mList.get(position).getImageVos().get(0).getImageUrl(), "null")) {
				img_height = iheight / 3;
			} else if (img_height > (iheight / 3) * 2) {
				img_height = (iheight / 3) * 2;
			} else if (img_height < (iheight / 4)) {
				img_height = iheight / 4;
			}

			image_height = img_height;
			image_width = iwidth_heith[0];
		}

		mParams.width = image_width;
		mParams.height = image_height;
		holder.img_link_picture.setLayoutParams(mParams);

		// The random value is shifted down by one to index the colour list from zero.
		mBgColorIndex = RandomUtil.getRandom(1, AppConstants.COLOER_BG_LIST.size()) - 1;
		// The previous bitmap is cleared so a recycled row shows the random colour, not the last
		// row's image, while the new one loads.
		holder.img_link_picture.setImageBitmap(null);
		holder.img_link_picture.setBackgroundColor(mContext.getResources().getColor(AppConstants.COLOER_BG_LIST.get(mBgColorIndex)));

		// A zero height means no size could be fixed in advance, so the listener resizes the view
		// from the decoded bitmap instead.
		if (image_height != 0) {
			ImageLoader.getInstance().displayImage(holder.img_link_picture.getTag().toString().trim(), holder.img_link_picture);
		} else {
			ImageLoader.getInstance().displayImage(holder.img_link_picture.getTag().toString(), holder.img_link_picture, new MyImageLoadingListener(holder.ll_soking_home, holder.img_link_picture, path));
		}
	}

	/**
	 * Resizes the image view from the loaded bitmap, or falls back to wrap-content sizing when
	 * loading fails.
	 */
	class MyImageLoadingListener implements ImageLoadingListener {
		RelativeLayout mLayout;
		String mUrl;

		public MyImageLoadingListener(RelativeLayout layout, ImageView imageView, String url) {
			mLayout = layout;
			mUrl = url;
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
			// Acts only when the loaded URI matches the URL this listener was created for, so
			// another row's image does not resize this view.
			if (imageUri == mUrl) {
				int width = arg2.getWidth();
				int height = arg2.getHeight();
				int[] iwidth_heith = (((CheckSokingActivity) mContext).mBearUtil).getPhoneDpi();// 获取屏幕的宽和高
				ViewGroup.LayoutParams mParams = ((ImageView) arg1).getLayoutParams();
				// Keeps the bitmap's aspect ratio at full screen width, so a 500 by 250 bitmap on
				// a 1080-wide screen becomes 540 high.
				int mHeight = (iwidth_heith[0] * height) / width;
				mParams.height = mHeight;
				mParams.width = iwidth_heith[0];
				((ImageView) arg1).setLayoutParams(mParams);
				((ImageView) arg1).setImageBitmap(arg2);
			}

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			// On failure, the container and the image both fall back to wrap-content height and
			// full width, so the row stops reserving the fixed image space.
			if (mLayout != null) {
				ViewGroup.LayoutParams bgParams = mLayout.getLayoutParams();
				bgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				bgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				mLayout.setLayoutParams(bgParams);
			}

			if (arg1 != null) {
				ViewGroup.LayoutParams imgParams = ((ImageView) arg1).getLayoutParams();
				imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				((ImageView) arg1).setLayoutParams(imgParams);
			}
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

	}

	/**
	 * Opens the detail screen for the row without the comment flag.
	 */
	class MyOnClick implements View.OnClickListener {
		int mPosition;

		public MyOnClick(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			startActivity(mPosition, false);
		}
	}

	/**
	 * Opens the detail screen with the comment flag, so the bundle carries comment=1.
	 */
	class MyCommentOnClick implements View.OnClickListener {
		int comment_position;

		public MyCommentOnClick(int position) {
			comment_position = position;
		}

		@Override
		public void onClick(View v) {
			startActivity(comment_position, true);
		}
	}

	/**
	 * Toggles the current user's praise, or sends a guest to the login screen. The local count and
	 * flag change at once, and notifyDataSetChanged redraws the row without waiting for the
	 * server. For example, a praised record with 5 becomes 4 and "0", and an unpraised record with
	 * 0 becomes 1 and "1".
	 */
	class MyPraiseOnClick implements View.OnClickListener {
		int praise_position;

		public MyPraiseOnClick(int position) {
			praise_position = position;
		}

		@Override
		public void onClick(View v) {
			BaseUser mUser = ((SApplication) ((Activity) mContext).getApplication()).getUserLoginInfo();
			if (mUser == null) {
				Intent intent = new Intent((Activity) mContext, PersonageLoginActivity.class);
				((Activity) mContext).startActivity(intent);
				AnimUtil.anim_start((Activity) mContext);
			} else {
				/**
				 * 是否点过赞 0否 1是
				 */
				int praiseCount = mList.get(praise_position).getPraiseCount();
				// Un-praising sends flag "0" with position -1, no record and code 110002. Praising
				// sends flag "1" with the real position, the record and code 110001, so the
				// fragment can match the reply to the row.
				if (mList.get(praise_position).getSelfPraise().equals("1")) {
					praiseCount = praiseCount - 1;
					AFUtil.postPraiseMessage(mList.get(praise_position).getId(), mList.get(praise_position).getType(), null, 4, 2);

					// The count is clamped so it never drops below zero.
					mList.get(praise_position).setPraiseCount(praiseCount < 0 ? 0 : praiseCount);
					mList.get(praise_position).setSelfPraise("0");
					AppInfo.getInstance();

					sokingListFragment.mApi.praise(sokingListFragment.getToken(), "" + mList.get(praise_position).getType(), mList.get(praise_position).getId(), "0", -1, null, 110002, null, sokingListFragment, null);
				} else {
					praiseCount = praiseCount + 1;
					AppInfo.getInstance();
					sokingListFragment.mApi.praise(sokingListFragment.getToken(), "" + mList.get(praise_position).getType(), mList.get(praise_position).getId(), "1", praise_position, mList.get(praise_position), 110001, null, sokingListFragment, null);

					mList.get(praise_position).setPraiseCount(praiseCount < 0 ? 0 : praiseCount);
					mList.get(praise_position).setSelfPraise("1");
				}
				notifyDataSetChanged();

			}

		}
	}

	/** 我的分享*/
	class ShareOnClick implements View.OnClickListener {
		int position;

		public ShareOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mList.get(position).setType(1);
			AFUtil.setShareInfo(sokingListFragment.getActivity(), mList.get(position));
		}
	}

	/**
	 * Opens the record's source URL in BrowserMultiwindowActivtiy under the "cool_net_url" key.
	 */
	class MyOnSource implements View.OnClickListener {
		int mPosition;

		public MyOnSource(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// An empty source URL or the literal "null" leaves the click with no effect.
			if (Util.isEmpty(mList.get(mPosition).getSourceUrl()) || mList.get(mPosition).getSourceUrl().equals("null")) {
				return;
			}

			Intent intent = new Intent(sokingListFragment.getActivity(), BrowserMultiwindowActivtiy.class);
			// If the browser activity already exists in the task, it is moved to the front instead
			// of a new instance being started.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundler = new Bundle();
			String mNetUrl;

			mNetUrl = mList.get(mPosition).getSourceUrl();
			bundler.putString("cool_net_url", mNetUrl);
			intent.putExtras(bundler);
			sokingListFragment.startActivity(intent);
			if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5) {
				sokingListFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}

	}

	/** 播放 */
	class MyPlay implements View.OnClickListener {
		int mPosition;

		public MyPlay(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

		}
	}

	/** 我的删除*/
	class MyDel implements View.OnClickListener {
		int position;

		public MyDel(int posi) {
			this.position = posi;
		}

		@Override
		public void onClick(View v) {
			sokingListFragment.showDelView(position);
		}
	}

}
