/*
 * Shows one goods item's description and a vertical list of its detail images, and switches the
 * description between the original text and a translation. The item comes from the "auctionDetail"
 * argument or from setGoods, which resets all translation state and rebinds. Tapping the translate
 * control, found in the host activity's layout, either shows a translation already stored on the
 * item or calls requestTranslation. The reply tagged 2059 goes to onTranslated, which updates the
 * view and passes the data to GoodsDetailsActivity. The host activity must be a
 * GoodsDetailsActivity, because several paths cast to it.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.adapter.DetailBabyAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class DetailBabyFragment extends AppBaseFragment implements View.OnClickListener {

    private RecyclerView imageList;
    private DetailBabyAdapter adapter;

    private TextView descView;
    private LinearLayout translateContainer;
    private TextView translateLabel;
    private ImageView translateIcon;

    private GoodsMsg goodsMsg;

    /**
     * True while descView shows the translated text; onClick flips it.
     */
    private boolean translated = false;
    private boolean canTranslate = true;
    /**
     * The first bind after creation or after setGoods always shows the original text, whatever
     * translated holds.
     */
    private boolean firstBind = true;
    /**
     * Once setGoods has supplied an item, initData no longer reloads the item from the arguments.
     */
    private boolean goodsSet;
    /**
     * Falls back to a placeholder when the item has no description; it is restored when
     * translation is switched off.
     */
    private String goodsDesc;
    private String formattedDesc;
    /**
     * Copied from requestTranslation. When true, a reply leaves the displayed text alone and is
     * only passed to the activity.
     */
    private boolean keepOriginal;
    /**
     * Non-null while a translation request is outstanding. setGoods clears it, so onTranslated
     * drops a late reply for the previous item.
     */
    private String pendingGoodsId;

    private boolean expanded;//内容展开

    public static DetailBabyFragment newInstance(GoodsMsg goodsMsg) {
        DetailBabyFragment fragment = new DetailBabyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("auctionDetail", goodsMsg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_baby;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        descView = (TextView) mLayout.findViewById(R.id.details_tv_product_content);
        // These controls are looked up in the activity's view rather than this fragment's layout,
        // so the host layout must contain them.
        translateContainer = (LinearLayout) getActivity().findViewById(R.id.details_ll_translate);
        translateLabel = (TextView) getActivity().findViewById(R.id.transfer_tv);
        translateIcon = (ImageView) getActivity().findViewById(R.id.transfer_iv);
        imageList = (RecyclerView) mLayout.findViewById(R.id.details_baby_recyclerview);
        translateContainer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (!goodsSet) {
            Bundle args = getArguments();
            if (null != args) {
                goodsMsg = (GoodsMsg) args.getSerializable("auctionDetail");
            }
        }
        bindGoods();
    }

    /**
     * 绑定宝贝详情
     */
    private void bindGoods() {
        if (!CommonUtil.checkIsNull(goodsMsg)) {
            goodsDesc = goodsMsg.getGoodsDesc();
            if (goodsDesc == null) {
                goodsDesc = "暂无描述。";
            }
            formattedDesc = goodsDesc.replaceAll("[\\t\\n\\r]", "---");
            // On later binds, the text follows the current translated state.
            if (firstBind) {
                descView.setText(goodsDesc);
                firstBind = false;
            } else {
                if (translated) {
                    descView.setText(goodsMsg.getGoodsDescCh());
                } else {
                    descView.setText(goodsDesc);
                }
            }
            if (!expanded) {
                descView.setMaxLines(Integer.MAX_VALUE);
            }
            // A new adapter is built on every bind, so setGoods replaces the image list as well.
            adapter = new DetailBabyAdapter(getActivity(), goodsMsg.getAuctionGoodsDetailImages());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            imageList.setLayoutManager(layoutManager);
            imageList.setAdapter(adapter);
            imageList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any item is set do nothing.
        if (null == goodsMsg) return;
        if (!translated) {
            if (!canTranslate) {
                return;
            }
            // Without a stored translation, the control is disabled and a request is sent;
            // onTranslated or onError enables it again.
            if (CommonUtil.checkIsNull(goodsMsg.getGoodsDescCh())) {
                translateLabel.setText("翻译中");
                translateContainer.setEnabled(false);
                translateIcon.setSelected(false);
                requestTranslation(goodsMsg.getId(), false);
            } else {
                ((GoodsDetailsActivity) getActivity()).updateTitle(false);
                translateLabel.setText("已翻译");
                translateIcon.setSelected(true);
                descView.setText(goodsMsg.getGoodsDescCh());
                translated = true;
            }
        } else {
            // Switching back restores the saved original text and the plain label.
            translateLabel.setText("翻译");
            translateIcon.setSelected(false);
            ((GoodsDetailsActivity) getActivity()).updateTitle(true);
            descView.setText(goodsDesc);
            translated = false;
        }
    }

    /**
     * Must run after initView, because it touches the translate controls and descView directly.
     */
    public void setGoods(GoodsMsg goodsMsg) {
        this.goodsMsg = goodsMsg;
        translated = false;
        canTranslate = true;
        goodsSet = true;
        firstBind = true;
        expanded = false;
        pendingGoodsId = null;
        translateContainer.setEnabled(true);
        translateLabel.setText("翻译");
        translateIcon.setSelected(false);
        bindGoods();
    }

    private void onTranslated(Map<String, Object> data) {
        // A null id means no request is outstanding, as happens after setGoods, so the reply is
        // ignored.
        if (pendingGoodsId == null) {
            return;
        }
        pendingGoodsId = null;
        translateContainer.setEnabled(true);
        // An empty reply enables the control and resets its label, but translated stays unchanged.
        if (CheckUtil.isEmpty(data)) {
            translateLabel.setText("翻译");
            return;
        }
        if (!keepOriginal) {
            translated = true;
            translateLabel.setText("已翻译");
            translateIcon.setSelected(true);
            if (!CheckUtil.isEmpty(data)
                    && !CheckUtil.isEmpty(data.get("goodsDescCh"))) {
                descView.setText(data.get("goodsDescCh").toString());
            }
        }
        // The activity receives the data whether or not keepOriginal was set.
        if (!CheckUtil.isEmpty(getActivity()))
            ((GoodsDetailsActivity) getActivity()).applyTranslation(data, keepOriginal);
    }

    /**
     * With keepOriginal true, the translation is fetched without changing the displayed text.
     */
    public void requestTranslation(String goodsId, boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
        pendingGoodsId = goodsId;
        Request request = new Request();
        request.setTag(2059);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setUri(URLConstant.auctionGoodsTranslateUrl());
        go(2059, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2059:
                onTranslated((Map<String, Object>) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2059:
                // On failure, the control is enabled again and shows the untranslated label.
                translateContainer.setEnabled(true);
                translateLabel.setText("翻译");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
