package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.utils.QuadeFenUrl;
import com.log.BearLog;

import org.xutils.http.RequestParams;

/**
 * Navigation calls use two hosts. The request, end and cancel calls go to BASE_NAVI_URL, while
 * both newNavRequst calls go to BASE_URL.
 */
public class NavigationAPI extends BaseAPI {
    private static final String TAG = NavigationAPI.class.getSimpleName();
	/**
	 * 点击发送导航
	 * @param id	id
	 * @param targetUserId	targetUserId
	 * @param type	type
	 * @param token	token
	 * @param longitude	longitude
	 * @param latitude	latitude
	 * @param targetUserState
	 * @param address
	 * @param sourceId
	 * @param requestCode
	 * @param fragmentActivity
	 */
	public void navigateApi(
                            String id,
                            String targetUserId,        //目标用户ID
                            String type,
                            String token,
                            String longitude,           //经度
                            String latitude,            //纬度
                            String targetUserState,
                            String address,            //位置信息
                            String sourceId,
                            int requestCode,
                            BaseFragmentActivity fragmentActivity){

		// targetUserId goes out twice: inside the targetUserPosition JSON and as its own form
		// field. Keep both keys in step when renaming.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("targetUserId", targetUserId);
		jsonObject.put("longitude", longitude);
		jsonObject.put("latitude", latitude);
		jsonObject.put("address", address);
        // This writes the target's coordinates and address to the info log on every call.
        BearLog.i(TAG, "navigateApi.jsonObject : " + jsonObject);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("targetUserPosition", jsonObject.toString());
		params.addBodyParameter("targetUserState", targetUserState);

		params.addBodyParameter("targetUserId", targetUserId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", id);
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);

        reuestHttp(QuadeFenUrl.BASE_NAVI_URL + "/socket/navigate/request", params, requestCode, fragmentActivity);
	}

	/**
	 * 接收并返回是否同意导航
	 * @param idcode	idcode
	 * @param username	username
	 * @param headUrl	headUrl
	 * @param userid	userid
	 * @param noticetype	noticetype
	 * @param auserid	auserid
	 * @param aUserIdCode	aUserIdCode
	 * @param type	type
	 * @param naviType	naviType
	 * @param requestCode	requestCode
	 * @param fragmentActivity	fragmentActivity
	 */
	public void navigaionIdcodeStart(String idcode,
			String username, String headUrl, String userid,
			int noticetype, String auserid, String aUserIdCode, int type,
			String naviType, int requestCode, BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("idCode", idcode);
		jsonObject.put("userName", username);
		jsonObject.put("headUrl", headUrl);
		jsonObject.put("userId", userid);
		jsonObject.put("noticeType", noticetype);
		jsonObject.put("aUserId", auserid);
		jsonObject.put("naviType", naviType);
		jsonObject.put("aUserIdCode", aUserIdCode);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("newNavInfo", jsonObject.toString());
		// type travels outside the JSON as a form field. Appending "" turns the int into its
		// decimal text, e.g. 2 becomes "2".
		params.addBodyParameter("type", type + "");
		String url = QuadeFenUrl.BASE_URL + "newNavRequst";
		reuestHttp(url, params, requestCode, fragmentActivity);
	}

	/**
	 * 获取当前导航位置
	 * @param id id
	 * @param idcode idcode
	 * @param username username
	 * @param userid userid
	 * @param noticetype noticetype
	 * @param auserid auserid
	 * @param longitude longitude
	 * @param latitude latitude
	 * @param type type
	 * @param naviType naviType
	 * @param address address
	 * @param dealed dealed
	 * @param requestCode requestCode
	 * @param fragmentActivity fragmentActivity
	 */
	public void navigaionMid(String id,String idcode,
			String username,String userid, int noticetype,
			String auserid,String longitude,String latitude,int type,String naviType,
			String address,int dealed,int requestCode,BaseFragmentActivity fragmentActivity){
			// This goes to the same endpoint with the same outer fields as navigaionIdcodeStart.
			// The payload adds id, coordinates, address and dealed, and leaves out headUrl and
			// aUserIdCode.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("idCode", idcode);
			jsonObject.put("userName", username);
			jsonObject.put("userId", userid);
			jsonObject.put("noticeType", noticetype);
			jsonObject.put("aUserId", auserid);
			jsonObject.put("longitude", longitude);
			jsonObject.put("latitude", latitude);
			jsonObject.put("naviType", naviType);
			jsonObject.put("dealed", dealed);
			jsonObject.put("address", address);
			
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("newNavInfo", jsonObject.toString());
			params.addBodyParameter("type", type + "");
			String url = QuadeFenUrl.BASE_URL + "newNavRequst";
			reuestHttp(url, params, requestCode, fragmentActivity);
	}


    /**
     * 导航结束
     * @param id	id
     * @param token	token
     * @param range	range
     * @param time	time
     * @param arriveType	arriveType
     * @param requestCode	requestCode
     * @param fragmentActivity	fragmentActivity
     */
	public void navigationEnd( String id, String token,
                              String range, String time, String arriveType,
                              int requestCode,BaseFragmentActivity fragmentActivity){

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("range", range);
		jsonObject.put("time", time);
        jsonObject.put("arriveType", arriveType);
        RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("navigateResult", jsonObject.toString());
        // Ending a navigation reuses the request endpoint of navigateApi with type fixed to "3".
        // The results travel nested as JSON under navigateResult, next to id and token.
        params.addBodyParameter("type", "3");
        params.addBodyParameter("id", id);
        params.addBodyParameter("token", token);

		reuestHttp(QuadeFenUrl.BASE_NAVI_URL + "/socket/navigate/request", params, requestCode, fragmentActivity);
	}


	/**
	 * 手动删除路径规划
	 * @param token
	 * @param sourceId
	 * @param requestCode
	 * @param fragmentActivity
	 */
	public void cancelMyNavi(String token, String sourceId,
							   int requestCode, BaseFragmentActivity fragmentActivity) {
		// Cancelling needs only token and sourceId, and it posts to the separate cancel path on
		// the navigation host.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("token", token);
		params.addBodyParameter("sourceId", sourceId);
		reuestHttp(QuadeFenUrl.BASE_NAVI_URL + "/socket/navigate/cancel", params, requestCode, fragmentActivity);
	}
}
