/*
 * Shows collected entries in a RecyclerView, filling each row from a CollectionBean in one of four
 * ways picked by the type field, and keeps the list of ids chosen for batch deletion.
 * onCreateViewHolder inflates the shared item_collect row, and MyViewHolder looks up its views
 * once. onBindViewHolder casts the holder and passes it to bindItem, which sets the title,
 * thumbnail and price area for the current type and then applies the selection state. bindItem
 * reads allSelected and deleteMode, and their setters do not refresh the list, so the list has to
 * be rebound after they change. selectedIds is changed both by binding and by taps on the delete
 * icon, and getSelectedIds returns that same live list.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.CollectionBean;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionAuctionAdapter extends RecyclerView.Adapter {
    private   Context              context;
    private   List<CollectionBean> items;
    private   boolean              deleteMode;
    /**
     * Picks the row content in bindItem: 1 fills goods name and fixed price, 2 fills auction start
     * data, 3 puts the address in the price label, and any other value shows getEngName with the
     * thumbnail only.
     */
    private   int                  type;
    onItemClickListener     itemClickListener;
    onItemLongClickListener itemLongClickListener;
    private   boolean       allSelected;
    /**
     * Ids of rows whose delete icon is selected; it only ever holds ids of rows that have been
     * bound, because both allSelected handling and icon taps happen per bound row.
     */
    private   List<String>  selectedIds = new ArrayList<>();
    /**
     * Set for each bound type 2 row to whether its start time has passed, so it holds the value
     * for the last row bound.
     */
    private   boolean       started;


    public CollectionAuctionAdapter(Context context, List<CollectionBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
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
        // Inflated without a parent, so the root's layout params are not taken from the layout
        // file and RecyclerView supplies defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect, null);
        return new MyViewHolder(view);
    }

    //绑定数据
    public void bindItem(final MyViewHolder holder, final int position) {
        if (type == 1) {//商品
            holder.titleView.setText(items.get(position).getGoodsName());
            // getImageUrl joins the thumbnail url with the resize query; RGB_565 stores two bytes
            // per pixel instead of four, and the memory policy neither reads nor writes Picasso's
            // memory cache, so each bind fetches again from disk or network.
            Picasso.get().load(StringUtils.getImageUrl(items.get(position).getThumbnailUrl(), "?imageMogr2/thumbnail/!280"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.imageView);
            holder.priceLabelView.setText("一口价");
            // The string changeRmbUnit returns for the price unit is placed in front of the price
            // as formatted by doubleToString.
            holder.priceView.setText(StringUtils.changeRmbUnit(items.get(position).getPriceUnit()) + CommonUtil.doubleToString(items.get(position).getPrice()));

            String status;
            // A status that checkIsNull rejects counts as "01"; any other status is turned into a
            // string so the switch can match it against the string labels.
            if (CommonUtil.checkIsNull(items.get(position).getStatus())) {
                status = "01";
            } else {
                status = items.get(position).getStatus() + "";
            }

            // Only "01" changes the tag, making its background transparent; "05", "09" and any
            // other status leave the tag as it was.
            switch (status) {
                case "01":
                    holder.tagView.setBackgroundResource(android.R.color.transparent);
                    break;
                case "05":

                    break;
                case "09":

                    break;
            }


        } else if (type == 2) {//拍卖商品
            holder.titleView.setText(items.get(position).getName());
            Picasso.get().load(StringUtils.getImageUrl(items.get(position).getAuctionThumPic(), "?imageMogr2/thumbnail/!280"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.imageView);

            // Start time is compared in epoch milliseconds: a start one second in the past gives
            // true, showing the expired view with the end-time label, while a start in the future
            // hides it with the start-time label; priceView shows getStartTimeStr either way.
            started = items.get(position).getStartTime() <= System.currentTimeMillis();
            if (started) {
                holder.expiredView.setVisibility(View.VISIBLE);
                holder.priceLabelView.setText("结束时间：");
            } else {
                holder.expiredView.setVisibility(View.INVISIBLE);
                holder.priceLabelView.setText("开拍时间：");
            }
            holder.priceLabelView.setTextColor(ContextCompat.getColor(context, R.color.home_attention_item_text));
            holder.priceView.setText(items.get(position).getStartTimeStr() + "");

        } else if (type == 3) {
            holder.titleView.setText(items.get(position).getName());
            Picasso.get().load(StringUtils.getImageUrl(items.get(position).getPic(), "?imageMogr2/thumbnail/!280"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.imageView);
            // Type 3 uses the price label slot for getAddress and makes addressView visible.
            holder.priceLabelView.setText(items.get(position).getAddress());
            holder.addressView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setText(items.get(position).getEngName());
            Picasso.get().load(StringUtils.getImageUrl(items.get(position).getThumbnailUrl(), "?imageMogr2/thumbnail/!280"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                }
            }
        });

        //是否全选
        if (allSelected) {
            // With allSelected on, the icon is selected and the id is added only if absent, so
            // repeated rebinds add no duplicates; with it off, each bound row is deselected and
            // its id removed, clearing the ids of rows as they rebind.
            holder.deleteView.setSelected(true);
            if (!selectedIds.contains(items.get(position).getId())) {
                selectedIds.add(items.get(position).getId());
            }
        } else {
            holder.deleteView.setSelected(false);
            selectedIds.remove(items.get(position).getId());
        }
        if (deleteMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // A tap flips the icon's selected state and adds or removes the id in step with it;
            // position is the index captured when the row was bound.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.deleteView.isSelected()) {
                        holder.deleteView.setSelected(false);
                        selectedIds.remove(items.get(position).getId());
                    } else {
                        holder.deleteView.setSelected(true);
                        selectedIds.add(items.get(position).getId());
                    }
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items == null ? 0 : items.size();
    }


    /**
     * Holds the row's views, found once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView                   titleView;
        TextView                   addressView;
        TextView                   priceView;
        CustomRoundAngleImageView imageView;
        TextView                   priceLabelView;
        ImageView                  deleteView;
        ImageView                  tagView;
        TextView                   expiredView;

        public MyViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_tv_name);
            addressView = (TextView) view.findViewById(R.id.item_iv_address);
            priceView = (TextView) view.findViewById(R.id.item_tv_price);
            imageView = (CustomRoundAngleImageView) view.findViewById(R.id.item_iv_img);
            priceLabelView = (TextView) view.findViewById(R.id.item_iv_price_text);
            deleteView = (ImageView) view.findViewById(R.id.collect_iv_delete);
            tagView = (ImageView) view.findViewById(R.id.item_iv_tag);
            expiredView=(TextView)view.findViewById(R.id.item_tv_expired);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }


}
