package com.brivelor.paiku.fragment.luxury;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LuxurySearchActivity;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.adapter.HomeSortAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists first-level categories; tapping one opens MainHomeSearchActivity for that category.
 */
public class LuxurySearchFragment extends AppBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout noResultLayout;
    private List<FirstCategoryBean> categories = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    public static LuxurySearchFragment newInstance() {
        LuxurySearchFragment fragment = new LuxurySearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_fantasy_home_search_refreshLayout);
        recyclerView = (RecyclerView) mLayout.findViewById(R.id.fragment_fantasy_home_search_rl);
        noResultLayout = (RelativeLayout) mLayout.findViewById(R.id.fragment_fantasy_home_search_no_result);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        mLayout.findViewById(R.id.fragment_fantasy_home_search_et).setOnClickListener(this);
        mLayout.findViewById(R.id.fragment_fantasy_home_search_back).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops the list from passing nested scroll events to its parent views.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
        }
        requestCategories();
        // Tapping the no-result layout retries the same request.
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCategories();
            }
        });
    }

    private void showCategories(List<FirstCategoryBean> categorys) {
        // A response can arrive after the fragment is detached; without an activity there is no
        // context to build the adapter.
        if (getActivity() == null) {
            return;
        }
        // The parameter is the response list and the field is a separate list. Clearing first
        // makes a retry replace the rows instead of appending to them.
        if (!CheckUtil.isEmpty(categories)) {
            categories.clear();
        }
        categories.addAll(categorys);
        // A new adapter is built on each successful load, so the item listener is attached again
        // each time.
        HomeSortAdapter adapter = new HomeSortAdapter(getContext());
        adapter.setCategories(categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FirstCategoryBean category) {
                Intent intent = new Intent(getActivity(), MainHomeSearchActivity.class);
                intent.putExtra("home_search_name", category.getName());
                intent.putExtra("home_search_code", category.getCode());
                intent.putExtra("home_search_have", category.getIsHaveChild());
                intent.putExtra("home_search_type", 2);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void requestCategories() {
        Request request = new Request();
        request.setTag(2015);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.luxuryFirstCategoryUrl());
        // Tag 2015 links this request to the cases in onSuccess and onError.
        go(2015, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2015:
                List<FirstCategoryBean> categories = (List<FirstCategoryBean>) response.getData();
                // A null or empty result shows the no-result layout without calling
                // showCategories, so any earlier list stays in the RecyclerView underneath.
                if (!CheckUtil.isEmpty(categories)) {
                    showCategories(categories);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2015:
                // A failed load shows the same no-result layout as an empty one, which also serves
                // as the retry button.
                noResultLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setBoldText(TextView v) {
        TextPaint tp = v.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_home_search;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_fantasy_home_search_back:
                // Back closes the hosting activity.
                getActivity().finish();
                break;
            case R.id.fragment_fantasy_home_search_et:
                startActivity(new Intent(getActivity(), LuxurySearchActivity.class));
                break;

        }
    }
}
