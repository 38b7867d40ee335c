/*
 * PreviewWebView holds a single mutable preview flag, false until it is set.
 */
package com.quadefen.bean;

public class PreviewWebView {
private boolean isPreview;

public boolean isPreview() {
	return isPreview;
}

public void setPreview(boolean isPreview) {
	this.isPreview = isPreview;
}
}
