/*
 * Backs a goods detail screen's RecyclerView from one mixed-type list that is read by fixed index.
 * Positions 0 to 3 reuse one section layout, showing a different block for each position. Position
 * 4 holds a two-column auction grid driven by GoodsDetailsMoreAdapter. Position 5 holds a
 * horizontal guess-you-like row driven by GoodsLikeAdapter. Both nested holders read the origin id
 * at index 1. The auction block is hidden when that id is empty, and only then does the footer
 * show its divider line.
 */
package com.brivelor.paiku.adapter;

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
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.view.DetailsExpandableLayout;
import com.brivelor.paiku.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexes read here: 0 is the description text, 1 is the origin id, 2 is the value handed to
     * the footer as its goods id, and 4 and 5 are lists of HomeDataBean. Any other element type at
     * 4 or 5 fails at the cast in onBindViewHolder.
     */
    private List<Object> items;
    private Context context;
    /**
     * Passed only to the auction grid, which forwards taps on an item's collection icon to it.
     */
    private OnGoodsCollectionListen collectionListener;
    private static final int TYPE_FOOT = 0;
    private static final int TYPE_MY = 1;
    private static final int TYPE_AUCTION = 2;

    public GoodsDetailsAdapter(Context context, List<Object> items, OnGoodsCollectionListen collectionListener) {
        this.context = context;
        this.items = items;
        this.collectionListener = collectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, so the layout choice is fixed by position
        // alone.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOT) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_dateils_like, parent, false);
            holder = new FootViewHolder(view);
        } else if (viewType == TYPE_AUCTION) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_dateils_like_auction, parent, false);
            holder = new AuctionViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_goods_details, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) holder1;
            // Each case sets all four inner blocks, three hidden and one shown. A recycled holder
            // may have last shown a different section, so none of them can be skipped.
            switch (position) {
                case 0:
                    holder.title.setText("宝贝描述");
                    holder.fgText.setVisibility(View.VISIBLE);
                    holder.depositRegular.setVisibility(View.GONE);
                    holder.noticeLayout.setVisibility(View.GONE);
                    holder.regularLayout.setVisibility(View.GONE);
                    // Only the description section forces the expandable info layout open.
                    holder.infoLayout.onExpand(true);
                    // When CheckUtil reports index 0 as empty, a fixed placeholder text is shown
                    // instead of calling toString on it.
                    holder.fgText.setText(CheckUtil.isEmpty(items.get(0)) ? "暂无描述" : items.get(0).toString());
                    break;
                case 1:
                    holder.title.setText("出价规则");
                    holder.fgText.setVisibility(View.GONE);
                    holder.noticeLayout.setVisibility(View.GONE);
                    holder.depositRegular.setVisibility(View.GONE);
                    holder.regularLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.title.setText("保证金规则");
                    holder.fgText.setVisibility(View.GONE);
                    holder.noticeLayout.setVisibility(View.GONE);
                    holder.regularLayout.setVisibility(View.GONE);
                    holder.depositRegular.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.title.setText("付款&运输");
                    holder.fgText.setVisibility(View.GONE);
                    holder.depositRegular.setVisibility(View.GONE);
                    holder.regularLayout.setVisibility(View.GONE);
                    holder.noticeLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder1 instanceof FootViewHolder) {
            FootViewHolder holder = (FootViewHolder) holder1;

            // The divider is shown only when the origin id is empty. That is the same case in
            // which AuctionViewHolder hides the auction block above it.
            holder.bind(items.get(2).toString(), CheckUtil.isEmpty(items.get(1)) ? "" : (items.get(1).toString()));
            // The unchecked cast trusts that index 5 holds HomeDataBean entries.
            // GoodsLikeAdapter.setItems ignores an empty list, so an empty list here leaves the
            // row's earlier items on screen.
            holder.adapter.setItems((java.util.List<com.brivelor.paiku.bean.HomeDataBean>) items.get(position));
        } else if (holder1 instanceof AuctionViewHolder) {
            AuctionViewHolder holder = (AuctionViewHolder) holder1;
            holder.bind((java.util.List<com.brivelor.paiku.bean.HomeDataBean>) items.get(position), CheckUtil.isEmpty(items.get(1)) ? "" : (items.get(1).toString()), collectionListener);
        }
    }

    @Override
    public int getItemCount() {
        // The footer appears only when the list has at least six entries. For example, size 6
        // gives positions 0 to 5, with 4 as the auction grid and 5 as the footer.
        return items.size();
    }

    // position 5 is the guess-you-like footer, position 4 the auction list, the rest are detail sections
    @Override
    public int getItemViewType(int position) {
        return position == 5 ? TYPE_FOOT : (position == 4 ? TYPE_AUCTION : TYPE_MY);
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title, fgText;
        private LinearLayout depositRegular;
        private LinearLayout noticeLayout;
        private LinearLayout regularLayout;
        private DetailsExpandableLayout infoLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_goods_details_title);
            fgText = (TextView) view.findViewById(R.id.item_goods_details_fg);
            depositRegular = (LinearLayout) view.findViewById(R.id.frag_deposit_regular);
            noticeLayout = (LinearLayout) view.findViewById(R.id.details_tv_notice);

            regularLayout = (LinearLayout) view.findViewById(R.id.frag_regular);
            infoLayout = (DetailsExpandableLayout) view.findViewById(R.id.item_goods_detail_info);
        }
    }


    static
    class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Builds its horizontal product row once, in the constructor. bind then refreshes only the
         * divider and the goods id.
         */
        private RecyclerView recyclerView;
        private View line;
        /**
         * This list is handed to GoodsLikeAdapter, and setItems clears and refills it in place.
         * Holder and adapter therefore share one list object.
         */
        private List<HomeDataBean> data = new ArrayList<>();
        private GoodsLikeAdapter adapter;
        public FootViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.goods_guess_like);
            line = view.findViewById(R.id.goods_guess_line);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Nested scrolling is turned off so that the row does not start nested scrolling with
            // the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new GuessLikeSpaceItemDecoration());
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new GoodsLikeAdapter(view.getContext(), data, 0);
            }
            recyclerView.setAdapter(adapter);
        }

        /**
         * An empty origin id shows the divider line. The goods id is stored on the inner adapter
         * for its trailing "more" cell.
         */
        public void bind(String goodsId, String originId) {
            if (CheckUtil.isEmpty(originId))
                line.setVisibility(View.VISIBLE);
            else
                line.setVisibility(View.GONE);
            adapter.setGoodsId(goodsId);
        }

        private class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {
            int spacing = CommonUtil.dp2px(12);

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets the spacing on its right, and only the first item also gets it
                // on its left. With 12dp, three items give 12dp at both edges and 12dp between
                // neighbours, never 24dp.
                rect.right = spacing;
                if (parent.getChildAdapterPosition(view) == 0) {
                    rect.left = spacing;
                } else {
                    rect.left = 0;
                }
            }
        }
    }



    static class AuctionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LinearLayout moreButton;
        private LinearLayout container;
        private GoodsDetailsMoreAdapter adapter;
        /**
         * Holds the origin id from the last bind with a non-empty id. The more button sends it as
         * the "originId" extra.
         */
        private String goodsId;

        public AuctionViewHolder(final View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.goods_details_like_auction_ll);
            recyclerView = (RecyclerView) view.findViewById(R.id.goods_details_like_auction);
            moreButton = (LinearLayout) view.findViewById(R.id.goods_details_like_auction_more);
            // Two columns stacked vertically. Nested scrolling is disabled below so the grid does
            // not start nested scrolling with the outer list.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
            adapter = new GoodsDetailsMoreAdapter(view.getContext(), 0);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    Intent intent = new Intent(view.getContext(), AuctionChildActivity.class);
                    intent.putExtra("originId", goodsId);
                    view.getContext().startActivity(intent);
                }
            });
        }

        public void bind(List<HomeDataBean> list, String originId, OnGoodsCollectionListen listener) {
            // With an empty origin id the whole block is hidden, and the grid's items and listener
            // are left untouched. Otherwise the block is shown and the id, listener and items are
            // refreshed, in that order.
            if (CheckUtil.isEmpty(originId)) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                this.goodsId = originId;
                adapter.setCollectionListener(listener);
                adapter.setItems(list);
            }
        }
    }
}
