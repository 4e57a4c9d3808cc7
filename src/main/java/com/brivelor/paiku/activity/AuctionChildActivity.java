/*
 * Shows one auction: a header with its picture, name, stars, time, address, auction house and a
 * collect toggle, above a two-column staggered grid of its goods fetched page by page. Requests go
 * out through go() and come back to onSuccess or onError, routed by tag: 2020 for a goods page,
 * 2030 for collecting or uncollecting, and 2095 for the share thumbnail. initData reads the
 * auction id from the launching intent and sends the first page. Refresh, load-more and the
 * adapter's onLoadMore2 all go through loadGoodsPage, which isLoadingMore gates. Collect taps from
 * the header and from grid items share one in-flight flag, and collectImageView tells the response
 * handler which of the two started the request.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SortFallsBaseAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsBean;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives per-item collect taps and end-of-list load requests from SortFallsBaseAdapter
 * through OnAuctionGoodsCollection.
 */
public class AuctionChildActivity extends AppBaseActivity implements View.OnClickListener, SortFallsBaseAdapter.OnAuctionGoodsCollection {

    private LinearLayout backView;

    private TextView titleView;

    private ImageView shareView;

    /** 表头视图 */
    private ImageView thumbView;

    private TextView nameView;

    private TextView startView;

    private ImageView collectIconView;

    private TextView collectTextView;

    private TextView timeView;

    private TextView addressView;

    private LinearLayout auctionLayout;

    private TextView auctionNameView;

    private TextView auctionLabelView;

    private SortFallsBaseAdapter goodsAdapter;

    /** RecyclerView */
    private LRecyclerView recyclerView;

    private LRecyclerViewAdapter recyclerAdapter;

    /**
     * Only passed to the footer state helper; goods pages are requested 30 at a time in
     * loadGoodsPage.
     */
    private static final int pageSize = 10;

    /** 当前页码 */
    private int currentPage = 0;

    /** 总页数 */
    private int totalPages;

    /**
     * Set before a first-page load so that bindAuction clears goodsList before appending;
     * bindAuction resets it once a non-empty page has been applied.
     */
    private boolean isRefresh;

    /**
     * Serves as both the in-flight guard and the end-of-list mark: loadGoodsPage sends nothing
     * while it is true, and bindAuction leaves it true when the last page has arrived, which makes
     * onLoadMore show the end footer.
     */
    private boolean isLoadingMore;

    /**
     * Set by the first bound goods response; sharing waits on it because it needs thumbUrl and
     * auctionName.
     */
    private boolean hasLoaded = false;

    /**
     * True from a collect or uncollect request until its 2030 response or error; collectGoods
     * ignores taps while it is set.
     */
    private boolean isCollecting;

    /**
     * Auction id from the intent. It is sent as auctionId for goods pages, used as the goods id
     * when the auction itself is collected, and passed to the share dialog.
     */
    private String originId;

    /** 收藏状态 */
    private boolean isCollected = false;

    /**
     * The same list instance backs goodsAdapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<AuctionGoodsChildren> goodsList = new ArrayList<>();

    private String auctionName;

    private String thumbUrl;

    /**
     * Filled from each goods response; the auction house row opens AuctioneerActivity only once it
     * is set.
     */
    private String auctionHouseId;

    /**
     * Holds a view only while a grid item's collect request is pending; with none stored, a
     * pending collect came from the header.
     */
    private ImageView collectImageView;

    /**
     * Thumbnail bytes from the last 2095 response, handed to the share dialog.
     */
    private byte[] shareThumb;

    /**
     * Goods item of the pending collect request, or null for the auction itself; its isCol flag is
     * updated when the request succeeds.
     */
    private AuctionGoodsChildren pendingGoods;

    @Override
    public int setViewId() {
        return R.layout.activity_auction_child;
    }

    @Override
    public void initView() {
        titleView = ((TextView) findViewById(R.id.auction_title));
        backView = ((LinearLayout) findViewById(R.id.auction_list_iv_back));
        shareView = ((ImageView) findViewById(R.id.auction_list_iv_share));
        recyclerView = ((LRecyclerView) findViewById(R.id.auction_list_rv_show));

        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        setBoldText(titleView);

        // The adapter, layout manager, header and decoration are set up once; a repeated initView
        // call leaves them in place.
        if (goodsAdapter == null) {
            goodsAdapter = new SortFallsBaseAdapter(this, goodsList, 20, this);

            // Two columns laid out vertically.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // Turns off change animations so items redrawn by notifications are not cross-faded.
            itemAnimator.setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(goodsAdapter);
            // The header views are created and their fields assigned here, before any data
            // arrives; bindAuction writes into them.
            recyclerAdapter.addHeaderView(createHeaderView());

            recyclerView.setAdapter(recyclerAdapter);

            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(3, 3, 3, 3);
            recyclerView.addItemDecoration(spaceItemDecoration);

            recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(AuctionChildActivity.this, GoodsDetailsActivity.class);
                    // The click position indexes goodsList directly.
                    intent.putExtra("productId", goodsList.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // originId must be set before the first page request below uses it.
        parseIntent(intent);

        setListeners();
        // The first load counts as a refresh so that bindAuction replaces the list.
        isRefresh = true;
        loadGoodsPage(1, originId);
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 从第一页重新加载
                isRefresh = true;
                currentPage = 1;
                // Cleared so that loadGoodsPage is not blocked, whether by a request in flight or
                // by an earlier end-of-list mark.
                isLoadingMore = false;

                loadGoodsPage(currentPage, originId);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While isLoadingMore is true, either a page is in flight or the last page has
                // been reached; in both cases the end footer shows and the spinner stops.
                if (!isLoadingMore) {
                    RecyclerViewStateUtils.setFooterViewState(AuctionChildActivity.this, recyclerView, pageSize, LoadingFooter.State.Loading, null);
                    loadGoodsPage(currentPage + 1, originId);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(AuctionChildActivity.this, recyclerView, pageSize, LoadingFooter.State.TheEnd, null);
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Responses are routed by the tag given to go().
        switch ((int) response.getTag()) {
            case 2020:
                AuctionGoodsBean bean = (AuctionGoodsBean) response.getData();
                // An empty bean only clears the loading guard and stops the spinner; the header
                // keeps its last values.
                if (!CheckUtil.isEmpty(bean)) {
                    bindAuction(bean);
                } else {
                    isLoadingMore = false;
                    recyclerView.refreshComplete();
                }
                break;

            case 2030:
                // Clearing the flag first lets the next collect tap go out.
                isCollecting = false;
                // With no item view stored, the header's auction collect started this request, and
                // its result becomes the new isCollected.
                if (CheckUtil.isEmpty(collectImageView)) {
                    isCollected = (boolean) response.getData();
                    ToastUtil.show(this, isCollected ? "\u6536\u85cf\u6210\u529f" : "\u5df2\u53d6\u6d88\u6536\u85cf", Toast.LENGTH_SHORT);
                    collectIconView.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.collection_icon);

                } else {
                    // For an item's collect, its icon and data flag follow the response, while the
                    // auction's isCollected stays as it was.
                    boolean isSuccess = (boolean) response.getData();
                    ToastUtil.show(this, isSuccess ? "\u6536\u85cf\u6210\u529f" : "\u5df2\u53d6\u6d88\u6536\u85cf", Toast.LENGTH_SHORT);
                    collectImageView.setImageResource(isSuccess ? R.mipmap.home_collection_true : R.mipmap.collection_icon);
                    if (!CheckUtil.isEmpty(pendingGoods)) {
                        pendingGoods.setIsCol(isSuccess ? "Y" : "N");
                    }
                }
                // Reset after both branches so the next header tap is not treated as an item's.
                collectImageView = null;
                break;

            case 2095:
                // Kept in a field until onDestroy; the dialog opens as soon as the bytes arrive.
                shareThumb = (byte[]) response.getData();
                showShareDialog(shareThumb);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2020:
                // A failed page request releases the guard so refresh or load-more can retry.
                isLoadingMore = false;
                recyclerView.refreshComplete();
                break;

            case 2030:
                isCollecting = false;
                // Failure leaves icons and flags as they were; only the pending state is dropped.
                collectImageView = null;
                break;

            case 2095:
                // Sharing still opens without a thumbnail when fetching it fails.
                showShareDialog((byte[]) null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auction_list_iv_back:
                finish();
                break;

            case R.id.auction_list_iv_share:
                // Share waits until a goods response has filled thumbUrl and auctionName.
                if (hasLoaded) {
                    shareAuction();
                }
                break;

            case R.id.auction_list_ll_collect:
            case R.id.auction_list_iv_collect:
                // Header collect: type 1 targets the auction itself, using originId and
                // isCollected.
                collectGoods(null, 1);
                break;

            case R.id.auction_list_ll_auction:
                // The auction house id arrives with the goods response, so the row does nothing
                // before then.
                if (!CheckUtil.isEmpty(auctionHouseId)) {
                    Intent intent = new Intent(this, AuctioneerActivity.class);
                    intent.putExtra("originId", auctionHouseId);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /** 藏品收藏回调 */
    @Override
    public void onCollectionClick(AuctionGoodsChildren goods, ImageView collectView) {
        // The item view is stored only if no collect is pending, so a second tap cannot replace
        // the view a response will update; collectGoods then ignores that tap.
        if (!isCollecting) {
            collectImageView = collectView;
        }
        collectGoods(goods, 0);
        // If collectGoods sent nothing, for example when the user is not logged in, the stored
        // view is dropped so a later header tap is not read as this item's.
        if (!isCollecting) {
            collectImageView = null;
        }
    }

    @Override
    public void onLoadMore2() {
        // Adapter-triggered load; loadGoodsPage drops it while isLoadingMore is set.
        loadGoodsPage(currentPage + 1, originId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "paiku_auctionhouse_auctiongoods_list");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the thumbnail bytes with the activity.
        shareThumb = null;
    }

    /** 请求指定页的藏品列表 */
    private void loadGoodsPage(int pageIndex, String auctionHouseId) {
        // Only one goods request at a time; the flag is cleared by bindAuction, an empty response,
        // an error or a refresh.
        if (!isLoadingMore) {
            isLoadingMore = true;
            Request request = new Request();
            request.setTag(2020);
            Map<String, Object> param = URLConstant.buildUserParams();
            param.put("pageNum", pageIndex);
            // Thirty per page, which bindAuction's page count also divides by; the pageSize field
            // only drives the footer.
            param.put("pageSize", 30);
            param.put("auctionId", auctionHouseId);
            request.setData(param);
            request.setUri(URLConstant.auctionListGoodsUrl());
            go(2020, request, isRefresh, R.string.prompt);
        }
    }

    /** 绑定拍卖商数据 */
    private void bindAuction(AuctionGoodsBean bean) {
        // Each goods response, whether a refresh or a next page, rewrites the whole header.
        hasLoaded = true;
        auctionNameView.setText(bean.getAuctionCompany());
        auctionHouseId = bean.getAuctionHouseId();

        //设置标题
        auctionName = bean.getName();
        nameView.setText(auctionName);

        thumbUrl = bean.getAuctionThumPic();
        addressView.setText(bean.getAddress());
        timeView.setText(bean.getStartTime());
        startView.setText(StringUtils.startString(bean.getStarNum()));
        setImage(thumbView, StringUtils.getImageUrl(thumbUrl, "?imageMogr2/thumbnail/!588"));

        String collectState = bean.getIsCol();
        // A missing isCol leaves the icon and isCollected unchanged.
        if (bean.getIsCol() != null) {
            if (collectState.equals("Y")) {
                collectIconView.setImageResource(R.mipmap.collection_icon_red);
                isCollected = true;
            } else {
                collectIconView.setImageResource(R.mipmap.collection_icon);
                isCollected = false;
            }
        }

        // An empty goods list only stops the spinner; the list, page counters and flags are left
        // as they were.
        if (CheckUtil.isEmpty(bean.getGoodsList())) {
            recyclerView.refreshComplete();
        } else {
            // Example: totalCount 60 gives 60/30+1 = 3 pages, 45 gives 2, and 29 gives 1.
            totalPages = bean.getTotalCount() / 30 + 1;
            // currentPage only moves forward; after a refresh sets it to 1, a page-1 response
            // leaves it at 1.
            if (bean.getPageNo() > currentPage) {
                currentPage = bean.getPageNo();
            }

            List<AuctionGoodsChildren> pageGoods = bean.getGoodsList();

            // A refresh's page replaces the list rather than extending it.
            if (isRefresh) {
                goodsList.clear();

                isRefresh = false;
            }

            goodsList.addAll(pageGoods);

            // Every page, the first after a refresh's clear included, redraws the whole list.
            recyclerAdapter.notifyDataSetChanged();

            recyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

            // With currentPage 2 of 3 the guard is released; at page 3 of 3 it stays true, so
            // onLoadMore shows the end footer and loadGoodsPage sends nothing until a refresh.
            isLoadingMore = currentPage < totalPages ? false : true;
        }
    }

    /** 收藏 */
    private void collectGoods(AuctionGoodsChildren goodsChildren, int type) {
        // Login state is read from shared preferences on each tap.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            // A tap during a pending collect request is ignored.
            if (!isCollecting) {
                isCollecting = true;
                pendingGoods = goodsChildren;

                // Type 0 is a grid item, toggled by its own isCol flag; any other type is the
                // auction, toggled by isCollected.
                if (type == 0) {
                    if ("Y".equals(goodsChildren.getIsCol())) {
                        cancelCollect(goodsChildren.getId());

                    } else {
                        requestCollect(goodsChildren.getId(), type);
                    }

                } else {
                    if (isCollected) {
                        cancelCollect(originId);

                    } else {
                        requestCollect(originId, type);
                    }
                }
            }

        } else {
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The login screen opens after a one-second pause on a background thread, leaving the
            // toast time to show.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    Intent intent = new Intent(AuctionChildActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }).start();
        }
    }

    private void requestCollect(String goodsId, int type) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Type 1, the auction, is sent as colleType 01, and any other type as 02.
        params.put("colleType", type == 1 ? "01" : "02");
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());

        go(2030, request, true, R.string.prompt);
    }

    private void cancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Removal sends the id under goodsIds and no collect type; its response shares tag 2030
        // with saving.
        params.put("goodsIds", goodsId);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());

        go(2030, request, true, R.string.prompt);
    }

    private void parseIntent(Intent intent) {
        String intentAction = intent.getAction();

        // A deep link carries the id in its pkid query parameter; any other launch passes it as
        // the originId extra. A view intent without data leaves originId null.
        if (Intent.ACTION_VIEW.equals(intentAction)) {
            Uri uri = intent.getData();

            if (uri != null) {
                String id = uri.getQueryParameter("pkid");
                originId = id;
            }

        } else {
            originId = intent.getStringExtra("originId");
        }
    }

    /** 创建RecyclerViewTop */
    private View createHeaderView() {
        // Inflated without a parent; initView hands the header to the wrapper adapter.
        View headerView = View.inflate(this, R.layout.auction_child_header, null);
        thumbView = (ImageView) headerView.findViewById(R.id.auction_iv_list_img);
        nameView = (TextView) headerView.findViewById(R.id.auction_list_tv_name);
        collectIconView = (ImageView) headerView.findViewById(R.id.auction_list_iv_collect);
        collectTextView = (TextView) headerView.findViewById(R.id.auction_list_tv_collect);
        timeView = (TextView) headerView.findViewById(R.id.auction_list_tv_time);
        addressView = (TextView) headerView.findViewById(R.id.auction_list_tv_address);
        auctionLayout = (LinearLayout) headerView.findViewById(R.id.auction_list_ll_auction);
        auctionNameView = (TextView) headerView.findViewById(R.id.auction_list_tv_auction);
        auctionLabelView = (TextView) headerView.findViewById(R.id.auction_tv_auction);
        startView = (TextView) headerView.findViewById(R.id.auction_start);


        // The collect row and the collect icon both route to the same header collect case in
        // onClick.
        headerView.findViewById(R.id.auction_list_ll_collect).setOnClickListener(this);
        auctionLayout.setOnClickListener(this);
        collectIconView.setOnClickListener(this);
        setBoldText(collectTextView);

        return headerView;
    }

    private void shareAuction() {
        Request request = new Request();
        request.setTag(2095);
        // No user parameters here; the url is the auction thumbnail, with 150 passed as
        // maxFileSize.
        Map<String, Object> params = new HashMap<>();
        params.put("url", StringUtils.getPicUrl(thumbUrl));
        params.put("maxFileSize", 150);

        request.setData(params);
        go(2095, request, true, R.string.prompt);

    }

    private void showShareDialog(byte[] thumbBuffer) {
        // The share target is the auction page under the H5 base URL, opened as type auction with
        // the id, title and picture.
        new ShareDialog(this.context)
                .setGoodsId(originId)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/Auction.html")
                .setImageBytes(thumbBuffer)
                .setTitle(auctionName)
                .setPicUrl(thumbUrl)
                .setOpenType("auction")
                .show();
    }

    private void setBoldText(TextView textView) {
        // Fake bold draws the text heavier through its paint without needing a bold font.
        TextPaint paper = textView.getPaint();
        paper.setFakeBoldText(true);
    }

}
