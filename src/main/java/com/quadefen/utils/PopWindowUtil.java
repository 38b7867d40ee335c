/*
 * Shows centred "sending" status popups with a frame animation, and a question-mark help popup
 * that opens an activity when tapped. Each show method inflates a layout, starts the animation,
 * shows the window and returns an Object[] handle of {PopupWindow, content view}. Callers pass
 * that handle back to updateMySendPopWindow and the dismiss helpers. The update method swaps the
 * spinner for a result icon and text. The success and failure helpers run that update and then
 * close the popup 1000 ms later through a Handler, and delayDismissPopWindow does the same later
 * still if the popup is still showing. Every Handler here is built with new Handler(), so these
 * methods must be called on a thread with a Looper, normally the main thread.
 */
package com.quadefen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadefen.R;

/**
 * pop 弹出状态框工具类
 * 
 */
@SuppressLint("InflateParams")
public class PopWindowUtil {

	/**
	 * 在屏幕正中显示发送状态框
	 * 
	 * @param view
	 *            父布局
	 * @return [0] popupwindow实例；[1] pop view视图
	 */
	public static Object[] mySendPopWindow(Context context, View view) {
		// The returned pair is the handle that every update and dismiss method here expects: index
		// 0 is the PopupWindow and index 1 is its inflated content view.
		Object[] pop = new Object[2];
		// 获取状态框布局的视图
		View pop_view = LayoutInflater.from(context).inflate(
				R.layout.my_send_load, null);
		// 创建PopupWindow实例,宽度和高度自适应
		PopupWindow mPopupWindow = new PopupWindow(pop_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 加载动画
		ImageView load = (ImageView) pop_view.findViewById(R.id.img_load);
		// The cast requires img_load in my_send_load to hold an AnimationDrawable. Once started
		// here, it is stopped only by updateMySendPopWindow or dismissMySendPopWindow.
		AnimationDrawable animationDrawable = (AnimationDrawable) load
				.getDrawable();
		animationDrawable.start();

		pop[0] = mPopupWindow;
		pop[1] = pop_view;
		// 设置背景，点击外部区域才能消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		return pop;
	}

	/**
	 * Works like the two-argument version, but also writes hintStr into tv_hint before showing.
	 * Appending "" turns a null hint into the visible text "null".
	 */
	public static Object[] mySendPopWindow(Context context, View view,
			String hintStr) {
		Object[] pop = new Object[2];
		View pop_view = LayoutInflater.from(context).inflate(
				R.layout.my_send_load, null);
		TextView tv_hint = (TextView) pop_view.findViewById(R.id.tv_hint);
		tv_hint.setText(hintStr + "");
		PopupWindow mPopupWindow = new PopupWindow(pop_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 加载动画
		ImageView load = (ImageView) pop_view.findViewById(R.id.img_load);
		AnimationDrawable animationDrawable = (AnimationDrawable) load
				.getDrawable();
		animationDrawable.start();

		pop[0] = mPopupWindow;
		pop[1] = pop_view;
		// 设置背景，点击外部区域才能消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		return pop;
	}

	/**
	 * 控制显示位置
	 * 
	 * @param context
	 * @param view
	 *            不为空，显示在view的上方；
	 *            null 位置在正当中
	 * @param location
	 *            ：位置
	 * @return
	 */
	public static Object[] mySendPopWindow(Context context, View view,
			int[] location) {
		Object[] pop = new Object[2];
		// 获取状态框布局的视图
		View pop_view = LayoutInflater.from(context).inflate(
				R.layout.my_send_load, null);
		// 创建PopupWindow实例,宽度和高度自适应
		PopupWindow mPopupWindow = new PopupWindow(pop_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 加载动画
		ImageView load = (ImageView) pop_view.findViewById(R.id.img_load);
		AnimationDrawable animationDrawable = (AnimationDrawable) load
				.getDrawable();
		animationDrawable.start();

		pop[0] = mPopupWindow;
		pop[1] = pop_view;
		// 设置背景，点击外部区域才能消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		if (view != null) {
			// The popup's top-left corner is placed at the anchor's screen position, moved up by
			// 20 pixels; an anchor at (100, 500) puts it at (100, 480).
			int[] location1 = new int[2];
			view.getLocationOnScreen(location1);
			// 在view的上方显示
			mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
					location1[0], location1[1] - 20);								

		} else {
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		return pop;
	}

	/**
	 * 弹出状态框更新
	 * 
	 * @param pranetView
	 *            父布局
	 * @param code
	 *            1:发送失败 其他为成功
	 * @param hint
	 *            提示信息
	 * @param pop
	 *            [0] popupwindow实例；[1] pop view视图
	 */
	public static void updateMySendPopWindow(Context context, View pranetView,
			int code, String hint, Object... pop) {
		// Only the view slot is null-checked, while pop[0] is cast directly, so the handle must be
		// one returned by the show methods.
		if (pop != null && pop.length >= 2 && pop[1] != null) {
			PopupWindow popupWindow = (PopupWindow) pop[0];
			View view = (View) pop[1];
			// 加载动画
			ImageView load = (ImageView) view.findViewById(R.id.img_load);
			AnimationDrawable animationDrawable = (AnimationDrawable) load
					.getDrawable();
			ImageView img_done = (ImageView) view.findViewById(R.id.img_done);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);

			// A showing popup switches to its result state. A dismissed one is shown again centred
			// on pranetView and reset to the spinner with sending_hint, in which case code and
			// hint are ignored.
			if (popupWindow.isShowing()) {
				// 停止动画
				animationDrawable.stop();
				// 根据状态码设置提示
				if (code != 1) {
					if (!Util.isEmpty(hint, "null")) {
						tv_hint.setText(hint + "");
					} else {
						tv_hint.setText(context.getResources().getString(
								R.string.send_successful_hint));
					}
					img_done.setImageResource(R.drawable.done_icon);
				} else {
					tv_hint.setText(hint + "");
					img_done.setImageResource(R.drawable.error_icon);
				}
				// Hiding the spinner and showing img_done together is what changes the popup from
				// its loading look to its result look.
				load.setVisibility(View.GONE);
				img_done.setVisibility(View.VISIBLE);
			} else {
				popupWindow.showAtLocation(pranetView, Gravity.CENTER, 0, 0);// 显示
				// 加载动画
				animationDrawable.start();
				load.setVisibility(View.VISIBLE);
				img_done.setVisibility(View.GONE);
				tv_hint.setText(context.getResources().getString(
						R.string.sending_hint));
			}
		}
	}

	/**
	 * 发送成功
	 * 
	 * @param activity
	 */
	public static void dismissPopWindowSuccess(final Activity activity,
			View pranetView, String hint, final Object... pop) {
		// An empty hint is replaced by a fixed success text before the update.
		if (Util.isEmpty(hint, "null")) {
			updateMySendPopWindow(activity, pranetView, 0, "发送成功", pop);
		} else {
			updateMySendPopWindow(activity, pranetView, 0, hint, pop);
		}
		// The result stays visible for 1000 ms before dismissMySendPopWindow closes the popup;
		// this Handler binds to the calling thread's Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissMySendPopWindow(pop);
			}
		}, 1000);
	}

	/**
	 * 发送失败
	 * 
	 * @param context
	 * @param pranetView
	 * @param pop
	 */
	public static void dismissPopWindowFailure(Context context,
			View pranetView, final Object... pop) {
		// The failure state is shown and scheduled only while the popup is still showing, so an
		// already closed popup is left alone; pop must hold at least one element because pop[0] is
		// cast directly.
		if (pop != null && ((PopupWindow) pop[0]).isShowing()) {
			updateMySendPopWindow(context, pranetView, 1, "发送失败", pop);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissMySendPopWindow(pop);
				}
			}, 1000);
		}
	}

	/**
	 * 发送失败
	 * 
	 * @param activity
	 */
	public static void dismissPopWindowFailure(Activity activity,
			View pranetView, String hint, final Object... pop) {
		if (pop != null && ((PopupWindow) pop[0]).isShowing()) {
			// hint + "" passes the text "null" when hint is null.
			updateMySendPopWindow(activity, pranetView, 1, hint + "", pop);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissMySendPopWindow(pop);
				}
			}, 1000);
		}
	}

	public static void delayDismissPopWindow(final Activity activity,
			final View pranetView, final Object... pop) {

		// The handler is created at call time, so it runs on the caller's thread; message 987 is
		// the only what it handles.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 987:
					dismissMySendPopWindow(pop);
					break;
				default:
					break;
				}
			}
		};

		// After 5000 ms the popup is marked as failed, then message 987 dismisses it 1000 ms
		// later, about 6 s after the call. If the popup was closed in the meantime, nothing
		// happens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The early return fires only for a well-formed handle whose popup is already
				// dismissed. A null or short handle falls through to updateMySendPopWindow and
				// dismissMySendPopWindow, which both check the array again.
				if (pop != null && pop.length >= 2
						&& pop[0] instanceof PopupWindow
						&& !((PopupWindow) pop[0]).isShowing()) {
					return;
				}
				updateMySendPopWindow(activity, pranetView, 1, "发送失败", pop);

				handler.sendEmptyMessageDelayed(987,
						1000);
			}
		}, 5000);
	}

	/**
	 * Same as the three-argument version, but the caller's hint is the failure text and the first
	 * delay is 2000 ms, so the popup closes about 3 s after the call.
	 */
	public static void delayDismissPopWindow(final Activity activity,
			final View pranetView, final String hint, final Object... pop) {

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 987:
					dismissMySendPopWindow(pop);
					break;
				default:
					break;
				}
			}
		};

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pop != null && pop.length >= 2
						&& pop[0] instanceof PopupWindow
						&& !((PopupWindow) pop[0]).isShowing()) {
					return;
				}
				updateMySendPopWindow(activity, pranetView, 1, hint + "", pop);

				handler.sendEmptyMessageDelayed(987,
						1000);
			}
		}, 2000);
	}

	/**
	 * The instanceof check makes this a no-op for a null, short or foreign array; pop[1] is then
	 * cast to View without a check.
	 */
	public static void dismissMySendPopWindow(final Object... pop) {
		// 不为空
		if (pop != null && pop.length >= 2 && pop[0] != null
				&& pop[0] instanceof PopupWindow) {
			// 关闭popupWindow
			((PopupWindow) pop[0]).dismiss();
			// 关闭加载图片动画
			ImageView load = (ImageView) ((View) pop[1])
					.findViewById(R.id.img_load);
			// The animation is stopped after the dismissal so it does not keep running on the
			// detached view.
			AnimationDrawable animationDrawable = (AnimationDrawable) load
					.getDrawable();
			animationDrawable.stop();
		}
	}

	/**
	 * 问题类型点击提示
	 * 
	 * @param context
	 * @param pranetView
	 *            父布局
	 * @param cla
	 *            点击之后要跳转到的activity
	 * @return [0] popupwindow实例；[1] pop view视图
	 */
	public static Object[] myHelpPopShow(Context context, View pranetView,
			Class cla, int[] location, int type) {
		// Returns the same two-slot handle as the send popups; close it with dismissHelpPopShow.
		Object[] pop = new Object[2];
		// 获取提示布局的视图
		View pop_view = LayoutInflater.from(context).inflate(
				R.layout.question_mark_pop, null);
		// 创建PopupWindow实例,宽度和高度
		PopupWindow mPopupWindow = new PopupWindow(pop_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ImageView img_ques = (ImageView) pop_view.findViewById(R.id.img_ques);

		// Tapping the question-mark image opens cla. The popup is handed to the listener, but
		// onClick does not close it.
		img_ques.setOnClickListener(new MyOnClick(context, cla, mPopupWindow,
				type));

		pop[0] = mPopupWindow;
		pop[1] = pop_view;
		// 设置背景，点击外部区域才能消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		if (pranetView != null) {
			// With a parent view, location is used as absolute screen coordinates with NO_GRAVITY
			// and must hold at least two entries.
			Log.i("LT.F", "[myHelpPopShow] location[0]:" + location[0]
					+ " location[1]:" + location[1]);
			mPopupWindow
					.showAtLocation(pranetView, Gravity.NO_GRAVITY,
							location[0], location[1]);
		} else {
			mPopupWindow.showAtLocation(pranetView, Gravity.CENTER, 0, 0);
		}
		return pop;
	}

	/**
	 * 
	 * @param pop
	 *            [0] popupwindow实例；[1] pop view视图
	 */
	public static void dismissHelpPopShow(final Object... pop) {
		// 不为空
		if (pop != null && pop.length >= 2 && pop[0] != null
				&& pop[0] instanceof PopupWindow) {
			// 关闭popupWindow
			((PopupWindow) pop[0]).dismiss();
		}
	}

	/**
	 * 点击监听器
	 * 
	 * 
	 */
	static class MyOnClick implements android.view.View.OnClickListener {
		/**
		 * All four fields are set only in the constructor; onClick reads context and cla to build
		 * its Intent.
		 */
		Context context;
		Class cla;
		PopupWindow popupWindow;
		int type;

		/**
		 * 
		 * @param context
		 * @param cla
		 *            跳转的activity
		 * @param popupWindow
		 * @param type
		 *            1:表示精选 >_< 提示， 2：我的站点 >_< 提示
		 */
		public MyOnClick(Context context, Class cla,
				PopupWindow popupWindow, int type) {
			super();
			this.context = context;
			this.cla = cla;
			this.popupWindow = popupWindow;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			if (type == 1) {
				
			} else if(type == 2){
				
			}
			// 跳转
			Intent intent = new Intent(context, cla);
			// The Intent sets no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
			context.startActivity(intent);
		}
	}
}
