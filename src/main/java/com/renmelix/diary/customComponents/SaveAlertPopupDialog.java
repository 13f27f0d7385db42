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

/**
 * Asks whether to save unsaved changes when leaving a diary. The owning activity must be a
 * DiaryViewActivity for the cast on Yes; it closes on any dismissal of this popup.
 */
public class SaveAlertPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    Activity mActivity;

    TextView btnYes, btnNo;

    public SaveAlertPopupDialog(Activity context, int layoutResID) {
        super(context, layoutResID);
        mActivity = context;
    }

    public SaveAlertPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_alert_save);

        btnYes = findViewById(R.id.btnYes);
        btnNo = findViewById(R.id.btnNo);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves first, then closes the popup. No only closes it and saves nothing.
            case R.id.btnYes:
                ((DiaryViewActivity) mActivity).saveDiary();
                dismiss();
                break;
            case R.id.btnNo:
                dismiss();
                break;
        }
    }
}
