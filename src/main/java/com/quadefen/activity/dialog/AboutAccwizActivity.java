/*
 * Six-page walkthrough that builds one page per asset image, with its hint text and button labels,
 * and lets the user move only by buttons because touch swiping is consumed. Selecting a page
 * slides its image and bottom panel in and moves the dot indicator, and the last page's button
 * closes the activity. pics, btn_value and hint_value are read with the same index, so they must
 * stay equal in length.
 */
package com.quadefen.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.adapter.GuideViewPagerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AboutAccwizActivity extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager; // 用于页面切换
	private int currentIndex;

	private int height;
	private int width;
	private float density;

	private ArrayList<View> views; // 把需要滑动的页卡添加到这个list中

	private ImageView[] points; // 小圆点图片的集合

	private GuideViewPagerAdapter vpAdapter; // 每个页面的view数据

	/**
	 * Parallel per-page arrays. A shorter btn_value or hint_value would throw
	 * ArrayIndexOutOfBoundsException in initData.
	 */
	private final String[] pics = { "assets://accwiz_magickey1.png", "assets://accwiz_magickey2.png",
			"assets://accwiz_magickey3.png", "assets://accwiz_browser1.png",
			"assets://accwiz_browser2.png", "assets://accwiz_browser3.png" };
	private final String[] btn_value = { "下一步", "下一步", "下一步",
			"下一步", "下一步", "OK " };
	private final String[] hint_value = { "浏览器是怎样和TA发生关系的？",
			"呼叫式导航，随时随地找到TA。", "不再需要地址，全世界找人最快的位置导航。", "浏览器写博客，完全是个新鲜事。",
			"好东西，要分享给好朋友，浏览不只为自己。", "熊孩子的浏览器，有事没事，熊一下。" };
	private float padding = 7f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide_main);

		// The adapter is created around the still-empty views list. initData fills that list
		// before setAdapter.
		initView();

		// Screen height and width become the start offsets of the slide-in animations in
		// onPageSelected.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels; // 屏幕高度（像素）
		width = metric.widthPixels; // 屏幕宽度（像素）
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		initData();
	}

	/*
	 * 初始化组件
	 */
	private void initView() {
		views = new ArrayList<View>();
		// 实例化ViewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 实例化ViewPager适配器
		vpAdapter = new GuideViewPagerAdapter(views);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// The dot container is hidden, though initPoint still fills it.
		linearLayout.setVisibility(View.GONE);

		LayoutInflater inflater = LayoutInflater.from(AboutAccwizActivity.this);

		for (int i = 0; i < pics.length; i++) {
			View view = inflater.inflate(R.layout.accwiz_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.img_guide);
			TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
			TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
			LinearLayout ll_btn_contetn = (LinearLayout) view
					.findViewById(R.id.ll_btn_contetn);
			LinearLayout ll_next = (LinearLayout) view
					.findViewById(R.id.ll_next);
			TextView tv_next = (TextView) view.findViewById(R.id.tv_next);

			// The first page shows the two-button panel (tv_one closes, tv_two advances). Every
			// later page shows only the next button.
			if (i == 0) {
				ll_next.setVisibility(View.GONE);
				tv_one.setVisibility(View.VISIBLE);
				ll_btn_contetn.setVisibility(View.VISIBLE);
			} else {
				ll_next.setVisibility(View.VISIBLE);
				ll_btn_contetn.setVisibility(View.GONE);
			}

			tv_hint.setText("" + hint_value[i]);
			tv_two.setText("" + btn_value[i]);
			tv_next.setText("" + btn_value[i]);

			tv_one.setOnClickListener(new FinishAccwiz());

			// Each page but the last advances to i + 1, and the last one closes. With six
			// pictures, page 4 goes to 5 and page 5 finishes.
			if (i < pics.length - 1) {
				tv_next.setOnClickListener(new NextAccwiz(i + 1));
				tv_two.setOnClickListener(new NextAccwiz(i + 1));
			} else {
				tv_next.setOnClickListener(new FinishAccwiz());
				tv_two.setOnClickListener(new FinishAccwiz());
			}

			ImageLoader.getInstance().displayImage(pics[i], iv);

			views.add(view);
		}

		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);

		// 绑定回调
		viewPager.setOnPageChangeListener(this);

		initPoint();

		// 屏蔽手势滑动，只能通过按钮翻页
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
	}

	/**
	 * 初始化底部小点
	 */
	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		points = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			ImageView imageView = new ImageView(AboutAccwizActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				// Every dot after the first gets a 10-pixel left margin as spacing.
				params.setMargins(10, 0, 0, 0);
			}
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.point);

			imageView.setFocusable(false);
			imageView.setEnabled(false);
			linearLayout.addView(imageView);
			points[i] = imageView;

			points[i].setEnabled(true);
			points[i].setTag(i);
		}

		// Dots are enabled except the current page's one, which starts as dot 0.
		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int arg0) {
		ImageView iv = (ImageView) views.get(arg0).findViewById(
				R.id.img_guide);
		LinearLayout ll_buttom = (LinearLayout) views.get(arg0).findViewById(
				R.id.ll_buttom);
		// Clears any running animation on the reused views before the new slide-in starts.
		iv.clearAnimation();
		ll_buttom.clearAnimation();

		// The bottom panel rises from a full screen height below over 300 ms, and the image enters
		// from one screen width to the right over 500 ms.
		ObjectAnimator anim = ObjectAnimator.ofFloat(ll_buttom,
				"translationY", height, 0);
		anim.setDuration(300);
		anim.start();

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(iv, "translationX",
				width, 0);
		anim2.setDuration(500);
		anim2.start();

		setCurDot(arg0);
	}

	@Override
	public void onClick(View v) {
		// Expects an Integer tag holding a page index. Out-of-range indexes are ignored by
		// setCurView and setCurDot.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}

		viewPager.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Ignores out-of-range positions and the current one. From currentIndex 0 to 2, dot 2 is
		// disabled, dot 0 is re-enabled and currentIndex becomes 2.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	class FinishAccwiz implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			AboutAccwizActivity.this.finish();
		}
	}

	/**
	 * Keeps the target page fixed when it is built. setCurrentItem triggers onPageSelected, which
	 * runs the animations and moves the dot.
	 */
	class NextAccwiz implements android.view.View.OnClickListener {

		int position;

		public NextAccwiz(int posi) {
			position = posi;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}
}
