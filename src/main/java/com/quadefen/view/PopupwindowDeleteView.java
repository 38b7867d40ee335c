/*
 * Shows a delete confirmation popup anchored to the bottom of a given view's window. The popup is
 * inflated from the passed view's context, not the stored static one. Both of its buttons only
 * close the popup. Each deletePopuwindow call builds a new PopupWindow, so several can be open at
 * once.
 */
package com.quadefen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadefen.R;

/**
 * Singleton. The application context is kept statically from the first getInstance call, and contexts passed
 * in later calls are ignored.
 */
public class PopupwindowDeleteView {
	private static PopupwindowDeleteView instance;
	private static Context context; //上下文

	private PopupwindowDeleteView() {

	}

	public static synchronized PopupwindowDeleteView getInstance(Context context) {
		if (instance == null) {
			instance = new PopupwindowDeleteView();
			PopupwindowDeleteView.context = context.getApplicationContext();
		}
		return instance;
	}

	public void deletePopuwindow(View view) {
		View view_pop = LayoutInflater.from(view.getContext()).inflate(R.layout.delete_popuwindow, null);
		// Fixed width of 1080 pixels and wrap-content height. Passing true makes the popup
		// focusable, so it receives key and touch focus.
		final PopupWindow mPopupWindow = new PopupWindow(view_pop,1080, LayoutParams.WRAP_CONTENT, true);
		// Sets the background's alpha to 70 on the 0 to 255 scale, making it mostly transparent.
		view_pop.getBackground().setAlpha(70);
		TextView view1 = (TextView) view_pop.findViewById(R.id.delete_text);
		Button mCancel = (Button) view_pop.findViewById(R.id.delete_cancel_button);
		Button mDelete = (Button) view_pop.findViewById(R.id.delete_delete_button);
		
        mCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
        mDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
			}
		});
        		
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Repositions and resizes the popup after it is shown, to 1080 by 1700 pixels at offset
		// 0,0, overriding the wrap-content height.
		mPopupWindow.update(0, 0,1080 ,1700);
	}
}
