/*
 * Bottom dialog for one auction item with four actions: view similar items, open the seller's shop
 * page, share, or cancel. Callers chain the setters right after construction to load ids, picture
 * URL and share text, and onClick reads those fields only when a button is tapped. Sharing takes
 * two steps. requestShareImage sends a request tagged 2095 through the base class's go method. The
 * reply arrives in onSuccess or onError under the same tag, and both open ShareDialog: with the
 * fetched image bytes on success, or with null on error.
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
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.controller.BaseDialogBusiness;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.Map;

public class HomeMoreDialog extends BaseDialogBusiness implements View.OnClickListener {


    /**
     * Kept so the click handler can start activities from the same context the dialog was built
     * with.
     */
    private Context context;

    private String shareContent, shareTitle;  // 分享时提供的两者内容
    private byte[] shareImage;  //分享图片
    private String picUrl, originId, goodsId;  // 拍品信息


    /**
     * The no-title feature is requested before setContentView, because Android only accepts window
     * feature requests before content is set.
     */
    public HomeMoreDialog(@NonNull Context context) {
        super(context, R.style.quick_option_dialog);
        this.context = context;

        View view = getLayoutInflater().inflate(R.layout.home_more_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }

    /**
     * Each setter returns this so calls can be chained. The values are read only inside onClick
     * and showShareDialog, so they may be set after show as long as that happens before the user
     * taps.
     */
    public HomeMoreDialog setOriginId(String originId) {
        this.originId = originId;
        return this;
    }

    public HomeMoreDialog setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public HomeMoreDialog setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public HomeMoreDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public HomeMoreDialog setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    /**
     * All four buttons route to this dialog's onClick, which dispatches on the view id.
     */
    private void initViews(View item) {
        item.findViewById(R.id.home_more_view_goods).setOnClickListener(this);
        item.findViewById(R.id.home_more_view_shop).setOnClickListener(this);
        item.findViewById(R.id.home_more_view_share).setOnClickListener(this);
        item.findViewById(R.id.home_more_view_cancel).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom of the screen and sets the attributes' width to the
        // display width in pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        layoutParams.width = defaultDisplay.getWidth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_more_view_goods:  //查看相似拍品
                // Opens the item list screen in similar-items mode; goodsId is passed through
                // unchanged, including when no setter supplied it.
                Intent activity = new Intent(context, MoreGoodsActivity.class);
                activity.putExtra("title_name", "相似拍品");
                activity.putExtra("activity_type", "similarGoodsUserId");
                activity.putExtra("goods_id", goodsId);
                context.startActivity(activity);
                break;
            case R.id.home_more_view_shop: // 进入店铺详情页
                // The shop page opens only when an origin id is present; otherwise the tap does
                // nothing and the dialog stays open.
                if (!CheckUtil.isEmpty(originId)) {
                    activity = new Intent(context, AuctionChildActivity.class);
                    activity.putExtra("originId", originId);
                    context.startActivity(activity);
                }
                break;
            case R.id.home_more_view_share: // 分享拍品
                // Does not open the share dialog directly; ShareDialog appears only after the
                // image reply reaches onSuccess or onError.
                requestShareImage();
                break;
            case R.id.home_more_view_cancel: // 取消
                dismiss();
                break;
        }
    }

    /**
     * 请求服务器获取分享需要的图片
     */
    private void requestShareImage() {
        Request request = new Request();
        // 2095 is both the request tag and the first argument to go, and onSuccess and onError
        // switch on it, so all four places must change together.
        request.setTag(2095);
        Map<String, Object> data = new HashMap<>();
        // The stored picture URL is passed through StringUtils.getPicUrl before it is sent.
        data.put("url", StringUtils.getPicUrl(picUrl));
        data.put("maxFileSize", 150);
        request.setData(data);
        go(2095, request, true, R.string.prompt);
    }

    /**
     * Builds ShareDialog from the stored item fields plus the detail page under
     * URLConstant.h5BaseUrl(); data is null when the image request failed.
     */
    private void showShareDialog(byte[] data) {

        new ShareDialog(context)
                .setGoodsId(goodsId)
                .setPicUrl(picUrl)
                .setImageBytes(data)
                .setTitle(shareContent)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/detail.html")
                .setOpenType("goods")
                .setDescription(shareTitle)
                .show();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2095:
                // The bytes are kept in a field so onDestroy can release them; the cast assumes
                // the reply for this tag carries a byte array.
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
                // A failed image request still opens the share dialog, only without image bytes.
                showShareDialog(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The reference is dropped before the base teardown runs.
        shareImage = null;// 释放图片
        super.onDestroy();
    }
}
