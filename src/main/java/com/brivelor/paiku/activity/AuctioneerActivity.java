/*
 * Shows one auction house's profile, ratings and collect state above a paged, pull-to-refresh list
 * of its auctions. initData reads the house bean and id from the intent, then sends the list
 * request (tag 2018) and the detail request (tag 2068). Replies come back through onSuccess or
 * onError and are switched by tag. Paging state (pageNo, pageCount, refreshing) is shared by the
 * refresh and load-more listeners, the event-bus refresh and onAuctionsLoaded. The event-bus
 * registration made in initData is undone in onDestroy.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.brivelor.paiku.adapter.AuctionAllAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.bean.HomeAuction;
import com.brivelor.paiku.bean.HomeAuctionParentBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctioneerActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView listImageView;
    private TextView nameView;
    private TextView addressView;
    private TextView auctionNumView;
    private TextView goodsNumView;
    private ImageView collectView;
    private LRecyclerView listView;

    // 店铺评分
    private TextView recommendStarView;///推荐度
    private TextView creditStarView;///评分
    private TextView speedStarView;///速度

    /**
     * Rows passed to AuctionAllAdapter; onAuctionsLoaded clears or appends to this same list, and
     * the item click reads an id from it by position.
     */
    private List<HomeAuction> auctions = new ArrayList<>();
    private AuctionAllAdapter auctionAdapter;
    /**
     * Current 1-based page. The list reply overwrites it, load-more increments it before sending,
     * and onError steps it back.
     */
    private int pageNo = 1;
    /**
     * Total pages derived from the server's total count; load-more stops asking once pageNo
     * reaches it.
     */
    private int pageCount;
    private LRecyclerViewAdapter recyclerAdapter;

    private boolean dataLoaded;
    private boolean responded;
    /**
     * Set by pull-to-refresh and by the bus event so that the next list reply replaces the rows
     * instead of appending to them.
     */
    private boolean refreshing;
    /**
     * Raised when a refresh clears the rows, so the adapter is notified even if the new page added
     * nothing.
     */
    private boolean dataChanged;
    private boolean collecting;
    /**
     * Current collect state; it decides whether the next tap cancels or adds.
     */
    private boolean collected;

    private AuctioneerListBean auctioneer;
    /**
     * Taken from the intent's originId extra and sent as auctionHouseId with both the list and
     * detail requests.
     */
    private String auctionHouseId;///天拍主键id

    @Override
    public int setViewId() {
        return R.layout.activity_auctioneer;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The bean passed in may be null; the detail reply replaces it and then fills the header.
        auctioneer = (AuctioneerListBean) getIntent().getSerializableExtra("auctionBean");
        auctionHouseId = getIntent().getStringExtra("originId");
        // The list request goes out before initAdapter runs; onAuctionsLoaded builds the adapter
        // itself if it is still missing when the reply arrives.
        requestAuctions(1);

        initAdapter();

        requestAuctioneerDetail();

        initListeners();

        dataLoaded = true;
    }

    /**
     * Wraps AuctionAllAdapter in LRecyclerViewAdapter for the LRecyclerView. Tapping a row opens
     * AuctionChildActivity with that auction's id as originId.
     */
    private void initAdapter() {
        auctionAdapter = new AuctionAllAdapter(AuctioneerActivity.this, auctions, 1);
        LinearLayoutManager manager = new LinearLayoutManager(App.getContext());
        listView.setLayoutManager(manager);
        recyclerAdapter = new LRecyclerViewAdapter(auctionAdapter);
        listView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {//设置各个item的点击事件
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AuctioneerActivity.this, AuctionChildActivity.class);
                intent.putExtra("originId", auctions.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initListeners() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and marks refreshing, so the reply replaces the old
                // rows.
                pageNo = 1;
                refreshing = true;
                requestAuctions(1);
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with pageCount 3 and pageNo 1, the footer switches to loading and page
                // 2 is requested. At pageNo 3 the footer shows the end state and nothing is sent.
                if (pageNo < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(AuctioneerActivity.this, listView,
                            10, LoadingFooter.State.Loading, null);
                    requestAuctions(++pageNo);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(AuctioneerActivity.this, listView,
                            10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * Fills the header from auctioneer and does nothing while it is null. Called after the detail
     * reply arrives.
     */
    public void showAuctioneerInfo() {
        if (auctioneer != null) {
            nameView.setText(auctioneer.getName());
            addressView.setText(auctioneer.getAddress());
            auctionNumView.setText("" + auctioneer.getNum());
            goodsNumView.setText("" + auctioneer.getTotal());
            /************店铺评分*****************/
            recommendStarView.setText(StringUtils.startString(auctioneer.getRecommendStars()));
            creditStarView.setText(StringUtils.startString(auctioneer.getReputationScore()));
            speedStarView.setText(StringUtils.startString(auctioneer.getDeliverySpeed()));

            // An empty picture value is turned into null before it reaches setImage.
            String imageUrl = CheckUtil.isEmpty(auctioneer.getPic()) ? null : auctioneer.getPic();

            setImage(listImageView, imageUrl);

            //已收藏
            if (auctioneer.getCollectionStatus() == 1) {
                collectView.setImageResource(R.mipmap.collection_icon_red);
                collected = true;
            } else {//未收藏
                collectView.setImageResource(R.mipmap.collection_icon);
                collected = false;
            }
        }
    }

    /**
     * Merges one page reply into the list. pageNo is taken from the reply, and pageCount =
     * (totalCount - 1) / 10 + 1 with integer division. A total of 25 gives 24/10 + 1 = 3, a total
     * of 10 gives 1, and 0 gives -1/10 + 1 = 1 because Java truncates toward zero.
     */
    private void onAuctionsLoaded(HomeAuctionParentBean parentBean) {

        responded = true;
        List<HomeAuction> auctionBeans = parentBean.getAuctions();
        if (auctionBeans == null) {
            auctionBeans = new ArrayList<>();
        }
        pageNo = parentBean.getPageNo();
        pageCount = (parentBean.getTotalCount() - 1) / 10 + 1;
        // An empty first page returns here, leaving the current rows and the footer unchanged;
        // onSuccess still stops the pull indicator afterwards.
        if ((auctionBeans.size() == 0 && pageNo == 1) || (auctionBeans == null && pageNo == 1)) {
            return;
        }
        // A refresh drops the old rows only once a non-empty reply has arrived; the new page is
        // then appended to the emptied list.
        if (refreshing) {
            auctions.clear();
            refreshing = false;
            dataChanged = true;
        }
        auctions.addAll(auctionBeans);
        if (auctionAdapter == null) {
            auctionAdapter = new AuctionAllAdapter(AuctioneerActivity.this, auctions, 1);
            LinearLayoutManager manager = new LinearLayoutManager(App.getContext());
            listView.setLayoutManager(manager);
            recyclerAdapter = new LRecyclerViewAdapter(auctionAdapter);
            listView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {//设置各个item的点击事件
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(AuctioneerActivity.this, AuctionChildActivity.class);
                    intent.putExtra("originId", auctions.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        // Every loaded page triggers notifyDataSetChanged here.
        if (dataChanged || auctionBeans.size() > 0) {
            recyclerAdapter.notifyDataSetChanged();
            dataChanged = false;
        }
        // Stops the pull indicator and returns the footer from loading to normal, so load-more can
        // fire again.
        listView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
    }

    /********
     * 接收刷新天拍列表事件
     ********/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // A refresh_home_auction message reloads page 1 the same way pull-to-refresh does. With
        // POSTING, the handler runs on the poster's thread.
        if (event.getMessage().equals("refresh_home_auction")) {
            pageNo = 1;
            refreshing = true;
            requestAuctions(1);
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.auctioneer_title);
        listImageView = (ImageView) findViewById(R.id.auctioneer_iv_list_img);
        nameView = (TextView) findViewById(R.id.auctioneer_tv_name);
        addressView = (TextView) findViewById(R.id.auctioneer_tv_address);
        auctionNumView = (TextView) findViewById(R.id.auctioneer_tv_auction_num);
        goodsNumView = (TextView) findViewById(R.id.auctioneer_tv_goods_num);
        collectView = (ImageView) findViewById(R.id.auctioneer_list_iv_collect);
        listView = (LRecyclerView) findViewById(R.id.auctioneer_lrv_List);
        /*********店铺评分**********/
        recommendStarView = (TextView) findViewById(R.id.auctioneer_recommend_star);
        creditStarView = (TextView) findViewById(R.id.auctioneer_credit_star);
        speedStarView = (TextView) findViewById(R.id.auctioneer_speed_star);

        setBoldText(titleView);
        findViewById(R.id.auctioneer_iv_back).setOnClickListener(this);
        // The back icon and the heart both route to onClick.
        collectView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**友盟数据统计*************************************************************************/
        //统计天拍详情界面
        MobclickAgent.onEvent(AuctioneerActivity.this, "paiku_auctionhouse_dt");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auctioneer_iv_back:
                finish();
                break;
            case R.id.auctioneer_list_iv_collect:
                // isNotFastClick filters out rapid repeat taps before the collect flow starts.
                if (CommonUtil.isNotFastClick()) {
                    onCollectClick();
                }
                break;
            default:
                break;
        }
    }

    private void onCollectClick() {
        // Login state is read as a Boolean from the account preferences.
        boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            // collecting blocks a second add or cancel while one is pending. The tag 2030 branch
            // of onSuccess or onError clears it.
            if (!collecting) {
                collecting = true;
                if (collected) {
                    cancelCollect();
                } else {
                    addCollect();
                }
            }
        } else {
            // When logged out, a toast is shown and a background thread pauses one second before
            // opening LoginActivity.
            ToastUtil.show(AuctioneerActivity.this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(AuctioneerActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * Requests one page of 10 auctions for this house under tag 2018; pageNum is 1-based.
     */
    private void requestAuctions(int pageNum) {
        Request request = new Request();
        request.setTag(2018);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("auctionHouseId", auctionHouseId);//哪个天拍
        request.setData(params);
        request.setUri(URLConstant.auctionListUrl());

        go(2018, request, true, R.string.prompt);
    }

    /**
     * Fetches the house detail under tag 2068; the reply replaces auctioneer and redraws the
     * header.
     */
    private void requestAuctioneerDetail() {
        Request request = new Request();
        request.setTag(2068);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("auctionHouseId", auctionHouseId);//天拍id
        request.setData(params);
        request.setUri(URLConstant.auctionHouseDetailUrl());

        go(2068, request, false, R.string.prompt);

    }

    /**
     * Both collect requests share tag 2030 and differ in URL, id parameter name (goodsId vs
     * goodsIds) and flag. Both read auctioneer.getId(), so they need a bean from the intent or the
     * detail reply.
     */
    private void addCollect() {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("colleType", "04");//收藏类型
        params.put("goodsId", auctioneer.getId());
        request.setData(params);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    private void cancelCollect() {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsIds", auctioneer.getId());
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }


    @Override
    public void onSuccess(Response object) {
        super.onSuccess(object);
        switch ((int) object.getTag()) {
            case 2018:
                HomeAuctionParentBean parentBean = (HomeAuctionParentBean) object.getData();
                // A reply with an empty bean skips the merge but still stops the pull indicator.
                if (!CheckUtil.isEmpty(parentBean)) {
                    onAuctionsLoaded(parentBean);
                }
                if (listView != null) {
                    listView.refreshComplete();
                }
                break;
            case 2068:
                auctioneer = (AuctioneerListBean) object.getData();
                showAuctioneerInfo();
                break;
            case 2030:
                collecting = false;
                //true、已收藏 false、已取消收藏
                collected = (Boolean) object.getData();
                ToastUtil.show(AuctioneerActivity.this, collected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectView.setImageResource(collected ? R.mipmap.collection_icon_red : R.mipmap.collection_icon);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response object) {
        super.onError(object);
        switch ((int) object.getTag()) {
            // The list request stops the refresh indicator and steps back a failed load-more page;
            // a failed collect frees the heart.
            case 2018:
                // Undoes load-more's increment. For example, a failed page 2 request returns
                // pageNo to 1, so the next load-more asks for page 2 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                if (listView != null) {
                    listView.refreshComplete();
                    RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
                }
                break;
            case 2030:
                collecting = false;
                break;
            default:
                break;
        }
    }


    /**
     * 注销EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in initData so refresh events stop reaching a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void setBoldText(TextView textView) {
        // Thickens the title strokes through its Paint without switching to a bold typeface.
        textView.getPaint().setFakeBoldText(true);
    }
}
