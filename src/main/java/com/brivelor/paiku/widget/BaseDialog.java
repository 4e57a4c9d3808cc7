/*
 * Bottom-anchored, full-width dialog: onCreate inflates the subclass layout, pins the window to
 * the bottom at screen width and content height, and then lets the subclass look up its views.
 */
package com.brivelor.paiku.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.brivelor.paiku.R;

/**
 * 从底部弹出、占满屏宽的对话框基类。子类给出布局 getLayoutId，并在 initViews 里取控件；
 * 两者在第一次 show() 时调用，所以取控件的方法要在 show() 之后用。
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs so that the subclass's view lookups can
        // find their views.
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
