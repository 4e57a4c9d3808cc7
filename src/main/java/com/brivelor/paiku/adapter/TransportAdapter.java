/*
 * Shows a vertical list of logistics entries, each with a date, a time and a message. Rows whose
 * information bean reports canSearch "Y" can be tapped to open a nested list of tracking details.
 * Tapping a row whose details are not loaded sends the express company and number to
 * OnQueryTransportMsgListener and shows a spinner; the caller then answers with expandItem or
 * collapseItem for the same position. TransportItemState objects, keyed by list position, remember
 * each row's open state, whether its details were loaded, and its inner adapter, so a rebound row
 * gets its content back.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.bean.TransportChildrenBean;
import com.brivelor.paiku.view.CollapsibleLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportAdapter extends
        RecyclerView.Adapter<TransportAdapter.MyViewHolder> {

    private List<TransportChildrenBean> transports;

    /**
     * Holds the holder of each row whose query has started, keyed by position. It is filled only
     * by queryTransportMsg, so expandItem and collapseItem may only be called for positions that
     * were queried.
     */
    private SparseArray<MyViewHolder> holdersByPosition = new SparseArray<>();

    private OnItemClickListener itemClickListener;

    private OnQueryTransportMsgListener queryTransportMsgListener;

    /**
     * Keys are list indices fixed in the constructor, and only items with canSearch "Y" get an
     * entry. Other positions map to null, and the click handler reads its entry without a null
     * check because it is attached only under that same test.
     */
    private final Map<Integer, TransportItemState> itemStates;
    private Context context;

    public TransportAdapter(Context context, List<TransportChildrenBean> transports) {
        this.transports = transports;
        this.context = context;
        itemStates = new HashMap<>();
        /**
         * init item state
         */
        for (int i = 0; i < transports.size(); i++) {
            if ("Y".equals(transports.get(i).getInformationBean().getCanSearch())) {
                TransportItemState state = new TransportItemState();
                itemStates.put(i, state);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnQueryTransportMsgListener(OnQueryTransportMsgListener queryTransportMsgListener) {
        this.queryTransportMsgListener = queryTransportMsgListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_transport, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String time[];
        // The time is split on spaces and shown only when there are exactly two parts: "A B" puts
        // "A" in dateView and "B" in timeView. A value with no space, or with more than one,
        // leaves both views unchanged.
        if (!CheckUtil.isEmpty(transports.get(position).getTime())) {
            time = transports.get(position).getTime().split(" ");
            if (time != null && time.length == 2) {
                holder.dateView.setText(time[0]);
                holder.timeView.setText(time[1]);
            }
        }
        holder.msgView.setText(transports.get(position).getMsg());
        // The first entry is drawn in black with no top connector; every later row is gray and
        // shows it.
        if (position == 0) {
            holder.msgView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.msgView.setTextColor(ContextCompat.getColor(context, R.color.mine_text_gray));
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.mine_text_gray));
            holder.topLine.setVisibility(View.VISIBLE);
        }

         /*判断物流是否有可查询*/
        if ("Y".equals(transports.get(position).getInformationBean().getCanSearch())) {
            holder.arrowView.setVisibility(View.VISIBLE);

            // The handler captures this bind's position and holder. A collapsed row that is
            // already loaded opens again with the adapter it already has, an unloaded one starts a
            // query, and an open row closes but keeps its data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                    TransportItemState state = itemStates.get(position);
                    if (!state.isExpanded()) {//should expand
                        if (state.isLoaded()) {//已加载过数据
                            state.setExpanded(true);
                            itemStates.put(position, state);
                            updateItemState(holder, state);
                        } else {//还未有数据,查询
                            queryTransportMsg(holder, position);
                        }
                    } else {//should collapsed
                        state.setExpanded(false);
                        itemStates.put(position, state);
                        updateItemState(holder, state);
                    }
                }
            });
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

        // Connector rules: the first row hides its top line, and the last row hides lineView and
        // bottomLine so the timeline ends there. A single-item list also removes lineView from the
        // layout.
        if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == transports.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);

        }
        if (transports.size() == 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.lineView.setVisibility(View.GONE);
        }
        // An open row gets its cached inner adapter back, and updateItemState then hides the
        // connectors set above. Any other row is reset to the down arrow with its details hidden,
        // because the holder may have come from an open row.
        TransportItemState boundState = itemStates.get(position);
        if (boundState != null && boundState.isExpanded()) {
            holder.innerRecycler.setAdapter(boundState.getInnerAdapter());
            updateItemState(holder, boundState);
        } else {
            holder.arrowView.setImageResource(R.mipmap.order_insurance_down);
            holder.innerRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Closing makes all three connectors visible, whatever the first-row and last-row rules in
     * onBindViewHolder had set.
     */
    private void updateItemState(MyViewHolder holder,TransportItemState state) {
        if (state.isExpanded()) {//should expand
            holder.arrowView.setImageResource(R.mipmap.order_insurance_up);
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.innerRecycler.setVisibility(View.VISIBLE);
        } else {//should collapsed
            holder.arrowView.setImageResource(R.mipmap.order_insurance_down);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.innerRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is removed and the row re-enabled before the empty check. An empty result
     * therefore leaves the row tappable but unloaded, so the next tap queries again. With results,
     * a new inner adapter is attached and cached in the row's state.
     */
    public void expandItem(CommonBean data, int position) {
        MyViewHolder holder = holdersByPosition.get(position);
        holder.progressBar.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.itemView.setEnabled(true);
        if(data.getInfos() == null || data.getInfos().size() == 0) {
            return;
        }
        holder.innerRecycler.setVisibility(View.VISIBLE);

        TransportItemState state = itemStates.get(position);
        state.setExpanded(true);
        state.setLoaded(true);

        TransportInnerAdapter adapter = new TransportInnerAdapter(context,data.getInfos(),position);
        holder.innerRecycler.setAdapter(adapter);

        state.setInnerAdapter(adapter);
        itemStates.put(position, state);
        updateItemState(holder,state);
    }

    /**
     * Clearing loaded makes the next tap ask the listener again instead of reopening cached
     * details.
     */
    public void collapseItem(int position) {
        MyViewHolder holder = holdersByPosition.get(position);
        holder.itemView.setEnabled(true);
        holder.progressBar.setVisibility(View.GONE);
        holder.innerRecycler.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);

        TransportItemState state = itemStates.get(position);
        state.setExpanded(false);
        state.setLoaded(false);
        itemStates.put(position, state);
        updateItemState(holder,state);
    }

    /**
     * The row is disabled while it waits, so repeated taps cannot start a second query. The holder
     * is stored only after the callback returns, so expandItem or collapseItem must not be called
     * from inside onTransportQuery.
     */
    private void queryTransportMsg(MyViewHolder holder, int position) {
        holder.itemView.setEnabled(false);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);

        queryTransportMsgListener.onTransportQuery(transports.get(position).getInformationBean().getExpressCompany(), transports.get(position).getInformationBean().getExpressNumber(), position);
        holdersByPosition.put(position, holder);
    }

    @Override
    public int getItemCount() {
        return transports == null ? 0 : transports.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView msgView;
        private TextView timeView;
        private TextView dateView;
        private View lineView;
        private View topLine;
        private View bottomLine;
        private ImageView arrowView;
        private CollapsibleLinearLayout collapsibleLayout;

        private RecyclerView innerRecycler;
        private ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            msgView = (TextView) view.findViewById(R.id.transport_tv_msg);
            timeView = (TextView) view.findViewById(R.id.item_tv_time);
            dateView = (TextView) view.findViewById(R.id.item_tv_date);
            lineView = view.findViewById(R.id.transport_line);
            topLine = view.findViewById(R.id.item_line_top);
            bottomLine = view.findViewById(R.id.item_line_bottom);
            arrowView = (ImageView) view.findViewById(R.id.item_iv_arrow);
            collapsibleLayout = (CollapsibleLinearLayout) view.findViewById(R.id.item_cl);
            innerRecycler = (RecyclerView) view.findViewById(R.id.item_recycler);
            progressBar = (ProgressBar) view.findViewById(R.id.item_progress);

            // Vertical scrolling is turned off so the nested detail list never scrolls by itself;
            // scrolling is left to the outer list.
            innerRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        }
    }

    /**
     * Per-row data that outlives view holders. expanded is the open flag, loaded tells whether
     * details were fetched, and innerAdapter is reattached when the row is rebound.
     */
    public static class TransportItemState {
        private TransportInnerAdapter innerAdapter;

        public TransportInnerAdapter getInnerAdapter() {
            return innerAdapter;

        }

        public void setInnerAdapter(TransportInnerAdapter innerAdapter) {
            this.innerAdapter = innerAdapter;
        }

        private boolean expanded;
        private boolean loaded;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }


    /**
     * Must end with expandItem or collapseItem for the same position; until then the row stays
     * disabled with its spinner showing.
     */
    public interface OnQueryTransportMsgListener {
        void onTransportQuery(String expressCompany, String expressNumber, int position);
    }

    /**
     * Called with the row position on each tap of a searchable row, before the row opens or
     * closes.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
