/*
 * Builds a title bar by inflating title_view into this RelativeLayout at a fixed dp_44 height and
 * configuring it from XML attributes. The constructor reads the attributes and calls setView, but
 * only outside edit mode; setView then shows or hides the back button and divider, an optional
 * left image, and a right slot that is text, image or nothing according to rightType. A back click
 * calls OnBackClickListener if one is set, otherwise it finishes the Activity. Click listeners are
 * read at click time, so their setters work at any time. The other public setters go through the
 * ViewHolder, which exists only once setView has run.
 */
package com.brivelor.paiku.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.controller.App;

/**
 * title view
 *
 */

public class TitleView extends RelativeLayout {
    /**
     * Doubles as the attribute default and as a marker: when rightTextSize still equals it,
     * setView leaves the layout's own text size, so an attribute that resolves to exactly 14 px is
     * also ignored.
     */
    private static final int RIGHT_TEXT_SIZE = 14;
    private ViewHolder holder;
    // right text
    private static final int RIGHT_TYPE_TEXT = 1;
    // right image
    private static final int RIGHT_TYPE_IMAGE = 2;
    // the height of title view
    private int height;
    private Context context;
    // back flag: true will show the back image
    private boolean toggleBack;
    // line flag: true will show the line image
    private boolean toggleLine;
    // title content
    private String title;
    // right code:the right content contains text or image
    private int rightType;
    //right text
    private String rightText;
    //right text size
    private int rightTextSize;
    //right text color
    private int rightTextColor;
    // right image
    private int rightDrawableRes;
    // left image
    private int leftDrawableRes;
    private OnRightClickListener onRightClickListener;
    private OnBackClickListener onBackClickListener;
    /**
     * Uses the right-click interface type; it receives the left image view when that view is
     * clicked.
     */
    private OnRightClickListener onLeftClickListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * In the layout editor neither init nor setView runs, so holder stays null and setters that
     * use it cannot be called there.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!this.isInEditMode()) {
            init(context, attrs);
            setView(context);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults: back button and line shown, rightType 0 meaning nothing on the right, and 0
        // for color or resource meaning unset.
        height = context.getResources().getDimensionPixelOffset(R.dimen.dp_44);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        toggleBack = a.getBoolean(R.styleable.TitleView_toggleBack, true);
        title = a.getString(R.styleable.TitleView_titleViewText);
        rightType = a.getInt(R.styleable.TitleView_rightType, 0);
        rightText = a.getString(R.styleable.TitleView_rightText);
        rightTextSize = a.getDimensionPixelSize(R.styleable.TitleView_rightTextSize, RIGHT_TEXT_SIZE);
        rightTextColor = a.getColor(R.styleable.TitleView_rightTextColor, 0);
        rightDrawableRes = a.getResourceId(R.styleable.TitleView_rightDrawable, 0);
        leftDrawableRes = a.getResourceId(R.styleable.TitleView_leftDrawable, 0);
        toggleLine = a.getBoolean(R.styleable.TitleView_toggleLine, true);
        // The TypedArray must be recycled after the reads above; later code uses only the copied
        // fields.
        a.recycle();
    }

    private void setView(final Context context) {
        // Inflated with a null root, so the layout's own root params are dropped and these
        // full-width, dp_44-high params are used instead.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.title_view, null), layoutParams);
        // Finds the children by id once; later setters reuse these references.
        holder = new ViewHolder(this);
        // An absent or empty title attribute keeps the text defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            holder.mTitle.setText(title);
        }
        if (toggleLine) {
            holder.mLine.setVisibility(VISIBLE);
        } else {
            holder.mLine.setVisibility(GONE);
        }
        if (toggleBack) {
            holder.mBack.setVisibility(VISIBLE);
            // The back listener is looked up on each click, so one set after construction still
            // replaces the default finish.
            holder.mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackClickListener != null) {
                        onBackClickListener.onClick();
                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        } else {
                            // For a context that is not an Activity, the activity App reports as
                            // current is finished instead.
                            App.getInstance().getCurrentActivity().finish();
                        }
                    }
                }
            });
        } else {
            holder.mBack.setVisibility(GONE);
        }
        // The left image is shown only when a resource is given; otherwise its visibility stays as
        // the layout defines it.
        if (0 != leftDrawableRes) {
            holder.mLeftImg.setVisibility(VISIBLE);
            holder.mLeftImg.setImageResource(leftDrawableRes);
            holder.mLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeftClickListener != null) {
                        onLeftClickListener.onClick(holder.mLeftImg);
                    }
                }
            });
        }
        // rightType 1 shows the text slot, 2 the image slot; 0 and any other value leave both as
        // the layout defines them.
        switch (rightType) {
            case 0:

                break;
            case RIGHT_TYPE_TEXT:
                holder.mRightText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(rightText)) {
                    holder.mRightText.setText(rightText);
                }
                // A color of 0 is read as unset, so an attribute that resolves to 0 cannot be
                // applied this way.
                if (0 != rightTextColor) {
                    holder.mRightText.setTextColor(rightTextColor);
                }
                if (RIGHT_TEXT_SIZE != rightTextSize) {
                    // Pixel units because getDimensionPixelSize has already converted the
                    // attribute to pixels.
                    holder.mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
                }
                holder.mRightText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightClickListener != null) {
                            onRightClickListener.onClick(v);
                        }
                    }
                });
                break;
            case RIGHT_TYPE_IMAGE:
                holder.mRightImg.setVisibility(VISIBLE);
                if (0 != rightDrawableRes) {
                    holder.mRightImg.setImageResource(rightDrawableRes);
                }
                holder.mRightImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightClickListener != null) {
                            onRightClickListener.onClick(v);
                        }
                    }
                });
                break;
        }
    }

    /**
     * set the visibility of back image
     *
     * @param toggle the visibility of back image
     */
    public void setToggleBack(boolean toggle) {
        // Repeats setView's back-button wiring, so the back button can be turned on after
        // inflation with the same fallback behavior.
        toggleBack = toggle;
        if (toggleBack) {
            holder.mBack.setVisibility(VISIBLE);
            holder.mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackClickListener != null) {
                        onBackClickListener.onClick();
                    } else if (context instanceof Activity) {
                        ((Activity) context).finish();
                    } else {
                        App.getInstance().getCurrentActivity().finish();
                    }
                }
            });
        } else {
            holder.mBack.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        holder.mTitle.setText(title);
    }

    /**
     * @param text the right text
     */
    public void setRightText(String text) {
        // Only changes the text when the view was declared with the text right type; otherwise the
        // call is logged and ignored.
        if (rightType == RIGHT_TYPE_TEXT) {
            holder.mRightText.setText(text);
        } else {
            Logger.e(getClass().getName(), "请定义title右侧类型为text");
        }
    }

    /**
     * Changes visibility whatever rightType is, unlike setRightText.
     */
    public void setRightTextGone() {
        holder.mRightText.setVisibility(GONE);
    }

    public void setRightTextVisible() {
        holder.mRightText.setVisibility(VISIBLE);
    }

    /**
     * @param enable the enable of text or image
     */
    public void setRightEnable(boolean enable) {
        // Sets enabled and selected together so selectors keyed on either state follow; with
        // rightType 0 nothing changes.
        switch (rightType) {
            case 0:

                break;
            case RIGHT_TYPE_TEXT:
                holder.mRightText.setEnabled(enable);
                holder.mRightText.setSelected(enable);
                break;
            case RIGHT_TYPE_IMAGE:
                holder.mRightImg.setEnabled(enable);
                holder.mRightImg.setSelected(enable);
                break;
        }
    }

    /**
     * 设置电击事件
     *
     * @param listener
     */
    public void setOnRightClickListener(OnRightClickListener listener) {
        // One listener serves both the right text and the right image; it receives whichever view
        // was clicked.
        this.onRightClickListener = listener;
    }

    /**
     * set on click listener
     *
     * @param listener
     */
    public void setOnLeftClickListener(OnRightClickListener listener) {
        this.onLeftClickListener = listener;
    }

    /**
     * set on click listener
     *
     * @param listener
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    /**
     * 右侧点击实现
     */
    public interface OnRightClickListener {
        void onClick(View v);
    }

    /**
     * 返回点击事件
     */
    public interface OnBackClickListener {
        void onClick();
    }

    /**
     * Holds the title bar children found by id in the inflated layout; an id missing from the
     * layout leaves its field null.
     */
    private static class ViewHolder {
        private ImageView mLeftImg, mBack, mRightImg;
        private TextView mRightText, mTitle;
        private View mLine;

        public ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.title_view_title);
            mBack = (ImageView) view.findViewById(R.id.back);
            mRightText = (TextView) view.findViewById(R.id.right_text);
            mRightImg = (ImageView) view.findViewById(R.id.right_image);
            mLeftImg = (ImageView) view.findViewById(R.id.left_image);
            mLine = view.findViewById(R.id.title_line);
        }
    }
}
