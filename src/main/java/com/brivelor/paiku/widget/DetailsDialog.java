/*
 * A bottom-anchored bid dialog for the goods details screen. The constructor casts its context to
 * the details activity, takes the goods message from it and binds the views. onCreate widens the
 * window, copies the start price, unit and limits into fields, and fills the price box with the
 * first suggested bid. The minus and plus buttons step the typed price, and a text watcher
 * recomputes the total (price times 1.4) and its yuan estimate after every edit. The offer button
 * checks the price and a stored login flag, then either passes the bid to the listener, offers a
 * list of adjusted prices, or asks the user to log in.
 */
package com.brivelor.paiku.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.adapter.DetailsDialogAdapter;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.Utils;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IGoodsDetailsListener;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.utils.PlusPriceRange;
import com.brivelor.paiku.utils.PriceUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * The context given to the public constructor must be a GoodsDetailsActivity, or the cast in the
 * private constructor throws ClassCastException; the listener receives the final bid.
 */
public class DetailsDialog extends Dialog implements View.OnClickListener {

    private EditText priceEdit;
    private LinearLayout rootLayout;
    private TextView nameText;
    private ImageView goodsImage;
    private TextView startPriceText;
    private TextView unitText;
    private TextView totalPriceText;
    private TextView totalRmbText;
    private Button subButton;
    private LinearLayout promptLayout;
    /**
     * Field initializers run after the superclass constructor returns, so getContext() already
     * gives the dialog's context here.
     */
    private Context context = getContext();
    private String pkId;
    /**
     * Starts as the goods' start price and is overwritten with the current price in
     * refreshPriceViews once that price is positive.
     */
    private double startPrice;
    /**
     * The current price truncated to int; 0 means no current price yet.
     */
    private int nowStartPrice;
    /**
     * Keeps the original start price even after startPrice is replaced; only the minus-button
     * checks and their message use it.
     */
    private double minPrice;
    private double estimateMax;
    private String priceUnit;
    private String selectedPrice;
    /**
     * Stays "00" until confirmRebid sets "01"; submitBid passes the flag to the listener only when
     * it is "01" and passes null otherwise.
     */
    private String rebidFlag = "00";
    private IGoodsDetailsListener listener;
    private GoodsDetailsActivity activity;
    private GoodsMsg goodsMsg;


    @SuppressLint("InflateParams")
    private DetailsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (GoodsDetailsActivity) context;
        goodsMsg = activity.getGoodsMsg();
        LayoutInflater inflater = this.getLayoutInflater();
        //加载对话框布局
        View layoutView = inflater.inflate(R.layout.dialog_details, null);
        //去掉标题的显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //封装视图数据，展示到窗口上
        this.setContentView(layoutView);
        //初始化控件
        initViews(layoutView);
    }

    /**
     * Only the minus, plus, offer and close views are routed to onClick.
     */
    private void initViews(View view) {
        priceEdit = (EditText) view.findViewById(R.id.details_et_price_mine);
        rootLayout = (LinearLayout) view.findViewById(R.id.dialog_ll_all);
        nameText = (TextView) view.findViewById(R.id.dialog_tv_name);
        goodsImage = (ImageView) view.findViewById(R.id.dialog_iv_img);
        startPriceText = (TextView) view.findViewById(R.id.dialog_tv_start_price);
        unitText = (TextView) view.findViewById(R.id.dialog_tv_start_unit);
        totalPriceText = (TextView) view.findViewById(R.id.dialog_tv_total_price);
        totalRmbText = (TextView) view.findViewById(R.id.dialog_tv_total_rmb);
        subButton = (Button) view.findViewById(R.id.details_bt_sub);
        promptLayout = (LinearLayout) view.findViewById(R.id.goods_details_prompt_ll);

        subButton.setOnClickListener(this);
        view.findViewById(R.id.details_bt_plus).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_offer_price).setOnClickListener(this);
        view.findViewById(R.id.dialog_iv_close).setOnClickListener(this);
    }

    public DetailsDialog(@NonNull Context context, IGoodsDetailsListener listener) {
        this(context, R.style.quick_option_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = this.getWindow();

        //窗口显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display disPlay = dialogWindow.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //宽度设为屏幕宽度

        lp.width = disPlay.getWidth();
        dialogWindow.setAttributes(lp);
        // Must run before refreshPriceViews, which reads priceUnit and startPrice from the fields
        // set here.
        loadGoodsInfo();
        refreshPriceViews();
        // Touching empty space moves focus to the root layout and closes the keyboard; returning
        // false lets the touch continue to other handlers.
        rootLayout.setOnTouchListener((view, motionEvent) -> {
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();
            KeyBoardUtil.closeKeyboard(priceEdit, context);
            return false;
        });
        // The watcher is added after refreshPriceViews has set the initial text, so that first
        // setText does not trigger it; refreshPriceViews fills the totals itself.
        priceEdit.addTextChangedListener(new MyWatcher());

    }

    /**
     * With no goods message, every price field stays 0 and priceUnit stays null.
     */
    private void loadGoodsInfo() {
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
            // 显示或隐藏提示
            promptLayout.setVisibility(
                    "Y".equals(goodsMsg.getCareful()) ?
                            View.VISIBLE : View.INVISIBLE);
            nameText.setText(goodsMsg.getGoodsName());

            unitText.setText(priceUnit);
            // Shows the current price when it is non-zero, otherwise the start price, truncated to
            // a whole number.
            startPriceText.setText("" + ((int) (goodsMsg.getNowStartPrice() == 0.0 ? startPrice : goodsMsg.getNowStartPrice())));
            // 加载商品图片
            if (goodsMsg.getAuctionGoodsPics() != null
                    && goodsMsg.getAuctionGoodsPics().size() > 0
                    && !CommonUtil.checkIsNull(goodsMsg.getAuctionGoodsPics().get(0).getBigPicUrl())) {
                Picasso.get().load(goodsMsg.getAuctionGoodsPics().get(0).getBigPicUrl()).config
                        (Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
                        .noFade().into(goodsImage);
            }

            // The suggested bid is the base price plus one step from PlusPriceRange. For example,
            // with no current price and a start price of 100, if getPlusPrice("100.0") returns 10,
            // the box shows 110.
            nowStartPrice = (int) goodsMsg.getNowStartPrice();
            double tempStartPrice;
            if (nowStartPrice > 0) {
                tempStartPrice = nowStartPrice;
                tempStartPrice = tempStartPrice + PlusPriceRange.getPlusPrice(String.valueOf(nowStartPrice));
                // From here on, the validation compares bids against the current price instead of
                // the start price.
                startPrice = nowStartPrice;
            } else {
                tempStartPrice = goodsMsg.getStartPrice();
                tempStartPrice = tempStartPrice + PlusPriceRange.getPlusPrice(String.valueOf(goodsMsg.getStartPrice()));
            }
            priceEdit.setText("" + ((int) tempStartPrice));
            String preTotal = CommonUtil.doubleToString(tempStartPrice * 1.4);
            // Drops the last three characters of the formatted total, so the string needs at least
            // three characters; the text watcher shows the total without this trim.
            String displayTotal = preTotal.substring(0, preTotal.length() - 3);
            totalPriceText.setText(priceUnit + displayTotal);
            totalRmbText.setText("(≈¥"
                    + CommonUtil.doubleToString(tempStartPrice * 1.4 * goodsMsg.getPriceRate())
                    + ")");

            // The minus button turns black only when the suggested bid is above startPrice plus
            // one step, which means a step down is still possible; otherwise it is gray.
            subButton.setTextColor(tempStartPrice >
                    startPrice + PlusPriceRange.getPlusPrice(String.valueOf(startPrice)) ?
                    ContextCompat.getColor(context, R.color.black) :
                    ContextCompat.getColor(context, R.color.text_gray));
        }
    }

    @Override
    public void onClick(View view) {
        int price;
        switch (view.getId()) {
            case R.id.details_bt_sub:
                // An empty box is treated as "0", so it fails the next check.
                price = Utils.doubleStringValueOf(priceEdit.getText()
                        .toString().equals("") ? "0" : priceEdit.getText().toString());
                // Bids of 10 or less are rejected outright with the minimum-price message.
                if (price == 0 || price <= 10) {
                    ToastUtil.show(context, "您的出价金额必须高于"
                            + priceUnit + minPrice, Toast.LENGTH_SHORT);
                    break;
                }
                // Rejects when one PriceUtil range step below the price would reach minPrice. For
                // example, with minPrice 100 and a price of 110, if getRange(109) returns 10, then
                // 110 - 10 = 100 is not above 100 and the step is refused.
                if (price == minPrice ||
                        (price - PriceUtil.getRange(price - 1) <= minPrice)) {
                    ToastUtil.show(context, "您的出价金额必须高于"
                            + priceUnit + minPrice, Toast.LENGTH_SHORT);
                    break;
                }
                // A step down must also leave the price above the current price plus one
                // increment.
                if (price <= nowStartPrice + PlusPriceRange.getPlusPrice(String.valueOf(nowStartPrice))) {
                    ToastUtil.show(context, context.getString(R.string.your_price_is_not_min_price), Toast.LENGTH_SHORT);
                    break;
                } else {
                    // The new text fires MyWatcher, which refreshes the totals and the
                    // minus-button color.
                    priceEdit.setText("" + String.valueOf
                            (price - PlusPriceRange.getSubPrice(String.valueOf(price))));
                }
                break;
            case R.id.details_bt_plus:
                price = Utils.doubleStringValueOf(priceEdit.getText()
                        .toString().equals("") ? "0" : priceEdit.getText().toString());
                // Adds the increment for the current value with no upper bound; the watcher then
                // refreshes the totals.
                priceEdit.setText("" + (price + PlusPriceRange.getPlusPrice(String.valueOf(price))));
                break;
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_tv_offer_price:
                validateAndBid();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the offer button and, after a confirmed rebid, by confirmRebid.
     */
    private void validateAndBid() {
        if (priceEdit.getText().toString().trim().isEmpty()) {
            ToastUtil.show(context, context.getString(R.string.please_input_price),
                    Toast.LENGTH_SHORT);
        } else {
            try {
                // The bid must be above startPrice, which is the current price once one exists,
                // and above nowStartPrice.
                int currentPrice = Utils.doubleStringValueOf(priceEdit.getText().toString().trim());
                if (currentPrice <= startPrice) {
                    ToastUtil.show(context, "您的出价金额必须高于"
                            + priceUnit + (int) startPrice, Toast.LENGTH_SHORT);
                    return;
                }
                if (currentPrice <= nowStartPrice) {
                    ToastUtil.show(context, context.getString(R.string.your_price_is_not_min_price), Toast.LENGTH_SHORT);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads the login state from the "brivelor_account_set" preferences; the result is
            // unboxed into a boolean.
            boolean isLogin = (boolean) SharePreferenceUtil
                    .getAttributeByKey(App.getInstance(), "brivelor_account_set",
                            "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (isLogin) {
                submitBid();
            } else {
                // When the user is not logged in, a non-cancelable prompt appears. Its confirm
                // button opens LoginActivity and its cancel button only closes the prompt, and the
                // bid is not sent either way.
                LinearLayout commonLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
                AlertDialog dialog = new AlertDialog.Builder(this.getContext()).create();
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setContentView(commonLayout);
                TextView text = (TextView) commonLayout.findViewById(R.id.dialog_tv_content);
                text.setText("还没有登录，是否去登录");
                ((TextView) commonLayout.findViewById(R.id.dialog_tv_ensure)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                ((TextView) commonLayout.findViewById(R.id.dialog_tv_cancel)).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void submitBid() {
        String price = priceEdit.getText().toString().trim();
        final int currPrice = Utils.doubleStringValueOf(price);
        // A price that PriceUtil accepts as is goes straight to the listener with type "01".
        if (PriceUtil.isPerfect(currPrice)) {
            selectedPrice = price;
            listener.onGoodsDetailsSelected("01", selectedPrice
                    , rebidFlag.equals("01") ? rebidFlag : null);
            return;
        }

        // Otherwise the alternatives from PriceUtil.getPrice are listed in a bottom sheet. Picking
        // one only fills the box and selectedPrice, so the user has to press the offer button
        // again to submit.
        final String[] prices = PriceUtil.getPrice(currPrice);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_fs);
        LinearLayout commonLayout = (LinearLayout)
                LayoutInflater.from(context).inflate(R.layout.dialog_common_price, null);
        builder.setView(commonLayout);
        Dialog dialog = builder.create();
        Button btn = (Button) commonLayout.findViewById(R.id.dialog_btn_cancel);
        RecyclerView rcv = (RecyclerView) commonLayout.findViewById(R.id.dialog_rv_price);
        rcv.setLayoutManager(new LinearLayoutManager(context));
        DetailsDialogAdapter adapter = new DetailsDialogAdapter(prices);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(index -> {
            priceEdit.setText(prices[index]);
            selectedPrice = prices[index];
            dialog.dismiss();
        });
        btn.setOnClickListener(view -> dialog.dismiss());
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window is full width and as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Called from outside this class. Confirming sets rebidFlag to "01" for the rest of the
     * dialog's life and re-runs validation; cancelling changes nothing.
     */
    public void confirmRebid() {
        DialogUtil.showConfirmDialog(context,
                "您已经拍过这个商品，是否重新下单", null,
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        rebidFlag = "01";
                        validateAndBid();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog here, and the key is then still passed to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when no input method manager is available or when there was no keyboard to
     * hide.
     */
    public static Boolean hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The location comes from getLocationInWindow and is compared with the event's coordinates.
     * The inequalities are strict, so a touch on the exact edge counts as outside. Views that are
     * not EditTexts, including null, give false.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v is non-null here, because isTouchOutsideEditText is true only for an EditText.
            if (DetailsDialog.isTouchOutsideEditText(v, ev)) {
                if (hideKeyboard(context, v)) {
                    priceEdit.clearFocus();
                    // Consuming the event means that, while the keyboard is showing, the first tap
                    // outside only closes it and clears focus; the tap does not reach the view
                    // beneath.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only afterTextChanged does any work, so typing and the minus and plus buttons all keep the
     * totals in sync.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (goodsMsg != null) {
                // Empty text counts as 0, so the totals show zero values instead of failing.
                int price = Utils.doubleStringValueOf(editable.toString().equals("")
                        ? "0" : editable.toString());
                // The same 1.4 multiplier as in refreshPriceViews, but here the formatted total is
                // not trimmed.
                totalPriceText.setText(priceUnit + CommonUtil.doubleToString(price * 1.4));
                totalRmbText.setText("(≈¥"
                        + CommonUtil.doubleToString(price * 1.4 * goodsMsg.getPriceRate())
                        + ")");
                // Uses the same rule as refreshPriceViews to decide whether the minus button is
                // black or gray.
                subButton.setTextColor(price >
                        startPrice + PlusPriceRange.getPlusPrice(String.valueOf(startPrice)) ?
                        ContextCompat.getColor(context, R.color.black) :
                        ContextCompat.getColor(context, R.color.text_gray));
            }
        }
    }
}
