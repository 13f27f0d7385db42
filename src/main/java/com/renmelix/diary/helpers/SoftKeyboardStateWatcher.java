/*
 * Registers itself on the view's tree observer when it is built and checks on every layout pass.
 * It calls the listeners only when the state flips, so repeated layouts with the keyboard open
 * send nothing. The open flag starts false, so a keyboard already showing is reported on the first
 * layout.
 */
package com.renmelix.diary.helpers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the view's root the visible
 * window leaves uncovered: more than a quarter covered counts as an open keyboard.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View view;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean open;

    public SoftKeyboardStateWatcher(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        // Example: a root of 2000 with a visible height of 1400 gives 600 covered. That is above
        // 2000 / 4 = 500, so the keyboard counts as open with a height of 600.
        int covered = rootHeight - visible.height();
        if (!open && covered > rootHeight / 4) {
            open = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(covered);
            }
        } else if (open && covered <= rootHeight / 4) {
            open = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
