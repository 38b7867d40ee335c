/*
 * First-run guide. It builds one page per entry in pics, each with its image and hint text, and
 * shows the pages in a ViewPager with a row of dots marking the current page. Every page except
 * the last has skip and next buttons; the last page has a single start button. Skip and start both
 * open MainActivity and finish this screen, while next moves the pager to the following page. The
 * adapter holds the same list that initData fills, so all views are added before setAdapter.
 */
package com.quadefen.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.adapter.GuideViewPagerAdapter;
import com.quadefen.utils.AnimUtil;

import java.util.ArrayList;

/**
 * 首次启动引导页：滑动翻页，"跳过"或最后一页的"立即体验"进入主界面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/**
	 * This list is shared with vpAdapter; initData fills it before the adapter is attached to the
	 * pager.
	 */
	private ArrayList<View> views;
	private GuideViewPagerAdapter vpAdapter;
	private ImageView[] points;
	/**
	 * Index of the dot that is currently disabled; setCurDot keeps it in step with the selected
	 * page.
	 */
	private int currentIndex;

	private final int[] pics = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three };
	private final String[] hint_value = { "浏览器写博客，完全是个新鲜事。", "呼叫式导航，随时随地找到TA。", "好东西，要分享给好朋友。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main);
		initView();
		initData();
	}

	private void initView() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter gets the list while it is still empty; initData adds the pages before
		// setAdapter, so the pager sees all of them on its first layout.
		vpAdapter = new GuideViewPagerAdapter(views);
	}

	private void initData() {
		// pics 与 hint_value 按同一下标读取，长度必须一致
		for (int i = 0; i < pics.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.accwiz_item, null);
			ImageView iv = (ImageView) view.findViewById(R.id.img_guide);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
			TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
			TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
			TextView tv_next = (TextView) view.findViewById(R.id.tv_next);
			LinearLayout ll_btn_contetn = (LinearLayout) view.findViewById(R.id.ll_btn_contetn);
			LinearLayout ll_next = (LinearLayout) view.findViewById(R.id.ll_next);

			iv.setImageResource(pics[i]);
			tv_hint.setText("" + hint_value[i]);
			// 前几页：跳过 / 下一步；最后一页：立即体验
			if (i < pics.length - 1) {
				ll_btn_contetn.setVisibility(View.VISIBLE);
				ll_next.setVisibility(View.GONE);
				tv_one.setText("跳过");
				tv_two.setText("下一步");
				tv_one.setOnClickListener(new GoMain());
				// Gets i + 1, so page 0's next button goes to page 1 and page 1's goes to page 2.
				tv_two.setOnClickListener(new NextGuide(i + 1));
			} else {
				ll_btn_contetn.setVisibility(View.GONE);
				ll_next.setVisibility(View.VISIBLE);
				tv_next.setText("立即体验");
				tv_next.setOnClickListener(new GoMain());
			}
			views.add(view);
		}

		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);
		// Page changes update the dots through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		initPoint();
	}

	/**
	 * 每页一个圆点，当前页的圆点不可用
	 */
	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// One dot per page, so indices in points match pager positions.
		points = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				// A 10-pixel left margin separates the dots; the first dot has none, so the row
				// has no leading gap.
				params.setMargins(10, 0, 0, 0);
			}
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.point);
			// All dots start enabled; only the current one is disabled, below and in setCurDot.
			imageView.setEnabled(true);
			linearLayout.addView(imageView);
			points[i] = imageView;
		}
		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}

	private void setCurDot(int position) {
		// Out-of-range positions and the current one are ignored. For example, moving from 0 to 2
		// disables dot 2, re-enables dot 0, then sets currentIndex to 2.
		if (position < 0 || position > pics.length - 1 || currentIndex == position) {
			return;
		}
		// currentIndex is updated last so the old dot can still be found and re-enabled.
		points[position].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 进入主界面并关闭引导页
	 */
	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// The slide transition has to come right after startActivity to apply to this switch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing means the back key in the main screen does not return to the guide.
		finish();
	}

	class GoMain implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			goMain();
		}
	}

	/**
	 * 翻到指定页
	 */
	class NextGuide implements View.OnClickListener {
		/**
		 * Index of the pager page to show when this button is clicked.
		 */
		int position;

		public NextGuide(int posi) {
			position = posi;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}
}
