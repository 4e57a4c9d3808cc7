/*
 * Shows flash-sale goods in category tabs on top of BaseSortListActivity. loadSortData builds the
 * tab titles and category codes from two "--"-joined strings in shared preferences. loadBrandPage
 * requests the goods for a category and sends the result to one of two callbacks, depending on
 * whether the load came from a sort action. findSortIndex maps an incoming sort ID to a tab and
 * stores that ID in the tab's code.
 */
package com.brivelor.paiku.activity;

import android.text.TextUtils;
import android.view.WindowManager;

import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.ApiCallback;
import com.brivelor.paiku.subscriber.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;

public class FSGoodsListActivity extends BaseSortListActivity {

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }
    //按分类请求商品数据
    @Override
    protected void loadBrandPage(int page, String code, boolean sorted) {
        // When sorted is true, the code argument is ignored and the current tab's code is sent
        // instead. The page argument is not used on either branch.
        if (!sorted)
            ApiClient.getInstance().getFlashSaleGoods(new ApiRequest<>(plainCallback), code);
        else ApiClient.getInstance().getFlashSaleGoods(new ApiRequest<>(sortedCallback), pageCodes[currentPosition]);
    }
    private ApiCallback plainCallback = new FlashSaleGoodsCallback(this);
    private ApiCallback sortedCallback = new FlashSaleSortedGoodsCallback(this);

    //加载分类列表数据
    @Override
    protected void loadSortData() {
        String flashSortString = SharedPreferenceUtil.getString("flash_sort_string", "");
        String flashSort = SharedPreferenceUtil.getString("flash_sort", "");
        // If the titles string is empty, neither pageTitles nor pageCodes is set here.
        if (!TextUtils.isEmpty(flashSortString)) {
            // For example, "A--B" yields the titles A and B, and "c1--c2" in "flash_sort" yields
            // the codes c1 and c2.
            String[] split = flashSortString.split("--");
            pageCodes = flashSort.split("--");
            for (String s : split) {
                pageTitles.add(s);
            }
        }
    }

    @Override
    protected int findSortIndex(String sortID) {
        for (int i = 0; i < pageCodes.length; i++) {
            // Codes match on their first six characters. For example, sortID "123456xy" matches a
            // stored "123456ab" and replaces it, so later loads of that tab use the full ID. Both
            // the stored code and sortID must be at least six characters long, or substring
            // throws.
            if (!CommonUtil.checkIsNull(pageCodes[i])&&pageCodes[i].substring(0, 6).equals(sortID.substring(0, 6))) {
                pageCodes[i] = sortID;
                return i;
            }
        }
        // With no match, the first tab is chosen.
        return 0;
    }
}
