/*
 * Sends account and notice requests: registration, email verification for users and companies,
 * password change, new-version lookup, notice-state upload and code requests. Each method fills a
 * RequestParams and calls the inherited reuestHttp with an endpoint appended to
 * QuadeFenUrl.BASE_URL, or to BASE_MESSAGE_URL for the notice upload, and passes along the
 * caller's state code and screen. registerUserNew packs its fields into one JSON string, update
 * puts the app version in the query string, and getCode chooses between two sets of fields
 * depending on idCode.
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import org.xutils.http.RequestParams;

public class InfoApi extends BaseAPI {
    /**
     * 个人新注册
     */
    public void registerUserNew(String email,String userName,String password,String emailCode,int state,BaseActivity baseActivity) {

        // email is stored under the key idCode and emailCode under code, and the whole object is
        // then sent as one JSON string in the form field user.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCode",email);
        jsonObject.put("userName",userName);
        jsonObject.put("password",password);
        jsonObject.put("code",emailCode);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user",jsonObject.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL+"registerUserNew", params, state, baseActivity);
    }

    /**
     * 注册登录邮箱验证获取
     */
    public void findUserByEmail(String email,int state,BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("email",email);
        reuestHttp(QuadeFenUrl.BASE_URL+"findUserByEmail", params, state, baseActivity);
    }

    /**
     * 验证邮箱
     */
    public void valid(String userId,String code,int state,BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id",userId);
        params.addBodyParameter("code",code);
        reuestHttp(QuadeFenUrl.BASE_URL+"/user/valid", params, state, baseActivity);
    }

    /**
     * 验证邮箱公司
     */
    public void validCompany(String userId,String code,int state,BaseActivity baseActivity) {
        // Sends the same id and code fields as valid, and differs only in the path, /company/valid
        // instead of /user/valid.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id",userId);
        params.addBodyParameter("code",code);
        reuestHttp(QuadeFenUrl.BASE_URL+"/company/valid", params, state, baseActivity);
    }
    /**
     * 忘记密码
     */
    public void changePassword(String email,String password,int state,BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("password",password);
        reuestHttp(QuadeFenUrl.BASE_URL+"changePassword", params, state, baseActivity);
    }

    /**
     * 邮箱验证
     */
    public void email(UserInfo userInfo,int state,BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // userInfo must be non-null, because its id and email are read here when the request is
        // built.
        params.addBodyParameter("id",userInfo.getId());
        params.addBodyParameter("email",userInfo.getEmail());
        reuestHttp(QuadeFenUrl.BASE_URL+"/user/email", params, state,baseActivity);
    }
    /**
     * 公司邮箱验证
     */
    public void emailCompany(CompanyModel companyModel, int state, BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id",companyModel.getId());
        params.addBodyParameter("email",companyModel.getEmail());
        reuestHttp(QuadeFenUrl.BASE_URL+"/company/email", params, state,baseActivity);
    }
    /**
     *  获取新版本
     */
    public void update(int state,BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // The version is read for the passed activity's own package and added to the URL as the
        // version query parameter, while the body params stay empty.
        String version= Util.getAppVersion(baseFragmentActivity,baseFragmentActivity.getPackageName());
        reuestHttp(QuadeFenUrl.BASE_URL+"getNewVersion?version="+version,params, state, baseFragmentActivity);
    }

    /**
     * 消息上传(已读,未读等)
     */
    public void uploadMessagNew(String noticeArray,String token,int state,BaseActivity baseActivity,BaseFragment baseFragment,BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");

        // noticeArray is sent unchanged under list, so the caller must supply the already-built
        // string.
        params.addBodyParameter("list",noticeArray);
        params.addBodyParameter("token",token);

        reuestHttp(QuadeFenUrl.BASE_MESSAGE_URL+"/notice/state", params, state, baseActivity,baseFragment,baseFragmentActivity);
    }

    /**
     * 验证码
     */
    public void getCode(String idCode,String userName,String email,String type,int state,BaseActivity baseActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // When Util.isEmpty(idCode,"null") is true, type 2 sends the given email and userName.
        // Otherwise type 1 derives both from idCode: email becomes idCode followed by @qq.com and
        // userName becomes idCode, and the email and userName arguments are not used.
        if(Util.isEmpty(idCode,"null")){
            params.addBodyParameter("type","2");
            params.addBodyParameter("email",email);
            params.addBodyParameter("userName",userName);
        }else {
            params.addBodyParameter("type","1");
            params.addBodyParameter("email",idCode+"@qq.com");
            params.addBodyParameter("userName",idCode);
        }
        reuestHttp(QuadeFenUrl.BASE_URL+"getCode", params, state, baseActivity);
    }
}
