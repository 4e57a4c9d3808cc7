/*
 * Shows shipping addresses as RecyclerView rows and highlights one of them as the selected
 * default. bindItem fills each row's text, then compares its position with selectedPosition. While
 * that is still -1, selectedPosition is set to the first bound row whose isDefault is "Y". Each
 * row reports its actions: edit opens AddShippingAddressActivity for a result, delete asks for
 * confirmation before calling the listener, the default area calls onSetDefault only for an
 * unselected row, and tapping the row calls onItemClick. The context must be an Activity, because
 * the edit handler casts it to start the screen.
 */
package com.brivelor.paiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AddShippingAddressActivity;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;

import java.util.List;

public class AddressManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in, so the caller's list and this adapter share the same entries.
     */
    private List<Address> addresses;
    private Context context;

    private OnAddressMangeListener listener;
    /**
     * A value of 0 picks the first icon and colour pair for the selected row, and any other value
     * picks the second pair. It is also passed on to the edit screen.
     */
    private int activityType;

    public AddressManageAdapter(List<Address> addresses, Context context, OnAddressMangeListener listener, int activityType) {
        this.addresses = addresses;
        this.context = context;
        this.listener = listener;
        this.activityType = activityType;
    }

    /**
     * -1 means no row is selected yet. Once it has been set, it changes only when a default tap is
     * handled, and it is never recomputed from isDefault.
     */
    private int selectedPosition = -1;
    /**
     * Working value that bindItem copies onto each row's icon tag: 1000 marks the selected row and
     * 1001 marks the others.
     */
    private int selectTag;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public MyViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, so the RecyclerView's layout params
        // are applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent,
                false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }

    /**
     * Every click handler below uses the position captured when the row was bound.
     */
    public void bindItem(final MyViewHolder holder, final int position) {
        holder.nameText.setText(addresses.get(position).getRecipientName());
        holder.phoneText.setText(addresses.get(position).getPhone());
        // Joins province, city, area and detail address with single spaces into one line.
        holder.addressText.setText(addresses.get(position).getProvince() + " " + addresses.get(
                position).getCity() + " " + addresses.get(position).getArea() + " " + addresses.get(position).getDetailAddress());
        // Seeding happens only while nothing is selected. getIsDefault() must not be null here,
        // because equals is called on it.
        if (selectedPosition < 0) {
            if (addresses.get(position).getIsDefault().equals("Y")) {
                selectedPosition = position;
            }
        }
        // For example, with activityType 0 the selected row gets recharge_title_true and
        // home_attention_item_text, and every other row gets the grey pair.
        if (selectedPosition == position) {
            holder.selectIcon.setBackgroundResource(activityType == 0 ? R.mipmap.recharge_title_true
                    : R.mipmap.fantasy_order_true);
            holder.selectText.setTextColor(context.getResources().getColor(activityType == 0 ?
                    R.color.home_attention_item_text : R.color.main_home_shop));
            selectTag = 1000;
        } else {
            holder.selectIcon.setBackgroundResource(R.mipmap.fantasy_order_false);
            holder.selectText.setTextColor(context.getResources().getColor(R.color.sub_btn_gray));
            selectTag = 1001;
        }
        // The default-area click handler reads this tag to find out whether the row is already
        // selected.
        holder.selectIcon.setTag(selectTag);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the "EDIT" mode, the row's Address and activityType. The result
                // comes back to the hosting Activity with request code 2.
                Intent intent = new Intent(context, AddShippingAddressActivity.class);
                intent.putExtra("addressFlag", "EDIT");
                intent.putExtra("address_msg", addresses.get(position));
                intent.putExtra("activity_type", activityType);
                //跳转修改地址页面
                ((Activity) context).startActivityForResult(intent, 2);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onConfirm deletes anything. Cancelling leaves the list unchanged.
                DialogUtil.showConfirmDialog(context, "您确认删除该收货地址？", "删除", new DialogUtil
                        .OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        listener.onDelete(position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });
        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1001 means the row is not selected, so the listener is asked to make it the
                // default and selectedPosition moves to it. The highlight changes only when rows
                // are bound again, and this handler does not trigger that itself.
                if (1001 == (Integer) holder.selectIcon.getTag()) {
                    listener.onSetDefault(position);
                    selectedPosition = position;
                    selectTag = 1000;
                } else {
                    // Tag 1000 means the row is already the default, so only a short toast is
                    // shown, using the App context.
                    ToastUtil.showToast(App.getContext(), "已经是默认地址", Toast.LENGTH_SHORT);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The address list must not be null.
        return addresses.size();
    }

    /**
     * Looks up each row's views once by id so that binding does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private RelativeLayout defaultLayout;
        private ImageView editButton;
        private RelativeLayout deleteLayout;
        private ImageView selectIcon;
        private TextView selectText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.address_tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.address_tv_phone);
            addressText = (TextView) itemView.findViewById(R.id.address_tv_address);
            defaultLayout = (RelativeLayout) itemView.findViewById(R.id.address_rl_default);
            editButton = (ImageView) itemView.findViewById(R.id.address_rl_edit);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.address_rl_delete);
            selectIcon = (ImageView) itemView.findViewById(R.id.address_iv_select);
            selectText = (TextView) itemView.findViewById(R.id.address_tv_select);
        }
    }

    /**
     * Each callback receives the adapter position that was captured when the row was bound.
     */
    public interface OnAddressMangeListener {
        void onSetDefault(int position);

        void onDelete(int position);

        void onItemClick(int position);
    }

}
