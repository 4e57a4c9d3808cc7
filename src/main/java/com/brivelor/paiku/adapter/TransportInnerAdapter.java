/*
 * Renders one outer row's tracking details as a vertical timeline. Each entry shows its details
 * text, an optional status in parentheses, and its date beside a TimerLineMarker whose style
 * depends on the entry's place in the list. The owning row's position decides how the first marker
 * looks, so the large highlighted node appears only on the first entry under outer row 0.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.TransportChildren;
import com.brivelor.paiku.view.TimerLineMarker;

import java.util.List;

public class TransportInnerAdapter extends
        RecyclerView.Adapter<TransportInnerAdapter.MyViewHolder> {

    private List<TransportChildren> items;
    private Context context;
    /**
     * Position of the owning row in TransportAdapter; 0 selects the highlighted first marker.
     */
    private int parentPosition;
    onItemClickListener itemClickListener;

    public TransportInnerAdapter(Context context, List<TransportChildren> items, int parentPosition) {
        this.items = items;
        this.context = context;
        this.parentPosition= parentPosition;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TransportInnerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transport, parent, false);
        return new TransportInnerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The status is appended only when it is non-empty: details "X" with status "Y" shows
        // "X(Y)", and with no status just "X".
        String statusDes = "";
        if (!CheckUtil.isEmpty(items.get(position).getStatusDescription())) {
            statusDes = "(" + items.get(position).getStatusDescription() + ")";
        }
        holder.msgView.setText(items.get(position).getDetails() + statusDes);
        holder.timeView.setText(items.get(position).getDate());
        holder.msgView.setTextColor(ContextCompat.getColor(context, R.color.mine_text_gray));
        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.mine_text_gray));

        // The first entry starts the line, the last ends it and hides lineView, and the others
        // continue it. A single entry overrides both cases with NO_LINE and a hidden lineView.
        if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.marker.setStyle(TimerLineMarker.MarkerStyle.START_STYLE);
        } else if (position == items.size()-1) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.marker.setStyle(TimerLineMarker.MarkerStyle.END_STYLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.marker.setStyle(TimerLineMarker.MarkerStyle.CENTER_STYLE);
        }
        if (items.size()==1) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.marker.setStyle(TimerLineMarker.MarkerStyle.NO_LINE);
        }
        //若是第一项则要区别父项开头
        if (position == 0) {
            //若不是父项开头则为普通样式
            if (parentPosition != 0) {
                holder.marker.setMarker(R.mipmap.node_normal);
                holder.marker.setMarkerSize(CommonUtil.dp2px(7));
                // The padding centres the 7dp node inside a 15dp slot so it lines up with the
                // large node. Where dp2px doubles values, (30 - 14) / 2 = 8 pixels go on each
                // side, and 8 + 14 + 8 = 30.
                holder.marker.setPadding((CommonUtil.dp2px(15) - CommonUtil.dp2px(7)) / 2, 0, (CommonUtil.dp2px(15) - CommonUtil.dp2px(7)) / 2, 0);
            //父项开头
            } else {
                holder.marker.setMarker(R.mipmap.node_fcous);
                holder.marker.setMarkerSize(CommonUtil.dp2px(15));
            }
        //其他为普通样式
        } else {
            holder.marker.setMarker(R.mipmap.node_normal);
            holder.marker.setMarkerSize(CommonUtil.dp2px(7));
            holder.marker.setPadding((CommonUtil.dp2px(15) - CommonUtil.dp2px(7)) / 2, 0, (CommonUtil.dp2px(15) - CommonUtil.dp2px(7))/2, 0);
        }

        // The handler reports the position captured at bind time, and only if a listener was set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView msgView;
        private TextView timeView;
        private View lineView;
        private TimerLineMarker marker;

        public MyViewHolder(View view) {
            super(view);
            msgView = (TextView) view.findViewById(R.id.transport_tv_msg);
            timeView = (TextView) view.findViewById(R.id.transport_tv_time);
            marker = (TimerLineMarker) view.findViewById(R.id.transport_marker);
            lineView = view.findViewById(R.id.transport_line);
        }
    }


    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
