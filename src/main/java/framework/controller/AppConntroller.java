/*
 * Tracks the app's activities in two ways. Lifecycle callbacks, registered once by
 * initAppConntroller, keep a static list of every created activity and a weak reference to the
 * activity most recently created, started or resumed. The singleton instance keeps a separate
 * stack of the activities added with push. Top-activity lookups use the weak reference first and
 * fall back to the last entry in the list. initAppConntroller must run before getAppConntroller,
 * which reads the stored Application.
 */
package framework.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import framework.bitmap.load_bitmap.BitmapHolder;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class AppConntroller {

	/**
	 * Only the first initAppConntroller call sets this, and later applications are ignored.
	 */
	public static Application theInstance;

	// 所有activity
	static List<Activity> sActivityList = new LinkedList<Activity>();

	/**
	 * A weak reference, so the activity it points to can still be garbage collected. get() may
	 * then return null.
	 */
	static WeakReference<Activity> sTopActivityWeakRef;

	/**
	 * Activity生命周期监听器，主要用于管理正在运行的activity。
	 * 由于Application不提供获取正在运行activity的api，
	 * 所以这里需要将每一个activity都加进来。
	 */
	private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			setTopActivityWeakRef(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			setTopActivityWeakRef(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// This keeps destroyed activities out of the list, but the weak top reference is not
			// cleared here.
			sActivityList.remove(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			sActivityList.add(activity);
			setTopActivityWeakRef(activity);
		}
	};


	private static BitmapHolder holder;

	private static AppConntroller instance;


	/**
	 * The bitmap holder is fetched once and then cached, but its service is started again on every
	 * call.
	 */
	public static Application getAppConntroller() {
		if (holder == null) {
			holder = BitmapHolder.getBitmapHolder();
		}

		int bitmap_holder_start_mode = 1;
		String appPackage = theInstance.getPackageName();
		String targetPackage = null;
		// The target package is passed only when the package name contains "brivelor", otherwise
		// null.
		if (appPackage.indexOf("brivelor") != -1) {
			targetPackage = appPackage;
		}
		holder.startServiceImpl(targetPackage, bitmap_holder_start_mode);
		return theInstance;
	}

	/*
	 * 获取项目中顶部的Activity
	 */
	public static Activity getFrameWorkTopActivity() {
		Activity topActivity = null;
		if (sTopActivityWeakRef != null) {
			topActivity = sTopActivityWeakRef.get();
			if (topActivity != null) {
				return topActivity;
			}
		}
		List<Activity> activityList = sActivityList;
		int size = activityList.size();
		if (size > 0) {
			// Falls back to the most recently created activity still in the list, or returns null
			// when the list is empty.
			topActivity = activityList.get(size - 1);
		}
		return topActivity;
	}

	public static AppConntroller initAppConntroller(Application application) {
		if (theInstance == null) {
			theInstance = application;
			theInstance.registerActivityLifecycleCallbacks(mCallbacks);
		}
		if (instance == null) {
			instance = new AppConntroller();
		}
		return instance;
	}

	private static void setTopActivityWeakRef(Activity activity) {
		// A new reference is made when the activity differs or when the old referent was
		// collected, because equals(null) is false.
		if (sTopActivityWeakRef == null
				|| !activity.equals(sTopActivityWeakRef.get())) {
			sTopActivityWeakRef = new WeakReference<Activity>(activity);
		}
	}

	// 记录通过push加入的Activity
	private Stack<Activity> activityHandle = new Stack<Activity>();

	private AppConntroller() {

	}

	/**
	 * 根据activity类名查找对应的activity
	 * 
	 * @param activityName
	 * @return
	 */
	public Activity findActivity(String activityName) {
		Iterator<Activity> it = activityHandle.iterator();
		while (it.hasNext()) {
			Activity tmp = it.next();
			// Matches on simple class name only. Iteration runs from the bottom of the stack, so
			// the earliest pushed match wins.
			if (tmp.getClass().getSimpleName().equals(activityName)) {
				return tmp;
			}
		}
		return null;
	}
	public void finishAll() {
		for (Activity tmp : activityHandle) {
			tmp.finish();
		}
		// Only the pushed stack is cleared here. Finished activities leave sActivityList later,
		// through onActivityDestroyed.
		activityHandle.removeAllElements();
	}



	// 获取最后压入的Activity
	public Activity getOnce() {
		// lastElement throws NoSuchElementException when nothing has been pushed.
		return activityHandle.lastElement();
	}

	public Activity getTopActivity() {
		// Uses the same lookup as getFrameWorkTopActivity, called through the instance.
		Activity topActivity = null;
		if (sTopActivityWeakRef != null) {
			topActivity = sTopActivityWeakRef.get();
			if (topActivity != null) {
				return topActivity;
			}
		}
		List<Activity> activityList = sActivityList;
		int size = activityList.size();
		if (size > 0) {
			topActivity = activityList.get(size - 1);
		}
		return topActivity;
	}

	public void push(Activity activity) {
		activityHandle.push(activity);
	}

	public void remove(Activity activity) {
		// Only the first occurrence is removed.
		activityHandle.remove(activity);
	}
}
