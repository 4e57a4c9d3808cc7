/*
 * Turns history records into tags of the parent flow layout, keeping their order and replacing any
 * existing tags.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivelor.paiku.baselibrary.bean.HistorySearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：把历史记录的文字排成流式标签，点击标签回调 onQuerySuccess
 */
public class HistorySearchLayout extends FlowLayout {

    /**
     * Extends the parent listener, so an instance can be passed to
     * setOnClickMessageSuccessListener.
     */
    public interface OnMessageSuccessListener extends FlowLayout.OnMessageSuccessListener {
    }

    public HistorySearchLayout(Context context) {
        this(context, null);
    }

    public HistorySearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHistory(List<HistorySearchBean> history) {
        List<String> values = new ArrayList<>();
        for (HistorySearchBean bean : history) {
            values.add(bean.getValue());
        }
        setTitles(values);
    }
}
