/*
 * Bottom sheet that lets the user pick one of three mutually exclusive sort modes (integrated,
 * price, start time) and a price range, and collects them in a string map that is handed to the
 * IDialogChangeView listener. bindViews wires the views, sets the seek bar's initial range and
 * labels, attaches the switch and range listeners, and posts the peek-height setup. Each toggle
 * method flips its own flag, clears the other two flags and their visuals, and writes the shared
 * "sort" key, so the last mode chosen decides that value. Whenever a switch is reset in code, its
 * listener is detached first and bindListeners re-attaches all listeners afterwards, so changes
 * made in code do not re-enter the toggles.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.smartlayout.seekbar.OnRangeChangedListener;
import com.aaron.smartlayout.seekbar.RangeSeekBar;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.util.DoubleUtil;

import java.util.HashMap;
import java.util.Map;

public class FantasyFilterBottomDialog extends BottomSheetDialog implements View.OnClickListener, IDialogChangeView {

    private Context hostContext;
    private TextView finishText, resetText, titleText, priceText, timeText;
    private RelativeLayout integratedSortLayout, priceLayout, timeLayout;
    private SwitchCompat priceSwitch, timeSwitch;
    private ImageView integratedSortIcon, priceSortIcon, timeSortIcon;
    private View integratedLine, priceSortLine, timeSortLine;
    private RangeSeekBar priceSeekBar;
    private BottomSheetBehavior sheetBehavior;
    /**
     * One flag per sort mode; every toggle method and reset clear the other two flags, so at most
     * one of them is true.
     */
    private boolean integratedSortOn, priceSortOn, timeSortOn;
    private IDialogChangeView dialogListener;
    /**
     * Price bounds in the converted units computed by onRangeChanged; 0 means unset and submit
     * sends it as an empty string.
     */
    private int priceMin, priceMax;
    /**
     * Parameters reported to the listener under "sort", "priceStart" and "priceEnd"; the same map
     * lives as long as the dialog, so values persist between submissions until they are
     * overwritten or reset.
     */
    private Map<String, String> filterParams;

    //对话框被按下完成主动消失
    private boolean dismissedByFinish;

    /**
     * The inflated view is set as content before bindViews runs, because bindViews takes the sheet
     * behavior from the view's parent, which exists only once BottomSheetDialog has wrapped the
     * view.
     */
    public FantasyFilterBottomDialog(@NonNull Context context, IDialogChangeView listener) {
        super(context);
        this.hostContext = context;
        this.dialogListener = listener;
        View view = getLayoutInflater().inflate(R.layout.dialog_fantasy_fiter_bottom, null);
        // Window features must be requested before content is set, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterParams = new HashMap<>();
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        finishText = view.findViewById(R.id.dialog_fiter_finish);
        resetText = view.findViewById(R.id.dialog_fiter_reset);
        titleText = view.findViewById(R.id.dialog_fiter_title);
        integratedSortLayout = view.findViewById(R.id.dialog_fiter_integrated_sort);
        priceLayout = view.findViewById(R.id.dialog_fiter_price_rl);
        timeLayout = view.findViewById(R.id.dialog_fiter_time_rl);
        integratedSortIcon = view.findViewById(R.id.dialog_fiter_integrated_sort_iv);
        priceSortIcon = view.findViewById(R.id.dialog_fiter_price_sort_iv);
        timeSortIcon = view.findViewById(R.id.dialog_fiter_time_sort_iv);
        integratedLine = view.findViewById(R.id.dialog_fiter_integrated_line);
        priceSortLine = view.findViewById(R.id.dialog_fiter_price_sort_line);
        timeSortLine = view.findViewById(R.id.dialog_fiter_time_sort_line);
        priceText = view.findViewById(R.id.dialog_fiter_price_tv);
        timeText = view.findViewById(R.id.dialog_fiter_time_tv);

        priceSwitch = view.findViewById(R.id.dialog_fiter_price);
        timeSwitch = view.findViewById(R.id.dialog_fiter_time);
        priceSeekBar = view.findViewById(R.id.dialog_fiter_price_seek);

        //设置title粗体
        makeTitleBold(titleText);
        finishText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        integratedSortLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        //底部弹出的behavior，用于设置展开高度
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The seek bar starts at its full 1 to 100 span; reset restores these same values and
        // labels, so a change here must be mirrored there.
        priceSeekBar.setValue(1, 100);
        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");

        setupExtras();
        bindListeners();
        postPeekHeight(view);
    }

    /**
     * bottomsheet的展开高度
     *
     * @param view Dialog的根部
     */
    private void postPeekHeight(View view) {
        // Posted, so the height is applied on a later pass of the view's message queue rather than
        // while the constructor is still running.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Peek height is 59% of the display height: a 1920-pixel display gives (int)(1920
                // × 0.59) = 1132. The cast requires the dialog to be built with an Activity
                // context.
                int peekHeight = (int) (((Activity) hostContext).getWindowManager().getDefaultDisplay().
                        getHeight() * 0.59);
                sheetBehavior.setPeekHeight(peekHeight);
            }
        });
    }

    private void setupExtras() {

    }

    /**
     * Called again at the end of every toggle and of reset to restore the listeners those methods
     * detached; each call replaces the previous listener instances.
     */
    private void bindListeners() {
        priceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch flipped while price sort is off first turns price sort on, which writes
                // the "price/02" default and clears the other modes; the branch below then
                // overwrites the text and the sort from the switch state, e.g. switching on yields
                // "高" and "price/01".
                if (!priceSortOn)
                    togglePriceSort();
                if (isChecked) {
                    priceText.setText("高");
                    filterParams.put("sort", "price/01");
                } else {
                    priceText.setText("低");
                    filterParams.put("sort", "price/02");
                }
            }
        });

        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern for start time: the toggle enables time sort if needed, then the
                // switch state picks "晚" with "startDate/01" or "早" with "startDate/02".
                if (!timeSortOn)
                    toggleTimeSort();
                if (isChecked) {
                    timeText.setText("晚");
                    filterParams.put("sort", "startDate/01");
                } else {
                    timeText.setText("早");
                    filterParams.put("sort", "startDate/02");
                }
            }
        });

        priceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Positions up to 90 scale by 33.33 per step, and positions above 90 scale by
                // 499700 per step beyond 90, with the operation passed by name to
                // DoubleUtil.calculate. For example, min 30 gives round(30 × 33.33) = 1000 and min
                // 95 gives (95 − 90) × 499700 = 2498500; anything at or below 1 is clamped to 1.
                int leftValue;
                if (min <= 1) {
                    leftValue = 1;
                } else if (min > 1 && min <= 90) {
                    leftValue = Math.round(DoubleUtil.calculate(min, 33.33f, "multiply"));
                } else {
                    leftValue = Math.round(DoubleUtil.calculate(DoubleUtil.calculate(min, 90, "subtract"), 499700, "multiply"));
                }

                int rightValue;
                // Only exactly 100 gives the 5000000 top; every other right position uses the same
                // two-part mapping as the left, e.g. 90 gives round(2999.7) = 3000.
                if (max == 100) {
                    rightValue = 5000000;
                } else {
                    rightValue = max > 0 && max <= 90 ? Math.round(DoubleUtil.calculate(max, 33.33f, "multiply"))
                            : Math.round(DoubleUtil.calculate(DoubleUtil.calculate(max, 90, "subtract"), 499700, "multiply"));
                }

                priceSeekBar.setLeftIndicatorText(StringUtils.priceString(leftValue));
                priceSeekBar.setRightIndicatorTex(StringUtils.priceString(rightValue));
                // These fields are read only by submit; the indicators show the same values
                // formatted by StringUtils.priceString.
                priceMin = leftValue;
                priceMax = rightValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.dialog_fiter_reset:
                reset();
                break;
            // submit runs while dismissedByFinish is still false, so the selection is delivered;
            // the flag is set afterwards so that the next submit call skips delivery and only
            // clears it.
            case R.id.dialog_fiter_finish:
                submit();
                dismissedByFinish = true;
                dismiss();
                break;
            case R.id.dialog_fiter_integrated_sort:
                toggleIntegratedSort();
                break;
            case R.id.dialog_fiter_price_rl:
                togglePriceSort();
                break;
            case R.id.dialog_fiter_time_rl:
                toggleTimeSort();
        }
    }

    /**
     * Returns every mode, switch, label and the seek bar to the initial state and blanks all three
     * parameters without notifying the listener; the switches are unchecked with their listeners
     * detached, so the toggles are not re-entered.
     */
    private void reset() {
        timeSortOn = false;
        priceSortOn = false;
        integratedSortOn = false;
        integratedSortIcon.setVisibility(View.INVISIBLE);
        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);
        timeLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedSortLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        priceLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedLine.setVisibility(View.VISIBLE);
        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);
        priceText.setText("");
        timeText.setText("");
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setChecked(false);
        priceSwitch.setChecked(false);
        priceSeekBar.setValue(1, 100);
        priceSeekBar.setRightIndicatorTex("500w");
        priceSeekBar.setLeftIndicatorText("1");
        // Zeroed after setValue, so a range callback fired by it cannot leave old bounds behind;
        // submit then sends empty price strings.
        priceMax = priceMin = 0;
        filterParams.put("sort", "");
        filterParams.put("priceStart", "");
        filterParams.put("priceEnd", "");
        bindListeners();
    }

    /**
     * Right after a finish, the call only clears the flag. Otherwise it fills the two price keys
     * (0 becomes "" and 1000 becomes "1000") and passes the whole map to the listener.
     */
    public void submit() {
        if (dismissedByFinish) {
            dismissedByFinish = !dismissedByFinish;
        } else {
            filterParams.put("priceStart", priceMin == 0 ? "" : priceMin + "");
            filterParams.put("priceEnd", priceMax == 0 ? "" : priceMax + "");
            dialogListener.changeDialogData(filterParams);
        }
    }

    /**
     * Both branches write an empty "sort", so integrated sorting is expressed by the lack of a
     * sort value; price and time modes are then cleared, and their switches are unchecked with
     * listeners detached and re-attached.
     */
    private void toggleIntegratedSort() {
        integratedSortOn = !integratedSortOn;
        if (integratedSortOn) {
            integratedSortIcon.setVisibility(View.VISIBLE);
            integratedSortLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.common_hot));
            integratedLine.setVisibility(View.INVISIBLE);
            filterParams.put("sort", "");
        } else {
            integratedSortIcon.setVisibility(View.INVISIBLE);
            integratedSortLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
            integratedLine.setVisibility(View.VISIBLE);
            filterParams.put("sort", "");
        }

        priceSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);
        priceSortLine.setVisibility(View.VISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);
        priceSwitch.setOnCheckedChangeListener(null);
        timeSwitch.setOnCheckedChangeListener(null);
        priceSwitch.setChecked(false);
        timeSwitch.setChecked(false);
        bindListeners();
        timeText.setText("");
        priceText.setText("");
        priceLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        timeLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        priceSortOn = false;
        timeSortOn = false;
    }

    /**
     * Turning price sort on highlights its row, hides the separator lines beside it and defaults
     * to "低" with "price/02"; turning it off unchecks its switch and blanks "sort". Either way,
     * the time and integrated modes are cleared.
     */
    private void togglePriceSort() {
        priceSortOn = !priceSortOn;
        if (priceSortOn) {
            priceSortIcon.setVisibility(View.VISIBLE);
            priceLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.common_hot));
            priceSortLine.setVisibility(View.INVISIBLE);
            integratedLine.setVisibility(View.INVISIBLE);
            priceText.setText("低");
            filterParams.put("sort", "price/02");
        } else {
            // With the listener still attached, unchecking would fire it, and since priceSortOn is
            // already false it would toggle price sort straight back on.
            priceSwitch.setOnCheckedChangeListener(null);
            priceSortIcon.setVisibility(View.INVISIBLE);
            priceText.setText("");
            priceSwitch.setChecked(false);
            priceSortLine.setVisibility(View.VISIBLE);
            integratedLine.setVisibility(View.VISIBLE);
            priceLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
            filterParams.put("sort", "");

        }
        timeSwitch.setOnCheckedChangeListener(null);
        integratedSortIcon.setVisibility(View.INVISIBLE);
        timeSortIcon.setVisibility(View.INVISIBLE);
        timeSortLine.setVisibility(View.VISIBLE);
        timeSwitch.setChecked(false);
        timeText.setText("");
        timeLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedSortLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedSortOn = false;
        timeSortOn = false;
        bindListeners();
    }

    /**
     * Mirror of togglePriceSort for start time, defaulting to "早" with "startDate/02" when turned
     * on.
     */
    private void toggleTimeSort() {
        timeSortOn = !timeSortOn;
        if (timeSortOn) {
            timeSortIcon.setVisibility(View.VISIBLE);
            timeLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.common_hot));
            timeSortLine.setVisibility(View.INVISIBLE);
            priceSortLine.setVisibility(View.INVISIBLE);
            timeText.setText("早");
            filterParams.put("sort", "startDate/02");
        } else {
            timeSwitch.setOnCheckedChangeListener(null);
            timeSortIcon.setVisibility(View.INVISIBLE);
            timeText.setText("");
            timeLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
            priceSortLine.setVisibility(View.VISIBLE);
            timeSortLine.setVisibility(View.VISIBLE);
            timeSwitch.setChecked(false);
            filterParams.put("sort", "");
        }
        priceSwitch.setOnCheckedChangeListener(null);
        priceSortIcon.setVisibility(View.INVISIBLE);
        integratedSortIcon.setVisibility(View.INVISIBLE);
        integratedLine.setVisibility(View.VISIBLE);
        priceSwitch.setChecked(false);
        priceText.setText("");
        priceLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedSortLayout.setBackgroundColor(hostContext.getResources().getColor(R.color.white));
        integratedSortOn = false;
        priceSortOn = false;
        bindListeners();
    }

    @Override
    public void changeDialogData(Map<String, String> params) {

    }

    /**
     * Uses the paint's fake-bold flag rather than a bold typeface.
     */
    private void makeTitleBold(TextView title) {
        TextPaint textPaint = title.getPaint();
        textPaint.setFakeBoldText(true);
    }

}
