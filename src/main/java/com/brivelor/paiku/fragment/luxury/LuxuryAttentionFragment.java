/*
 * Shows a signed-in user's luxury "attention" page, whose five sections are all filled from one
 * home-data request and are each hidden when their list is empty. loadData reads the stored user
 * id and switches between the not-logged-in layout and the refreshable content, then sends the
 * request tagged 2013, which onSuccess hands to showHomeData. Collection taps from the adapters
 * pass through onCollectionClick and toggleCollection, which send a collect or cancel request
 * tagged 2030. The tapped icon and bean are kept so that onSuccess can update them, and the whole
 * page is reloaded afterwards. The loading and collecting flags are set while a request of their
 * kind is pending and are cleared again by onSuccess or onError.
 */
package com.brivelor.paiku.fragment.luxury;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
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

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.adapter.luxury.LuxuryAttentionOneAdapter;
import com.brivelor.paiku.adapter.luxury.LuxuryHomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.controller.LibApp;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.LuxuryHomeDataBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.HomeSpaceItemDecoration;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * 顶级奢品首页-关注
 */
public class LuxuryAttentionFragment extends AppBaseFragment implements View.OnClickListener, OnGoodsCollectionListen {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView attentionOneList;
    private TextView attentionOneTitle;

    private TextView attentionTwoTitle;
    private LinearLayout attentionTwoMore;
    private RecyclerView attentionTwoList;

    private TextView attentionThreeTitle;
    private LinearLayout attentionThreeMore;
    private RecyclerView attentionThreeList;

    private TextView attentionFiveTitle;
    private RecyclerView attentionFiveList;

    private TextView attentionSixTitle;
    private LinearLayout attentionSixMore;
    private RecyclerView attentionSixList;

    private RelativeLayout noLoginLayout;

    private LuxuryAttentionOneAdapter attentionOneAdapter;
    private LuxuryHomeAttentionTwoAdapter attentionTwoAdapter;
    private LuxuryHomeAttentionTwoAdapter attentionThreeAdapter;
    private LuxuryAttentionOneAdapter attentionFiveAdapter;
    private LuxuryHomeAttentionTwoAdapter attentionSixAdapter;

    /**
     * True while a home-data request is pending, so refreshIfIdle does not start a second one; it
     * is cleared by the tag-2013 success or error, or at once when there is no network.
     */
    private boolean loading;
    /**
     * Set when a collect or cancel request is sent and cleared by its tag-2030 response or error;
     * while it is set, toggleCollection ignores further taps and onCollectionClick keeps the
     * earlier icon.
     */
    private boolean collecting;
    private boolean isCollected;
    /**
     * Icon and bean of the item whose collection request is pending; onSuccess switches the icon
     * image and writes the new "Y"/"N" state into the bean.
     */
    private ImageView collectionIcon;
    private HomeDataBean goodsBean;

    public static LuxuryAttentionFragment newInstance() {
        return new LuxuryAttentionFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_luxury_attention_refreshLayout);
        attentionOneList = (RecyclerView) mLayout.findViewById(R.id.luxury_home_attention_one);
        attentionOneTitle = (TextView) mLayout.findViewById(R.id.luxury_home_attention_one_tv);

        attentionTwoTitle = (TextView) mLayout.findViewById(R.id.luxury_home_attention_two_tv);
        attentionTwoMore = (LinearLayout) mLayout.findViewById(R.id.luxury_home_attention_two_more);
        attentionTwoList = (RecyclerView) mLayout.findViewById(R.id.luxury_home_attention_two);

        attentionThreeTitle = (TextView) mLayout.findViewById(R.id.luxury_home_attention_three_tv);
        attentionThreeMore = (LinearLayout) mLayout.findViewById(R.id.luxury_home_attention_three_more);
        attentionThreeList = (RecyclerView) mLayout.findViewById(R.id.luxury_home_attention_three);

        attentionFiveTitle = (TextView) mLayout.findViewById(R.id.luxury_home_attention_five_tv);
        attentionFiveList = (RecyclerView) mLayout.findViewById(R.id.luxury_home_attention_five);

        attentionSixTitle = (TextView) mLayout.findViewById(R.id.luxury_home_attention_six_tv);
        attentionSixMore = (LinearLayout) mLayout.findViewById(R.id.luxury_home_attention_six_more);
        attentionSixList = (RecyclerView) mLayout.findViewById(R.id.luxury_home_attention_six);

        noLoginLayout = (RelativeLayout) mLayout.findViewById(R.id.no_login_rl);

        // Turns off the pull-to-refresh header's last-refresh time display.
        ClassicsHeader header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        header.setEnableLastTime(false);

        setBold(attentionOneTitle);
        setBold(attentionTwoTitle);
        setBold(attentionThreeTitle);
        setBold(attentionFiveTitle);
        setBold(attentionSixTitle);

        mLayout.findViewById(R.id.luxury_back).setOnClickListener(this);
        attentionTwoMore.setOnClickListener(this);
        attentionSixMore.setOnClickListener(this);
        attentionThreeMore.setOnClickListener(this);
        mLayout.findViewById(R.id.goto_login).setOnClickListener(this);

        // Sections one and five are horizontal strips of LuxuryAttentionOneAdapter, built with 1
        // and 3 as its last argument; nested scrolling is off for every list here.
        attentionOneList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionOneList.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        attentionOneAdapter = new LuxuryAttentionOneAdapter(getActivity(), this, 1);
        attentionOneList.setAdapter(attentionOneAdapter);
        attentionOneList.setNestedScrollingEnabled(false);

        // Sections two, three and six each use a two-column staggered grid with
        // LuxuryHomeAttentionTwoAdapter and the same 3-pixel spacing on all sides.
        attentionTwoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        attentionTwoList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        attentionTwoAdapter = new LuxuryHomeAttentionTwoAdapter(getActivity(), this);
        attentionTwoList.setAdapter(attentionTwoAdapter);
        attentionTwoList.setNestedScrollingEnabled(false);

        attentionThreeList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        attentionThreeList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        attentionThreeAdapter = new LuxuryHomeAttentionTwoAdapter(getActivity(), this);
        attentionThreeList.setAdapter(attentionThreeAdapter);
        attentionThreeList.setNestedScrollingEnabled(false);

        attentionFiveList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        attentionFiveList.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        attentionFiveAdapter = new LuxuryAttentionOneAdapter(getActivity(), this, 3);
        attentionFiveList.setAdapter(attentionFiveAdapter);
        attentionFiveList.setNestedScrollingEnabled(false);

        attentionSixList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        attentionSixList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        attentionSixAdapter = new LuxuryHomeAttentionTwoAdapter(getActivity(), this);
        attentionSixList.setAdapter(attentionSixAdapter);
        attentionSixList.setNestedScrollingEnabled(false);
    }

    /**
     * Only installs listeners; the first load happens in onResume through refreshIfIdle.
     */
    @Override
    protected void initData() {
        initRefreshLayout();
        initStateLayout();
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_luxury_home_attention;
    }

    /**
     * A pull calls loadData and ends the refresh animation straight away, because loadData only
     * sends the request and the data arrives later in onSuccess; resetNoMoreData re-enables the
     * load-more footer.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
    }

    /**
     * The retry action on the state layout (for example on the no-network view) reloads the page.
     */
    private void initStateLayout() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                loadData();
            }

            @Override
            public void loginClick() {

            }
        });
    }

    /**
     * Reloads when the fragment becomes visible again after being hidden, unless a load is still
     * pending.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshIfIdle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfIdle();
    }

    /**
     * Public entry point for reloading; it does nothing while loading is set, so resume and show
     * events arriving together start only one request.
     */
    public void refreshIfIdle() {
        if (!loading) {
            loadData();
        }
    }

    /**
     * The icon is only replaced when no collection request is pending, so a running request still
     * updates the icon it was started for; toggleCollection then drops the tap.
     */
    @Override
    public void onCollectionClick(HomeDataBean goods, ImageView collectionIcon, int position) {
        if (!collecting) this.collectionIcon = collectionIcon;
        toggleCollection(goods, position);
    }

    /**
     * Each section is shown with its list, or hidden together with its title and its "more" link,
     * depending on whether CheckUtil reports that list empty. Recent-view goods go to section one,
     * collected goods to six, similar goods to two, recent-view categories to five and recommended
     * goods to three. Sections one and five use updateList, and the grid sections use setItems.
     */
    private void showHomeData(LuxuryHomeDataBean luxuryHome) {
        if (CheckUtil.isEmpty(luxuryHome)) return;
        if (!CheckUtil.isEmpty(luxuryHome.getRecentViewGoodsList())) {
            attentionOneList.setVisibility(View.VISIBLE);
            attentionOneTitle.setVisibility(View.VISIBLE);
            attentionOneAdapter.updateList(luxuryHome.getRecentViewGoodsList());
        } else {
            attentionOneList.setVisibility(View.GONE);
            attentionOneTitle.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(luxuryHome.getColleLuxury())) {
            attentionSixList.setVisibility(View.VISIBLE);
            attentionSixTitle.setVisibility(View.VISIBLE);
            attentionSixMore.setVisibility(View.VISIBLE);
            attentionSixAdapter.setItems(luxuryHome.getColleLuxury());
        } else {
            attentionSixList.setVisibility(View.GONE);
            attentionSixTitle.setVisibility(View.GONE);
            attentionSixMore.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(luxuryHome.getResultSimilarGoods())) {
            attentionTwoList.setVisibility(View.VISIBLE);
            attentionTwoTitle.setVisibility(View.VISIBLE);
            attentionTwoMore.setVisibility(View.VISIBLE);
            attentionTwoAdapter.setItems(luxuryHome.getResultSimilarGoods());
        } else {
            attentionTwoList.setVisibility(View.GONE);
            attentionTwoTitle.setVisibility(View.GONE);
            attentionTwoMore.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(luxuryHome.getRecentViewCategory())) {
            attentionFiveList.setVisibility(View.VISIBLE);
            attentionFiveTitle.setVisibility(View.VISIBLE);
            attentionFiveAdapter.updateList(luxuryHome.getRecentViewCategory());
        } else {
            attentionFiveList.setVisibility(View.GONE);
            attentionFiveTitle.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(luxuryHome.getIndexLoveGoods())) {
            attentionThreeList.setVisibility(View.VISIBLE);
            attentionThreeTitle.setVisibility(View.VISIBLE);
            attentionThreeMore.setVisibility(View.VISIBLE);
            attentionThreeAdapter.setItems(luxuryHome.getIndexLoveGoods());
        } else {
            attentionThreeList.setVisibility(View.GONE);
            attentionThreeTitle.setVisibility(View.GONE);
            attentionThreeMore.setVisibility(View.GONE);
        }
    }

    /**
     * When the stored login flag is true and nothing is pending, the current "Y"/"N" state chooses
     * the request: "Y" cancels and anything else collects. Otherwise a toast asks the user to log
     * in, and a background thread opens the login screen about one second later.
     */
    private void toggleCollection(HomeDataBean goods, int position) {
        if ((Boolean) SharePreferenceUtil.getAttributeByKey(App.getApp(), "brivelor_account_set",
                "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!collecting) {
                goodsBean = goods;
                collecting = true;
                isCollected = "Y".equals(goods.getIsCol());
                if (isCollected) {
                    cancelCollection(goods.getId());
                } else {
                    collectGoods(goods.getId());
                }
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The activity is read here on the calling thread and used later from the background
            // thread.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * An empty stored user id shows the not-logged-in layout and sends nothing. Otherwise the
     * content is shown and loading is set. Without a network, the no-network view appears and
     * loading is cleared again; with a network, the request tagged 2013 is sent with the user
     * parameters.
     */
    private void loadData() {
        String userId = (String) SharePreferenceUtil.getAttributeByKey(LibApp.getInstance(), "brivelor_account_set",
                "userId", SharePreferenceUtil.VALUE_IS_STRING);
        if (CheckUtil.isEmpty(userId)) {
            noLoginLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noLoginLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            loading = true;
            if (!NetStatusUtil.isOpenNetwork(getActivity())) {// 无网络显示无网络布局
                stateLayout.showNoNetworkView();
                loading = false;
            } else {
                stateLayout.showContentView();
                Request req = new Request();
                // The tag has to match the 2013 cases in onSuccess and onError, which route the
                // response and clear loading.
                req.setTag(2013);
                req.setData(URLConstant.buildUserParams());
                req.setUri(URLConstant.indexLuxuryGoodsUrl());
                go(2013, req, true, R.string.prompt);
            }
        }
    }

    /**
     * 收藏商品
     */
    private void collectGoods(String goodsId) {
        // Sends colleType "03" and the goods id to the save URL with flag true. It shares tag 2030
        // with cancelCollection, so both reach the same response branch, which reads the new state
        // from the response data.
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
        // Removal sends the id under the key "goodsIds" to the delete URL with flag false.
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
     * The three "more" links open MoreGoodsActivity with a title and a list type. Back finishes
     * the host activity, and login opens at once; for those two cases intent stays null and the
     * final start is skipped.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.luxury_back:
                getActivity().finish();
                break;
            case R.id.luxury_home_attention_two_more://相似商品
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name", "相似商品");
                intent.putExtra("activity_type", "luxuryGoodsList");
                break;
            case R.id.luxury_home_attention_three_more://猜您喜欢
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name", "猜您喜欢");
                intent.putExtra("activity_type", "gussLuxuryGoods");
                break;
            case R.id.luxury_home_attention_six_more://收藏的商品
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name", "收藏的商品");
                intent.putExtra("activity_type", "collectionLuxuryGoods");
                break;
            case R.id.goto_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
        if (!CheckUtil.isEmpty(intent)) startActivity(intent);
    }

    /**
     * Tag 2013 fills the sections and clears loading. Tag 2030 takes the new collected state from
     * the response data, shows it in a toast, the icon and the bean, and then calls loadData so
     * that the other sections also reflect the change.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2013:
                showHomeData((LuxuryHomeDataBean) response.getData());
                loading = false;
                break;
            case 2030:
                collecting = false;
                isCollected = (Boolean) response.getData();
                ToastUtil.show(getActivity(), isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectionIcon.setImageResource(isCollected ? R.mipmap.home_collection_true :
                        R.mipmap.home_collection_false);
                goodsBean.setIsCol(isCollected ? "Y" : "N");
                loadData();
                break;
        }
    }

    /**
     * Clears the matching flag so that a later tap or reload is not blocked by the failed request.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2030:
                collecting = false;
                break;
            case 2013:
                loading = false;
                break;
        }
    }

    /**
     * Draws the title in fake bold through its paint, without changing the typeface.
     */
    private void setBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
