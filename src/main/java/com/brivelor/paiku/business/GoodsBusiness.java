/*
 * Turns a server reply about a goods purchase into dialogs. handleResult acts only on replies with
 * code "40000"; it keeps the goods id and picks an action from the sub-code. The first-buy dialog
 * either continues the purchase through IGoodsDetailsListener or sends the user to recharging. The
 * recharge dialog opens RechargeWithdrawActivity with the amount taken from the reply, and one
 * sub-code asks the listener to refresh.
 */
package com.brivelor.paiku.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.RechargeWithdrawActivity;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.listener.IGoodsDetailsListener;
import com.brivelor.paiku.util.DialogUtil;

/**
 * 商品业务
 */

public class GoodsBusiness {


    private Context context;
    private IGoodsDetailsListener detailsListener;
    private String goodsId;

    public GoodsBusiness(Context context, IGoodsDetailsListener detailsListener) {
        this.context = context;
        this.detailsListener = detailsListener;
    }

    /**
     * Sub-codes 600003 to 600006, and any unlisted one, do nothing; any other code skips the
     * switch and leaves goodsId unchanged.
     */
    public void handleResult(HttpBaseBean baseBean, String goodsId) {

        if (baseBean.getCode().equals("40000")) {
            this.goodsId = goodsId;
            switch (baseBean.getScode()) {
                case "600001": //首次购买提示
                    showFirstBuyDialog();
                    break;
                case "600002": //充值提示
                    // The result is turned into a string and parsed once per key: describe becomes
                    // the dialog text, and rechargeAmount is passed on to the recharge screen.
                    String describe = JSONDeserializer.getByKey(baseBean.getResult().toString(), "describe").toString();
                    String amount = JSONDeserializer.getByKey(baseBean.getResult().toString(), "rechargeAmount").toString();
                    showRechargeDialog(describe, amount);
                    break;
                case "600003":

                    break;
                case "600004":

                    break;
                case "600005":
                    break;
                case "600006":

                    break;
                case "600008":
                    detailsListener.onGoodsDetailsRefresh();
                    break;
            }
        }
    }

    public void showFirstBuyDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own layout when shown and would otherwise cover dialog_common.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        ((TextView) layout.findViewById(R.id.dialog_tv_content)).setText(context.getString(R.string.first_buy_hint));
        layout.findViewById(R.id.dialog_tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continues the purchase with the goods id stored by handleResult; calling this
                // public method before handleResult passes a null id.
                detailsListener.onGoodsDetailsSelected("03", goodsId, null);
            }
        });

        TextView tvCancel = (TextView) layout.findViewById(R.id.dialog_tv_cancel);
        // The cancel button is relabelled as a recharge button and opens RechargeWithdrawActivity
        // with guarantee and isRecharge set to true before the dialog is dismissed.
        tvCancel.setText("去充值");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RechargeWithdrawActivity.class);
                intent.putExtra("guarantee", true);
                intent.putExtra("isRecharge", true);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示充值对话框
     */
    private void showRechargeDialog(String content, final String amount) {
        // An empty describe text shows no dialog at all.
        if ("".equals(content)) {
            return;
        }
        DialogUtil.showConfirmDialog(context, content, "去充值", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The rechargeAmount string from the reply is handed to the recharge screen along
                // with two true flags; cancelling does nothing here.
                Intent intent = RechargeWithdrawActivity.newIntent(context, true, true, amount);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
