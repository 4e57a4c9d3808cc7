/*
 * Lets the buyer file or edit an after-sale claim for one order item. initData reads the order and
 * goods ids from the intent and requests any existing claim (tag 2074), whose reply pre-fills the
 * reason, description, photos and item summary. Photos are picked through ChoosePicActivity and
 * uploaded one at a time (tag 2073), and the returned strings collect in imageList, which the
 * adapter shows and which shrinks when an image is tapped. Submitting (tag 2075) needs a reason, a
 * description and at least five photos, and closes the screen on success. Both the title back
 * button and system back ask before leaving.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.ApplyForAfterSaleAdapter;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.ApplyDetailsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.GuessLikeSpaceItemDecoration;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.widget.ApplyForAfterSaleDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请售后
 */

public class ApplyForAfterSaleActivity extends AppBaseActivity implements View.OnClickListener, ApplyForAfterSaleAdapter.OnAddImages, TitleView.OnBackClickListener, ApplyForAfterSaleDialog.OnApplyCheck {
    private TextView reasonTv;
    private Button commitButton;
    private ApplyForAfterSaleAdapter imageAdapter;
    private ApplyForAfterSaleDialog reasonDialog;
    private TitleView titleView;
    private RecyclerView imageRecyclerView;
    private ImageView goodsImage;
    private TextView goodsNameTv;
    private TextView priceTv;
    private TextView auctionTimeTv;
    private TextView auctionAddressTv;
    private ImageView addImageView;
    private EditText problemEdit;
    private TextView wordCountTv;
    private TextView showRulesTv;
    /**
     * Id of an existing claim taken from the details reply. It stays null for a new claim, and
     * submit then sends a null "id".
     */
    private String customerServiceId;
    /**
     * Reason code set by the dialog or restored from the details reply; onCheck shows a label only
     * for "d" and "p".
     */
    private String reasonType;
    private String orderId;
    private String goodsId;
    /**
     * Photo strings from uploads or from the details reply. It is null until one of those fills
     * it, and the same list is handed to the adapter after every change.
     */
    private List<String> imageList;
    // 功能：监听问题描述输入框字数变化
    private TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            wordCountTv.setText(editable.length() + "/200");
        }
    };


    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        goodsId = getIntent().getStringExtra("goods_id");
        requestDetails();
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageRecyclerView.addItemDecoration(new GuessLikeSpaceItemDecoration(CommonUtil.dp2px(8)));
        if (CheckUtil.isEmpty(imageAdapter)) {
            imageAdapter = new ApplyForAfterSaleAdapter(this, this);
        }
        imageRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void initView() {
        titleView = ((TitleView) findViewById(R.id.apply_title));
        reasonTv = ((TextView) findViewById(R.id.apply_tv_reason));
        commitButton = ((Button) findViewById(R.id.apply_commit));
        imageRecyclerView = ((RecyclerView) findViewById(R.id.apply_recyclerview));
        goodsImage = ((ImageView) findViewById(R.id.apply_iv_img));
        goodsNameTv = ((TextView) findViewById(R.id.apply_tv_name));
        priceTv = ((TextView) findViewById(R.id.apply_tv_price));
        auctionTimeTv = ((TextView) findViewById(R.id.apply_tv_auction_time));
        auctionAddressTv = ((TextView) findViewById(R.id.apply_tv_auction_address));
        addImageView = ((ImageView) findViewById(R.id.apply_recyclerview_iv));
        problemEdit = ((EditText) findViewById(R.id.apply_edit));
        wordCountTv = ((TextView) findViewById(R.id.apply_edit_tv));
        showRulesTv = ((TextView) findViewById(R.id.apply_tv_show));
        reasonTv.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        titleView.setOnBackClickListener(this);
        addImageView.setOnClickListener(this);
        problemEdit.addTextChangedListener(wordCountWatcher);
        showRulesTv.setOnClickListener(this);
        showRulesTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        showRulesTv.getPaint().setAntiAlias(true);//抗锯齿

    }

    @Override
    public int setViewId() {
        return R.layout.activity_apply_for_after_sale;
    }

    @Override
    public void onClick(View view) {
        // The reason text opens the dialog, the underlined rules text opens the after-sale terms
        // page in PayBrowserActivity, the add icon starts a photo pick, and commit validates and
        // submits.
        switch (view.getId()) {
            case R.id.apply_tv_reason:
                showReasonDialog();
                break;
            case R.id.apply_tv_show:
                startActivity(PayBrowserActivity.createIntent(this, "apply", "https://h5.auction.example/pay/After.html"));
                break;
            case R.id.apply_recyclerview_iv:
                onAddClick();
                break;
            case R.id.apply_commit:
                submitApply();
                break;
            default:
                break;
        }
    }

    // 点击显示原因选择弹框
    private void showReasonDialog() {
        // The dialog is built once and reused. showSelection receives the current reasonType,
        // which is null before any choice.
        if (CheckUtil.isEmpty(reasonDialog)) {
            reasonDialog = new ApplyForAfterSaleDialog(this, this);
        }
        reasonDialog.showSelection(reasonType);
        reasonDialog.show();
    }

    private void submitApply() {
        // Checks run in order and only the first failure is shown. The photo check fires on a null
        // or empty list and on any list shorter than five, so four uploaded photos still block
        // submission.
        if (CheckUtil.isEmpty(reasonType)) {
            ToastUtil.showToast(this, "请选择申请原因", Toast.LENGTH_SHORT);
        } else if (CheckUtil.isEmpty(problemEdit.getText().toString())) {
            ToastUtil.showToast(this, "请输入问题描述", Toast.LENGTH_SHORT);
        } else if (CheckUtil.isEmpty(imageList) || (!CheckUtil.isEmpty(imageList) && imageList.size() < 5)) {
            ToastUtil.showToast(this, "请上传5-8张图片", Toast.LENGTH_SHORT);
        } else {
            // problemDesc is sent untrimmed and imageList goes as a list value; the tag 2075 reply
            // simply finishes the screen.
            Request request = new Request();
            request.setTag(2075);
            Map<String, Object> data = URLConstant.buildUserParams();
            data.put("id", customerServiceId);
            data.put("orderId", orderId);
            data.put("goodsId", goodsId);
            data.put("reasonType", reasonType);
            data.put("problemDesc", problemEdit.getText().toString());
            data.put("imageList", imageList);
            request.setData(data);
            go(2075, request, true, R.string.prompt);
        }
    }

    /**
     * Runs on the tag 2074 reply. The claim part restores the id, reason, photos and description
     * and chooses between the empty add icon and the photo strip. The goods part fills the item
     * summary. Each part is skipped when absent.
     */
    private void fillDetails(ApplyDetailsBean bean) {
        if (CheckUtil.isEmpty(bean)) {
            return;
        }
        if (!CheckUtil.isEmpty(bean.getCustomerService())) {
            customerServiceId = bean.getCustomerService().getId();
            reasonType = bean.getCustomerService().getReasonType();
            imageList = bean.getCustomerService().getPictureList();
            problemEdit.setText(bean.getCustomerService().getProblemDesc());
            // Routing the restored code through onCheck keeps the reason label in step; a null
            // code leaves the label unchanged.
            onCheck(reasonType);
            if (CheckUtil.isEmpty(imageList)) {
                addImageView.setVisibility(View.VISIBLE);
                imageRecyclerView.setVisibility(View.GONE);
            } else {
                addImageView.setVisibility(View.GONE);
                imageRecyclerView.setVisibility(View.VISIBLE);
                imageAdapter.replaceImages(imageList);
            }
        }
        if (!CheckUtil.isEmpty(bean.getGoods())) {
            setImage(goodsImage, bean.getGoods().getThumbnailUrl());
            // The lot line is "Lot", the lot number, a colon and the name; lot 12 named "Vase"
            // reads "Lot12:Vase".
            goodsNameTv.setText("Lot" + bean.getGoods().getLotNum() + ":" + bean.getGoods().getGoodsName());
            // The int cast drops any fractional part of the client price before it is appended to
            // the price unit.
            priceTv.setText("我的报价：" + bean.getGoods().getPriceUnit() + (int) bean.getGoods().getClientPrice());
            auctionTimeTv.setText("开拍时间：" + bean.getGoods().getStartTimeShow());
            auctionAddressTv.setText("开拍地点：" + bean.getGoods().getAddress());
        }
    }

    // 获取申请售后详情
    private void requestDetails() {
        // Without both ids no details are requested and the form starts empty.
        if (CheckUtil.isEmpty(orderId) || CheckUtil.isEmpty(goodsId)) {
            return;
        }
        Request request = new Request();
        request.setTag(2074);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("orderId", orderId);
        data.put("goodsId", goodsId);
        request.setData(data);
        go(2074, request, true, R.string.prompt);
    }

    /**
     * Uploads one picked file under the "comtuserService" namespace; the reply's data, as a
     * string, becomes the next imageList entry.
     */
    private void uploadImage(File file) {
        Request request = new Request();
        request.setTag(2073);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("file", file);
        data.put("namespace", "comtuserService");
        request.setData(data);
        go(2073, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2073:
                // An empty reply adds nothing. The list is created here when no details reply
                // supplied one, and the strip replaces the add icon once a photo exists.
                if (!CheckUtil.isEmpty(response.getData())) {
                    if (CheckUtil.isEmpty(imageList)) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(response.getData().toString());
                    imageAdapter.replaceImages(imageList);
                    addImageView.setVisibility(View.GONE);
                    imageRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case 2074:
                fillDetails((ApplyDetailsBean) response.getData());
                break;
            case 2075:
                finish();
                break;
        }
    }

    @Override
    public void onAddClick() {
        // Opens ChoosePicActivity with the "double" argument and a slide-up transition. The pick
        // comes back through onActivityResult under KeyConstant.CHOOSE_PIC.
        startActivityForResult(ChoosePicActivity.newIntent(this, "double"), KeyConstant.CHOOSE_PIC);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onImageClick(String url) {
        // List.remove drops only the first entry equal to the tapped url. The add icon returns
        // when no photos remain.
        if (!CheckUtil.isEmpty(imageList) && !CheckUtil.isEmpty(url)) {
            imageList.remove(url);
            imageAdapter.replaceImages(imageList);
            if (CheckUtil.isEmpty(imageList)) {
                addImageView.setVisibility(View.VISIBLE);
                imageRecyclerView.setVisibility(View.GONE);
            } else {
                addImageView.setVisibility(View.GONE);
                imageRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 666 with non-null data counts as a pick. The extras must hold a
        // serializable map whose "uri" entry is the chosen File, which is uploaded straight away.
        if (requestCode == KeyConstant.CHOOSE_PIC && resultCode == 666 && data != null) {
            Map<String, File> cover = (Map<String, File>) data.getSerializableExtra("uri");
            File file = cover.get("uri");
            uploadImage(file);
        }
    }

    @Override
    public void onClick() {
        // Shared by the title bar back button and onBackPressed. Confirming finishes the screen,
        // and cancelling leaves the form untouched.
        DialogUtil.showCommonDialog(ApplyForAfterSaleActivity.this, "", "您的售后申请尚未提交，确定现在退出吗？", "确定", "取消", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so system back closes the screen only through the
        // dialog's confirm.
        onClick();
    }

    @Override
    public void onCheck(String reason) {
        // Empty codes are ignored. "d" shows the lost-goods label and "p" the broken-goods label;
        // any other code is stored but the previous label text stays.
        if (!CheckUtil.isEmpty(reason)) {
            reasonType = reason;
            if ("d".equals(reasonType)) {
                reasonTv.setText("丢货");
            } else if ("p".equals(reasonType)) {
                reasonTv.setText("碎货");
            }
        }
    }
}
