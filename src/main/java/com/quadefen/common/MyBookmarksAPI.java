/*
 * Builds the bookmark requests for adding, removing one and listing, and passes each, with the
 * caller's request code and screen object, to the inherited reuestHttp. The older add packs user
 * id, name and URL into one JSON string under "bookmark", while the other calls send flat form
 * fields that carry a token. Every method creates its own RequestParams, so calls share no state.
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.utils.QuadeFenUrl;

import org.xutils.http.RequestParams;

public class MyBookmarksAPI extends BaseAPI {

	// 添加我的书签
	public void addbookmark(String userId, String bookmarkName, String bookmarkUrl,
			int requestCode, BaseFragmentActivity fragmentActivity){
		// In the older add, the JSON keys are bookName and bookUrl, while the newer overload sends
		// bookmarkName and bookmarkUrl as separate fields.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("bookName", bookmarkName);
		jsonObject.put("bookUrl", bookmarkUrl);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("bookmark", jsonObject.toString());
		String url = QuadeFenUrl.BASE_URL + "addBookmark";
		reuestHttp(url, params, requestCode, fragmentActivity);
	}

	/**
	 * 新版添加书签
	 * 
	 * @param token
	 * @param bookmarkName
	 * @param bookmarkUrl
	 * @param requestCode
	 * @param activity
	 * @param fragment
	 * @param fragmentActivity
	 */
	public void addbookmark(String token, String bookmarkName, String bookmarkUrl,
			int requestCode, BaseActivity activity, BaseFragment fragment,
			BaseFragmentActivity fragmentActivity) {
		// Nothing is wrapped in JSON here; each value goes out as its own body field next to the
		// token.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("token", token);
		params.addBodyParameter("bookmarkName", bookmarkName);
		params.addBodyParameter("bookmarkUrl", bookmarkUrl);
		String url = QuadeFenUrl.BASE_URL + "/bookmark/save";
		reuestHttp(url, params, requestCode, activity, fragment, fragmentActivity);
	}

	/**
	 * 删除我的书签 （单个删除）
	 * 
	 * @param bookmarkId
	 * @param requestCode
	 * @param fragment
	 * @param token
	 */
	public void deleteBookmark(String bookmarkId,int requestCode,
			BaseFragment fragment, String token) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", bookmarkId);
		params.addBodyParameter("token", token);
		// Removal is an update that sets isavailable to "0" for the given id, not a separate
		// delete call.
		params.addBodyParameter("isavailable", "0");
		String url = QuadeFenUrl.BASE_URL + "/bookmark/update";
		reuestHttp(url, params, requestCode, fragment);
	}


	/**
	 *	获取所有的书签
	 */
	public void getAllBookmarks(String userToken, int requestCode, BaseFragment baseFragment){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("token", userToken);
		String url = QuadeFenUrl.BASE_URL + "/bookmark/list";
		reuestHttp(url, params, requestCode, baseFragment);
	}
}
