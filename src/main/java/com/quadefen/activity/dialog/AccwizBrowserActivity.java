/*
 * Runs a three-page picture guide in a ViewPager, with every page inflated from the same item
 * layout. onCreate builds the page list and adapter, reads the screen size, and then calls
 * initData. initData fills each page with an asset image, a hint and buttons that either open the
 * next page or call finish(). Each page change reaches onPageSelected, which slides the page in
 * and updates the dot row through setCurDot. The pics, btn_value and hint_value arrays are read by
 * the same index, so they must keep equal lengths.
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

public class AccwizBrowserActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ArrayList<View> views;
	private GuideViewPagerAdapter vpAdapter;
	/**
	 * Index of the dot currently marked as current. setCurDot compares against it to skip repeat
	 * updates.
	 */
	private int currentIndex;

	private ImageView[] points;
	
	private final String[] pics = { "assets://accwiz_browser1.png","assets://accwiz_browser2.png","assets://accwiz_browser3.png"};
	private final String[] btn_value = { "下一步", "下一步","OK"};
	private final String[] hint_value = { "浏览器写博客，完全是个新鲜事。", "好东西，要分享给好朋友，浏览不只为自己。", "熊孩子的浏览器，有事没事，熊一下。"};
	private float padding = 7f;
	/**
	 * Screen size in pixels, filled in onCreate and used as the start offsets of the slide-in
	 * animations.
	 */
	private int width,height;
	private float density;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main);
		
		initView();
		
		// Read before initData, so width and height are set before the pager and its page listener
		// exist.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;     
        width = metric.widthPixels;
        density = metric.density;
        
        
        initData();
       
	}

	private void initView() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new GuideViewPagerAdapter(views);

	}

	private void initData() {
		
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		// 8 equals View.GONE, so the dot row stays hidden even though initPoint still fills it.
		linearLayout.setVisibility(8);
		
		for (int i = 0; i < pics.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.accwiz_item, null);
			
			ImageView iv=(ImageView) view.findViewById(R.id.img_guide);
			TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
			TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
			
			LinearLayout ll_btn_contetn = (LinearLayout) view.findViewById(R.id.ll_btn_contetn);
			LinearLayout ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
			TextView tv_next = (TextView) view.findViewById(R.id.tv_next);
			
			// Page 0 shows the two-button row, where tv_one closes the screen and tv_two advances.
			// Later pages show only the single next button.
			if (i==0) {
				ll_next.setVisibility(View.GONE);
				tv_one.setVisibility(View.VISIBLE);
				ll_btn_contetn.setVisibility(View.VISIBLE);
			} else {
				ll_next.setVisibility(View.VISIBLE);
				ll_btn_contetn.setVisibility(View.GONE);
			}

			tv_hint.setText(""+hint_value[i]);
			tv_two.setText(""+btn_value[i]);
			tv_next.setText(""+btn_value[i]);
			
			tv_one.setOnClickListener(new FinishAccwiz());
			
			// Pages before the last advance to i + 1, and the last page closes the screen. With
			// three pictures, page 0 goes to 1, page 1 goes to 2, and page 2 finishes.
			if (i<pics.length-1) {
				tv_next.setOnClickListener(new NextAccwiz(i+1));
				tv_two.setOnClickListener(new NextAccwiz(i+1));
			} else {
				tv_next.setOnClickListener(new FinishAccwiz());
				tv_two.setOnClickListener(new FinishAccwiz());
			}
			
			ImageLoader.getInstance().displayImage(pics[i], iv);
			views.add(view);
		}

		// The listener is attached after setCurrentItem(0), so page 0 appears without the slide-in
		// animation.
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		initPoint();
		
		// Swiping is disabled; pages change only through the buttons
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Adds one dot per picture, each dot after the first with a 10 px left margin. A dot that is
	 * disabled marks the current page, so only dot 0 ends up disabled.
	 */
	private void initPoint(){
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		points = new ImageView[pics.length];
		for(int i=0;i<pics.length;i++){
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			if(i>0){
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
		ImageView imgGuide = (ImageView) views.get(arg0).findViewById(R.id.img_guide);
		LinearLayout ll_buttom = (LinearLayout) views.get(arg0).findViewById(R.id.ll_buttom);
		
		imgGuide.clearAnimation();
		ll_buttom.clearAnimation();
		
		// The bottom bar starts one screen height below its place and the image one screen width
		// to the right, and both end at 0, over 300 ms and 500 ms.
		ObjectAnimator anim = ObjectAnimator.ofFloat(ll_buttom, "translationY", new float[]{height, 0});
		anim.setDuration(300);
		anim.start();
		
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(imgGuide, "translationX", new float[]{width, 0});
		anim2.setDuration(500);
		anim2.start();
		
        setCurDot(arg0);
	}

	@Override
	public void onClick(View v) {
		// Expects an Integer page index in the view's tag, as initPoint sets on each dot. A view
		// without such a tag makes this cast throw.
		int position = (Integer)v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	private void setCurView(int position){
		if (position < 0 || position >= pics.length) {
			return;
		}

		viewPager.setCurrentItem(position);
	}
	
	/**
	 * Ignores indexes out of range and the index already current. Otherwise it swaps the dot
	 * states: going from 0 to 2 disables dot 2, re-enables dot 0 and sets currentIndex to 2.
	 */
	private void setCurDot(int positon){
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	
	class FinishAccwiz implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	/**
	 * The target page is fixed when the listener is built. setCurrentItem then triggers
	 * onPageSelected, which animates that page and moves the dot.
	 */
	class NextAccwiz implements View.OnClickListener {
		int position;
		
		public NextAccwiz(int posi) {
			position=posi;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
		
	}
}
