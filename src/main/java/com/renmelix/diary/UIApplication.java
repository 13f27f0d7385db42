package com.renmelix.diary;

import android.app.Application;
import android.util.DisplayMetrics;

import com.renmelix.diary.utils.Constants;

/**
 * The application. It loads the fonts once and keeps the screen size, and holds the flags of the
 * lock that returns when the user leaves the app (see MasterActivity).
 */
public class UIApplication extends Application {
    /** Set before every in-app move; the screen that resumes next clears it and runs isBack(). */
    public static boolean isBack = false;
    /** True once a screen was left without an in-app move; the next one that resumes shows the lock first. */
    public static boolean shouldLock = false;
    public static float WIDTH;
    public static float HEIGHT;

    @Override
    public void onCreate() {
        super.onCreate();
        Constants.getInstance().loadFonts(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;
    }
}
