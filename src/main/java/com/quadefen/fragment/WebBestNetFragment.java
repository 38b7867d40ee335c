/*
 * Shows two grids of site entries read from string-array resources: the top grid lists cool sites
 * whose entries carry a comma-separated URL, and the bottom grid lists categories. onCreateView
 * inflates the layout once and keeps it in the inherited view field. findByID then loads both
 * arrays, binds the adapters and runs init and initListener. A tap on a top item opens the
 * multi-window browser with that entry's URL. A tap on a bottom item opens the folder screen with
 * the tapped index.
 */
package com.quadefen.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quadefen.R;
import com.quadefen.activity.BrowserMultiwindowActivtiy;
import com.quadefen.activity.WebNetFileFolderActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.adapter.NavigationNetAdapter;
import com.quadefen.adapter.NavigationNetListAdapter;
import com.quadefen.view.gridview.MyGridView;

/**
 * 精选网址
 */
public class WebBestNetFragment extends BaseFragment {
    protected static final String TAG = "WebBestNetFragment";

    private MyGridView grid_view_top;
    private MyGridView grid_view_bottom;
    private String[] mNetLists;
    private String[] mCoolNetLists;
    /**
     * Extra key under which the bottom grid passes the tapped position as an int, not a name.
     */
    public static final String NET_NAME = "net_name";
    public static final String COOL_NET_URL = "cool_net_url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls reuse it and first detach it from
        // its old parent, because Android refuses to add a view that already has one.
        if (view == null) {
            view = inflater.inflate(R.layout.navigation_best_net, container, false);
            findByID(view);
        } else {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }

        return view;
    }

    @Override
    public void findByID(View view) {
        //初始化数据
        mNetLists = getResources().getStringArray(R.array.net_list);
        mCoolNetLists = getResources().getStringArray(R.array.cool_net_list);

        // The top grid is backed by the cool-site array and the bottom grid by the plain list, so
        // each click handler's position indexes these same arrays.
        NavigationNetAdapter adapter = new NavigationNetAdapter(getActivity(), mCoolNetLists);
        NavigationNetListAdapter netlistadapter = new NavigationNetListAdapter(getActivity(), mNetLists);

        grid_view_top = (MyGridView) view.findViewById(R.id.grid_view_top);
        grid_view_bottom = (MyGridView) view.findViewById(R.id.grid_view_bottom);

        grid_view_top.setAdapter(adapter);
        grid_view_bottom.setAdapter(netlistadapter);
        init();
        initListener();
    }

    @Override
    public void initListener() {

        grid_view_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebNetFileFolderActivity.class);
                intent.putExtra(NET_NAME, position);
                startActivity(intent);
                // Build.VERSION.SDK is a string, so it is parsed before comparing the API level.
                // The slide-in transition is applied only from level 5 up.
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // 为顶部菜单添加点击事件
        grid_view_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            private String mNetUrl;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cool-site entry must contain at least one comma, and its second field is
                // taken as the URL. For example, an entry "a,b" sends "b".
                mNetUrl = mCoolNetLists[position].split(",")[1];
                Intent intent = new Intent(getActivity(), BrowserMultiwindowActivtiy.class);
                // REORDER_TO_FRONT brings an already running browser activity to the front instead
                // of stacking another instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putString(COOL_NET_URL, mNetUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
}
