/*
 * Callbacks a view implements so order logic can show an order, its total price, button, loading
 * and progress states, and request failures.
 */
package com.brivelor.paiku.viewlistener;

import com.brivelor.paiku.bean.OrderBean;

public interface FSOrderViewListener {

    void showOrder(OrderBean order);

    void setButtonEnabled(boolean enabled);

    void setLoading(boolean loading);

    void onRequestFailed(int action,String errCode,String msg);

    void showTotalPrice(double price);

    void showProgress2();

    void hideProgress2();
}
