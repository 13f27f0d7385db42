/*
 * Shows the current diary's images in a pick view and hands the tapped photo back to the caller.
 * The tapped photo's id goes into the "selected" extra with RESULT_OK, and leaving by back returns
 * RESULT_CANCELED. The incoming "selected" extra is read as an index into the diary's image list
 * and preselects that image. Gallery setup is posted 50 ms after onCreate, while onStart refreshes
 * the view on every start. So on the first start, refreshAll can run before setupGallery has
 * configured the view. Most listener callbacks are empty; only itemClick and the banner and native
 * hooks act.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.gallery.PickConfig;
import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;
import com.gallery.views.CustomPickPhotoView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renmelix.diary.MasterAppCompatActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

public class ChoosePhotoActivity extends MasterAppCompatActivity implements ThumbPhotoAdapter.IItemsListener, CustomPickPhotoView.IProgressSetter {
	/**
	 * Position in the diary's image list to preselect, taken from the launching intent.
	 */
	int selectedImage;
	CustomPickPhotoView customGallery;
	MyDiary myDiary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        // Diary whose images fill the gallery; setupGallery reads its list after the delay.
        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Defaults to 0 when the extra is missing, so the first image is preselected.
        selectedImage = getIntent().getIntExtra("selected", 0);

        customGallery = findViewById(R.id.customImagePickerView);
        // A Handler created on the UI thread posts to that thread's looper, so setupGallery runs
        // there after the 50 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupGallery();
            }
        }, 50);
    }

    @Override
    protected void onStart() {
        super.onStart();
        customGallery.refreshAll();
    }

    private void setupGallery() {
        // The progress setter is registered before setup so the view can call startProgressBar and
        // stopProgressBar, both of which are empty here.
        customGallery.setProgressSetter(this);

        // The diary's own image list is the source, in multi-pick mode; the other arguments are
        // passed as they stand.
        customGallery.setup(CustomPickPhotoView.TYPE.CUSTOM_IMAGES, myDiary.getImages(), 0, 4,
                PickConfig.MODE_MULTIP_PICK, 0, true, -1, -1, 0, 7, 2);

        // Colours for native ads shown inside the gallery come from colour resources so they match
        // the app theme.
        NativeSettings nativeSettings = new NativeSettings(this);
        nativeSettings.setNativeBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryBgdColor));
        nativeSettings.setNativeTitleColor(ContextCompat.getColor(this, R.color.nativeGalleryTitleColor));
        nativeSettings.setNativeCtaTextColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaTextColor));
        nativeSettings.setNativeCtaBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaBgdColor));
        nativeSettings.setNativeCtaStrokeColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaStrokeColor));

        customGallery.setNativeSettings(nativeSettings);

        // The list is fetched again from the helper and indexed with selectedImage, so it needs at
        // least selectedImage + 1 entries. With 3 images and an extra of 3, get(3) would throw.
        customGallery.select(MyDiaryHelper.getInstance().getCurrentDiary().getImages().get(selectedImage));
    }

    @Override
    public void dataReady() { }

    @Override
    public void allSelected() { }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        // The result is set before super.onBackPressed() finishes the activity, so the caller sees
        // it.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void itemSelected(Object o) { }

    @Override
    public void itemDeselected(Object o) { }

    @Override
    public void itemClick(Object item) {
        // Only Photo items end the screen; a tap on any other item type is ignored.
        if (item instanceof Photo) {
            UIApplication.isBack = true;
            // The photo's id is returned under the same "selected" key used for the incoming
            // index.
            setResult(RESULT_OK, new Intent().putExtra("selected", ((Photo) item).getId()));
            finish();
        }
    }

    @Override
    public void itemSingleClicked(Object o) { }

    @Override
    public void itemNumOverflow(Object item) { }

    @Override
    public void itemMaxReached(Object item) { }

    @Override
    public void allSelectedFromGallery() { }

    @Override
    public void allSelectedFromResources() { }

    @Override
    public void startProgressBar() { }

    @Override
    public void stopProgressBar() { }

    @Override
    public void onBannerLoaded(AdView view) { view.setVisibility(View.VISIBLE); }

    @Override
    public void onBannerClicked() { AdsHelper.getInstance().initBanner(this); }

    /**
     * Native ads are not placed by this activity; the gallery view takes native settings of its
     * own.
     */
    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) { }

    @Override
    public void onNativeClicked() {
        // A native click requests a new native with true.
        AdsHelper.getInstance().initNative(this, true);
    }

    @Override
    public void onResume() {
        // A banner, not a native, is requested on every resume.
        super.onResume(); if (AdsHelper.getInstance() != null) { AdsHelper.getInstance().initBanner(this); }
    }
}
