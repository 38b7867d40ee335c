/*
 * Reads the logged-in user from UserInfoDB and exposes its id, phone, homepage, id code, position
 * type and position value. Every profile getter first calls getCurrentUser, so it returns what the
 * database holds at that moment, not an earlier setter value. When no user id is available, a
 * device-id string serves as the identifier.
 */
package com.quadefen.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quadefen.db.UserInfoDB;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.UserInfo;
import com.log.BearLog;

/**
 * user info utils
 */
public class UserUtil {
	private static final String TAG = UserUtil.class.getSimpleName();
	/**
	 *  database utils
	 */
	private UserInfoDB userInfoDB;
	private Context mActivity;
	/**
	 *  phone manager
	 */
	private TelephonyManager telephonyManager;
	private String userId;
	private String positionStatic;

	public String getPositionStatic() {
		getCurrentUser();
		return positionStatic;
	}

	public void setPositionStatic(String positionStatic) {
		this.positionStatic = positionStatic;
	}

	private String phone;
	private String homepage;
	private String idCode;
	private String positionType;

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getPositionType() {
		getCurrentUser();
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public UserUtil(Context activity) {
		mActivity = activity;
		userInfoDB = new UserInfoDB(mActivity);
		// Looked up once here so that getImei can reuse it on every call.
		telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Loads the logged-in user and refreshes the cached fields from it.
	 * 
	 * @return the logged-in user, or null if none
	 */
	public BaseUser getCurrentUser() {
		BaseUser user = userInfoDB.findLoginUser();

		// With no logged-in user the cached fields are left as they were, so getters return
		// earlier values, or null on a fresh instance.
		if (user == null) {

		} else {
			setUserId(user.getUserId());
			UserInfo userModel = user.getUserModel();
			CompanyModel companyModel = user.getCompanyModel();
			// A user model takes precedence over a company model when both are present.
			if (userModel != null) {
				setPhone(userModel.getPhone());
				setHomepage(userModel.getWebsite());
				setIdCode(userModel.getIdCode());
				setPositionType(userModel.getPositionType());
				setPositionStatic(userModel.getPositionStatic());
			} else if (companyModel != null) {
				setPhone(companyModel.getContactPhone());
				setHomepage(companyModel.getWebsite());
				setIdCode(companyModel.getIdCode());
				// Company accounts always get position type "2".
				setPositionType("2");
				String ps = companyModel.getPositionStatic();
				if (!StrUtil.isEmpty(ps)) {
					// Removes every bracket, so "[12,34]" is stored as "12,34".
					ps = ps.replace("[", "");
					ps = ps.replace("]", "");
					setPositionStatic(ps);
				} else {
					setPositionStatic("");
				}

			} else {
				// With neither model present, every cached field is cleared to an empty string.
				setPhone("");
				setHomepage("");
				setIdCode("");
				setPositionType("");
				setPositionStatic("");
			}
		}
		return user;
	}

	public String getPhone() {
		getCurrentUser();
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserId() {
		if (getCurrentUser() == null) {
			return "";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 *  Imei
	 */
	public String getImei() {
		String imie = "";
		try {
			// If getDeviceId returns null, the concatenation yields "imie_null". If it throws, for
			// example without phone-state permission, the catch returns "".
			imie = "imie_" + telephonyManager.getDeviceId();
		} catch (Exception e) {
			BearLog.e(TAG, "no read_phone_state permission");
			e.printStackTrace();
		}
		return imie;
	}

	/**
	 *  user id, or Imei when no user is logged in
	 */
	public String getUserIdOrImei() {
		String userid = getUserId();
		// Treats both an empty id and the text "null" in any letter case as absent, and falls back
		// to the device-id string.
		if (StrUtil.isEmpty(userid) || "null".equalsIgnoreCase(userid)) {
			userid = getImei();
		}
		return userid;
	}

	public String getHomepage() {
		getCurrentUser();
		return homepage;
	}

	public String getIdCode() {
		getCurrentUser();
		return idCode;
	}

}
