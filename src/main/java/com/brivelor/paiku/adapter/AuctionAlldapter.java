/*
 * Pages a ViewPager through fragments and titles that the adapter copies into its own lists
 * whenever updatePages is called. Until that first call there are no pages.
 */
package com.brivelor.paiku.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.brivelor.paiku.baselibrary.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class AuctionAlldapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public AuctionAlldapter(FragmentManager fm) {
       super(fm);
   }

    /**
     * Creates its own lists when they are missing or empty, then clears them and copies the given
     * entries, so later changes to the arguments do not affect the pages. Neither argument may be
     * null.
     */
    public void updatePages(List<String> titles, List<Fragment> fragments){
        if (CheckUtil.isEmpty(this.titles)){
            this.titles = new ArrayList<>();
        }
        if (CheckUtil.isEmpty(this.fragments)){
            this.fragments = new ArrayList<>();
        }
        this.titles.clear();
        this.fragments.clear();
        this.titles.addAll(titles);
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Returns 0 until updatePages has created the list.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    /**
     * The empty body skips the base class's detach, so fragments that scroll away stay attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
