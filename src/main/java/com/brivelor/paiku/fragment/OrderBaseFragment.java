/*
 * Base for paged order lists that load lazily. The first page is requested only when the fragment
 * is visible to the user, has created its views and has not loaded yet; whichever of onCreateView
 * or lazyLoad sees all three conditions does the request. Subclasses supply loadPage, refreshData,
 * initViews and onLoadComplete. The recycler view's refresh and load-more listeners and the
 * request listeners all hold this fragment. Requests are tracked as Rx subscriptions so running
 * ones can be cancelled before a new one starts, and onDestroy cancels the fragment's own list,
 * unbinds the views and leaves the event bus.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.Order;
import com.brivelor.paiku.subscribers.ApiCallback;
import com.brivelor.paiku.subscribers.ApiErrorListener;
import com.brivelor.paiku.subscribers.ApiRequest;
import com.brivelor.paiku.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public abstract class OrderBaseFragment extends LazyFragment {
    @Bind(R.id.order_lrv_list)
    public LRecyclerView mRecyclerView;
    @Bind(R.id.order_ll_sort)
    View mOrderLlSort;
    @Bind(R.id.order_create_time_tv)
    TextView mOrderCreateTime;
    @Bind(R.id.order_create_time_top)
    ImageView mOrderCreateTimeTop;
    @Bind(R.id.order_create_time_bottom)
    ImageView mOrderCreateTimeBottom;
    @Bind(R.id.order_start_time_tv)
    TextView mOrderStartTime;
    @Bind(R.id.order_start_time_top)
    ImageView mOrderStartTimeTop;
    @Bind(R.id.order_start_time_bottom)
    ImageView mOrderStartTimeBottom;
    @Bind(R.id.order_create_time)
    LinearLayout mLlOrderCreateTime;
    @Bind(R.id.order_start_time)
    LinearLayout mLlOrderStartTime;
    @Bind(R.id.ll_top_tab)
    LinearLayout mLlTopTab;
    int pageCount;
    protected int pageIndex;
    public boolean refreshing;
    /**
     * orders holds the loaded list data. subscriptions is the fragment's own request list, which
     * onDestroy cancels.
     */
    public List<Order> orders = new ArrayList<>();
    public List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Both listeners are built with the fragment itself, so every request made by the resubscribe
     * methods reports its progress and errors back here.
     */
    protected ApiErrorListener orderRequestListener = new OrderRequestListener(this);
    protected ApiCallback orderProgressListener = new OrderProgressListener(this);
    /**
     * loaded, userVisible and viewCreated together decide whether the first page is requested;
     * this class only reads loaded.
     */
    boolean loaded;
    RelativeLayout noOrderLayout;
    private boolean viewCreated;

    @Override
    protected void lazyLoad() {
        // viewCreated is required because lazyLoad can run before onCreateView has bound
        // mRecyclerView, and the next line would then dereference null.
        if (userVisible && viewCreated && !loaded) {
            // The list's own refresh indicator is turned off, while the refreshing flag tells the
            // subclass that the coming page-1 load is a refresh.
            mRecyclerView.setRefreshing(false);
            refreshing = true;
            loadPage(1);
        }
    }

    // Cancels the activity's running requests and registers a new one with it.
    protected Subscription resubscribeActivityOrders() {
        // This works on the activity's shared subscription list, not on the fragment's own
        // subscriptions field.
        List<Subscription> oldSubscription = ((BaseActivity) getActivity()).subscriptions;
        if (oldSubscription != null) {
            // When an entry is removed, i is decremented so the element that shifted into slot i
            // is not skipped. For example, with live entries at 0 and 1, removing entry 0 moves
            // the second entry to 0, and i-- followed by i++ visits 0 again. Null or
            // already-unsubscribed entries are left in the list.
            for (int i = 0; i < oldSubscription.size(); i++) {
                if (oldSubscription.get(i) != null && !oldSubscription.get(i).isUnsubscribed()) {
                    oldSubscription.get(i).unsubscribe();
                    // Both log lines run before the removal, so they show the same entry.
                    LogUtil.d(this, oldSubscription.get(i) + "");
                    LogUtil.d(this, "-----------" + ((BaseActivity) getActivity()).subscriptions.get(i));
                    ((BaseActivity) getActivity()).subscriptions.remove(i);
                    i--;
                }
            }
        }
        // The new request is added to the activity's list so that a later call of either
        // resubscribe method can cancel it.
        Subscription subscription = new ApiRequest(orderProgressListener, orderRequestListener, getContext(), true);
        ((BaseActivity) getActivity()).subscriptions.add(subscription);
        return subscription;
    }

    // Cancels the fragment's running requests and registers a new one with the activity.
    protected Subscription resubscribeOrders() {
        // Same index walk as in resubscribeActivityOrders: i-- after each removal keeps the
        // following element from being skipped.
        for (int i = 0; i < subscriptionList.size(); i++) {
            if (subscriptionList.get(i) != null && !subscriptionList.get(i).isUnsubscribed()) {
                subscriptionList.get(i).unsubscribe();
                subscriptionList.remove(i);
                i--;
            }
        }
        // This request is built without a context, unlike the one in resubscribeActivityOrders,
        // but it is still registered in the activity's list.
        Subscription subscription = new ApiRequest(orderProgressListener, orderRequestListener);
        ((BaseActivity) getActivity()).subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_trade_order, null);
        noOrderLayout = ((RelativeLayout) view.findViewById(R.id.no_order_layout));
        // Binding must come before initViews and the first load, because both use the bound
        // fields.
        ButterKnife.bind(this, view);
        // The isRegistered check keeps a second onCreateView on the same instance from registering
        // again, which the event bus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // viewCreated is set only after initViews, so lazyLoad cannot start a load before the
        // views are set up.
        viewCreated = true;
        if (userVisible && !loaded) {
            mRecyclerView.setRefreshing(false);
            refreshing = true;
            loadPage(1);
        }
        // The create-time sort label and its bottom arrow start out selected as the initial sort
        // state.
        mOrderCreateTime.setSelected(true);
        mOrderCreateTimeBottom.setSelected(true);
        initRefreshListeners();

        return view;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {

    }

    private void initRefreshListeners() {
        mRecyclerView.setOnRefreshListener(new OrderRefreshListener(this));
        mRecyclerView.setOnLoadMoreListener(new OrderLoadMoreListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment's own list is cancelled here. Requests added to the activity's list
        // stay with the activity.
        for (Subscription subscription :
                subscriptions) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    protected abstract void refreshData();

    /**
     * Page numbers start at 1; this class only ever requests page 1 directly.
     */
    public abstract void loadPage(int page);

    public abstract void initViews();

    public abstract void onLoadComplete(int size);
}
