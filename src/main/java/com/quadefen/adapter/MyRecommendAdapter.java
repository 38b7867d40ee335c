/*
 * Binds article rows into RecyclerView cards that are half the screen width. A row with images
 * shows a title-and-content caption and an image view sized to the first image's aspect ratio.
 * That view holds a random placeholder drawable until ImageLoader loads the picture. A row without
 * images hides the image area and gives the plain text view a height estimated from the text's
 * measured pixel width. Each holder's pre-draw listener writes its card's measured height into the
 * shared itemHeight, and the optional click callback is wired on every bind.
 */
package com.quadefen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.entity.article.ImageVoEntity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精选文章适配器
 * 
 */
public class MyRecommendAdapter extends
		RecyclerView.Adapter<MyRecommendAdapter.MyViewHolder> {

	private Context mContext;
	private List<RowsEntity> mList;
	private LayoutInflater mInflater;
	public int listHeight = 0;
	/**
	 * Measured height of whichever card last reached pre-draw; every holder writes here, so the
	 * value reflects one card, not a total.
	 */
	private int itemHeight;

	/**
	 * Screen size in pixels from the caller; binding uses only the width, halved, to size cards.
	 */
	public int mDpiWidth, mDpiheight;

	public MyRecommendAdapter(Context context, List<RowsEntity> list,
			int dpiWidth, int dpiheight) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mDpiWidth = dpiWidth;
		mDpiheight = dpiheight;
	}

	/*
	 * 点击事件接口
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * Holders bound before this call get no listeners until they are bound again.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public int getItemHeight() {
		return itemHeight;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int arg1) {
		// Visibility is reset first because holders are recycled and the image branch hides this
		// view.
		holder.tv_recommend_content.setVisibility(View.VISIBLE);
		holder.tv_recommend_content
				.setText(""
						+ (Util.isEmpty(mList.get(arg1).getContent()) ? mList
								.get(arg1).getTitle() : mList.get(arg1)
								.getContent()));
		// Rows with at least one image vo take the image branch; only the first image is used.
		if (!Util.isEmpty(mList.get(arg1).getImageVos())) {
			holder.rl_recmmend_img_type.setVisibility(View.VISIBLE);
			String heng = "";
			// The "--" separator appears only when neither title nor content is empty under
			// Util.isEmpty with "null", so a lone title shows no dash.
			if (!Util.isEmpty(mList.get(arg1).getTitle(), "null")
					&& !Util.isEmpty(mList.get(arg1).getContent(), "null")) {
				heng = "--";
			}
			holder.tv_bear_content.setText(""
					+ (Util.isEmpty(mList.get(arg1).getTitle(), "null") ? ""
							: mList.get(arg1).getTitle()) + heng
					+ (Util.isEmpty(mList.get(arg1).getContent(), "null") ? ""
							: mList.get(arg1).getContent()));
			int width = mList.get(arg1).getImageVos().get(0)
					.getCompressWidth();
			int height = mList.get(arg1).getImageVos().get(0)
					.getCompressHeight();
			String imgurl;
			holder.tv_recommend_content.setVisibility(View.GONE);
			// A compressed width of zero switches to the full-size URL and the original
			// dimensions. Otherwise the thumbnail URL from getMinImageUrl pairs with the
			// compressed size.
			if (width == 0) {
				imgurl = Util.getImageUrl(mList.get(arg1).getImageVos().get(0)
						.getImageUrl());
				width = mList.get(arg1).getImageVos().get(0).getOriginalWidth();
				height = mList.get(arg1).getImageVos().get(0)
						.getOriginalHeight();
			} else {
				imgurl = Util.getMinImageUrl(mList.get(arg1).getImageVos()
						.get(0).getImageUrl());
			}
			int ItemWidth = (mDpiWidth / 2);
			// Keeps the image's aspect ratio: screen 1080 gives 540 wide, and an 800x600 image
			// gives 540*600/800 = 405 high. An image without any width is shown square.
			int layoutHeight = width == 0 ? ItemWidth : ItemWidth * height / width;
			ViewGroup.LayoutParams imgLayoutParams = holder.img_bear.getLayoutParams();
			imgLayoutParams.width = ItemWidth;
			imgLayoutParams.height = layoutHeight;
			holder.img_bear.setLayoutParams(imgLayoutParams);
			// A random background from DRAWABLE_BG_LIST fills the view until ImageLoader replaces
			// it with the downloaded image.
			int i = RandomUtil.getRandom(0,
					AppConstants.DRAWABLE_BG_LIST.size() - 1);
			holder.img_bear.setImageResource(AppConstants.DRAWABLE_BG_LIST
					.get(i));
			ImageLoader.getInstance().displayImage(imgurl, holder.img_bear);
		} else {
			holder.rl_recmmend_img_type.setVisibility(View.GONE);
			// The caption joins title and content with "||" and drops the separator when the
			// content is empty.
			holder.tv_bear_content
					.setText(""
							+ (Util.isEmpty(mList.get(arg1).getTitle()) ? ""
									: mList.get(arg1).getTitle())
							+ ""
							+ (Util.isEmpty(mList.get(arg1).getContent()) ? ""
									: "||" + mList.get(arg1).getContent()));

			// TextView 自适应宽高度
			String str = ""
					+ (Util.isEmpty(mList.get(arg1).getContent()) ? mList.get(
							arg1).getTitle() : mList.get(arg1).getContent());
			// rect定义的是一个四方形
			Rect rect = new Rect();
			TextPaint paint = holder.tv_recommend_content.getPaint();
			// The bounds give the one-line pixel width and height of the text drawn with the
			// view's own paint.
			paint.getTextBounds(str, 0, str.length(), rect);
			// rect.width()是我们的文字需要的宽度
			int w1 = rect.width();
			int h1 = rect.height();

			// Estimated line count is the text width divided by half the screen width less 10. For
			// example, 1200 px of text on a 1080 screen gives 1200 / 530 = 2.
			int line = w1 / ((mDpiWidth / 2) - 10);
			ViewGroup.LayoutParams lp = holder.tv_recommend_content.getLayoutParams();

			// The height allows three lines beyond the count and 10 px per line: with a 40 px text
			// height, (40 + 10) * (2 + 3) = 250 px.
			lp.height = (h1 + 10) * (line + 3);
			holder.tv_recommend_content.setLayoutParams(lp);

			holder.tv_recommend_content.setVisibility(View.VISIBLE);
			holder.tv_recommend_content
					.setText(""
							+ (Util.isEmpty(mList.get(arg1).getContent()) ? mList
									.get(arg1).getTitle() : mList.get(arg1)
									.getContent()));
		}
		// Listeners are attached only when a callback exists at bind time.
		if (mOnItemClickLitener != null) {
			// 事情监听接口
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The position is read at click time, not captured at bind, so it follows
					// later inserts and moves.
					int pos = holder.getPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getPosition();
					mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Inflated against the parent for layout params but not attached, as RecyclerView
		// requires.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.rocommend_item, arg0, false));
		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rl_recmmend_img_type;// 图片选择
		TextView tv_recommend_content;// 纯文字
		TextView tv_bear_content;// 标题+内容
		ImageView img_bear;// 图片

		public MyViewHolder(final View view) {
			super(view);
			rl_recmmend_img_type = (RelativeLayout) view
					.findViewById(R.id.rl_recmmend_img_type);
			tv_recommend_content = (TextView) view
					.findViewById(R.id.tv_recommend_content);
			tv_bear_content = (TextView) view
					.findViewById(R.id.tv_bear_content);
			img_bear = (ImageView) view.findViewById(R.id.img_bear);
			// Runs before each draw of this card and stores its measured height in the adapter's
			// itemHeight; returning true lets the draw go ahead.
			itemView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {

							// 获取view未显示前自身的高度
							itemHeight = view.getMeasuredHeight();

							return true;
						}
					});
		}
	}

}
