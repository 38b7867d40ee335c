/*
 * Posts a link or a daily post through SokingHttp.post, turning each bean into a JSON string body
 * field and attaching image files as extra fields. Each call passes the bean, the position and the
 * request code along, so the SokingCallback result can be matched to the item that was sent.
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.bean.Daily;
import com.quadefen.bean.Link;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

public class ServiceRequestApi {

	/**
	 * 服务器host地址
	 */
	public final String url = "203.0.113.10";
	public final String port = ":8081/quadeFen/";
	/**
	 * Endpoint names are appended directly to this value, which works because the port part
	 * already ends in a slash.
	 */
	public final String BASE_URL = "http://" + url + port;

	public void addOneLink(Link link, File file, final int requestCode, final int postion, final SokingCallback callback) {

		JSONObject jsonObject = new JSONObject();
		// Prefixing with "" turns every getter result into a string, so a null field is sent as
		// the text "null" and numbers are sent quoted.
		jsonObject.put("userId", "" + link.getUserId());
		jsonObject.put("tag", "" + link.getTag());
		jsonObject.put("title", "" + link.getTitle());
		jsonObject.put("content", "" + link.getContent());
		jsonObject.put("sourceUrl", "" + link.getSourceUrl());
		jsonObject.put("photoUrl", "" + link.getPhotoUrl());
		jsonObject.put("linkAbstract", "" + link.getLinkAbstract());
		jsonObject.put("isvisibleArea", "" + link.getIsvisibleArea());
		jsonObject.put("isforward", "" + link.getIsforward());
		jsonObject.put("linkType", "" + link.getLinkType());
		jsonObject.put("sourceName", "" + link.getSourceName());
		jsonObject.put("sourceId", "" + link.getSourceId());
		jsonObject.put("resourceId", "" + link.getResourceId());
		jsonObject.put("videoId", "" + link.getVideoId());
		jsonObject.put("readSourceLink", "" + link.getReadSourceLink());
		jsonObject.put("idCode", "" + link.getIdCode());
		jsonObject.put("noticeType", "" + link.getNoticeType());
		jsonObject.put("noticeContent", "" + link.getNoticeContent());
		jsonObject.put("aUserId", "" + link.getaUserId());
		jsonObject.put("content_Id", "" + link.getContent_Id());
		/**
		 * 包含头像、用户名，用来放在发送的信息当中
		 */
		jsonObject.put("headUrl", "" + link.getHeadUrl());
		jsonObject.put("userName", "" + link.getUserName());

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("link", jsonObject.toString());
		// The image is optional; without it the request carries only the link field.
		if (file != null) {
			params.addBodyParameter("img", file);
		}

		SokingHttp.post(requestCode, BASE_URL + "addOneLink", params, postion, link, callback);
	}

	/**
	 * 发表动态
	 * 
	 * @param daily
	 * @param mFiles
	 * @param requestCode
	 * @param postion
	 * @param callback
	 */
	public void addDaily(Daily daily, List<File> mFiles, final int requestCode, final int postion, final SokingCallback callback) {

		final JSONObject jObject = new JSONObject();
		// Unlike in addOneLink, these values are stored as they are, without conversion to
		// strings.
		jObject.put("title", daily.getTitle());
		jObject.put("content", daily.getContent());
		jObject.put("tag", daily.getTag());
		jObject.put("isvisibleArea", daily.getIsvisibleArea());
		jObject.put("isforward", daily.getIsforward());
		jObject.put("sourceName", daily.getSourceName());
		jObject.put("sourceId", daily.getSourceId());
		jObject.put("isquan", daily.getIsquan());

		// The outer object is assembled by hand: the user id as a quoted string, followed by the
		// daily object inside a one-element array.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append("\"userId\":\"" + daily.getUserId() + "\",");
		buffer.append("daily:[" + jObject.toString());
		buffer.append("]");
		buffer.append("}");

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("daily", buffer.toString());
		// Files become img0, img1 and so on in list order, and num carries their count; mFiles
		// must not be null, since size() is called on it.
		for (int i = 0; i < mFiles.size(); i++) {
			params.addBodyParameter("img" + i, mFiles.get(i));
		}
		params.addBodyParameter("num", "" + mFiles.size());
		SokingHttp.post(requestCode, BASE_URL + "addDaily", params, postion, daily, callback);
	}

}
