/*
 * Side dialog that lists FilterBean items in a one-column grid and reports the tapped item's code
 * and name to an IDialogChangeView, then closes itself. The back control closes it without
 * reporting anything. The public constructor chains to the private one, which inflates the layout
 * and finds the views before items and listener are assigned, so the adapter is only built later
 * in onCreate. Width and gravity are also set in onCreate, after the window exists.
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
import android.view.Window;
import android.view.WindowManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.filter.FilterClassifChildItemAdapter;
import com.brivelor.paiku.adapter.filter.FilterItemBaseAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.util.FilterBrandItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选子分类页面 FilterChildDialog
 */

public class FilterChildDialog extends Dialog implements View.OnClickListener {

    private List<FilterBean> items;
    private Context context;
    private RecyclerView recyclerView;
    private FilterClassifChildItemAdapter adapter;    // 分类adapter
    /**
     * One map is reused for every selection; the keys classifyChildCode and classifyChildName are
     * overwritten each time.
     */
    private Map<String,String> params;
    private IDialogChangeView listener;

    public FilterChildDialog(@NonNull Context context, List<FilterBean> items, IDialogChangeView listener) {
        // The chained constructor runs first, so items is still null while the views are found;
        // nothing in that constructor reads it.
        this(context, R.style.filter_dialog);
       this.context = context;
       this.items=items;
       this.params=new HashMap<>();
       this.listener=listener;
    }

    private FilterChildDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_child_filter, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        recyclerView=contentView.findViewById(R.id.filter_rv_classify_child);
        contentView.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化窗口
        initWindow();

        // 分类数据
        FilterBrandItemDecoration classifyItemDecoration = new FilterBrandItemDecoration(0,0,10,10);
        // With an empty item list, no adapter is attached and the grid stays blank.
        if(!CheckUtil.isEmpty(items)){
            adapter = new FilterClassifChildItemAdapter(getContext(), items,-1);
            configureRecyclerView(recyclerView, classifyItemDecoration,adapter); //  分类数据
        }


    }

    // 初始化窗口
    private void initWindow() {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Example: a 1080-pixel display gives 1080 * 0.88 = 950.4, truncated to 950 pixels and
        // docked to the right edge. The context must be an Activity.
        int dialogWidth = (int) (display.getWidth() * 0.88);
        wl.width = dialogWidth;
        getWindow().setAttributes(wl);
        getWindow().setGravity(Gravity.RIGHT);
    }

    private void configureRecyclerView(RecyclerView recyclerView, FilterBrandItemDecoration itemDecoration, FilterItemBaseAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false); // 禁止嵌套滑动
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
                if(adapter == FilterChildDialog.this.adapter){
                    // Position -1 sends an empty code and name, meaning no child selection.
                    if(position != -1){
                        params.put("classifyChildCode", items.get(position).getCode());
                        params.put("classifyChildName", items.get(position).getName());
                    }else {
                        params.put("classifyChildCode","");
                        params.put("classifyChildName", "");
                    }

                    // The listener receives the shared params map, and then the dialog closes.
                    notifyResultAndDismiss();



                }


            }
        });
    }

    private void notifyResultAndDismiss() {
        listener.changeDialogData(params);
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.dismiss();
                break;
        }
    }
}
