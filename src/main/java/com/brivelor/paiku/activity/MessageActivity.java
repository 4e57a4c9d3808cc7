/*
 * Lists the user's messages in a pull-to-refresh, load-more recycler view. initView binds the
 * views and sets the empty-state text, and initData attaches the refresh and load-more listeners
 * and requests page 1. Each page request is added to subscriptions and reports to loadCallback.
 * Leaving by the back icon or the back key posts a "refreshMessage" event on the default EventBus
 * before finishing, so subscribers can update.
 */
package com.brivelor.paiku.activity;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.MessageAdapter;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.ApiCallback;
import com.brivelor.paiku.subscriber.ApiRequest;
import com.brivelor.paiku.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.message_iv_back)
    ImageView messageIvBack;
    @Bind(R.id.message_tv_title)
    TextView messageTvTitle;
    List<CommonBean> messages = new ArrayList<>();
    @Bind(R.id.recom_rv_list)
    MyRecyclerView mRecyclerView;

    @Bind(R.id.on_result)
    TextView noResult;

    MessageAdapter messageAdapter;
    List<CommonBean> commonBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        // All @Bind fields are null until this runs, so noResult on the next line depends on it.
        ButterKnife.bind(this);
        noResult.setText(R.string.no_msg);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {


        setListeners();
        loadPage(1);
    }


    private void setListeners() {
        mRecyclerView.setOnRefreshListener(new MessageRefreshListener(this));
        mRecyclerView.setOnLoadMoreListener(new MessageLoadMoreListener(this));
    }


    /**
     * 基本分页请求方式
     *
     * @param page 页码
     */

    public void loadPage(int page) {
        // The request is added to subscriptions, which is held by the base class, before it is
        // sent.
        ApiRequest<List<CommonBean>> request = new ApiRequest<>(loadCallback, this, false);
        subscriptions.add(request);
        ApiClient.getInstance().getMessageList(request, page);
    }

    private ApiCallback loadCallback = new MessageLoadCallback(this);

    /**
     * Works the same as loadPage: the same callback and flags, so results of a first page and a
     * later page arrive at loadCallback alike.
     */
    public void loadNextPage(int page) {
        ApiRequest<List<CommonBean>> request = new ApiRequest<>(loadCallback, this, false);
        subscriptions.add(request);
        ApiClient.getInstance().getMessageList(request, page);
    }

    private ApiCallback refreshCallback = new MessageRefreshCallback(this);


    @OnClick(R.id.message_iv_back)
    public void onClick() {
        EventBus.getDefault().post(new MessageEvent("refreshMessage"));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed by returning true, after posting the same event as the back
        // icon. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent("refreshMessage"));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);


    }


    LRecyclerViewAdapter adapter;
    int pageNumber;
    int pageCount;
    boolean isLoading;
}
