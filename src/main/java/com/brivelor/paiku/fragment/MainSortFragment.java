/*
 * Shows the top-level category list in a RecyclerView and opens the search screen for a tapped
 * category. loadData sends a request tagged 2015 when data setup runs, when the fragment is shown
 * again, and when the no-result view is tapped. onSuccess and onError match on that tag and either
 * fill the list through showCategories or show the no-result view. The categories field is the
 * state shared between loading and display.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.adapter.HomeSortAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */

public class MainSortFragment extends AppBaseFragment {

    private RecyclerView recyclerView;
    /**
     * Emptied and refilled by showCategories, so it holds exactly the items of the latest
     * non-empty response.
     */
    private List<FirstCategoryBean> categories = new ArrayList<>();
    private RelativeLayout noResultLayout;

    public static MainSortFragment newInstance() {
        return new MainSortFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = mLayout.findViewById(R.id.fragment_sort_rl);
        noResultLayout = mLayout.findViewById(R.id.sort_no_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        // The first request goes out as soon as data setup runs; tapping the no-result view sends
        // the same request again, acting as a retry after an empty or failed load.
        loadData();
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_sort;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in loadData tells which request this response answers; only 2015 is handled
        // and any other tag is ignored.
        int tag = (int) response.getTag();
        switch (tag) {
            case 2015:
                List<FirstCategoryBean> data = (List<FirstCategoryBean>) response.getData();
                // A non-empty list replaces what is shown and hides the no-result view; an empty
                // list leaves the current adapter as it is and makes the no-result view visible.
                if (!CheckUtil.isEmpty(data)) {
                    showCategories(data);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2015:
                // A failure shows the no-result view, whose click listener reloads through
                // loadData.
                noResultLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showCategories(final List<FirstCategoryBean> data) {
        // A response can arrive after the fragment has left its activity; returning here keeps the
        // adapter from being built without a context.
        if (getActivity() == null) {
            return;
        }
        if (!CheckUtil.isEmpty(categories)) {
            categories.clear();
        }
        categories.addAll(data);
        // A new adapter and click listener are created on every successful load and swapped into
        // the RecyclerView instead of updating the old one.
        HomeSortAdapter adapter = new HomeSortAdapter(getContext());
        adapter.setCategories(categories);
        recyclerView.setAdapter(adapter);
        //设置响应点击事件
        adapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final FirstCategoryBean bean) {
                // The search type is fixed at 0 here, while MoreSortFragment forwards the type
                // from its own arguments.
                Intent intent = new Intent(getActivity(), MainHomeSearchActivity.class);
                intent.putExtra("home_search_name", bean.getName());
                intent.putExtra("home_search_code", bean.getCode());
                intent.putExtra("home_search_have", bean.getIsHaveChild());
                intent.putExtra("home_search_type", 0);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Every time the fragment becomes visible again an analytics event is logged and the
            // list is reloaded.
            MobclickAgent.onEvent(getActivity(), "paiku_category");
            loadData();
        }
    }

    private void loadData() {
        Request request = new Request();
        // The tag is set on the request and passed to go, and it is the value onSuccess and
        // onError switch on.
        request.setTag(2015);
        Map<String, Object> nameValuePairs = URLConstant.buildUserParams();
        request.setData(nameValuePairs);
        request.setUri(URLConstant.firstCategoryUrl());
        go(2015, request, true, R.string.prompt);
    }

    /**
     * Treats positions in pairs as rows of two: with spaceSize 7dp, even positions get 14dp left
     * and 7dp right, odd ones the reverse, so the middle gap (7 + 7) equals the outer edges.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spaceSize = CommonUtil.dp2px(7);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition % 2 == 0) {
                outRect.top = spaceSize;
                outRect.bottom = spaceSize;
                outRect.right = spaceSize;
                outRect.left = spaceSize * 2;
            } else {
                outRect.bottom = spaceSize;
                outRect.top = spaceSize;
                outRect.left = spaceSize;
                outRect.right = spaceSize * 2;
            }
            if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                outRect.top = spaceSize * 2;
            }
            // The last row gets a doubled bottom: with 6 categories that is positions 4 and 5,
            // with 5 categories only position 4, the lone item of the final row.
            if (categories.size() % 2 == 0 && (childAdapterPosition == categories.size() - 1 || childAdapterPosition == categories.size() - 2)) {
                outRect.bottom = spaceSize * 2;
            }
            if (categories.size() % 2 != 0 && childAdapterPosition == categories.size() - 1) {
                outRect.bottom = spaceSize * 2;
            }
        }
    }
}
