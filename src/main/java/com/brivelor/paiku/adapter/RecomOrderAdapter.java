/*
 * Shows recommended orders in a RecyclerView, one row per OrderBean. The list passed to the
 * constructor is kept by reference and read at bind time, so the caller changes it and then
 * notifies the adapter. onCreateViewHolder inflates a row and MyViewHolder looks up its views
 * once. onBindViewHolder fills those views from the bean at that position: a Picasso thumbnail,
 * lot and name, RMB amount, voucher, phone with real name, order state and creation time.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @Description: 推荐的订单列表
 */
public class RecomOrderAdapter extends RecyclerView.Adapter<RecomOrderAdapter.MyViewHolder> {

    private Context context;
    /**
     * Not copied; a null list gives zero rows through getItemCount.
     */
    private List<OrderBean> orders;

    private OnRefreshListeners refreshListener;

    public RecomOrderAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
    }


    public void setOnRefreshListener(OnRefreshListeners refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's top element are not applied, so
        // the layout manager's default params size the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recom_order_new, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        OrderBean bean = orders.get(position);

        // The thumbnail URL goes through StringUtils.getImageUrl with a suffix string. RGB_565
        // uses two bytes per pixel instead of four for ARGB_8888. NO_CACHE and NO_STORE skip
        // Picasso's memory cache on both read and write, so every bind loads the image again. The
        // default icon shows while loading and on error.
        Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"))
                .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
                .noFade()
                .into(holder.thumbnailView);

        // Lot 12 with name Vase gives "Lot 12:Vase", with no space after the colon.
        holder.goodsNameText.setText("Lot " + bean.getLotNum() + ":" + bean.getGoodsName());

        holder.priceText.setText("¥" + CommonUtil.doubleToString(bean.getGoodsAmountRmb()));


        // The voucher shows as a deduction in brackets after the price, formatted by the same
        // CommonUtil.doubleToString as the amount.
        holder.voucherText.setText("(券：-¥" + CommonUtil.doubleToString(bean.getVoucherMoney()) + ")");

        // An empty mobile becomes "-", so the format string still gets a value.
        String account = CheckUtil.isEmpty(bean.getMobile()) ? "-" : bean.getMobile();
        // Despite its name, dateText shows the formatted account, then two spaces, then the real
        // name or nothing.
        holder.dateText.setText(String.format(context.getString(R.string.common_fm_mobile), account) + "  " + (CheckUtil.isEmpty(bean.getRealName()) ? "" : bean.getRealName()));
        holder.stateText.setText(bean.getOrderStateMc());


        // The creation time is shown as the bean returns it, after the order-date label.
        holder.timesText.setText("下单日期：" + bean.getCreateTime());


    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return orders == null ? 0 : orders.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView thumbnailView;
        TextView goodsNameText, priceText, voucherText, dateText, timesText, stateText;

        public MyViewHolder(View view) {
            super(view);
            thumbnailView = (CustomRoundAngleImageView) view.findViewById(R.id.recom_iv_img);
            goodsNameText = (TextView) view.findViewById(R.id.recom_tv_good_name);
            priceText = (TextView) view.findViewById(R.id.recom_tv_price);
            voucherText = (TextView) view.findViewById(R.id.recom_tv_voucher);
            dateText = (TextView) view.findViewById(R.id.recom_tv_date);
            timesText = (TextView) view.findViewById(R.id.recom_tv_times);
            stateText = (TextView) view.findViewById(R.id.recom_tv_state);
        }
    }


    public interface OnRefreshListeners {
        void onRefresh(int position);
    }
}
