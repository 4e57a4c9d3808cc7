/*
 * Shows auction cards with a name, address, company, a picture and, depending on how far away the
 * start is, either a countdown or a hint text. layoutType decides whether the row layout's head
 * part or foot part is visible. Tapping a card passes its position to the click listener. Binding
 * the fifth row from the end of a list whose size is a multiple of 20 asks the optional load-more
 * listener for more.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeAuction;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.TimeView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AuctionAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeAuction> items;
    /**
     * A value of 1 shows the foot and hides the head, and any other value does the opposite.
     */
    private int layoutType;

    public AuctionAllAdapter(Context context, List<HomeAuction> items, int layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType=layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }


    public void bindItem(MyViewHolder holder, final int position) {
        HomeAuction homeAuction = items.get(position);
        // A null entry skips all view setup but still gets the click handler below.
        if(homeAuction!=null){
            if(layoutType==1){
                holder.footView.setVisibility(View.VISIBLE);
                holder.headView.setVisibility(View.GONE);
            }else {
                holder.footView.setVisibility(View.GONE);
                holder.headView.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(homeAuction.getName());
            holder.addressText.setText(homeAuction.getAddress());
            holder.companyText.setText(homeAuction.getAuctionCompany());

            holder.addressText.setText(homeAuction.getAddress());
            if (!CheckUtil.isEmpty(items.get(position).getAuctionThumPic())) {
                // The URL is built by StringUtils.getImageUrl from the stored picture and the
                // given suffix. It is decoded as RGB_565 and bypasses Picasso's memory cache.
                Picasso.get().load(StringUtils.getImageUrl(items.get(position).getAuctionThumPic(),"?imageMogr2/thumbnail/!200")).config(Bitmap
                        .Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder
                        (R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                        .into(holder.imageView);


            } else {
                // Auctions without a picture show the loading placeholder.
                holder.imageView.setImageResource(R.mipmap.brivelor_loading_item);
            }

            long timeNow = System.currentTimeMillis();
            // Milliseconds until the start. The value is negative once the start time has passed.
            long countTime = homeAuction.getStartTime() - timeNow;
            // The threshold is 12 × 60 × 60 × 1000 = 43,200,000 ms. For example, a start 20 hours
            // away gives 72,000,000 ms, so the timer is shown and restarted with 72,000 seconds. A
            // start 5 hours away, or one already past, shows the hint instead.
            if (countTime > 12 * 60 * 60 * 1000) {
                holder.hintText.setVisibility(View.GONE);
                holder.timerLayout.setVisibility(View.VISIBLE);
                holder.timeView.reStart(countTime / 1000);

            } else {
                holder.timerLayout.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.VISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener must be set before a card is tapped, because it is called
                // without a null check.
                itemClickListener.onItemClick(position);

            }
        });
        if (!CheckUtil.isEmpty(loadMoreListener)) {
            // With 40 items, binding position 35 calls onLoadMore3. A size that is not a multiple
            // of 20, such as 43, never triggers it. Binding position 35 again calls it again.
            if (items.size() % 20 == 0&&position==items.size()-5) loadMoreListener.onLoadMore3();
        }
    }


    public MyViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflated with no parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auction_all, null);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        TextView addressText;
        TextView companyText;
        TimeView timeView;
        TextView hintText;
        LinearLayout timerLayout;
        View headView;
        View footView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.auction_iv_img);
            nameText = (TextView) itemView.findViewById(R.id.auction_tv_name);
            addressText = (TextView) itemView.findViewById(R.id.auction_tv_address);
            companyText = (TextView) itemView.findViewById(R.id.auction_tv_company);
            timeView = (TimeView) itemView.findViewById(R.id.auction_tv_time);
            hintText = (TextView) itemView.findViewById(R.id.auction_tv_hint);
            timerLayout = (LinearLayout) itemView.findViewById(R.id.auction_ll_timer);
            headView=itemView.findViewById(R.id.auction_all_head);
            footView=itemView.findViewById(R.id.auction_all_foot);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return items == null ? 0 : items.size();
    }

 /**
  * Optional. When it is absent, binding never asks for more data.
  */
 private OnLoadMoreDataListener loadMoreListener;//加载更多

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    private onItemClickListener itemClickListener;

    private onItemLongClickListener itemLongClickListener;

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }
}
