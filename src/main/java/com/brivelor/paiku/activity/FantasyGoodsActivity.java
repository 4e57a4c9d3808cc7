/*
 * Shows one mall product's detail page. A detail request tagged 2085 fetches the goods data, and
 * bindGoods fills the banner, shop block, name, price, stars, collection icon, spec rows and a
 * RecyclerView of description and related goods. Every network call goes through go() with a
 * numeric tag, and onSuccess and onError dispatch on that same tag, so each request builder is
 * paired with its result handling only by the number. The color, size and quantity picks arrive
 * through the OnBottomChooseListen callbacks and fill specId, price and quantity, which
 * submitOrder sends. Translation, speech playback and collection toggling share mallGoods and
 * several boolean flags that click handlers set and response handlers read and reset.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.TranslateAnimation;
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
import com.brivelor.paiku.adapter.fantasy.FantasyGoodsDetailsAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsPicBean;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.ValSecondListBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.core.voice.VoiceHelper;
import com.brivelor.paiku.core.voice.listener.UiMessageListener;
import com.brivelor.paiku.listener.OnBottomChooseListen;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.PicassoImageLoader;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.view.MyScrollView;
import com.brivelor.paiku.widget.BottomDialog;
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

/**
 * 奇幻商城
 * 商品详情
 */

public class FantasyGoodsActivity extends AppBaseActivity implements View.OnClickListener, OnBottomChooseListen, OnGoodsCollectionListen {


    private SmartRefreshLayout refreshLayout;
    private TextView titleText;
    private MyScrollView scrollView;
    private RelativeLayout contentLayout;
    private View topBanner;
    private Banner banner;
    private RelativeLayout shopLayout;
    private CustomRoundAngleImageView shopImage;
    private TextView shopName;
    private TextView shopAddress;
    private RelativeLayout shopAddressLayout;
    private TextView productNameText;
    private TextView priceUnitText;
    private TextView priceText;
    private RecyclerView recyclerView;
    private ImageView collectionIcon;
    private ImageView voiceIcon;
    /**
     * Read once from the intent in initData. The detail, second-spec, order and collection
     * requests and the share target URL all use it.
     */
    private String productId;//商品id
    /**
     * specId, price and quantity together describe the order line. submitOrder is refused while
     * any of them is zero or empty, and onFirstItemChosen clears all three on each new first-level
     * pick.
     */
    private String specId;//sku规格Id
    private int quantity;//选择的数量
    private double price;//出价
    /**
     * True from the moment a 2030 collect or cancel request is sent until its success or error
     * arrives. While it is true, toggleCollect ignores further taps.
     */
    private boolean collecting;//收藏
    private List<String> imageUrls = new ArrayList<>();
    /**
     * A positional list handed to the detail adapter. Index 0 must stay the description text
     * because updateDescription overwrites index 0 in place.
     */
    private List<Object> detailItems;//滚动列表
    private FantasyGoodsBean goodsBean;//商品数据
    /**
     * State of the header collection icon. It is seeded from isCol "Y" in bindGoods and replaced
     * by the boolean result of a 2030 response when collectIcon is null.
     */
    private boolean collected;//当前商品是否被收藏
    /**
     * A list item's icon waiting for a 2030 response. Null means the header icon is being toggled,
     * and every 2030 success or error sets it back to null.
     */
    private ImageView collectIcon;
    private FantasyGoodsDetailsAdapter detailsAdapter;
    private HomeDataBean homeData;
    /**
     * voicePaused and voicePlaying are never both true. Together they give toggleVoice three
     * states: idle, playing and paused.
     */
    private boolean voicePaused;
    private boolean voicePlaying = false;
    /**
     * The id returned by voiceHelper.speak. It is compared with a SPEECH_FINISH message's obj, so
     * only the finish of the current utterance resets the voice icon.
     */
    private String voiceUtteranceId;
    private VoiceHelper voiceHelper;
    /**
     * Whether the page currently shows translated text. toggleTranslate flips it, and
     * bindTranslation sets it after any non-empty translation result.
     */
    private boolean isTranslated = false;
    private FantasyGoodsBean.MallGoodsEntity mallGoods;
    private TextView translateText;
    private ImageView translateIcon;
    private LinearLayout translateLayout;
    private LinearLayout colorLayout;
    private LinearLayout sizeLayout;
    private LinearLayout numLayout;
    private View colorLine;
    private View sizeLine;
    private TextView colorTitle;
    private TextView sizeTitle;
    private TextView colorName;
    private TextView sizeName;
    private TextView numName;
    private BottomDialog colorDialog;
    private BottomDialog sizeDialog;
    private BottomDialog numDialog;
    private TextView starText;
    /**
     * Set only by onNewIntent. It lets fillGoodsDetails keep the existing adapter and swap only
     * the description instead of rebuilding the list.
     */
    private boolean isNewIntent;//是否是第二次进入详情
    private byte[] shareImageBytes;
    /**
     * Stored by requestTranslation and read when the 2059 result arrives. False means the
     * translate button asked for it; true means voice playback asked and the text should be spoken
     * rather than shown.
     */
    private boolean showOriginal;

    /**
     * Created as a field on the main thread, so it runs on the main looper. onResume hands it to
     * VoiceHelper, and speech events come back here as messages where touching views is allowed.
     */
    private Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleVoiceMessage(msg);
        }
    };

    /**
     * On a synthesis error it always resets the voice state and shows a network hint. A finish
     * message only resets the state when it belongs to the current utterance.
     */
    private void handleVoiceMessage(Message msg) {
        switch (msg.what) {
            //合成失败
            case UiMessageListener.SPEECH_ERROR:
                stopVoice();
                ToastUtil.showToast(FantasyGoodsActivity.this, "语言合成失败，请检查网络", Toast.LENGTH_SHORT);
                Logger.i(getClass().getSimpleName(), "停止播放回调");
                break;
            //播放结束
            case UiMessageListener.SPEECH_FINISH:
                if (voiceUtteranceId.equals(msg.obj)) {
                    stopVoice();
                    Logger.i(getClass().getSimpleName(), "停止播放回调1");
                }
                break;
        }
    }


    /*************************************   Android生命周期方法  *************************************/

    @Override
    public void initData() {
        //商品Id
        productId = getIntent().getStringExtra("productId");
        //请求详情
        requestDetail();
        //初始化刷新条
        initRefresh();
    }

    /**
     * Binds every view, hides the header's last-refresh time, fakes bold on key labels and routes
     * all clicks to onClick. initData's initRefresh dereferences refreshLayout and
     * initScrollListener needs scrollView and contentLayout, so these lookups must come first.
     */
    @Override
    public void initView() {
        //刷新条
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fantasy_goods_details_refreshLayout);
        titleText = (TextView)findViewById(R.id.fantasy_details_title);
        scrollView = (MyScrollView)findViewById(R.id.fantasy_details_sv_all);
        contentLayout = (RelativeLayout)findViewById(R.id.fantasy_details_rl_all);
        topBanner = findViewById(R.id.fantasy_top_banner);
        banner = (Banner) findViewById(R.id.fantasy_details_banner);
        shopLayout = (RelativeLayout) findViewById(R.id.fantasy_details_shop);
        shopImage = (CustomRoundAngleImageView) findViewById(R.id.fantasy_details_shop_iv);
        shopName = (TextView) findViewById(R.id.fantasy_details_tv_shop);
        shopAddress = (TextView) findViewById(R.id.fantasy_details_tv_shop_address);
        shopAddressLayout = (RelativeLayout) findViewById(R.id.fantasy_details_shop_address);
        productNameText = (TextView) findViewById(R.id.fantasy_details_tv_product_name);
        priceUnitText = (TextView) findViewById(R.id.fantasy_details_tv_now_start_unit);
        priceText = (TextView) findViewById(R.id.fantasy_details_tv_now_start_price);
        recyclerView = (RecyclerView) findViewById(R.id.fantasy_details_recyclerview);
        collectionIcon = (ImageView) findViewById(R.id.fantasy_details_iv_collection);
        voiceIcon = (ImageView) findViewById(R.id.voice_ic);
        colorLayout = (LinearLayout) findViewById(R.id.fantasy_goods_details_color);
        sizeLayout = (LinearLayout) findViewById(R.id.fantasy_goods_details_size);
        colorLine = findViewById(R.id.fantasy_goods_details_color_line);
        sizeLine = findViewById(R.id.fantasy_goods_details_size_line);
        numLayout = (LinearLayout) findViewById(R.id.fantasy_goods_details_num);
        colorName = (TextView) findViewById(R.id.fantasy_goods_details_color_name);
        sizeName = (TextView) findViewById(R.id.fantasy_goods_details_size_name);
        numName = (TextView) findViewById(R.id.fantasy_goods_details_num_name);
        colorTitle = (TextView) findViewById(R.id.fantasy_goods_details_color_title);
        sizeTitle = (TextView) findViewById(R.id.fantasy_goods_details_size_title);
        starText = (TextView) findViewById(R.id.fantasy_goods_star);
        translateLayout = (LinearLayout) findViewById(R.id.fantasy_details_ll_translate);
        translateText = (TextView) findViewById(R.id.transfer_tv);
        translateIcon = (ImageView) findViewById(R.id.transfer_iv);
        // Casts the installed refresh header to ClassicsHeader. This only works while the layout
        // uses that header type.
        ClassicsHeader ch = (ClassicsHeader)  refreshLayout.getRefreshHeader();
        ch.setEnableLastTime(false);
        //加粗标题
        setBold(titleText);
        setBold(colorName);
        setBold(sizeName);
        setBold(numName);
        setBold(priceText);

        findViewById(R.id.fantasy_details_iv_back).setOnClickListener(this);
        findViewById(R.id.details_iv_share).setOnClickListener(this);
        //热线电话
        findViewById(R.id.fantasy_details_ll_hot_tell).setOnClickListener(this);
        //提交订单
        findViewById(R.id.fantasy_details_tv_offer_price).setOnClickListener(this);
        //播放语音
        findViewById(R.id.fantasy_details_ll_voice).setOnClickListener(this);
        //翻译
        translateLayout.setOnClickListener(this);
        //选择颜色
        colorLayout.setOnClickListener(this);
        //选择尺码
        sizeLayout.setOnClickListener(this);
        //选择数量
        numLayout.setOnClickListener(this);
        //店铺
        shopLayout.setOnClickListener(this);
        //收藏
        collectionIcon.setOnClickListener(this);
        //初始化列表滚动监听
        initScrollListener();
    }

    /**
     * Supplies the layout resource whose ids initView looks up.
     */
    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_goods_details;
    }

    /**
     * Does not replace the intent or reload the product. The flag only changes how the next
     * bindGoods fills the detail list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;
    }

    /*************************************   业务主体方法  *************************************/

    //刷新
    private void initRefresh() {
        // A pull to refresh calls requestDetail and then finishes the refresh at once, without
        // waiting. The new data arrives later through the 2085 case in onSuccess.
        refreshLayout.setEnableLoadMore(true);
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //请求详情
                requestDetail();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
    }

    /**
     * On a repeat entry with an adapter already present, only row 0's text is replaced. Otherwise
     * it builds a fresh item list and a new adapter with a vertical LinearLayoutManager.
     */
    private void fillGoodsDetails(FantasyGoodsBean goodsBean) {
        if(isNewIntent && !CheckUtil.isEmpty(detailsAdapter)){
            // Prefers the Chinese description when it is non-empty and otherwise falls back to the
            // original text. The same rule fills index 0 in the else branch.
            updateDescription(CheckUtil.isEmpty(goodsBean.getMallGoodsEntity().getGoodsDescCh()) ? goodsBean.getMallGoodsEntity().getGoodsDesc() : goodsBean.getMallGoodsEntity().getGoodsDescCh());
        }else {
            detailItems = new ArrayList<>();
            //商品描述
            detailItems.add(CheckUtil.isEmpty(goodsBean.getMallGoodsEntity().getGoodsDescCh()) ? goodsBean.getMallGoodsEntity().getGoodsDesc() : goodsBean.getMallGoodsEntity().getGoodsDescCh());
            // The items after the description are the shop id, the product id, the literal 3, the
            // shop's goods and similar browsed goods, in that order. The adapter receives them
            // positionally.
            detailItems.add(goodsBean.getMallGoodsEntity().getShopId());
            detailItems.add(productId);
            detailItems.add(3);
            detailItems.add(goodsBean.getMallShopGoods());
            detailItems.add(goodsBean.getBrowseSimilarGoods());
            //列表管理
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            //设置RecyclerView管理器
            recyclerView.setLayoutManager(layoutManager);
            //商品信息
            detailsAdapter = new FantasyGoodsDetailsAdapter(this, detailItems, this);
            //适配商品信息
            recyclerView.setAdapter(detailsAdapter);
        }
    }

    //轮播图
    private void showBanner(List images) {

        // Configures the banner with a circle indicator, the Picasso loader and a 5000 ms
        // auto-scroll delay, then starts it on the given URL list. Each bindGoods call repeats
        // this with the rebuilt list.
        banner.setIndicatorBg(R.drawable.indicator_bg);
        banner.setImageLoader(new PicassoImageLoader());
        banner.setDelayTime(5000);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImages(images);
        //开始滚动
        banner.start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the full-screen pager at the clicked position minus one, the same shift
                // getPicUrl applies, and passes the whole URL list. Speech is stopped because the
                // page is being left.
                Intent intent = new Intent(FantasyGoodsActivity.this, ImagePagerActivity.class);
                intent.putExtra("position", position - 1);
                intent.putStringArrayListExtra("image",(ArrayList)imageUrls);
                startActivity(intent);
                overridePendingTransition(0, 0);
                stopVoice();
            }
        });
    }

    //绑定商品数据
    private void bindGoods(FantasyGoodsBean goodsData) {

        // Returns early on an empty bean, so a failed parse leaves whatever was shown before.
        if (CheckUtil.isEmpty(goodsData)) {
            return;
        }
        goodsBean = goodsData;
        //商品实体
        mallGoods = goodsData.getMallGoodsEntity();
        //图片列表
        List<AuctionGoodsPicBean> picList = goodsData.getPicList();
        //放图片链接
        imageUrls.clear();
        // Rebuilds imageUrls from each picture's big-picture URL in server order. The banner and
        // the image pager share this list.
        for (int i = 0; i < picList.size(); i++) {
            String imageUrl = picList.get(i).getBigPic();
            imageUrls.add(imageUrl);
        }

        //收藏图标
        if ("Y".equals(mallGoods.getIsCol())) {
            collectionIcon.setImageResource(R.mipmap.home_collection_true);
            collected = true;
        } else {
            collectionIcon.setImageResource(R.mipmap.home_collection_false);
            collected = false;
        }

        //店铺
        if(CheckUtil.isEmpty(mallGoods.getShopId())){
            shopLayout.setVisibility(View.GONE);
            shopName.setVisibility(View.GONE);
            shopAddressLayout.setVisibility(View.GONE);
            topBanner.setVisibility(View.GONE);
        }else {
            shopLayout.setVisibility(View.VISIBLE);
            shopName.setVisibility(View.VISIBLE);
            shopAddressLayout.setVisibility(View.VISIBLE);
            topBanner.setVisibility(View.VISIBLE);
            //店铺图标
            if(!CheckUtil.isEmpty(mallGoods.getLogo())){
                // Appends a thumbnail query to the logo URL through StringUtils.getImageUrl before
                // loading it.
                setImage(shopImage, StringUtils.getImageUrl(mallGoods.getLogo(),"?imageMogr2/thumbnail/!276"));
            }
            //店铺名称
            shopName.setText(mallGoods.getShopName());
            //店铺地址
            shopAddress.setText(mallGoods.getAddress());
        }

        //轮播图
        showBanner(imageUrls);
        //商品名称
        productNameText.setText(mallGoods.getGoodsName());
        //商品单位
        priceUnitText.setText(mallGoods.getPriceUnit());
        //商品价格
        priceText.setText("" + mallGoods.getPrice());
        //商品星级
        starText.setText(StringUtils.startString(mallGoods.getStarNum()));
        //商品详情
        fillGoodsDetails(goodsData);
        //颜色标题
        colorTitle.setText(goodsData.getMallGoodsSpectionBean().getNameFirst());
        // The color and quantity dialogs are created once and reused on later refreshes. The size
        // dialog is created only when a second spec name exists.
        if(CheckUtil.isEmpty(colorDialog)){
            colorDialog = new BottomDialog(this,this, goodsData.getMallGoodsSpectionBean().getNameFirst());
        }
        if(CheckUtil.isEmpty(numDialog)){
            numDialog = new BottomDialog(this,this, "数量");
        }
        //SKU是否有颜色、默认规格
        if("默认".equals(goodsData.getMallGoodsSpectionBean().getNameFirst())){
            colorLayout.setVisibility(View.GONE);
            colorLine.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            sizeLine.setVisibility(View.GONE);
            FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList.ValSecondList debfaultValSecondList = goodsData.getMallGoodsSpectionBean().getValFirstList().get(0).getValSecondList().get(0);
            showNumOptions(debfaultValSecondList.getStock());
            price = debfaultValSecondList.getPrice();
            specId = debfaultValSecondList.getId();
        }else {
            colorLayout.setVisibility(View.VISIBLE);
            colorLine.setVisibility(View.VISIBLE);
            // Fills the color dialog with every first-level value. Picking one calls
            // onFirstItemChosen.
            colorDialog.setFirstList(goodsData.getMallGoodsSpectionBean().getValFirstList());
            //SKU是否有尺码
            if(CheckUtil.isEmpty(goodsData.getMallGoodsSpectionBean().getNameSecond())){
                sizeLayout.setVisibility(View.GONE);
                sizeLine.setVisibility(View.GONE);
            }else {
                sizeLayout.setVisibility(View.VISIBLE);
                sizeLine.setVisibility(View.VISIBLE);
                sizeTitle.setText(goodsData.getMallGoodsSpectionBean().getNameSecond());
                if(CheckUtil.isEmpty(sizeDialog)){
                    sizeDialog = new BottomDialog(this,this, goodsData.getMallGoodsSpectionBean().getNameSecond());
                }
            }
        }
    }

    /**
     * Handles a successful 2059 result; an empty map changes nothing. With showOriginal false the
     * button shows the translated state and row 0 gets the Chinese description. With true the
     * display is left as is, and applyTranslation caches the texts and starts speech.
     */
    private void bindTranslation(Map<String, Object> translation){
        if (!CheckUtil.isEmpty(translation)) {
            translateLayout.setEnabled(true);
            isTranslated = true;
            if(!showOriginal){
                translateText.setText("已翻译");
                translateIcon.setSelected(true);
                if(!CheckUtil.isEmpty(translation) && !CheckUtil.isEmpty(translation.get("goodsDescCh"))){
                    updateDescription(translation.get("goodsDescCh").toString());
                }
            }
            applyTranslation(translation, showOriginal);
        }
    }

    //收藏
    private void toggleCollect(HomeDataBean bean, int collectionType) {
        // Reads the login flag from shared preferences. Logged-out users get a toast instead of a
        // request.
        Boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if(isLogin){
            // homeData and the collecting lock are set before the request is sent, so the 2030
            // response can update this bean and unlock.
            if(!collecting){
                homeData = bean;
                //标记：正在收藏
                collecting = true;
                //通知服务器更改状态
                if(collectionType == 0){
                    if ("Y".equals(bean.getIsCol())) {
                        cancelCollect(bean.getId());
                    } else {
                        addCollect(bean.getId());
                    }
                }else {
                    if (collected) {
                        cancelCollect(productId);
                    } else {
                        addCollect(productId);
                    }
                }
            }
        }else {
            ToastUtil.showToast(FantasyGoodsActivity.this,getString(R.string.please_login_than_collect),Toast.LENGTH_SHORT);
            // After the toast, a background thread waits 1000 ms and then opens LoginActivity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(FantasyGoodsActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    //发起：加入收藏
    private void addCollect(String goodsId) {
        // Adding and cancelling share tag 2030, so one onSuccess case handles both. Adding sends
        // colleType "05" and one goodsId with flag true; cancelling sends goodsIds with flag
        // false.
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("colleType", "05");
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    //发起：取消收藏
    private void cancelCollect(String goodsIds) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsIds", goodsIds);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    //请求详情
    private void requestDetail() {
        // Fetches the full product detail for productId. The result is bound by the 2085 case in
        // onSuccess.
        Request request = new Request();
        request.setTag(2085);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", productId);
        request.setData(params);
        request.setUri(URLConstant.mallGoodsDetailUrl());
        go(2085, request, true, R.string.prompt);
    }

    /**
     * Stores showOriginal before sending so the 2059 handlers know whether the button or voice
     * playback asked.
     */
    public void requestTranslation(String goodsId, boolean showOriginal) {
        this.showOriginal = showOriginal;
        Request request = new Request();
        request.setTag(2059);//翻译
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setUri(URLConstant.mallGoodsTransUrl());
        go(2059, request, true, R.string.prompt);
    }

    //请求成功
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The response's tag is cast to int to choose the handler. Tags with no case here are
        // ignored after super.onSuccess.
        switch ((int) response.getTag()) {
            case 2059://翻译
                bindTranslation((Map) response.getData());
                break;
            case 2085://详情
                bindGoods((FantasyGoodsBean) response.getData());
                break;
            case 2030://收藏
                //数据回执刷新
                collecting = false;
                //是否为列表项收藏
                if (CheckUtil.isEmpty(collectIcon)) {
                    //手动收藏
                    collected = (boolean) response.getData();
                    //给用户提示
                    ToastUtil.showToast(FantasyGoodsActivity.this, collected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    //收藏图标状态更换
                    collectionIcon.setImageResource(collected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                } else {
                    //列表项收藏
                    boolean isCollection = (boolean) response.getData();
                    //给出提示
                    ToastUtil.showToast(FantasyGoodsActivity.this, isCollection ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                    //列表项收藏图标状态更换
                    collectIcon.setImageResource(isCollection ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                    // Writes the new state back into the list bean as "Y" or "N". The next tap on
                    // that item then reads the flipped isCol and sends the opposite request.
                    if (!CheckUtil.isEmpty(homeData)) {
                        homeData.setIsCol(isCollection ? "Y" :"N");
                    }
                }
                // Always cleared after a collection result, so the next header tap is not mistaken
                // for a list-item tap.
                collectIcon = null;
                break;
            // Fills the size dialog with the second-level values for the chosen color. Until this
            // arrives, tapping the size row only shows a toast.
            case 2088://二级规格
                List<ValSecondListBean> data = (List<ValSecondListBean>) response.getData();
                sizeDialog.setSecondList(data);
                break;
            // The order id returned by the create-order call is passed to FantasyPayActivity as
            // "order_id".
            case 2089://提交订单
                Intent intent = new Intent(FantasyGoodsActivity.this, FantasyPayActivity.class);
                intent.putExtra("order_id",(String) response.getData());
                startActivity(intent);
                break;
            // Keeps the downloaded image bytes and opens the share dialog with them.
            case 2095://分享图片
                shareImageBytes = (byte[]) response.getData();
                showShareDialog(shareImageBytes);
                break;
        }
    }

    //请求失败
    @Override
    public void onError(Response response) {
        // A failed collection unlocks toggling. A failed translation re-enables the button and
        // restores its label. A failed image download still opens the share dialog, just without
        // bytes.
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2030:
                collecting = false;
                collectIcon = null;
                break;
            case 2059:
                translateLayout.setEnabled(true);
                translateText.setText("翻译");
                break;
            case 2095:
                showShareDialog(null);
                break;
        }
    }

    /**
     * Passes type 0, so toggleCollect works from the bean's own id and isCol rather than this
     * page's product.
     */
    @Override
    public void onCollectionClick(HomeDataBean bean, ImageView icon, int position) {
        // Stored before the request so the 2030 response updates this list icon; a tap while a
        // request is in flight keeps that request's icon.
        if (!collecting) {
            collectIcon = icon;
        }
        toggleCollect(bean, 0);
    }

    /**
     * true restores the original name. false switches to the Chinese name only when CommonUtil
     * reports it non-null, otherwise the current text stays.
     */
    public void updateGoodsName(boolean showOriginal){
        if(showOriginal){
            productNameText.setText(mallGoods.getGoodsName());
        }else {
            if(!CommonUtil.checkIsNull(mallGoods.getGoodsNameCh())){
                productNameText.setText(mallGoods.getGoodsNameCh());
            }
        }
    }

    /**
     * Caches the Chinese name and description in mallGoods, so toggleTranslate and getVoiceText
     * reuse them later without another request.
     */
    public void applyTranslation(Map<String, Object> translation, boolean showOriginal){
        if(!showOriginal){
            productNameText.setText(translation.get("goodsNameCh") + "");
        }
        if(!CheckUtil.isEmpty(translation.get("goodsNameCh"))){
            mallGoods.setGoodsNameCh(translation.get("goodsNameCh").toString());
        }
        if(!CheckUtil.isEmpty(translation.get("goodsDescCh"))){
            mallGoods.setGoodsDescCh(translation.get("goodsDescCh").toString());
        }
        // The voice path: once the description translation is cached, it is spoken immediately,
        // completing the play tap that triggered the request.
        if(showOriginal && !CheckUtil.isEmpty(translation.get("goodsDescCh"))){
            toggleVoice(translation.get("goodsDescCh").toString());
        }
    }

    /**
     * Reads the current music-stream volume. Zero triggers the mute toast after playback starts or
     * resumes.
     */
    private int  getStreamVolume2() {

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    }

    //获取语音文本
    private String getVoiceText(){
        // Returns the cached Chinese description. If there is none, it starts a translation
        // request with showOriginal true and returns null, so the click does nothing now and
        // speech starts from applyTranslation when 2059 succeeds.
        String text = null;
        if(mallGoods != null){
            text = mallGoods.getGoodsDescCh();
            if(StringUtils.isEmpty(text)){
                requestTranslation(mallGoods.getId(), true);
            }
        }
        return text;
    }

    //播放语音
    private void toggleVoice(String text){
        // Three states: paused resumes, idle speaks the text and records a new utterance id, and
        // playing pauses. It does nothing while voiceHelper is null, which is between onPause and
        // onResume.
        if(voiceHelper != null){
            if(voicePaused){
                voiceHelper.resume();
                voiceIcon.setSelected(true);
                voicePaused = false;
                voicePlaying = true;
                if(getStreamVolume2()==0){
                    ToastUtil.showToast(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
                }
            }else if(!voicePlaying){
                voiceUtteranceId = voiceHelper.speak(text);
                voicePaused = false;
                voicePlaying = true;
                voiceIcon.setSelected(true);
                if(getStreamVolume2()==0){
                    ToastUtil.showToast(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
                }
            }else {
                voiceHelper.pause();
                voiceIcon.setSelected(false);
                voicePaused = true;
                voicePlaying = false;
            }
        }
    }

    /**
     * Resets only the icon and the two flags; it does not call voiceHelper. It is used after a
     * finish or error and when the page resumes or leaves.
     */
    private void stopVoice(){
        if(voiceIcon != null){
            voiceIcon.setSelected(false);
            voicePlaying = false;
            voicePaused = false;
        }
    }

    /**
     * Does nothing until the detail list exists. Afterwards it replaces row 0 and notifies only
     * that row.
     */
    private void updateDescription(String goodsDescCh){
        if(!CheckUtil.isEmpty(detailItems)){
            detailItems.set(0,goodsDescCh);
            detailsAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Untranslated with no cached Chinese description: the button is disabled and a request is
     * sent. Untranslated with a cache: it swaps name and description locally. Translated: it
     * restores the original texts.
     */
    private void toggleTranslate(){
        if(!CheckUtil.isEmpty(mallGoods)){
            if(!isTranslated){
                // The button stays disabled until the 2059 success or error handler re-enables it,
                // which stops repeated requests.
                if(CheckUtil.isEmpty(mallGoods.getGoodsDescCh())){
                    translateText.setText("翻译中");
                    translateLayout.setEnabled(false);
                    translateIcon.setSelected(false);
                    requestTranslation(mallGoods.getId(), false);
                }else {
                    updateGoodsName(false);
                    translateText.setText("已翻译");
                    translateIcon.setSelected(true);
                    updateDescription(mallGoods.getGoodsDescCh());
                    isTranslated = true;
                }
            }else {
                translateText.setText("翻译");
                translateIcon.setSelected(false);
                updateGoodsName(true);
                // Restores the original description, or the Chinese one when the original is
                // empty.
                updateDescription(CheckUtil.isEmpty(mallGoods.getGoodsDesc()) ? mallGoods.getGoodsDescCh() : mallGoods.getGoodsDesc());
                isTranslated = false;
            }
        }
    }

    /*************************************   Android生命周期方法2号  *************************************/
    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event for this detail page.
        MobclickAgent.onEvent(this,"paiku_fantasygoods_dt");
        // Recreates the speech helper that onPause released. It is built with voiceHandler so
        // callbacks reach the main thread, then the voice flags are reset to idle.
        if(voiceHelper == null){
            voiceHelper = new VoiceHelper(voiceHandler);
        }
        stopVoice();
    }

    @Override
    protected void onPause() {
        // Stops and releases speech and drops the helper, so playback never continues after the
        // page loses focus.
        super.onPause();
        if(voiceHelper != null) {
            voiceHelper.stop();
        }
        if(voiceHelper != null){
            voiceHelper.release();
        }
        voiceHelper = null;
    }

    //获取图片地址
    private String getPicUrl(List<AuctionGoodsPicBean> pics, int position) {
        // Treats position as 1-based and clamps it to the last picture. With 4 pictures, position
        // 2 gives index 1 and position 5 gives index 3. An empty or null list yields "".
        return !CheckUtil.isEmpty(pics) ? pics.get(position > pics.size() ? pics.size() - 1 : position -1).getBigPic() : "";
    }

    /*************************************   其他方法  *************************************/

    //控件点击监听
    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id. Several branches depend on data that
        // bindGoods or an earlier response must have set.
        Intent intent;
        switch (v.getId()) {
            case R.id.fantasy_details_iv_back:
                //后退
                finish();
                break;
            case R.id.details_iv_share:
                // Sharing needs the loaded goods data for its picture and title, so it only shows
                // a wait toast until the detail has arrived.
                if(goodsBean == null){
                    ToastUtil.showToast(this, "请等待加载完毕", Toast.LENGTH_SHORT);
                }else {
                    downloadShareImage();
                }
                break;
            case R.id.fantasy_details_shop:
                //店铺
                intent = new Intent(context,FantasyShopActivity.class);
                intent.putExtra("originId", mallGoods.getShopId());
                startActivity(intent);
                break;
            case R.id.fantasy_details_iv_collection:
                // Type 1 toggles the page's own product through the header icon.
                toggleCollect(null, 1);
                break;
            case R.id.fantasy_goods_details_color:
                //颜色
                if(!CheckUtil.isEmpty(colorDialog)){
                    colorDialog.show();
                }
                break;
            case R.id.fantasy_goods_details_size:
                //尺码
                if(CheckUtil.isEmpty(sizeDialog) || CheckUtil.isEmpty(sizeDialog.getSecondList())){
                    ToastUtil.showToast(this,"请选择上级规格",Toast.LENGTH_SHORT);
                }else {
                    sizeDialog.show();
                }
                break;
            case R.id.fantasy_goods_details_num:
                //数量
                if(CheckUtil.isEmpty(numDialog) || CheckUtil.isEmpty(numDialog.getThirdList())){
                    ToastUtil.showToast(this,"请选择上级规格",Toast.LENGTH_SHORT);
                }else {
                    numDialog.show();
                }
                break;
            case R.id.fantasy_details_tv_offer_price:
                //提交订单
                if(quantity == 0 || price == 0 || CheckUtil.isEmpty(specId)){
                    ToastUtil.showToast(this,"请选择规格级数量",Toast.LENGTH_SHORT);
                }else {
                    submitOrder();
                }
                break;
            case R.id.fantasy_details_ll_hot_tell:
                //热线电话
                DialogUtil.showCallServiceDialog();
                break;
            case R.id.fantasy_details_ll_translate:
                //翻译
                toggleTranslate();
                break;
            case R.id.fantasy_details_ll_voice:
                //语音
                if(!CommonUtil.isNotFastClick()){
                    return;
                }
                String voiceText = getVoiceText();
                if(!StringUtils.isEmpty(voiceText)){
                    toggleVoice(voiceText);
                }
                break;
        }
    }

    //提交订单
    private void submitOrder() {
        // Logs an analytics event, then sends the product, quantity, client-side price and spec id
        // as tag 2089.
        MobclickAgent.onEvent(this,"paiku_fantasy_bill");
        Request request = new Request();
        request.setTag(2089);//提交订单
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", productId);
        params.put("buyNum", quantity);
        params.put("clientPrice", price);
        params.put("specId", specId);
        request.setData(params);
        request.setUri(URLConstant.mallOrderCreateUrl());
        go(2089, request, true, R.string.prompt);
    }

    //下载分享图片
    private void downloadShareImage() {
        // Requests the currently shown banner picture as bytes with a maxFileSize of 150. Unlike
        // the other requests, it uses a plain map without user params and sets no URI.
        Request request = new Request();
        request.setTag(2095);
        Map<String, Object> params = new HashMap<>();
        params.put("url", StringUtils.getPicUrl(getPicUrl(goodsBean.getPicList(), banner.getShowCurrentItem())));
        params.put("maxFileSize", 150);
        request.setData(params);
        go(2095, request, true, R.string.prompt);
    }

    //展示数量选项
    private void showNumOptions(int totalNum) {
        //现有库存
        List<String> numList = new ArrayList<>();
        // Builds options "1" to totalNum; for example, a stock of 3 gives "1", "2", "3". A stock
        // of zero or less gives an empty list, so tapping the quantity row shows the toast.
        for (int i = 1; i <= totalNum; i++) {
            numList.add("" + i);
        }
        numDialog.setThirdList(numList);
    }


    //展示分享弹窗
    private void showShareDialog(byte[] imageBytes) {
        // Builds the share dialog from the current banner picture, the product name and original
        // description, and a page URL made from the PC base URL plus productId.
        new ShareDialog(this)
                .setGoodsId(productId)
                .setPicUrl(getPicUrl(goodsBean.getPicList(), banner.getShowCurrentItem()))
                .setImageBytes(imageBytes)
                .setTitle(mallGoods.getGoodsName())
                .setTargetUrl(URLConstant.pcBaseUrl() + "mallGoodsDetail/" + productId + "/")
                .setOpenType("fantasyGoods")
                .setDescription(mallGoods.getGoodsDesc())
                .show();
    }

    /**
     * A new color invalidates any previous spec, price and quantity. With a second spec level it
     * requests the sizes (tag 2088). Without one it takes the first second-level entry as the spec
     * and shows its price and stock.
     */
    @Override
    public void onFirstItemChosen(FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList bean) {
        colorName.setText(bean.getValFirst());
        quantity = 0;
        price = 0;
        specId = "";
        if(!CheckUtil.isEmpty(goodsBean.getMallGoodsSpectionBean().getNameSecond())){
            requestSecondSpec(bean.getValFirst());
        }else {
            FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList.ValSecondList selectedData = bean.getValSecondList().get(0);
            showNumOptions(selectedData.getStock());
            price = selectedData.getPrice();
            specId = selectedData.getId();
            priceText.setText("" + selectedData.getPrice());
        }
    }

    /**
     * A size pick fixes the spec and price, shows that price and rebuilds the quantity options
     * from its stock. Quantity goes back to zero, so an order needs a fresh quantity choice.
     */
    @Override
    public void onSecondItemChosen(ValSecondListBean bean) {
        quantity = 0;
        price = bean.getPrice();
        specId = bean.getId();
        sizeName.setText(bean.getValSecond());
        priceText.setText("" + bean.getPrice());
        showNumOptions(bean.getStock());
    }

    /**
     * Options come from showNumOptions as decimal strings, so parsing them gives the quantity
     * directly.
     */
    @Override
    public void onStringItemChosen(String bean) {
        quantity = Integer.valueOf(bean);
        numName.setText(bean);
    }

    /**
     * Asks for the second-level values under the chosen first-level value of this product.
     */
    private void requestSecondSpec(String valFirst){
        Request request = new Request();
        request.setTag(2088);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", productId);
        params.put("valFirst", valFirst);
        request.setData(params);
        request.setUri(URLConstant.mallGoodsSecondListUrl());
        go(2088, request, true, R.string.prompt);
    }

    /**
     * Uses the paint's fake-bold flag instead of a bold typeface.
     */
    private void setBold(TextView textView){
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * 用scrollY来设置RelativeLayout的translationY
     *实现图片跟内容同步滑动
     */
    private void initScrollListener() {
        // Moves the content layout down by the scroll offset so it tracks the scroll, and fades it
        // as the page scrolls.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX,int scrollY, int oldScrollX,int oldScrollY) {
                // From API 11 it sets translationY directly. Older versions use a zero-length
                // TranslateAnimation with fillAfter to hold the same offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentLayout.setTranslationY(scrollY);
                } else {
                    TranslateAnimation animation = new TranslateAnimation(0, 0,
                            scrollY, scrollY);
                    animation.setFillAfter(true);
                    animation.setDuration(0);
                    contentLayout.startAnimation(animation);
                }

                // Alpha is derived from scrollY over a 200 dp span, with 1 at or above the top,
                // 0.3 beyond the span, and in between 1 minus the ratio clamped to at least 0.15
                // and 0.3 above 0.7. With a 600 px span, scrollY 60 gives 0.85, 300 gives 0.5 and
                // 480 gives 0.3.
                int height = CommonUtil.dp2px(200);

                if(0 >= scrollY){
                    contentLayout.setAlpha(1);
                }
                else if(scrollY > 0 && scrollY <= height) {
                    float alpha =  (float)scrollY / height;

                    if(alpha > 0.7){
                        contentLayout.setAlpha(0.3f);
                    }else {

                        if(alpha < 0.15){
                            alpha = 0.15f;
                        }
                        contentLayout.setAlpha(1 - alpha);
                    }
                }
                else{
                    contentLayout.setAlpha(0.3f);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the last shared image bytes when the page is destroyed.
        shareImageBytes = null;
    }
}
