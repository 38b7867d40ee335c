/*
 * Shows the user's site shortcuts in a draggable grid, with a local database as the source the
 * grid is always reloaded from. On first view creation it binds an empty list to the adapter,
 * shows what the database holds, and asks the server for all sites (request 2008). successData
 * then writes each returned site into the database and updateUI reloads, sorts and rebinds the
 * list. A long press enters a delete mode; a tap on an item or on the background leaves it through
 * cancelDelete, which saves each private item's grid index as its sort order locally and on the
 * server. Deletion goes from a DelCoolSitEvent to a confirm dialog, and its result in
 * onActivityResult removes the item locally and, when online, on the server.
 */
package com.quadefen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.NavigationCoolNetAdapter;
import com.quadefen.bean.MsgInfo;
import com.quadefen.bean.WebCoolNetBean;
import com.quadefen.common.WebCoolNetAPI;
import com.quadefen.dao.WebCoolNetDao;
import com.quadefen.entity.ResponseInfo;
import com.quadefen.events.DelCoolSitEvent;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.BearUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.quadefen.view.gridview.DragGridView;
import com.log.BearLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyCoolSitesFragment extends BaseFragment {

    protected static final String TAG = MyCoolSitesFragment.class.getName();

    private DragGridView grid_view_my_cool_sites;

    private NavigationCoolNetAdapter adapter;

    /**
     * Broadcast action this fragment listens for; receiving it reloads the grid from the database
     * without delete badges.
     */
    public static final String UPDATE_MY_COOL_SITES = "UPDATE_MY_COOL_SITES";
    private UpdateMyCoolSitesReceiver mReceiver;
    /**
     * Static, so one value is shared by every instance; it is only read and written through
     * setScrollData and getScrollData.
     */
    private static boolean data = true;
    /**
     * 删除的item
     */
    private WebCoolNetBean bean;
    private RelativeLayout navigation_cool_rl;

    /**
     * The adapter is always handed this same list object, and it is reassigned after each sort, so
     * positions reported by the adapter index straight into it.
     */
    private List<WebCoolNetBean> coolSiteList;

    /**
     * 删除自定义的网址的进度条
     */
    private LinearLayout mProgressbar;
    private NetWorkJudgeUtil netWorkJudgeUtil;
    private Util mUtil;
    private WebCoolNetDao webCoolNetDao;
    /**
     * True while delete badges are shown; the long press sets it and cancelDelete clears it.
     */
    private boolean clickDelete;
    private BearUtil bearUtil;
    private WebCoolNetAPI webCoolNetAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs on every call, so coolSiteList is a new empty list and the helpers are rebuilt even
        // when the cached view is returned.
        initUtils();
        // The inflated view is kept across calls; a reused one is detached from its old parent
        // because a view can only have one parent. Listeners, the receiver and the data load are
        // set up only on the first inflate, so the receiver is registered once.
        if (view == null) {
            view = inflater.inflate(R.layout.navigation_cool_net, container, false);
            findByID(view);
            initListener();
            initReceiver();

            initData();
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }

    private void initUtils() {
        coolSiteList = new ArrayList<>();
        netWorkJudgeUtil = new NetWorkJudgeUtil();
        mUtil = Util.getInstance(getContext());
        bearUtil = new BearUtil(getActivity());
        webCoolNetAPI = new WebCoolNetAPI();
        webCoolNetDao = new WebCoolNetDao(getActivity().getApplicationContext());
    }

    @Override
    public void successData(int requestCode, int position, ResponseInfo<String> responseInfo) {
        // Both request codes read the same "res" field, where 1 counts as success.
        JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
        int res = jsonObject.getInteger("res");
        // 2008 is the code passed to getAllCoolSites from initData and from the login event.
        if (requestCode == 2008) {
            /**
             *  获得所有网址
             */
            BearLog.i(TAG, "cool-site-list : " + jsonObject);
            if (res == 1) {
                String coolSites = jsonObject.getString("list");
                try {
                    // If parsing fails the error is only logged, and updateUI below still runs, so
                    // the grid keeps showing whatever the database already holds.
                    List<WebCoolNetBean> webCoolNetBeenList = JSONObject.parseArray(new String(coolSites.getBytes(),
                            "UTF-8"), WebCoolNetBean.class);
                    resetDbData(webCoolNetBeenList);
                } catch (Exception e) {
                    BearLog.e(TAG, "解析Json出错");
                    e.printStackTrace();
                }
                updateUI(false);
            }
        } else if (requestCode == 2004) {
            /**
             * user selfdefined webSit delete result  每次删除一个
             */
            mProgressbar.setVisibility(View.GONE);
            // The progress bar shown in onActivityResult is hidden whatever the outcome; the local
            // row was already removed before the request.
            if (res == 1) {
                BearLog.i(TAG, "from net dele cool sit success : " + jsonObject);
            } else {
                BearLog.e(TAG, "from net dele cool sit fail ：" + jsonObject);
            }
        }
    }

    /**
     * For each site from the server, a stored row with the same id code and URL is deleted before
     * the insert, so fetching again replaces rows instead of duplicating them. Example: two sites
     * returned, one already stored: that one is deleted and re-inserted, the other only inserted,
     * and the table grows by one row. Stored rows the server no longer lists are left alone.
     */
    private void resetDbData(List<WebCoolNetBean> coolSites) {
        for (int i = 0; i < coolSites.size(); i++) {
            boolean isExist = webCoolNetDao.find(mUtil.getIdCodeOrImie(getActivity()), coolSites.get(i).getWebsiteUrl());
            if(isExist) {
                webCoolNetDao.clearByUidAndUrl(mUtil.getIdCodeOrImie(getActivity()), coolSites.get(i).getWebsiteUrl());
            }
            webCoolNetDao.insert(mUtil.getIdCodeOrImie(getActivity()), coolSites.get(i), coolSites.get(i).getSort());
        }
    }

    @Override
    public void findByID(View view) {
        grid_view_my_cool_sites = (DragGridView)view.findViewById(R.id.grid_view_my_cool_sites);
        navigation_cool_rl = (RelativeLayout)view.findViewById(R.id.navigation_cool_rl);
        mProgressbar = (LinearLayout)view.findViewById(R.id.progressbar);
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_MY_COOL_SITES);
        mReceiver = new UpdateMyCoolSitesReceiver();
        // Registered on the host activity, so onDestroy has to unregister it from the same
        // activity.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void initListener() {
        grid_view_my_cool_sites.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            // A field of the listener, so it keeps the URL of the previous tap if the lookup below
            // throws.
            private String mNetUrl;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // In delete mode a tap only leaves delete mode, which also saves the current
                // order, and opens nothing.
                if (clickDelete) {
                    // 点击了删除按钮,不跳转
                    cancelDelete();
                } else if(!clickDelete) {

                    Intent intent = new Intent(getActivity(),
                            BrowserMultiwindowActivtiy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle = new Bundle();

                    // Position 0 always opens a fixed address and is never read from the list;
                    // other positions take the URL from coolSiteList.
                    if (position == 0) {
                        mNetUrl = "http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtnt";
                    } else {
                        if (coolSiteList != null && coolSiteList.size() > 0) {
                            try {
                                mNetUrl = coolSiteList.get(position).getWebsiteUrl();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // One specific address is swapped for a fixed variant before it is handed on.
                    if (mNetUrl != null && mNetUrl.equals("https://m.baidu.com/")) {
                        mNetUrl = "http://m.baidu.com/?from=1014006b";
                    }
                    bundle.putString("cool_net_url", mNetUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // The SDK string is parsed to a number; the slide transition is applied only
                    // from level 5 up.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
            }
        });

        /**
         * 长按添加标识,实现删除功能
         */
        grid_view_my_cool_sites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard keeps repeated long presses from reloading; returning true consumes
                // the press, so no item click follows it.
                if (!clickDelete) {
                    updateUI(true);
                    grid_view_my_cool_sites.scrollGridView(true);
                    clickDelete = true;
                }
                return true;
            }
        });


        // 点击空白地，去掉删除标识
        navigation_cool_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDelete();
            }
        });
    }

    //取消删除标识
    private void cancelDelete() {
        // Leaving delete mode redraws the grid without badges first, then saves the order.
        grid_view_my_cool_sites.scrollGridView(false);
        clickDelete = false;
        adapter.update(clickDelete, coolSiteList);
        /**
         * 更新服务器网址的顺序
         */
        JSONArray jsonArray = new JSONArray();
        // Starts at 1 because index 0 is the fixed first tile, and public items (isPublic 1) are
        // skipped. Example: list [first, A public, B, C] gives [{id of B, sort 2}, {id of C, sort
        // 3}], and the same indexes are written to the database.
        for (int i = 1; i < coolSiteList.size(); i++) {
            if (coolSiteList.get(i).getIsPublic() != 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", coolSiteList.get(i).getId());
                jsonObject.put("sort", i);
                jsonArray.add(jsonObject);
                webCoolNetDao.update(mUtil.getIdCodeOrImie(getActivity()), coolSiteList.get(i), i);
            }
        }
        // The database is updated in every case, but the order is sent to the server only when the
        // id code is not empty.
        if (!mUtil.getIdCodeOrImie(getActivity()).equals("")) {
            webCoolNetAPI.coolNetSort(getToken(), jsonArray.toString(), 2023, this, null, null);
        }

    }

    /**
     * The adapter is created over the empty list before updateUI runs, because updateUI calls
     * adapter.update; the database contents show at once and the server fetch refreshes them
     * later.
     */
    public void initData() {
        mProgressbar.setVisibility(View.GONE);
        if (coolSiteList == null) {
            coolSiteList = new ArrayList<>();
        }
        coolSiteList.clear();

        // 添加数据
        adapter = new NavigationCoolNetAdapter(getActivity(), coolSiteList);
        grid_view_my_cool_sites.setAdapter(adapter);

        // 更新UI
        updateUI(false);
        webCoolNetAPI.getAllCoolSites(getToken(), 2008, this, null, null);
    }

    /**
     * 从数据库读取网址并刷新列表
     * @param clickDelete 是否显示删除标识
     */
    private void updateUI(boolean clickDelete) {
        // Fills the same list object the adapter holds, then assigns the sorted result back so the
        // adapter and coolSiteList stay one list.
        List<WebCoolNetBean> webCoolNetBeans = webCoolNetDao.findAllCoolNet(mUtil.getIdCodeOrImie(getActivity()));
        coolSiteList.clear();
        if (webCoolNetBeans.size() > 0) {
            coolSiteList.addAll(webCoolNetBeans);
        }
        coolSiteList = bearUtil.webCoolNetBeanSort(coolSiteList);
        adapter.update(clickDelete, coolSiteList);
    }

    public static void setScrollData(boolean result) {
        data = result;
    }

    public static boolean getScrollData() {
        return data;
    }

    // 删除事件
    public void onEventMainThread(DelCoolSitEvent delCoolSitEvent) {
        Intent delIntent = new Intent(getContext(), DelActivity.class);
        delIntent.putExtra("type", 4);
        this.startActivityForResult(delIntent, 1146);
        AnimUtil.anim_fade_in(getActivity());
    }

    /**
     * 处理应用登陆成功消息
     */
    public void onEventMainThread(MsgInfo msgInfo) {
        if (msgInfo != null && msgInfo.isLogin()) {
            // 发送消息到服务器, 获得所有网址
            webCoolNetAPI.getAllCoolSites(getToken(), 2008, this, null, null);
        } else if (msgInfo != null && !msgInfo.isLogin()) {
            //更新UI
            updateUI(false);
        }
    }

    // 确认删除后，删除选中的网址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1152) {
            // The fixed first tile at position 0 can never be deleted.
            if (adapter.getPosition() == 0) {
                return;
            }
            mProgressbar.setVisibility(View.VISIBLE);
            // The item is taken from the adapter's position before removal, because removing and
            // re-sorting shift the indexes.
            bean = coolSiteList.get(adapter.getPosition());
            // The database row is looked up by id code and item and deleted only if found; the
            // item leaves the list either way.
            WebCoolNetBean willDelete = webCoolNetDao.findCoolNet(mUtil.getIdCodeOrImie(getActivity()), bean);
            if (willDelete != null) {
                webCoolNetDao.delete(mUtil.getIdCodeOrImie(getActivity()), willDelete);
            }
            coolSiteList.remove(bean);
            // 适配器与 coolSiteList 用同一个列表：拖动排序和下次删除都按它取位置
            coolSiteList = bearUtil.webCoolNetBeanSort(coolSiteList);
            adapter.update(true, coolSiteList);
            // Offline, the list is reloaded from the database with badges still shown. Online,
            // with no logged-in user and a stored row, the list is refreshed locally. Otherwise
            // the server delete (2004) is sent, and the progress bar stays until successData hides
            // it.
            if (netWorkJudgeUtil.getworknet(getContext()) == 0) {
                // 没网
                updateUI(true);
            } else {
                if (getApp().getUserLoginInfo() == null && willDelete != null) {
                    coolSiteList.remove(bean);
                    adapter.update(true, bearUtil.webCoolNetBeanSort(coolSiteList));
                    mProgressbar.setVisibility(View.GONE);
                    updateUI(false);
                } else {
                    /**
                     * 有网,请求删除网址
                     */
                    webCoolNetAPI.deleteCoolSite(getToken(), bean.getId(), 2004, this, null, null);
                }
            }
        }
    }

    /**
     * 当前删除标识的状态
     * @return true: 显示删除按钮
     */
    public boolean isClickDelete() {
        return clickDelete;
    }

    public void closeDeleteStatus() {
        cancelDelete();
    }

    class UpdateMyCoolSitesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (intent.getAction().equals(UPDATE_MY_COOL_SITES)) {
                updateUI(false);
            }
        }
    }

    public static final String RECEIVER_LOGIN_USER_COOLNET = "receiver_login_user_coolnet";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver is only set on the first view creation, so it is null if no view was ever
        // built.
        if(mReceiver!=null){
            getActivity().unregisterReceiver(mReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
}
