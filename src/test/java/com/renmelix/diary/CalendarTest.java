/*
 * Drives the calendar screen through AppFlow, reaching it the way a user would, through the lock.
 * Days that have entries are told apart by a day cell background, and cells are found by a content
 * description equal to the ISO date. Entries are written, left with or without saving through the
 * popup, edited and deleted. Each openCalendar call runs freshStart again, which reloads the
 * helper, so a second call checks what storage actually kept.
 */
package com.renmelix.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.activity.SearchActivity;
import com.renmelix.diary.activity.SettingsActivity;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Fixed once when the class loads, so every test and every derived day agree on one date.
     */
    private static final LocalDate TODAY = LocalDate.now();
    // Two more days of this month, neither of them today
    private static final LocalDate DAY1 = TODAY.plusDays(TODAY.getDayOfMonth() > 15 ? -10 : 10);
    /**
     * On the 20th, DAY1 is the 10th and DAY2 the 11th; on the 5th they are the 15th and 16th. Both
     * always fall in the current month, and neither is today.
     */
    private static final LocalDate DAY2 = DAY1.plusDays(1);

    @Before
    public void freshStart() {
        // Clears the statics and FileProvider cache left over from earlier tests in the same
        // process.
        AppFlow.freshStart();
    }

    @Test
    public void calendarHighlightsStoredDaysAndOpensThem() {
        // Entries go in before the calendar opens, and openCalendar reloads the helper, so the
        // calendar shows only what add stored.
        store(TODAY, "Now");
        store(DAY1, "Then");
        MainActivity main = AppFlow.openCalendar();
        // A non-null background is the calendar's mark for a day with an entry; DAY2 has no entry
        // and so has none.
        assertNotNull(find(main, TODAY.toString()).getBackground());
        assertNotNull(find(main, DAY1.toString()).getBackground());
        assertNull(find(main, DAY2.toString()).getBackground());

        assertEquals("Then", text(open(main, DAY1), R.id.txtTitle));
        // The Today button opens today's entry even though it is not the clicked cell.
        click(main, R.id.btnToday);
        assertEquals("Now", text(AppFlow.next(main, DiaryViewActivity.class), R.id.txtTitle));
        click(main, R.id.btnSearchTitle);
        AppFlow.next(main, SearchActivity.class);
        click(main, R.id.btnSettings);
        AppFlow.next(main, SettingsActivity.class);

        // After moving one month ahead, today's cell is gone, and find returns null for it, while
        // the same day one month later is present.
        find(main, "next month").performClick();
        assertNull(find(main, TODAY.toString()));
        assertNotNull(find(main, TODAY.plusMonths(1).toString()));
        // Two steps back from next month land on the previous month.
        find(main, "previous month").performClick();
        find(main, "previous month").performClick();
        assertNotNull(find(main, TODAY.minusMonths(1).toString()));
    }

    @Test
    public void entriesAreSavedKeptEditedAndDeleted() {
        MainActivity main = AppFlow.openCalendar();
        DiaryViewActivity entry = open(main, DAY1);
        // A day with no entry opens blank, with the first emoticon as the default.
        assertEquals("", text(entry, R.id.txtTitle));
        assertEquals("", text(entry, R.id.txtContent));
        assertEquals(R.drawable.emoticon_1, emoticon(entry));
        write(entry, "Trip", "At the sea");
        click(entry, R.id.btnSave);
        assertTrue(entry.isFinishing());

        // Back with changes asks: yes saves, no discards, both leave
        entry = open(main, DAY2);
        write(entry, "Work", "Long day");
        click(entry, R.id.btnBack);
        popup(R.id.btnYes);
        assertTrue(entry.isFinishing());
        entry = open(main, DAY1);
        write(entry, "Lost", "Lost text");
        click(entry, R.id.btnBack);
        popup(R.id.btnNo);
        assertTrue(entry.isFinishing());

        // The app started again reads the entries from storage
        main = AppFlow.openCalendar();
        assertNotNull(find(main, DAY1.toString()).getBackground());
        assertNotNull(find(main, DAY2.toString()).getBackground());
        entry = open(main, DAY2);
        assertEquals("Long day", text(entry, R.id.txtContent));
        click(entry, R.id.btnBack);
        assertTrue(entry.isFinishing());
        entry = open(main, DAY1);
        assertEquals("Trip", text(entry, R.id.txtTitle));
        assertEquals("At the sea", text(entry, R.id.txtContent));
        write(entry, "Trip home", "Back");
        click(entry, R.id.btnSave);
        // Editing DAY1 replaces its entry instead of adding a third one.
        assertEquals(2, MyDiaryHelper.getInstance().getMyDiaries().size());
        // The edit is visible at once, without a restart.
        assertEquals("Back", text(open(main, DAY1), R.id.txtContent));

        entry = open(main, DAY2);
        click(entry, R.id.btnDelete);
        // Cancel on the delete popup keeps the entry open.
        popup(R.id.btnCancel);
        assertFalse(entry.isFinishing());
        click(entry, R.id.btnDelete);
        popup(R.id.btnYes);
        assertTrue(entry.isFinishing());
        // Restarting shows that only DAY2 was removed.
        main = AppFlow.openCalendar();
        assertNull(find(main, DAY2.toString()).getBackground());
        assertEquals("Trip home", text(open(main, DAY1), R.id.txtTitle));
    }

    @Test
    public void emoticonPickedInPopupIsShownAndStored() {
        DiaryViewActivity entry = open(AppFlow.openCalendar(), DAY1);
        click(entry, R.id.btnEmoticon);
        // The popup is reached through the activity's field, since it is a dialog and not part of
        // the activity's view tree.
        RecyclerView rows = entry.emoticonPopupDialog.findViewById(R.id.recycler);
        // Row 1 has to be laid out already; the idle in click ensures this, because otherwise the
        // view holder would be null.
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        // emoticon_7 does not exist
        assertEquals(View.INVISIBLE, row.findViewById(R.id.emoticon3).getVisibility());
        row.findViewById(R.id.emoticon2).performClick();
        AppFlow.idle();
        // Picking an emoticon closes the popup and puts the chosen image on the button.
        assertFalse(entry.emoticonPopupDialog.isShowing());
        assertEquals(R.drawable.emoticon_6, emoticon(entry));
        click(entry, R.id.btnSave);
        // Reopening after a fresh start shows the emoticon was stored with the entry.
        assertEquals(R.drawable.emoticon_6, emoticon(open(AppFlow.openCalendar(), DAY1)));
    }

    /**
     * Stores only a date and a title, which is all the highlight and title checks need.
     */
    private static void store(LocalDate day, String title) {
        MyDiary diary = new MyDiary();
        diary.setDate(day.toDate());
        diary.setTitle(title);
        MyDiaryHelper.getInstance().add(diary, RuntimeEnvironment.getApplication());
    }

    /** A calendar day cell (by its date) or month button, by content description. */
    private static View find(Activity screen, String description) {
        // Android matches content descriptions case-insensitively and by containment, so "next
        // month" matches any label that contains it.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Returns null when nothing matches, which lets tests assert that a day is not shown.
        return found.isEmpty() ? null : found.get(0);
    }

    private static DiaryViewActivity open(MainActivity main, LocalDate day) {
        // Clicking a day cell starts the entry screen, and AppFlow.next checks that it is that
        // screen before building it.
        find(main, day.toString()).performClick();
        return AppFlow.next(main, DiaryViewActivity.class);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles after the click so that posted work, finishing and any popup take effect before
        // the next assertion.
        AppFlow.idle();
    }

    /** Taps a button of the popup shown last. */
    private static void popup(int id) {
        // Acts on the dialog shown last; this depends on the preceding click having opened the
        // popup.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppFlow.idle();
    }

    private static String text(Activity screen, int id) {
        // Reads both the EditTexts and the plain labels, since both are TextViews.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void write(DiaryViewActivity entry, String title, String text) {
        ((TextView) entry.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) entry.findViewById(R.id.txtContent)).setText(text);
    }

    private static int emoticon(DiaryViewActivity entry) {
        // Robolectric records which resource each drawable came from; the test compares that
        // instead of pixels.
        return shadowOf(((ImageView) entry.findViewById(R.id.btnEmoticon)).getDrawable()).getCreatedFromResId();
    }
}
