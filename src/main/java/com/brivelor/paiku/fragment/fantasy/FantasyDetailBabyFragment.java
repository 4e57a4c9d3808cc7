/*
 * Shows a goods item's description and switches it between the original text and a Chinese
 * translation, using a translate button, label and icon looked up in the host
 * FantasyGoodsActivity's layout. The goods come from the "auctionDetail" argument set by
 * newInstance, or from setGoods, which also resets the translation state. A tap shows the
 * translation already held by the goods entity if there is one; otherwise it sends request 2059,
 * whose answer reaches onTranslated and is also handed to the activity's applyTranslation.
 * pendingGoodsId marks an outstanding translation request, and answers that arrive while it is
 * null are ignored.
 */
package com.brivelor.paiku.fragment.fantasy;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.adapter.DetailBabyAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class FantasyDetailBabyFragment extends AppBaseFragment implements View.OnClickListener {

    private FantasyGoodsBean goodsBean;
    private FantasyGoodsBean.MallGoodsEntity mallGoods;
    /**
     * goodsDesc is the original text shown when untranslated; flatDesc is the same text with tabs
     * and line breaks turned into "---".
     */
    private String flatDesc, goodsDesc;
    private TextView descView, transferText;

    private LinearLayout translateLayout;
    private ImageView transferIcon;

    private RecyclerView babyRecyclerView;
    private DetailBabyAdapter babyAdapter;
    /**
     * isBeanSet keeps initData from overwriting goods passed to setGoods with the argument bundle;
     * firstBind makes the first bind after new goods show the original text; forceTranslation
     * holds the notSet flag of the latest translation request.
     */
    private boolean isTranslated = false, canTranslate = true, forceTranslation, isBeanSet, isExpanded, firstBind = true;
    /**
     * Id of the goods whose translation is pending, or null when none is.
     */
    private String pendingGoodsId;

    public static FantasyDetailBabyFragment newInstance(FantasyGoodsBean auctionDetail) {
        // The bean is stored as a Serializable under "auctionDetail" and read back in initData.
        FantasyDetailBabyFragment fragment = new FantasyDetailBabyFragment();
        Bundle args = new Bundle();
        args.putSerializable("auctionDetail", auctionDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_baby;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        descView = mLayout.findViewById(R.id.details_tv_product_content);
        // These three views come from the activity, not from this fragment's layout, so the
        // activity's layout must already hold them when this runs.
        translateLayout = getActivity().findViewById(R.id.fantasy_details_ll_translate);
        transferText = getActivity().findViewById(R.id.transfer_tv);
        transferIcon = getActivity().findViewById(R.id.transfer_iv);

        babyRecyclerView = mLayout.findViewById(R.id.details_baby_recyclerview);
        // Taps on the activity's translate button are handled by this fragment.
        translateLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Skipped once setGoods has supplied a bean.
        if (!isBeanSet) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                goodsBean = (FantasyGoodsBean) bundle.getSerializable("auctionDetail");
                // The bundle must hold a bean, since getMallGoodsEntity is called on it directly.
                mallGoods = goodsBean.getMallGoodsEntity();
            }
        }
        updateDescription();
    }

    private void updateDescription() {
        if (!CommonUtil.checkIsNull(mallGoods)) {
            goodsDesc = mallGoods.getGoodsDesc();
            // The placeholder is stored in goodsDesc itself, so switching back to the original
            // also shows it.
            if (goodsDesc == null) {
                goodsDesc = "暂无描述。";
            }
            flatDesc = goodsDesc.replaceAll("[\\t\\n\\r]", "---");
            // Right after setGoods firstBind is true, so the original shows; on later calls
            // isTranslated chooses between getGoodsDescCh and the original.
            if (firstBind) {
                descView.setText(goodsDesc);
                firstBind = false;
            }else {
                if (isTranslated)
                    descView.setText(mallGoods.getGoodsDescCh());
                else
                    descView.setText(goodsDesc);
            }

            // While isExpanded is false the line cap is removed; setGoods always sets it to false.
            if(isExpanded == false)
                descView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any goods are bound do nothing.
        if (mallGoods == null)
            return;
        if (!isTranslated)
        {
            if(canTranslate)
            {
                // The button stays disabled until onTranslated or onError re-enables it, so a
                // second tap cannot send another request meanwhile.
                if(CommonUtil.checkIsNull(mallGoods.getGoodsDescCh()))
                { //后台未传中文译文，需调取接口
                    transferText.setText("翻译中");
                    translateLayout.setEnabled(false);
                    transferIcon.setSelected(false);
                    requestTranslation(mallGoods.getId(), false); //调取获取翻译文本接口
                }else { //后台传过来中文译文
                    ((FantasyGoodsActivity) getActivity()).updateGoodsName(false);
                    // A translation already held by the entity is shown at once; the activity's
                    // goods name is switched with updateGoodsName(false), and switched back with
                    // true when reverting.
                    transferText.setText("已翻译");
                    transferIcon.setSelected(true);
                    descView.setText(mallGoods.getGoodsDescCh());
                    isTranslated = true;
                }
            }
        }else{ //查看原文
            // Reverting needs no request, since goodsDesc still holds the original text.
            transferText.setText("翻译");
            transferIcon.setSelected(false);
            ((FantasyGoodsActivity) getActivity()).updateGoodsName(true);
            descView.setText(goodsDesc); //切换原文
            isTranslated = false;
        }
    }

    /**
     * 切换商品并重置翻译状态
     */
    public void setGoods(final FantasyGoodsBean auctionDetailBean) {
        // Needs initView to have run, since the translate views used below are set there, and the
        // bean must not be null.
        goodsBean = auctionDetailBean;
        mallGoods = goodsBean.getMallGoodsEntity();
        isTranslated = false;
        canTranslate = true;
        isBeanSet = true;
        firstBind = true;
        isExpanded = false;
        // Clearing it makes onTranslated drop a translation answer for the previous goods that
        // arrives later.
        pendingGoodsId = null;

        translateLayout.setEnabled(true);
        transferText.setText("翻译");
        transferIcon.setSelected(false);
        updateDescription();
    }

    private void onTranslated(Map map) {
        // With no request pending, for example after setGoods switched goods, the answer is
        // dropped.
        if (pendingGoodsId == null)
            return;
        pendingGoodsId = null;
        translateLayout.setEnabled(true);
        if(CheckUtil.isEmpty(map) == false) {
            // With forceTranslation set, this fragment's text and button stay as they are and only
            // the activity receives the map.
            if(forceTranslation == false) {
                isTranslated = true;
                transferText.setText("已翻译");
                transferIcon.setSelected(true);
                // Only a non-empty goodsDescCh replaces the text; the label reads "已翻译" either
                // way.
                if (CheckUtil.isEmpty(map) == false && CheckUtil.isEmpty(map.get("goodsDescCh")) == false) {
                    descView.setText(map.get("goodsDescCh").toString());
                }
            }
            // Guarded by a CheckUtil check on getActivity(), which is null once the fragment is
            // detached.
            if (CheckUtil.isEmpty(getActivity()) == false) ((FantasyGoodsActivity) getActivity()).applyTranslation(map,
                    forceTranslation);
        } else {
            // An empty answer only restores the label; isTranslated stays false.
            transferText.setText("翻译");
        }
    }

    public void requestTranslation(String goodsId, boolean notSet) {
        // notSet true asks for the translation only on the activity's behalf, and onTranslated
        // then leaves this fragment's own text alone.
        forceTranslation = notSet;
        pendingGoodsId = goodsId;

        Request request = new Request();

        request.setTag(2059);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsId", goodsId);

        request.setData(map);

        request.setUri(URLConstant.mallGoodsTransUrl());
        // The answer returns through onSuccess or onError under tag 2059.
        go(2059, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {

            case 2059:
                onTranslated((Map) response.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2059:
                // Re-enables the button and restores the label so the user can tap again.
                translateLayout.setEnabled(true);
                transferText.setText("翻译");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // No EventBus registration is made in this fragment, so nothing needs undoing beyond the
        // base teardown.
        super.onDestroy();
    }
}
