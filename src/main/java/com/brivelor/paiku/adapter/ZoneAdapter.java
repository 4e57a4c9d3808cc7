/*
 * Single-choice list for picking a province, city, bank or plain string. It keeps its own copy of
 * the items, highlights the chosen row and passes the chosen item to OnZoneSelectListener. The
 * click handler and binding share selectedPosition, and each change rebinds the whole list so the
 * old highlight is cleared.
 */
package com.brivelor.paiku.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.BankInfo;
import com.brivelor.paiku.bean.City;
import com.brivelor.paiku.bean.Province;

import java.util.ArrayList;

public class ZoneAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<T> items=new ArrayList<>();



    OnZoneSelectListener zoneSelectListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(parent.getContext(), R.layout.adapter_zone,null);
        return new ZoneHolder(view);
    }
    private boolean enabled;

    /**
     * -1 means nothing is selected: it matches no row index, so every row is drawn unselected.
     */
    private int selectedPosition=-1;

    public void clearSelection(){
        selectedPosition=-1;
        notifyDataSetChanged();

    }
    public void clearItems(){
        selectedPosition=-1;
        items.clear();
        notifyDataSetChanged();

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ZoneHolder itemHolder=((ZoneHolder) holder);
        T data=items.get(position);
        // Only these four types set text; an item of any other type keeps whatever text the view
        // already had.
        if(data instanceof Province){
            itemHolder.nameView.setText(((Province)data).name);
        }else if(data instanceof City){
            itemHolder.nameView.setText(((City)data).name);
        }else if(data instanceof String){
            itemHolder.nameView.setText(((String)data));
        }else if(data instanceof BankInfo){
            itemHolder.nameView.setText(((BankInfo)data).getBankName());
        }


        // The selected row gets the theme colour background with white text; all other rows are
        // white with dark gray text.
        itemHolder.nameView.setBackgroundColor(position==selectedPosition? itemHolder.itemView.getResources().getColor(R.color.common_style_color) :Color.WHITE);
        itemHolder.nameView.setTextColor(position!=selectedPosition? Color.parseColor("#222222") :Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not reach it. selectedPosition is left as it was.
     */
    public void setItems(ArrayList<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnZoneSelectListener(OnZoneSelectListener zoneSelectListener) {
        this.zoneSelectListener = zoneSelectListener;
    }

    class ZoneHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        public ZoneHolder(View itemView) {
            super(itemView);
            nameView=((TextView) itemView.findViewById(R.id.tv_name));
            nameView.setOnClickListener(new MyOnclickListener());

        }
        class MyOnclickListener implements View.OnClickListener{

            @Override
            public void onClick(View view) {
                // The position is read when the click happens because the listener is attached
                // once per holder. A click is ignored when the holder has no current adapter
                // position.
                int position=ZoneHolder.this.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION){
                    return;
                }
                selectedPosition=position;
                notifyDataSetChanged();
                if(zoneSelectListener!=null){
                    zoneSelectListener.onZoneSelected(items.get(selectedPosition));
                }
            }
        }
    }

    public interface OnZoneSelectListener {
        void onZoneSelected(Object zone);
    }
}
