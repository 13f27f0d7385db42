/*
 * Shows the home calendar and routes taps to diary entries, settings and search. onCreate picks
 * one of two layouts and a logo drawable from a string resource, then init wires the buttons,
 * styles the calendar and swaps in a selection manager so that a tapped day opens that day's diary
 * instead of being selected. Each isBack call reloads the diaries and marks every date that has an
 * entry. Ad callbacks from the AdsHelper singleton put a native ad in place of the logo or fall
 * back to a banner.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.LocalDate;

public class MainActivity extends MasterActivity implements View.OnClickListener {
    /**
     * Drawable chosen together with the layout: layout "1" takes logo_icon_2 and layout "2" takes
     * logo_icon.
     */
    int logoID;

    ImageView imgLogo, logoBg;
    CalendarView calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String strLayoutType = getString(R.string.homeScreenType);

        // The resource must hold "1" or "2"; with any other value no content view is set, and the
        // view lookups in init find nothing.
        switch (strLayoutType) {
            case "1":
                setContentView(R.layout.activity_calendar1);
                logoID = R.drawable.logo_icon_2;
                break;
            case "2":
                setContentView(R.layout.activity_calendar2);
                logoID = R.drawable.logo_icon;
                break;
        }

        init();

    }

    private void init() {
        ImageView btnCalendar, btnSearchTitle, btnToday, btnSettings;

        btnCalendar = findViewById(R.id.btnCalendar);
        btnSearchTitle = findViewById(R.id.btnSearchTitle);
        btnToday = findViewById(R.id.btnToday);
        btnSettings = findViewById(R.id.btnSettings);

        btnSearchTitle.setOnClickListener(this);
        btnToday.setOnClickListener(this);
        btnSettings.setOnClickListener(this);

        imgLogo = findViewById(R.id.imgLogo);
        logoBg = findViewById(R.id.logoBg);

        calendarView = findViewById(R.id.calendarView);

        calendarView.setCalendarOrientation(0);
        calendarView.setSelectionType(3);
        calendarView.setCalendarBackgroundColor(Color.TRANSPARENT);
        calendarView.setWeekendDayTextColor(getResources().getColor(R.color.calendarColorPink));
        calendarView.setDayTextColor(getResources().getColor(R.color.calendarColorPink));
        calendarView.setWeekDayTitleTextColor(getResources().getColor(R.color.calendarColorPurple));
        calendarView.setMonthTextColor(getResources().getColor(R.color.calendarColorGray));
        calendarView.setCurrentDayTextColor(getResources().getColor(R.color.calendarColorYellow));
        calendarView.setCurrentDayIconRes(0);
        calendarView.setConnectedDayIconRes(R.drawable.rounded_rect);
        calendarView.setPreviousMonthIconRes(R.drawable.previous_month);
        calendarView.setNextMonthIconRes(R.drawable.next_month);

        // tapping a day opens its diary instead of selecting it
        calendarView.setSelectionManager(new BaseSelectionManager() {

            // The calendar reports a tap through toggleDay, which passes that day's Date to
            // openDiary.
            @Override
            public void toggleDay(@NonNull Day day) {
                openDiary(day.getCalendar().getTime());
            }

            // Always false, so no day is ever drawn as selected, and clearSelections has nothing
            // to clear.
            @Override
            public boolean isDaySelected(@NonNull Day day) {
                return false;
            }

            @Override
            public void clearSelections() {

            }
        });


        // btnCalendar gets no click listener; it is only dimmed to half opacity.
        btnCalendar.setAlpha(0.5f);

        // The first run creates the AdsHelper singleton, and the next line relies on getInstance
        // returning it. Only that first run sets the ad order; later runs just register this
        // activity so that ad callbacks reach it.
        if (AdsHelper.getInstance() == null) {
            new AdsHelper(this, null);
            AdsHelper.getInstance().setAdsHelperListener(this);
            AdsHelper.getInstance().setAdsOrder(true, true, true, true, false, true, this);
        } else {
            AdsHelper.getInstance().setAdsHelperListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnToday:
                openDiary(new Date());
                break;
            case R.id.btnSettings:
                UIApplication.isBack = true;
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                break;
            case R.id.btnSearchTitle:
                UIApplication.isBack = true;
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;
        }
    }

    /**
     * Runs the base handling, then redraws the diary marks so that entries added or removed on
     * other screens show up.
     */
    @Override
    public void isBack() {
        super.isBack();
        addDays();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // If no exit interstitial is shown, the activity closes normally; if one is shown, the
        // activity stays until onInterstitialClosed receives "Exit" and calls finish.
        if (!AdsHelper.getInstance().showExitInterstitial()) {
            AdsHelper.getInstance().clear();

            super.onBackPressed();
        } else {
            AdsHelper.getInstance().clear();
        }
    }

    private void addDays() {
        // A TreeSet drops repeated timestamps, so two diaries with the same Date yield one mark.
        Set<Long> days = new TreeSet<>();

        // load runs before getMyDiaries, so the list reflects stored data and not just what is
        // held in memory.
        MyDiaryHelper.getInstance().load(this);
        ArrayList<MyDiary> diaries = MyDiaryHelper.getInstance().getMyDiaries();

        for (int i = 0; i < diaries.size(); i++) {
            days.add(diaries.get(i).getDate().getTime());
        }

        ConnectedDays connectedDays = new ConnectedDays(days, getResources().getColor(R.color.calendarColorPink));

        // Resets the connected-days list before adding the fresh set, so repeated calls do not
        // stack old marks; update then redraws.
        calendarView.getConnectedDaysManager().setConnectedDaysList(null);
        calendarView.addConnectedDays(connectedDays);

        calendarView.update();
    }

    private void openDiary(Date date) {
        // LocalDate drops the time of day, so new Date() at 14:30 and a calendar cell for the same
        // day both become that day's midnight.
        LocalDate d = new LocalDate(date);

        MyDiary myDiary = new MyDiary();
        myDiary.setDate(d.toDate());

        ArrayList<MyDiary> diaries = MyDiaryHelper.getInstance().getMyDiaries();
        // contains and indexOf use MyDiary.equals. If a stored diary matches, it replaces the
        // blank one; otherwise a new diary holding only the date becomes current.
        if (diaries.contains(myDiary)) {
            myDiary = diaries.get(diaries.indexOf(myDiary));
        }
        MyDiaryHelper.getInstance().setCurrentDiary(myDiary);

        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        startActivity(new Intent(this, DiaryViewActivity.class));
    }

    @Override
    public void onBannerLoaded(AdView bannerView) {
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerClicked() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onInterstitialClosed(String action) {
        if (action.equalsIgnoreCase("Exit")) {
            finish();
        }
    }

    /**
     * INVISIBLE keeps the logo's space. The holder is emptied first so that only one native ad is
     * shown.
     */
    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        imgLogo.setVisibility(View.INVISIBLE);

        FrameLayout frameLayout = findViewById(R.id.native_holder);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * After a click, a fresh native ad is requested and the logo shows again until that ad loads.
     */
    @Override
    public void onNativeClicked() {
        AdsHelper.getInstance().initNative(this, false);
        imgLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeFailedToLoad() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AdsHelper.getInstance() != null) {
            // Asks for a native ad on every resume, but only once an AdsHelper instance exists.
            AdsHelper.getInstance().initNative(this, true);
        }
    }
}
