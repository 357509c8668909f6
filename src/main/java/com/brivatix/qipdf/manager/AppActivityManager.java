/*
 * Keeps an ordered list of live activities, filled from lifecycle callbacks, so other code can
 * fetch the one in front. Creating or resuming an activity moves it to the end of the list,
 * destroying it removes it, and getTopActivity reads the end. The list only fills once this shared
 * instance is registered with the Application as its lifecycle callbacks.
 */
package com.brivatix.qipdf.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity，最后创建或回到前台的在栈顶
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final AppActivityManager manager = new AppActivityManager();
    /**
     * Ordered from least to most recently created or resumed. Each activity appears at most once,
     * because toTop removes it before adding it again.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return manager;
    }

    public Activity getTopActivity() {
        // Returns null when no activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private void toTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        toTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        toTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
