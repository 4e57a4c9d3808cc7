/*
 * Binds a list of MessageBean mail items into swipe-to-delete rows, each showing a title, content,
 * send time and an unread dot. Taps on the delete text and on the row body are forwarded by
 * position to an OnDeleteItemListener. That listener must be registered through
 * setOnDeleteItemListener before the first click, because both handlers call it directly. Before
 * reporting, each handler first tells the shared SwipeLayoutManager singleton to close or clear
 * its swipe rows.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.MessageBean;
import com.brivelor.paiku.view.SwipeDeleteLayout;
import com.brivelor.paiku.view.SwipeLayoutManager;

import java.util.List;

public class MessageMailAdapter extends RecyclerView.Adapter<MessageMailAdapter.MyViewHolder> {

    private Context          context;
    private List<MessageBean> messages;
    private OnDeleteItemListener deleteListener;

    public MessageMailAdapter(Context context, List<MessageBean> messages) {
        this.messages = messages;
        this.context = context;
        // Resets the shared SwipeLayoutManager singleton whenever a new adapter is built, because
        // that instance is reached through getInstance rather than owned by this adapter.
        SwipeLayoutManager.getInstance().clearSwipeLayout();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_mail, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only position 0 shows the top line. The GONE branch is needed because a holder that once
        // showed position 0 can be reused for a later row.
        holder.firstLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.contentText.setText(messages.get(position).getContent());
        holder.timeText.setText(messages.get(position).getSendTimeStr());
        holder.titleText.setText(messages.get(position).getTitle());

        // The dot shows only when the state equals "01", so getMessageState must not return null
        // here. Both branches set visibility because a recycled holder may still carry the
        // previous row's setting.
        if (messages.get(position).getMessageState().equals("01")) {
            holder.unreadPoint.setVisibility(View.VISIBLE);
        } else {
            holder.unreadPoint.setVisibility(View.GONE);
        }

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe row is closed before the listener receives the position that was
                // captured when this holder was bound.
                SwipeLayoutManager.getInstance().closeSwipeLayout();
                deleteListener.onDeleteItem(position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap clears the manager's rows, while a delete tap only closes them.
                SwipeLayoutManager.getInstance().clearSwipeLayout();
                deleteListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return messages == null ? 0 : messages.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView   contentText;
        TextView   timeText;
        View       unreadPoint;
        TextView   titleText;
        TextView   deleteText;
        LinearLayout firstLine;
        RelativeLayout itemLayout;
        SwipeDeleteLayout swipeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_message_mail_tv_content);
            timeText = itemView.findViewById(R.id.item_message_mail_time);
            titleText = itemView.findViewById(R.id.msg_tv_title);
            deleteText = itemView.findViewById(R.id.msg_tv_delete);
            unreadPoint = itemView.findViewById(R.id.msg_point);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            itemLayout = itemView.findViewById(R.id.item_message_rl);
            firstLine = itemView.findViewById(R.id.msg_first_line);
        }
    }

    public void setOnDeleteItemListener(OnDeleteItemListener listener) {
        this.deleteListener = listener;
    }

    /**
     * onDeleteItem is fired from the delete text and onItemClick from the row body. Both receive
     * the bind-time position.
     */
    public interface OnDeleteItemListener {

        void onDeleteItem(int pos);

        void onItemClick(int pos);
    }
}
