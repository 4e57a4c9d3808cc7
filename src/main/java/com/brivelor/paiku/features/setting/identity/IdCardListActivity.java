/*
 * Lists the user's ID cards and lets them add more, up to five. The intent extras are read in
 * initView, where the state view and the RecyclerView are also set up and the activity registers
 * on EventBus. initData then requests the list. The success and error callbacks are objects that
 * get this activity, so they can reach its package-private fields. A "refresh_id_card" event, or a
 * pull to refresh through RefreshListener, starts the request cycle again. The EventBus
 * registration is removed in onDestroy.
 */
package com.brivelor.paiku.features.setting.identity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.state.callback.EmptyState;
import com.brivelor.paiku.view.state.core.GoodsAdapter;
import com.brivelor.paiku.view.state.core.StateViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdCardListActivity extends BaseActivity {

    public static final String CARD_INFO_KEY = "card_info";
    public static final String CARD_ID_KEY = "card_id";
    public static final String CARD_NAME_KEY = "card_name";
    /**
     * Read as a boolean extra in initView, defaulting to false when the intent lacks it.
     */
    public static final String CAN_CLICK_NUM_KEY = "can_click_num";

    @Bind(R.id.rv_id_card_list)
    LRecyclerView recyclerView;
    @Bind(R.id.id_card_no_result)
    RelativeLayout noResult;
    /**
     * Holds the cards shown so far; its size is the only input to the five-card limit in
     * onViewClicked.
     */
    List<IdCardBean> cardList = new ArrayList<>();
    boolean isLoaded;
    RequestHolder pendingRequest;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.btn_add_id_card)
    Button addBtn;
    GoodsAdapter stateView;
    LRecyclerViewAdapter recyclerViewAdapter;
    boolean canClickNum;
    String cardName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_card_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events arrive only between those two
        // calls.
        EventBus.getDefault().register(this);
        canClickNum = getIntent().getBooleanExtra(CAN_CLICK_NUM_KEY, false);
        cardName = getIntent().getStringExtra(CARD_NAME_KEY);
        // The add button starts unselected and disabled; requesting again on a refresh event
        // disables it again.
        setTranslucent(false);
        // The container is handed to the state view factory with an EmptyViewListener, and the
        // returned object switches what the container shows.
        stateView = StateViewFactory.getDefault().register(container, new EmptyViewListener(this));
        recyclerView.setOnRefreshListener(new RefreshListener(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 5, 10, 5));
        recyclerView.setLayoutManager(new LinearLayoutManager(IdCardListActivity.this));
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        requestCardList();
    }

    /**
     * Each call builds a new ApiRequest, adds it to the inherited subscriptions, shows the empty
     * state, then sends the request.
     */
    final void requestCardList() {

        LoadSuccessCallback successCallback = new LoadSuccessCallback(this);
        LoadErrorCallback errorCallback = new LoadErrorCallback(this);

        ApiRequest apiRequest = new ApiRequest(successCallback, errorCallback);
        subscriptions.add(apiRequest);

        // The empty state is shown before the call goes out, so the earlier list is hidden while
        // the new request runs.
        stateView.showState(EmptyState.class);

        ApiClient.getInstance().getIdCardList(apiRequest);
    }

    @OnClick(R.id.btn_add_id_card)
    public void onViewClicked(View view) {
        if (CommonUtil.isNotFastClick()) {
            // The limit is checked against the cards loaded so far: with 5 it shows an error, and
            // with 4 it opens UploadActivity in add mode with no card passed.
            if (cardList.size() >= 5) {
                SnakeBarHelper.getInstance().showSnakeBarError("最多只能添加5个身份证信息");
            } else {
                startActivity(UploadActivity.newIntent(this, false, null));
            }
        }
    }

    // 设置按钮的可用和不可用状态
    public void setTranslucent(boolean enabled) {
        addBtn.setSelected(enabled);
        addBtn.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the thread that posts the event, so the view calls below need a post
     * from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Only an exact "refresh_id_card" message triggers a reload, and any other message is
        // ignored.
        if (event.getMessage().equals("refresh_id_card")) {
            stateView.showState(EmptyState.class);
            setTranslucent(false);
            requestCardList();
        }
    }
}
