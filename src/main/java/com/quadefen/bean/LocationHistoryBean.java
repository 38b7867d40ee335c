/*
 * LocationHistoryBean is a plain data holder built on BaseBean for identity, position, search,
 * contact and record fields, each with a getter and setter that store and return the raw value.
 * Unlike UserDetail, none of the getters replaces null or "null". Several fields are declared next
 * to their accessors further down the class rather than at the top, which changes nothing about
 * how they behave.
 */
package com.quadefen.bean;

public class LocationHistoryBean extends BaseBean {


	/**
	 * If instances are serialized through BaseBean, Java serialization compares this value on
	 * read, so changing it makes objects stored under the old value unreadable.
	 */
	private static final long serialVersionUID = 6423310366884200521L;
	private String idcode;




	private String companyPosition;//职务
	
	private String userPosition;//坐标
	
	
	/**
	 * userAutoNav and userPositionUse share names with fields in UserDetail, but here they start
	 * as null and are returned exactly as stored.
	 */
	private String userAutoNav;

	
	private String userPositionUse;
	
	
	private String searchstr;
	
	/**
	 * usertype is separate from the type field declared further down; both are ints that start at
	 * 0 and are set independently.
	 */
	private int usertype;
	private String iconurl;
	private String userid;
	
	
	public String getIdcode() {
		return idcode;
	}

	public void setIdcode(String idcode) {
		this.idcode = idcode;
	}

	public String getCompanyPosition() {
		return companyPosition;
	}

	public void setCompanyPosition(String companyPosition) {
		this.companyPosition = companyPosition;
	}

	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

	public String getUserAutoNav() {
		return userAutoNav;
	}

	public void setUserAutoNav(String userAutoNav) {
		this.userAutoNav = userAutoNav;
	}

	public String getUserPositionUse() {
		return userPositionUse;
	}

	public void setUserPositionUse(String userPositionUse) {
		this.userPositionUse = userPositionUse;
	}

	public String getSearchstr() {
		return searchstr;
	}

	public void setSearchstr(String searchstr) {
		this.searchstr = searchstr;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * type is declared here, beside its accessors; it is unrelated to usertype above.
	 */
	private int type;

	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String phonenumber;

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
	private String recordtype;

	public String getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}

	
	private String weburl;

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	
	

}
