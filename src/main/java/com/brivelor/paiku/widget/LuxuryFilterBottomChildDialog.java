/*
 * Secondary bottom dialog that lists the options of one filter, sex or brand, in a single-column
 * RecyclerView and reports the chosen option. The public constructor delegates to the private one,
 * which inflates the layout and finds the views first, so titleView exists when the title is set.
 * onCreate sizes the window and builds the adapter. Tapping a row writes Code and Name entries
 * under the filter key into selectedFilters, passes that map to the IDialogChangeView listener and
 * dismisses. clearSelection lets the owner reset the highlighted row without reopening the dialog.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.filter.FilterItemBaseAdapter;
import com.brivelor.paiku.adapter.filter.LuxuryFilterBottomChildItemAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.util.FilterBrandItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选底部子弹窗
 * 一些筛选，例如{性别 ， 品牌}
 */


public class LuxuryFilterBottomChildDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Row positions index straight into this list when a row is tapped.
     */
    private List<FilterBean> filterList;
    /**
     * Reused across taps and handed to the listener as the same instance each time; its keys are
     * the filter key plus Code or Name, for example sexCode and sexName.
     */
    private Map<String, String> selectedFilters;
    /**
     * Zero means no height was supplied, and configWindow then falls back to 70% of the display
     * height.
     */
    private int windowHeight;

    private Context context;
    private IDialogChangeView listener;
    private String filterKey;
    private LuxuryFilterBottomChildItemAdapter adapter;

    public LuxuryFilterBottomChildDialog(@NonNull Context context, List<FilterBean> data, IDialogChangeView listener, String key) {
        this(context, R.style.filter_dialog);
        this.context = context;
        filterList = data;
        filterKey = key;
        selectedFilters = new HashMap<>();
        this.listener = listener;
        // Any key other than "sex" gets the brand title.
        titleView.setText("sex".equals(key) ? "适用人群" : "商品品牌");
    }

    /**
     * The value is read only in configWindow, which runs from onCreate, and Dialog calls onCreate
     * once, on the first show. It therefore has to be set before the first show to have any
     * effect.
     */
    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    /**
     * Position -1 removes the highlight. This is skipped while no adapter exists, which stays the
     * case until onCreate has run with a non-empty list.
     */
    public void clearSelection() {
        if (!CheckUtil.isEmpty(adapter))
            adapter.setSelectedPosition(-1);
    }

    /**
     * Reached only through this(...). It runs before the public constructor's body, so context,
     * list, key and listener are still unset here.
     */
    private LuxuryFilterBottomChildDialog(@NonNull Context context, int style) {
        super(context, style);
        View view = getLayoutInflater().inflate(R.layout.dialog_child_bottom_filter, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.filter_rv_classify_child);
        titleView = (TextView) view.findViewById(R.id.dialog_child_bottom_title);
        boldTitle(titleView);
        view.findViewById(R.id.dialog_child_bottom_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized before the list is built; both steps read fields the public
        // constructor has already filled by the time the dialog is first shown.
        configWindow();
        initList();
    }

    private void initList() {
        FilterBrandItemDecoration childDecoration = new FilterBrandItemDecoration(0, 0, 10, 10);
        // With an empty list no adapter is created, so taps and clearSelection have nothing to act
        // on.
        if (!CheckUtil.isEmpty(filterList))
            setupRecyclerView(recyclerView, childDecoration, adapter = new LuxuryFilterBottomChildItemAdapter(getContext(), filterList, -1));
    }

    //窗口配置
    private void configWindow() {
        // The cast requires an Activity context. Example: with a 2000 px tall display and
        // windowHeight 0, the height becomes 1400 px; the owning filter sheet normally passes its
        // own peek height instead.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = windowHeight == 0 ? (int) (display.getHeight() * 0.7) : windowHeight;
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);  //显示在底部
    }


    /**
     * recyclerView配置
     */
    private void setupRecyclerView(RecyclerView rv, FilterBrandItemDecoration decoration, FilterItemBaseAdapter adapter) {
        // A grid with one span lays the rows out as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
                // The parameter shadows the field, so this check passes only when the listener
                // belongs to the adapter that initList created and stored.
                if (adapter == LuxuryFilterBottomChildDialog.this.adapter) {
                    // Position -1 writes empty strings for both the code and the name, and the
                    // receiver treats an empty name as a cleared choice.
                    if (position != -1) {
                        selectedFilters.put(filterKey + "Code", filterList.get(position).getCode());
                        selectedFilters.put(filterKey + "Name", filterList.get(position).getName());
                    } else {
                        selectedFilters.put(filterKey + "Code", "");
                        selectedFilters.put(filterKey + "Name", "");
                    }
                    submitFilter();
                }
            }
        });
    }

    /**
     * 选中后的反馈
     */
    private void submitFilter() {
        // Reporting and dismissing in one step means a single tap both applies the choice and
        // closes the picker.
        listener.changeDialogData(selectedFilters);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_child_bottom_back:
                dismiss();
                break;
        }
    }

    /**
     * 加粗
     */
    private void boldTitle(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }
}
