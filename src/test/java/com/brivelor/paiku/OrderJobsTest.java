/*
 * Walks the auction-order jobs through their real screens in Robolectric: listing orders by state,
 * changing a bid, cancelling, paying with vouchers, insurance, balance, card or Alipay, paying
 * freight, confirming receipt, tracking parcels and requesting after-sales. Each test checks the
 * screens' text and the records in the inherited test server's store. Three @Before methods reset
 * shared state first: lifecycle tracking, the EventBus default instance, and user 10901's records.
 * Tests log in by calling the login endpoint through send. Robolectric only records started
 * activities, so tests take each recorded intent with started or getNextStartedActivityForResult,
 * build the next screen from it, and hand results back with receiveResult.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.ApplyForAfterSaleActivity;
import com.brivelor.paiku.activity.ChoosePicActivity;
import com.brivelor.paiku.activity.FreightActivity;
import com.brivelor.paiku.activity.OrderActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.activity.OrderDetailActivity;
import com.brivelor.paiku.activity.PayBrowserActivity;
import com.brivelor.paiku.activity.PaymentDetailsActivity;
import com.brivelor.paiku.activity.TransportActivity;
import com.brivelor.paiku.activity.VoucherActivity;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.order.AuctionOrderFragment;
import com.brivelor.paiku.fragment.wallet.DetailsTKFragment;
import com.brivelor.paiku.fragment.wallet.DetailsXFFragment;
import com.brivelor.paiku.util.MD5Util;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Auction order jobs O1-O8 driven through their screens against the backend stand-in. */
public class OrderJobsTest extends StubServerTest {

    /**
     * Rows start screens from the app's top activity, which the framework tracks through the first
     * Application's lifecycle callbacks only (one per process on a device): this test's App gets them too.
     */
    @Before
    public void trackThisAppsActivities() throws Exception {
        // mCallbacks is a static field of the controller, so it is read reflectively with a null
        // receiver.
        java.lang.reflect.Field callbacks = framework.controller.AppConntroller.class.getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        // Registering the same callbacks on this test's application lets the controller record the
        // activities that each test builds.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks) callbacks.get(null));
    }

    /** The screens of earlier tests stay subscribed to the process-wide event bus: each test gets a new one. */
    @Before
    public void newEventBus() throws Exception {
        // Setting EventBus's static default instance to null makes the next getDefault build a
        // fresh bus without the subscribers of earlier tests.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Each test starts from the seed's orders of user 10901. */
    @Before
    public void freshOrders() {
        // Parcels are cleared outright; for the other kinds, only records whose userId or id is
        // 10901 are removed, and the id check covers the user record itself.
        for (String kind : new String[]{"users", "addresses", "vouchers", "orders", "mallOrders", "parcels", "afterSales", "accountLogs"}) {
            server.store.list(kind).removeIf(r -> "parcels".equals(kind) || "10901".equals(((JSONObject) r).getString("userId"))
                    || "10901".equals(((JSONObject) r).getString("id")));
        }
        // Loading the seed after the removal gives each test the same starting orders, balance and
        // vouchers, whatever earlier tests changed.
        server.store.load("stubserver/seed-orders.json");
    }

    @Test
    public void eachTabListsTheOrdersInItsStateAndTheListPages() throws Exception {
        // Ten clones of order 19001 share its state and land in tab 1, which then holds eleven
        // orders; its first page shows ten of them.
        for (int i = 0; i < 10; i++) {
            JSONObject copy = (JSONObject) server.store.find("orders", "id", "19001").clone();
            // Each copy gets distinct id, orderId and createTime values so that the store and the
            // list treat them as separate orders.
            server.store.list("orders").add(copy.fluentPut("id", "1910" + i).fluentPut("orderId", "1910" + i).fluentPut("createTime", "2025-05-0" + i));
        }
        login();
        FragmentActivity screen = openOrders(0);
        ViewPager tabs = screen.findViewById(R.id.my_auction_order_vp);
        // The three arrays are indexed by tab; a null entry means that tab's first row or total is
        // not checked.
        String[] first = {null, "19001", "19002", null, "19004", "19005", "19006"};
        int[] count = {0, 10, 2, 0, 1, 1, 1};
        String[] total = {null, null, null, null, "¥61330.00", "¥7250.00", null};   // shipped: all; done: the goods (freight ¥90)
        // Tab 0 is left out of the loop and is checked below for paging.
        for (int tab = 1; tab < 7; tab++) {
            tabs.setCurrentItem(tab);
            LRecyclerView list = tabList(screen, tab);
            // The list's parent is the page view that also holds the empty-result view.
            View page = (View) list.getParent();
            // The wait ends either on rows or on the visible empty view, so tabs with no orders
            // also stop waiting.
            waitFor(() -> rows(list) > 0 || page.findViewById(R.id.on_result).getVisibility() == View.VISIBLE);
            assertEquals(count[tab], rows(list));
            if (first[tab] != null) {
                assertEquals("订单号:" + server.store.find("orders", "id", first[tab]).getString("orderNo"), text(row(list, 0), R.id.order_tv_num));
            }
            if (total[tab] != null) {
                assertEquals(total[tab], text(row(list, 0), R.id.order_tv_total_money));
            }
        }
        assertEquals("¥90.00", text(row(tabList(screen, 5), 0), R.id.order_tv_freight_money));
        tabs.setCurrentItem(0);
        LRecyclerView all = tabList(screen, 0);
        waitFor(() -> rows(all) == 10);
        // The list needs a size before scrollToPosition can move it to the last adapter item.
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Calling onScrollStateChanged with SCROLL_STATE_IDLE makes LRecyclerView run its check
        // for reaching the end, which loads the next page.
        all.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Sixteen rows are the six seeded orders plus the ten clones: a first page of ten and a
        // second of six.
        waitFor(() -> rows(all) == 16);
    }

    @Test
    public void aBidIsCheckedSuggestedOnTheStepsAndTheNewPriceShows() throws Exception {
        login();
        LRecyclerView list = shownTab(openOrders(1), 1, 1);
        View row = row(list, 0);
        EditText price = row.findViewById(R.id.details_et_price_mine);
        // The edit button toggles: the first tap opens the price for editing, and the second
        // commits it.
        row.findViewById(R.id.order_tv_edit).performClick();               // 修改报价
        price.setText("8000");
        row.findViewById(R.id.order_tv_edit).performClick();               // 完成
        assertEquals("出价需大于起拍价", ShadowToast.getTextOfLatestToast());
        price.setText("8500");
        // The submit button checks the bid against 8000, not against the start price the edit
        // button checks.
        row.findViewById(R.id.details_bt_sub).performClick();
        assertEquals("您的出价金额必须高于¥8000", ShadowToast.getTextOfLatestToast());
        price.setText("9100");                                              // not on the 500 steps
        row.findViewById(R.id.order_tv_edit).performClick();
        // 9100 is not on a step, so a list dialog suggests prices; item 0 is 9500, the next step
        // above it.
        AlertDialog suggested = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("9500", suggested.getListView().getAdapter().getItem(0));
        // Choosing the suggestion writes it into the price field, but only the next edit tap sends
        // it.
        suggested.getListView().performItemClick(null, 0, 0);
        assertEquals("9500", price.getText().toString());
        row.findViewById(R.id.order_tv_edit).performClick();
        // row binds a fresh holder from the adapter, so the wait sees the price only after the
        // list's data has been reloaded.
        waitFor(() -> "¥9500".equals(text(row(list, 0), R.id.order_tv_price)));
        assertEquals(9500, server.store.find("orders", "id", "19001").getIntValue("clientPrice"));
    }

    @Test
    public void aCancelledOrderLeavesItsTab() throws Exception {
        login();
        LRecyclerView list = shownTab(openOrders(1), 1, 1);
        row(list, 0).findViewById(R.id.order_tv_pay).performClick();       // 取消订单
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        // The dialog's confirm view sends the cancel request; the order then leaves tab 1 and its
        // status becomes 90.
        confirm.findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> rows(list) == 0);
        assertEquals("90", server.store.find("orders", "id", "19001").getString("orderStatus"));
    }

    @Test
    public void aWonLotIsPaidWithAVoucherInsuredAndFromTheBalance() throws Exception {
        login();
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup().get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        // substring(9) drops the fixed-length prefix before the street address.
        assertEquals("南京东路100号", text(pay.getWindow().getDecorView(), R.id.order_tv_address).substring(9));
        assertEquals("落槌价 ¥3500.00", labelled((View) pay.findViewById(R.id.order_tv_offer).getParent()));
        assertEquals("保费 ¥40.00", labelled(pay.findViewById(R.id.order_rl_deposit)));
        assertEquals(View.GONE, pay.findViewById(R.id.order_rl_have_pay).getVisibility()); // 已付金额: status 07 only
        pay.findViewById(R.id.order_rl_voucher).performClick();
        // The voucher screen was started for a result, so its intent is taken and the screen is
        // built by hand.
        Intent toVouchers = shadowOf(pay).getNextStartedActivityForResult().intent;
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class, toVouchers).setup().get();
        ListView voucherList = vouchers.findViewById(R.id.voucher_lv_list);
        voucherList.performItemClick(null, 0, 0);
        // The voucher screen's result intent is passed back under the original request, as a
        // finished VoucherActivity would return it.
        shadowOf(pay).receiveResult(toVouchers, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
        assertEquals("50.00", text(pay.getWindow().getDecorView(), R.id.order_tv_voucher));
        assertEquals("保价", labelled(pay.findViewById(R.id.order_ivrl_deposit_select)));
        // With the voucher, the due amount is 3950 minus 50 plus 40 insurance, which gives 3940.
        pay.findViewById(R.id.order_ivrl_deposit_select).performClick();     // 保价 ¥40
        assertEquals("¥3940.00", text(pay.getWindow().getDecorView(), R.id.order_tv_actual_price_pay));
        pay.findViewById(R.id.order_rl_balance).performClick();              // 余额抵扣: 6000 covers 3940
        assertEquals("0.00", text(pay.getWindow().getDecorView(), R.id.order_tv_actual_price_pay));
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(pay::isFinishing);
        JSONObject order = server.store.find("orders", "id", "19002");
        assertEquals("20", order.getString("orderStatus"));
        // The seeded balance of 6000 less the 3940 paid leaves 2060.
        assertEquals(2060.0, server.store.find("users", "id", "10901").getDoubleValue("usedAccountMoney"), 0.001);
        // After the payment, the voucher's status in the store is 3.
        assertEquals(3, server.store.find("vouchers", "voucherCode", "PKO0001").getIntValue("voucherStatus"));
        assertEquals("PK202506010002 ¥3940.00 余额支付", firstMoneyRecord(2, DetailsXFFragment.class));
    }

    @Test
    public void aSmallerVoucherAfterOneTheBalanceCoveredLetsTheRestBePaidAgain() throws Exception {
        // The balance is set to 3920, just short of the 3950 due, so which voucher is chosen
        // decides whether anything is left to pay.
        server.store.find("users", "id", "10901").put("usedAccountMoney", 3920);
        // The added voucher is worth 10 with a minimum price of 500, so it also applies to this
        // order.
        server.store.add("vouchers", new JSONObject().fluentPut("id", "19202").fluentPut("userId", "10901").fluentPut("voucherType", "01")
                .fluentPut("voucherCode", "PKO0002").fluentPut("voucherStatus", 2).fluentPut("voucherRange", 1).fluentPut("minPrice", 500)
                .fluentPut("actualMoney", 10).fluentPut("endTimeShow", "2099-12-31").fluentPut("endTime", "2099-12-31"));
        login();
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup().get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        pay.findViewById(R.id.order_rl_balance).performClick();              // 余额抵扣: 3920 of 3950
        pickVoucher(pay, 50);                                                 // 3900 due: the balance covers it
        // With the 50 voucher, 3900 is due and the balance covers it all, so the WeChat option is
        // not clickable.
        assertFalse(pay.findViewById(R.id.order_rl_wx).isClickable());
        pickVoucher(pay, 10);                                                 // 3940 due: 20 to pay
        // With the 10 voucher, 3940 is due and 20 remains after the balance, so the other payment
        // options become clickable again.
        assertTrue(pay.findViewById(R.id.order_rl_wx).isClickable());
    }

    /**
     * Builds the voucher screen again for each position and clicks that row, stopping at the first
     * result whose voucherMoney equals money, which is then returned to the pay screen.
     */
    private static void pickVoucher(OrderActivity pay, double money) {
        pay.findViewById(R.id.order_rl_voucher).performClick();
        Intent toVouchers = shadowOf(pay).getNextStartedActivityForResult().intent;
        for (int i = 0; ; i++) {
            // Each build gets a copy of the intent, and the original is kept as the request that
            // receiveResult matches.
            VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class, new Intent(toVouchers)).setup().get();
            ((ListView) vouchers.findViewById(R.id.voucher_lv_list)).performItemClick(null, i, i);
            // The exact double comparison suits whole amounts such as 50 and 10.
            if (shadowOf(vouchers).getResultIntent().getDoubleExtra("voucherMoney", 0) == money) {
                shadowOf(pay).receiveResult(toVouchers, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
                return;
            }
        }
    }

    @Test
    public void theTotalShowsTheAmountDueAsMoneyAndItsRowUnfoldsTheFees() throws Exception {
        login();
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup().get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        // Before any choice, the total and the amount in brackets both show 3950.
        assertEquals("¥3950.00(¥3950.00)", text(pay.getWindow().getDecorView(), R.id.order_total_price));
        View fees = pay.findViewById(R.id.order_ll_cost);
        // The fee panel starts collapsed with a height of 0, and tapping the total row unfolds it.
        assertEquals(0, fees.getLayoutParams().height);
        pay.findViewById(R.id.order_rl_cost_all).performClick();
        // Idling the looper for a second lets the unfold animation set a non-zero height.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotEquals(0, fees.getLayoutParams().height);
    }

    @Test
    public void aCardPaymentAnswersUnpaidAndTheOrderStaysToPay() throws Exception {
        login();
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup().get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        pay.findViewById(R.id.order_rl_card).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        // Card payment opens PayBrowserActivity, and started consumes intents until that one
        // appears.
        waitFor(() -> started(PayBrowserActivity.class) != null);
        pay.onBackPressed();                                                 // asks the server whether it was paid
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check leaves the screen open and the order's status at 00.
        assertEquals(false, pay.isFinishing());
        assertEquals("00", server.store.find("orders", "id", "19002").getString("orderStatus"));
    }

    @Test
    public void aPaymentRefusedAfterThePayScreenIsClosedDoesNotCrash() throws Exception {
        login();
        // The controller is kept so that the screen can be taken through pause, stop and destroy
        // while the request is still pending.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup();
        OrderActivity pay = screen.get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        JSONObject order = server.store.find("orders", "id", "19002");
        order.put("orderStatus", "90");                                      // cancelled meanwhile: the payment is refused
        try {
            pay.findViewById(R.id.order_rl_balance).performClick();
            pay.findViewById(R.id.order_rl_go_pay).performClick();
            screen.pause().stop().destroy();                                 // the user leaves before the answer
            // The loop idles the main looper for at least two seconds and until noCommandRunning
            // is true, so the refusal arrives at the destroyed screen; the test passes if nothing
            // throws.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end || !noCommandRunning()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // The finally block sets the status back on the same store object even if the loop
            // throws.
            order.put("orderStatus", "00");
        }
    }

    @Test
    public void aFailedAlipayPaymentGivesBackTheBalanceHeldForIt() throws Exception {
        // A balance of 1000 is less than the 3950 due, so part of the amount is held from the
        // balance and the rest is routed to Alipay.
        server.store.find("users", "id", "10901").put("usedAccountMoney", 1000.0);
        login();
        OrderActivity pay = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_id", "19002")).setup().get();
        waitFor(() -> "货款待支付".equals(text(pay.getWindow().getDecorView(), R.id.order_tv_state)));
        pay.findViewById(R.id.order_rl_balance).performClick();              // 1000 of 3950 from the balance
        pay.findViewById(R.id.order_rl_alipay).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = server.store.find("users", "id", "10901");
        // The store is polled until the order's frozen money is back to 0 and the user's balance
        // is 1000 again.
        waitFor(() -> server.store.find("orders", "id", "19002").getDoubleValue("frozenMoney") == 0 && user.getDoubleValue("usedAccountMoney") == 1000);
        assertEquals("00", server.store.find("orders", "id", "19002").getString("orderStatus"));
        // Tab 3 lists refunds, and its newest row records the 1000 returned to the balance.
        assertEquals("PK202506010002 ¥1000.00 退回余额", firstMoneyRecord(3, DetailsTKFragment.class));
    }

    @Test
    public void theFreightOfAWonLotIsPaidFromTheBalance() throws Exception {
        login();
        // Tab 2 shows two orders; row 1 is order 19003, which still owes its freight.
        LRecyclerView list = shownTab(openOrders(2), 2, 2);
        row(list, 1).findViewById(R.id.order_tv_pay).performClick();        // 19003: 运费总价 去支付
        Intent toFreight = started(FreightActivity.class);
        assertEquals("19003", toFreight.getStringExtra("order_id"));
        FreightActivity freight = Robolectric.buildActivity(FreightActivity.class, toFreight).setup().get();
        waitFor(() -> "油画《湖畔》".equals(text(freight.getWindow().getDecorView(), R.id.order_tv_auction_name)));
        freight.findViewById(R.id.order_rl_balance).performClick();
        // Choosing the balance brings the amount left to pay to zero.
        assertEquals("待支付：0.00", text(freight.getWindow().getDecorView(), R.id.order_tv_wait_pay));
        freight.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(freight::isFinishing);
        assertEquals("20", server.store.find("orders", "id", "19003").getString("orderStatus"));
        // With the 6000 the seed starts from, a balance of 5830 after payment means a freight of
        // 170.
        assertEquals(5830.0, server.store.find("users", "id", "10901").getDoubleValue("usedAccountMoney"), 0.001);
    }

    @Test
    public void aReceivedOrderMovesToDone() throws Exception {
        login();
        LRecyclerView list = shownTab(openOrders(4), 4, 1);
        row(list, 0).findViewById(R.id.order_tv_pay).performClick();        // 确认收货
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定收货？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> rows(list) == 0);
        // Confirming receipt moves the order to status 30 and out of tab 4.
        assertEquals("30", server.store.find("orders", "id", "19004").getString("orderStatus"));
    }

    @Test
    public void aParcelOfAnAuctionOrderAndOfAMallOrderShowsItsSteps() throws Exception {
        login();
        FragmentActivity orders = openOrders(4);
        LRecyclerView list = shownTab(orders, 4, 1);
        row(list, 0).findViewById(R.id.order_tv_edit).performClick();       // 查看物流
        Intent track = started(TransportActivity.class);
        // Auction orders open the tracking screen with order_type order; the mall case below uses
        // fantasy with a mall order id.
        assertEquals("order", track.getStringExtra("order_type"));
        RecyclerView parcels = parcelList(Robolectric.buildActivity(TransportActivity.class, track).setup().get());
        assertEquals("您的订单已由顺丰速运发出，运单号SF100200300", text(parcels.getChildAt(0), R.id.transport_tv_msg));
        // Tapping a parcel row unfolds its step list, which fills from the parcel's three steps.
        parcels.getChildAt(0).performClick();
        RecyclerView steps = parcels.getChildAt(0).findViewById(R.id.item_recycler);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 3);

        // The mall tracking intent is built by hand, since no mall order list is opened here.
        Intent mall = new Intent().putExtra("order_id", "M19301").putExtra("order_type", "fantasy");
        RecyclerView mallParcels = parcelList(Robolectric.buildActivity(TransportActivity.class, mall).setup().get());
        assertEquals("您的订单已由中通快递发出，运单号ZT500600700", text(mallParcels.getChildAt(0), R.id.transport_tv_msg));
    }

    @Test
    public void anAfterSaleRequestOfADoneOrderIsCheckedAndSentWithFivePhotos() throws Exception {
        login();
        FragmentActivity orders = openOrders(5);
        row(shownTab(orders, 5, 1), 0).findViewById(R.id.order_ll_goods).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(OrderDetailActivity.class)).setup().get();
        // The wait needs both the after-sale button and the detail adapter, because the address
        // row is read from that adapter.
        waitFor(() -> detail.findViewById(R.id.btn_left).getVisibility() == View.VISIBLE && ((RecyclerView) detail.findViewById(R.id.order_rv)).getAdapter() != null);
        assertEquals("收货地址：上海市 上海市 黄浦区 南京东路100号", text(row(detail.findViewById(R.id.order_rv), 0), R.id.order_tv_address));
        detail.findViewById(R.id.btn_left).performClick();                  // 申请售后
        ApplyForAfterSaleActivity apply = Robolectric.buildActivity(ApplyForAfterSaleActivity.class, started(ApplyForAfterSaleActivity.class)).setup().get();
        waitFor(() -> "我的报价：¥6500".equals(text(apply.getWindow().getDecorView(), R.id.apply_tv_price)));
        // Committing without a reason shows a toast asking for one; the description and the photo
        // count are checked afterwards.
        apply.findViewById(R.id.apply_commit).performClick();
        assertEquals("请选择申请原因", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.apply_tv_reason).performClick();
        // The chosen reason is stored on the request as reasonType p.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_dialog_broken).performClick();
        apply.findViewById(R.id.apply_commit).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.apply_edit)).setText("盘沿有裂纹");
        // The storage permissions are granted so the photo picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The app keeps its picture folder in a constant made when the first test of this JVM ran;
        // the phone's storage is put there again so that the file provider's root holds it.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(SystemConstant.SD_ROOT));
        // The picture folder is created so that photos copied from the gallery have a place to go.
        new java.io.File(SystemConstant.PATH_PIC).mkdirs();
        RecyclerView photos = apply.findViewById(R.id.apply_recyclerview);
        for (int n = 1; n <= 5; n++) {
            // The first photo is added through the empty-state view, and later ones through the
            // add tile that follows the n-1 photos already shown.
            if (n == 1) {
                apply.findViewById(R.id.apply_recyclerview_iv).performClick();
            } else {
                row(photos, n - 1).performClick();                          // the add tile after the photos
            }
            addGalleryPhoto(apply, n);
            int count = n;
            waitFor(() -> photos.getAdapter().getItemCount() == count + 1);   // the photos and the add tile
            // Four photos are refused, because the screen requires five to eight.
            if (n == 4) {
                apply.findViewById(R.id.apply_commit).performClick();
                assertEquals("请上传5-8张图片", ShadowToast.getTextOfLatestToast());
            }
        }
        apply.findViewById(R.id.apply_commit).performClick();
        waitFor(apply::isFinishing);
        JSONObject sale = server.store.find("afterSales", "orderId", "19005");
        assertEquals("p", sale.getString("reasonType"));
        // The stored request carries the five uploaded pictures.
        assertEquals(5, sale.getJSONArray("pictureList").size());
    }

    @Test
    public void aSecondAfterSaleRequestWaitsForTheFirst() throws Exception {
        // An after-sale record that already exists for order 19005 makes the detail screen refuse
        // a second request.
        server.store.add("afterSales", new JSONObject().fluentPut("orderId", "19005").fluentPut("userId", "10901").fluentPut("reasonType", "d"));
        login();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "19005", 4)).setup().get();
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.order_rv)).getAdapter() != null);
        detail.findViewById(R.id.btn_left).performClick();
        assertEquals("您的订单正在审核中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_dialog_tv_message)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Picks picture n from the gallery on the photo screen the after-sale screen opened, and returns it. */
    private static void addGalleryPhoto(ApplyForAfterSaleActivity apply, int n) {
        // The after-sale screen starts ChoosePicActivity for a result, and that screen then starts
        // the gallery pick.
        Intent toChoose = shadowOf(apply).getNextStartedActivityForResult().intent;
        ChoosePicActivity choose = Robolectric.buildActivity(ChoosePicActivity.class, toChoose).setup().get();
        choose.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Each photo gets its own content URI, and registerInputStream makes reading that URI
        // return a few bytes.
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/" + (900 + n));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new java.io.ByteArrayInputStream(("jpeg " + n).getBytes()));
        // The gallery's result goes to the chooser, and the chooser's result code and intent are
        // then passed on to the after-sale screen.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(apply).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** The next screen of this class the app started; other screens started meanwhile are skipped. */
    private static Intent started(Class<? extends Activity> screen) {
        // Intents for other screens are consumed and dropped while searching, so they can no
        // longer be asserted; null is returned if none matches.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The parcel rows of the tracking screen, laid out once they arrived. */
    private static RecyclerView parcelList(TransportActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.transport_rv);
        // The parcel rows are laid out at phone size after the data arrives, so getChildAt returns
        // bound rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The newest record on a tab of the money records (2 消费, 3 退款) as its row shows it: order, money, kind. */
    private static String firstMoneyRecord(int tab, Class<? extends Fragment> page) throws Exception {
        // A new details screen is built for each call, and the pager is moved to the wanted tab
        // before its page is looked up.
        FragmentActivity screen = Robolectric.buildActivity(PaymentDetailsActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.payment_details_vp)).setCurrentItem(tab);
        // The recursive find reaches the page fragment nested under the pager.
        LRecyclerView list = find(screen.getSupportFragmentManager(), page).getView().findViewById(R.id.sort_art_rv);
        waitFor(() -> rows(list) > 0);
        View row = row(list, 0);
        return text(row, R.id.item_payment_details_kind) + " " + text(row, R.id.item_payment_details_money) + " " + text(row, R.id.item_payment_state);
    }

    /** The list of the tab once it shows rows rows. */
    private static LRecyclerView shownTab(FragmentActivity screen, int tab, int rows) throws Exception {
        // The wait requires exactly rows rows, so a tab still showing stale rows does not count.
        LRecyclerView list = tabList(screen, tab);
        waitFor(() -> rows(list) == rows);
        return list;
    }


    private static void login() throws Exception {
        // The password is sent as its MD5 hash, and the request's result must not be an error.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13100131901");
        params.put("pwd", MD5Util.md5("abc12345"));
        assertEquals(false, send(2004, URLConstant.loginUrl(), params).isError());
    }

    private static FragmentActivity openOrders(int tab) {
        // order_select picks the tab that the orders screen opens on.
        FragmentActivity screen = Robolectric.buildActivity(OrderAllActivity.class, new Intent().putExtra("order_select", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The list of the auction-order tab at position. */
    private static LRecyclerView tabList(FragmentActivity screen, int tab) {
        Fragment auction = find(screen.getSupportFragmentManager(), AuctionOrderFragment.class);
        assertNotNull(auction);
        ViewPager pager = auction.getView().findViewById(R.id.my_auction_order_vp);
        // instantiateItem returns the page fragment for that position, so a tab's list can be
        // reached without the pager showing it.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.order_lrv_list);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // Searches depth-first into each fragment's child manager and returns the first
            // fragment of the type.
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(LRecyclerView list) {
        // The inner adapter's count leaves out the header and footer rows that
        // LRecyclerViewAdapter adds.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The row at position as its holder binds it. */
    private static View row(RecyclerView list, int position) {
        // A new holder is bound from the inner adapter, so the row can be read without layout, but
        // its view is not attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter() instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter() : list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the row's own TextViews: its label and value. */
    private static String labelled(View row) {
        // Only the row's direct TextView children are read, joined by spaces, with the leading
        // space trimmed.
        ViewGroup group = (ViewGroup) row;
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                texts.append(' ').append(((TextView) group.getChildAt(i)).getText());
            }
        }
        return texts.toString().trim();
    }
}
