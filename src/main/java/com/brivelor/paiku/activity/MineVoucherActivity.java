/*
 * Shows the user's vouchers in pager tabs for one of two entry types read from the launching
 * intent, and lets the user redeem a code. Type "01" builds three tabs over three fragments and
 * any other type builds two, each fragment getting the type in its arguments; tab labels carry
 * counts that start at zero and are rebuilt by updateTitleCounts. The confirm button is enabled by
 * typing, disabled when tapped, and re-enabled by onSuccess or onError for the exchange request
 * tagged 2029. A successful activation shows a toast, may open a new instance for the other type,
 * and posts a refresh event on EventBus.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AuctionAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.VoucherActivationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.vocher.VoucherActFragment;
import com.brivelor.paiku.fragment.vocher.VoucherOutDateFragment;
import com.brivelor.paiku.fragment.vocher.VoucherUsedFragment;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Touches outside the focused code field hide the soft keyboard through dispatchTouchEvent.
 */
public class MineVoucherActivity extends AppBaseActivity implements View.OnClickListener {
    private LinearLayout backButton;
    private ViewPager viewPager;
    private RelativeLayout voucherLayout;
    private Button confirmButton;
    private EditText codeInput;
    private MagicIndicator tabIndicator;
    private TextView titleText;
    private List<String> titles;
    private List<Fragment> fragments;
    private AuctionAdapter pagerAdapter;
    /**
     * Intent extras: entryType chooses the tab set and is compared with "01" throughout;
     * voucherState only picks a starting tab for type "01".
     */
    private String entryType, voucherState;
    /**
     * Once true, updateTitleCounts ignores further counts until setTitlesCounted(false) clears it,
     * as handleActivation does.
     */
    private boolean titlesCounted = false;
    /**
     * Last selected page, kept so a rebuilt tab bar can highlight the same tab.
     */
    private int currentPage = 0;
    /**
     * Held so initIndicator can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void initData() {
        // The watcher is attached first and relies on codeInput having been found in initView.
        setupCodeWatcher();

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        VoucherActFragment voucherActFragment = new VoucherActFragment();
        VoucherUsedFragment voucherUsedFragment = new VoucherUsedFragment();
        VoucherOutDateFragment voucherOutDateFragment = new VoucherOutDateFragment();

        entryType = getIntent().getStringExtra("entry_type");
        voucherState = getIntent().getStringExtra("voucher_state");

        if(entryType.equals("01")){
            titles.add("未使用(0)");
            titles.add("已使用(0)");
            titles.add("已过期(0)");

            // The same Bundle instance is set as the arguments of all three fragments.
            Bundle bundle = new Bundle();
            titleText.setText("优惠劵");
            codeInput.setHint("请输入兑换码");
            bundle.putString("voucherType", "01");
            voucherActFragment.setArguments(bundle);

            voucherUsedFragment.setArguments(bundle);

            voucherOutDateFragment.setArguments(bundle);
            fragments.add(voucherActFragment);
            fragments.add(voucherUsedFragment);
            fragments.add(voucherOutDateFragment);

        }else{
            // Any entry type other than "01" falls here and is shown as type "02" with two tabs,
            // active and expired.
            titles.add("已激活(0)");
            titles.add("已过期(0)");

            Bundle bundle = new Bundle();
            titleText.setText("保证金券");
            codeInput.setHint("请输入兑换码");
            bundle.putString("voucherType", "02");
            voucherActFragment.setArguments(bundle);
            voucherOutDateFragment.setArguments(bundle);
            fragments.add(voucherActFragment);
            fragments.add(voucherOutDateFragment);
        }

        pagerAdapter = new AuctionAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();

        // voucherState "2" opens the second tab and "04" the third; other values or a missing
        // extra keep the first tab, and the jump is only tried for type "01".
        if(entryType.equals("01") && voucherState != null) {
            switch (voucherState) {
                case "2":
                    viewPager.setCurrentItem(1);
                    break;
                case "04":
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    @Override
    public void initView() {
        backButton = (LinearLayout) findViewById(R.id.mine_voucher_iv_back);
        viewPager = (ViewPager) findViewById(R.id.mine_voucher_container);
        voucherLayout = (RelativeLayout) findViewById(R.id.mine_voucher_rl_voucher);
        confirmButton = (Button) findViewById(R.id.exchange_voucher_bt_confirm);
        codeInput = (EditText) findViewById(R.id.exchange_voucher_et_number);
        tabIndicator = (MagicIndicator) findViewById(R.id.mine_voucher_tab);
        titleText = (TextView) findViewById(R.id.mine_voucher_title);

        makeBold(titleText);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Stays disabled until the watcher sees text.
        confirmButton.setEnabled(false);
    }

    protected void setupCodeWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked before trimming, so spaces alone enable the button;
                // submitExchange then trims them and shows the empty-code toast instead of sending
                // a request.
                if (s.length() == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_shape_corner_gray_light_half);
                    confirmButton.setTextColor(Color.GRAY);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.btn_shape_corner_black_light_half);
                    confirmButton.setTextColor(Color.WHITE);
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void initIndicator() {
        tabIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The selected tab is scrolled toward a quarter of the strip width.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The second constructor argument equals the tab count: 3 for type "01", 2
                // otherwise, matching the tabs built in initData.
                int type = entryType.equals("01") ? 3 : 2;
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(MineVoucherActivity.this, type);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(),R.color.mine_black));
                simplePagerTitleView.setTextSize(12f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(ContextCompat.getColor(App.getContext(),R.color.common_style_color));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 68));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                return linePagerIndicator;
            }
        });

        tabIndicator.setNavigator(commonNavigator);
        // Pushes the saved currentPage into the newly set navigator so its highlight matches the
        // visible page after a rebuild.
        tabIndicator.onPageSelected(currentPage);
        // initIndicator runs again on each count update; removing the old listener keeps listeners
        // from piling up and forwarding every scroll more than once.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Forwards pager events to the tab bar by hand and records the selected page in
        // currentPage for the next rebuild.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.onPageSelected(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabIndicator.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.mine_voucher_iv_back:
                finish();
                break;
            case R.id.exchange_voucher_bt_confirm:
                // Disabled before the request so repeated taps cannot send duplicates while it is
                // pending.
                confirmButton.setEnabled(false);
                submitExchange();
                break;
        }
    }

    private void handleActivation(VoucherActivationBean bean){
        // Clears titlesCounted so the next updateTitleCounts call rebuilds the labels with fresh
        // counts.
        setTitlesCounted(false);
        if(bean.getVoucherType().equals("02")){
            ToastUtil.show(MineVoucherActivity.this,"您已激活保证金券",Toast.LENGTH_SHORT);
            // When the activated type differs from this screen's type, a new instance of this
            // activity opens for that type with no voucher_state extra. Example: on a type "01"
            // screen, a code that activates a "02" voucher shows the toast and opens a screen with
            // entry_type "02"; any type other than "01" or "02" only posts the event.
            if(!bean.getVoucherType().equals(entryType)){
                Intent intent = new Intent(MineVoucherActivity.this,MineVoucherActivity.class);
                intent.putExtra("entry_type","02");
                startActivity(intent);
            }
        }else if(bean.getVoucherType().equals("01")){
            ToastUtil.show(MineVoucherActivity.this,"您已激活代金券",Toast.LENGTH_SHORT);
            if(!bean.getVoucherType().equals(entryType)){
                Intent intent = new Intent(MineVoucherActivity.this,MineVoucherActivity.class);
                intent.putExtra("entry_type","01");
                startActivity(intent);
            }
        }
        // Posted for every non-empty activation result, whatever its type.
        EventBus.getDefault().post(new MessageEvent("refresh_voucher"));
    }

    private void submitExchange() {
        // Trimmed before the empty check, so whitespace counts as empty and the toast names this
        // screen's voucher kind.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            if (entryType.equals("01")) {
                ToastUtil.show(MineVoucherActivity.this,"请输入代金券码",Toast.LENGTH_SHORT);
            }else {
                ToastUtil.show(MineVoucherActivity.this,"请输入保证金券码",Toast.LENGTH_SHORT);
            }
        } else {
            // The tag 2029 set on the request is also passed to go; onSuccess and onError dispatch
            // on the response tag with the same number, and userId comes from the base class.
            Request request = new Request();
            request.setTag(2029);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("voucherCode", code);
            params.put("userId", userId);
            request.setData(params);
            go(2029, request, true, R.string.prompt);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2029:
                confirmButton.setEnabled(true);
                VoucherActivationBean activation = (VoucherActivationBean)response.getData();
                // An empty result per CheckUtil.isEmpty skips handleActivation, but the button has
                // already been re-enabled above.
                if (!CheckUtil.isEmpty(activation)) {
                    handleActivation(activation);
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2029:
                // A failed exchange only re-enables the button here.
                confirmButton.setEnabled(true);
                break;
        }
    }

    public void setTitlesCounted(boolean flag){
        titlesCounted = flag;
    }

    /**
     * Rebuilds the labels with counts, then rebuilds the tab bar. Example: type "01" with (3, 1,
     * 2) yields three labels ending in (3), (1) and (2); type "02" ignores used and shows act and
     * outdate. Later calls are ignored until titlesCounted is cleared.
     */
    public void updateTitleCounts(int act, int used, int outdate){
        if(!titlesCounted){
            // Cleared in place rather than replaced, so the titles field keeps pointing at the
            // list given to the pager adapter.
            if(titles != null && titles.size() > 0) titles.clear();
            if(entryType.equals("01")){
                titles.add("未使用(" + act + ")");
                titles.add("已使用(" + used + ")");
                titles.add("已过期(" + outdate + ")");
            }else{
                titles.add("已激活(" + act + ")");
                titles.add("已过期(" + outdate + ")");
            }

            setTitlesCounted(true);
            initIndicator();
        }
    }


    /**
     * 隐藏键盘
     */
    public static Boolean hideKeyboard(Context context, View view) {
        // Returns whether the soft keyboard was actually hidden, and false when no input method
        // manager is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 点击输入软件以外的区域
     */
    public static boolean isOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText can count as outside; a null or other view returns false. Bounds
        // come from getLocationInWindow and use strict comparisons, so a touch on the exact edge
        // counts as outside. Example: a field at (100, 200) sized 300x50 puts (250, 220) inside
        // and (50, 220) outside.
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留当前的编辑状态（用户已经点击了当前的编辑中的editText）
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 事件分发
     *
     * @param event Motion事件
     * @return 事件是否已处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked: if the touch is outside the focused field and the keyboard
        // actually closed, focus is cleared and the event is consumed, so that tap reaches no
        // child view; if the keyboard was already hidden, the touch passes through normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event) && hideKeyboard(this, v)) {
                //取消 EditText 焦点
                codeInput.clearFocus();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    private void makeBold(TextView titleText) {
        // setFakeBoldText gives the title a synthetic bold stroke without a bold typeface.
        titleText.getPaint().setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        // Layout id handed to the base class; the ids looked up in initView are expected in this
        // layout.
        return R.layout.activity_mine_voucher;
    }
}
