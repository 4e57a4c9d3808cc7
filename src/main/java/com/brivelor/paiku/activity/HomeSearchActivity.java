/*
 * Runs the search screen, whose behaviour follows the "open_type" extra: home, luxury and
 * luxuryBrand load search history (tag 2078) and hot terms (tag 2058) on every onResume, while
 * auction only changes the hint. Requests go out through go with a tag, and onSuccess and onError
 * dispatch on that tag to show or hide the history and hot sections. A search typed in the box
 * opens a results activity, and for auction a separate one. Tapping a hot or history term calls
 * back into onQuerySuccess. The camera button asks for permissions and then opens image search.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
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
import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.bean.SearchInfoBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.view.FlowLayout;
import com.brivelor.paiku.view.HistorySearchLayout;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:首页搜索页面
 */
public class HomeSearchActivity extends AppBaseActivity implements View.OnClickListener, FlowLayout.OnMessageSuccessListener, HistorySearchLayout.OnMessageSuccessListener {
    public static final String SEARCH_TAG = "SearchActivity";
    private FlowLayout hotFlow;
    private HistorySearchLayout historyLayout;
    private TextView historyTitle;
    private ImageView clearView;
    private LinearLayout hotLayout;
    private LinearLayout containerLayout;
    private LinearLayout historyContainer;
    TextView cancelView;
    EditText searchEdit;
    /**
     * Non-empty "open_search" extra makes submitSearch finish this screen after launching results.
     */
    private String searchFlag;
    private List<HistorySearchBean> historyBeans;
    /**
     * Read in initData; onResume and the request methods call equals on it, and onResume returns
     * early when it is empty.
     */
    private String openType;
    private ImageView cameraView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the VM for a collection; it may run later or not at all.
        System.gc();
    }

    protected void bindListeners() {
        // Tapping the empty area hides the soft keyboard.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyboard(v, HomeSearchActivity.this);
            }
        });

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
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter. Enter arrives as a down
                // and an up event; only the down submits, and the up is still consumed so it
                // doesn't act again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Sends tag 2079 with openType and clears the history views at once, without waiting;
     * onSuccess has no 2079 case. Bound only for home and luxury in initData.
     */
    private void bindClearButton() {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request request = new Request();
                request.setTag(2079);
                Map<String, Object> map = new HashMap<>();
                map.put("openType", openType);
                request.setData(map);
                go(2079, request, true, R.string.prompt);
                historyLayout.removeAllViews();
                historyTitle.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs on every return to the screen, so history and hot terms reload after coming back from
     * results.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (historyBeans != null) {
            historyBeans.clear();
        }
        if (CheckUtil.isEmpty(openType)) return;
        if (openType.equals("home") || openType.equals("luxury")
                ||openType.equals("luxuryBrand")) {
            requestHistory();
            setupHotSearch();
        }
        // One analytics event per open type; auction also swaps the hint text and requests
        // nothing.
        if (openType.equals("home")) {
            MobclickAgent.onEvent(HomeSearchActivity.this,"paiku_auctiongoods_search");
        }
        if (openType.equals("luxury")) {
            MobclickAgent.onEvent(HomeSearchActivity.this, "paiku_lux_search");
        }
        if(openType.equals("luxuryBrand")){
            MobclickAgent.onEvent(HomeSearchActivity.this, "paiku_lux_brand_search");
        }
        if(openType.equals("auction")){
            MobclickAgent.onEvent(HomeSearchActivity.this, "paiku_auctionhouse_search");
            searchEdit.setHint("搜索拍卖行");
        }
    }

    private void setupHotSearch() {
        requestHotSearch();
        hotFlow = (FlowLayout) findViewById(R.id.search_hot);
        hotFlow.setOnClickMessageSuccessListener(this);
    }

    /**
     * type is 0 for home and 1 for luxury or luxuryBrand.
     */
    private void requestHotSearch() {
        Request request = new Request();
        request.setTag(2058);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("type", openType.equals("home") ? 0 : 1);
        request.setData(data);
        request.setUri(URLConstant.luxuryRecommendCategoryUrl());
        go(2058, request, true, R.string.prompt);
    }

    private void showHotTitles(SearchInfoBean searchInfoBean) {
        // The hot section is hidden for auction, and also whenever the response has no children.
        hotLayout.setVisibility("auction".equals(openType) ? View.GONE : View.VISIBLE);
        if(!CheckUtil.isEmpty(searchInfoBean.getChildren())){
            hotFlow.setTitles(searchInfoBean.getChildren());
        }else{
            hotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * userId must be non-empty to request history; otherwise the title, clear button and container
     * are hidden and no request is sent.
     */
    private void requestHistory() {
        historyLayout = (HistorySearchLayout) findViewById(R.id.search_history1);

        if (!CheckUtil.isEmpty(userId)) {
            Request request = new Request();
            request.setTag(2078);
            Map<String, Object> map = new HashMap<>();
            map.put("openType", openType);
            map.put("userId", userId);
            request.setData(map);
            go(2078, request, true, R.string.prompt);
        } else {
            historyTitle.setVisibility(View.GONE);
            clearView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * An empty query does nothing. The box is cleared before the results activity starts, so it is
     * empty on return; auction goes to AuctionSearchResultsActivity, every other type to
     * SearchResultsActivity.
     */
    private void submitSearch() {
        String queryString = searchEdit.getText().toString();
        if (!CheckUtil.isEmpty(queryString)) {
            searchEdit.setText("");
            Intent intent;
            if(openType.equals("auction")){
                intent = new Intent(HomeSearchActivity.this, AuctionSearchResultsActivity.class);
            }else{
                intent = new Intent(HomeSearchActivity.this, SearchResultsActivity.class);
            }
            intent.putExtra("history", queryString);
            intent.putExtra("type", openType);
            startActivity(intent);
            if (!CheckUtil.isEmpty(searchFlag)) {
                finish();
            }
        }
    }

    /**
     * The tag set on each Request comes back on its Response and selects the handler; any other
     * tag, 2079 included, gets only the base handling.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2058:
                showHotTitles((SearchInfoBean) response.getData());
                break;
            case 2078:
                List<HistorySearchBean> history = (List<HistorySearchBean>) response.getData();
                // A null or empty list hides the whole history section; otherwise old entries are
                // removed before the new ones are set, so reloads don't pile up.
                if (history == null || history.size() == 0) {
                    historyTitle.setVisibility(View.GONE);
                    clearView.setVisibility(View.GONE);
                    historyContainer.setVisibility(View.GONE);
                } else {
                    historyLayout.removeAllViews();
                    historyLayout.setHistory(history);
                    historyLayout.setOnClickMessageSuccessListener(this);
                    historyTitle.setVisibility(View.VISIBLE);
                    clearView.setVisibility(View.VISIBLE);
                    historyContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * A failed history load hides that section; other failures are left to the base class.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2078:
                historyTitle.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Uses views from initView, so that must have run first. The camera button shows only for
     * luxury, and the clear button and history container are set up only for home and luxury.
     */
    @Override
    public void initData() {
        searchFlag = getIntent().getStringExtra("open_search");
        openType = getIntent().getStringExtra("open_type");
        bindListeners();
        if (!CheckUtil.isEmpty(openType)) {
            if (openType.equals("home") || openType.equals("luxury")) {
                bindClearButton();
                historyContainer.setVisibility(View.VISIBLE);
                if (openType.equals("luxury")) {
                    cameraView.setVisibility(View.VISIBLE);
                } else {
                    cameraView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void initView() {
        cancelView = (TextView) findViewById(R.id.search_cancel);
        historyTitle = (TextView) findViewById(R.id.history_text);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        hotLayout = (LinearLayout) findViewById(R.id.search_ll_hot);
        containerLayout = (LinearLayout) findViewById(R.id.search_container);
        historyContainer = (LinearLayout) findViewById(R.id.history_ll);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        clearView = (ImageView) findViewById(R.id.search_clear);
        cancelView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_search;
    }


    /**
     * Called by both the hot and history layouts. It always opens SearchResultsActivity, even for
     * auction, and never finishes this screen, unlike submitSearch.
     */
    @Override
    public void onQuerySuccess(String title) {
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("history", title);
        intent.putExtra("type", openType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.iv_camera:
                requestCameraPermission();
                break;
        }
    }

    /**
     * 申请摄像头权限
     */
    private void requestCameraPermission() {
        // Both groups must be granted before image search opens; a denial does nothing.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        startActivity(new Intent(HomeSearchActivity.this, SearchByImgActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                });
    }


}
