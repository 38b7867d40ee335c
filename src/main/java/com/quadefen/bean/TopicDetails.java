/*
 * TopicDetails is a Serializable holder for a content id, two strings stored as given and an int
 * type that defaults to 0; it does no parsing or checking.
 */
package com.quadefen.bean;

import java.io.Serializable;

public class TopicDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String contentid;
	private String json;
    private String userJson;
    private int type;
	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getJson() {
		return json;
	}

	/**
	 * The parameter is spelled josn, but its value goes into the json field that getJson returns.
	 */
	public void setJson(String josn) {
		this.json = josn;
	}

	
	public String getUserJson() {
		return userJson;
	}

	
	public void setUserJson(String userJson) {
		this.userJson = userJson;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
