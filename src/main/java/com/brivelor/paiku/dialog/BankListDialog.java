/*
 * A dialog that lists banks. setBankList attaches a linear layout and the adapter, loads the banks
 * and installs an item click listener that receives the dialog; setListener stores the selection
 * callback for later use.
 */
package com.brivelor.paiku.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.ItemAdapter;
import com.brivelor.paiku.bean.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行
 */
public class BankListDialog extends BaseDialog {
    @Bind(R.id.bank_list_rl)
    RecyclerView bankListRl;

    /**
     * Final, so each call to setBankList reuses the same adapter and replaces its data.
     */
    private final ItemAdapter<BankInfo> bankAdapter = new ItemAdapter<>();
    /**
     * Package-private and null until setListener is called.
     */
    BankSelectionListener listener;

    public BankListDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bank_list;
    }

    public void setBankList(List<BankInfo> banks) {
        // A null list returns early and leaves the list without an adapter.
        if (banks == null) {
            return;
        }
        bankListRl.setLayoutManager(new LinearLayoutManager(getContext()));
        bankListRl.setAdapter(bankAdapter);
        // Raw cast: banks must be an ArrayList at runtime, or the cast throws ClassCastException.
        bankAdapter.setData((ArrayList) banks);
        bankAdapter.setOnItemClickListener(new BankItemClickListener(this));
    }

    public void setListener(BankSelectionListener listener) {
        this.listener = listener;
    }

    public interface BankSelectionListener{
        void onBankSelected(String bankId, String bankName);
    }

}
