/*
 * Carries one site-navigation search result as a display name and a URL, with a fixed
 * serialVersionUID so its serialized form stays stable.
 */
package com.quadefen.bean;

/**
 * @title 网站导航搜索结果
 */
public class WebSearchBean extends BaseBean {
	
	private static final long serialVersionUID = -4148759565600656365L;
	private String netName;
	private String netUrl;
	
	public String getNetName() {
		return netName;
	}
	public void setNetName(String netName) {
		this.netName = netName;
	}
	public String getNetUrl() {
		return netUrl;
	}
	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	
	

}
