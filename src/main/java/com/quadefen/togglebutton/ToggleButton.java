/*
 * A two-state switch drawn as a rounded track with a white knob. Its state lives in toggleOn. A
 * tap goes through performClick, which flips the state, redraws the view and notifies the
 * OnToggleChanged listener. setToggleOn and setToggleOff change the state and redraw without a
 * callback. onMeasure asks for 50×30 dp unless the parent fixes the size, and onDraw derives every
 * shape from the current height.
 */
package com.quadefen.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击在开、关之间切换并通知 OnToggleChanged；
 * setToggleOn / setToggleOff 只改状态，不通知。
 */
public class ToggleButton extends View {

	/** 开关状态改变的监听（只在点击时回调） */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	/**
	 * Track colours for the on and off states.
	 */
	private static final int COLOR_ON = Color.parseColor("#4ebb7f");
	private static final int COLOR_OFF = Color.parseColor("#dadbda");

	/**
	 * Starts off until a setter or a click changes it.
	 */
	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Makes the view clickable, so a tap reaches performClick.
		setClickable(true);
	}

	/** 当前是否为开 */
	public boolean getToggle() {
		return toggleOn;
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.listener = onToggleChanged;
	}

	/** 设为开（不回调监听） */
	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	/** 设为关（不回调监听） */
	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	/** 点击：先切换状态、通知监听，再交给外部设置的 OnClickListener */
	@Override
	public boolean performClick() {
		// The state is flipped before the listener runs, so onToggle and any OnClickListener
		// called by super.performClick both see the new value.
		toggleOn = !toggleOn;
		invalidate();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Example: at density 2, the width is (int)(100 + 0.5) = 100 px and the height 60 px.
		// resolveSize lets an EXACTLY spec override these values and caps them at an AT_MOST
		// limit.
		int width = resolveSize((int) (50 * density + 0.5f), widthMeasureSpec);
		int height = resolveSize((int) (30 * density + 0.5f), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Half the height, so the track's ends are full semicircles.
		float radius = height / 2f;
		// 底色：开为绿色，关为灰色
		paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// 白色圆钮：开在右，关在左
		float border = height / 15f;
		// Example: a height of 60 gives radius 30, border 4 and knob radius 26. The knob centre
		// sits at x = 30 when off and at width − 30 when on, leaving a 4 px ring of track colour.
		float knobRadius = radius - border;
		float cx = toggleOn ? width - radius : radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}
}
