/*
 * Bottom-anchored menu offering similar goods, the shop, sharing and cancel for one item, whose
 * ids and share texts are supplied through chained setters before the user taps. The goods and
 * shop taps start activities from the host context. The share tap sends a tagged request through
 * the base class's go method; onSuccess or onError, matched by the same tag, then opens a
 * ShareDialog with the returned image bytes or with none.
 */
package com.brivelor.paiku.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.controller.BaseDialogBusiness;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.Map;

public class FantasyHomeMoreDialog extends BaseDialogBusiness implements View.OnClickListener {

    // 请求分享图片的tag
    private static final int SHARE_IMAGE = 2095;

    private Context hostContext;
    /**
     * Image bytes from the last successful share request; cleared in onDestroy.
     */
    private byte[] shareImage;
    private String originId, shareContent, shareSubtitle, imageUrl, goodsId;


    public FantasyHomeMoreDialog(@NonNull Context context) {
        super(context, R.style.quick_option_dialog);
        this.hostContext = context;
        View view = getLayoutInflater().inflate(R.layout.fantasy_home_more_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindClickListeners(view);
    }

    /**
     * Setters return this so that calls can be chained; they must run before the matching button
     * is tapped, because onClick and showShareDialog read the fields at that moment.
     */
    public FantasyHomeMoreDialog setOriginId(String originId) {
        this.originId = originId;
        return this;
    }

    public FantasyHomeMoreDialog setGoodsId(String id) {
        this.goodsId = id;
        return this;
    }

    public FantasyHomeMoreDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public FantasyHomeMoreDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public FantasyHomeMoreDialog setShareSubtitle(String subTitle) {
        this.shareSubtitle = subTitle;
        return this;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.fantasy_home_more_view_goods).setOnClickListener(this);
        view.findViewById(R.id.fantasy_home_more_view_shop).setOnClickListener(this);
        view.findViewById(R.id.fantasy_home_more_view_share).setOnClickListener(this);
        view.findViewById(R.id.fantasy_home_more_view_cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window at the bottom of the screen and widens its attributes to the full
        // display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fantasy_home_more_view_goods:
                Intent intent = new Intent(hostContext, MoreGoodsActivity.class);
                intent.putExtra("title_name", "相似商品");
                intent.putExtra("activity_type", "fantasyGoods");
                // goodsId is passed as it stands, so an unset id reaches MoreGoodsActivity as
                // null.
                intent.putExtra("goods_id", goodsId);
                hostContext.startActivity(intent);
                break;
            case R.id.fantasy_home_more_view_shop:
                // The shop opens only when an origin id was set; otherwise the tap does nothing.
                if (!CheckUtil.isEmpty(originId)) {
                    intent = new Intent(hostContext, FantasyShopActivity.class);
                    intent.putExtra("originId", originId);
                    hostContext.startActivity(intent);
                }
                break;
            case R.id.fantasy_home_more_view_share:
                requestShareImage();
                break;
            case R.id.fantasy_home_more_view_cancel:
                dismiss();
                break;
        }
    }

    private void requestShareImage() {
        Request request = new Request();
        request.setTag(SHARE_IMAGE);
        Map<String, Object> data = new HashMap<>();
        // The image URL is passed through StringUtils.getPicUrl, and the size limit is sent with
        // it under "maxFileSize".
        data.put("url", StringUtils.getPicUrl(imageUrl));
        data.put("maxFileSize", 150);
        request.setData(data);
        // The reply comes back in onSuccess or onError carrying this same tag.
        go(SHARE_IMAGE, request, true, R.string.prompt);
    }

    private void showShareDialog(byte[] image) {
        // The share target is the fantasyDetail page under the configured H5 base URL; the image
        // is null when the image request failed.
        ShareDialog dialog = new ShareDialog(hostContext)
                .setGoodsId(goodsId)
                .setPicUrl(imageUrl)
                .setImageBytes(image)
                .setTitle(shareContent)
                .setTargetUrl(URLConstant.h5BaseUrl()+"brivelor_pay/fantasyDetail.html")
                .setOpenType("fantasyGoods")
                .setDescription(shareSubtitle);
        dialog.show();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in requestShareImage comes back here and selects the handler; any other tag
        // falls through with no action.
        int tag = (int) response.getTag();
        switch (tag) {
            case SHARE_IMAGE:
                shareImage = (byte[]) response.getData();
                showShareDialog(shareImage);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case SHARE_IMAGE:
                // A failed image request still opens the share dialog, only without image bytes.
                showShareDialog(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the image array reference before the base cleanup runs.
        shareImage = null;
        super.onDestroy();
    }
}
