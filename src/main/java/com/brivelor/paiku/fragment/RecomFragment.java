/*
 * Shows a QR code and lets the user share an invite. onCreateView binds the views and starts a
 * background thread that builds the code; the result reaches the fragment through a Handler that
 * holds it. The share panel opens only once networkOk is true; until then a tap shows an error bar
 * instead.
 */
package com.brivelor.paiku.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class RecomFragment extends Fragment {
    @Bind(R.id.recom_iv_rq)
    ImageView recomIvRq;
    @Bind(R.id.recom_tv_text)
    TextView recomTvText;
    /**
     * Neither qrBitmap nor networkOk is written by this class's own methods. The QR task and
     * handler, which are given this fragment, are what change them.
     */
    Bitmap qrBitmap;
    boolean networkOk;
    private UMShareListener shareListener = new ShareResultListener(this);
    Handler qrHandler = new QrHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_recom_friend, null);
        ButterKnife.bind(this, view);
        generateQrCode();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.recom_bt_share)
    public void onClick() {
        // While networkOk is false, a tap only shows the error message and never opens the share
        // panel.
        if(networkOk){
            shareApp();
        }else{
            SnakeBarHelper.getInstance().showSnakeBarError("网络延迟，稍后再试");
        }
    }

    private void shareApp() {
        // The panel offers five share targets. It sends the QR bitmap as the image and a target
        // address that carries the user's stored reg_code, and shareListener receives the outcome.
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .withTitle("分享给好友，一起来捡漏")
                .withText("欢迎注册示例商城，跨境拍卖第一平台，聚集全球拍卖，就等您来捡漏！")
                .withMedia(new UMImage(getContext(), qrBitmap))
                .withTargetUrl("https://www.shop.example/h5/mine/register.html?regCode="+ SharedPreferenceUtil.getString("reg_code",""))
                .setCallback(shareListener)
                .open();
    }

    private void generateQrCode() {
        // A new thread starts on every onCreateView, so recreating the view builds the QR code
        // again.
        new Thread(new QrGenerateTask(this)).start();
    }
}
