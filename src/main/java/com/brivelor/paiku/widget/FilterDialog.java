/*
 * Side-panel dialog where the user narrows a list by picking one entry in each of several grids
 * (unit, date, brand, category and, for some types, sex) plus a price range, and hands the picks
 * to an IDialogChangeView as a string map. The public constructor delegates to the private one,
 * which inflates the layout and binds views, then stores the lists from AuctionFilterBean. The
 * grids are only built in onCreate, once the lists are set. Each grid's click handler writes into
 * the shared filterMap under its own key, reset blanks every key, and submitFilter adds the price
 * bounds and passes the map on. Picking the brand entry at index 5 opens a FilterChildDialog,
 * whose choice comes back through changeDialogData.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.filter.FilterClassifyItemAdapter;
import com.brivelor.paiku.adapter.filter.FilterItemAdapter;
import com.brivelor.paiku.adapter.filter.FilterItemBaseAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.util.FilterBrandItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选弹窗
 */
public class FilterDialog extends Dialog implements View.OnClickListener, IDialogChangeView {

    /**
     * Must be an Activity, because setupWindow casts it to read the display width.
     */
    private Context context;

    private RecyclerView coinRecycler, timeRecycler, classifyRecycler, kindsRecycler, sexRecycler;

    /**
     * An adapter stays null when its list is empty, which is why reset checks each one before use.
     */
    private FilterItemAdapter timeAdapter, coinAdapter, kindsAdapter, sexAdapter;

    private EditText priceLowEdit, priceHighEdit;

    private LinearLayout timeLayout;

    /**
     * The *AllText views show the name of the current pick for each group and are blanked when
     * that pick is cleared.
     */
    private TextView classifyAllText, timeAllText, coinAllText, resetText, confirmText, kindsAllText, sexAllText,
            classifyLabel;

    /**
     * Lists indexed by adapter position; sexList is built in setupAdapters instead of being taken
     * from the bean.
     */
    private List<FilterBean> unitList, dateList, brandList, categoryList, sexList;

    private ImageView timeArrow, classifyArrow;

    /**
     * Decides whether the sex group is shown; only the values 12 and 15 enable it.
     */
    private int type;

    /**
     * Holds the current picks under the keys coins, times, classify, kind, sex, priceLow and
     * priceHigh; a key exists only once its group has been clicked, reset or submitted.
     */
    private Map<String, String> filterMap;

    private FilterClassifyItemAdapter classifyAdapter;

    private String priceLow, priceHigh;

    private boolean showTime = true, showClassify = true;

    /**
     * Created on first use and then reused, so the brand sub-list dialog is built at most once per
     * FilterDialog.
     */
    private FilterChildDialog childDialog;

    /**
     * Public entry point for other code to read the price fields and deliver filterMap to
     * changeListener.
     */
    public void applyFilter() {
        submitFilter();
    }

    /**
     * Receives filterMap on submit; it must be non-null, since submitFilter calls it without a
     * check.
     */
    private IDialogChangeView changeListener;


    private FrameLayout timeFrame, classifyFrame, kindsFrame, sexFrame;

    /**
     * Runs before the public constructor assigns context and the lists, so it only builds views
     * and must not read those fields.
     */
    private FilterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        View v = getLayoutInflater().inflate(R.layout.dialog_filter, null);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);


        initViews(v);
    }

    public FilterDialog(@NonNull Context context, AuctionFilterBean bean,
                        IDialogChangeView changeListener, int type) {
        this(context, R.style.filter_dialog);

        this.context = context;
        // These lists may be null or empty; setupAdapters checks each with CheckUtil.isEmpty
        // before building a grid.
        unitList = bean.getUnitList();
        dateList = bean.getDateList();
        brandList = bean.getBrandList();
        categoryList = bean.getCategoryList();
        this.type = type;
        filterMap = new HashMap<>();
        this.changeListener = changeListener;
    }

    private void initViews(View v) {

        coinRecycler = (RecyclerView) v.findViewById(R.id.filter_rv_coin);
        timeRecycler = (RecyclerView) v.findViewById(R.id.filter_rv_time);
        classifyRecycler = (RecyclerView) v.findViewById(R.id.filter_rv_classify);

        priceLowEdit = (EditText) v.findViewById(R.id.filter_et_low);
        priceHighEdit = (EditText) v.findViewById(R.id.filter_et_high);

        coinAllText = (TextView) v.findViewById(R.id.filter_tv_coin_all);
        timeAllText = (TextView) v.findViewById(R.id.filter_tv_time_all);
        classifyAllText = (TextView) v.findViewById(R.id.filter_tv_classify_all);

        timeArrow = (ImageView) v.findViewById(R.id.filter_img_time_all);
        classifyArrow = (ImageView) v.findViewById(R.id.filter_img_classify_all);

        resetText = (TextView) v.findViewById(R.id.dialog_tv_reset);
        confirmText = (TextView) v.findViewById(R.id.dialog_tv_confirm);
        timeLayout = (LinearLayout) v.findViewById(R.id.filter_tv_time);
        classifyLabel = (TextView) v.findViewById(R.id.filter_tv_classify);
        classifyFrame = (FrameLayout) v.findViewById(R.id.filter_fl_classify);
        timeFrame = (FrameLayout) v.findViewById(R.id.filter_fl_time);

        kindsRecycler = (RecyclerView) v.findViewById(R.id.filter_rv_kinds);
        kindsFrame = (FrameLayout) v.findViewById(R.id.filter_fl_kinds);
        kindsAllText = (TextView) v.findViewById(R.id.filter_tv_kinds_all);

        sexFrame = (FrameLayout) v.findViewById(R.id.filter_fl_sex);
        sexRecycler = (RecyclerView) v.findViewById(R.id.filter_rv_sex);
        sexAllText = (TextView) v.findViewById(R.id.filter_tv_sex_all);

        // Reset, confirm and the back view all route to onClick, which switches on the view id.
        resetText.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        v.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both steps read context and the lists, which the public constructor has set by the time
        // the dialog is shown.
        setupWindow();
        setupAdapters();
    }


    private void setupAdapters() {

        // One decoration instance is added to every grid.
        FilterBrandItemDecoration decoration = new FilterBrandItemDecoration(0, 0,
                10, 10);

        // Only for these two types is a sex grid built; the codes "1" and "0" are what end up
        // under the sex key.
        if (type == 12 || type == 15) {
            sexList = new ArrayList<>();
            sexList.add(new FilterBean("1", "女"));
            sexList.add(new FilterBean("0", "男"));

            sexAdapter = new FilterItemAdapter(getContext(), sexList, -1);
            setupRecyclerView(sexRecycler, decoration, sexAdapter);
        } else {
            sexRecycler.setVisibility(View.GONE);
            sexFrame.setVisibility(View.GONE);
        }


        // Unlike the other groups, an empty unit list hides nothing; its views stay visible
        // without an adapter.
        if (!CheckUtil.isEmpty(unitList)) {
            coinAdapter = new FilterItemAdapter(getContext(), unitList, -1);
            setupRecyclerView(coinRecycler, decoration, coinAdapter);
        }

        if (!CheckUtil.isEmpty(dateList)) {
            timeAdapter = new FilterItemAdapter(getContext(), dateList, -1);
            setupRecyclerView(timeRecycler, decoration, timeAdapter);
        } else {
            timeRecycler.setVisibility(View.GONE);
            timeFrame.setVisibility(View.GONE);
        }


        // Brands use FilterClassifyItemAdapter; its index 5 opens the child dialog instead of
        // becoming a pick (see the click handler).
        if (!CheckUtil.isEmpty(brandList)) {
            classifyAdapter = new FilterClassifyItemAdapter(getContext(), brandList, -1);
            setupRecyclerView(classifyRecycler, decoration, classifyAdapter);
        } else {
            classifyRecycler.setVisibility(View.GONE);
            classifyFrame.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(categoryList)) {
            kindsAdapter = new FilterItemAdapter(getContext(), categoryList, -1);
            setupRecyclerView(kindsRecycler, decoration, kindsAdapter);
        } else {
            kindsRecycler.setVisibility(View.GONE);
            kindsFrame.setVisibility(View.GONE);
        }


    }

    private void setupWindow() {

        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // For a display 1080 px wide: 1080 * 0.88 = 950.4, cast to 950 px, leaving a strip
        // uncovered on the left.
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.88);

        getWindow().setAttributes(layoutParams);

        // Right gravity places the narrowed window against the right edge of the screen.
        getWindow().setGravity(Gravity.RIGHT);
    }

    /**
     * Set by each brand click: true only when the clicked index is above 5.
     */
    private boolean classifyExpanded;

    private void setupRecyclerView(RecyclerView recyclerView, FilterBrandItemDecoration
            decoration, final FilterItemBaseAdapter adapter) {

        // Three columns per row for every filter grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);


        // The group is found at click time by comparing this adapter with each adapter field.
        // Position -1 clears that group's label and stores an empty code.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is marked before branching, so index 5 is also highlighted while
                // the child dialog opens.
                adapter.setSelectedPosition(position);
                if (adapter == coinAdapter) {
                    if (position != -1) {
                        coinAllText.setText(unitList.get(position).getName());
                        filterMap.put("coins", unitList.get(position).getCode());
                    } else {
                        coinAllText.setText("");
                        filterMap.put("coins", "");
                    }
                } else if (adapter == timeAdapter) {
                    if (position != -1) {
                        timeAllText.setText(dateList.get(position).getName());
                        filterMap.put("times", dateList.get(position).getCode());
                    } else {
                        timeAllText.setText("");
                        filterMap.put("times", "");
                    }
                } else if (adapter == classifyAdapter) {
                    // Example: position 2 shows brandList.get(2)'s name and stores its code under
                    // classify. Position 5 stores nothing here; the child dialog's result arrives
                    // later through changeDialogData.
                    if (position != -1 && position != 5) {
                        classifyAllText.setText(brandList.get(position).getName());
                        filterMap.put("classify", brandList.get(position).getCode());
                    } else if (position == 5) {
                        showChildDialog();
                    } else {
                        classifyAllText.setText("");
                        filterMap.put("classify", "");
                    }

                    if (position > 5) {
                        classifyExpanded = true;
                    } else {
                        classifyExpanded = false;
                    }


                } else if (adapter == kindsAdapter) {
                    if (position != -1) {
                        kindsAllText.setText(categoryList.get(position).getName());
                        filterMap.put("kind", categoryList.get(position).getCode());
                    } else {
                        kindsAllText.setText("");
                        filterMap.put("kind", "");
                    }
                } else if (adapter == sexAdapter) {
                    if (position != -1) {
                        sexAllText.setText(sexList.get(position).getName());
                        filterMap.put("sex", sexList.get(position).getCode());
                    } else {
                        sexAllText.setText("");
                        filterMap.put("sex", "");
                    }
                }

            }
        });

    }

    /**
     * 重置
     */
    private void reset() {

        coinAllText.setText("");
        timeAllText.setText("");
        classifyAllText.setText("");
        kindsAllText.setText("");
        sexAllText.setText("");

        // Adapters for empty lists were never created, so each is checked before clearing its
        // selection.
        if (!CheckUtil.isEmpty(coinAdapter)) {
            coinAdapter.setSelectedPosition(-1);
        }

        if (!CheckUtil.isEmpty(timeAdapter)) {
            timeAdapter.setSelectedPosition(-1);
        }

        if (!CheckUtil.isEmpty(classifyAdapter)) {
            classifyAdapter.setSelectedPosition(-1);
        }
        if (!CheckUtil.isEmpty(kindsAdapter)) {
            kindsAdapter.setSelectedPosition(-1);
        }

        if (!CheckUtil.isEmpty(sexAdapter)) {
            sexAdapter.setSelectedPosition(-1);
        }

        clearPriceInputs();

        // All seven keys are set to empty instead of removed. Nothing is sent to the listener
        // here; the blanked map goes out with the next submitFilter.
        filterMap.put("coins", "");
        filterMap.put("times", "");
        filterMap.put("classify", "");
        filterMap.put("kind", "");
        filterMap.put("priceLow", "");
        filterMap.put("priceHigh", "");
        filterMap.put("sex", "");

    }

    private void clearPriceInputs() {
        priceLowEdit.setText("");
        priceHighEdit.setText("");
    }

    /**
     * 确认筛选，低价高于高价时互换
     */
    private void submitFilter() {
        priceLow = priceLowEdit.getText()
                .toString().trim();
        priceHigh = priceHighEdit.getText().toString().trim();

        // Swapping only happens when both bounds are present; a single bound is stored as typed,
        // and an empty field is stored as "".
        if (!CheckUtil.isEmpty(priceLow) && !CheckUtil.isEmpty(priceHigh)) {
            // Compared as doubles, so a value past 2147483647 or with a decimal point still parses.
            if (Double.parseDouble(priceLow) > Double.parseDouble(priceHigh)) {
                // Example: low "500" and high "100" become fields showing 100 and 500, stored as
                // priceLow 100 and priceHigh 500. Both texts must parse as numbers here, since
                // Double.parseDouble throws NumberFormatException otherwise.
                String temp = priceLow;


                priceLowEdit.setText(priceHigh);
                priceHighEdit.setText(temp);
                priceLow = priceHigh;
                priceHigh = temp;
            }
        }

        filterMap.put("priceLow", priceLow);
        filterMap.put("priceHigh", priceHigh);

        changeListener.changeDialogData(filterMap);
    }


    @Override
    public void onClick(View v) {
        // Confirm and back both just close the dialog; reset clears every pick but leaves it open.
        switch (v.getId()) {
            case R.id.dialog_tv_confirm:
                dismiss();
                break;
            case R.id.dialog_tv_reset:
                reset();
                break;
            case R.id.back:
                dismiss();
                break;
        }

    }


    private void showChildDialog() {
        if (!CheckUtil.isEmpty(brandList)) {

            // The child gets this dialog as its IDialogChangeView, so its pick returns through
            // changeDialogData.
            if (childDialog == null) {
                childDialog = new FilterChildDialog(context, brandList, this);
                // A transparent window background lets only the child layout's own drawing show.
                childDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                childDialog.setCancelable(true);
            }

            childDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down hides the soft keyboard before normal dispatch, so tapping a grid after
        // typing a price closes it; the event is still passed on unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KeyBoardUtil.closeKeyboard(getCurrentFocus(), context);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void changeDialogData(Map<String, String> map) {
        // Callback from the child dialog. A missing or empty name leaves the current brand pick
        // untouched; otherwise classifyChildCode replaces whatever a grid click stored under
        // classify.
        if (!CheckUtil.isEmpty(map.get("classifyChildName"))) {
            classifyAllText.setText(map.get("classifyChildName"));
            filterMap.put("classify", map.get("classifyChildCode"));
        }
    }
}
