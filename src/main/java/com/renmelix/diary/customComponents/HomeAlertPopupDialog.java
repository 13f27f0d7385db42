/*
 * Two-button confirmation popup for ShareActivity: No closes it, and Yes calls the activity's
 * saveAndCloseAlert.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelix.diary.activity.ShareActivity;
import com.renmelix.diary.secretdiary.R;

import java.util.List;

public class HomeAlertPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    Activity mActivity;

    TextView btnNo, btnYes;

    public HomeAlertPopupDialog(Activity context, int layoutResID) {
        super(context, layoutResID);
        mActivity = context;
    }

    public HomeAlertPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_alert_home);

        btnNo = findViewById(R.id.btnNo);
        btnYes = findViewById(R.id.btnYes);

        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNo:
                dismiss();
                break;
            // The cast requires the dialog to be opened from a ShareActivity, and this branch does
            // not call dismiss itself.
            case R.id.btnYes:
                ((ShareActivity)mActivity).saveAndCloseAlert();
                break;
        }
    }
}
