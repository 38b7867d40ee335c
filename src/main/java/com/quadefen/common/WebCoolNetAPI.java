/*
 * Builds multipart form requests for a user's saved websites (add, hide, list, reorder) and passes
 * each one to the inherited reuestHttp with a request code and the activity or fragment objects
 * the caller supplies. Every method fills a UTF-8 RequestParams and appends a path to
 * QuadeFenUrl.BASE_URL. Results arrive through reuestHttp, not as return values. Both add methods
 * apply the same photo rule: type 1 sends a local file under "img" with an empty "photoUrl", and
 * types 0 and 2 send the address as "photoUrl".
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;
import com.log.BearLog;

import java.io.File;

import org.xutils.http.RequestParams;

public class WebCoolNetAPI extends BaseAPI {


    /**
     * 添加Web酷Net
     *
     * @param type 图片类型(1：上传本地图片文件，0和2：提交图片地址)
     */
    public void addcoolnet(String userId, String siteName, String siteUrl,
                           String photoUrl, final int type, int sort, int requestCode,
                           BaseFragmentActivity fragmentActivity) {
        // The site fields travel as one JSON string in the "coolwebsite" parameter, e.g.
        // {"userId":"u1","siteName":"a","siteUrl":"b","sort":3}, while the photo and type go as
        // separate form fields.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("siteName", siteName);
        jsonObject.put("siteUrl", siteUrl);
        jsonObject.put("sort", sort);

        RequestParams params = new RequestParams("UTF-8");
        // A type other than 0, 1 or 2 adds no photo field at all. Type 1 needs a non-null
        // photoUrl, because the File constructor rejects null.
        switch (type) {
            case 1: /*上传本地图片文件*/
                params.addBodyParameter("img", new File(photoUrl));
                params.addBodyParameter("photoUrl", "");
                break;
            case 0:   /*提交图片地址*/
            case 2:
                params.addBodyParameter("photoUrl", photoUrl);
        }
        params.addBodyParameter("coolwebsite", jsonObject.toString());
        // Sent as text, so type 2 becomes "2".
        params.addBodyParameter("type", "" + type);
        String url = QuadeFenUrl.BASE_URL + "addCoolwebsite";
        reuestHttp(url, params, requestCode, fragmentActivity);
    }


    /**
     * 添加cool net
     *
     * @param type 图片类型(1：上传本地图片文件，0和2：提交图片地址)
     */
    public void addcoolnetNew(String siteName, String siteUrl, String photoUrl, final int type, int requestCode, BaseActivity activity
            , BaseFragment fragment, BaseFragmentActivity fragmentActivity, String token) {
        // Turning null into "" keeps the "photoUrl" field present for types 0 and 2.
        if (null == photoUrl) {
            photoUrl = "";
        }
        RequestParams params = new RequestParams("UTF-8");
        switch (type) {
            case 1: /*上传本地图片文件*/
                params.addBodyParameter("img", new File(photoUrl));
                params.addBodyParameter("photoUrl", "");
                break;
            case 0:   /*提交图片地址*/
            case 2:
                params.addBodyParameter("photoUrl", photoUrl);
        }
        params.addBodyParameter("imageType", "" + type);
        params.addBodyParameter("token", token);
        params.addBodyParameter("websiteName", siteName);
        params.addBodyParameter("websiteUrl", siteUrl);
        String url = QuadeFenUrl.BASE_URL + "/website/save";
        reuestHttp(url, params, requestCode, activity, fragment, fragmentActivity);
    }


    public void deleteCoolSite(String token, String id, int requestCode, BaseFragment fragment, BaseFragmentActivity
            fragmentActivity, BaseActivity activity) {

        RequestParams params = new RequestParams("UTF-8");
        // Removal is done as an update that sets isavailable to "0" on the server, not as a
        // separate delete request.
        params.addBodyParameter("id", id);
        BearLog.i("deleteCoolSite", "cool site id : " + id);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isavailable", "0");
        String url = QuadeFenUrl.BASE_URL + "/website/update";
        reuestHttp(url, params, requestCode, activity, fragment, fragmentActivity);
    }

    /**
     * 获取该用户所有的cool net
     */
    public void getAllCoolSites(String token, int requestCode, BaseFragment fragment,
                                BaseFragmentActivity fragmentActivity, BaseActivity activity) {
        RequestParams params = new RequestParams("UTF-8");
        // Only an exactly empty token is left out; any other value, including null, is added.
        if (!"".equals(token)) {
            params.addBodyParameter("token", token);
        }


        String url = QuadeFenUrl.BASE_URL + "/website/list";
        reuestHttp(url, params, requestCode, activity, fragment, fragmentActivity);
    }

    public void coolNetSort(String token, String coolwebsiteList, int requestCode, BaseFragment fragment,
                            BaseFragmentActivity fragmentActivity, BaseActivity activity) {
        // When Util.isEmpty reports the token empty, no request is made at all.
        if (!Util.isEmpty(token)) {
            RequestParams params = new RequestParams("UTF-8");
            // coolwebsiteList is passed under "list" as given; this method neither builds nor
            // checks it.
            params.addBodyParameter("list", coolwebsiteList);
            params.addBodyParameter("token", Util.isEmpty(token) ? "" : token);
            String url = QuadeFenUrl.BASE_URL + "/website/batch";
            reuestHttp(url, params, requestCode, activity, fragment, fragmentActivity);
        }
    }


}
