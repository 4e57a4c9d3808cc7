/*
 * Shows one luxury item's detail page and turns its buttons into presenter calls. initData reads
 * the goods id that newIntent put in the intent and asks the presenter to load it. The presenter
 * answers through the DetailProvider callbacks: showDetail fills the list, sets isLoaded and, when
 * the item has colour or size options, builds the GoodsDialog. Until isLoaded is true the share,
 * buy and translate buttons do nothing, so their code reads luxuryDetail only after it is set.
 * Collect and translate keep local flags that the presenter updates through setCollected and
 * showTranslation.
 */
package com.brivelor.paiku.features.luxury.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.dialog.ShareLoadingDialog;
import com.brivelor.paiku.features.luxury.bean.LuxuryDetail;
import com.brivelor.paiku.features.luxury.detail.presenter.LuxuryDetailPresenter;
import com.brivelor.paiku.helper.ContactServiceHelper;
import com.brivelor.paiku.helper.share.ShareBuilder;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.view.stateview.core.GoodsAdapter;
import com.brivelor.paiku.view.stateview.core.StateViewFactory;
import com.brivelor.paiku.view.stateview.state.BaseState;
import com.brivelor.paiku.view.stateview.state.EmptyState;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuxuryDetailActivity extends BaseActivity implements LuxuryDetailContract.DetailProvider {

    @Bind(R.id.goods_rv)
    RecyclerView recyclerView;

    @Bind(R.id.goods_iv_translate)
    ImageView mIvTranslate;

    @Bind(R.id.goods_iv_collect)
    ImageView mCollect;

    private LuxuryDetailAdapter adapter;
    /**
     * Whether the item is in the user's collection. It is set from the loaded detail and by
     * setCollected, and it decides which way a collect press goes.
     */
    private boolean isCollected;
    private boolean isLoaded;
    private String translatedDesc;
    /**
     * hasTranslation means translatedDesc holds a result, and isTranslated says which description
     * is on screen. Both start false and are set together by showTranslation.
     */
    private boolean hasTranslation;
    private boolean isTranslated;

    private View bannerView;

    /**
     * Starts true and is cleared only in showDetail, when the item lists neither colours nor
     * sizes. It decides whether a buy press buys at once or opens the dialog.
     */
    private boolean hasSpecs = true;

    private LuxuryDetail luxuryDetail;

    GoodsAdapter stateManager;

    LuxuryDetailContract.CartCallback presenter;

    GoodsDialog goodsDialog;

    String goodsId;

    private ContactServiceHelper customerService;

    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, LuxuryDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_detail;
    }

    @Override
    protected void initView() {
        // Wraps the list in a state view with a retry listener that holds this activity. The empty
        // state stays on screen until showDetail or showState changes it.
        stateManager = StateViewFactory.getInstance().bind(recyclerView, new DetailRetryListener(this));
        stateManager.showState(EmptyState.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The banner is inflated against the list without being attached. It is handed to the
        // adapter as its header once the detail arrives.
        bannerView = getLayoutInflater().inflate(R.layout.goods_layout_banner, recyclerView, false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        presenter = new LuxuryDetailPresenter();
        // The view is attached before loadDetail so the presenter has a target for the result;
        // onDestroy detaches it.
        presenter.attachView(this);
        goodsId = getIntent().getStringExtra("goodsId");
        presenter.loadDetail(goodsId);
    }

    // Shows the chosen colour and size on the spec row
    final void showGoodsTitle() {
        // When both are chosen, the text joins them with a full-width comma: colour "Red" and size
        // "M" give "Red，M". With one chosen, that one alone is shown; with neither, the spec text
        // stays as it was. goodsDialog must already exist.
        if (goodsDialog.getSelectedColor() != null && goodsDialog.getSelectedSize() != null && adapter != null) {
            adapter.setSpecText(goodsDialog.getSelectedColor() + "，" + goodsDialog.getSelectedSize());
        } else {
            if (goodsDialog.getSelectedColor() != null && adapter != null) {
                adapter.setSpecText(goodsDialog.getSelectedColor());
            }
            if (goodsDialog.getSelectedSize() != null && adapter != null) {
                adapter.setSpecText(goodsDialog.getSelectedSize());
            }
        }
    }

    @OnClick({
            R.id.goods_tv_buy,
            R.id.details_iv_back,
            R.id.details_iv_share,
            R.id.goods_ll_collect,
            R.id.goods_ll_translate,
            R.id.goods_ll_service
    })
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.details_iv_back:
                this.finish();
                break;
            case R.id.details_iv_share:
                if (isLoaded) share();
                break;
            case R.id.goods_tv_buy:
                // Buying needs the "isLogin" flag in shared preferences. Without it the login
                // screen opens and nothing is bought.
                if (!SharedPreferenceUtil.getBoolean("isLogin", false)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (isLoaded) {
                    // Items without specs skip the dialog. After re-checking that both lists are
                    // empty, one unit is bought with empty colour and size.
                    if (!hasSpecs) {
                        LuxuryDetail.GoodMessBean luxuryDetailGoodMess = luxuryDetail.getGoodMess();
                        if ((luxuryDetailGoodMess.getSizeList() == null || luxuryDetailGoodMess.getSizeList().size() == 0) && (luxuryDetailGoodMess.getColorList() == null || luxuryDetailGoodMess.getColorList().size() == 0)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("goodsId", goodsId);
                            map.put("buyNum", 1);
                            map.put("goodsColor", "");
                            map.put("goodsSize", "");
                            presenter.buyNow(map);
                        }
                    } else if (goodsDialog != null) {
                        goodsDialog.show();
                    }
                }
                break;
            case R.id.goods_ll_translate:
                if (CommonUtil.isNotFastClick()) {
                    if (isLoaded) {
                        // A missing goods message or description shows an error snackbar and
                        // returns before any translation state changes.
                        if (CommonUtil.checkIsNull(luxuryDetail.getGoodMess()) || CommonUtil.checkIsNull(luxuryDetail.getGoodMess().getGoodsDesc())) {
                            SnakeBarHelper.getInstance().showSnakeBarError("暂无商品信息");
                            return;
                        }
                        // Once translated, toggle between the original and the translated description
                        if (hasTranslation) {
                            if (isTranslated) {
                                mIvTranslate.setSelected(false);
                                if (adapter != null)
                                    adapter.setGoodsDesc(luxuryDetail.getGoodMess().getGoodsDesc());
                            } else {
                                mIvTranslate.setSelected(true);
                                if (adapter != null)
                                    adapter.setGoodsDesc(translatedDesc);
                            }
                            isTranslated = !isTranslated;
                        } else {
                            // The first press only requests a translation. showTranslation then
                            // stores it and shows it, so the toggle above handles every later
                            // press. Trace: press 1 fetches and shows the translation, press 2
                            // shows the original, press 3 shows the translation again.
                            presenter.translate(goodsId);
                        }
                    }
                }
                break;
            case R.id.goods_ll_collect:
                if (SharedPreferenceUtil.getBoolean("isLogin", false)) {
                    if (CommonUtil.isNotFastClick()) {
                        // The request asks for the opposite of the current state. isCollected and
                        // the icon change only when the presenter calls setCollected or
                        // setCollectSelected.
                        if (isCollected) {
                            presenter.collect(false, goodsId);
                        } else {
                            presenter.collect(true, goodsId);
                        }
                    }
                } else {
                    SnakeBarHelper.getInstance().showSnakeBarError(getString(R.string.please_login_than_collect));
                    // After the error message, LoginRedirectTask runs on a new background thread
                    // instead of the login screen being opened here.
                    new Thread(new LoginRedirectTask(this)).start();
                }

                break;
            case R.id.goods_ll_service:
                if (customerService==null) customerService=new ContactServiceHelper();
                customerService.openService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBuyFinished() {

    }

    @Override
    public void showDetail(LuxuryDetail model) {
        stateManager.showContent();
        // Setting isLoaded here unlocks the share, buy and translate buttons, all of which read
        // luxuryDetail.
        isLoaded = true;
        this.luxuryDetail = model;
        // Only the exact string "Y" counts as collected. getIsCollection must not return null
        // here.
        isCollected = model.getIsCollection().equals("Y");
        mCollect.setSelected(isCollected);
        ArrayList<String> picArray = new ArrayList<>();
        // Only the large picture URLs go to the banner, in list order. A null list leaves the
        // banner empty.
        if (model.getGoodMess().getPicList() != null) {
            List<LuxuryDetail.GoodMessBean.PicListBean> picListBeans = model
                    .getGoodMess().getPicList();
            for (int i = 0; i < picListBeans.size(); i++) {
                picArray.add(picListBeans.get(i).getBigPicUrl());
            }
        }
        LuxuryDetail.GoodMessBean luxuryDetailGoodMess = model.getGoodMess();
        // Null and empty lists count the same. When both are empty, hasSpecs becomes false and no
        // dialog is built below.
        if ((luxuryDetailGoodMess.getColorList() == null || luxuryDetailGoodMess.getColorList().size() == 0) && (luxuryDetailGoodMess.getSizeList() == null || luxuryDetailGoodMess.getSizeList().size() == 0)) {
            hasSpecs = false;
        }
        // The adapter is built once, from the first model. Later calls pass nothing new to it and
        // only ask it to redraw.
        if (adapter == null) {
            adapter = new LuxuryDetailAdapter(this, picArray,
                    model, getString(R.string.common_size_and_color), hasSpecs,
                   model.getGoodMess().getGoodsDesc(),model.getPriceRate());
            adapter.setHeaderView(bannerView, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnActionListener(new DetailActionListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }
        if (hasSpecs) {
            // A new dialog is built on each call for an item with specs. showGoodsTitle then
            // copies the dialog's current choice onto the spec row.
            goodsDialog = new GoodsDialog(this, this,presenter);
            Window window = goodsDialog.getWindow();
            assert window != null;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            goodsDialog.setCancelable(true);
            goodsDialog.setOnDismissListener(new DialogDismissListener(this));
            showGoodsTitle();

        }

    }

    @Override
    public void showState(Class<? extends BaseState> viewClass) {
        stateManager.showState(viewClass);
    }

    @Override
    public void setCollected(boolean success) {
            // The argument is taken as the new collected state, not as whether the request worked,
            // and the icon follows it.
            this.isCollected = success;
            mCollect.setSelected(this.isCollected);
    }



    @Override
    public void setCollectSelected(boolean selected) {
        mCollect.setSelected(selected);
    }

    /**
     * Stores the translation and shows it at once. It also marks the translation as the
     * description on screen, so the next translate press returns to the original.
     */
    @Override
    public void showTranslation(String description) {
        translatedDesc = description;
        hasTranslation = true;
        isTranslated=true;
        if (adapter != null) adapter.setGoodsDesc(description);
        mIvTranslate.setSelected(true);
    }

    @Override
    public void onTranslateFailed() {

    }

    @Override
    public void showError(String errMsg) {
        SnakeBarHelper.getInstance().showSnakeBarError(errMsg);
    }

    @Override
    public LuxuryDetail getDetail() {
        return luxuryDetail;
    }

    @Override
    public void onCartResult(boolean success) {

    }

    @Override
    public void showRecommendGoods(List<GoodsMsg> goodsMsgs, boolean success) {

    }

    @Override
    public void onRecommendFailed() {

    }


    private UMShareListener shareListener = new DetailShareListener(this);

    private void share() {
        LuxuryDetail.GoodMessBean goodMess = luxuryDetail.getGoodMess();
        List<LuxuryDetail.GoodMessBean.PicListBean> picList = goodMess.getPicList();
        // The first picture's small URL becomes the share image. With no pictures, or a null URL,
        // an empty string is passed instead.
        String url = picList == null || picList.isEmpty() ? null : picList.get(0).getSmallPicUrl();
        if (url == null) url = "";
        Config.dialog = new ShareLoadingDialog(this);
        String surl  = "https://www.shop.example/apph5/luxuryDetail.html";
        // Debug builds swap the page path so the link opens the test page.
        if (CommonUtil.isAppDebug()) {
            surl = surl.replace("://www.shop.example/apph5", "://www.shop.example/apptest");
        }
        // The link carries the goods id and the stored registration code, which is empty if none
        // is stored. The title joins a fixed prefix with the goods name, and fixed text stands in
        // for a null description.
        new ShareBuilder(this)
                .url(surl +
                        "?goodsId=" + goodsId +
                        "&regCode=" + SharedPreferenceUtil.getString("reg_code", ""))
                .title("星品，世界都在拍" + goodMess.getGoodsName())
                .description(CommonUtil.checkIsNull(goodMess.getGoodsDesc()) ? "星品，拍你所想！" : goodMess.getGoodsDesc())
                .imageUrl(url)
                .share();
    }

    @Override
    protected void onDestroy() {
        // Ends the presenter link made in initData before the activity itself is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
