/*
 * Shows collected lots with an image, a name, a start or end time and an expired label. In edit
 * mode each row gets a toggle, and the toggles build a list of selected ids. editMode and
 * selectAllMode are plain flags that are read during binding, so a change only takes effect when
 * rows are rebound after setEditMode or setSelectAllMode. selectedIds is filled both by binding in
 * select-all mode and by tapping a row's toggle, and getSelectedIds returns that same list.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter {

    onItemClickListener  itemClickListener;
    onItemLongClickListener itemLongClickListener;
    private boolean editMode;
    private boolean selectAllMode;
    private List<CollectionBean> collections;
    /**
     * Changed by binding and by toggle taps; getSelectedIds returns this live list, not a copy.
     */
    private List<String> selectedIds = new ArrayList<>();
    private Context context;

    public interface onItemClickListener {
        public void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        public void onItemLongClick(int position);
    }

    public CollectAdapter(Context context, List<CollectionBean>collections){
        this.context = context;
        this.collections = collections;
    }

    public void setEditMode(boolean editMode) {
        // No notify call is made, so the caller must refresh the list before visible rows show or
        // hide the toggle.
        this.editMode = editMode;
    }

    public void setSelectAllMode(boolean selectMode) {
        // Like setEditMode, this only stores the flag; selectedIds changes as each row is rebound.
        this.selectAllMode = selectMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMyViewHolder((MyViewHolder)holder, position);
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params are dropped and RecyclerView
        // applies its defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_goods, null);
        return new MyViewHolder(view);

    }
    public void bindMyViewHolder(final MyViewHolder holder, final int position) {
        // startTime is compared with System.currentTimeMillis(), so it is in epoch milliseconds; a
        // lot whose start time is at or before now is treated as expired.
        if (collections.get(position).getStartTime() <= System.currentTimeMillis()) {
            //显示已过期
            holder.priceLabelText.setText("已过期");
            //显示成红色
            holder.priceLabelText.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
            holder.priceLabelText.setVisibility(View.VISIBLE);
            // priceText is cleared only in this branch; the other branch leaves whatever the
            // holder last showed.
            holder.priceText.setText("");
            //显示结束时间
            holder.timeLabelText.setText("结束时间：");
        } else {
            holder.priceLabelText.setVisibility(View.INVISIBLE);
            //显示开始时间
            holder.timeLabelText.setText("开拍时间：");
        }
        //时间显示具体时间数
        holder.timeText.setText(collections.get(position).getStartTimeStr() + "");
        // For example, lot number 12 and English name "Vase" give "Lot 12:Vase".
        holder.nameText.setText("Lot " + collections.get(position).getLotNum() + ":" + collections.get(position).getEngName());

        if (!CommonUtil.checkIsNull(collections.get(position).getThumbnailUrl())) {
            Picasso.get()
                    .load(StringUtils.getImageUrl(collections.get(position).getThumbnailUrl(), "?imageMogr2/thumbnail/!280"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade()
                    .into(holder.image);
        } else {
            // Cancelling keeps a load still pending for the holder's previous lot from overwriting
            // the default icon.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so a listener must be set before rows can be
                // tapped.
                itemClickListener.onItemClick(position);
            }
        });

        //全选模式下的数据处理（选中状态和未选中状态）
        if (selectAllMode) {
            // Binding itself edits selectedIds: in select-all mode, each bind adds this row's id
            // if it is not already there.
            holder.deleteImage.setSelected(true);//设置为选中状态
            if (!selectedIds.contains(collections.get(position).getId())) {
                selectedIds.add(collections.get(position).getId());
            }
        } else {
            holder.deleteImage.setSelected(false);//设置为未选中状态
            // Outside select-all mode each bind removes this row's id, so a selection made with
            // the toggle is dropped whenever the row is rebound.
            selectedIds.remove(collections.get(position).getId());
        }

        //编辑模式
        if (editMode) {
            holder.deleteImage.setVisibility(View.VISIBLE);
            //加入点击事件
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果现在是选中模式，则把状态设置为未选中，并且把ID从集合中删除
                    if (holder.deleteImage.isSelected()) {
                        holder.deleteImage.setSelected(false);
                        selectedIds.remove(collections.get(position).getId());
                    } else {
                        //如果现在是未选中模式，则把状态设置为选中，并且把ID加入集合
                        holder.deleteImage.setSelected(true);
                        selectedIds.add(collections.get(position).getId());
                    }
                }
            });
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }


    }
    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return collections == null ? 0 : collections.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView priceText;
        CustomRoundAngleImageView image;
        ImageView deleteImage;
        TextView priceLabelText;
        TextView timeText;
        TextView timeLabelText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_tv_name);
            priceText= itemView.findViewById(R.id.item_tv_price);
            image = itemView.findViewById(R.id.item_iv_img);
            deleteImage= itemView.findViewById(R.id.collect_iv_delete);
            priceLabelText = itemView.findViewById(R.id.item_iv_price_text);
            timeText = itemView.findViewById(R.id.item_iv_time);
            timeLabelText=itemView.findViewById(R.id.item_iv_time_title);
        }
    }
}
