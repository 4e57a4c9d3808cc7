/*
 * Bottom dialog for choosing a good's color, size and quantity, then handing the choice to a cart
 * callback. The constructor inflates and binds the layout, then `initData` reads the presenter's
 * detail and builds two item lists, marking entries clickable according to the color-to-size
 * relation map. `onCreate` stretches the window across the bottom of the screen, and
 * `refreshViews` fills in the price, image and labels and sets up two five-column grids. The
 * selection lives in two shared indexes, `selectedColorPos` and `selectedSizePos`; the update
 * methods and the price, getter and submit code all read them.
 */
package com.brivelor.paiku.features.luxury.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.features.luxury.bean.LuxuryDetail;
import com.brivelor.paiku.features.luxury.bean.SortBean;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.StringUtils;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout is inflated with a null root in the private constructor, which this lint suppression
 * covers.
 */
@SuppressLint("InflateParams")
public class GoodsDialog extends Dialog {

    /**
     * Quantity bounds are checked only in the plus and minus branches of `onViewClicked`.
     */
    private final int minBuyNum = 1;
    private final int maxBuyNum = 99;
    /**
     * Holds the quantity as text; the handlers and `submitCart` parse it, treating empty text as
     * 1.
     */
    @Bind(R.id.dialog_et_price)
    EditText buyNum;
    @Bind(R.id.dialog_tv_price)
    TextView dialogTvPrice;
    @Bind(R.id.dialog_tv_price_old)
    TextView dialogTvPriceOld;
    @Bind(R.id.dialog_iv_close)
    ImageView dialogIvClose;
    @Bind(R.id.dialog_iv_goods_num)
    TextView dialogIvGoodsNum;
    @Bind(R.id.dialog_tv_buy)
    TextView dialogTvBuy;
    @Bind(R.id.dialog_line)
    View line;
    @Bind(R.id.dialog_tv_color_text)
    TextView colorText;
    @Bind(R.id.dialog_tv_size_text)
    TextView sizeText;
    @Bind(R.id.dialog_ll_all)
    LinearLayout dialogLlAll;
    @Bind(R.id.dialog_iv_img)
    ImageView dialogIvImg;
    @Bind(R.id.dialog_rv_size)
    RecyclerView dialogRvSize;
    @Bind(R.id.dialog_rv_color)
    RecyclerView dialogRvColor;
    /**
     * Both adapters are created once in `setupRecyclerViews` and then reused by the update
     * methods.
     */
    SortAdapter colorAdapter;
    SortAdapter sizeAdapter;
    /**
     * Items line up by index with `sizeList` and `colorList`. Each SortBean gets the display text,
     * a value and a clickable flag: the color info and value for colors, and the size info twice
     * for sizes.
     */
    ArrayList<SortBean> sizeItems = new ArrayList<>();
    ArrayList<SortBean> colorItems = new ArrayList<>();
    /**
     * These indexes start at 0, so the first item counts as selected unless `initData` or the
     * update methods find a better match.
     */
    int selectedSizePos = 0;
    int selectedColorPos = 0;
    private LuxuryDetailContract.CartCallback callback;
    private LuxuryDetailContract.DetailProvider presenter;
    private Context context;
    private LuxuryDetail.GoodMessBean goodMess;
    /**
     * Keyed by color info; each relation carries a goods size and that combination's extended
     * price.
     */
    private Map<String, List<LuxuryDetail.RelationshipBean>> colorRelations;
    private List<LuxuryDetail.GoodMessBean.ColorListBean> colorList; // 默认颜色列表
    private List<LuxuryDetail.GoodMessBean.SizeListBean> sizeList;
    /**
     * Each flag is true only for a non-null, non-empty list.
     */
    private boolean hasColor;
    private boolean hasSize;

    private GoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_select_size_color, null);
        // The no-title feature is requested before `setContentView`, as Android requires for
        // window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * Presenter and context are stored before `initData`, which reads `presenter.getDetail()`; the
     * views are already bound by the delegated constructor.
     */
    public GoodsDialog(LuxuryDetailContract.DetailProvider presenter, Context context,
                       LuxuryDetailContract.CartCallback callback) {
        this(context, R.style.quick_option_dialog);
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        initData();
    }

    /**
     * Example: colors [Red, Blue] with relations only for Blue → sizes M and L, and sizes [S, M,
     * L]. Red becomes unclickable and Blue clickable, so `selectedColorPos` = 1. Sizes become S
     * off, M on, L on, with `selectedSizePos` = 1.
     */
    private void initData() {
        LuxuryDetail detail = presenter.getDetail();
        goodMess = detail.getGoodMess();
        colorList = goodMess.getColorList();
        sizeList = goodMess.getSizeList();
        hasColor = !CommonUtil.checkIsNull(colorList) && colorList.size() != 0;
        hasSize = !CommonUtil.checkIsNull(sizeList) && sizeList.size() != 0;
        colorRelations = detail.getColorRelations();

        //初始化逻辑
        List<LuxuryDetail.RelationshipBean> selectSizeColorRelationship = null;
        // Stays null when no color has relations. In that case, with colors present, no size items
        // are built at all.
        Map<String, String> selectedSizeMap = null;

        //初始化顔色尺码
        if (hasColor) {
            //遍历颜色生成颜色List
            for (int i = 0; i < colorList.size(); i++) {
                LuxuryDetail.GoodMessBean.ColorListBean bean = colorList.get(i);
                // A color is clickable only when the relation map has an entry for its color info.
                colorItems.add(new SortBean(bean.getColorInfo(), bean.getColorValue(),
                        colorRelations.containsKey(bean.getColorInfo())));
            }
        }
        //判断颜色字段,筛选出可选中颜色,取所有可选颜色中的第一个颜色作为初始颜色
        if (hasColor) {
            for (int i = 0; i < colorItems.size(); i++) {
                if (colorItems.get(i).isClickable()) {
                    //取到有尺码的初始颜色位置
                    selectedColorPos = i;
                    // Indexing `colorList` with `i` works because `colorItems` was filled
                    // one-to-one in the same order.
                    selectSizeColorRelationship = colorRelations.get(colorList.get(i).getColorInfo());
                    //获取到颜色关联中的尺码,放入map中
                    selectedSizeMap = new HashMap<>();
                    if (selectSizeColorRelationship != null) {
                        for (LuxuryDetail.RelationshipBean relation : selectSizeColorRelationship) {
                            selectedSizeMap.put(relation.getGoodsSize(), relation.getGoodsSize());
                        }
                    }
                    break;
                }
            }
        }

        //判断尺码,有尺码字段,进行下述操作
        if (hasSize) {
            //遍历筛选出与颜色有关联的尺码
            if (selectedSizeMap != null) {
                // The first size found in the map becomes the selection. If none match,
                // `selectedSizePos` stays 0.
                boolean cannotClickAllSize = true;
                for (int i = 0; i < sizeList.size(); i++) {
                    LuxuryDetail.GoodMessBean.SizeListBean bean = sizeList.get(i);
                    if (cannotClickAllSize && selectedSizeMap.containsKey(sizeList.get(i).getSizeInfo())) {
                        selectedSizePos = i;
                        cannotClickAllSize = false;
                    }
                    sizeItems.add(new SortBean(bean.getSizeInfo(),
                            bean.getSizeInfo(), selectedSizeMap.containsKey(sizeList.get(i).getSizeInfo())));
                }
            }
        }

        //判断尺码,如果无颜色
        if (!hasColor) {
            //如果无颜色,尺码全部可点击
            if (sizeList != null) {
                // With no colors there are no relations to filter by, so every size is enabled. An
                // empty or null list adds nothing.
                for (int i = 0; i < sizeList.size(); i++) {
                    LuxuryDetail.GoodMessBean.SizeListBean bean = sizeList.get(i);
                    sizeItems.add(new SortBean(bean.getSizeInfo(),
                            bean.getSizeInfo(),
                            true));
                }
            }
        }
    }

    /**
     * The window is sized here rather than in the constructor, then the views are filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display wm = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog spans the full display width, and gravity anchors it to the bottom.
        p.width = wm.getWidth(); // 设置dialog宽度为屏幕宽度
        window.setAttributes(p);
        refreshViews();
    }

    private void refreshViews() {
        // Opening the dialog always resets the quantity to 1.
        buyNum.setText("1");
        if (!CommonUtil.checkIsNull(goodMess.getPicList())
                && !CommonUtil.checkIsNull(goodMess.getPicList().get(0))
                && !CommonUtil.checkIsNull(goodMess.getPicList().get(0).getSmallPicUrl())) {
            // The first picture's small image is scaled to fit a `dp_100` square, keeping its
            // aspect ratio; a loading image stands in while it loads and if it fails.
            Picasso.get().load(goodMess.getPicList().get(0).getSmallPicUrl())
                    .placeholder(R.mipmap.brivelor_loading_item)
                    .error(R.mipmap.brivelor_loading_item)
                    .resize(context.getResources().getDimensionPixelOffset(R.dimen.dp_100),
                            context.getResources().getDimensionPixelOffset(R.dimen.dp_100))
                    .centerInside()
                    .into(dialogIvImg);
        }

        // With both color and size, the price comes from the selected combination's extended
        // price; otherwise the good's discount price is shown.
        if (hasColor && hasSize) {
            updatePriceForSelection();
        } else {
            String price = StringUtils.changeRmbUnit(goodMess.getPriceUnit()) + CommonUtil.doubleToString(goodMess.getPriceDiscount());
            dialogTvPrice.setText(price);
        }

        // Example: price 1200 and discount 999 shows the old price, built by plain string
        // concatenation of the double, so it reads 1200.0 after the unit. Equal prices hide it.
        if (goodMess.getPrice() > goodMess.getPriceDiscount()) {
            dialogTvPriceOld.setVisibility(View.VISIBLE);
            String priceOld = StringUtils.changeRmbUnit(goodMess.getPriceUnit()) + goodMess.getPrice();
            dialogTvPriceOld.setText(priceOld);
            dialogTvPriceOld.getPaint().setAntiAlias(true);
            // The paint flags are replaced with strike-through plus anti-aliasing, which draws the
            // old price crossed out.
            dialogTvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            dialogTvPriceOld.setVisibility(View.GONE);
        }

        // The goods number shows an empty value when the business id fails the null check.
        String goodsId = "";
        if (!CommonUtil.checkIsNull(goodMess.getBusinessGoodsId())) {
            goodsId = goodMess.getBusinessGoodsId();
        }
        dialogIvGoodsNum.setText("商品编号：" + goodsId);

        // The color label and divider are hidden together when there are no colors; the size label
        // depends only on sizes.
        colorText.setVisibility(hasColor ? View.VISIBLE : View.GONE);
        line.setVisibility(hasColor ? View.VISIBLE : View.GONE);
        sizeText.setVisibility(hasSize ? View.VISIBLE : View.GONE);

        setupRecyclerViews(colorRelations);

    }

    private void setupRecyclerViews(final Map<String, List<LuxuryDetail.RelationshipBean>> colorRelations) {
        // Both grids use five columns.
        dialogRvColor.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        dialogRvSize.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        // Decorations and layout managers are added on every call, while the null checks keep the
        // first adapters.
        dialogRvColor.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        dialogRvSize.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        if (colorAdapter == null) {
            colorAdapter = new SortAdapter(getContext(), colorItems, selectedColorPos);
            dialogRvColor.setAdapter(colorAdapter);
        }
        if (sizeAdapter == null) {
            sizeAdapter = new SortAdapter(getContext(), sizeItems, selectedSizePos);
            dialogRvSize.setAdapter(sizeAdapter);
        }
        // Listeners are re-set on each call and get this dialog plus the relation map.
        colorAdapter.setOnItemClickListener(new ColorClickListener(this, colorRelations));
        sizeAdapter.setOnItemClickListener(new SizeClickListener(this, colorRelations));
    }


    /**
     * `colorPos` indexes `colorList`, which matches `colorItems`. A color with no relations leaves
     * the size flags unchanged and only re-syncs the adapter.
     */
    final void updateSizeClickable(int colorPos, Map<String, List<LuxuryDetail.RelationshipBean>> colorRelations) {
        if (colorRelations.containsKey(colorList.get(colorPos).getColorInfo())) {
            List<LuxuryDetail.RelationshipBean> relations = colorRelations.get(colorList.get(colorPos).getColorInfo());
            // When the number of relations equals the number of sizes, every size counts as
            // available. All sizes are enabled again and the adapter is re-synced before returning.
            if (relations.size() == sizeItems.size()) {
                for (SortBean item : sizeItems) {
                    item.setClickable(true);
                }
                if (sizeAdapter != null) {
                    sizeAdapter.setSelectedPosition(selectedSizePos);
                    sizeAdapter.notifyDataSetChanged();
                }
                return;
            }
            // Example: sizes [S, M, L] with relations {M} disable S and L, enable M and select
            // index 1. If nothing matches, the previous `selectedSizePos` is kept.
            Map<String, String> sizeRelationMap = new HashMap<>();
            for (LuxuryDetail.RelationshipBean r : relations) {
                sizeRelationMap.put(r.getGoodsSize(), r.getGoodsSize());
            }

            boolean canClickAllong = true;
            for (int i = 0; i < sizeItems.size(); i++) {
                if (!sizeRelationMap.containsKey(sizeItems.get(i).getValue())) {
                    sizeItems.get(i).setClickable(false);
                } else {
                    if (canClickAllong) {
                        selectedSizePos = i;
                        canClickAllong = false;
                    }
                    sizeItems.get(i).setClickable(true);
                }
            }
        }
        if (sizeAdapter != null) {
            sizeAdapter.setSelectedPosition(selectedSizePos);
            sizeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Walks the relation entries in the map's iteration order and picks the first color whose
     * sizes include the chosen size. Example: size M with Blue → {M, L} selects Blue's index. When
     * `canUpdateColor` is false or the adapter is missing, the color stays as it was, but the
     * adapter is still re-synced.
     */
    final void updateColorSelection(int sizePos, boolean canUpdateColor,
                                    Map<String, List<LuxuryDetail.RelationshipBean>> colorRelations) {
        boolean found = false;
        for (Map.Entry<String, List<LuxuryDetail.RelationshipBean>> entry : colorRelations.entrySet()
                ) {
            String key = entry.getKey();
            List<LuxuryDetail.RelationshipBean> value = entry.getValue();
            Map<String, String> sizeMap = new HashMap<>();
            for (LuxuryDetail.RelationshipBean v : value) {
                sizeMap.put(v.getGoodsSize(), v.getGoodsSize());
            }
            // Size items are compared by their value, which holds the size info.
            if (sizeMap.containsKey(sizeItems.get(sizePos).getValue())) {
                for (int j = 0; j < colorItems.size(); j++) {
                    if (colorItems.get(j).getSort().equals(key) && colorAdapter != null && canUpdateColor) {
                        selectedColorPos = j;
                        colorAdapter.setSelectedPosition(j);
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        if (colorAdapter != null) {
            colorAdapter.setSelectedPosition(selectedColorPos);
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回选择的尺码描述
     *
     * @return 尺码描述
     */
    public String getSelectedSize() {
        // Returns the display text of the selected size, or null when no size items exist.
        return (selectedSizePos == -1 || sizeItems.size() == 0) ? null : sizeItems.get(selectedSizePos).getSort();
    }

    public String getSelectedColor() {
        return (selectedColorPos == -1 || colorItems.size() == 0) ? null : colorItems.get(selectedColorPos).getSort();
    }

    /**
     * Clicks on close, buy, minus and plus are all routed here.
     */
    @OnClick({R.id.dialog_iv_close, R.id.dialog_tv_buy, R.id.dialog_bt_sub, R.id.dialog_bt_plus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_iv_close:
                this.dismiss();
                break;
            case R.id.dialog_tv_buy:
                // Login state is read from the shared preference `isLogin`. When logged out, the
                // login screen opens and the dialog stays open.
                boolean isLogin = SharedPreferenceUtil.getBoolean("isLogin", false);
                if (!isLogin) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                submitCart();
                // The dialog closes even when `submitCart` stops early with a validation message.
                this.dismiss();
                break;
            case R.id.dialog_bt_sub:
                String subNum = buyNum.getText().toString().trim();
                subNum = StringUtils.isEmpty(subNum) ? "1" : subNum;
                // Non-numeric text makes `Integer.valueOf` throw NumberFormatException. Example:
                // "1" shows the minimum-count error, and "5" becomes 4.
                int sub = Integer.valueOf(subNum);
                if (sub <= minBuyNum) {
                    SnakeBarHelper.getInstance().showSnakeBarError("已是最小商品数量");
                    return;
                }
                sub--;
                buyNum.setText(String.valueOf(sub));
                // The price is recomputed from the selected combination only; the quantity does
                // not enter the figure.
                updatePriceForSelection();
                break;
            case R.id.dialog_bt_plus:
                String plusNum = buyNum.getText().toString().trim();
                plusNum = StringUtils.isEmpty(plusNum) ? "1" : plusNum;
                int plus = Integer.valueOf(plusNum);
                if (plus >= maxBuyNum) {
                    SnakeBarHelper.getInstance().showSnakeBarError("已是最大商品数量");
                    return;
                }
                plus++;
                buyNum.setText(String.valueOf(plus));
                updatePriceForSelection();
                break;
            default:
                this.dismiss();
                break;
        }
    }

    /**
     * Finds the selected color's relations and shows the extended price of the relation whose size
     * equals the selected size. If several match, the last one wins.
     */
    final void updatePriceForSelection() {
        String selectColor = getSelectedColor();
        String selectSize = getSelectedSize();
        List<LuxuryDetail.RelationshipBean> relations = colorRelations.get(selectColor);
        if (relations != null) {
            for (int j = 0; j < relations.size(); j++) {
                // When no relation matches, the price text is left unchanged.
                if (relations.get(j).getGoodsSize().equals(selectSize)) {
                    dialogTvPrice.setText(StringUtils.changeRmbUnit(goodMess.getPriceUnit())
                            + CommonUtil.doubleToString(relations.get(j).getGoodsExtendPrice()));
                }
            }
        }
    }

    /**
     * Sends the good's id, quantity, color and size to `callback.addToCart`, unless a required
     * choice is empty.
     */
    public void submitCart() {
        String selectColor = "";
        String selectSize = "";
        // Color and size are sent as display text, or as empty strings when a dimension has no
        // items.
        if (!CommonUtil.checkIsNull(colorList) && colorItems.size() > 0) {
            selectColor = colorItems.get(selectedColorPos).getSort();
        }
        if (!CommonUtil.checkIsNull(sizeList) && sizeItems.size() > 0) {
            selectSize = sizeItems.get(selectedSizePos).getSort();
        }

        // These checks trip when the list has entries but the chosen text is empty. For example,
        // sizes exist but no size items were built because no color had relations.
        if (!CommonUtil.checkIsNull(colorList) && colorList.size() > 0 && selectColor.isEmpty()) {
            SnakeBarHelper.getInstance().showSnakeBarError("请选择颜色");
            return;
        }
        if (!CommonUtil.checkIsNull(sizeList) && sizeList.size() > 0 && selectSize.isEmpty()) {
            SnakeBarHelper.getInstance().showSnakeBarError("请选择尺码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The quantity is sent as an Integer.
        params.put("goodsId", goodMess.getPkId());
        // As in the +/- handlers, empty text in the count field is defaulted to 1; any other text
        // must be a number.
        String num = buyNum.getText().toString().trim();
        params.put("buyNum", Integer.valueOf(StringUtils.isEmpty(num) ? "1" : num));
        params.put("goodsColor", selectColor);
        params.put("goodsSize", selectSize);
        // The cart call gets the map directly.
        callback.addToCart(params);
    }

}
