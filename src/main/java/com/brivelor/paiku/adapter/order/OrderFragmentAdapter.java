/*
 * Pages a list of fragments with matching titles. setFragmentsAndTitles and setFragments replace
 * the whole set: the old fragments are removed from the FragmentManager synchronously, then the
 * list is swapped and the pager notified. Because getItemPosition always returns POSITION_NONE,
 * every page is rebuilt from getItem afterwards.
 */
package com.brivelor.paiku.adapter.order;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private List<String> titles;

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * FragmentPagerAdapter finds fragments it already added by tag and reuses them instead of
     * calling getItem. Removing the old ones first makes the new list actually appear.
     * executePendingTransactions applies the removal before notifyDataSetChanged rebuilds the
     * pages.
     */
    public void setFragments(List<Fragment> fragments) {
        if (null != this.fragments) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and recreate all pages after
        // notifyDataSetChanged, so replaced fragments are picked up.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because each page position is looked
        // up directly in it.
        return titles.get(position);
    }

    public void setFragmentsAndTitles(List<Fragment> fragments, List<String> titles) {
        // A null in either argument leaves both lists unchanged. Titles are assigned before
        // setFragments so the notify inside it already sees the new titles.
        if (fragments == null || titles == null) {
            return;
        }
        this.titles = titles;
        setFragments(fragments);
    }
}
