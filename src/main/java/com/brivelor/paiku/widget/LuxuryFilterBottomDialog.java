/*
 * Main filter sheet for the auction list. It offers three mutually exclusive sort modes
 * (integrated, price, time), a price range slider, and sex and brand pickers that open
 * LuxuryFilterBottomChildDialog. Every choice accumulates in filterParams, and applyFilters passes
 * that map to the outer IDialogChangeView. The child dialogs report back through this class's own
 * changeDialogData, and isSexFilter records which picker answered. The toggle methods and
 * resetFilters detach the switch listeners before calling setChecked, then reattach them through
 * setupListeners, so programmatic switch changes do not re-enter the sort logic. The sheet's peek
 * height is set after layout and reused as the child dialogs' height.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.smartlayout.seekbar.OnRangeChangedListener;
import com.aaron.smartlayout.seekbar.RangeSeekBar;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.util.DoubleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选底部弹窗
 */
public class LuxuryFilterBottomDialog extends BottomSheetDialog implements View.OnClickListener, IDialogChangeView {

    /**
     * Must be an Activity: postPeekHeight casts it, and the child dialogs receive it and cast it
     * the same way.
     */
    private Context context;
    /**
     * Only its brand list is read, in the constructor.
     */
    private AuctionFilterBean filter;

    /**
     * Prices derived from the slider. 0 means the slider is untouched or was reset, and
     * applyFilters sends 0 as an empty string.
     */
    private int priceStart, priceEnd; // 两处价格

    private TextView finishButton, resetButton, titleView,priceSortText,timeSortText,sexText,brandText; //确定，重置，筛选
    private RelativeLayout integratedSortLayout,priceSortLayout,timeSortLayout; // 综合排序，价格排序，时间排序
    private ImageView integratedSortIcon,priceSortIcon,timeSortIcon; // 综合排序icon，价格排序icon，时间排序icon
    private View integratedLine,priceSortLine,timeSortLine;

    private SwitchCompat priceSwitch,timeSwitch; // 价格，时间开关
    private RangeSeekBar priceSeekBar;

    /**
     * Set right after the finish button applies the filters; the next applyFilters call then only
     * clears the flag instead of sending the map again.
     */
    private boolean skipApply; // 跳过应用

    /**
     * After any toggle method runs, at most one of these is true, because each toggle clears the
     * other two; resetFilters clears all three.
     */
    private boolean integratedSortOn,priceSortOn,timeSortOn;

    private BottomSheetBehavior sheetBehavior;

    /**
     * Each child is created on first use and kept, so a picker opened again keeps its adapter and
     * its highlighted row.
     */
    private LuxuryFilterBottomChildDialog sexDialog, brandDialog;
    private List<FilterBean> brandList, sexList;

    /**
     * Holds the keys sort, priceStart, priceEnd, sex and brand. Entries are overwritten but never
     * removed here, and a cleared value is stored as an empty string.
     */
    private Map<String, String> filterParams; // 筛选条件（原始）筛选条件集合 -- 针对当前界面

    private IDialogChangeView listener; // 筛选结果回调

    /**
     * Both children call the same changeDialogData, so the show methods set this flag to tell the
     * two answers apart.
     */
    private boolean isSexFilter; // 是否为性别筛选

    public LuxuryFilterBottomDialog(@NonNull Context context, IDialogChangeView listener, AuctionFilterBean data) {
        super(context);
        this.context = context;
        this.listener = listener;
        filter = data;
        // data is dereferenced here, so it must not be null; an empty brand list makes the brand
        // row do nothing.
        brandList = data.getBrandList();

        View view = getLayoutInflater().inflate(R.layout.dialog_luxury_fiter_bottom, null);
        // Requested before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterParams = new HashMap<>();
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        finishButton = (TextView) view.findViewById(R.id.dialog_fiter_finish);
        resetButton = (TextView) view.findViewById(R.id.dialog_fiter_reset);
        titleView = (TextView) view.findViewById(R.id.dialog_fiter_title);
        integratedSortLayout = (RelativeLayout) view.findViewById(R.id.dialog_fiter_integrated_sort);
        priceSortLayout = (RelativeLayout) view.findViewById(R.id.dialog_fiter_price_rl);
        timeSortLayout = (RelativeLayout) view.findViewById(R.id.dialog_fiter_time_rl);
        integratedSortIcon = (ImageView) view.findViewById(R.id.dialog_fiter_integrated_sort_iv);
        priceSortIcon = (ImageView) view.findViewById(R.id.dialog_fiter_price_sort_iv);
        timeSortIcon = (ImageView) view.findViewById(R.id.dialog_fiter_time_sort_iv);
        integratedLine = view.findViewById(R.id.dialog_fiter_integrated_line);
        priceSortLine = view.findViewById(R.id.dialog_fiter_price_sort_line);
        timeSortLine = view.findViewById(R.id.dialog_fiter_time_sort_line);
        priceSortText = (TextView) view.findViewById(R.id.dialog_fiter_price_tv);
        timeSortText = (TextView) view.findViewById(R.id.dialog_fiter_time_tv);
        priceSwitch = (SwitchCompat) view.findViewById(R.id.dialog_fiter_price);
        timeSwitch = (SwitchCompat) view.findViewById(R.id.dialog_fiter_time);
        priceSeekBar = (RangeSeekBar) view.findViewById(R.id.dialog_fiter_price_seek);
        sexText = (TextView) view.findViewById(R.id.dialog_fiter_sex_tv);
        brandText = (TextView) view.findViewById(R.id.dialog_fiter_brand_tv);

        boldTitle(titleView);

        finishButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        integratedSortLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);
        view.findViewById(R.id.dialog_fiter_sex_rl).setOnClickListener(this);
        view.findViewById(R.id.dialog_fiter_brand_rl).setOnClickListener(this);


        // The behavior is taken from the view's parent, which exists only after setContentView has
        // placed the view inside the bottom sheet container.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        // The thumbs start at 1 and 100, which the range mapping turns into 1 and 5000000; the
        // labels set next match those ends.
        priceSeekBar.setValue(1f,100f);
        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");

        onSetupEmpty();

        setupListeners();

        postPeekHeight(view);

        initSexList();
    }

    /**
     * 添加性别数据
     */
    private void initSexList() {
        // Built once with codes 0 and 1, and those codes are what changeDialogData stores under
        // the sex key.
        if (CheckUtil.isEmpty(sexList)) {
            sexList = new ArrayList<>();
            FilterBean man = new FilterBean("0", "男");
            sexList.add(man);
            FilterBean feman = new FilterBean("1", "女");
            sexList.add(feman);
        }
    }


    /**
     * 延时指定默认高度
     */
    private void postPeekHeight(View view) {
        // Posted so the height is computed after the view is attached. Example: a 2000 px tall
        // display gives a peek height of 1180 px, which the show methods also pass to the child
        // dialogs.
        view.post(new Runnable() {
            @Override
            public void run() {
                //设置默认高度
                int peekHeight = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.59);
                sheetBehavior.setPeekHeight(peekHeight);
            }
        });
    }

    private void onSetupEmpty() {
    }


    private void setupListeners() {
        priceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If the switch flips while price sort is off, price sort is first turned on,
                // which sets sort to price/02. The checked state then sets the final value:
                // price/01 when checked, price/02 when not.
                if(!priceSortOn) {
                    togglePriceSort();
                }
                if (isChecked) {
                    priceSortText.setText("高");
                    filterParams.put("sort","price/01");
                } else {
                    priceSortText.setText("低");
                    filterParams.put("sort","price/02");
                }
            }
        });

        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the price switch: time sort is turned on if needed, then sort
                // becomes startDate/01 when checked and startDate/02 when not.
                if(!timeSortOn) {
                    toggleTimeSort();
                }
                if (isChecked) {
                    timeSortText.setText("晚");
                    filterParams.put("sort","startDate/01");
                } else {
                    timeSortText.setText("早");
                    filterParams.put("sort","startDate/02");
                }
            }
        });

        priceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                // Maps thumb positions to prices. Left: up to 1 gives 1. Up to 90 it is times
                // 33.33 (30 gives 1000). Above 90 the excess over 90 is times 499700 (95 gives 2498500). Right: 100
                // gives 5000000. Up to 90 it is times 33.33 (90 gives 3000). Otherwise the excess
                // over 90 is times 499700 (95 gives 2498500).
                int start,end;
                if(leftValue<=1){
                    start=1;
                }else if(leftValue>1 && leftValue<=90){
                    start= Math.round(DoubleUtil.calculate(leftValue,33.33f,"multiply"));
                }else {
                    start=Math.round(DoubleUtil.calculate(DoubleUtil.calculate(leftValue,90f,"subtract"),499700f,"multiply"));
                }
                if (rightValue==100) {
                    end=5000000;
                }else if (rightValue>0&&rightValue<=90){
                    end= Math.round(DoubleUtil.calculate(rightValue,33.33f,"multiply"));
                }else {
                    end=Math.round(DoubleUtil.calculate(DoubleUtil.calculate(rightValue,90f,"subtract"),499700f,"multiply"));
                }
                // The labels show the mapped prices. The same values are kept in fields and reach
                // filterParams only when applyFilters runs.
                priceSeekBar.setLeftIndicatorText(StringUtils.priceString(start));
                priceSeekBar.setRightIndicatorTex(StringUtils.priceString(end));
                priceStart = start;
                priceEnd = end;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }


    //显示性别弹窗
    private void showSexDialog() {
        // An empty list makes the row tap do nothing.
        if (!CheckUtil.isEmpty(sexList)) {
            if (sexDialog == null) {
                // Created on the first tap with a transparent window background and kept for later
                // taps.
                sexDialog = new LuxuryFilterBottomChildDialog(context, sexList, this, "sex");
                Window window = sexDialog.getWindow();
                assert window != null;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                sexDialog.setCancelable(true);
            }
            // Set before show because the child's answer arrives in changeDialogData, which
            // branches on this flag.
            isSexFilter = true;
            // Passes the sheet's peek height so the child covers the same area. It only takes
            // effect on the child's first show, when the child runs its window configuration.
            sexDialog.setWindowHeight(sheetBehavior.getPeekHeight());
            sexDialog.show();
        }
    }

    //显示品牌弹窗
    private void showBrandDialog() {
        if (!CheckUtil.isEmpty(brandList)) {
            if (brandDialog == null) {
                brandDialog = new LuxuryFilterBottomChildDialog(context, brandList, this, "brand");
                Window window = brandDialog.getWindow();
                assert window != null;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                brandDialog.setCancelable(true);
            }
            // Marks the next child answer as brand data.
            isSexFilter = false;
            brandDialog.setWindowHeight(sheetBehavior.getPeekHeight());
            brandDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_fiter_reset://重置
                resetFilters(); 
                break;
            case R.id.dialog_fiter_finish: //确定
                // applyFilters runs while skipApply is still false, so this press sends the map.
                // The flag is set afterwards, so the next applyFilters call does nothing except
                // clear it.
                applyFilters();
                skipApply = true;
                dismiss();
                break;
            case R.id.dialog_fiter_integrated_sort://综合排序
                toggleIntegratedSort();
                break;
            case R.id.dialog_fiter_price_rl://价格排序
                togglePriceSort();
                break;
            case R.id.dialog_fiter_time_rl://时间排序
                toggleTimeSort();
                break;
            case R.id.dialog_fiter_sex_rl: //性别
                showSexDialog();
                break;
            case R.id.dialog_fiter_brand_rl://品牌
                showBrandDialog();
                break;
        }
    }

    //重置所有选择
    private void resetFilters() {
        timeSortOn=false;
        priceSortOn=false;
        integratedSortOn=false;
        integratedSortIcon.setVisibility(View.INVISIBLE);
        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);
        timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        integratedLine.setVisibility(View.VISIBLE);
        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);
        priceSortText.setText("");
        timeSortText.setText("");
        sexText.setText("");
        brandText.setText("");
        // Listeners are detached before setChecked so clearing the switches cannot run the sort
        // toggles. setupListeners reattaches them at the end.
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setChecked(false);
        priceSwitch.setChecked(false);
        priceSeekBar.setValue(1f,100f);
        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");

        // 0 marks both prices as unset; applyFilters turns that into empty strings.
        priceStart=0;
        priceEnd=0;

        // Children are reset only if they were ever created.
        if (!CheckUtil.isEmpty(sexDialog))
            sexDialog.clearSelection();
        if (!CheckUtil.isEmpty(brandDialog))
            brandDialog.clearSelection();

        // Cleared values stay in the map as empty strings and are sent on the next apply.
        filterParams.put("sort","");
        filterParams.put("priceStart","");
        filterParams.put("priceEnd","");
        filterParams.put("sex","");
        filterParams.put("brand","");
        setupListeners();

    }

    /**
     * 将选中的筛选条件回传
     */
    public void applyFilters() {
        // With the flag set, nothing is sent and the flag returns to false.
        if (skipApply)
            skipApply = !skipApply;
        else {
            // Example: if the slider has not moved since construction or reset, both keys are sent
            // empty. A left thumb at 30 sends priceStart 1000.
            filterParams.put("priceStart",priceStart==0?"":priceStart+"");
            filterParams.put("priceEnd",priceEnd==0?"":priceEnd+"");
            listener.changeDialogData(filterParams);
        }
    }
    /**
     * Both branches write an empty sort value, so switching integrated sort on or off sends the
     * same sort and only changes the highlight. Price and time modes are cleared either way.
     */
    private void toggleIntegratedSort() {
        integratedSortOn = !integratedSortOn;
        if (integratedSortOn) {
            integratedSortIcon.setVisibility(View.VISIBLE);
            integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));
            integratedLine.setVisibility(View.INVISIBLE);
            filterParams.put("sort","");
        } else {
            integratedSortIcon.setVisibility(View.INVISIBLE);
            integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            integratedLine.setVisibility(View.VISIBLE);
            filterParams.put("sort","");
        }

        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);

        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);
        // Without this detach, resetting the switches would fire their listeners and switch the
        // sort mode again; setupListeners below attaches them again.
        priceSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setChecked(false);
        timeSwitch.setChecked(false);
        setupListeners();
        timeSortText.setText("");
        priceSortText.setText("");

        priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        priceSortOn=false;
        timeSortOn=false;
    }

    /**
     * Turning price sort on defaults to ascending: sort price/02 with the 低 label. Turning it off
     * clears sort. In both cases the time and integrated modes are cleared.
     */
    private void togglePriceSort() {
            priceSortOn = !priceSortOn;
            if (priceSortOn) {
                priceSortIcon.setVisibility(View.VISIBLE);
                priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));
                priceSortLine.setVisibility(View.INVISIBLE);
                integratedLine.setVisibility(View.INVISIBLE);

                priceSortText.setText("低");
                filterParams.put("sort","price/02"); //默认
            } else {
                // The price switch listener is detached only in the off branch, because only this
                // branch resets that switch; setupListeners at the end attaches both again.
                priceSwitch.setOnCheckedChangeListener(null);
                priceSortIcon.setVisibility(View.INVISIBLE);
                priceSortText.setText("");
                priceSwitch.setChecked(false);
                priceSortLine.setVisibility(View.VISIBLE);
                integratedLine.setVisibility(View.VISIBLE);
                priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                filterParams.put("sort", "");
            }
            // Resetting the time switch would otherwise fire its listener and turn time sort back
            // on.
            timeSwitch.setOnCheckedChangeListener(null);
            integratedSortIcon.setVisibility(View.INVISIBLE);
            timeSortIcon.setVisibility(View.INVISIBLE);
            timeSortLine.setVisibility(View.VISIBLE);
            timeSwitch.setChecked(false);
            timeSortText.setText("");

            timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            integratedSortOn = false;
            timeSortOn = false;
            setupListeners(); // 重新设置监听事件
    }

    private void toggleTimeSort() {
            // Mirrors togglePriceSort: turning on defaults to sort startDate/02 with the 早 label,
            // turning off clears sort, and price and integrated modes are cleared either way.
            timeSortOn = !timeSortOn;
            if (timeSortOn) {
                timeSortIcon.setVisibility(View.VISIBLE);
                timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));
                timeSortLine.setVisibility(View.INVISIBLE);
                priceSortLine.setVisibility(View.INVISIBLE);

                timeSortText.setText("早");
                filterParams.put("sort", "startDate/02");// 默认
            } else {
                // Detached only when turning off, because only this branch calls setChecked on the
                // time switch.
                timeSwitch.setOnCheckedChangeListener(null);
                timeSortIcon.setVisibility(View.INVISIBLE);
                timeSortText.setText("");

                timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                priceSortLine.setVisibility(View.VISIBLE);
                timeSortLine.setVisibility(View.VISIBLE);
                timeSwitch.setChecked(false);
                filterParams.put("sort", "");
            }
            // Resetting the price switch with its listener attached would switch the mode to price
            // sort.
            priceSwitch.setOnCheckedChangeListener(null);
            priceSortIcon.setVisibility(View.INVISIBLE);
            integratedSortIcon.setVisibility(View.INVISIBLE);
            integratedLine.setVisibility(View.VISIBLE);
            priceSwitch.setChecked(false);
            priceSortText.setText("");

            priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            integratedSortOn = false;
            priceSortOn = false;
            setupListeners();
    }

    @Override
    public void changeDialogData(Map<String, String> data) {
        // The child sends sexName and sexCode or brandName and brandCode. An empty name, which the
        // child sends when its selection is -1, clears the label and stores an empty code.
        if (!CheckUtil.isEmpty(data)) {
            if (isSexFilter) {
                if (!CheckUtil.isEmpty(data.get("sexName"))) {
                    sexText.setText(data.get("sexName"));
                    filterParams.put("sex", data.get("sexCode"));
                } else {
                    sexText.setText("");
                    filterParams.put("sex", "");
                }

            } else if (!CheckUtil.isEmpty(data.get("brandName"))) {
                brandText.setText(data.get("brandName"));
                filterParams.put("brand", data.get("brandCode"));
            } else {
                brandText.setText("");
                filterParams.put("brand", "");
            }
        }
    }

    // 加粗
    private void boldTitle(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }
}
