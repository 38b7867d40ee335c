/*
 * Shows the user's saved cool sites in a draggable grid, loading them from a local DAO and, after
 * a login, from the server. Every list refresh goes through the handler: getAllCoolNet or
 * successData fill coolnetlist, then MESSAGE_ININT sorts it and hands it to the adapter. A long
 * press turns on delete mode through the static clickDelete flag. From there the adapter's message
 * opens DelActivity, and its result code 1152 leads into the handler's delete branch, which
 * removes the site locally and, when online and logged in, through a server request finished in
 * successData. Leaving delete mode through cancelDelete sends the new order to the server, and a
 * broadcast receiver reloads the list on logout or leaves delete mode on request.
 */
package com.quadefen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.SApplication;
import com.quadefen.activity.BaseFragment;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.DelActivity;
import com.quadefen.activity.MainActivity;
import com.quadefen.adapter.NavigationCoolNetAdapter;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.dao.WebUcNetDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.gridview.DragGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WebCoolNetFragment extends BaseFragment {
    /**
     * Handler message that pushes the current list, sorted by websort, into the adapter with
     * delete mode off and hides the progress bar.
     */
    protected static final int MESSAGE_ININT = 0x01;
    protected static final String TAG = "devtag";
    protected static final String SP_DELETE_COOLNET = "sp_delete_coolnet";
    /**
     * The handler answers this by opening DelActivity with type 4 under request code 1146; the
     * handler is given to the adapter in init so the adapter can post it.
     */
    public static final int MESSAGE_DELEET_COOLNET_ADAPTER = 0x02;
    /**
     * The handler answers this by deleting the entry at adapter.getPosition(); the same code is
     * handed to the grid on long press.
     */
    public static final int MESSAGE_DELEET_COOLNET = 0;
    /**
     * Preference flag that makes onResume reload the list from the DAO once; init and onResume
     * both reset it to false.
     */
    public static final String COOLNET_ADD_COOLNET_SUCCESS = "add_coolnet_success";
    /**
     * Preference flag written when an entry is deleted while there is no network.
     */
    public static final String COOLNET_NOT_WORKNET_DELETE_NET = "not_worknet_delete_net";
    public static final String RECEIVER_LOGIN_USER_COOLNET = "receiver_login_user_coolnet";
    /**
     * Broadcast action that makes the receiver call cancelDelete.
     */
    public static final String RECEIVER_CANCEL_DELETE_COOL_NET_KEY = "cancel_delete_cool_net";
    /**
     * Static, so every instance and getCoolNetDelete share it; while true, tapping an item leaves
     * delete mode instead of opening a site.
     */
    private static boolean clickDelete = false;
    /**
     * Written only through setScrollble and read only through getscrolldata.
     */
    private static boolean data = true;
    private ScrollView mNavigation_cool_scrollview;
    private RelativeLayout rl;
    private DragGridView mGridView;
    /**
     * The same list object is handed to the adapter and the grid in init, so it is changed in
     * place with clear, addAll and remove, never replaced.
     */
    private List<WebCoolNetBean> coolnetlist = new ArrayList<WebCoolNetBean>();
    /**
     * Network state read once in init; 0 is treated as no network here and in the logout receiver.
     */
    private int netdata;
    private Util mUtil;
    private SharedPreferences sp;
    private String userId;
    private boolean inintresult;
    private WebCoolNetAPI collnetAPI;
    private WebCoolNetDao coolnetdao;
    private WebUcNetDao ucNetDao;
    private NavigationCoolNetAdapter adapter;
    /**
     * Entry chosen for deletion; successData removes it from the list when the server answers
     * request 2004.
     */
    private WebCoolNetBean bean;
    private String deletename;
    private String deleteurl;
    private WebCoolNetBean deletebean;
    private int position;
    private List<String> mcoolneturllist;
    private NetWorkJudgeUtil netutil;
    private LoginUserCoolNetReceiver mReceiver;
    private LinearLayout mProgressbar;
    private List<WebCoolNetBean> jsonlist;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment; list and adapter updates are funnelled through it.
     */
    private Handler hand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_DELEET_COOLNET:
                    Log.i(TAG, "coolnetdao != null===" + (coolnetdao == null ? true : false));
                    // adapter.getPosition() is the index the delete screen acted on;
                    // onActivityResult only posts this message when that index is not 0.
                    bean = coolnetlist.get(adapter.getPosition());
                    if (coolnetdao != null) {
                        // 删除数据库中用户收藏的数据
                        WebCoolNetBean delete = coolnetdao.findCoolNet(mUtil.getUserId(getActivity(), true),
                                bean);
                        // 先在本地删除
                        coolnetdao.delete(mUtil.getUserId(getActivity(), true), delete);
                        // With no network the removal stays local and is marked in preferences;
                        // break skips the server call.
                        if (netutil.getworknet(getActivity().getApplicationContext()) == 0) {
                            // 在没有联网的情况 把删除标记为标记为 非联网状态下删除网址
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean(COOLNET_NOT_WORKNET_DELETE_NET, true);
                            edit.commit();
                            coolnetlist.remove(bean);
                            adapter.update(true,websort(coolnetlist));
                            mProgressbar.setVisibility(View.GONE);
                            break;
                        }
                        // 用户没有登录状态下
                        if (((SApplication) getActivity().getApplication()).loginInfo == null) {
                            coolnetdao.delete(mUtil.getUserId(getActivity(), true), delete);
                            coolnetlist.remove(bean);
                            adapter.update(true,websort(coolnetlist));
                            mProgressbar.setVisibility(View.GONE);
                            break;
                        }
                        // The server request carries the entry's id under request code 2004; the
                        // list only changes once successData gets the answer.
                        deletename = delete.getSiteName();
                        deleteurl = delete.getSiteUrl();
                        deletebean = delete;
                        collnetAPI.deletecoolnet(delete.getId(), 2004, WebCoolNetFragment.this, null, null);
                    }
                    break;

                case MESSAGE_ININT:
                    adapter.update(false,websort(coolnetlist));
                    mProgressbar.setVisibility(View.GONE);
                    break;
                case MESSAGE_DELEET_COOLNET_ADAPTER:
                    Intent mDelIntent = new Intent(getActivity(), DelActivity.class);
                    mDelIntent.putExtra("type", 4);
                    // onActivityResult checks only the result code, 1152, not this request code.
                    startActivityForResult(mDelIntent, 1146);
                    AnimUtil.anim_fade_in(getActivity());
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When the view already exists it is detached from its old parent and reused, so
        // inflation, listeners, the receiver and init run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.navigation_cool_net, container, false);
                // netutil must exist before init, which reads the network state through it.
                if (netutil == null) {
                    netutil = new NetWorkJudgeUtil();
                }
                // findByID has to run before initListener and init, because both use mGridView and
                // rl.
                findByID(view);
                initListener();
                inintReceiver();
                init();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // 得到所有酷站
        if (requestCode == 2008) {
            // The server's message text decides the branch; 2008 is the full-list request and 2004
            // the delete request.
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
            String message = jsonObject.getString("message");
            // A "no cool sites" answer empties the list and refreshes the grid.
            if (message.equals("暂无酷站")) {
                coolnetlist.clear();
                hand.sendEmptyMessage(MESSAGE_ININT);
            } else if (message.equals("查询酷站成功")) {
                mcoolneturllist = new ArrayList<String>();
                String coolwebsiteLsit = jsonObject.getString("coolwebsiteLsit");
                try {
                    // The coolwebsiteLsit field is a JSON array parsed into beans; its bytes are
                    // taken in the default charset and decoded as UTF-8.
                    jsonlist = JSONObject.parseArray(
                            new String(coolwebsiteLsit.getBytes(), "UTF-8"),
                            WebCoolNetBean.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The list is refilled in place and shown through the handler rather than by
                // calling the adapter here.
                if (coolnetlist != null) {
                    coolnetlist.clear();
                    coolnetlist.addAll(jsonlist);
                    android.os.Message mLoginUserMessage = android.os.Message.obtain();
                    mLoginUserMessage.what = MESSAGE_ININT;
                    hand.sendMessage(mLoginUserMessage);
                }
            }
        } else if (requestCode == 2004) {
            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
            String message = jsonObject.getString("message");
            // A "deleted" answer and a "public site cannot be deleted" answer both drop the entry
            // from the list; a "delete failed" answer only hides the progress bar, so the entry
            // stays.
            if (message.equals("删除酷站成功")) {
                mProgressbar.setVisibility(View.GONE);
                coolnetlist.remove(bean);
                adapter.update(true,websort(coolnetlist));
            } else if (message.equals("删除酷站失败")) {
                mProgressbar.setVisibility(View.GONE);
            } else if(message.equals("公共酷站无法删除")){
                mProgressbar.setVisibility(View.GONE);
                coolnetlist.remove(bean);
                adapter.update(true,websort(coolnetlist));
            }
        }
    }

    @Override
    public void requestFailure(int requestCode, int position, String msg, HttpException error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen sets this flag after adding a site; the reload then reads the DAO like
        // init does.
        boolean addcoolnet = sp.getBoolean(COOLNET_ADD_COOLNET_SUCCESS, false);
        if (addcoolnet) {
             if (mUtil.getUserId(getActivity(), false).equals("")) {
             getAllCoolNet( false, 4);
             } else {
             getAllCoolNet( true, 1);
             }
        }
        // 清空 收藏标签
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(COOLNET_ADD_COOLNET_SUCCESS, false);
        edit.commit();
        userId = mUtil.getUserId(getActivity(), true);
        // 用户登录成功
        boolean mloginResult = sp.getBoolean("login_success_coolnet", false);
        if ((mloginResult) && (((SApplication) getActivity().getApplication()).loginInfo != null)) {
            Thread thread = new Thread() {
                public void run() {
                    collnetAPI.getallcoolnet( userId, 2008,
                            WebCoolNetFragment.this, null, null);
                    super.run();
                }
            };
            thread.start();
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("login_success", false);
            ed.putBoolean("login_success_coolnet", false);
            ed.commit();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void findByID(View view) {
        mGridView = (DragGridView) view.findViewById(R.id.navigation_cool_gridview);
        rl = (RelativeLayout) view.findViewById(R.id.navigation_cool_rl);
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        mProgressbar = (LinearLayout) view.findViewById(R.id.progressbar);
        title.setText("我的酷站");
    }

    // 注册广播
    private void inintReceiver() {
        // Listens for the logout broadcast and the cancel-delete action; it is registered on the
        // activity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainActivity.RECEIVER_EXIT_LOGIN);
        filter.addAction(RECEIVER_CANCEL_DELETE_COOL_NET_KEY);
        mReceiver = new LoginUserCoolNetReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private  String mNetUrl;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebCoolNetFragment.this.position = position;
                // In delete mode, a tap on any item leaves delete mode and opens nothing.
                if (clickDelete) {
                    cancelDelete();
                } else if (!clickDelete) {
                    Intent intent = new Intent(getActivity(), BrowserMultiwindowActivtiy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundler = new Bundle();
                    // Position 0 always opens a fixed address; other positions use the entry's
                    // site URL. mNetUrl belongs to the listener, so a lookup that throws keeps the
                    // previous click's URL.
                    if (position == 0) {
                        mNetUrl = "http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtnt";
                    } else if (coolnetlist != null  && coolnetlist.size() > 0) {
                       try {
                            mNetUrl = coolnetlist.get(position).getSiteUrl();
                        } catch (Exception e) {
                        }
                    }
                    // One specific address is swapped for another before it goes to the browser.
                    if(mNetUrl != null && mNetUrl.equals("https://m.baidu.com/")){
                        mNetUrl = "http://m.baidu.com/?from=1014006b";
                    }
                    bundler.putString("cool_net_url", mNetUrl);
                    intent.putExtras(bundler);
                    startActivity(intent);
                    // The SDK string is parsed to an int; the slide animation is applied only from
                    // API level 5 up.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Long press turns on delete mode and gives the grid the list, the DAO and the
                // delete message code.
                mGridView.scrollGridView(true);
                clickDelete = true;
                adapter.update(clickDelete, coolnetlist);
                mGridView.updatelist(coolnetlist, coolnetdao, MESSAGE_DELEET_COOLNET);
                return true;
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancelDelete();

            }
        });

    }

    public static boolean getCoolNetDelete() {
        return clickDelete;
    }

    /**
     * Leaves delete mode and sends the order to the server. Ids start at index 1 with sort equal
     * to the index, so index 0 is never sent. For a list of three entries the array is [{id of
     * entry 1, sort 1}, {id of entry 2, sort 2}]. It is sent as request 2023 only when
     * getUserId(false) is not empty.
     */
    private void cancelDelete() {
        mGridView.scrollGridView(false);
        clickDelete = false;
        adapter.update(clickDelete, coolnetlist);
        Log.i(TAG, "clickDelete====" + clickDelete);
        JSONArray jsonArray = new JSONArray();
        for (int i = 1; i < coolnetlist.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", coolnetlist.get(i).getId());
            jsonObject.put("sort", i);
            jsonArray.add(jsonObject);
        }
        if (!mUtil.getUserId(getActivity(),false).equals("")) {
            collnetAPI.coolNetSort( jsonArray.toString(), 2023,
                    WebCoolNetFragment.this, null, null);
        }
    }

    @Override
    public void init() {
        MobclickAgent.onEvent(getActivity(), "enterCoolWebSite");
        // This single reading of the network state is reused later by the logout receiver.
        netdata = netutil.getworknet(getActivity().getApplicationContext());
        mUtil = Util.getInstace();
        sp = getActivity().getSharedPreferences(MainActivity.SHAREDPREFRENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        // The add flag is reset here so the first onResume does not reload a list that init is
        // already loading.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(COOLNET_ADD_COOLNET_SUCCESS, false);
        edit.commit();
        userId = mUtil.getUserId(getActivity(), true);
        if (collnetAPI == null) {
            collnetAPI = new WebCoolNetAPI();
        }
        inintresult = true;
        if (coolnetdao == null) {
            coolnetdao = new WebCoolNetDao(getActivity().getApplicationContext());
        }
        if(ucNetDao == null){
            ucNetDao = new WebUcNetDao(getActivity());
        }
        adapter = new NavigationCoolNetAdapter(getActivity(), coolnetlist, hand);
        mGridView.setAdapter(adapter);
        mGridView.updatelist(coolnetlist, coolnetdao, MESSAGE_ININT);
        // 没有网络
        if (netdata == 0) {
            getAllCoolNet( false, 3);
        } else {
            if (mUtil.getUserId(getActivity(),false).equals("")) {
                getAllCoolNet( false, 4);
            } else {
                getAllCoolNet(  true, 1);
            }
        }

    }

    public static void setScrollble(boolean result) {
        data = result;
    }

    public static boolean getscrolldata() {
        return data;
    }

    @Override
    public void startRunable() {

    }


    // 对采集到的网址重新排序
    private List<WebCoolNetBean> websort(List<WebCoolNetBean> list){
        if(list != null && list.size() > 0){
            Collections.sort(list, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    int sort0 = ((WebCoolNetBean) arg0).getSort();
                    int sort1 = ((WebCoolNetBean) arg1).getSort();
                    return sort0-sort1;
                }
            });
        }
        return list;
    }

    class LoginUserCoolNetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 广播消息,退出用户登录
            if (action.equals(MainActivity.RECEIVER_EXIT_LOGIN)) {
                // 退出用户后：
                if ((netdata == 0)) {
                    getAllCoolNet(false, 5);
                    coolnetlist = websort(coolnetlist);
                } else {
                    collnetAPI.getallcoolnet(mUtil.getUserId(getActivity(), true), 2008,
                            WebCoolNetFragment.this, null, null);
                }
            } else if (action.equals(RECEIVER_CANCEL_DELETE_COOL_NET_KEY)) {
                cancelDelete();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }


    /**
     * Refills coolnetlist in place from the DAO rows for getUserId(true), then posts MESSAGE_ININT
     * so the handler sorts and shows them; an empty DAO result leaves the list empty.
     */
    private void getAllCoolNet(boolean type, int data){
        coolnetlist.clear();
        if (coolnetdao == null) {
            coolnetdao = new WebCoolNetDao(getActivity().getApplicationContext());
        }
        if (coolnetdao != null) {
            if (coolnetlist != null) {
                coolnetlist.clear();
            }
            // 得到所有酷站
            List<WebCoolNetBean> mDaoBeanlist = coolnetdao.findAllCoolNet(mUtil.getUserId(getActivity(), true));
            if (mDaoBeanlist.size() > 0) {
                coolnetlist.addAll(mDaoBeanlist);
            }
            Log.e(TAG, "酷站数量：====" + coolnetlist.size());
             android.os.Message message = android.os.Message.obtain();
             message.what = MESSAGE_ININT;
             hand.sendMessage(message);
        }
    }

   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Result code 1152 comes from the delete screen. Entry 0 is never deleted. Both branches
       // post the same delete message, and the progress bar stays visible until the handler or
       // successData hides it.
       if(resultCode ==  1152){
           if(adapter.getPosition() !=  0 ){
               mProgressbar.setVisibility(View.VISIBLE);
               if (mUtil.getUserId(getActivity(), false).equals("")) {
                   android.os.Message message = new android.os.Message();
                   message.what = MESSAGE_DELEET_COOLNET;
                   hand.sendMessage(message);
               } else{
                   android.os.Message message = new android.os.Message();
                   message.what = MESSAGE_DELEET_COOLNET;
                   hand.sendMessage(message);
               }
           }
       }

    }


}
