/*
 * Binds journal rows (RowsEntity) to list-item views and handles the taps on each row. getView
 * treats a list holding one null entry as empty and shows an "add journal" prompt; otherwise it
 * sizes the image area, toggles title, link and content visibility, formats praise and comment
 * counts, and attaches click listeners. Each listener stores its row position and reads mList only
 * when clicked. Those listeners open the details screen, write screen, share or delete flow
 * through journalListFragment, or change the praise state in place and redraw the list.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.WriteQuadeFenActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.activity.dialog.TitleDialogActivity;
import com.quadefen.api.ArticleApi;
import com.quadefen.biz.AFUtil;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.fragment.JournalListFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.DImageViewPage;
import com.quadefen.utils.Util;
import com.quadefen.view.TopRoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * List adapter whose rows share one backing list with the caller, so changes made through mList
 * show up after notifyDataSetChanged.
 */
public class SokingJournalAdapter extends BaseAdapter {

	/**
	 * Backing rows, held by reference; a single null element marks the empty state that getView
	 * draws as the add prompt.
	 */
	private List<RowsEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	// 控件的宽度
	private int mDpiWidth;
	// 控件的高度
	public int mDpiHeight;
	/**
	 * Supplies the api, token, app state and activity for results; details and write screens are
	 * started through it so its onActivityResult receives request codes 7 and 29.
	 */
	private JournalListFragment journalListFragment;

	public SokingJournalAdapter(Context mContext, List<RowsEntity> mlist,
			int dipwidth, int dipheight, JournalListFragment fragment) {
		this.mContext = mContext;
		this.mList = mlist;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mDpiWidth = dipwidth;
		this.mDpiHeight = dipheight;
		this.journalListFragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it names a different row once the list is reordered or
		// shrunk.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Standard view recycling: a new view gets its ViewHolder stored as the tag, and a reused
		// view returns it, so every branch below must reset each visibility it sets elsewhere.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.soking_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the list [null] draws the add prompt; a list with several entries including a null
		// would reach the else branch and dereference it.
		if (mList.size() == 1 && mList.get(0) == null) {// 没有数据时显示添加日志界面
			holder.ll_data_show.setVisibility(View.GONE);
			holder.ll_one_add.setVisibility(View.VISIBLE);
			LayoutParams imgParams = holder.ll_one_add.getLayoutParams();
			imgParams.width = LayoutParams.MATCH_PARENT;
			// The prompt box fills the width and takes half of the reference height, e.g. 1280 / 2
			// = 640.
			imgParams.height = mDpiHeight / 2;
			holder.ll_one_add.setLayoutParams(imgParams);
			holder.tv_no_data_add
					.setText(""
							+ mContext.getResources().getString(
									R.string.no_dialy_add));
			holder.ll_one_add.setOnClickListener(new MyAddDataOnClick());
			holder.img_one_add.setOnClickListener(new MyAddDataOnClick());
		}
		else {
			holder.ll_data_show.setVisibility(View.VISIBLE);
			holder.ll_one_add.setVisibility(View.GONE);
			holder.ll_data_show.setOnClickListener(new MyOnClick(position));
			// With no images the top image block is hidden and the plain title line shows instead,
			// unless the title is empty or the text "null".
			if (Util.isEmpty(mList.get(position).getImageVos())) {
				holder.ll_soking_item_top.setVisibility(View.GONE);
				if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
					holder.tv_invitation_title.setVisibility(View.VISIBLE);
				}
				else {
					holder.tv_invitation_title.setVisibility(View.GONE);
				}
			}
			else {
				// With images the plain title is hidden; the title appears in the link bar below
				// the pager.
				holder.tv_invitation_title.setVisibility(View.GONE);
				holder.ll_soking_item_top.setVisibility(View.VISIBLE);
				int width = mList.get(position).getImageVos().get(0)
						.getOriginalWidth();
				int height = mList.get(position).getImageVos().get(0)
						.getOriginalHeight();
				if (width != 0) {
					// Scales the stored size to the row width. For example, a 1080x810 image
					// gives 810 * 720 / 1080 = 540 when mDpiWidth is 720.
					height = height * mDpiWidth / width;
				}
				else {
					// With no stored width the height is scaled by the width-to-height ratio of
					// the reference size instead.
					height = height * mDpiWidth / mDpiHeight;
				}

				// A missing width but a non-empty first image URL gives a fixed third of the
				// reference height; otherwise the scaled height is capped at two thirds. With
				// mDpiHeight 1280 the cap is 1280 / 3 * 2 = 852, since the integer division
				// happens first.
				if (width == 0  && !(Util.isEmpty(mList.get(position)
						.getImageVos().get(0).getImageUrl(), "null"))) {
					height = mDpiHeight / 3;
				}else {
					if (height > (mDpiHeight / 3 * 2)) {
						height = (mDpiHeight / 3 * 2);
					}
				}
			
				LayoutParams imgParams = holder.ll_soking_home
						.getLayoutParams();
				imgParams.width = mDpiWidth;
				imgParams.height = height;

				// The picture-count badge only appears when there is more than one image.
				if (mList.get(position).getImageVos().size() > 1) {
					holder.tv_picture_num.setVisibility(View.VISIBLE);
				}
				else {
					holder.tv_picture_num.setVisibility(View.GONE);
				}
				if (!Util.isEmpty(mList.get(position).getTitle(), "null")) {
					holder.ll_link.setVisibility(View.VISIBLE);
				}
				else {
					holder.ll_link.setVisibility(View.GONE);
				}

				holder.ll_soking_home.setLayoutParams(imgParams);

				// The holder's DImageViewPage fills ll_soking_home for this row using the width
				// and the final clamped height computed above.
				holder.mPageShowImgae.getViewPager(mContext, mList
						.get(position), position, holder.ll_soking_home,
						mDpiWidth, height, journalListFragment);
			}
			if (Util.isEmpty(mList.get(position).getContent(), "null")) {
				holder.tv_soking_content.setVisibility(View.GONE);
			}
			else {
				holder.tv_soking_content.setVisibility(View.VISIBLE);
			}
			// Counts above 99 read "99+", and zero shows empty text rather than "0"; the comment
			// button also switches background between the two cases.
			if (mList.get(position).getPraiseCount() > 0) {
				if (mList.get(position).getPraiseCount() > 99) {
					holder.img_praise.setText("99+");
				}
				else {
					holder.img_praise.setText(""
							+ mList.get(position).getPraiseCount());
				}
			}
			else {
				holder.img_praise.setText("");
			}
			if (mList.get(position).getCommentCount() > 0) {
				if (mList.get(position).getCommentCount() > 99) {
					holder.img_comment.setText("99+");
				}
				else {
					holder.img_comment.setText(""
							+ mList.get(position).getCommentCount());
				}
				holder.img_comment.setBackgroundResource(R.drawable.comment_selected);
			}
			else {
				holder.img_comment.setText("");
				holder.img_comment
						.setBackgroundResource(R.drawable.soking_no_comment_selector);
			}

			// Only a selfPraise of exactly "1" marks the row as praised by the current user; null,
			// empty or any other value shows the unpraised icon.
			if (!Util.isEmpty(mList.get(position).getSelfPraise())
					&& mList.get(position).getSelfPraise()
							.equals("1")) {
				holder.img_praise
						.setBackgroundResource(R.drawable.praise_grey_selected);// 我的赞
			}
			else {
				holder.img_praise
						.setBackgroundResource(R.drawable.ic_no_praise_selector);// 没赞过
			}
			holder.tv_invitation_title.setText(""
					+ mList.get(position).getTitle());
			holder.tv_picture_num.setText(""
					+ mList.get(position).getImageVos().size());
			holder.tv_time.setText("" + mList.get(position).getCreateTime());
			holder.tv_soking_content
					.setText("" + mList.get(position).getContent());
			holder.tv_link_title.setText("" + mList.get(position).getTitle());
			// New listeners are attached on every bind so a recycled view always acts on its
			// current position.
			holder.img_comment.setOnClickListener(new MyCommentOnClick(position));
			holder.tv_soking_content.setOnClickListener(new MyOnClick(position));
			holder.img_praise.setOnClickListener(new MyPraiseOnClick(position));
			holder.ll_soking_home.setOnClickListener(new MyOnClick(position));
			holder.ll_share.setOnClickListener(new ShareOnClick(position));
			holder.img_share.setOnClickListener(new ShareOnClick(position));
			holder.img_del.setOnClickListener(new MyDel(position));
		}
		return convertView;
	}

	public void startActivity(int position, boolean comment) {
		// Rows without an author, or whose author has an empty id code, get the logged-in user's
		// model before being passed to the details screen.
		if (mList.get(position).getUserBaseVo() == null
				|| Util.isEmpty(mList.get(position).getUserBaseVo()
						.getIdCode()))
			mList.get(position).setUserBaseVo(
					journalListFragment.getApp().getUserLoginInfo()
							.getUserModel());

		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("group_position", -1);
		// Type is forced to 2 before the row is parcelled; the praise and share paths later read
		// or set this same field.
		mList.get(position).setType(2);
		bundle.putParcelable("topic_Info", mList.get(position));
		if (comment) {
			bundle.putInt("comment", 1);
		}
		bundle.putInt("moduleType", 1);
		Intent intent = new Intent(mContext, SokingDetailsActivity.class);
		intent.putExtras(bundle);
		// Request code 7, with "position" in the extras, lets the fragment match the returned
		// result to this row; "comment" is only present when opened from the comment button.
		journalListFragment.startActivityForResult(intent, 7);
		AnimUtil.anim_start(journalListFragment.getActivity());
	}

	/**
	 * Appends a top-rounded image to mll_content and loads imgUrl into it; both the image and the
	 * container open the details screen for the row.
	 */
	public void addImageView(final LinearLayout mll_content, final int position,
			final String imgUrl) {
		TopRoundImageView imageview = new TopRoundImageView(mContext);
		mll_content.addView(imageview);
		imageview.setOnClickListener(new MyOnClick(position));
		mll_content.setOnClickListener(new MyOnClick(position));
		ImageLoader.getInstance().displayImage(imgUrl, imageview,
				new MyImageLoadingListener(mll_content, imageview, imgUrl));
	}

	/**
	 * On load, resizes both the container and the image to the phone width while keeping the
	 * bitmap's aspect ratio.
	 */
	class MyImageLoadingListener implements ImageLoadingListener {
		String mUrl;
		LinearLayout mLayout;
		ImageView mImageView;

		public MyImageLoadingListener(LinearLayout layout, ImageView imageView, String url) {
			this.mLayout = layout;
			this.mImageView = imageView;
			this.mUrl = url;
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

			if (imageUri == mUrl) {
				int picWidth = bitmap.getWidth();
				int picHeight = bitmap.getHeight();
				MainActivity mActivity = (MainActivity) mContext;
				int[] dpi = mActivity.mBearUtil.getPhoneDpi();
				int bigHeight = dpi[0];
				// Height follows the bitmap ratio, e.g. a 1080 wide screen and an 800x600 bitmap
				// give 1080 * 600 / 800 = 810; mContext must be a MainActivity for the cast above.
				int newHeight = (bigHeight * picHeight / picWidth);
				LayoutParams imgParams = mLayout.getLayoutParams();
				imgParams.height = newHeight;
				imgParams.width = dpi[0];
				mLayout.setLayoutParams(imgParams);

				LayoutParams imgParams1 = mImageView.getLayoutParams();
				imgParams1.height = newHeight;
				imgParams1.width = dpi[0];
				mImageView.setLayoutParams(imgParams1);

				mImageView.setImageBitmap(bitmap);
			}

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated view.
	 */
	class ViewHolder {
		TextView tv_soking_content;
		RelativeLayout ll_soking_home;
		TextView tv_picture_num;
		LinearLayout ll_share;
		TextView img_share;
		DImageViewPage mPageShowImgae;
		TextView tv_link_title;
		TextView tv_time;
		TextView img_del;
		LinearLayout ll_one_add;
		LinearLayout ll_data_show;
		TextView tv_no_data_add;
		ImageView img_one_add;
		LinearLayout ll_link;
		TextView img_comment;
		TextView img_praise;
		RelativeLayout ll_soking_item_top;
		TextView tv_invitation_title;

		public ViewHolder(View convertView) {
			tv_soking_content = (TextView) convertView
					.findViewById(R.id.tv_soking_content);
			ll_soking_home = (RelativeLayout) convertView
					.findViewById(R.id.ll_soking_home);
			tv_picture_num = (TextView) convertView
					.findViewById(R.id.tv_picture_num);
			ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
			img_share = (TextView) convertView.findViewById(R.id.img_share);
			// The pager helper is created here, not looked up, and draws into ll_soking_home when
			// getViewPager is called.
			mPageShowImgae = new DImageViewPage();
			tv_link_title = (TextView) convertView
					.findViewById(R.id.tv_link_title);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			img_del = (TextView) convertView.findViewById(R.id.img_del);
			ll_one_add = (LinearLayout) convertView
					.findViewById(R.id.ll_one_add);
			ll_data_show = (LinearLayout) convertView
					.findViewById(R.id.ll_data_show);
			tv_no_data_add = (TextView) convertView
					.findViewById(R.id.tv_no_data_add);
			img_one_add = (ImageView) convertView
					.findViewById(R.id.img_one_add);
			ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
			img_comment = (TextView) convertView.findViewById(R.id.img_comment);
			img_praise = (TextView) convertView.findViewById(R.id.img_praise);

			ll_soking_item_top = (RelativeLayout) convertView
					.findViewById(R.id.ll_soking_item_top);
			tv_invitation_title = (TextView) convertView
					.findViewById(R.id.tv_invitation_title);
		}
	}

	/**
	 * Toggles the current user's praise on one row by flipping selfPraise between "1" and "0" and
	 * moving the count by one.
	 */
	class MyPraiseOnClick implements OnClickListener {

		int praise_position = 0;

		public MyPraiseOnClick(int position) {
			this.praise_position = position;
		}

		@Override
		public void onClick(View v) {
			int num = mList.get(praise_position).getPraiseCount();
			// Unpraising lowers the count, clamped at zero, sends a praise message through AFUtil,
			// and calls the api with "0", request code 110002 and no row or position.
			if (mList.get(praise_position).getSelfPraise()
					.equals("1")) {
				num = num - 1;
				AFUtil.postPraiseMessage(
						mList.get(praise_position).getId(), mList
								.get(praise_position).getType(), null, 1, 2);
				mList.get(praise_position)
						.setPraiseCount(num < 0 ? 0 : num);
				mList.get(praise_position).setSelfPraise("0");

				ArticleApi mApi = journalListFragment.mApi;
				String token = journalListFragment.getToken();
				String articleType = mList.get(praise_position).getType() + "";
				String articleId = mList.get(praise_position).getId();
				String isPraise = "0";
				int pos = -1;
				Object obj = null;
				int requestCode = 110002;
				mApi.praise(token, articleType, articleId, isPraise,
						pos, obj, requestCode, null, journalListFragment,
						null);
			}
			else {
				num = num + 1;
				// Praising calls the api with "1", request code 110001 and the row plus its
				// position, then raises the count and marks the row as praised.
				ArticleApi mApi = journalListFragment.mApi;
				String token = journalListFragment.getToken();
				String articleType = mList.get(praise_position).getType() + "";
				String articleId = mList.get(praise_position).getId();
				String isPraise = "1";
				int pos = praise_position;
				Object obj = mList.get(praise_position);
				int requestCode = 110001;
				mApi.praise(token, articleType, articleId, isPraise,
						pos, obj, requestCode, null, journalListFragment,
						null);
				mList.get(praise_position).setPraiseCount(num < 0 ? 0 : num);
				mList.get(praise_position).setSelfPraise("1");
			}
			// Redraws every row so the new count and icon appear without reloading the list.
			notifyDataSetChanged();
		}
	}

	class MyCommentOnClick implements OnClickListener {

		int comment_position = 0;

		public MyCommentOnClick(int position) {
			this.comment_position = position;
		}

		@Override
		public void onClick(View v) {
			startActivity(comment_position, true);
		}

	}

	/**
	 * Hands the row position to the fragment, which runs the delete confirmation and removal.
	 */
	class MyDel implements OnClickListener {
		int position;

		public MyDel(int posi) {
			this.position = posi;
		}

		@Override
		public void onClick(View v) {
			journalListFragment.showDelView(position);
		}

	}

	/**
	 * Decides between the daily-limit notice and the write screen when the add prompt is tapped.
	 */
	class MyAddDataOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			boolean isOk = false;
			// The limit check applies only when mContext is a BaseFragmentActivity whose logged-in
			// user has type "2"; any other user goes straight to the write screen.
			if ((!(mContext == null))
					&& ((BaseFragmentActivity) mContext).getApp()
							.getUserLoginInfo() != null
					&& ((BaseFragmentActivity) mContext).getApp()
							.getUserLoginInfo().getUserType()
							.equals("2")) {
				String[] da = ((BaseFragmentActivity) mContext)
						.getDailyPermiss();
				// The limit applies when the first permission flag is "0", the second entry holds
				// a time, and Util.compareTime returns false for it.
				if (da[0].equals("0")
						&& !(Util.isEmpty(da[1], "null"))) {
					if (!Util.compareTime(da[1])) {
						isOk = true;
					}
				}
			}
			// The notice dialog says a company can post only one journal a day and that today's
			// permission is already used.
			if (isOk) {
				Intent intent = new Intent(mContext, TitleDialogActivity.class);
				intent.putExtra("I_know", "我知道了");
				intent.putExtra("hint", "企业每天只能发布一篇日志，\n你今天已使用了此权限");
				mContext.startActivity(intent);
			}
			else {
				// Request code 29 routes the write screen's result back to the fragment.
				Intent intent = new Intent(mContext, WriteQuadeFenActivity.class);
				journalListFragment.startActivityForResult(intent, 29);
				AnimUtil.anim_start(journalListFragment.getActivity());
			}
		}

	}

	/**
	 * Opens the details screen for the row without jumping to comments.
	 */
	class MyOnClick implements OnClickListener {
		int position = 0;

		public MyOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			startActivity(position, false);

		}
	}

	/**
	 * Passes the row to AFUtil.setShareInfo with its type first set to 2, the same type used when
	 * opening details.
	 */
	class ShareOnClick implements OnClickListener {
		int position = 0;

		public ShareOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mList.get(position).setType(2);
			AFUtil.setShareInfo(journalListFragment.getActivity(), 
					mList.get(position));
		}

	}

}
