/*
 * A bottom sheet of share targets that turns a goods id, picture, title, description and link into
 * a share through the umeng social SDK. Callers chain setters before show. setOpenType also
 * switches which of the QR and "more" rows are visible. A click on the WeChat button goes to
 * shareMiniProgram, while the other platforms go to shareWeb with a numeric platform code, and the
 * QR row opens a QR activity. Every click then dismisses the dialog. Both share paths choose a
 * thumbnail and a link by the same rules and report back through one listener that shows a toast
 * for every platform except MORE.
 */
package com.brivelor.paiku.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.ShareQRCodeActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private String              goodsId;
    private String              picUrl;
    private String              title;
    private String              description;
    /**
     * Controls which rows are visible, which mini program page is opened, and what goods id the QR
     * screen receives.
     */
    private String              openType;
    private String              targetUrl;
    private Context             context;
    private byte[]              imageBytes;
    /**
     * Defaults to false. When true and targetUrl is non-empty, targetUrl is shared exactly as
     * given.
     */
    private boolean             useCustomUrl;
    private RelativeLayout      qrLayout;
    private RelativeLayout      moreLayout;

    /**
     * setContentView and initViews run here, so qrLayout and moreLayout exist before any setter,
     * including setOpenType, can touch them.
     */
    public ShareDialog(@NonNull Context context) {
        super(context,R.style.quick_option_dialog);
        this.context = context;
        View view = this.getLayoutInflater().inflate(R.layout.share_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        initViews(view);
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.share_dialog_close).setOnClickListener(this);
        // 微信
        contentView.findViewById(R.id.share_weixin).setOnClickListener(this);
        // 微信朋友圈
        contentView.findViewById(R.id.share_weixin_friend).setOnClickListener(this);
        // 微信收藏
        contentView.findViewById(R.id.share_weixin_collection).setOnClickListener(this);
        // 微博
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        // QQ
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        // QQ空间
        contentView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        // 更多
        contentView.findViewById(R.id.share_more).setOnClickListener(this);
        // 二维码
        qrLayout = (RelativeLayout) contentView.findViewById(R.id.share_qr);
        // moreLayout only has its visibility switched in setOpenType. No click listener is
        // attached to it here.
        moreLayout = (RelativeLayout) contentView.findViewById(R.id.share_more1);
        qrLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();           //获取对话框当前的参数值
        p.width = display.getWidth();                                         //宽度设置为全屏
    }

    public ShareDialog setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public ShareDialog setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public ShareDialog setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareDialog setUseCustomUrl(boolean useCustomUrl) {
        this.useCustomUrl = useCustomUrl;
        return this;
    }

    public ShareDialog setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
        return this;
    }

    /**
     * For "fsGoods" and "recomd", the more row becomes INVISIBLE, which keeps its space, and the
     * QR row becomes GONE. Any other value, including null, hides the more row and shows the QR
     * row.
     */
    public ShareDialog setOpenType(String openType) {
        this.openType = openType;
        if ("fsGoods".equals(openType)
                || "recomd".equals(openType)){
            moreLayout.setVisibility(View.INVISIBLE);
            qrLayout.setVisibility(View.GONE);
        }else {
            moreLayout.setVisibility(View.GONE);
            qrLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The number passed to shareWeb is appended to the link as its platform parameter: 2 to 6
        // for the listed apps and 99 for MORE. The mini program path uses 1.
        switch (v.getId()) {
            // 微信
            case R.id.share_weixin:
                shareMiniProgram();
                break;
            // 微信朋友圈
            case R.id.share_weixin_friend:
                shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE,2);
                break;
            // 微信收藏
            case R.id.share_weixin_collection:
                shareWeb(SHARE_MEDIA.WEIXIN_FAVORITE,3);
                break;
            // 微博
            case R.id.share_weibo:
                shareWeb(SHARE_MEDIA.SINA,4);
                break;
            // QQ
            case R.id.share_qq:
                shareWeb(SHARE_MEDIA.QQ,5);
                break;
            // QQ空间
            case R.id.share_qqzone:
                shareWeb(SHARE_MEDIA.QZONE,6);
                break;
            // 二维码
            case R.id.share_qr:
                Intent intent = new Intent(context,ShareQRCodeActivity.class);
                // Only the exact openType "recom" sends an empty goods id to the QR screen. Every
                // other type sends the stored id.
                if (!"recom".equals(openType)) {
                    intent.putExtra("goods_id", goodsId);
                } else {
                    intent.putExtra("goods_id", "");
                }
                intent.putExtra("picUrl", picUrl);
                intent.putExtra("open_type", openType);
                context.startActivity(intent);
                break;
            // 更多
            case R.id.share_more:
                shareWeb(SHARE_MEDIA.MORE,99);
                break;
            case R.id.share_dialog_close:
                dismiss();
                break;
        }
        // Runs after every branch, so each click closes the sheet, and the close button reaches
        // dismiss twice.
        dismiss();
    }


    private void shareWeb(SHARE_MEDIA platform,int type) {
        UMImage qLinkImage = null;
        // The thumbnail comes from the downloaded bytes when CheckUtil considers them non-empty.
        // Otherwise it comes from picUrl, and otherwise from the bundled icon. For pictures on the
        // host this checks for, any query is cut at the first "?" and the fixed 500x400 jpg resize
        // query is appended instead. For example, "a.jpg?v=2" splits into two parts and keeps
        // "a.jpg"; a URL with no "?" splits into one part and gets the query appended whole.
        if (CheckUtil.isEmpty(imageBytes)) {
            if (!CheckUtil.isEmpty(picUrl)) {
                if (picUrl.indexOf("https://pic.example") != -1) {
                    String[] tempArr = picUrl.split("[?]");
                    if (tempArr.length > 1) {
                        qLinkImage = new UMImage(context, tempArr[0] + "?imageView2/1/w/500/h/400/format/jpg");
                    } else {
                        qLinkImage = new UMImage(context, picUrl + "?imageView2/1/w/500/h/400/format/jpg");
                    }
                } else {
                    qLinkImage = new UMImage(context, picUrl);
                }
            } else {
                qLinkImage = new UMImage(context, R.mipmap.shared_icn);
            }
        } else {
            qLinkImage = new UMImage(context, imageBytes);
        }
        // There are three link cases. With useCustomUrl set and targetUrl present, targetUrl is
        // used untouched. With no targetUrl, the link is the API base plus
        // "pecooh5/detail.html?goodsId=7&regCode=" and the stored registration code. Otherwise,
        // goods id 7 gives targetUrl plus "?goodsId=7&auctionId=7".
        String qLinkUrl = URLConstant.apiBaseUrl() + "pecooh5/";
        if (useCustomUrl && !CheckUtil.isEmpty(targetUrl)) {
            qLinkUrl = targetUrl;
        } else {
            if (CheckUtil.isEmpty(targetUrl)){
                qLinkUrl += "detail.html?goodsId=" + goodsId + "&regCode=" + SharePreferenceUtil.getAttributeByKey(App.getAppContext(),
                        "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING);
            }else {
                qLinkUrl=targetUrl + "?goodsId=" + goodsId + "&auctionId=" + goodsId;
            }
        }

        // The platform and timestamp are always appended with "&". With type 2 the link above ends
        // "&auctionId=7&platform=2&timestamp=" followed by the current milliseconds, so each share
        // gets a distinct URL.
        UMWeb web=new UMWeb(qLinkUrl+"&platform="+type+"&timestamp="+System.currentTimeMillis());
        // The fixed brand text always leads the title. An empty title adds nothing after it.
        web.setTitle("示例商城，世界都在拍"+(CheckUtil.isEmpty(title) ? "" : title));//标题
        web.setThumb(qLinkImage);  //缩略图
        // The fixed slogan replaces the description when CommonUtil reports it null, and it is
        // always used for SINA whatever the description holds. The same text is also sent as the
        // share's plain text.
        String desStr=CommonUtil.checkIsNull(description) || platform==SHARE_MEDIA.SINA ? "示例商城，拍你所想！" : description;
        web.setDescription(desStr);//描述
        // ShareAction is built from the dialog's context cast to Activity, so the dialog must be
        // created with an Activity or this cast throws.
        new ShareAction((Activity) context).setPlatform(platform)
                .withMedia(web)
                .withText(desStr)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Uses the same thumbnail and link rules as shareWeb. Here the link is the web fallback of a
     * WeChat mini program share, always tagged platform 1.
     */
    private void shareMiniProgram() {
        UMImage qLinkImage = null;
        if (CheckUtil.isEmpty(imageBytes)) {
            if (!CheckUtil.isEmpty(picUrl)) {
                if (picUrl.indexOf("https://pic.example") != -1) {
                    String[] tempArr = picUrl.split("[?]");
                    if (tempArr.length > 1) {
                        qLinkImage = new UMImage(context, tempArr[0] + "?imageView2/1/w/500/h/400/format/jpg");
                    } else {
                        qLinkImage = new UMImage(context, picUrl + "?imageView2/1/w/500/h/400/format/jpg");
                    }
                } else {
                    qLinkImage = new UMImage(context, picUrl);
                }
            } else {
                qLinkImage = new UMImage(context, R.mipmap.shared_icn);
            }
        } else {
            qLinkImage = new UMImage(context, imageBytes);
        }
        String qLinkUrl = URLConstant.apiBaseUrl() + "pecooh5/";
        if (useCustomUrl && !CheckUtil.isEmpty(targetUrl)){
            qLinkUrl=targetUrl;
        } else {
            if (CheckUtil.isEmpty(targetUrl)){
                qLinkUrl+="detail.html?goodsId="+goodsId+"&regCode="+SharePreferenceUtil.getAttributeByKey(App.getAppContext(),
                        "brivelor_account_set","reg_code",SharePreferenceUtil.VALUE_IS_STRING);
            }else {
                qLinkUrl=targetUrl+"?goodsId="+goodsId+"&auctionId="+goodsId;
            }
        }
        UMMin umMini=new UMMin(qLinkUrl+"&platform=1&timestamp="+System.currentTimeMillis());
        umMini.setThumb(qLinkImage);
        umMini.setTitle("示例商城，世界都在拍"+(CheckUtil.isEmpty(title) ? "" : title));
        // Unlike shareWeb, there is no SINA case: the slogan is used only when the description is
        // null.
        umMini.setDescription(CommonUtil.checkIsNull(description) ? "示例商城，拍你所想！" : description);
        // openType picks the mini program page. "goods", "fantasyGoods", "fsGoods", "shop" and
        // "auction" each open a page that takes the goods id, the stored registration code as
        // shareCode, platform 1 and a timestamp. For example, "fsGoods" with id 7 gives
        // "pages/extravagancesDetail/extravagancesDetail?id=7&isShare=android&shareCode=" followed
        // by the code. Any other value, including null, opens the login page with only the
        // shareCode.
        if ("goods".equals(openType)) {
            umMini.setPath("pages/detail/detail?id=" + goodsId + "&isShare=android&shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    + "&platform=1&timestamp="+System.currentTimeMillis());
        } else if ("fantasyGoods".equals(openType)) {
            umMini.setPath("pages/mallshopdetails/mallshopdetails?id=" + goodsId + "&isShare=android&shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    + "&platform=1&timestamp="+System.currentTimeMillis());
        } else if ("fsGoods".equals(openType)) {
            umMini.setPath("pages/extravagancesDetail/extravagancesDetail?id=" + goodsId + "&isShare=android&shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    + "&platform=1&timestamp="+System.currentTimeMillis());
        } else if ("shop".equals(openType)) {
            umMini.setPath("pages/shopmall/shopmall?id=" + goodsId + "&isShare=android&shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    + "&platform=1&timestamp="+System.currentTimeMillis());
        } else if ("auction".equals(openType)) {
            umMini.setPath("pages/saleList/saleList?id=" + goodsId + "&isShare=android&shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    +"&platform=1&timestamp="+System.currentTimeMillis());
        } else {
            umMini.setPath("pages/login/login?shareCode="
                    + SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING)
                    + "&isShare=android&platform=1&timestamp="+System.currentTimeMillis());
        }
        umMini.setUserName("YOUR_MINI_PROGRAM_USER_NAME");
        // Mini program cards are always sent to WeChat, whichever openType is set.
        new ShareAction((Activity) context).withMedia(umMini)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Shared by both share paths. It shows a short toast for success, failure or cancel, but never
     * for MORE. onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.MORE) {
                ToastUtil.show(App.getAppContext(), "分享成功", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE) {
                ToastUtil.show(App.getAppContext(), "分享失败", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.MORE) {
                ToastUtil.show(App.getAppContext(), "分享取消", Toast.LENGTH_SHORT);
            }
        }
    };


}
