// Stand-in for the calendar library, written from its callers (MainActivity, CalendarPopupDialog):
// not the library's own code. CalendarView hands every tapped day to toggleDay.
package com.applikeysolutions.cosmocalendar.selection;

import androidx.annotation.NonNull;

import com.applikeysolutions.cosmocalendar.model.Day;

public abstract class BaseSelectionManager {

    public abstract void toggleDay(@NonNull Day day);

    public abstract boolean isDaySelected(@NonNull Day day);

    public abstract void clearSelections();
}
