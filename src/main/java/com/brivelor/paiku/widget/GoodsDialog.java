/*
 * Bottom-sheet dialog where the user picks a color, a size and a quantity for a LuxuryDetail item
 * and then goes to the order screen. The public constructor builds all data in initData: one chip
 * per color, the first color's sizes as the initial size chips, and colorSizeMap from each color
 * chip to its own size chips. onCreate sizes the window and calls refreshViews, which fills the
 * image, texts and both grids. Choosing a color swaps the size grid to that color's list and
 * clears the size pick; choosing a size looks up its price in colorSizeMap. The buy button checks
 * a stored login flag and, if it is set, submitOrder validates the picks and quantity before
 * starting LuxuryOrderActivity.
 */
package com.brivelor.paiku.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LuxuryOrderActivity;
import com.brivelor.paiku.adapter.CommonBrandAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.bean.SortBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择颜色、尺码并购买
 */
public class GoodsDialog extends Dialog implements View.OnClickListener {

    /***
     * 是否有颜色详情
     */
    private boolean hasColors;
    /***是否有尺码详情*/
    private boolean hasSizes;
    private ImageView closeIcon, goodsImage;
    private TextView priceText, oldPriceText, goodsNumText, buyButton, colorText, sizeText;
    private LinearLayout allLayout;
    private RecyclerView sizeRecycler, colorRecycler;
    private EditText quantityEdit;
    private Context context;
    /**
     * Core item data taken from luxuryDetail in initData; it supplies the price label, name, id
     * and clientPrice.
     */
    private LuxuryDetail.GoodMessBean goodsMessage;
    private List<LuxuryDetail.SizeListBean> sizeList;
    private List<LuxuryDetail.ColorListBean> colorList;
    private LuxuryDetail luxuryDetail;
    /**
     * Reassigned for every color in initData, so afterwards it holds the last color's sizes.
     */
    private ArrayList<SortBean> sizeSorts = new ArrayList<>();
    /**
     * Initial size chips, built from the first color; they back the size grid until a color is
     * chosen.
     */
    private ArrayList<SortBean> sizeItems = new ArrayList<>();
    /**
     * One chip per color in colorList order; these same instances are the keys of colorSizeMap.
     */
    private ArrayList<SortBean> colorItems = new ArrayList<>();
    private CommonBrandAdapter colorAdapter;
    private CommonBrandAdapter sizeAdapter;
    /**
     * -1 means nothing is picked; selectedSizeIndex indexes whichever size list the grid currently
     * shows.
     */
    private int selectedSizeIndex = -1;
    private int selectedColorIndex = -1;

    /**
     * Quantity bounds, checked by the minus and plus buttons and on submit.
     */
    private final int minBuyNum = 1;
    private final int maxBuyNum = 99;
    /**
     * Keys are the colorItems instances, so a lookup with getSelectedColor() finds its entry by
     * the same object.
     */
    private Map<SortBean, List<SortBean>> colorSizeMap;

    @SuppressLint("InflateParams")
    private GoodsDialog(Context context, int themeResId) {
        super(context, themeResId);

        View v = getLayoutInflater().inflate(R.layout.dialog_layout_select_size_color, null);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);

        priceText = (TextView) v.findViewById(R.id.dialog_tv_price);
        oldPriceText = (TextView) v.findViewById(R.id.dialog_tv_price_old);
        closeIcon = (ImageView) v.findViewById(R.id.dialog_iv_close);
        goodsNumText = (TextView) v.findViewById(R.id.dialog_iv_goods_num);
        buyButton = (TextView) v.findViewById(R.id.dialog_tv_buy);
        colorText = (TextView) v.findViewById(R.id.dialog_tv_color_text);
        sizeText = (TextView) v.findViewById(R.id.dialog_tv_size_text);
        allLayout = (LinearLayout) v.findViewById(R.id.dialog_ll_all);
        goodsImage = (ImageView) v.findViewById(R.id.dialog_iv_img);
        sizeRecycler = (RecyclerView) v.findViewById(R.id.dialog_rv_size);
        colorRecycler = (RecyclerView) v.findViewById(R.id.dialog_rv_color);
        quantityEdit = (EditText) v.findViewById(R.id.dialog_et_price);

        closeIcon.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        v.findViewById(R.id.dialog_bt_plus).setOnClickListener(this);
        v.findViewById(R.id.dialog_bt_sub).setOnClickListener(this);


    }

    public GoodsDialog(Context context, LuxuryDetail luxuryDetail) {
        this(context, R.style.quick_option_dialog);

        this.context = context;
        this.luxuryDetail = luxuryDetail;

        // Runs inside the constructor, so every list and the map are ready before onCreate reads
        // them.
        initData();
    }

    private void initData() {
        colorSizeMap = new HashMap<>();
        goodsMessage = luxuryDetail.getLuxuryGood();
        colorList = luxuryDetail.getColorList();
        sizeList = new ArrayList<>();
        // A null or empty colorList leaves sizeList empty too, so hasSizes can only be true when
        // hasColors is.
        hasColors = !CommonUtil.checkIsNull(colorList) && colorList.size() != 0;
        if (hasColors) {
            sizeList.addAll(colorList.get(0).getSizeList());
            for (LuxuryDetail.SizeListBean sizeListBean : sizeList) {
                // The initial chips carry the price joined as a plain string and a flag of true
                // for every size, whereas the per-color lists format the price with doubleToString
                // and set the flag from whether stock is non-zero.
                sizeItems.add(new SortBean(sizeListBean.getGoodsSize(), sizeListBean.getGoodsExtendPrice() +
                        "", true));
            }
            for (int i = 0; i < colorList.size(); i++) {
                LuxuryDetail.ColorListBean bean = colorList.get(i);
                // The color name serves as both label and value; the flag is false when the
                // color's stock is 0.
                SortBean sort = new SortBean(bean.getColor(), bean.getColor(), bean.getColorStock() != 0);
                colorItems.add(sort);

                sizeSorts = new ArrayList<>();
                for (LuxuryDetail.SizeListBean bean1 : colorList.get(i).getSizeList()) {
                    sizeSorts.add(new SortBean(bean1.getGoodsSize(), "" + CommonUtil.doubleToString(bean1
                            .getGoodsExtendPrice()), bean1.getGoodsExtendStock() != 0));
                }
                colorSizeMap.put(sort, sizeSorts);
            }

        }

        hasSizes = !(CheckUtil.isEmpty(sizeList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full display width, anchored to the bottom by the gravity set above.
        layoutParams.width = defaultDisplay.getWidth();
        getWindow().setAttributes(layoutParams);
        refreshViews();
    }

    private void refreshViews() {
        // The quantity always starts at 1, the minimum submitOrder accepts.
        quantityEdit.setText("1");
        if (!CheckUtil.isEmpty(luxuryDetail.getLuxuryGood().getThumbnailUrl())) {
            // Decoded as RGB_565 and neither read from nor written to Picasso's memory cache; the
            // default icon shows while loading and on error.
            Picasso.get().load(luxuryDetail.getLuxuryGood().getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(goodsImage);
        }

        priceText.setText("一口价:" + StringUtils.changeRmbUnit(goodsMessage.getPriceUnit()));
        // Without both colors and sizes the old-price view is forced visible. Otherwise
        // updatePrice runs, but no color is picked yet, so colorSizeMap.get(null) is null and
        // nothing changes.
        if (!hasColors || !hasSizes) {
            oldPriceText.setVisibility(View.VISIBLE);
        } else {
            updatePrice();
        }
        // Whatever happened above, the old-price view starts with the item's maximum price.
        oldPriceText.setText(CommonUtil.doubleToString(luxuryDetail.getMaxPrice()));
        if (!CommonUtil.checkIsNull(goodsMessage.getBusinessGoodsId())) {
            goodsMessage.getBusinessGoodsId();
        }
        goodsNumText.setText(goodsMessage.getGoodsName());
        colorText.setVisibility(hasColors ? View.VISIBLE : View.GONE);
        sizeText.setVisibility(hasSizes ? View.VISIBLE : View.GONE);
        setupAdapters(colorSizeMap);
    }

    private void setupAdapters(final Map<SortBean, List<SortBean>> map) {
        // Both grids are five-column vertical staggered layouts.
        colorRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        sizeRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        colorRecycler.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        sizeRecycler.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        // Adapters are created once, starting with no selection (both indexes are still -1).
        if (colorAdapter == null) {
            colorAdapter = new CommonBrandAdapter(getContext(), colorItems, selectedColorIndex);
            colorRecycler.setAdapter(colorAdapter);
        }

        if (sizeAdapter == null) {
            sizeAdapter = new CommonBrandAdapter(getContext(), sizeItems, selectedSizeIndex);
            sizeRecycler.setAdapter(sizeAdapter);
        }

        colorAdapter.setOnItemClickListener(new CommonBrandAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Order matters: the index and highlight are set before updateSizeList swaps the
                // size grid and clears the size pick.
                selectedColorIndex = position;
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                updateSizeList(position, map);
                // The size pick was just cleared, so the shown price falls back to the maximum.
                oldPriceText.setText(CommonUtil.doubleToString(luxuryDetail.getMaxPrice()));
            }
        });

        sizeAdapter.setOnItemClickListener(new CommonBrandAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedSizeIndex = position;
                sizeAdapter.setSelectedPosition(position);
                sizeAdapter.notifyDataSetChanged();
                // Shows the price of the newly picked size within the current color.
                updatePrice();
            }
        });

    }

    /**
     * The parameter is an index into colorItems; every color is a key put in initData, so the
     * lookup finds its size list.
     */
    private void updateSizeList(int sort, Map<SortBean, List<SortBean>> detailSort) {
        if (detailSort.containsKey(colorItems.get(sort))) {
            List<SortBean> list = detailSort.get(colorItems.get(sort));
            // An empty size list for the color clears the sizes and size choice on screen.
            if (sizeAdapter != null) {
                sizeAdapter.replaceSorts(list);
                sizeAdapter.setSelectedPosition(-1);
                // Keeps the index in step with the new list, so an old index never points into
                // another color's sizes.
                selectedSizeIndex = -1;
                sizeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Indexes the sizes shown: the selected color's, or the first color's before a color is chosen.
     */
    public String getSelectedSize() {
        // Returns null when no size is picked or when the first color has no sizes.
        if (selectedSizeIndex == -1 || sizeItems.size() == 0) {
            return null;
        }
        // Example: with color 1 picked and size index 0, this returns the first size chip of
        // colorSizeMap's list for colorItems.get(1).
        return (getSelectedColor() == null ? sizeItems : colorSizeMap.get(getSelectedColor())).get(selectedSizeIndex).getSort();
    }

    public SortBean getSelectedColor() {
        if (selectedColorIndex == -1 || colorItems.size() == 0) {
            return null;
        }
        return colorItems.get(selectedColorIndex);
    }

    private void updatePrice() {
        SortBean color = getSelectedColor();
        String size = getSelectedSize();
        // With no color picked, get(null) returns null and the price stays as it was.
        List<SortBean> list = colorSizeMap.get(color);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Example: color sizes S → "100" and M → "120" with M picked set the old-price
                // text to "120"; a null size matches nothing.
                if (list.get(i).getSort().equals(size)) {
                    priceText.setText("一口价:" + StringUtils.changeRmbUnit(goodsMessage.getPriceUnit()));
                    oldPriceText.setText(list.get(i).getValue() + "");
                }
            }

        }
    }

    public void submitOrder() {
        String colorSort = "";
        // An empty colorSort means no color was picked.
        if (!CommonUtil.checkIsNull(colorList) && colorItems.size() > 0 && selectedColorIndex > -1) {
            colorSort = colorItems.get(selectedColorIndex).getSort();
        }

        String sizeSort = "";
        if (!CommonUtil.checkIsNull(sizeList) && sizeItems.size() > 0 && selectedSizeIndex > -1) {
            sizeSort = getSelectedSize();
        }
        // Empty or non-numeric text parses to 0 and so fails the 1..99 check below.
        int buyNum = parseBuyNum(quantityEdit.getText().toString().trim());

        // Checks run in the order color, size, quantity, and only the first failure is shown.
        if (!CommonUtil.checkIsNull(colorList) && colorList.size() > 0 && colorSort.isEmpty()) {
            ToastUtil.showToast(context, "请选择颜色", Toast.LENGTH_SHORT);
        } else if (!CommonUtil.checkIsNull(sizeList) && sizeList.size() > 0 && sizeSort.isEmpty()) {
            ToastUtil.showToast(context, "请选择尺码", Toast.LENGTH_SHORT);
        } else if (buyNum < minBuyNum || buyNum > maxBuyNum) {
            ToastUtil.showToast(context, "请输入正确的商品数量", Toast.LENGTH_SHORT);
        } else {
            Map<String, Object> maps = new HashMap<>();
            maps.put("goodsId", goodsMessage.getId());
            // The typed quantity is sent once it is within the 1..99 bounds.
            maps.put("buyNum", buyNum);
            maps.put("goodsColor", colorSort);
            maps.put("goodsSize", sizeSort);
            // clientPrice comes from goodsMessage, not from the size-specific value shown in the
            // old-price view.
            maps.put("clientPrice", goodsMessage.getPrice());

            Intent intent = LuxuryOrderActivity.createIntent(context, maps, luxuryDetail);
            context.startActivity(intent);
            // The order screen is started first, then the dialog closes.
            dismiss();
        }
    }

    private int parseBuyNum(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_iv_close:
                dismiss();
                break;
            case R.id.dialog_bt_sub:
                String subStr = quantityEdit.getText().toString().trim();
                // Empty text counts as 1, which is already the minimum. Example: "5" becomes "4";
                // "1" shows the minimum toast.
                int sub = Integer.valueOf(StringUtils.isEmpty(subStr) ? "1" : subStr);
                if (sub <= minBuyNum) {
                    ToastUtil.showToast(context, "已是最小商品数量", Toast.LENGTH_SHORT);
                } else {
                    sub = sub - 1;
                    quantityEdit.setText(String.valueOf(sub));
                    updatePrice();
                }
                break;
            case R.id.dialog_bt_plus:
                String plusStr = quantityEdit.getText().toString().trim();
                // Example: "98" becomes "99"; "99" shows the maximum toast. Empty text counts as 1
                // and becomes "2".
                int plus = Integer.valueOf(StringUtils.isEmpty(plusStr) ? "1" : plusStr);
                if (plus >= maxBuyNum) {
                    ToastUtil.showToast(context, "已是最大商品数量", Toast.LENGTH_SHORT);
                } else {
                    plus = plus + 1;
                    quantityEdit.setText(String.valueOf(plus));
                    updatePrice();
                }
                break;
            case R.id.dialog_tv_buy:
                // The flag is read from the shared-preferences file "brivelor_account_set" under
                // "isLogin" and unboxed to a boolean.
                boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
                if (!isLogin) {
                    // When not logged in, the login screen opens and this dialog stays open with
                    // its picks.
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    submitOrder();
                }
                break;
        }
    }
}
