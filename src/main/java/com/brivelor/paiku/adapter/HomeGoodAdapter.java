/*
 * Binds recommended auction goods as cards half the screen width, less a margin. computeItemWidth
 * fixes that width once at construction. Each bind sizes the image cell to the width and the
 * picture's aspect ratio, then loads the picture without the memory cache. A tap logs an analytics
 * event and opens the goods detail screen. Holders are BaseRecycleView view holders built with the
 * touch listener from setListener.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.baselibrary.adapter.BaseRecycleView;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseRecycleView.OnItemTouchListener touchListener;
    /**
     * Pixel width of one card, set by computeItemWidth and used to scale image heights.
     */
    private int columnWidth;
    private List<HomeDataBean> items;
    private StaggeredViewHolder staggeredHolder;
    private LinearViewHolder linearHolder;
    private float density;
    private Map<Integer, Integer> heightCache = new HashMap<>();
    private Context context;
    private Object lock = new Object();

    /**
     * Leaves items null until setData; getItemCount treats null as empty.
     */
    public HomeGoodAdapter(Context context) {
        this.context = context;
        computeItemWidth();
    }

    public HomeGoodAdapter(List<HomeDataBean> items) {
        this.items = items;
        computeItemWidth();
    }

    /**
     * Keeps its own list: it is replaced when CheckUtil finds it empty, then cleared and filled
     * from the argument. A null or empty argument leaves the adapter empty.
     */
    public void setData(List<HomeDataBean> items) {
        if (CheckUtil.isEmpty(this.items)) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (!CheckUtil.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Notifies only if there was something to clear.
     */
    public void clear() {
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Splits the screen width, less a fixed margin, into two columns; for example, a 1080px screen
     * with a 90px margin gives 495px. On API 19 and lower the margin is 18dp through
     * CommonUtil.dp2px instead of the dp_45 dimension.
     */
    private void computeItemWidth() {

        int screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        density = App.getInstance().getResources().getDisplayMetrics().density;
        columnWidth = (screenWidth - App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_45)) / 2;

        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            columnWidth = (screenWidth - CommonUtil.dp2px(18)) / 2;
        }
    }

    public Object getLock() {
        return lock;
    }

    /**
     * Must be called before holders are created, because each holder takes the listener value at
     * construction and a later call does not reach holders already made.
     */
    public void setListener(BaseRecycleView.OnItemTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params of the item
        // root from XML.
        staggeredHolder = new StaggeredViewHolder(LayoutInflater.from(App.getInstance())
                .inflate(R.layout.item_home_recommend, parent, false));
        return staggeredHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        staggeredHolder = (StaggeredViewHolder) holder;
        staggeredHolder.position = position;

        final HomeDataBean item = items.get(position);

        staggeredHolder.nameView.setText("Lot " + item.getLotNum() + ":" + item.getName());
        staggeredHolder.priceView.setText(item.getStartPrice() + "");
        staggeredHolder.timeView.setText(item.getStartTime());

        // scale the image height to the column width by the image's aspect ratio
        ViewGroup.LayoutParams resetLp = staggeredHolder.image.getLayoutParams();
        // The height is first reset to the layout default because the holder may still carry the
        // height set for its previous item.
        resetLp.height = staggeredHolder.defaultImageHeight;
        staggeredHolder.image.setLayoutParams(resetLp);
        if (!CheckUtil.isEmpty(item.getImageInfoBean())) {
            if (!CheckUtil.isEmpty(item.getImageInfoBean().getWidth())
                    && !CheckUtil.isEmpty(item.getImageInfoBean().getWidth())) {
                if (item.getImageInfoBean().getWidth() != 0 && item.getImageInfoBean().getHeight() != 0) {
                    // Integer math with the multiply first keeps precision: a 495px column and an
                    // 800×1200 picture give 495 * 1200 / 800 = 742px.
                    int height = columnWidth * item.getImageInfoBean().getHeight() / item.getImageInfoBean().getWidth();
                    // A result of 0, from a very wide image rounding down, leaves the layout's
                    // default height.
                    if (height != 0) {
                        ViewGroup.LayoutParams lp = staggeredHolder.image.getLayoutParams();
                        lp.height = height;
                        staggeredHolder.image.setLayoutParams(lp);
                    }
                }
            }
        }

        // NO_CACHE and NO_STORE make every bind decode the picture again instead of reusing a
        // memory copy, and the placeholder shows until it arrives.
        if (!CheckUtil.isEmpty(item.getPicUrl())) {
            Picasso.get()
                    .load(StringUtils.getImageUrl(item.getPicUrl(), "?imageMogr2/thumbnail/!660"))
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(staggeredHolder.image);
        } else {
            // Cancelling stops a pending load for the previous item from replacing the default
            // icon.
            Picasso.get().cancelRequest(staggeredHolder.image);
            staggeredHolder.image.setImageResource(R.mipmap.default_icon);
        }

        staggeredHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the analytics event, then opens the detail screen with the item's gotoId as
                // productId.
                MobclickAgent.onEvent(context, "paiku_main_recommend_auctiongoods");
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("productId", item.getGotoId());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * defaultImageHeight is the image height from the item layout, read once per holder so that
     * each bind can restore it.
     */
    private class StaggeredViewHolder extends BaseRecycleView.BaseViewHolder {

        private ImageView image;
        private int defaultImageHeight;
        private TextView nameView, priceView, timeView;

        public StaggeredViewHolder(View itemView) {
            super(itemView, touchListener);


            nameView = (TextView) itemView.findViewById(R.id.item_tv_name);
            priceView = (TextView) itemView.findViewById(R.id.item_tv_price);
            timeView = (TextView) itemView.findViewById(R.id.item_tv_time);


            image = (ImageView) itemView.findViewById(R.id.item_iv_img);
            defaultImageHeight = image.getLayoutParams().height;
        }
    }

    private class LinearViewHolder extends BaseRecycleView.BaseViewHolder {

        public LinearViewHolder(View itemView) {
            super(itemView, touchListener);
        }
    }
}
