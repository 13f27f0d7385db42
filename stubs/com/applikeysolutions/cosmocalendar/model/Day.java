// Stand-in for the calendar library, written from its callers (MainActivity, CalendarPopupDialog):
// not the library's own code. A day of the calendar: its calendar at local midnight.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

public class Day {
    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
