/*
 * Shows a bottom-anchored bid sheet for one auction item, taken from the GoodsDetailsActivity that
 * opens it. The constructor inflates and binds the layout. onCreate then widens the window, copies
 * prices from the item into fields, and fills the views from them. The minus and plus buttons step
 * the bid, and AmountTextWatcher recalculates the totals on every edit. The offer button runs
 * submitPrice, which checks the bid and login state before placeOrder sends the buy request, whose
 * reply goes to callback objects given this dialog.
 */
package com.brivelor.paiku.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.net.ApiCallback;
import com.brivelor.paiku.net.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.PlusPriceRange;
import com.brivelor.paiku.utils.PriceUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;

public class DetailsDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.dialog_iv_img)
    ImageView mAuctionImg;
    @Bind(R.id.dialog_tv_name)
    TextView mAuctionName;
    @Bind(R.id.dialog_tv_start_price)
    TextView dialogTvStartPrice;

    @Bind(R.id.details_bt_sub)
    Button PriceSub;
    @Bind(R.id.details_et_price_mine)
    EditText detailsEtPriceMine;
    @Bind(R.id.dialog_tv_total_price)
    TextView dialogTvTotalPrice;
    @Bind(R.id.dialog_tv_total_rmb)
    TextView dialogTvTotalPriceRMB;
    @Bind(R.id.dialog_ll_all)
    LinearLayout mLinearLayout;
    String priceMine;
    String remark;
    /**
     * Field initializers run after super(context, theme) returns, so getContext() here already
     * gives the dialog's own context.
     */
    Context context = getContext();
    /**
     * startPrice begins as the item's start price and is moved up to the current top price when
     * one exists, while minPrice keeps the original start price for the minus-button check.
     */
    private int startPrice;
    private int nowStartPrice;
    private int minPrice;
    private int estimateMax;
    private String pkId;
    private String priceUnit;

    GoodsDetailsActivity activity;
    private ApiCallback priceCallback = new PriceResponseCallback(this);
    ApiCallback buyCallback = new BuyResponseCallback(this);
    GoodsMsg goodsMsg;

    @SuppressLint("InflateParams")
    private DetailsDialog(Context context, int theme) {
        super(context, theme);
        // The context must be a GoodsDetailsActivity or this cast throws; the activity supplies
        // the item now and the address id at order time.
        activity = (GoodsDetailsActivity) context;
        goodsMsg = activity.getGoodsMsg();
        View view = getLayoutInflater().inflate(R.layout.dialog_details, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*将布局设置给Dialog*/
        setContentView(view);
        // Binding comes after setContentView because the binder finds views in the window content
        // and fails on any missing required id.
        ButterKnife.bind(this);
    }

    /*提供构造器*/
    public DetailsDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*获得窗体*/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        /*获得窗体对应的布局参数*/
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        window.setAttributes(layoutParams);

        // readGoodsMsg must run first, since refreshPriceViews reads the priceUnit and startPrice
        // it fills in.
        readGoodsMsg();
        refreshPriceViews();

        mLinearLayout.setOnTouchListener(new DetailsTouchListener(this));
        // The watcher is added after refreshPriceViews writes the first bid, so that initial
        // setText does not go through it.
        detailsEtPriceMine.addTextChangedListener(new AmountTextWatcher());
    }

    private void readGoodsMsg() {
        if (goodsMsg != null) {
            pkId = goodsMsg.getPkId();
            startPrice = goodsMsg.getStartPrice();
            minPrice = startPrice;
            priceUnit = goodsMsg.getPriceUnit();
            estimateMax = goodsMsg.getEstimateMax();
        }
    }

    private void refreshPriceViews() {
        if (goodsMsg != null) {
            mAuctionName.setText(goodsMsg.getGoodsName());
            dialogTvStartPrice.setText(priceUnit + String.valueOf(startPrice));
            if (goodsMsg.getAuctionGoodsPics() != null && goodsMsg.getAuctionGoodsPics().size() > 0) {
                if (!CommonUtil.checkIsNull(goodsMsg.getAuctionGoodsPics().get(0).getBigPicUrl())) {
                    com.squareup.picasso.Picasso.get()
                            .load(goodsMsg.getAuctionGoodsPics().get(0).getBigPicUrl())
                            .placeholder(R.mipmap.brivelor_loading_item)
                            .error(R.mipmap.brivelor_loading_item)
                            .into(mAuctionImg);
                }
            }
            // The suggested bid is the estimate minimum. When that is 0, it is startPrice plus one
            // PlusPriceRange step. A positive current price overrides both with the current price
            // plus one step and also moves startPrice to it. E.g. estimateMin 0, start 100 and no
            // current price give 100 plus the step for "100".
            int nextStartPrice = goodsMsg.getEstimateMin();
            if (goodsMsg.getEstimateMin() == 0) {
                nextStartPrice = goodsMsg.getStartPrice() + PlusPriceRange.getPlusPrice(String.valueOf(goodsMsg.getStartPrice()));
            }
            nowStartPrice = (int) goodsMsg.getNowStartPrice();
            if (nowStartPrice > 0) {
                nextStartPrice = nowStartPrice + PlusPriceRange.getPlusPrice(String.valueOf(nowStartPrice));
                startPrice = nowStartPrice;
            }
            detailsEtPriceMine.setText(String.valueOf(nextStartPrice));
            // Totals are the bid times 1.4, and the converted line multiplies that by priceRate: a
            // bid of 100 shows 140, and with a rate of 6.5 the converted figure is 910.
            dialogTvTotalPrice.setText(priceUnit + CommonUtil.doubleToString(nextStartPrice * 1.4));
            dialogTvTotalPriceRMB.setText("(约合人民币¥" + CommonUtil.doubleToString(nextStartPrice * 1.4 * goodsMsg.getPriceRate()) + ")");

            // Minus is drawn black only while the bid is more than one step above startPrice,
            // otherwise grey.
            PriceSub.setTextColor((nextStartPrice > (startPrice + PlusPriceRange.getPlusPrice(String.valueOf(startPrice)))) ?
                    ContextCompat.getColor(context, R.color.black) :
                    ContextCompat.getColor(context, R.color.text_gray));

        }
    }

    @OnClick({R.id.dialog_tv_offer_price, R.id.dialog_iv_close, R.id.details_bt_sub, R.id.details_bt_plus})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_tv_offer_price:
                submitPrice();
                break;
            case R.id.details_bt_sub:
                // An empty field counts as 0; text that is not a whole number makes parseInt
                // throw.
                String a = detailsEtPriceMine.getText().toString().equals("") ? "0" : detailsEtPriceMine.getText().toString();
                int i = Integer.parseInt(a);
                if (i == 0 || i <= 10) {
                    SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.price_must_over_top_start));
                } else {
                    // Stepping down is refused if the bid equals minPrice, or if subtracting the
                    // range for i - 1 reaches minPrice or below. It is also refused while the bid
                    // is not above the current price plus one step. Only then is one getSubPrice
                    // step taken off.
                    if (i == minPrice || i - PriceUtil.getRange(i - 1) <= minPrice) {
                        SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.price_must_over_top_start));
                    } else if (i <= (nowStartPrice + PlusPriceRange.getPlusPrice(String.valueOf(nowStartPrice)))) {
                        SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.your_price_is_not_min_price));
                    } else {
                        detailsEtPriceMine.setText(i - PlusPriceRange.getSubPrice(String.valueOf(i)) + "");
                    }
                }
                break;
            case R.id.details_bt_plus:
                String b = detailsEtPriceMine.getText().toString().equals("") ? "0" : detailsEtPriceMine.getText().toString();
                int j = Integer.parseInt(b);
                // Setting the text fires AmountTextWatcher, which refreshes both totals and the
                // minus colour.
                detailsEtPriceMine.setText((j + PlusPriceRange.getPlusPrice(String.valueOf(j))) + "");
                break;
            default:
                break;
        }
    }

    /**
     * 校验出价后下单
     */
    final void submitPrice() {
        if (detailsEtPriceMine.getText().toString().trim().isEmpty()) {
            SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.please_input_price));
            return;
        }
        try {
            int currentPrice = Integer.parseInt(detailsEtPriceMine.getText().toString().trim());
            // startPrice here is already the current price when one exists, so both checks require
            // a bid above the current price.
            if (currentPrice <= startPrice) {
                SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.price_must_over_top_start));
                return;
            }
            if (currentPrice <= nowStartPrice) {
                SnakeBarHelper.getInstance().showSnakeBarError(context.getString(R.string.your_price_is_not_min_price));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Login state comes from shared preferences and counts as not logged in when the key is
        // missing.
        boolean isLogin = SharedPreferenceUtil.getBoolean("isLogin", false);
        if (!isLogin) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            final Dialog dialog = new AlertDialog.Builder(getContext())
                    .create();
            // The prompt cannot be cancelled, so the user must pick one of its two buttons, each
            // of which receives the prompt.
            dialog.setCancelable(false);
            // show() comes before replacing the window content because an AlertDialog installs its
            // own content when first shown, which would overwrite a layout set earlier.
            dialog.show();
            /*使用window.setContentView,替换整个对话框窗口的布局*/
            dialog.getWindow().setContentView(layout);
            //内容
            TextView dialog_tv_content = (TextView) layout.findViewById(R.id.dialog_tv_content);
            dialog_tv_content.setText("还没有登录，是否去登录");
            //确定按钮
            TextView ensure = (TextView) layout.findViewById(R.id.dialog_tv_ensure);
            ensure.setOnClickListener(new LoginEnsureListener(this, dialog));
            //取消按钮
            TextView cancel = (TextView) layout.findViewById(R.id.dialog_tv_cancel);
            cancel.setOnClickListener(new LoginCancelListener(this, dialog));
            return;
        }

        placeOrder();

    }

    private void placeOrder() {
        String priceMine_ = detailsEtPriceMine.getText().toString().trim();
        int mMyPrice = Integer.valueOf(priceMine_);
        // A bid PriceUtil does not accept is not sent; the user instead picks from the prices
        // getPrice suggests, and PriceOptionListener receives the same array.
        boolean b = PriceUtil.isPerfect(mMyPrice);
        if (!b) {
            String[] arr = PriceUtil.getPrice(mMyPrice);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择合适的价钱");
            builder.setItems(arr, new PriceOptionListener(this, arr));
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            // Without a non-empty address id from the activity, no request is sent: the user is
            // offered to add an address and this dialog closes.
            if (activity.getAddressId() != null && !activity.getAddressId().equals("")) {
                priceMine = priceMine_;
                ApiClient.getInstance().getBuyResultData(new ApiRequest(priceCallback, null, activity, "dialog_progress", false), goodsMsg.getPkId(), Integer.parseInt(priceMine), "", activity.getAddressId(), remark);
            } else {
                DialogUtil.showDialog(context, context.getString(R.string.please_add_address), "去添加", new AddAddressListener(this));
                dismiss();
            }
        }

    }

    /**
     * 重复拍
     */
    final void confirmRepurchase() {
        DialogUtil.showDialog(context, "您已经拍过这个商品，是否重新下单", null, new RebuyConfirmListener(this));
    }

    final void showRechargeHint(String resultDesc) {
        // The description is split on "-": the first part is the message and the whole array goes
        // to the listener, so "a-b" shows "a" and passes {"a", "b"}. An empty description shows
        // nothing.
        if (!"".equals(resultDesc)) {
            String[] handleDesc = resultDesc.split("-");
            DialogUtil.showDialog(context, handleDesc[0], "去充值", new RechargeHintListener(this, handleDesc));
        }
    }

    /**
     * 显示新手引导框
     */
    final void showFirstBuyHint() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new AlertDialog.Builder(context)
                .create();
        // Unlike the login prompt this one is cancelable, and its cancel button is relabelled to
        // lead to recharging.
        dialog.setCancelable(true);
        dialog.show();
        /*设置重新设置内容视图*/
        dialog.getWindow().setContentView(layout);
        //内容
        TextView dialog_tv_content = (TextView) layout.findViewById(R.id.dialog_tv_content);
        dialog_tv_content.setText(context.getString(R.string.first_buy_hint));
        //确定按钮
        TextView dialog_tv_ensure = (TextView) layout.findViewById(R.id.dialog_tv_ensure);
        dialog_tv_ensure.setOnClickListener(new FirstBuyEnsureListener(this, dialog));
        //取消按钮
        TextView dialog_tv_cancel = (TextView) layout.findViewById(R.id.dialog_tv_cancel);
        dialog_tv_cancel.setText("去充值");
        dialog_tv_cancel.setOnClickListener(new FirstBuyCancelListener(this, dialog));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键,弹窗消失
            dismiss();
        }
        // Back dismisses and still passes the key to super, so the default handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    /**价格变化事件*/
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (goodsMsg != null) {
                String a = s.toString().equals("") ? "0" : s.toString();
                int i = Integer.parseInt(a);
                dialogTvTotalPrice.setText(priceUnit + CommonUtil.doubleToString(i * 1.4));
                dialogTvTotalPriceRMB.setText("(约合人民币¥" + CommonUtil.doubleToString(i * 1.4 * goodsMsg.getPriceRate()) + ")");
                PriceSub.setTextColor((i > (startPrice + PlusPriceRange.getPlusPrice(String.valueOf(startPrice)))) ?
                        ContextCompat.getColor(context, R.color.black) :
                        ContextCompat.getColor(context, R.color.text_gray));
            }
        }
    }
}
