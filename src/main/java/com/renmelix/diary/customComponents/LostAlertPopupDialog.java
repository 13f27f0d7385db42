/*
 * Confirmation popup before deleting a diary from DiaryViewActivity: Cancel closes it, and Yes
 * calls the activity's deleteDiary and then closes the dialog.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.secretdiary.R;

import java.util.List;

public class LostAlertPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    Activity mActivity;

    TextView btnCancel, btnYes;

    public LostAlertPopupDialog(Activity context, int layoutResID) {
        super(context, layoutResID);
        mActivity = context;
    }

    public LostAlertPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_alert_lost);

        btnCancel = findViewById(R.id.btnCancel);
        btnYes = findViewById(R.id.btnYes);

        btnCancel.setOnClickListener(this);
        btnYes.setOnClickListener(this);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            // The cast requires the dialog to be opened from a DiaryViewActivity; deleteDiary runs
            // before dismiss, so the popup stays up until the call returns.
            case R.id.btnYes:
                ((DiaryViewActivity)mActivity).deleteDiary();
                dismiss();
                break;
        }
    }
}
