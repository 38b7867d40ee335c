/*
 * Describes one site in the user's navigation list, used both for server list items and for local
 * rows. It therefore carries two identities: an int local key and a string server id. The numeric
 * flags and sort order default to 0 until set, and nothing here keeps them consistent.
 */
package com.quadefen.bean;

/**
 * 酷站（我的网址导航中的一项）：/website/list 的 list 元素，也是 WebCoolNetDao 的一行。
 */
public class WebCoolNetBean {

	/**
	 * Local row key; an object that came from the server and was never stored reads 0 here.
	 */
	private int dbId;	//本地自增ID
	private String id;	//服务器ID
	private String loginUserId;	//所属用户
	private String websiteName;	//网站名称
	private String websiteUrl;	//网址
	private String photoUrl;	//图标地址
	/**
	 * Only the value 1 carries the stated meaning; 0 and any other number are simply "not 1" to
	 * this class.
	 */
	private int isPublic;	//1：系统公共网址
	/**
	 * The default of 0 means unsorted items all compare equal when ordered by this field.
	 */
	private int sort;	//排序

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getWebsiteName() {
		return websiteName;
	}

	public void setWebsiteName(String websiteName) {
		this.websiteName = websiteName;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
