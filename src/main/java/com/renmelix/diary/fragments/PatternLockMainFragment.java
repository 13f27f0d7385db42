/*
 * Checks a drawn pattern against the stored one. It keeps the parent page's grid and overrides
 * only what happens after a pattern is drawn.
 */
package com.renmelix.diary.fragments;

import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/** Unlock page for the stored pattern. */
public class PatternLockMainFragment extends PatternSetNewFragment {

    @Override
    void patternDrawn(LockTabActivity lock, String pattern) {
        // If no pattern is stored, the lookup gives null and equals is false, so every pattern
        // counts as wrong.
        if (pattern.equals(PreferencesManager.getInstance(lock).getStringValue("pattern", null))) {
            PinLockMainFragment.unlock(lock);
        } else {
            PinLockMainFragment.wrong(lock, getString(R.string.wrong_pattern));
        }
    }
}
