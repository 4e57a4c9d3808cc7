/*
 * Shows a goods detail page as a fixed sequence of rows backed by one mixed-type list. Positions 0
 * to 4 are text sections that share one layout, position 5 is a shop block and position 6 is a
 * horizontal guess-you-like strip. getItemViewType maps each position to a layout, and
 * onBindViewHolder switches on the position again to choose which section of the shared layout to
 * show. List slots double as data: slot 0 holds the description text, slots 1 and 2 feed the
 * strip's divider and goods id, and slot 6 must hold the strip's List<HomeDataBean>.
 * updateDescription can replace slot 0 after the adapter is attached.
 */
package com.brivelor.paiku.adapter.luxury;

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

public class LuxuryGoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positional slots rather than a uniform list; the caller supplies it and decides its length,
     * so the shop row exists only with at least six entries and the foot row only with at least
     * seven.
     */
    private List<Object> items;
    private Context context;
    /**
     * View types are picked by position in getItemViewType, never by the class of the object
     * stored at that position.
     */
    private static final int viewTypeFoot = 0;
    private static final int viewTypeItem = 1;
    private static final int viewTypeShop = 2;

    public LuxuryGoodsDetailsAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Overwrites slot 0 in place and redraws only that row; a null or empty list is skipped, since
     * set(0) on an empty list would throw IndexOutOfBoundsException.
     */
    public void updateDescription(String cont) {
        if (!CheckUtil.isEmpty(items)) {
            //0位置，宝贝描述详情
            items.set(0, cont);
            notifyItemChanged(0);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than foot or shop falls through to the section layout, so positions 0 to
        // 4 and any position past 6 all get a MyViewHolder.
        if (viewType == viewTypeFoot) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_fantasy_goods_dateils_like, parent, false);
            holder = new FootViewHolder(view);
        } else if (viewType == viewTypeShop) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_dateils_like_shop, parent, false);
            holder = new ShopViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_luxury_goods_details, parent, false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch has cases for positions 0 to 4 only; each case sets the title and then the
        // visibility of all five section views, because holders are reused between positions and a
        // view shown by an earlier bind would otherwise stay visible.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            switch (position) {
                case 0:
                    //宝贝描述
                    myHolder.titleView.setText("宝贝描述");

                    myHolder.contentView.setVisibility(View.VISIBLE);
                    myHolder.depositView.setVisibility(View.GONE);
                    myHolder.noticeLayout.setVisibility(View.GONE);
                    myHolder.regularLayout.setVisibility(View.GONE);
                    myHolder.detailsLayout.setVisibility(View.GONE);
                    // Only the description row calls onExpand(true) on detailInfo; the other rows
                    // leave the wrapper in whatever state the reused holder already had.
                    myHolder.detailInfo.onExpand(true);

                    // An empty slot 0, by CheckUtil's test, shows the placeholder text; any other
                    // object is shown through toString, for example the string passed to
                    // updateDescription.
                    myHolder.contentView.setText(!CheckUtil.isEmpty(items.get(0)) ?
                            items.get(0).toString()
                            : "暂无描述");


                    break;
                case 1:
                    //服务保障
                    myHolder.titleView.setText("服务保障");

                    // The service row shows detailsLayout alone and binds nothing from items.
                    myHolder.contentView.setVisibility(View.GONE);
                    myHolder.noticeLayout.setVisibility(View.GONE);
                    myHolder.depositView.setVisibility(View.GONE);
                    myHolder.regularLayout.setVisibility(View.GONE);
                    myHolder.detailsLayout.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    //付款方式
                    myHolder.titleView.setText("付款方式");

                    // The payment row shows regularLayout alone and binds nothing from items.
                    myHolder.contentView.setVisibility(View.GONE);
                    myHolder.noticeLayout.setVisibility(View.GONE);
                    myHolder.detailsLayout.setVisibility(View.GONE);
                    myHolder.depositView.setVisibility(View.GONE);
                    myHolder.regularLayout.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    //退货和换货
                    myHolder.titleView.setText("退货和换货");

                    // The return and exchange row shows depositView alone; its text is not set
                    // here.
                    myHolder.contentView.setVisibility(View.GONE);
                    myHolder.noticeLayout.setVisibility(View.GONE);
                    myHolder.detailsLayout.setVisibility(View.GONE);
                    myHolder.regularLayout.setVisibility(View.GONE);
                    myHolder.depositView.setVisibility(View.VISIBLE);

                    break;
                case 4:
                    //常见问题解答
                    myHolder.titleView.setText("常见问题解答");

                    // The FAQ row shows noticeLayout alone.
                    myHolder.contentView.setVisibility(View.GONE);
                    myHolder.depositView.setVisibility(View.GONE);
                    myHolder.detailsLayout.setVisibility(View.GONE);
                    myHolder.regularLayout.setVisibility(View.GONE);
                    myHolder.noticeLayout.setVisibility(View.VISIBLE);
                    break;

            }
        } else if (holder instanceof FootViewHolder) {
            //底部，猜你喜欢
            FootViewHolder footHolder = (FootViewHolder) holder;
            // Slots 1 and 2 are read here rather than at their own rows. Slot 2 must be non-null
            // because toString is called on it, and it becomes the strip adapter's goods id. Slot
            // 1 only decides the divider: an empty value becomes "" and so leaves the divider
            // visible.
            footHolder.bind(items.get(2).toString(),
                    CheckUtil.isEmpty(items.get(1)) ? "" : items.get(1).toString());
            // The strip's data is the object at this row's own position, 6, cast to
            // List<HomeDataBean>; an object there that is not a List throws ClassCastException at
            // this cast.
            footHolder.adapter.setItems((List<HomeDataBean>) items.get(position));
        } else if (holder instanceof ShopViewHolder) {
            ShopViewHolder shopHolder = (ShopViewHolder) holder;
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed mapping: 5 is the shop block, 6 the foot strip, and every other position a text
        // section. Example: a seven-entry list yields the types 1, 1, 1, 1, 1, 2, 0.
        if (position == 6) {
            return viewTypeFoot;
        }
        if (position == 5) {
            return viewTypeShop;
        }
        return viewTypeItem;
    }

    /**
     * Holds the views of all five sections at once, so one inflated layout serves every text row
     * and onBindViewHolder only toggles visibility.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, contentView, depositView;
        private LinearLayout detailsLayout, regularLayout, noticeLayout;
        private DetailsExpandableLayout detailInfo;

        public MyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.item_goods_details_title);
            contentView = view.findViewById(R.id.item_luxury_goods_details_fg);
            depositView = view.findViewById(R.id.frag_luxury_deposit_regular);
            //常见问题解答
            noticeLayout = view.findViewById(R.id.luxury_details_tv_notice);
            //付款方式
            regularLayout = view.findViewById(R.id.frag_luxury_regular);
            detailInfo = view.findViewById(R.id.item_fantasy_goods_detail_info);
            //服务保障
            detailsLayout = view.findViewById(R.id.item_luxury_goods_details_ll);
        }
    }


    /**
     * Horizontal guess-you-like strip; its GoodsLikeAdapter is created once per holder and later
     * fed through adapter.setItems and bind.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView guessLikeRecycler;
        private View dividerLine;
        private GoodsLikeAdapter adapter;
        private List<HomeDataBean> dataList = new ArrayList<HomeDataBean>();

        public FootViewHolder(View view) {
            super(view);
            guessLikeRecycler = view.findViewById(R.id.fantasy_goods_guess_like);
            dividerLine = view.findViewById(R.id.fantasy_goods_guess_line);
            // Scrolls sideways, with nested scrolling turned off so this inner list takes no part
            // in the outer list's nested scrolling.
            guessLikeRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            guessLikeRecycler.setNestedScrollingEnabled(false);
            guessLikeRecycler.addItemDecoration(new GuessLikeSpaceItemDecoration());
            // The field has no initializer, so this check passes during construction and the
            // adapter starts out with the empty dataList.
            if (CheckUtil.isEmpty(adapter)) {
                adapter = new GoodsLikeAdapter(view.getContext(), dataList, 1);
            }
            guessLikeRecycler.setAdapter(adapter);
        }

        /**
         * str only toggles the divider, visible when it is empty and gone otherwise; goodsId goes
         * to the inner adapter unchanged.
         */
        public void bind(String goodsId, String str) {
            if (CheckUtil.isEmpty(str)) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }
            adapter.setGoodsId(goodsId);
        }

        /**
         * Gives every item 12dp on its right and only the first item 12dp on its left. Example
         * with three items: the left/right offsets are 12/12, 0/12 and 0/12, so items sit 12dp
         * apart with 12dp at both ends.
         */
        private class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {
            int spacing = CommonUtil.dp2px(12);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = spacing;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = spacing;
                } else {
                    outRect.left = 0;
                }
            }
        }
    }

    /**
     * Shop block: a two-column staggered grid of goods with a more link that opens the shop page.
     */
    static class ShopViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView likeRecycler;
        private GoodsDetailsMoreAdapter adapter;
        private LinearLayout moreLayout;
        private LinearLayout likeLayout;
        private String originId;

        public ShopViewHolder(View view) {
            super(view);
            likeRecycler = view.findViewById(R.id.goods_details_like_shop);
            moreLayout = view.findViewById(R.id.goods_details_like_shop_more);
            likeLayout = view.findViewById(R.id.goods_details_like_shop_ll);
            likeRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            likeRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
            adapter = new GoodsDetailsMoreAdapter(view.getContext(), 1);
            likeRecycler.setAdapter(adapter);

            likeRecycler.setNestedScrollingEnabled(false);

            // Taps do nothing until bind has stored a non-empty originId; that id reaches
            // FantasyShopActivity as the "originId" extra.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckUtil.isEmpty(originId)) {
                        Intent intent = new Intent(view.getContext(), FantasyShopActivity.class);
                        intent.putExtra("originId", originId);
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }

        /**
         * An empty originId hides the whole block and leaves the grid, the listener and the stored
         * id unchanged; a non-empty one stores the id for the more link and replaces the grid's
         * items.
         */
        public void bind(List<HomeDataBean> list, String originId, OnGoodsCollectionListen listen) {
            if (CheckUtil.isEmpty(originId)) {
                likeLayout.setVisibility(View.GONE);
            } else {
                likeLayout.setVisibility(View.VISIBLE);
                this.originId = originId;
                adapter.setCollectionListener(listen);
                adapter.setItems(list);
            }

        }

    }
}
