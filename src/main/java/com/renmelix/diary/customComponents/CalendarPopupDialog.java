/*
 * Shows a month calendar inside a blurred popup so the user can pick a date for the search screen.
 * onCreate sets the content view and styles the CalendarView. It installs a connected-days entry
 * with no dates and swaps in a selection manager whose toggleDay passes the tapped day to
 * SearchActivity.setDate and closes the dialog. Taps on the two spacer areas above and below the
 * calendar also close it. The dialog must be built with a SearchActivity, because the selection
 * callback casts the stored activity to that type.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.renmelix.diary.activity.SearchActivity;
import com.renmelix.diary.secretdiary.R;

import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class CalendarPopupDialog extends BlurPopupDialog {

    CalendarView calendarView;
    /**
     * Kept as an Activity so colors can be read and the host reached from the anonymous callbacks;
     * the selection manager needs it to be a SearchActivity.
     */
    Activity mActivity;

    public CalendarPopupDialog(Activity context, int layoutResID) {
        super(context, layoutResID);
        mActivity = context;
    }

    public CalendarPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layoutResID given to the constructor is passed up to BlurPopupDialog, but this call
        // sets popup_dialog_calendar as the content view.
        setContentView(R.layout.popup_dialog_calendar);

        calendarView = findViewById(R.id.calendarView);
        calendarView.setCalendarOrientation(0);

        calendarView.setSelectionType(3);

        calendarView.setCalendarBackgroundColor(Color.TRANSPARENT);
        calendarView.setWeekendDayTextColor(mActivity.getResources().getColor(R.color.calendarColorPink));
        calendarView.setDayTextColor(mActivity.getResources().getColor(R.color.calendarColorPink));
        calendarView.setWeekDayTitleTextColor(mActivity.getResources().getColor(R.color.calendarColorPurple));
        calendarView.setMonthTextColor(mActivity.getResources().getColor(R.color.calendarColorGray));
        calendarView.setCurrentDayTextColor(mActivity.getResources().getColor(R.color.calendarColorYellow));
        calendarView.setCurrentDayIconRes(0);
        calendarView.setConnectedDayIconRes(R.drawable.rounded_rect);
        calendarView.setPreviousMonthIconRes(R.drawable.previous_month);
        calendarView.setNextMonthIconRes(R.drawable.next_month);

        // Left empty, so the connected-days entry below marks no days; it only carries the pink
        // color, alongside the rounded_rect connected-day icon set above.
        TreeSet<Long> dates = new TreeSet<>();

        ConnectedDays connectedDays = new ConnectedDays(dates, mActivity.getResources().getColor(R.color.calendarColorPink));

        // The existing list is reset before the new entry is added, and update() runs last so the
        // redraw sees the added entry.
        calendarView.getConnectedDaysManager().setConnectedDaysList(null);
        calendarView.addConnectedDays(connectedDays);
        calendarView.update();

        // Picking a day hands it to the search screen and closes the popup
        calendarView.setSelectionManager(new BaseSelectionManager() {

            @Override
            public void toggleDay(@NonNull Day day) {
                // Converts the library Day to a java.util.Date through its Calendar; the cast on
                // the next line throws ClassCastException if the dialog's activity is not a
                // SearchActivity.
                Date date = day.getCalendar().getTime();
                ((SearchActivity)mActivity).setDate(date);

                dismiss();
            }

            @Override
            public boolean isDaySelected(@NonNull Day day) {
                // Always false, so no day is ever drawn as selected; a tap acts as a one-shot pick
                // rather than a toggle.
                return false;
            }

            // Nothing to clear, since this manager never stores a selection.
            @Override
            public void clearSelections() {

            }
        });

        ConstraintLayout constLayoutSpaceTop = findViewById(R.id.spaceTop);
        ConstraintLayout constLayoutSpaceBot = findViewById(R.id.spaceBot);

        // One shared listener: tapping either spacer around the calendar closes the popup without
        // setting a date.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        constLayoutSpaceTop.setOnClickListener(listener);
        constLayoutSpaceBot.setOnClickListener(listener);
    }

    /**
     * Adds no keyboard shortcut groups for this dialog.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
