/*
 * Shows a list of top-level shop categories fetched from the server and opens a search screen for
 * whichever category is tapped. initView binds the views, and initData fires the category request.
 * The response comes back through onSuccess or onError, both keyed on request tag 2015. A
 * non-empty list goes to showCategories, which refills the shared categories list and attaches a
 * fresh adapter. An empty or failed response shows the no-result view, and tapping that view
 * repeats the request. The search field opens FantasySearchActivity, and the back view finishes
 * the host activity.
 */
package com.brivelor.paiku.fragment.fantasy;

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
import com.brivelor.paiku.activity.FantasySearchActivity;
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

public class FantasySearchFragment extends AppBaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout noResultView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept for the fragment's lifetime and refilled in place by showCategories, so it always
     * mirrors the latest successful response.
     */
    private List<FirstCategoryBean> categories = new ArrayList<>();

    /**
     * Attaches an empty Bundle, so getArguments() in initData is non-null for fragments made here.
     */
    public static FantasySearchFragment newInstance() {
        FantasySearchFragment fragment = new FantasySearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_fantasy_home_search_refreshLayout);
        recyclerView = (RecyclerView) mLayout.findViewById(R.id.fragment_fantasy_home_search_rl);
        noResultView = (RelativeLayout) mLayout.findViewById(R.id.fragment_fantasy_home_search_no_result);

        // Pull-down refresh is off, so the list is reloaded by tapping the no-result view rather
        // than by pulling.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        mLayout.findViewById(R.id.fragment_fantasy_home_search_et).setOnClickListener(this);
        mLayout.findViewById(R.id.fragment_fantasy_home_search_back).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops the list from dispatching its scroll to nested-scrolling parents.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {

        }
        // The no-result view gets a listener that reruns the same request, so the empty and error
        // states also act as a retry button.
        loadCategories();
        noResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
    }

    /**
     * Returns early when the fragment is detached, because the adapter needs a context and the
     * click handler calls startActivity. Each call clears and refills categories, then builds and
     * attaches a new adapter with a new click listener.
     */
    private void showCategories(List<FirstCategoryBean> data) {
        if (getActivity() == null) return;
        if (!CheckUtil.isEmpty(categories)) {
            categories.clear();
        }
        categories.addAll(data);
        HomeSortAdapter homeSortAdapter = new HomeSortAdapter(getContext());
        homeSortAdapter.setCategories(categories);
        recyclerView.setAdapter(homeSortAdapter);
        homeSortAdapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FirstCategoryBean firstCategoryBean) {
                // Passes the tapped category's name, code and child flag, plus a fixed search type
                // of 1.
                Intent categoryIntent = new Intent(getActivity(), MainHomeSearchActivity.class);
                categoryIntent.putExtra("home_search_name", firstCategoryBean.getName());
                categoryIntent.putExtra("home_search_code", firstCategoryBean.getCode());
                categoryIntent.putExtra("home_search_have", firstCategoryBean.getIsHaveChild());
                categoryIntent.putExtra("home_search_type", 1);
                startActivity(categoryIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * The tag 2015 set here is what onSuccess and onError switch on to recognise this response.
     */
    private void loadCategories() {
        Request request = new Request();
        request.setTag(2015);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.shopFirstCategoryUrl());
        go(2015, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response result) {
        super.onSuccess(result);
        // Casts the tag to Integer, so every response reaching this fragment must carry an Integer
        // tag. Responses with other tags are ignored.
        switch ((Integer) result.getTag()) {
            case 2015:
                List<FirstCategoryBean> data = (List<FirstCategoryBean>) result.getData();
                // A null or empty list shows the no-result view and leaves the previous rows
                // untouched.
                if (!CheckUtil.isEmpty(data)) {
                    showCategories(data);
                    noResultView.setVisibility(View.GONE);
                } else noResultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2015:
                // Any failure of the category request shows the no-result view, which doubles as
                // the retry control.
                noResultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Applies synthetic bold through the view's paint rather than by switching typeface.
     */
    private void makeBold(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_home_search;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The search field opens FantasySearchActivity
        // without extras.
        switch (v.getId()) {
            case R.id.fragment_fantasy_home_search_back:
                getActivity().finish();
                break;
            case R.id.fragment_fantasy_home_search_et:
                Intent searchIntent = new Intent(getActivity(), FantasySearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }
}
