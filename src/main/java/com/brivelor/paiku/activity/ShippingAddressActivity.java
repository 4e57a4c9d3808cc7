package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AddressManageAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class ShippingAddressActivity extends AppBaseActivity implements View.OnClickListener, AddressManageAdapter.OnAddressMangeListener {

    private TextView titleView;
    private RecyclerView addressList;
    private LinearLayout emptyLayout;
    private RelativeLayout addLayout;
    private ImageView noResultImage;
    private TextView addText;
    private Button noAddButton;

    private List<Address> addresses;
    private boolean loaded;
    private AddressManageAdapter adapter;
    private String selectedId;
    private boolean selectedDeleted;
    private boolean hasResult;
    private Intent intent;
    private int activityType;

    @Override
    public int setViewId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public void initData() {
        intent = getIntent();
        // A non-empty id makes item taps return the tapped address and finish, and lets a delete
        // of this address be noticed on exit.
        selectedId = getIntent().getStringExtra("address_select");
        activityType = intent.getIntExtra("activity_type", 0);
        // Type 1 selects the orange styling; any other value, including the default 0, gets the
        // green one. The same type is passed on to the adapter and the add screen.
        if (activityType == 1) {
            addText.setBackgroundResource(R.drawable.bg_shape_order_fantasy_orange_full);
            noResultImage.setImageResource(R.mipmap.fantasy_no_address);

            noAddButton.setTextColor(getResources().getColor(R.color.main_home_shop));
            noAddButton.setBackgroundResource(R.drawable.bg_shape_address_orange);
        } else {
            noResultImage.setImageResource(R.mipmap.no_address);
            addText.setBackgroundResource(R.drawable.bg_shape_details_green_full);

            noAddButton.setTextColor(getResources().getColor(R.color.common_style_color));
            noAddButton.setBackgroundResource(R.drawable.btn_shape_green_light_full);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes addresses added on the next screen appear when the user
        // comes back.
        loadAddresses();
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.address_title);
        addressList = (RecyclerView) findViewById(R.id.address_rv_list);
        emptyLayout = (LinearLayout) findViewById(R.id.on_result);
        addText = (TextView) findViewById(R.id.address_rl_add);
        noAddButton = (Button) findViewById(R.id.no_add_address);
        noResultImage = (ImageView) findViewById(R.id.address_no_result_iv);
        addLayout = (RelativeLayout) findViewById(R.id.address_add_rl);

        makeTitleBold(titleView);
        addText.setOnClickListener(this);
        noAddButton.setOnClickListener(this);
        findViewById(R.id.address_iv_back).setOnClickListener(this);
    }

    /**
     * 加载地址
     */
    private void loadAddresses() {
        Request request = new Request();
        request.setTag(2032);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("userId", userId);
        request.setData(map);
        go(2032, request, true, R.string.prompt);
    }

    /**
     * 显示地址
     */
    private void showAddresses(HttpPaginationBean bean) {
        // A new adapter is built for each load. When the page result is null, the previous adapter
        // and list view are left in place, and only the empty state is shown.
        addresses = bean.getPageResult();
        if (addresses != null) {
            addressList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new AddressManageAdapter(addresses, this, this, activityType);
            addressList.setAdapter(adapter);
        }
        if (addresses == null || addresses.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        int tag = (int) response.getTag();
        switch (tag) {
            case 2032:
                // This is set only after the first successful load, and the add button checks it
                // before reading the list size.
                loaded = true;
                HttpPaginationBean bean = (HttpPaginationBean) response.getData();
                showAddresses(bean);
                break;
            case 2033:
                ToastUtil.show(this, "设置成功", Toast.LENGTH_SHORT);
                // The address was already marked "Y" locally before the request, so a redraw is
                // enough to show it.
                adapter.notifyDataSetChanged();
                break;
            case 2034:
                // The list is fetched again after a delete. The redraw here uses the old list
                // until the reload replaces the adapter.
                loadAddresses();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_iv_back:
                exitWithResult();
                break;
            case R.id.no_add_address:
                Intent addNew = new Intent(this, AddShippingAddressActivity.class);
                addNew.putExtra("addressFlag", "ADD");
                addNew.putExtra("activity_type", activityType);
                startActivity(addNew);
                break;
            case R.id.address_rl_add:
                if (!loaded) {
                    ToastUtil.show(this, "请等待数据加载完成", Toast.LENGTH_SHORT);
                    return;
                }
                // The limit of 10 is enforced only on this button. The empty-state button above
                // starts the add screen without this check or the loaded check.
                if (addresses.size() >= 10) {
                    ToastUtil.show(this, "最多添加10个收货地址", Toast.LENGTH_SHORT);
                    return;
                }
                Intent add = new Intent(this, AddShippingAddressActivity.class);
                add.putExtra("addressFlag", "ADD");
                add.putExtra("activity_type", activityType);
                startActivity(add);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    /**
     * Result code 2 is used, on the launching intent, which keeps its own extras. If the selected
     * address was deleted, the first remaining address is returned as "have", or "null" when none
     * are left. Otherwise a result is set only if the add screen sent back an address.
     */
    private void exitWithResult() {
        if (selectedDeleted) {
            if (!CheckUtil.isEmpty(addresses)) {
                intent.putExtra("beanstr", "have");
                intent.putExtra("bean", addresses.get(0));
            } else {
                intent.putExtra("beanstr", "null");
            }
            setResult(2, intent);
        } else {
            if (hasResult) {
                setResult(2, intent);
            }
        }
        finish();
    }

    @Override
    public void onSetDefault(int position) {
        Request request = new Request();
        request.setTag(2033);
        // The list entry itself is changed, and the whole object is sent as a serializable bundle
        // instead of a parameter map.
        Address address = addresses.get(position);
        address.setIsDefault("Y");
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        request.setBundle(bundle);
        request.setUri(URLConstant.addressUpdateUrl());
        go(2033, request, true, R.string.prompt);
    }

    @Override
    public void onDelete(int position) {
        // The flag is set before the delete request is sent, so it does not depend on the server's
        // answer.
        if (!CheckUtil.isEmpty(selectedId)) {
            if (selectedId.equals(addresses.get(position).getId())) {
                selectedDeleted = true;
            }
        }
        Request request = new Request();
        request.setTag(2034);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("id", addresses.get(position).getId());
        request.setData(map);
        go(2034, request, true, R.string.prompt);
    }

    @Override
    public void onItemClick(int position) {
        // When no id was passed in, tapping an item does nothing.
        if (!CheckUtil.isEmpty(selectedId)) {
            Intent intent = getIntent();

            intent.putExtra("beanstr", "have");
            intent.putExtra("bean", addresses.get(position));
            setResult(2, intent);
            finish();
        }
    }

    /**
     * 返回的地址保存到结果中
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with "have" counts. The address is stored in the launching intent so
        // that exitWithResult can hand it back.
        if (requestCode == 2 && data != null && data.getStringExtra("beanstr").equals("have")) {
            hasResult = true;
            Address address = (Address) data.getSerializableExtra("bean");
            intent.putExtra("beanstr", "have");
            intent.putExtra("bean", address);
        }
    }

    /**
     * 加粗标题字体
     */
    private void makeTitleBold(TextView title) {
        title.getPaint().setFakeBoldText(true);
    }
}
