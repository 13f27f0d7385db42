// Stand-in for the calendar library, written from its callers (MainActivity, CalendarPopupDialog):
// not the library's own code. Draws one month at a time, built in code: a header with the
// previous/next month buttons and the month's name, the week-day titles, and rows of day cells.
// Day cells have their date (yyyy-MM-dd) as content description, the buttons "previous month"
// and "next month".
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDaysManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private final ConnectedDaysManager connectedDaysManager = new ConnectedDaysManager();
    // Local midnight of the first day of the shown month
    private final Calendar month = Calendar.getInstance();
    private BaseSelectionManager selectionManager;
    private int weekendDayTextColor = Color.RED, dayTextColor = Color.BLACK, weekDayTitleTextColor = Color.GRAY,
            monthTextColor = Color.BLACK, currentDayTextColor = Color.BLUE;
    private int currentDayIconRes, connectedDayIconRes, previousMonthIconRes, nextMonthIconRes;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        update();
    }

    /** Only the month-by-month form is drawn. */
    public void setCalendarOrientation(int orientation) {
    }

    /** Every tapped day goes to the selection manager, whatever the type. */
    public void setSelectionType(int selectionType) {
    }

    public void setCalendarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setWeekendDayTextColor(int color) {
        weekendDayTextColor = color;
    }

    public void setDayTextColor(int color) {
        dayTextColor = color;
    }

    public void setWeekDayTitleTextColor(int color) {
        weekDayTitleTextColor = color;
    }

    public void setMonthTextColor(int color) {
        monthTextColor = color;
    }

    public void setCurrentDayTextColor(int color) {
        currentDayTextColor = color;
    }

    /** 0: no icon. */
    public void setCurrentDayIconRes(int res) {
        currentDayIconRes = res;
    }

    public void setConnectedDayIconRes(int res) {
        connectedDayIconRes = res;
    }

    public void setPreviousMonthIconRes(int res) {
        previousMonthIconRes = res;
    }

    public void setNextMonthIconRes(int res) {
        nextMonthIconRes = res;
    }

    public void setSelectionManager(BaseSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public ConnectedDaysManager getConnectedDaysManager() {
        return connectedDaysManager;
    }

    public void addConnectedDays(ConnectedDays connectedDays) {
        connectedDaysManager.addConnectedDays(connectedDays);
    }

    /** Redraws the shown month with the current settings and connected days. */
    public void update() {
        // Each call discards every child view and builds the one shown month again, unlike the
        // library, whose update refreshes a scrolling list of months rather than redrawing a
        // single month.
        removeAllViews();
        LinearLayout header = row();
        header.addView(monthButton(previousMonthIconRes, "previous month", -1));
        TextView title = cell(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()),
                monthTextColor);
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        header.addView(title);
        header.addView(monthButton(nextMonthIconRes, "next month", 1));

        int firstDay = month.getFirstDayOfWeek();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        LinearLayout titles = row();
        for (int i = 0; i < 7; i++) {
            titles.addView(cell(names[(firstDay - 1 + i) % 7 + 1], weekDayTitleTextColor));
        }

        Calendar day = (Calendar) month.clone();
        Calendar today = Calendar.getInstance();
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        int cells = blanks + day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < (cells + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                week = row();
            }
            if (i < blanks || i >= cells) {
                week.addView(cell("", 0));
                continue;
            }
            week.addView(dayCell((Calendar) day.clone(), today));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private TextView dayCell(Calendar calendar, Calendar today) {
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        boolean weekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
        TextView cell = cell(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)),
                weekend ? weekendDayTextColor : dayTextColor);
        cell.setContentDescription(String.format(Locale.US, "%tF", calendar));
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            cell.setTextColor(currentDayTextColor);
            if (currentDayIconRes != 0) {
                cell.setBackgroundResource(currentDayIconRes);
            }
        }
        ConnectedDays connectedDays = connectedDaysManager.getConnectedDays(calendar);
        if (connectedDays != null) {
            cell.setTextColor(connectedDays.getTextColor());
            if (connectedDayIconRes != 0) {
                cell.setBackgroundResource(connectedDayIconRes);
            }
        }
        final Day day = new Day(calendar);
        cell.setOnClickListener(v -> {
            if (selectionManager != null) {
                selectionManager.toggleDay(day);
            }
        });
        return cell;
    }

    private ImageView monthButton(int iconRes, String description, final int months) {
        ImageView button = new ImageView(getContext());
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (iconRes != 0) {
            button.setImageResource(iconRes);
        }
        button.setContentDescription(description);
        button.setOnClickListener(v -> {
            month.add(Calendar.MONTH, months);
            update();
        });
        return button;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setText(text);
        cell.setTextColor(color);
        return cell;
    }
}
