package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.customComponents.PatternView;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/** Unlock page for the stored pattern. */
public class PatternLockMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern_lock_main, container, false);
        PatternView patternView = view.findViewById(R.id.patternView);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                ((LockTabActivity) getActivity()).setPagingEnabled(false);
            }

            @Override
            public void onPatternDetected(String pattern) {
                LockTabActivity lock = (LockTabActivity) getActivity();
                lock.setPagingEnabled(true);
                patternView.clear();
                if (pattern == null) {
                    return;
                }
                if (pattern.equals(PreferencesManager.getInstance(lock).getStringValue("pattern", null))) {
                    PinLockMainFragment.unlock(lock);
                } else {
                    PinLockMainFragment.wrong(lock, getString(R.string.wrong_pattern));
                }
            }
        });
        return view;
    }
}
