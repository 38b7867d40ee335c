/*
 * Feeds a ViewPager directly from a list of fragments, returning the fragment at each position.
 * Calling update() replaces the list and notifies the pager; since getItemPosition always answers
 * POSITION_NONE, no existing page is kept, and the pages are rebuilt from the replacement list.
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
public class FragmentNetAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentArray;
    private FragmentManager fm;


    public FragmentNetAdapter(FragmentManager fm, ArrayList<Fragment> fragmentArray) {
        this(fm);
        this.fm = fm;
        this.fragmentArray = fragmentArray;
    }

    /**
     * fragmentArray stays null here until update() provides a list.
     */
    public FragmentNetAdapter(FragmentManager fm) {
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
