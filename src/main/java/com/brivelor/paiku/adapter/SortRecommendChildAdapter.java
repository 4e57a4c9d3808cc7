/*
 * Shows child categories as tiles, and tapping a tile opens SortGoodsListActivity for that
 * category. updateItems copies the given beans into the adapter's own list and stores typeCode.
 * typeCode 1 blanks the tile titles, and the stored value is forwarded to the opened activity. An
 * optional click listener is told the tapped position after the activity starts.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.SortGoodsListActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CategoryDataChildrenBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SortRecommendChildAdapter extends RecyclerView.Adapter<SortRecommendChildAdapter.MyViewHolder> {
    private List<CategoryDataChildrenBean> items = new ArrayList<>();
    private Context context;
    private int typeCode;

    public SortRecommendChildAdapter(Context context) {
        this.context = context;
    }
    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * the next call; typeCode is replaced on each call.
     */
    public void updateItems(List<CategoryDataChildrenBean> items, int typeCode) {
        if (!CheckUtil.isEmpty(this.items)) this.items.clear();
        this.items.addAll(items);
        this.typeCode = typeCode;
        notifyDataSetChanged();
    }
    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int id);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_recommend_child_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CategoryDataChildrenBean bean = items.get(position);
        // typeCode 1 blanks the title text instead of hiding the view, so the view stays visible
        // with empty text.
        if (typeCode == 1) {
            holder.titleView.setText("");
        }else {
            holder.titleView.setText(bean.getName());
        }
        // An empty pic cancels any pending load for the recycled view before showing default_icon,
        // so a stale image cannot replace it.
        if (!CheckUtil.isEmpty(items.get(position).getPic())) {
            Picasso.get().load(items.get(position).getPic()).config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon).noFade().into(holder.imageView);
        } else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.default_icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from App's top activity, not the adapter's context, passing the category
                // code as kindCode and the current typeCode.
                Intent intent = new Intent(App.getInstance().getTopActivity(), SortGoodsListActivity.class);
                intent.putExtra("kindCode",bean.getCode());
                intent.putExtra("typeCode",typeCode);
                App.getInstance().getTopActivity().startActivity(intent);
                // The listener is optional and is called after the activity starts, receiving the
                // position rather than an id.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Looks up the title and image views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.sort_recommend_child_title);
            imageView = (ImageView) itemView.findViewById(R.id.sort_recommend_child_img);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
