/*
 * Lists SortBean entries as rows, highlighting the one at selectedPosition and greying out entries
 * that are not clickable. replaceSorts swaps the contents of the held list in place and refreshes,
 * while setSelectedPosition only stores the index, so the caller must refresh after it for the
 * highlight to move. Taps on clickable rows are passed to the listener by position, and taps on
 * other rows are ignored.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.SortBean;

import java.util.List;

public class CommonBrandAdapter extends RecyclerView.Adapter {
    private   Context            context;
    private   List<SortBean>     sorts;
    onItemClickListener itemClickListener;
    /**
     * -1 highlights nothing because no row position equals it; the constructor replaces it with
     * the caller's value.
     */
    private   int               selectedPosition = -1;

    public CommonBrandAdapter(Context context, List<SortBean> sorts, int selectedPosition) {
        this.context = context;
        this.sorts = sorts;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Refills the list this adapter already holds instead of swapping the reference, so anyone
     * else holding that list sees the new contents; the clear is skipped when CheckUtil.isEmpty
     * reports the list empty.
     */
    public void replaceSorts(List<SortBean> sortList) {
        if (!CheckUtil.isEmpty(sorts)) {
            sorts.clear();
        }
        sorts.addAll(sortList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }


    //创建viewHolder
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_item_size, null);
        return new MyViewHolder(view);
    }

    //绑定数据
    public void bindItem(final MyViewHolder holder, final int position) {
        holder.textView.setText(sorts.get(position).getSort());

        // Clickable rows hide lineLayout and get the main_home_shop colour, image and selected
        // layout only when their position matches selectedPosition; non-clickable rows show
        // lineLayout, use search_et_tv and are never selected, even at selectedPosition.
        if (sorts.get(position).isClickable()) {//可点击
            holder.lineLayout.setVisibility(View.GONE);
            holder.textView.setTextColor(context.getResources().getColor(R.color.mine_black));
            if (selectedPosition == position) {
                holder.itemLayout.setSelected(true);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.main_home_shop));
            } else {
                holder.itemLayout.setSelected(false);
                holder.imageView.setVisibility(View.GONE);
                holder.textView.setTextColor(context.getResources().getColor(R.color.mine_black));
            }
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.search_et_tv));
            holder.lineLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setSelected(false);
            holder.imageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickability is checked again at tap time, so a non-clickable row never reaches
                // the listener.
                if (itemClickListener != null && sorts.get(position).isClickable()) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return sorts == null ? 0 : sorts.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView     textView;
        ImageView imageView;
        RelativeLayout    itemLayout;
        RelativeLayout lineLayout;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text_brand);
            imageView = (ImageView) view.findViewById(R.id.item_goods_img);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_goods_rl);
            lineLayout = (RelativeLayout) view.findViewById(R.id.line_goods_item);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }


}
