/*
 * Shows the luxury home page as tabs over a pager. onCreateView binds the views and wraps them in
 * a state view, then onViewCreated calls loadData. loadData shows the loading state and requests
 * the kind list with KindsLoadedCallback and KindsErrorListener, each built with this fragment.
 * handleKinds rebuilds titles and fragments, one per first-level kind, and saves the kinds' names
 * and codes to shared preferences. initIndicator connects a tab navigator to the pager, and on a
 * page change the tabs after the first reload their goods once isReady is set.
 */
package com.brivelor.paiku.features.luxury.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.FSKinds;
import com.brivelor.paiku.bean.HttpResult;
import com.brivelor.paiku.callback.ApiCallback;
import com.brivelor.paiku.callback.ApiErrorListener;
import com.brivelor.paiku.callback.ApiRequest;
import com.brivelor.paiku.features.luxury.home.sortfrag.LuxuryDynamicFrag;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.view.stateview.core.GoodsAdapter;
import com.brivelor.paiku.view.stateview.core.StateViewFactory;
import com.brivelor.paiku.view.stateview.state.LoadingState;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomeLuxuryFrag extends Fragment {

    @Bind(R.id.luxury_tab_list)
    MagicIndicator magicIndicator;

    @Bind(R.id.luxury_title)
    TitleView mTitle;

    @Bind(R.id.luxury_vp_list)
    ViewPager mViewpager;

    private List<FSKinds> kinds;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * While false, selecting any tab other than the first does not reload its goods.
     */
    boolean isReady;

    GoodsAdapter stateManager;

    /**
     * Index of the page on screen, used to close the popup of the page being left. It is reset to
     * 0 whenever the tabs are rebuilt.
     */
    private int currentPage = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_luxury_home, container, false);
        ButterKnife.bind(this, view);
        mViewpager.setOnPageChangeListener(new PageChangeListener());
        stateManager = StateViewFactory.getInstance().bind(view, new HomeRetryListener(this));
        mTitle.setOnRightClickListener(new TitleRightClickListener(this));
        // The state manager's root, not the inflated layout, becomes the fragment's view, so state
        // views and content share that root.
        return stateManager.getRootView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private ApiCallback kindsCallback = new KindsLoadedCallback(this);

    /**
     * Clears titles and fragments before filling them, so each call builds one full set of
     * tabs. Names "A","B" give "A--B--", with a trailing separator.
     */
    final void handleKinds(HttpResult<List<FSKinds>> model) {
        // Replaces the previous kinds so that each position means the same kind in kinds, titles
        // and fragments. An empty list gives no tabs and saves empty strings.
        kinds = model.getFirstKinds();
        titles.clear();
        fragments.clear();
        currentPage = 0;

        StringBuilder flagShip = new StringBuilder();
        StringBuilder flagShipSort = new StringBuilder();
        for (int i = 0; i < kinds.size(); i++) {
            flagShip.append(kinds.get(i).getName()).append("--");
            flagShipSort.append(kinds.get(i).getCode()).append("--");

            List<FSKinds.SecondKindsBean> kindsBeen = kinds.get(i).getSecondKinds();
            titles.add(kinds.get(i).getName());
            // The first tab has its own page, the others list goods of one kind
            if (i == 0) {
                fragments.add(LuxuryRecommendFrag.newInstance());
            } else {
                fragments.add(LuxuryDynamicFrag.newInstance(kinds.get(i).getCode(), kindsBeen));
            }
        }
        SharedPreferenceUtil.saveBoolean("open_fs_fragment", true);
        SharedPreferenceUtil.saveString("flash_sort_string", flagShip.toString());
        SharedPreferenceUtil.saveString("flash_sort", flagShipSort.toString());
    }

    private ApiErrorListener loadCallback = new KindsErrorListener(this);

    final void loadData() {
        // The loading state goes up before the request, so it covers the page until a callback
        // changes it.
        stateManager.showState(LoadingState.class);
        ApiClient.getInstance().getLuxuryKinds(new ApiRequest(kindsCallback, loadCallback));
    }

    final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65F);
        commonNavigator.setAdapter(new KindsNavigatorAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        // Called after setNavigator, this ties tab taps and pager swipes together.
        ViewPagerHelper.bind(magicIndicator, mViewpager);
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 holds a LuxuryRecommendFrag, so only later positions are cast to
            // LuxuryDynamicFrag. Those are reloaded with their kind's code, 1, an empty string and
            // the kind's second-level list.
            if (position != 0) {
                if (isReady)
                    ((LuxuryDynamicFrag) fragments.get(position)).updateSortAndLoad(kinds.get(position).getCode(), 1, "", kinds.get(position).getSecondKinds());
            }
            // The popup of the page being left is closed before currentPage moves on. Leaving page
            // 0 skips this, because that page is not a LuxuryDynamicFrag and the cast would not
            // fit.
            if (currentPage != 0) {
                ((LuxuryDynamicFrag) fragments.get(currentPage)).dismissBrandPopup();
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
