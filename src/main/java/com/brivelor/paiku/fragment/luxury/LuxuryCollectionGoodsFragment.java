/*
 * Shows the user's collected luxury goods as a paged two-column grid with pull-to-refresh and
 * load-more. refresh resets to page one and marks isRefreshing; loadPage sends a tag-2081 request
 * for 30 items per page, and showPage replaces the list on a refresh and otherwise appends to it,
 * also marking the last page. The loadingMore flag both blocks overlapping loads and, after the
 * last page, stops further loads until the next refresh. Collection toggles use tag 2030 and
 * update the tapped icon and bean in place, without reloading. A refresh runs on the first resume,
 * on resume after a pause, on a pull, and on a matching event-bus message.
 */
package com.brivelor.paiku.fragment.luxury;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.adapter.MoreGoodsDataAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.controller.LibApp;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顶级奢品-商品收藏
 */
public class LuxuryCollectionGoodsFragment extends AppBaseFragment implements View.OnClickListener,
        MoreGoodsDataAdapter.MoreGoodsCollectionListen {

    private TextView collectionTitle;
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsList;
    private RelativeLayout noResultLayout;

    private MoreGoodsDataAdapter goodsAdapter;
    /**
     * Holds only the most recently received page, not the full list the adapter shows.
     */
    private List<MoreGoodsBean> goods;

    /**
     * Set by refresh and cleared only when a page-one result is shown, so the next result replaces
     * the adapter's list instead of being appended.
     */
    private boolean isRefreshing;
    /**
     * True while a page request is pending and also after the last page has been shown; loadPage
     * sends nothing while it is set, and refresh, showPage's empty branch and onError clear it.
     */
    private boolean loadingMore;

    /**
     * Number of the last page shown, taken from the response; the next load-more asks for one
     * more.
     */
    private int pageNum = 1;
    private boolean collecting;
    private boolean isCollected;
    /**
     * Starts true so that the first onResume loads; onPause sets it again, so each return after a
     * pause reloads page one.
     */
    private boolean needRefresh = true;
    private ImageView collectionIcon;
    private MoreGoodsBean collectionGoods;

    public static LuxuryCollectionGoodsFragment newInstance() {
        return new LuxuryCollectionGoodsFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        collectionTitle = (TextView) mLayout.findViewById(R.id.luxury_collection_title);
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_luxury_collection_goods_refreshLayout);
        goodsList = (RecyclerView) mLayout.findViewById(R.id.luxury_collection_goods_one);
        noResultLayout = (RelativeLayout) mLayout.findViewById(R.id.luxury_collection_goods_no_result);
        setBold(collectionTitle);
        ClassicsHeader header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        header.setEnableLastTime(false);

        mLayout.findViewById(R.id.luxury_collection_goods_no_result_btn).setOnClickListener(this);
        mLayout.findViewById(R.id.luxury_back).setOnClickListener(this);

        // With change animations off, an item updated by the adapter is redrawn in place instead
        // of cross-fading.
        goodsList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) goodsList.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        // MoreGoodsDataAdapter is built with 2 as its last argument and reports collection taps
        // and load-more back to this fragment.
        goodsAdapter = new MoreGoodsDataAdapter(getActivity(), this, 2);
        goodsList.setAdapter(goodsAdapter);
    }

    @Override
    protected void initData() {
        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps the fragment from being registered twice, which
            // EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
        initRefreshLayout();
        initLoadMore();
        initStateLayout();
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_luxury_collection_goods;
    }

    /**
     * A pull refreshes and ends the header animation at once, because the page arrives later;
     * resetNoMoreData lets the footer load again after a last page.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();

            }
        });
    }

    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for pageNum + 1, or page 1 again while a failed refresh is pending; loadPage
                // drops it if a load is running or the last page was reached.
                loadPage(isRefreshing ? 1 : pageNum + 1);
            }
        });
    }

    /**
     * Clearing loadingMore lets the page-one request go out even if a load-more is still pending
     * or the last page was reached; showPage then drops any other page that arrives while
     * isRefreshing is set.
     */
    private void refresh() {
        isRefreshing = true;
        pageNum = 1;
        loadingMore = false;
        loadPage(pageNum);
    }

    /**
     * Runs on the posting thread whenever a MessageEvent with the text
     * "fantasy_collection_refresh" is posted, and reloads from page one.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("fantasy_collection_refresh")) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            refresh();
            // This sets needRefresh to false until the next onPause.
            needRefresh = !needRefresh;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    /**
     * Retry asks again for the current pageNum, which is 1 if the no-network view appeared during
     * a refresh.
     */
    private void initStateLayout() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                loadPage(pageNum);
            }

            @Override
            public void loginClick() {

            }
        });
    }

    private void showPage(HttpPaginationBean pagination) {
        // While a refresh is pending, only page one answers it; an earlier load-more page is dropped.
        if (isRefreshing && !CheckUtil.isEmpty(pagination) && pagination.getPageNum() != 1) {
            return;
        }
        // For a null result or a total count of 0, a refresh swaps the grid for the no-result
        // layout, while a load-more changes nothing on screen. isRefreshing stays set, so the next
        // load-more asks for page 1 again.
        if (CheckUtil.isEmpty(pagination) || (!CheckUtil.isEmpty(pagination) && pagination.getTotalCount() == 0)) {
            if (isRefreshing) {
                refreshLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
            loadingMore = false;
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        goods = pagination.getPageResult();
        // pageNum follows the response rather than the page that was requested.
        pageNum = pagination.getPageNum();
        if (isRefreshing) {
            isRefreshing = false;
            goodsAdapter.setGoods(goods);
        } else {
            goodsAdapter.appendGoods(goods);
        }
        // For example, with 3 pages, showing page 3 leaves loadingMore true and shows the footer's
        // no-more-data state, so loadPage sends nothing until the next refresh; showing page 2
        // clears it, and the next load asks for page 3.
        if (pagination.getPages() == pageNum) {
            loadingMore = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            loadingMore = false;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Same choice as on the attention page: a stored "Y" cancels and anything else collects. When
     * the user is not logged in, the delayed login start runs only if the activity is non-null and
     * not finishing.
     */
    private void toggleCollection(MoreGoodsBean goods) {
        if ((Boolean) SharePreferenceUtil.getAttributeByKey(App.getApp(), "brivelor_account_set",
                "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!collecting) {
                collecting = true;
                collectionGoods = goods;
                isCollected = "Y".equals(goods.getIsCol());
                if (isCollected) {
                    cancelCollection(goods.getId());
                } else {
                    collectGoods(goods.getId());
                }
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }).start();
        }
    }

    /**
     * Nothing is sent when the user id is empty or loadingMore is set. Without a network, the
     * no-network view is shown and loadingMore is left as it was; otherwise loadingMore is set and
     * a tag-2081 request goes out with colleType "03", pageSize 30 and the given page number.
     */
    private void loadPage(int page) {
        String userId = (String) SharePreferenceUtil.getAttributeByKey(LibApp.getInstance(), "brivelor_account_set",
                "userId", SharePreferenceUtil.VALUE_IS_STRING);
        if (CheckUtil.isEmpty(userId) || loadingMore) return;
        if (!NetStatusUtil.isOpenNetwork(getActivity())) {// 无网络显示无网络布局
            stateLayout.showNoNetworkView();
        } else {
            loadingMore = true;
            stateLayout.showContentView();
            Request req = new Request();
            req.setTag(2081);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("colleType", "03");
            map.put("pageSize", 30);
            map.put("pageNum", page);
            req.setData(map);
            req.setUri(URLConstant.collectionListUrl());
            // isRefreshing is passed as go's third argument, whereas the other requests in these
            // files pass true.
            go(2081, req, isRefreshing, R.string.prompt);
        }
    }

    /**
     * 收藏商品
     */
    private void collectGoods(String goodsId) {
        // Same save request as on the attention page: colleType "03" and goodsId, flag true, tag
        // 2030.
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "03");
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * 取消收藏商品
     */
    private void cancelCollection(String goodsId) {
        // Removal uses the key "goodsIds", flag false, and the same tag 2030.
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIds", goodsId);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * The no-result button opens the recommended-goods list in MoreGoodsActivity, and back
     * finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luxury_collection_goods_no_result_btn://推荐其他的商品
                Intent intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name", "猜您喜欢");
                intent.putExtra("activity_type", "gussLuxuryGoods");
                startActivity(intent);
                break;
            case R.id.luxury_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Taps are dropped while a toggle is pending, so the stored icon and bean stay with the
     * request that is still running.
     */
    @Override
    public void onCollectionClick(MoreGoodsBean goods, ImageView collectionIcon, int position) {
        if (collecting) return;
        this.collectionIcon = collectionIcon;
        toggleCollection(goods);
    }

    /**
     * Load-more from the adapter uses the same page rule as the refresh layout's footer.
     */
    @Override
    public void onLoadMore() {
        loadPage(isRefreshing ? 1 : pageNum + 1);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2081:
                // The page itself decides between replacing and appending; loadingMore is set or
                // cleared there.
                showPage((HttpPaginationBean) response.getData());
                break;
            case 2030:
                collecting = false;
                // The response data is the new collected state. The remembered icon and item
                // bean change, so the next tap on the item toggles back.
                isCollected = (Boolean) response.getData();
                collectionGoods.setIsCol(isCollected ? "Y" : "N");
                ToastUtil.show(getActivity(), isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectionIcon.setImageResource(isCollected ? R.mipmap.home_collection_true :
                        R.mipmap.home_collection_false);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // On a page error, loadingMore is cleared so that a retry can go out; isRefreshing stays
        // set, so the next load-more asks for page 1.
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2030:
                collecting = false;
                break;
            case 2081:
                loadingMore = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes the title bold through the paint's fake-bold flag.
     */
    private void setBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }
}
