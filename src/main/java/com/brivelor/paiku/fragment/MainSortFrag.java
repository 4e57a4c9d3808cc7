/*
 * Works as a category browser: a vertical menu of first-level categories, plus one child fragment
 * per category in a container, with only the selected child shown. The category request is sent
 * from initData, and again whenever the fragment is shown before categories have loaded. The first
 * non-empty response builds the child fragments and the menu from the same list in the same order,
 * so a menu position indexes fragments. Tapping a menu item switches the visible child through
 * showHide.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.HomeSearchActivity;
import com.brivelor.paiku.adapter.SortAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IFragmentData;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

public class MainSortFrag extends AppBaseFragment implements View.OnClickListener {

    private EditText searchInput;
    private RecyclerView menuList;  // 菜单
    private FrameLayout container;  // 显示容器

    /**
     * Set on the first non-empty category response, so later responses and show events do not
     * rebuild.
     */
    private boolean dataLoaded;  // 分类是否加载过
    /**
     * Index of the selected category; it starts at 0 and is passed to both FragmentUtils.add and
     * SortAdapter when they are built.
     */
    private int currentIndex;    // 当前选择的索引
    /**
     * One child per category, in the order of the category list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static MainSortFrag newInstance() {
        return new MainSortFrag();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        menuList = (RecyclerView) mLayout.findViewById(R.id.sort_rv_menu);
        searchInput = (EditText) mLayout.findViewById(R.id.et_search);
        this.container = (FrameLayout) mLayout.findViewById(R.id.sort_fl_container);
        ((EditText) mLayout.findViewById(R.id.et_search)).setHint("搜索您喜欢的");

        searchInput.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadCategories();

        // Non-focusable so that a tap opens the search screen instead of the keyboard.
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            MobclickAgent.onEvent(getActivity(), "paiku_category");
            // Retries the request while no category response has been applied, for example after
            // an earlier failure or an empty result.
            if (!dataLoaded) {
                loadCategories();
            }
            if (!CheckUtil.isEmpty(fragments)) {
                // Always notifies the first category fragment with the value 1, whichever category
                // is selected; that fragment must implement IFragmentData or the cast throws
                // ClassCastException.
                IFragmentData.class.cast(fragments.get(0)).onFragmentData(1);
            }
        }
    }

    /**
     * =分类
     */
    private void setupCategories(List<FirstCategoryBean> data) {
        // getString needs an attached activity, so without one nothing is built.
        if (getActivity() != null) {
            // 分类碎片
            for (int i = 0; i < data.size(); i++) {
                // Categories are matched by display name against two string resources. Each name
                // must be non-null, and any other name gets a SortDynamicFrag.
                if (data.get(i).getName().equals(getString(R.string.sort_auctioneer))) {
                    fragments.add(SortAuctioneerFrag.newInstance(data.get(i)));  // 拍卖行
                } else if (data.get(i).getName().equals(getString(R.string.common_auction))) {
                    fragments.add(SortAuctionAllFragment.newInstance(data.get(i)));
                } else {
                    fragments.add(SortDynamicFrag.newInstance(data.get(i)));
                }
            }
            // Adds all category fragments to the container at once, passing currentIndex, which is
            // 0 on the first build.
            FragmentUtils.add(getChildFragmentManager(), fragments, R.id.sort_fl_container, currentIndex);
        } else {
            return;
        }

        // 菜单
        SortAdapter adapter = new SortAdapter(data, currentIndex);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectFragment(position);
            }
        });
        menuList.setLayoutManager(
                new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(App.getInstance(), R.drawable.common_shape_gray_divider));
        menuList.addItemDecoration(itemDecoration);
        menuList.setAdapter(adapter);
    }

    /**
     * =选择分类碎片
     */
    private void selectFragment(int index) {
        currentIndex = index;
        FragmentUtils.showHide(index, fragments);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(getContext(), HomeSearchActivity.class);
                // Unlike the luxury tab, search opens here with open_type home.
                intent.putExtra("open_type", "home");
                startActivity(intent);
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.frag_sort_main;
    }


    /**
     * =loadCategories
     */
    private void loadCategories() {
        Request request = new Request();
        request.setTag(STATUS_LOAD_CATEGORIES);
        request.setData(URLConstant.buildUserParams());
        // Unlike the luxury requests, this one sets its target URI explicitly from
        // firstCategoryUrl.
        request.setUri(URLConstant.firstCategoryUrl());
        go(STATUS_LOAD_CATEGORIES, request, true, R.string.prompt);
    }

    private static final int STATUS_LOAD_CATEGORIES = 2015;

    @Override
    public void onSuccess(Response data) {
        super.onSuccess(data);
        switch ((Integer) data.getTag()) {
            case STATUS_LOAD_CATEGORIES:
                List<FirstCategoryBean> categoryBeans =
                        (List<FirstCategoryBean>) data.getData();
                // Two requests can be in flight, from initData and from a show event before the
                // first reply. The dataLoaded check applies only the first non-empty list, so
                // fragments are not added twice.
                if (!dataLoaded && !CheckUtil.isEmpty(categoryBeans)) {
                    dataLoaded = true;
                    setupCategories(categoryBeans);
                }
                break;
        }
    }

    @Override
    public void onError(Response data) {
        super.onError(data);
        Integer tag = (Integer) data.getTag();
    }
}
