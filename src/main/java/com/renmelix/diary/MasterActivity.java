package com.renmelix.diary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renmelix.diary.activity.LockMainActivity;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * Base of the app's screens: the lock that returns after the user left the app, the isBack() hook
 * that runs when a screen resumes, and empty ad callbacks for screens to override
 * (AdsHelperListener's defaults). MasterAppCompatActivity shares the static parts and asks for
 * runtime permissions through PermissionRequest.
 */
public class MasterActivity extends Activity implements AdsHelper.AdsHelperListener {

    public interface IPermissionInterface {
        void permissionAllowed();

        void permissionDenied();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onScreenResumed(this, this::isBack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onScreenPaused(this);
    }

    /**
     * A screen left without an in-app move (home, another app) has the lock shown on return, once
     * a lock is stored.
     */
    static void onScreenPaused(Activity activity) {
        if (!UIApplication.isBack && !activity.isChangingConfigurations()
                && PreferencesManager.getInstance(activity).getStringValue(Constants.CURRENT_PASS, null) != null) {
            UIApplication.shouldLock = true;
        }
    }

    /**
     * Shows the lock first when the user comes back from outside the app; otherwise clears isBack
     * and runs the screen's hook.
     */
    static void onScreenResumed(Activity activity, Runnable isBackHook) {
        if (UIApplication.shouldLock && !UIApplication.isBack) {
            activity.startActivity(new Intent(activity, LockMainActivity.class));
        } else {
            UIApplication.isBack = false;
            isBackHook.run();
        }
    }

    /** Runs when the screen resumes after an in-app move, and when it first opens. */
    public void isBack() {
    }

    /** One pending runtime permission request of a screen. */
    static class PermissionRequest {
        int requestCode;
        String deniedMessage;
        IPermissionInterface listener;

        void check(Activity activity, String permission, int requestCode, String rationale, String deniedMessage,
                   IPermissionInterface listener) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                listener.permissionAllowed();
                return;
            }
            this.requestCode = requestCode;
            this.deniedMessage = deniedMessage;
            this.listener = listener;
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
            }
            // The system's permission screen is an in-app move, not leaving the app.
            UIApplication.isBack = true;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }

        void onResult(Activity activity, int requestCode, int[] grantResults) {
            if (listener == null || requestCode != this.requestCode) {
                return;
            }
            IPermissionInterface pending = listener;
            listener = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pending.permissionAllowed();
            } else {
                Toast.makeText(activity, deniedMessage, Toast.LENGTH_LONG).show();
                pending.permissionDenied();
            }
        }
    }
}
