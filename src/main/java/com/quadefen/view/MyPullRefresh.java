/*
 * Supplies the pull-to-refresh header for the BGA refresh layout. The library is expected to call
 * getRefreshHeaderView before any state callback, because every callback uses the header views it
 * finds. Each state callback then rewrites the status text. It also starts or stops a spin
 * animation on the chrysanthemum view, which runs only while refreshing. On failure the header
 * hides that view, turns the arrow image blue and plays a four-step scale sequence. handleScale
 * restores the normal look on the next pull.
 */
package com.quadefen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.quadefen.R;
import com.quadefen.utils.Util;

public class MyPullRefresh extends BGARefreshViewHolder {
	/**
	 * 下拉刷新文本文字提示
	 */
	private String mPullDownRefreshText = "下拉刷新";
	/**
	 * 释放刷新文本文字提示
	 */
	private String mReleaseRefreshText = "释放更新";
	/**
	 * 正在刷新文本文字提示
	 */
	private String mRefreshingText = "正在刷新";
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 头部状态文本控件
	 */
	private TextView mHeaderStatusTv;
	/**
	 * 头部箭头图像控件
	 */
	private ImageView mHeaderArrowIv;
	/**
	 * 头部菊花图像控件
	 */
	private ImageView mHeaderChrysanthemumIv;
	
	/**
	 * 头部箭头向上动画
	 */
	private RotateAnimation mUpAnim;
	/**
	 * 头部箭头向下动画
	 */
	private RotateAnimation mDownAnim;
	/**
	 * Loaded once with a linear interpolator. changeToRefreshing starts it, and the other
	 * callbacks stop it with clearAnimation.
	 */
	private Animation headOperatingAnim ;

   /**
    * Builds both animation sets before the header is inflated, so they already exist when the
    * first state callback arrives.
    */
   public MyPullRefresh(Context context, boolean isLoadingMoreEnabled) {
	super(context, isLoadingMoreEnabled);
	mContext = context;
	initAnimation();
	initRefreshAnimation(context);
}

   
   private void initRefreshAnimation(Context context){
		headOperatingAnim = AnimationUtils.loadAnimation(context, R.anim.load_anim);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator makes the rotation advance at a constant rate instead of easing in
		// and out.
		headOperatingAnim.setInterpolator(lin);
		
	}
   
   
	private void initAnimation() {
		// Rotates from 0 to -180 degrees around the view's centre (0.5 of its own width and
		// height) over 150 ms. fillAfter keeps the final angle once the animation ends.
		mUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mUpAnim.setDuration(150);
		mUpAnim.setFillAfter(true);

		// Reverses the rotation from -180 back to 0 around the same centre, and also keeps its end
		// state.
		mDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mDownAnim.setFillAfter(true);
	}
   
	/**
	 * 设置下拉刷新文本文字提示
	 * 
	 * @param pullDownRefreshText
	 */
	public void setPullDownRefreshText(String pullDownRefreshText) {
		// Affects only text written after this call: the next callback that shows it, or inflation
		// if the header has not been built yet.
		mPullDownRefreshText = pullDownRefreshText;
	}

	/**
	 * 设置释放刷新文本文字提示
	 * 
	 * @param releaseRefreshText
	 */
	public void setReleaseRefreshText(String releaseRefreshText) {
		mReleaseRefreshText = releaseRefreshText;
	}

	/**
	 * 设置正在刷新文本文字提示
	 * 
	 * @param refreshingText
	 */
	public void setRefreshingText(String refreshingText) {
		mRefreshingText = refreshingText;
	}

	@Override
	public View getRefreshHeaderView() {
		// 只初始化一次
		if (mRefreshHeaderView == null) {
			// Inflated without a parent, so the library decides where the header is attached.
			mRefreshHeaderView = View.inflate(mContext, R.layout.pullrefresh_head, null);
			// Starts transparent, then applies any background resource the library holds (-1 means
			// unset). The drawable is applied after the colour, so it wins when both are set.
			mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);
			if (mRefreshViewBackgroundColorRes != -1) {
				mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
			}
			if (mRefreshViewBackgroundDrawableRes != -1) {
				mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
			}
			mHeaderStatusTv = (TextView) mRefreshHeaderView.findViewById(R.id.state_tv);
			mHeaderArrowIv = (ImageView) mRefreshHeaderView.findViewById(R.id.state_iv);
			mHeaderChrysanthemumIv = (ImageView) mRefreshHeaderView.findViewById(R.id.state_refresh_bg);

			// The initial text shown before any state callback runs.
			mHeaderStatusTv.setText(mPullDownRefreshText);
		}
		return mRefreshHeaderView;
	}

	@Override
	public void handleScale(float scale, int moveYDistance) {
		// Runs on every pull-scale update and resets the header to its pull look. It restores the
		// white arrow image and makes both images visible again, undoing what
		// onEndRefreshingFailure changed.
		mHeaderStatusTv.setText(mPullDownRefreshText);
		mHeaderChrysanthemumIv.clearAnimation();
		
		mHeaderArrowIv.clearAnimation();
		mHeaderArrowIv.setImageResource(R.drawable.refresh_refresh_white_bear);
		
		if (mHeaderChrysanthemumIv.getVisibility() != View.VISIBLE) {
			mHeaderChrysanthemumIv.setVisibility(View.VISIBLE);
		}
		
		if (mHeaderArrowIv.getVisibility() != View.VISIBLE) {
			mHeaderArrowIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Left empty, so entering idle keeps whatever text and images the previous state set.
	 */
	@Override
	public void changeToIdle() {
	}

	@Override
	public void changeToPullDown() {
		mHeaderStatusTv.setText(mPullDownRefreshText);
		mHeaderChrysanthemumIv.clearAnimation();

	}

	@Override
	public void changeToReleaseRefresh() {
		mHeaderStatusTv.setText(mReleaseRefreshText);
		mHeaderChrysanthemumIv.clearAnimation();
	}

	@Override
	public void changeToRefreshing() {
		mHeaderStatusTv.setText(mRefreshingText);
		mHeaderChrysanthemumIv.clearAnimation();
		// Clearing first makes the spin restart from the beginning even if an earlier run was
		// still attached.
		mHeaderChrysanthemumIv.startAnimation(headOperatingAnim);
	}

	@Override
	public void onEndRefreshing() {
		mHeaderChrysanthemumIv.clearAnimation();
		
	}

	@Override
	public void onEndRefreshingFailure(String hint) {
		// Shows the caller's hint unless Util.isEmpty(hint, "null") reports it empty; otherwise it
		// falls back to the default failure text.
		if(!Util.isEmpty(hint, "null")){
			mHeaderStatusTv.setText(""+hint);
		}else{
			mHeaderStatusTv.setText("刷新失败");
		}
		mHeaderChrysanthemumIv.clearAnimation();
		// Hidden and recoloured here; handleScale shows the view again and restores the white
		// image on the next pull.
		mHeaderChrysanthemumIv.setVisibility(View.INVISIBLE);
		mHeaderArrowIv.setImageResource(R.drawable.refresh_refresh_blue_bear);
		refreshfailureAnimation(mHeaderArrowIv);
	}

	@Override
	public void onEndRefreshingSuccess(String hint) {
		// Unlike failure, success changes only the text; both images and their visibility stay as
		// they were.
		if(!Util.isEmpty(hint, "null")){
			mHeaderStatusTv.setText(""+hint);
		}else{
			mHeaderStatusTv.setText("刷新成功");
		}
		
	}
	
	
	/**
	 * @param imageView
	 * 
	 * 刷新失败动画
	 */
	private void refreshfailureAnimation(final ImageView imageView){
		// Plays four stages on one view: scale_0, scale_1, scale_0, scale_1. Each stage starts in
		// the previous stage's onAnimationEnd, so they run strictly one after another.
		final Animation animation_1 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_0);
		imageView.startAnimation(animation_1);
		animation_1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				final Animation animation_2 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_1);
				imageView.startAnimation(animation_2);
				
				animation_2.setAnimationListener(new AnimationListener() {
					// Field of the anonymous listener that holds the third stage, so the nested
					// listener below can attach to it.
					private Animation animation_3;

					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						animation_3 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_0);
						imageView.startAnimation(animation_3);
						
						animation_3.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}
							
							@Override
							public void onAnimationRepeat(Animation arg0) {
							}
							
							@Override
							public void onAnimationEnd(Animation arg0) {
								final Animation animation_4 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_1);
								imageView.startAnimation(animation_4);
							}
						});
					}
				});
			}
		});
		
		
	}

}
