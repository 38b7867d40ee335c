/*
 * Sends xUtils3 POST requests for the app's screens and passes each response back to the screen
 * that asked for it. A caller uses a reuestHttp overload, or an endpoint method such as login that
 * packs its arguments into RequestParams and then calls reuestHttp. reuestHttp stores the target
 * fragment or activities in instance fields and calls an httpRequest overload. httpRequest
 * rebuilds the parameters on the real URL, sets a timeout and posts. Its callback closes any
 * progress dialog and calls successData or requestFailure, which forward to the first non-null
 * target. Because the targets live in fields, a later call changes which screen receives any
 * response still pending.
 */
package com.quadefen.common;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseAppCompatActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.CustomBean;
import com.quadefen.beearinterface.IRequestResult;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;
import com.log.BearLog;

import java.io.File;
import java.util.List;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 基础请求接口
 */
public class BaseAPI implements IRequestResult {
    private static final String  TAG     = BaseAPI.class.getSimpleName();
    /**
     * Shared object handed out by getInstance; it is created on first use and nothing in this
     * class resets it.
     */
    private static BaseAPI api;
    /**
     * Set from the current target at the start of each httpRequest; when every target is null it
     * keeps whatever the previous request set.
     */
    public  Context              mContext;
    /**
     * Callback targets for the current request. The target-taking reuestHttp overloads overwrite
     * all four, and successData and requestFailure read them only when the response arrives,
     * checking baseFragment, then activity, then baseFragmentActivity.
     */
    private BaseActivity         activity;
    private BaseFragment         baseFragment;
    private BaseFragmentActivity baseFragmentActivity;
    /**
     * Used only as a source for mContext in httpRequest; successData and requestFailure never
     * check it.
     */
    private BaseAppCompatActivity compatActivity;
    /**
     * Filled from x.http() on the first request and reused for every later one.
     */
    public  HttpManager          httpManager;
    /**
     * closeProgressDialog dismisses this whenever it is not null.
     */
    public Dialog progressDialog;
    /**
     * Read only by showProgressDialog.
     */
    public boolean showProgressDialog;

    /**
     * Creates the static api on the first call and returns that same object on every call after.
     */
    public BaseAPI getInstance() {
        if (api == null) {
            api = new BaseAPI();
        }
        return api;
    }


    /**
     * 请求
     */
    public void reuestHttp(String url, RequestParams params, int requestCode) {
        // Leaves the target fields as the previous call set them, so the response goes to
        // whichever screen was registered last.
        httpRequest(url, params, requestCode);
    }

    public void reuestHttp(String url, RequestParams params, int requestCode, BaseFragment baseFragment) {
        // Clears the other three targets so that successData and requestFailure, which pick the
        // first non-null target, reach this fragment.
        this.baseFragment = baseFragment;
        this.baseFragmentActivity = null;
        this.activity = null;
        this.compatActivity = null;
        httpRequest(url, params, requestCode);
    }

    public void reuestHttp(String url, RequestParams params, int requestCode, BaseActivity activity) {
        // Only the activity stays set, so callbacks go to it.
        baseFragment = null;
        baseFragmentActivity = null;
        this.activity = activity;
        this.compatActivity = null;
        httpRequest(url, params, requestCode);
    }

    public void reuestHttp(String url, RequestParams params, int requestCode, BaseFragmentActivity baseFragmentActivity) {
        // Only the fragment activity stays set, so it receives the callbacks.
        this.baseFragment = null;
        this.baseFragmentActivity = baseFragmentActivity;
        this.activity = null;
        this.compatActivity = null;
        httpRequest(url, params, requestCode);
    }

    public void reuestHttp(String url, RequestParams params, int requestCode, BaseActivity activity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {


        // Any mix of the three may be non-null; when several are set, the fragment is called
        // first, then the activity, and the fragment activity only when both are null.
        this.baseFragment = baseFragment;
        this.baseFragmentActivity = baseFragmentActivity;
        this.activity = activity;
        this.compatActivity = null;
        httpRequest(url, params, requestCode);
    }

    /**
     * Passes position through so the callbacks report it instead of -1.
     */
    public void reuestHttp(String url, RequestParams params, int requestCode, int position, BaseActivity activity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        this.baseFragment = baseFragment;
        this.baseFragmentActivity = baseFragmentActivity;
        this.activity = activity;
        this.compatActivity = null;
        httpRequest(url, params, requestCode, position);
    }

    /**
     * Also carries object through to the five-argument successData and requestFailure.
     */
    public void reuestHttp(String url, RequestParams params, int requestCode, int position, Object object, BaseActivity activity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        this.baseFragment = baseFragment;
        this.baseFragmentActivity = baseFragmentActivity;
        this.activity = activity;
        this.compatActivity = null;
        httpRequest(url, params, requestCode, position, object);
    }

    /**
     * The only overload that sets compatActivity, which then serves only as the mContext source.
     */
    public void reuestHttp(String url, RequestParams params, int requestCode, int position, Object object, BaseActivity activity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity, BaseAppCompatActivity compatActivity) {
        this.baseFragment = baseFragment;
        this.baseFragmentActivity = baseFragmentActivity;
        this.activity = activity;
        this.compatActivity = compatActivity;
        httpRequest(url, params, requestCode, position, object);
    }
    /**
     * xutils3 的请求参数
     */
    public void httpRequest(final String url, RequestParams params, final int requestCode) {
        // Priority order is the activity, then the fragment's host activity, then the fragment
        // activity, then compatActivity.
        if (activity != null) {
            this.mContext = activity;
        } else if (baseFragment != null) {
            this.mContext = baseFragment.getActivity();
        } else if (baseFragmentActivity != null) {
            this.mContext = baseFragmentActivity;
        }else if (compatActivity != null){
            mContext = compatActivity;
        }
        // The manager is created lazily so that no request needs x.http() before the first post.
        if (null == httpManager) {
            httpManager = x.http();
        }
        // Only the string and file parameters of params are read, and a new RequestParams is built
        // on url. Because of this, the string the endpoint methods pass to new RequestParams(...)
        // has no effect on where the request goes.
        List<KeyValue> values = params.getStringParams();
        List<KeyValue> files_vs = params.getFileParams();
        final RequestParams requestParams = new RequestParams(url);
        for (int x = 0; x < values.size(); x++) {
            // A pair is sent as given, through toString(), only when Util.isEmpty(key, "null") and
            // Util.isEmpty(value) are both false.
            if (!Util.isEmpty(values.get(x).key, "null") && !Util.isEmpty(values.get(x).value)) {
                requestParams.addBodyParameter(values.get(x).key, values.get(x).value.toString());
            } else {
                // Empty values are still sent rather than dropped. For website, note, job and
                // introduction the literal text "null" is sent, except on a URL containing
                // "/company/register". There, as for every other key, the value is empty. For
                // example, job with an empty value becomes job="" on …/company/register and
                // job="null" on any other URL.
                if (values.get(x).key.equals("website") || values.get(x).key.equals("note")
                        || values.get(x).key.equals("job") || values.get(x).key.equals("introduction")) {
                    if(url.contains("/company/register")){
                        requestParams.addBodyParameter(values.get(x).key, "");
                    }else{
                        requestParams.addBodyParameter(values.get(x).key, "null");
                    }
                } else {
                    requestParams.addBodyParameter(values.get(x).key, "");
                }
            }

        }

        // File entries with an empty key or value are skipped. Each value is cast to File, so a
        // non-File value in the file list throws ClassCastException.
        for (int x = 0; x < files_vs.size(); x++) {
            if (!Util.isEmpty(files_vs.get(x).key, "null") && !Util.isEmpty(files_vs.get(x).value)) {
                requestParams.addBodyParameter(files_vs.get(x).key, (File) files_vs.get(x).value);
            }
        }
        // This test looks at the original file list, so the request is multipart with the 300000
        // ms timeout even if every file entry was skipped above. With no file entries the connect
        // timeout is 60000 ms.
        if (!Util.isEmpty(files_vs)) {
            requestParams.setMultipart(true);
            requestParams.setConnectTimeout(5 * 60 * 1000);// 设置超时时间,5分钟
        } else {
            requestParams.setConnectTimeout(60 * 1000);// 设置超时时间,1分钟
        }
        BearLog.i(TAG,"[httpRequest] url:"+requestParams.getUri());
        // The post runs asynchronously, and the method returns before any callback runs.
        httpManager.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                // A cancelled request closes the dialog but calls neither successData nor
                // requestFailure.
                closeProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                BearLog.i(TAG,"[onError] arg1:"+arg1);
                closeProgressDialog();
                // Position is -1 here because this overload takes none from its caller.
                requestFailure(requestCode, -1, throwable.getMessage(), throwable);
            }

            // Left empty, so each of the other three callbacks closes the dialog itself.
            @Override
            public void onFinished() {
            }

            // 得到数据方法
            @Override
            public void onSuccess(String result) {
                BearLog.i(TAG,"[onSuccess] res:"+result);
                closeProgressDialog();
                // The raw response text is wrapped without parsing; decoding is left to the
                // target's successData.
                successData(requestCode, -1, new ResponseInfo<String>(result));
            }
        });
    }

    /**
     * Same flow as the three-argument httpRequest, but the callbacks report the caller's position.
     */
    public void httpRequest(final String url, RequestParams params, final int requestCode, final int position) {
        if (activity != null) {
            this.mContext = activity;
        } else if (baseFragment != null) {
            this.mContext = baseFragment.getActivity();
        } else if (baseFragmentActivity != null) {
            this.mContext = baseFragmentActivity;
        }else if (compatActivity != null){
            mContext = compatActivity;
        }

        if (null == httpManager) {
            httpManager = x.http();
        }
        List<KeyValue> values = params.getStringParams();
        List<KeyValue> files_vs = params.getFileParams();
        final RequestParams requestParams = new RequestParams(url);
        for (int x = 0; x < values.size(); x++) {
            if (!Util.isEmpty(values.get(x).key, "null") && !Util.isEmpty(values.get(x).value)) {
                requestParams.addBodyParameter(values.get(x).key, values.get(x).value.toString());
            } else {
                // Unlike the three-argument overload, website, note, job and introduction get
                // "null" here whatever the URL.
                if (values.get(x).key.equals("website") || values.get(x).key.equals("note")
                        || values.get(x).key.equals("job") || values.get(x).key.equals("introduction")) {
                    requestParams.addBodyParameter(values.get(x).key, "null");
                } else {
                    requestParams.addBodyParameter(values.get(x).key, "");
                }
            }
        }

        for (int x = 0; x < files_vs.size(); x++) {
            if (!Util.isEmpty(files_vs.get(x).key, "null") && !Util.isEmpty(files_vs.get(x).value)) {
                requestParams.addBodyParameter(files_vs.get(x).key,
                        (File) files_vs.get(x).value);
            }
        }
        // Same timeout choice as above: 300000 ms plus multipart when the file list is non-empty,
        // otherwise 60000 ms.
        if (!Util.isEmpty(files_vs)) {
            requestParams.setConnectTimeout(5 * 60 * 1000);// 设置超时时间,5分钟
            requestParams.setMultipart(true);// 设置为true ,上传文件
        } else {
            requestParams.setConnectTimeout(60 * 1000);// 设置超时时间,1分钟
        }
        httpManager.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                closeProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                BearLog.i(TAG,"[onError] arg1:"+arg1);
                closeProgressDialog();
                requestFailure(requestCode, position, throwable.getMessage(), throwable);
            }

            @Override
            public void onFinished() {
            }

            // 得到数据方法
            @Override
            public void onSuccess(String result) {
                BearLog.i(TAG,"[onSuccess] res:"+result);
                closeProgressDialog();
                successData(requestCode, position, new ResponseInfo<String>(result));
            }
        });
    }

    /**
     * Same flow again, but position and object go to the five-argument successData and
     * requestFailure, so the screen can tell which item a response belongs to.
     */
    public void httpRequest(final String url, RequestParams params, final int requestCode,
                            final int position, final Object object) {
        if (activity != null) {
            this.mContext = activity;
        } else if (baseFragment != null) {
            this.mContext = baseFragment.getActivity();
        } else if (baseFragmentActivity != null) {
            this.mContext = baseFragmentActivity;
        }else if (compatActivity != null){
            mContext = compatActivity;
        }
        if (null == httpManager) {
            httpManager = x.http();
        }
        List<KeyValue> values = params.getStringParams();
        List<KeyValue> files_vs = params.getFileParams();
        final RequestParams requestParams = new RequestParams(url);
        for (int x = 0; x < values.size(); x++) {
            if (!Util.isEmpty(values.get(x).key, "null") && !Util.isEmpty(values.get(x).value)) {
                requestParams.addBodyParameter(values.get(x).key, values.get(x).value.toString());
            } else {
                // As in the position overload, the four named keys always get "null"; there is no
                // /company/register case.
                if (values.get(x).key.equals("website") || values.get(x).key.equals("note")
                        || values.get(x).key.equals("job") || values.get(x).key.equals("introduction")) {
                    requestParams.addBodyParameter(values.get(x).key, "null");
                } else {
                    requestParams.addBodyParameter(values.get(x).key, "");
                }
            }
        }

        for (int x = 0; x < files_vs.size(); x++) {
            if (!Util.isEmpty(files_vs.get(x).key, "null") && !Util.isEmpty(files_vs.get(x).value)) {
                requestParams.addBodyParameter(files_vs.get(x).key,
                        (File) files_vs.get(x).value);
            }
        }
        if (!Util.isEmpty(files_vs)) {
            requestParams.setConnectTimeout(5 * 60 * 1000);// 设置超时时间,5分钟
            requestParams.setMultipart(true);// 设置为true ,上传文件
        } else {
            requestParams.setConnectTimeout(60 * 1000);// 设置超时时间,1分钟
        }
        httpManager.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                closeProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean arg1) {
                BearLog.i(TAG,"[onError] arg1:"+arg1);
                closeProgressDialog();
                requestFailure(requestCode, position, object, throwable.getMessage(), throwable);
            }

            @Override
            public void onFinished() {
            }

            // 得到数据方法
            @Override
            public void onSuccess(String result) {
                BearLog.i(TAG,"[onSuccess] res:"+result);
                closeProgressDialog();
                successData(requestCode, position, object, new ResponseInfo<String>(result));
            }
        });
    }


    /**
     * 登录
     * @param idCode
     * @param password
     * @param requestCode
     */
    public void login(String idCode, String password, int requestCode,
                      BaseActivity activity, BaseFragmentActivity baseFragmentActivity,
                      BaseFragment baseFragment) {
        // The credentials travel as one JSON string under the single body field user, holding
        // idCode and password.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCode", idCode);
        jsonObject.put("password", password);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user", jsonObject.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL + "/login", params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    public void oauthLogin(String openId,String userHeadUrl, int authType, int requestCode,
                           BaseActivity activity, BaseFragmentActivity baseFragmentActivity,
                           BaseFragment baseFragment) {
        JSONObject jsonObject = new JSONObject();
        // authType is put as an int, so it appears as a JSON number in the user string, while the
        // other two are strings.
        jsonObject.put("authId", openId);//授权登录获取的openId
        jsonObject.put("userHeadUrl", userHeadUrl);
        jsonObject.put("authType", authType);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user", jsonObject.toJSONString());

        reuestHttp(QuadeFenUrl.BASE_URL + "userAuth", params,
                requestCode, activity, baseFragment, baseFragmentActivity);
    }
    /**
     * 根据用户id查询idcode
     * @param userId
     */
    public void findCodeSingle(String userId,
                               int requestCode, BaseActivity activity, BaseFragmentActivity baseFragmentActivity, BaseFragment baseFragment) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("userId", userId);
        reuestHttp("http://" + QuadeFenUrl.CURL + "/code/idcode/single",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    /**
     * 根据id查询获取全部消息
     * @param id
     * @param requestCode
     */
    public void getAllUserMessages_(String id, int requestCode,
                                    BaseActivity activity, BaseFragmentActivity baseFragmentActivity,
                                    BaseFragment baseFragment) {
        RequestParams params = new RequestParams("UTF-8");
        // The id is sent as a plain string under the key user, not wrapped in JSON.
        params.addBodyParameter("user", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/websck",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    /**
     * 获取推荐关键字
     */
    public void findTag(int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Sends no parameters, so httpRequest posts an empty body with the one-minute timeout.
        reuestHttp(QuadeFenUrl.BASE_URL + "/findTag",new RequestParams(), requestCode, baseActivity, baseFragment, baseFragmentActivity);
    }
    /**
     * 修改个人检索链接
     */
    public void updatePersonalSearch(CustomBean customBean, int requestCode, BaseActivity activity) {
        JSONObject json = new JSONObject();
        // Every field is turned into text by "" +, so a null getter result becomes the string
        // "null" and a number 5 becomes "5".
        json.put("id", "" + customBean.getId());
        json.put("tag", "" + customBean.getTag());
        json.put("title", "" + customBean.getTitle());
        json.put("sourceUrl", "" + customBean.getSourceUrl());
        json.put("readNum", "" + customBean.getReadNum());
        json.put("pralse_count", "" + customBean.getPralse_count());
        json.put("linkAbstract", "" + customBean.getLinkAbstract());
        json.put("updateTime", "" + customBean.getUpdateTime());
        json.put("customIDCode", "" + customBean.getCustomIDCode());
        json.put("backIDCode", "" + customBean.getBackIDCode());

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("searchLink", json.toJSONString());

        // Uses the activity-only overload, which clears the fragment targets before posting.
        reuestHttp(QuadeFenUrl.BASE_URL + "updatePersonalSearch",
                params, requestCode, activity);
    }
    /**
     * 请求增加阅读数
     *
     * @param linkId
     * @param requestCode
     * @param activity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void searchLinkReadNum(String linkId, int requestCode,
                                  BaseActivity activity, BaseFragment baseFragment,
                                  BaseFragmentActivity baseFragmentActivity, String token) {
        RequestParams params = new RequestParams("UTF-8");
        // dataType is fixed at "1" here; addPraise posts to the same /search/update path with a
        // dataType chosen by its caller.
        params.addBodyParameter("dataType", "1");
        // The token is added only when it is not the empty string.
        if (!"".equals(token)) {
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("id", linkId);
        reuestHttp(QuadeFenUrl.BASE_URL + "/search/update",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    /**
     * 添加
     * @param userId
     * @param contentId
     * @param complainType
     * @param complainContent
     * @param requestCode
     * @param activity
     */
    public void addComplain(String userId, String contentId,
                            String complainType, String complainContent,
                            int requestCode, BaseActivity activity) {
        JSONObject json = new JSONObject();
        // Each value is joined to "" before being put, so a null argument becomes "null" in the
        // complainList JSON.
        json.put("userId", "" + userId);
        json.put("contentId", "" + contentId);
        json.put("complainType", "" + complainType);
        json.put("complainContent", "" + complainContent);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("complainList", json.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL + "addComplain",
                params, requestCode, activity);
    }
    /**
     * @param companyId
     * @param requestCode
     * @param activity
     */
    public void updateCompanyReport(String companyId, int type, int requestCode,
                                    BaseActivity activity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("companyId", "" + companyId);
        // The int type is sent as its decimal text, for example 2 becomes "2".
        params.addBodyParameter("type", "" + type);

        reuestHttp(QuadeFenUrl.BASE_URL + "updateCompanyReport",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    /**
     * 电话获取接口
     * @param userId   主动获取者id
     * @param idCode   主动获取者idCode
     * @param userName 主动获取者用户名
     * @param headUrl  主动获取者头像url
     * @param aUserId  被获取者id
     * @param noticeType 消息类型
     */
    public void phoneRequest(final String userId, String idCode, String userName,
                             String headUrl, final String aUserId, String noticeType,
                             int requestCode, BaseFragment baseFragment, BaseActivity activity,
                             BaseFragmentActivity baseFragmentActivity) {
        final JSONObject json = new JSONObject();
        // All six values are stringified, so nulls become "null". The JSON object goes under the
        // single field buildInfo.
        json.put("userId", "" + userId);
        json.put("idCode", "" + idCode);
        json.put("userName", "" + userName);
        json.put("headUrl", "" + headUrl);
        json.put("aUserId", "" + aUserId);
        json.put("noticeType", "" + noticeType);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("buildInfo", json.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL + "buildTelNum",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }
    public  void  phoneRequestNew(final String noticeUserId,String token,int requestCode,  BaseFragment baseFragment,
                               BaseActivity activity, BaseFragmentActivity baseFragmentActivity){
        RequestParams params = new RequestParams("UTF-8");
        // The token is added whatever its value, and httpRequest keeps the key even when the value
        // is empty.
        params.addBodyParameter("token", token);
        params.addBodyParameter("noticeUserId", noticeUserId);
        reuestHttp(QuadeFenUrl.BASE_URL + "/friend/phone",
                params, requestCode, activity, baseFragment, baseFragmentActivity);
    }

    /**
     * 点赞
     *
     * @param linkId
     * @param imei
     * @param requestCode
     * @param activity
     * @param baseFragment
     * @param baseFragmentActivity
     * @param dataType
     */
    public void addPraise(String linkId, String dataType, int requestCode,
                          BaseActivity activity, BaseFragment baseFragment,
                          BaseFragmentActivity baseFragmentActivity, String token, String imei) {
        RequestParams params = new RequestParams("UTF-8");
        // link id
        params.addBodyParameter("id", linkId);
        // 用户手机标识
        params.addBodyParameter("imie", imei);
        // dataType is passed through unchanged, so the same /search/update endpoint serves
        // different actions depending on the caller.
        params.addBodyParameter("dataType", dataType);
        // 登陆用户才会有这个参数
        if (!token.equals("")) {
            params.addBodyParameter("token", token);
        }
        BearLog.i(TAG,"点赞参数.linkId=" + linkId);
        BearLog.i(TAG,"点赞参数.imei=" + imei);
        BearLog.i(TAG,"点赞参数.dataType=" + dataType);
        // The token is masked as *** in the log, while linkId, imei and dataType are logged in
        // full.
        BearLog.i(TAG,"点赞参数.token=" + (token.equals("") ? "" : "***"));
        reuestHttp(QuadeFenUrl.BASE_URL + "/search/update", params, requestCode,
                activity, baseFragment, baseFragmentActivity);
    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog() {
        if (showProgressDialog) {
        }
    }

    /**
     * 取消进度条
     */
    protected void closeProgressDialog() {
        // Called from the cancel, error and success callbacks of every httpRequest overload, so a
        // dialog is closed however a request ends.
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    /**
     * 主界面，返回结果
     */
    @Override
    public void successData(int requestCode, int position, Object object, ResponseInfo<String> responseInfo) {
        // Forwards to the first non-null of baseFragment, activity and baseFragmentActivity; when
        // all three are null, no screen is told of the response.
        BearLog.i(TAG,"[successData] JSON:"+responseInfo.result);
        if (null != baseFragment) {
            baseFragment.successData(requestCode, position, object, responseInfo);
        } else if (null != activity) {
            activity.successData(requestCode, position, object, responseInfo);
        } else if (null != baseFragmentActivity) {
            baseFragmentActivity.successData(requestCode, position, object, responseInfo);
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, Object object, String strMsg, Throwable error) {
        // Uses the same target order as successData, so a failure reaches the same screen a
        // success would have.
        if (null != baseFragment) {
            baseFragment.requestFailure(requestCode, position, object, strMsg, error);

        } else if (null != activity) {
            activity.requestFailure(requestCode, position, object, strMsg, error);
        } else if (null != baseFragmentActivity) {
            baseFragmentActivity.requestFailure(requestCode, position, object, strMsg, error);
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // Logs all three targets before routing, which shows which screen the response will go to.
        BearLog.i(TAG,"[successData] baseFragment:"+baseFragment+" activity:"+activity+" baseFragmentActivity:"+baseFragmentActivity);
        if (null != baseFragment ) {
            baseFragment.successData(requestCode, position, responseInfo);
        } else if (null != activity) {
            activity.successData(requestCode, position, responseInfo);
        } else if (null != baseFragmentActivity) {
            baseFragmentActivity.successData(requestCode, position, responseInfo);
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String strMsg, Throwable error) {
        // error.getMessage() is read here, so error must not be null. The onError callbacks pass
        // the throwable they receive.
        BearLog.i(TAG,"[requestFailure] requestCode:"+requestCode+" msg:"+strMsg+"  error:"+error.getMessage());
        if (null != baseFragment) {
            baseFragment.requestFailure(requestCode, position, strMsg, error);

        } else if (null != activity) {
            activity.requestFailure(requestCode, position, strMsg, error);
        } else if (null != baseFragmentActivity) {
            baseFragmentActivity.requestFailure(requestCode, position, strMsg, error);
        }

    }


}
