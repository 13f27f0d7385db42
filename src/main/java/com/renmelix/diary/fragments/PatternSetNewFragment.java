/*
 * Shows a pattern grid and passes each finished pattern to patternDrawn, which subclasses
 * override. Here a pattern of four or more characters goes on to PinSetNewFragment.saveNew. The
 * activity's paging is turned off from the first touch until a pattern is detected.
 */
package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.customComponents.PatternView;
import com.renmelix.diary.secretdiary.R;

/** Page for a new pattern, on first start and in the lock settings. */
public class PatternSetNewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern, container, false);
        PatternView patternView = view.findViewById(R.id.patternView);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            // Paging stays off while the grid is being drawn, and onPatternDetected turns it back
            // on, so a stroke across the grid cannot change pages midway.
            @Override
            public void onPatternStart() {
                ((LockTabActivity) getActivity()).setPagingEnabled(false);
            }

            @Override
            public void onPatternDetected(String pattern) {
                LockTabActivity lock = (LockTabActivity) getActivity();
                lock.setPagingEnabled(true);
                // The grid is cleared before any check, whether or not the pattern is accepted. A
                // null pattern only resets the grid and paging.
                patternView.clear();
                if (pattern != null) {
                    patternDrawn(lock, pattern);
                }
            }
        });
        return view;
    }

    void patternDrawn(LockTabActivity lock, String pattern) {
        // A string shorter than four characters only shows a message, and nothing is stored.
        if (pattern.length() < 4) {
            lock.setMessage(getString(R.string.pattern_too_short));
        } else {
            PinSetNewFragment.saveNew(lock, "pattern", pattern);
        }
    }
}
