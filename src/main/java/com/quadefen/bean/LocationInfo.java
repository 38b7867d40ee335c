/*
 * Holds one place picked on the map: the coordinates and their type, a radius, the formatted
 * address split into street number, building, neighborhood, township, district, city and province
 * with their codes, plus a description, ID, remark name, type and update time, all as strings.
 * Besides the getters and setters, it implements Parcelable so the picker screen can return a
 * place. writeToParcel writes the nineteen strings in field order, and CREATOR reads them back in
 * the same order.
 */
package com.quadefen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个位置（地图选点逆地理编码的结果）。个人的固定位置以 JSON 对象、企业位置以 JSON 数组保存在 positionStatic 中；
 * 选点界面以 Parcelable（"location_info"）返回。
 */
public class LocationInfo implements Parcelable {

	/**
	 * The coordinates are kept as strings, so callers parse them before using them in any
	 * calculation.
	 */
	private String longitude;	//经度
	private String latitude;	//纬度
	private String latLonType;	//坐标类型
	private String radius;	//范围
	private String formatAddress;	//格式化地址
	private String streetNumber;	//门牌号
	private String building;	//建筑
	private String neighborhood;	//社区
	private String township;	//乡镇
	private String district;	//区县
	private String city;	//城市
	private String cityCode;	//城市编码
	private String adCode;	//区域编码
	private String province;	//省份
	/**
	 * This field has the same name as the Parcelable method describeContents(); Java keeps the two
	 * apart, so getDescribeContents returns this text while the method returns 0.
	 */
	private String describeContents;	//描述
	private String locationId;	//位置ID
	private String remarkName;	//备注名
	private String type;	//位置类型
	private String updateTime;	//更新时间

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatLonType() {
		return latLonType;
	}

	public void setLatLonType(String latLonType) {
		this.latLonType = latLonType;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getTownship() {
		return township;
	}

	public void setTownship(String township) {
		this.township = township;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDescribeContents() {
		return describeContents;
	}

	public void setDescribeContents(String describeContents) {
		this.describeContents = describeContents;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		// This is the Parcelable method, unrelated to the field of the same name; it returns 0
		// because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 顺序须与 CREATOR 中读取的顺序一致
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(latLonType);
		dest.writeString(radius);
		dest.writeString(formatAddress);
		dest.writeString(streetNumber);
		dest.writeString(building);
		dest.writeString(neighborhood);
		dest.writeString(township);
		dest.writeString(district);
		dest.writeString(city);
		dest.writeString(cityCode);
		dest.writeString(adCode);
		dest.writeString(province);
		// This writes the describeContents field, not the return value of the method.
		dest.writeString(describeContents);
		dest.writeString(locationId);
		dest.writeString(remarkName);
		dest.writeString(type);
		dest.writeString(updateTime);
	}

	/**
	 * A new field must be added both here and in writeToParcel at the same position; because every
	 * field is a string, a mismatch silently shifts each later value by one field.
	 */
	public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {

		@Override
		public LocationInfo createFromParcel(Parcel source) {
			// The implicit no-arg constructor leaves every field null; each field is then assigned
			// directly from the parcel.
			LocationInfo info = new LocationInfo();
			info.longitude = source.readString();
			info.latitude = source.readString();
			info.latLonType = source.readString();
			info.radius = source.readString();
			info.formatAddress = source.readString();
			info.streetNumber = source.readString();
			info.building = source.readString();
			info.neighborhood = source.readString();
			info.township = source.readString();
			info.district = source.readString();
			info.city = source.readString();
			info.cityCode = source.readString();
			info.adCode = source.readString();
			info.province = source.readString();
			// This reads the field that was written fifteenth, the describeContents text.
			info.describeContents = source.readString();
			info.locationId = source.readString();
			info.remarkName = source.readString();
			info.type = source.readString();
			info.updateTime = source.readString();
			return info;
		}

		@Override
		public LocationInfo[] newArray(int size) {
			// Parcel calls this when it reads typed arrays; it returns an array of nulls of the
			// requested size.
			return new LocationInfo[size];
		}
	};
}
