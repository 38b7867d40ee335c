/*
 * Shows the signed-in user's notifications, which are stored locally through MessageDao, and keeps
 * the list up to date. init loads the rows for idCode, reports their ids through MessageUtil with
 * request code 8001, and writes each row back to the DAO. It then gives the adapter display copies
 * built by getData. mMessageList holds the raw rows. Adapter positions match its indices, so
 * handlers that take a position index into it. Four paths refresh the list: the pull broadcast
 * reloads all rows; successData handles request 2016 for a friend request; onActivityResult clears
 * everything when result 1154 comes back; onEventMainThread updates a row after a phone is bound.
 */
package com.quadefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.base.BaseActivity;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.MessageAdapter;
import com.quadefen.bean.QuadeFenMessage;
import com.quadefen.common.FriendApi;
import com.quadefen.dao.MessageDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.events.BindPhoneEvent;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.MessageUtil;
import com.quadefen.utils.PopuWindowUtil;
import com.quadefen.utils.StrUtil;
import com.quadefen.utils.UserUtil;
import com.quadefen.view.CircleImageView;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Broadcast action handled by MessagePuLLReceiver. Any broadcast with this action makes the
     * list reload from the DAO.
     */
    public static final String RECEIVER_PULL_MESSAGE = "message_pull";
    private static final String TAG = MessageListActivity.class.getSimpleName();
    private ListView list_view_message;
    private ImageView title_Left;// 左侧返回键
    private TextView title_right;// 清空按钮
    private LinearLayout top_right_linear;
    private MessageAdapter mAdapter;
    private List<QuadeFenMessage> mMessageList;
    /**
     * Taken from the logged-in user in init. It stays null if no user is logged in, and then the
     * receiver skips its reloads.
     */
    private String idCode;
    private MessageDao messageDao;
    /**
     * Root view, inflated once in onCreate. It is also used as the anchor for the empty-list
     * popup.
     */
    private View view;
    private UserUtil userUtil;
    private MessagePuLLReceiver mReceiver;
    /**
     * Label for the message currently being built in getData. Because it is a field, its value
     * carries over from one loop iteration to the next.
     */
    private String types;
    /**
     * Action labels indexed by the numeric message type. This array runs in parallel with
     * typeIcon, so for example type "4" maps to "请求加你为好友" and new_friend_icon. Index 3 contains a
     * comma, which getData splits into two parts.
     */
    private String[] type = {"评论了你的", "转发了你的", "评论了你的新闻", "你转发的,已被用户删除", "请求加你为好友",
            "向你发起导航", "请求绑定电话", "赞了你的"};
    /**
     * Icon resources, one per index of type. The two arrays must stay the same length and in the
     * same order.
     */
    private Integer[] typeIcon = {R.drawable.comment_icon, R.drawable.circle_share_icon, R.drawable.praise_icon, R.drawable.del_icon,
            R.drawable.new_friend_icon, R.drawable.request_open_navigation_icon, R.drawable.request_binding_phone_icon, R.drawable.praise_icon,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userUtil = new UserUtil(this);
        // Setup runs only while the root view has not been inflated. findByID must come before
        // init because init sets the adapter on list_view_message.
        if (view == null) {
            view = View.inflate(getApplicationContext(), R.layout.message_list_home, null);
            setContentView(view);

            findByID();
            init();
            initReceiver();
            initListener();
            getDpiValue();
        }
    }

    @Override
    public void findByID() {
        super.findByID();
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);// 定义title名字
        title_right = (TextView) this.findViewById(R.id.title_right);
        title_right.setText(getResources().getString(R.string.clear_empty));
        title_right.setTextColor(getResources().getColor(R.color.s11));
        tvTitle.setText(getResources().getString(R.string.notification));// 设置title上的名称
        tvTitle.setTextColor(getResources().getColor(R.color.s2));
        list_view_message = (ListView) findViewById(R.id.list_view_message);
        title_Left = (ImageView) findViewById(R.id.title_Left);// 头部左侧图标
        top_right_linear = (LinearLayout) findViewById(R.id.top_right_linear);
    }

    public void init() {
        super.init();
        MessageUtil messageUtil = new MessageUtil(this);
        // Records an analytics event each time the notification screen is opened.
        MobclickAgent.onEvent(getApplicationContext(), "checkNotice");//计算用户打开通知的次数
        BaseUser mBaseuser = getApp().getUserLoginInfo();
        if (mBaseuser != null) {
            idCode = mBaseuser.getIdCode();
        }
        if (messageDao == null) {
            messageDao = new MessageDao(this);
        }

        // Loads all stored rows for idCode. idCode may still be null here if no user is logged in.
        mMessageList = messageDao.findAllMessage(idCode);
        String idArray = messageUtil.getMessageIdArray(mMessageList);
        // Builds an id string from the loaded rows and sends it with the token, idCode and request
        // code 8001. This activity is passed in as the context.
        messageUtil.modifyOffLineMessageState(idArray, getToken(), idCode, 8001, this, null, null);

        // Writes each loaded row back to the DAO, keyed by its database id.
        for (int i = 0; i < mMessageList.size(); i++) {
            messageDao.updateOneData(mMessageList.get(i).getDbid(), mMessageList.get(i), idCode);
        }
        FriendApi mApi = new FriendApi();
        // The adapter receives display copies from getData, not the raw rows, along with the API
        // object, this activity and the token.
        mAdapter = new MessageAdapter(this, getData(), mApi, this, getToken());
        list_view_message.setAdapter(mAdapter);

    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_PULL_MESSAGE);
        mReceiver = new MessagePuLLReceiver();
        // Registered here and unregistered in onDestroy, so broadcasts are received only while the
        // activity exists.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void initListener() {
        super.initListener();
        title_Left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        top_right_linear.setOnClickListener(this);
        list_view_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                TextView friendId = (TextView) view.findViewById(R.id.tv_agree);
                CircleImageView mUserIcon = (CircleImageView) view.findViewById(R.id.img_avatar);
                // 点击查看好友主页
                String mMessageType = mMessageList.get(position).getType();
                if (mMessageType != null
                        && !mMessageType.equals("0")
                        && !mMessageType.equals("1")
                        && mMessageType.equals("7")) {

                }
                mUserIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_Left:
                MessageListActivity.this.finish();
                AnimUtil.anim_finish(MessageListActivity.this);
                break;
            case R.id.top_right_linear:
            case R.id.title_right:
                // Clearing needs a confirmation. When messages exist, DelActivity opens with type
                // 6 and request code 1154, and onActivityResult then checks the result code for
                // 1154. With no messages, a "无通知" popup is anchored to the root view instead.
                if (mMessageList.size() > 0) {
                    Intent delIntent = new Intent(MessageListActivity.this, DelActivity.class);// 删除类型
                    delIntent.putExtra("type", 6);
                    startActivityForResult(delIntent, 1154);
                    AnimUtil.anim_fade_in(MessageListActivity.this);
                } else {
                    PopuWindowUtil mPopuWindowUtil = PopuWindowUtil.getInstance();
                    mPopuWindowUtil.popuwindow(getApplicationContext(), MessageListActivity.this, view, "无通知", new Handler());
                }
                break;
        }
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        BearLog.i(TAG, "requestCode message=" + requestCode + "  responseInfo=" + responseInfo.result);
        // The response body is parsed for every request code, but only 2016 is acted on below.
        JSONObject jsonobject = JSONObject.parseObject(responseInfo.result);
        if (requestCode == 2016) {
            String res = jsonobject.getString("res");
            // When res is "1", the row whose id matches noticeId is marked read, given the button
            // text "已同意" and stored again. The adapter is then rebuilt from getData. res "4" means
            // the users are already friends, and any other value shows a failure toast.
            if (res.equals("1")) {
                JSONObject jb = jsonobject.getJSONObject("obj");
                String noticeId = jb.getString("noticeId");
                for (int i = 0; i < mMessageList.size(); i++) {
                    if (mMessageList.get(i).getId() != null && noticeId != null) {
                        if (mMessageList.get(i).getId().equals(noticeId)) {
                            String noticeType = mMessageList.get(i).getNoticeType();
                            //准备显示给用户看
                            mMessageList.get(i).setIsRead(1);
                            mMessageList.get(i).setButtonText("已同意");
                            messageDao.insert(idCode, mMessageList.get(i));
                        }
                    }
                }
                mAdapter.update(getData());
            } else if ("4".equals(res)) {// 已经是好友
                Toast.makeText(getApplicationContext(), "您已是对方好友", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "添加好友失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, Throwable error) {
    }

    /**
     * Builds one new display object per raw row, so the adapter never holds the rows in
     * mMessageList. A row whose button text is "无响应" is always shown as read. The notice text
     * begins with the icon resource id written as a number, followed by the user name padded with
     * three spaces on each side. authorSelect records the text length after each of these two
     * parts as "a,b".
     */
    private List<QuadeFenMessage> getData() {
        List<QuadeFenMessage> list = new ArrayList<>();
        for (int i = 0; i < mMessageList.size(); i++) {
            QuadeFenMessage message = new QuadeFenMessage();
            message.setUserName(mMessageList.get(i).getUserName());
            message.setFriendId(mMessageList.get(i).getFriendId());
            message.setNoticeTime(mMessageList.get(i).getNoticeTime());
            message.setHeadUrl(mMessageList.get(i).getHeadUrl());
            message.setId(mMessageList.get(i).getId());
            message.setNoticeType(mMessageList.get(i).getNoticeType());
            message.setSourceId(mMessageList.get(i).getSourceId());
            if (mMessageList.get(i).getButtonText() != null && mMessageList.get(i).getButtonText().equals("无响应")) {
                message.setIsRead(1);
            } else {
                message.setIsRead(mMessageList.get(i).getIsRead());
            }
            message.setButtonText(mMessageList.get(i).getButtonText());
            message.setTitle(mMessageList.get(i).getTitle());
            if (mMessageList.get(i).getType() != null) {
                // The type string is used directly as an array index. For example, "5" gives the
                // label "向你发起导航" and the request_open_navigation_icon.
                types = type[(Integer.parseInt(mMessageList.get(i).getType()))];
                message.setTypeImage(typeIcon[(Integer.parseInt(mMessageList.get(i).getType()))]);

            }
            message.setType(types);
            StringBuilder content = new StringBuilder();
            content.append(typeIcon[(Integer.parseInt(mMessageList.get(i).getType()))] + "");
            // Worked example: if the icon id prints as 10 characters and the user name is "Tom",
            // the first length is 10. Appending "   Tom   " (9 characters) makes the stored value
            // "10,19".
            message.setAuthorSelect(content.toString().length() + "");
            content.append("" + "   " + mMessageList.get(i).getUserName() + "   ");
            message.setAuthorSelect(message.getAuthorSelect() + "," + content.toString().length());
            // Of the shown labels, only index 3 contains a comma. Its text becomes the first half,
            // the notice content, a newline, and then the second half.
            if (types.contains(",")) {
                String[] typeArray = types.split(",");
                content.append(typeArray[0] + "");
                content.append(" " + mMessageList.get(i).getNoticeContent());
                content.append("\n" + typeArray[1]);
            } else {
                // The navigation and phone-binding labels get only the label. Other labels add a
                // detail: articleOrDiary "0"–"2" adds " 日志" plus the title, "3"–"5" adds " 链接"
                // plus the title, and any other value adds the notice content.
                if (!types.equals("向你发起导航") && !types.equals("请求绑定电话")) {
                    content.append(" " + types);
                    String articleOrDiary = mMessageList.get(i).getArticleOrDiary();
                    BearLog.i(TAG, "articleOrDiary====" + articleOrDiary);
                    if ((articleOrDiary != null && articleOrDiary.equals("0"))
                            || (articleOrDiary != null && articleOrDiary.equals("1"))
                            || (articleOrDiary != null && articleOrDiary.equals("2"))) {
                        content.append(" 日志" + mMessageList.get(i).getTitle());
                    } else if ((articleOrDiary != null && articleOrDiary.equals("3"))
                            || (articleOrDiary != null && articleOrDiary.equals("4"))
                            || (articleOrDiary != null && articleOrDiary.equals("5"))) {
                        content.append(" 链接" + mMessageList.get(i).getTitle());
                    } else {
                        content.append(" " + mMessageList.get(i).getNoticeContent());
                    }
                    BearLog.i(TAG, "types=" + types + " =" + mMessageList.get(i).getNoticeContent());
                } else {
                    content.append(" " + types);
                }
            }
            message.setNoticeContent(content.toString());
            list.add(message);
        }
        return list;
    }

    /**
     * Reads the display metrics and logs only density and densityDpi. Nothing is stored on the
     * activity.
     */
    private void getDpiValue() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        float densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160/ 240）
        Log.i("MessageListActivity", "[getDpiValue] density:" + density + " densityDpi:" + densityDpi);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver once and clears the reference, so a second pass through here
        // does not unregister it again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            AnimUtil.anim_finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1154 is matched against the result code returned by DelActivity. Each row is deleted by
        // its id and notice time, and the rows are then reloaded. The reloaded rows go to the
        // adapter unchanged, without passing through getData. They also replace the contents of
        // mMessageList in place.
        if (resultCode == 1154) {
            for (int i = 0; i < mMessageList.size(); i++) {
                messageDao.delete(idCode, mMessageList.get(i).getId(), mMessageList.get(i).getNoticeTime());
            }
            List<QuadeFenMessage> list = messageDao.findAllMessage(idCode);
            mAdapter.update(list);
            if (mMessageList != null) {
                mMessageList.clear();
                mMessageList.addAll(list);
            }

        }
    }

    /**
     * Handles a BindPhoneEvent. It acts only when the stored user now has a phone number. It marks
     * the row at the event's position as "已绑定", saves that text and rebuilds the adapter. postion
     * must be a valid index into mMessageList.
     */
    public void onEventMainThread(BindPhoneEvent bindPhoneEvent) {
        if (!StrUtil.isEmpty(userUtil.getPhone())) {
            mMessageList.get(bindPhoneEvent.postion).setButtonText("已绑定");
            messageDao.updateBtnText(mMessageList.get(bindPhoneEvent.postion), idCode);
            mAdapter.update(getData());
        }
    }

    /**
     * 推送动态消息
     */
    class MessagePuLLReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the reload until the DAO exists and a user id is known. A fresh list replaces
            // mMessageList, so later index lookups see the reloaded rows.
            if (messageDao != null && idCode != null) {
                mMessageList = messageDao.findAllMessage(idCode);
                BearLog.i(TAG, "size=" + mMessageList.size());
                mAdapter.update(getData());
            }
        }
    }


}
