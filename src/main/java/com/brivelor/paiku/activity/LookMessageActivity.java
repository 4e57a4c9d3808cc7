/*
 * Shows the user's messages as a paged list with pull-to-refresh, load-more, swipe-to-delete and
 * open-to-read. requestMessage asks for ten messages per page under tag 2052. handlePage appends
 * each page to messageMailList, or replaces the list after a refresh, and creates the adapters on
 * the first reply. position remembers the row last opened or deleted: onResume updates the opened
 * row's state after returning from MassageDetailsActivity, and the tag 2046 reply removes the
 * deleted row. Leaving by the back icon or the back key posts a "refreshMessage" event before
 * finishing.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.MessageMailAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.MyRecyclerView;
import com.brivelor.paiku.view.SwipeLayoutManager;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LookMessageActivity extends AppBaseActivity implements View.OnClickListener, MessageMailAdapter.OnDeleteItemListener {
    private TextView mMessageTitle;
    private MyRecyclerView recyclerView;
    private LinearLayout mOnResult;
    private MessageMailAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private List<MessageBean> pageResult;
    //总页数
    private int pagesCount;
    //当前页
    private int currentPage;
    /**
     * Set by a refresh or a post-delete reload, so the next handlePage clears the list before
     * adding the first page.
     */
    private boolean isRefresh;
    private List<MessageBean> messageMailList = new ArrayList<>();
    /**
     * Index into messageMailList of the row last opened or being deleted; -1 means none, which
     * keeps onResume from touching the list.
     */
    private int position = -1;


    @Override
    public void initData() {
        // Fetches page 1 as soon as the activity starts; isRefresh is false here, so the first
        // page is simply appended to the empty list.
        requestMessage(1);
        setListeners();

    }

    @Override
    public void initView() {
        mMessageTitle = (TextView) findViewById(R.id.message_title);
        recyclerView = (MyRecyclerView) findViewById(R.id.recom_rv_list);
        mOnResult = (LinearLayout) findViewById(R.id.on_result);
        setBoldTitle(mMessageTitle);

        findViewById(R.id.look_message_rl).setOnClickListener(this);
        findViewById(R.id.message_iv_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but acts only after onItemClick has recorded a row; resetting
        // position afterwards makes the state change happen once per opened message.
        if (!CheckUtil.isEmpty(messageMailList) && position > -1) {
            messageMailList.get(position).setMessageState("02");
            position = -1;
            adapter.notifyDataSetChanged();
            lRecyclerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int setViewId() {
        return R.layout.activity_look_message;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_iv_back:
                EventBus.getDefault().post(new MessageEvent("refreshMessage"));
                finish();
                break;

        }
        // Any click handled here, including the look_message_rl area that has no case above,
        // closes an open swiped row.
        SwipeLayoutManager.getInstance().closeSwipeLayout();
    }

    private void handlePage(HttpPaginationBean result) {
        // Ten items per page, rounded up: a total of 25 gives 24 / 10 + 1 = 3 pages, a total of 10
        // gives 1, and a total of 0 also gives 1 because -1 / 10 truncates to 0.
        pagesCount = (result.getTotalCount() - 1) / 10 + 1;
        currentPage = result.getPageNum();
        if (result.getTotalCount() == 0) {
            mOnResult.setVisibility(View.VISIBLE);
        } else {
            mOnResult.setVisibility(View.GONE);
        }
        pageResult = result.getPageResult();

        if (isRefresh) {
            messageMailList.clear();
            isRefresh = false;
        }
        messageMailList.addAll(pageResult);
        // The adapters are built once; later pages only notify them, since they wrap the same
        // messageMailList.
        if (null == adapter) {
            adapter = new MessageMailAdapter(this, messageMailList);
            adapter.setOnDeleteItemListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(lRecyclerAdapter);
        }
        adapter.notifyDataSetChanged();
        lRecyclerAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator whichever way the page was requested.
        recyclerView.refreshComplete();
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                isRefresh = true;
                requestMessage(currentPage);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after currentPage; handlePage sets currentPage from the reply.
                // Past the last page, only the end footer is shown.
                if (currentPage < pagesCount) {
                    RecyclerViewStateUtils.setFooterViewState(LookMessageActivity.this, recyclerView, 10, LoadingFooter.State.Loading, null);
                    requestMessage(currentPage + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(LookMessageActivity.this, recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2052:
                HttpPaginationBean bean = (HttpPaginationBean) response.getData();
                handlePage(bean);
                break;
            case 2046:
                // position was set by onDeleteItem before the delete request, so the row removed
                // is the one that was swiped.
                messageMailList.remove(position);
                // the removed item must not be marked as read later
                position = -1;
                adapter.notifyDataSetChanged();
                lRecyclerAdapter.notifyDataSetChanged();
                // Later server pages have shifted by one, so reload from the first page.
                if (currentPage < pagesCount) {
                    currentPage = 1;
                    isRefresh = true;
                    requestMessage(currentPage);
                }

                break;
        }
    }

    /**
     * The parameter shadows the currentPage field and leaves it unchanged; the field only moves
     * when handlePage reads the server's page number.
     */
    private void requestMessage(int currentPage) {
        Request request = new Request();
        request.setTag(2052);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("userId", userId);
        map.put("pageSize", 10);
        map.put("pageNum", currentPage);
        request.setData(map);
        go(2052, request, true, R.string.prompt);
    }


    @Override
    public void onDeleteItem(int position) {
        // Closes the swiped row first, then sends the row's id to the delete URL under tag 2046;
        // the row stays in the list until the reply arrives.
        SwipeLayoutManager.getInstance().closeSwipeLayout();
        this.position = position;
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("id", messageMailList.get(position).getId());
        request.setData(map);
        request.setUri(URLConstant.messageDeleteUrl());
        go(2046, request, true, R.string.prompt);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Treats the back key like the back icon, so the same refresh event is posted whichever
        // way the user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MessageEvent("refreshMessage"));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBoldTitle(TextView textView) {
        // Fake bold draws the title heavier through the paint rather than by switching to a bold
        // typeface.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public void onItemClick(int position) {
        // Remembering the row lets onResume update its state once the details screen closes.
        this.position = position;
        Intent intent = new Intent(LookMessageActivity.this, MassageDetailsActivity.class);
        intent.putExtra("commonBean", messageMailList.get(position));
        startActivity(intent);

    }
}
