/*
 * Builds and sends friend-related HTTP requests. Each method fills an xUtils RequestParams with
 * form body fields, appends an endpoint path to QuadeFenUrl.BASE_URL and hands both to the
 * inherited reuestHttp, with the caller's state code and its activity or fragment arguments. The
 * class keeps no state besides TAG. Most methods send plain fields such as userNum, friendUserId
 * and token. community and agreeAddFriend instead pack several values into one fastjson JSON
 * string under a single form field, and the two delete methods also pass a list position through
 * reuestHttp.
 */
package com.quadefen.common;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.utils.QuadeFenUrl;
import com.log.BearLog;

import org.xutils.http.RequestParams;

public class FriendApi extends BaseAPI {
    private static final String TAG = FriendApi.class.getSimpleName();

    /**
     * 查找用户
     */
    public void findUsers(String phone,int state,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("userNum",phone);
        // reuestHttp receives the activity first and the fragment second, whatever order this
        // method's own parameters use. The path findUsers has no leading slash, unlike
        // /friend/save.
        reuestHttp(QuadeFenUrl.BASE_URL+"findUsers", params, state, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 添加朋友
     */
    public void addFriend(String users,String message,String token,int state,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        // users is sent as friendUserId, the same field name that deleteFriendNEW uses for the
        // friend being removed.
        params.addBodyParameter("friendUserId",users);
        params.addBodyParameter("descr",message);
        params.addBodyParameter("token",token);
        reuestHttp(QuadeFenUrl.BASE_URL+"/friend/save", params, state, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 根据token获取好友列表
     */
    public void searchFriendsByToken(String token,int state,BaseActivity baseActivity,BaseFragment baseFragment,BaseFragmentActivity baseFragmentActivity) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token",token);
        BearLog.i(TAG,"searchFriendsByToken begin");
        reuestHttp(QuadeFenUrl.BASE_URL+"/friend/list", params, state, baseActivity, baseFragment, baseFragmentActivity);
        // This line runs once reuestHttp has returned, so the pair of logs brackets only that
        // call.
        BearLog.i(TAG,"searchFriendsByToken end");
    }

    /**
     * 删除朋友
     */
    public void deleteFriend(String userId,String friendId,int state,int position,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        // Concatenating with "" turns a null id into the text "null", so a missing id is sent as
        // that string rather than being left out.
        params.addBodyParameter("friendId",""+friendId);
        params.addBodyParameter("userId",""+userId);
        // This reuestHttp overload carries the position argument alongside state.
        reuestHttp(QuadeFenUrl.BASE_URL+"deleteFriend", params, state,position, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 删除朋友 friend/update
     */
    public void deleteFriendNEW(String friendId,String token,int state,int position,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("friendUserId",""+friendId);
        params.addBodyParameter("token",""+token);
        params.addBodyParameter("isavailable","0");// 0 是删除
        reuestHttp(QuadeFenUrl.BASE_URL+"/friend/update", params, state,position, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 查找所有朋友
     */
    public void community(String userIds,String time,int state,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        // userId and time become string values in one JSON object, and the serialized text is sent
        // as the single form field userInfo.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",""+userIds);
        jsonObject.put("time",""+time);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("userInfo",jsonObject.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL+"community", params, state, baseActivity, baseFragment,baseFragmentActivity);
    }

    /**
     * 同意好友请求
     */
    public void agreeAddFriend(String friendId,String newFriend,String messageId,int state,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("friendId",""+friendId);
        jsonObject.put("newFriend",""+newFriend);
        jsonObject.put("messageId",""+messageId);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("friendIdResult",jsonObject.toJSONString());
        reuestHttp(QuadeFenUrl.BASE_URL+"friendRequest", params, state, baseActivity, baseFragment, baseFragmentActivity);
    }

    /**
     * 同意好友请求 friend/update
     */
    public void agreeAddFriendNEW(String noticeId,String id,String token,int state,BaseFragment baseFragment,BaseActivity baseActivity,BaseFragmentActivity baseFragmentActivity) {

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("id",id);
        // The form field state is fixed at "1" and is unrelated to the int state argument, which
        // goes only to reuestHttp.
        params.addBodyParameter("state","1");
        params.addBodyParameter("token", token);
        params.addBodyParameter("noticeId",noticeId);
        reuestHttp(QuadeFenUrl.BASE_URL+"/friend/update", params, state, baseActivity, baseFragment, baseFragmentActivity);
    }
}
