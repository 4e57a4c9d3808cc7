/*
 * Builds a goods-detail page as a fixed-position RecyclerView over a mixed List<Object>. Positions
 * 0–3 are text sections, position 4 is a two-column grid of goods from the same shop, and position
 * 5 is a horizontal strip of liked goods. getItemViewType maps positions to three holder kinds,
 * and onBindViewHolder reads both by position and from fixed slots. Slot 0 holds the description,
 * slot 1 the shop id, slot 2 the goods id, and slots 4 and 5 hold HomeDataBean lists. The caller
 * must fill the list in exactly this layout, because slots are cast without checks.
 */
package com.brivelor.paiku.adapter.fantasy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.adapter.GoodsDetailsMoreAdapter;
import com.brivelor.paiku.adapter.GoodsLikeAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.view.DetailsExpandableLayout;
import com.brivelor.paiku.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FantasyGoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference rather than copied, so the caller's later changes show up after a notify
     * call.
     */
    private List<Object> items;
    private Context context;
    /**
     * Only the distinctness of these values matters; they are compared against getItemViewType's
     * result.
     */
    private static final int TYPE_FOOT = 0, TYPE_DETAIL = 1, TYPE_SHOP = 2;
    /**
     * Forwarded to the shop grid's adapter on each bind of position 4.
     */
    private OnGoodsCollectionListen collectionListener;

    /**
     * One layout holds four alternative bodies. Each bind case sets all four visibilities, so a
     * holder recycled from another position never keeps the wrong body visible.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, fgView;
        private DetailsExpandableLayout detailInfoLayout;
        private LinearLayout noticeLayout, regularLayout;
        private TextView depositRegularView;// 退货明细

        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_goods_details_title);
            this.fgView = itemView.findViewById(R.id.item_fantasy_goods_details_fg);
            this.depositRegularView = itemView.findViewById(R.id.frag_fantasy_deposit_regular);
            this.noticeLayout = itemView.findViewById(R.id.fantasy_details_tv_notice);
            this.regularLayout = itemView.findViewById(R.id.frag_fantasy_regular);
            this.detailInfoLayout = itemView.findViewById(R.id.item_fantasy_goods_detail_info);
        }
    }

    /**
     * Stores the shop id at bind time so the "more" button, whose listener is set only once in the
     * constructor, can open that shop later.
     */
    static class ShopViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView shopList;
        private LinearLayout moreButton;
        private GoodsDetailsMoreAdapter shopAdapter;
        private String shopId;
        private LinearLayout container;

        public ShopViewHolder(View view) {
            super(view);
            this.shopList = view.findViewById(R.id.goods_details_like_shop);
            this.moreButton = view.findViewById(R.id.goods_details_like_shop_more);
            this.container = view.findViewById(R.id.goods_details_like_shop_ll);

            shopList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            shopList.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
            shopAdapter = new GoodsDetailsMoreAdapter(view.getContext(), 1);
            shopList.setAdapter(shopAdapter);
            // Disabling nested scrolling lets the inner grid move with the outer list instead of
            // scrolling on its own.
            shopList.setNestedScrollingEnabled(false);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button does nothing until bind has stored a non-empty shop id.
                    if (!CheckUtil.isEmpty(shopId)) {
                        Intent intent=new Intent(view.getContext(), FantasyShopActivity.class);
                        intent.putExtra("originId", shopId);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }

        /**
         * When the id is empty the whole section is hidden and the grid's data is left untouched.
         * Otherwise the listener and items are pushed into the inner adapter.
         */
        public void bind(List<HomeDataBean> shops, String id, OnGoodsCollectionListen listen) {
            if (CheckUtil.isEmpty(id)) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                this.shopId = id;

                shopAdapter.setCollectionListener(listen);
                shopAdapter.setItems(shops);
            }
        }
    }

    /**
     * The same items list is handed to GoodsLikeAdapter at construction, and later data arrives
     * through likeAdapter.setItems in onBindViewHolder.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView likeList;
        private List<HomeDataBean> items;
        private GoodsLikeAdapter likeAdapter;
        private View divider;

        public FootViewHolder(View view) {
            super(view);
            this.items = new ArrayList<>();
            this.likeList = (RecyclerView) view.findViewById(R.id.fantasy_goods_guess_like);
            this.divider = view.findViewById(R.id.fantasy_goods_guess_line);
            likeList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            likeList.setNestedScrollingEnabled(false);
            likeList.addItemDecoration(new GuessLikeSpaceItemDecoration());
            if (CheckUtil.isEmpty(likeAdapter)) {
                likeAdapter = new GoodsLikeAdapter(view.getContext(), items, 1);
            }
            likeList.setAdapter(likeAdapter);
        }

        /**
         * The divider is shown only when the shop id is empty. That is exactly the case where
         * ShopViewHolder hides its section, since both read slot 1.
         */
        public void bind(String oriId, String shopId) {
            if (CheckUtil.isEmpty(shopId)) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // The current goods id is passed to the adapter on every bind.
            likeAdapter.setGoodsId(oriId);
        }

        /**
         * Every item gets right spacing, and only the first also gets left spacing, so edges and
         * gaps are all one unit wide: 12dp | a | 12dp | b | 12dp | c | 12dp.
         */
        private class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {
            int spacing = CommonUtil.dp2px(12);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A position of -1 (no adapter position, for example during removal) falls into
                // the else branch and gets no left inset.
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = spacing;
                if (pos == 0)
                    outRect.left = spacing;
                else
                    outRect.left = 0;
            }
        }
    }

    /**
     * The items list must already follow the slot layout described for this class when the adapter
     * is attached.
     */
    public FantasyGoodsDetailsAdapter(Context context, List<Object> items, OnGoodsCollectionListen listen) {
        this.context = context;
        this.items = items;
        this.collectionListener = listen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_DETAIL has no branch of its own: any type other than TYPE_FOOT and TYPE_SHOP falls
        // through to the section layout.
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_fantasy_goods_dateils_like, parent, false);
            holder = new FootViewHolder(view);
        } else if (viewType == TYPE_SHOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_dateils_like_shop, parent, false);
            holder = new ShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_goods_details, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class rather than view type. That is equivalent here,
        // because each type creates exactly one holder class.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Detail holders only reach this switch for positions 0–3, because getItemViewType
            // gives positions 4 and 5 other types.
            switch (position) {
                case 0:
                    viewHolder.titleView.setText("宝贝描述");
                    viewHolder.fgView.setVisibility(View.VISIBLE);
                    viewHolder.depositRegularView.setVisibility(View.GONE);
                    viewHolder.noticeLayout.setVisibility(View.GONE);
                    viewHolder.regularLayout.setVisibility(View.GONE);
                    // Only the description case calls onExpand(true); the other cases leave the
                    // expandable layout's state as it is.
                    viewHolder.detailInfoLayout.onExpand(true);
                    // If CheckUtil reports slot 0 empty, the fixed fallback text is shown instead
                    // of the slot's toString.
                    viewHolder.fgView.setText(!CheckUtil.isEmpty(items.get(0)) ? items.get(0).toString() : "暂无描述");

                    break;
                case 1:
                    viewHolder.titleView.setText("付款方式");
                    viewHolder.fgView.setVisibility(View.GONE);
                    viewHolder.noticeLayout.setVisibility(View.GONE);
                    viewHolder.depositRegularView.setVisibility(View.GONE);
                    viewHolder.regularLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.titleView.setText("退货和换货");
                    viewHolder.fgView.setVisibility(View.GONE);
                    viewHolder.noticeLayout.setVisibility(View.GONE);
                    viewHolder.regularLayout.setVisibility(View.GONE);
                    viewHolder.depositRegularView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.titleView.setText("常见问题解答");
                    viewHolder.fgView.setVisibility(View.GONE);
                    viewHolder.depositRegularView.setVisibility(View.GONE);
                    viewHolder.regularLayout.setVisibility(View.GONE);
                    viewHolder.noticeLayout.setVisibility(View.VISIBLE);
                    break;

            }

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // Slot 2 is used without a check and must be non-null, or toString throws. An empty
            // slot 1 becomes "", which makes the divider visible.
            viewHolder.bind(items.get(2).toString(),
                    CheckUtil.isEmpty(items.get(1)) ? "" : items.get(1).toString());
            // At position 5 the slot must be a List<HomeDataBean>; the unchecked cast trusts the
            // caller.
            viewHolder.likeAdapter.setItems((List<HomeDataBean>) items.get(position));
        } else if (holder instanceof ShopViewHolder) {
            ShopViewHolder viewHolder = (ShopViewHolder) holder;
            // At position 4 the slot must hold the shop's goods list. The shop id again comes from
            // slot 1, so hiding this section and showing the divider stay in step.
            viewHolder.bind((List<HomeDataBean>) items.get(position),
                    CheckUtil.isEmpty(items.get(1)) ? "" : items.get(1).toString(), collectionListener);
        }
    }

    @Override
    public int getItemCount() {
        // Every section's position is hard-coded, so the list needs 6 entries for all sections to
        // appear.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of 6: positions 0–3 map to TYPE_DETAIL, 4 to TYPE_SHOP and 5 to TYPE_FOOT.
        return position == 5 ? TYPE_FOOT : position == 4 ? TYPE_SHOP : TYPE_DETAIL;
    }
}
