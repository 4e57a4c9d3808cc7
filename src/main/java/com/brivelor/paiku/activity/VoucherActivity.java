/*
 * Lets the user pick one voucher for an order, or choose none. The list comes from the
 * "voucherList" extra. selectedFlags is passed in as "tagArr" or built fresh, with one flag per
 * voucher plus a last slot that means no voucher, and the adapter draws each row's check mark from
 * it. Tapping a row or the "unused" layout marks only that choice true, puts the voucher code,
 * amount and flags on the launching intent, returns RESULT_OK and closes. The caller can send
 * "tagArr" back next time to restore the choice.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.bean.OrderInfo;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

/**
 * 优惠券界面
 */

public class VoucherActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView voucherListView;
    private RelativeLayout unusedLayout;
    private ImageView selectIcon;
    /**
     * Shows how many vouchers were passed in, set only when the list is not null.
     */
    private TextView numText; //可用数量标识
    private List<OrderInfo.vouchers> vouchers;
    /**
     * Voucher count plus one for the no-voucher slot: with 3 vouchers it is 4, and index 3 means
     * no voucher.
     */
    private int voucherCount;
    /**
     * Index i matches list row i, and the last index stands for the no-voucher choice.
     */
    private boolean[] selectedFlags;

    @Override
    public void initData() {
        vouchers = (List<OrderInfo.vouchers>) getIntent().getSerializableExtra("voucherList");
        if (vouchers != null) {
            setupAdapter();
            numText.setText(vouchers.size() + "");
        }

        // 最后一项代表不使用优惠券
        voucherCount = vouchers == null ? 1 : vouchers.size() + 1;
        // A caller-supplied array is used unchanged, which restores the previous selection.
        selectedFlags = getIntent().getBooleanArrayExtra("tagArr");
        if (selectedFlags == null) {
            // The fresh default leaves every voucher unchecked and the no-voucher slot checked; 2
            // vouchers give [false, false, true].
            selectedFlags = new boolean[voucherCount];
            for (int i = 0; i < voucherCount; i++) {
                if (i == voucherCount - 1) {
                    selectedFlags[voucherCount - 1] = true;
                } else {
                    selectedFlags[i] = false;
                }
            }
        }

        // Only the no-voucher icon is set here; the row check marks come from the adapter.
        if (selectedFlags[selectedFlags.length - 1]) {
            selectIcon.setBackgroundResource(R.mipmap.item_title_true);
        }
    }

    @Override
    public void initView() {
        voucherListView = (ListView) findViewById(R.id.voucher_lv_list);
        unusedLayout = (RelativeLayout) findViewById(R.id.voucher_rl_unused);
        selectIcon = (ImageView) findViewById(R.id.voucher_iv_select);
        numText = (TextView) findViewById(R.id.voucher_tv_num);
        voucherListView.setOnItemClickListener(this);
        unusedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.voucher_rl_unused:
                selectIcon.setBackgroundResource(R.mipmap.item_title_true);
                // Clears every voucher flag and sets only the last slot.
                for (int i = 0; i < voucherCount; i++) {
                    if (i == voucherCount - 1) {
                        selectedFlags[i] = true;
                    } else {
                        selectedFlags[i] = false;
                    }
                }

                Intent intent = getIntent();
                // An empty code and a 0 amount tell the caller that no voucher applies.
                intent.putExtra("voucherCode", "");
                intent.putExtra("voucherMoney", 0);
                intent.putExtra("tagArr", selectedFlags);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        voucherListView.setAdapter(new MyAdapter());
    }

    @Override
    public int setViewId() {
        return R.layout.activity_voucher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no list, no result is set and the screen just closes.
        if (vouchers != null) {
            for (int i = 0; i < voucherCount; i++) {
                // The tapped position becomes the only true flag.
                if (i == position) {
                    selectedFlags[i] = true;
                } else {
                    selectedFlags[i] = false;
                }
            }

            Intent intent = getIntent();
            // The code and the actual amount come from the tapped voucher.
            intent.putExtra("voucherCode", vouchers.get(position).getVoucherCode());
            intent.putExtra("voucherMoney", vouchers.get(position).getActualMoney());
            intent.putExtra("tagArr", selectedFlags);
            setResult(RESULT_OK, intent);
        }

        finish();
    }


    private static class ViewHolder {
        TextView dateText;
        TextView priceText;
        TextView minPriceText;
        TextView scopeText;
        ImageView selectImage;
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts vouchers only; the no-voucher choice is the separate unusedLayout, not a list
            // row.
            return vouchers.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler works by position, so neither the item nor the id returned here is
            // used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with the context from ContextUtil and no parent view.
                convertView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.item_voucher, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.voucher_unused_tv_text_date);
                holder.priceText = (TextView) convertView.findViewById(R.id.voucher_unused_tv_price);
                holder.minPriceText = (TextView) convertView.findViewById(R.id.voucher_unused_tv_text_two);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.voucher_activity_select);
                holder.scopeText = (TextView) convertView.findViewById(R.id.voucher_unused_tv_text_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // These settings run on every call, so a recycled row always has the shared layout's
            // unused parts hidden and the select mark shown.
            convertView.findViewById(R.id.voucher_iv_select).setVisibility(View.GONE);
            convertView.findViewById(R.id.voucher_used_recording).setVisibility(View.GONE);
            holder.selectImage.setVisibility(View.VISIBLE);
            // The amount is turned into text by appending an empty string.
            holder.priceText.setText(vouchers.get(position).getActualMoney() + "");
            holder.dateText.setText("有效期至：" + vouchers.get(position).getEndTimeShow());
            // A minimum price of 100 shows as "满100元可用".
            holder.minPriceText.setText("满" + vouchers.get(position).getMinPrice() + "元可用");
            holder.scopeText.setText(vouchers.get(position).getScope());
            // The check mark follows the flag at this row's index in selectedFlags.
            if (selectedFlags[position]) {
                holder.selectImage.setBackgroundResource(R.mipmap.item_title_true);
            } else {
                holder.selectImage.setBackgroundResource(R.mipmap.item_title_false);
            }
            return convertView;
        }
    }
}
