/*
 * Checkout screen for one luxury item. createIntent packs the order parameters and goods detail,
 * and initData unpacks them and starts two requests: the saved address and ID card (tag 2050) and
 * a server price quote (tag 2051). onSuccess and onError route responses by tag into fields and
 * views. The quantity buttons request a new quote, and address or ID card choices come back
 * through onActivityResult or EventBus. submitOrder checks that an address is set and that any ID
 * name matches the recipient, then sends tag 2049; on success it opens FSOrderActivity and closes
 * this screen.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.AddressIdCardBean;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryOrderActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Bounds used only by the minus and plus buttons, which move buyNum one step at a time within
     * 1..99; the starting value comes from createOrderParams.
     */
    private final int minBuyNum = 1;
    private final int maxBuyNum = 99;
    private int buyNum;
    private LuxuryDetail.GoodMessBean luxuryGood;
    private Address selectedAddress;
    /**
     * Becomes true on the first successful quote, so onError closes the screen only if no price
     * was ever shown; a failed re-quote after a quantity change keeps the old figures.
     */
    private boolean priceLoaded;
    /**
     * Map received from createIntent; initData reads its goodsColor, goodsSize and buyNum keys,
     * and buyNum is unboxed with an int cast, so it must hold an Integer.
     */
    private Map<String, Object> createOrderParams;
    private String goodsColor, goodsSize;
    private LuxuryDetail detail;
    private String recipientName;
    /**
     * Empty means no address is chosen; submitOrder refuses to send while it is empty, and
     * setAddress resets it to empty when given null.
     */
    private String addressId = "";
    /**
     * realName starts null and userCardId starts empty; both are filled from the saved ID card or
     * the picker result, and cleared whenever a new address comes back from request code 2.
     */
    private String realName, userCardId = "";

    /**
     * The map is cast to Serializable for the extra, so callers must pass a serializable map such
     * as HashMap; the extra keys must match those read in initData.
     */
    public static Intent createIntent(Context context, Map<String, Object> createOrderParams, LuxuryDetail bean) {
        Intent intent = new Intent(context, LuxuryOrderActivity.class);
        intent.putExtra("luxury_create_order_params", (Serializable) createOrderParams);
        intent.putExtra("luxury_order_bean", bean);
        return intent;
    }

    /**
     * Delivered on the posting thread by EventBus while this screen is registered; it shows the
     * change-address layout before setAddress fills it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(Address address) {
        addAddressLayout.setVisibility(View.GONE);
        changeAddressLayout.setVisibility(View.VISIBLE);
        setAddress(address);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent messageEvent) {
        // Any MessageEvent whose text is finish_activity closes this screen, so other screens can
        // end the checkout flow.
        if (messageEvent.getMessage().equals("finish_activity")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event on every resume, not only on first display.
        MobclickAgent.onEvent(LuxuryOrderActivity.this, "paiku_lux_sure");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the subscriber methods stop receiving
        // events once the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        createOrderParams = (Map<String, Object>) intent.getSerializableExtra("luxury_create_order_params");
        detail = (LuxuryDetail) intent.getSerializableExtra("luxury_order_bean");
        luxuryGood = detail.getLuxuryGood();
        goodsColor = (String) createOrderParams.get("goodsColor");
        goodsSize = (String) createOrderParams.get("goodsSize");
        buyNum = (int) createOrderParams.get("buyNum");
        // This check runs before either request is started.
        if (luxuryGood == null) {
            finish();
            return;
        }
        // Both requests start together under different tags; their responses may arrive in any
        // order and are told apart only by tag in onSuccess.
        loadAddressIdCard();
        loadPrice();
    }

    @Override
    public void initView() {
        changeAddressLayout = (RelativeLayout) this.findViewById(R.id.order_rl_change_address);
        addAddressLayout = (RelativeLayout) this.findViewById(R.id.order_rl_add_address);
        titleView = (TextView) this.findViewById(R.id.login_head_title);
        defaultIconView = (TextView) this.findViewById(R.id.order_tv_default_icon);
        addressView = (TextView) this.findViewById(R.id.order_tv_address);
        nameView = (TextView) this.findViewById(R.id.order_tv_name);
        phoneView = (TextView) this.findViewById(R.id.order_tv_phone);
        idCardView = (TextView) this.findViewById(R.id.order_tv_id_card);
        goodsImageView = (ImageView) this.findViewById(R.id.order_iv_img);
        goodsNameView = (TextView) this.findViewById(R.id.order_tv_goods_name);
        sortView = (TextView) this.findViewById(R.id.order_tv_sort);
        priceView = (TextView) this.findViewById(R.id.order_tv_price);
        numView = (TextView) this.findViewById(R.id.order_tv_num);
        subButton = (ImageView) this.findViewById(R.id.order_bt_sub);
        quantityView = (TextView) this.findViewById(R.id.order_et_price);
        plusButton = (ImageView) this.findViewById(R.id.order_bt_plus);
        rateView = (TextView) this.findViewById(R.id.order_tv_rate);
        freightView = (TextView) this.findViewById(R.id.order_tv_freight);
        totalView = (TextView) this.findViewById(R.id.order_tv_total);
        commitButton = (TextView) this.findViewById(R.id.order_tv_commit);
        // setBoldText draws faux bold through the view's Paint instead of changing the typeface.
        setBoldText(titleView);
        setBoldText(totalView);
        changeAddressLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        findViewById(R.id.details_iv_back).setOnClickListener(this);
        findViewById(R.id.order_ll_id_card).setOnClickListener(this);
        findViewById(R.id.order_rl_goods).setOnClickListener(this);
        plusButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 2 is shared with the add-address branch, so onActivityResult handles
            // both results the same way; the current addressId is passed along so the list
            // receives the current selection.
            case R.id.order_rl_change_address://选择地址
                Intent intent1 = new Intent(LuxuryOrderActivity.this, ShippingAddressActivity.class);
                intent1.putExtra("address_select", addressId);
                intent1.putExtra("activity_type", 0);
                startActivityForResult(intent1, 2);
                break;
            case R.id.order_rl_add_address://添加地址
                Intent intent2 = new Intent(LuxuryOrderActivity.this, AddShippingAddressActivity.class);
                intent2.putExtra("addressFlag", "ADD");
                intent2.putExtra("activity_type", 0);
                startActivityForResult(intent2, 2);
                break;
            case R.id.details_iv_back:
                finish();
                break;
            case R.id.order_ll_id_card://添加身份证
                // The recipient name is passed to the ID card screen as card_name, so an address
                // must exist first; the chosen card returns under request code 0.
                if (CheckUtil.isEmpty(selectedAddress)) {//需先选择收货地址
                    ToastUtil.showToast(this, "请先添加收货地址", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(this, IdcredentialsActivity.class);
                    intent.putExtra("can_click_num", true);
                    intent.putExtra("can_check", false);
                    intent.putExtra("card_name", recipientName);
                    intent.putExtra("activity_type", 0);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.order_bt_sub:
                // For example, at buyNum 1 a tap only shows a toast and sends no request.
                if (buyNum <= minBuyNum)
                    ToastUtil.showToast(LuxuryOrderActivity.this, "已是最小商品数量", Toast.LENGTH_SHORT);
                else {
                    buyNum--;
                    quantityView.setText(String.valueOf(buyNum));
                    numView.setText("x" + String.valueOf(buyNum));
                    // The count views update at once, but price, freight, rate and total change
                    // only when the new 2051 response reaches applyPrice.
                    loadPrice();
                }
                break;
            case R.id.order_bt_plus:
                if (buyNum >= maxBuyNum)
                    ToastUtil.showToast(LuxuryOrderActivity.this, "已是最大商品数量", Toast.LENGTH_SHORT);
                else {
                    buyNum++;
                    quantityView.setText(String.valueOf(buyNum));
                    numView.setText("x" + String.valueOf(buyNum));
                    loadPrice();
                }
                break;
            case R.id.order_tv_commit:
                MobclickAgent.onEvent(LuxuryOrderActivity.this, "paiku_lux_sure_pay");
                // submitOrder runs only when CommonUtil.isNotFastClick returns true; the analytics
                // event is logged on every tap.
                if (CommonUtil.isNotFastClick())
                    submitOrder();
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is the one given to Request.setTag and go, cast back to int to choose the
        // handler.
        int tag = (int) response.getTag();
        switch (tag) {
            case 2049:
                Intent intent = new Intent(this, FSOrderActivity.class);
                // The 2049 response data is the new order id, passed on as order_id before this
                // screen closes.
                intent.putExtra("order_id", (String) response.getData());
                startActivity(intent);
                finish();
                break;
            case 2050:
                AddressIdCardBean addressIdCardBean = (AddressIdCardBean) response.getData();
                applyAddressIdCard(addressIdCardBean);
                break;
            case 2051:
                priceLoaded = true;
                LuxuryOrderPriceBean bean = (LuxuryOrderPriceBean) response.getData();
                applyPrice(bean);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2051:
                // For example, if the first quote fails the screen closes; if a later quote fails,
                // priceLoaded is already true and the screen stays.
                if (!priceLoaded) finish();
                break;
        }
    }

    private void applyAddressIdCard(AddressIdCardBean data) {
        // A saved address counts as missing only when its id, area, city, province and detail
        // address are all empty; otherwise an Address is built with the default flag Y and shown.
        if (CheckUtil.isEmpty(data.getAddressId()) && CheckUtil.isEmpty(data.getArea())
                && CheckUtil.isEmpty(data.getCity()) && CheckUtil.isEmpty(data.getProvince())
                && CheckUtil.isEmpty(data.getDetailAddress())) {
            changeAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            changeAddressLayout.setVisibility(View.VISIBLE);
            recipientName = data.getRecipientName();
            Address address = new Address(data.getAddressId(), data.getProvince(), data.getCity(), data.getArea(),
                    data.getDetailAddress(), "Y", data.getPhone(), data.getRecipientName());
            setAddress(address);
        }
        // The saved ID card is used only when both real name and card number are present; its id
        // becomes the cardId sent with the order.
        if (!(CheckUtil.isEmpty(data.getRealName()) || CheckUtil.isEmpty(data.getIdCardNum()))) {
            realName = data.getRealName();
            userCardId = data.getUserCardId();
            idCardView.setText(realName + "\t" + data.getIdCardNum());
        }
    }

    private void applyPrice(LuxuryOrderPriceBean bean) {
        // The quote is copied onto luxuryGood, so updateGoodsViews shows it and submitOrder later
        // sends its sumAmount as clientPrice.
        luxuryGood.setPrice(bean.getPrice());
        luxuryGood.setFreight(bean.getTotalFreightRmb());
        luxuryGood.setFreightUnit(bean.getUnit());
        luxuryGood.setSumAmount(bean.getSumAmount());
        detail.setPriceRate(bean.getGoodsRate());
        updateGoodsViews();
    }

    private void updateGoodsViews() {
        // For example, kind name Bag and goods name X give Bag, a tab, then X; an empty kind name
        // gives just X.
        String kindName = !CheckUtil.isEmpty(luxuryGood.getKindName()) ? (luxuryGood.getKindName() + "\t") : "";
        goodsNameView.setText(kindName + luxuryGood.getGoodsName());
        //设置颜色尺寸
        if (goodsColor == null && goodsSize == null) {

        } else if (goodsColor != null && goodsSize == null) {
            sortView.setText(goodsColor);
        } else if (goodsColor == null && goodsSize != null) {
            sortView.setText(goodsSize);
        } else {
            sortView.setText(goodsColor + " " + goodsSize);
        }
        // The unit symbol comes from the goods' priceUnit, which applyPrice does not update, while
        // the amount is the quoted price.
        priceView.setText(StringUtils.changeRmbUnit(luxuryGood.getPriceUnit()) + CommonUtil.doubleToString(luxuryGood.getPrice()));
        if (!CheckUtil.isEmpty(luxuryGood.getThumbnailUrl()))
            setImage(goodsImageView, luxuryGood.getThumbnailUrl());
        numView.setText("x" + String.valueOf(buyNum));
        quantityView.setText(String.valueOf(buyNum));
        // The total is the quoted sumAmount inserted into the order_total_price string resource.
        totalView.setText(String.format(getString(R.string.order_total_price),
                CommonUtil.doubleToString(luxuryGood.getSumAmount())));
        freightView.setText(
                StringUtils.changeRmbUnit(luxuryGood.getFreightUnit()) + CommonUtil.doubleToString(luxuryGood.getFreight()));
        rateView.setText(String.valueOf(detail.getPriceRate()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // realName stores getRealNameClear for the name check in submitOrder, while the view shows
        // getRealName followed by a tab and the number, or nothing when the display name is empty.
        if (requestCode == 0 && data != null) {// 添加用户证件（结果）
            IdCardBean cardBean = (IdCardBean) data.getSerializableExtra("card_info");
            if (cardBean != null) {
                userCardId = cardBean.getId();
                realName = cardBean.getRealNameClear();
                idCardView
                        .setText(CheckUtil.isEmpty(cardBean.getRealName()) ? "" : cardBean.getRealName() + "\t"
                                + (CheckUtil.isEmpty(cardBean.getIdCardNum()) ? "" : cardBean.getIdCardNum()));
            }
        } else if (requestCode == 2 && data != null) {
            // beanstr equal to have means an Address extra is attached; any other value passes
            // null to setAddress, which treats it as no address. The ID card is cleared in both
            // cases because it must match the new recipient.
            String flag = data.getStringExtra("beanstr");
            Address address = null;
            if (flag.equals("have")) {
                address = (Address) data.getSerializableExtra("bean");
            }
            idCardView.setText("");
            userCardId = "";
            realName = "";
            setAddress(address);
        }
    }

    /**
     * The request carries only tag 2050; its result is handled in onSuccess through
     * applyAddressIdCard.
     */
    private void loadAddressIdCard() {
        Request request = new Request();
        request.setTag(2050);
        go(2050, request, true, R.string.prompt);
    }

    /**
     * Each call sends the user parameters plus goods id, current buyNum, colour and size to the
     * price URL under tag 2051.
     */
    private void loadPrice() {
        Request request = new Request();
        request.setTag(2051);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", luxuryGood.getId());
        params.put("buyNum", buyNum);
        params.put("goodsColor", goodsColor);
        params.put("goodsSize", goodsSize);
        request.setData(params);
        request.setUri(URLConstant.luxuryOrderPriceUrl());
        go(2051, request, true, R.string.prompt);
    }

    private void submitOrder() {
        // An empty addressId stops submission. A missing realName passes, meaning no ID card;
        // otherwise it must equal the recipient name, so realName A with recipient B shows the
        // mismatch toast.
        if (CommonUtil.checkIsNull(addressId))
            ToastUtil.showToast(this, "请先添加收货地址", Toast.LENGTH_SHORT);
        else if (!(CommonUtil.checkIsNull(realName) || realName.equals(selectedAddress.getRecipientName()))) {
            ToastUtil.showToast(this, getString(R.string.address_and_id_different), Toast.LENGTH_SHORT);
        } else {
            Request request = new Request();
            request.setTag(2049);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("goodsId", luxuryGood.getId());
            params.put("buyNum", buyNum);
            // clientPrice is the last quoted sumAmount, taken from whatever applyPrice last
            // stored.
            params.put("clientPrice", luxuryGood.getSumAmount());
            params.put("goodsColor", goodsColor);
            params.put("goodsSize", goodsSize);
            params.put("addressId", selectedAddress.getId());
            // An empty string is sent when no ID card has been chosen.
            params.put("cardId", CheckUtil.isEmpty(userCardId) ? "" : userCardId);
            request.setData(params);
            go(2049, request, true, R.string.prompt);
        }
    }

    /**
     * Called by the EventBus handler, applyAddressIdCard and onActivityResult. A non-null address
     * updates selectedAddress, addressId and recipientName and fills the views. Null only clears
     * addressId and shows the add layout; selectedAddress and the text views keep their earlier
     * values, and submitOrder stops at the addressId check.
     */
    public void setAddress(Address address) {
        if (address != null) {
            selectedAddress = address;
            addressId = address.getId();
            defaultIconView.setVisibility(View.GONE);
            nameView.setText(address.getRecipientName());
            phoneView.setText(address.getPhone());
            addressView.setText("地址：" + address.getProvince() + address.getCity() + address.getArea() + "\t"
                    + address.getDetailAddress());
            addAddressLayout.setVisibility(View.GONE);
            changeAddressLayout.setVisibility(View.VISIBLE);
            recipientName = address.getRecipientName();
        } else {// 没有默认收货地址
            addressId = "";
            addAddressLayout.setVisibility(View.VISIBLE);
            changeAddressLayout.setVisibility(View.GONE);
        }

    }

    private void setBoldText(TextView view) {
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * View references assigned in initView and used by the handlers above.
     */
    private RelativeLayout changeAddressLayout, addAddressLayout;
    private TextView titleView, defaultIconView, addressView, nameView, phoneView, idCardView,
            goodsNameView, sortView, priceView, numView, quantityView,
            rateView, freightView, totalView, commitButton;
    private ImageView goodsImageView, subButton, plusButton;
}
