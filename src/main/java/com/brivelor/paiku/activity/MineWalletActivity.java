/*
 * Shows the user's wallet as two swipeable tabs, balance and deposit, and sends taps to the
 * recharge, withdraw, transfer and payment-record screens. initData registers for EventBus events,
 * locks recharge and withdraw, builds the tab strip and pager, then sends the wallet query. A
 * successful reply with tag 2043 reads both balances from shared preferences, unlocks the two
 * buttons and asks each page to reload its data. Refresh events posted elsewhere send the same
 * query again. onResume re-reads the verification and bank-card flags that gate withdraw, so
 * changes made on other screens apply when the user comes back.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.FragAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.wallet.WalletBalanceFragment;
import com.brivelor.paiku.fragment.wallet.WalletDepositFragment;
import com.brivelor.paiku.listener.IFragmentSetData;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 我的钱包界面
 */

public class MineWalletActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView walletTitleView;
    private TextView rechargeView;//充值
    private TextView withdrawView;//提现
    private ViewPager viewPager;

    /**
     * The two pages in tab order, balance then deposit; refreshBalanceInfo casts every entry to
     * IFragmentSetData, so each page must implement it.
     */
    private List<Fragment> fragments;
    private WalletBalanceFragment balanceFragment;//余额view
    private WalletDepositFragment depositFragment;//保证金view
    /**
     * Tab labels, created in initMagicIndicator; the same list feeds both the indicator and the
     * pager adapter, so tab labels and pages stay index-aligned.
     */
    List<String> titles;
    private FragAdapter pagerAdapter;
    /**
     * Re-read on every onResume; while false, tapping withdraw shows a verification dialog instead
     * of opening the withdraw screen.
     */
    private boolean isCertificated;//是否实名认证
    /**
     * Re-read on every onResume and checked only after verification passes; while false, withdraw
     * shows a bind-card dialog.
     */
    private boolean hasBankCard;//是否绑定过银行卡
    /**
     * Stays 0.0 until the first successful wallet query; it is sent to the withdraw screen as the
     * "balance" extra.
     */
    private double accountBalance;//余额
    private double marginBalance;//保证金余额

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; while registered, the refresh messages in
        // onShowMessageEvent trigger a new wallet query.
        EventBus.getDefault().register(this);
        // Recharge and withdraw can't be tapped until refreshBalanceInfo runs, so withdraw can't
        // open with the default 0.0 balances.
        rechargeView.setClickable(false);
        withdrawView.setClickable(false);
        // Must run before any wallet reply arrives, because refreshBalanceInfo loops over the
        // fragments list created here.
        initFragments();
        requestWalletInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on each resume so that verification or card binding done on another screen updates
        // the withdraw gate without a new query.
        isCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        hasBankCard = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_bandcard", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        // A back_code of "0" shows the success toast and any other non-null value shows the
        // failure toast; a missing extra shows nothing.
        String code = getIntent().getStringExtra("back_code");
        if (code != null) {
            if (code.equals("0")) {
                ToastUtil.show(App.getInstance(), "支付成功", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(App.getInstance(), "支付失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void initView() {
        walletTitleView = (TextView) findViewById(R.id.wallet_title);
        rechargeView = (TextView) findViewById(R.id.my_wallet_rl_recharge);
        withdrawView = (TextView) findViewById(R.id.my_wallet_rl_withdraw_deposit);
        viewPager = (ViewPager) findViewById(R.id.wallet_vp);
        // Only the title is made bold, through its text paint.
        makeTitleBold(walletTitleView);
        rechargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        findViewById(R.id.wallet_iv_back).setOnClickListener(this);
        findViewById(R.id.my_wallet_rl_transfer).setOnClickListener(this);
        findViewById(R.id.wallet_record).setOnClickListener(this);

    }

    //收到刷新事件时重新查询钱包信息
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Three message strings lead to the same wallet query and any other message is ignored;
        // POSTING mode runs this on the thread that posted the event.
        if (event.getMessage().equals("refreshBalance"))
            requestWalletInfo();
        if (event.getMessage().equals("refresh_bank_card_list")) {
            //绑定银行卡成功后刷新
            requestWalletInfo();
        }
        if (event.getMessage().equals("auth_finish")) {
            //认证完成
            requestWalletInfo();
        }
    }


    //刷新余额信息
    private void refreshBalanceInfo() {
        // Both balances are stored as strings and parsed to double here; this method runs only
        // from onSuccess for tag 2043.
        accountBalance = Double.parseDouble((String) SharePreferenceUtil.getAttributeByKey(App.getInstance(),
                "brivelor_account_set", "used_account_money", SharePreferenceUtil.VALUE_IS_STRING));
        marginBalance = Double.parseDouble(
                (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "used_margin_balance", SharePreferenceUtil.VALUE_IS_STRING));

        // Unlocked here because both balances now hold parsed values that the withdraw screen can
        // use.
        rechargeView.setClickable(true);
        withdrawView.setClickable(true);

        // Each page reloads through IFragmentSetData once the balances are parsed.
        for (Fragment fragment : fragments) {
            ((IFragmentSetData) fragment).onFragmentSetData();
        }
    }

    /**
     * 查询钱包相关信息
     */
    private void requestWalletInfo() {
        Request request = new Request();
        // The same tag is checked in onSuccess to route the reply to refreshBalanceInfo.
        request.setTag(2043);

        // Starts from the shared user parameters and adds the stored userId under the key "id".
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("id", SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(map);
        go(2043, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Only tag 2043 is handled here; replies with other tags get only the base handling.
        switch ((Integer) response.getTag()) {
            case 2043:
                refreshBalanceInfo();
                break;
        }
    }

    private void initFragments() {
        // Runs first because it creates the titles list that the adapter below receives.
        initMagicIndicator();
        fragments = new ArrayList();
        balanceFragment = new WalletBalanceFragment();
        depositFragment = new WalletDepositFragment();

        // Adding order sets page order: index 0 is balance and index 1 is deposit, matching
        // titles.
        fragments.add(balanceFragment);
        fragments.add(depositFragment);

        pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initMagicIndicator() {
        titles = new ArrayList<>();
        titles.add("余额");
        titles.add("保证金");

        final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if titles has not been built.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each index; tapping it moves the pager to that
                // same index.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(MineWalletActivity.this, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getInstance(), R.color.mine_black));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the set width, so the underline is 60dp wide and
                // 4dp tall whatever the title length.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getInstance(), R.color.common_style_color));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so swiping moves the underline and title colours
        // together with the page.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view != null) {
            switch (view.getId()) {
                case R.id.wallet_iv_back:
                    finish();
                    break;
                //支付明细
                case R.id.wallet_record:

                    // The payment record screen is opened with year and month reset to empty
                    // strings in the account preferences.
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "year", "");
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "month", "");
                    intent = new Intent(this, PaymentDetailsActivity.class);
                    startActivity(intent);
                    break;
                //转账
                case R.id.my_wallet_rl_transfer:
                    intent = new Intent(this, TransferActivity.class);
                    startActivity(intent);
                    break;
                //跳转到提现界面，需要先完成实名认证并绑定银行卡
                case R.id.my_wallet_rl_withdraw_deposit:
                    // Verification is checked before the bank card; each failed check shows a
                    // dialog that opens the matching setup screen on confirm and returns without
                    // opening withdraw.
                    if (!isCertificated) {
                        showConfirmDialog("为了保证您的账户安全，请先完成实名认证。", "实名认证", AuthActivity.newIntent(this, false, false));
                        return;
                    }

                    if (!hasBankCard) {
                        showConfirmDialog("请先绑定银行卡",
                                "去绑定",
                                new Intent(this, AddBankCardActivity.class));
                        return;
                    }

                    // Both balances are sent as double extras from the last successful wallet
                    // query.
                    intent = new Intent(this, WithdrawActivity.class);
                    //把最新余额传过去
                    intent.putExtra("balance", accountBalance);
                    intent.putExtra("margin_balance", marginBalance);
                    startActivity(intent);
                    break;
                //跳转到充值界面
                case R.id.my_wallet_rl_recharge:
                    intent = new Intent(this, RechargeWithdrawActivity.class);
                    // The isRecharge extra set to true opens the shared recharge/withdraw screen
                    // in recharge mode.
                    intent.putExtra("isRecharge", true);
                    startActivity(intent);
                    break;
            }

        }
    }

    /**
     * 弹出确认对话框，确认后跳转到指定界面
     */
    public void showConfirmDialog(String title, String confirmText,
                                  final Intent intent) {
        // Confirm starts the given intent from this activity; cancel only closes the dialog.
        DialogUtil.showConfirmDialog(this, title, confirmText,
                new DialogUtil.OnConfirmListener() {

                    @Override
                    public void onConfirm() {
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public int setViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, pairing with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 标题加粗
     */
    private void makeTitleBold(TextView view) {
        // Fake bold makes the paint draw the text thicker without changing the typeface.
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(true);
    }

}
