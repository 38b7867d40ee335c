/*
 * Shows a swipeable full-screen gallery of the photos passed in the launching intent, lets the
 * user delete the current photo after a confirmation screen, and reports the ids of deleted photos
 * back to the caller. updateData reads the list, source flag and start page before findByID, init
 * and initListener build the views, so mList must exist before the adapter is made.
 * SamplePagerAdapter builds each page through addView, whose MyImageLoading listener shows either
 * a PhotoView or a SubsamplingScaleImageView depending on bitmap size. currentPosition, mList and
 * del are shared by the page listener, the delete result and every exit path, and each exit
 * returns del with result code 1151.
 */
package com.quadefen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.DelOrWipeCacheActivity;
import com.quadefen.bean.CheckPhoto;
import com.quadefen.common.BaseAPI;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;
import com.quadefen.view.HackyViewPager;
import com.quadefen.view.viewzoom.ImageSource;
import com.quadefen.view.viewzoom.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */

@SuppressLint("ClickableViewAccessibility")
public class CheckPhotoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Filled from the intent extra and -1 when missing; only the value 1 makes findByID show the
	 * title bar.
	 */
	private int isVisibility = 0;// 标题栏是否显示
	private SamplePagerAdapter mAdapter;

	private int isFile = -1;// -1是网络图片，其他为本地图片
	private ViewPager mViewPager;
	private LinearLayout progressbar;

	private ImageView title_left;
	private TextView tvTitle, title_right;
	private LinearLayout ll_title_bar, top_right_linear, ll_view_icon;
	private List<CheckPhoto> mList;
	/**
	 * Index into mList of the page on screen, kept in step by onPageSelected and moved back after
	 * a deletion.
	 */
	private int currentPosition;// 当前的页码

	/**
	 * Ids of photos deleted on this screen, sorted after each addition and handed back under the
	 * "del_photo" extra.
	 */
	private ArrayList<String> del;
	private BaseAPI baseAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_photo_home);
		updateData(getIntent());
		findByID();
		init();
		initListener();
	}

	@Override
	public void findByID() {
		super.findByID();
		mViewPager = (HackyViewPager) findViewById(R.id.hvp_image_show);
		title_left = (ImageView) findViewById(R.id.title_Left);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setBackgroundResource(R.drawable.del_selected);
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		ll_title_bar.setBackgroundColor(getResources().getColor(R.color.white));
		top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);

		title_right.setText("");
		tvTitle.setTextColor(getResources().getColor(R.color.s2));
		ll_view_icon = (LinearLayout) findViewById(R.id.ll_view_icon);
		progressbar = (LinearLayout) findViewById(R.id.progressbar);

		// findByID runs after updateData, so isVisibility already holds the intent value here;
		// init can still hide the bar again for network images.
		if (isVisibility == 1) {
			ll_title_bar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports deletions before finishing; when nothing was deleted no result is set, so
		// the caller gets the default result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (del.size() > 0) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("del_photo", del);
				setResult(1151, intent);
			}

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
		super.init();
		del = new ArrayList<String>();
		baseAPI = new BaseAPI();
		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		// Jumps only when the start page is not the first and lies within the count; e.g.
		// currentPosition 2 with 6 photos opens the third page with the title "3/6".
		if (currentPosition != 0 && currentPosition <= mAdapter.getCount()
				&& mAdapter.getCount() > 0) {
			mViewPager.setCurrentItem(currentPosition);

		}

		tvTitle.setText((currentPosition + 1) + "/" + mList.size());
		initImageView(mList.size(), ll_view_icon);
		// Network mode hides the bar whatever isVisibility says, so the delete button is reachable
		// only for local images.
		if (isFile == -1) {
			ll_title_bar.setVisibility(View.GONE);
		}

		// The spinner stays until the first MyImageLoading.onLoadingComplete hides it.
		progressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		super.initListener();
		title_right.setOnClickListener(this);
		title_left.setOnClickListener(this);
		top_right_linear.setOnClickListener(this);
		ll_title_bar.setOnClickListener(this);

		// An empty list gets no page listener, so onPageSelected never runs against it.
		if (mList.size() > 0) {
			mViewPager.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_right_linear:
		case R.id.title_right:
			Intent delIntent = new Intent(CheckPhotoActivity.this,
					DelOrWipeCacheActivity.class);
			delIntent.putExtra("title",
					getResources().getString(R.string.del_dialog_hint));
			// Opens the confirmation screen with request code 4; onActivityResult treats result
			// code 4 from it as the user confirming.
			delIntent.putExtra("reques_code", 4);
			startActivityForResult(delIntent, 4);
			AnimUtil.anim_fade_in(this);
			break;
		case R.id.title_Left:
			if (del.size() > 0) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("del_photo", del);
				setResult(1151, intent);
			}

			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, not the request code.
		if (resultCode == 4) {
			
			// The id is taken before removal because currentPosition still indexes the old list.
			del.add(mList.get(currentPosition).getId());
			mList.remove(currentPosition);
			
			Collections.sort(del);

			// Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
			// keeping views bound to old positions.
			mAdapter.notifyDataSetChanged();

			// With 6 photos, deleting index 3 leaves 5, moves to index 2 and shows "3/5"; deleting
			// index 0 keeps index 0 so the next photo takes its place; deleting the last remaining
			// photo reaches the else branch and finishes.
			if (currentPosition - 1 < mList.size() && currentPosition - 1 >= 0 ) {

				currentPosition--;
				mViewPager.setCurrentItem(currentPosition);
				tvTitle.setText((currentPosition + 1) 
						+ "/" + mList.size());
				initImageView(mList.size(), ll_view_icon);

			} else if((currentPosition - 1  < 0) && (mList.size() > 0)){
				currentPosition = 0;
				tvTitle.setText((currentPosition + 1) + "/"
						+ mList.size());
				initImageView(mList.size(), ll_view_icon);
			} else {
				if (del.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("del_photo", del);
					setResult(1151, intent);
				}

				finish();
			}

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the title counter and the dot row in step with the swiped page.
		currentPosition = position;
		tvTitle.setText((currentPosition + 1) + "/" + mList.size());
		
		if(ll_view_icon.getChildAt(position) != null){
			ll_view_icon.getChildAt(position).setSelected(true);
		}
		
		// Clears every other dot so exactly the selected page's dot stays highlighted.
		for (int i = 0; i < ll_view_icon.getChildCount(); i++) {
			if (i != (position)) {
				if (ll_view_icon.getChildAt(i) != null) {
					ll_view_icon.getChildAt(i).setSelected(false);
				}
			}
		}

	}

	/**
	 * Fallback data used when the intent carries no "urls" list; each entry has the id "-1" and a
	 * network path.
	 */
	private void initData() {
		mList = new ArrayList<CheckPhoto>();
		mList.add(new CheckPhoto("-1",
				"http://img.hb.aicdn.com/46661fbb50e83f148473b9ddb8b0198a227ef03c8119c-of3VCm_fw658"));
		mList.add(new CheckPhoto("-1",
				"http://www.photo-server.example:8080/web/resource/link/1434532006.png"));
		mList.add(new CheckPhoto("-1",
				"http://img.hb.aicdn.com/55cd9ee36109310ca0e828a28d7b3932ebdff4e7218f3-HrxIsh_fw658"));
		mList.add(new CheckPhoto("-1",
				"http://img.hb.aicdn.com/b0375c48d8e35f8cb34557f673bee5c374cb2b6e2b4b5-NiPHp3_fw658"));
		mList.add(new CheckPhoto("-1",
				"http://img.hb.aicdn.com/a505aca29af244dd9febe0b4b2c67d54af75e618f1a1-WJ9twD_fw658"));
		mList.add(new CheckPhoto("-1",
				"http://img.hb.aicdn.com/106f07eb54c9257065cf73e70271cdce1c11803013af3-UW7oNP_fw658"));
	}

	// 适配器
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh; addView fills its container with the image views before
			// the page is attached.
			View view = LayoutInflater.from(CheckPhotoActivity.this).inflate(
					R.layout.check_photo_item, null);
			LinearLayout ll_viewpage_item = (LinearLayout) view
					.findViewById(R.id.ll_viewpage_item);
			addView(CheckPhotoActivity.this, ll_viewpage_item, position);
			container.addView(view,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Drops the page view so the pager can rebuild it later through instantiateItem.
			container.removeView(((View) object));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be recreated on notifyDataSetChanged so page contents match
			// mList after a deletion.
			return POSITION_NONE;
		}

	}

	/**
	 * Puts a hidden PhotoView with a placeholder into the page layout, and the MyImageLoading
	 * created below adds a SubsamplingScaleImageView to the same layout; onLoadingComplete makes
	 * only one of the two visible.
	 */
	public void addView(Context context, LinearLayout layout, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		layout.addView(photoView);
		photoView.setImageResource(R.drawable.update_bg_blue);
		photoView.setVisibility(View.GONE);
		// 缩放控件点击事件
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A tap on the photo closes the viewer, reporting deletions the same way as the
				// back key.
				if (del.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("del_photo", del);
					setResult(1151, intent);
				}

				finish();
			}
		});
		if (isFile == -1 && mList.get(position).getUrl().contains("id-bear")) {
			ImageLoader.getInstance().displayImage(
					Util.getPath(QuadeFenUrl.BASE_URL, mList.get(position)
							.getUrl()), photoView, new MyImageLoading(context, layout));
		} else if (isFile == -1) {
			ImageLoader.getInstance().displayImage(
					Util.getPath(QuadeFenUrl.BASE_URL, mList.get(position)
							.getUrl()), photoView, new MyImageLoading(context, layout));
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + mList.get(position).getUrl(), photoView,
					new MyImageLoading(context, layout));
		}

	}

	/**
	 * Rebuilds the page dots: one per photo, spaced by a 10 px left margin, and none at all for a
	 * single photo.
	 */
	private void initImageView(int size, LinearLayout mLayout) {
		mLayout.removeAllViews();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					params.setMargins(10, 0, 0, 0);
				}
				imageView.setLayoutParams(params);
				imageView.setBackgroundResource(R.drawable.quadefen_view_selected);
				imageView.setFocusable(false);
				imageView.setEnabled(false);
				mLayout.addView(imageView);
			}
			// Clamps the position to the last dot, e.g. 5 dots and currentPosition 5 becomes 4, so
			// a removed last page does not leave the index past the end.
			if (currentPosition >= mLayout.getChildCount()) {
				currentPosition = mLayout.getChildCount() - 1;
			}
			if (mLayout.getChildAt(currentPosition) != null) {
				mLayout.getChildAt(currentPosition).setSelected(true);
			} else if (mLayout.getChildAt(0) != null) {
				mLayout.getChildAt(0).setSelected(true);
			}
		}
	}

	/**
	 * One listener per page; the constructor adds the large-image view to that page's layout so
	 * onLoadingComplete can switch between it and the PhotoView.
	 */
	class MyImageLoading implements ImageLoadingListener {
		private Context mContext;
		private LinearLayout mLayout;
		private SubsamplingScaleImageView scaleImageView;
		
		public MyImageLoading(Context context, LinearLayout layout) {
			mContext = context;
			mLayout = layout;
			
			scaleImageView = new SubsamplingScaleImageView(mContext);
			scaleImageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
				
			mLayout.addView(scaleImageView);
				
			scaleImageView.setDebug(false);

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// The spinner is shared, so the first page to finish hides it for all pages.
			progressbar.setVisibility(View.GONE);
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// A bitmap over 4096 pixels on either side goes to the subsampling view, e.g.
			// 3000x5000 does, while 4000x3000 stays in the PhotoView.
			if (width > 4096 || height > 4096) {
				view.setVisibility(View.GONE);
				scaleImageView.setVisibility(View.VISIBLE);
				scaleImageView.setImage(ImageSource.bitmap(bitmap));

				// Any touch on the large view closes the viewer and reports deletions, matching
				// the tap on the PhotoView.
				scaleImageView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (del.size() > 0) {
							Intent intent = new Intent();
							intent.putStringArrayListExtra("del_photo", del);
							setResult(1151, intent);
						}

						finish();
						return false;
					}
				});
			} else {
				scaleImageView.setVisibility(View.GONE);
				// Normal-sized bitmaps are shown in the zoomable PhotoView that received the load.
				view.setVisibility(View.VISIBLE);
				((PhotoView) view).setImageBitmap(bitmap);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	}

	/**
	 * Reads the launch extras; a missing currentPosition becomes -1, and a missing list falls back
	 * to initData.
	 */
	public void updateData(Intent intent) {
		if (intent != null) {
			mList = intent.getParcelableArrayListExtra("urls");
			isFile = intent.getIntExtra("isFile", -1);
			currentPosition = intent.getIntExtra("currentPosition", -1);
			isVisibility = intent.getIntExtra("isVisibility", -1);
			if (mList == null) {
				initData();
			}
		}

	}

};
