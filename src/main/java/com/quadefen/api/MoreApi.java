/*
 * Groups the complaint, version, feedback, download-log and usage-log calls. MoreApi declares no
 * fields, so the methods share no state here and can be called in any order. Each method differs
 * only in which names it puts into its RequestParams and which path it targets. Whatever response
 * handling exists happens inside the inherited reuestHttp, keyed by the caller's requestCode.
 * Optional text inputs are normalised rather than dropped, so each field name a method writes is
 * still present when its value is missing.
 */
package com.quadefen.api;

import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.PhoneInfo;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import org.xutils.http.RequestParams;

/**
 * Each method builds a UTF-8 form body and posts it to QuadeFenUrl.BASE_URL plus a fixed path
 * through reuestHttp. The requestCode and the three host references are passed through unchanged.
 */
public class MoreApi extends BaseAPI {
    /**
     *投诉接口
     * */
    public void addComplain(String token, String sourceType, String sourceId, String complainType, String complainContent, int requestCode, BaseActivity mDetailOrderActivity,BaseFragment mDetailOrderFragment,BaseFragmentActivity mDetailOtherFragmentActivity){
        // All five complaint values are added exactly as given, with no Util.isEmpty substitution,
        // unlike feedBack and the log methods.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("complainType", complainType);
        params.addBodyParameter("complainContent", complainContent);
        reuestHttp(QuadeFenUrl.BASE_URL + "/complain/save", params, requestCode,  mDetailOrderActivity, mDetailOrderFragment, mDetailOtherFragmentActivity);
    }
    /**
     * @Description (app版本信息)
     */
    public void checkVersion(int requestCode,  BaseActivity mBaseActivity, BaseFragment mBaseFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // The body is left without parameters, so this call carries nothing beyond the path
        // itself.
        reuestHttp(QuadeFenUrl.BASE_URL + "/version/single", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /**
     *意见反馈
     * */
    public void feedBack(String token, String versionNo, String contact, String deviceName, String imie, String feedBackContent, int requestCode, BaseActivity mBaseActivity, BaseFragment mBaseFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // Each of the six values passes through Util.isEmpty, and an empty one is replaced by "",
        // so all six names are always written into the body.
        params.addBodyParameter("token", Util.isEmpty(token)? "" : token);
        params.addBodyParameter("versionNo", Util.isEmpty(versionNo)? "" : versionNo);
        params.addBodyParameter("contact", Util.isEmpty(contact)? "" : contact);
        params.addBodyParameter("deviceName", Util.isEmpty(deviceName)? "" :deviceName);
        params.addBodyParameter("imie", Util.isEmpty(imie)? "" : imie);
        // The feedback text is sent under the name "content", not "feedBackContent".
        params.addBodyParameter("content", Util.isEmpty(feedBackContent)? "" : feedBackContent);
        reuestHttp(QuadeFenUrl.BASE_URL + "/suggest/save", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /**
     *下载记录
     * */
    public void addDownloadLog(String version, String deviceName, String imie, String source, String SN, String MAC, String brand, int requestCode, BaseActivity mBaseActivity, BaseFragment mBaseFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("version", Util.isEmpty(version)? "" : version);
        // Parameter names differ from the server names here: deviceName goes out as "device", SN
        // as "sn" and MAC as "mac". The PhoneInfo overload below targets the same /log/download
        // path with the same seven names, so the two must be changed together.
        params.addBodyParameter("device", Util.isEmpty(deviceName)? "" : deviceName);
        params.addBodyParameter("imie", Util.isEmpty(imie)? "" : imie);
        params.addBodyParameter("source", Util.isEmpty(source)? "" : source);
        params.addBodyParameter("sn", Util.isEmpty(SN)? "" : SN);
        params.addBodyParameter("mac", Util.isEmpty(MAC)? "" : MAC);
        params.addBodyParameter("brand", Util.isEmpty(brand)? "" : brand);
        reuestHttp(QuadeFenUrl.BASE_URL + "/log/download", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }
    /**
     * Reads the same seven values from a PhoneInfo. mPhoneInfo is dereferenced without a null
     * check, so it must not be null, or a NullPointerException is thrown before any request is
     * made.
     */
    public void addDownloadLog(PhoneInfo mPhoneInfo,int requestCode, BaseActivity mBaseActivity, BaseFragment mBaseFragment, BaseFragmentActivity mBaseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("version", Util.isEmpty(mPhoneInfo.getVersion())? "" : mPhoneInfo.getVersion());
        params.addBodyParameter("device", Util.isEmpty(mPhoneInfo.getDevice())? "" : mPhoneInfo.getDevice());
        params.addBodyParameter("imie", Util.isEmpty(mPhoneInfo.getImie())? "" : mPhoneInfo.getImie());
        params.addBodyParameter("source", Util.isEmpty(mPhoneInfo.getSource())? "" : mPhoneInfo.getSource());
        params.addBodyParameter("sn", Util.isEmpty(mPhoneInfo.getSn())? "" : mPhoneInfo.getSn());
        params.addBodyParameter("mac", Util.isEmpty(mPhoneInfo.getMac())? "" : mPhoneInfo.getMac());
        params.addBodyParameter("brand", Util.isEmpty(mPhoneInfo.getBrand())? "" : mPhoneInfo.getBrand());
        reuestHttp(QuadeFenUrl.BASE_URL + "/log/download", params, requestCode,  mBaseActivity, mBaseFragment, mBaseFragmentActivity);
    }

    /**
     * 使用记录
     * @param token 用户token
     * @param phoneInfo 设备信息，可为空
     * @param requestCode
     * @param mOrderListFragmentActivity
     * @param mOrderListFragment
     * @param mBaseFragmentActivity
     */
    public void addLogUse(String token, PhoneInfo phoneInfo, int requestCode, BaseActivity mOrderListFragmentActivity,BaseFragment mOrderListFragment,BaseFragmentActivity mBaseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // With a null phoneInfo, the device fields and sourceType are skipped entirely. For
        // example, addLogUse("abc", null, ...) sends a body holding only token=abc.
        if(phoneInfo!=null){
            params.addBodyParameter("version", Util.isEmpty(phoneInfo.getVersion())? "" : phoneInfo.getVersion());
            params.addBodyParameter("device", Util.isEmpty(phoneInfo.getDevice())? "" : phoneInfo.getDevice());
            params.addBodyParameter("imie", Util.isEmpty(phoneInfo.getImie())? "" : phoneInfo.getImie());
            params.addBodyParameter("source", Util.isEmpty(phoneInfo.getSource())? "" : phoneInfo.getSource());
            params.addBodyParameter("sn", Util.isEmpty(phoneInfo.getSn())? "" : phoneInfo.getSn());
            params.addBodyParameter("mac", Util.isEmpty(phoneInfo.getMac())? "" : phoneInfo.getMac());
            params.addBodyParameter("brand", Util.isEmpty(phoneInfo.getBrand())? "" : phoneInfo.getBrand());
            params.addBodyParameter("sourceType", "1");
        }
        // The token is added after the optional device block, so it is sent whether or not
        // phoneInfo was given.
        params.addBodyParameter("token", Util.isEmpty(token)? "" : token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/log/use", params, requestCode,  mOrderListFragmentActivity, mOrderListFragment, mBaseFragmentActivity);
    }
}
