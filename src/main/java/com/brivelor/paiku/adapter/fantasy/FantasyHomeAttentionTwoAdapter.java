/*
 * Backs a RecyclerView of goods cards that replaceItems and appendItems fill from one in-place
 * list. Each bind draws a card from that list with its collection icon, name, shop name, price and
 * thumbnail. Taps on a card go three ways: the collection area hands the item to the collection
 * listener, the more area opens one shared FantasyHomeMoreDialog, and the card itself starts
 * FantasyGoodsActivity with the item id as productId. Binding also drives paging: when the list
 * size is a multiple of 30 and the row ten from the end is bound, the optional load-more listener
 * is asked for more.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.widget.FantasyHomeMoreDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

// 关注页面商品列表 adapter
public class FantasyHomeAttentionTwoAdapter extends RecyclerView.Adapter<FantasyHomeAttentionTwoAdapter.MyViewHolder> {
    /**
     * Used both to start the detail activity and to build the more dialog.
     */
    private Context context;
    /**
     * Created empty in the constructor and never reassigned, so it is never null; replaceItems and
     * appendItems change it in place.
     */
    private List<HomeDataBean> items;

    /**
     * Called on every collection tap without a null check, so the constructor argument must not be
     * null.
     */
    private OnGoodsCollectionListen collectionListener;
    /**
     * Optional; bindItemViewHolder checks it before asking for more data.
     */
    private OnLoadMoreDataListener loadMoreListener;

    /**
     * Built on the first more tap and reused for every later one.
     */
    private FantasyHomeMoreDialog moreDialog;

    public FantasyHomeAttentionTwoAdapter(Context context, OnGoodsCollectionListen onGoodsCollectionListen) {
        this.context = context;
        this.collectionListener = onGoodsCollectionListen;
        items = new ArrayList<>();
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * When CheckUtil.isEmpty reports the new list empty, nothing changes and the current rows stay
     * rather than being cleared; otherwise the old rows are dropped and the whole list redrawn.
     */
    public void replaceItems(List<HomeDataBean> lists) {
        if (!CheckUtil.isEmpty(lists)) {
            if (!CheckUtil.isEmpty(items)) {
                items.clear();
            }
            items.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * New rows go at the end, so the inserted range starts at the old size. Example: 30 rows plus
     * 20 new gives size 50, so rows 30 to 49 are reported inserted.
     */
    public void appendItems(List<HomeDataBean> datas) {
        if (!CheckUtil.isEmpty(datas)) {
            items.addAll(datas);
            notifyItemRangeInserted(items.size() - datas.size(), datas.size());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the XML layout params apply while
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fantasy_home_two, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(final MyViewHolder holder, final int position) {
        // Icon, image and all three listeners are reset on every bind because holders are recycled
        // across positions.
        final HomeDataBean item = items.get(position);
        // 是否收藏
        if ("Y".equals(item.getIsCol())) {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
        }
        // 名称
        holder.nameText.setText(item.getGoodsName());
        // 店铺名称
        holder.timeText.setText(item.getShopName());
        // 价格
        holder.priceText.setText(item.getPriceUnit() + item.getPrice());
        // 图片
        if (!CheckUtil.isEmpty(item.getThumbnailUrl())) {
            // RGB_565 uses half the memory of ARGB_8888 but has no alpha; the default icon serves
            // as both placeholder and error image.
            Picasso.get()
                    .load(StringUtils.getImageUrl(item.getThumbnailUrl(),
                            "?imageMogr2/thumbnail/!676"))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.image);
        } else {
            // Cancelling first stops a load started for this recycled view's previous item from
            // later replacing the default icon.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.default_icon);
        }
        // 加入收藏
        holder.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon view is handed over with the item; the third argument is always 0 here.
                collectionListener.onCollectionClick(item, holder.collectionIcon, 0);
            }
        });
        // 更多
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods description is passed as the share subtitle and the goods name as the
                // share content.
                showMoreDialog(item.getId(), item.getShopId(), item.getThumbnailUrl(), item.getGoodsDesc(), item.getGoodsName());
            }
        });
        // 跳转详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FantasyGoodsActivity.class);
                intent.putExtra("productId", item.getId());
                context.startActivity(intent);
            }
        });

        // 进行数据加载
        if (items.size() % 30 == 0 && position == items.size() - 10) {
            if (!CheckUtil.isEmpty(loadMoreListener)) {
                loadMoreListener.onLoadMore3();
            }
        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    private void showMoreDialog(String id, String shopId, String thumbnailUrl, String shareSubtitle, String ShareContent) {
        // Each tap rewrites the dialog's goods id, shop id, image and share texts through the
        // chained setters before show.
        if (CheckUtil.isEmpty(moreDialog)) {
            moreDialog = new FantasyHomeMoreDialog(context);
        }
        moreDialog.setGoodsId(id)
                .setOriginId(shopId)
                .setImageUrl(thumbnailUrl)
                .setShareSubtitle(shareSubtitle)
                .setShareContent(ShareContent)
                .show();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;        // 图片
        private ImageView collectionIcon;               // 是否收藏
        private TextView priceText;                     // 价格
        private RelativeLayout moreLayout;              // 更多
        private TextView nameText;                      // 名称
        private TextView timeText;                      // 店铺名称
        private RelativeLayout collectionLayout;        // 加入收藏

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_home_two_iv);
            collectionIcon = (ImageView) itemView.findViewById(R.id.item_home_two_collection);
            priceText = (TextView) itemView.findViewById(R.id.item_home_two_price);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_two_more);
            nameText = (TextView) itemView.findViewById(R.id.item_home_two_name);
            timeText = (TextView) itemView.findViewById(R.id.item_home_two_time);
            collectionLayout = (RelativeLayout) itemView.findViewById(R.id.item_home_two_collection_rl);

            // Fake bold is set once at creation, so every reuse of the holder keeps the bold
            // price.
            setBoldText(priceText);
        }
        private void setBoldText(TextView shine_text) {
            shine_text.getPaint().setFakeBoldText(true);
        }
    }
}
