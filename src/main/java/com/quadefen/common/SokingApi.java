/*
 * Turns app data into form requests for the link, daily, praise, comment and tag endpoints, and
 * hands each one to the reuestHttp overloads inherited from BaseAPI. Every method follows the same
 * path. It gathers its arguments into a fastjson JSONObject or a hand-built string and adds that,
 * plus any files, as named body parameters of an xUtils RequestParams. It then forms the URL as
 * QuadeFenUrl.BASE_URL plus the endpoint name (uploadFile uses its own fixed address instead) and
 * calls reuestHttp with the requestCode and whichever page objects the overload accepts, sometimes
 * with a position or data object. The class has no fields and returns nothing, so calls share no
 * state here and may come in any order. Many values are built with + "", which turns a null getter
 * result into the text "null".
 */
package com.quadefen.common;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.bean.Daily;
import com.quadefen.bean.Link;
import com.quadefen.bean.PhotoFile;
import com.quadefen.utils.ConvertUtil;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds no fields; each method builds a fresh RequestParams per call, so one instance can serve
 * any number of concurrent requests from this class's side.
 */
public class SokingApi extends BaseAPI
{

    /**
     * 搜客圈子首页请求数据
     *
     * @param userId 搜客编码  当时间字段为0时候  该参数为登录userId
     * @param loginUserId userid
     * @param time 多次请求时间字段 为第一次请求的updatetime 最后一条数据的时间给我，
     *             当为0  时为第一次请求
     * @param type type  页面请求时区分时间传给后台的时间为link 还是 daily
     *             1. linklist代表 link 时间
     *             2. dailylist代表 daily 时间
     * @param requestCode
     * @param baseFragment
     */
    public void getSoukeLink(String userId, String loginUserId, String time, String type, int requestCode,
            BaseFragment baseFragment) {
        // userId, loginUserId and time are packed into one JSON object sent as the "link"
        // parameter, while type travels as its own plain parameter beside it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // loginUserId + "" means a null id is still sent, as the text "null", rather than the key
        // being dropped.
        jsonObject.put("loginUserId", loginUserId + "");
        // Whenever Util.isEmpty reports time as empty, the key is still sent with value "", which
        // the javadoc treats as the first request; any other cursor is passed through unchanged,
        // so "0" stays "0".
        if (Util.isEmpty(time)) {
            jsonObject.put("time", "");
        } else {
            jsonObject.put("time", time);
        }
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("link", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", type + "");
        String mURL = QuadeFenUrl.BASE_URL + "soukeLink";
        // This overload reaches only the BaseFragment form of reuestHttp.
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);
    }
    /**
     * Builds exactly the same body as the overload above and differs only in forwarding all three
     * page references to the six-argument reuestHttp.
     */
    public void getSoukeLink(String userId, String loginUserId, String time, String type, int requestCode,
            BaseActivity baseActivity,BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("loginUserId", loginUserId + "");
        if (Util.isEmpty(time)) {
            jsonObject.put("time", "");
        } else {
            jsonObject.put("time", time);
        }
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("link", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", type + "");
        String mURL = QuadeFenUrl.BASE_URL + "soukeLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity,baseFragment,baseFragmentActivity);
    }

    /**
     * 根据linkId, 请求link详情
     *
     * @param linkId
     * @param requestCode
     * @param baseFragment
     */
    public void findLinkDetail(String linkId, int requestCode, BaseFragmentActivity baseFragment) {
        // linkId is sent as a plain form field, not wrapped in JSON, so a null linkId is handed to
        // RequestParams as it is.
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("linkId", linkId);
        String mURL = QuadeFenUrl.BASE_URL + "findLinkDetail";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);

    }

    /**
     * 搜客圈子点击Itme 查看详情后发送到后台
     *
     * @param userId 用户id
     * @param limit 一次加载几条数据
     * @param requestCode
     * @param baseFragment
     */
    public void findMoreLink(String userId, int limit, int requestCode, BaseFragmentActivity baseFragment) {
        // userId is stored as given and limit as a JSON number, so a limit of 10 serialises as
        // "limit":10; the BaseFragment overload below sends the same value as text.
        JSONObject jObject = new JSONObject();
        jObject.put("userId", userId);
        jObject.put("limit", limit);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        // fastjson's JSONObject.toString returns the same text as toJSONString; it is sent under
        // the key "moreLink", shared by every findMoreLink overload.
        mRequestParams.addBodyParameter("moreLink", jObject.toString());
        String mURL = QuadeFenUrl.BASE_URL + "findMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);
    }

    /**
     * 分享跳转后请求
     * @param userId 用户ID
     * @param limit 一次请求多少条数据
     * @param requestCode
     * @param baseFragment
     */
    public void findMoreLink(String userId, int limit, int requestCode, BaseFragment baseFragment)
    {
        // Both values are converted to text here, so limit 10 goes out as "limit":"10" and a null
        // userId as "userId":"null".
        JSONObject jObject = new JSONObject();
        jObject.put("userId", userId + "");
        jObject.put("limit", limit + "");
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("moreLink", jObject.toString());
        String mURL = QuadeFenUrl.BASE_URL + "findMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);

    }

    /**
     * Fullest paging form: linkId, userId and tag become text (null becomes "null"), while type
     * and limit stay JSON numbers, e.g. type 1 and limit 20 give "type":1,"limit":20.
     */
    public void findMoreLink(String userId, String linkId, String tag, int type, int limit, int requestCode,
            BaseFragment baseFragment) {
        JSONObject jObject = new JSONObject();
        jObject.put("linkId", linkId + "");
        jObject.put("userId", userId + "");
        jObject.put("tag", tag + "");
        jObject.put("type", type);
        jObject.put("limit", limit);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("moreLink", jObject.toString());
        String mURL = QuadeFenUrl.BASE_URL + "findMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);

    }

    /**
     * Builds the same body as the BaseFragment overload above and routes it to the
     * BaseFragmentActivity form of reuestHttp.
     */
    public void findMoreLink(String userId, String linkId, String tag, int type, int limit, int requestCode, final BaseFragmentActivity
            baseFragmentActivity) {
        JSONObject jObject = new JSONObject();
        jObject.put("linkId", linkId + "");
        jObject.put("userId", userId + "");
        jObject.put("tag", tag + "");
        jObject.put("type", type);
        jObject.put("limit", limit);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("moreLink", jObject.toString());
        String mURL = QuadeFenUrl.BASE_URL + "findMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragmentActivity);

    }
    /**
     * 搜客圈子点击Item 查看详情后发送到后台
     *
     * @param userId       用户id
     * @param tag          标签
     * @param type         向下轮询
     * @param limit        一次加载几条数据
     * @param requestCode
     * @param baseActivity
     */
    public void findMoreLink(String userId, String tag, int type, int limit, int requestCode, BaseActivity
            baseActivity) {

        // linkId is fixed to an empty string here, so this variant carries only userId, tag, type
        // and limit with a blank linkId.
        JSONObject jObject = new JSONObject();
        jObject.put("linkId", "");
        jObject.put("userId", userId + "");
        jObject.put("tag", tag + "");
        jObject.put("type", type);
        jObject.put("limit", limit);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("moreLink", jObject.toString());
        String mURL = QuadeFenUrl.BASE_URL + "findMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);

    }

    /**
     * 发表搜客链接
     *
     * @param link
     * @param requestCode
     * @param baseActivity
     */
    public void addOneLink(Link link, int requestCode, BaseActivity baseActivity) {
        // link must not be null, since every line reads a getter from it; each + "" makes a
        // missing field arrive as the text "null", so every key is present even for a partly
        // filled Link.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", link.getUserId() + "");
        jsonObject.put("tag", link.getTag() + "");
        jsonObject.put("title", link.getTitle() + "");
        jsonObject.put("content", link.getContent() + "");
        jsonObject.put("sourceUrl", link.getSourceUrl() + "");
        jsonObject.put("photoUrl", link.getPhotoUrl() + "");
        // photoSize is blanked both when Util.isEmpty reports it empty and when it is the literal
        // text "null". Otherwise it is parsed and embedded as a nested JSON object, so it must
        // hold JSON object text; fastjson throws on malformed input before any request is made.
        if (Util.isEmpty(link.getPhotoSize()) || link.getPhotoSize().equals("null")) {
            jsonObject.put("photoSize", "");

        } else {
            jsonObject.put("photoSize", JSONObject.parseObject(link.getPhotoSize()));

        }
        jsonObject.put("linkAbstract", link.getLinkAbstract() + "");
        jsonObject.put("isvisibleArea", link.getIsvisibleArea() + "");
        jsonObject.put("isforward", link.getIsforward() + "");
        jsonObject.put("linkType", link.getLinkType() + "");
        jsonObject.put("sourceName", link.getSourceName() + "");
        jsonObject.put("sourceId", link.getSourceId() + "");
        jsonObject.put("resourceId", link.getResourceId() + "");
        jsonObject.put("videoId", link.getVideoId() + "");
        jsonObject.put("readSourceLink", link.getReadSourceLink() + "");
        jsonObject.put("idCode", link.getIdCode() + "");
        jsonObject.put("noticeType", link.getNoticeType() + "");
        jsonObject.put("noticeContent", link.getNoticeContent() + "");
        jsonObject.put("aUserId", link.getaUserId() + "");
        jsonObject.put("content_Id", link.getContent_Id() + "");
        jsonObject.put("headUrl", link.getHeadUrl() + "");
        jsonObject.put("userName", link.getUserName() + "");
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("link", jsonObject.toJSONString());
        // Logs the full serialised link under an empty tag before sending.
        Log.i("", "[addOneLink] JSON:" + jsonObject.toJSONString());
        String mURL = QuadeFenUrl.BASE_URL + "addOneLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);

    }
    /**
     * Attachment variant: no photoSize key is sent at all, and the image goes as the multipart
     * field "img" only when file is non-null, so null gives a text-only post.
     */
    public void addOneLink(Link link,File file, int requestCode, BaseActivity baseActivity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", link.getUserId() + "");
        jsonObject.put("tag", link.getTag() + "");
        jsonObject.put("title", link.getTitle() + "");
        jsonObject.put("content", link.getContent() + "");
        jsonObject.put("sourceUrl", link.getSourceUrl() + "");
        jsonObject.put("photoUrl", link.getPhotoUrl() + "");
        jsonObject.put("linkAbstract", link.getLinkAbstract() + "");
        jsonObject.put("isvisibleArea", link.getIsvisibleArea() + "");
        jsonObject.put("isforward", link.getIsforward() + "");
        jsonObject.put("linkType", link.getLinkType() + "");
        jsonObject.put("sourceName", link.getSourceName() + "");
        jsonObject.put("sourceId", link.getSourceId() + "");
        jsonObject.put("resourceId", link.getResourceId() + "");
        jsonObject.put("videoId", link.getVideoId() + "");
        jsonObject.put("readSourceLink", link.getReadSourceLink() + "");
        jsonObject.put("idCode", link.getIdCode() + "");
        jsonObject.put("noticeType", link.getNoticeType() + "");
        jsonObject.put("noticeContent", link.getNoticeContent() + "");
        jsonObject.put("aUserId", link.getaUserId() + "");
        jsonObject.put("content_Id", link.getContent_Id() + "");
        jsonObject.put("headUrl", link.getHeadUrl() + "");
        jsonObject.put("userName", link.getUserName() + "");
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("link", jsonObject.toJSONString());
        // Skipping a null file keeps RequestParams from receiving a null body value under "img".
        if(file != null)
        {
            mRequestParams.addBodyParameter("img", file);
        }
        Log.i("LT.F", "发表链接 内容 JSON:" + jsonObject.toJSONString());
        String mURL = QuadeFenUrl.BASE_URL + "addOneLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);

    }

    /**
     * 多条记录转发分享到自己的搜客
     *
     * @param userId
     * @param links
     * @param requestCode
     * @param baseActivity
     */
    public void addMoreLink(String userId, List<Link> links, int requestCode, BaseActivity baseActivity) {
        // Builds an outer object with header fields copied from the first link and a "link" array
        // holding one object per link. links must not be null, because the loop reads links.size()
        // before the later null check is reached.
        JSONObject mJsonObject = new JSONObject();
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < links.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // For a one-element list, index 0 and i are the same, so both branches read the same
            // link's userId and id.
            if (links.size() == 1) {
                jsonObject.put("userId", links.get(0).getUserId() + "");
                jsonObject.put("id", links.get(0).getId() + "");
            } else {

                jsonObject.put("userId", links.get(i).getUserId() + "");

                jsonObject.put("id", links.get(i).getId() + "");
            }
            jsonObject.put("tag", links.get(i).getTag() + "");
            jsonObject.put("title", links.get(i).getTitle() + "");
            jsonObject.put("content", links.get(i).getContent() + "");
            jsonObject.put("isvisibleArea", links.get(i).getIsvisibleArea() + "");
            jsonObject.put("isforward", links.get(i).getIsforward() + "");
            // sourceName and sourceId are sent as a pair only when Util.isEmpty, given "null" as
            // its second argument, does not report sourceName empty; otherwise both keys are left
            // out.
            if(!Util.isEmpty(links.get(i).getSourceName(), "null"))
            {
            	jsonObject.put("sourceName", "" + links.get(i).getSourceName());
                jsonObject.put("sourceId", "" + links.get(i).getSourceId());
            }
            jsonObject.put("linkType", links.get(i).getLinkType() + "");
            jsonObject.put("photoUrl", links.get(i).getPhotoUrl() + "");
            jsonObject.put("resourceId", links.get(i).getResourceId() + "");
            // Same photoSize rule as addOneLink: an empty or "null" value becomes "", and anything
            // else is parsed into a nested object and must be valid JSON object text.
            if (Util.isEmpty(links.get(i).getPhotoSize()) || links.get(i).getPhotoSize().equals("null")) {
                jsonObject.put("photoSize", "");
            } else {
                jsonObject.put("photoSize", JSONObject.parseObject(links.get(i).getPhotoSize()));
            }
            jsonObject.put("linkAbstract", links.get(i).getLinkAbstract() + "");
            jsonObject.put("videoId", links.get(i).getVideoId() + "");
            jsonObject.put("sourceUrl", links.get(i).getSourceUrl() + "");
            jsonObject.put("readSourceLink", links.get(i).getReadSourceLink() + "");
            jsonObject.put("customIDCode", links.get(i).getCustomIDCode() + "");
            jsonObject.put("backIDCode", links.get(i).getBackIDCode() + "");
            jsonObject.put("_version_", links.get(i).get_version_() + "");
            jsonObject.put("comment_count", links.get(i).getComment_count() + "");
            jsonObject.put("pralse_count", links.get(i).getPralse_count() + "");
            // updateTime is not copied from the link but set to the current time as formatted by
            // ConvertUtil.getStringDate, so each forwarded item is stamped at send time.
            jsonObject.put("updateTime", ConvertUtil.getStringDate(new Date()) + "");
            jsonObject.put("readNum", links.get(i).getReadNum() + "");
            jsonObject.put("readSum", links.get(i).getReadSum() + "");
            jsonObject.put("isquan", links.get(i).getIsquan() + "");
            jsonObject.put("isdelete", links.get(i).getIsdelete() + "");
            mJsonArray.add(jsonObject);
        }
        mJsonObject.put("userId", userId);
        // Header fields come from links.get(0) only. For an empty list they are skipped, and the
        // body carries just userId and an empty link array.
        if (links != null && links.size() >= 1) {
            mJsonObject.put("idCode", links.get(0).getIdCode() + "");
            mJsonObject.put("noticeType", links.get(0).getNoticeType() + "");
            mJsonObject.put("noticeContent", links.get(0).getNoticeContent() + "");
            // aUserId depends on the list size: with three links it is the first link's userId,
            // with exactly one link it is the userId argument instead.
            mJsonObject.put("aUserId", "" + (links.size() > 1 ? links.get(0).getUserId() : userId));
            mJsonObject.put("content_Id", links.get(0).getContent_Id() + "");
            mJsonObject.put("headUrl", links.get(0).getHeadUrl() + "");
            mJsonObject.put("userName", links.get(0).getUserName() + "");
        }
        // The array is stored as a string value, so serialising the outer object first yields
        // "link":"[{\"tag\":...}]" with escaped inner quotes.
        mJsonObject.put("link", mJsonArray.toJSONString());
        // 去掉转义和引号，使 link 数组以原样嵌入
        RequestParams mRequestParams = new RequestParams("UTF-8");
        // Trace: "link":"[{\"t\":\"a\"}]" loses its backslashes to become "link":"[{"t":"a"}]",
        // then the quote before [ and after ] are dropped, giving "link":[{"t":"a"}]; an empty
        // list ends as "link":[]. The replacements run over the whole text, so a backslash, "[ or
        // ]" inside any field value is rewritten as well.
        mRequestParams.addBodyParameter("link", mJsonObject.toJSONString().replace("\\", "").replace("\"[","[").replace("]\"","]"));
        // The log prints the text before the replacements, so it still shows link as an escaped
        // string and does not match the body actually sent.
        Log.i("LT.F", "转发链接:" + mJsonObject.toJSONString());
        String mURL = QuadeFenUrl.BASE_URL + "addMoreLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);
    }
    
    /**
     * Same envelope and unescaping as the overload above, with these differences: items carry no
     * userId or id, sourceName and sourceId are always included, photoSize is sent as text rather
     * than a nested object, each link keeps its own updateTime, and aUserId is taken from the
     * first link's getaUserId.
     */
    public void addMoreLink(String userId, List<Link> links, int requestCode, BaseActivity baseActivity,BaseFragment baseFragment,BaseFragmentActivity baseFragmentActivity) {
        JSONObject mJsonObject = new JSONObject();
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < links.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag", links.get(i).getTag() + "");
            jsonObject.put("title", links.get(i).getTitle() + "");
            jsonObject.put("content", links.get(i).getContent() + "");
            jsonObject.put("isvisibleArea", links.get(i).getIsvisibleArea() + "");
            jsonObject.put("isforward", links.get(i).getIsforward() + "");
            jsonObject.put("sourceName","" + links.get(i).getSourceName());
            jsonObject.put("sourceId","" + links.get(i).getSourceId());
            jsonObject.put("linkType", links.get(i).getLinkType() + "");
            jsonObject.put("photoUrl", links.get(i).getPhotoUrl() + "");
            jsonObject.put("resourceId", links.get(i).getResourceId() + "");
            // photoSize is concatenated as text here and not parsed, so whatever the bean holds,
            // including "null", is placed inside quotes.
            jsonObject.put("photoSize", links.get(i).getPhotoSize() + "");
            jsonObject.put("linkAbstract", links.get(i).getLinkAbstract() + "");
            jsonObject.put("videoId", links.get(i).getVideoId() + "");
            jsonObject.put("sourceUrl", links.get(i).getSourceUrl() + "");
            jsonObject.put("readSourceLink", links.get(i).getReadSourceLink() + "");
            jsonObject.put("customIDCode", links.get(i).getCustomIDCode() + "");
            jsonObject.put("backIDCode", links.get(i).getBackIDCode() + "");
            jsonObject.put("_version_", links.get(i).get_version_() + "");
            jsonObject.put("comment_count", links.get(i).getComment_count() + "");
            jsonObject.put("pralse_count", links.get(i).getPralse_count() + "");
            jsonObject.put("updateTime", links.get(i).getUpdateTime() + "");
            jsonObject.put("readNum", links.get(i).getReadNum() + "");
            jsonObject.put("readSum", links.get(i).getReadSum() + "");
            jsonObject.put("isquan", links.get(i).getIsquan() + "");
            jsonObject.put("isdelete", links.get(i).getIsdelete() + "");
            mJsonArray.add(jsonObject);
        }
        mJsonObject.put("userId", userId);
        // As above, an empty list skips the header fields; a null list has already failed at the
        // loop, which reads links.size() first.
        if (links != null && links.size() > 0) {
            mJsonObject.put("idCode", links.get(0).getIdCode() + "");
            mJsonObject.put("noticeType", links.get(0).getNoticeType() + "");
            mJsonObject.put("noticeContent", links.get(0).getNoticeContent() + "");
            mJsonObject.put("aUserId", links.get(0).getaUserId() + "");
            mJsonObject.put("content_Id", links.get(0).getContent_Id() + "");
            mJsonObject.put("headUrl", links.get(0).getHeadUrl() + "");
            mJsonObject.put("userName", links.get(0).getUserName() + "");
        }
        mJsonObject.put("link", mJsonArray.toJSONString());
        // 去掉转义和引号，使 link 数组以原样嵌入
        RequestParams mRequestParams = new RequestParams("UTF-8");
        // Applies the same backslash and quote stripping as the first addMoreLink, so the trace
        // and the rule about field values given there hold here too.
        mRequestParams.addBodyParameter("link", mJsonObject.toJSONString().replace("\\", "").replace("\"[","[").replace("]\"","]"));
        String mURL = QuadeFenUrl.BASE_URL + "addMoreLink";
       
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity,baseFragment,baseFragmentActivity);

    }

    /**
     * The three delLink overloads send the same single linkId field and differ only in what they
     * pass through to reuestHttp; this one adds the int tag.
     */
    public void delLink(String linkId, int requestCode, int tag, BaseFragment baseFragment,
            BaseActivity baseActivity, final BaseFragmentActivity baseFragmentActivity) {
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("linkId", linkId);
        Log.i("LT.F", "删除链接 linkId:" + linkId);
        String mURL = QuadeFenUrl.BASE_URL + "delLink";
        reuestHttp(mURL, mRequestParams, requestCode, tag, baseActivity, baseFragment,
                baseFragmentActivity);
    }

    /**
     * Also forwards an arbitrary data object after tag. This class never reads it and passes it to
     * reuestHttp as given.
     */
    public void delLink(String linkId, int requestCode, Object data, int tag, BaseFragment baseFragment,
            BaseActivity baseActivity, final BaseFragmentActivity baseFragmentActivity) {
        Log.i("LT.F", "删除链接 linkId:" + linkId);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("linkId", linkId);
        String mURL = QuadeFenUrl.BASE_URL + "delLink";
        reuestHttp(mURL, mRequestParams, requestCode, tag, data, baseActivity, baseFragment,
                baseFragmentActivity);
    }

    /**
     * Plainest delete form: no tag or data, only the three page references.
     */
    public void delLink(String linkId, int requestCode, BaseFragment baseFragment,
            BaseActivity baseActivity, final BaseFragmentActivity baseFragmentActivity) {
        Log.i("LT.F", "删除链接 linkId:" + linkId);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("linkId", linkId);
        String mURL = QuadeFenUrl.BASE_URL + "delLink";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity, baseFragment,
                baseFragmentActivity);
    }

    /**
     * 上传图片
     *
     * @param mFiles
     * @param requestCode
     * @param baseActivity
     */
    public void uploadFile(List<PhotoFile> mFiles, int requestCode, BaseActivity baseActivity) {
        // Attaches each PhotoFile's file as its own multipart field, skipping entries whose
        // getFile() is null; a null or empty list just sends type "1" with no files.
        RequestParams mRequestParams = new RequestParams("UTF-8");
        // nums starts at 1 and rises only after a file is added, so names run img1, img2, ...
        // without gaps: for three entries whose second has no file, the fields are img1 and img2.
        int nums = 1;
        for (int i = 0; mFiles != null && i < mFiles.size(); i++) {
            if (mFiles.get(i).getFile() != null) {
                mRequestParams.addBodyParameter("img" + (nums == 0 ? "" : nums + ""), mFiles.get(i).getFile());
                nums++;
            }
        }
        mRequestParams.addBodyParameter("type", "1");
        // This endpoint uses its own full address instead of QuadeFenUrl.BASE_URL, so changing
        // BASE_URL does not move uploads.
        String mURL = "http://192.168.0.244:8080/quadeFen/uploadFile";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);
    }

    /**
     * 发表日志 内容
     *
     * @param daily
     * @param requestCode
     * @param baseFragment
     */
    public void addDaily(Daily daily, int requestCode, final BaseActivity baseFragment) {
        // Values are put as-is, without + "", so by fastjson's default a null value is left out of
        // the inner object instead of becoming "null"; userId goes in the outer wrapper instead.
        JSONObject jObject = new JSONObject();
        jObject.put("title", daily.getTitle());
        jObject.put("content", daily.getContent());
        jObject.put("tag", daily.getTag() );
        jObject.put("isvisibleArea", daily.getIsvisibleArea());
        jObject.put("isforward", daily.getIsforward());
        jObject.put("isquan", daily.getIsquan());

        // The wrapper is assembled by hand as {"userId":"<id>",daily:[<inner>]}: userId is
        // inserted verbatim between quotes and the daily key is written without quotes, so the
        // server receives exactly this text.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");
        mBuffer.append("\"userId\":\"" + daily.getUserId() + "\",");
        mBuffer.append("daily:[" + jObject.toString());
        mBuffer.append("]");
        mBuffer.append("}");

        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("daily", mBuffer.toString());
        Log.i("", "[addDaily]" + mBuffer.toString());
        String mURL = QuadeFenUrl.BASE_URL + "addDaily";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);
    }


    /**
     * Same wrapper as above with sourceName and sourceId added and files attached. mFiles must not
     * be null, since its size is read directly.
     */
    public void addDaily(Daily daily, List<File> mFiles, int requestCode, final BaseActivity baseFragment) {
        JSONObject jObject = new JSONObject();
        jObject.put("title", daily.getTitle());
        jObject.put("content", daily.getContent());
        jObject.put("tag", daily.getTag());
        jObject.put("isvisibleArea", daily.getIsvisibleArea());
        jObject.put("isforward", daily.getIsforward());
        jObject.put("sourceName", daily.getSourceName());
        jObject.put("sourceId", daily.getSourceId());
        jObject.put("isquan", daily.getIsquan());

        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");
        mBuffer.append("\"userId\":\"" + daily.getUserId() + "\",");
        mBuffer.append("daily:[" + jObject.toString());
        mBuffer.append("]");
        mBuffer.append("}");

        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("daily", mBuffer.toString());
        // Files are named from img0, unlike uploadFile, which starts at img1. With two files the
        // body has img0, img1 and num "2"; an empty list sends num "0" and no images.
        for (int i = 0; i < mFiles.size(); i++) {
            mRequestParams.addBodyParameter("img" + i, mFiles.get(i));
        }
        mRequestParams.addBodyParameter("num", "" + mFiles.size());
        Log.i("", "[addDaily]" + mBuffer.toString());
        String mURL =QuadeFenUrl.BASE_URL + "addDaily";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);
    }

    /***
     * 微搜发表 日志转发分享
     *
     * @param daily
     * @param requestCode
     * @param baseActivity
     */

    public void addDailys(Daily daily, int requestCode, final BaseActivity baseActivity) {
        // Forwarding form: the inner object carries the daily's own userId and id plus a fresh
        // updateTime from ConvertUtil.getStringDate, while the outer userId is chosen separately
        // below.
        JSONObject jObject = new JSONObject();
        jObject.put("userId", daily.getUserId());
        jObject.put("title", daily.getTitle());
        jObject.put("content", daily.getContent());
        jObject.put("isvisibleArea", daily.getIsvisibleArea());
        jObject.put("isforward", daily.getIsforward());
        jObject.put("sourceName", daily.getSourceName());
        jObject.put("sourceId", daily.getSourceId());
        jObject.put("isquan", daily.getIsquan());
        jObject.put("tag", daily.getTag());
        jObject.put("id", daily.getId());
        jObject.put("updateTime", ConvertUtil.getStringDate(new Date()) + "");

        // photos are converted with JSON.toJSON, printed and parsed back, so the value is embedded
        // as parsed JSON rather than as quoted text. When Util.isEmpty with "null" reports them
        // empty, the key is omitted.
        if (!Util.isEmpty(daily.getPhotos(),"null")) {
            jObject.put("photos", JSONObject.parse(JSON.toJSON(daily.getPhotos()).toString()));
        } 

        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");
        // The outer userId prefers aUserId and falls back to the daily's userId when
        // Util.isEmpty(…, "null") reports aUserId empty; e.g. aUserId "" with userId "42" yields
        // "userId":"42".
        String useId = !Util.isEmpty(daily.getaUserId(),"null")?daily.getaUserId():daily.getUserId();
        mBuffer.append("\"userId\":\"" + useId + "\",");
        mBuffer.append("daily:[" + jObject.toString());
        mBuffer.append("]");
        mBuffer.append("}");

        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("daily", mBuffer.toString());
        // num is fixed at "0" because this variant attaches no image fields, matching the
        // file-count meaning num has in the other addDaily calls.
        mRequestParams.addBodyParameter("num", "0");
        Log.i("LT.F", "日志转发内容:" + mBuffer.toString());
        // Posts to the same addDaily endpoint as the publishing methods; only the body contents
        // distinguish a forward from a new post.
        String mURL = QuadeFenUrl.BASE_URL + "addDaily";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity);
    }

    /***
     * 图片分享转发
     *
     * @param daily
     * @param mFiles
     * @param requestCode
     * @param baseFragment
     */
    public void addDailys(Daily daily, List<File> mFiles, int requestCode, final BaseActivity baseFragment) {

        // Image forwarding form: copies the daily's counters, delete and praise state and its own
        // updateTime as they are. photos is put directly, leaving fastjson to serialise whatever
        // getPhotos returns.
        JSONObject jObject = new JSONObject();
        jObject.put("userId", daily.getUserId());
        jObject.put("title", daily.getTitle());
        jObject.put("content", daily.getContent());
        jObject.put("isvisibleArea", daily.getIsvisibleArea());
        jObject.put("isforward", daily.getIsforward());
        jObject.put("sourceName", daily.getSourceName());
        jObject.put("sourceId", daily.getSourceId());
        jObject.put("isquan", daily.getIsquan());
        jObject.put("tag", daily.getTag());
        jObject.put("id", daily.getId());
        jObject.put("updateTime", daily.getUpdateTime());
        jObject.put("readSum", daily.getReadSum());
        jObject.put("pralse_count", daily.getPralse_count());
        jObject.put("comment_count", daily.getComment_count());
        jObject.put("isdelete", daily.getIsdelete());
        jObject.put("updategroup", daily.getUpdategroup());
        jObject.put("praiseType", daily.getPraiseType());
        jObject.put("praiseId", daily.getPraiseId());
        jObject.put("photos", daily.getPhotos());
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");
        mBuffer.append("\"userId\":\"" + daily.getUserId() + "\",");
        mBuffer.append("daily:[" + jObject.toString());
        mBuffer.append("]");
        mBuffer.append("}");

        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("daily", mBuffer.toString());

        // Same naming as addDaily: img0 upward, with num carrying the count, e.g. three files give
        // img0 to img2 and num "3"; mFiles must not be null.
        for (int i = 0; i < mFiles.size(); i++) {
            mRequestParams.addBodyParameter("img" + i, mFiles.get(i));
        }
        mRequestParams.addBodyParameter("num", "" + mFiles.size());
        Log.i("", "[addDaily]" + mBuffer.toString());
        String mURL = QuadeFenUrl.BASE_URL + "addDaily";
        reuestHttp(mURL, mRequestParams, requestCode, baseFragment);
    }

    /**
     * 删除日志
     *
     * @param string
     * @param requestCode
     * @param appFragment
     */
    public void deleteDaily(String string, int requestCode, BaseActivity appFragment) {

        // Sends only the daily id as the field "id"; the overloads below keep this body and add
        // page references, a position and a data object for reuestHttp.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", string);
        String murl = QuadeFenUrl.BASE_URL + "deleteDaily";
        reuestHttp(murl, params, requestCode, appFragment);
    }

    /**
     * 点击微皴删除后刷新微皴
     *
     * @param string
     * @param requestCode
     * @param baseActivity
     */
    public void deleteDaily(String string, int requestCode, BaseActivity baseActivity,BaseFragment
            baseFragment,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", string);
        String murl = QuadeFenUrl.BASE_URL + "deleteDaily";
        reuestHttp(murl, params, requestCode, baseActivity,baseFragment,baseFragmentActivity);
    }

    /**
     * 删除日志
     *
     * @param string
     * @param requestCode
     * @param appFragment
     */
    public void deleteDaily(String string, int requestCode, int postion, BaseActivity appFragment,BaseFragment
            baseFragment,BaseFragmentActivity baseFragmentActivity) {

        // postion is passed to reuestHttp unchanged, after requestCode and before the page
        // references.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", string);
        String murl = QuadeFenUrl.BASE_URL + "deleteDaily";
        reuestHttp(murl, params, requestCode, postion, appFragment,baseFragment,baseFragmentActivity);
    }
    
    /**
     * 删除日志
     *
     * @param string
     * @param requestCode
     * @param appFragment
     */
    public void deleteDaily(String string, int requestCode, int postion, Object dodata, BaseActivity appFragment,BaseFragment
            baseFragment,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", string);
        String murl = QuadeFenUrl.BASE_URL + "deleteDaily";
        // dodata follows postion and is forwarded untouched; this class never reads it.
        reuestHttp(murl, params, requestCode, postion, dodata, appFragment,baseFragment,baseFragmentActivity);
    }

    /**
     * 查看日志详情刷新阅读次数
     *
     * @param string
     * @param requestCode
     * @param baseActivity
     */
    public void updateReadSum(String string, int requestCode, BaseActivity baseActivity,BaseFragment
            baseFragment,BaseFragmentActivity baseFragmentActivity) {
        // Sends only the daily id as "id" to the updateReadSum endpoint, with no JSON wrapper.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", string);
        String murl = QuadeFenUrl.BASE_URL + "updateReadSum";
        reuestHttp(murl, params, requestCode, baseActivity,baseFragment,baseFragmentActivity);
    }

    public void selectUserdetailByContentId(String string, int requestCode, BaseActivity baseActivity, BaseFragment
            baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // The string argument is sent as the form field "contentId".
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("contentId", string);
        String murl = QuadeFenUrl.BASE_URL + "selectUserdetailByContentId";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment,baseFragmentActivity);
    }

    public void selectComment(String string, int requestCode, BaseActivity baseActivity, BaseFragment
            baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Same single contentId field as the user-detail query above, sent to selectComment.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("contentId", string);
        String murl = QuadeFenUrl.BASE_URL + "selectComment";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment,baseFragmentActivity);
    }
    
    /**
     * 日志赞
     *
     * @param praiseType 0是搜客赞 1是微皴赞
     * @param contentId
     * @param type       1 日志赞  2 微皴赞   日志Id
     * @param requestCode
     * @param baseActivity
     */

    public void addPraise(String idCode,String headUrl,String userName,String userId,String noticeType,String noticeContent,String noticeTime,String aUserId,String aUserName,String contentId,String photoUrl,String contentTitle,String type,String praiseType,
    		int position, Object data,int requestCode,
            BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Every value is converted with "" + x, so null arguments arrive as "null". type is sent
        // outside the praiseList JSON as its own field, and position and data are passed through
        // to reuestHttp.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", "" + userId);
        jsonObject.put("userName", "" + userName);
        jsonObject.put("praiseType", "" + praiseType);
        jsonObject.put("contentId", "" + contentId);
        jsonObject.put("idCode", "" + idCode);
        jsonObject.put("headUrl", "" + headUrl);
        jsonObject.put("noticeType", "" + noticeType);
        jsonObject.put("noticeContent", "" + noticeContent);
        jsonObject.put("noticeTime", "" + noticeTime);
        jsonObject.put("aUserId", "" + aUserId);
        jsonObject.put("aUserName", "" + aUserName);
        jsonObject.put("photoUrl", "" + photoUrl);
        jsonObject.put("contentTitle", "" + contentTitle);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("praiseList", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", type);
        String mURL = QuadeFenUrl.BASE_URL + "addPraise";
        reuestHttp(mURL, mRequestParams, requestCode,position, data, baseActivity, baseFragment, baseFragmentActivity);

    }

    /**
     * 赞 1 赞 0 取消赞
     *
     * @param Id
     * @param praiseType
     * @param contentId
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */

    public void updatePraise(String Id, String praiseType, String contentId, String Type, int requestCode,
            BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Only id, praiseType and contentId go in praiseList; Type travels as its own field and
        // becomes "null" when null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", "" + Id);
        jsonObject.put("praiseType", "" + praiseType);
        jsonObject.put("contentId", "" + contentId);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("praiseList", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", "" + Type);
        String mURL = QuadeFenUrl.BASE_URL + "updatePraise";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity, baseFragment, baseFragmentActivity);

    }

    /**
     * 日志评论
     *
     * @param userId         用户ID
     * @param userName       用户名称
     * @param contentId      日志或微皴ID
     * @param type
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */

    public void addComment(String userId, String commentType, String replyUserId, String contentId, String userName,
            String replyUserName, String content, String idCode, String headUrl, String noticeType,
            String noticeContent, String aUserId, String noticeTime,
            String aUserName, String photoUrl, String contentTitle, String type, int requestCode,
            BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // All fifteen values become text through "" + x, so a null reply target is sent as
        // "replyUserId":"null" rather than omitted. type goes as a separate field beside the
        // "comment" JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", "" + userId);
        jsonObject.put("commentType", "" + commentType);
        jsonObject.put("replyUserId", "" + replyUserId);
        jsonObject.put("replyUserName", "" + replyUserName);
        jsonObject.put("contentId", "" + contentId);
        jsonObject.put("userName", "" + userName);
        jsonObject.put("content", "" + content);

        jsonObject.put("idCode", "" + idCode);
        jsonObject.put("headUrl", "" + headUrl);
        jsonObject.put("noticeType", "" + noticeType);
        jsonObject.put("noticeContent", "" + noticeContent);
        jsonObject.put("aUserId", "" + aUserId);
        jsonObject.put("noticeTime", "" + noticeTime);
        jsonObject.put("aUserName", "" + aUserName);
        jsonObject.put("photoUrl", "" + photoUrl);
        jsonObject.put("contentTitle", "" + contentTitle);
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("comment", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", type);
        String mURL = QuadeFenUrl.BASE_URL + "addComment";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity, baseFragment, baseFragmentActivity);

    }

    /**
     * 删除评论
     *
     * @param id
     * @param contentId
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void deleteComment(String id, String contentId, int requestCode, BaseActivity baseActivity,
            BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Both identifiers are plain form fields; neither is wrapped in JSON.
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("id", id);
        mRequestParams.addBodyParameter("contentId", contentId);
        String mURL = QuadeFenUrl.BASE_URL + "deleteComment";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity, baseFragment, baseFragmentActivity);

    }

    /**
     * 根据用户访问的用户id查询日志
     *
     * @param userId
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void findDailyByUserId(String userId, int requestCode, BaseActivity baseActivity, BaseFragment
            baseFragment, BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // userId is sent as a plain field; a null value is handed to RequestParams as it is.
        params.addBodyParameter("userId", userId);
        String murl = QuadeFenUrl.BASE_URL + "findDailyByUserId";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 多次请求微皴中的日志
     *
     * @param userId       搜客编码  当时间字段为0时候  该参数为登录userId
     * @param loginUserId  登录用户
     * @param time         多次请求时间字段 第一次为0为0请求
     * @param type         type  页面请求时区分时间传给后台的时间为link 还是 daily
     *                     1. linklist代表 link 时间
     *                     2. dailylist代表 daily 时间
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void selectMoreDailyBy(String userId, String loginUserId, String time, String type, int requestCode,
            BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity baseFragmentActivity) {
        // Same payload shape and time normalisation as getSoukeLink, but sent under "moreDaily" to
        // selectMoreDailyBy.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("loginUserId", loginUserId + "");
        if (Util.isEmpty(time)) {
            jsonObject.put("time", "");
        } else {
            jsonObject.put("time", time);
        }
        // Logs the payload at error level under an empty tag, though nothing has failed at this
        // point.
        Log.e("", "[selectMoreDailyBy] jsonObject:" + jsonObject.toJSONString());
        RequestParams mRequestParams = new RequestParams("UTF-8");
        mRequestParams.addBodyParameter("moreDaily", jsonObject.toJSONString());
        mRequestParams.addBodyParameter("type", type + "");
        String mURL = QuadeFenUrl.BASE_URL + "selectMoreDailyBy";
        reuestHttp(mURL, mRequestParams, requestCode, baseActivity, baseFragment, baseFragmentActivity);

    }

    /**
     * 根据日志id查询日志
     *
     * @param id
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void findDailyById(String id, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment,
            BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // Sends the daily id as the field "id" to findDailyById.
        params.addBodyParameter("id", id);
        String murl = QuadeFenUrl.BASE_URL + "findDailyById";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 增加标签
     *
     * @param Tags
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void addTag(String Tags, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment,
            BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // The form key is the capitalised "Tags", and the value is sent as given.
        params.addBodyParameter("Tags", Tags);
        String murl = QuadeFenUrl.BASE_URL + "addTag";
        // baseFragment is not forwarded: null is passed in its place, so only baseActivity and
        // baseFragmentActivity reach reuestHttp.
        reuestHttp(murl, params, requestCode, baseActivity, null, baseFragmentActivity);
    }

    /**
     * 删除标签
     *
     * @param id
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void deleteTag(String id, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment,
            BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // Tag id goes as the plain field "id"; all three page references are forwarded here,
        // unlike addTag.
        params.addBodyParameter("id", id);
        String murl = QuadeFenUrl.BASE_URL + "deleteTag";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 链接和日志数量
     *
     * @param userId
     * @param requestCode
     * @param baseActivity
     * @param baseFragment
     * @param baseFragmentActivity
     */
    public void linkDailyCount(String userId, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment,
            BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams("UTF-8");
        // Only userId is sent; the result is left to reuestHttp and the page objects.
        params.addBodyParameter("userId", userId);
        String murl = QuadeFenUrl.BASE_URL + "linkDailyCount";
        reuestHttp(murl, params, requestCode, baseActivity, baseFragment, baseFragmentActivity);
    }


}
