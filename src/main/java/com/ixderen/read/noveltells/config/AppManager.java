/*
 * Keeps the app's live activities in one list whose last element is the current activity. Create
 * and resume callbacks move an activity to the end, and destroy removes it. getCurrentActivity
 * reads that end. Every access to the shared static list locks the list itself. register must run
 * before any activity is tracked.
 */
package com.ixderen.read.noveltells.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities; the current one is the one last created or resumed.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager instance = new AppManager();
    /**
     * The list is static and shared by all callbacks, and every read and write holds its lock, so
     * getCurrentActivity can be called from any thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /** Called once from the Application. */
    public static void register(Application application) {
        synchronized (activities) {
            // Clearing first means a repeated register starts empty rather than keeping activities
            // tracked before.
            activities.clear();
        }
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static Activity getCurrentActivity() {
        synchronized (activities) {
            // Gives null when nothing is live, as before the first onActivityCreated or after the
            // last onActivityDestroyed.
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing first keeps each activity in the list once: with [A, B], resuming A gives
            // [B] and then [B, A], so A is current.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
