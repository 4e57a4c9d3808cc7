/*
 * Shows one level of a category search: the category's subcategories in a vertical list and its
 * goods in a two-column grid, in one of three variants chosen by searchType (0, 1 or 2). initData
 * reads the arguments set by newInstance, creates the variant's goods adapter and sends the
 * tag-2017 query; onSuccess and onError route replies by tag. Tapping a subcategory stacks either
 * another instance of this fragment or a HomeSearchThirdFragment in the activity's search
 * container. Collect taps go through onCollectionClick and handleCollectClick, which send a
 * tag-2030 save or delete request; collectPending lets only one such request be in flight, and its
 * reply updates the stored bean and icon.
 */
package com.brivelor.paiku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.adapter.HomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.HomeSortAdapter;
import com.brivelor.paiku.adapter.fantasy.FantasyHomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.luxury.LuxuryHomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.bean.FirstCategoryList;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSearchSecondFragment extends AppBaseFragment implements View.OnClickListener, OnGoodsCollectionListen {
    //首页搜索子分类列表
    private RecyclerView categoryList;
    /**
     * Filled by showCategoryList and read again by the item click listener, which looks up
     * isHaveChild by the clicked position.
     */
    private List<FirstCategoryBean> categories = new ArrayList<>();
    /**
     * Sent as "code" in the goods query and passed to the third fragment when a "more" row is
     * tapped.
     */
    private String categoryCode;
    private TextView nameText;
    private RelativeLayout noResultLayout;
    //首页搜索分类下商品列表
    private RecyclerView goodsRecycler;
    private TextView nameTwoText, titleText;
    private LinearLayout moreLayout, fantasyMoreLayout;
    private HomeAttentionTwoAdapter homeAdapter;
    private FantasyHomeAttentionTwoAdapter fantasyAdapter;
    private LuxuryHomeAttentionTwoAdapter luxuryAdapter;
    /**
     * 0, 1 or 2; it picks which adapter field is created, the request URL, the colleType and which
     * "more" row is shown.
     */
    private int searchType;
    /**
     * Set by onCollectionClick only while no collect request is pending; onSuccess redraws it for
     * tag 2030.
     */
    private ImageView collectionImage;
    /**
     * True from sending a save or delete request until its success or error reply;
     * handleCollectClick drops taps meanwhile.
     */
    private boolean collectPending;
    /**
     * Before sending, the bean's current state; after the reply, the state returned by the server.
     */
    private boolean collected;
    /**
     * Goods of the request in flight; its isCol follows the response.
     */
    private HomeDataBean collectGoods;

    /**
     * Stores code, name and type in the arguments under the keys initData reads back.
     */
    public static HomeSearchSecondFragment newInstance(String code, String name, int searchType) {
        HomeSearchSecondFragment fragment = new HomeSearchSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString("home_search_code", code);
        bundle.putString("home_search_name", name);
        bundle.putInt("home_search_type", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryList = (RecyclerView) mLayout.findViewById(R.id.fragment_home_search_second_rl);
        noResultLayout = (RelativeLayout) mLayout.findViewById(R.id.fragment_home_search_second_no_result);
        nameText = (TextView) mLayout.findViewById(R.id.fragment_home_search_second_name);
        nameTwoText = (TextView) mLayout.findViewById(R.id.fragment_home_search_second_name_two);
        goodsRecycler = (RecyclerView) mLayout.findViewById(R.id.fragment_home_search_second_all);
        moreLayout = (LinearLayout) mLayout.findViewById(R.id.fragment_home_search_second_more);
        titleText = (TextView) mLayout.findViewById(R.id.fragment_home_search_second_name_tv);
        fantasyMoreLayout = (LinearLayout) mLayout.findViewById(R.id.fragment_home_search_second_fantasy_more);
        // Bolds through the paint flag instead of a typeface change.
        setBoldText(nameText);
        setBoldText(nameTwoText);
        moreLayout.setOnClickListener(this);
        fantasyMoreLayout.setOnClickListener(this);
        // Nested scrolling is off here and on the goods grid, so the enclosing scroll container
        // moves both lists together.
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryList.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments, categoryCode stays null and searchType stays 0.
        if (bundle != null) {
            categoryCode = bundle.getString("home_search_code");
            nameText.setText(bundle.getString("home_search_name"));
            titleText.setText(bundle.getString("home_search_name"));
            searchType = bundle.getInt("home_search_type");
            // Gives the host search activity the code of the category now shown.
            if (getActivity() instanceof MainHomeSearchActivity) {
                ((MainHomeSearchActivity) getActivity()).setSearchCode(categoryCode);
            }
        }
        goodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        goodsRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        // Only the adapter for the current type is created; for any other value no adapter is set,
        // and later code branches on the same value so that it only touches the adapter that
        // exists.
        if (searchType == 0) {
            homeAdapter = new HomeAttentionTwoAdapter(getActivity(), 9, this);
            goodsRecycler.setAdapter(homeAdapter);
        } else if (searchType == 1) {
            fantasyAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(), this);
            goodsRecycler.setAdapter(fantasyAdapter);
        } else if (searchType == 2) {
            luxuryAdapter = new LuxuryHomeAttentionTwoAdapter(getActivity(), this);
            goodsRecycler.setAdapter(luxuryAdapter);
        }
        goodsRecycler.setNestedScrollingEnabled(false);
        // The reply comes back through onSuccess or onError with tag 2017.
        requestSearchData();
        // 无数据时刷新
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearchData();
            }
        });
    }

    //适配分类列表
    private void showCategoryList(final FirstCategoryList categoryList) {
        // Stops when the fragment is no longer attached, since the adapter needs a context.
        if (getActivity() == null) return;
        // Clearing first keeps a retry from the no-result layout from appending the same children
        // twice.
        if (!CheckUtil.isEmpty(categories)) categories.clear();
        categories.addAll(categoryList.getChildren());
        // A new adapter is built for each reply, with a fresh click listener below.
        final HomeSortAdapter homeSortAdapter = new HomeSortAdapter(getContext());
        homeSortAdapter.setCategories(categories);
        this.categoryList.setAdapter(homeSortAdapter);
        //列表无数据
        if (CheckUtil.isEmpty(categoryList.getGoodsList())) {
            // With no goods, the heading and both "more" rows are hidden; the subcategory list
            // still shows.
            nameTwoText.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            fantasyMoreLayout.setVisibility(View.GONE);
        } else {
            nameTwoText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            // Type 0 uses moreLayout; types 1 and 2 share fantasyMoreLayout.
            if (searchType == 0) {
                moreLayout.setVisibility(View.VISIBLE);
                fantasyMoreLayout.setVisibility(View.GONE);
                homeAdapter.setData(categoryList.getGoodsList());
            } else if (searchType == 1) {
                moreLayout.setVisibility(View.GONE);
                fantasyMoreLayout.setVisibility(View.VISIBLE);
                fantasyAdapter.replaceItems(categoryList.getGoodsList());
            } else if (searchType == 2) {
                moreLayout.setVisibility(View.GONE);
                fantasyMoreLayout.setVisibility(View.VISIBLE);
                luxuryAdapter.setItems(categoryList.getGoodsList());
            }
        }
        //分类item点击事件
        homeSortAdapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FirstCategoryBean bean) {
                //无下级分类进入列表页
                if ("N".equals(categories.get(position).getIsHaveChild())) {
                    // "N" opens the goods list for this child; any other value, null included,
                    // pushes another instance of this fragment one level deeper. Both are added to
                    // the same container above this one.
                    HomeSearchThirdFragment thirdFragment = HomeSearchThirdFragment.newInstance(bean.getCode()
                            , bean.getName(), searchType);
                    FragmentUtils.add(getFragmentManager(), thirdFragment, R.id.activity_main_search_fragment, false, true);
                    FragmentUtils.show(thirdFragment);
                } else {
                    HomeSearchSecondFragment secondFragment = HomeSearchSecondFragment.newInstance(bean.getCode()
                            , bean.getName(), searchType);
                    FragmentUtils.add(getFragmentManager(), secondFragment, R.id.activity_main_search_fragment, false, true);
                    FragmentUtils.show(secondFragment);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void handleCollectClick(HomeDataBean homeBean) {
        // The login flag comes from shared preferences and is cast to boolean.
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!collectPending) {
                collectPending = true;
                collectGoods = homeBean;
                // Any isCol other than "Y" counts as not collected, so the tap sends a save; "Y"
                // sends a delete.
                collected = "Y".equals(homeBean.getIsCol());
                if (collected) {
                    cancelCollect(homeBean.getId());
                } else {
                    requestCollect(homeBean.getId());
                }
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // When not logged in, a background thread waits 1000 ms after the toast and then opens
            // LoginActivity. If the fragment has been detached by then, getActivity returns null
            // and nothing opens.
            final long time = 1000; // 毫秒
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(time);
                    final Activity activity = getActivity();
                    if (activity == null) return;
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }).start();
        }
    }

    /*分类下商品查询*/
    private void requestSearchData() {
        // Tag 2017 is set on the request and passed to go; onSuccess and onError dispatch on it.
        Request request = new Request();
        request.setTag(2017);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("code", categoryCode);
        request.setData(map);
        if (searchType == 0) {
            request.setUri(URLConstant.childCategoryGoodsUrl());
        } else if (searchType == 1) {
            request.setUri(URLConstant.shopChildCategoryUrl());
        } else {
            request.setUri(URLConstant.luxuryChildCategoryUrl());
        }
        go(2017, request, true, R.string.prompt);
    }

    private void requestCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        // colleType per type: 0 sends "02", 1 sends "05", anything else sends "03".
        if (searchType == 0) {
            map.put("colleType", "02");
        } else if (searchType == 1) {
            map.put("colleType", "05");
        } else {
            map.put("colleType", "03");
        }
        map.put("goodsId", goodsId);
        request.setData(map);
        // Save sets the flag true and delete sets it false; both use tag 2030, so one case in
        // onSuccess handles either reply.
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    private void cancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        // The delete call takes "goodsIds", here holding a single id.
        map.put("goodsIds", goodsId);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2017:
                FirstCategoryList categoryList = (FirstCategoryList) response.getData();
                // A null or empty reply shows the no-result layout, whose click listener retries
                // the query.
                if (!CheckUtil.isEmpty(categoryList)) {
                    showCategoryList(categoryList);
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2030:
                // The guard is cleared first, so the next tap can send a request.
                collectPending = false;
                // The reply data is read as the resulting collected state, not a toggle done here.
                // Example: a tap on goods with isCol "Y" sends a delete; a reply of false sets
                // isCol to "N", shows the cancel toast and draws the false icon.
                collected = (boolean) response.getData();
                collectGoods.setIsCol(collected ? "Y" : "N");
                ToastUtil.show(getActivity(), collected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                // collectionImage is the view of the tap that sent the request.
                collectionImage.setImageResource(collected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // The base handling runs first, as in onSuccess.
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2017:
                noResultLayout.setVisibility(View.VISIBLE);
                break;
            case 2030:
                // A failed collect only releases the guard; the bean's isCol and the icon stay as
                // they were.
                collectPending = false;
                break;
            default:
                break;
        }
    }

    /*加粗文字*/
    private void setBoldText(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        // Layout resource the base fragment inflates for this screen.
        return R.layout.fragment_home_search_second;
    }

    @Override
    public void onCollectionClick(HomeDataBean bean, ImageView collectView, int position) {
        // Kept so the icon can be updated once the collect reply arrives; a tap while a request
        // is pending keeps that request's icon.
        if (!collectPending) {
            collectionImage = collectView;
        }
        handleCollectClick(bean);
    }

    @Override
    public void onClick(View view) {
        // Both "more" rows open the goods list for this fragment's own category with an empty
        // name.
        switch (view.getId()) {
            case R.id.fragment_home_search_second_more:
            case R.id.fragment_home_search_second_fantasy_more:
                HomeSearchThirdFragment fragment = HomeSearchThirdFragment.newInstance(categoryCode, "", searchType);
                FragmentUtils.add(getFragmentManager(), fragment, R.id.activity_main_search_fragment, false, true);
                FragmentUtils.show(fragment);
                break;
            default:
                break;
        }
    }
}
