/*
 * Serves a ViewPager from a list of ready-made fragments, where position n returns the n-th
 * fragment. update() swaps in a new list and notifies the pager. Because getItemPosition always
 * answers POSITION_NONE, the pager treats every existing page as gone and rebuilds its pages from
 * the new list.
 */
package com.quadefen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * @Description: fragmentViewPage adapter
 * @ProjectName QuadeFen
 */
public class FragmentHistoryAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentArray;
    private FragmentManager fm;


    public FragmentHistoryAdapter(FragmentManager fm, ArrayList<Fragment> fragmentArray) {
        this(fm);
        this.fm = fm;
        this.fragmentArray = fragmentArray;
    }

    /**
     * Leaves fragmentArray null until update() supplies a list.
     */
    public FragmentHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getItem(int position) {
        return fragmentArray.get(position);

    }

    @Override
    public int getCount() {
        return fragmentArray.size();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public void update(ArrayList<Fragment> fragment) {
        fragmentArray = fragment;
        this.notifyDataSetChanged();
    }
}
