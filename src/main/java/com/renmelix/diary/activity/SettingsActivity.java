/*
 * Builds the settings screen from three text rows and a back button, all sent to one click handler
 * that either goes back or opens another screen. Each move to another screen of the app sets
 * UIApplication.isBack first. The privacy policy row does not set it.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

/**
 * Settings: the lock settings, the recovery question and the privacy policy.
 */
public class SettingsActivity extends MasterActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The three rows share the light font and this screen as click listener. The back button
        // keeps its own look.
        int[] rows = {R.id.btnLockSettings, R.id.btnRecoveryQuestion, R.id.btnPrivacyPolicy};
        for (int id : rows) {
            TextView row = findViewById(id);
            row.setTypeface(Constants.getInstance().getFont1Light());
            row.setOnClickListener(this);
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnLockSettings:
                // Set before starting the next screen, so this screen's onPause sees an in-app
                // move and leaves shouldLock unset.
                UIApplication.isBack = true;
                startActivity(new Intent(this, OrganizePasswordsLockSettings.class));
                break;
            case R.id.btnRecoveryQuestion:
                UIApplication.isBack = true;
                startActivity(new Intent(this, ChangeRecoveryQuestionActivity.class));
                break;
            case R.id.btnPrivacyPolicy:
                // The browser is outside the app: coming back asks for the lock.
                Constants.onPrivacyPolicyClicked(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the interstitial and the finish, so the previous screen resumes through its
        // isBack() hook and not the lock.
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }
}
