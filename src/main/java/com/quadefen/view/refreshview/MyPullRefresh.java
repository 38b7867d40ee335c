/*
 * Supplies the custom pull-to-refresh header for the BGA refresh layout. The library first obtains
 * the header through getRefreshHeaderView, which inflates it once and looks up the status text and
 * two image views. It then drives the header through its state callbacks (drag scale, pull down,
 * release, refreshing, end), and each callback sets the status text and starts or clears
 * animations on those views. Because every callback dereferences those views, getRefreshHeaderView
 * must run before any of them. A failed refresh swaps the image and plays a chain of four scale
 * animations, and the next drag restores the normal look.
 */
package com.quadefen.view.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.quadefen.R;
import com.quadefen.utils.Util;

/**
 * 描述：下拉刷新视图
 */
public class MyPullRefresh extends BGARefreshViewHolder {
    private RotateAnimation mUpAnim;
    private RotateAnimation mDownAnim;

    /**
     * Status labels default to the texts set in the constructor. A setter does not update the
     * header at once; its text appears at the next state callback that reads that field.
     */
    private String mPullDownRefreshText;
    private String mReleaseRefreshText;
    private String mRefreshingText;

    private Context mContext;

    public MyPullRefresh(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        this.mContext = context;

        mPullDownRefreshText = "下拉刷新";
        mReleaseRefreshText = "释放更新";
        mRefreshingText = "正在刷新";

        // Both animation setups run in the constructor, so the animations exist before the library
        // triggers any callback.
        initAnimation();
        initRefreshAnimation(context);
    }

    private void initAnimation() {
        // Half turn about the view's centre in 150 ms; fillAfter keeps the final angle once it
        // ends. mDownAnim reverses it, but no duration is set for it here.
        mUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(150);
        mUpAnim.setFillAfter(true);
        mDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mDownAnim.setFillAfter(true);
    }

    /**
     * 设置下拉刷新文本(默认为:下拉刷新)
     *
     * @param pullDownRefreshText
     */
    public void setPullDownRefreshText(String pullDownRefreshText) {
        mPullDownRefreshText = pullDownRefreshText;
    }

    /**
     * 设置释放更新文本(默认为:释放更新)
     *
     * @param releaseRefreshText
     */
    public void setReleaseRefreshText(String releaseRefreshText) {
        mReleaseRefreshText = releaseRefreshText;
    }

    /**
     * 设置正在刷新文本(默认为:正在刷新)
     *
     * @param refreshingText
     */
    public void setRefreshingText(String refreshingText) {
        mRefreshingText = refreshingText;
    }

    /**
     * These stay null until getRefreshHeaderView inflates the header.
     */
    private TextView mHeaderStatusTv;
    private ImageView mHeaderArrowIv;
    private ImageView mHeaderChrysanthemumIv;

    /**
     * One instance is reused for every refresh rather than reloaded each time.
     */
    private Animation headOperatingAnim;//下拉刷新之后  加载动画

    private void initRefreshAnimation(Context context) {
        // 初始化下拉刷新动画
        headOperatingAnim = AnimationUtils.loadAnimation(context, R.anim.load_anim);
        // A linear interpolator makes the loading animation run at a constant rate instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        headOperatingAnim.setInterpolator(lin);
    }

    @Override
    public View getRefreshHeaderView() {
        // Inflated only once; later calls return the same view.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.pullrefresh_head, null);
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);
            // The -1 checks skip unset resources. A drawable resource is applied last, so it
            // overrides a colour resource when both are set.
            if (mRefreshViewBackgroundColorRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }
            mHeaderStatusTv = (TextView) mRefreshHeaderView.findViewById(R.id.state_tv);
            mHeaderArrowIv = (ImageView) mRefreshHeaderView.findViewById(R.id.state_iv);
            mHeaderChrysanthemumIv = (ImageView) mRefreshHeaderView.findViewById(R.id.state_refresh_bg);
            mHeaderStatusTv.setText(mPullDownRefreshText);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // Runs on every drag update and resets the header to the pull-down look. It restores the
        // white image and makes both images visible, undoing what onEndRefreshingFailure changed.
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
     * Idle leaves the header showing whatever it last displayed.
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
        // Clearing first makes the loading animation restart from its beginning on every refresh.
        mHeaderChrysanthemumIv.clearAnimation();
        mHeaderChrysanthemumIv.startAnimation(headOperatingAnim);

    }

    @Override
    public void onEndRefreshing() {
        mHeaderChrysanthemumIv.clearAnimation();
    }

    @Override
    public void onEndRefreshingFailure(String hint) {
        // A hint that Util.isEmpty does not treat as empty is shown as given; otherwise a fixed
        // failure text is shown.
        if(!Util.isEmpty(hint,"null")){
            mHeaderStatusTv.setText(""+hint);
        }else{
            mHeaderStatusTv.setText("刷新失败");
        }
        mHeaderChrysanthemumIv.clearAnimation();
        // The loading image is hidden and the other image switches to its blue version until the
        // next handleScale.
        mHeaderChrysanthemumIv.setVisibility(View.INVISIBLE);
        mHeaderArrowIv.setImageResource(R.drawable.refresh_refresh_blue_bear);

        refreshfailureAnimation(mHeaderArrowIv);
    }

    @Override
    public void onEndRefreshingSuccess(String hint) {
        if(!Util.isEmpty(hint,"null")){
            mHeaderStatusTv.setText(""+hint);
        }else{
            mHeaderStatusTv.setText("刷新成功");
        }
    }

    /**
     * 刷新失败动画
     * @param view
     */
    private void refreshfailureAnimation(final ImageView view){
        // Plays refresh_scale_0, refresh_scale_1, refresh_scale_0, refresh_scale_1 in order. Each
        // listener's onAnimationEnd loads and starts the next animation on the same view. The
        // fourth gets no listener, so the chain stops there.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_0);

        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Animation anim2 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_1);
                view.startAnimation(anim2);
                anim2.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    private Animation anim3;
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        anim3 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_0);
                        view.startAnimation(anim3);
                        anim3.setAnimationListener(new Animation.AnimationListener(){
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                Animation anim4 = AnimationUtils.loadAnimation(mContext, R.anim.refresh_scale_1);
                                view.startAnimation(anim4);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
