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
            Intent i1 = new Intent(SetPasswordActivity.this, LockMainActivity.class);
            startActivity(i1);
        } else {
            Intent i2 = new Intent(SetPasswordActivity.this, LockSetNewPasswordActivity.class);
            startActivity(i2);
        }
        finish();
    }

    private void passSet() {
        if (PreferencesManager.getInstance(SetPasswordActivity.this).getStringValue("curpass", null) == null) {
            isPassSet = false;
        } else {
            isPassSet = true;
        }
    }
}
