/*
 * Gives a ViewPager its pages and tab titles from two lists matched by index, through the
 * FragmentVPAdapter base.
 */
package com.brivelor.paiku.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class HomeFragmentAdapter extends FragmentVPAdapter {
    private List<String> titles;

    List<Fragment>fragments;

    public HomeFragmentAdapter(FragmentManager fm, List<String> mTitles, List<Fragment> fragments) {
        super(fm);
        this.titles=mTitles;
        this.fragments=fragments;
    }

    /**
     * 得到每个页面
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 每个页面的title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position); // 页卡标题
    }

    /**
     * 页面的总个数
     */
    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

}
