/*
 * Bottom-anchored, full-width dialog offering two after-sale claim options, each shown as a row
 * with a check icon. Tapping a row checks its icon, unchecks the other, reports a one-letter claim
 * code ("d" for the lose row, "p" for the broken row) to the OnApplyCheck callback and dismisses;
 * the close view only dismisses. showSelection pre-checks the row that matches an earlier code.
 * The constructor builds the content, and onCreate then places the window at the bottom and widens
 * it.
 */
package com.brivelor.paiku.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;

public class ApplyForAfterSaleDialog extends Dialog implements View.OnClickListener{
    private  Context context;
    private ImageView loseIcon;
    private RelativeLayout loseLayout;
    private ImageView brokenIcon;
    private RelativeLayout brokenLayout;
    private OnApplyCheck listener;

    @SuppressLint("InflateParams")
    private ApplyForAfterSaleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_select_apply, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        loseLayout = (RelativeLayout)view.findViewById(R.id.apply_dialog_lose);
        loseIcon = (ImageView)view.findViewById(R.id.apply_dialog_lose_iv);

        brokenLayout = (RelativeLayout) view.findViewById(R.id.apply_dialog_broken);
        brokenIcon = (ImageView) view.findViewById(R.id.apply_dialog_broken_iv);

        loseLayout.setOnClickListener(this);
        brokenLayout.setOnClickListener(this);

        view.findViewById(R.id.apply_dialog_closse).setOnClickListener(this);
    }

    public ApplyForAfterSaleDialog(Context context,OnApplyCheck listener){
        // Public entry point: it always applies the quick_option_dialog style and stores the
        // callback that onOptionClicked invokes.
        this(context, R.style.quick_option_dialog);
        this.context = context;
        this.listener = listener;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom edge and sets its width to the width of the default
        // display, so the sheet spans the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    public void showSelection(String claim){
        // Only the matching row's icon is set to checked; a null, empty or unknown code leaves
        // both icons unchanged. For example, "p" checks the broken row.
        if (!CheckUtil.isEmpty(claim)){
            if ("d".equals(claim)){
                loseIcon.setImageResource(R.mipmap.item_title_true);
            }else if ("p".equals(claim)){
                brokenIcon.setImageResource(R.mipmap.item_title_true);
            }
        }
    }

    /**
     * Position 0 is the lose row and 1 is the broken row; any other value does nothing and leaves
     * the dialog open. Both icons are set before the callback runs and the dialog is dismissed.
     */
    private void onOptionClicked(int position) {
        if(position == 0) {
            loseIcon.setImageResource(R.mipmap.item_title_true);
            brokenIcon.setImageResource(R.mipmap.item_title_false);
            listener.onCheck("d");
            dismiss();
        } else if(position == 1) {
            loseIcon.setImageResource(R.mipmap.item_title_false);
            brokenIcon.setImageResource(R.mipmap.item_title_true);
            listener.onCheck("p");
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Maps clicked view ids to option positions; the close view dismisses without calling the
        // callback.
        switch (view.getId()){
            case R.id.apply_dialog_lose:
                onOptionClicked(0);
                break;
            case R.id.apply_dialog_broken:
                onOptionClicked(1);
                break;
            case R.id.apply_dialog_closse:
                dismiss();
                break;
        }
    }

    /**
     * Receives the claim code of the tapped row.
     */
    public interface OnApplyCheck{
        void onCheck(String claim);
    }
}
