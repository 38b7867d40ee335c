package com.quadefen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;

/**
 * 可展开的文字: a vertical LinearLayout holding the TextView R.id.expandable_text. Collapsed, the
 * text shows at most the given number of lines; a tap on the text expands or collapses it. The
 * state of each list row is kept in the SparseBooleanArray the adapter passes (true = collapsed),
 * so recycled rows show the state of their own position.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private TextView mTv;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;
	private int mMaxCollapsedLines = Integer.MAX_VALUE;
	private boolean mCollapsed = true;

	public ExpandableTextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findTextView();
	}

	private void findTextView() {
		if (mTv != null) {
			return;
		}
		mTv = (TextView) findViewById(R.id.expandable_text);
		if (mTv == null) {
			// 布局里没有文字控件时自己加一个
			mTv = new TextView(getContext());
			mTv.setId(R.id.expandable_text);
			addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mTv.setOnClickListener(this);
	}

	/**
	 * 设置文字
	 *
	 * @param text 文字
	 * @param collapsedStatus 每行的收起状态 (true = 收起)
	 * @param position 行号
	 * @param maxCollapsedLines 收起时最多显示的行数
	 */
	public void setText(String text, SparseBooleanArray collapsedStatus, int position,
			int maxCollapsedLines) {
		findTextView();
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mMaxCollapsedLines = maxCollapsedLines;
		mCollapsed = collapsedStatus.get(position, true);
		mTv.setText(text);
		applyState();
	}

	private void applyState() {
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
			mTv.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			mTv.setMaxLines(Integer.MAX_VALUE);
			mTv.setEllipsize(null);
		}
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		applyState();
	}
}
