/*
 * Makes a TextView behave like a drop-down: a click opens or closes a full-width PopupWindow that
 * holds a RecyclerView of adapter items. Picking an item sets the text (unless locked), closes the
 * popup and forwards the position to OnSpinnerItemClickListener. The popup is built lazily by init
 * on the first onMeasure. An adapter, layout manager or animation set before that is applied
 * inside init, and one set afterwards is pushed straight onto the existing RecyclerView or popup.
 * setDrawable swaps the text color and arrow icon between the open and closed states, and
 * WindowStatusListener hears each show and dismiss.
 */
package com.brivelor.paiku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.view.adapter.TitleTextViewAdapter;

@SuppressLint("AppCompatCustomView")
public class TitleTextView extends TextView implements View.OnClickListener {
    private int mAscent;
    private Context mContext;
    private PopupWindow mPopWindow;
    private Paint mPaint;
    private int width, height;
    private int heightPixels, widthPixels;
    private TitleTextViewAdapter adapter;
    /**
     * External click listener kept here instead of being registered with the superclass; onClick
     * calls it after the popup has been toggled.
     */
    private View.OnClickListener onClickListener;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnSpinnerItemClickListener mOnSpinnerItemClickListener;
    private RecyclerView recyclerView;
    private WindowStatusListener statusListener;
    // 动画资源文件,用于显示和关闭window的动画效果
    private int animationId;
    /**
     * When true, picking an item leaves the text unchanged, but the popup still closes and the
     * item listener still fires.
     */
    private boolean isLock = false;

    /**
     * Constructor for creating the view in code with both listeners at once; the popup is not
     * built here but on first measure.
     */
    public TitleTextView(
            Context mContext,
            OnSpinnerItemClickListener mOnSpinnerItemClickListener,
            WindowStatusListener statusListener) {
        super(mContext);
        this.mContext = mContext;
        mPaint = getPaint();
        this.mOnSpinnerItemClickListener = mOnSpinnerItemClickListener;
        this.statusListener = statusListener;
    }

    /**
     * Inflation constructor; both listeners stay null until set through setters.
     */
    public TitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = getPaint();
    }

    /**
     * Builds the popup, its RecyclerView and all listeners; runs once, from onMeasure, while
     * mPopWindow is still null.
     */
    private void init(Context mContext) {
        // 当文字长度不够的时候居中显示
        setGravity(Gravity.CENTER);
        // Fills widthPixels and heightPixels, which the PopupWindow below is sized from, so this
        // must run first.
        getScreenSize();
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(0x99000000);
        layout.setOrientation(LinearLayout.VERTICAL);
        // init PopupWindow
        mPopWindow = new PopupWindow(layout, widthPixels, heightPixels, true);
        // 设置动画
        mPopWindow.setAnimationStyle(animationId);
        // 设置popWindow的背景一定要设置
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
        // The RecyclerView is the only child of the layout and sits at its top, since the layout
        // is vertical.
        recyclerView = new RecyclerView(mContext);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        // A layout manager supplied later through setmLayoutManager is applied there instead.
        if (mLayoutManager != null) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        layout.addView(recyclerView);
        // 防止RecyclerView没有adapter时显示空白
        if (null != adapter) {
            adapter.setmRv(recyclerView);
            recyclerView.setAdapter(adapter);
            // Non-null here because addView above gave the RecyclerView default LinearLayout
            // params; the list is then fixed at dp_300 tall.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // 为recyclerview设置固定高度
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_300);
            recyclerView.setLayoutParams(layoutParams);
        }
        // 设置如果PopWinodow显示的话就截获按键事件
        layout.setFocusableInTouchMode(true);
        // 设置PopWindow消失的事件监听
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDrawable(true);
                if (statusListener != null) {
                    statusListener.onDismiss(TitleTextView.this);
                }
            }
        });
        // add a touchListener at popWindow
        layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸时关闭窗口
                closeWindow();
                return false;
            }
        });
        // add KeyListener
        layout.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                closeWindow();
                return true;
            }
        });
        // 点击打开或隐藏窗口
        setOnClickListener(this);
        // Same item handling as in setAdapter, for an adapter that was set before the popup
        // existed.
        if (adapter != null) {
            adapter.setOnItemClickListener(new TitleTextViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (adapter != null && !isLock) {
                        setText(adapter.getItemText(position));
                    }
                    closeWindow();
                    // 设置选项点击事件
                    if (mOnSpinnerItemClickListener != null) {
                        mOnSpinnerItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    /**
     * 获取屏幕大小
     *
     * @return
     */
    private int[] getScreenSize() {
        // Usable height is the screen height minus dp_85 and the status bar; with a 1920 px
        // screen, dp_85 at 255 px and a 72 px status bar, the popup is 1593 px tall.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_85) - getStatusBarHeight();
        int[] screenSize = new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
        return screenSize;
    }

    /**
     * Sets the closed-state look before dismissing; the dismiss listener then applies it again and
     * notifies statusListener.
     */
    private void closeWindow() {
        setDrawable(true);
        mPopWindow.dismiss();
    }

    /**
     * The view only supplies the window token; Gravity.BOTTOM with zero offsets places the popup
     * against the bottom of the screen.
     */
    private void showWindow() {
        setDrawable(false);
        mPopWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
        if (statusListener != null) {
            statusListener.onShow(TitleTextView.this);
        }
    }

    /**
     * 设置选项点击监听
     */
    public void setOnItemClickListener(OnSpinnerItemClickListener mOnSpinnerItemClickListener) {
        this.mOnSpinnerItemClickListener = mOnSpinnerItemClickListener;
    }

    /**
     * 设置onclick间听
     *
     * @param onClickListener
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // Only TitleTextView instances reach the superclass; any other value, null included, just
        // replaces the stored external listener, so passing null does not remove the toggle.
        if (onClickListener instanceof TitleTextView) {
            super.setOnClickListener(onClickListener);
        } else {
            this.onClickListener = onClickListener;
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on init having created mPopWindow during measure.
        if (mPopWindow.isShowing()) {
            closeWindow();
        } else {
            showWindow();
        }
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    /**
     * 设置点击后是否替换文字
     *
     * @param b
     */
    public void setIsLock(boolean b) {
        isLock = b;
    }

    /**
     * true gives the closed look (down arrow, attention text color), false the open look (up
     * arrow, black); bounds are set because setCompoundDrawables draws with the drawable's own
     * bounds.
     */
    private void setDrawable(boolean b) {
        setTextColor(mContext.getResources().getColor(b ? R.color.home_attention_item_text : R.color.mine_black));
        Drawable imgur = getResources().getDrawable(b ? R.mipmap.order_spinner_down : R.mipmap.order_spinner_up);
        imgur.setBounds(0, 0, imgur.getMinimumWidth(), imgur.getMinimumHeight());
        setCompoundDrawables(null, null, imgur, null);
    }

    /**
     * If the popup already exists the adapter is wired in here; otherwise init wires it when the
     * view is first measured.
     */
    public void setAdapter(TitleTextViewAdapter adapter) {
        this.adapter = adapter;
        if (null != recyclerView) {
            adapter.setmRv(recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TitleTextViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (TitleTextView.this.adapter != null && !isLock) {
                        setText(TitleTextView.this.adapter.getItemText(position));
                    }
                    closeWindow();
                    if (mOnSpinnerItemClickListener != null) {
                        mOnSpinnerItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        if (adapter.getItemCount() > 0) {
            setSelectedItemPosition(-1);
        }
    }

    /**
     * Stored for init and, if the RecyclerView already exists, applied to it at once.
     */
    public void setmLayoutManager(RecyclerView.LayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        if (null != recyclerView) {
            recyclerView.setLayoutManager(this.mLayoutManager);
        }
    }

    /**
     * Returns null until the view has been measured once.
     */
    public RecyclerView getListView() {
        return recyclerView;
    }

    /**
     * Stored so init can apply it when the popup is built, and applied immediately if the popup
     * already exists.
     */
    public void setAnimationStyle(int anim) {
        if (mPopWindow != null) {
            mPopWindow.setAnimationStyle(anim);
        }
        this.animationId = anim;
    }

    /**
     * get current object
     */
    public Object getSelectItemObject() {
        // Returns null when there is no adapter or it has no items; otherwise the adapter decides
        // the selection.
        if (adapter != null && adapter.getItemCount() > 0) {
            return adapter.getSelectItemObject();
        }
        return null;
    }

    /**
     * Out-of-range indexes are clamped to the last item: with 3 items, index 5 shows item 2.
     * Negative indexes and empty item text leave the text unchanged.
     */
    public void setSelectedItemPosition(int selectedIndex) {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (selectedIndex > -1 && !CheckUtil.isEmpty(adapter.getItemText(adapter.getItemCount() > selectedIndex ? selectedIndex : adapter.getItemCount() - 1))) {
                setText(adapter.getItemText(adapter.getItemCount() > selectedIndex ? selectedIndex : adapter.getItemCount() - 1));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Values are kept in fields, but super.onMeasure below still sets the measured size; init
        // is run here because a Context and a real window are available by measure time.
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        if (mPopWindow == null) {
            init(mContext);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 测量view
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        // UNSPECIFIED uses text width plus horizontal padding; AT_MOST caps that at the spec size,
        // e.g. 120 px text with 16 px padding per side gives 152, capped to 100 under AT_MOST 100.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 500;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = (int) mPaint.measureText(String.valueOf(getText())) + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = (int) mPaint.measureText(String.valueOf(getText())) + getPaddingLeft() + getPaddingRight();
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    /**
     * 测量view
     *
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 500;
        // Paint.ascent() is negative, so -mAscent + descent below is the text line height before
        // padding.
        mAscent = (int) mPaint.ascent();
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = (int) (-mAscent + mPaint.descent()) + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = (int) (-mAscent + mPaint.descent()) + getPaddingTop() + getPaddingBottom();
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    /**
     * Called after the popup has closed, with the clicked item's adapter position.
     */
    public interface OnSpinnerItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Looks up the platform status_bar_height dimension by name; returns 0 if the id is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * onShow is called right after the popup is shown, and onDismiss from the popup's dismiss
     * listener.
     */
    public interface WindowStatusListener {
        public void onDismiss(View view);

        public void onShow(View view);
    }
}
