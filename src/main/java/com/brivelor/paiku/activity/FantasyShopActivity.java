/*
 * Shows one shop's header and a two-column staggered grid of its goods. The header holds the logo,
 * name, address, star rating and collected state. Both are filled from one paged shop-info request
 * keyed by the intent's originId, so every page reply also redraws the header. Shop and goods
 * collect requests share tag 2030 and the isRequesting flag, so only one is in flight; whether
 * pendingCollectIcon is null tells the reply handler to update the shop icon or one goods item.
 * Sharing first fetches the logo as bytes, then opens the share dialog with or without them.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyShopAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.FantasyBaseShopBean;
import com.brivelor.paiku.bean.FantasyShopBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.widget.ShareDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺主页及商品列表
 */
public class FantasyShopActivity extends AppBaseActivity implements View.OnClickListener, OnGoodsCollectionListen {

    private SmartRefreshLayout refreshLayout;
    private TextView titleText;
    private TextView starNumText;
    private RecyclerView goodsList;
    private ImageView shopImage;
    private TextView nameText;
    private TextView addressText;
    private TextView collectText;
    private ImageView collectIcon;
    private FantasyShopAdapter adapter;
    /**
     * Set by a successful shop-info reply; sharing is refused while it is null.
     */
    private FantasyShopBean shop;
    private String shopId;
    /**
     * True between a pull-down refresh and its reply, so showShop replaces the list instead of
     * appending and onError does not step pageNum back.
     */
    private boolean isRefreshing;
    /**
     * Single-flight gate for collect requests, for the shop and goods alike; cleared by any 2030
     * reply, success or error.
     */
    private boolean isRequesting;
    private boolean isCollected;
    /**
     * Icon of the goods item whose collect request is in flight; null means the request concerns
     * the shop.
     */
    private ImageView pendingCollectIcon;
    /**
     * Bean of that goods item; its collected flag is rewritten on success.
     */
    private HomeDataBean currentGoods;

    private List<HomeDataBean> goods;

    private int pageNum = 1;

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("originId");

        // The first load is not flagged as a refresh, so its reply goes down the append path into
        // the empty adapter.
        requestShopGoods(pageNum);

        setRefreshListener();
        setLoadMoreListener();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.shop_list_refreshLayout);
        titleText = (TextView) findViewById(R.id.shop_title);
        goodsList = (RecyclerView) findViewById(R.id.shop_list_rv_show);
        shopImage = (ImageView) findViewById(R.id.shop_iv_list_img);
        nameText = (TextView) findViewById(R.id.shop_list_tv_name);
        addressText = (TextView) findViewById(R.id.shop_list_tv_address);
        collectIcon = (ImageView) findViewById(R.id.shop_list_iv_collect);
        collectText = (TextView) findViewById(R.id.shop_list_tv_collect);
        starNumText = (TextView) findViewById(R.id.shop_start);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        setTextBold(titleText);
        setTextBold(collectText);

        findViewById(R.id.shop_list_iv_back).setOnClickListener(this);
        findViewById(R.id.shop_list_iv_share).setOnClickListener(this);
        findViewById(R.id.shop_list_ll_collect).setOnClickListener(this);
        collectIcon.setOnClickListener(this);

        goodsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        goodsList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        // The activity is the adapter's collect listener, so item icons call onCollectionClick.
        adapter = new FantasyShopAdapter(this, this);
        goodsList.setAdapter(adapter);
        goodsList.setNestedScrollingEnabled(false);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_shop;
    }

    private void setTextBold(TextView view) {
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * An empty goods page still closes whichever indicator, refresh or load-more, is open.
     */
    private void showShop(FantasyBaseShopBean bean) {
        if (CheckUtil.isEmpty(bean) || (!CheckUtil.isEmpty(bean) && CheckUtil.isEmpty(bean.getMallShop()))) {
            return;
        }

        shop = bean.getMallShop();
        setImage(shopImage, StringUtils.getImageUrl(shop.getLogo(), "?imageMogr2/thumbnail/!588"));
        nameText.setText(shop.getName());
        addressText.setText(shop.getAddress());
        starNumText.setText(StringUtils.startString(shop.getStarNum()));

        // The shop counts as collected only for "Y"; any other value, null included, counts as not
        // collected.
        if ("Y".equals(shop.getIsCol())) {
            isCollected = true;
            collectIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            isCollected = false;
            collectIcon.setImageResource(R.mipmap.collection_icon);
        }

        HttpPaginationBean<HomeDataBean> shopGoods = bean.getShopGoods();
        if (CheckUtil.isEmpty(shopGoods) || (!CheckUtil.isEmpty(shopGoods) && shopGoods.getTotalCount() == 0)) {
            if (isRefreshing) {
                isRefreshing = false;
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }

        goods = shopGoods.getPageResult();
        pageNum = shopGoods.getPageNum();

        if (isRefreshing) {
            isRefreshing = false;
            adapter.clearGoods();
            adapter.addGoods(goods);
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        } else {
            adapter.addGoods(goods);
            refreshLayout.finishLoadMore();
        }

        // On the last page pull-up is disabled until a refresh resets it. Example: pages 2 and
        // page 2 arrives, so no more data is shown.
        if (shopGoods.getPages() == pageNum) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void setRefreshListener() {
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefreshing = true;
                requestShopGoods(1);
            }
        });
    }


    private void setLoadMoreListener() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNum is advanced before sending; onError steps it back, so the failed page is
                // requested again on the next pull.
                pageNum++;
                requestShopGoods(pageNum);
            }
        });
    }

    /**
     * 商品收藏点击事件
     */
    private void onCollectClick(HomeDataBean data) {
        Boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            if (isRequesting) {
                return;
            }
            currentGoods = data;
            isRequesting = true;

            // "Y" sends the delete request for this item; any other value saves it with type 1.
            if ("Y".equals(data.getIsCol())) {
                requestCollectShop(data.getId());
            } else {
                requestCollectGoods(data.getId(), 1);
            }
        } else {
            ToastUtil.showToast(FantasyShopActivity.this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The login screen is started from a background thread after a one-second sleep, so
            // the toast appears first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    FantasyShopActivity.this.startActivity(new Intent(FantasyShopActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * 店铺收藏点击事件
     */
    private void toggleShopCollect() {
        Boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
            // Null marks the in-flight request as the shop's, so onSuccess redraws the header
            // icon.
            pendingCollectIcon = null;

            // A collected shop is removed through the delete request; otherwise it is saved with
            // type 0.
            if (isCollected) {
                requestCollectShop(shopId);
            } else {
                requestCollectGoods(shopId, 0);
            }
        } else {
            ToastUtil.showToast(FantasyShopActivity.this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    FantasyShopActivity.this.startActivity(new Intent(FantasyShopActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * 添加收藏，type 为 0 时收藏店铺，否则收藏商品
     */
    private void requestCollectGoods(String id, int type) {
        Request request = new Request();
        request.setTag(2030);

        Map<String, Object> map = URLConstant.buildUserParams();
        // Type 0 sends "06" and any other type sends "05"; saves set the request flag true, while
        // deletes set it false.
        map.put("colleType", type == 0 ? "06" : "05");
        map.put("goodsId", id);

        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }


    /**
     * 取消收藏
     */
    private void requestCollectShop(String id) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIds", id);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * One call returns shop details together with one page of ten goods; showShop handles the
     * reply.
     */
    private void requestShopGoods(int page) {
        Request request = new Request();
        request.setTag(2086);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("shopId", shopId);
        map.put("pageNum", page);
        map.put("pageSize", 10);

        request.setData(map);
        request.setUri(URLConstant.mallShopInfoUrl());
        go(2086, request, true, R.string.prompt);
    }

    /**
     * Last fetched share image bytes, released in onDestroy.
     */
    private byte[] shareImage;

    /**
     * Reads shop, so it may only run after the shop has loaded, which onClick checks; the logo is
     * requested with maxFileSize 150.
     */
    private void requestShareImage() {
        Request request = new Request();
        request.setTag(2095);
        Map<String, Object> map = new HashMap<>();
        map.put("url", StringUtils.getPicUrl(shop.getLogo()));
        map.put("maxFileSize", 150);
        request.setData(map);
        go(2095, request, true, R.string.prompt);
    }

    /**
     * image is null when the fetch failed; the dialog is shown either way.
     */
    private void showShareDialog(byte[] image) {
        new ShareDialog(context)
                .setGoodsId(shopId)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/shop.html")
                .setTitle(shop.getName())
                .setPicUrl(shop.getLogo())
                .setImageBytes(image)
                .setOpenType("shop")
                .show();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2086:
                showShop((FantasyBaseShopBean) response.getData());
                break;
            case 2030:
                isRequesting = false;
                if (CheckUtil.isEmpty(pendingCollectIcon)) {
                    // The reply data is read as the new collected state of the shop.
                    isCollected = (boolean) response.getData();
                    ToastUtil.showToast(FantasyShopActivity.this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    collectIcon.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.collection_icon);
                } else {
                    boolean isCollection = (boolean) response.getData();
                    ToastUtil.showToast(FantasyShopActivity.this, isCollection ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    pendingCollectIcon.setImageResource(isCollection ? R.mipmap.home_collection_true : R.mipmap.collection_icon);
                    // Writing the state back into the bean lets the next click on that item choose
                    // save or delete correctly.
                    currentGoods.setIsCol(isCollection ? "Y" : "N");
                }
                // Cleared so the next request defaults to the shop unless an item sets it again.
                pendingCollectIcon = null;
                break;
            case 2095:
                shareImage = (byte[]) response.getData();
                showShareDialog(shareImage);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2086:
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    // Undoes the load-more increment so the same page is asked again.
                    pageNum--;
                    refreshLayout.finishLoadMore();
                }
                break;
            case 2030:
                isRequesting = false;
                pendingCollectIcon = null;
                break;
            case 2095:
                // A failed image fetch still opens the share dialog, without image bytes.
                showShareDialog(null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_list_iv_back:
                finish();
                break;
            case R.id.shop_list_iv_share:
                // shop stays null until the first shop-info reply succeeds.
                if (shop == null) {
                    ToastUtil.showToast(FantasyShopActivity.this, "请等待加载完毕", Toast.LENGTH_SHORT);
                    return;
                }
                requestShareImage();
                break;
            case R.id.shop_list_ll_collect:
            case R.id.shop_list_iv_collect:
                toggleShopCollect();
                break;
        }
    }

    @Override
    public void onCollectionClick(HomeDataBean data, ImageView imageView, int position) {
        if (isRequesting) {
            return;
        }
        pendingCollectIcon = imageView;
        onCollectClick(data);
    }

    @Override
    protected void onDestroy() {
        shareImage = null;
        super.onDestroy();
    }
}
