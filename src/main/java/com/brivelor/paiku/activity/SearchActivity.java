/*
 * Search entry screen where the user chooses between goods search and auction search, types a
 * keyword and is sent to the matching result screen. initView binds the views and click handling.
 * initData reads the home_search_code extra and wires the search box, so it needs initView to have
 * run first. The isAuctionSearch flag, set by the two tab clicks, decides which result activity
 * Enter opens and which search type the suggestion adapter gets. requestSearch sends a tag-2082
 * request; its response reaches onSuccess, and showMatches shows it as a suggestion list in place
 * of the background image.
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
import com.brivelor.paiku.adapter.MatchingSearchAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

public class SearchActivity extends AppBaseActivity implements View.OnClickListener {


    private TextView cancelText;
    private TextView goodsText;
    private TextView auctionText;
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private ImageView bgImage;
    private RecyclerView resultRecycler;
    private MatchingSearchAdapter matchingAdapter;

    //区分商品搜索和场搜索
    private boolean isAuctionSearch;
    //首页搜索跳转过来的
    private String homeSearchCode;
    @Override
    public void initData() {
        // May be null when the extra is absent; it is forwarded unchanged to whichever result
        // screen is opened.
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        bindSearchInput();
    }

    @Override
    public void initView() {
        cancelText = (TextView) findViewById(R.id.activity_home_search_cancel);
        goodsText = (TextView) findViewById(R.id.activity_home_search_goods);
        auctionText = (TextView) findViewById(R.id.activity_home_search_auction);
        searchLayout = (LinearLayout) findViewById(R.id.activity_home_search_ll);
        searchEditText = (EditText) findViewById(R.id.main_home_search_et);
        bgImage = (ImageView) findViewById(R.id.activity_search_bg);
        resultRecycler = (RecyclerView) findViewById(R.id.activity_search_rv);

        cancelText.setOnClickListener(this);
        goodsText.setOnClickListener(this);
        auctionText.setOnClickListener(this);

    }

    private void bindSearchInput() {


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the soft keyboard's Search action or a hardware Enter key; event is null
                // for plain IME actions, hence the null checks.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // A hardware Enter sends key-down and key-up; only key-down opens the page.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // An empty box still consumes the action (returns true) but opens nothing.
                    if (!CheckUtil.isEmpty(searchEditText.getText().toString())) {
                        Intent intent;
                        // The tab chosen last picks the target: auction tab opens
                        // SearchAuctionResultActivity, goods tab (or no click) opens
                        // SearchResultNewActivity.
                        if(isAuctionSearch){
                            intent = new Intent(SearchActivity.this, SearchAuctionResultActivity.class);
                        }else{
                            intent = new Intent(SearchActivity.this, SearchResultNewActivity.class);
                        }

                        // SearchAuctionResultActivity reads these same two keys in its initData to
                        // run its first search.
                        intent.putExtra("open_search", searchEditText.getText().toString());
                        intent.putExtra("home_search_code", homeSearchCode);
                        startActivity(intent);

                    }
                    return true;
                }
                // Other editor actions return false so the default handling still runs.
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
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

    /**
     * A non-empty list shows the recycler and hides the background image; a null or empty list
     * does the reverse. The adapter and layout manager are created and attached only on the first
     * non-empty list, and later calls just update the type and the hints.
     */
    private void showMatches(List<String> list) {
        if (!CheckUtil.isEmpty(list)) {
            resultRecycler.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            if (CheckUtil.isEmpty(matchingAdapter)) {
                matchingAdapter = new MatchingSearchAdapter(this);
                resultRecycler.setLayoutManager(new LinearLayoutManager(this));
                resultRecycler.setAdapter(matchingAdapter);
            }
            // The type follows the current tab, e.g. after the auction tab click isAuctionSearch
            // is true and the adapter gets 2; goods gives 1.
            matchingAdapter.setSearchType(isAuctionSearch?2:1);
            matchingAdapter.setHints(list);
        } else {
            resultRecycler.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 搜索
     *
     * @param text
     */
    private void requestSearch(String text) {
        // Tag 2082 is how onSuccess recognises the reply; the keyword is added to the common user
        // parameters as searchText.
        Request request = new Request();
        request.setTag(2082);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("searchText", text);
        request.setData(map);
        request.setUri(URLConstant.matchingAuctionSearchUrl());
        go(2082, request, true, R.string.prompt);

    }


    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        switch ((int) response.getTag()) {

            case 2082:
                // The reply data is cast to a list of strings; any other type would fail here with
                // a ClassCastException.
                showMatches((List<String>) response.getData());
                break;

            default:
                break;

        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_home_search;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_search_ll:
                searchEditText.setClickable(true);
                break;
            case R.id.activity_home_search_cancel:
                finish();
                break;
            case R.id.activity_home_search_goods:
                // Goods tab: clears the flag and swaps the background and text colours so the
                // chosen tab shows white text.
                isAuctionSearch = false;
                searchLayout.setBackgroundResource(R.mipmap.home_search_green_white_bg);
                bgImage.setImageResource(R.mipmap.search_goods_bg);
                goodsText.setTextColor(getResources().getColor(R.color.white));
                auctionText.setTextColor(getResources().getColor(R.color.common_style_color));
                break;
            case R.id.activity_home_search_auction:
                // Auction tab: mirror of the goods case with the flag set and the other background
                // images.
                isAuctionSearch = true;
                searchLayout.setBackgroundResource(R.mipmap.home_search_white_green_bg);
                bgImage.setImageResource(R.mipmap.search_shop_bg);
                goodsText.setTextColor(getResources().getColor(R.color.common_style_color));
                auctionText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing animation, so the screen disappears at once.
        overridePendingTransition(0, 0);
    }
}
