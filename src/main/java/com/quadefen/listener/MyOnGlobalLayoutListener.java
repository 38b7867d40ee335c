/*
 * Watches a details screen's layout to detect the soft keyboard. When the keyboard opens or
 * changes height, it scrolls the ScrollView to the bottom and focuses the comment field with a
 * visible cursor.
 */
package com.quadefen.listener;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.quadefen.activity.SokingDetailsActivity;

public class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private RelativeLayout parentRelativeLayout;
    private LinearLayout ll_details_bottom;
    private ScrollView scrollView;
    private Activity mActivity;
    /**
     * Last keyboard height handled. It is 0 while the keyboard is closed, so each opening or
     * height change is acted on once.
     */
    private int mHeight = 0;

    public MyOnGlobalLayoutListener(Activity activity,
                                    RelativeLayout parentRelativeLayout, LinearLayout ll_details_bottom, ScrollView scrollView) {
        this.mActivity = activity;
        this.parentRelativeLayout = parentRelativeLayout;
        this.ll_details_bottom = ll_details_bottom;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // 这里是获取键盘高度的逻辑
        int heightDiff = parentRelativeLayout.getRootView().getHeight() - parentRelativeLayout.getHeight();

        // 通过这个heightDiff可以逆向检查键盘是否打开
        if (heightDiff > 100 && mHeight != heightDiff) {// 如果打开且空间发生变化
            // Example: a 1920 px root and a 1200 px layout give 720, which is above 100, so the
            // scroll runs and a later 720 is skipped.
            mHeight = heightDiff;
            // The 1 ms post moves the scroll after the current layout pass. The activity must be a
            // SokingDetailsActivity for the casts to succeed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((SokingDetailsActivity) mActivity).mCommentEdit.setCursorVisible(true);

                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    ((SokingDetailsActivity) mActivity).mCommentEdit.requestFocus();
                }
            }, 1);
        } else if (heightDiff <= 100) {
            mHeight = 0;// 重置位置
        }
    }
}
