/*
 * Coordinates an order-confirmation screen: it asks OrderBusiness for the order, keeps the amounts
 * from OrderInfo, and recomputes the payable sum when the user picks a voucher, toggles balance
 * payment or toggles the premium. The business layer reports back through the
 * OrderBusinessListener callbacks, which also refresh the balance and drive the progress and
 * loading indicators. realMoney and payableMoney are held without the premium between calls; each
 * display method adds premiumRmb in place and subtracts it again before returning. onOrderLoaded
 * must run before submitOrder, selectDeduction, payOrder, cancelOrder, updatePayButton or
 * showProvideList, since they all read orderInfo or amounts it sets.
 */
package com.brivelor.paiku.presenter;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BasePresenter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.business.OrderBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.viewlistener.OrderViewListener;

import java.util.Map;

public class OrderPresenter extends BasePresenter implements OrderBusiness.OrderBusinessListener {
    private OrderViewListener viewListener;
    private OrderBusiness business;

    private OrderInfo orderInfo;
    /**
     * Checked flags handed in by selectDeduction and passed back unchanged by showProvideList so
     * the voucher list can restore its selection.
     */
    private boolean[] provideChecked;
    /**
     * Sent as voucherCode on submit; selectDeduction sets it to the voucher id when the deduction
     * is non-zero and resets it to the empty string otherwise.
     */
    private String couponId = "";// 购物抵用券id
    private String selectedId;
    /**
     * Amount of the chosen voucher; it is subtracted in submitOrder only while hasDeduction is
     * true.
     */
    private double selectedDeduction;
    /**
     * Set from the same order value as realMoney in onOrderLoaded; display methods pass it
     * unchanged as the reference total.
     */
    private double totalMoney;// 总商品金额 也就是订单原总金额
    /**
     * Order amount without the premium; methods that add premiumRmb to it subtract it again before
     * returning, and submitOrder restores it from a saved copy.
     */
    private double realMoney;// 商品总金额 包含运费
    private double premiumRmb;// 保费
    /**
     * Order amount minus the chosen voucher, floored at zero, kept without the premium; only
     * meaningful while hasDeduction is true.
     */
    private double payableMoney;// 实付款 包含运费
    /**
     * Balance available to offset the payment, first taken from the order and then replaced by
     * onBalanceLoaded.
     */
    private double usedMoney;// 易币
    /**
     * Only enableRecharge sets it true and only toggleRecharge clears it; it selects whether
     * usedMoney is subtracted.
     */
    private boolean rechargeMode = false;// 充值模式
    /**
     * Toggled by toggleDetail; it is copied into hasPremium and sent as isPremium on submit.
     */
    private boolean detailExpanded;// 详情展开
    private boolean hasDeduction;// 抵用卷
    private boolean hasPremium;// 保费
    /**
     * Recomputed on every submitOrder as "Y" in recharge mode and "N" otherwise, and sent as
     * isBalance.
     */
    private String payChannel = "";// 充值支付渠道


    /**
     * Registers this presenter as the business listener, so all later results arrive through the
     * callbacks below.
     */
    public OrderPresenter(OrderViewListener viewListener, OrderBusiness business) {
        this.viewListener = viewListener;
        this.business = business;
        this.business.setOrderListener(this);
    }


    /**
     * The order is not returned here; it arrives asynchronously through onOrderLoaded.
     */
    public void requestOrder(String addressId) {
        business.queryOrder(addressId);
    }


    /**
     * 提交支付
     * @param params 支付参数
     * @param type 支付方式
     */
    private void submitRequest(Map<String, Object> params, int type) {
        // Parameters and pay type are attached to the business object before submitPayment, which
        // runs the request with them.
        business.withPaymentParams(params)
                .withPayType(type)
                .submitPayment();
    }

    public void submitOrder(String addressId, int paymentType) {
        // Stops when no address can be found: the argument is empty, the order has no address id,
        // and the user address entity is either missing or has an empty id; this guarantees the
        // address fallback below finds a value.
        if (CheckUtil.isEmpty(addressId)
                && CheckUtil.isEmpty(orderInfo.getAddressId())
                && ((!CheckUtil.isEmpty(orderInfo.getUserAddressEntity())
                && CheckUtil.isEmpty(orderInfo.getUserAddressEntity().getId()))
                || CheckUtil.isEmpty(orderInfo.getUserAddressEntity()))) {
            ToastUtil.showToast(App.getContext(), "请先添加收货地址", Toast.LENGTH_SHORT);
            return;
        }
        String paymentType_;//支付类型
        // Any payment type other than the three named constants is sent as "06".
        if (paymentType == KeyConstant.ALIPAY) {
            paymentType_ = "02";
        } else if (paymentType == KeyConstant.WXPAY) {
            paymentType_ = "03";
        } else if (paymentType == KeyConstant.FAST_PAY) {
            paymentType_ = "11";
        } else {
            paymentType_ = "06";
        }
        if (rechargeMode) {
            payChannel = "Y";
        } else {
            payChannel = "N";
        }
        // Saved so realMoney can be restored after the premium is added for this calculation only.
        double _realMoney = realMoney;
        if(hasPremium){
            realMoney = DoubleUtil.add(realMoney, premiumRmb);
        }

        double payMoney;
        // With realMoney 100, premium 5, voucher 20 and balance 30 in recharge mode, payMoney is
        // 100 + 5 − 20 − 30 = 55; without recharge mode it is 85.
        if (rechargeMode) {
            if (hasDeduction) {
                payMoney = DoubleUtil.sub(DoubleUtil.sub(realMoney, selectedDeduction), usedMoney);
            } else {
                payMoney = DoubleUtil.sub(realMoney, usedMoney);
            }
        } else if (hasDeduction) {
            payMoney = DoubleUtil.sub(realMoney, selectedDeduction);
        } else {
            payMoney = realMoney;
        }
        // The premium flag sent follows detailExpanded, the same value toggleDetail copies into
        // hasPremium.
        String rechargeType = detailExpanded ? "Y" : "N";
        // A balance larger than the amount would make payMoney negative, so the actual payment is
        // floored at zero.
        double rechargeMoney = payMoney < 0 ? 0 : payMoney;
        // Prefers the passed address id, then the order's address id, then the id of the user
        // address entity.
        String rechargeAddressId = CheckUtil.isEmpty(addressId) ? (!CheckUtil.isEmpty(orderInfo.getAddressId()) ? orderInfo.getAddressId() : orderInfo.getUserAddressEntity().getId()) : addressId;
        /** 生成订单参数 */
        Map<String, Object> params = URLConstant.buildUserParams();
        // Built on the common user parameters from URLConstant.buildUserParams before the order
        // fields are added.
        params.put("orderId", orderInfo.getId());
        params.put("rechargeWay", paymentType_);
        params.put("isBalance", payChannel);
        params.put("voucherCode", couponId);
        params.put("updateAddressId", rechargeAddressId);
        params.put("isPremium", rechargeType);
        params.put("actualMoney", rechargeMoney);
        // 发起网络请求
        submitRequest(params, paymentType);
        // 重置保费
        realMoney = _realMoney;
    }



    /**
     * Applies or clears a voucher and redraws the amounts through showAddress; a deduction of zero
     * means no voucher is selected.
     */
    public void selectDeduction(String deductionId, double deductionMoney, boolean[] checkeds) {
        selectedId = deductionId;
        selectedDeduction = deductionMoney;
        provideChecked = checkeds;

        // 选择了抵用卷
        if (deductionMoney != 0) {
            // The voucher amount is shown in black as the selected item; the empty branch below
            // shows an empty string in gray.
            viewListener.showItemCount("" + CommonUtil.doubleToString(deductionMoney), R.color.text_black);
            // 把抵用券的id记录下
            couponId = deductionId;
            // Floored at zero when the deduction exceeds realMoney; for example realMoney 100 and
            // a voucher of 20 give payableMoney 80.
            payableMoney = realMoney - deductionMoney < 0 ? 0 : orderInfo.getRealMoney() - deductionMoney;
            hasDeduction = true;

            // Premium is added only for the display below and removed again at the end of this
            // branch.
            if(hasPremium){
                payableMoney += premiumRmb;
                realMoney += premiumRmb;
            }

            // 充值模式
            if (rechargeMode) {
                // With payableMoney 85 after the premium and balance 30, recharge is 55, which
                // turns refreshing on; a balance of 90 gives 0 and turns it off.
                double recharge = payableMoney - usedMoney < 0 ? 0 : payableMoney - usedMoney;
                if (recharge <= 0) {
                    viewListener.setRefreshing(false);
                } else {
                    viewListener.setRefreshing(true);
                }
                // The first value is the part covered by the balance (85 − 55 = 30 in the example
                // above) and the last is the remaining amount to pay.
                viewListener.showAddress("" + CommonUtil.doubleToString(payableMoney - recharge), "" + CommonUtil.doubleToString(recharge), "" + CommonUtil.doubleToString(payableMoney + deductionMoney - recharge),
                        "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(payableMoney + deductionMoney - recharge), "" + CommonUtil.doubleToString(recharge));
            } else {
                viewListener.showAddress("", "" + CommonUtil.doubleToString(payableMoney), "" + CommonUtil.doubleToString(deductionMoney),
                        "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(deductionMoney), "" + CommonUtil.doubleToString(payableMoney));
            }
            // Restores the premium-free values so the next call starts from the same base.
            if(hasPremium){
                payableMoney -= premiumRmb;
                realMoney -= premiumRmb;
            }
        } else {
            // 未选择抵用卷
            viewListener.showItemCount("", R.color.text_gray);
            // Without a voucher the amounts come from realMoney alone and the voucher code is
            // cleared.
            hasDeduction = false;

            if(hasPremium){
                realMoney += premiumRmb;
            }

            couponId = "";
            // 充值模式
            if (rechargeMode) {
                // Same split as with a voucher, but based on realMoney; with 105 and a balance of
                // 30 the remaining amount is 75.
                double recharge = realMoney - usedMoney < 0 ? 0 : realMoney - usedMoney;
                if (recharge <= 0) {
                    viewListener.setRefreshing(false);
                } else {
                    viewListener.setRefreshing(true);
                }

                viewListener.showAddress("" + CommonUtil.doubleToString(realMoney - recharge), "" + CommonUtil.doubleToString(recharge), "" + CommonUtil.doubleToString(realMoney - recharge),
                        "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(realMoney - recharge), "" + CommonUtil.doubleToString(recharge));
            } else {
                viewListener.showAddress("", "" + CommonUtil.doubleToString(realMoney), "" + CommonUtil.doubleToString(0),
                        "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(0), "" + CommonUtil.doubleToString(realMoney));
            }

            if(hasPremium){
                realMoney -= premiumRmb;
            }
        }
    }

    /**
     * 切换充值模式（易币抵用）
     */
    public void toggleRecharge() {
        // A balance of zero or less leaves recharge mode unchanged.
        if (usedMoney <= 0) {
            return;
        }
        if (!rechargeMode) {
            enableRecharge();
        } else {
            // Leaving recharge mode shows the full amount due without the balance offset, with the
            // premium included only for display.
            rechargeMode = false;
            if (hasDeduction) {
                if(hasPremium){
                    payableMoney += premiumRmb;
                    realMoney += premiumRmb;
                }
                // Refreshing is turned on only when the balance would have covered the whole
                // amount.
                if (payableMoney - usedMoney <= 0) {
                    viewListener.setRefreshing(true);
                }
                viewListener.showShippingInfo(R.mipmap.recharge_title_false, "", "" + CommonUtil.doubleToString(payableMoney),
                        "" + CommonUtil.doubleToString(realMoney - payableMoney), "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(realMoney - payableMoney),
                        "" + CommonUtil.doubleToString(payableMoney));
                if(hasPremium){
                    payableMoney -= premiumRmb;
                    realMoney -= premiumRmb;
                }
            } else {
                if(hasPremium){
                    realMoney += premiumRmb;
                }
                if (realMoney <= usedMoney) {
                    viewListener.setRefreshing(true);
                }
                viewListener.showShippingInfo(R.mipmap.recharge_title_false, "", "" + CommonUtil.doubleToString(realMoney),
                        "" + CommonUtil.doubleToString(0), "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(0),
                        "" + CommonUtil.doubleToString(realMoney));
                if(hasPremium){
                    realMoney -= premiumRmb;
                }
            }
        }
    }

    /*
   * 打开充值模式
   * */
    @SuppressLint("")
    private void enableRecharge() {
        // Always ends with rechargeMode true; the branches differ only in whether the balance
        // covers the whole amount.
        if (hasDeduction) {
            if(hasPremium){
                payableMoney += premiumRmb;
                realMoney += premiumRmb;
            }
            if (payableMoney - usedMoney > 0) {
                rechargeMode = true;
                viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(usedMoney), "" + CommonUtil.doubleToString(payableMoney - usedMoney),
                        "" + CommonUtil.doubleToString(usedMoney + selectedDeduction), "" + CommonUtil.doubleToString(totalMoney) + "" + CommonUtil.doubleToString(usedMoney + selectedDeduction),
                        "" + CommonUtil.doubleToString(payableMoney - usedMoney));
            } else {
                viewListener.setRefreshing(false);
                rechargeMode = true;
                viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(payableMoney),
                        "" + CommonUtil.doubleToString(0), "" + CommonUtil.doubleToString(realMoney), "" + CommonUtil.doubleToString(totalMoney) + ""
                                + CommonUtil.doubleToString(realMoney), "" + CommonUtil.doubleToString(0));
            }
            if(hasPremium){
                payableMoney -= premiumRmb;
                realMoney -= premiumRmb;
            }
        } else {
            if(hasPremium){
                realMoney += premiumRmb;
            }
            // For realMoney 100 and balance 30 the breakdown is (70, 100, 30, total); with a
            // balance of 150 it is (0, 100, 100, total) and refreshing is turned off.
            if (realMoney - usedMoney > 0) {
                rechargeMode = true;
                viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(usedMoney), "", "", "", "");
                viewListener.showPriceBreakdown(realMoney - usedMoney, realMoney, usedMoney, totalMoney);
            } else if (realMoney - usedMoney <= 0) {
                rechargeMode = true;
                viewListener.setRefreshing(false);
                viewListener.showShippingInfo(R.mipmap.recharge_title_true, "" + CommonUtil.doubleToString(realMoney), "", "", "", "");
                viewListener.showPriceBreakdown(0, realMoney, realMoney, totalMoney);
            }
            if(hasPremium){
                realMoney -= premiumRmb;
            }
        }
    }

    /**
     * 保价开关：保费计入应付
     */
    public void toggleDetail() {
        // Swaps the status icon and flips detailExpanded on each call.
        if (detailExpanded) {
            viewListener.showStatus(R.mipmap.recharge_title_false);
            detailExpanded = false;
        } else {
            viewListener.showStatus(R.mipmap.recharge_title_true);
            detailExpanded = true;
        }
        // The premium follows the detail switch, and the view is recomputed with or without the
        // premium.
        hasPremium = detailExpanded;
        if (hasPremium) refreshPremiumView(); else refreshRechargeView();
    }

    /**
     * 保费
     */
    private void refreshPremiumView(){
        // Adds premiumRmb inline without changing the stored amounts, then applies the balance in
        // recharge mode; for realMoney 100, premium 5 and balance 30 the breakdown is (75, 105,
        // 30, total).
        if (rechargeMode) {
            if (hasDeduction) {
                if ((payableMoney + premiumRmb) - usedMoney < 0) {// 易币大于支付金额
                    viewListener.setRefreshing(false);
                    viewListener.showError(CommonUtil.doubleToString(payableMoney + premiumRmb));
                    viewListener.showPriceBreakdown(0, (payableMoney + premiumRmb), (payableMoney + premiumRmb), totalMoney);
                } else {
                    viewListener.setRefreshing(true);
                    viewListener.showError(CommonUtil.doubleToString(usedMoney));
                    viewListener.showPriceBreakdown((payableMoney + premiumRmb) - usedMoney, (payableMoney + premiumRmb), (realMoney + usedMoney) - payableMoney, totalMoney);
                }
            } else {
                // When the balance covers the amount, the payable value is floored at zero and the
                // balance shown is limited to the amount itself.
                if ((realMoney + premiumRmb) - usedMoney > 0) { // 商品总金额大于易币的金额
                    if ((usedMoney - realMoney) >= 0)
                        viewListener.setRefreshing(true);
                    viewListener.showError(CommonUtil.doubleToString(usedMoney));
                    viewListener.showPriceBreakdown((realMoney + premiumRmb) - usedMoney, (realMoney + premiumRmb), usedMoney, totalMoney);
                } else {
                    viewListener.setRefreshing(false);
                    viewListener.showError(CommonUtil.doubleToString(realMoney + premiumRmb));
                    viewListener.showPriceBreakdown(0, (realMoney + premiumRmb), (realMoney + premiumRmb), totalMoney);
                }
            }
        } else {
            if (hasDeduction) {
                viewListener.showPriceBreakdown((payableMoney + premiumRmb), (realMoney + premiumRmb), (realMoney - payableMoney), totalMoney);
            } else {
                viewListener.showPriceBreakdown((realMoney + premiumRmb), (realMoney + premiumRmb), 0, totalMoney);
            }
        }
    }

    /**
     * 充值
     */
    private void refreshRechargeView() {
        // Same cases as refreshPremiumView but on the premium-free amounts; in recharge mode with
        // a voucher the deduction column is balance plus voucher.
        if (rechargeMode) {
            if (hasDeduction) {
                if (usedMoney - payableMoney >= 0) {// 易币不少于支付金额
                    viewListener.setRefreshing(false);
                    viewListener.showError(CommonUtil.doubleToString(payableMoney));
                    viewListener.showPriceBreakdown(0, payableMoney, payableMoney, totalMoney);
                } else {
                    viewListener.setRefreshing(true);
                    viewListener.showError(CommonUtil.doubleToString(usedMoney));
                    viewListener.showPriceBreakdown(payableMoney - usedMoney, payableMoney, usedMoney + selectedDeduction, totalMoney);
                }
            } else {
                if (usedMoney - realMoney >= 0) { // 易币不少于商品总金额
                    viewListener.setRefreshing(false);
                    viewListener.showError(CommonUtil.doubleToString(realMoney));
                    viewListener.showPriceBreakdown(0, realMoney, realMoney, totalMoney);
                } else {
                    viewListener.setRefreshing(true);
                    viewListener.showError(CommonUtil.doubleToString(usedMoney));
                    viewListener.showPriceBreakdown(realMoney - usedMoney, realMoney, usedMoney, totalMoney);
                }
            }
        } else {
            if (hasDeduction) {
                viewListener.showPriceBreakdown(payableMoney, realMoney, selectedDeduction, totalMoney);
            } else {
                viewListener.showPriceBreakdown(realMoney, realMoney, 0, totalMoney);
            }
        }
    }

    /**
     * 支付
     */
    public void payOrder() {
        // Uses the id of the loaded order, so onOrderLoaded must have run first.
        business.payOrder(orderInfo.getId());
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {
        // Hands the loaded order's id to queryPayStatus; the result comes back through
        // onPayStatusChanged.
        business.queryPayStatus(orderInfo.getId());
    }

    /**
     * 更新支付按钮状态
     */
    public void updatePayButton() {
        // The button is enabled only for the status codes "03" and "07"; a loaded order with a
        // non-null payment status is required.
        viewListener.setButtonEnabled(orderInfo.getPaymentStatus().equals("03") || orderInfo.getPaymentStatus().equals("07"));
    }

    /**
     * 展示抵用卷列表
     */
    public void showProvideList() {
        // Passes the order's voucher list together with the flags last stored by selectDeduction,
        // which are null until a voucher has been chosen.
        viewListener.showVouchers(orderInfo.getProvideEntityList(), provideChecked);
    }

    @Override
    public void onOrderLoaded(OrderInfo info) {
        // Resets all amounts from the new order; voucher, recharge and premium flags are kept from
        // before.
        orderInfo = info;
        realMoney = orderInfo.getRealMoney();
        usedMoney = orderInfo.getUsedMoney();
        // totalMoney takes the same value as realMoney and is not changed by later premium
        // handling.
        totalMoney = orderInfo.getRealMoney();// 商品总金额（运费等）
        premiumRmb = orderInfo.getPremiumRmb();// 保费
        viewListener.showOrderInfo(info);
    }

    @Override
    public void onRefresh() {
        // Shows the progress indicator; onPayLaunched hides it again.
        viewListener.showProgress6();
    }


    @Override
    public void onPayLaunched() {
        viewListener.hideProgress6();
    }

    @Override
    public void onPayStatusChanged(boolean isPayed) {
        // The pay-status flag is passed directly to the view's loading state.
        viewListener.setLoading(isPayed);
    }

    @Override
    public void onBalanceLoaded(double eb) {
        // Replaces the balance taken from the order, so the next toggle or submit uses this value.
        usedMoney = eb;
        viewListener.showTotalPrice(eb);
    }

    @Override
    public void onDestroy() {
        // Drops the view and destroys the business layer once; callbacks after this point have no
        // view to update.
        viewListener = null;
        if (!CheckUtil.isEmpty(business)) {
            business.onDestroy();
            business = null;
        }
    }
}
