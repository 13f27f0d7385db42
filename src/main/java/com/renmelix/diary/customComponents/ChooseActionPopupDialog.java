/*
 * Offers two actions for one unlock method (PIN, pattern or fingerprint, picked by the type passed
 * in): change it or turn it off. onCreate labels the two rows for that type and routes both clicks
 * to onClick. Changing a PIN or pattern opens LockChangePasswordActivity with an isPinMode flag,
 * while changing fingerprint opens the system security settings. Disabling clears the method's
 * preference, but only when numberOfEnabledUnlockOption shows another method would remain. The
 * dialog closes after either action.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.LockChangePasswordActivity;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import java.util.List;

public class ChooseActionPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    Activity mActivity;
    /**
     * Read in both onCreate and onClick: 0 and 1 take the in-app change path, while any value of 2
     * or more takes the system-settings path and the fingerprint branch when disabling.
     */
    int type;

    public ChooseActionPopupDialog(Activity context, int layoutResID, int type) {
        super(context, layoutResID);
        mActivity = context;
        this.type = type;
    }

    public ChooseActionPopupDialog(Activity context, int layoutResID, float dimAmount, int type) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_choose_action);

        ConstraintLayout changeCL = findViewById(R.id.changeCL);
        ConstraintLayout disableCL = findViewById(R.id.disableCL);

        TextView txtChange = findViewById(R.id.txtChange);
        TextView txtDisable = findViewById(R.id.txtDisable);

        changeCL.setOnClickListener(this);
        disableCL.setOnClickListener(this);

        // type: 0 = PIN, 1 = pattern, 2 = fingerprint
        switch (type) {
            // A type outside 0 to 2 matches no case and leaves both labels as the layout defines
            // them.
            case 0:
                txtChange.setText(mActivity.getString(R.string.action_pin));
                txtDisable.setText(mActivity.getString(R.string.disable_pin));
                break;
            case 1:
                txtChange.setText(mActivity.getString(R.string.action_pattern));
                txtDisable.setText(mActivity.getString(R.string.disable_pattern));
                break;
            case 2:
                txtChange.setText(mActivity.getString(R.string.action_fingerprint));
                txtDisable.setText(mActivity.getString(R.string.disable_fingerprint));
                break;
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeCL:
                // Types 0 and 1 both open LockChangePasswordActivity; isPinMode is true only for
                // type 0.
                if (type < 2) {
                    Intent intent = new Intent(mActivity, LockChangePasswordActivity.class);
                    if (type == 0) {
                        intent.putExtra("isPinMode", true);
                    } else {
                        intent.putExtra("isPinMode", false);
                    }

                    // The flag is set before each launch in this method, including the
                    // security-settings launch below.
                    UIApplication.isBack = true;

                    mActivity.startActivity(intent);
                } else {
                    // If no activity handles the security-settings intent, the exception is
                    // swallowed and the dialog still closes.
                    try {
                        UIApplication.isBack = true;
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }

                this.dismiss();
                break;
            case R.id.disableCL:
                // Keep at least one unlock option enabled
                if (numberOfEnabledUnlockOption() - 1 > 0) {
                    // Example: PIN and pattern set, no fingerprint hardware, gives a count of 2,
                    // and 2 - 1 = 1 > 0, so the chosen method is cleared; with only a PIN set, 1 -
                    // 1 = 0 and the all_disable toast is shown instead.
                    if (type == 0) {
                        // Stores null under the key, which numberOfEnabledUnlockOption then no
                        // longer counts.
                        PreferencesManager.getInstance(mActivity).setStringValue("pin", null);
                        Toast.makeText(mActivity, mActivity.getString(R.string.pin) + " " + mActivity.getString(R.string.disabled), Toast.LENGTH_SHORT).show();
                    } else if(type == 1){
                        PreferencesManager.getInstance(mActivity).setStringValue("pattern", null);
                        Toast.makeText(mActivity, mActivity.getString(R.string.pattern) + " " + mActivity.getString(R.string.disabled), Toast.LENGTH_SHORT).show();
                    } else {
                        // Fingerprint is turned off through a boolean flag rather than by clearing
                        // a string.
                        PreferencesManager.getInstance(mActivity).setBooleanValue("cfinger", false);
                        Toast.makeText(mActivity, mActivity.getString(R.string.finger) + " " + mActivity.getString(R.string.disabled), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.all_disable), Toast.LENGTH_SHORT).show();
                }

                // Reached after both the success toast and the refusal toast, so the dialog closes
                // either way.
                this.dismiss();
                break;
        }
    }
    /**
     * Counts unlock methods currently on: a non-null "pin" string, a non-null "pattern" string,
     * and fingerprint when hardware is detected and "cfinger" is true.
     */
    private int numberOfEnabledUnlockOption() {
        int count = 0;

        if (PreferencesManager.getInstance(mActivity).getStringValue("pin", null) != null)
            count++;
        if (PreferencesManager.getInstance(mActivity).getStringValue("pattern", null) != null)
            count++;
        // "cfinger" is read with a default of true, so on a device with fingerprint hardware it
        // counts as enabled until it has been set false.
        if (FingerPrintHelper.getInstance(mActivity).isHardwareDetected(mActivity) && PreferencesManager.getInstance(mActivity).getBooleanValue("cfinger", true)) {
            count++;
        }

        return count;
    }
}
