/*
 * Shows the user's bank cards in a list, loaded by a paginated request whose response comes back
 * through onSuccess and is passed to showBankCards. initView binds the views, and initData then
 * uses recyclerView from it, so the binding must come first; initData also starts the first load.
 * While the screen exists it is registered on the default EventBus, so a refresh_bank_card_list
 * message from elsewhere reloads the list; onDestroy unregisters it. An empty or missing result
 * shows the add-card area instead of the list.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BankCardsAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行卡
 */
public class BankCardsActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new adapter on every non-empty load, never updated in place.
     */
    private BankCardsAdapter bankCardsAdapter;
    /**
     * Latest page result; the click listeners read this field when tapped, not when they were
     * attached.
     */
    private ArrayList<BankCardsBean> bankCards;

    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView hintText;
    private Button addButton;
    private RecyclerView recyclerView;
    private RelativeLayout topLayout;
    private RelativeLayout addLayout;

    @Override
    public int setViewId() {
        return R.layout.activity_bank_cards;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; without it, refresh messages from other screens
        // are never received.
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 12 dp is applied on all four sides of each item, so two neighbouring cards are 12 + 12 =
        // 24 dp apart.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtil.dp2px(12)));

        loadBankCards();

    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.bank_cards_title);
        recyclerView = findViewById(R.id.bank_card_rl_list);
        topLayout = findViewById(R.id.bank_card_rl_top);
        addButton = findViewById(R.id.bank_card_add);
        rootLayout = findViewById(R.id.activity_bank_cards);
        hintText = findViewById(R.id.text_hint);
        addLayout = findViewById(R.id.bank_card_add_rl);

        setBoldText(titleView);

        addButton.setOnClickListener(this);
        findViewById(R.id.bank_cards_iv_back).setOnClickListener(this);

        // Start in the empty state; showBankCards hides this area once at least one card arrives.
        addLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {

        // Only this exact message triggers a reload; any other MessageEvent is ignored here.
        if (messageEvent.getMessage().equals("refresh_bank_card_list")) {
            loadBankCards();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bank_cards_iv_back:
                finish();
                break;
            case R.id.bank_card_add:
                startActivity(new Intent(BankCardsActivity.this, AddBankCardActivity.class));
                break;
        }
    }

    /**
     * Switches between the empty state and the list, depending on whether the page result holds
     * any cards.
     */
    private void showBankCards(HttpPaginationBean bankCardsBean) {

        bankCards = (ArrayList<BankCardsBean>) bankCardsBean.getPageResult();
        // The early return skips creating an adapter, so a previously set adapter stays attached
        // to the now hidden list.
        if (bankCards == null || bankCards.size() == 0) {
            topLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            return;
        }

        topLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A fresh adapter is built on each load, which is why both listeners below are set again
        // every time.
        bankCardsAdapter = new BankCardsAdapter(this, bankCards);
        recyclerView.setAdapter(bankCardsAdapter);


        hintText.setVisibility(View.VISIBLE);
        // Colours only on a Chinese locale, using fixed character ranges 0 to 36 and 36 to 48 of
        // the hint string. The text must be at least 48 characters long or setSpan throws, so
        // these offsets must track that string resource.
        if (CommonUtil.isLocalLanguageZH()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(hintText.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color
                    .home_attention_item_text));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.mine_black));
            builder.setSpan(redSpan, 0, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan, 36, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintText.setText(builder);
        }

        bankCardsAdapter.setOnItemClickListener(new BankCardsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the unbind screen for the tapped card only when that entry is not null.
                if (bankCards.get(position) != null) {
                    startActivity(UntiedBankActivity.newIntent(BankCardsActivity.this, bankCards.get(position)));
                }
            }
        });

        bankCardsAdapter.setOnAddClickListener(new BankCardsAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Allows at most one card: once any card is loaded, tapping add shows a toast
                // instead of opening the add screen.
                if (bankCards.size() >= 1) {
                    ToastUtil.show(BankCardsActivity.this, "只能添加1张银行卡", Toast.LENGTH_SHORT);
                    return;
                } else {
                    startActivity(new Intent(BankCardsActivity.this, AddBankCardActivity.class));
                }
            }
        });

    }

    /**
     * Adds equal spacing around every item, with no special case for the first or last row.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;

            outRect.top = spacing;
            outRect.bottom = spacing;

        }
    }

    /**
     * Only page 1 with a page size of 10 is ever requested, so the list never shows more than the
     * first 10 cards.
     */
    public void loadBankCards() {
        Request request = new Request();
        // This tag must match the case in onSuccess, or the response is never shown.
        request.setTag(2039);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageSize", 10);
        params.put("page", 1);
        request.setData(params);
        go(2039, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // Responses carrying any other tag are passed to the superclass only and are otherwise
        // ignored.
        switch ((int) response.getTag()) {
            case 2039:
                HttpPaginationBean banksListBean = (HttpPaginationBean) response.getData();
                showBankCards(banksListBean);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes the text look bold through the paint's fake-bold flag rather than a bold typeface.
     */
    private void setBoldText(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

}
