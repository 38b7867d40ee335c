/*
 * Hosts the web navigation screen: a pager with two child pages (curated sites and the user's cool
 * sites), a two-dot page indicator, and a title that follows the selected page. onCreateView
 * builds the view once and then runs findByID, init and initListener in that order, because init
 * and the listeners need the pagers and the dot container that findByID looks up. The cool-site
 * pager and the dot container are static, so all instances share them and they hold the views of
 * the most recently built instance. On destroy the cool-sites child fragment is removed, and
 * coolSitesIsDelete lets a caller close that page's delete mode.
 */
package com.quadefen.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.R;
import com.quadefen.activity.WebNetHistoryActivity;
import com.quadefen.activity.base.BaseFragment;
import com.quadefen.adapter.FragmentNetAdapter;
import com.quadefen.utils.Util;
import com.quadefen.view.viewpager.NavigationCoolNetViewPager;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class WebFragment extends BaseFragment {

    protected static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Static, so every instance reads and writes the same pager, and the last built view wins.
     */
    private static NavigationCoolNetViewPager mNavigationCoolNetViewPage;
    private ViewPager mNavigationHistoryNetViewPage;
    private static LinearLayout mPoint_ll;
    private ImageView mNavigation_Button_Left;
    private TextView text_view_navigate_title;
    private ArrayList<Fragment> fragments;
    public MyCoolSitesFragment coolSitesFragment;
    private FragmentNetAdapter fragmentAdapter;

    @Override
    public void findByID(View view) {
        mNavigation_Button_Left = (ImageView) view.findViewById(R.id.image_view_history);
        view.findViewById(R.id.navigation_net_text_right);// 右边
        mNavigationCoolNetViewPage = (NavigationCoolNetViewPager) view.findViewById(R.id.navigation_cool_net_viewpager);
        mNavigationHistoryNetViewPage = (ViewPager) view.findViewById(R.id.navigation_history_net_viewpager);
        mPoint_ll = (LinearLayout) view.findViewById(R.id.ll_viewpage_page_point);
        // The history icon sends its clicks to this fragment's onClick, which opens the history
        // screen.
        view.findViewById(R.id.image_view_history).setOnClickListener(this);
        text_view_navigate_title = (TextView) view.findViewById(R.id.text_view_navigate_title);
        super.findByID(view);
    }

    @Override
    public void initListener() {
        super.initListener();
        mNavigationCoolNetViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only two dots exist, so the page index is reduced mod 2. For example, page 3
                // would light dot 1.
                selectPoint(arg0 % 2);
                // Titles are set only for pages 0 and 1. Any other index keeps the previous title.
                switch (arg0) {
                    case 0:
                        text_view_navigate_title.setText("精选酷站");
                        break;
                    case 1:
                        text_view_navigate_title.setText("我的酷站");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mNavigationHistoryNetViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The history pager drives the same two dots as the cool-site pager.
                selectPoint(arg0 % 2);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 上网导航页
     */
    private void netbuttonclcik() {
        // Shows the cool-site pager at its first page, hides the history pager and gives the left
        // button its pressed background.
        selectPoint(0);
        mNavigationCoolNetViewPage.setVisibility(View.VISIBLE);
        mNavigationHistoryNetViewPage.setVisibility(View.GONE);
        mNavigationCoolNetViewPage.setCurrentItem(0);
        mNavigation_Button_Left.setBackgroundResource(R.drawable.xml_navigation_button_left_down);
    }


    @Override
    public void init() {
        super.init();
        // The dots must exist before selectPoint runs, because it reads children 0 and 1 of the
        // dot container.
        initPoint();
        selectPoint(0);
        fragments = null;
        fragments = new ArrayList<Fragment>();
        // Kept in a field so coolSitesIsDelete can query it. The list order makes page 0 the
        // curated sites and page 1 the cool sites.
        coolSitesFragment = new MyCoolSitesFragment();
        fragments.add(new WebBestNetFragment());
        fragments.add(coolSitesFragment);
        mNavigationCoolNetViewPage.setCurrentItem(0);
        fragmentAdapter = new FragmentNetAdapter(getActivity().getSupportFragmentManager(), fragments);
        // The call after setAdapter is the one that selects page 0 on an adapter that now holds
        // both pages.
        mNavigationCoolNetViewPage.setAdapter(fragmentAdapter);
        mNavigationCoolNetViewPage.setCurrentItem(0);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < 2; i++) {
            // Exactly one dot is selected when position is 0 or 1. Any other value clears both.
            mPoint_ll.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 添加点
     */
    private void initPoint() {
        // Clearing first keeps repeated calls from stacking more than two dots.
        mPoint_ll.removeAllViews();
        View v_point;
        for (int i = 0; i < 2; i++) {
            v_point = new View(getActivity());
            v_point.setBackgroundResource(R.drawable.point_seletor);
            // Each dot is a 6 dp square with a 4 dp left gap, converted to pixels for the screen
            // density.
            int size = Util.dip2px(getActivity(), new Float(6));
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(size, size);
            params.leftMargin = Util.dip2px(getActivity(), new Float(4));
            v_point.setSelected(false);
            v_point.setLayoutParams(params);
            mPoint_ll.addView(v_point);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Drops the window's own background on every call, so only this layout paints behind the
        // content.
        getActivity().getWindow().setBackgroundDrawable(null);
        if (view == null) {
            view = inflater.inflate(R.layout.navigation_home, container, false);
            findByID(view);
            init();
            initListener();
        } else {
            // Reuse path: the cached view is detached from its old parent before it is returned
            // again.
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            mViewGroup.removeView(view);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        // The child fragment is removed before the base class teardown runs.
        removeAllFragment();
        super.onDestroy();
    }

    private void removeAllFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Looks up the cool-sites page in this fragment's child manager, using its class's simple
        // name as the tag. Nothing is queued if it is absent or not added.
        Fragment myCollectionFragment = fragmentManager.findFragmentByTag(MyCoolSitesFragment.class.getSimpleName());
        if (myCollectionFragment != null && myCollectionFragment.isAdded()) {
            transaction.hide(myCollectionFragment);
            transaction.remove(myCollectionFragment);
        }
        myCollectionFragment = fragmentManager.findFragmentByTag(MyCoolSitesFragment.class.getSimpleName());
        if (myCollectionFragment != null && myCollectionFragment.isAdded()) {
            transaction.hide(myCollectionFragment);
            transaction.remove(myCollectionFragment);
        }
        // commitAllowingStateLoss avoids the exception a normal commit throws once state has been
        // saved, which can already be true in onDestroy. executePendingTransactions then applies
        // the removal at once.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_history:
                startActivity(new Intent(getContext(), WebNetHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    public boolean coolSitesIsDelete() {
        boolean isDelete = false;
        // Returns true only when the cool-sites page is visible and in delete mode, after
        // switching that mode off. Otherwise nothing changes and false is returned.
        if (coolSitesFragment != null && !coolSitesFragment.isHidden()) {
            if (coolSitesFragment.isClickDelete()) {
                coolSitesFragment.closeDeleteStatus();
                isDelete = true;
            }
        }
        return isDelete;
    }
}
