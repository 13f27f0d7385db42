package com.renmelix.diary.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.LockChangePasswordActivity;
import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.activity.SetRecoveryQuestion;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/** Page for a new PIN, on first start and in the lock settings. */
public class PinSetNewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);
        EditText pinEdit = view.findViewById(R.id.pinEdit);
        view.findViewById(R.id.btnPinDone).setOnClickListener(v -> pinEntered((LockTabActivity) getActivity(), pinEdit));
        return view;
    }

    void pinEntered(LockTabActivity lock, EditText pinEdit) {
        String pin = pinEdit.getText().toString();
        if (pin.length() < 4) {
            lock.setMessage(getString(R.string.pin_too_short));
        } else {
            saveNew(lock, "pin", pin);
        }
    }

    /**
     * In the lock settings the new value is stored at once. On first start it goes on to the
     * recovery question, which stores it.
     */
    static void saveNew(LockTabActivity lock, String key, String value) {
        UIApplication.isBack = true;
        if (lock instanceof LockChangePasswordActivity) {
            PreferencesManager.getInstance(lock).setStringValue(key, value);
        } else {
            Intent intent = new Intent(lock, SetRecoveryQuestion.class);
            intent.putExtra(key, value);
            lock.startActivity(intent);
        }
        lock.finish();
    }
}
