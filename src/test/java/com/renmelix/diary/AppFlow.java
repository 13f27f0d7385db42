package com.renmelix.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.renmelix.diary.activity.LockMainActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.activity.SetPasswordActivity;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Walks the app's screens as a user would: from the launcher, through the lock, screen by screen. */
public final class AppFlow {
    public static final String PIN = "2580";

    private AppFlow() {
    }

    /** Runs what the main thread has queued (layout, posted work, fragment commits). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state of a new process: Robolectric keeps static fields from one test to the next. */
    public static void freshStart() {
        UIApplication.isBack = false;
        UIApplication.shouldLock = false;
        MyDiaryHelper.getInstance().load(RuntimeEnvironment.getApplication());
        try {
            // FileProvider keeps the first test's folders in a static cache.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A lock as SetRecoveryQuestion stores it: the PIN, with the question and its answer. */
    public static void storeLock() {
        freshStart();
        PreferencesManager preferences = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        preferences.setStringValue("curpass", PIN);
        preferences.setStringValue("pin", PIN);
        preferences.setStringValue("recquest", "First pet?");
        preferences.setStringValue("recansw", "Rex");
    }

    /** Opens the screen that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Types the PIN on the shown PIN page and confirms it. */
    public static void enterPin(Activity screen, String pin) {
        idle();
        EditText pinEdit = screen.findViewById(R.id.pinEdit);
        pinEdit.setText(pin);
        screen.findViewById(R.id.btnPinDone).performClick();
        idle();
    }

    /** Starts the app with a stored lock, unlocks it with the PIN and returns the calendar. */
    public static MainActivity openCalendar() {
        storeLock();
        SetPasswordActivity launcher = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        LockMainActivity lock = next(launcher, LockMainActivity.class);
        enterPin(lock, PIN);
        return next(lock, MainActivity.class);
    }
}
