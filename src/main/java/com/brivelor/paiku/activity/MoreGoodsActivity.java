/*
 * Shows goods in a two-column staggered grid. The string activity_type extra picks the adapter
 * mode and the empty-state image, and in loadPage it picks the endpoint and filters. Pages of 30
 * are fetched with tag 2081 from three paths: pull-to-refresh, the refresh layout's load-more and
 * the adapter's own onLoadMore callback. All three pass through the isLoading gate, and pageNum
 * changes only when showPage takes the server's page number. A tap on an item's collect icon comes
 * in through onCollectionClick, checks the stored login flag and sends an add or remove request
 * tagged 2030; its reply updates the remembered icon and bean. Failures clear the in-flight flags
 * so the user can retry.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.MoreGoodsDataAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

public class MoreGoodsActivity extends AppBaseActivity implements View.OnClickListener, MoreGoodsDataAdapter.MoreGoodsCollectionListen {
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private List<MoreGoodsBean> goodsList;
    private MoreGoodsDataAdapter adapter;

    private RelativeLayout noResultLayout;
    private ImageView noResultImage;
    //是否刷新
    private boolean isRefresh;
    /**
     * True while a page request is in flight and also after the last page has arrived, so loadPage
     * ignores calls until a reply, an error or a refresh clears it.
     */
    private boolean isLoading;
    //页数
    private int pageNum = 1;
    private String title;
    private String activityType;
    /**
     * Sent as goodsId only by the similarGoodsUserId, fantasyGoods and luxuryGoods types.
     */
    private String goodsId;

    //收藏数据
    private boolean isCollecting;
    /**
     * Collection state of currentGoods: read from the bean before the request and replaced by the
     * boolean in the 2030 reply.
     */
    private boolean isCollected;
    /**
     * currentGoods and collectImage record which item and icon the pending 2030 request belongs
     * to, since only one toggle runs at a time.
     */
    private MoreGoodsBean currentGoods;
    private ImageView collectImage;

    @Override
    public int setViewId() {
        return R.layout.activity_more_goods;
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title_name");
        activityType = getIntent().getStringExtra("activity_type");
        goodsId = getIntent().getStringExtra("goods_id");
        // Two columns, vertical. Change animations are turned off on the next line, so an item
        // changed in place is redrawn without the default cross-fade.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));

        // Auction-side types use mode 0 with their own empty image, and luxury types use mode 2.
        // Any other value, including a null extra, falls to mode 1.
        if ("collectionGoods".equals(activityType)
                || "similarGoods".equals(activityType)
                || "similarGoodsUserId".equals(activityType)
                || "collectionAuctionGoods".equals(activityType)
                || "gussGoods".equals(activityType)
                || "recentlyViewed".equals(activityType)) {
            adapter = new MoreGoodsDataAdapter(this, this, 0);
            noResultImage.setImageResource(R.mipmap.payment_no_result);

        } else if ("luxuryGoods".equals(activityType)
                || "luxuryGoodsList".equals(activityType)
                || "gussLuxuryGoods".equals(activityType)
                || "luxuryRecentlyViewed".equals(activityType)
                || "collectionLuxuryGoods".equals(activityType)) {
            adapter = new MoreGoodsDataAdapter(this, this, 2);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        } else {
            adapter = new MoreGoodsDataAdapter(this, this, 1);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        titleView.setText(title);
        initRefresh();
        initLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.more_goods_refreshLayout);
        titleView = (TextView) findViewById(R.id.more_goods_title);
        recyclerView = (RecyclerView) findViewById(R.id.more_goods_rv);
        noResultLayout = findViewById(R.id.activity_more_goods_no_result);
        noResultImage = findViewById(R.id.no_result_iv);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        setBoldTitle(titleView);
        findViewById(R.id.more_goods_iv_back).setOnClickListener(this);
        noResultLayout.setOnClickListener(this);
    }


    //文字加粗
    private void setBoldTitle(TextView v) {
        TextPaint paint = v.getPaint();
        paint.setFakeBoldText(true);
    }

    private void showPage(HttpPaginationBean b) {
        if (!CheckUtil.isEmpty(b) && (CheckUtil.isEmpty(b) || b.getTotalCount() != 0)) {
            refreshLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            goodsList = b.getPageResult();
            // The counter follows the server, so a load-more that never succeeds leaves it where
            // it was.
            pageNum = b.getPageNum();
            if (isRefresh) {
                isRefresh = false;
                // A refresh reply replaces the whole list; any other reply is appended after the
                // items already shown.
                adapter.setGoods(goodsList);
            } else {
                adapter.appendGoods(goodsList);
            }
            // Example: with 4 pages, the reply for page 4 sets isLoading true and marks no more
            // data, so both load-more paths are ignored until onRefresh clears the flag.
            if (b.getPages() == pageNum) {
                isLoading = true;
                // 加载完成，没有更多内容
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                isLoading = false;
                refreshLayout.finishLoadMore();
            }
        } else {
            // A null bean or a total of 0 clears the gate; only during a refresh does it swap the
            // list for the empty-state layout.
            isLoading = false;
            //数据返回空
            if (isRefresh) {
                refreshLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isRefresh = true;
                pageNum = 1;
                // Clears a gate left set by a last page or a pending request, so the page 1
                // request is always sent.
                isLoading = false;
                loadPage(pageNum);
                // The indicator closes as soon as the request is sent; resetNoMoreData turns
                // load-more back on after an earlier last page.
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
    }

    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is not advanced here, and the load-more indicator is finished only in
                // showPage. Example: after page 2 this asks for 3; if that fails, pageNum stays 2
                // and the next attempt asks for 3 again.
                loadPage(pageNum + 1);
            }
        });
    }

    //处理点击收藏
    private void toggleCollection(MoreGoodsBean bean, int status) {
        // The login flag is read from shared preferences on every tap, so a change to the stored
        // flag takes effect without reopening this screen.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            // Taps that arrive while a toggle is in flight are dropped, which keeps currentGoods
            // tied to the pending request.
            if (!isCollecting) {
                currentGoods = bean;
                isCollecting = true;
                // Only the exact string Y counts as collected; any other value, including null,
                // sends an add request.
                isCollected = "Y".equals(bean.getIsCol());
                if (isCollected) {
                    removeCollection(bean.getId());
                } else {
                    addCollection(bean.getId(), status);
                }
            }
        } else {
            ToastUtil.showToast(MoreGoodsActivity.this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // A separate thread waits about one second and then opens the login screen, so the
            // toast shows first.
            new Thread(() -> {
                SystemClock.sleep(1000);
                startActivity(new Intent(MoreGoodsActivity.this, LoginActivity.class));
            }).start();
        }

    }

    //获取数据
    private void loadPage(int p) {
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2081);
            Map<String, Object> map = URLConstant.buildUserParams();
            // Default filter; the collectionMallGoods and collectionLuxuryGoods branches overwrite
            // it, since put replaces the value under the same key.
            map.put("colleType", "02");
            map.put("pageSize", 30);
            map.put("pageNum", p);
            if ("collectionGoods".equals(activityType)) {
                request.setUri(URLConstant.collectionListUrl());
            } else if ("similarGoods".equals(activityType)) {
                request.setUri(URLConstant.similarAuctionGoodsListUrl());
            } else if ("similarGoodsUserId".equals(activityType)) {
                map.put("goodsId", goodsId);
                request.setUri(URLConstant.similarAuctionGoodsUrl());
            } else if ("collectionAuctionGoods".equals(activityType)) {
                request.setUri(URLConstant.collectionAuctionGoodsUrl());
            } else if ("fantasyGoods".equals(activityType)) {
                map.put("goodsId", goodsId);
                request.setUri(URLConstant.similarMallGoodsUrl());
            } else if ("fantasyGoodsList".equals(activityType)) {
                request.setUri(URLConstant.similarMallGoodsListUrl());
            } else if ("collectionMallGoods".equals(activityType)) {
                map.put("colleType", "05");
                request.setUri(URLConstant.collectionListUrl());
            } else if ("collectionShopMallGoods".equals(activityType)) {
                request.setUri(URLConstant.collectionMallShopsUrl());
            } else if ("gussGoods".equals(activityType)) {
                request.setUri(URLConstant.indexLoveAuctionGoodsUrl());
            } else if ("gussFantasyGoods".equals(activityType)) {
                request.setUri(URLConstant.indexLoveMallGoodsUrl());
            } else if ("recentlyViewed".equals(activityType)) {
                //最近浏览
                map.put("viewType", "1");
                request.setUri(URLConstant.indexBidMoreUrl());
            } else if ("fantasyRecentlyViewed".equals(activityType)) {
                //奇幻最近浏览
                map.put("viewType", "1");
                request.setUri(URLConstant.indexMallMoreUrl());
            } else if ("luxuryGoods".equals(activityType)) {
                map.put("goodsId", goodsId);
                request.setUri(URLConstant.similarLuxuryByGoodsUrl());
            } else if ("luxuryGoodsList".equals(activityType)) {
                request.setUri(URLConstant.similarLuxuryByUserUrl());
            } else if ("gussLuxuryGoods".equals(activityType)) {
                request.setUri(URLConstant.indexLoveLuxuryByUserUrl());
            } else if ("luxuryRecentlyViewed".equals(activityType)) {
                map.put("type", "1");
                request.setUri(URLConstant.indexLuxuryMoreUrl());
            } else if ("collectionLuxuryGoods".equals(activityType)) {
                map.put("colleType", "03");
                request.setUri(URLConstant.collectionListUrl());
            }
            request.setData(map);
            go(2081, request, isRefresh, R.string.prompt);
        }

    }

    private void addCollection(String id, int status) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        // status comes from the adapter's callback: 0 and 1 each choose their own colleType, and
        // every other value falls to the last one.
        if (status == 0) {
            map.put("colleType", "02");
        } else if (status == 1) {
            map.put("colleType", "05");
        } else {
            map.put("colleType", "03");
        }
        map.put("goodsId", id);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    //移除收藏
    private void removeCollection(String id) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        // The delete request uses the key goodsIds, here holding a single id.
        map.put("goodsIds", id);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);

    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2081:
                showPage((HttpPaginationBean) response.getData());
                break;

            case 2030:
                isCollecting = false;
                // The reply's data is read as the item's new collected state, which then drives
                // the toast, the icon and the bean.
                isCollected = (boolean) response.getData();
                ToastUtil.showToast(MoreGoodsActivity.this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectImage.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                // Writing the state back to the bean makes the next tap on the same item send the
                // opposite request.
                currentGoods.setIsCol(isCollected ? "Y" : "N");
                break;
        }

    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2081:
                // Reopens the gate so the same page can be requested again. After a failed
                // refresh, the empty-state layout, which is clickable, replaces the list.
                isLoading = false;
                if (isRefresh) {
                    refreshLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 2030:
                // The icon and bean stay unchanged, and new taps are accepted again.
                isCollecting = false;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_goods_iv_back:
                finish();
                break;
            case R.id.activity_more_goods_no_result:
                // Tapping the empty-state layout retries as a refresh, so its reply replaces the
                // list.
                isRefresh = true;
                pageNum = 1;
                loadPage(pageNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCollectionClick(MoreGoodsBean bean, ImageView image, int status) {
        if (!isCollecting) {
            // The icon is stored only when no toggle is pending, so a second tap cannot send the
            // pending reply to another item's icon.
            collectImage = image;
        }
        toggleCollection(bean, status);
    }

    @Override
    public void onLoadMore() {
        // The adapter can ask for the next page itself; that request goes through the same
        // isLoading gate and page counter as the refresh layout's load-more.
        loadPage(pageNum + 1);
    }

}
