/*
 * Through IService, every fragment can also send commands, show progress and receive command
 * results.
 */
package framework.controller;

import android.os.Bundle;

/**
 * 界面片段：创建分为 onBeforeCreate、onCreateContent、onAfterCreate 三步，布局由 setViewId() 给出。
 */
public interface IFragment extends IService {

    void onBeforeCreate(Bundle savedInstanceState);

    void onCreateContent(Bundle savedInstanceState);

    void onAfterCreate(Bundle savedInstanceState);

    int setViewId();
}
