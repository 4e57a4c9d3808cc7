/*
 * Drives the wallet, bank card and maker screens under Robolectric against the stub server that
 * the base class starts, checking each job end to end. Each test first logs a fixture account in
 * through send, then builds screens, taps views and types amounts. It then waits with waitFor,
 * which runs the main looper until a condition holds. Results are read from three places: toasts
 * and dialog texts, the intents the screens started, and the records the stub server keeps in
 * server.store. The private helpers walk view trees to collect visible texts or to tap a view by
 * its text.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.AddBankCardActivity;
import com.brivelor.paiku.activity.AuthActivity;
import com.brivelor.paiku.activity.MakerActivity;
import com.brivelor.paiku.activity.MakerPayActivity;
import com.brivelor.paiku.activity.MakerRecordActivity;
import com.brivelor.paiku.activity.MineWalletActivity;
import com.brivelor.paiku.activity.PayBrowserActivity;
import com.brivelor.paiku.activity.PaymentDetailsActivity;
import com.brivelor.paiku.activity.RechargeWithdrawActivity;
import com.brivelor.paiku.activity.TransferActivity;
import com.brivelor.paiku.activity.WithdrawActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.AddBankCardFragment;
import com.brivelor.paiku.fragment.wallet.DetailsCZFragment;
import com.brivelor.paiku.fragment.wallet.DetailsTXFragment;
import com.brivelor.paiku.fragment.wallet.TransferFragment;
import com.brivelor.paiku.fragment.wallet.TransferTwoFragment;
import com.brivelor.paiku.fragment.wallet.WithdrawBalanceFragment;
import com.brivelor.paiku.fragment.wallet.WithdrawDepositFragment;
import com.brivelor.paiku.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Wallet, bank card and maker jobs driven through their screens against the stand-in. */
public class WalletJobsTest extends StubServerTest {

    /**
     * Sends command 2004 to loginUrl with URLConstant's user parameters plus the mobile and the
     * MD5 of the password. assertFalse stops the test right here if the server answers with an
     * error, such as for a wrong fixture password, rather than at some later screen.
     */
    private static void login(String mobile, String pwd) throws Exception {
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(pwd));
        assertFalse(send(2004, URLConstant.loginUrl(), params).isError());
    }

    /**
     * Reads the user's record straight from the server's store, matched on its mobile field; tests
     * compare its money fields around a job to see what the server changed.
     */
    private static JSONObject user(String mobile) {
        return server.store.find("users", "mobile", mobile);
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> texts(View root) {
        // Goes depth first, parent before children, children in index order. A view that is
        // INVISIBLE or GONE ends its whole branch, so visible children of a hidden parent are left
        // out. Buttons and EditTexts are TextViews, so their texts are listed too.
        List<String> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Starting at the decor view takes in everything in the window, including each page of a
     * pager, not only the content layout.
     */
    private static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Each call removes an intent from the shadow application's record of started activities, and
     * gives null when none is left. A second call never sees the same intent again.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * performClick runs the listener at once on the test thread; anything it posts or sends only
     * runs during a later waitFor or looper idle.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The view of the page of a pager screen that is an instance of type. */
    private static View page(Activity screen, Class<?> type) {
        // Only fragments the support manager holds are searched and the first instance of type
        // wins. A missing page fails with an AssertionError instead of returning null.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Opens the wallet, waits for its balances and taps an entry; returns the screen it starts. */
    private static Intent fromWallet(int entry) throws Exception {
        // Builds a new wallet on each call. The result is null when the tap starts no screen, as
        // when the wallet shows a dialog instead; the withdraw tests rely on that.
        Activity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        waitFor(() -> wallet.findViewById(entry).isClickable());
        tap(wallet, entry);
        return nextStarted();
    }

    /** Taps the first visible TextView under root showing text, or its nearest listening ancestor; false if none yet. */
    private static boolean tapText(View root, String text) {
        // A view that is not VISIBLE ends its branch, as in texts.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            // Climbs until a view has a click listener or its parent is no longer a View, which is
            // the top of the tree.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // The first matching text ends the search with performClick's result, so if no view on
            // its chain listens the answer is false and later matches are not tried; waitFor then
            // retries until a listener is set.
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void walletShowsTheUsersBalanceAndDeposit() throws Exception {
        login("13900139000", "test1234");
        Activity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        // The first figure showing means the server's answer has been applied, so the other texts
        // are read from a filled screen.
        waitFor(() -> screenTexts(wallet).contains("5000.00"));
        List<String> texts = screenTexts(wallet);
        assertTrue(texts.toString(), texts.contains("3500.00"));
        // the deposit page beside it shows the margin under its own labels
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("保证金(元)", "可用保证金(元)", "500.00")));
    }

    @Test
    public void rechargeByCardAnswersUnpaidAndTheWalletSaysPaymentFailed() throws Exception {
        login("13700137000", "maker123");
        // Read before paying so the last check can show that an unpaid order leaves the balance as
        // it was.
        double balance = user("13700137000").getDoubleValue("accountMoney");
        Activity screen = Robolectric.buildActivity(RechargeWithdrawActivity.class,
                new Intent().putExtra("isRecharge", true)).setup().get();
        tap(screen, R.id.order_rl_card);
        waitFor(() -> screenTexts(screen).contains("招商银行（************6789）"));
        type(screen, R.id.recharge_withdraw_et_monry, "300");
        tap(screen, R.id.recharge_withdraw_bt_confirm);

        // getLatestDialog can be null or an older dialog, so the condition asks for a showing
        // dialog that carries the question text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否支付成功?"));
        // Takes the browser intent off the started list here, so that the wait below gets the
        // intent the dialog's button starts.
        Intent browser = nextStarted();
        assertEquals(PayBrowserActivity.class.getName(), browser.getComponent().getClassName());
        JSONObject order = server.store.find("accountLogs", "paymentStatus", "未支付");
        assertEquals("银行卡支付", order.getString("rechargeWay"));
        assertEquals("余额充值", order.getString("remark"));
        assertEquals(300.0, order.getDoubleValue("actualMoney"), 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_ensure).performClick();
        // The lambda can only capture an effectively final local, so the popped intent is kept in
        // a one-element array. A second nextStarted after the wait would find nothing.
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = nextStarted()) != null);
        assertEquals(MineWalletActivity.class.getName(), back[0].getComponent().getClassName());
        assertEquals("1", back[0].getStringExtra("back_code"));
        assertTrue(screen.isFinishing());
        assertEquals(balance, user("13700137000").getDoubleValue("accountMoney"), 0);

        // The wallet is opened with the returned intent carrying back_code "1", and the toast is
        // read right after setup.
        Robolectric.buildActivity(MineWalletActivity.class, back[0]).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardListStaysShownWhenCardIsPickedAgainRightAfterWeChat() throws Exception {
        login("13700137000", "maker123");
        Activity screen = Robolectric.buildActivity(RechargeWithdrawActivity.class,
                new Intent().putExtra("isRecharge", true)).setup().get();
        tap(screen, R.id.order_rl_card);
        // Waits on the screen's private flag, then idleFor moves the looper clock on one second so
        // tasks delayed within that time, such as the end of the unfold, run.
        waitFor(() -> field(screen, "cardListExpanded", Boolean.class));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(screen, R.id.order_rl_wx);                                       // folds the list
        tap(screen, R.id.order_rl_card);                                     // unfolds it before the fold ends
        waitFor(() -> field(screen, "cardListExpanded", Boolean.class));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the second fold and unfold, the container must still be VISIBLE when the delayed
        // tasks of both have run.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.combo_container).getVisibility());
    }

    @Test
    public void rechargeChecksTheAmountBeforeSending() throws Exception {
        login("13700137000", "maker123");
        Activity screen = Robolectric.buildActivity(RechargeWithdrawActivity.class,
                new Intent().putExtra("isRecharge", true)).setup().get();
        // This row is tapped before typing; the cases below then expect the rule that amounts are
        // multiples of 2000.
        tap(screen, R.id.recharge_withdraw_rl_cash_deposit);
        // The log count taken here lets the last line show that no refused amount wrote an order.
        int orders = server.store.list("accountLogs").size();
        // Traced: empty gives the empty-amount toast, "0" is not a positive amount, 500001 is over
        // 500000, and 3000 / 2000 = 1.5 is not whole. The toast is read right after the click, so
        // each check must finish on the main thread without a request.
        String[][] cases = {{"", "请输入金额"}, {"0", "请输入正确金额"}, {"500001", "单次充值金额最多500000元"},
                {"3000", "请确保充值金额是2000或2000的整数倍"}};
        for (String[] c : cases) {
            type(screen, R.id.recharge_withdraw_et_monry, c[0]);
            tap(screen, R.id.recharge_withdraw_bt_confirm);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(orders, server.store.list("accountLogs").size());
    }

    @Test
    public void rechargeCardListsAddRowSendsToCertificationOrToAddingACard() throws Exception {
        // The first account is sent through a certification dialog to AuthActivity; the second
        // goes straight to AddBankCardActivity.
        String[][] cases = {{"13800138000", "abc12345", AuthActivity.class.getName()},
                {"13900139000", "test1234", AddBankCardActivity.class.getName()}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            Activity screen = Robolectric.buildActivity(RechargeWithdrawActivity.class).setup().get();
            tap(screen, R.id.order_rl_card);
            // The tap happens inside the condition, so it is retried until the add row is drawn
            // and has a listener.
            waitFor(() -> tapText(screen.getWindow().getDecorView(), "+ 添加更多银行卡"));
            if (c[2].equals(AuthActivity.class.getName())) {
                assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先完成实名认证，再申请提现"));
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
            }
            assertEquals(c[2], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void withdrawFromTheBalanceTakesTheMoneyOffOnTheStandIn() throws Exception {
        login("13700137000", "maker123");
        // The wallet is expected to pass this usable amount on as the balance extra, and the hint
        // shows it through CommonUtil.doubleToString.
        double usable = user("13700137000").getDoubleValue("usedAccountMoney");
        Intent intent = fromWallet(R.id.my_wallet_rl_withdraw_deposit);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(usable, intent.getDoubleExtra("balance", 0), 0);

        Activity screen = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        View balancePage = page(screen, WithdrawBalanceFragment.class);
        waitFor(() -> "(尾号6789快捷)".equals(((TextView) balancePage.findViewById(R.id.withdraw_tv_card_info)).getText().toString()));
        EditText money = balancePage.findViewById(R.id.withdraw_et_money);
        assertEquals("最多可提" + CommonUtil.doubleToString(usable) + "元", money.getHint().toString());
        money.setText("1000");
        balancePage.findViewById(R.id.withdraw_btn_confirm).performClick();
        waitFor(screen::isFinishing);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        // The 0.001 tolerance covers rounding in the double subtraction.
        assertEquals(usable - 1000, user("13700137000").getDoubleValue("usedAccountMoney"), 0.001);
        JSONObject log = server.store.find("accountLogs", "withdrawStatus", "提现申请中");
        assertEquals("余额提现", log.getString("withdrawType"));
        assertEquals(1000.0, log.getDoubleValue("actualMoney"), 0);
    }

    @Test
    public void withdrawNeedsCertificationAndACardAndChecksTheAmount() throws Exception {
        login("13800138000", "abc12345");
        // Null because the wallet shows a dialog instead of starting the withdraw screen.
        assertEquals(null, fromWallet(R.id.my_wallet_rl_withdraw_deposit));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call)).performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13900139000", "test1234");
        assertEquals(null, fromWallet(R.id.my_wallet_rl_withdraw_deposit));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先绑定银行卡"));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call)).performClick();
        assertEquals(AddBankCardActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13700137000", "maker123");
        Activity screen = Robolectric.buildActivity(WithdrawActivity.class, fromWallet(R.id.my_wallet_rl_withdraw_deposit)).setup().get();
        View balancePage = page(screen, WithdrawBalanceFragment.class);
        View depositPage = page(screen, WithdrawDepositFragment.class);
        waitFor(() -> ((TextView) depositPage.findViewById(R.id.withdraw_tv_card_name)).getText().length() > 0 // each page sends only once it has the cards
                && ((TextView) balancePage.findViewById(R.id.withdraw_tv_card_name)).getText().length() > 0);
        // "b" cases go to the balance page and "d" cases to the deposit page. Toasts are not reset
        // between cases, but each expected text differs from the one before it, so no wait can be
        // met by the previous case's toast.
        String[][] cases = {{"b", "", "请输入金额"}, {"b", "0", "请输入正确金额"}, {"b", "900000", "可用余额不足"},
                {"d", "0", "输入的金额必须大于0"}, {"d", "3000", "请确保提现金额是2000或2000的整数倍"}, {"d", "600000", "可用保证金不足"}};
        for (String[] c : cases) {
            View page = c[0].equals("b") ? balancePage : depositPage;
            ((EditText) page.findViewById(R.id.withdraw_et_money)).setText(c[1]);
            page.findViewById(R.id.withdraw_btn_confirm).performClick();
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // No case was valid, so the screen must still be open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void transferMovesMoneyFromTheBalanceToTheDeposit() throws Exception {
        login("13700137000", "maker123");
        // The clone keeps the figures from before the transfer, so the comparisons below don't
        // read a record the transfer may have updated.
        JSONObject before = (JSONObject) user("13700137000").clone();
        Intent intent = fromWallet(R.id.my_wallet_rl_transfer);
        Activity screen = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        View toDeposit = page(screen, TransferFragment.class);
        ((EditText) toDeposit.findViewById(R.id.transfer_et_money)).setText("4000");
        toDeposit.findViewById(R.id.transfer_bt_conform).performClick();
        waitFor(screen::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        JSONObject after = user("13700137000");
        // 4000 is twice 2000, so it passes the multiple rule. Both balance fields drop by 4000 and
        // both margin fields rise by the same 4000.
        assertEquals(before.getDoubleValue("usedAccountMoney") - 4000, after.getDoubleValue("usedAccountMoney"), 0.001);
        assertEquals(before.getDoubleValue("accountMoney") - 4000, after.getDoubleValue("accountMoney"), 0.001);
        assertEquals(before.getDoubleValue("usedMarginMoney") + 4000, after.getDoubleValue("usedMarginMoney"), 0.001);
        assertEquals(before.getDoubleValue("marginMoney") + 4000, after.getDoubleValue("marginMoney"), 0.001);
    }

    @Test
    public void transferTakesOnlyMultiplesOf2000ThatTheSourceCovers() throws Exception {
        login("13700137000", "maker123");
        Activity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        View toDeposit = page(screen, TransferFragment.class);
        View toBalance = page(screen, TransferTwoFragment.class);
        // The two amounts 0 and 3000 expect the same toast, so ShadowToast.reset before each case
        // keeps a wait from being met by the last case's toast. The case that starts with 可用 goes
        // to the second page, the others to the first.
        String[][] cases = {{"0", "请确保转账金额是2000或2000的整数倍"}, {"3000", "请确保转账金额是2000或2000的整数倍"},
                {"600000", "可用保证金不足"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            View page = c[1].startsWith("可用") ? toBalance : toDeposit;
            ((EditText) page.findViewById(R.id.transfer_et_money)).setText(c[0]);
            page.findViewById(R.id.transfer_bt_conform).performClick();
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After a refused amount, the second page's confirm button must be enabled again.
        assertTrue(page(screen, TransferTwoFragment.class).findViewById(R.id.transfer_bt_conform).isEnabled());
    }

    @Test
    public void aLonePointAsTransferAmountIsRefusedOnBothPages() throws Exception {
        login("13700137000", "maker123");
        Activity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        for (Class<?> type : Arrays.asList(TransferFragment.class, TransferTwoFragment.class)) {
            // Reset for the same reason: both pages expect the same toast text.
            ShadowToast.reset();
            View page = page(screen, type);
            ((EditText) page.findViewById(R.id.transfer_et_money)).setText(".");
            page.findViewById(R.id.transfer_bt_conform).performClick();
            waitFor(() -> "请确保转账金额是2000或2000的整数倍".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void moneyRecordsShowTheMonthPickedOnEachTab() throws Exception {
        login("13700137000", "maker123");
        Intent intent = fromWallet(R.id.wallet_record);
        Activity screen = Robolectric.buildActivity(PaymentDetailsActivity.class, intent).setup().get();
        View recharges = page(screen, DetailsCZFragment.class);
        waitFor(() -> texts(recharges).containsAll(Arrays.asList("¥5000.00", "¥4000.00", "¥3000.00")));

        tap(screen, R.id.payment_details_iv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 picks May 2025.
        picker.updateDate(2025, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 5000.00 recharge lies outside May, so its leaving marks the list as reloaded for the
        // month picked.
        waitFor(() -> !texts(recharges).contains("¥5000.00"));
        List<String> may = texts(recharges);
        // In May's list, the 3000.00 row comes above the 4000.00 row.
        assertTrue(may.toString(), may.indexOf("¥3000.00") < may.indexOf("¥4000.00"));
        assertTrue(may.toString(), may.containsAll(Arrays.asList("微信支付", "银行卡支付", "充值成功", "2025-05-18 16:45:00")));

        ((ViewPager) screen.findViewById(R.id.payment_details_vp)).setCurrentItem(1);
        // Page 1 of the pager is the withdrawal records; it is looked up after the switch and
        // waited on until its list fills.
        View withdrawals = page(screen, DetailsTXFragment.class);
        waitFor(() -> texts(withdrawals).contains("¥500.00"));
        assertTrue(texts(withdrawals).containsAll(Arrays.asList("余额提现", "提现成功", "2025-05-20 11:00:00")));
    }

    @Test
    public void addingADebitCardAsksForEachFieldThenTheCardLists() throws Exception {
        login("13600136000", "card1234");
        // This screen's card list is loaded before the card is added, so the last lines show that
        // a screen already open also gets the new card.
        Activity before = Robolectric.buildActivity(RechargeWithdrawActivity.class).setup().get();
        tap(before, R.id.order_rl_card);
        waitFor(() -> field(before, "cardListLoaded", Boolean.class));
        Activity screen = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        View form = page(screen, AddBankCardFragment.class);
        Runnable confirm = () -> form.findViewById(R.id.card_bt_confirm).performClick();

        // Each confirm names the first missing field, in order: card number, reserved mobile,
        // branch, then region.
        confirm.run();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.card_et_bank_num)).setText("6222021234567890123");
        confirm.run();
        assertEquals("请输入银行预留手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.card_et_mobile)).setText("13600136000");
        confirm.run();
        assertEquals("请输入银行网点", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.card_et_bank_branch)).setText("北京分行中关村支行");
        confirm.run();
        assertEquals("请选择银行卡开户地区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.card_address_rl_select).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        // The region lists fill after the dialog opens, so each tap is retried until the name is
        // there; the city list is searched only after the province tap.
        waitFor(() -> tapText(region.findViewById(R.id.province_view), "广东省"));
        waitFor(() -> tapText(region.findViewById(R.id.city_view), "深圳市"));
        region.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省 深圳市", ((TextView) form.findViewById(R.id.card_tv_address)).getText().toString());

        confirm.run();
        // The bank name comes from the server after the number is typed; a confirm before it
        // arrives gets the retry toast.
        assertEquals("正在获取银行卡信息，请重试", ShadowToast.getTextOfLatestToast());
        TextView bank = form.findViewById(R.id.card_tv_bank);
        waitFor(() -> "中国工商银行".equals(bank.getText().toString()));
        confirm.run();
        assertEquals(screen.getString(R.string.please_input_check_code), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.card_tv_send_check_code).performClick();
        // The server records the code it sent for the mobile, and it is read back into the code
        // field.
        waitFor(() -> server.lastSmsCode("13600136000") != null);
        ((EditText) form.findViewById(R.id.check_code)).setText(server.lastSmsCode("13600136000"));
        confirm.run();
        waitFor(screen::isFinishing);
        JSONObject card = server.store.find("bankCards", "cardCode", "6222021234567890123");
        assertEquals("10102", card.getString("userId"));
        assertEquals("北京分行中关村支行", card.getString("bankBranchName"));

        Activity recharge = Robolectric.buildActivity(RechargeWithdrawActivity.class).setup().get();
        tap(recharge, R.id.order_rl_card);
        // All but the last four digits are masked: the 19-digit number shows 15 stars and 0123, as
        // the 16-digit card at the top of the file shows 12 stars and 6789.
        waitFor(() -> screenTexts(recharge).contains("中国工商银行（***************0123）"));
        tap(before, R.id.order_rl_card);                     // the screen opened before the card was added
        waitFor(() -> screenTexts(before).contains("中国工商银行（***************0123）"));
    }

    @Test
    public void joiningTheMakerProgrammeByCardAnswersUnpaid() throws Exception {
        login("13900139000", "test1234");
        Activity maker = Robolectric.buildActivity(MakerActivity.class).setup().get();
        // This account is not a maker, so the button shows the join label.
        assertEquals("成为创客", ((TextView) maker.findViewById(R.id.maker_go)).getText().toString());
        tap(maker, R.id.maker_go);
        Intent pay = nextStarted();
        assertEquals(MakerPayActivity.class.getName(), pay.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(MakerPayActivity.class, pay).setup().get();
        tap(screen, R.id.order_rl_card);
        tap(screen, R.id.maker_pay_bt_confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否支付成功?"));
        assertEquals(PayBrowserActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The order is looked up in makerOrders by the account's userId, and its amount must be
        // 99.
        JSONObject order = server.store.find("makerOrders", "userId", "10002");
        assertEquals(99.0, order.getDoubleValue("actualMoney"), 0);

        // The cancel button also returns with back_code "1". The order then stays unpaid and the
        // user's marker stays "N".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_cancel).performClick();
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = nextStarted()) != null);
        assertEquals(MakerActivity.class.getName(), back[0].getComponent().getClassName());
        assertEquals("1", back[0].getStringExtra("back_code"));
        assertTrue(screen.isFinishing());
        assertEquals("未支付", order.getString("paymentStatus"));
        assertEquals("N", user("13900139000").getString("marker"));
    }

    @Test
    public void makerIncomeRecordsListTheUsersRewards() throws Exception {
        login("13700137000", "maker123");
        Activity maker = Robolectric.buildActivity(MakerActivity.class).setup().get();
        // This account is already a maker, so the button shows the share label and the count shows
        // 2.
        assertEquals("去分享", ((TextView) maker.findViewById(R.id.maker_go)).getText().toString());
        assertEquals("2", ((TextView) maker.findViewById(R.id.join_maker_num)).getText().toString());
        View banner = maker.findViewById(R.id.maker_default_iv);
        waitFor(() -> banner.getWidth() > 0 && banner.getLayoutParams().height == banner.getWidth()); // the 120 x 120 picture's info
        // Tapping this entry starts the income records screen.
        tap(maker, R.id.maker_recom);
        Activity records = Robolectric.buildActivity(MakerRecordActivity.class, nextStarted()).setup().get();
        waitFor(() -> screenTexts(records).contains("¥20.00"));
        List<String> texts = screenTexts(records);
        // The sublist runs from the first reward amount to the last date. The newer order reward
        // must come before the older sign-up reward, each row as its amount, text and time.
        assertEquals(texts.toString(), Arrays.asList("¥40.00", "好友 158****1234 下单奖励", "2025-05-22 08:00:00",
                "¥20.00", "邀请好友 158****1234 注册奖励", "2025-03-01 12:00:00"),
                texts.subList(texts.indexOf("¥40.00"), texts.indexOf("2025-03-01 12:00:00") + 1));
    }
}
