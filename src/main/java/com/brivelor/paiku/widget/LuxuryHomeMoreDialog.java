/*
 * A bottom sheet for a luxury item that offers three actions: open a similar-goods list, share, or
 * cancel. Chained setters store the goods id, picture URL, title and description, and the click
 * handlers read them, so they must be set before the user taps. Share does not open the share
 * sheet at once. It first sends a request tagged 2095 through the base business dialog to fetch
 * the picture as bytes. Either result callback then opens ShareDialog: with the downloaded bytes
 * on success, or with null bytes on error.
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
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.baselibrary.controller.BaseDialogBusiness;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.Map;

public class LuxuryHomeMoreDialog extends BaseDialogBusiness implements View.OnClickListener {
    /**
     * Kept to start the similar-goods activity and to build the ShareDialog, neither of which has
     * its own context.
     */
    private Context        context;
    private String         goodsId;
    private String         picUrl;
    private String         title;
    private String         description;
    /**
     * Holds the last downloaded picture between onSuccess and the share sheet. onDestroy clears
     * it.
     */
    private byte[] imageBytes;

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * requested after content is added. initViews needs the inflated view, so it runs last.
     */
    public LuxuryHomeMoreDialog(@NonNull Context context) {
        super(context, R.style.quick_option_dialog);
        this.context = context;
        View view = this.getLayoutInflater().inflate(R.layout.luxury_home_more_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        initViews(view);
    }

    /**
     * Each setter returns this so calls can be chained. The values are only read on click or when
     * the download returns.
     */
    public LuxuryHomeMoreDialog setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public LuxuryHomeMoreDialog setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public LuxuryHomeMoreDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LuxuryHomeMoreDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * All three rows share this dialog's onClick, which dispatches on the view id.
     */
    private void initViews(View contentView) {
        // 相似商品
        contentView.findViewById(R.id.luxury_home_more_view_goods).setOnClickListener(this);
        // 分享
        contentView.findViewById(R.id.luxury_home_more_view_share).setOnClickListener(this);
        // 取消
        contentView.findViewById(R.id.luxury_home_more_view_cancel).setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the sheet to the bottom edge. The display width is then written into the
        // window's current attributes object.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();           //获取对话框当前的参数值
        p.width = display.getWidth();                                         //宽度设置为全屏
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luxury_home_more_view_goods:
                // Opens the similar-goods list in the luxury mode and passes the stored goods id.
                // The dialog stays open.
                Intent intent = new Intent(context, MoreGoodsActivity.class);
                intent.putExtra("title_name", "相似商品");
                intent.putExtra("activity_type", "luxuryGoods");
                intent.putExtra("goods_id", goodsId);
                context.startActivity(intent);
                break;
            case R.id.luxury_home_more_view_share:
                // The share sheet appears only after the picture request finishes, in onSuccess or
                // onError.
                requestPicture();
                break;
            case R.id.luxury_home_more_view_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The same tag, 2095, is set on the request and passed to go, and the callbacks switch on it.
     * Changing one without the others would leave the response unhandled.
     */
    private void requestPicture() {
        Request request = new Request();
        request.setTag(2095);
        Map<String, Object> data = new HashMap<>();
        data.put("url", StringUtils.getPicUrl(picUrl));
        data.put("maxFileSize", 150);
        request.setData(data);
        go(2095, request, true, R.string.prompt);
    }

    /*
     * 展示分享对话框
     */
    private void showShareDialog(byte[] imageBytes) {
        // openType "fsGoods" makes ShareDialog hide its QR and "more" rows. useCustomUrl is never
        // set here, so it stays false and ShareDialog appends query parameters to the target URL.
        // For goods id 7 the web link becomes the H5 Luxury page plus "?goodsId=7&auctionId=7".
        new ShareDialog(context)
                .setGoodsId(goodsId)
                .setPicUrl(picUrl)
                .setImageBytes(imageBytes)
                .setTitle(title)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/Luxury.html")
                .setOpenType("fsGoods")
                .setDescription(description)
                .show();
    }

    @Override
    public void onSuccess(Response response) {
        // The base handler runs first. Only tag 2095 is handled here, and its data is cast
        // straight to a byte array.
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2095:
                imageBytes = (byte[]) response.getData();
                showShareDialog(imageBytes);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        // A failed download still opens the share sheet, with null bytes, so sharing is not
        // blocked by the picture request.
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2095:
                showShareDialog(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the downloaded bytes before the base teardown.
        imageBytes = null;
        super.onDestroy();
    }
}
