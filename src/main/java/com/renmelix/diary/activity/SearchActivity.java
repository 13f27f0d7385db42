/*
 * Filters the user's diary entries by title text and a date range, and lists the matches newest
 * first in a RecyclerView. Entries come from MyDiaryHelper. Each search clones its list into
 * myFilteredDiaries, removes entries that fail a filter, sorts them, then copies them into
 * mObjectList, which the adapter shows, and notifies the adapter. The range starts as the first
 * and last day of the current month. The date fields open a calendar popup, and setDate stores the
 * chosen day in whichever end pickingStartDate selects. mObjectList stays empty until a search or
 * reset fills it.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.AdapterWithNative;
import com.renmelix.diary.adapters.DiaryRecyclerAdapter;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.CalendarPopupDialog;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;

public class SearchActivity extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    ConstraintLayout titleCL;

    CalendarPopupDialog calendarPopupDialog;

    EditText txtStartDate, txtEndDate, txtTitle;

    /**
     * Both ends are truncated to midnight; null means that side of the range is open.
     */
    Date startDate, endDate;

    /**
     * True when the popup was opened from the start-date field, false from the end-date field;
     * setDate reads it to decide which end to set.
     */
    boolean pickingStartDate;

    static final String DATE_FORMAT = "yyyy-MM-dd";

    ArrayList<MyDiary> myFilteredDiaries;

    DiaryRecyclerAdapter mRecyclerAdapter;

    RecyclerView mRecyclerView;

    /**
     * Passed to the adapter when it is built, so it is refilled in place and never reassigned.
     */
    ArrayList<Object> mObjectList = new ArrayList<>();

    ArrayList<Integer> nativePositions = new ArrayList<>();
    boolean nativeAvailable;
    AdapterWithNative.NativeAdSettings nativeSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mRecyclerView = findViewById(R.id.recycler);

        titleCL = findViewById(R.id.titleCL);
        ImageView calendarI = findViewById(R.id.btnCalendar);
        ImageView searchI = findViewById(R.id.btnSearch);
        ImageView settingsI = findViewById(R.id.btnSettings);
        ImageView searchTitleI = findViewById(R.id.btnSearchTitle);
        ImageView resetI = findViewById(R.id.btnReset);
        txtStartDate = findViewById(R.id.startDate);
        txtEndDate = findViewById(R.id.endDate);
        txtTitle = findViewById(R.id.txtTitle);
        txtStartDate.setTypeface(Constants.getInstance().getFont1Light());
        txtEndDate.setTypeface(Constants.getInstance().getFont1Light());
        txtTitle.setTypeface(Constants.getInstance().getFont1Light());
        txtStartDate.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtEndDate.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtTitle.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtEndDate.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        calendarI.setOnClickListener(this);
        settingsI.setOnClickListener(this);
        searchTitleI.setOnClickListener(this);
        resetI.setOnClickListener(this);

        MyDiaryHelper.getInstance().load(this);
        // ArrayList.clone is a shallow copy, so removing entries from the filtered list leaves the
        // helper's list intact.
        myFilteredDiaries = (ArrayList<MyDiary>) MyDiaryHelper.getInstance().getMyDiaries().clone();

        mRecyclerAdapter = new DiaryRecyclerAdapter(SearchActivity.this, mObjectList, nativeSettings, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        calendarPopupDialog = new CalendarPopupDialog(this, R.layout.popup_dialog_calendar, 0.3f);
        calendarPopupDialog.setOnBlurDialogDismissedEvent(this);

        // Example: in a 30-day month, start becomes day 1 and end becomes day 30, both at
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = cleanTimeFromDate(calendar.getTime());
        // getActualMaximum gives the length of the current month, e.g. 28 or 29 for February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDate = cleanTimeFromDate(calendar.getTime());

        // A string resource set to "NO" (in any case) hides the title row; INVISIBLE keeps its
        // space in the layout.
        if (getString(R.string.isTitleSearchFieldVisible).equalsIgnoreCase("NO")) {
            titleCL.setVisibility(View.INVISIBLE);
        }
        searchI.setAlpha(0.5f);

        displayDates();
    }

    /**
     * Clearing nativePositions keeps old ad slots from pointing into new content; callers must
     * notify the adapter afterwards.
     */
    private void setData() {
        mObjectList.clear();
        nativePositions.clear();
        mObjectList.addAll(myFilteredDiaries);
    }

    /**
     * Title, start and end filters run as separate passes over one fresh clone. After each remove,
     * i-- makes the loop recheck the element that moved into slot i. Example: in [A,B,C], removing
     * B at 1 shifts C to 1, and i-- then i++ revisits 1. An empty title skips the title pass, and
     * the title match is a case-insensitive substring.
     */
    private void searchDiaries() {
        String title = txtTitle.getText().toString();
        myFilteredDiaries = (ArrayList<MyDiary>) MyDiaryHelper.getInstance().getMyDiaries().clone();
        if (!title.isEmpty()) {
            for (int i = 0; i < myFilteredDiaries.size(); i++) {
                if (!myFilteredDiaries.get(i).getTitle().toLowerCase().contains(title.toLowerCase())) {
                    myFilteredDiaries.remove(i);
                    i--;
                }
            }
        }
        if (startDate != null) {
            for (int i = 0; i < myFilteredDiaries.size(); i++) {
                // Entries dated exactly at startDate compare as 0 and are kept.
                if (myFilteredDiaries.get(i).getDate().compareTo(startDate) < 0) {
                    myFilteredDiaries.remove(i);
                    i--;
                }
            }
        }
        if (endDate != null) {
            for (int i = 0; i < myFilteredDiaries.size(); i++) {
                // Entries equal to endDate stay; only later ones are removed.
                if (myFilteredDiaries.get(i).getDate().compareTo(endDate) > 0) {
                    myFilteredDiaries.remove(i);
                    i--;
                }
            }
        }
        // newest entries first
        Collections.sort(myFilteredDiaries, new Comparator<MyDiary>() {
            @Override
            public int compare(MyDiary lhs, MyDiary rhs) {
                // Swapping lhs and rhs turns the ascending Date order into descending, so the
                // newest entry comes first.
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });
        setData();
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the day picked in the calendar, truncated to midnight. A start later than the current
     * end, or an end earlier than the current start, is refused with a toast and the old value
     * stays. Equal days are allowed. Example: with end on the 10th, picking the 12th as start
     * keeps the old start. The display and the search refresh either way.
     */
    public void setDate(Date date) {
        date = cleanTimeFromDate(date);
        if (pickingStartDate) {
            if (endDate != null && date.compareTo(endDate) > 0) {
                Toast.makeText(this, R.string.startDate_after_endDate_error, Toast.LENGTH_SHORT).show();
            } else {
                startDate = date;
            }
        } else {
            if (startDate != null && date.compareTo(startDate) < 0) {
                Toast.makeText(this, R.string.endDate_before_startDate_error, Toast.LENGTH_SHORT).show();
            } else {
                endDate = date;
            }
        }
        displayDates();
        searchDiaries();
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog dialog) {
    }

    /**
     * A field whose date is null keeps its text; reset clears those fields itself.
     */
    private void displayDates() {
        if (startDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            txtStartDate.setText(formatter.format(startDate));
        }
        if (endDate != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            txtEndDate.setText(formatter.format(endDate));
        }
    }

    /**
     * Joda's LocalDate drops the time of day, and toDate gives midnight of that day in the default
     * time zone, so 14:35 becomes 00:00 on the same day.
     */
    private Date cleanTimeFromDate(Date date) {
        LocalDate localDate = new LocalDate(date);
        return localDate.toDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate:
                // While the popup is open, further taps are ignored, so pickingStartDate cannot
                // flip mid-pick.
                if (!calendarPopupDialog.isShowing()) {
                    pickingStartDate = true;
                    calendarPopupDialog.show();
                }
                break;
            case R.id.endDate:
                if (!calendarPopupDialog.isShowing()) {
                    pickingStartDate = false;
                    calendarPopupDialog.show();
                }
                break;
            // Calls the superclass back handling directly, which skips this class's override and
            // its interstitial.
            case R.id.btnCalendar:
                UIApplication.isBack = true;
                super.onBackPressed();
                break;
            case R.id.btnSettings:
                UIApplication.isBack = true;
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.btnSearchTitle:
                searchDiaries();
                break;
            case R.id.btnReset:
                // With both ends null and the title cleared, every entry is shown in the helper's
                // order; this path does not sort.
                startDate = endDate = null;
                txtStartDate.setText("");
                txtEndDate.setText("");
                txtTitle.setText("");
                myFilteredDiaries = (ArrayList<MyDiary>) MyDiaryHelper.getInstance().getMyDiaries().clone();
                setData();
                mRecyclerAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Re-filters from the helper's current list whenever MasterActivity signals a return.
     */
    @Override
    public void isBack() {
        super.isBack();
        searchDiaries();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {

    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }

    private void removeNative() {
        for (int i = 0; i < nativePositions.size(); i++) {
            if (mObjectList.size() > nativePositions.get(i)) {
                mObjectList.set(nativePositions.get(i), new AdapterWithNative.EmptyItem());
            }
        }
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private boolean nativeAdAdded() {
        int count = 0;
        for (int i = 0; i < nativePositions.size(); i++) {
            if (mObjectList.get(nativePositions.get(i)) instanceof AdapterWithNative.NativeAdItem) {
                count++;
            }
        }
        return count == nativePositions.size();
    }

    @Override
    public void onNativeClicked() {
        // A click requests a new native ad and redraws the list.
        AdsHelper.getInstance().initNative(this, true);
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
