/*
 * Builds the bookmark requests for a remote service and passes each one to the inherited
 * reuestHttp, along with BASE_URL plus an endpoint name and the caller's request code. Each method
 * fills a UTF-8 RequestParams body. Adding a bookmark wraps the user id, name and URL in one JSON
 * string. Deleting sends a bookmark id, and listing sends a user id.
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.BaseActivity;
import com.quadefen.activity.BaseFragment;
import com.quadefen.activity.BaseFragmentActivity;
import com.lidroid.xutils.http.RequestParams;

import org.apache.http.protocol.HTTP;

public class WebBookmarkAPI extends BaseAPI{
	public WebBookmarkAPI() {
		super();
	}
	//参数用户名 名称 和地址
	public void addbookmark( String userId, String bookName, String bookUrl,int requestCode,BaseFragmentActivity context){
		// The three values go out as a single JSON text in the body field "bookmark", not as
		// separate form fields, so the receiving endpoint must parse that one field.
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("bookName", bookName);
		json.put("bookUrl", bookUrl);
		RequestParams params=new RequestParams(HTTP.UTF_8);
	    params.addBodyParameter("bookmark",json.toString());
		reuestHttp(BASE_URL+"addBookmark", params,requestCode, context);		
	}
	
	/**
	 * Builds exactly the same body as the overload above. The only difference is that it hands
	 * reuestHttp an activity, a fragment and a fragment activity instead of one fragment activity.
	 */
	public void addbookmark( String userId, String bookName, String bookUrl,int requestCode,BaseActivity context,BaseFragment fragment,BaseFragmentActivity fa){
		JSONObject json=new JSONObject();
		json.put("userId", userId);
		json.put("bookName", bookName);
		json.put("bookUrl", bookUrl);
		RequestParams params=new RequestParams(HTTP.UTF_8);
	    params.addBodyParameter("bookmark",json.toString());
		reuestHttp(BASE_URL+"addBookmark", params,requestCode, context,fragment,fa);		
	}
	//根据书签id删除书签
	public void deletebookmark(String id,int requestCode,BaseFragment fragment){
		RequestParams params=new RequestParams(HTTP.UTF_8);
		params.addBodyParameter("id", id);
		reuestHttp(BASE_URL+"deleteBookmark", params,requestCode, fragment);
	}
	//根据用户id查询所有书签
	public void getallbookmark( String userId,int requestCode,BaseFragment fragment){
		RequestParams params=new RequestParams(HTTP.UTF_8);
		params.addBodyParameter("userId", userId);
		reuestHttp(BASE_URL+"findBookmarkByUserId", params, requestCode, fragment);
	}
}
