/*
 * Keeps the layout id and dim amount from the constructor and applies both in onCreate, which
 * Dialog runs the first time the dialog is shown. setOnBlurDialogDismissedEvent wraps Dialog's own
 * dismiss listener so that the callback receives this dialog.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's popups: shows its layout over the dimmed screen and tells the listener
 * whenever it is dismissed.
 */
public class BlurPopupDialog extends Dialog {

    public interface IBlurDialogAction {
        void onBlurDialogDismissed(BlurPopupDialog dialog);
    }

    /**
     * Used by the two-argument constructor. 0 leaves the screen behind undimmed, and 1 makes it
     * black.
     */
    private static final float DEFAULT_DIM_AMOUNT = 0.5f;

    private final int layoutResID;
    private final float dimAmount;

    public BlurPopupDialog(Activity context, int layoutResID) {
        this(context, layoutResID, DEFAULT_DIM_AMOUNT);
    }

    public BlurPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context);
        this.layoutResID = layoutResID;
        this.dimAmount = dimAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        Window window = getWindow();
        // A transparent background and a full-screen window let the layout draw its own shape over
        // the dimmed screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
    }

    public void setOnBlurDialogDismissedEvent(IBlurDialogAction action) {
        // Replaces any earlier dismiss listener. It fires on every dismiss, whether by code or by
        // the user, so the callback cannot tell which.
        setOnDismissListener(dialog -> action.onBlurDialogDismissed(this));
    }
}
