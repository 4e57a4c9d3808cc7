/*
 * Adds activity resume and destroy callbacks to IFragment's creation steps.
 */
package framework.controller;

/**
 * 界面（Activity）控制器。
 */
public interface IController extends IFragment {

    void onActivityResume();

    void onActivityDestroy();
}
