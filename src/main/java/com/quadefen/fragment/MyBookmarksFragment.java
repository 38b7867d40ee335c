/*
 * Lists the bookmarks stored in the local WebBookMarkDao for the current user key and opens a
 * tapped bookmark's URL in BrowserMultiwindowActivtiy. A long press remembers the bookmark and
 * opens DelActivity. When the result comes back as 1153, the bookmark is deleted by user key, name
 * and URL, and the list is reloaded. A receiver registered on the activity reloads the list on the
 * login or update broadcast and is unregistered in onDestroy.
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
import android.widget.ListView;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.dialog.DelActivity;
import com.quadefen.adapter.NavigationBookmarksAdapter;
import com.quadefen.bean.WebBookMarkBean;
import com.quadefen.common.MyBookmarksAPI;
import com.quadefen.dao.WebBookMarkDao;
import com.quadefen.utils.AnimUtil;
import com.quadefen.utils.NetWorkJudgeUtil;
import com.quadefen.utils.Util;
import com.log.BearLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签
 */
public class MyBookmarksFragment extends com.quadefen.activity.base.BaseFragment {

    public static final String RECEIVER_LOGIN_USER_BOOKMARK = "receiver_login_user_bookmark";
    private static final String RECEIVER_BOOKMARK_DELETE = "receiver_bookmark_delete";
    public static final String RECEIVER_UPDATE_BOOKMARK = "receiver_update_bookmark";
    public static final int MESSAGE_UPDATE_BOOKMARK_WEB = 1;
    private static final String TAG = MyBookmarksFragment.class.getSimpleName();
    private LinearLayout mProgressbar;
    private NetWorkJudgeUtil netWorkJudgeUtil;
    private MyBookmarksAPI myBookmarksAPI;
    private LoginUserBookMarkReceiver mReceiver;
    private Util mUtil;

    private WebBookMarkDao dao;

    private List<WebBookMarkBean> bookmarkList;
    private NavigationBookmarksAdapter adapter;
    private ListView mListView;
    private List<String> mbookmarkurllist;
    private List<WebBookMarkBean> jsonlist;

    /**
     * Set on a long press and read once the delete dialog returns.
     */
    private WebBookMarkBean deleteBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bookmarkList = new ArrayList<WebBookMarkBean>();
        if (view == null) {
            view = inflater.inflate(R.layout.navigation_bookmarks, container, false);
            netWorkJudgeUtil = new NetWorkJudgeUtil();
            findByID(view);
            initListener();
            initReceiver();
            init();
        } else {
            // A View can have only one parent, so the reused view is detached before it is
            // returned again.
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void findByID(View view) {
        mListView = (ListView) view.findViewById(R.id.navigation_bookmarks_listview);
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        mProgressbar = (LinearLayout) view.findViewById(R.id.progressbar);
        mProgressbar.setVisibility(View.GONE);
        title.setText("我的书签");
    }

    @Override
    public void initListener() {
        //设置长按点击事件监听
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes bookmarkList, which init and updateUI keep in step with
                // what the adapter shows.
                deleteBean = bookmarkList.get(position);
                Intent delIntent = new Intent(getActivity(), DelActivity.class);
                delIntent.putExtra("type", 5);
                // The fragment's own startActivityForResult is used so that the result reaches
                // this fragment's onActivityResult.
                MyBookmarksFragment.this.startActivityForResult(delIntent, 1153);
                AnimUtil.anim_fade_in(getActivity());
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bookmarkList != null) {
                    if (bookmarkList.size() > 0) {
                        try {
                            Intent intent = new Intent(getActivity(),
                                    BrowserMultiwindowActivtiy.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            Bundle bundler = new Bundle();
                            String mNetUrl = bookmarkList.get(position).getBookmarkUrl();
                            bundler.putString("cool_net_url",
                                    mNetUrl);
                            intent.putExtras(bundler);
                            startActivity(intent);
                            // overridePendingTransition exists from API level 5, so the slide
                            // animation is applied only from that level up.
                            if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                                getActivity().overridePendingTransition(
                                        R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } catch (Exception e) {
                            // Any failure while opening the browser is logged and swallowed, so a
                            // tap never crashes the list.
                            BearLog.e(TAG, e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void init() {
        MobclickAgent.onEvent(getActivity(), "enterBookMark");
        mUtil = Util.getInstance(getContext());

        // The DAO is created once and reused for every later query and delete.
        if (dao == null) {
            dao = new WebBookMarkDao(getActivity());
        }
        // The adapter starts with an empty list and is then given the DAO result through update.
        adapter = new NavigationBookmarksAdapter(getActivity(),
                bookmarkList);

        mListView.setAdapter(adapter);
        bookmarkList = dao.findAllBookMark(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode"));
        adapter.update(bookmarkList);
    }

    private void initReceiver() {
        // Both actions lead to the same reload from the DAO.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_LOGIN_USER_BOOKMARK);
        filter.addAction(RECEIVER_UPDATE_BOOKMARK);

        mReceiver = new LoginUserBookMarkReceiver();
        getActivity().registerReceiver(mReceiver, filter);
    }

    class LoginUserBookMarkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(RECEIVER_LOGIN_USER_BOOKMARK)
                    || intent.getAction().equals(RECEIVER_UPDATE_BOOKMARK)) {
                updateUI();
            }
        }
    }

    private void updateUI() {
        bookmarkList = dao.findAllBookMark(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode"));
        adapter.update(bookmarkList);
    }

    @Override
    public void onDestroy() {
        // Clearing the field keeps a second onDestroy from unregistering again, which Android
        // rejects with an exception.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared against 1153, the same number used as the request code.
        if (resultCode == 1153) {
            dao.delete(mUtil.getDBUserIdOrIdCode(getActivity(), "idcode"), deleteBean.getBookmarkName(), deleteBean.getBookmarkUrl());
            updateUI();
        }
    }

}
