/*
 * Keeps one HTTP cookie store in a static field shared across the process; it is null until some
 * code assigns it.
 */
package com.quadefen.bean;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	public static CookieStore cookieStore = null;
	
}
