/*
 * Shows goods matching a search keyword in a two-column staggered grid with pull-to-refresh and
 * load-more. initView finds the views and initListener attaches the delete button and text
 * watcher. initData creates the goods lists, runs setupSearch and greys out the disabled cancel
 * button. setupSearch fills the search box from the "history" intent extra and requests page 1 of
 * matching goods. It then attaches the item, refresh, load-more and editor-action listeners, and
 * reads saved search terms from the "table_content" SQLite table into historyList.
 */
package com.brivelor.paiku.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SearchResultAdapter;
import com.brivelor.paiku.application.MyApplication;
import com.brivelor.paiku.bean.AuctionGoods;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.ApiCallback;
import com.brivelor.paiku.subscriber.ApiErrorListener;
import com.brivelor.paiku.subscriber.ApiRequest;
import com.brivelor.paiku.utils.DatabaseHelper;
import com.brivelor.paiku.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity {

    public static final String TAG = "SearchResultActivity";
 
    EditText searchEdit;
    TextView noResultView;
    LRecyclerView recyclerView;
    int loadedCount;
    ImageView deleteButton;
    TextView cancelButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {

        noResultView = (TextView) findViewById(R.id.no_result);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        recyclerView = (LRecyclerView) findViewById(R.id.search_result_rv);
        cancelButton = (TextView) findViewById(R.id.search_cancel);

        deleteButton = (ImageView) findViewById(R.id.search_iv_delete);
        // The delete button is visible from the start rather than appearing only after typing.
        deleteButton.setVisibility(View.VISIBLE);

        // The cancel button starts disabled, although initCancelButton still attaches its click
        // listener.
        cancelButton.setEnabled(false);
    }

    @Override
    protected void initListener() {
        deleteButton.setOnClickListener(new SearchDeleteClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    protected void initData() {
        searchEdit.setFocusableInTouchMode(true);

        // Both lists must exist before setupSearch, because the result adapter is built over
        // goods.
        goods = new ArrayList<>();
        allGoods = new ArrayList<>();
        setupSearch();
        initCancelButton();
    }

    private void initCancelButton() {
        cancelButton.setTextColor(Color.GRAY);
        cancelButton.setOnClickListener(new SearchCancelClickListener(this));
    }

    private void setupSearch() {
        recyclerView.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, 2, 2, 2));
        searchAdapter = new SearchResultAdapter(this, goods);
        // LRecyclerView takes the wrapping LRecyclerViewAdapter, which also carries the item-click
        // listener set below.
        recyclerAdapter = new LRecyclerViewAdapter(searchAdapter);
        recyclerView.setAdapter(recyclerAdapter);

        // A missing extra leaves history null, and that null is then passed as the keyword to
        // searchGoods.
        history = getIntent().getStringExtra("history");
        searchEdit.setText(history);
        searchGoods(1, history);

        recyclerAdapter.setOnItemClickListener(new SearchItemClickListener(this));
        recyclerView.setOnRefreshListener(new SearchRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new SearchLoadMoreListener(this));

        dbHelper = DatabaseHelper.getInstance(MyApplication.context);

        //第一次进入搜索时获取存入的
        database = dbHelper.getReadableDatabase();
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }
        // Reads every row of "table_content", with no filter and no ordering.
        cursor = database.query("table_content", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            int index = cursor.getColumnIndex("history");
            while (cursor.moveToNext()) {
                String temp = cursor.getString(index);
                // Each term is inserted at the front and skipped if already present. For example,
                // rows "a", "b", "a", "c" give [c, b, a].
                if (!historyList.contains(temp)) {
                    historyList.add(0, temp);
                }
            }
            cursor.close();
        }

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    String history; //搜索框中输入的字符串
    /**
     * Paging starts at page 1 with 10 items per page, and hasMore starts true.
     */
    int page = 1;
    int pageSize = 10;
    String keyword = null;
    LRecyclerViewAdapter recyclerAdapter;
    SearchResultAdapter searchAdapter;

    List<AuctionGoods> goods;
    List<AuctionGoods> allGoods;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    List<String> historyList;
    boolean isRefreshing;
    boolean hasMore = true;
    boolean isSearching;
    boolean isLoading;


    private ApiCallback searchCallback = new SearchResultCallback(this);

    /**
     * 按关键字查询商品
     *
     * @param page 页码
     * @param s    关键字
     */
    final void searchGoods(int page, String s) {
        // Clears isSearching and sends the results to loadMoreCallback with this activity and
        // true. loadGoodsPage, by contrast, uses searchCallback, so the callback names do not
        // match the method names.
        isSearching = false;
        ApiRequest<List<AuctionGoods>> request = new ApiRequest<List<AuctionGoods>>(loadMoreCallback, this, true);
        // The keyword is passed twice, once for each of queryGoods' two query arguments.
        ApiClient.getInstance().queryGoods(request, s, s, page);
    }

    final void loadGoodsPage(int page, String keyword) {
        // This request uses the separate errorCallback instead of the activity-and-flag form used
        // by searchGoods.
        ApiRequest<List<AuctionGoods>> request = new ApiRequest<>(searchCallback, errorCallback);
        ApiClient.getInstance().queryGoods(request, keyword, keyword, page);
    }

    /**
     * Field initializers run when the activity is constructed, so all three callbacks exist before
     * initData calls searchGoods.
     */
    private ApiCallback loadMoreCallback = new SearchResultLoadCallback(this);

    private ApiErrorListener errorCallback = new SearchResultErrorListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
