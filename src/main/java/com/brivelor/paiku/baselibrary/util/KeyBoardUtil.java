/*
 * Shows or hides the soft keyboard through the system InputMethodManager: hiding uses a view's
 * window token, showing focuses an EditText first.
 */
package com.brivelor.paiku.baselibrary.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘开关
 */
public class KeyBoardUtil {

    /**
     * 关闭 view 所在窗口的软键盘；view 为 null（无焦点）时不处理
     */
    public static void closeKeyboard(View view, Context context) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token matters, so any view in the same window can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 输入框获取焦点并打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT marks
        // the request as implicit rather than user-forced.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
