package com.quadefen.view.lightning.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 标签输入框: an EditText where labels show as rounded "clouds". Labels are queued with
 * {@link #addTextSpan(String, String)} and appended to the text by {@link #flushSpans()}, each
 * followed by a space. Words typed by hand (separated by spaces or commas) are labels too.
 * Deleting a character of a cloud removes the whole cloud. {@link #getAllReturnStringList()}
 * lists every label in text order: for a cloud its return text, for a typed word the word.
 */
public class CloudEditText extends EditText {

	private final List<String[]> mPending = new ArrayList<String[]>();
	/** 正在删除整个标签时不再检查 */
	private boolean mFixing;

	public CloudEditText(Context context) {
		super(context);
		init();
	}

	public CloudEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CloudEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				removeBrokenSpans(s);
			}
		});
	}

	/**
	 * 加一个标签 (shown after the next {@link #flushSpans()})
	 *
	 * @param showText 显示的文字
	 * @param returnText getAllReturnStringList 返回的文字
	 */
	public void addTextSpan(String showText, String returnText) {
		mPending.add(new String[] { showText, returnText });
	}

	/**
	 * 把加好的标签显示出来
	 */
	public void flushSpans() {
		Editable text = getText();
		for (String[] item : mPending) {
			if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
				text.append(' ');
			}
			int start = text.length();
			text.append(item[0]);
			text.setSpan(new CloudSpan(item[0], item[1]), start, text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(' ');
		}
		mPending.clear();
		setSelection(text.length());
	}

	/**
	 * @return 所有标签, in text order
	 */
	public List<String> getAllReturnStringList() {
		Editable text = getText();
		List<String> list = new ArrayList<String>();
		CloudSpan[] spans = text.getSpans(0, text.length(), CloudSpan.class);
		Arrays.sort(spans, new SpanStartComparator(text));
		int pos = 0;
		for (CloudSpan span : spans) {
			int start = text.getSpanStart(span);
			addWords(list, text.subSequence(pos, start).toString());
			list.add(span.returnText);
			pos = text.getSpanEnd(span);
		}
		addWords(list, text.subSequence(pos, text.length()).toString());
		return list;
	}

	private static void addWords(List<String> list, String free) {
		for (String word : free.split("[\\s,，]+")) {
			if (word.length() > 0) {
				list.add(word);
			}
		}
	}

	/**
	 * 标签被改动了就整个删掉
	 */
	private void removeBrokenSpans(Editable s) {
		if (mFixing) {
			return;
		}
		mFixing = true;
		for (CloudSpan span : s.getSpans(0, s.length(), CloudSpan.class)) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			if (start < 0 || !s.subSequence(start, end).toString().equals(span.showText)) {
				s.removeSpan(span);
				if (start >= 0) {
					s.delete(start, end);
				}
			}
		}
		mFixing = false;
	}

	private static class SpanStartComparator implements Comparator<CloudSpan> {
		private final Spanned mText;

		SpanStartComparator(Spanned text) {
			mText = text;
		}

		@Override
		public int compare(CloudSpan a, CloudSpan b) {
			return mText.getSpanStart(a) - mText.getSpanStart(b);
		}
	}

	/**
	 * 云朵: the label text on a rounded blue background.
	 */
	static class CloudSpan extends ReplacementSpan {
		final String showText;
		final String returnText;

		CloudSpan(String showText, String returnText) {
			this.showText = showText;
			this.returnText = returnText;
		}

		private float padding(Paint paint) {
			return paint.getTextSize() / 2;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			if (fm != null) {
				paint.getFontMetricsInt(fm);
			}
			return (int) (paint.measureText(text, start, end) + 2 * padding(paint));
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
				int bottom, Paint paint) {
			int color = paint.getColor();
			float width = paint.measureText(text, start, end) + 2 * padding(paint);
			float radius = (bottom - top) / 2f;
			paint.setColor(Color.rgb(0x29, 0xB6, 0xFB));
			canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(text, start, end, x + padding(paint), y, paint);
			paint.setColor(color);
		}
	}
}
