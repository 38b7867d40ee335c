package com.quadefen.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.Link;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.Util;
import com.log.BearLog;

import java.util.List;

import org.xutils.http.RequestParams;

public class SearchAPI extends BaseAPI {
	private static final String TAG =  SearchAPI.class.getSimpleName();
	/**
	 * phoneList is an instance field that upUserPhoneNumber never resets. A second call on the
	 * same SearchAPI object appends to the text left by the first.
	 */
	private String phoneList ;

	/**
	 * 通过关键字检索tag，link 此方法在旧的接口中使用
	 * @param keyWord	关键字
	 * @param page	更新时间
	 * @param requestCode	请求码
	 * @param baseActivity	BaseActivity
	 * @param f	BaseFragment
	 * @param fragmentActivity	BaseFragmentActivity
	 */
	public void searchLinkAndTag(String keyWord, String page,
			int requestCode, BaseActivity baseActivity, BaseFragment f,
			BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("keyword", keyWord);
		// Despite its name, page is sent under updateTime. Appending "" makes a null page the text
		// "null".
		jsonObject.put("updateTime", page + "");
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("searchLinkInfo", jsonObject.toJSONString());
		String url = QuadeFenUrl.BASE_URL + "searchLinkAndTag";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * This overload also sends pagecount under the "page" key.
	 */
	public void searchLinkAndTag(String keyWord, String page,String pagecount,
			int requestCode, BaseActivity baseActivity, BaseFragment f,
			BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("keyword", keyWord);
		jsonObject.put("updateTime", page + "");
		jsonObject.put("page", pagecount);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("searchLinkInfo", jsonObject.toJSONString());
		String url = QuadeFenUrl.BASE_URL + "searchLinkAndTag";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 通过关键字检索 Tag，链接，用户    此方法在新版中作为顶部搜索框使用
	 * @param searchWord	检索关键字
	 * @param getDataCount	页数
	 * @param updatetime	更新链接的时间
	 * @param requestCode	requestCode
	 * @param baseActivity	BaseActivity
	 * @param f		BaseFragment
	 * @param fragmentActivity	BaseFragmentActivity
	 */
	public void searchByKeyword(String searchWord,int getDataCount,String updatetime,
			int requestCode, BaseActivity baseActivity, BaseFragment f,
			BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("keyword", searchWord);
		jsonObject.put("updateTime", updatetime);
		// getDataCount goes under "page" as a JSON number, not as a string.
		jsonObject.put("page", getDataCount);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("searchKeywordInfo", jsonObject.toJSONString());
		String url = QuadeFenUrl.BASE_URL + "searchByKeyword";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 通过用户ID搜索相关用户
	 * @param msearchflag	mobileSearchFlag
	 * @param userIdCode	userIdCode
	 * @param token	token
	 * @param requestCode	requestCode
	 * @param baseActivity	BaseActivity
	 * @param f		BaseFragment
	 * @param fragmentActivity	BaseFragmentActivity
	 */
	public void searchByUserId(String msearchflag, String userIdCode, String token,
										 int requestCode, BaseActivity baseActivity, BaseFragment f,
										 BaseFragmentActivity fragmentActivity) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("keyword", userIdCode);
		// Only the exact empty string skips the token. A null token passes this check and is still
		// added.
		if (!"".equals(token)){
			params.addBodyParameter("token", token);
		}
		params.addBodyParameter("mobileSearchFlag", msearchflag);
		String url = QuadeFenUrl.BASE_URL + "/search/user";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}


	/**
	 * 查询收藏的定制好友
	 * @param userId
	 * @param pagenumber
	 * @param requestCode
	 * @param baseActivity
	 * @param f
	 * @param fragmentActivity
	 */
	public void searchUserCustom(String userId,int pagenumber,
			int requestCode, BaseActivity baseActivity, BaseFragment f,
			BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", userId);
		jsonObject.put("pageNo", pagenumber);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("userIdPage", jsonObject.toJSONString());
		String url = QuadeFenUrl.BASE_URL + "searchUserCustom";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 检索到链接,Tag,用户的定制链接
	 * @param tag	tagName
	 * @param sourceUrl	sourceUrl
	 * @param type	searchType
	 * @param requestCode	requestCode
	 * @param baseActivity	BaseActivity
	 * @param f		BaseFragment
	 * @param fragmentActivity	BaseFragmentActivity
	 * @param token	token
	 */
	public void directedSearch(String tag, String sourceUrl,
							   final String type,
							   int requestCode, BaseActivity baseActivity, BaseFragment f,
							   BaseFragmentActivity fragmentActivity, String token) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("sourceUrl", sourceUrl);
		// When Util.isEmpty(tag, "null") holds, an empty tagName is sent in place of tag. The log
		// line below repeats the same choice, so it shows the value actually sent.
		params.addBodyParameter("tagName", Util.isEmpty(tag, "null") ? "" : tag);
		params.addBodyParameter("token", token);
		params.addBodyParameter("searchType", type);

        BearLog.i(TAG, "定制链接参数：" + " sourceUrl："+sourceUrl);
        BearLog.i(TAG, "定制链接参数：" + " tagName："+(Util.isEmpty(tag, "null") ? "" : tag));
        BearLog.i(TAG, "定制链接参数：" + " searchType："+type);
		String url = QuadeFenUrl.BASE_URL + "/search/relation";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 逆向检索
	 * @param token
	 * @param link
	 * @param requestCode
	 * @param fragmentActivity
	 */
	public void backSearch(String token, Link link, int requestCode, BaseFragmentActivity fragmentActivity){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("token", token);
		// link must not be null. Only its id is sent.
		params.addBodyParameter("id", link.getId());
		String url = QuadeFenUrl.BASE_URL + "/search/reverse";
		reuestHttp(url, params, requestCode, fragmentActivity);
	}

	/**
	 * 将浏览器的地址添加到链接中,旧版
	 * 
	 * @param title	title
	 * @param webUrl	sourceUrl
	 * @param sourceUrl	linkAbstract
	 * @param requestCode	requestCode
	 * @param baseActivity	BaseActivity
	 * @param f		BaseFragment
	 * @param fragmentActivity	BaseFragmentActivity
	 */
	public void addWebUrl(String title, String webUrl, String sourceUrl, int requestCode,
			BaseActivity baseActivity, BaseFragment f, BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("title", title);
		// The argument named webUrl is sent as sourceUrl, and the one named sourceUrl is sent as
		// linkAbstract. Callers must pass them in that order.
		jsonObject.put("sourceUrl", webUrl);
		jsonObject.put("linkAbstract", sourceUrl);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("searchLink", jsonObject.toString());

		String url = QuadeFenUrl.BASE_URL + "addOneLinkForBrowser";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 将浏览器的地址添加到链接中,新版接口
	 * @param title
	 * @param url
	 * @param linkAbstract
	 * @param requestCode
	 * @param baseActivity
	 * @param f
	 * @param fragmentActivity
	 */
	public void addWebUrlNew(String title, String url, String linkAbstract, int requestCode,
			BaseActivity baseActivity, BaseFragment f, BaseFragmentActivity fragmentActivity) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("title", title);
		params.addBodyParameter("sourceUrl", url);
		// The abstract goes out as "abstractVal" here, not "linkAbstract" as in addWebUrl.
		params.addBodyParameter("abstractVal", linkAbstract);
		String strUrl = QuadeFenUrl.BASE_URL + "/search/save";
		reuestHttp(strUrl, params, requestCode, baseActivity, f, fragmentActivity);
	}

	/**
	 * 上传手机号码列表，用来匹配用户
	 * 
	 * @param userId
	 * @param userphoneList
	 * @param requestCode
	 * @param baseActivity
	 * @param f
	 * @param fragmentActivity
	 */
	public void upUserPhoneNumber(String userId, List<UserInfo> userphoneList, int requestCode,
			BaseActivity baseActivity, BaseFragment f, BaseFragmentActivity fragmentActivity) {
		JSONObject jsonObject = new JSONObject();
		// A null list adds nothing, so phoneList keeps whatever value it already had, possibly
		// null.
		if (userphoneList != null) {
			for (int i = 0; i < userphoneList.size(); i++) {
				final String phone = userphoneList.get(i).getPhone();
				if (phoneList == null) {
					phoneList = "\"" + phone + "\"";
				}
				if (phone != null) {
					phoneList += ",\"" + phone + "\"";
				}
			}
		}
		jsonObject.put("userId", userId);
		// phoneList is sent as one string of quoted, comma-separated numbers inside the JSON, not
		// as a JSON array.
		jsonObject.put("phoneList", phoneList);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("phoneList", jsonObject.toString());
		String url = QuadeFenUrl.BASE_URL + "matchTelNum";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}


	/**
	 * 	新版搜索手机号码
	 * @param userphoneList
	 * @param token
	 * @param requestCode
	 * @param baseActivity
	 * @param f
	 * @param fragmentActivity
	 */
	public void upUserPhoneNumberNEW(List<UserInfo> userphoneList, String token,int requestCode, BaseActivity baseActivity, BaseFragment f, BaseFragmentActivity fragmentActivity) {
		RequestParams params = new RequestParams("UTF-8");
		JSONArray jsonArray = new JSONArray();
		// A null list is sent as the empty array "[]". Otherwise the array has one {"phone": ...}
		// object per entry, in list order.
		for(int i = 0; userphoneList != null && i < userphoneList.size(); i++){
			JSONObject jsonObject = new JSONObject();
			final String phone = userphoneList.get(i).getPhone();
			jsonObject.put("phone", phone);
			jsonArray.add(jsonObject);
		}
		params.addBodyParameter("list", jsonArray.toString());
		params.addBodyParameter("token", token);
		String url = QuadeFenUrl.BASE_URL + "/friend/match";
		reuestHttp(url, params, requestCode, baseActivity, f, fragmentActivity);
	}


	/**
	 * 	搜索关键词
	 * @param imie
	 * @param token
	 * @param keyword
	 * @param requestCode
	 * @param currPage 当前页
	 * @param baseActivity
	 * @param fragment
	 * @param fragmentActivity
	 */
	public void searchByKeywordNew(String imie, String token, String keyword,
										 int requestCode, int currPage, BaseActivity baseActivity, BaseFragment fragment,
										 BaseFragmentActivity fragmentActivity) {
		RequestParams params = new RequestParams("UTF-8");
		// The token field is omitted when StrUtil.isEmpty reports it empty or when it spells
		// "null" in any letter case.
		if (!StrUtil.isEmpty(token) && !"null".equalsIgnoreCase(token)) {
			params.addBodyParameter("token", token);
		}
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("imie", imie);
		// currPage is sent as its decimal text, e.g. 3 becomes "3".
		params.addBodyParameter("currPage", currPage + "");
		BearLog.i(TAG, "searchByKeywordNew.keyword : " + keyword);
		reuestHttp(QuadeFenUrl.BASE_URL + "/search/search", params, requestCode, baseActivity, fragment, fragmentActivity);
	}
}
