package com.renmelix.diary.fragments;

import android.content.Intent;
import android.widget.EditText;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/** Unlock page for the stored PIN. */
public class PinLockMainFragment extends PinSetNewFragment {

    @Override
    void pinEntered(LockTabActivity lock, EditText pinEdit) {
        if (pinEdit.getText().toString().equals(PreferencesManager.getInstance(lock).getStringValue("pin", null))) {
            unlock(lock);
        } else {
            pinEdit.setText("");
            wrong(lock, getString(R.string.wrong_pin));
        }
    }

    /**
     * Leaves the lock screen. Shown over an open screen (the user came back to the app), it
     * finishes so that screen resumes; at the bottom of its task it opens the calendar.
     */
    static void unlock(LockTabActivity lock) {
        UIApplication.isBack = true;
        if (!UIApplication.shouldLock || lock.isTaskRoot()) {
            lock.startActivity(new Intent(lock, MainActivity.class));
        }
        UIApplication.shouldLock = false;
        lock.finish();
    }

    /** A failed try: the lock screen counts it and opens the reset on the third. */
    static void wrong(LockTabActivity lock, String message) {
        lock.setMessage(message);
        lock.setError();
    }
}
