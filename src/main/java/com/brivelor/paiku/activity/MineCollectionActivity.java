/*
 * Shows four saved-item lists as ViewPager pages under a MagicIndicator tab bar and drives a
 * per-page edit mode from one shared toolbar. setupContent builds the parallel titles and
 * fragments lists, hands both to the pager adapter and then builds the tabs; it relies on initView
 * having already looked up viewPager and the other views. The edit label, the bottom bar allLayout
 * and the deleteAllView toggle are shared by all pages, while editStates keeps one edit flag per
 * page. onClick acts only on the current page, and a page change resets every flag to non-editing
 * and hides the shared bar.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AuctionAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.collection.CollectionAuctioneerFragment;
import com.brivelor.paiku.fragment.collection.CollectionAuctionsFragment;
import com.brivelor.paiku.fragment.collection.CollectionFSGoodsFragment;
import com.brivelor.paiku.fragment.collection.CollectionGoodsFragment;
import com.brivelor.paiku.fragment.collection.GoodsBaseFragment;
import com.brivelor.paiku.view.ColorFlipPagerTitleView;

import java.util.ArrayList;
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

/**
 * One click listener serves the back button, edit label, select-all toggle and commit button by
 * switching on the view id.
 */
public class MineCollectionActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleText, editText;
    private LinearLayout backButton, deleteAllView;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private RelativeLayout allLayout;
    /**
     * One flag per page, indexed like fragments: true means the page is not editing and the next
     * edit tap enters edit mode, false means it is editing and the next tap leaves it; the four
     * entries match the four fragments built in setupContent.
     */
    private boolean editStates[] = new boolean[]{true, true, true, true};
    private AuctionAdapter pagerAdapter;
    /**
     * Parallel lists: titles.get(i) labels the page shown by fragments.get(i), and the casts in
     * onClick and onPageSelected rely on this fixed order.
     */
    private List<Fragment> fragments;
    private List<String> titles;


    @Override
    public void initData() {
        // Building the pages needs viewPager from initView, so initView must have run before this.
        setupContent();
    }

    @Override
    public void initView() {
        backButton = (LinearLayout) findViewById(R.id.browse_record_iv_back);
        titleText = (TextView) findViewById(R.id.browse_record_tv_title);
        indicator = (MagicIndicator) findViewById(R.id.browse_record_indicator);
        viewPager = (ViewPager) findViewById(R.id.browse_record_container);
        editText = (TextView) findViewById(R.id.collect_tv_edit);
        allLayout = (RelativeLayout) findViewById(R.id.collect_all);
        deleteAllView = (LinearLayout) findViewById(R.id.collect_all_delete);

        makeBold(titleText);

        backButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);

        // The commit button is only given the listener and is not kept in a field, since nothing
        // else touches it.
        findViewById(R.id.collect_all_commit).setOnClickListener(this);
    }


    private void setupContent() {
        titles = new ArrayList<>();

        titles.add("拍卖会");
        titles.add("拍卖行");
        titles.add("拍品");
        titles.add("奢侈品");

        fragments = new ArrayList<>();

        //装入子Fragment
        CollectionAuctionsFragment auctionsFragment = new CollectionAuctionsFragment();
        CollectionAuctioneerFragment auctioneerFragment = new CollectionAuctioneerFragment();
        CollectionGoodsFragment goodsFragment = new CollectionGoodsFragment();
        CollectionFSGoodsFragment fsGoodsFragment = new CollectionFSGoodsFragment();

        // The add order fixes each fragment's page index: 0 auctions, 1 auctioneer, 2 goods, 3 FS
        // goods, which every cast in this class assumes.
        fragments.add(auctionsFragment);
        fragments.add(auctioneerFragment);
        fragments.add(goodsFragment);
        fragments.add(fsGoodsFragment);

        // initIndicator runs only after the adapter is set, because the tab bar reads titles and
        // binds to this pager.
        pagerAdapter = new AuctionAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);

        initIndicator();
    }


    /**
     * 标题选择
     */
    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);

        // Sets the horizontal point, as a fraction of the strip width, that the selected tab is
        // scrolled toward when the tab strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);


        // A separate 1dp light grey line handed to the navigator through setLine, distinct from
        // the moving indicator built in getIndicator.
        LinePagerLine linePagerLine = new LinePagerLine(this);
        //指示器指示线的颜色
        linePagerLine.setLineColor(Color.parseColor("#e6e6e6"));
        //指示器指示线的粗细
        linePagerLine.setmLineHeight(UIUtil.dip2px(this, 1.0));

        commonNavigator.setLine(linePagerLine);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list reports zero tabs instead of throwing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The 4 passed here matches the four tabs created in setupContent.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 4);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(App.getContext(),R.color.home_attention_item_text));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(),R.color.mine_black));
                simplePagerTitleView.setTextSize(12f);
                // Padding is in raw pixels (60 px on each side), not dp, so the tab width in dp
                // changes with screen density.
                simplePagerTitleView.setPadding(60,0,60,0);

                // Tapping a tab moves the pager to the same index; index is final so each listener
                // keeps its own tab position.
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
                // MODE_EXACTLY draws the fixed 68dp width set below rather than following the text
                // or tab width; the line is 4dp tall with square corners and speeds up at its
                // start and slows at its end while sliding.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 68));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getContext(),R.color.common_style_color));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // bind keeps the indicator in step with swipes, while the listener set below handles
        // resetting edit state.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change ends edit mode everywhere: the newly selected page's flag is
                // reset and the label restored, then each other page gets setAllSelected(false)
                // and its flag reset. Example: swiping from page 2 while editing (editStates[2]
                // false) to page 0 calls setAllSelected(false) on fragments 1, 2 and 3 and leaves
                // all four flags true.
                editStates[position] = true;
                editText.setText("编辑");

                switch (position) {
                    case 0:
                        ((CollectionAuctioneerFragment) fragments.get(1)).setAllSelected(false);
                        editStates[1] = true;

                        ((CollectionGoodsFragment) fragments.get(2)).setAllSelected(false);
                        editStates[2] = true;

                        ((CollectionFSGoodsFragment) fragments.get(3)).setAllSelected(false);
                        editStates[3] = true;

                        break;
                    case 1:
                        ((CollectionAuctionsFragment) fragments.get(0)).setAllSelected(false);
                        editStates[0] = true;

                        ((CollectionGoodsFragment) fragments.get(2)).setAllSelected(false);
                        editStates[2] = true;

                        ((CollectionFSGoodsFragment) fragments.get(3)).setAllSelected(false);
                        editStates[3] = true;
                        break;
                    case 2:
                        ((CollectionAuctionsFragment) fragments.get(0)).setAllSelected(false);
                        editStates[0] = true;

                        ((CollectionAuctioneerFragment) fragments.get(1)).setAllSelected(false);
                        editStates[1] = true;

                        ((CollectionFSGoodsFragment) fragments.get(3)).setAllSelected(false);
                        editStates[3] = true;
                        break;
                    case 3:
                        ((CollectionAuctionsFragment) fragments.get(0)).setAllSelected(false);
                        editStates[0] = true;

                        ((CollectionAuctioneerFragment) fragments.get(1)).setAllSelected(false);
                        editStates[1] = true;

                        ((CollectionGoodsFragment) fragments.get(2)).setAllSelected(false);
                        editStates[2] = true;
                        break;
                }

                // The shared bottom bar and select-all toggle belonged to whichever page was
                // editing, so both are cleared for the new page.
                allLayout.setVisibility(View.GONE);
                deleteAllView.setSelected(false);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        if (v == null) return;
        switch (v.getId()) {
            case R.id.browse_record_iv_back:
                //返回
                finish();
                break;
            case R.id.collect_tv_edit:
                //编辑
                //各个编辑状态不一样,要互不影响
                if (viewPager.getCurrentItem() == 0) {
                    if (editStates[0]) {
                        editText.setText("完成");

                        ((CollectionAuctionsFragment) fragments.get(0)).setAllSelected(true);

                        allLayout.setVisibility(View.VISIBLE);
                        editStates[0] = false;
                    } else {
                        editText.setText("编辑");

                        ((CollectionAuctionsFragment) fragments.get(0)).setAllSelected(false);

                        allLayout.setVisibility(View.GONE);
                        editStates[0] = true;
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    if (editStates[1]) {
                        editText.setText("完成");

                        ((CollectionAuctioneerFragment) fragments.get(1)).setAllSelected(true);

                        allLayout.setVisibility(View.VISIBLE);
                        editStates[1] = false;
                    } else {
                        editText.setText("编辑");

                        ((CollectionAuctioneerFragment) fragments.get(1)).setAllSelected(false);

                        allLayout.setVisibility(View.GONE);
                        editStates[1] = true;
                    }
                } else if (viewPager.getCurrentItem() == 2) {
                    if (editStates[2]) {
                        editText.setText("完成");

                        ((CollectionGoodsFragment) fragments.get(2)).setAllSelected(true);

                        allLayout.setVisibility(View.VISIBLE);
                        editStates[2] = false;
                    } else {
                        editText.setText("编辑");

                        ((CollectionGoodsFragment) fragments.get(2)).setAllSelected(false);

                        allLayout.setVisibility(View.GONE);
                        editStates[2] = true;
                    }
                } else {
                    if (editStates[3]) {
                        editText.setText("完成");

                        ((CollectionFSGoodsFragment) fragments.get(3)).setAllSelected(true);

                        allLayout.setVisibility(View.VISIBLE);
                        editStates[3] = false;
                    } else {
                        editText.setText("编辑");

                        ((CollectionFSGoodsFragment) fragments.get(3)).setAllSelected(false);

                        allLayout.setVisibility(View.GONE);
                        editStates[3] = true;
                    }
                }
                break;
            case R.id.collect_all_delete:
                //全选
                if (deleteAllView.isSelected()) {
                    deleteAllView.setSelected(false);
                    ((GoodsBaseFragment) fragments.get(viewPager.getCurrentItem())).setEditMode(false);
                } else {
                    deleteAllView.setSelected(true);
                    ((GoodsBaseFragment) fragments.get(viewPager.getCurrentItem())).setEditMode(true);
                }
                break;
            case R.id.collect_all_commit:
                //提交
                ((GoodsBaseFragment) fragments.get(viewPager.getCurrentItem())).submitSelected();
                break;
        }
    }

    private void makeBold(TextView titleText) {
        // setFakeBoldText makes the paint draw a synthetic bold stroke, so the title looks bold
        // without a bold typeface.
        titleText.getPaint().setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        // Layout id handed to the base class; every id looked up in initView is expected to exist
        // in this layout.
        return R.layout.activity_browse_record;
    }
}
