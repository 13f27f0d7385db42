package com.renmelix.diary;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelix.diary.helpers.AdsHelper;

/**
 * MasterActivity for screens that need AppCompat: the same lock, isBack() hook, permissions and
 * empty ad callbacks (AdsHelperListener's defaults).
 */
public class MasterAppCompatActivity extends AppCompatActivity implements AdsHelper.AdsHelperListener {

    private final MasterActivity.PermissionRequest permissionRequest = new MasterActivity.PermissionRequest();

    @Override
    protected void onResume() {
        super.onResume();
        MasterActivity.onScreenResumed(this, this::isBack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterActivity.onScreenPaused(this);
    }

    /** Runs when the screen resumes after an in-app move, and when it first opens. */
    public void isBack() {
    }

    public void checkPermision(String permission, int requestCode, String rationale, String deniedMessage,
                               MasterActivity.IPermissionInterface listener) {
        permissionRequest.check(this, permission, requestCode, rationale, deniedMessage, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequest.onResult(this, requestCode, grantResults);
    }
}
