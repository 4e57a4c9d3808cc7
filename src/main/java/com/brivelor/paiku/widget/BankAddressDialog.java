/*
 * Two-column picker for a province and then one of its cities, confirmed with a button.
 * loadProvinces attaches ZoneAdapters to both RecyclerViews and links them, so choosing a province
 * reloads the city column and clears the chosen city. onClick passes both names to the registered
 * listener only when both levels are chosen. The RecyclerViews it fills are found in initViews.
 */
package com.brivelor.paiku.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.ZoneAdapter;
import com.brivelor.paiku.bean.City;
import com.brivelor.paiku.bean.Province;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import java.util.ArrayList;

/**
 * 省市选择弹窗
 *
 */

public class BankAddressDialog extends BaseDialog implements View.OnClickListener{

    private RecyclerView provinceView,cityView;

    private Button confirmButton;

    /**
     * The adapters are created with the dialog and reused; setItems replaces a column's contents.
     */
    ZoneAdapter<Province> provinceAdapter = new ZoneAdapter<>();
    ZoneAdapter<City> cityAdapter = new ZoneAdapter<>();

    private Province selectedProvince;
    private City selectedCity;

    private OnZoneDialogConfirmListener listener;


    public BankAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bank_dialog_address;
    }

    @Override
    public void initViews() {
        provinceView = (RecyclerView) findViewById(R.id.province_view);
        cityView = (RecyclerView)findViewById(R.id.city_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    public void loadProvinces(ArrayList<Province> zones){
        // With a null list nothing is attached, so every confirm click falls through to the toast.
        if(zones!=null){
            provinceView.setLayoutManager(new LinearLayoutManager(getContext()));
            provinceView.setAdapter(provinceAdapter);
            cityView.setLayoutManager(new LinearLayoutManager(getContext()));
            cityView.setAdapter(cityAdapter);
            provinceAdapter.setItems(zones);
            provinceAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // A new province replaces the city list and clears both the highlighted city
                    // and the stored one, so a city from the previous province cannot be
                    // confirmed.
                    selectedProvince = (Province) object;
                    cityAdapter.setItems(selectedProvince.city );
                    cityAdapter.clearSelection();
                    selectedCity = null;
                }
            });

            cityAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // Only records the city; confirming still needs the button.
                    selectedCity = (City) object;
                }
            });
        }
    }

    /**
     * 点击确认
     */
    @Override
    public void onClick(View view) {
        // Both levels and a listener are required; nothing here dismisses the dialog after a
        // successful confirm.
        if(selectedCity!=null && selectedProvince!=null && listener!=null){
            listener.onConfirm(selectedProvince.name,selectedCity.name);
        }else{
            // Also shown when no listener is registered, not only when a level is missing.
            ToastUtil.showToast(App.getContext(),"请选择省、市",Toast.LENGTH_SHORT);
        }
    }

    public void setOnZoneDialogConfirmListener(OnZoneDialogConfirmListener listener){
        this.listener = listener;
    }

    public interface OnZoneDialogConfirmListener{
        void onConfirm(String province,String city);
    }
}
