/*
 * Shows one luxury goods item: it requests the item's detail by goodsId, binds it to a
 * RecyclerView adapter with a banner header, and then handles the adapter's click events for
 * collecting, buying, spec choice, dialing, translation and voice reading. Each request goes
 * through go() with an integer tag (2030, 2031, 2049, 2059, 2095), and onSuccess and onError
 * dispatch replies by that same tag. The bound LuxuryDetail, dataLoaded, the translation flags and
 * the voice flags are shared between the click handlers and the reply handlers. initData uses the
 * views found in initView. The voice helper lives only from onResume to onPause.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.LuxuryDetailAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.core.DialHelper;
import com.brivelor.paiku.core.voice.VoiceHelper;
import com.brivelor.paiku.core.voice.listener.UiMessageListener;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.widget.GoodsDialog;
import com.brivelor.paiku.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the back and share buttons as the click listener; every other tap arrives through the
 * adapter's OnClickEvent.
 */
public class LuxuryDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView mTitleTv;
    /**
     * Read from the "goodsId" extra in initData and sent with every request the activity makes.
     */
    private String goodsId;
    private LuxuryDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private boolean collected;
    /**
     * Becomes true once a translation reply arrives, after which the translate button switches
     * between the original text and the cached chineseDesc without another request.
     */
    private boolean translated;
    private String chineseDesc;
    /**
     * Set on the first bindDetail and never cleared; share, buy and translate do nothing until it
     * is true.
     */
    private boolean dataLoaded;
    private LuxuryDetail luxuryDetail;
    /**
     * Rebuilt on each bind where hasSpecs is true, so it always reflects the latest colors and
     * sizes.
     */
    private GoodsDialog dialog;
    private byte[] shareImage;

    private DialHelper mCallHelp;

    private VoiceHelper mVoiceHelper;
    /**
     * paused and isPlaying together give three voice states: idle (both false), playing, and
     * paused.
     */
    private boolean paused;
    /**
     * Id returned by the latest speak call; handleVoiceMessage compares finish messages against
     * it.
     */
    private String speechId;
    private boolean isPlaying = false;
    /**
     * Only meaningful after translated is true; tells which description text the adapter is
     * showing.
     */
    private boolean showingChinese;

    /**
     * Inflated with attachToRoot false, so it takes the RecyclerView's layout params but is added
     * only when the adapter attaches it as a header.
     */
    private View bannerView;

    /**
     * Stays true until the first bind recomputes it.
     */
    private boolean hasSpecs = true;

    /**
     * The extra key must match the "goodsId" key read in initData.
     */
    public static Intent newIntent(Context packageContext, String goodsId) {
        Intent intent = new Intent(packageContext, LuxuryDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    /**
     * Any component that posts a "finish_activity" MessageEvent closes this screen; POSTING runs
     * the handler on the posting thread. Registration happens in initData and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent event) {
        if (event.getMessage().equals("finish_activity")) {
            finish();
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the
     * voice callbacks that VoiceHelper posts here are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleVoiceMessage(msg);
        }
    };

    // -1: speech synthesis failed; 3: playback of the utterance in msg.obj finished
    private void handleVoiceMessage(Message msg) {
        switch (msg.what) {
            case UiMessageListener.SPEECH_ERROR:
                resetPlayback();
                ToastUtil.showToast(this, "语言合成失败，请检查网络", Toast.LENGTH_SHORT);
                Logger.i(getClass().getSimpleName(), "停止播放回调");
                break;
            case UiMessageListener.SPEECH_FINISH:
                // A finish for an earlier utterance does not match speechId, so it leaves the
                // state of the current one unchanged.
                if (speechId.equals(msg.obj)) {
                    resetPlayback();
                    Logger.i(getClass().getSimpleName(), "停止播放回调1");
                }
                break;
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        goodsId = getIntent().getStringExtra("goodsId");

        mRefreshLayout.setEnableLoadMore(true);
        // The refresh indicator is closed right after the detail request is issued; the reply
        // later goes through onSuccess to bindDetail, which updates the existing adapter.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestDetail();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });

        requestDetail();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged(0) after collecting redraws the row in
        // place without a change animation.
        mRecyclerView.setItemAnimator(null);

        bannerView = getLayoutInflater().inflate(R.layout.goods_layout_banner, mRecyclerView, false);
    }

    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.login_head_title);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.luxury_goods_details_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.goods_rv);

        makeTitleBold(mTitleTv);

        findViewById(R.id.details_iv_back).setOnClickListener(this);
        findViewById(R.id.details_iv_share).setOnClickListener(this);

        ((ClassicsHeader) mRefreshLayout.getRefreshHeader()).setEnableLastTime(false);
    }

    /**
     * Builds the spec label from the dialog's current choice. If color sort is "Red" and size is
     * "M", the label becomes "Red，M" with a full-width comma. If only one is chosen, the label
     * shows that one. If neither is chosen, the label is left unchanged.
     */
    private void updateSpecText() {
        if (dialog.getSelectedColor() != null && dialog.getSelectedSize() != null &&
                mAdapter != null) {
            mAdapter.setSortLabel(dialog.getSelectedColor().getSort() + "，"
                    + dialog.getSelectedSize());
        } else {
            if (dialog.getSelectedColor() != null && mAdapter != null) {
                mAdapter.setSortLabel(dialog.getSelectedColor().getSort());
            }
            if (dialog.getSelectedSize() != null && mAdapter != null) {
                mAdapter.setSortLabel(dialog.getSelectedSize());
            }
        }
    }

    /**
     * Called with each detail reply, on the first load and on every pull-to-refresh. It stores the
     * model, recomputes hasSpecs, creates or updates the adapter, and rebuilds the spec dialog.
     */
    public void bindDetail(final LuxuryDetail detail) {
        dataLoaded = true;
        this.luxuryDetail = detail;
        collected = detail.getIsCollection().equals("Y");

        // Collects the big picture URLs in list order for the banner; this stays empty when
        // picList is null.
        ArrayList<String> bigPics = new ArrayList<>();
        if (detail.getPicList() != null) {
            List<LuxuryDetail.PicListBean> picList = detail.getPicList();
            for (int i = 0; i < picList.size(); i++) {
                bigPics.add(picList.get(i).getBigPic());
            }
        }

        detail.getLuxuryGood();

        // Specs are offered only when there is at least one color and inventory is 1 or more.
        // hasSpecs is recomputed on every bind.
        hasSpecs = !(detail.getColorList() == null || detail.getColorList().size() == 0
                || detail.getLuxuryGood().getInventoryNum() < 1);

        // The first bind creates the adapter, attaches the banner and sets the click listener.
        // Later binds call updateDetail, so the header and listener are kept.
        if (mAdapter == null) {
            mAdapter = new LuxuryDetailAdapter(this, bigPics, detail,
                    getString(R.string.common_size_and_color), hasSpecs,
                    detail.getLuxuryGood().getGoodsDesc(),detail.getPriceRate());
            mAdapter.attachHeader(bannerView, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The listener is registered only on the first bind, so it reads "detail" from the
            // most recently bound luxuryDetail, including after a pull-to-refresh.
            mAdapter.setOnClickEvent(new LuxuryDetailAdapter.OnClickEvent() {
                @Override
                public void onClick(View view, int viewType, boolean collected) {
                    LuxuryDetail detail = luxuryDetail;
                    switch (viewType) {
                        // The adapter passes its own collected flag; requestCollect turns it into
                        // either a save or a delete.
                        case 1:
                            requestCollect(collected);
                            break;
                        case 0:
                            resetPlayback();
                            break;
                        // Buy path: a user who is not logged in is sent to LoginActivity. When
                        // there are no specs and no colors, one unit is added to the cart with
                        // empty color and size. When colors exist but inventory is below 1,
                        // nothing happens. Otherwise the spec dialog opens.
                        case 5:

                            MobclickAgent.onEvent(LuxuryDetailActivity.this, "paiku_lux_bill");

                            boolean login = (boolean) SharePreferenceUtil.getAttributeByKey
                                    (App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
                            if (!login) {
                                startActivity(new Intent(LuxuryDetailActivity.this,
                                        LoginActivity.class));
                                return;
                            }
                            if (!dataLoaded) {
                                return;
                            }

                            if (!hasSpecs) {
                                if (detail.getColorList() == null || detail.getColorList().size
                                        () == 0) {
                                    Map<String, Object> cartParams = new HashMap<>();
                                    cartParams.put("goodsId", goodsId);
                                    cartParams.put("buyNum", 1);
                                    cartParams.put("goodsColor", "");
                                    cartParams.put("goodsSize", "");
                                    addToCart(cartParams);
                                }
                                return;
                            }

                            if (dialog != null) {
                                dialog.show();
                            }
                            break;
                        // Opens the spec dialog directly; the dialog exists only after a bind
                        // where hasSpecs was true.
                        case 8:
                            dialog.show();
                            break;
                        case LuxuryDetailAdapter.VIEW_TYPES.CLICK_HOT_TELL:
                            if (null == mCallHelp) {
                                mCallHelp = new DialHelper();
                            }
                            mCallHelp.showCallDialog();
                            break;
                        // The first valid tap requests the translation (tag 2059). Later taps swap
                        // between the original and the Chinese text and flip showingChinese.
                        case LuxuryDetailAdapter.VIEW_TYPES.CLICK_TRANSLATE:
                            // A tap that isNotFastClick rejects is ignored.
                            if (!CommonUtil.isNotFastClick()) {
                                return;
                            }
                            if (!dataLoaded) {
                                return;
                            }

                            if (CommonUtil.checkIsNull(detail.getLuxuryGood()) ||
                                    CommonUtil.checkIsNull(detail.getLuxuryGood().getGoodsDesc())) {
                                ToastUtil.showToast(LuxuryDetailActivity.this, "暂无商品信息", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (translated) {
                                if (showingChinese) {
                                    if (mAdapter != null) {
                                        mAdapter.setContentText
                                                (detail.getLuxuryGood().getGoodsDesc());
                                        mAdapter.setTransferSelected(false);
                                    }
                                } else {
                                    if (mAdapter != null) {
                                        mAdapter.setContentText(chineseDesc);
                                        mAdapter.setTransferSelected(true);
                                    }
                                }
                                showingChinese = !showingChinese;
                            } else {
                                loadChineseDesc(goodsId);
                            }
                            break;
                        // Plays, pauses or resumes reading the description; getSpeechText may
                        // return null and start a translation request instead.
                        case LuxuryDetailAdapter.VIEW_TYPES.CLICK_VOICE:
                            if (!CommonUtil.isNotFastClick()) {
                                return;
                            }
                            String speechText = getSpeechText();
                            if (!StringUtils.isEmpty(speechText)) {
                                toggleVoice(speechText);
                            }
                            break;
                    }
                }
            });
        } else {
            mAdapter.updateDetail(bigPics, detail,
                    getString(R.string.common_size_and_color), hasSpecs,
                    detail.getLuxuryGood().getGoodsDesc(),detail.getPriceRate());
        }
        // Similar goods are refreshed on every bind, on both the create path and the update path.
        mAdapter.setGuessLikeGoods(detail.getSimilarGoods());

        // The dismiss listener refreshes the label with whatever the user picked. The direct call
        // sets the label from the new dialog's initial selection.
        if (hasSpecs) {
            dialog = new GoodsDialog(this, detail);

            Window window = dialog.getWindow();
            assert window != null;
            // A transparent window background lets the dialog layout's own shape show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    updateSpecText();
                }
            });
            updateSpecText();
        }
    }

    /**
     * Also writes the text into the model's goodsChDesc, so getSpeechText reads the Chinese text
     * from then on. Nothing is shown or stored before the adapter exists.
     */
    public void showChineseDesc(String chineseDesc) {
        this.chineseDesc = chineseDesc;
        translated = true;
        showingChinese = true;
        if (mAdapter != null) {
            mAdapter.setContentText(chineseDesc);
            luxuryDetail.getLuxuryGood().setGoodsChDesc(chineseDesc);
            mAdapter.setTransferSelected(true);
        }
    }

    /**
     * bytes is null on the error path of the image request. The picture URL is empty when the item
     * has no pictures.
     */
    private void showShareDialog(byte[] bytes) {
        new ShareDialog(this)
                .setGoodsId(goodsId)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/Luxury.html")
                .setPicUrl(CheckUtil.isEmpty(luxuryDetail.getPicList()) ? "" :
                        luxuryDetail.getPicList().get(0).getBigPic())
                .setImageBytes(bytes)
                .setTitle(luxuryDetail.getLuxuryGood().getGoodsName())
                .setOpenType("fsGoods")
                .setDescription(luxuryDetail.getLuxuryGood().getGoodsDesc())
                .show();
    }

    /**
     * Clears the voice icon and both flags; before the first bind the adapter is null and nothing
     * changes. The helper itself is not stopped here.
     */
    private void resetPlayback() {
        if (mAdapter != null) {
            mAdapter.setVoiceSelected(false);
            isPlaying = false;
            paused = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        resetPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "paiku_lux_dt");

        // onPause releases and nulls the helper, so each resume builds a new one.
        if (mVoiceHelper == null) {
            mVoiceHelper = new VoiceHelper(handler);
        }
        // Speech was stopped in onPause, so an utterance paused before leaving cannot be resumed;
        // the next tap starts it over.
        resetPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Between onPause and onResume the helper is null, and toggleVoice ignores taps.
        if (mVoiceHelper != null) {
            mVoiceHelper.stop();
        }

        if (mVoiceHelper != null) {
            mVoiceHelper.release();
        }
        mVoiceHelper = null;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        shareImage = null;

        // Normally the helper was already released and nulled in onPause; this covers the case
        // where it was not.
        if (mVoiceHelper != null) {
            mVoiceHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public int setViewId() {
        return R.layout.activity_luxury_detail;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.details_iv_back:
                finish();
                break;
            case R.id.details_iv_share:
                // requestShareImage reads luxuryDetail, so sharing waits until a detail has been
                // bound.
                if (dataLoaded) {
                    requestShareImage();
                }
                break;
        }
    }

    /**
     * Adds or removes a collection entry. Not collected sends colleType "03" and goodsId to the
     * save URL with flag true. Collected sends goodsIds to the delete URL with flag false. The
     * reply is handled under tag 2030.
     */
    private void requestCollect(boolean isCollected) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        if (!isCollected) {
            map.put("colleType", "03");
            map.put("goodsId", goodsId);
            request.setUri(URLConstant.collectionSaveUrl());
            request.setFlag(true);
        } else {
            map.put("goodsIds", goodsId);
            request.setUri(URLConstant.collectionDeleteUrl());
            request.setFlag(false);
        }
        request.setData(map);
        go(2030, request, true, R.string.prompt);
    }

    /**
     * The reply (tag 2059) is passed through showChineseDesc.
     */
    private void loadChineseDesc(String goodsId) {
        Request request = new Request();
        request.setTag(2059);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setUri(URLConstant.luxuryGoodsTranslateUrl());
        go(2059, request, true, R.string.prompt);
    }

    private void requestDetail() {
        Request request = new Request();
        request.setTag(2031);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsId", goodsId);
        request.setData(map);
        go(2031, request, true, R.string.prompt);
    }

    /**
     * Asks for the first big picture, capped by maxFileSize 150; the bytes come back under tag
     * 2095 for the share dialog.
     */
    private void requestShareImage() {
        Request request = new Request();
        request.setTag(2095);
        Map imap = new HashMap();
        imap.put("url", StringUtils.getPicUrl
                (CheckUtil.isEmpty(luxuryDetail.getPicList()) ? "" :
                        luxuryDetail.getPicList().get(0).getBigPic()));
        imap.put("maxFileSize", 150);
        request.setData(imap);
        go(2095, request, true, R.string.prompt);
    }

    /**
     * Dispatches replies by tag. Tag 2049 (cart) has no case here, so only the superclass handles
     * it.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2031:
                bindDetail((LuxuryDetail) response.getData());
                break;

            case 2030:
                // The reply data is read as a boolean where true means the item was just
                // collected. The model is updated and adapter position 0 is redrawn.
                boolean added = (boolean) response.getData();
                ToastUtil.showToast(this, added ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                luxuryDetail.setIsCollection(added ? "Y" : "N");
                mAdapter.notifyItemChanged(0);
                break;

            case 2059:
                Map info = (Map) response.getData();
                // Nothing is shown when the map is empty; otherwise the goodsDescCh value is
                // displayed.
                if (!CheckUtil.isEmpty(info)) {
                    showChineseDesc(info.get("goodsDescCh").toString());
                }
                break;

            case 2095:
                shareImage = (byte[]) response.getData();
                showShareDialog(shareImage);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2095:
                showShareDialog((byte[]) null);
                break;
        }
    }

    /**
     * Public, so code outside the adapter callback can also add items; the request is sent with
     * tag 2049 and data map as given.
     */
    public void addToCart(Map<String, Object> map) {
        Request request = new Request();
        request.setTag(2049);
        request.setData(map);
        go(2049, request, true, R.string.prompt);
    }

    /**
     * Prefers the Chinese description and falls back to the original. For example, an empty
     * goodsChDesc and a non-empty goodsDesc give goodsDesc. If both are empty, a translation is
     * requested and null is returned, so nothing plays on this tap.
     */
    private String getSpeechText() {
        String speechText;
        if (luxuryDetail == null) {
            speechText = null;
        } else {
            if (CheckUtil.isEmpty(luxuryDetail.getLuxuryGood().getGoodsChDesc())) {
                speechText = luxuryDetail.getLuxuryGood().getGoodsDesc();
            } else {
                speechText = luxuryDetail.getLuxuryGood().getGoodsChDesc();
            }
            if (StringUtils.isEmpty(speechText)) {
                loadChineseDesc(goodsId);
                speechText = null;
            }
        }
        return speechText;
    }

    /**
     * Moves through three states: paused resumes, idle speaks a new utterance and records its
     * speechId, and playing pauses. speechText is used only when starting from idle. The volume
     * check warns without blocking playback.
     */
    private void toggleVoice(String speechText) {
        if (mVoiceHelper != null) {
            if (paused) {
                mVoiceHelper.resume();
                if (!CheckUtil.isEmpty(mAdapter)) {
                    mAdapter.setVoiceSelected(true);
                }
                paused = false;
                isPlaying = true;
                if (currentVolume() == 0) {
                    ToastUtil.showToast(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
                }
            } else if (!isPlaying) {
                speechId = mVoiceHelper.speak(speechText);
                paused = false;
                isPlaying = true;
                if (!CheckUtil.isEmpty(mAdapter)) {
                    mAdapter.setVoiceSelected(true);
                }

                if (currentVolume() == 0) {
                    ToastUtil.showToast(this, "当前静音，请调大音量", Toast.LENGTH_SHORT);
                }
            } else {
                mVoiceHelper.pause();
                if (!CheckUtil.isEmpty(mAdapter)) {
                    mAdapter.setVoiceSelected(false);
                }
                paused = true;
                isPlaying = false;
            }
        }
    }

    /**
     * Reads the music stream; a value of 0 is treated as muted by toggleVoice.
     */
    private int currentVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
    }

    /**
     * Fake bold draws the title heavier without a bold typeface.
     */
    private void makeTitleBold(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }
}
