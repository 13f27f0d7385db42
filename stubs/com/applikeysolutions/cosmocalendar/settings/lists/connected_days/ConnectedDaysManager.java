// Stand-in for the calendar library, written from its callers (MainActivity, CalendarPopupDialog):
// not the library's own code. The connected-day groups of a CalendarView.
package com.applikeysolutions.cosmocalendar.settings.lists.connected_days;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConnectedDaysManager {
    private final List<ConnectedDays> connectedDaysList = new ArrayList<>();

    /** Replaces the groups; null clears them. */
    public void setConnectedDaysList(List<ConnectedDays> list) {
        connectedDaysList.clear();
        if (list != null) {
            connectedDaysList.addAll(list);
        }
    }

    public void addConnectedDays(ConnectedDays connectedDays) {
        connectedDaysList.add(connectedDays);
    }

    /** The group holding the day, compared by local date; null when none does. */
    public ConnectedDays getConnectedDays(Calendar day) {
        Calendar other = Calendar.getInstance();
        for (ConnectedDays connectedDays : connectedDaysList) {
            for (Long time : connectedDays.getDays()) {
                other.setTimeInMillis(time);
                if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                        && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                    return connectedDays;
                }
            }
        }
        return null;
    }
}
