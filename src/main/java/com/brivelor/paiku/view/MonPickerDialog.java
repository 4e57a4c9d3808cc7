/*
 * Date picker dialog cut down to year and month: it hides the framework's day spinner and keeps
 * the title in step with the selection.
 */
package com.brivelor.paiku.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年、月的日期对话框：隐藏“日”滚轮，标题显示“yyyy年M月”，确定后照常回调 OnDateSetListener
 * （dayOfMonth 为打开时的日）。theme 用滚轮样式的主题，例如 AlertDialog.THEME_HOLO_LIGHT (3)。
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        DatePicker picker = getDatePicker();
        picker.setCalendarViewShown(false);
        // Looks the spinner up by its framework id name; if the id or the view is missing, the day
        // stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View daySpinner = dayId == 0 ? null : picker.findViewById(dayId);
        if (daySpinner != null) {
            daySpinner.setVisibility(View.GONE);
        }
        // The month is zero-based, so month 0 shows as "1月".
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // Runs on every spinner change, so the title follows the chosen month.
        setTitle(year + "年" + (month + 1) + "月");
    }
}
