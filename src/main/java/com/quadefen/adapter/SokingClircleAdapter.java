/*
 * Binds each feed row from a shared list of posts into a recycled list item, filling the author
 * line, content, photos or link card, likes, comments and delete control. A list holding a single
 * null row is shown as an add-friend placeholder instead of a post. getView reads the live list
 * for each bind, and the click listeners it attaches keep only a row position, looking the row up
 * again when tapped. The listeners close the fragment's popup, open detail, photo, browser or
 * player screens, or call back into the fragment to reply, delete or show the operation popup. The
 * collapse map is shared across rows and keyed by position, so expand state survives view
 * recycling.
 */
package com.quadefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.CheckPhotoActivity;
import com.quadefen.activity.CheckSokingActivity;
import com.quadefen.activity.ShareActivity;
import com.quadefen.activity.SokingDetailsActivity;
import com.quadefen.activity.VideoPlayerActivity;
import com.quadefen.activity.dialog.AddressBookAddFriendActivity;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.article.ImageVoEntity;
import com.quadefen.entity.article.RowsEntity;
import com.quadefen.entity.comment.CRowsEntity;
import com.quadefen.fragment.SokingCircleFragment;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.RandomUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.ExpandableTextView;
import com.quadefen.view.MyListView;
import com.quadefen.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈列表Adapter
 */
@SuppressLint("InflateParams")
public class SokingClircleAdapter extends BaseAdapter {

	/**
	 * Cast to Activity in the constructor and when opening the browser, so callers must pass an
	 * Activity.
	 */
	private Context context;
	/**
	 * Owned by the caller and read on every bind and click; listeners index it by position at
	 * click time, so after the list changes a stored position refers to whatever row now sits
	 * there.
	 */
	private List<RowsEntity> mCircleLinks;
	private BearUtil util;
	public String mUserName;
	private SokingCircleFragment mCircleFragment;

	private LayoutInflater mInflater;// 获得LayoutInflater对象
	/**
	 * Passed to the expandable text with the row position so each row's expanded or collapsed
	 * state is kept when its view is reused for another row.
	 */
	private SparseBooleanArray mCollapsedStatus;
	private DisplayImageOptions options;
	/**
	 * Link thumbnails show the link drawable while loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options2;
	/**
	 * Second element of the phone metrics, used to size the empty-feed placeholder.
	 */
	public int mDpiHeight;
	/**
	 * Only a scratch value, overwritten for each photo before it picks a background colour.
	 */
	private int colorIndex;
	// 无数据占位图
	private int[] imgs = { R.drawable.circle_no_data_a,
        R.drawable.circle_no_data_b, R.drawable.circle_no_data_c,
                            R.drawable.circle_no_data_d };
	/**
	 * The context must be an Activity, because the BearUtil it builds takes one and the cast fails
	 * otherwise.
	 */
	public SokingClircleAdapter(Context context,List<RowsEntity> circleLinks, String name,
                                SokingCircleFragment circleFragment) {
		this.context = context;
		this.mCircleLinks = circleLinks;
		util = new BearUtil((Activity)context);
		mUserName = name;
		this.mCircleFragment = circleFragment;
		mInflater = LayoutInflater.from(this.context);
		mCollapsedStatus = new SparseBooleanArray();
		mDpiHeight = util.getPhoneDpi()[1];
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon)
		        .showImageOnFail(R.drawable.user_icon)
		        .showImageForEmptyUri(R.drawable.user_icon).build();
		options2 = new DisplayImageOptions.Builder().showStubImage(R.drawable.link)
		        .showImageOnFail(R.drawable.link)
		        .showImageForEmptyUri(R.drawable.link).build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never reached without data.
		return mCircleLinks == null ? 0 : mCircleLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return mCircleLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

		/** 这里用到ViewHolder的方法来优化ListView **/
		ViewHolder holder;

		if (convertView == null) {

			// Inflated without a parent; the holder is built once per new view and recovered from
			// the tag when the view is recycled.
			convertView = mInflater.inflate(R.layout.soking_clircle_item, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);// 与控件绑定

		} else {
			holder = (ViewHolder) convertView.getTag();// 重新获取ViewHolder
		}
		// A list of exactly one null entry marks an empty feed, and the only row becomes the
		// add-friend placeholder.
		if (mCircleLinks.size() == 1 && mCircleLinks.get(0) == null) {
			holder.rl_show_data.setVisibility(View.GONE);
			holder.rl_show_add.setVisibility(View.VISIBLE);
			holder.ll_add_friend.setOnClickListener(new MyAddFriend());
			ViewGroup.LayoutParams layoutParams = holder.rl_show_add.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Half the height taken from the phone metrics, in pixels; with 1920 the placeholder
			// is 960 tall.
			layoutParams.height = mDpiHeight/2;
			holder.rl_show_add.setLayoutParams(layoutParams);

		} else {
			// Both containers are reset because a recycled view may still be showing the
			// placeholder.
			holder.rl_show_data.setVisibility(View.VISIBLE);
			holder.rl_show_add.setVisibility(View.GONE);
			/** 设置时间线 **/
			if (position == 0) {
				// The first row hides its timeline segment; INVISIBLE keeps the space so the
				// layout does not shift.
				holder.circle_line.setVisibility(View.INVISIBLE);
			} else {
				holder.circle_line.setVisibility(View.VISIBLE);
			}

			if (Util.isEmpty(mCircleLinks.get(position).getPraiseVos()) &&
                    Util.isEmpty(mCircleLinks.get(position).getCommentVos())) {
				holder.ll_praise_comment.setVisibility(View.GONE);
			} else {
				holder.ll_praise_comment.setVisibility(View.VISIBLE);
			}
			// Type 1 is a shared link shown as a card; every other type shows up to six diary
			// photos.
			if (mCircleLinks.get(position).getType() == 1) {// 分享链接
				holder.circle_diary_image_rl.setVisibility(View.GONE);
				holder.rl_link_show_view.setVisibility(View.VISIBLE);
				checkVideo(position, holder);
			} else {// 日志
				holder.circle_diary_image_rl.setVisibility(View.VISIBLE);
				holder.rl_link_show_view.setVisibility(View.GONE);
				// Slots below the image count are shown and the rest hidden; with two images,
				// slots 0 and 1 are filled and slots 2 to 5 are GONE.
				for (int i = 0; i < holder.photo_circile.length; i++) {
					if (i <= mCircleLinks.get(position).getImageVos().size()-1) {
						holder.photo_circile[i].setVisibility(View.VISIBLE);
						// The full URL is stored in the tag and read back for the loader on the
						// next step.
						holder.photo_circile[i].setTag(Util.getImageUrl(mCircleLinks.get(position).getImageVos()
                                                                            .get(i)
                                                                            .getImageUrl()));
						// The random value is shifted down by one to index the colour list, giving
						// a random placeholder colour while the photo loads.
						colorIndex = RandomUtil.getRandom(1,
                                                          AppConstants.COLOER_BG_LIST.size()) - 1;
						// Clearing the bitmap stops a recycled view from briefly showing another
						// row's photo.
						holder.photo_circile[i].setImageBitmap(null);
						holder.photo_circile[i].setBackgroundColor(context.getResources()
                                .getColor(AppConstants.COLOER_BG_LIST.get(colorIndex)));
						ImageLoader.getInstance().displayImage(holder.photo_circile[i].getTag().toString(),
                                                               holder.photo_circile[i]);
						// The listener carries both the row and the tapped slot so the viewer can
						// open at that photo.
						holder.photo_circile[i].setOnClickListener(new MyPhotoOnClick(position, i));
					} else {
						holder.photo_circile[i].setVisibility(View.GONE);
					}
				}
			}
			
			// The login info comes from the fragment's application and is used further down to
			// decide whether the delete control appears.
			BaseUser loginInfo = ((SApplication) mCircleFragment.getActivity().getApplication()).getUserLoginInfo();

			// With comments, the comment list and like strip are both filled; with likes only, the
			// comment area and more link are hidden; with neither, the second name and divider are
			// hidden too, and checkPraise then hides the like strip.
			if (mCircleLinks.get(position).getCommentVos().size() > 0) {
				holder.ll_circle_comment.setVisibility(View.VISIBLE);
				checkAdapter(position, holder);
				checkPraise(position, holder);
			} else if (mCircleLinks.get(position).getPraiseVos().size() > 0) {
				holder.ll_circle_comment.setVisibility(View.GONE);
				holder.ll_more_comment.setVisibility(View.GONE);
				checkPraise(position, holder);
			} else {
				holder.ll_circle_comment.setVisibility(View.GONE);
				holder.mUserName_2.setVisibility(View.GONE);
				holder.img_white_line.setVisibility(View.GONE);
				holder.ll_more_comment.setVisibility(View.GONE);
				checkPraise(position, holder);
			}
			// The more link opens the detail screen with the comment flag set.
			holder.ll_more_comment.setOnClickListener(new SokingDetails(position));

			String mUserName_1 = "";
			String mUserName_2 = "";
			// A row is forwarded when its forward flag is "1"; it then shows the poster, the
			// original author's name and wording by type, type 2 as a diary and anything else as a
			// link.
			if (!Util.isEmpty(mCircleLinks.get(position).getIsForward(),"null")
                    && mCircleLinks.get(position).getIsForward().equals("1")) {
				holder.mUserName_2.setVisibility(View.VISIBLE);
				mUserName_1 = mCircleLinks.get(position).getUserBaseVo() == null ? ""
						: mCircleLinks.get(position).getUserBaseVo().getUserName();
				mUserName_2 = mCircleLinks.get(position).getSourceUserName();
				holder.mClassify.setText("转发了");
				if (mCircleLinks.get(position).getType() == 2) {
					holder.mState.setText("的日志");
				} else {
					holder.mState.setText("的链接");
				}
			} else {
				holder.mUserName_2.setVisibility(View.GONE);
				mUserName_1 = mCircleLinks.get(position).getUserBaseVo() == null ? ""
						: mCircleLinks.get(position).getUserBaseVo().getUserName();
				// A row that is not forwarded shows only the poster, with type 2 worded as
				// publishing a diary and other types as sharing a link.
				if (mCircleLinks.get(position).getType() == 2) {
					holder.mClassify.setText("公开了");
					holder.mState.setText("一篇日志");
				} else {
					holder.mClassify.setText("分享了");
					holder.mState.setText("链接");
				}
			}

			holder.circle_time.setText("" + Util.hhMMformerlyTime(mCircleLinks.get(position).getCreateTime()));
			// The default icon is set first so a recycled row never shows a previous avatar while
			// the new one loads or when none exists.
			if (mCircleLinks.get(position).getUserBaseVo()!=null &&
                    !Util.isEmpty(mCircleLinks.get(position).getUserBaseVo().getHeadPhotoUrl(),"null")) {
				holder.mHeadIcon.setImageResource(R.drawable.user_icon);
				ImageLoader.getInstance().displayImage(
						Util.getHeadUrl(mCircleLinks.get(position).getUserBaseVo()
                                               .getHeadPhotoUrl()), holder.mHeadIcon);
			} else {
				holder.mHeadIcon.setImageResource(R.drawable.user_icon);
			}
			holder.mHeadIcon.setOnClickListener(new MySoking(position));
			holder.mUserName_1.setText(mUserName_1);
			holder.mUserName_2.setText(mUserName_2);

			// Only the visibility of the content view is decided here; its text is set through the
			// expandable text view below.
			if (Util.isEmpty(mCircleLinks.get(position).getContent(), "null")) {
				holder.mContent.setVisibility(View.GONE);
			} else {
				holder.mContent.setVisibility(View.VISIBLE);
			}
			
			// The title line appears only for non-link rows that have a title; link titles are
			// shown inside the link card instead.
			if( mCircleLinks.get(position).getType() !=1 && !Util.isEmpty(mCircleLinks.get(position).getTitle(),"null")){
				holder.mTitle.setVisibility(View.VISIBLE);
			}else{
				holder.mTitle.setVisibility(View.GONE);
			}

			// Both branches set the same title and content text; they differ only in the last
			// value given with the collapse map, 3 for link rows and 5 for others.
			if (mCircleLinks.get(position).getType() == 1) {
				holder.mTitle.setText(""+ (Util.isEmpty(mCircleLinks.get(position).getTitle(),"null") ? ""
                                      :mCircleLinks.get(position).getTitle()));
				holder.expand_text_view.setText(""+ (Util.isEmpty(mCircleLinks.get(position).getContent(),"null") ? ""
                        :mCircleLinks.get(position).getContent()), mCollapsedStatus, position, 3);
			} else {
				holder.mTitle.setText(""+ (Util.isEmpty(mCircleLinks.get(position).getTitle(),"null") ? ""
                                     :mCircleLinks.get(position).getTitle()));
				holder.expand_text_view.setText(""+ (Util.isEmpty(mCircleLinks.get(position).getContent(),"null") ? ""
                        :mCircleLinks.get(position).getContent()), mCollapsedStatus, position, 5);
			}
			// 动态设置最大最小宽度
			if (Util.isEmpty(mUserName_1, "null")) {
				mUserName_1 = "";
			}
			if (Util.isEmpty(mUserName_2, "null")) {
				mUserName_2 = "";
			}
			// Widths are tuned only for screens reporting 1080; a 3-character poster name paired
			// with a 6-character source name gives 130 and 450, while equal lengths give 300 each.
			// When the names differ in length and the poster name is empty, no branch matches and
			// the view keeps the widths from its previous bind.
			if (util.getPhoneW() == 1080) {
				if (mUserName_1.length() == mUserName_2.length()) {// 长度相同
					holder.mUserName_1.setMaxWidth(300);
					holder.mUserName_2.setMaxWidth(300);
				} else if (mUserName_1.length() == 1) {// 长度不同
					holder.mUserName_1.setMaxWidth(70);
					holder.mUserName_2.setMaxWidth(450);
				} else if (mUserName_1.length() == 2) {// 长度不同
					holder.mUserName_1.setMaxWidth(100);
					holder.mUserName_2.setMaxWidth(450);
				} else if (mUserName_1.length() == 3) {// 长度不同
					holder.mUserName_1.setMaxWidth(130);
					holder.mUserName_2.setMaxWidth(450);
				} else if (mUserName_1.length() == 4) {// 长度不同
					holder.mUserName_1.setMaxWidth(180);
					holder.mUserName_2.setMaxWidth(420);
				} else if (mUserName_1.length() >= 5) {// 长度不同
					holder.mUserName_1.setMaxWidth(300);
					holder.mUserName_2.setMaxWidth(300);
				}

			} else {
				holder.mUserName_1.setMaxWidth(300);
				holder.mUserName_2.setMaxWidth(300);
			}

			// The plain link row and the video card both open the source URL.
			holder.rl_text_link.setOnClickListener(new MyOnSource(position));
			holder.rl_video_link.setOnClickListener(new MyOnSource(position));

			// The operation button and the hidden controls area both open the fragment's popup,
			// anchored on this row's view and button.
			holder.mOpeationButton.setOnClickListener(
					new MyShowPopWindow(convertView, holder.mOpeationButton, position));
			holder.rl_hide_controls.setOnClickListener(
				new MyShowPopWindow(convertView, holder.mOpeationButton, position));
			
			// 判断是否显示删除按钮
			if (loginInfo != null &&
                  (loginInfo.getId().equals(mCircleLinks.get(position).getUserId()) ||
					loginInfo.getIdCode().equals("12345678"))) {
				// The delete control appears for the post's owner, or when the login's id code
				// equals the fixed literal tested above; otherwise it is INVISIBLE, which keeps
				// its space.
				holder.mDelete.setVisibility(View.VISIBLE);
				holder.mDelete.setOnClickListener(new View.OnClickListener(){
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Deletion itself is left to the fragment, which receives the row
						// position.
						mCircleFragment.delCircle(position);
					}
				});
			} else {
				holder.mDelete.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * Opens the address-book add-friend screen from the empty-feed placeholder.
	 */
	class MyAddFriend implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
                                       AddressBookAddFriendActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Caches every child view of one item so that rebinding a recycled view skips repeated
	 * lookups.
	 */
	class ViewHolder {
		RelativeLayout rl_show_add;
		RelativeLayout rl_show_data;
		LinearLayout ll_add_friend;
		ImageView[] photo_circile;
		ImageView mHeadIcon;
		TextView mUserName_1, mUserName_2, mClassify, mState, mTitle, mContent,
		         tv_video_text,tv_video_link;
		ImageView mImageIcon, img_video_button,mOpeationButton;
		RoundImageView img_video_photo;
		RelativeLayout rl_video_link,rl_text_link;
		LinearLayout rl_link_show_view;
		TextView circle_line,mDelete;
		MyListView lv_comment;
		RelativeLayout rl, circle_diary_image_rl,rl_hide_controls;

		LinearLayout ll_praise_list,ll_praise,ll_circle_comment;
		LinearLayout ll_praise_comment;
		TextView tv_praise_name,circle_time;

		ImageView img_text_photo;
		TextView tv_text;

		LinearLayout ll_more_comment;
		ImageView img_white_line;
		ExpandableTextView expand_text_view;
		
		public ViewHolder(View view) {
			rl_show_add = (RelativeLayout) view.findViewById(R.id.rl_show_add);
			rl_show_data = (RelativeLayout) view.findViewById(R.id.rl_show_data);
			ll_add_friend = (LinearLayout) view.findViewById(R.id.ll_add_friend);

			// Six photo slots, filled below in on-screen order; getView relies on this length when
			// hiding unused slots.
			photo_circile = new RoundImageView[6];

			mHeadIcon = (ImageView) view.findViewById(R.id.circle_headicon);
			mUserName_1 = (TextView) view.findViewById(R.id.circle_user_name_1);
			mUserName_2 = (TextView) view.findViewById(R.id.circle_user_name_2);
			mClassify = (TextView) view.findViewById(R.id.circle_classify_text);
			mState = (TextView) view.findViewById(R.id.circle_state);
			mTitle = (TextView) view.findViewById(R.id.circle_title);
			mContent = (TextView) view.findViewById(R.id.expandable_text);
			tv_video_text = (TextView) view.findViewById(R.id.tv_video_text);
			tv_video_link = (TextView) view.findViewById(R.id.tv_video_link);
			img_video_button = (ImageView) view.findViewById(R.id.img_video_button);
			img_video_photo = (RoundImageView) view.findViewById(R.id.img_video_photo);
			rl_video_link = (RelativeLayout) view.findViewById(R.id.rl_video_link);
			mDelete = (TextView) view.findViewById(R.id.circle_delete);
			mOpeationButton = (ImageView) view.findViewById(R.id.circle_operation_button);
			circle_line = (TextView) view.findViewById(R.id.circle_line);
			rl = (RelativeLayout) view.findViewById(R.id.circle_rl);
			circle_diary_image_rl = (RelativeLayout) view.findViewById(R.id.circle_diary_image_rl);
			rl_link_show_view = (LinearLayout) view.findViewById(R.id.rl_link_show_view);
			rl_text_link = (RelativeLayout) view.findViewById(R.id.rl_text_link);
			img_text_photo = (ImageView) view.findViewById(R.id.img_text_photo);
			tv_text = (TextView) view.findViewById(R.id.tv_text);
			lv_comment = (MyListView) view.findViewById(R.id.lv_comment);

			ll_praise_list = (LinearLayout) view.findViewById(R.id.ll_praise_list);
			ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
			tv_praise_name = (TextView) view.findViewById(R.id.tv_praise_name);
			rl_hide_controls = (RelativeLayout) view.findViewById(R.id.rl_hide_controls);
			
			photo_circile[0] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_1);
			photo_circile[1] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_2);
			photo_circile[2] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_3);
			photo_circile[3] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_4);
			photo_circile[4] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_5);
			photo_circile[5] = (RoundImageView) view.findViewById(R.id.circile_dirary_image_6);
			
			ll_circle_comment = (LinearLayout) view.findViewById(R.id.ll_circle_comment);
			circle_time = (TextView) view.findViewById(R.id.circle_time);
			ll_praise_comment = (LinearLayout) view.findViewById(R.id.ll_praise_comment);
			img_white_line = (ImageView) view.findViewById(R.id.img_white_line);
			expand_text_view = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
			ll_more_comment = (LinearLayout) view.findViewById(R.id.ll_more_comment);
		}
	}
	
	/**
	 * Opens the poster's profile screen with both the user id and the user object, closing an open
	 * popup first.
	 */
	class MySoking implements View.OnClickListener{
		int position;
		public MySoking(int pos){
			position = pos;
		}
		@Override
		public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null &&
                mCircleFragment.mPopupWindow.isShowing()) {
                mCircleFragment.closePopWindow();
            }
			Intent soking = new Intent(context,CheckSokingActivity.class);
			soking.putExtra("userid", mCircleLinks.get(position).getUserId());
			soking.putExtra("mUser", mCircleLinks.get(position).getUserBaseVo());
			context.startActivity(soking);
		}
		
	}

	/**
	 * Opens the photo viewer on every image of the row, starting at the tapped slot.
	 */
	class MyPhotoOnClick implements View.OnClickListener {
		int position, photoNum;

		public MyPhotoOnClick(int posi, int num) {
			position = posi;
			photoNum = num;
		}

		@Override
		public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null &&
                mCircleFragment.mPopupWindow.isShowing()) {
                mCircleFragment.closePopWindow();
            }
			ArrayList<CheckPhoto> checkPhotos = new ArrayList<CheckPhoto>();
			// Each entry pairs the image id, turned into a string, with its full URL, in the same
			// order as the slots.
			for (int i = 0; i < mCircleLinks.get(position).getImageVos().size(); i++) {
				checkPhotos.add(new CheckPhoto(
                        mCircleLinks.get(position).getImageVos().get(i).getId()+"",
                        Util.getImageUrl(mCircleLinks.get(position).getImageVos()
                                            .get(i).getImageUrl())));
			}
			Intent intent = new Intent(mCircleFragment.getActivity(),
                                       CheckPhotoActivity.class);
			intent.putParcelableArrayListExtra("urls", checkPhotos);
			intent.putExtra("currentPosition", photoNum);
			mCircleFragment.startActivity(intent);
		}
	}

	/**
	 * Opens the viewer on the link card's first image alone, with an empty id and no start index.
	 */
	class MyLinkPhoto implements View.OnClickListener {
		int mNum;

		public MyLinkPhoto(int num) {
			mNum = num;
		}

		@Override
		public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null &&
                mCircleFragment.mPopupWindow.isShowing()) {
                mCircleFragment.closePopWindow();
            }
			ArrayList<CheckPhoto> checkPhotos = new ArrayList<CheckPhoto>();
			checkPhotos.add(new CheckPhoto("",
                        Util.getImageUrl(mCircleLinks.get(mNum).getImageVos()
                       .get(0).getImageUrl())));
			Intent intent = new Intent(mCircleFragment.getActivity(),
                                       CheckPhotoActivity.class);
			intent.putParcelableArrayListExtra("urls", checkPhotos);
			mCircleFragment.startActivity(intent);
		}
	}

	/**
	 * Opens the detail screen for a row with the comment flag set.
	 */
	class SokingDetails implements View.OnClickListener {
		int position;

		public SokingDetails(int posi) {
			position = posi;
		}

		@Override
		public void onClick(View v) {
            startActivity(position, true);
		}
	}

	/**
	 * Opens the detail screen for one row, passing the row itself and its share fields; the result
	 * comes back to the fragment under request code 7.
	 */
	public void startActivity(int position, boolean isComment) {
		// A row without a user, or with an empty user id code, is given the logged-in user's
		// model; this changes the row in the shared list, not just the copy sent on.
		if (mCircleLinks.get(position).getUserBaseVo()==null ||
            Util.isEmpty(mCircleLinks.get(position).getUserBaseVo().getIdCode())) {
			mCircleLinks.get(position).setUserBaseVo(mCircleFragment.getApp()
					         .getUserLoginInfo().getUserModel());
		}
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putParcelable("topic_Info", mCircleLinks.get(position));
		// The comment flag is added only when requested, so the detail screen sees no comment key
		// otherwise.
		if (isComment) {
			bundle.putInt("comment", 1);
		}
		bundle.putInt("moduleType", 1);
		Intent intent = new Intent(context,SokingDetailsActivity.class);
		intent.putExtra(ShareActivity.SHARE_OBJECT_TITLE,
                        mCircleLinks.get(position).getTitle());
		intent.putExtra(ShareActivity.SHARE_OBJECT_URL,
                        mCircleLinks.get(position).getSourceUrl());
		// The share image is the first image URL as stored, without conversion to a full URL, and
		// is added only when the row has images.
		if (!Util.isEmpty(mCircleLinks.get(position).getImageVos())) {
			intent.putExtra(ShareActivity.SHARE_OBJECT_IMGURL,
                            mCircleLinks.get(position).getImageVos().get(0).getImageUrl());
		}
		intent.putExtra(ShareActivity.SHARE_OBJECT_CONTENT,
                        mCircleLinks.get(position).getContent());
		intent.putExtra(ShareActivity.SHARE_OBJECT_ID, mCircleLinks.get(position).getId());
		intent.putExtra(ShareActivity.SHARE_OBJECT_TYPE, "1");
		intent.putExtras(bundle);
		mCircleFragment.startActivityForResult(intent, 7);
		AnimUtil.anim_start(mCircleFragment.getActivity());
	}

	/**
	 * Opens the row's source URL in the in-app browser, closing an open popup first.
	 */
	class MyOnSource implements View.OnClickListener {
		int mPosition;

		public MyOnSource(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
            if (mCircleFragment.mPopupWindow != null &&
                mCircleFragment.mPopupWindow.isShowing()) {
                mCircleFragment.closePopWindow();
            }

			// Nothing happens when the source URL is empty or is the literal text "null".
			if (!Util.isEmpty(mCircleLinks.get(mPosition).getSourceUrl()) &&
                !mCircleLinks.get(mPosition).getSourceUrl().equals("null")) {
				Intent intent = new Intent((Activity) context,
						                   BrowserMultiwindowActivtiy.class);
				// REORDER_TO_FRONT brings an existing browser activity forward instead of stacking
				// a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundler = new Bundle();
				String mNetUrl = mCircleLinks.get(mPosition).getSourceUrl();
				bundler.putString("cool_net_url", mNetUrl);
				intent.putExtras(bundler);
				((Activity) context).startActivity(intent);
				AnimUtil.anim_start((Activity) context);
			}
		}
	}
	
	/**
	 * Starts the video player with the source URL, passed under both player keys.
	 */
	class MyPlay implements View.OnClickListener{
		int mPosition;
		public MyPlay(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			String url = mCircleLinks.get(mPosition).getSourceUrl();
			context.startActivity(new Intent(context, VideoPlayerActivity.class)
					.putExtra(VideoPlayerActivity.VIDEO_PLAY_URL, url).putExtra(VideoPlayerActivity.VIDEO_URL, url));
		}
	}

	/**
	 * Handles taps on a row's comment list; the stored position is the post and the callback's
	 * position is the comment.
	 */
	class MyItemOnClic implements AdapterView.OnItemClickListener {
		int mPosition;

		public MyItemOnClic(int position) {
			mPosition = position;
		}

		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			BaseUser loginInfo = mCircleFragment.getApp().getUserLoginInfo();
			// Only acts when someone is logged in and the comment has a user.
			if (loginInfo != null &&
                !Util.isEmpty(mCircleLinks.get(mPosition).getCommentVos().get(
                        position).getUserBaseVo(), "null")) {
				// Tapping another user's comment starts a reply; tapping one's own comment offers
				// deletion through the fragment.
				if (!loginInfo.getId().equals(
                        mCircleLinks.get(mPosition).getCommentVos()
                                    .get(position).getUserBaseVo().getId())) {
					mCircleFragment.commentReply(mPosition, position);
                } else {
                    mCircleFragment.delComment(mPosition, position);
                }
			}
        }
	}

	/**
	 * Remembers the row view, the operation button and the position so the fragment can anchor the
	 * popup.
	 */
	class MyShowPopWindow implements View.OnClickListener {

		View mView, mOpeationButton;
		int mPosition;

		public MyShowPopWindow(View view, View OpeationButton, int position) {
			mView = view;
			mOpeationButton = OpeationButton;
			mPosition = position;
		}

		@SuppressLint("NewApi")
		@Override
        public void onClick(View v) {
			Log.i("LT.F","[MyShowPopWindow] 点击了");
			mCircleFragment.showPopWindow(mView, mOpeationButton,mPosition);
        }
	}

	/**
	 * Joins the names of likers with two spaces; a liker without a user adds no name but still
	 * adds a separator, so A, missing, C yields A, four spaces, then C.
	 */
	private void addPraiseView(int position, ViewHolder holder) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < mCircleLinks.get(position).getPraiseVos().size(); i++) {
            if (mCircleLinks.get(position).getPraiseVos().get(i).getUserBaseVo() != null) {
            	buffer.append("" + mCircleLinks.get(position).getPraiseVos().get(i).getUserBaseVo()
                            .getUserName());
            }
			if (i < mCircleLinks.get(position).getPraiseVos().size() - 1) {
				buffer.append("  ");
			}
		}
		holder.tv_praise_name.setText("" + buffer.toString());

	}

	/**
	 * Rows without images become a plain link line with the default icon and title; rows with
	 * images become a card with site link, title and thumbnail.
	 */
	private void checkVideo(int position, ViewHolder holder) {
		if (Util.isEmpty(mCircleLinks.get(position).getImageVos())) {
			holder.rl_text_link.setVisibility(View.VISIBLE);
			holder.rl_video_link.setVisibility(View.GONE);
			
			holder.img_text_photo.setImageResource(R.drawable.link);
			holder.tv_text.setText(""
                    + (Util.isEmpty(mCircleLinks.get(position).getTitle(),"null") ? ""
			                        : mCircleLinks.get(position).getTitle()));
		} else {
			holder.tv_video_link.setText(Util.getSiteLink(mCircleLinks.get(position).getSourceUrl()));
			holder.tv_video_text.setText(""
                    + (Util.isEmpty(mCircleLinks.get(position).getTitle(),"null") ? ""
                                  :mCircleLinks.get(position).getTitle()));
			// The link drawable is set first so a recycled card does not show a previous
			// thumbnail.
			holder.img_video_photo.setImageResource(R.drawable.link);
			ImageLoader.getInstance().displayImage(
					Util.getImageUrl(mCircleLinks.get(position).getImageVos()
                     .get(0).getImageUrl()), holder.img_video_photo, options2);

			holder.img_video_photo.setOnClickListener(new MyLinkPhoto(position));

			// The play button appears only when the data type is "3"; otherwise it is hidden and
			// keeps any listener from an earlier bind.
			if (!Util.isEmpty(mCircleLinks.get(position).getDataType(),"null") &&
                            mCircleLinks.get(position).getDataType().equals("3")) {
				holder.img_video_button.setOnClickListener(new MyPlay(position));
				holder.img_video_button.setVisibility(View.VISIBLE);
			} else {
				holder.img_video_button.setVisibility(View.GONE);
			}
			holder.rl_video_link.setVisibility(View.VISIBLE);
			holder.rl_text_link.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the like strip when the row has likes; the divider under it is visible only when
	 * comments follow, and is INVISIBLE, not GONE, otherwise.
	 */
	private void checkPraise(int position, ViewHolder holder) {
		if (mCircleLinks.get(position).getPraiseVos().size() > 0) {
			if (mCircleLinks.get(position).getCommentVos().size()>0) {
				holder.img_white_line.setVisibility(View.VISIBLE);
			} else {
				holder.img_white_line.setVisibility(View.INVISIBLE);
			}
			holder.ll_praise.setVisibility(View.VISIBLE);
			addPraiseView(position, holder);
		} else {
			holder.ll_praise.setVisibility(View.GONE);
			holder.img_white_line.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A new comment adapter is created on every bind, so the nested list always reflects the row's
	 * current comments.
	 */
	private void checkAdapter(int position, ViewHolder holder) {
		CircleCommentAdapter adapter = new CircleCommentAdapter(context,
				                         mCircleLinks.get(position).getCommentVos());
		holder.lv_comment.setAdapter(adapter);

		if (!Util.isEmpty(mCircleLinks.get(position).getCommentVos())) {
			holder.ll_more_comment.setVisibility(View.VISIBLE);
		} else {
			holder.ll_more_comment.setVisibility(View.GONE);
		}
		// The item listener carries the post position so a comment tap can be routed to reply or
		// delete.
		holder.lv_comment.setOnItemClickListener(new MyItemOnClic(position));
	}
}
