/*
 * Pages a replaceable set of fragments, each with a title, in a ViewPager. setFragmentsAndTitles
 * swaps both lists, removes the old fragments from the FragmentManager and then refreshes the
 * pager. getPageTitle reads titles by position, so that list needs at least as many entries as
 * there are fragments.
 */
package com.brivelor.paiku.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 首页Fragment分页adapter
 */

public class HomeNewFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept so that setFragments can remove the old pages from the same manager the pager uses.
     */
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;

    public HomeNewFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;

    }
    public void setFragments(List<Fragment> fragments) {
        if(this.fragments!=null){
            // FragmentPagerAdapter reuses a fragment it finds by a tag built from the item id,
            // which defaults to the position. Removing the old fragments and running the
            // transaction at once makes it call getItem for the new list instead of reattaching
            // old pages.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    // 每次刷新都重建所有页面
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    public void setFragmentsAndTitles(List<Fragment> fragments, List<String> titles) {
        // If either list is null, titles and fragments stay as they were; titles are set first, so
        // the refresh in setFragments reads the new ones.
        if(fragments==null||titles==null){
            return;
        }
        this.titles = titles;
        setFragments(fragments);
    }
}
