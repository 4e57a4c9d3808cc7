/*
 * Pages through a fragment list that can be replaced while running. setFragments removes every
 * fragment of the old list from the FragmentManager and runs that removal at once, then stores the
 * new list and refreshes the pager. getItemPosition reports POSITION_NONE for every page, so that
 * refresh drops and rebuilds each page from the new list. setFragments must be called before the
 * pager asks for a count, since getCount reads the list directly.
 */
package com.brivelor.paiku.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentVPAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public FragmentVPAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }



    public void setFragments(ArrayList<Fragment> fragments) {
        // The removal is skipped on the first call, when there is no old list yet.
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the pending transaction now means the old fragments are gone before
            // notifyDataSetChanged asks getItem for the new ones.
            fragmentManager.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
      // Treating every page as moved stops the pager from keeping pages of the replaced list.
      return POSITION_NONE;
    }
    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
