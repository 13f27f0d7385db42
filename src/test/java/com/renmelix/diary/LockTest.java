/*
 * Exercises the app's lock, starting from the launcher or from settings. It covers creating a PIN
 * and recovery question on first start, and unlocking by pattern, PIN or fingerprint. It checks
 * that repeated failures open the reset screen, and that reset works with the recovery answer. It
 * also covers locking again after the app is left, and changing methods or the question in
 * settings. The static helpers at the end send input as a user would: touches on the pattern grid,
 * typing followed by a button click, choices in a dialog. They read results back from the message
 * label, toasts, checkbox icons and stored preferences.
 */
package com.renmelix.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelix.diary.activity.*;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Before
    public void freshStart() {
        // Clears app statics and reloads storage so that no lock state carries over between tests.
        AppFlow.freshStart();
    }

    @Test
    public void firstStartCreatesPinLock() {
        // With no stored lock, the launcher hands on to the screen for creating a new lock.
        SetPasswordActivity launcher = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        LockSetNewPasswordActivity setNew = AppFlow.next(launcher, LockSetNewPasswordActivity.class);
        // Both a 3-dot pattern and a 3-digit PIN are refused with their own message; a 4-digit PIN
        // is accepted.
        draw(setNew, "012");
        says(setNew, R.string.pattern_too_short);
        AppFlow.enterPin(setNew, "135");
        says(setNew, R.string.pin_too_short);
        AppFlow.enterPin(setNew, "1357");
        assertTrue(setNew.isFinishing());
        // Built from the started intent, not by AppFlow.next, so the controller can be kept for
        // the lifecycle round trip below.
        ActivityController<SetRecoveryQuestion> screen = Robolectric.buildActivity(SetRecoveryQuestion.class,
                shadowOf(setNew).getNextStartedActivity()).setup();
        SetRecoveryQuestion question = screen.get();
        // An answer without a question is refused with a toast.
        type(question, R.id.answerText, "Oslo", R.id.btnCreate);
        toast(R.string.please_enter_question);
        // Leaving and coming back must neither start another screen nor lose the typed answer.
        screen.pause().stop().restart().resume(); // the user left the app while creating the lock
        assertNull(shadowOf(question).getNextStartedActivity());
        assertEquals("Oslo", text(question, R.id.answerText));
        // The answer "Oslo" is still in its field, so adding the question is enough to create the
        // lock.
        type(question, R.id.changeRecoveryText, "Home town?", R.id.btnCreate);
        assertEquals("1357", pref("pin"));
        assertEquals("Home town?", pref("recquest"));
        MainActivity main = AppFlow.next(question, MainActivity.class);
        // Creation starts only the calendar, and the calendar starts nothing of its own, so no
        // lock is shown straight after setup.
        assertNull(shadowOf(question).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rightPatternUnlocksAndThirdWrongTryOpensReset() {
        AppFlow.storeLock();
        // Adds a pattern to the stored PIN lock, so the lock screen offers both methods.
        PreferencesManager.getInstance(getApplication()).setStringValue("pattern", "0125");
        LockMainActivity lock = lockScreen().get();
        draw(lock, "0124");
        says(lock, R.string.wrong_pattern);
        // The wrong pattern and this PIN are two failures, and no reset has been started yet.
        AppFlow.enterPin(lock, "1111");
        says(lock, R.string.wrong_pin);
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The third failure, counting patterns and PINs together, starts the reset screen.
        AppFlow.enterPin(lock, "2222");
        AppFlow.next(lock, ResetPasswordActivity.class);
        // The lock screen stays alive under the reset screen and still accepts the right pattern.
        draw(lock, "0125");
        assertTrue(lock.isFinishing());
        AppFlow.next(lock, MainActivity.class);
    }

    @Test
    public void fingerprintPageUnlocksAndCountsFailures() {
        ShadowFingerprintManager finger = fingerprints();
        ActivityController<LockMainActivity> screen = lockScreen();
        LockMainActivity lock = screen.get();
        // With hardware and an enrolled print present, the lock opens on its fingerprint page.
        says(lock, R.string.fingerprint_message);
        for (int i = 0; i < 3; i++) {
            finger.authenticationFails();
        }
        says(lock, R.string.wrong_finger);
        AppFlow.next(lock, ResetPasswordActivity.class);
        // Pausing and resuming stands in for returning from the reset screen; the success that
        // follows is heard only if the sensor is listened to again on resume.
        screen.pause().resume(); // back from the reset: the sensor is listened to again
        AppFlow.idle();
        finger.authenticationSucceeds();
        assertTrue(lock.isFinishing());
        AppFlow.next(lock, MainActivity.class);
    }

    @Test
    public void pagesAreRebuiltOnResume() {
        ShadowFingerprintManager finger = fingerprints();
        ActivityController<LockMainActivity> screen = lockScreen();
        screen.pause();
        finger.setDefaultFingerprints(0); // prints removed in the device settings meanwhile
        screen.resume();
        AppFlow.enterPin(screen.get(), AppFlow.PIN);
        AppFlow.next(screen.get(), MainActivity.class);
    }

    @Test
    public void resetWithRightAnswerOpensSettingsOverCalendar() {
        AppFlow.storeLock();
        ResetPasswordActivity reset = openReset();
        // The reset screen shows the stored recovery question.
        assertEquals("First pet?", text(reset, R.id.txtQuestion));
        UIApplication.shouldLock = true; // the lock had been shown on coming back to the app
        type(reset, R.id.answerText, "", R.id.btnReset);
        toast(R.string.please_enter_answer);
        // "rEX" matches the stored "Rex", so the answer is compared without regard to case.
        type(reset, R.id.answerText, "rEX", R.id.btnReset);
        assertFalse(UIApplication.shouldLock);
        // AppFlow.next opens the screen started last. Settings is therefore on top, with the
        // calendar started under it.
        AppFlow.next(reset, SettingsActivity.class);
        MainActivity main = AppFlow.next(reset, MainActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lockReturnsAfterLeavingTheAppButNotOnInAppMoves() {
        AppFlow.storeLock();
        // The calendar is built directly, skipping the lock, so that only the relock-on-return
        // behavior is tested.
        ActivityController<MainActivity> calendar = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = calendar.get();
        main.findViewById(R.id.btnSettings).performClick();
        // A round trip right after an in-app move to settings starts nothing but settings: the
        // queue holds settings and then is empty.
        calendar.pause().stop().restart().resume();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same round trip without an in-app move starts the lock screen.
        calendar.pause().stop().restart().resume();
        LockMainActivity lock = AppFlow.next(main, LockMainActivity.class);
        // The lock is not the task root here because it sits over the calendar. Unlocking then
        // clears shouldLock and just finishes, back to that calendar, without starting a screen.
        shadowOf(lock).setIsTaskRoot(false);
        AppFlow.enterPin(lock, AppFlow.PIN);
        assertFalse(UIApplication.shouldLock);
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
        calendar.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void lockSettingsCreateChangeAndKeepLastMethod() {
        AppFlow.storeLock();
        ActivityController<OrganizePasswordsLockSettings> screen = fromSettings(R.id.btnLockSettings, OrganizePasswordsLockSettings.class);
        OrganizePasswordsLockSettings settings = screen.get();
        // The stored lock has a PIN and no pattern, and the checkbox icons show that.
        assertEquals(R.drawable.check, icon(settings, R.id.checkboxPin));
        assertEquals(R.drawable.uncheck, icon(settings, R.id.checkboxPattern));

        // Disabling the only enabled method is refused with a toast.
        choose(settings, R.id.pinCL, R.id.disableCL);
        toast(R.string.all_disable);
        choose(settings, R.id.pinCL, R.id.changeCL);
        AppFlow.enterPin(AppFlow.next(settings, LockChangePasswordActivity.class), "9999");
        assertEquals("9999", pref("pin"));

        // The pattern row opens the change screen directly, with no dialog, while the pattern is
        // off.
        settings.findViewById(R.id.patternCL).performClick();
        LockChangePasswordActivity change = AppFlow.next(settings, LockChangePasswordActivity.class);
        draw(change, "0125");
        assertTrue(change.isFinishing());
        assertEquals("0125", pref("pattern"));
        // The checkbox for the newly created pattern shows only after the settings screen is
        // resumed.
        screen.pause().resume();
        assertEquals(R.drawable.check, icon(settings, R.id.checkboxPattern));
    }

    @Test
    public void changedRecoveryQuestionIsTheOneResetAsks() {
        AppFlow.storeLock();
        Activity change = fromSettings(R.id.btnRecoveryQuestion, ChangeRecoveryQuestionActivity.class).get();
        // A new question without an answer is refused, and the stored question stays as it was.
        type(change, R.id.changeRecoveryText, "Best friend?", R.id.btnSave);
        toast(R.string.please_enter_answer);
        assertEquals("First pet?", pref("recquest"));
        type(change, R.id.answerText, "Ann", R.id.btnSave);
        assertTrue(change.isFinishing());
        ResetPasswordActivity reset = openReset();
        assertEquals("Best friend?", text(reset, R.id.txtQuestion));
        // The old answer no longer resets; the new one works regardless of case.
        type(reset, R.id.answerText, "Rex", R.id.btnReset);
        assertNull(shadowOf(reset).getNextStartedActivity());
        type(reset, R.id.answerText, "ann", R.id.btnReset);
        AppFlow.next(reset, SettingsActivity.class);
    }

    static ShadowFingerprintManager fingerprints() {
        // Fakes a fingerprint-capable device with one enrolled print and the permission granted,
        // then stores the PIN lock.
        ShadowFingerprintManager finger = Shadow.extract(getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // storeLock runs freshStart too, which leaves the fingerprint shadow as set above.
        AppFlow.storeLock();
        return finger;
    }

    static ActivityController<LockMainActivity> lockScreen() {
        // With a lock stored, the launcher starts the lock screen. Its controller is returned so
        // tests can pause and resume it.
        Activity launcher = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        ActivityController<LockMainActivity> screen = Robolectric.buildActivity(LockMainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        AppFlow.idle();
        return screen;
    }

    static ResetPasswordActivity openReset() {
        LockMainActivity lock = lockScreen().get();
        for (int i = 0; i < 3; i++) {
            // Three wrong PINs in a row, since "0000" differs from AppFlow.PIN, start the reset
            // screen.
            AppFlow.enterPin(lock, "0000");
        }
        return AppFlow.next(lock, ResetPasswordActivity.class);
    }

    /** Calendar -> settings -> the given row's screen. */
    static <T extends Activity> ActivityController<T> fromSettings(int row, Class<T> type) {
        MainActivity main = AppFlow.openCalendar();
        main.findViewById(R.id.btnSettings).performClick();
        Activity settings = AppFlow.next(main, SettingsActivity.class);
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Fails here if the settings row opened a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Draws a pattern over the shown grid, dot by dot. */
    static void draw(Activity screen, String dots) {
        // The grid is treated as 3×3: digit d sits in column d % 3 and row d / 3, and each touch
        // lands at the center of its cell. For '5', x = 2.5 × cell and y = 1.5 × cell.
        View grid = screen.findViewById(R.id.patternView);
        int action = MotionEvent.ACTION_DOWN;
        // Cell size comes from the width alone and is used for rows as well, so the grid is taken
        // to be square.
        float cell = grid.getWidth() / 3f;
        for (char dot : dots.toCharArray()) {
            int d = dot - '0';
            // The event is sent straight to the grid, so the coordinates are in the grid's own
            // frame; the first dot is a DOWN and the rest are MOVEs.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (d % 3 + .5f) * cell, (d / 3 + .5f) * cell, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The UP ends the gesture, and the screen judges the pattern at that point.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppFlow.idle();
    }

    static void choose(Activity screen, int row, int action) {
        screen.findViewById(row).performClick();
        // The row click opens a dialog, and the action button is clicked in the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        AppFlow.idle();
    }

    static void type(Activity screen, int field, String value, int button) {
        ((EditText) screen.findViewById(field)).setText(value);
        screen.findViewById(button).performClick();
        AppFlow.idle();
    }

    static void says(Activity screen, int message) {
        // Lock screens report results in the messageT label, not in toasts.
        assertEquals(screen.getString(message), text(screen, R.id.messageT));
    }

    static void toast(int message) {
        assertEquals(getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String pref(String key) {
        // Returns null when the key was never stored.
        return PreferencesManager.getInstance(getApplication()).getStringValue(key, null);
    }
}
