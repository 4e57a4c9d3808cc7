/*
 * Feeds a bottom-sheet option list from one of three sources: first-level spec values,
 * second-level spec values, or plain strings. Each setter refills the shared items list, records
 * dataType and notifies the adapter. onBindViewHolder picks each row's text from the runtime type
 * of its item. A tap reports the position together with the current dataType, so the listener
 * knows which source the position indexes.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.bean.ValSecondListBean;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogAdapter extends RecyclerView.Adapter {
    /**
     * 列表中显示的数据
     */
    private List<Object>items;
    /**
     * 数据类型：0 一级数据，1 二级数据，2 字符串
     */
    private int dataType=0;
    private LayoutInflater inflater;
    private OnBottomSelectListener selectListener;
    private Context  context;

    public BottomDialogAdapter(Context context, OnBottomSelectListener selectListener) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.selectListener=selectListener;
        // items is created once and reused; the setters clear and refill it instead of replacing
        // it.
        this.items=new ArrayList<>();
    }

    public void setFirstLevelData(List<FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList> dataLists) {
        // When CheckUtil.isEmpty reports the input empty, the call does nothing, so the previous
        // rows and dataType stay in place.
        if (!CheckUtil.isEmpty(dataLists)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(dataLists);
            dataType = 0;
            this.notifyDataSetChanged();
        }
    }

    public void setSecondLevelData(List<ValSecondListBean> dataLists) {
        if (!CheckUtil.isEmpty(dataLists)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(dataLists);
            dataType = 1;
            this.notifyDataSetChanged();
        }
    }

    public void setStringData(List<String> dataList) {
        if (!CheckUtil.isEmpty(dataList)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(dataList);
            dataType = 2;
            this.notifyDataSetChanged();
        }
    }

    public interface OnBottomSelectListener {
        /**
         * dataType is the value set by the last setter that changed the list: 0, 1 or 2.
         */
        public void onBottomSelect(int pos,int dataType);
    }

    @Override
    public int getItemCount() {
        // With no items the RecyclerView shows no rows.
        return CheckUtil.isEmpty(items)?0:items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_bottom_dialog_sample, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder holder1= (NormalViewHolder) holder;
        Object obj=items.get(position);
        // The text is chosen by the item's class, not by dataType; strings and any other type fall
        // back to toString().
        if(obj instanceof FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList){
            holder1.textView.setText(((FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList)obj).getValFirst());
        }else if(obj instanceof ValSecondListBean){
            holder1.textView.setText(((ValSecondListBean) obj).getValSecond());
        }else{
            holder1.textView.setText(obj.toString());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when the row was bound, and dataType is read at
                // the time of the tap.
                selectListener.onBottomSelect(position,dataType);
            }
        });

    }
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_textview);
        }
    }
}
