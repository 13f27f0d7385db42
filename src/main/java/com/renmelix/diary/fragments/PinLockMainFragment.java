package com.renmelix.diary.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/** Unlock page for the stored PIN. */
public class PinLockMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_lock_main, container, false);
        EditText pinEdit = view.findViewById(R.id.pinEdit);
        view.findViewById(R.id.btnPinDone).setOnClickListener(v -> {
            LockTabActivity lock = (LockTabActivity) getActivity();
            String pin = PreferencesManager.getInstance(lock).getStringValue("pin", null);
            if (pinEdit.getText().toString().equals(pin)) {
                unlock(lock);
            } else {
                pinEdit.setText("");
                wrong(lock, getString(R.string.wrong_pin));
            }
        });
        return view;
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
