/*
 * Shows auctioneer entries from a caller-supplied list in a RecyclerView, one item_auctioneer row
 * per entry. onCreateViewHolder and onBindViewHolder only delegate to the public
 * createMyViewHolder and bindMyViewHolder, which do the work. The holder looks up the row's child
 * views once, so each bind only fills them. A tap on a row is reported to the listener set with
 * setOnItemClickListener, with the adapter position of that row.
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
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AuctioneerAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after a
     * notify call on the adapter.
     */
    List<AuctioneerListBean> auctioneerList;
    Context context;
    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    onItemClickListener itemClickListener;
    onItemLongClickListener itemLongClickListener;

    public interface onItemClickListener {
        public void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        public void onItemLongClick(int position);
    }

    public AuctioneerAdapter(Context context, List<AuctioneerListBean>auctioneerList){
        this.context = context;
        this.auctioneerList = auctioneerList;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the item root's layout_width
        // and layout_height to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auctioneer, parent, false);
        return new AuctioneerAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMyViewHolder is the only factory here and it always returns
        // a MyViewHolder.
        bindMyViewHolder((AuctioneerAdapter.MyViewHolder)holder, position);
    }


    public void bindMyViewHolder(final AuctioneerAdapter.MyViewHolder holder, final int position) {
        // Selecting the name TextView is what lets a marquee ellipsize, if the layout sets one,
        // scroll the text.
        holder.nameText.setSelected(true);
        holder.nameText.setText(auctioneerList.get(position).getName());
        holder.siteText.setText(auctioneerList.get(position).getAddress());
        // Appending "" turns the value into a String, so setText shows the number itself; an int
        // passed to setText(int) would be looked up as a string resource id.
        holder.totalText.setText(auctioneerList.get(position).getTotal()+"");
        holder.numText.setText(auctioneerList.get(position).getNum()+"");
        // The image is requested only when the picture URL is not empty. Otherwise the ImageView
        // shows the default icon.
        if (!CheckUtil.isEmpty(auctioneerList.get(position).getPic())) {
            Picasso.get()
                    .load(auctioneerList.get(position).getPic())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.picImage);
        } else {
            // Cancelling matters for recycled rows: a load still pending from the row's previous
            // entry would otherwise arrive later and replace the default icon.
            Picasso.get().cancelRequest(holder.picImage);
            holder.picImage.setImageResource(R.mipmap.default_icon);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a crash.
        return auctioneerList == null ? 0 : auctioneerList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        TextView nameText;
        TextView siteText;
        TextView totalText;
        TextView numText;
        TextView hintText;
        LinearLayout timerLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.auctioneer_item_img);
            numText = itemView.findViewById(R.id.auctioneer_item_tv_autionone);
            siteText= itemView.findViewById(R.id.auctioneer_tv_item_site);
            totalText = itemView.findViewById(R.id.auctioneer_item_tv_goodsone);
            nameText = itemView.findViewById(R.id.auctioneer_tv_item_timeone);
            hintText = itemView.findViewById(R.id.auctioneer_tv_hint);
            timerLayout = itemView.findViewById(R.id.auctioneer_ll_timerone);
        }
    }
}
