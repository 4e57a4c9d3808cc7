/*
 * Bottom-sheet filter panel that collects a sort order, a price range, a start-time choice and a
 * currency choice into one string map, then hands that map to the IDialogChangeView given at
 * construction. The three sort rows exclude each other because they all write the single "sort"
 * key, and each toggle method resets the other two rows and their switches. Start-time and
 * currency choices come from FilterBottomChildDialog instances that are built on first use and
 * call back into changeDialogData here. startTimeFilterActive tells which of the two answered. The
 * price bounds are held in fields while the slider moves, and only confirmFilter copies them into
 * the map.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.smartlayout.seekbar.OnRangeChangedListener;
import com.aaron.smartlayout.seekbar.RangeSeekBar;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.filter.FilterItemBaseAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.util.FilterBrandItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterBottomDialog extends BottomSheetDialog implements View.OnClickListener, IDialogChangeView {
    private TextView resetButton; // 重置
    private TextView finishButton; // 确认
    private TextView titleView; // 标题
    private RelativeLayout  integratedSortLayout; // 综合排序
    private ImageView integratedSortIcon; // 综合排序图标
    private RelativeLayout  priceSortLayout; // 价格排序
    private ImageView       priceSortIcon; // 价格排序图标
    private RelativeLayout  timeSortLayout; // 时间排序
    private ImageView       timeSortIcon; // 时间图标
    private View            priceSortLine;
    private View            timeSortLine;

    private SwitchCompat priceSwitch;
    private SwitchCompat timeSwitch;

    private RangeSeekBar    priceSeekBar;
    private RelativeLayout  startTimeLayout;
    private RelativeLayout  coinLayout;
    private FilterBottomChildDialog startTimeDialog;
    private FilterBottomChildDialog  coinDialog;

    private TextView startTimeValueText;
    private TextView coinValueText;
    private View            integratedSortLine;

    /**
     * Behavior of the sheet container. Its peek height also sizes both child dialogs, so it must
     * be assigned before either one is shown.
     */
    private BottomSheetBehavior behavior;

    private List<FilterBean> dateList;
    private List<FilterBean> unitList;
    /**
     * Outgoing filter values under the keys sort, priceStart, priceEnd, startTime and priceUnit.
     * An empty string means no filter for that key, and the same map instance is passed on every
     * callback.
     */
    private Map<String, String> filterParams;

    private boolean integratedSortSelected;  // 综合排序选中
    private boolean priceSortSelected; // 价格排序选中
    private boolean timeSortSelected;  // 时间排序选中
    /**
     * Set just before a child dialog is shown and read when its result arrives. True routes
     * changeDialogData to the start-time keys, and false routes it to the currency keys.
     */
    private boolean startTimeFilterActive;   // 开始时间筛选被选中 (默认false)

    /**
     * Set after a finish click has already sent the filters. The next confirmFilter call sees it,
     * clears it and returns without sending.
     */
    private boolean finishClicked; // 完成事件点击

    private Context context;
    private IDialogChangeView callback;

    private TextView timeText;
    private TextView priceText;

    /**
     * Price bounds written by the slider's range listener. A value of 0 stands for no bound and is
     * sent as an empty string.
     */
    private int priceStart;
    private int priceEnd;

    /**
     * auctionFilterBean must not be null. Its date and unit lists feed the two child dialogs; when
     * a list is empty, its row does nothing on click.
     */
    public FilterBottomDialog(@NonNull Context context, IDialogChangeView listener, AuctionFilterBean auctionFilterBean) {
        super(context);

        this.context = context;
        this.callback = listener;
        this.dateList = auctionFilterBean.getDateList();
        this.unitList = auctionFilterBean.getUnitList();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_fiter_bottom, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The map is created before initViews, so it exists by the time the switch and slider
        // listeners are attached.
        filterParams=new HashMap<>();
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        finishButton = contentView.findViewById(R.id.dialog_fiter_finish);
        resetButton = contentView.findViewById(R.id.dialog_fiter_reset);
        titleView = contentView.findViewById(R.id.dialog_fiter_title);
        integratedSortLayout = contentView.findViewById(R.id.dialog_fiter_integrated_sort);
        integratedSortIcon = contentView.findViewById(R.id.dialog_fiter_integrated_sort_iv);
        priceSortIcon = contentView.findViewById(R.id.dialog_fiter_price_sort_iv);
        timeSortIcon = contentView.findViewById(R.id.dialog_fiter_time_sort_iv);

        priceSortLayout = contentView.findViewById(R.id.dialog_fiter_price_rl);
        timeSortLayout = contentView.findViewById(R.id.dialog_fiter_time_rl);

        priceSwitch=contentView.findViewById(R.id.dialog_fiter_price);
        timeSwitch= contentView.findViewById(R.id.dialog_fiter_time);

        priceText=contentView.findViewById(R.id.dialog_fiter_price_tv);
        timeText=contentView.findViewById(R.id.dialog_fiter_time_tv);

        integratedSortLine=contentView.findViewById(R.id.dialog_fiter_integrated_line);
        priceSortLine=contentView.findViewById(R.id.dialog_fiter_price_sort_line);
        timeSortLine=contentView.findViewById(R.id.dialog_fiter_time_sort_line);

        priceSeekBar=contentView.findViewById(R.id.dialog_fiter_price_seek);

        startTimeLayout=contentView.findViewById(R.id.dialog_fiter_start_time_rl);
        coinLayout=contentView.findViewById(R.id.dialog_fiter_coin_rl);

        startTimeValueText=contentView.findViewById(R.id.dialog_fiter_start_time_tv);
        coinValueText=contentView.findViewById(R.id.dialog_fiter_coin_tv);

        setBoldText(titleView);
        setBoldText(finishButton);
        finishButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        integratedSortLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        // This works only after setContentView, which places the content inside the bottom-sheet
        // container that owns the behavior.
        behavior = BottomSheetBehavior.from((View)contentView.getParent());
        // The slider starts at its full span of 1 to 100 with the labels 1 and 500w; resetFilters
        // restores exactly these values and labels.
        priceSeekBar.setValue(1,100);

        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");

        initLabels();
        initDefaults();
        setListeners();
        setPeekHeightByScreen(contentView);
    }

    private void initDefaults() {
    }

    private void initLabels() {
    }

    // 设置默认高度约为屏幕的 59%
    private void setPeekHeightByScreen(View contentView) {
        // Posted so that it runs after the view is attached. The context must be an Activity, or
        // the cast fails.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                // For a 1920-pixel display, 1920 * 0.59 = 1132.8, which is truncated to a peek
                // height of 1132.
                int defaultHeight = (int)(display.getHeight()*0.59);
                behavior.setPeekHeight(defaultHeight);
            }
        });
    }



    private void initRecyclerView(RecyclerView recyclerView, FilterBrandItemDecoration itemDecoration, FilterItemBaseAdapter adapter) {
    }

    // 显示 开始时间
    private void showStartTimeDialog() {
        // With no dates, the click does nothing. The child dialog is built once and reused, so its
        // selection persists between openings.
        if(!CheckUtil.isEmpty(dateList)){

        if(startTimeDialog == null){
            startTimeDialog = new FilterBottomChildDialog(
                    context, dateList, FilterBottomDialog.this, "startTime");
            Window window = startTimeDialog.getWindow();
            assert window != null;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            startTimeDialog.setCancelable(true);
        }
        // This must be set before show so that the child's result is written to startTime and not
        // to priceUnit.
        startTimeFilterActive = true;
            // The child is sized to the parent's current peek height.
            startTimeDialog.setDialogHeight(behavior.getPeekHeight());

            startTimeDialog.show();}
    }

    // 显示 货币
    private void showCoinDialog() {

        // Same build-once-and-reuse pattern as the start-time dialog, keyed on unitList; clearing
        // startTimeFilterActive routes the result to priceUnit.
        if(!CheckUtil.isEmpty(unitList)){ if(coinDialog == null){
            coinDialog = new FilterBottomChildDialog(
                    context, unitList, FilterBottomDialog.this, "coin");
            Window window = coinDialog.getWindow();
            assert window != null;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            coinDialog.setCancelable(true);
        }
        startTimeFilterActive = false;
            coinDialog.setDialogHeight(behavior.getPeekHeight());
        coinDialog.show();}
    }

    // 设置排序开关及价格区间监听器
    private void setListeners() {

        // If the price row is inactive, togglePriceSort activates it first and writes price/02.
        // The switch state then decides the final value: checked gives price/01 with the label 高,
        // and unchecked gives price/02 with 低.
        priceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!priceSortSelected){
                    togglePriceSort();
                }
               if(isChecked){
                   priceText.setText("高");
                   filterParams.put("sort","price/01");
               }else {
                   priceText.setText("低");
                   filterParams.put("sort","price/02");
               }
            }
        });

        // Mirrors the price switch for start date: an inactive row is activated first, then
        // checked writes startDate/01 (晚) and unchecked writes startDate/02 (早).
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!timeSortSelected){
                    toggleTimeSort();
                }
                if(isChecked){
                    timeText.setText("晚");
                    filterParams.put("sort","startDate/01");
                }else {
                    timeText.setText("早");
                    filterParams.put("sort","startDate/02");
                }

            }
        });

        // Maps slider positions to prices in pieces. Up to 90, each step is worth 33.33 under the
        // "multiply" operation. Above 90, each step past 90 is worth 499700. The left end is
        // pinned at 1, and a right end of 100 is pinned at 5000000.
        priceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                int left;
                if(min <= 1){
                    left=1;
                }else if(min>1&&min<=90){
                    // Example: min 30 gives 30 * 33.33 = 999.9, rounded to 1000, and min 90 gives
                    // 2999.7, rounded to 3000.
                    left=Math.round( DoubleUtil.calculate(min, (float) 33.33, "multiply"));
                }else {
                    float temp1=DoubleUtil.calculate(min, (float)90, "subtract");
                    // Example: min 92 gives (92 - 90) * 499700 = 999400.
                    left=Math.round( DoubleUtil.calculate( temp1, (float) 499700, "multiply"));
                }

                int right;
                if(max == 100){
                    // The far-right position becomes the top of the price range, 5000000.
                    right=5000000;
                }else if(max >0&&max<=90){
                    right=Math.round( DoubleUtil.calculate( max, (float) 33.33, "multiply"));
                }else {
                    float temp2=DoubleUtil.calculate(max, (float)90, "subtract");
                    // Example: max 95 gives (95 - 90) * 499700 = 2498500.
                    right=Math.round( DoubleUtil.calculate( temp2, (float) 499700, "multiply"));

                }
                // The labels show StringUtils.priceString formatting, while the raw integers are
                // kept for confirmFilter.
                priceSeekBar.setLeftIndicatorText(StringUtils.priceString(left));
                
                    priceSeekBar.setRightIndicatorTex(StringUtils.priceString(right));

                priceStart=left;
                priceEnd=right;

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });





    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_fiter_reset:
                resetFilters();
                break;

            case R.id.dialog_fiter_finish:
                // confirmFilter runs before finishClicked is set, so this click sends the filters;
                // the flag then turns the next confirmFilter call into a no-op.
                confirmFilter();
                finishClicked = true;  // 完成事件点击
                this.dismiss();
                break;

            case R.id.dialog_fiter_integrated_sort:  // 综合排序

                toggleIntegratedSort();

                break;

            case R.id.dialog_fiter_price_rl:  // 价格排序

                togglePriceSort();
                break;

            case R.id.dialog_fiter_time_rl:  // 时间排序

                toggleTimeSort();
                break;

            case R.id.dialog_fiter_start_time_rl:  // 开始时间

                showStartTimeDialog();

                break;

            case R.id.dialog_fiter_coin_rl:  // 货币

                showCoinDialog();

                break;
        }
    }

    // 重置筛选项
    private void resetFilters() {

        timeSortSelected = false;
        priceSortSelected = false;
        integratedSortSelected = false;

        integratedSortIcon.setVisibility(View.INVISIBLE);
        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);

        integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        integratedSortLine.setVisibility(View.VISIBLE);
        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);

        priceText.setText("");
        timeText.setText("");

        // Listeners are detached before setChecked so the switch change does not call the toggle
        // methods and re-activate a sort. The setListeners call at the end reattaches them.
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setOnCheckedChangeListener(null);

        timeSwitch.setChecked(false);
        priceSwitch.setChecked(false);

        priceSeekBar.setValue(1,100);

        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");

        // Zero means no price bound, so confirmFilter will send empty strings for both.
        priceStart=0;
        priceEnd=0;

        startTimeValueText.setText("");
        coinValueText.setText("");
        // Child dialogs exist only after they have been opened once, so only those that exist are
        // cleared.
        if(!CheckUtil.isEmpty(startTimeDialog)){
            startTimeDialog.clearSelection();
        }
        if(!CheckUtil.isEmpty(coinDialog)){
            coinDialog.clearSelection();
        }

        // Keys are set to empty strings rather than removed, so the next callback still carries
        // every key with no filter applied.
        filterParams.put("sort","");
        filterParams.put("priceStart","");
        filterParams.put("priceEnd","");
        filterParams.put("startTime","");
        filterParams.put("priceUnit","");
        setListeners();
    }

    // 确认筛选项
    public void confirmFilter() {
        // A pending finishClicked swallows exactly one call and then resets itself.
        if(finishClicked){
            finishClicked = !finishClicked;
            return;
        }

            // Price bounds enter the map only here; the other keys were written at the moment the
            // user chose them.
            filterParams.put("priceStart",priceStart==0?"":(priceStart+""));
            filterParams.put("priceEnd",priceEnd==0?"":(priceEnd+""));
            callback.changeDialogData(filterParams);



    }

    // 综合排序点击
    private void toggleIntegratedSort() {
        // In either branch the sort key becomes empty. The price and time rows are always
        // deactivated afterwards.
        integratedSortSelected = !integratedSortSelected;
        if(integratedSortSelected){
            integratedSortIcon.setVisibility(View.VISIBLE);
        integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));
            integratedSortLine.setVisibility(View.INVISIBLE);
        filterParams.put("sort","");
        }else{
            integratedSortIcon.setVisibility(View.INVISIBLE);
            integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            integratedSortLine.setVisibility(View.VISIBLE);
            filterParams.put("sort","");
        }
        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);

        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);

        // Switch listeners are removed while unchecking; otherwise each setChecked would run the
        // switch handler and re-activate that sort.
        priceSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setChecked(false);
        timeSwitch.setChecked(false);
        setListeners();

        timeText.setText("");
        priceText.setText("");


        priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        priceSortSelected = false;
        timeSortSelected = false;


    }

    // 价格排序点击
    private void togglePriceSort() {
        // Activating writes price/02 with the label 低, and the switch listener may later replace
        // it. Deactivating clears the sort and unchecks the switch.
        priceSortSelected = !priceSortSelected;
        if(priceSortSelected){

            priceSortIcon.setVisibility(View.VISIBLE);
            priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));


            priceSortLine.setVisibility(View.INVISIBLE);
            integratedSortLine.setVisibility(View.INVISIBLE);

            priceText.setText("低");
            filterParams.put("sort","price/02");

        }else{

            // Detached here so that setChecked(false) below does not call back into this method.
            priceSwitch.setOnCheckedChangeListener(null);
            priceSortIcon.setVisibility(View.INVISIBLE);
            priceText.setText("");

            priceSortLine.setVisibility(View.VISIBLE);
            integratedSortLine.setVisibility(View.VISIBLE);

            priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));


            priceSwitch.setChecked(false);

            filterParams.put("sort","");
        }

        // The time row is cleared in both branches, with its listener removed before unchecking.
        // The setListeners call at the end restores both switch listeners.
        timeSwitch.setOnCheckedChangeListener(null);
        integratedSortIcon.setVisibility(View.INVISIBLE);

        timeSortIcon.setVisibility(View.INVISIBLE);



        timeSortLine.setVisibility(View.VISIBLE);

        timeSwitch.setChecked(false);

        timeText.setText("");


        timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));


        integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        integratedSortSelected = false;
        timeSortSelected = false;
        setListeners();

    }

    // 时间排序点击
    private void toggleTimeSort() {
        // Same scheme as togglePriceSort: activating writes startDate/02 with the label 早, and the
        // price and integrated rows are cleared.
        timeSortSelected = !timeSortSelected;

        if(timeSortSelected){

            timeSortIcon.setVisibility(View.VISIBLE);

            timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.common_hot));


            timeSortLine.setVisibility(View.INVISIBLE);
            priceSortLine.setVisibility(View.INVISIBLE);

            timeText.setText("早");
            filterParams.put("sort","startDate/02");

        }else{

            timeSwitch.setOnCheckedChangeListener(null);
            timeSortIcon.setVisibility(View.INVISIBLE);

            timeSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            timeSortLine.setVisibility(View.VISIBLE);
            priceSortLine.setVisibility(View.VISIBLE);


            timeSwitch.setChecked(false);

            timeText.setText("");
            filterParams.put("sort","");
        }

        priceSwitch.setOnCheckedChangeListener(null);
        priceSortIcon.setVisibility(View.INVISIBLE);
        integratedSortIcon.setVisibility(View.INVISIBLE);



        integratedSortLine.setVisibility(View.VISIBLE);

        priceSwitch.setChecked(false);

        priceText.setText("");


        priceSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));


        integratedSortLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        integratedSortSelected = false;
        priceSortSelected = false;

        setListeners();
    }


    @Override
    public void changeDialogData(Map<String, String> data) {
        // Receives a child dialog's result, and an empty map changes nothing. The name key drives
        // the label and the code key drives the filter value; an empty name clears both.
        if(!CheckUtil.isEmpty(data)){
            if(startTimeFilterActive){  // 开始时间筛选
                if(!CheckUtil.isEmpty(data.get("startTimeName"))){
                    startTimeValueText.setText(data.get("startTimeName"));
                    filterParams.put("startTime",data.get("startTimeCode"));
                }else {
                    startTimeValueText.setText("");
                    filterParams.put("startTime","");
                }
            }else {  // 币种筛选
                if(!CheckUtil.isEmpty(data.get("coinName"))){
                    coinValueText.setText(data.get("coinName"));
                    filterParams.put("priceUnit",data.get("coinCode"));
                }else {
                    coinValueText.setText("");
                    filterParams.put("priceUnit","");
                }

            }
        }
    }

    /**
     * 筛选文字设置加粗
     * @param textView TextView
     */
    private void setBoldText(TextView textView){
        // Fake bold thickens the glyphs on the paint without switching the typeface.
        textView.getPaint().setFakeBoldText(true);
    }
}
