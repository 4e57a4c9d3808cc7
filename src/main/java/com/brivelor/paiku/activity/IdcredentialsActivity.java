/*
 * Lists the user's identity cards fetched from the server and lets the user add or delete cards,
 * or, when launched for selection, pick one to hand back. A fetch with tag 2036 comes back through
 * onSuccess to showIdCards. That method refills the shared cardList and toggles the add button. A
 * delete with tag 2046 is answered by posting a "refresh_id_card" event, which this same activity
 * receives and turns into a fresh fetch. Launch extras decide whether tapping a row returns it and
 * whether the picked card's name must match a given name.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.IdCardAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdcredentialsActivity extends AppBaseActivity implements View.OnClickListener,IdCardAdapter.OnIdCardDelete {

    /**
     * Result extras written by finishWithResult into the returned intent; EXTRA_CARD_NAME is read
     * from the launch intent as the name a picked card must match.
     */
    public static final String EXTRA_CARD_ID ="card_id";
    public static final String EXTRA_CARD_INFO = "card_info";
    public static final String EXTRA_CARD_NAME = "card_name";
    //可不可以点击listView传值
    public static final String EXTRA_CAN_CLICK_NUM = "can_click_num";
    //标识能不能通过该页面跳转
    public static final String EXTRA_CAN_CHECK = "can_check";
    private ImageView emptyImage;
    private Button addButton;
    private LRecyclerView recyclerView;
    private RelativeLayout noResultLayout;
    private boolean pending;
    /**
     * Read from the "activity_type" extra; 0 picks the green theme and any other value picks the
     * orange one.
     */
    private int activityType;
    private FrameLayout container;
    private List<IdCardBean> cardList = new ArrayList<>();
    private LRecyclerViewAdapter recyclerViewAdapter;
    private boolean dataLoaded;
    private IdCardAdapter adapter;
    /**
     * When true (extra EXTRA_CAN_CLICK_NUM), tapping a row selects that card and closes the
     * screen.
     */
    private boolean canClickNum;
    private String cardName;
    /**
     * hasSelection and selectedCard are set together, by a row tap or by onActivityResult, and
     * finishWithResult returns a card only while hasSelection is true.
     */
    private boolean hasSelection;
    private IdCardBean selectedCard;

    private Intent intent;

    /**
     * 是否能通过该页面跳转
     */
    private boolean canCheck;
    private TextView titleView;

    /**
     * Receives the event posted from onSuccess after a delete, on the posting thread. The add
     * button stays disabled until showIdCards decides again from the new count.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh_id_card")) {
            setAddButtonEnabled(false);
            loadIdCards();
        }
    }


    @Override
    public int setViewId() {
        return R.layout.activity_idcredentials;
    }


    @Override
    public void initData() {
        // Uses emptyImage and addButton, so initView must already have assigned them.
        activityType = getIntent().getIntExtra("activity_type",0);
        if (activityType == 0){
            emptyImage.setImageResource(R.mipmap.payment_no_result);
            addButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
        }else {
            emptyImage.setImageResource(R.mipmap.fantasy_no_order);
            addButton.setBackgroundResource(R.drawable.bg_shape_order_fantasy_orange_full);
        }
    loadIdCards();
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        titleView = (TextView) findViewById(R.id.idcard_title);
        recyclerView = (LRecyclerView) findViewById(R.id.rv_id_card_list);
        noResultLayout = (RelativeLayout) findViewById(R.id.id_card_no_result);
        container = (FrameLayout) findViewById(R.id.container);
        addButton = (Button) findViewById(R.id.btn_add_id_card);
        emptyImage = (ImageView) findViewById(R.id.iv_id_card);
        addButton.setOnClickListener(this);
        intent = getIntent();
        canClickNum = intent.getBooleanExtra(EXTRA_CAN_CLICK_NUM, false);
        canCheck = intent.getBooleanExtra(EXTRA_CAN_CHECK, false);
        cardName = intent.getStringExtra(EXTRA_CARD_NAME);
        // Stays disabled until a fetch reports fewer than five cards.
        setAddButtonEnabled(false);//默认无法添加身份证
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-runs the same fetch, and showIdCards ends the spinner with
                // refreshComplete.
                loadIdCards();
            }
        });
        boldTitle(titleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.idcard_iv_back).setOnClickListener(this);
    }

    private void loadIdCards() {
        Request request = new Request();
        request.setTag(2036);
        // userId comes from the base class; the reply arrives in onSuccess under the same tag
        // 2036.
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("userId",userId);
        request.setData(map);
        go(2036, request, true, R.string.prompt);
    }

    private void showIdCards( HttpPaginationBean bean) {
        // An empty response leaves the list, the views and the add button as they were.
        if (!CheckUtil.isEmpty(bean)) {
            int size = bean.getPageResult().size();
            // Five is the card limit, also checked in onClick: with 5 cards the button is
            // disabled, with 4 it is enabled.
            if (size >=5){
                setAddButtonEnabled(false);
            }else {
                setAddButtonEnabled(true);
            }
            dataLoaded = true; // 数据加载完成
            // The list is refilled in place because the adapter holds this same list object;
            // replacing it would leave the adapter showing old rows.
            cardList.clear();
            cardList.addAll(bean.getPageResult());
            if (cardList != null && cardList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                // The adapter and its click listener are built once, on the first non-empty
                // result; later loads only notify it.
                if (adapter == null) {
                    adapter = new IdCardAdapter(this, cardList);
                    adapter.setDeleteListener(this);
                    recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(recyclerViewAdapter);
                    recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (canClickNum) {
                                // Ignores positions past the data, so the list is never indexed
                                // out of range.
                                if (position < cardList.size()) {
                                    selectedCard = cardList.get(position);
                                    hasSelection = true;
                                    finishWithResult();
                                }
                            }
                        }
                    });
                }
                recyclerViewAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
            }else {
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     *设置添加按钮是否可用
     */
    public void setAddButtonEnabled(boolean enabled) {
        // Selected and enabled states are kept in step so the button's background follows whether
        // adding is allowed.
        addButton.setSelected(enabled);
        addButton.setEnabled(enabled);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reuses the launch intent as the result, so the caller's own extras travel back too. With
     * canCheck set and a non-empty cardName, a selected card whose getRealNameClear differs shows
     * a toast and returns without finishing. With no selection and a non-empty list, the screen
     * closes without calling setResult.
     */
    private void finishWithResult() {
        if (hasSelection) {
            if (canCheck && !CheckUtil.isEmpty(cardName)) {
                if (!cardName.equals(selectedCard.getRealNameClear())) {
                    ToastUtil.show(this, getString(R.string.address_and_id_different), Toast.LENGTH_SHORT);
                    return;
                }
            }
            Intent intent = getIntent();
            intent.putExtra(EXTRA_CARD_ID, selectedCard.getId());
            intent.putExtra(EXTRA_CARD_INFO, selectedCard);
            setResult(0, intent);
        }
        Intent intent = getIntent();
        // An empty list overrides any result with a blank IdCardBean.
        if (CheckUtil.isEmpty(cardList)) {
            intent.putExtra(EXTRA_CARD_INFO, new IdCardBean());
            setResult(0, intent);
        }
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_id_card:
                if (CommonUtil.isNotFastClick()) {
                    // Checks the five-card limit against the current list as well as through the
                    // button state.
                    if (cardList.size() >= 5) {
                        ToastUtil.show(this, "最多只能添加5个身份证信息", Toast.LENGTH_SHORT);
                        return;
                    }
                    startActivity(UploadActivity.newIntent(this, false, null));
                }
                break;
            case R.id.idcard_iv_back:
                // Without canCheck, leaving returns the selection through finishWithResult; with
                // canCheck it closes with no result, the same rule as onBackPressed.
                if (!canCheck) {
                    finishWithResult();
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = (int) response.getTag();
        switch (tag){
            case 2036:
                showIdCards((HttpPaginationBean) response.getData());
            break;
            case 2046:
                // A successful delete reloads through onShowMessageEvent instead of editing
                // cardList here.
                EventBus.getDefault().post(new MessageEvent("refresh_id_card"));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned card becomes the selection only when its getRealName equals cardName; it is
        // handed back the next time finishWithResult runs.
        if (requestCode == 0 && data != null) {
            IdCardBean idCardBean = (IdCardBean) data.getSerializableExtra(EXTRA_CARD_INFO);
            if (CheckUtil.isEmpty(idCardBean)) {
                return;
            }
            if (!CheckUtil.isEmpty(cardName)) {
                if (cardName.equals(idCardBean.getRealName())) {
                    hasSelection = true;
                    selectedCard = idCardBean;
                }
            }
        }
    }
    @Override
    public void onDelete(String id, int position) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("id",id);
        request.setData(map);
        request.setUri(URLConstant.idCardDeleteUrl());
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onBackPressed() {
        if (!canCheck) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    private void boldTitle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
