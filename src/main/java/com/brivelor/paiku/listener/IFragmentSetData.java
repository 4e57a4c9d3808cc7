/*
 * One callback with no arguments, so the implementer must already hold whatever it sets.
 */
package com.brivelor.paiku.listener;

public interface IFragmentSetData {

    /**
     * Fragment设置数据
     */
    void onFragmentSetData();
}
