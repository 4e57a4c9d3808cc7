/*
 * Shows the goods of one auction and lets the user favorite it and share it. The auction is
 * identified by originId, taken from a view link's pkid query parameter or from an originId extra.
 * initView and initListener wire the views and the refresh and load-more listeners. initData and
 * onNewIntent resolve originId and request page 1, with AuctionListCallback handling the response.
 * A collect tap goes through toggleCollect, where collected chooses between loadFavorites and
 * addFavorite and the collecting flag makes further taps do nothing until it is cleared. Sharing
 * works only once shareEnabled is true, and activity results are forwarded to UMShareAPI.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.GoodsListAdapter;
import com.brivelor.paiku.bean.AuctionGoods;
import com.brivelor.paiku.bean.FsGoods;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.ErrorListener;
import com.brivelor.paiku.subscriber.RequestSubscriber;
import com.brivelor.paiku.subscriber.ResponseListener;
import com.brivelor.paiku.utils.LogUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

public class AuctionListActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;

    private ImageView backImage, shareImage;
    TextView nameText, timeText, addressText;
    ImageView collectImage;
    LRecyclerView recyclerView;

    View emptyLayout;
    boolean hasMore, refreshing;
    String title, originId, imageUrl;
    boolean collecting;
    List<AuctionGoods> auctionGoods = new ArrayList<>();
    GoodsListAdapter goodsAdapter;
    LRecyclerViewAdapter adapter;
    int pageIndex = 0;
    int totalCount;
    /**
     * Chooses the action for the next collect tap: true runs loadFavorites, false runs
     * addFavorite.
     */
    boolean collected = false;

    /**
     * favoriteCallback handles errors for both favorite requests. collectCallback, whatever its
     * name suggests, handles the auction list responses of loadPage and loadPageSilently.
     */
    private UMShareListener shareListener = new ShareCallback(this);

    private ErrorListener favoriteCallback = new FavoriteCallbackAdapter(this);

    private ResponseListener collectCallback = new AuctionListCallback(this);


    @Override
    public int getLayoutId() {
        return R.layout.activity_auction_list;
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.auction_list_iv_back);
        shareImage = (ImageView) findViewById(R.id.auction_list_iv_share);
        nameText = (TextView) findViewById(R.id.auction_list_tv_name);
        timeText = (TextView) findViewById(R.id.auction_list_tv_time);
        recyclerView = (LRecyclerView) findViewById(R.id.auction_list_rv_show);
        addressText = (TextView) findViewById(R.id.auction_list_tv_address);
        collectImage = (ImageView) findViewById(R.id.auction_list_iv_collect);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        collectImage.setOnClickListener(this);

        recyclerView.setOnRefreshListener(new RefreshListener(this));
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                originId = uri.getQueryParameter("pkid");
                LogUtil.i("拍卖会pkid", originId);
            }
        } else {
            originId = intent.getStringExtra("originId");
        }

        refreshing = true;
        loadPage(1);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                originId = uri.getQueryParameter("pkid");
                LogUtil.i("拍卖会pkid", originId);
            }
        } else {
            originId = intent.getStringExtra("originId");
        }
        // The first load does not set refreshing; only a reload for a new intent does.
        loadPage(1);
    }


    /**
     * 收藏拍卖会.
     */
    private void toggleCollect() {
        // A user who is not logged in sees an error, and a LoginRedirectTask runs on a new thread;
        // no favorite request is sent.
        boolean flag = SharedPreferenceUtil.getBoolean("isLogin", false);
        if (!flag) {
            SnakeBarHelper.getInstance().showSnakeBarError(getString(R.string.please_login_than_collect));
            new Thread(new LoginRedirectTask(this)).start();
        } else {
            // collecting is set before either request is sent, so repeated taps send nothing until
            // it is reset.
            if (!collecting) {
                collecting = true;
                if (collected) {
                    loadFavorites();
                } else {
                    addFavorite();
                }
            }
        }
    }

    /**
     * 收藏拍卖会.
     */
    private void addFavorite() {
        CollectCallback callback = new CollectCallback(this);
        RequestSubscriber request = new RequestSubscriber<>(callback, favoriteCallback);
        // The request is added to the inherited compositeSubscription before the call is made.
        compositeSubscription.add(request);
        // Both favorite calls pass the same "01" code together with originId.
        ApiClient.getInstance().addCollect(request, "01", originId);
    }


    private void loadFavorites() {
        FavoritesCallback callback = new FavoritesCallback(this);
        RequestSubscriber<List<FsGoods>> request = new RequestSubscriber<>(callback, favoriteCallback);
        compositeSubscription.add(request);
        ApiClient.getInstance().getFavorites(request, "01", originId);
    }


    /**
     * 加载拍卖会.
     */
    private void loadPage(int page) {
        // Passes this context and true to RequestSubscriber, unlike loadPageSilently.
        ApiClient.getInstance().getAuctionList(new RequestSubscriber(collectCallback, this, true), originId, page);
    }


    final void loadPageSilently(int page) {
        // Differs from loadPage only in giving RequestSubscriber the callback alone, without the
        // context and the true flag.
        ApiClient.getInstance().getAuctionList(new RequestSubscriber(collectCallback), originId, page);
    }


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.auction_list_iv_collect:
                toggleCollect();
                break;
            case R.id.auction_list_iv_back:
                finish();
                break;

            case R.id.auction_list_iv_share:
                // shareEnabled starts false, so taps on share do nothing until it is set. The
                // shared link combines originId with the reg_code preference, falling back to an
                // empty string when that preference is missing.
                if (shareEnabled) {
                    new ShareAction(this)
                            .withText("拍卖会：" + title)
                            .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.QQ, com.umeng.socialize.bean.SHARE_MEDIA.QZONE,
                                    com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                                    com.umeng.socialize.bean.SHARE_MEDIA.SINA)
                            .withMedia(new com.umeng.socialize.media.UMImage(this, imageUrl))
                            .withTargetUrl("https://www.auction.example/h5/saleList.html?auctionId=" + originId + "&regCode=" + SharedPreferenceUtil.getString("reg_code", ""))
                            .withTitle("竞宝，世界都在拍")
                            .setCallback(shareListener)
                            .open();
                }

                break;
        }
    }


    boolean shareEnabled = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish its flow and report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
