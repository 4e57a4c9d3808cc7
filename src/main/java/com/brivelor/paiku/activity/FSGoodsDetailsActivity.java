/*
 * Shows one product's detail page. initView reads the productId extra and registers for EventBus
 * events; initData creates a status view over the scroll container and calls loadGoodsDetail,
 * which shows the empty state and requests the goods detail and, for a logged-in user, the default
 * address. Responses come back through callback and error-listener objects built with this
 * activity, while showBanner, showDetailFragment and setAddress are the methods here that put data
 * on screen. onClick dispatches taps: purchase needs dataLoaded, queue status "01", a login and an
 * addressId, while collecting is skipped while collectBusy is set. Every request is added to
 * subscriptions, and onDestroy unregisters from EventBus and unbinds the views.
 */
package com.brivelor.paiku.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.bean.FsGoods;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.dialog.AddressSelectDialog;
import com.brivelor.paiku.dialog.AddressSelector;
import com.brivelor.paiku.dialog.ShareDialog;
import com.brivelor.paiku.fragment.GoodsDetailFragment;
import com.brivelor.paiku.http.ApiCallback;
import com.brivelor.paiku.http.ApiErrorListener;
import com.brivelor.paiku.http.ApiRequest;
import com.brivelor.paiku.http.loading.LoadingDialogHelper;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.TranslateUtil;
import com.brivelor.paiku.view.status.core.GoodsAdapter;
import com.brivelor.paiku.view.status.core.StateViewFactory;
import com.brivelor.paiku.view.status.state.EmptyState;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getAddressId, getSelectedAddressId and setAddress form the AddressSelector side used by
 * AddressSelectDialog; both getters return the same addressId.
 */
public class FSGoodsDetailsActivity extends BaseActivity implements AddressSelector {

    @Bind(R.id.details_banner)
    Banner detailsBanner;
    @Bind(R.id.details_iv_tag)
    ImageView detailsIvTag;
    @Bind(R.id.fs_details_container)
    LinearLayout FSDetailsContainer;
    @Bind(R.id.details_fs_scroll)
    ScrollView mContainer;
    @Bind(R.id.details_tv_product_name)
    TextView detailsTvProductName;
    @Bind(R.id.details_iv_collection)
    ImageView detailsIvCollection;
    @Bind(R.id.details_tv_start_price)
    TextView detailsTvStartPrice;
    @Bind(R.id.details_tv_total_price)
    TextView detailsTvTotalPrice;
    @Bind(R.id.sort_details_container)
    FrameLayout sortDetailsContainer;
    @Bind(R.id.details_ll_hot_tell)
    LinearLayout detailsLlHotTell;
    /**
     * Bound to the offer-price ID but used as the buy button: initView sets its label, and the
     * purchase branch of onClick turns its clickability off.
     */
    @Bind(R.id.details_tv_offer_price)
    Button detailsTvBuy;
    @Bind(R.id.sort_details_baby)
    TextView baby;
    @Bind(R.id.details_rl_address)
    RelativeLayout detailsRlAddress;
    @Bind(R.id.details_tv_address)
    TextView detailsTvAddress;
    @Bind(R.id.details_rl_add_address)
    RelativeLayout detailsRlAddAddress;
    @Bind(R.id.details_ll_size)
    LinearLayout detailsLlSize;
    @Bind(R.id.details_tv_size)
    TextView detailsTvSize;
    @Bind(R.id.details_tv_rmb_price)
    TextView detailsTvRMB;

    /**
     * Supplies both the page count and each page's URL to GoodsImagePagerAdapter; an empty list
     * gives a pager with no pages.
     */
    List<String> imageUrls = new ArrayList<>();
    Handler handler;
    /**
     * 服务器返回的商品详情
     */
    GoodsMsg goodsMsg;

    /**
     * 商品ID
     */
    private String productId;
    /**
     * 屏幕宽带
     */
    private int screenWidth;
    /**
     * 商品详情Fragment列表
     */
    private List<Fragment> fragments;

    /**
     * 是否被收藏
     */
    boolean isCollected;

    //队列状态
    String queueStatus;

    /**
     * 地址id
     */
    String addressId;

    /**
     * 数据是否加载完成
     */
    boolean dataLoaded;

    /**
     * 收藏是否繁忙
     */
    boolean collectBusy;

    private TranslateUtil translateUtil;

    private String unusedText;
    private boolean unusedFlag;
    /**
     * Created once and passed to every ShareAction in share(), so all share results report to this
     * same listener.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    /**
     * Assigned only in initData when productId is present; loadGoodsDetail calls show on it, so it
     * must not run before initData has created it.
     */
    GoodsAdapter stateView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_fs_details;
    }

    @Override
    protected void initView() {
        detailsTvBuy.setText("立即购买");
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        // A missing extra leaves productId null, and then initData and loadGoodsDetail do nothing,
        // leaving the page unfilled.
        productId = getIntent().getStringExtra("productId");

        // Handed to BannerImageLoader, which halves it for the decode width; for example, 1080 px
        // gives 540 px wide images.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (productId != null) {
            // Creating stateView before the first load is what lets loadGoodsDetail call show on
            // it.
            stateView = StateViewFactory.getInstance().create(mContainer, new RetryClickListener(this));// 准备好状态切换工具类
            //重载数据 根据ProductId
            loadGoodsDetail();
        }
    }

    /**
     * 加载商品详情
     */
    final void loadGoodsDetail() {
        // Re-checks productId, so a call made outside initData is skipped as well when the id is
        // null.
        if (productId != null) {
            // Shows EmptyState before issuing the request; nothing in this method switches the
            // state back.
            stateView.show(EmptyState.class);

            ApiRequest<GoodsMsg> request = new ApiRequest<>(goodsCallback, dataListener);
            // Each request in this class is kept in subscriptions; the goods request pairs
            // goodsCallback for results with dataListener for errors.
            subscriptions.add(request);
            ApiClient.getInstance().getGoodsDetail(request, productId);

            // Only a logged-in user has a default address to fetch. Otherwise the add-address row
            // is shown and the address row hidden, the same pair setAddress(null) produces.
            if (SharedPreferenceUtil.getBoolean("isLogin", false)) {
                ApiRequest requestAddress = new ApiRequest<>(addressCallback);
                subscriptions.add(requestAddress);
                ApiClient.getInstance().getDefaultAddress(requestAddress);
            } else {
                detailsRlAddAddress.setVisibility(View.VISIBLE);
                detailsRlAddress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示Banner
     */
    private void showBanner(List images) {
        // All settings are applied before start(): 5000 ms per slide, a circle indicator, and a
        // click listener given the same images list, so a tapped position maps to its image.
        detailsBanner.setIndicatorBg(R.drawable.indicator_bg);
        detailsBanner.setImageLoader(new BannerImageLoader(screenWidth));
        detailsBanner.setDelayTime(5000);
        detailsBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        detailsBanner.setImages(images);
        detailsBanner.setOnBannerClickListener(new BannerClickListener(this, images));
        detailsBanner.start();
    }


    /**
     * 展示商品详情
     */
    private void showDetailFragment(GoodsMsg goodsMsg) {
        // Rebuilds the list with one fragment on each call and replaces whatever sits in
        // sort_details_container, so afterwards switchFragment has only index 0 to show.
        fragments = new ArrayList<>();
        fragments.add(GoodsDetailFragment.newInstance(goodsMsg));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.sort_details_container, fragments.get(0)).commit();
    }


    /**
     * 根据菜单栏选择的项切换Fragment
     */
    private void switchFragment(int index) {
        // Shows or adds the fragment at index and hides every other added one, all in one
        // transaction; an index outside the list hides every added fragment and shows none. It
        // needs showDetailFragment to have filled fragments first, and commitAllowingStateLoss
        // lets it commit even after state is saved, where commit() would throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.sort_details_container, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换商品名的原文与中文显示
     */
    public void setTranslucent(boolean flag) {
        // true restores the original name; false shows the Chinese name only when one exists and
        // otherwise leaves the current text. Both branches read goodsMsg, so it must be set.
        if (flag) {
            detailsTvProductName.setText(goodsMsg.getGoodsName());
        } else {
            if (!CommonUtil.checkIsNull(goodsMsg.getGoodsNameCh())) {
                detailsTvProductName.setText(goodsMsg.getGoodsNameCh());
            }
        }
    }

    /**
     * 更新翻译
     */
    public void updateProductName(CommonBean parcel) {
        // Writes the translation to both the view and goodsMsg, so a later setTranslucent(false)
        // shows it without another request.
        detailsTvProductName.setText(parcel.getGoodsNameCh());
        goodsMsg.setGoodsNameCh(parcel.getGoodsNameCh());
    }

    @OnClick({R.id.details_iv_back, R.id.details_iv_share, R.id.details_ll_hot_tell, R.id.details_tv_offer_price, R.id.details_rl_address, R.id.details_iv_collection, R.id.details_rl_add_address})
    public void onClick(View view) {
        // One handler serves all seven click IDs and is chosen by view ID.
        switch (view.getId()) {
            case R.id.details_iv_share:
                // share reads goodsMsg's pictures, name and description, so the tap is ignored
                // until the detail has arrived.
                if (goodsMsg != null) share();
                break;
            case R.id.details_iv_back:
                LoadingDialogHelper.dismiss();
                finish();
                break;
            case R.id.details_iv_collection:
                toggleCollect();
                break;

            case R.id.details_ll_hot_tell:
                showCallDialog();
                break;

            case R.id.details_tv_offer_price:
                // Purchase is refused until dataLoaded is true; the break skips every later check.
                if (!dataLoaded) {//数据没有加载完成
                    SnakeBarHelper.getInstance().showSnakeBarError("请等待数据加载完毕");
                    break;
                }
                // Only the exact status "01" lets purchase continue. A null queueStatus reaches
                // the else branch and shows the queue-limit message, because calling equals on the
                // literal accepts null.
                if ("01".equals(queueStatus)) {
                    if (SharedPreferenceUtil.getBoolean("isLogin", false)) {
                        if (!CommonUtil.checkIsNull(addressId)) {
                            /**
                             * 地址id不为空 发起购买请求
                             */
                            requestBuy();
                            // The button is disabled right after the request is built, and
                            // ResetBuyRunnable is posted 3000 ms later on a Handler for this
                            // thread, so taps within that window do nothing.
                            detailsTvBuy.setClickable(false);
                            new Handler().postDelayed(new ResetBuyRunnable(this), 3000);
                        } else {
                            //提示用户去填地址
                            DialogUtil.showDialog(this, getString(R.string.please_add_address), "去添加", new AddAddressDialogListener(this));
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    SnakeBarHelper.getInstance().showSnakeBarError("商品排队已达上限，请稍后再试");
                }
                break;
            case R.id.details_rl_address:
                AddressSelectDialog addressSelectDialog = new AddressSelectDialog(FSGoodsDetailsActivity.this);
                Window window = addressSelectDialog.getWindow();
                assert window != null;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                addressSelectDialog.show();
                break;
            case R.id.details_rl_add_address:
                // A logged-out user is sent to login instead, just as in the purchase branch.
                if (SharedPreferenceUtil.getBoolean("isLogin", false)) {
                    Intent intent = new Intent(FSGoodsDetailsActivity.this, AddressNewActivity.class);
                    intent.putExtra("addressFlag", "ADD");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * eventbus事件传递方法
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        //碎片返回事件
        if (messageEvent.getMessage().equals("refresh_details_address")) {
            ApiRequest request = new ApiRequest<>(addressCallback);
            subscriptions.add(request);
            ApiClient.getInstance().getDefaultAddress(request);
        }
        if (messageEvent.getMessage().equals("finish_activity")) {
            finish();
        }
    }

    /**
     * eventbus事件传递方法
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(Address address) {
        // Any Address posted on the bus is applied exactly like a dialog selection.
        setAddress(address);
    }

    @Override
    public String getAddressId() {
        return addressId;
    }

    @Override
    public String getSelectedAddressId() {
        return addressId;
    }

    /**
     * 设置地址
     */
    @Override
    public void setAddress(Address address) {
        // A null address only toggles the two rows back to add-address; addressId keeps its
        // previous value.
        if (address != null) {
            addressId = address.getPkId();
            detailsRlAddAddress.setVisibility(View.GONE);
            detailsRlAddress.setVisibility(View.VISIBLE);
            // Province, city and area are joined with no separator, so for example "A", "B" and
            // "C" give "ABC" followed by the recipient and phone labels.
            detailsTvAddress.setText(address.getProvince() + address.getCity()
                    + address.getArea() + "  收货人:" + address.getRecipientName() + "  电话:" + address.getPhone());
        } else {
            detailsRlAddAddress.setVisibility(View.VISIBLE);
            detailsRlAddress.setVisibility(View.GONE);
        }
    }

    /**
     * 用户点击收藏图标
     */
    private void toggleCollect() {
        // The icon and a 258 ms bounce scale from zero to full size about the icon's centre change
        // before any request is sent, so the UI flips at once. This method sets collectBusy but
        // never clears it.
        if (SharedPreferenceUtil.getBoolean("isLogin", false)) {//用户登录
            if (!collectBusy) {
                collectBusy = true;//标志用户触发收藏事件
                // isCollected picks the direction: true removes the favourite and shows the plain
                // icon, false adds it and shows the red icon.
                if (isCollected) {
                    //取消收藏
                    detailsIvCollection.setImageResource(R.mipmap.collection_icon);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0F, 1.0F, 0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    scaleAnimation.setDuration(258);
                    scaleAnimation.setInterpolator(new BounceInterpolator());
                    detailsIvCollection.startAnimation(scaleAnimation);
                    cancelCollect();
                } else {//收藏
                    detailsIvCollection.setImageResource(R.mipmap.collection_icon_red);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0F, 1.0F, 0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    scaleAnimation.setDuration(258);
                    scaleAnimation.setInterpolator(new BounceInterpolator());
                    detailsIvCollection.startAnimation(scaleAnimation);
                    addCollect();
                }
            }
        } else {
            SnakeBarHelper.getInstance().showSnakeBarError(getString(R.string.please_login_than_collect));
            // When logged out, shows the login prompt and runs CollectLoginRunnable on a new
            // thread.
            new Thread(new CollectLoginRunnable(this)).start();
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Sends goodsMsg's pkId with the type code "03"; AddCollectCallback takes the result and
        // collectCallback takes errors, and cancelCollect mirrors this with its own callback.
        AddCollectCallback callback = new AddCollectCallback(this);
        if (goodsMsg != null) {
            ApiRequest request = new ApiRequest<>(callback, collectCallback);
            subscriptions.add(request);
            ApiClient.getInstance().addCollect(request, "03", goodsMsg.getPkId());
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        CancelCollectCallback callback = new CancelCollectCallback(this);
        if (goodsMsg != null) {
            ApiRequest<List<FsGoods>> request = new ApiRequest<>(callback, collectCallback);
            subscriptions.add(request);
            ApiClient.getInstance().cancelCollect(request, "03", goodsMsg.getPkId());
        }
    }

    /**
     * Field initialisers run when the activity is constructed, before initView, so these callbacks
     * already exist when loadGoodsDetail and the collect methods use them.
     */
    private ApiCallback goodsCallback = new GoodsDetailCallback(this);
    ApiErrorListener dataListener = new DataErrorListener(this);

    /**
     * 请求购买
     */
    private void requestBuy() {
        ApiRequest request = new ApiRequest<>(buyCallback, this, false);
        subscriptions.add(request);
    }

    private ApiCallback addressCallback = new AddressCallback(this);


    private ApiErrorListener collectCallback = new CollectErrorListener(this);

    private ApiCallback buyCallback = new BuyCallback(this);


    /**
     * 展示提示框
     */
    private void showHintDialog() {
        // show() comes before setContentView because an AlertDialog builds its window content
        // while showing, and that step would replace a view set any earlier.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_detail_hint, null);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        builder.show();
        Window window = builder.getWindow();
        assert window != null;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(view);
        tvConfirm.setOnClickListener(new HintConfirmListener(this, builder));
    }

    /**
     * 分享
     */
    private void share() {
        // Takes the first picture, so an empty picture list throws here; a null URL becomes an
        // empty string before it reaches UMImage.
        String goodsPicUrl = goodsMsg.getAuctionGoodsPics().get(0).getBigPicUrl();
        if (goodsPicUrl == null) {
            goodsPicUrl = "";
        }
        // Assigned through the class, so this ShareDialog is shared state that the next share call
        // overwrites.
        Config.dialog = new ShareDialog(this);

        // The text falls back to a fixed slogan when the goods description is empty, and the
        // target URL carries productId and the stored reg_code, or an empty string when none is
        // stored.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .withTitle("星集，世界都在拍" + goodsMsg.getGoodsName())
                .withText((CommonUtil.checkIsNull(goodsMsg.getGoodsDesc()) ? "星集，拍你所想！" : goodsMsg.getGoodsDesc()))
                .withMedia(new UMImage(this, goodsPicUrl))
                .withTargetUrl("https://www.shop.example/h5/lightDetail.html?goodsId=" + productId + "&regCode=" + SharedPreferenceUtil.getString("reg_code", ""))
                .setCallback(shareListener).open();
    }

    /**
     * 拨打电话
     */
    private void showCallDialog() {
        // Builds a custom cancelable call dialog; both buttons get listeners holding this activity
        // and the created dialog, and they are attached after show().
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_delete_and_phone, null);
        builder.setView(view);
        builder.setCancelable(true);//点击对话框以外的区域是否让对话框消失
        TextView tvDeleteCancel = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        TextView tvDeleteDelete = (TextView) view.findViewById(R.id.dialog_tv_call);

        TextView tell = (TextView) view.findViewById(R.id.dialog_message);
        tell.setText("400-000-0000");
        tvDeleteDelete.setText("呼叫");

        android.support.v7.app.AlertDialog alertDialog = builder.create();

        alertDialog.show();

        tvDeleteCancel.setOnClickListener(new CallCancelListener(this, alertDialog));
        tvDeleteDelete.setOnClickListener(new CallConfirmListener(this, alertDialog));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // translateUtil is only released when it is set, and unregistering from EventBus before
        // unbinding keeps later events from reaching setAddress once the views are cleared.
        if (translateUtil != null) {
            translateUtil.releaseHandler();
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    /**
     * 自定义适配器
     */
    class GoodsImagePagerAdapter extends PagerAdapter {

        private GoodsImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * 用于判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The pages are the ImageViews themselves, so an identity check is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The loading image serves as both placeholder and error image, and centerInside keeps
            // the whole picture visible inside the page.
            Picasso.get().load(imageUrls.get(position))
                    .placeholder(R.mipmap.brivelor_loading_item).error(R.mipmap.brivelor_loading_item).centerInside().into(imageView);
            container.addView(imageView);
            // The click and touch listeners receive this adapter and, for clicks, the page
            // position.
            imageView.setOnClickListener(new PagerClickListener(this, position));
            imageView.setOnTouchListener(new PagerTouchListener(this));
            return imageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here pairs with addView in instantiateItem, so the pager only
            // holds the pages it currently needs.
            container.removeView((View) object);
        }
    }

    /**
     * 设置Banner加载
     */
    private static final class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        private int width;

        public BannerImageLoader(int width) {
            this.width = width;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Picasso.get().load(String.valueOf(path)).config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.brivelor_loading_item).error(R.mipmap.brivelor_loading_item)
                    .resize(width / 2, CommonUtil.dp2px((int)
                            context.getResources().getDimension(R.dimen.detail_banner_height)) / 2)
                    .centerInside().noFade().into(imageView);
        }
    }
}
