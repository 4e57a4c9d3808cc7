/*
 * Draws a strip of time tabs. Tab 0 is the all tab, and tab n (n ≥ 1) shows the start time of
 * auctions[n-1]. The tab whose index equals selectedIndex gets the highlight colours, and every
 * other tab gets the grey pair. Taps are passed to an optional listener. There is always one more
 * tab than auctions, as long as the list is not null.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.HomeAuction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuctionTimeAdapter extends RecyclerView.Adapter<AuctionTimeAdapter.ViewHolder> {
    private Context context;
    private List<HomeAuction> auctions = new ArrayList<>();
    /**
     * Defaults to 0, the all tab. setSelectedIndex does not refresh any views, so the caller has
     * to notify the adapter afterwards.
     */
    private int selectedIndex;//当前选中的Item
    private String timeFilter;//筛选时间
    private OnItemClickListener itemClickListener;

    public AuctionTimeAdapter(Context context,List<HomeAuction> auctions) {
        this.context = context;
        // Replaces the initial empty list with the caller's. A null list is allowed, and
        // getItemCount reports 0 for it.
        this.auctions = auctions;
    }

    public void setSelectedIndex(int mSelectedIndex) {
        this.selectedIndex = mSelectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.auction_rv_time_itme,parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {

        if (position == getSelectedIndex()) {
            holder.timeText.setBackgroundColor(Color.parseColor("#24988B"));
            holder.timeText.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            holder.timeText.setBackgroundColor(Color.parseColor("#E2E2E2"));
            holder.timeText.setTextColor(Color.parseColor("#999999"));

        }
        if(position==0){
            // Position 0 is the all tab. The others show their auction's start time below.
            holder.timeText.setText("全部");
        }
        HomeAuction Auction = null;
        // Maps a tab to a list index: tab 3 maps to auctions[2]. Tab 0 also maps to 0, but the
        // position > 0 check below keeps it from being given a time.
        int auctionIndex=position>0?position-1:0;
        // The bounds and null check leave Auction null for an out-of-range or null entry, and then
        // no time text is set for that tab.
        if(auctionIndex<auctions.size()&&auctions.get(auctionIndex)!=null){
            Auction=auctions.get(auctionIndex);
        }
        if (position > 0 && Auction != null) {
            // Formats the start time as two-digit month-day and 24-hour hour:minute in the default
            // locale, creating a new formatter on each bind.
            holder.timeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(Auction.getStartTime())));
        }
        int current = getCurrentHour();
        if ("N".equals("Y") && position != 0 && current <= 12) {
            holder.todayImage.setVisibility(View.VISIBLE);
        } else {
            holder.todayImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(timeFilter)) {//搜索时清除时间
            // When timeFilter is not empty, every dated tab has its text cleared and only the all
            // tab keeps a label.
            if (position >= 1 ) {
                holder.timeText.setText(null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 获取当前小时
     *
     * @return 小时
     */
    public int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;//拍卖场时间
        private final ImageView todayImage;//今日拍卖场

        public ViewHolder(View inflate) {
            super(inflate);
            timeText = (TextView) itemView.findViewById(R.id.auction_time);
            todayImage = (ImageView) itemView.findViewById(R.id.auction_today_img);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 auctions give 6 tabs. A null list gives 0 tabs, with no all tab either.
        return auctions == null ? 0 : auctions.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
