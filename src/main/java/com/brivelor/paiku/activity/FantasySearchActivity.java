/*
 * Lets the user type a query, choose between a goods search and a shop search, and open the
 * matching result screen with the query, the current open type and the code passed in by the
 * caller. onClick flips isShopSearch and openType together and restyles the tabs and background;
 * that pair then picks the result activity and the suggestion search type. History and suggestion
 * requests go out through go() with tags 2078 and 2082, and onSuccess and onError route replies by
 * tag to switch between the history list, the suggestion list and the background image. initData
 * uses searchEdit, so initView must have assigned the views before it runs.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HistorySearchAdapter;
import com.brivelor.paiku.adapter.MatchingSearchAdapter;
import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玄幻搜索页（商品 / 店铺切换）
 */
public class FantasySearchActivity extends AppBaseActivity implements View.OnClickListener {

    /** false=商品（默认），true=店铺 */
    private boolean isShopSearch;

    /** homeSearchCode 首页传值 */
    private String homeSearchCode;

    private TextView cancelText;
    private TextView goodsTab;
    private TextView shopTab;
    private LinearLayout tabLayout;
    private EditText searchEdit;
    private ImageView backgroundImage;

    /** 历史搜索 */
    private LinearLayout historyLayout;
    private RecyclerView historyRecycler;
    /**
     * Built once in initView, only while still null, and filled by the 2078 history reply.
     */
    private HistorySearchAdapter historyAdapter;

    /** 匹配联想 */
    private RecyclerView suggestionRecycler;
    /**
     * Created by showSuggestions on the first non-empty hint list, so it stays null until then.
     */
    private MatchingSearchAdapter suggestionAdapter;

    /**
     * Always paired with isShopSearch by onClick, "fantasyGoods" for goods and "fantasyShop" for
     * shops; sent as "open_type" to the result page and as "openType" in the history request.
     */
    private String openType = "fantasyGoods";

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_search;
    }

    @Override
    public void initData() {
        // Null when the caller sent no "home_search_code" extra; it is handed on to the result
        // page unchanged.
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        bindSearchListeners();
    }

    @Override
    public void initView() {
        cancelText = (TextView) findViewById(R.id.fantasy_search_cancel);
        goodsTab = (TextView) findViewById(R.id.fantasy_search_goods);
        shopTab = (TextView) findViewById(R.id.fantasy_search_shop);
        tabLayout = (LinearLayout) findViewById(R.id.fantasy_search_ll);
        searchEdit = (EditText) findViewById(R.id.fantasy_search_et);
        backgroundImage = (ImageView) findViewById(R.id.fantasy_search_bg);
        historyLayout = (LinearLayout) findViewById(R.id.fantasy_search_history);
        historyRecycler = (RecyclerView) findViewById(R.id.fantasy_search_history_rv);
        suggestionRecycler = (RecyclerView) findViewById(R.id.activity_fantasy_search_rv);

        cancelText.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);

        // 历史搜索
        if (CheckUtil.isEmpty(historyAdapter)) {
            // A non-null adapter is kept if initView runs again, together with the rows it holds.
            historyAdapter = new HistorySearchAdapter(this);
        }
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(historyAdapter);
    }

    /** 绑定键盘搜索 & 联想监听 */
    private void bindSearchListeners() {
        // 键盘回车 / 搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Accepts both the soft keyboard's search action and a hardware Enter; true consumes
            // the event, and false lets the EditText handle any other action as usual.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down opens the page.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // isShopSearch picks the screen, e.g. after a tap on the shop tab the text
                    // goes to FantasySearchShopResultActivity with open_type "fantasyShop".
                    Intent intent;
                    if (isShopSearch) {
                        intent = new Intent(FantasySearchActivity.this, FantasySearchShopResultActivity.class);
                    } else {
                        intent = new Intent(FantasySearchActivity.this, FantasySearchGoodsResultActivity.class);
                    }
                    // The text is sent exactly as typed; FantasySearchGoodsResultActivity reads
                    // these three keys in its initData.
                    intent.putExtra("open_search", searchEdit.getText().toString());
                    intent.putExtra("open_type", openType);
                    intent.putExtra("home_search_code", homeSearchCode);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // 实时联想
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 展示联想词列表 */
    private void showSuggestions(List<String> hints) {
        // A null or empty list hides the suggestions and brings back the background image; a
        // non-empty list takes the image's place.
        if (!CheckUtil.isEmpty(hints)) {
            suggestionRecycler.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            // Layout manager and adapter are attached only on the first non-empty list; later
            // calls just update the type and hints.
            if (CheckUtil.isEmpty(suggestionAdapter)) {
                suggestionAdapter = new MatchingSearchAdapter(this);
                suggestionRecycler.setLayoutManager(new LinearLayoutManager(this));
                suggestionRecycler.setAdapter(suggestionAdapter);
            }
            // Type 4 for a shop search and 3 for a goods search, taken from isShopSearch when the
            // hints arrive.
            suggestionAdapter.setSearchType(isShopSearch ? 4 : 3);
            suggestionAdapter.setHints(hints);
        } else {
            suggestionRecycler.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fantasy_search_cancel:
                finish();
                break;
            case R.id.fantasy_search_goods:
                // Each tab sets isShopSearch and openType together and swaps the tab background,
                // the background image and the text colours, so the selected tab has white text.
                isShopSearch = false;
                openType = "fantasyGoods";
                tabLayout.setBackgroundResource(R.mipmap.fantasy_search_orange_white_bg);
                backgroundImage.setImageResource(R.mipmap.search_goods_bg);
                goodsTab.setTextColor(getResources().getColor(R.color.white));
                shopTab.setTextColor(getResources().getColor(R.color.main_home_shop));
                break;
            case R.id.fantasy_search_shop:
                isShopSearch = true;
                openType = "fantasyShop";
                tabLayout.setBackgroundResource(R.mipmap.fantasy_search_white_orange_bg);
                backgroundImage.setImageResource(R.mipmap.search_shop_bg);
                goodsTab.setTextColor(getResources().getColor(R.color.main_home_shop));
                shopTab.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    // ========== Http 回调 ==========

    private void requestHistory() {
        // Without a userId nothing is sent and the history block gives way to the background
        // image; otherwise tag 2078 carries openType and userId.
        if (!CheckUtil.isEmpty(userId)) {
            Request request = new Request();
            request.setTag(2078);
            HashMap<String, Object> map = new HashMap<>();
            map.put("openType", openType);
            map.put("userId", userId);
            request.setData(map);
            go(2078, request, true, R.string.prompt);
        } else {
            historyLayout.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    /** 获取搜索建议词（自动补全）接口 */
    private void requestSuggestions(String keyword) {
        // Adds the typed keyword to the shared user parameters from URLConstant; the reply returns
        // through onSuccess under tag 2082.
        Request request = new Request();
        request.setTag(2082);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("searchText", keyword);
        request.setData(map);
        request.setUri(URLConstant.matchingMallSearchUrl());
        go(2082, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Replies are told apart by tag, 2078 for history and 2082 for suggestions; any other tag
        // is ignored.
        switch ((int) response.getTag()) {
            case 2078: {
                // The data is the List<HistorySearchBean> read by GetHistorySearchDataModel.
                List<HistorySearchBean> history = (List<HistorySearchBean>) response.getData();
                // A null or empty history hides the history block and shows the background image.
                if (!CheckUtil.isEmpty(history)) {
                    historyLayout.setVisibility(View.VISIBLE);
                    backgroundImage.setVisibility(View.GONE);
                    historyAdapter.setHistory(history);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    backgroundImage.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2082: {
                List<String> hints = (List<String>) response.getData();
                showSuggestions(hints);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A failed history request falls back to the background image; failures under other tags,
        // 2082 included, change nothing here.
        switch ((int) response.getTag()) {
            case 2078: {
                historyLayout.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }
}
