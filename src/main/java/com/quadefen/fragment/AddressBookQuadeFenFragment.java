/*
 * Shows the user's friends as a pinyin-sorted list with a letter index, headed by two fixed
 * placeholder rows: one adds a friend (or opens login), the other toggles between contact types
 * "1" and "2". Contacts reach the list only through BearUserDao. init loads stored type-"1" rows
 * and posts MESSAGE_ININT_CODE to build the adapter. A 1138 server reply then writes the friends
 * into the database and rebuilds the list for the type on screen. The handler hand is given to the
 * adapter and turns its messages into calls, dialogs, navigation or scrolling, while deletion runs
 * long press, DelFriendActivity, onActivityResult, the 1141 request, and successData removing the
 * row.
 */
package com.quadefen.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.AddressBookAddFriendActivity;
import com.quadefen.activity.dialog.AlertDialogActivity;
import com.quadefen.activity.dialog.DelFriendActivity;
import com.quadefen.activity.regisetLogin.PersonageLoginActivity;
import com.quadefen.adapter.AddressBookQuadeFenAdapter;
import com.quadefen.common.FriendApi;
import com.quadefen.common.SearchAPI;
import com.quadefen.dao.BearUserDao;
import com.quadefen.entity.BaseUser;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.entity.UserInfo;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.AppConstants;
import com.quadefen.utils.UserUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.sortlistview.CharacterParser;
import com.quadefen.view.sortlistview.PinyinComparator;
import com.quadefen.view.sortlistview.SideBar;
import com.quadefen.view.swipemenulistview.SwipeMenu;
import com.quadefen.view.swipemenulistview.SwipeMenuListView;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressBookQuadeFenFragment extends BaseFragment {

    private SwipeMenuListView mListView;
    private AddressBookQuadeFenAdapter adapter;
    private RelativeLayout rl;
    private final String TAG = AddressBookQuadeFenFragment.class.getSimpleName();
    //标记通讯建从拼音A到Z排序
    private SideBar sideBar;
    /** 汉字转换成拼音的类 */
    private CharacterParser characterParser;
    /** 根据拼音来排列ListView里面的数据类 */
    private PinyinComparator pinyinComparator;

    /**
     * Rows backing the adapter: indexes 0 and 1 are the placeholders from addTop and contacts
     * follow, so list positions index it directly.
     */
    private List<UserInfo> mUserInfos;

    // 个人登录信息
    private BaseUser loginInfo;

    private SearchAPI mSearchApi;

    /**
     * Broadcast action that triggers the phone-number request; inintReceiver registers for it
     * either non-exported or behind a permission.
     */
    public static final String RECEIVER_SEND_PHONENUMBER_RESUEST = "receiver_send_phonenumber_resuest";

    private SendPhoneNumberRequestReceiver mReceiver;

    private FriendApi mApi;

    private Util mUtil;
    /**
     * Contact carried by the last message hand handled; a message without MESSAGE_USERINFO sets it
     * to null, and the broadcast receiver reads it later.
     */
    private UserInfo mPhoneInfo;
    protected static final int MESSAGE_ININT_CODE = 1;
    public static final int MESSAGE_PHONE_CODE = 0;
    public static final int MESSAGE_IE_CODE = 2;

    private BearUserDao bearUserDao;
    /**
     * Contacts of one user type, reloaded from BearUserDao or rebuilt from the server list on a
     * 1138 reply.
     */
    private List<UserInfo> userdblist;
    private List<UserInfo> userlist_b;
    private List<UserInfo> userlist_a;
    List<String> list = new ArrayList<>();

    public static final String MESSAGE_USERINFO = "message_userinfo";
    /**
     * Type the next toggle tap will show; after the first toggle it is the opposite of the type on
     * screen.
     */
    private String USER_TYPE = "1";
    /**
     * True until row 1 is tapped once; successData uses it to work out which type is on screen.
     */
    private Boolean isSwitch = true;//判断用户是否切换过
    private UserUtil userUtil;
    public static final int MESSAGE_SCROLL_LISTVIEW = 3; // 滑动listview

    /**
     * Each what code selects one action: dialing or a dialog, building the adapter, opening a
     * contact, or scrolling to the end.
     */
    private Handler hand = new Handler() {

        private BaseUser userloginInfo;

        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, so an empty message such as MESSAGE_ININT_CODE leaves
            // mPhoneInfo null, since getData returns an empty bundle.
            mPhoneInfo = (UserInfo) msg.getData().getSerializable(MESSAGE_USERINFO);
            switch (msg.what) {
                case MESSAGE_PHONE_CODE:

                    if (mPhoneInfo != null) {
                        // Reports the contact to the server before dialing; MESSAGE_IE_CODE sends
                        // the same report with 1 in place of 4.
                        mApi.updateCompanyReport(mPhoneInfo.getId(), 4, 45, null, AddressBookQuadeFenFragment.this, null);
                    }

                    /**公司判断*/
                    if (mPhoneInfo != null && mPhoneInfo.getIdCode() != null && mPhoneInfo.getPhone() != null && mPhoneInfo.getIdCode().trim().subSequence(0, 1).equals("0")) {

                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mPhoneInfo.getPhone().trim()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without CALL_PHONE granted the intent is never started, and the tap has
                        // no visible effect.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            getActivity().startActivity(intent);
                        }
                    } else {

                        /*存在*/
                        if (mPhoneInfo != null && mPhoneInfo.getPhone() != null && !mPhoneInfo.getPhone().trim().equals("")) {
                            dialogShow(mPhoneInfo.getPhone(), "1");
                        } /*不存在*/
                        else {
                            // Reached when the contact has no non-blank phone number.
                            Intent intent = new Intent(getActivity(), AlertDialogActivity.class);
                            intent.putExtra("alertdialog_type", "5");
                            intent.putExtra("confirm", "确定");
                            intent.putExtra("alertdialog_title", "请求TA绑定手机");
                            startActivity(intent);
                        }

                    }
                    break;

                case MESSAGE_ININT_CODE:
                    // Stored contacts are appended after the two placeholder rows; with none, the
                    // adapter still shows those rows.
                    if (userdblist.size() > 0) {
                        sellingData(userdblist);
                    }
                    // The adapter is created only here, so persongAndCompny skips its update until
                    // this message has run.
                    adapter = new AddressBookQuadeFenAdapter(getActivity(), mUserInfos, getActivity(), hand);
                    mListView.setAdapter(adapter);
                    break;

                case MESSAGE_IE_CODE:

                    if (mPhoneInfo != null) {
                        mApi.updateCompanyReport(mPhoneInfo.getId(), 1, 45, null, AddressBookQuadeFenFragment.this, null);
                    }
                    userloginInfo = ((SApplication) getActivity().getApplication()).getUserLoginInfo();
                    mUtil.goSokeOrHomepage(getActivity(), userloginInfo, mPhoneInfo);
                    break;

                case MESSAGE_SCROLL_LISTVIEW:
                    // Count minus one is the index of the last row.
                    mListView.smoothScrollToPosition(mListView.getCount() - 1);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //fragment的主界面
        view = inflater.inflate(R.layout.addressbook_quadefen, container, false);


        // userUtil must exist before init reads the current user, and findByID must run before
        // initListener and initViews touch the views.
        initUtil();
        //位置查询
        findByID(view);
        //监听
        initListener();

        inintReceiver();

        //初始化方法
        init();


        return view;
    }

    private void initUtil() {
        userUtil = new UserUtil(getContext());
    }

    private void inintReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_SEND_PHONENUMBER_RESUEST);
        mReceiver = new SendPhoneNumberRequestReceiver();

        // From API 33 the receiver is registered as not exported; older versions restrict senders
        // with AppConstants.RECEIVER_PERMISSION, and onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, filter, AppConstants.RECEIVER_PERMISSION, null);
        }
    }

    //成功返回code
    @Override
    public void successData(int requestCode, int position,
                            ResponseInfo<String> responseInfo) {

        // The body is parsed once for every request code; each branch then reads only the res
        // field and, for 1138, the list.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);

        if (requestCode == 1138) {
            BearLog.i(TAG,"jdoe address book : "+ responseInfo.result);
            // Only res "1" replaces the cached contacts; any other reply leaves userdblist and the
            // screen as they were.
            if (jsonObject != null && jsonObject.getString("res").equals("1")) {
                userdblist.clear();
                //获取好友列表
                String liststr = jsonObject.getString("list");
                JSONArray listobj = JSONObject.parseArray(liststr);
                int size = listobj.size();
                for (int i = 0; i < size; i++) {
                    // Each array element nests its user under friendUserVo as a JSON string, so
                    // that string is parsed a second time.
                    String friendUserVo = listobj.getJSONObject(i).getString("friendUserVo");
                    JSONObject friendUserVoobj = JSONObject.parseObject(friendUserVo);
                    UserInfo info = new UserInfo();
                    String state = friendUserVoobj.getString("state");//角色状态
                    String idCode = friendUserVoobj.getString("idCode");
                    String userName = friendUserVoobj.getString("userName");
                    String userId = friendUserVoobj.getString("userId");
                    String userType = friendUserVoobj.getString("userType");
                    String headPhotoUrl = friendUserVoobj.getString("headPhotoUrl");
                    String phone = friendUserVoobj.getString("phone");
                    boolean flag = friendUserVoobj.getBoolean("flag");
                    boolean validFlag = friendUserVoobj.getBoolean("validFlag");
                    String homepage = friendUserVoobj.getString("website");
                    String positionType = friendUserVoobj.getString("positionType");
                    // The server's userId becomes the row id, and website is stored as the
                    // website.
                    info.setId(userId);
                    info.setState(state);
                    info.setIdCode(idCode);
                    info.setUserName(userName);
                    info.setUserType(userType);
                    info.setHeadPhotoUrl(headPhotoUrl);
                    info.setFlag(flag);
                    info.setValidFlag(validFlag);
                    info.setPhone(phone);
                    info.setWebsite(homepage);
                    info.setPositionType(positionType);


                    userdblist.add(info);
                }

                userlist_b = new ArrayList<UserInfo>();
                userlist_a = new ArrayList<UserInfo>();
                userlist_b.addAll(userdblist);
                userlist_a.addAll(userdblist);
                if (userdblist!= null) {
                    //同步联系人到数据库
                    for (int j = 0; j < userdblist.size(); j++) {
                        // Each server contact is written under the current user's idCode, and the
                        // screen is then rebuilt from the database rather than from this list.
                        bearUserDao.insert(userdblist.get(j),userUtil.getIdCode());
                    }
                    // Trace: before any toggle it shows USER_TYPE "1"; after one toggle USER_TYPE
                    // is "1" while "2" is on screen, so "2" is reloaded.
                    persongAndCompny(isSwitch ? USER_TYPE : ("1".equals(USER_TYPE) ? "2" : "1"));

                }
            }

        } else if (requestCode == 1141) {// 解除好友


            if (jsonObject != null) {

                String res = jsonObject.getString("res");
                if ("1".equals(res)) {
                    // position is the row index the delete request carried, so it counts the two
                    // placeholder rows.
                    bearUserDao.delete(mUtil.getUserIdcode(getActivity()), mUserInfos.get(position).getIdCode());
                    mUserInfos.remove(position);
                    adapter.update("1", mUserInfos);
                } else {
                    Toast.makeText(getContext(), "删除好友失败", Toast.LENGTH_SHORT).show();

                    BearLog.e(TAG, "delete friend result : " + jsonObject);
                }
            }
        }

    }

    //失败返回
    @Override
    public void requestFailure(int requestCode, int position, String msg,
                               Throwable error) {
        // Failures are only logged, and the list keeps what it showed.
        if (error == null) {
            Log.e(TAG, "AddressBookBearFragment.requestFailure: error ");
        } else {
            BearLog.e(TAG, error.getLocalizedMessage());
            error.printStackTrace();
        }

    }

    @Override
    public void findByID(View view) {

        mListView = (SwipeMenuListView) view.findViewById(R.id.addressbook_quadefen_listview);
        rl = (RelativeLayout) view.findViewById(R.id.addressbookidbear_rl);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);

    }

    @Override
    public void initListener() {

        /*SwipeMenuListView item点击事件*/
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Swipe-menu index 0 opens the delete popup; other indexes do nothing but are
                // still reported as handled.
                switch (index) {

                    case 0:
                        //删除好友
                        deletePopuWindow(rl, position);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        mListView.setOnItemLongClickListener(new MyOnItemLong());

    }

    @Override
    public void init() {
        // mUserInfos must exist before addTop fills it, and userdblist must be loaded before the
        // message is posted, since the handler reads it after this method returns.
        mUserInfos = new ArrayList<>();

        mSearchApi = new SearchAPI();

        mUtil = Util.getInstance(getContext());
        loginInfo = userUtil.getCurrentUser();
        addTop(mUserInfos);
        initViews();

        bearUserDao = new BearUserDao(getActivity().getApplicationContext());
        // The first load is always type "1", matching the starting USER_TYPE.
        userdblist = bearUserDao.findAllBearUser(mUtil.getUserIdcode(getActivity()), "1");

        hand.sendEmptyMessage(MESSAGE_ININT_CODE);

        // The server refresh is requested only for a logged-in user; otherwise mApi stays null.
        if (loginInfo != null) {
            mApi = new FriendApi();
            mApi.searchFriendsByToken(getToken(), 1138, null, this, null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    //删除好友的popuWindow
    public void deletePopuWindow(View view, final int position) {

        final View view_pop = LayoutInflater.from(getActivity()).inflate(R.layout.delete_popuwindow, null);
        // Focusable popup, 1080 pixels wide, with its height wrapping the content.
        final PopupWindow mPopupWindow = new PopupWindow(view_pop, 1080, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景透明度
        view_pop.getBackground().setAlpha(70);

        TextView view1 = (TextView) view_pop.findViewById(R.id.delete_text);

        Button mCancel = (Button) view_pop.findViewById(R.id.delete_cancel_button);
        Button mDelete = (Button) view_pop.findViewById(R.id.delete_delete_button);

        // "取消"按钮的监听事件
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                //界面刷新
                adapter.update("1", mUserInfos);
                mPopupWindow.dismiss();
            }
        });
        //"删除"按钮的监听时间
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                //界面刷新
                adapter.update("1", mUserInfos);
                mPopupWindow.dismiss();
            }
        });

        //popuwindow出现位置
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 1080, 720);
    }

    private void initViews() {

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });


        //点击每个好友item获取用户ID
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloads the current type from the database before the tap is handled.
                userdblist = bearUserDao.findAllBearUser(mUtil.getUserIdcode(getActivity()),USER_TYPE);
                if (position == 0) {


                    if (getBaseUser() == null) {
                        Intent loginIntent = new Intent(getActivity(), PersonageLoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        Intent intent = new Intent(getActivity(), AddressBookAddFriendActivity.class);
                        startActivityForResult(intent, 123);
                        // The animation is applied on any SDK level of 5 or higher.
                        if(Integer.valueOf(android.os.Build.VERSION.SDK) >= 5 ){
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }


                } else if (position == 1) {

                    // The first toggle sets USER_TYPE to "2", so the first tap shows type "2"
                    // instead of reshowing the initial type "1".
                    if (isSwitch) {
                        USER_TYPE = "2";
                        isSwitch = false;
                    }
                    // Each branch shows USER_TYPE and then flips it, so taps alternate 2, 1, 2,
                    // and successData can infer the type on screen.
                    if (USER_TYPE.equals("1")) {

                        MobclickAgent.onEvent(getActivity(), "changeFriendTypeToUser");

                        userlist_b = new ArrayList<UserInfo>();
                        userlist_a = new ArrayList<UserInfo>();
                        userlist_b.addAll(userdblist);
                        userlist_a.addAll(userdblist);
                        persongAndCompny(USER_TYPE);
                        USER_TYPE = "2";
                    } else {

                        MobclickAgent.onEvent(getActivity(), "changeFriendTypeToCompany");

                        userlist_b = new ArrayList<UserInfo>();
                        userlist_a = new ArrayList<UserInfo>();
                        userlist_b.addAll(userdblist);
                        userlist_a.addAll(userdblist);
                        persongAndCompny(USER_TYPE);
                        USER_TYPE = "1";
                    }
                } else {
                    // Rows from index 2 up are contacts; the tapped one goes to
                    // mUtil.goSokeOrHomepage with the current user.
                    UserInfo mUserInfo = mUserInfos.get(position);

                    if (mUserInfo != null) {
                        mUtil.goSokeOrHomepage(getActivity(), userUtil.getCurrentUser(), mUserInfo);
                    }
                }

            }
        });


    }

    /*显示个人还是公司*/
    private void persongAndCompny(String USER_type) {
        // Rebuilds from scratch: the placeholders, then database rows of the given type, then a
        // pinyin sort over the whole list, placeholders included.
        mUserInfos.clear();
        addTop(mUserInfos);
        userdblist = bearUserDao.findAllBearUser(mUtil.getUserIdcode(getActivity()), USER_type);
        sellingData(userdblist);
        Collections.sort(mUserInfos, pinyinComparator);
        if (adapter != null) {
            adapter.update(USER_type, mUserInfos);
        }
    }

    /**
     * 进行拼音数据处理
     *
     * @param date
     */
    private void sellingData(List<UserInfo> date) {
        if (mUserInfos != null && mUserInfos.size() == 0) {
            mUserInfos.clear();
        }
        //遍历userlist
        for (int i = 0; i < date.size(); i++) {
            UserInfo sortModel = date.get(i);
            if (sortModel != null) {
                //拼音处理
                String pinyin = characterParser.getSelling(date.get(i).getUserName());
                // The letter comes from the first character of getSelling's result, e.g.
                // "zhangsan" gives "Z", while "9abc" fails the A–Z test and gives "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                Log.i(TAG, "pinyin=====" + pinyin);

                // The same instance from date is tagged and added, so the objects in date are
                // changed too.
                mUserInfos.add(sortModel);
            }
        }
    }

    /**
     * 在最上面
     *
     * @param data 头个"添加好友"，第二个"个人号"
     */
    private void addTop(List<UserInfo> data) {

        // Both placeholders use id and idCode "-1" and sort letter "A"; the click and long-click
        // handlers tell them apart only by positions 0 and 1.
        UserInfo sortModels = new UserInfo();
        sortModels.setUserName("添加好友");
        sortModels.setSortLetters("A");
        sortModels.setId("-1");
        sortModels.setIdCode("-1");
        data.add(sortModels);
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName("个人号");
        userInfo.setSortLetters("A");
        userInfo.setId("-1");
        userInfo.setIdCode("-1");
        data.add(userInfo);
    }

    class MyOnItemLong implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions 0 and 1 are the placeholders and cannot be deleted.
            if (position > 1) {
                deleteUserinfo = mUserInfos.get(position);

                Intent intent = new Intent(getActivity(), DelFriendActivity.class);
                // The position goes through DelFriendActivity and back, while deleteUserinfo keeps
                // the contact for onActivityResult.
                intent.putExtra("UserInfo", deleteUserinfo);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1141);
                AnimUtil.anim_fade_out(getActivity());
            }

            // Returning true consumes the long press, so no item click follows.
            return true;
        }

    }


    /**
     * Set on each long press of a contact and read by onActivityResult to send the delete request.
     */
    private UserInfo deleteUserinfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "[onActivityResult]" + resultCode);
        // Branches on resultCode, not requestCode: 1141 sends the server delete, and 2033 re-reads
        // the user and fetches friends again.
        if (resultCode == 1141) {

            // 删除好友
            if (data != null) {
                // -1 means the result carried no position, and nothing is deleted.
                int position = data.getIntExtra("position", -1);
                if (deleteUserinfo != null && position != -1) {
                    // The reply reaches successData with this position, which removes the row from
                    // the database and the list.
                    mApi.deleteFriendNEW(deleteUserinfo.getId(), getToken(), 1141, position, this, null, null);
                }
            }


        } else if (2033 == resultCode) {
            loginInfo = userUtil.getCurrentUser();
            if (loginInfo != null) {
                mApi = new FriendApi();
                mApi.searchFriendsByToken(getToken(), 1138,
                        null, this, null);
            }

        }

    }


    /**
     * 请求TA信息的广播
     */
    class SendPhoneNumberRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            /*添加request*/
            if (intent.getAction().equals(RECEIVER_SEND_PHONENUMBER_RESUEST)) {
                // Uses the contact from the last handled message; successData has no branch for
                // request code 2017.
                mSearchApi.phoneRequestNew(mPhoneInfo.getId(), getToken(),
                        2017, AddressBookQuadeFenFragment.this, null, null);
                // The hint is shown as soon as the request is issued, not after a reply.
                Util.showHintDialog(getActivity(),
                        getResources().getString(R.string.request_send_success));
            }
        }
    }

    /**
     * 对话框(电话号码点击需要提示)
     */
    private void dialogShow(String phone, String type) {

        Intent intent = new Intent(getActivity(),
                AlertDialogActivity.class);
        // The phone number becomes the dialog title, and the handler passes type "1".
        intent.putExtra("alertdialog_title", phone);
        intent.putExtra("alertdialog_type", type);
        startActivity(intent);

    }


}
