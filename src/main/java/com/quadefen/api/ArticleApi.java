/*
 * Builds and sends HTTP form requests to a backend rooted at QuadeFenUrl.BASE_URL, covering links,
 * diaries, comments, likes, circles, tags and friend checks. Each public method fills an xUtils
 * RequestParams with body fields, then passes the endpoint path, the params, the caller's
 * requestCode and the callback hosts to the inherited reuestHttp. No method returns a value, and
 * the class declares no fields of its own. Optional fields such as currPage or otherUserId are
 * added only when non-empty, while many required fields are replaced by "" when Util.isEmpty flags
 * them. Item-level calls also forward a position and an object; list queries pass -1 and null in
 * those slots.
 */
package com.quadefen.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseAppCompatActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.common.BaseAPI;
import com.quadefen.entity.LinkEntity;
import com.quadefen.utils.QuadeFenUrl;
import com.quadefen.utils.Util;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 发布文章
 *
 * @see BaseAPI
 */
public class ArticleApi extends BaseAPI {

    /**
     * 新增链接(发布链接)
     *
     * @param linkEntity       链接实体
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void linkSava(LinkEntity linkEntity, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment
            , BaseFragmentActivity fragmentActivity) {
        // Unlike dailySava, every field is taken from the LinkEntity exactly as returned, with no
        // Util.isEmpty substitution, so whatever the getters return goes straight to
        // addBodyParameter.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", linkEntity.getToken());
        params.addBodyParameter("title", linkEntity.getTitle());
        params.addBodyParameter("tagName", linkEntity.getTagName());
        // The server field is named dataType but is filled from getLinkType, so a change to either
        // side must keep this mapping in step.
        params.addBodyParameter("dataType", linkEntity.getLinkType());
        params.addBodyParameter("rangeType", linkEntity.getRangeType());
        params.addBodyParameter("isForward", linkEntity.getIsForward());
        params.addBodyParameter("abstractVal", linkEntity.getAbstractVal());
        params.addBodyParameter("sourceUrl", linkEntity.getSourceUrl());
        // The +"" concatenation turns the value into a String; by Java's rules a null image URL or
        // content is sent as the four-letter text "null", not as an empty value.
        params.addBodyParameter("imageUrl", linkEntity.getImageUrl()+"");
        params.addBodyParameter("content", linkEntity.getContent()+"");
        // This uses the shorter reuestHttp overload, without the position and object slots used by
        // the item-level calls further down.
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/save", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 新增日记
     *
     * @param linkEntity       链接实体
     * @param mFiles           图片集合
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void dailySava(LinkEntity linkEntity, List<File> mFiles, int requestCode, BaseActivity baseActivity, BaseFragment
            baseFragment, BaseFragmentActivity fragmentActivity) {
        // Each text field is swapped for "" when Util.isEmpty flags it, so all six keys are added
        // to the body whether or not the entity carries a value.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", Util.isEmpty(linkEntity.getToken())?"":linkEntity.getToken());
        params.addBodyParameter("title", Util.isEmpty(linkEntity.getTitle())?"":linkEntity.getTitle());
        params.addBodyParameter("tagName", Util.isEmpty(linkEntity.getTagName())?"":linkEntity.getTagName());
        params.addBodyParameter("content", Util.isEmpty(linkEntity.getContent())?"":linkEntity.getContent());
        params.addBodyParameter("rangeType", Util.isEmpty(linkEntity.getRangeType())?"":linkEntity.getRangeType());
        params.addBodyParameter("isForward", Util.isEmpty(linkEntity.getIsForward())?"":linkEntity.getIsForward());
        // The null test sits in the loop condition, so a null list simply adds no files. Files go
        // under keys built from their index, in list order: three files produce img0, img1 and
        // img2.
        for (int i = 0; mFiles != null && i < mFiles.size(); i++) {
            params.addBodyParameter("img" + i, mFiles.get(i));
        }
        // The diary and its images go out as one request to /daily/save, using the same short
        // reuestHttp overload as linkSava.
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/save", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 查找链接列表
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findLinkList(String token, String currPage, int requestCode
            , BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // The token key is always added, as "" when empty. currPage is added only when non-empty,
        // so a null or empty page sends no currPage key at all.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        // The -1 and null fill the position and object slots that the delete, comment and like
        // calls use for a specific item; this page query has no such item.
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 查找链接列表(AppCompatActivity)
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     * @param compatActivity
     */
    public void findLinkList(String token, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment,
                             BaseFragmentActivity fragmentActivity, BaseAppCompatActivity compatActivity) {
        // Builds exactly the same body and URL as the six-argument overload. The only difference
        // is that compatActivity is forwarded to reuestHttp as an extra callback host.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity, compatActivity);
    }

    /**
     * 查找他人的链接列表
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findTALinkList(String token, String userId, String currPage, int requestCode
            , BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Targets the same /link/page endpoint as findLinkList. The otherUserId key is the only
        // thing that separates another user's list from the caller's own list.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        // otherUserId is added only when the two-argument Util.isEmpty check, given the literal
        // "null", is false. When it is skipped, the body matches findLinkList exactly.
        if (!Util.isEmpty(userId,"null")){
            params.addBodyParameter("otherUserId",userId);}
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 查找他人的链接列表(AppCompatActivity)
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     * @param compatActivity
     */
    public void findTALinkList(String token, String userId, String currPage, int requestCode, BaseActivity baseActivity,
                               BaseFragment baseFragment, BaseFragmentActivity fragmentActivity, BaseAppCompatActivity compatActivity) {
        // Mirrors the other findTALinkList, except that compatActivity is forwarded as the
        // additional callback host.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(userId,"null")){
            params.addBodyParameter("otherUserId",userId);}
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity, compatActivity);
    }

    /**
     * 查找日记列表
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findDailyList(String token, String currPage, int requestCode
            , BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Follows the same pattern as findLinkList but against /daily/page: the token is always
        // present and currPage only when non-empty.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 查找日记列表(AppCompatActivity)
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     * @param compatActivity
     */
    public void findDailyList(String token, String currPage, int requestCode, BaseActivity baseActivity,
                              BaseFragment baseFragment, BaseFragmentActivity fragmentActivity, BaseAppCompatActivity compatActivity) {
        // Identical body to the six-argument findDailyList; the only change is that compatActivity
        // is forwarded.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity, compatActivity);
    }

    /**
     * 查找他人日记列表
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findTADailyList(String token, String userId, String currPage, int requestCode
            , BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Shares /daily/page with findDailyList; the conditional otherUserId key below decides
        // whose diaries come back.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        // When userId fails the check, no otherUserId is sent and the request is indistinguishable
        // from findDailyList.
        if (!Util.isEmpty(userId,"null")){
            params.addBodyParameter("otherUserId",userId);}
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 查找他人日记列表(AppCompatActivity)
     *
     * @param currPage         当前页
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     * @param compatActivity
     */
    public void findTADailyList(String token, String userId, String currPage, int requestCode, BaseActivity baseActivity,
                                BaseFragment baseFragment, BaseFragmentActivity fragmentActivity, BaseAppCompatActivity compatActivity) {
        // Mirrors the other findTADailyList and adds compatActivity to the forwarded callback
        // hosts.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        if (!Util.isEmpty(userId,"null")){
            params.addBodyParameter("otherUserId",userId);}
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", "" + currPage);
        }
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity, compatActivity);
    }


    /**
     * 删除自己分享的链接
     *
     * @param id               数据id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void deleteLink(String token, String id, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Nothing is removed client-side. The call posts to the shared /quadefen/update endpoint
        // with isavailable fixed at "0", producing the same body and URL as deleteDaily, so only
        // the id tells the items apart.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        // The id is sent as given, without the "" substitution that the token gets.
        params.addBodyParameter("id", id);
        params.addBodyParameter("isavailable", "0");
        // position and object are forwarded unchanged alongside requestCode, unlike the list
        // queries, which pass -1 and null.
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/update", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 删除自己转邦他人的链接
     *
     * @param id               数据id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void deleteLinkOther(String token, String id, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Posts to the same /quadefen/update endpoint as deleteLink, but sends rangeType "1"
        // instead of isavailable "0".
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        params.addBodyParameter("id", id);
        params.addBodyParameter("rangeType", "1");
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/update", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 删除自己分享的日记
     *
     * @param id               数据id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void deleteDaily(String token, String id, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Builds a body and URL identical to deleteLink: token, id and isavailable "0" to
        // /quadefen/update.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        params.addBodyParameter("id", id);
        params.addBodyParameter("isavailable", "0");
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/update", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 删除自己转邦他人的日记
     *
     * @param id               数据id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void deleteDailyOther(String token, String id, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Builds a body and URL identical to deleteLinkOther, with the fixed rangeType "1".
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        params.addBodyParameter("id", id);
        params.addBodyParameter("rangeType", "1");
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/update", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);
    }


    /**
     * 全文搜索
     *
     * @param page             当前页
     * @param keyword          搜索关键字
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void bearSearch(String keyword, String page, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // No token is sent for search. Both currPage and keyword pass the two-argument
        // Util.isEmpty check with "null", so when both are missing the body carries no fields.
        RequestParams params = new RequestParams("UTF-8");
        if (!Util.isEmpty(page,"null")){
            params.addBodyParameter("currPage", page);}
        if (!Util.isEmpty(keyword,"null")){
            params.addBodyParameter("keyword", keyword);}
        // Uses the short reuestHttp overload without position or object.
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/search", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 链接批量添加接口(将好友分享的列表批量收藏至我的小熊)
     *
     * @param list             链接id集合
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void addMoerLink(String token, List<String> list, String rangType, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // The ids are packed into one JSON array string instead of separate fields. For example,
        // ids "7" and "9" with a non-empty rangType give two objects, each holding its id and
        // rangeType "3".
        RequestParams params = new RequestParams("UTF-8");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", list.get(i));
            // Only the emptiness of rangType matters: any non-empty value adds rangeType "3", and
            // an empty one leaves the key out of every object.
            if (!Util.isEmpty(rangType)) {
                jsonObject.put("rangeType", "3");
            }
            jsonArray.add(jsonObject);
        }
        // A null or empty list still sends the list key, holding an empty JSON array.
        params.addBodyParameter("list", "" + jsonArray.toJSONString());
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/batch/", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 日记批量添加接口(将好友日记批量收藏至我的日记)
     *
     * @param id               日记id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void addDailySoking(String token, String id, String rangType, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Sends the same list shape as addMoerLink, but always with exactly one element built from
        // the single id.
        RequestParams params = new RequestParams("UTF-8");
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // The ""+id concatenation means a null id is serialized as the text "null".
        jsonObject.put("id", "" + id);
        if (!Util.isEmpty(rangType)) {
            jsonObject.put("rangeType", "3");
        }
        jsonArray.add(jsonObject);
        params.addBodyParameter("list", "" + jsonArray.toJSONString());
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        // Goes to /daily/batch, the diary counterpart of the link batch path used by addMoerLink.
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/batch", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 获取详情
     *
     * @param id               数据id
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findDetail(String token, String id, int requestCode, BaseActivity baseActivity,
                           BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Here the token is optional and is added only when the two-argument Util.isEmpty check
        // passes, while the id is always sent, converted to a String by concatenation.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id", "" + id);
        if (!Util.isEmpty(token,"null")){
            params.addBodyParameter("token",token);}
        // Uses the -1 and null position and object slots, like the list queries, since the call
        // fetches one item rather than changing a row.
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/detail", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

//----------------------------------------评论相关------------------------------------------------

    /**
     * 新增评论/回复
     * token            --   Y   --  登录后的token
     * parentId         --   N   --  上层数据id(首层评论传空)
     * sourceType       --   Y   --  文章类型(1--链接,2--日记)
     * sourceId         --   Y   --  文章id
     * content          --   Y   --  评论内容
     */
    public void comment(String token, String parentId, String sourceType,
                        String sourceId, String content, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // The token is added raw, with no "" substitution, whereas the other four fields are
        // normalized when Util.isEmpty flags them.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        params.addBodyParameter("parentId", Util.isEmpty(parentId) ? "" : parentId);
        params.addBodyParameter("sourceType", Util.isEmpty(sourceType) ? "" : sourceType);
        params.addBodyParameter("sourceId", Util.isEmpty(sourceId) ? "" : sourceId);
        params.addBodyParameter("content", Util.isEmpty(content) ? "" : content);
        // position and object travel with the request, like the delete calls, which ties the reply
        // to one list entry.
        reuestHttp(QuadeFenUrl.BASE_URL + "/comment/save", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);

    }

    /**
     * 删除评论/回复
     * token            --   Y   --  登录后的token
     * id               --   Y   --  数据id
     * isavailable      --   Y   --  0--不可用
     */
    public void updateComment(String token, String id, String isavailable, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Unlike deleteLink, the isavailable value here comes from the caller, and it is replaced
        // by "" when Util.isEmpty flags it.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", Util.isEmpty(id) ? "" : id);
        params.addBodyParameter("isavailable", Util.isEmpty(isavailable) ? "" : isavailable);
        reuestHttp(QuadeFenUrl.BASE_URL + "/comment/update", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 评论列表
     *
     * @param id 文章id
     */
    public void findCommentList(String id, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // No token is sent. currPage is conditional, and sourceId is added as given even when null
        // or empty.
        RequestParams params = new RequestParams("UTF-8");
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("sourceId", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/comment/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }

//--------------------------------点赞相关----------------------------------------------------------

    /**
     * 点赞/取消点赞
     * token            --   Y   --  登录后的token
     * sourceType       --   Y   --  文章类型(1--链接,2--日记)
     * sourceId         --   Y   --  文章id
     * isavailable      --   Y   --  是否可用(1--可用,0--不可用)
     */
    public void praise(String token, String sourceType,
                       String sourceId, String isavailable, int position, Object object, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // All four fields are added as given, with no Util.isEmpty substitution. Liking and
        // unliking share /praise/save and differ only in the isavailable value the caller passes.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("isavailable", isavailable);
        reuestHttp(QuadeFenUrl.BASE_URL + "/praise/save", params, requestCode, position, object, baseActivity, baseFragment, fragmentActivity);

    }

    /**
     * 点赞列表
     *
     * @param id 文章id
     */
    public void findPraiseList(String id, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Follows the same shape as findCommentList against /praise/page: an optional currPage and
        // an unconditional sourceId, with no token.
        RequestParams params = new RequestParams("UTF-8");
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("sourceId", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/praise/page", params, requestCode,
                -1, null, baseActivity, baseFragment, fragmentActivity);
    }


    /**
     * 获取圈子列表
     *
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findCircleList(String token, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // The token is added raw here, unlike the list queries above that normalize it to "".
        RequestParams params = new RequestParams("UTF-8");
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("token", token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/circle/page", params, requestCode, -1, null, baseActivity, baseFragment, fragmentActivity);
    }

//-------------------------------------更多 (分享更多->删除相关)--------------------------------------

    /**
     * 托邦下陌生小熊获取更多
     * currPage         --   N   --  分页时需要添加的字段
     * id      		  --   Y   --  托邦id
     *
     * @param id 托邦id
     */
    public void findTopicMore(String id, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // No token is sent for this call. It uses the no-argument RequestParams constructor and
        // the short reuestHttp overload.
        RequestParams params = new RequestParams();
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("id", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/quadefen/more", params, requestCode,
                baseActivity, baseFragment, fragmentActivity);
    }


    /**
     * 链接列表下陌生小熊获取更多
     * currPage         --   N   --  分页时需要添加的字段
     * token            --   Y   --  登录后的token
     * id      		  --   Y   --  链接id
     *
     * @param id 链接id
     */
    public void findLinkMore(String token, String id, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // The token and id are added as given; only currPage is conditional.
        RequestParams params = new RequestParams();
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/more", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 日记列表下陌生小熊获取更多
     * currPage         --   N   --  分页时需要添加的字段
     * token            --   Y   --  登录后的token
     * id      		  --   Y   --  日记id
     *
     * @param id 日记id
     */
    public void findDailyMore(String token, String id, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Same body as findLinkMore, but sent to /daily/more.
        RequestParams params = new RequestParams();
        if (!Util.isEmpty(currPage)) {
            params.addBodyParameter("currPage", currPage);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);
        reuestHttp(QuadeFenUrl.BASE_URL + "/daily/more", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }


    /**
     * 日记、链接更多邦主处理
     *
     * @param id 链接或日记
     * @param type 1--链接  2--日记
     */
    public void findMore(String token, String id, int type, String currPage, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Dispatches on type: 1 calls findLinkMore and 2 calls findDailyMore, so type 2 ends at
        // /daily/more. Any other value builds and sends nothing, so no callback follows.
        if (type == 1) {
            findLinkMore(token, id, currPage, requestCode, baseActivity, baseFragment, fragmentActivity);
        } else if (type == 2) {
            findDailyMore(token, id, currPage, requestCode, baseActivity, baseFragment, fragmentActivity);
        }
    }

    public void testMoer(String token, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("keyword", "1234566");
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        // The bracketed field name addresses the id of the first element of a list named linkVos
        // as a single form field. By contrast, addMoerLink sends its whole list as one JSON
        // string.
        params.addBodyParameter("linkVos[0].id", "123456");
        reuestHttp(QuadeFenUrl.BASE_URL + "/link/search", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }

    /**
     * 获取标签列表
     *
     * @param token            token
     * @param requestCode      请求码
     * @param baseActivity     请求回调
     * @param baseFragment
     * @param fragmentActivity
     */
    public void findTag(String token, int requestCode, BaseActivity baseActivity, BaseFragment baseFragment, BaseFragmentActivity fragmentActivity) {
        // Sends only the token, added as given, to /tag/list through the short reuestHttp
        // overload.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", token);
        reuestHttp(QuadeFenUrl.BASE_URL + "/tag/list", params, requestCode, baseActivity, baseFragment, fragmentActivity);
    }


    /**
     * 获取是否是朋友
     *
     * @param friendUserId     好友id
     * @param requestCode      请求码
     * @param activity         请求回调
     * @param fragment         Fragment
     * @param fragmentActivity FragmentActivity
     */
    public void isFriend(String token, String friendUserId, int requestCode, BaseActivity activity, BaseFragment fragment, BaseFragmentActivity fragmentActivity) {
        // Both the token and friendUserId are replaced by "" when Util.isEmpty flags them, so both
        // keys are always present in the body.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token",Util.isEmpty(token)?"":token);
        params.addBodyParameter("friendUserId", Util.isEmpty(friendUserId)?"":friendUserId);
        // Passes -1 and null for the position and object slots, as the list and detail queries do.
        reuestHttp(QuadeFenUrl.BASE_URL + "/friend/count", params, requestCode,
                -1, null, activity, fragment, fragmentActivity);
    }
}
