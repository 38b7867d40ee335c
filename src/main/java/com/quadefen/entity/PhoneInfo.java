/*
 * Collects device details as strings so they can be attached to log and authorization requests. It
 * is not Serializable and has no logic; unset fields stay null.
 */
package com.quadefen.entity;

/**
 * 手机设备信息，由 AFUtil.getPhoneInfo 填写，随登录日志、下载日志和授权登录（logRegVo.*）一起提交。
 */
public class PhoneInfo {

	private String version;		//应用版本
	private String device;		//设备型号
	/**
	 * The field and accessors keep the spelling "imie"; a bean-based mapper sends it under that
	 * name.
	 */
	private String imie;		//设备标识
	private String source;		//来源渠道
	private String sn;			//序列号
	private String mac;			//MAC 地址
	private String brand;		//品牌

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getImie() {
		return imie;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
