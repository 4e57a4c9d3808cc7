/*
 * Builds a product-detail list for a RecyclerView whose first row is a supplied header view,
 * wrapped in a layout that can clip its drawing and that shifts with a parallax offset as the list
 * scrolls. attachHeader must run before binding: it stores the RecyclerView, wraps the header and
 * installs a scroll listener that feeds updateParallax, and onBindViewHolder fills nothing while
 * no header is attached. With a header, getItemViewType maps positions 0 to 4 to banner, name,
 * service, source and footer rows, and onCreateViewHolder and onBindViewHolder inflate and fill
 * each row from the shared detail, labels, flags and exchange rate. Setters replace that shared
 * state and refresh only the affected position, and taps are reported through OnClickEvent with an
 * integer type code.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.ImagePagerActivity;
import com.brivelor.paiku.adapter.luxury.LuxuryGoodsDetailsAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.WrapImageView;
import com.brivelor.paiku.view.banner.LuxuryBannerImageLoader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 奢侈品商品详情界面的适配器
 */

public class LuxuryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Fraction of the scroll distance applied to the header as a downward translation; at 0.5 a
     * 200 px scroll moves the header 100 px, so it appears to rise at half speed.
     */
    private float parallaxRatio = 0.5f;
    /**
     * Read only when attachHeader builds the wrapper, so changing it afterwards does not affect an
     * already attached header.
     */
    private boolean clipEnabled = true;
    /**
     * Receives scroll progress from updateParallax; skipped while null.
     */
    private OnParallaxScroll parallaxScroll;
    private RecyclerView recyclerView;
    /**
     * Null until attachHeader runs; while null no row is bound, the item count drops by one and
     * position 0 is not treated as the banner.
     */
    private CustomRelativeWrapper headerWrapper;
    private ArrayList<String> imageUrls;
    private LuxuryDetail detail;
    private String sortLabel;
    private String contentText;
    /**
     * Receives every tap from the rows, and the banner tap and collection icon skip it when null.
     */
    private OnClickEvent clickEvent;
    private boolean transferSelected, voiceSelected;
    /**
     * Set from the detail each time the banner row binds, then passed as the third argument of
     * every click callback.
     */
    private boolean isCollected;
    /**
     * Owned by the adapter: setGuessLikeGoods copies entries into it rather than keeping the
     * caller's list.
     */
    private List<LuxuryDetail.GoodMessBean> goodsList = new ArrayList<>();
    private boolean purchasable;
    /* 当前实时汇率 */
    private double exchangeRate;

    /**
     * Base row count, one more when a header is attached; also used as part of the detail-picture
     * index offset in the image rows.
     */
    private static final int FIXED_ITEM_COUNT = 4;
    private int itemCount;

    /**
     * Keeps the passed list and detail objects themselves, so later changes to them appear on the
     * next bind.
     */
    public LuxuryDetailAdapter(Context context, ArrayList<String> imageUrls, LuxuryDetail detail, String sortLabel, boolean purchasable, String contentText, double exchangeRate) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.detail = detail;
        this.purchasable = purchasable;
        this.sortLabel = sortLabel;
        this.contentText = contentText;
        this.exchangeRate = exchangeRate;
    }

    public void setOnClickEvent(OnClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * Replaces every display input at once and redraws all rows, unlike the single-field setters
     * below that refresh one position.
     */
    public void updateDetail(ArrayList<String> imageUrls, LuxuryDetail detail, String sortLabel, boolean purchasable, String contentText, double exchangeRate) {
        this.imageUrls = imageUrls;
        this.detail = detail;
        this.purchasable = purchasable;
        this.sortLabel = sortLabel;
        this.contentText = contentText;
        this.exchangeRate = exchangeRate;
        notifyDataSetChanged();
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
        notifyItemChanged(VIEW_TYPES.SORT);
    }

    /**
     * Position 3 is the source row in getItemViewType, whose holder passes this text to its nested
     * adapter.
     */
    public void setContentText(String contentText) {
        this.contentText = contentText;
        notifyItemChanged(VIEW_TYPES.FROM);
    }

    /**
     * Position 2 is the service row, whose icons take their selected state from this flag on the
     * next bind.
     */
    public void setTransferSelected(boolean transferSelected) {
        this.transferSelected = transferSelected;
        notifyItemChanged(2);
    }

    public void setVoiceSelected(boolean voiceSelected) {
        this.voiceSelected = voiceSelected;
        notifyItemChanged(2);
    }

    /**
     * Copies the entries into the owned list after clearing it, then refreshes position 4, the
     * footer when a header is attached; a null argument fails inside addAll.
     */
    public void setGuessLikeGoods(List<LuxuryDetail.GoodMessBean> goodsList) {
        if (!CheckUtil.isEmpty(this.goodsList)) {
            this.goodsList.clear();
        }
        this.goodsList.addAll(goodsList);
        notifyItemChanged(VIEW_TYPES.FOOT);
    }

    /**
     * Values serve as view types for onCreateViewHolder, and the last three also as the type codes
     * sent to OnClickEvent by the service row.
     */
    public static class VIEW_TYPES {
        public static final int BANNER = 0;
        public static final int NAME = 1;
        public static final int SORT = 8;
        public static final int BRAND_DESC = 5;
        public static final int SERVICE = 2;
        public static final int CONTENT = 7;
        public static final int IMAGE = 6;
        public static final int FROM = 3;
        public static final int FOOT = 4;
        public static final int CLICK_HOT_TELL = 9;
        public static final int CLICK_TRANSLATE = 10;
        public static final int CLICK_VOICE = 11;
    }


    /**
     * scrollY is pixels scrolled past the top of the header. The header moves only while scrollY
     * is under its height; beyond that it keeps its last offset. The clip offset and callback are
     * updated on every call.
     */
    public void updateParallax(float scrollY) {
        float translationY = scrollY * parallaxRatio;
        // From API 11 the view translation is set directly; older versions use the animation below
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && scrollY < headerWrapper.getHeight()) {
            headerWrapper.setTranslationY(translationY);
        } else if (scrollY < headerWrapper.getHeight()) {
            // A zero-length animation with fillAfter holds the view at the offset, standing in for
            // setTranslationY.
            TranslateAnimation anim = new TranslateAnimation(0, 0, translationY, translationY);
            anim.setFillAfter(true);
            anim.setDuration(0);
            headerWrapper.startAnimation(anim);
        }
        // Extends the drawn area downward by the same offset so the shifted header is not cut off
        // at its original bottom edge.
        headerWrapper.setClipBottomOffset(Math.round(translationY));

        if (parallaxScroll != null) {
            // Stays 1 when the header row is not laid out, meaning fully scrolled away.
            float value = 1F;
            if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
                // Equivalent to scrollY divided by header height: height 600 and scrollY 300 give
                // 150 / 300 = 0.5, capped at 1.
                value = Math.min(1, translationY / (headerWrapper.getHeight() * parallaxRatio));
            }
            parallaxScroll.onParallax(value, scrollY, headerWrapper);
        }
    }

    /**
     * Must be called before the list binds rows. The header view is placed inside a new wrapper
     * that fills its width and height, and that wrapper becomes the banner row's item view.
     */
    public void attachHeader(View headerView, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.headerWrapper = new CustomRelativeWrapper(headerView.getContext(), clipEnabled);
        this.headerWrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerWrapper.addView(headerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // setOnScrollListener holds a single listener, so this replaces any listener set earlier
        // on the RecyclerView.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (headerWrapper != null) {
                    float targetPosition;
                    // While the header is the first visible child, the total vertical scroll
                    // offset is how far it has moved.
                    if (LuxuryDetailAdapter.this.recyclerView.getLayoutManager().getChildAt(0) == headerWrapper) {
                        targetPosition = (float) LuxuryDetailAdapter.this.recyclerView.computeVerticalScrollOffset();
                    } else {
                        // Once the header has left the screen, passing its full height pins
                        // progress at 1.
                        targetPosition = headerWrapper.getHeight();
                    }
                    updateParallax(targetPosition);
                }
            }
        });
    }

    /**
     * Dispatches on holder class rather than position, and does nothing until a header is
     * attached.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        if (headerWrapper != null) {
            if (mHolder instanceof BannerHolder) {
                final BannerHolder holder = (BannerHolder) mHolder;
                // All banner settings are applied before start() is called below.
                holder.banner.setImageLoader(new LuxuryBannerImageLoader());
                holder.banner.setDelayTime(10000);
                holder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                holder.banner.setImages(imageUrls);
                holder.banner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (CommonUtil.isNotFastClick()) {
//                        点击图片展示大图
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            intent.putStringArrayListExtra("image", imageUrls);
                            // The banner's click index is shifted down by one before being passed
                            // as the starting picture for the full-screen viewer.
                            intent.putExtra("position", position - 1);
                            context.startActivity(intent);
                            if (!CheckUtil.isEmpty(clickEvent)) {
                                clickEvent.onClick(holder.banner, 0, isCollected);
                            }
                        }
                    }
                });
                holder.banner.start();

                // Only the exact value "N" counts as not collected; any other value shows the
                // collected icon.
                if (detail.getIsCollection().equals("N")) {
                    isCollected = false;
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_false);
                } else {
                    isCollected = true;
                    holder.collectionIcon.setImageResource(R.mipmap.home_collection_true);
                }

                // Tapping the collection icon reports type 1 with the current collection state.
                if (clickEvent != null) {
                    holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickEvent.onClick(v, 1, isCollected);
                        }
                    });
                }

            } else if (mHolder instanceof NameHolder) {
                LuxuryDetail.GoodMessBean good = detail.getLuxuryGood();
                NameHolder holder = (NameHolder) mHolder;
                String newKindName = "";
                // The kind name is prefixed to the goods name only when CommonUtil.checkIsNull
                // rejects it as null.
                if (!CommonUtil.checkIsNull(good.getKindName())) {
                    newKindName = good.getKindName();
                }
                holder.nameText.setText(newKindName + good.getGoodsName());
                holder.brandText.setText(good.getGoodsBrand());
                holder.priceUnitText.setText(good.getPriceUnit());
                holder.priceText.setText(CommonUtil.doubleToString(detail.getMaxPrice()));
                // Shows the RMB amount of the maximum price formatted with the unit_rmb string.
                holder.priceRmbText.setText(String.format(context.getString(R.string.unit_rmb), CommonUtil.doubleToString(detail.getMaxPriceRMB())));
                holder.rateText.setText("今日汇率:" + String.valueOf(exchangeRate));
                holder.descText.setText(Html.fromHtml(context.getResources().getString(R.string.luxury_goods_hint, "12-15工作日")));
                if (!CheckUtil.isEmpty(good.getGoodsSource())) {
                    holder.fromText.setVisibility(View.VISIBLE);
                    holder.linesView.setVisibility(View.VISIBLE);
                    holder.fromText.setText("来自：" + good.getGoodsSource());
                } else {
                    holder.fromText.setVisibility(View.GONE);
                    holder.linesView.setVisibility(View.GONE);
                }
                //打折相关
                if (!CheckUtil.isEmpty(detail.getIsDiscount()) && "Y".equals(detail.getIsDiscount())) {
                    holder.oldPriceText.setVisibility(View.VISIBLE);
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.oldPriceText.setText(StringUtils.changeRmbUnit(good.getPriceUnit()) + CommonUtil.doubleToString(good.getPrimaryPrice()));
                    holder.oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
                    // setFlags replaces all paint flags, so anti-aliasing is listed again
                    // alongside the strikethrough.
                    holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //设置中划线并加清晰
                    holder.discountText.setText(String.valueOf(good.getPriceDiscount()) + "折");
                } else {
                    holder.oldPriceText.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                }
                // Runs after onCreateViewHolder attached the buy listener, which makes the button
                // clickable, so this bind decides whether taps go through.
                holder.buyButton.setClickable(purchasable);
            } else if (mHolder instanceof SortHolder) {
                // When not purchasable onCreateViewHolder made a plain divider row, so there is
                // nothing to fill here.
                if (purchasable) {
                    if (sortLabel.equals(context.getString(R.string.common_size_and_color)))
                        ((SortHolder) mHolder).sortSelectText.setText(context.getString(R.string.common_select));
                    else
                        ((SortHolder) mHolder).sortSelectText.setText(context.getString(R.string.common_have_select));
                    ((SortHolder) mHolder).sortText.setText(sortLabel);
                }
            } else if (mHolder instanceof FootViewHolder) {
                FootViewHolder holder = (FootViewHolder) mHolder;
                // Passes the current goods id along with the list to the nested adapter.
                holder.likeAdapter.updateGoods(goodsList, detail.getLuxuryGood().getId());
            } else if (mHolder instanceof ServiceHolder) {
                ServiceHolder holder = (ServiceHolder) mHolder;
                holder.starText.setText(StringUtils.startString(5));
                holder.transferIcon.setSelected(transferSelected);
                holder.voiceIcon.setSelected(voiceSelected);
            } else if (mHolder instanceof FromHolder) {
                FromHolder holder = (FromHolder) mHolder;
                holder.setFromText(contentText);
            } else if (mHolder instanceof BrandDescHolder) {
                BrandDescHolder holder = (BrandDescHolder) mHolder;

                if (!CheckUtil.isEmpty(detail.getLuxuryGood().getGoodsBrand()) && !CheckUtil.isEmpty(detail.getGoodsBrandDesc())) {
                    holder.brandContainer.setVisibility(View.VISIBLE);
                    holder.brandText.setText(detail.getLuxuryGood().getGoodsBrand());
                    holder.brandDescText.setText(detail.getGoodsBrandDesc());
                } else {
                    holder.brandContainer.setVisibility(View.GONE);
                }
            } else if (mHolder instanceof ContentHolder) {
                ((ContentHolder) mHolder).contentText.setText(contentText);
            } else if (mHolder instanceof ImageHolder) {
                // Picture index is position minus 6, so position 6 shows the first detail picture,
                // position 7 the second.
                if (!CheckUtil.isEmpty(detail.getDetailPics().get(position - FIXED_ITEM_COUNT - 2).getDetailPicUrl())) {
                    // RGB_565 halves memory per pixel compared with ARGB_8888, and the memory
                    // policies skip reading and writing Picasso's memory cache.
                    Picasso
                            .get()
                            .load(detail.getDetailPics().get(position - FIXED_ITEM_COUNT - 2).getDetailPicUrl())
                            .config(Bitmap.Config.RGB_565)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .placeholder(R.mipmap.default_icon)
                            .error(R.mipmap.default_icon)
                            .noFade()
                            .into((ImageView) ((ImageHolder) mHolder).imageView);
                } else {
                    // Cancelling first stops an earlier load for this recycled view from later
                    // replacing the default icon.
                    Picasso.get().cancelRequest((ImageView) ((ImageHolder) mHolder).imageView);
                    ((ImageView) ((ImageHolder) mHolder).imageView).setImageResource(R.mipmap.default_icon);
                }
            }

        }
    }

    /**
     * Banner and name rows need an attached header; a name row without one, and any type not
     * listed here, falls through to the last branch and becomes an image row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPES.BANNER && headerWrapper != null) {
            holder = new BannerHolder(headerWrapper);
        } else if (viewType == VIEW_TYPES.NAME && headerWrapper != null && recyclerView != null) {

            // Syncs the header parallax to the current scroll when the name row is created, using
            // the negated top of the first row: a top of -150 gives scrollY 150.
            RecyclerView.ViewHolder firstItem = recyclerView.findViewHolderForAdapterPosition(0);
            if (firstItem != null) {
                updateParallax(-firstItem.itemView.getTop());
            }
            /* view and holder */
            View nameView = View.inflate(context, R.layout.goods_layout_name, null);
            nameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new NameHolder(nameView);

            NameHolder nameHolder = (NameHolder) holder;
            // Reports type 5; clickEvent is read at tap time.
            nameHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    点击购买按钮
                    clickEvent.onClick(v, 5, isCollected);
                }
            });

        } else if (viewType == VIEW_TYPES.SORT) {
            // purchasable chosen at creation decides between a selectable sort row reporting type
            // 8 and a plain divider.
            if (purchasable) {
                View sortView = View.inflate(context, R.layout.goods_layout_sort, null);
                holder = new SortHolder(sortView);

                if (clickEvent != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickEvent.onClick(view, 8, isCollected);
                        }
                    });
                }
            } else {
                View dividerView = View.inflate(context, R.layout.goods_layout_divider, null);
                holder = new ViewHolder(dividerView);
            }
        } else if (viewType == VIEW_TYPES.BRAND_DESC) {
            View decView = View.inflate(context, R.layout.goods_layout_ensure, null);
            holder = new BrandDescHolder(decView);
        } else if (viewType == VIEW_TYPES.SERVICE) {
            View serviceView = View.inflate(context, R.layout.goods_layout_service, null);
            holder = new ServiceHolder(serviceView);

            ServiceHolder holder1 = (ServiceHolder) holder;
            // Each service entry reports its own type code; clickEvent is read when tapped.
            holder1.hotTellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickEvent.onClick(view, VIEW_TYPES.CLICK_HOT_TELL, isCollected);
                }
            });

            holder1.translateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickEvent.onClick(view, VIEW_TYPES.CLICK_TRANSLATE, isCollected);
                }
            });

            holder1.voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickEvent.onClick(view, VIEW_TYPES.CLICK_VOICE, isCollected);
                }
            });

        } else if (viewType == VIEW_TYPES.CONTENT) {
            View contentView = View.inflate(context, R.layout.goods_layout_content, null);
            holder = new ContentHolder(contentView);
        } else if (viewType == VIEW_TYPES.FOOT) {
            View goodsLikeView = View.inflate(context, R.layout.layout_goods_dateils_like_luxury, null);
            holder = new FootViewHolder(goodsLikeView);

        } else if (viewType == VIEW_TYPES.FROM) {
            View guaranteeView = View.inflate(context, R.layout.goods_layout_guarantee, null);
            // The current content text is passed at creation to seed the nested list; later text
            // arrives through setFromText.
            holder = new FromHolder(guaranteeView, contentText);
        } else {
            // Image rows get 15 dp padding on every side and 15 dp margins on the left, top and
            // right, with no bottom margin.
            WrapImageView imageView = new WrapImageView(context);
            imageView.setBackgroundResource(R.drawable.item_bg_shape_no_radius);
            imageView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_15));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_15),
                    0);
            imageView.setLayoutParams(layoutParams);
            holder = new ImageHolder(imageView);
        }
        return holder;
    }

    /**
     * True once attachHeader has run.
     */
    public boolean hasHeader() {
        return headerWrapper != null;
    }

    /**
     * Immediately reports zero progress so the listener starts in its initial state; the argument
     * must be non-null, and the header is still null if attachHeader has not run.
     */
    public void setParallaxScroll(OnParallaxScroll parallaxScroll) {
        this.parallaxScroll = parallaxScroll;
        this.parallaxScroll.onParallax(0, 0, headerWrapper);
    }

    @Override
    public int getItemCount() {
        if (detail.getDetailPics() != null) detail.getDetailPics().size();
        // Fixed at 4 rows, or 5 with a header, and cached in itemCount.
        itemCount = FIXED_ITEM_COUNT + ((headerWrapper == null) ? 0 : 1);
        return itemCount;
    }

    /**
     * Positions 0 to 3 map to banner, name, service and source; position 0 without a header and
     * every position from 4 up give the footer type.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPES.FOOT;
        if (position == 1) {
            viewType = VIEW_TYPES.NAME;
        } else if (position == 0 && headerWrapper != null) {
            viewType = VIEW_TYPES.BANNER;
        } else if (position == 2) {
            viewType = VIEW_TYPES.SERVICE;
        } else if (position == 3) {
            viewType = VIEW_TYPES.FROM;
        }
        return viewType;
    }

    public void setParallaxRatio(float parallaxRatio) {
        this.parallaxRatio = parallaxRatio;
    }

    public float getParallaxRatio() {
        return parallaxRatio;
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public boolean isClipEnabled() {
        return this.clipEnabled;
    }

    public interface OnParallaxScroll {
        /**
         * 滚动回调
         *
         * @param percent  滚动的百分比
         * @param scrollY  具体滚动的高度
         * @param bannerView  banner图
         */
        void onParallax(float percent, float scrollY, View bannerView);
    }

    /**
     * Type codes sent: 0 banner picture, 1 collection icon, 5 buy button, 8 sort row, and 9 to 11
     * for the service entries; the flag is the current collection state.
     */
    public interface OnClickEvent {
        void onClick(View view, int type, boolean isSelected);
    }

    /**
     * Looks up the banner and collection icon inside the wrapped header, so the attached header
     * view must contain both ids.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private ImageView collectionIcon;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.goods_banner);
            collectionIcon = (ImageView) itemView.findViewById(R.id.details_iv_collection);
        }
    }

    /**
     * The item view itself is the image, so binding casts it back to ImageView.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        private View imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        private TextView nameText, priceText, oldPriceText, priceRmbText, rateText, fromText, priceUnitText, discountText,brandText,descText;
        private View linesView;
        private Button buyButton;

        public NameHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.goods_tv_name);
            priceText = (TextView) itemView.findViewById(R.id.goods_tv_price);
            oldPriceText = (TextView) itemView.findViewById(R.id.goods_tv_price_old);
            priceRmbText = (TextView) itemView.findViewById(R.id.goods_tv_price_rmb);
            rateText = (TextView) itemView.findViewById(R.id.goods_tv_rate);
            fromText = (TextView) itemView.findViewById(R.id.goods_tv_from);
            priceUnitText = (TextView) itemView.findViewById(R.id.goods_tv_price_unit);
            discountText = (TextView) itemView.findViewById(R.id.goods_tv_off);
            brandText = (TextView) itemView.findViewById(R.id.goods_tv_brand);
            descText = (TextView) itemView.findViewById(R.id.luxury_goods_desc);
            linesView = itemView.findViewById(R.id.luxury_goods_lines);
            buyButton = (Button) itemView.findViewById(R.id.luxury_buy_button);

            // Price unit and price are drawn with fake bold through the text paint.
            setBoldText(priceUnitText);
            setBoldText(priceText);
        }

        private void setBoldText(TextView tv) {
            tv.getPaint().setFakeBoldText(true);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SortHolder extends RecyclerView.ViewHolder {

        private final TextView sortText, sortSelectText;

        public SortHolder(View itemView) {
            super(itemView);
            sortText = (TextView) itemView.findViewById(R.id.goods_tv_sort);
            sortSelectText = (TextView) itemView.findViewById(R.id.goods_tv_sort_select);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        public ContentHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.goods_tv_content);

        }
    }

    /**
     * Hosts a nested vertical list built from the source text followed by the integers 1 to 4.
     */
    static class FromHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private List<Object> items;
        private LuxuryGoodsDetailsAdapter detailsAdapter;

        public FromHolder(View itemView, String goods_tv_from_text) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_luxury_recyclerview);

            // detailsAdapter has no initializer, so the nested list is set up inside this
            // constructor.
            if (CheckUtil.isEmpty(detailsAdapter)) {
                items = new ArrayList<>();
                items.add(goods_tv_from_text);
                items.add(1);
                items.add(2);
                items.add(3);
                items.add(4);
                detailsAdapter = new LuxuryGoodsDetailsAdapter(itemView.getContext(), items);
                recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
                recyclerView.setAdapter(detailsAdapter);
            }
        }

        /**
         * Forwards new text to the nested adapter when one exists.
         */
        public void setFromText(String source) {
            if (!CheckUtil.isEmpty(detailsAdapter))
                detailsAdapter.updateDescription(source);
        }

    }

    /**
     * Holds the three tappable entries wired in onCreateViewHolder and the icons whose selected
     * state follows transferSelected and voiceSelected.
     */
    static class ServiceHolder extends RecyclerView.ViewHolder {

        private ImageView transferIcon, voiceIcon;
        private TextView starText;
        private LinearLayout hotTellLayout, translateLayout, voiceLayout;

        public ServiceHolder(View itemView) {
            super(itemView);
            hotTellLayout = (LinearLayout) itemView.findViewById(R.id.details_ll_hot_tell);
            translateLayout = (LinearLayout) itemView.findViewById(R.id.details_ll_translate);
            voiceLayout = (LinearLayout) itemView.findViewById(R.id.details_ll_voice);
            transferIcon = (ImageView) itemView.findViewById(R.id.transfer_iv);
            voiceIcon = (ImageView) itemView.findViewById(R.id.voice_ic);
            starText = (TextView) itemView.findViewById(R.id.luxury_goods_star);
        }
    }

    /**
     * brandContainer hides the whole brand block when either the brand or its description is
     * empty.
     */
    static class BrandDescHolder extends RecyclerView.ViewHolder {
        private LinearLayout brandContainer;
        private TextView brandText;
        private TextView brandDescText;

        public BrandDescHolder(View itemView) {
            super(itemView);
            brandContainer = (LinearLayout) itemView.findViewById(R.id.goods_brand_ll);
            brandText = (TextView) itemView.findViewById(R.id.goods_ensure_brand);
            brandDescText = (TextView) itemView.findViewById(R.id.goods_ensure_brand_desc);
        }
    }


    /**
     * Hosts a horizontal nested list that does not take part in nested scrolling, so the outer
     * list handles vertical scrolling.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        private List<LuxuryDetail.GoodMessBean> goodsList = new ArrayList<>();
        private LuxuryGoodsLikeAdapter likeAdapter;
        private RecyclerView likeRecycler;

        public FootViewHolder(View itemView) {
            super(itemView);
            likeRecycler = (RecyclerView) itemView.findViewById(R.id.goods_guess_like);
            likeRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayout.HORIZONTAL, false));
            likeRecycler.setNestedScrollingEnabled(false);
            likeRecycler.addItemDecoration(new GuessLikeSpaceItemDecoration());
            // The nested adapter starts with this holder's empty list; bind later calls
            // updateGoods with the adapter's shared list.
            if (CheckUtil.isEmpty(likeAdapter))
                likeAdapter = new LuxuryGoodsLikeAdapter(itemView.getContext(), goodsList, 0);
            likeRecycler.setAdapter(likeAdapter);
        }


        /**
         * 设置猜你喜欢RecyclerView的item之间的间距
         */
        private class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {
            int spacing;

            public GuessLikeSpaceItemDecoration() {
                this.spacing = CommonUtil.dp2px(12);
            }

            /**
             * Every item gets 12 dp on its right and only the first also gets 12 dp on its left,
             * so each gap between items is 12 dp rather than 24.
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = spacing;
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = spacing;
                else
                    outRect.left = 0;
            }
        }
    }

    /**
     * Lets the header draw past its bottom edge by clipBottomOffset while the parallax shift is
     * applied.
     */
    static class CustomRelativeWrapper extends RelativeLayout {
        private int clipBottomOffset;
        private boolean clipEnabled;

        public CustomRelativeWrapper(Context context, boolean clipEnabled) {
            super(context);
            this.clipEnabled = clipEnabled;
        }

        /**
         * When clipping is on, the clip rectangle's bottom is pushed down by the offset before
         * children draw; with clipping off, children draw unclipped.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (clipEnabled) {
                canvas.clipRect(new Rect(getLeft(), getTop(), getRight(), getBottom() + clipBottomOffset));
            }
            super.dispatchDraw(canvas);
        }

        /**
         * Invalidates so the new clip takes effect on the next draw; updateParallax passes the
         * rounded translation, for example 100.6 becomes 101.
         */
        public void setClipBottomOffset(int clipBottomOffset) {
            this.clipBottomOffset = clipBottomOffset;
            invalidate();
        }
    }
}
