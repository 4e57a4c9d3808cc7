// Stand-in for StateLayout as repackaged in com.aaron.smartlayout: shows its content, or a no-network page
// covering it whose tap asks the listener to reload.
package com.aaron.smartlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {

    public interface OnViewRefreshListener {
        /** The user asks to reload. */
        void refreshClick();

        /** The user asks to log in. */
        void loginClick();
    }

    private OnViewRefreshListener refreshListener;
    private TextView noNetworkView;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = new TextView(getContext());
            noNetworkView.setGravity(Gravity.CENTER);
            noNetworkView.setBackgroundColor(0xFFFFFFFF);
            noNetworkView.setTextColor(0xFF999999);
            noNetworkView.setText("网络连接失败，请检查网络\n点击重试");
            noNetworkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.refreshClick();
                    }
                }
            });
            addView(noNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        noNetworkView.setVisibility(VISIBLE);
        noNetworkView.bringToFront();
    }

    public void showContentView() {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(GONE);
        }
    }
}
