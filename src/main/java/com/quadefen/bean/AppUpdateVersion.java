/*
 * Holds the update information returned by the version endpoint: the version code to compare with
 * the installed one, the display name, the release notes, whether the upgrade is mandatory and the
 * package download URL. It is a plain data holder with one getter and one setter per field.
 */
package com.quadefen.bean;

/**
 * 版本升级信息，/version/single 返回的 obj。
 */
public class AppUpdateVersion {

	/**
	 * The code is kept as text, so it has to be parsed to an integer before it is compared with
	 * the local versionCode.
	 */
	private String versionCode;		//版本号（整数文本，和本机 versionCode 比较）
	private String versionNo;		//版本名称，如 1.2.3
	private String versionContent;	//升级说明
	private int isUpgrade;			//1：强制升级，0：可选
	private String versionUrl;		//安装包下载地址

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public int getIsUpgrade() {
		return isUpgrade;
	}

	public void setIsUpgrade(int isUpgrade) {
		this.isUpgrade = isUpgrade;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
}
