/*
 * Shows a paged list of auctions for the date passed to newInstance, loading 20 items per page
 * into an LRecyclerView. initData registers with EventBus, builds the adapter and fetches page 1.
 * Pull-to-refresh, the bottom load-more listener, the adapter's onLoadMore3 callback and a
 * "refresh_home_auction" event all lead into requestAuctions. Responses tagged 2018 come back
 * through onSuccess or onError, and bindAuctions replaces or extends the shared auctions list that
 * the adapter reads. The refreshing flag marks a page-1 reload, and the loading flag blocks
 * overlapping requests and also stays set once the last page is bound.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.adapter.AuctionAllAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HomeAuction;
import com.brivelor.paiku.bean.HomeAuctionParentBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍卖会
 */

public class AuctionAllFragment extends AppBaseFragment implements OnLoadMoreDataListener {

    /**
     * All change notifications go through this wrapper, because it is the adapter actually set on
     * the recycler view.
     */
    private LRecyclerViewAdapter wrapperAdapter;
    private AuctionAllAdapter adapter;

    /**
     * True while a page-1 reload is pending; bindAuctions then clears the list before adding rows
     * and ignores any other page number.
     */
    private boolean refreshing;

    LRecyclerView recyclerView;
    /**
     * Handed to AuctionAllAdapter in initAdapter and then changed in place with clear and addAll,
     * so the adapter and the click handler always read the current rows.
     */
    private List<HomeAuction> auctions = new ArrayList<>();
    /**
     * Set while a request is in flight and left set after the last page is bound, so
     * requestAuctions returns early and load-more shows the end footer.
     */
    private boolean loading;
    /**
     * Taken from the page number of the last bound response rather than from the number that was
     * requested.
     */
    private int currentPage = 1;
    private int pageCount;
    private boolean dataChanged;

    /**
     * Sent as startTime on every request; stays empty when the fragment has no arguments.
     */
    private String auctionDate = "";

    @Override
    public int setViewId() {
        return R.layout.fragment_all_auction;
    }

    public static AuctionAllFragment newInstance(String time) {
        AuctionAllFragment frag = new AuctionAllFragment();
        Bundle bundle = new Bundle();
        // Stored under "auction_date", the key initData reads back.
        bundle.putSerializable("auction_date", time);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.auction_lrv_allList);
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (!CheckUtil.isEmpty(args)) {
            auctionDate = args.getString("auction_date");
        }
        // The adapter has to exist before the first response arrives, because bindAuctions
        // notifies wrapperAdapter.
        initAdapter();
        // Treating the first load as a refresh lets an empty page 1 show the empty layout and
        // clear the list.
        refreshing = true;
        requestAuctions(1, auctionDate);
        initListeners();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in requestAuctions routes the list response here; other tags are not handled
        // in this fragment.
        switch ((int) response.getTag()) {
            case 2018:
                HomeAuctionParentBean auctionParentBean = (HomeAuctionParentBean) response.getData();
                if (!CheckUtil.isEmpty(auctionParentBean)) {
                    bindAuctions(auctionParentBean);
                }
                // refreshComplete also runs when the body is empty, so the pull-to-refresh header
                // always stops.
                if (null != recyclerView) {
                    recyclerView.refreshComplete();
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2018:
                // Clearing both flags lets the next refresh or load-more send a request again,
                // while the list keeps its current rows.
                loading = false;
                refreshing = false;
                if (null != recyclerView) {
                    recyclerView.refreshComplete();
                }
                break;
        }
    }

    @Override
    public void onLoadMore3() {
        // initAdapter registers this fragment as the adapter's listener. The call is dropped if a
        // request is running or the last page is already bound.
        requestAuctions(currentPage + 1, auctionDate);
    }

    /**
     * 请求新的列表页
     */
    private void requestAuctions(int pageNum, String start) {
        // The flag is cleared again by onError, by bindAuctions, or by the refresh paths before
        // they call this method.
        if (loading) return;
        loading = true;
        Request request = new Request();
        request.setTag(2018);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        params.put("startTime", start);
        request.setData(params);
        request.setUri(URLConstant.auctionListUrl());
        go(2018, request, refreshing, R.string.prompt);
    }

    /**
     * 绑定数据
     */
    public void bindAuctions(HomeAuctionParentBean data) {
        List<HomeAuction> newAuctions = data.getAuctions();
        // A page other than the first that arrives during a refresh belongs to an earlier
        // load-more and is ignored.
        if (refreshing && data.getPageNo() != 1) return;
        // Only an empty page that arrives during a refresh takes this branch. It shows the
        // auction_rl view, empties the list and clears both flags.
        if (CheckUtil.isEmpty(newAuctions) && refreshing) {
            mLayout.findViewById(R.id.auction_rl).setVisibility(View.VISIBLE);
            auctions.clear();
            wrapperAdapter.notifyDataSetChanged();
            refreshing = false;
            loading = false;
        } else {
            mLayout.findViewById(R.id.auction_rl).setVisibility(View.GONE);
            // Pages after the first are appended without clearing the list.
            currentPage = data.getPageNo();
            // The page count rounds up at 20 items per page. For example, a totalCount of 45 gives
            // 3, and 40 gives 2.
            pageCount = (data.getTotalCount() + 19) / 20;
            if (refreshing) {
                auctions.clear();
                refreshing = false;
                dataChanged = true;
            }
            auctions.addAll(newAuctions);
            // A full notify is issued when a refresh has just replaced the list or a page was appended.
            if (dataChanged) {
                wrapperAdapter.notifyDataSetChanged();
                dataChanged = false;
            } else {
                wrapperAdapter.notifyDataSetChanged();
            }
            recyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            // loading stays true once the bound page reaches pageCount. For example, with
            // pageCount 3, binding page 2 clears loading, but binding page 3 leaves it set, so no
            // page 4 is requested.
            loading = currentPage >= pageCount;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Uses the same reset as pull-to-refresh; loading is cleared first so the guard in
        // requestAuctions does not drop the reload.
        if (event.getMessage().equals("refresh_home_auction")) {
            currentPage = 1;
            refreshing = true;
            loading = false;
            requestAuctions(1, auctionDate);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new AuctionAllAdapter(getContext(), auctions, 0);
        // This routes the adapter's load-more requests to onLoadMore3.
        adapter.setOnLoadMoreDataListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When the grandparent fragment is a HomeNewFragment, it is told to skip its reset
                // before the child activity opens.
                if (getParentFragment().getParentFragment() instanceof HomeNewFragment)
                    ((HomeNewFragment) getParentFragment().getParentFragment()).setSkipReset(true);
                Intent intent = new Intent(getContext(), AuctionChildActivity.class);
                // position is used directly as an index into auctions, and the item's id is passed
                // as "originId".
                intent.putExtra("originId", auctions.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears loading so that the request is not
                // blocked.
                currentPage = 1;
                refreshing = true;
                loading = false;
                requestAuctions(1, auctionDate);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A true loading flag means either a request is running or the last page is bound;
                // in both cases the TheEnd footer is shown and nothing is requested.
                if (!loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    requestAuctions(currentPage + 1, auctionDate);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }
}
