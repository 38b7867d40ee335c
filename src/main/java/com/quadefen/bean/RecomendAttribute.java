package com.quadefen.bean;

/**
 * RecomendAttribute exposes public content and isShow fields, which start as null and false.
 */
public class RecomendAttribute {
	public RecomendAttribute() {
	}
public String content;
public boolean isShow;
}
