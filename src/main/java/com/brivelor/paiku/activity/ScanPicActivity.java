/*
 * Shows a chosen image while a line animates over it, sends the image path in a recognition
 * request (tag 2061), and uses the returned keyword to search luxury goods. The result panel sits
 * in a ViewStub that is inflated on success. Its LRecyclerView shows a two-column staggered grid,
 * where pull-to-refresh reloads page 1 and load-more fetches the next page, both with tag 2057.
 * The sort buttons, the refresh and load-more listeners and handlePageResult share sortParam,
 * pageNum, totalPages and the refreshing and dataChanged flags, and handlePageResult merges each
 * page into goodsList.
 */
package com.brivelor.paiku.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.jianjin.camera.utils.UIUtils;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SortBaseAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.camera.CompressUtils;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanPicActivity extends AppBaseActivity implements View.OnClickListener {
private static final String className = ScanPicActivity.class.getSimpleName();

private ImageView    scanImage;
private ImageView    scanLine;
private ImageView    cancelButton;
private LinearLayout filterLayout;
private TextView     sortDefault;
private TextView     sortHigh;
private TextView     sortLow;
private LinearLayout noResultLayout;
/**
 * Backing list shared with SortBaseAdapter. handlePageResult clears it and appends to it, and item
 * clicks index into it.
 */
private List<AuctionGoodsChildren> goodsList = new ArrayList<>();
private LRecyclerView         resultList;
private SortBaseAdapter       resultAdapter;
private LRecyclerViewAdapter  wrapperAdapter;
/**
 * Empty for the default order; the sort buttons set it to "price/01" or "price/02".
 */
private String                sortParam    = "";
/**
 * Page last reported by the server; load-more asks for the page after it.
 */
private int                   pageNum      = 1;
private int                   totalPages;
/**
 * Set by refreshList so that the next page result replaces the list instead of appending to it.
 */
private boolean               refreshing;
/**
 * Marks that goodsList changed, so the adapter is notified once per result.
 */
private boolean               dataChanged;
/**
 * Holds the result views. filterLayout, resultList and the sort views are assigned only after
 * showResult inflates it.
 */
private ViewStub              resultStub;
private ObjectAnimator        lineAnimator;

protected boolean isFullScreen() {
	return true;
}

@Override
public void initData() {
	// A missing or empty "img_uri" closes the screen before any request is made.
	String imageUri = getIntent().getStringExtra("img_uri");
	if ( CheckUtil.isEmpty(imageUri) ) {
		finish();
		return;
	}
	// Only the displayed bitmap is compressed; requestScan sends the original uri string.
	Bitmap bitmap = CompressUtils.compressBitmap(imageUri,300);
	scanImage.setImageBitmap(bitmap);
	requestScan(imageUri);
}

@Override
public void initView() {
	scanImage = (ImageView) findViewById(R.id.image_view);
	scanLine = (ImageView) findViewById(R.id.scan_iv_line);
	cancelButton = (ImageView) findViewById(R.id.scan_iv_cancel);
	resultStub = (ViewStub) findViewById(R.id.camera_view_stub);
	cancelButton.setOnClickListener(this);
}

@Override
public int setViewId() {
	return R.layout.activity_scan_pic;
}

@Override
public void onSuccess(Response response) {
	super.onSuccess(response);
	int tag = (Integer) response.getTag();
	switch ( tag ) {
		case 2057:
			HttpPaginationBean bean = (HttpPaginationBean) response.getData();
			handlePageResult(bean);
			break;
		case 2061:
			stopScanAnimation();
			// The recognition result is turned into a string and used as the search keyword.
			String keyword = response.getData().toString();
			showResult(keyword);
			break;
		default:
			break;
	}
}

@Override
public void onError(Response response) {
	super.onError(response);
	int tag = (Integer) response.getTag();
	switch ( tag ) {
		case 2057:
			// A failed page request shows the empty state only when nothing has loaded yet;
			// existing results stay visible.
			if ( CheckUtil.isEmpty(goodsList) ) {
				filterLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
			}
			resultList.refreshComplete();
			break;
		case 2061:
			stopScanAnimation();
			break;
		default:
			break;
	}
}

/**
 * Starts the animation first, so it runs until onSuccess or onError for tag 2061 stops it.
 */
private void requestScan(final String uri) {
	startScanAnimation();
	Request request = new Request();
	request.setTag(2061);
	Map<String, Object> params = URLConstant.buildUserParams();
	params.put("imgFile", uri);
	request.setData(params);
	go(2061, request, false, R.string.prompt);
}

private void showResult(String keyword) {
	// A ViewStub can be inflated only once, so this path must run at most once per activity.
	resultStub.inflate();
	initResultViews(keyword);
	// Fires the refresh listener from setupList, which loads page 1 through refreshList.
	resultList.forceToRefresh();
	sortDefault.setSelected(true);
}

private void initResultViews(String keyword) {
	LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
	filterLayout = (LinearLayout) findViewById(R.id.result_ll_filter);
	ImageView closeButton = (ImageView) findViewById(R.id.result_iv_close);
	sortDefault = (TextView) findViewById(R.id.sort_default);
	sortHigh = (TextView) findViewById(R.id.sort_high);
	sortLow = (TextView) findViewById(R.id.sort_low);
	resultList = (LRecyclerView) findViewById(R.id.result_rv);
	noResultLayout = (LinearLayout) findViewById(R.id.no_result);

	// Slides the result panel up from the bottom of the screen over 200 ms.
	ObjectAnimator animator = ObjectAnimator.ofFloat(resultLayout, "TranslationY", UIUtils.screenHeight, 0);
	animator.setDuration(200);
	animator.start();

	setupList(keyword);

	closeButton.setOnClickListener(this);
	sortDefault.setOnClickListener(this);
	sortHigh.setOnClickListener(this);
	sortLow.setOnClickListener(this);
}

private void setupList(final String keyword) {
	resultAdapter = new SortBaseAdapter(this, goodsList, 12);
	StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
	resultList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
	resultList.setLayoutManager(layoutManager);
	wrapperAdapter = new LRecyclerViewAdapter(resultAdapter);
	resultList.setAdapter(wrapperAdapter);
	wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			startActivity(LuxuryDetailActivity.newIntent(ScanPicActivity.this, goodsList.get(position).getId()));
		}
	});
	resultList.setOnRefreshListener(new OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshList(keyword);
		}
	});
	resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Example: with totalPages 3 and pageNum 2 it requests page 3; at pageNum 3 the footer
			// switches to the end state.
			if ( pageNum < totalPages ) {
				RecyclerViewStateUtils.setFooterViewState(ScanPicActivity.this, resultList, 10, LoadingFooter.State.Loading, null);
				requestGoods(sortParam, keyword, pageNum + 1);
			} else {
				RecyclerViewStateUtils.setFooterViewState(ScanPicActivity.this, resultList, 10, LoadingFooter.State.TheEnd, null);
			}
		}
	});
}

@SuppressWarnings ( "unchecked" )
private void handlePageResult(HttpPaginationBean bean) {
	List<AuctionGoodsChildren> list = (List<AuctionGoodsChildren>) bean.getPageResult();
	int pageSize = 10;
	// Rounds up totalCount / 10. For example, 25 gives 24 / 10 + 1 = 3, and 0 gives -1 / 10 + 1 =
	// 1 because integer division truncates toward zero. The 10 must match the pageSize sent in
	// requestGoods.
	totalPages = (bean.getTotalCount() - 1) / pageSize + 1;
	pageNum = bean.getPageNum();

	// Keeps the filter row visible when this page or earlier pages have items; otherwise it shows
	// the no-result layout.
	if ( (list != null && list.size() != 0) || !CheckUtil.isEmpty(goodsList) ) {
		if ( filterLayout.getVisibility() == View.GONE ) {
			filterLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		}
	} else {
		filterLayout.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.VISIBLE);
	}
	// On a refresh the old items are removed before the new page is appended, and the list scrolls
	// back to the top.
	if ( refreshing ) {
		resultList.smoothScrollToPosition(0);
		goodsList.clear();
		refreshing = false;
		dataChanged = true;
	}
	if ( list != null ) {
		goodsList.addAll(list);
		dataChanged = true;
	}
	if ( dataChanged ) {
		wrapperAdapter.notifyDataSetChanged();
		dataChanged = false;
	}
	// Ends the refresh indicator after every result.
	resultList.refreshComplete();
}

private void requestGoods(String sort, String keyword, int pageNum) {
	Request request = new Request();
	request.setTag(2057);
	Map<String, Object> param = URLConstant.buildUserParams();
	param.put("searchWord", keyword);
	param.put("pageNum", pageNum);
	param.put("sort", sort);
	param.put("openType", "luxury");
	param.put("searchField", "goodsName");
	// Page size 10 must match the pageSize used in handlePageResult.
	param.put("pageSize", 10);
	request.setData(param);
	request.setUri(URLConstant.searchLuxuryGoodsUrl());
	go(2057, request, false, R.string.prompt);
}

private void startScanAnimation() {
	scanLine.setVisibility(View.VISIBLE);
	// Moves the line from the top down to the screen height every 3 seconds and restarts
	// indefinitely until it is cancelled.
	lineAnimator = ObjectAnimator.ofFloat(scanLine, "TranslationY", 0f, UIUtils.screenHeight);
	lineAnimator.setDuration(3000);
	lineAnimator.setRepeatCount(ValueAnimator.INFINITE);
	lineAnimator.setRepeatMode(ValueAnimator.RESTART);
	lineAnimator.start();
}

public void stopScanAnimation() {
	if ( lineAnimator != null ) {
		lineAnimator.cancel();
	}
	scanLine.clearAnimation();
	scanLine.setVisibility(View.GONE);
}

@Override
protected void onDestroy() {
	// Cancels the endlessly repeating animator so that it does not keep running after the screen
	// is gone.
	if ( lineAnimator != null ) {
		lineAnimator.cancel();
	}
	super.onDestroy();
}

@Override
public void onClick(View v) {
	// Clicks that CommonUtil.isNotFastClick rejects are ignored.
	if ( CommonUtil.isNotFastClick() ) {
		switch ( v.getId() ) {
			case R.id.scan_iv_cancel:
				finish();
				// Called after finish so that the exit uses no transition animation.
				closeAnimation();
				break;
			case R.id.result_iv_close:
				finish();
				closeAnimation();
				break;
			case R.id.sort_default:
				sortDefault.setSelected(true);
				sortHigh.setSelected(false);
				sortLow.setSelected(false);
				// Each sort button updates the selected states and sortParam; forceToRefresh then
				// reloads page 1 in the new order.
				sortParam = "";
				resultList.forceToRefresh();
				break;
			case R.id.sort_high:
				sortDefault.setSelected(false);
				sortHigh.setSelected(true);
				sortLow.setSelected(false);
				sortParam = "price/01";
				resultList.forceToRefresh();
				break;
			case R.id.sort_low:
				sortDefault.setSelected(false);
				sortHigh.setSelected(false);
				sortLow.setSelected(true);
				sortParam = "price/02";
				resultList.forceToRefresh();
				break;
			default:
				break;
		}
	}
}

/**
 * Resets to page 1 and sets refreshing, so handlePageResult replaces the list rather than
 * appending to it.
 */
private void refreshList(String keyword) {
	pageNum = 1;
	refreshing = true;
	requestGoods(sortParam, keyword, pageNum);
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	closeAnimation();
}

public void closeAnimation() {
	// Zero for both resources turns off the transition animation.
	overridePendingTransition(0, 0);
}
}
