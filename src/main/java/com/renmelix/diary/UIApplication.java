package com.renmelix.diary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.renmelix.diary.utils.Constants;

/**
 * The application. It loads the fonts once, keeps the screen size, and sets shouldLock when the
 * user leaves the app (home, another app) without an in-app move having set isBack.
 */
public class UIApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /** Set before every in-app move; the screen that resumes next clears it and runs isBack(). */
    public static boolean isBack = false;
    /** True once the user has left the app; the next screen that resumes shows the lock first. */
    public static boolean shouldLock = false;
    public static float WIDTH;
    public static float HEIGHT;

    private int startedScreens = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Constants.getInstance().loadFonts(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedScreens++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedScreens--;
        if (startedScreens == 0 && !isBack && !activity.isChangingConfigurations()) {
            shouldLock = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
