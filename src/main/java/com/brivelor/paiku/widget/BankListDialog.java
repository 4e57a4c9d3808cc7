/*
 * Single-list dialog where tapping a bank both confirms and closes. loadBanks fills a ZoneAdapter,
 * and the adapter's select callback reports the bank's name and id to the registered listener and
 * then dismisses. There is no confirm button, so the listener has to be set before the user taps.
 */
package com.brivelor.paiku.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.ZoneAdapter;
import com.brivelor.paiku.bean.BankInfo;

import java.util.ArrayList;
import java.util.List;

public class BankListDialog extends BaseDialog{

    private ZoneAdapter<BankInfo> bankAdapter;

    private OnZoneDialogConfirmListener listener;

    private RecyclerView bankListView;


    public BankListDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bank_list;
    }

    @Override
    public void initViews() {
        // The adapter is created here rather than at its declaration, so loadBanks depends on
        // initViews having run.
        bankAdapter = new ZoneAdapter<>();
        bankListView = (RecyclerView) findViewById(R.id.bank_list_rl);
    }

    /**
     * 加载数据
     */
    public void loadBanks(List<BankInfo> bankInfoList){
        if(bankInfoList!=null){

            bankListView.setLayoutManager(new LinearLayoutManager(getContext()));
            bankListView.setAdapter(bankAdapter);
            // The list is cast to ArrayList, so callers must pass an ArrayList instance; another
            // List type fails at this cast.
            bankAdapter.setItems((ArrayList) bankInfoList);
            bankAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // The dismiss runs whether or not a listener is registered, so a tap always
                    // closes the dialog.
                    BankInfo temp = (BankInfo) object;
                    String bankName = temp.getBankName();
                    if (listener != null){
                        listener.onConfirm(bankName,temp.getPkId());
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnZoneDialogConfirmListener(OnZoneDialogConfirmListener listener){
        this.listener = listener;
    }

    public interface OnZoneDialogConfirmListener{
        void onConfirm(String bankName,String bankId);
    }

}
