package com.quadefen.browser;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView as a page sees it: a "javascript:" URL runs in the page and leaves its address, and
 * a page goes into the back/forward list; the title is the page's (set by the test; the address until then).
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

	public static String title;

	@Implementation
	@Override
	protected void loadUrl(String url) {
		if (!url.startsWith("javascript:")) {
			pushEntryToHistory(url);
			super.loadUrl(url);
		}
	}

	@Implementation
	@Override
	protected String getTitle() {
		return title != null ? title : super.getTitle();
	}
}
