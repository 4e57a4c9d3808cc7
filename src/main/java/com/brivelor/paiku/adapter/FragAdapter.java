/*
 * Pages through a caller-supplied fragment list with a matching title list, where titles.get(i)
 * names fragments.get(i), so the title list needs the same order and at least as many entries as
 * the fragment list.
 */
package com.brivelor.paiku.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    List<String> titles;
    FragmentManager fragmentManager;

    public FragAdapter(FragmentManager fm, List<Fragment> fragList, List<String> titleList) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragList;
        this.titles = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Ids come from each fragment's hashCode, so a different fragment object placed at the same
     * position normally gets a different id, which FragmentPagerAdapter uses to find its stored
     * fragment.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }
}
