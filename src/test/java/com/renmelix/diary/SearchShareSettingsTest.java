/*
 * Robolectric tests that drive the diary app through its search, share and settings screens by
 * clicking views and checking texts, toasts, dialogs, activity results and started intents. Before
 * each test, AppFlow.freshStart runs; a test then writes its entries through MyDiaryHelper with
 * store and opens the calendar screen. The helpers text, titles and pick read labels, collect list
 * rows and tap a day in the date dialog. openShare leaves the diary view screen it passes through
 * in the entry field, so the share test can later hand that screen a result and check where it
 * goes next.
 */
package com.renmelix.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.ChangeRecoveryQuestionActivity;
import com.renmelix.diary.activity.ChoosePhotoActivity;
import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.activity.OrganizePasswordsLockSettings;
import com.renmelix.diary.activity.SearchActivity;
import com.renmelix.diary.activity.SettingsActivity;
import com.renmelix.diary.activity.ShareActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchShareSettingsTest {

    @Before
    public void freshStore() throws Exception {
        AppFlow.freshStart();
    }

    /**
     * Builds an entry whose text is always the title plus " text" (so "Trip" gives "Trip text",
     * which sharedPhoto checks) and whose photos are added in argument order, then stores it with
     * the application context.
     */
    private static MyDiary store(LocalDate day, String title, String... photos) {
        MyDiary diary = new MyDiary();
        diary.setDate(day.toDate());
        diary.setTitle(title);
        diary.setText(title + " text");
        for (String photo : photos) {
            diary.putImage(photo);
        }
        MyDiaryHelper.getInstance().add(diary, RuntimeEnvironment.getApplication());
        return diary;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView list) {
        // Runs pending work first so the list has laid out the rows of its latest filter. Only
        // rows attached as child views are read, not every adapter item, which is why the reset
        // check uses the adapter's item count instead.
        AppFlow.idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Opens the date field's calendar and taps the day. */
    private static void pick(Activity search, int field, LocalDate day) {
        search.findViewById(field).performClick();
        AppFlow.idle();
        ArrayList<View> days = new ArrayList<>();
        // LocalDate.toString gives yyyy-MM-dd, the same form the CalendarView stub writes into
        // each day cell's content description, so exactly the tapped day matches. If the day is
        // not in the month the dialog shows, the list stays empty and get(0) throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.calendarView).findViewsWithText(days, day.toString(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        days.get(0).performClick();
        AppFlow.idle();
    }

    @Test
    public void searchListsTheRangeByTitleNewestFirstAndOpensARow() {
        // first is the 1st of the current month and last is its final day. Three entries fall
        // inside that month, and one falls three days before it, in the previous month.
        LocalDate first = LocalDate.now().withDayOfMonth(1), last = first.dayOfMonth().withMaximumValue();
        store(first, "Beach day");
        store(first.plusDays(1), "BEACH walk");
        store(first.plusDays(2), "Work");
        store(first.minusDays(3), "beach in the last month");
        MainActivity main = AppFlow.openCalendar();
        main.findViewById(R.id.btnSearchTitle).performClick();
        SearchActivity search = AppFlow.next(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recycler);
        // The search screen opens on the whole current month, so the previous month's entry is
        // left out. The three rows come newest first: day 3 "Work", day 2 "BEACH walk", day 1
        // "Beach day".
        assertEquals(first.toString(), text(search, R.id.startDate));
        assertEquals(last.toString(), text(search, R.id.endDate));
        assertEquals(Arrays.asList("Work", "BEACH walk", "Beach day"), titles(list));

        ((EditText) search.findViewById(R.id.txtTitle)).setText("beach");
        search.findViewById(R.id.btnSearchTitle).performClick();
        // "beach" matches regardless of case, so "BEACH walk" and "Beach day" remain and "Work"
        // drops out.
        assertEquals(Arrays.asList("BEACH walk", "Beach day"), titles(list));

        // an end on the start day gives that day alone; a start after the end is refused with one toast
        pick(search, R.id.endDate, first);
        assertEquals(Arrays.asList("Beach day"), titles(list));
        // With the end already on day 1, a start of day 2 lies after the end. It is refused with
        // exactly one toast, and the start field keeps day 1.
        pick(search, R.id.startDate, first.plusDays(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(search.getString(R.string.startDate_after_endDate_error), ShadowToast.getTextOfLatestToast());
        assertEquals(first.toString(), text(search, R.id.startDate));

        search.findViewById(R.id.btnReset).performClick();
        // Reset clears the date fields, and the list then holds all four entries, including the
        // one from the previous month.
        assertEquals("", text(search, R.id.startDate));
        assertEquals(4, list.getAdapter().getItemCount());

        // The first row's title is read before the click, so it can be compared with the title the
        // opened entry screen shows.
        String title = titles(list).get(0);
        list.getChildAt(0).performClick();
        DiaryViewActivity entry = AppFlow.next(search, DiaryViewActivity.class);
        assertEquals(title, text(entry, R.id.txtTitle));
    }

    /**
     * The diary view screen that the latest openShare passed through, kept so that a share result
     * can be delivered back to it.
     */
    private DiaryViewActivity entry;

    /** Calendar -> today's entry (its title typed over when given) -> share. */
    private ShareActivity openShare(MainActivity main, String title) {
        // Today's entry is the one store wrote with LocalDate.now(). Typing a title into it makes
        // an unsaved change, which is what makes the share screen's home button ask before
        // leaving.
        main.findViewById(R.id.btnToday).performClick();
        entry = AppFlow.next(main, DiaryViewActivity.class);
        if (title != null) {
            ((EditText) entry.findViewById(R.id.txtTitle)).setText(title);
        }
        entry.findViewById(R.id.btnShare).performClick();
        return AppFlow.next(entry, ShareActivity.class);
    }

    private static void assertClosedWith(ShareActivity share, int result) {
        assertTrue(share.isFinishing());
        assertEquals(result, shadowOf(share).getResultCode());
    }

    private static String storedTitle() {
        // Reloads from storage before reading, so the check sees what was saved rather than the
        // title typed on screen. get(0) relies on the test having stored a single entry.
        MyDiaryHelper.getInstance().load(RuntimeEnvironment.getApplication());
        return MyDiaryHelper.getInstance().getMyDiaries().get(0).getTitle();
    }

    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG in the cache directory, so the stored photo paths point at files that
            // can be decoded and shared.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Uri sharedPhoto(ShareActivity share) {
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject "Trip!" is fixed here, so this helper only fits a share screen opened with
        // that typed title. The text is still the stored "Trip text".
        assertEquals("Trip!", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Trip text", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is the URI of the photo currently chosen on the share screen.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareShowsTheEditedEntrySendsItAndLeavesForTheCalendar() throws Exception {
        store(LocalDate.now(), "Trip", photo("a.png"), photo("b.png"));
        MainActivity main = AppFlow.openCalendar();

        // With no edit, home closes the screen at once with RESULT_HOME and shows no dialog.
        ShareActivity share = openShare(main, null);
        share.findViewById(R.id.btnHome).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertClosedWith(share, ShareActivity.RESULT_HOME);

        share = openShare(main, "Trip!");
        // The share screen shows the title as typed, not the stored "Trip".
        assertEquals("Trip!", text(share, R.id.txtTitle));
        assertEquals("Trip text", text(share, R.id.txtContent));
        assertEquals(View.VISIBLE, share.findViewById(R.id.imgPhoto).getVisibility());
        Uri uri = sharedPhoto(share);
        // The file goes out through a content URI whose authority is the package name plus
        // ".provider". The first stored photo, a.png, is the default.
        assertEquals(share.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("a.png"));

        share.findViewById(R.id.imgPhoto).performClick();
        Intent choose = shadowOf(share).getNextStartedActivity();
        assertEquals(ChoosePhotoActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is started with the index of the current photo, 0, under "selected".
        // Returning index 1 switches the shared file to b.png.
        assertEquals(0, choose.getIntExtra("selected", -1));
        shadowOf(share).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selected", 1));
        assertTrue(sharedPhoto(share).getPath().endsWith("b.png"));

        // unsaved changes: home asks; no goes to the calendar without saving
        share.findViewById(R.id.btnHome).performClick();
        AppFlow.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        AppFlow.idle();
        assertClosedWith(share, ShareActivity.RESULT_HOME);
        // Answering no still closes with RESULT_HOME, and the stored title stays "Trip".
        assertEquals("Trip", storedTitle());

        // yes: the entry saves and goes to the calendar
        share = openShare(main, "Trip 2");
        share.findViewById(R.id.btnHome).performClick();
        AppFlow.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppFlow.idle();
        // Answering yes closes with RESULT_OK instead of RESULT_HOME.
        assertClosedWith(share, Activity.RESULT_OK);
        // Robolectric does not hand results back between activities by itself, so the test gives
        // the entry screen the OK result. The entry screen then has saved "Trip 2" and starts the
        // calendar screen.
        shadowOf(entry).receiveResult(new Intent(entry, ShareActivity.class), Activity.RESULT_OK, null);
        assertEquals("Trip 2", storedTitle());
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndThePrivacyPolicy() {
        MainActivity main = AppFlow.openCalendar();
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = AppFlow.next(main, SettingsActivity.class);
        // The lock and recovery rows each start their own screen, the privacy row starts an
        // ACTION_VIEW intent for the app's policy URL string, and back finishes the settings
        // screen.
        settings.findViewById(R.id.btnLockSettings).performClick();
        AppFlow.next(settings, OrganizePasswordsLockSettings.class);
        settings.findViewById(R.id.btnRecoveryQuestion).performClick();
        AppFlow.next(settings, ChangeRecoveryQuestionActivity.class);
        settings.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(settings.getString(R.string.privacyPolicyUrl), policy.getDataString());
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
