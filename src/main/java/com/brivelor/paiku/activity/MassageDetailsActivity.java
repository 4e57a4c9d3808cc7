/*
 * Shows one message that arrives in the intent as the serializable commonBean extra, filling in
 * its title, send time and content. Before showing it, markAsRead sends a status update that sets
 * messageState to 02, unless the message already has that state.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.bean.MessageBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;

import java.util.Map;

/**
 * 消息详情页
 *
 */
public class MassageDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView headerTitle;
    private TextView titleView;
    private TextView timeView;
    private TextView descView;

    @Override
    public void initData() {
        // Requires the commonBean extra to hold a MessageBean; the read update and the three text
        // fields all use it directly.
        MessageBean bean = (MessageBean) getIntent().getSerializableExtra("commonBean");
        //标记已读状态
        markAsRead(bean);

        titleView.setText(bean.getTitle());
        timeView.setText(bean.getSendTimeStr());
        descView.setText(bean.getContent());
    }

    @Override
    public void initView() {
        headerTitle = (TextView) findViewById(R.id.message_details_header_title);
        titleView = (TextView) findViewById(R.id.message_details_title);
        timeView = (TextView) findViewById(R.id.message_details_time);
        descView = (TextView) findViewById(R.id.message_details_desc);

        boldTitle(headerTitle);

        findViewById(R.id.message_details_iv_back).setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_massage_details;
    }

    /**
     * 请求接口，改变当前数据消息的状态为已读
     *
     * @param bean
     */
    private void markAsRead(MessageBean bean) {
        //已读消息不需要请求
        if (bean.getMessageState().equals("02")) {
            return;
        }

        Request request = new Request();
        request.setTag(2046);
        // The request carries the message id and the new state 02, the same value the check above
        // treats as already read.
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("id", bean.getId());
        params.put("messageState", "02");
        request.setData(params);
        request.setUri(com.brivelor.paiku.constant.URLConstant.messageStatusUpdateUrl());

        go(2046, request, false, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_details_iv_back:
                finish();
                break;
        }
    }

    private void boldTitle(TextView titleView) {
        titleView.getPaint().setFakeBoldText(true);
    }
}
