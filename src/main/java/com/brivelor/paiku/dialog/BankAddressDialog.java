/*
 * A dialog for choosing a province and a city from two lists. setProvinces attaches the adapters,
 * loads the province list and installs item click listeners that receive the dialog. The confirm
 * button passes the chosen names to the listener.
 */
package com.brivelor.paiku.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.ItemAdapter;
import com.brivelor.paiku.bean.City;
import com.brivelor.paiku.bean.Province;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.util.ArrayList;

/**
 * 选择省、市
 */
public class BankAddressDialog extends BaseDialog {
    @Bind(R.id.province_view)
    RecyclerView provinceView;
    @Bind(R.id.city_view)
    RecyclerView cityView;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Created with the dialog but attached to the lists only inside setProvinces.
     */
    ItemAdapter<Province> provinceAdapter = new ItemAdapter<>();
    ItemAdapter<City> cityAdapter = new ItemAdapter<>();
    private AddressSelectedListener addressListener;

    public BankAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bank_dialog_address;
    }

    /**
     * A null list returns at once, leaving both lists without adapters or layout managers. Each
     * call rebuilds the layout managers and resets the click listeners. The city adapter gets no
     * data here. provinceView and cityView must already be bound, or these calls fail.
     */
    public void setProvinces(ArrayList<Province> provinces) {
        if (provinces == null) {
            return;
        }
        provinceView.setLayoutManager(new LinearLayoutManager(getContext()));
        provinceView.setAdapter(provinceAdapter);

        cityView.setLayoutManager(new LinearLayoutManager(getContext()));
        cityView.setAdapter(cityAdapter);

        provinceAdapter.setData(provinces);
        provinceAdapter.setOnItemClickListener(new ProvinceItemClickListener(this));
        cityAdapter.setOnItemClickListener(new CityItemClickListener(this));
    }

    /**
     * Both stay null until assigned; onClick needs both to be set.
     */
    Province selectedProvince;
    City selectedCity;
    @OnClick(R.id.btn_confirm)
    public void onClick() {
        // Any one of the three being null shows the same error message, including a missing
        // listener. Neither branch dismisses the dialog.
        if (selectedCity == null || selectedProvince == null || addressListener == null) {
            SnakeBarHelper.getInstance().showSnakeBarError("请选择省、市");
        } else {
            addressListener.onAddressSelected(selectedProvince.name, selectedCity.name);
        }
    }

    public void setAddressListener(AddressSelectedListener listener) {
        this.addressListener = listener;
    }

    public interface AddressSelectedListener{
        void onAddressSelected(String province, String city);
    }
}
