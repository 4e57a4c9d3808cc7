/*
 * Search entry screen for luxury goods or shops. The two tabs set searchType and restyle the
 * search box. The keyboard's search action, or Enter, opens LuxurySearchGoodsResultActivity with
 * the typed text, the type and the home search code. A reply tagged 2078 fills the history list
 * when it holds entries and otherwise shows the background image; an error for that tag does the
 * same as an empty reply. initSearchAction attaches the listener to searchInput, so initView must
 * have bound that field before initData runs.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import framework.bean.Response;

import java.util.List;

public class LuxurySearchActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView cancelButton;
    private TextView goodsTab;
    private TextView shopTab;
    private LinearLayout searchBox;
    private EditText searchInput;
    private ImageView searchBackground;
    private LinearLayout historyLayout;
    private RecyclerView historyList;
    private HistorySearchAdapter historyAdapter;
    private RecyclerView matchList;
    private MatchingSearchAdapter matchingAdapter;
    /**
     * Holds either "LuxuryGoods" or "LuxuryShop". It starts on goods, matching the goods tab, and
     * is sent as "open_type" when a search is started.
     */
    private String searchType="LuxuryGoods";
    /**
     * Taken from the launching intent and passed on unchanged to the results screen; it may be
     * null.
     */
    private String  homeSearchCode;

    @Override
    public void initData() {
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        initSearchAction();

    }


    @Override
    public void initView() {
        cancelButton = (TextView) findViewById(R.id.fantasy_search_cancel);
        goodsTab = (TextView) findViewById(R.id.fantasy_search_goods);
        shopTab = (TextView) findViewById(R.id.fantasy_search_shop);
        searchBox = (LinearLayout) findViewById(R.id.fantasy_search_ll);
        searchInput = (EditText) findViewById(R.id.fantasy_search_et);
        searchBackground = (ImageView) findViewById(R.id.fantasy_search_bg);
        historyLayout = (LinearLayout) findViewById(R.id.fantasy_search_history);
        historyList = (RecyclerView) findViewById(R.id.fantasy_search_history_rv);
        matchList = (RecyclerView) findViewById(R.id.activity_fantasy_search_rv);

        //事件
        cancelButton.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);

         /*
        适配器
         */
        if (CheckUtil.isEmpty(historyAdapter)) {
            historyAdapter = new HistorySearchAdapter(this);
        }
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);


    }


    private void initSearchAction() {
        //输入监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions usually arrive with a null event, so only the action id
                // matters for them. A hardware key arrives with an event and is matched by its key
                // code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down opens the page.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    Intent intent=new Intent(LuxurySearchActivity.this, LuxurySearchGoodsResultActivity.class);
                    // The text is passed as typed, so an empty query still opens the results
                    // screen.
                    intent.putExtra("open_search",searchInput.getText().toString());
                    intent.putExtra("open_type",searchType);
                    intent.putExtra("home_search_code",homeSearchCode);
                    startActivity(intent);
                    // Returning true consumes the action so the keyboard does not apply its
                    // default handling.
                    return true;
                }
                // Any other action is left for the default handling.
                return false;
            }
        });
    }

   @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.fantasy_search_cancel:
                finish();
                break;

            // Selecting goods sets the type back to "LuxuryGoods" and swaps the box background,
            // the illustration and both tab text colors to the goods style.
            case R.id.fantasy_search_goods:
                searchType="LuxuryGoods";
                searchBox.setBackgroundResource(R.mipmap.fantasy_search_orange_white_bg);
                searchBackground.setImageResource(R.mipmap.search_goods_bg);
                goodsTab.setTextColor(getResources().getColor(R.color.white));
                shopTab.setTextColor(getResources().getColor(R.color.main_home_shop));
                break;

            case R.id.fantasy_search_shop:
                searchType="LuxuryShop";
                searchBox.setBackgroundResource(R.mipmap.fantasy_search_white_orange_bg);
                searchBackground.setImageResource(R.mipmap.search_shop_bg);
                goodsTab.setTextColor(getResources().getColor(R.color.main_home_shop));
                shopTab.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Zero animation resources make the screen close with no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int)response.getTag()){

            case 2078:
                // The data for tag 2078 is cast unchecked to a list of history entries.
                List<HistorySearchBean> list = (List<HistorySearchBean>) response.getData();

                // A null or empty list hides the history section and shows the background image
                // instead.
                if (!CheckUtil.isEmpty(list)) {
                    historyLayout.setVisibility(View.VISIBLE);
                    searchBackground.setVisibility(View.GONE);
                    historyAdapter.setHistory(list);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    searchBackground.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int)response.getTag()){
            // A failed history request is treated the same as an empty one, showing the background
            // image.
            case 2078:
                historyLayout.setVisibility(View.GONE);
                searchBackground.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
