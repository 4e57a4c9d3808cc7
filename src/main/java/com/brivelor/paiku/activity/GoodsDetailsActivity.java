/*
 * Shows one auction lot: it reads the lot id from a deep link or an extra, loads the details and
 * binds them into the header, image banner, price rows and a RecyclerView. It also lets the user
 * collect the lot, place a bid through DetailsDialog, translate the name and description, hear the
 * description read aloud, and share the lot. Every network call goes through go() with a TAG_
 * constant, and onSuccess/onError switch on the tag carried back in the Response. goodsMsg stays
 * null until the first details response, so most click handlers check it first. requestPending,
 * the voice flags and the translation flags carry state between a request and its later response.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.GoodsDetailsAdapter;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsPicBean;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.business.GoodsBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.core.voice.VoiceHelper;
import com.brivelor.paiku.core.voice.listener.UiMessageListener;
import com.brivelor.paiku.listener.IGoodsDetailsListener;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.PicassoImageLoader;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.view.MyScrollView;
import com.brivelor.paiku.widget.DetailsDialog;
import com.brivelor.paiku.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailsActivity extends AppBaseActivity implements View.OnClickListener, IGoodsDetailsListener, OnGoodsCollectionListen {
    /**
     * Request tags. Each call is sent with one of these, and the response handlers use the tag to
     * decide what the payload is; the values only need to be distinct.
     */
    private static final int TAG_DETAILS = 2009;
    private static final int TAG_COLLECTION = 2030;
    private static final int TAG_OFFER_PRICE = 2037;
    private static final int TAG_TRANSLATION = 2059;
    private static final int TAG_SHARE_BYTES = 2095;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout allLayout;
    private RelativeLayout topLayout;
    private View topBanner;
    private LinearLayout backLayout;
    private TextView titleText;
    private ImageView shareButton;
    private MyScrollView scrollView;
    private RelativeLayout auctionLayout;
    private CustomRoundAngleImageView auctionImage;
    private TextView productNameText;
    private TextView timeText;
    private TextView startPriceText;
    private TextView unitText;
    private TextView nowPriceText;
    private TextView estimationText;
    private TextView bidderCountText;
    private ImageView collectionIcon;
    private TextView addressText;
    private Button offerButton;
    private TextView startPriceLabel;
    private RelativeLayout addressIconLayout;
    private TextView auctionNameText;
    private ImageView voiceIcon;
    private RecyclerView recyclerView;
    private Banner bannerView;
    private LinearLayout goodsDetailsLayout;
    private TextView recommendStarText;
    private TextView creditStarText;
    private TextView speedStarText;

    /**
     * Collection state as last confirmed for this lot. bindGoods sets it from "Y"/"N" and a header
     * collection response sets it from a boolean. onError uses it to put the icon back after an
     * optimistic flip.
     */
    private boolean isCollected = false;
    private double startPrice;
    private String priceUnit;
    /**
     * Full-size banner image URLs, cleared and refilled on every bind. Because it is created as an
     * ArrayList, the cast in the banner click handler holds.
     */
    private List<String> picUrls = new ArrayList<>();
    private String lotNum;
    /**
     * Null until the first details response arrives; share, bid and auction clicks check it before
     * use.
     */
    private GoodsMsg goodsMsg;
    private String goodsId;
    /**
     * Set only by onNewIntent. It makes setupDetailsList update the existing adapter rows instead
     * of building a new list and adapter.
     */
    private boolean reloading;
    /**
     * True while a collection add or remove request is in flight. Both collection entry points
     * ignore taps while it is set, and both response handlers clear it.
     */
    private boolean requestPending;
    /**
     * Positional rows for GoodsDetailsAdapter: 0 description, 1 auction id, 2 goods id, 3 the
     * constant 3, 4 goods list, 5 goods object. setupDetailsList and updateDescription write to
     * these indices directly, so the order must not change.
     */
    private List<Object> detailsItems;
    private GoodsDetailsAdapter detailsAdapter;
    /**
     * Price of the last submitted bid, kept so that onError can pass it to
     * GoodsBusiness.handleResult.
     */
    private String clientPrice;
    private GoodsBusiness goodsBusiness;
    private DetailsDialog detailsDialog;
    /**
     * Set only when a list item is collected. After a successful response its isCol becomes "Y" or
     * "N".
     */
    private HomeDataBean homeData;
    /**
     * Image of the list item whose collection request is pending. When it is non-null, the
     * collection response updates this image instead of the header icon; it is cleared after every
     * collection response.
     */
    private ImageView pendingCollectImage;
    private VoiceHelper voiceHelper;
    private byte[] shareImage;
    private LinearLayout translateLayout;
    private TextView translateText;
    /**
     * Id returned by voiceHelper.speak. A finish message clears the playing state only when its
     * obj equals this id.
     */
    private String utteranceId;
    /**
     * Together with voicePaused this forms three states: idle (both false), playing, and paused.
     * toggleVoice cycles through them and resetVoiceState returns to idle.
     */
    private boolean voicePlaying = false;
    private boolean voicePaused;
    private boolean translated = false;
    private ImageView translateIcon;
    /**
     * Records whether the pending translation was requested for speech (true) or for display
     * (false). onTranslationLoaded reads it when the result arrives; a newer request overwrites
     * it.
     */
    private boolean translateRequest;

    /**
     * Passed to VoiceHelper so speech callbacks arrive as messages. The no-argument constructor
     * binds it to the looper of the thread that creates the activity, so onVoiceMessage runs
     * there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            onVoiceMessage(message);
        }
    };

    /**
     * An error always resets the voice UI and shows a toast. A finish resets it only for the
     * current utterance, so a late finish from an earlier utterance leaves a newer playback marked
     * as playing.
     */
    private void onVoiceMessage(Message msg) {
        switch (msg.what) {
            case UiMessageListener.SPEECH_ERROR:
                resetVoiceState();
                ToastUtil.show(this, "语言合成失败，请检查网络", Toast.LENGTH_SHORT);
                Logger.i(getClass().getSimpleName(), "停止播放回调");
                break;
            case UiMessageListener.SPEECH_FINISH:
                if (utteranceId.equals(msg.obj)) {
                    resetVoiceState();
                    Logger.i(getClass().getSimpleName(), "停止播放回调" + "1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                goodsId = uri.getQueryParameter("pkid");
            }
        } else {
            goodsId = intent.getStringExtra("productId");
        }
        setupRefresh();
        loadDetails();
        // goodsBusiness is only used when a bid request fails.
        goodsBusiness = new GoodsBusiness(this, this);
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.goods_details_refreshLayout);
        scrollView = (MyScrollView) findViewById(R.id.details_sv_all);
        topLayout = (RelativeLayout) findViewById(R.id.details_top_rl);
        topBanner = findViewById(R.id.top_banner);
        backLayout = (LinearLayout) findViewById(R.id.details_iv_back);
        shareButton = (ImageView) findViewById(R.id.details_iv_share);
        titleText = (TextView) findViewById(R.id.details_title);
        auctionLayout = (RelativeLayout) findViewById(R.id.details_auction_iv);
        auctionImage = (CustomRoundAngleImageView) findViewById(R.id.goods_details_auction_iv);
        productNameText = (TextView) findViewById(R.id.details_tv_product_name);
        unitText = (TextView) findViewById(R.id.details_tv_now_start_unit);
        startPriceText = (TextView) findViewById(R.id.details_tv_start_price);
        nowPriceText = (TextView) findViewById(R.id.details_tv_now_start_price);
        estimationText = (TextView) findViewById(R.id.details_tv_estimation_price);
        bidderCountText = (TextView) findViewById(R.id.details_tv_people_num);
        timeText = (TextView) findViewById(R.id.details_tv_time);
        addressText = (TextView) findViewById(R.id.details_tv_auction_address);
        offerButton = (Button) findViewById(R.id.details_tv_offer_price);
        collectionIcon = (ImageView) findViewById(R.id.details_iv_collection);
        startPriceLabel = (TextView) findViewById(R.id.details_start_price_text);
        addressIconLayout = (RelativeLayout) findViewById(R.id.address_icon_ll);
        allLayout = (LinearLayout) findViewById(R.id.details_ll_all);
        bannerView = (Banner) findViewById(R.id.details_banner);
        goodsDetailsLayout = (LinearLayout) findViewById(R.id.goods_details);
        auctionNameText = (TextView) findViewById(R.id.details_tv_auction);
        voiceIcon = (ImageView) findViewById(R.id.voice_ic);
        recyclerView = (RecyclerView) findViewById(R.id.details_recyclerview);
        recommendStarText = (TextView) findViewById(R.id.goods_details_recommend_star);
        creditStarText = (TextView) findViewById(R.id.goods_details_credit_star);
        speedStarText = (TextView) findViewById(R.id.goods_details_speed_star);
        translateLayout = (LinearLayout) findViewById(R.id.details_ll_translate);

        translateText = (TextView) findViewById(R.id.transfer_tv);
        translateIcon = (ImageView) findViewById(R.id.transfer_iv);

        makeBold(titleText);
        makeBold(startPriceLabel);
        makeBold(unitText);
        makeBold(nowPriceText);

        collectionIcon.setOnClickListener(this);
        findViewById(R.id.details_ll_hot_tell).setOnClickListener(this);
        findViewById(R.id.details_ll_voice).setOnClickListener(this);

        auctionLayout.setOnClickListener(this);
        translateLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        offerButton.setOnClickListener(this);
        ClassicsHeader classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setEnableLastTime(false);
        setupScrollListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                goodsId = uri.getQueryParameter("pkid");
            }
        } else {
            goodsId = intent.getStringExtra("productId");
        }
        setupRefresh();
        loadDetails();
        reloading = true;
        resetVoiceState();
    }

    /**
     * Pull-to-refresh sends a new details request and closes the spinner at once instead of
     * waiting for the response. It also clears the layout's no-more-data state on each refresh.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetails();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }

        });
    }

    /**
     * Copies a GoodsMsg into the header views. The collection icon is only changed when the user
     * is logged in, and only for "N" or "Y"; any other value leaves both icon and isCollected as
     * they were.
     */
    private void bindGoods(GoodsMsg goodsBean2) {
        goodsMsg = goodsBean2;
        lotNum = CommonUtil.checkIsNull(goodsMsg.getLotNum()) ? "" : goodsMsg.getLotNum();
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            //判断是否收藏
            if (goodsBean2.getIsCollection().equals("N")) {
                collectionIcon.setImageResource(R.mipmap.home_collection_false);
                isCollected = false;
            } else if (goodsBean2.getIsCollection().equals("Y")) {
                collectionIcon.setImageResource(R.mipmap.home_collection_true);
                isCollected = true;
            }
        }
        // Currency prefix placed in front of every price shown below.
        priceUnit = StringUtils.changeRmbUnit(goodsBean2.getPriceUnit());
        //图片
        List<AuctionGoodsPicBean> auctionGoodsPicBeans = goodsBean2.getAuctionGoodsPics();
        picUrls.clear();
        for (int i = 0; i < auctionGoodsPicBeans.size(); i++) {
            // Each picture's big URL is combined with a jpg format suffix by
            // StringUtils.getImageUrl.
            String path = StringUtils.getImageUrl(auctionGoodsPicBeans.get(i).getBigPicUrl(), "?imageMogr2/format/jpg");
            picUrls.add(path);
        }
        setupBanner(picUrls);
        setupDetailsList(goodsBean2);

        //拍品名
        if (!CommonUtil.checkIsNull(goodsMsg.getGoodsName())) {
            productNameText.setText("Lot " + lotNum + ":" + goodsMsg.getGoodsName());
        }

        startPrice = goodsBean2.getStartPrice();
        double nowStartPrice;
        // A current start price of 0 falls back to the original start price. For example, now 0
        // and start 500 gives 500; now 800 and start 500 gives 800.
        nowStartPrice = goodsBean2.getNowStartPrice() == 0 ? startPrice : goodsBean2.getNowStartPrice();

        // The original price is shown only when a separate current price exists. The (int) cast
        // truncates, so 1999.9 is shown as 1999.
        startPriceText.setText(goodsBean2.getNowStartPrice() == 0 ? "" : priceUnit + (int) startPrice);

        if (nowStartPrice > 0) {
            nowPriceText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            nowPriceText.setText(String.valueOf((int) nowStartPrice));
            unitText.setText(priceUnit);
            // With start 500 and now 800 this draws "unit500" grey and struck through next to
            // "800". With both at 0, the current price and its unit are hidden.
            startPriceText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
            startPriceText.getPaint().setAntiAlias(true);
            startPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            startPriceText.setTextColor(ContextCompat.getColor(this, R.color.mine_bg));
            nowPriceText.setVisibility(View.GONE);
            unitText.setVisibility(View.GONE);
            nowPriceText.setText(String.valueOf((int) nowStartPrice));
            unitText.setText(priceUnit);
            // Setting the flags back to anti-alias only removes a strike-through left over from an
            // earlier bind of the same TextView.
            startPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        double priceMin = goodsBean2.getEstimateMin();
        double priceMax = goodsBean2.getEstimateMax();
        // A range is shown only when the maximum is non-zero. For example, min 0 and max 1000
        // reads as "unit0~unit1000".
        if (priceMax == 0) {
            estimationText.setText("暂无");
        } else {
            estimationText.setText(priceUnit + (int) priceMin + "~" + priceUnit + (int) priceMax);
        }
        // With no bids, the bidder count and the original price row are both hidden, so the
        // struck-through price also depends on the bid count.
        if (goodsBean2.getBidNo() > 0) {
            bidderCountText.setVisibility(View.VISIBLE);
            startPriceText.setVisibility(View.VISIBLE);
            bidderCountText.setText(goodsBean2.getBidNo() + "人参与竞拍");
        } else {
            bidderCountText.setVisibility(View.GONE);
            startPriceText.setVisibility(View.GONE);
        }

        //星级
        recommendStarText.setText(StringUtils.startString(goodsMsg.getRecommendStars()));
        creditStarText.setText(StringUtils.startString(goodsMsg.getReputationScore()));
        speedStarText.setText(StringUtils.startString(goodsMsg.getDeliverySpeed()));

        //拍卖时间
        timeText.setText("开拍时间：" + goodsBean2.getStartTime());

        // A lot with no auction id hides the auction thumbnail, the address rows and the top
        // banner. Otherwise all of them are shown and filled in.
        if (CheckUtil.isEmpty(goodsBean2.getAuctionId())) {
            auctionLayout.setVisibility(View.GONE);
            addressIconLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            topBanner.setVisibility(View.GONE);
        } else {
            auctionLayout.setVisibility(View.VISIBLE);
            addressIconLayout.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            topBanner.setVisibility(View.VISIBLE);
            //拍卖会缩略图
            String auctionUrl = goodsBean2.getAuctionThumPic();
            if (!CheckUtil.isEmpty(goodsBean2.getAuctionThumPic())) {
                setImage(auctionImage, StringUtils.getImageUrl(auctionUrl, "?imageMogr2/thumbnail/!276"));
            }

            //地点
            String address = CommonUtil.checkIsNull(goodsBean2.getAddress()) ? "暂无" : goodsBean2.getAddress();
            addressText.setText("竞拍地点：" + address);
            if (CommonUtil.checkIsNull(goodsBean2.getAuctionName())) {
                auctionNameText.setText("暂无拍卖会");
            } else {
                auctionNameText.setText(goodsBean2.getAuctionName());
            }
        }
    }

    /**
     * Configures and starts the image carousel. A click passes position - 1 as the start index, so
     * the code treats banner positions as one-based: a click reported as 1 opens image 0. The full
     * URL list goes along with it.
     */
    private void setupBanner(List images) {
        bannerView.setIndicatorBg(R.drawable.indicator_bg);
        bannerView.setImageLoader(new PicassoImageLoader());
        bannerView.setDelayTime(5000);//每一张停留5秒钟
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        bannerView.setImages(images);
        bannerView.start();//banner设置方法全部调用完毕时最后调用
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(GoodsDetailsActivity.this, ImagePagerActivity.class);
                intent.putExtra("position", position - 1);
                intent.putStringArrayListExtra("image", (ArrayList<String>) picUrls);
                startActivity(intent);
                GoodsDetailsActivity.this.overridePendingTransition(0, 0);
                // Leaving for the pager only resets the voice icon and flags; the speech itself is
                // stopped later by onPause.
                resetVoiceState();
            }
        });
    }

    @Override
    public void onGoodsDetailsSelected(String orderType, String price, String useBonus) {
        MobclickAgent.onEvent(this, "paiku_auctiongoods_dt_sure");
        clientPrice = price;
        Request request = new Request();
        request.setTag(TAG_OFFER_PRICE);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderType", orderType);
        map.put("goodId", goodsMsg.getId());
        map.put("clientPrice", price);
        if (!CheckUtil.isEmpty(useBonus)) {
            map.put("ucontrol", useBonus);
        }
        request.setData(map);
        go(TAG_OFFER_PRICE, request, true, R.string.prompt);
    }

    @Override
    public void onGoodsDetailsRefresh() {
        detailsDialog.confirmRebid();
    }

    @Override
    public void onCollectionClick(HomeDataBean homeData, ImageView collectionImage, int pos) {
        if (!requestPending) {
            pendingCollectImage = collectionImage;
        }
        collectGoods(homeData);
    }

    /**
     * true shows the original name. false shows the Chinese name when one is cached and otherwise
     * leaves the title as it is.
     */
    public void updateTitle(boolean psTittle) {
        if (psTittle) {
            productNameText.setText("Lot " + lotNum + ":" + goodsMsg.getGoodsName());
        } else if (!CommonUtil.checkIsNull(goodsMsg.getGoodsNameCh())) {
            productNameText.setText("Lot " + lotNum + ":" + goodsMsg.getGoodsNameCh());
        }

    }

    /**
     * Caches the translated name and description in goodsMsg so later toggles need no request. A
     * display request (isScript false) replaces the title. A speech request keeps the title and
     * starts reading the translated description.
     */
    public void applyTranslation(Map<String, Object> result, boolean isScript) {
        if (!isScript) {
            productNameText.setText("Lot " + lotNum + ":" + result.get("goodsNameCh"));
        }
        if (!CheckUtil.isEmpty(result.get("goodsNameCh"))) {
            goodsMsg.setGoodsNameCh(result.get("goodsNameCh").toString());
        }

        if (!CheckUtil.isEmpty(result.get("goodsDescCh"))) {
            goodsMsg.setGoodsDescCh(result.get("goodsDescCh").toString());
        }
        //播放文稿
        if (isScript && (!CheckUtil.isEmpty(result.get("goodsDescCh")))) {
            toggleVoice(result.get("goodsDescCh").toString());
        }
    }

    //显示拍品信息列表
    private void setupDetailsList(GoodsMsg goodsMsg) {
        // On a reload with an adapter already in place, the rows are replaced in the existing list.
        // This keeps the list and its adapter and avoids rebuilding the RecyclerView.
        if (reloading && !CheckUtil.isEmpty(detailsAdapter)) {
            // On reload, row 0 is refreshed through updateDescription, preferring a cached Chinese
            // description. Rows 1, 2, 4 and 5 are then overwritten, and row 3 is left as it was.
            updateDescription(CheckUtil.isEmpty(goodsMsg.getGoodsDescCh()) ? goodsMsg.getGoodsDesc() : goodsMsg.getGoodsDescCh());
            detailsItems.set(1, goodsMsg.getAuctionId());
            detailsItems.set(2, goodsId);
            detailsItems.set(4, goodsMsg.getGoodsList());
            detailsItems.set(5, goodsMsg.getObject());
            detailsAdapter.notifyDataSetChanged();
        } else {
            // First build: six rows in the fixed order that the index writes above and in
            // updateDescription depend on.
            detailsItems = new ArrayList<>();
            detailsItems.add(CheckUtil.isEmpty(goodsMsg.getGoodsDescCh()) ? goodsMsg.getGoodsDesc() : goodsMsg.getGoodsDescCh());
            detailsItems.add(goodsMsg.getAuctionId());
            detailsItems.add(goodsId);
            detailsItems.add(3);
            detailsItems.add(goodsMsg.getGoodsList());
            detailsItems.add(goodsMsg.getObject());

            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            detailsAdapter = new GoodsDetailsAdapter(this, detailsItems, this);
            recyclerView.setAdapter(detailsAdapter);
        }
    }


    /**
     * Returns the bound lot, which is null before the first details response.
     */
    public GoodsMsg getGoodsMsg() {
        return goodsMsg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //按钮事件
            case R.id.details_iv_share://分享
                if (goodsMsg == null) {
                    ToastUtil.show(this, "请等待加载完毕", Toast.LENGTH_SHORT);
                    break;
                }
                shareGoods();
                break;
            case R.id.details_iv_back:
                finish();
                break;

            case R.id.details_auction_iv://进入拍卖会
                // Opens the auction only when the lot is loaded and has an auction id, passing
                // that id as "originId".
                if (!CheckUtil.isEmpty(goodsMsg) && !CommonUtil.checkIsNull(goodsMsg.getAuctionId())) {
                    Intent intent = new Intent(this, AuctionChildActivity.class);
                    intent.putExtra("originId", goodsMsg.getAuctionId());
                    startActivity(intent);
                }
                break;
            case R.id.details_iv_collection:  //收藏
                toggleCollection();
                break;
            case R.id.details_tv_offer_price://出价
                MobclickAgent.onEvent(this, "paiku_auctiongoods_dt_price");
                if (goodsMsg == null) {
                    ToastUtil.show(this, "请等待加载完毕", Toast.LENGTH_SHORT);
                    break;
                }
                // Bidding requires login. Without it, the user is sent to LoginActivity and the
                // voice UI is reset.
                if (!(boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    resetVoiceState();
                    break;
                }
                // A new dialog is built on every tap. With a transparent window background only
                // the dialog's own layout shows, and because it is not cancelable, back presses
                // and outside taps do not dismiss it; a successful bid dismisses it in onSuccess.
                detailsDialog = new DetailsDialog(this, this);
                Window window = detailsDialog.getWindow();
                assert window != null;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                detailsDialog.setCancelable(false);
                detailsDialog.show();
                detailsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                break;
            case R.id.details_ll_hot_tell://xx电话
                DialogUtil.showCallServiceDialog();
                break;
            case R.id.details_ll_translate: //翻译
                toggleTranslate();
                break;
            case R.id.details_ll_voice: //语言合成
                // Taps are debounced. If no Chinese description is cached yet, getTranslatableText
                // returns null after requesting a translation for speech, and playback then starts
                // from applyTranslation when the result arrives.
                if (CommonUtil.isNotFastClick()) {
                    String text = getTranslatableText();
                    if (!StringUtils.isEmpty(text)) {
                        toggleVoice(text);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the media stream volume; the only use is to warn when it is 0.
     */
    private int getVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Does nothing while voiceHelper is null, which is between onPause and the next onResume. From
     * idle it speaks text; while playing it pauses; while paused it resumes. text is ignored for
     * pause and resume, so a resume continues the earlier utterance.
     */
    private void toggleVoice(String text) {
        if (voiceHelper != null) {
            if (voicePaused) {
                voiceHelper.resume();
                voiceIcon.setSelected(true);
                voicePaused = false;
                voicePlaying = true;
                if (getVolume() == 0) {
                    ToastUtil.show(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
                }
                return;
            }
            if (voicePlaying) {
                voiceHelper.pause();
                voiceIcon.setSelected(false);
                voicePaused = true;
                voicePlaying = false;
                return;
            }
            utteranceId = voiceHelper.speak(text);
            voicePaused = false;
            voicePlaying = true;
            voiceIcon.setSelected(true);
            if (getVolume() == 0) {
                ToastUtil.show(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Does nothing before the list is built; otherwise it replaces row 0 and redraws only that
     * item.
     */
    private void updateDescription(String description) {
        if (!CheckUtil.isEmpty(detailsItems)) {
            detailsItems.set(0, description);
            detailsAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Not translated, with nothing cached: a request is sent with the button disabled, so repeat
     * taps cannot start a second one; it is re-enabled on result or error. Not translated, but
     * cached: the Chinese text is shown locally. Already translated: it reverts, preferring the
     * original description and falling back to the Chinese one.
     */
    private void toggleTranslate() {
        if (!CheckUtil.isEmpty(goodsMsg)) {
            if (!translated) {
                //若没有翻译内容，请求翻译内容
                if (CheckUtil.isEmpty(goodsMsg.getGoodsDescCh())) {
                    translateText.setText("翻译中");
                    translateLayout.setEnabled(false);
                    translateIcon.setSelected(false);
                    requestTranslation(goodsMsg.getId(), false);
                } else {
                    //有翻译内容但是还未显示
                    updateTitle(false);
                    translateText.setText("已翻译");
                    translateIcon.setSelected(true);
                    updateDescription(goodsMsg.getGoodsDescCh());
                    translated = true;
                }
            } else {
                translateText.setText("翻译");
                translateIcon.setSelected(false);
                updateTitle(true);
                updateDescription(!CheckUtil.isEmpty(goodsMsg.getGoodsDesc()) ? goodsMsg.getGoodsDesc() : goodsMsg.getGoodsDescCh());
                translated = false;
            }
        }
    }

    /**
     * Always re-enables the button. A non-empty result for a display request marks the view as
     * translated and shows the Chinese description. Every non-empty result then goes to
     * applyTranslation, which caches it and either retitles or speaks. An empty result only
     * restores the label.
     */
    private void onTranslationLoaded(Map<String, Object> result) {
        translateLayout.setEnabled(true);
        if (!CheckUtil.isEmpty(result)) {
            if (!translateRequest) {
                translated = true;
                translateText.setText("已翻译");
                translateIcon.setSelected(true);
                if (!CheckUtil.isEmpty(result) && !CheckUtil.isEmpty(result.get("goodsDescCh"))) {
                    updateDescription(result.get("goodsDescCh").toString());
                }
            }
            applyTranslation(result, translateRequest);
        } else {
            translateText.setText("翻译");
        }
    }

    /**
     * Returns the cached Chinese description. If none is cached, it sends a speech translation
     * request and returns null; it also returns null while the lot is not loaded.
     */
    private String getTranslatableText() {
        String text = null;
        if (goodsMsg != null) {
            String translation = goodsMsg.getGoodsDescCh();
            if (StringUtils.isEmpty(translation)) {
                //请求翻译
                requestTranslation(goodsMsg.getId(), true);
            } else {
                text = translation;
            }
        }
        return text;
    }

    //收藏拍品
    private void collectGoods(final HomeDataBean productsBean) {
        //如果未登录不能收藏
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!requestPending) {
                this.homeData = productsBean;
                requestPending = true;
                if ("Y".equals(productsBean.getIsCol())) {
                    removeCollection(productsBean.getId());
                } else {
                    addCollection(productsBean.getId());
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    //处理收藏事件
    private void toggleCollection() {
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!requestPending) {
                requestPending = true;
                if (isCollected) {
                    collectionIcon.setImageResource(R.mipmap.home_collection_false);
                    ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(258);
                    animation.setInterpolator(new BounceInterpolator());
                    collectionIcon.startAnimation(animation);
                    removeCollection(goodsId);
                } else {
                    collectionIcon.setImageResource(R.mipmap.home_collection_true);
                    ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(258);
                    animation.setInterpolator(new BounceInterpolator());
                    collectionIcon.startAnimation(animation);
                    addCollection(goodsId);
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(GoodsDetailsActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * 获得拍品详情
     */
    private void loadDetails() {
        // Does nothing while goodsId is null, for example when a deep link had no pkid.
        if (goodsId != null) {
            Request request = new Request();
            request.setTag(TAG_DETAILS);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("goodsId", goodsId);
            request.setData(map);
            request.setUri(URLConstant.auctionGoodsDetailUrl());
            go(TAG_DETAILS, request, true, R.string.prompt);
        }
    }

    /**
     * Asks for the bytes of the picture currently shown in the banner, limited by a maxFileSize of
     * 150. On success the bytes go to showShareDialog; on error the dialog is shown with null
     * bytes.
     */
    private void shareGoods() {
        Request request = new Request();
        request.setTag(TAG_SHARE_BYTES);
        Map<String, Object> map = new HashMap<>();
        map.put("url", StringUtils.getPicUrl(getPicUrl(goodsMsg.getAuctionGoodsPics(), bannerView.getShowCurrentItem())));
        map.put("maxFileSize", 150);
        request.setData(map);
        go(TAG_SHARE_BYTES, request, true, R.string.prompt);
    }

    /**
     * 添加收藏
     */
    private void addCollection(String goodsId) {
        // Add and remove share TAG_COLLECTION and differ in URI, parameters and the request flag
        // (true here). onSuccess reads a boolean from the response to tell added from removed.
        Request request = new Request();
        request.setTag(TAG_COLLECTION);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "02"); //收藏类型（02：拍品）
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(TAG_COLLECTION, request, true, R.string.prompt);
    }

    private void removeCollection(String itemIds) {
        Request request = new Request();
        request.setTag(TAG_COLLECTION);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Sent under the plural key "goodsIds", but both callers pass a single id.
        map.put("goodsIds", itemIds);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(TAG_COLLECTION, request, true, R.string.prompt);
    }

    /**
     * 翻译
     */
    public void requestTranslation(String goodsId, boolean flag) {
        // The flag is stored before sending and decides later whether the result is displayed or
        // spoken. If a second request is sent before the first returns, both results are handled
        // with the latest flag.
        translateRequest = flag;
        Request request = new Request();
        request.setTag(TAG_TRANSLATION);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setUri(URLConstant.auctionGoodsTranslateUrl());
        go(TAG_TRANSLATION, request, true, R.string.prompt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "paiku_auctiongoods_dt");
        if (voiceHelper == null) {
            voiceHelper = new VoiceHelper(messageHandler);
        }
        resetVoiceState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (voiceHelper != null) {
            voiceHelper.stop();
        }
        if (voiceHelper != null) {
            voiceHelper.release();
        }
        voiceHelper = null;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case TAG_DETAILS:  //拍品详情
                goodsMsg = (GoodsMsg) response.getData();
                if (!CheckUtil.isEmpty(goodsMsg)) {
                    bindGoods(goodsMsg);
                }
                break;
            case TAG_COLLECTION:   //收藏
                // Cleared first so that the next collection tap is accepted whichever branch runs.
                // A pending row image selects the list-item branch; otherwise the header icon and
                // isCollected take the server's answer.
                requestPending = false;
                if (!CheckUtil.isEmpty(pendingCollectImage)) {
                    boolean add = (boolean) response.getData();
                    ToastUtil.show(this, add ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    pendingCollectImage.setImageResource(add ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                    if (!CheckUtil.isEmpty(homeData)) {
                        homeData.setIsCol(add ? "Y" : "N");
                    }
                } else {
                    isCollected = (boolean) response.getData();
                    ToastUtil.show(this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    collectionIcon.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                }
                // Cleared so that the next header tap does not update an old row image.
                pendingCollectImage = null;
                break;
            case TAG_OFFER_PRICE:  //出价
                // A successful bid posts an EventBus message, opens the order list, closes the
                // dialog and finishes this screen.
                EventBus.getDefault().post(new MessageEvent("refresh_overbooking_order"));
                startActivity(new Intent(this, OrderAllActivity.class));
                detailsDialog.dismiss();
                finish();
                break;
            case TAG_TRANSLATION:  //翻译
                onTranslationLoaded((Map<String, Object>) response.getData());
                break;
            case TAG_SHARE_BYTES: //获取图片的bytes
                shareImage = (byte[]) response.getData();
                showShareDialog(shareImage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case TAG_COLLECTION: //收藏
                requestPending = false;
                pendingCollectImage = null;
                // Undoes the optimistic flip from toggleCollection by redrawing the icon from the
                // last confirmed state.
                collectionIcon.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                break;
            case TAG_OFFER_PRICE:  //出价
                // Passes the failed bid's payload and its price to GoodsBusiness.
                goodsBusiness.handleResult((HttpBaseBean) response.getData(), clientPrice);
                break;
            case TAG_TRANSLATION:  //翻译
                // Re-enables the translate button that toggleTranslate disabled and restores its
                // label.
                translateLayout.setEnabled(true);
                translateText.setText("翻译");
                break;
            case TAG_SHARE_BYTES: //获取图片的bytes
                showShareDialog(null);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a one-based banner position to a picture and returns "" for an empty list. Positions
     * past the end clamp to the last picture: with 3 pictures, position 2 gives index 1 and
     * position 5 gives index 2.
     */
    private String getPicUrl(List<AuctionGoodsPicBean> picUrls, int itemPosition) {
        return !CheckUtil.isEmpty(picUrls) ? picUrls.get(itemPosition > picUrls.size() ? picUrls.size() - 1 : itemPosition - 1).getBigPicUrl() : "";
    }

    /**
     * Builds the share sheet from the current banner picture, the lot's original name and
     * description, and a target URL of pcBaseUrl + "detail/" + goodsId + "/". bytes is null when
     * fetching the picture failed.
     */
    private void showShareDialog(byte[] bytes) {
        new ShareDialog(this)
                .setGoodsId(goodsId)
                .setPicUrl(getPicUrl(goodsMsg.getAuctionGoodsPics(), bannerView.getShowCurrentItem()))
                .setTitle(goodsMsg.getGoodsName())
                .setTargetUrl(URLConstant.pcBaseUrl() + "detail/" + goodsId + "/")
                .setImageBytes(bytes)
                .setOpenType("goods")
                .setDescription(goodsMsg.getGoodsDesc())
                .show();
    }

    /**
     * Resets only the icon and the flags; it does not stop voiceHelper. It checks voiceIcon for
     * null because it can run before initView has bound the views.
     */
    private void resetVoiceState() {
        if (voiceIcon != null) {
            voiceIcon.setSelected(false);
            voicePlaying = false;
            voicePaused = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareImage = null;
        if (voiceHelper != null) {
            voiceHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //设置字体加粗
    private void makeBold(TextView textView) {
        // Fake bold is drawn by the paint itself, so it works with any typeface.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * Keeps the top bar fixed while the content scrolls by moving it down by the scroll offset t.
     * Before Honeycomb, where setTranslationY is not available, a zero-length TranslateAnimation
     * with fill-after does the same. The bar also fades over the first 200dp of scrolling.
     */
    private void setupScrollListener() {
        //监听标题
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    topLayout.setTranslationY(t);
                } else {
                    TranslateAnimation animation = new TranslateAnimation(0, 0, t, t);
                    animation.setFillAfter(true);
                    animation.setDuration(0);
                    topLayout.startAnimation(animation);
                }
                // Example with 200dp = 600px: t=60 gives 0.1, raised to 0.15, so alpha is 0.85.
                // t=300 gives 0.5, so alpha is 0.5. t=480 gives 0.8, above 0.7, so alpha is 0.3.
                // t=0 gives 1, and anything past 600 gives 0.3.
                int topHeight = CommonUtil.dp2px(200);
                if (t <= topHeight && t > 0) {
                    float alpha = (float) t / (float) topHeight;
                    if (alpha > 0.7) {
                        topLayout.setAlpha((float) 0.3);
                    } else {
                        // 透明度下限为 0.15
                        float progress = alpha < 0.15 ? 0.15f : alpha;
                        topLayout.setAlpha(1 - progress);
                    }
                } else if (t < 1) {
                    topLayout.setAlpha(1);
                } else {
                    topLayout.setAlpha((float) 0.3);
                }
            }
        });
    }

}
