/*
 * Stand-in for the AMap search SDK: input tips while typing. Nothing remote: the tips are the
 * places in LocalPlaces whose name holds the keyword (anywhere; the city is not a limit). The
 * answer (code 0) arrives through the listener on the main looper.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** @throws AMapException when the keyword is empty */
	public void requestInputtips(final String keyword, String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("invalid keyword");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				for (LocalPlaces.Place place : LocalPlaces.named(keyword)) {
					tips.add(new Tip(place.name, place.district));
				}
				if (listener != null) {
					listener.onGetInputtips(tips, 0);
				}
			}
		});
	}
}
