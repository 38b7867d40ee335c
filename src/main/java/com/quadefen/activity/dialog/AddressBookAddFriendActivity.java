/*
 * Lets the user search for another user by typed ID or phone text and add them as a friend.
 * onCreate binds the views, then registers the listeners, then runs init, which creates the search
 * helper, the result list, the adapter and the network checker. The listeners only fire after
 * onCreate returns, so they can use the objects that init creates. A search sends request flag
 * 1139 and a direct add sends 1140. Both replies come back through successData, which tells them
 * apart by that flag.
 */
package com.quadefen.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.FriendVerifyActivity;
import com.quadefen.activity.QrCaptureActivity;
import com.quadefen.activity.base.BaseFragmentActivity;
import com.quadefen.adapter.AddressBookAddFriendAdapter;
import com.quadefen.common.FriendApi;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class AddressBookAddFriendActivity extends BaseFragmentActivity {
    private final String TAG = AddressBookAddFriendActivity.class.getSimpleName();
    private LinearLayout mTitleLeft;
    private TextView mTileName;//标题
    private TextView mTileRight;//标题右边文字
    private EditText edit_text_id_code_or_phone;//输入栏
    private ImageView image_view_search_friend;//查找按钮
    private ListView list_view_friends;//查询列表
    private AddressBookAddFriendAdapter mAdapter;//列表适配器
    /**
     * Shared with the adapter built in init. successData refills this list in place and the item
     * click handler indexes it by list position, so it must stay the same list object and never be
     * reassigned.
     */
    private List<UserInfo> userInfos;//返回的数据实例
    private SearchAPI mApi;//网络请求

    private RelativeLayout mQrCode;//二维码按钮
    private Util mUtil;
    private NetWorkJudgeUtil netUtil;
    private BearUserDao userDao;
    private TextView addressbook_add_friend_no_find;//暂无好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addressbook_add_friend);
        findByID();
        initListener();
        init();
    }

    @Override
    public void successData(int requestFlag, int position, ResponseInfo<String> responseInfo) {
        // The "res" field is the server status, for example "1" for success. A missing "res"
        // becomes "" so the equals calls below cannot throw.
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        Log.i(TAG, "responseInfo.result===" + responseInfo.result);
        String res = jsonObject.getString("res");

        if (res == null) {
            res = "";
        }
        // Flag 1139 is the ID search sent from the search button or the keyboard's enter key.
        // Matching users are read from pageListVo.rows, for example
        // {"res":"1","pageListVo":{"rows":[...]}}.
        if (requestFlag == 1139) {
            if (res.equals("1")) {
                userInfos.clear();
                JSONObject pageListVoJson = JSONObject.parseObject(jsonObject.getString("pageListVo"));
                userInfos.addAll(JSONObject.parseArray(pageListVoJson.getString("rows"), UserInfo.class));
                // An empty rows array still refreshes the adapter, so earlier results disappear,
                // and then tells the user the ID was not found.
                if (userInfos.size() == 0) { //如果为空提示用户操作
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "无此iD号", Toast.LENGTH_SHORT).show();
                } else {
                    if (userInfos.size() == 0) {

                    } else {
                        // With at least one match, the adapter is refreshed and both the label and
                        // the list, which init hides, are made visible.
                        mAdapter.notifyDataSetChanged();
                        addressbook_add_friend_no_find.setVisibility(View.VISIBLE);
                        list_view_friends.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if(requestFlag == 1140){
            if("1".equals(res)){
                Util.showHintDialog(this,"添加成功");
            }else if(!"".equals(res)){
                if("4".equals(res)){
                    Util.showHintDialog(this,"已添加过此好友");
                }
            }
        }
    }

    @Override
    public void requestFailure(int requestFlag, int errorNo, String strMsg, Throwable t) {
    }

    @Override
    public void findByID() {
        mTitleLeft = (LinearLayout) findViewById(R.id.top_left_linear);
        mTileName = (TextView) findViewById(R.id.tvTitle);
        mTileRight = (TextView) findViewById(R.id.title_right);
        edit_text_id_code_or_phone = (EditText) findViewById(R.id.edit_text_id_code_or_phone);
        image_view_search_friend = (ImageView) findViewById(R.id.image_view_search_friend);
        list_view_friends = (ListView) findViewById(R.id.list_view_friends);
        mQrCode = (RelativeLayout) findViewById(R.id.addressbook_add_friend_qr_code_rl);
        addressbook_add_friend_no_find = (TextView) findViewById(R.id.addressbook_add_friend_no_find);

    }

    @Override
    public void initListener() {

        //返回界面
        mTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.anim_finish(AddressBookAddFriendActivity.this);
            }
        });
        //点击查找好友
        image_view_search_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 0 from the network check is treated as offline, and no request is
                // sent.
                int checkNet = netUtil.getworknet(getApplicationContext());
                if (checkNet == 0){
                    Toast.makeText(AddressBookAddFriendActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }else {
                    // 根据输入的内容去查找是否有此好友
                    String content = edit_text_id_code_or_phone.getText().toString();
                    if (Util.isEmpty(content)) {
                        Toast.makeText(AddressBookAddFriendActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Input shorter than 4 characters is rejected on the device with the
                        // no-such-ID message. For example, "123" never reaches the server.
                        if (content.length() < 4) {
                            Toast.makeText(AddressBookAddFriendActivity.this, "无此ID号", Toast.LENGTH_SHORT).show();
                        } else {
                            mApi.searchByUserId("1", content,
                                    getToken(), 1139, null, null,
                                    AddressBookAddFriendActivity.this);
                        }
                    }
                }
            }
        });
        //点击软键盘上的回车按钮
        edit_text_id_code_or_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int netdata = netUtil.getworknet(getApplicationContext());
                if (netdata == 0){
                    Toast.makeText(AddressBookAddFriendActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }else {
                    // Runs the same search as the button with the empty-input check, but without
                    // the length check.
                    String content = edit_text_id_code_or_phone.getText().toString();
                    if (Util.isEmpty(content)) {
                        Toast.makeText(AddressBookAddFriendActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        mApi.searchByUserId("1", content,
                                getToken(), 1139, null, null, AddressBookAddFriendActivity.this);

                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // of the enter key still runs.
                return false;
            }
        });

        //点击二维码按钮
        mQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartActivityTo(AddressBookAddFriendActivity.this, QrCaptureActivity.class, false, AddressBookAddFriendActivity.this, null);
            }
        });

        //点击listView的条目进行添加好友
        list_view_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                //Umeng统计用户点击事件
                MobclickAgent.onEvent(AddressBookAddFriendActivity.this, "inviteFriend");

                // userType picks the add path. "1" opens FriendVerifyActivity with the chosen
                // user, "2" sends the add request at once, and null or any other value does
                // nothing.
                String userType = userInfos.get(position).getUserType();
                if(userType != null && userType.equals("1")){
                    Intent intent = new Intent(AddressBookAddFriendActivity.this, FriendVerifyActivity.class);
                    intent.putExtra("userinfo",(Serializable) userInfos.get(position));
                    startActivity(intent);
                }else if(userType != null && userType.equals("2")){
                    FriendApi mApi = new FriendApi();
                    // The server's answer is handled in successData under flag 1140.
                    mApi.addFriend(userInfos.get(position).getId(),"", getToken(), 1140,
                            null, null, AddressBookAddFriendActivity.this);


                    Intent intent = new Intent();
                    // Result code 2033 tells the caller a direct add was sent. It is set before
                    // the server answers, so it does not mean the add succeeded.
                    setResult(2033, intent);
                }

            }
        });
    }

    @Override
    public void init() {

        MobclickAgent.onEvent(getApplicationContext(), "addFirend");
        mApi = new SearchAPI();
        userInfos = new ArrayList<UserInfo>();
        mUtil = Util.getInstance(getApplicationContext());
        userDao = new BearUserDao(this);
        //初始化显示文字
        mTileName.setText("添加好友");
        // 输入提示文字初始化
        edit_text_id_code_or_phone.setHint(getResources().getString(R.string.id_code_or_phone));
        // 隐藏右边文字
        mTileRight.setVisibility(View.INVISIBLE);
        addressbook_add_friend_no_find.setVisibility(View.INVISIBLE);

        //初始化listView
        mAdapter = new AddressBookAddFriendAdapter(this, userInfos, userDao, mUtil.getUserIdcode(this));
        list_view_friends.setAdapter(mAdapter);
        // The list stays hidden until a search returns at least one user.
        list_view_friends.setVisibility(View.INVISIBLE);

        netUtil = NetWorkJudgeUtil.getInsance(); // 网络工具类

    }

    //点击手机上的返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the exit animation before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddressBookAddFriendActivity.this.finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
