/*
 * Hosts four record fragments as swipeable tabs in a ViewPager, with a MagicIndicator tab bar
 * above them, and lets the user pick a month from a date area. initData builds the fragment and
 * title lists, gives both to PaymentDetailsAdapter, and then calls configureIndicator to tie the
 * tab bar to the pager. Tapping the date area opens a MonPickerDialog. The chosen year and month
 * are saved to shared preferences and announced with a "refreshSelectDate" broadcast rather than
 * by calling the pages directly. The remaining public methods are date parsing and formatting
 * helpers built on SimpleDateFormat.
 */
package com.brivelor.paiku.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.PaymentDetailsAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.wallet.DetailsCZFragment;
import com.brivelor.paiku.fragment.wallet.DetailsTKFragment;
import com.brivelor.paiku.fragment.wallet.DetailsTXFragment;
import com.brivelor.paiku.fragment.wallet.DetailsXFFragment;
import com.brivelor.paiku.view.MonPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.line.LinePagerLine;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PaymentDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_tital;
    private RelativeLayout rl_date;
    private FrameLayout fl_container;
    private ViewPager vp;
    private MagicIndicator magicIndicator;
    /**
     * Pages shown by the pager; the page at index i pairs with the title at index i in mArrays.
     */
    private List<Fragment> mList;
    private List<String> mArrays;          //标题
    private int mVisible = 1;
    /**
     * Last chosen month, 1-based (1 to 12), set in onDateSet; it stays 0 until a month is picked.
     */
    private int monthOfYear;


    @Override
    public int setViewId() {
        return R.layout.activity_payment_details;
    }

    @Override
    public void initData() {
        vp.setCurrentItem(0);
        mList = new ArrayList<>();
        mList.add(new DetailsCZFragment());
        mList.add(new DetailsTXFragment());
        mList.add(new DetailsXFFragment());
        mList.add(new DetailsTKFragment());

        // Titles must match mList in count and order, because the tab bar takes its tab count from
        // mArrays and each title tap selects the page with the same index.
        mArrays = new ArrayList<>();
        mArrays.add("充值记录");
        mArrays.add("提现记录");
        mArrays.add("消费记录");
        mArrays.add("退款记录");

        PaymentDetailsAdapter viewPagerAdapter = new PaymentDetailsAdapter(getSupportFragmentManager(), mList, mArrays);

        vp.setAdapter(viewPagerAdapter);

        // Runs after the adapter is set and mArrays is filled, because the indicator reads its
        // titles from mArrays and then binds to vp.
        configureIndicator();

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        tv_tital = (TextView) findViewById(R.id.activity_payment_details_title);
        fl_container = (FrameLayout) findViewById(R.id.payment_details_fl_container);
        rl_date = (RelativeLayout) findViewById(R.id.payment_details_iv_date);
        vp = (ViewPager) findViewById(R.id.payment_details_vp);
        magicIndicator = (MagicIndicator) findViewById(R.id.payment_details_fl_container_indicator);
        setBoldTitle(tv_tital);
        // The date area and the back icon share onClick, which tells them apart by view id;
        // initData later dereferences vp and magicIndicator, so these lookups must run first.
        rl_date.setOnClickListener(this);
        findViewById(R.id.activity_payment_details_iv_back).setOnClickListener(this);
    }
    /**
     * Builds the tab bar with one title per mArrays entry, a fixed-width underline under the
     * selected tab and a thin light separator line, then binds it to vp so swiping and tapping
     * stay in step.
     */
    private void configureIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        LinePagerLine line = new LinePagerLine(this);
        line.setLineColor(Color.parseColor("#e6e6e6"));
        line.setmLineHeight(UIUtil.dip2px(this, 1));
        commonNavigator.setLine(line);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against the list still being null, in which case the bar shows no tabs.
                return mArrays == null ? 0 : mArrays.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(PaymentDetailsActivity.this, 4);
                titleView.setText(mArrays.get(index));
                titleView.setNormalColor(Color.parseColor("#727272"));
                titleView.setSelectedColor(ContextCompat.getColor(App.getInstance(), R.color.mine_black));
                titleView.setTextSize(12.0f);
                // index is final, so each listener keeps its own position and a tap jumps the
                // pager straight to that page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed 60dp width set below instead of
                // following the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getInstance(), R.color.common_style_color));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, vp);
    }
    @Override
    public void onClick(View v) {
        // Null views are ignored, and ids not listed fall through the switch with no effect.
        if (v != null) {
            switch (v.getId()) {
                case R.id.activity_payment_details_iv_back: //返回
                    finish();
                    break;
                case R.id.payment_details_iv_date:   //弹出日期框
                    // Seeds the picker with today's year, month and day; the same Calendar is
                    // updated when a month is chosen.
                    final Calendar date = Calendar.getInstance();
                    MonPickerDialog dialog = new MonPickerDialog(PaymentDetailsActivity.this, 3, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            date.set(Calendar.YEAR, year);
                            date.set(Calendar.MONTH, monthOfYear);
                            // DatePicker months are 0-based, so picking March passes 2 and stores
                            // 3. The parameter shadows the field, which is why the field is
                            // written through PaymentDetailsActivity.this.
                            PaymentDetailsActivity.this.monthOfYear = (monthOfYear+1);
                            // Both values are saved as strings in "brivelor_account_set", so readers
                            // must parse them. They are written before the broadcast so receivers
                            // that read them see the new selection.
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "year", year+"");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "month", PaymentDetailsActivity.this.monthOfYear+"");


                            // sendBroadcast returns at once; any receiver registered for
                            // "refreshSelectDate" gets selectKind "all" and reads the saved year
                            // and month itself.
                            Intent intent = new Intent();
                            intent.setAction("refreshSelectDate");

                            intent.putExtra("selectKind", "all");
                            sendBroadcast(intent);

                        }
                    }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                    break;

            }
        }
    }



    /**
     * 把一个字符串类型的时间转换为Date日期类型
     * @param pattern 时间格式(例如"yyyy-MM-dd")
     * @param strDate 时间字符串(例如"2016-03-23")
     */
    public Date parseDate(String pattern, String strDate){

        // A new formatter is built per call with the default locale and time zone. On
        // ParseException the trace is printed and the current time is returned, so callers cannot
        // tell a bad string from now.
        SimpleDateFormat sdf =new SimpleDateFormat(pattern);//定义时间要转成的格式
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * Date类型时间转换为其他格式时间
     * @param pattern 时间格式(例如"yyyy-MM-dd")
     * @param date Date类型
     */
    public String formatDate(String pattern, Date date){
        SimpleDateFormat sdf =new SimpleDateFormat(pattern);//定义时间要转成的格式
        return sdf.format(date);
    }

    /**
     *  Calendar类型时间转换为其他格式时间
     * @param calendar Calendar类型时间
     * @param pattern 时间格式(例如"yyyy-MM-dd")
     */
    public String formatCalendar(Calendar calendar, String pattern){
        // The formatter uses the device's default time zone, not the calendar's own zone, so the
        // calendar's instant prints in local time.
        Date date = calendar.getTime();//注意时区问题
        SimpleDateFormat sdf =new SimpleDateFormat(pattern);//定义时间要转成的格式
        return sdf.format(date);
    }

    /**
     * 时间戳时间转换为其他格式时间
     * @param times  时间戳时间
     * @param pattern 时间格式(例如"yyyy-MM-dd")
     */
    public String formatTimeMillis(long times, String pattern){
        SimpleDateFormat sdf =new SimpleDateFormat(pattern);//定义时间要转成的格式
        // times is boxed to a Long, which DateFormat.format accepts as milliseconds since the
        // epoch.
        return sdf.format(times);
    }


    private void setBoldTitle(TextView textView) {
        // Fake bold thickens the strokes through this TextView's own paint, so no bold font is
        // needed and other views are unaffected.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }
}
