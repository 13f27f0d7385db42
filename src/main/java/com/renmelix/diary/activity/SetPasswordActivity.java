/*
 * A routing screen with no layout: it opens the lock screen if a "curpass" preference exists, or
 * the new-password screen if not, then finishes so it leaves nothing on the back stack.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.utils.PreferencesManager;

public class SetPasswordActivity extends MasterActivity {

    boolean isPassSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       passSet();
        if (isPassSet) {
            startActivity(new Intent(SetPasswordActivity.this, LockMainActivity.class));
        } else {
            startActivity(new Intent(SetPasswordActivity.this, LockSetNewPasswordActivity.class));
        }
        finish();
    }

    private void passSet() {
        // Only a missing key returns the null default; any stored value counts as a set password.
        if (PreferencesManager.getInstance(SetPasswordActivity.this).getStringValue("curpass", null) == null) {
            isPassSet = false;
        } else {
            isPassSet = true;
        }
    }
}
