/*
 * Acts as a search tab shell: a tap on its search bar opens SearchActivity, and initData places a
 * MainSortFragment in the main_search_fragment container through the child fragment manager.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.SearchActivity;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;

public class MainSearchFragment extends AppBaseFragment {

    public static MainSearchFragment newInstance() {
        return new MainSearchFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mLayout.findViewById(R.id.main_home_search_ll)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SearchActivity.class));
                    }
                });
    }

    @Override
    protected void initData() {
        addSearchFragment(MainSortFragment.newInstance());
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_main_search;
    }


    /**
     * 添加搜索主页碎片
     */
    public void addSearchFragment(Fragment fragment) {
        // Adds the fragment as a child in main_search_fragment and then shows it; nothing here
        // removes an earlier child first.
        FragmentUtils.add(getChildFragmentManager(), fragment, R.id.main_search_fragment);
        FragmentUtils.show(fragment);
    }
}
