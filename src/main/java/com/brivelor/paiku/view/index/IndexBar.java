/*
 * Vertical letter strip beside a list. setmSourceDatas gives each item an index letter from A to Z
 * or "#", stores its trimmed text as the sort key, sorts the list in place unless told it is
 * already sorted, and can narrow the strip to the letters actually present. onDraw spaces the
 * letters evenly over the padded height. A touch maps its y position to a letter, shows it in the
 * optional popup TextView and scrolls the layout manager to the first item with that letter. The
 * sorting and real-index setters must run before setmSourceDatas, because it reads them only once.
 */
package com.brivelor.paiku.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.AlphabeticIndex;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 右侧字母导航条。setmSourceDatas 给每项算出索引字母（中文按拼音首字母，其他非字母归 “#”），
 * 按住/滑动某个字母时在提示框里显示它，并把列表滚到该字母的第一项。
 */
public class IndexBar extends View {

    /**
     * Display order of the full strip, and also the primary sort order, so "#" items come after Z.
     */
    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Letters currently drawn and hit-tested; this starts as the full list and is replaced only
     * when needRealIndex is set.
     */
    private List<String> indexDatas = Arrays.asList(ALL_INDEX);
    private boolean needRealIndex;
    private boolean sourceDatasAlreadySorted;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Sorted in place by initSourceDatas, so the caller's list, and any adapter sharing it, is
     * reordered.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels using the font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * true：只显示数据里实际出现的字母
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    /**
     * true：数据已按索引排好序，不再排序
     */
    public IndexBar setSourceDatasAlreadySorted(boolean alreadySorted) {
        this.sourceDatasAlreadySorted = alreadySorted;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        initSourceDatas();
        invalidate();
        return this;
    }

    private void initSourceDatas() {
        if (mSourceDatas == null) {
            return;
        }
        // The pinyin buckets need android.icu (API 24); older systems index by the first letter only.
        AlphabeticIndex.ImmutableIndex<String> letters = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? new AlphabeticIndex<String>(Locale.CHINESE).buildImmutableIndex() : null;
        // Null or blank text gets "#".
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String target = bean.getTarget() == null ? "" : bean.getTarget().trim();
            String tag = "#";
            if (!target.isEmpty()) {
                // Chinese falls into its pinyin initial's bucket; Latin letters into their own.
                String label = bean.isNeedToPinyin() && letters != null
                        ? letters.getBucket(letters.getBucketIndex(target)).getLabel()
                        : target.substring(0, 1).toUpperCase(Locale.ROOT);
                // Any label that is not a single letter from A to Z, such as a digit or
                // punctuation, falls back to "#".
                if (label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
                    tag = label;
                }
            }
            // The pinyin field holds the trimmed text itself, not a transliteration; it is only
            // used as the secondary sort key.
            bean.setBaseIndexPinyin(target);
            bean.setBaseIndexTag(tag);
        }
        if (!sourceDatasAlreadySorted) {
            // A collator for the Chinese locale orders names within the same letter.
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    // Orders first by position in ALL_INDEX, so "B" (1) comes before "C" (2), and
                    // then by collation of the text.
                    int byTag = indexOf(a.getBaseIndexTag()) - indexOf(b.getBaseIndexTag());
                    return byTag != 0 ? byTag : collator.compare(a.getBaseIndexPinyin(), b.getBaseIndexPinyin());
                }
            });
        }
        // Tags are collected in the order they first appear in the list. An empty result draws
        // nothing and ignores touches.
        if (needRealIndex) {
            List<String> real = new ArrayList<>();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                if (!real.contains(bean.getBaseIndexTag())) {
                    real.add(bean.getBaseIndexTag());
                }
            }
            indexDatas = real;
        }
    }

    private static int indexOf(String tag) {
        // Linear search over the 27 entries.
        return Arrays.asList(ALL_INDEX).indexOf(tag);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexDatas.isEmpty()) {
            return;
        }
        // Gives each letter an equal cell: with 540 px inside the padding and 27 letters, each
        // cell is 20 px.
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexDatas.size(); i++) {
            // Centres the text in its cell: ascent is negative, so subtracting half of ascent plus
            // descent moves the baseline down to the middle.
            float baseline = getPaddingTop() + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexDatas.size();
                // Maps the touch y to a cell index, clamped so a finger dragged above or below the
                // strip still picks the first or last letter. For example, y=45 with 20 px cells
                // and no padding gives index 2.
                int index = (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(index, indexDatas.size() - 1));
                String tag = indexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                scrollToTag(tag);
                return true;
            // Up, cancel and any other action clear the highlight and hide the popup; returning
            // true keeps the gesture coming to this view.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    /**
     * Scrolls the first item with that tag to the top. If no item has the tag, which can happen
     * when the full strip is shown, nothing moves.
     */
    private void scrollToTag(String tag) {
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
