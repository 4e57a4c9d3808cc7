package com.brivelor.paiku.baselibrary.controller;

/**
 * BasePresenter
 */
public abstract class BasePresenter {
    /**
     * onDestroy
     */
    public abstract void onDestroy();
}
