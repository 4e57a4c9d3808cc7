/*
 * Base for paged payment record lists, using the same lazy first-load rule as the order list. Page
 * 1 is requested only when the fragment is visible, has created its views and has not loaded yet,
 * from whichever of onCreateView or lazyLoad sees this first. Subclasses implement loading,
 * refreshing and completion. Refresh and load-more listeners that hold this fragment are attached
 * after the first-load check.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.Consume;
import com.brivelor.paiku.subscribers.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class PaymentBaseFragment extends LazyFragment {
    int pageCount;
    boolean loaded;
    protected List<Consume> items = new ArrayList<>();
    @Bind(R.id.sort_art_rv)
    LRecyclerView mRecyclerView;
    /**
     * The progress listener holds this fragment, so it can reach its fields and the subclass's
     * callbacks.
     */
    protected ApiCallback progressListener = new PaymentProgressListener(this);
    TextView noResultText;
    protected List<Consume> consumes;
    protected int pageIndex;
    protected boolean refreshing;
    private boolean viewCreated;

    @Override
    protected void lazyLoad() {
        // viewCreated keeps lazyLoad from starting a load before mRecyclerView exists.
        if (userVisible && viewCreated && !loaded) {
            refreshing = true;
            loadPage(1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goods_list, null);
        // The empty-state text is looked up directly rather than bound, and it gets its text when
        // the view is created.
        noResultText = (TextView) view.findViewById(R.id.sort_tv_no_result);
        noResultText.setText(getString(R.string.no_more_data));
        ButterKnife.bind(this, view);
        // viewCreated is set before the load check, so a later lazyLoad call will not request page
        // 1 again while loaded stays false.
        viewCreated = true;
        if (userVisible && !loaded
                ) {
            refreshing = true;
            loadPage(1);
        }
        initListeners();
        return view;
    }

    private void initListeners() {
        mRecyclerView.setOnRefreshListener(new PaymentRefreshListener(this));
        mRecyclerView.setOnLoadMoreListener(new PaymentLoadMoreListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound here, so mRecyclerView is null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    public abstract void refreshData();

    public abstract void loadPage(int page);

    public abstract void onLoadComplete(int size);
}
