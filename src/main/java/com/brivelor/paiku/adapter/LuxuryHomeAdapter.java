/*
 * Renders a mixed list where each item is a paginated result and the view type is the layout
 * resource id itself. getItemViewType picks the layout from the class of the first element in that
 * item's page. createHolder inflates that layout id, and newHolder maps it to a story holder or a
 * new-goods holder. bindHolder passes the raw item to the holder's bindData. Items are only
 * appended through addItems, which refreshes the whole list.
 */
package com.brivelor.paiku.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.LuxuryNewGoodsHolder;
import com.brivelor.paiku.adapter.holder.LuxuryStoryHolder;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.LuxuryNewGoodsBean;
import com.brivelor.paiku.bean.LuxuryStoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 奢品
 */
public class LuxuryHomeAdapter extends RecyclerView.Adapter<AbsSortViewHolder> {
    private final int storyLayoutRes= R.layout.item_luxury_story;
    private final int aboutLayoutRes= R.layout.item_about;
    private final int newGoodsLayoutRes= R.layout.item_luxury_new_goodes;
    private List<Object> items;

    public LuxuryHomeAdapter(List<Object> list) {
        items=list;
    }

    public void addItems(List<Object> list){
        // When the current list is null or empty, it is replaced by a fresh ArrayList before
        // appending, so the argument must be non-null.
        if(CheckUtil.isEmpty(items)){
            items=new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return CheckUtil.isEmpty(items) ? aboutLayoutRes : getLayoutForItem(items.get(position));
    }

    @Override
    public AbsSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AbsSortViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public AbsSortViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        return newHolder(view,viewType);
    }

    public void bindHolder(AbsSortViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }


    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items)?0:items.size();
    }

    /**
     * Returns 0 for an object that is not a HttpPaginationBean, or whose first page element is
     * neither a story nor a new-goods bean. The page result must hold at least one element,
     * because get(0) is read.
     */
    private int getLayoutForItem(Object object) {
        int displayedLayout = 0;
        if (object instanceof HttpPaginationBean) {
            Object childObj=((HttpPaginationBean)object).getPageResult().get(0);
            if (childObj instanceof LuxuryStoryBean) {
                displayedLayout = storyLayoutRes;
            } else if (childObj instanceof LuxuryNewGoodsBean) {
                displayedLayout = newGoodsLayoutRes;
            }
        }
        return displayedLayout;
    }

    /**
     * Layout ids can serve as switch labels because the fields are final ints initialised from
     * constants. Any view type other than the story or new-goods layout returns null.
     */
    private AbsSortViewHolder newHolder(View view, int viewType){
        AbsSortViewHolder holder = null;
        switch (viewType) {
            case storyLayoutRes:
                holder = new LuxuryStoryHolder(view);
                break;
            case newGoodsLayoutRes:
                holder = new LuxuryNewGoodsHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }
}
