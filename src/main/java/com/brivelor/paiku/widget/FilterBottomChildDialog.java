/*
 * Bottom dialog that lists FilterBean options of one filter type in a single column. Tapping an
 * item writes that item's code and name under keys built from the type, reports the map to the
 * IDialogChangeView listener and closes the dialog. The public constructor chains to a private one
 * that inflates and binds the views, then stores the items, type and listener. The list and the
 * window size are built in onCreate, so the items and any custom height must be set before the
 * dialog is first shown.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.filter.FilterBottomChildItemAdapter;
import com.brivelor.paiku.adapter.filter.FilterItemBaseAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.util.FilterBrandItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterBottomChildDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView titleText;

    private List<FilterBean> items;
    private Context hostContext;
    private String filterType;
    private Map<String, String> filterParams;
    private FilterBottomChildItemAdapter adapter;

    private IDialogChangeView listener;
    private int dialogHeight;

    /**
     * The title is "币种" only for type "coin" and "开拍时间" for every other type.
     */
    public FilterBottomChildDialog(@NonNull Context context, List<FilterBean> items, IDialogChangeView listener, String type) {
        this(context, R.style.filter_dialog);
        this.hostContext = context;
        this.items = items;
        this.filterType = type;
        // 标题依赖类型，须在类型赋值之后设置
        titleText.setText("coin".equals(filterType) ? "币种" : "开拍时间");
        filterParams = new HashMap<>();
        this.listener = listener;

    }

    /**
     * Read only by applyWindowSize in onCreate, so it takes effect only if called before the first
     * show; 0 keeps the default height.
     */
    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    /**
     * Position -1 clears the highlighted item; the call is skipped when no adapter was created
     * because the item list was empty.
     */
    public void clearSelection() {
        if (!CheckUtil.isEmpty(adapter))
            adapter.setSelectedPosition(-1);
    }

    /**
     * Private, so callers must use the public constructor, which fills in the type, items and
     * listener after these views exist.
     */
    private FilterBottomChildDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.dialog_child_bottom_filter, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.filter_rv_classify_child);
        titleText = view.findViewById(R.id.dialog_child_bottom_title);
        makeTitleBold(titleText);
        view.findViewById(R.id.dialog_child_bottom_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowSize();
        initRecyclerView();
    }

    private void initRecyclerView() {
        FilterBrandItemDecoration decoration;
        decoration = new FilterBrandItemDecoration(0, 0, 10, 10);
        // With an empty item list no adapter is attached and the list stays blank; a created
        // adapter starts with -1 selected.
        if (!CheckUtil.isEmpty(items))
            setupRecyclerView(recyclerView, decoration, (adapter = new FilterBottomChildItemAdapter(getContext(), items, -1)));
    }

    /**
     * 底部弹出只显示页面的一部分
     */
    private void applyWindowSize() {
        Display display = ((Activity) hostContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        // Uses 70% of the display height unless a height was set, e.g. a 1920-pixel display gives
        // 1344; the width always spans the display, and hostContext must be an Activity for the
        // cast.
        param.height = dialogHeight == 0 ? (int) (display.getHeight() * 0.7) : dialogHeight;
        param.width = display.getWidth();
        getWindow().setAttributes(param);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void setupRecyclerView(final RecyclerView rv, FilterBrandItemDecoration fd, final FilterItemBaseAdapter adapter) {
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                adapter.setSelectedPosition(position);
                // Only the dialog's own adapter updates the parameters; any other adapter passed
                // here would only move its own selection.
                if (adapter == FilterBottomChildDialog.this.adapter) {
                    if (position != -1) {
                        // Keys are the type plus a suffix, e.g. type "coin" writes "coinCode" and
                        // "coinName"; position -1 writes empty strings instead, which clears that
                        // filter.
                        filterParams.put(filterType + "Code", items.get(position).getCode());
                        filterParams.put(filterType + "Name", items.get(position).getName());
                    } else {
                        filterParams.put(filterType + "Code", "");
                        filterParams.put(filterType + "Name", "");
                    }
                    // The map is reused across taps, so the keys written earlier stay in it each
                    // time it is reported.
                    submitSelection();
                }
            }
        });
    }

    /**
     * The listener is notified before the dialog closes.
     */
    private void submitSelection() {
        listener.changeDialogData(filterParams);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.dialog_child_bottom_back:
                dismiss();
                break;
        }
    }

    private void makeTitleBold(TextView title) {
        TextPaint textPaint = title.getPaint();
        textPaint.setFakeBoldText(true);
    }

}
