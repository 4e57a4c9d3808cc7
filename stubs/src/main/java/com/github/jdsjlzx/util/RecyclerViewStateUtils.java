// Stand-in for LRecyclerView (com.github.jdsjlzx) RecyclerViewStateUtils: sets the load-more footer of a list wrapped in LRecyclerViewAdapter.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it on first use. Lists shorter than one page
     * have nothing more to load and get no footer.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing() || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = adapter.getLoadingFooter();
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(errorListener);
        if (state == LoadingFooter.State.Loading) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Sets the state of a footer already added; a list without one is left alone. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            LoadingFooter footer = ((LRecyclerViewAdapter) recyclerView.getAdapter()).getLoadingFooter();
            if (footer != null) {
                footer.setState(state);
            }
        }
    }
}
