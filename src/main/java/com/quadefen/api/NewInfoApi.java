/*
 * Builds request bodies for account and company actions and passes each one to the inherited
 * reuestHttp with a path under QuadeFenUrl.BASE_URL. The actions are registration, login, auth,
 * profile and company updates, the /email, /valid and /password calls, custom search lists and
 * company records. Every method creates its own RequestParams, so no state is shared here and
 * calls may come in any order. Most methods use the reuestHttp form that takes requestCode and the
 * three host objects. findCustom and the state/flag updateCustom use a longer form that also
 * forwards a position and an object. Optional images are added as File values under "img".
 */
package com.quadefen.api;

import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.CompanyModel;
import com.quadefen.entity.PhoneInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import java.io.File;

import org.xutils.http.RequestParams;

public class NewInfoApi extends BaseAPI {
    public void registerUser(UserInfo userInfo, int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // userInfo is dereferenced unchecked and must not be null. The three values are copied
        // without empty checks, and sourceType is fixed at "1".
        params.addBodyParameter("idCode", userInfo.getIdCode());
        params.addBodyParameter("userName", userInfo.getUserName());
        params.addBodyParameter("passWord", userInfo.getPassWord());
        params.addBodyParameter("sourceType", "1");
        reuestHttp(QuadeFenUrl.BASE_URL + "/user/register", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    public void registerCompany(CompanyModel companyModel, File file,int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // This overload sends the same company fields as the code-taking overload further down,
        // but without the code and without any device information.
        params.addBodyParameter("companyFullName", companyModel.getCompanyFullName());
        params.addBodyParameter("companyName", companyModel.getCompanyName());
        params.addBodyParameter("companyAbbrName", companyModel.getCompanyAbbrName());
        params.addBodyParameter("passWord", companyModel.getPassWord());
        params.addBodyParameter("contactPerson", companyModel.getContactPerson());
        params.addBodyParameter("contactPhone", companyModel.getContactPhone());
        params.addBodyParameter("email", companyModel.getEmail());
        params.addBodyParameter("website", companyModel.getWebsite());
        params.addBodyParameter("address", companyModel.getAddress());
        params.addBodyParameter("positionStatic", companyModel.getPositionStatic());
        params.addBodyParameter("sourceType", "1");
        // The "img" field is only added when a file is given, so a registration without a picture
        // has no img entry at all.
        if(file!=null){
            params.addBodyParameter("img", file);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/register", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }

    /**
     * @Description (登录)
     */
    public void loginQuadefen(String userName,String passWord,int userType, int requestCode, BaseActivity mOrderListFragmentActivity, BaseFragmentActivity mBaseFragmentActivity, BaseFragment mMyOrderFragment) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("idCode", userName);
        params.addBodyParameter("passWord", passWord);
        // The int userType is sent as decimal text through string concatenation: for example, 2
        // becomes "2".
        params.addBodyParameter("userType", "" + userType);
        // The signature takes the BaseFragmentActivity before the BaseFragment, but reuestHttp
        // receives the fragment first. Callers must follow the signature's order, not the order
        // used by the other methods.
        reuestHttp(QuadeFenUrl.BASE_URL + "/login", params, requestCode, mOrderListFragmentActivity, mMyOrderFragment, mBaseFragmentActivity);
    }

    public void auth(String authId,String headPhotoUrl,String type, PhoneInfo mPhoneInfo, int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // Concatenating with "" turns a null authId, headPhotoUrl or type into the text "null", so
        // these three fields are always present.
        params.addBodyParameter("authId", "" + authId);
        params.addBodyParameter("headPhotoUrl", "" + headPhotoUrl);
        params.addBodyParameter("authType", "" + type);
        params.addBodyParameter("sourceType", "1");
        // Device fields here carry the "logRegVo." prefix, unlike the bare names used for
        // /log/download. The whole block is skipped when mPhoneInfo is null.
        if(mPhoneInfo!=null){
            params.addBodyParameter("logRegVo.version", Util.isEmpty(mPhoneInfo.getVersion())? "" : mPhoneInfo.getVersion());
            params.addBodyParameter("logRegVo.device", Util.isEmpty(mPhoneInfo.getDevice())? "" : mPhoneInfo.getDevice());
            params.addBodyParameter("logRegVo.imie", Util.isEmpty(mPhoneInfo.getImie())? "" : mPhoneInfo.getImie());
            params.addBodyParameter("logRegVo.source", Util.isEmpty(mPhoneInfo.getSource())? "" : mPhoneInfo.getSource());
            params.addBodyParameter("logRegVo.sn", Util.isEmpty(mPhoneInfo.getSn())? "" : mPhoneInfo.getSn());
            params.addBodyParameter("logRegVo.mac", Util.isEmpty(mPhoneInfo.getMac())? "" : mPhoneInfo.getMac());
            params.addBodyParameter("logRegVo.brand", Util.isEmpty(mPhoneInfo.getBrand())? "" : mPhoneInfo.getBrand());
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/auth", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }

    public void update(String id,String nickName, String token, int requestCode, BaseActivity mBaseActivity, BaseFragment mMainFragment, BaseFragmentActivity mBaseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // The nickName is sent under "userName". When Util.isEmpty(nickName, "null") is true, ""
        // is sent instead. The token uses concatenation, so a null token becomes "null".
        params.addBodyParameter("userName", Util.isEmpty(nickName, "null") ? "" : nickName);
        params.addBodyParameter("token", "" + token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/user/update", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    public void updateUserInfo(String userId,String key, Object content,String token, int requestCode, BaseActivity mBaseActivity, BaseFragment mMainFragment, BaseFragmentActivity mBaseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        // Exactly one content field is sent alongside the token. A File goes under "img" and key
        // is not used at all. Any other value that is not empty goes under key as
        // content.toString(): for example, key "age" with Integer 30 sends age=30. Otherwise key
        // is sent with "".
        if(!Util.isEmpty(content,"null")&&content instanceof File){
            params.addBodyParameter("img", (File)content);
        }else if(!Util.isEmpty(content,"null")){
            params.addBodyParameter(key , content.toString());
        }else{
            params.addBodyParameter(key , "");
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/user/update", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }

    public void updateCompanyInfo(String userId,String key, Object content,String token, int requestCode, BaseActivity mBaseActivity, BaseFragment mMainFragment, BaseFragmentActivity mBaseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        // The branching is the same as in updateUserInfo, but the request goes to /company/update.
        // Keep the two methods in step when changing either one.
        if(!Util.isEmpty(content,"null")&&content instanceof File){
            params.addBodyParameter("img", (File)content);
        }else if(!Util.isEmpty(content,"null")){
            params.addBodyParameter(key , content.toString());
        }else{
            params.addBodyParameter(key , "");
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/update", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }

    public void updateCompanyInfo(CompanyModel companyModel, File file,String token, int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        // This overload sends a fixed set of company fields plus the token, with "img" only when
        // file is non-null. companyModel is dereferenced unchecked, and its values are added
        // without empty checks.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        params.addBodyParameter("companyName", companyModel.getCompanyName());
        params.addBodyParameter("companyAbbrName", companyModel.getCompanyName());
        params.addBodyParameter("email", companyModel.getEmail());
        params.addBodyParameter("address", companyModel.getAddress());
        params.addBodyParameter("introduction", companyModel.getIntroduction());
        params.addBodyParameter("headPhotoUrl", companyModel.getHeadPhotoUrl());
        if(file!=null){
            params.addBodyParameter("img", file);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/update", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /**
     * @Description (email)
     */
    public void email(String email,int requestCode,BaseActivity mBaseActivity,BaseFragment mBaseFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // Only the email is sent, with no token.
        params.addBodyParameter("email", email);
        reuestHttp(QuadeFenUrl.BASE_URL + "/email", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /**
     * @Description (验证邮箱)
     */
    public void validateEmail(String email,String code,int requestCode,BaseActivity mBaseActivity,BaseFragment mBaseFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // The email and code are sent as given to /valid, with no token.
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", code);
        reuestHttp(QuadeFenUrl.BASE_URL + "/valid", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /**
     * @Description (修改密码)
     */
    public void updatePassword(String email,String password,int requestCode,BaseActivity mBaseActivity,BaseFragment mBaseFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // The new password goes under "passWord" alongside the email, with no token in the body.
        params.addBodyParameter("email", email);
        params.addBodyParameter("passWord", password);
        reuestHttp(QuadeFenUrl.BASE_URL + "/password", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /*
    ** 企业账号注册（带验证码）
    */
    public void registerCompany(CompanyModel companyModel, File file, String code, PhoneInfo mPhoneInfo, int requestCode, BaseActivity mBaseActivity, BaseFragment mMainFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // This posts to the same /company/register path as the earlier overload, but adds the code
        // and, when mPhoneInfo is non-null, the logRegVo.-prefixed device fields.
        params.addBodyParameter("companyFullName", companyModel.getCompanyFullName());
        params.addBodyParameter("companyName", companyModel.getCompanyName());
        params.addBodyParameter("companyAbbrName", companyModel.getCompanyAbbrName());
        params.addBodyParameter("passWord", companyModel.getPassWord());
        params.addBodyParameter("contactPerson", companyModel.getContactPerson());
        params.addBodyParameter("contactPhone", companyModel.getContactPhone());
        params.addBodyParameter("email", companyModel.getEmail());
        params.addBodyParameter("website", companyModel.getWebsite());
        params.addBodyParameter("address", companyModel.getAddress());
        params.addBodyParameter("positionStatic", companyModel.getPositionStatic());
        params.addBodyParameter("code", code);
        params.addBodyParameter("sourceType", "1");
        if(file!=null){
            params.addBodyParameter("img", file);
        }
        if(mPhoneInfo!=null){
            params.addBodyParameter("logRegVo.version", Util.isEmpty(mPhoneInfo.getVersion())? "" : mPhoneInfo.getVersion());
            params.addBodyParameter("logRegVo.device", Util.isEmpty(mPhoneInfo.getDevice())? "" : mPhoneInfo.getDevice());
            params.addBodyParameter("logRegVo.imie", Util.isEmpty(mPhoneInfo.getImie())? "" : mPhoneInfo.getImie());
            params.addBodyParameter("logRegVo.source", Util.isEmpty(mPhoneInfo.getSource())? "" : mPhoneInfo.getSource());
            params.addBodyParameter("logRegVo.sn", Util.isEmpty(mPhoneInfo.getSn())? "" : mPhoneInfo.getSn());
            params.addBodyParameter("logRegVo.mac", Util.isEmpty(mPhoneInfo.getMac())? "" : mPhoneInfo.getMac());
            params.addBodyParameter("logRegVo.brand", Util.isEmpty(mPhoneInfo.getBrand())? "" : mPhoneInfo.getBrand());
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/register", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 获取验证码
    */
    public void getCode(String email,int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // This targets /company/email, not the /email path used by email().
        params.addBodyParameter("email", email);
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/email", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 获取自定义搜索列表
    */
    public void findCustom(String token,int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", Util.isEmpty(token,"null")?"":token);
        // The page size is fixed at "1000" rather than taken from the caller.
        params.addBodyParameter("pageSize", "1000");
        // It passes -1 and null as the position and object of the longer reuestHttp form.
        reuestHttp(QuadeFenUrl.BASE_URL + "/search/custom", params, requestCode, -1, null, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 更新搜索项状态，state、flag为空时不提交
    */
    public void updateCustom(String token,String id,String searchType,String state,String flag,int position,Object object,int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", Util.isEmpty(token,"null")?"":token);
        // The id and searchType are added unchecked. position and object never enter the body;
        // they are only forwarded to reuestHttp.
        params.addBodyParameter("id", id);
        params.addBodyParameter("searchType", searchType);
        if(!Util.isEmpty(state)) {
            params.addBodyParameter("state", state);
        }
        if(!Util.isEmpty(flag)) {
            // The flag value is sent under the name "isavailable".
            params.addBodyParameter("isavailable", flag);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/search/update", params, requestCode, position, object, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 修改标签
    */
    public void updateCustom(String token,String id,String searchType,String tagName,int requestCode,BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        // This overload targets /search/relation instead of /search/update and uses the shorter
        // reuestHttp form, with no position or object. An empty tagName is sent as "".
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", Util.isEmpty(token,"null")?"":token);
        params.addBodyParameter("id", id);
        params.addBodyParameter("searchType", searchType);
        params.addBodyParameter("tagName", Util.isEmpty(tagName)?"":tagName);
        reuestHttp(QuadeFenUrl.BASE_URL + "/search/relation", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 查看记录
    */
    public void recordList(String token, int requestCode, BaseActivity mBaseActivity,BaseFragment mMainFragment,BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // Only the token is sent, replaced by "" when Util.isEmpty(token, "null") is true.
        params.addBodyParameter("token", Util.isEmpty(token,"null")?"":token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/record/list", params, requestCode,  mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
    /*
    ** 修改记录
    */
    public void recordUpdate(String companyId, String type, int requestCode, BaseActivity mBaseActivity, BaseFragment mMainFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // An empty companyId is replaced by "", while type is passed through unchecked.
        params.addBodyParameter("companyId", Util.isEmpty(companyId,"null")?"":companyId);
        params.addBodyParameter("type", type);
        reuestHttp(QuadeFenUrl.BASE_URL + "/company/record/update", params, requestCode, mBaseActivity, mMainFragment, mBaseFragmentActivity);
    }
}
