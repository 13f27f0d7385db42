/*
 * Settings screen for the three unlock methods: PIN, pattern and fingerprint. Each row shows a
 * check or uncheck icon based on stored preferences. Tapping the PIN or pattern row opens its
 * ChooseActionPopupDialog when that secret is stored, or LockChangePasswordActivity to create it
 * when it is not. The fingerprint row either turns on the "cfinger" flag, opens the system
 * security settings, or shows its dialog. setStateForPasswords redraws the icons from isBack and
 * whenever any of the three dialogs is dismissed, so changes made elsewhere are reflected.
 */
package com.renmelix.diary.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.ChooseActionPopupDialog;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.PreferencesManager;

public class OrganizePasswordsLockSettings extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    /**
     * Tappable rows, one per unlock method.
     */
    ConstraintLayout pinCL,
            patternCL,
            fingerCL;

    /**
     * Icons that show whether each method is active.
     */
    ImageView btnBack,
            checkPin,
            checkPattern,
            checkFinger;
    ChooseActionPopupDialog pinDialog;
    ChooseActionPopupDialog patternDialog;
    ChooseActionPopupDialog fingerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_passwords_lock);

        init();
    }

    private void init() {
        pinCL = findViewById(R.id.pinCL);
        patternCL = findViewById(R.id.patternCL);
        fingerCL = findViewById(R.id.fingerCL);

        btnBack = findViewById(R.id.btnBack);
        checkPin = findViewById(R.id.checkboxPin);
        checkPattern = findViewById(R.id.checkboxPattern);
        checkFinger = findViewById(R.id.checkboxFinger);

        TextView txtPin = findViewById(R.id.txtPin);
        TextView txtPattern = findViewById(R.id.txtPattern);
        TextView txtFinger = findViewById(R.id.txtFinger);

        txtPin.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        txtPattern.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        txtFinger.setTextColor(getResources().getColor(R.color.calendarColorWhite));

        txtPin.setTypeface(Constants.getInstance().getFont1Light());
        txtPattern.setTypeface(Constants.getInstance().getFont1Light());
        txtFinger.setTypeface(Constants.getInstance().getFont1Light());

        btnBack.setOnClickListener(this);

        pinCL.setOnClickListener(this);
        patternCL.setOnClickListener(this);
        fingerCL.setOnClickListener(this);

        // The three dialogs share a layout and 0.4f. The last argument is 0 for the PIN dialog, 1
        // for the pattern dialog and 2 for the fingerprint dialog, matching the row that opens
        // each one.
        pinDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 0);
        patternDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 1);
        fingerDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 2);

        // Lets onBlurDialogDismissed refresh the icons after any of the dialogs closes.
        pinDialog.setOnBlurDialogDismissedEvent(this);
        patternDialog.setOnBlurDialogDismissedEvent(this);
        fingerDialog.setOnBlurDialogDismissedEvent(this);
    }

    /**
     * A PIN or pattern counts as set when its preference string is non-null.
     */
    private void setStateForPasswords(){
        if (PreferencesManager.getInstance(this).getStringValue("pin", null) != null) {
            checkPin.setImageDrawable(getResources().getDrawable(R.drawable.check));
        } else {
            checkPin.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
        }

        if (PreferencesManager.getInstance(this).getStringValue("pattern", null) != null) {
            checkPattern.setImageDrawable(getResources().getDrawable(R.drawable.check));
        } else {
            checkPattern.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
        }

        // Without fingerprint hardware the row is hidden. Otherwise the icon is checked only if
        // fingerprints are enrolled and "cfinger" is true, which is the default when the flag is
        // absent. The result is written back to "cfinger". For example, with the flag unset and no
        // enrolled fingerprints, the icon is unchecked and "cfinger" is saved as false.
        if (!FingerPrintHelper.getInstance(this).isHardwareDetected(this)){
            fingerCL.setVisibility(View.GONE);
        }else {
            if(FingerPrintHelper.getInstance(OrganizePasswordsLockSettings.this).hasEnrolledFingerprints()
                    && PreferencesManager.getInstance(this).getBooleanValue("cfinger", true)) {
                checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.check));
                PreferencesManager.getInstance(this).setBooleanValue("cfinger", true);
            }else {
                checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
                PreferencesManager.getInstance(this).setBooleanValue("cfinger", false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.pinCL:
                // With a stored PIN, the dialog opens only if none of the three dialogs is already
                // showing, which keeps repeated taps from stacking them. Without a PIN,
                // LockChangePasswordActivity opens in PIN mode to create one.
                if (PreferencesManager.getInstance(this).getStringValue("pin", null) != null) {
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing())
                        pinDialog.show();
                } else {
                    intent = new Intent(OrganizePasswordsLockSettings.this, LockChangePasswordActivity.class);
                    intent.putExtra("isPinMode", true);
                    UIApplication.isBack = true;
                    startActivity(intent);
                }
                break;
            case R.id.patternCL:
                // Same as the PIN row, but it launches with isPinMode false to create a pattern.
                if (PreferencesManager.getInstance(this).getStringValue("pattern", null) != null) {
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing())
                        patternDialog.show();
                } else {
                    intent = new Intent(OrganizePasswordsLockSettings.this, LockChangePasswordActivity.class);
                    intent.putExtra("isPinMode", false);
                    UIApplication.isBack = true;
                    startActivity(intent);
                }
                break;
            case R.id.fingerCL:
                // When "cfinger" is off and fingerprint authentication is available, the flag is
                // turned on at once and a toast confirms it. When it is unavailable, the system
                // security settings open instead. When the flag is already on, the fingerprint
                // dialog opens under the same one-dialog guard.
                if(!PreferencesManager.getInstance(this).getBooleanValue("cfinger", true)) {
                    if(FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this)) {
                        PreferencesManager.getInstance(OrganizePasswordsLockSettings.this).setBooleanValue("cfinger", true);
                        checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.check));

                        Toast.makeText(OrganizePasswordsLockSettings.this, getString(R.string.finger) + " " + getString(R.string.enabled), Toast.LENGTH_SHORT).show();
                    }else {
                        try {

                            UIApplication.isBack = true;
                            // The catch keeps this screen usable when no activity handles
                            // ACTION_SECURITY_SETTINGS.
                            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            // no security settings screen on this device
                        }
                    }
                }else {
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing())
                        fingerDialog.show();
                }
                break;
        }
    }


    /**
     * init never calls setStateForPasswords, so the icons depend on this refresh and the
     * dialog-dismiss callback.
     */
    @Override
    public void isBack() {
        super.isBack();

        setStateForPasswords();
    }

    @Override
    public void onBannerLoaded(AdView bannerView) {
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerClicked() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // An interstitial is offered only when an AdsHelper instance exists; the back navigation
        // proceeds either way.
        if (AdsHelper.getInstance() != null)
            AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog dialog) {
        setStateForPasswords();
    }

}
