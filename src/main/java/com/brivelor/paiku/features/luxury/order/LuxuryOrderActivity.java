/*
 * Shows the confirm-order screen for one luxury item and submits it. It starts from the request
 * params map and ConfirmOrderBean passed in by createIntent, renders the address and goods blocks,
 * then tracks the chosen address id, identity card id and buy count in fields. An address can come
 * from the bean's default, from the select dialog through the OnAddressSelectListener methods, or
 * from an Address posted on the EventBus; identity cards return through onActivityResult. Changing
 * the count re-requests confirmation with the shared params map, and commit sends that map,
 * extended with buyNum, cardId and addressId, to the create endpoint.
 */
package com.brivelor.paiku.features.luxury.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AddressNewActivity;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.dialog.AddressSelectDialog;
import com.brivelor.paiku.dialog.OnAddressSelectListener;
import com.brivelor.paiku.features.luxury.bean.ConfirmOrderBean;
import com.brivelor.paiku.features.setting.identity.IdCardListActivity;
import com.brivelor.paiku.request.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryOrderActivity extends BaseActivity implements OnAddressSelectListener {

    /**
     * Inclusive bounds for the count: the minus and plus handlers refuse to step outside 1..99.
     */
    private final int minBuyNum = 1;
    private final int maxBuyNum = 99;

    @Bind(R.id.order_rl_change_address)
    RelativeLayout addressRlChange;
    @Bind(R.id.order_rl_add_address)
    RelativeLayout addressRlAdd;
    @Bind(R.id.order_tv_default_icon)
    TextView addressTvDefault;
    @Bind(R.id.order_tv_address)
    TextView addressTv;
    @Bind(R.id.order_tv_name)
    TextView addressName;
    @Bind(R.id.order_tv_phone)
    TextView addressPhone;
    @Bind(R.id.order_tv_id_card)
    TextView idCardInfo;
    @Bind(R.id.order_iv_img)
    ImageView goodsImg;
    @Bind(R.id.order_tv_goods_name)
    TextView goodsName;
    @Bind(R.id.order_tv_sort)
    TextView goodsSort;
    @Bind(R.id.order_tv_price)
    TextView goodsPrice;
    @Bind(R.id.order_tv_num)
    TextView goodsNum;
    @Bind(R.id.order_bt_sub)
    TextView numSub;
    @Bind(R.id.order_et_price)
    TextView numEt;
    @Bind(R.id.order_bt_plus)
    TextView numPlus;
    @Bind(R.id.order_tv_rate)
    TextView rateTv;
    @Bind(R.id.order_tv_freight)
    TextView goodFreight;
    @Bind(R.id.order_tv_total)
    TextView orderTotal;
    @Bind(R.id.order_tv_commit)
    TextView orderCommit;

    ConfirmOrderBean confirmOrderBean;
    private AddressSelectDialog addressDialog;
    private Address address;
    private int buyNum;
    /**
     * An empty id means no address has been chosen yet; submitOrder refuses to proceed while it is
     * empty.
     */
    private String addressId = "";
    private String cardId = "";
    private String cardRealName;
    /**
     * The map taken from the intent is mutated in place by updateBuyNum and submitOrder, so keys
     * put by one request remain for the next.
     */
    private Map createOrderParams;
    /**
     * Lets getAddressId seed addressId from the current address on its first call only.
     */
    private boolean addressIdInitialized = true;

    public LuxuryOrderActivity() {
    }

    // Static access to the private showGoodsInfo for the request callbacks.
    static void refreshGoodsInfo(LuxuryOrderActivity activity, ConfirmOrderBean.GoodsMessBean goodsMess) {
        activity.showGoodsInfo(goodsMess);
    }

    /**
     * The params map is cast to Serializable to fit the extra, so the caller must pass a
     * serializable Map implementation such as HashMap, or the cast throws ClassCastException.
     */
    public static Intent createIntent(Context context, Map<String, Object> params, ConfirmOrderBean confirmOrderBean) {
        Intent intent = new Intent(context, LuxuryOrderActivity.class);
        intent.putExtra("luxury_create_order_params", (Serializable) params);
        intent.putExtra("luxury_order_bean", confirmOrderBean);
        return intent;
    }

    /**
     * Receives any Address posted on the default bus while registered; with POSTING it runs on the
     * poster's thread, and because it touches views the post must come from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(Address address) {
        addressRlAdd.setVisibility(View.GONE);
        addressRlChange.setVisibility(View.VISIBLE);
        setAddress(address);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        // Registration comes before the early finish below, and onDestroy unregisters, so the
        // pairing holds on that path too.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        createOrderParams = (Map) intent.getSerializableExtra("luxury_create_order_params");
        confirmOrderBean = (ConfirmOrderBean) intent.getSerializableExtra("luxury_order_bean");
        // Without the bean there is nothing to render; the dialog is then never created, which is
        // why onViewClicked checks addressDialog for null.
        if (confirmOrderBean == null) {
            finish();
            return;
        }
        showAddress(confirmOrderBean);
        showGoodsInfo(confirmOrderBean.getGoodsMess());

        addressDialog = new AddressSelectDialog<>(this);
        Window window = addressDialog.getWindow();
        assert window != null;
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * With an empty or absent list, only the add-address panel shows, and address stays null and
     * addressId stays empty.
     */
    private void showAddress(ConfirmOrderBean orderBean) {
        if (orderBean.getAddressList() == null || orderBean.getAddressList().size() == 0) {
            addressRlChange.setVisibility(View.GONE);
            addressRlAdd.setVisibility(View.VISIBLE);
            return;
        }

        addressRlAdd.setVisibility(View.GONE);
        addressRlChange.setVisibility(View.VISIBLE);
        address = orderBean.getDefaultAddress();
        // Falls back to the first entry when no default is given, e.g. a list of A and B with no
        // default selects A.
        if (CommonUtil.checkIsNull(address)) {
            address = orderBean.getAddressList().get(0);
        }
        setAddress(address);
    }

    private void showGoodsInfo(ConfirmOrderBean.GoodsMessBean goodsMess) {

        String kindName = "";
        // A present kind name is prefixed to the goods name with a tab between them.
        if (!CommonUtil.checkIsNull(goodsMess.getKindName())) {
            kindName = goodsMess.getKindName() + "\t";
        }

        goodsName.setText(kindName + goodsMess.getGoodsName());

        String goodsColor = goodsMess.getGoodsColor();
        String goodsSizeL = goodsMess.getGoodsSize();
        // Color "Red" and size "L" give "Red，L"; an empty color with size "L" gives just "L", with
        // no separator; when both are null the text is left unchanged.
        if (goodsColor != null && goodsSizeL != null) {
            String division = "";
            if (!goodsColor.isEmpty() && !goodsSizeL.isEmpty()) {
                division = "，";
            }
            goodsSort.setText(goodsColor + division + goodsSizeL);
        } else if (goodsColor != null && goodsSizeL == null) {
            goodsSort.setText(goodsColor);
        } else if (goodsColor == null && goodsSizeL != null) {
            goodsSort.setText(goodsSizeL);
        }

        goodsPrice.setText(StringUtils.changeRmbUnit(goodsMess.getPriceUnit()) + CommonUtil.doubleToString(goodsMess.getGoodsPrice()));

        if (!CommonUtil.checkIsNull(goodsMess.getThumbnailUrl())) {
            Picasso.get().load(goodsMess.getThumbnailUrl())
                    .placeholder(R.mipmap.brivelor_loading_item)
                    .error(R.mipmap.brivelor_loading_item)
                    .into(goodsImg);
        }

        // The count is overwritten with the server's value each time goods info is shown; the "x"
        // count label is filled but hidden, and numEt is the visible count.
        buyNum = goodsMess.getBuyNum();
        goodsNum.setText("x" + String.valueOf(buyNum));
        goodsNum.setVisibility(View.GONE);
        numEt.setText(String.valueOf(buyNum));

        goodFreight.setText(StringUtils.changeRmbUnit(goodsMess.getFreightUnit()) + CommonUtil.doubleToString(goodsMess.getTotalFreight()));
        rateTv.setText(String.valueOf(goodsMess.getGoodsRate()));
        // The formatted total is placed into the order_total_price string resource as its format
        // argument.
        orderTotal.setText(String.format(getString(R.string.order_total_price), CommonUtil.doubleToString(goodsMess.getSumAmount())));
    }

    @OnClick({R.id.order_rl_goods, R.id.order_rl_change_address, R.id.order_rl_add_address, R.id.order_ll_id_card, R.id.order_bt_sub, R.id.order_bt_plus, R.id.order_tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_rl_change_address:
                if (addressDialog != null) {
                    addressDialog.refresh();
                    addressDialog.show();
                }
                break;
            case R.id.order_rl_add_address:
                Intent newAddress = new Intent(this, AddressNewActivity.class);
                newAddress.putExtra("addressFlag", "ADD");
                startActivity(newAddress);
                break;
            case R.id.order_ll_id_card:
                Intent intent = new Intent(this, IdCardListActivity.class);
                intent.putExtra("can_click_num", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.order_bt_sub:
                // At the minimum, an error snackbar is shown and nothing is sent; e.g. a count of
                // 2 becomes 1 and triggers one confirm request.
                if (buyNum <= minBuyNum) {
                    SnakeBarHelper.getInstance().showSnakeBarError("已是最小商品数量");
                    return;
                }
                buyNum--;
                // The displayed count changes at once, before the confirm request answers.
                numEt.setText(String.valueOf(buyNum));
                updateBuyNum();
                break;
            case R.id.order_bt_plus:
                if (buyNum >= maxBuyNum) {
                    SnakeBarHelper.getInstance().showSnakeBarError("已是最大商品数量");
                    return;
                }
                buyNum++;
                numEt.setText(String.valueOf(buyNum));
                updateBuyNum();
                break;
            case R.id.order_tv_commit:
                // A second time-based guard on top of the binder's debouncing, so a double tap
                // cannot create two orders.
                if (CommonUtil.isNotFastClick()) {//防止快速点击
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the identity-card launch above; resultCode is not checked, so any
        // returned intent carrying card_info is taken.
        if (requestCode == 0 && data != null) {
            IdCardBean idCardBean = (IdCardBean) data.getSerializableExtra("card_info");
            if (idCardBean != null) {
                cardId = idCardBean.getPkId();
                cardRealName = idCardBean.getRealName();
                idCardInfo.setText(cardRealName + "\t" + idCardBean.getIdCardNum());
            }
        }
    }

    private void submitOrder() {

        if (CommonUtil.checkIsNull(addressId)) {
            SnakeBarHelper.getInstance().showSnakeBarError("请先添加收货地址");
            return;
        }

        // Once a card is chosen, its real name must equal the current address's recipient name
        // before the order is sent.
        if (!CommonUtil.checkIsNull(cardRealName) && !cardRealName.equals(address.getRecipientName())) {
            SnakeBarHelper.getInstance().showSnakeBarError(getString(R.string.address_and_id_different));
            return;
        }

        CreateOrderSuccessListener successCallback = new CreateOrderSuccessListener(this);
        CreateOrderErrorListener errorCallback = new CreateOrderErrorListener(this);
        ApiRequest request = new ApiRequest<>(successCallback, errorCallback, this, false);
        // Tracking the request in the base activity's subscriptions ties its lifetime to this
        // screen.
        subscriptions.add(request);
        createOrderParams.put("buyNum", confirmOrderBean.getGoodsMess().getBuyNum());
        createOrderParams.put("cardId", cardId);
        createOrderParams.put("addressId", addressId);
        ApiClient.getInstance().createLuxuryOrder(request, createOrderParams);
    }

    /**
     * Writes the current count into the shared map and asks the confirm endpoint again; its
     * callbacks hold this activity and can redraw the goods block.
     */
    private void updateBuyNum() {
        BuyNumSuccessListener successCallback = new BuyNumSuccessListener(this);
        BuyNumErrorListener errorCallback = new BuyNumErrorListener(this);
        ApiRequest request = new ApiRequest<>(successCallback, errorCallback);
        subscriptions.add(request);
        createOrderParams.put("buyNum", buyNum);
        ApiClient.getInstance().confirmLuxuryOrder(request, createOrderParams);
    }

    /**
     * On the first call only, addressId is taken from the current address if one exists; later
     * calls return whatever setAddress last stored.
     */
    @Override
    public String getAddressId() {
        if (addressIdInitialized) {
            addressIdInitialized = false;
            if (address != null) {
                addressId = address.getPkId();
            }
        }
        return addressId;
    }

    @Override
    public String getSelectedAddressId() {
        // Reads the id from the current address, so an address must already be set when the dialog
        // calls this.
        return address.getPkId();
    }

    @Override
    public void setAddress(Address address) {
        // A null address is ignored and the previous selection stays; a null or "N" default flag
        // hides the default badge as INVISIBLE, so its space is kept.
        if (address != null) {
            this.address = address;
            addressId = address.getPkId();
            addressTvDefault.setVisibility((address.getIsDefault() == null || address.getIsDefault().equals("N")) ? View.INVISIBLE : View.VISIBLE);
            addressName.setText(address.getRecipientName());
            addressPhone.setText(address.getPhone());
            // Province, city and area are joined with no separator, followed by a tab and the
            // detail address.
            addressTv.setText(address.getProvince() + address.getCity() + address.getArea() + "\t" + address.getDetailAddress());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView so the bus stops delivering Address events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
