/*
 * Shows the luxury brand list in a single-column RecyclerView with letter headers and a side
 * letter index, and opens search results for a tapped brand. initData requests the brand data with
 * tag 2066, and onSuccess passes it to showBrands. showBrands builds the adapter, the decoration
 * and the index bar, all over the same data list. The share icon forwards the loaded bean to
 * AlphaSearchActivity.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AlphaAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AlphaBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.index.IndexBar;
import com.brivelor.paiku.view.index.SuspensionDecoration;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

/**
 * 奢品品牌字母排序页面
 */
public class AlphaActivity extends AppBaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;//品牌列表
    private AlphaAdapter adapter;
    private IndexBar indexBar;//字母导航条
    private SuspensionDecoration decoration;//移动到顶部的悬浮索引布局
    private TextView hintView;//中间索引提示
    private AlphaBean bean;

    @Override
    public void initData() {
        requestBrands();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.alpha_lrv_allList);
        indexBar = (IndexBar) findViewById(R.id.alpha_index_bar);
        hintView = (TextView) findViewById(R.id.alpha_index_bar_hint);

        findViewById(R.id.alpha_iv_back).setOnClickListener(this);
        findViewById(R.id.alpha_iv_share).setOnClickListener(this);

    }

    /**
     * Stores the bean before the empty check, so the share icon forwards whatever arrived. The
     * views are set up only while adapter is null, so a later response does not rebuild them.
     */
    private void showBrands(AlphaBean alphaBean) {
        bean = alphaBean;
        if (CheckUtil.isEmpty(alphaBean)) {
            return;
        }

        if (adapter == null) {
            adapter = new AlphaAdapter(this, alphaBean.getDataList());
            // A span count of 1 makes the grid a plain vertical list. The index bar below is given
            // this same manager instance.
            GridLayoutManager manager = new GridLayoutManager(App.getAppContext(), 1);
            recyclerView.setLayoutManager(manager);//RecycleView设置manager
            recyclerView.setAdapter(adapter);//RecycleView设置adapter
            // The title height of 35dp and the font size of 15sp are converted to pixels with the
            // current display metrics; e.g. at density 3, 35dp becomes 105px.
            recyclerView.addItemDecoration(decoration = new SuspensionDecoration(this, alphaBean.getDataList()).setTitleHeight((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                            .getDisplayMetrics()))
                    .setTitleBg(getResources().getColor(R.color.common_indext_bg))
                    .setTitleFontSize((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 15, getResources()
                                    .getDisplayMetrics()))//设置Title字号
                    .setColorTitleFont(getResources().getColor(R.color.text_black))//Title字体颜色
            );

            adapter.setItemClickListener(new AlphaAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(AlphaActivity.this, SearchResultsActivity.class);
                    intent.putExtra("type", "luxuryBrand");
                    // Reads the brand name at the tapped position from the data list captured at
                    // setup, and passes it as "history" with type "luxuryBrand".
                    intent.putExtra("history", alphaBean.getDataList().get(position).getName());
                    startActivity(intent);
                }
            });

            // The index bar is told the data is already sorted, so the order of getDataList() as
            // received is the order it indexes.
            indexBar.setmPressedShowTextView(hintView)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setSourceDatasAlreadySorted(
                            true)//设置数据已经排好序
                    .setmLayoutManager(manager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(alphaBean.getDataList())//设置源数据集合
                    .requestLayout();
            decoration.setmDatas(alphaBean.getDataList());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event every time the page comes to the foreground, not only when it
        // first opens.
        MobclickAgent.onEvent(this, "paiku_lux_brand_search");
    }

    @Override
    public int setViewId() {
        return R.layout.activity_alpha;
    }

    /**
     * Tag 2066 both labels the request and selects the branch in onSuccess.
     */
    private void requestBrands(){
        Request request = new Request();
        request.setTag(2066);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.luxuryBrandGoodsUrl());
        go(2066, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alpha_iv_back:
                finish();
                break;
            case R.id.alpha_iv_share:
                // Passes the loaded bean to the search page, which requests the list itself when
                // it finds the bean empty.
                Intent intent = new Intent(this, AlphaSearchActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2066:{
                AlphaBean alphaBean = (AlphaBean) response.getData();
                showBrands(alphaBean);
            }
            break;
        }
    }

}
