/*
 * Three-column picker where the user chooses a province, then one of its cities, then one of that
 * city's areas, and confirms with a button. loadProvinces attaches a ZoneAdapter to each
 * RecyclerView and chains their select listeners, so each choice reloads the next column and
 * clears the choices below it. The chosen province, city and area are kept in fields, and onClick
 * passes their names to the registered listener only when all three are set. The RecyclerViews are
 * looked up in initViews, so loadProvinces depends on that having run first.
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
 * 省市区选择弹窗
 *
 */

public class AddressDialog extends BaseDialog implements View.OnClickListener{

    private RecyclerView provinceView,cityView,areaView;

    private Button confirmButton;

    /**
     * Each column has one adapter that is created with the dialog and reused, so setItems replaces
     * a column's contents.
     */
    ZoneAdapter<Province> provinceAdapter = new ZoneAdapter<>();
    ZoneAdapter<City> cityAdapter = new ZoneAdapter<>();
    ZoneAdapter<String> areaAdapter = new ZoneAdapter<>();

    /**
     * Current choices: selectedCity is cleared when the province changes and selectedArea when the
     * city changes, which keeps a stale level from being confirmed under a new parent.
     */
    private Province selectedProvince;
    private City selectedCity;
    private String selectedArea;

    private OnZoneDialogConfirmListener listener;


    public AddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    public void initViews() {
        provinceView = (RecyclerView) findViewById(R.id.province_view);
        cityView = (RecyclerView)findViewById(R.id.city_view);
        areaView = (RecyclerView)findViewById(R.id.area_view);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    public void loadProvinces(ArrayList<Province> zones){
        // With a null list nothing is attached or registered, so every confirm click falls through
        // to the toast.
        if(zones!=null){

            provinceView.setLayoutManager(new LinearLayoutManager(getContext()));
            provinceView.setAdapter(provinceAdapter);

            cityView.setLayoutManager(new LinearLayoutManager(getContext()));
            cityView.setAdapter(cityAdapter);

            areaView.setLayoutManager(new LinearLayoutManager(getContext()));
            areaView.setAdapter(areaAdapter);

            provinceAdapter.setItems(zones);
            provinceAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // A new province loads its cities, drops any highlighted city and empties the
                    // area column; selectedArea is not cleared here, but it cannot be confirmed
                    // because selectedCity is now null until a new city is picked, and that pick
                    // clears it.
                    selectedProvince = (Province) object;
                    cityAdapter.setItems(selectedProvince.city );
                    cityAdapter.clearSelection();
                    areaAdapter.clearItems();
                    selectedCity = null;
                }
            });

            cityAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // A new city loads its areas and resets the area choice, so an area must be
                    // picked again under that city.
                    selectedCity = (City) object;
                    areaAdapter.setItems(selectedCity.area);
                    selectedArea = null;
                    areaAdapter.clearSelection();
                }
            });

            areaAdapter.setOnZoneSelectListener(new ZoneAdapter.OnZoneSelectListener() {
                @Override
                public void onZoneSelected(Object object) {
                    // The area column holds plain strings, so the selected object is the area name
                    // itself.
                    selectedArea = (String) object;
                }
            });
        }
    }

    /**
     * 点击确认
     */
    @Override
    public void onClick(View view) {
        // All three levels and a listener are required; nothing here dismisses the dialog after a
        // successful confirm.
        if(selectedArea!=null && selectedCity!=null && selectedProvince!=null && listener!=null){
            listener.onConfirm(selectedProvince.name,selectedCity.name,selectedArea);
        }else{
            // Shown when any level is missing and also when no listener is registered; it uses the
            // application context.
            ToastUtil.showToast(App.getContext(),"请选择市、区",Toast.LENGTH_SHORT);
        }
    }

    public void setOnZoneDialogConfirmListener(OnZoneDialogConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Receives the names of the chosen province and city, not the objects, plus the area string.
     */
    public interface OnZoneDialogConfirmListener{
        void onConfirm(String province,String city,String area);
    }
}
