/*
 * Lists the user's delivery addresses and opens the new-address screen in add mode. Views are
 * bound in initView. The list is requested in onResume, so it is fetched again each time the
 * screen returns to the foreground, and AddressListCallback handles the result. The add handler
 * depends on dataLoaded and addressList, which this class reads but never assigns itself.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.RequestSubscriber;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.util.List;

/**
 * 收货地址管理
 */
public class AddressManageActivity extends BaseActivity implements View.OnClickListener {
    PopupWindow popupWindow;
    @Bind(R.id.address_rl_add) RelativeLayout addressRlAdd;
    @Bind(R.id.address_rv_list) RecyclerView addressRvList;
    @Bind(R.id.on_result) TextView noResult;

    /**
     * addressList is read only after dataLoaded is true, so whatever sets dataLoaded must set
     * addressList first.
     */
    List<Address> addressList;
    boolean dataLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initData means an address saved in AddressNewActivity
        // shows up when the user returns here.
        loadAddressList();
    }

    private void loadAddressList() {
        AddressListCallback addressListCallback = new AddressListCallback(this);
        ApiClient.getInstance().getAddressList(new RequestSubscriber(addressListCallback, this, true));
    }

    @Override
    @OnClick(R.id.address_rl_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_rl_add:
                // Example: with 10 addresses loaded, the add is refused with an error. With 9,
                // AddressNewActivity opens with addressFlag "ADD". Before the data loads, every
                // tap only shows a wait message.
                if (!dataLoaded) {
                    SnakeBarHelper.getInstance().showSnakeBarError("请等待数据加载完成");
                } else if (addressList.size() >= 10) {
                    SnakeBarHelper.getInstance().showSnakeBarError("最多添加10个收货地址");
                } else {
                    Intent intent = new Intent(this, AddressNewActivity.class);
                    intent.putExtra("addressFlag", "ADD");
                    startActivity(intent);
                }
                break;
        }
    }
}
