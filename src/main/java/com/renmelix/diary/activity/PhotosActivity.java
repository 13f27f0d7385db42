/*
 * Grid of the current diary's photos, built on CustomPickPhotoView. init keeps the current diary
 * and posts setupGallery 50 ms later, which hands the diary's images to the gallery and styles its
 * native ad. Tapping a photo through itemClick or itemNumOverflow opens PhotoViewActivity at that
 * photo's id, and the add button opens GalleryActivity. On isBack the grid refreshes, or the
 * screen closes once the diary has no images left. Several listener callbacks are left empty.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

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

public class PhotosActivity extends MasterAppCompatActivity implements View.OnClickListener,
        ThumbPhotoAdapter.IItemsListener,
        CustomPickPhotoView.IProgressSetter {

    ImageView btnBack,
            btnAdd;

    /**
     * Taken once in init; isBack and setupGallery read the images through this reference.
     */
    MyDiary myDiary;

    CustomPickPhotoView customGallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        init();
    }

    private void init() {
        btnBack = findViewById(R.id.btnBack);
        btnAdd = findViewById(R.id.btnAdd);

        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();

        customGallery = findViewById(R.id.customImagePickerView);

        // setupGallery runs from the main thread's queue 50 ms after init, not during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupGallery();
            }

        }, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnAdd:
                UIApplication.isBack = true;
                startActivity(new Intent(PhotosActivity.this, GalleryActivity.class));
                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();

        // checkPhotos is called first so that its error toast appears before the grid is refreshed
        // or the screen closes.
        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
        }

        // An empty image list, such as after the last photo is deleted in PhotoViewActivity,
        // closes this screen instead of showing an empty grid.
        if (myDiary.getImages().size() > 0) {
            customGallery.refreshAll();
        } else {
            UIApplication.isBack = true;
            PhotosActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;

        AdsHelper.getInstance().showInterstitialForAction(PhotosActivity.this, "Back");
        super.onBackPressed();
    }

    @Override
    public void itemClick(Object item) {
        if (item instanceof Photo) {
            Intent intent = new Intent(PhotosActivity.this, PhotoViewActivity.class);
            // PhotoViewActivity uses this id both as the pager position and as the index it
            // removes, so the id must equal the photo's place in the diary's image list.
            intent.putExtra("photo_num", ((Photo) item).getId());
            UIApplication.isBack = true;
            startActivity(intent);
        }
    }

    @Override
    public void itemMaxReached(Object item) {

    }

    @Override
    public void itemSelected(Object item) {

    }

    @Override
    public void itemDeselected(Object item) {

    }

    @Override
    public void allSelectedFromResources() {

    }

    @Override
    public void allSelectedFromGallery() {

    }

    @Override
    public void allSelected() {

    }

    @Override
    public void itemSingleClicked(Object item) {

    }

    /**
     * Same as itemClick: opens the photo at its id.
     */
    @Override
    public void itemNumOverflow(Object item) {
        if (item instanceof Photo) {
            Intent intent = new Intent(PhotosActivity.this, PhotoViewActivity.class);
            intent.putExtra("photo_num", ((Photo) item).getId());
            UIApplication.isBack = true;
            startActivity(intent);
        }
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
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        Log.i("AdsHelperTAG", "onNativeLoaded");
    }

    /**
     * After a click, a new native ad is requested; onNativeLoaded here only logs.
     */
    @Override
    public void onNativeClicked() {
        AdsHelper.getInstance().initNative(this, true);
    }

    /**
     * If the native ad fails, a banner is loaded instead.
     */
    @Override
    public void onNativeFailedToLoad() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads a banner on every resume once an AdsHelper instance exists.
        if (AdsHelper.getInstance() != null)
            AdsHelper.getInstance().initBanner(this);
    }


    @Override
    public void startProgressBar() {

    }

    @Override
    public void stopProgressBar() {

    }

    @Override
    public void dataReady() {

    }

    private void setupGallery() {
        customGallery.setProgressSetter(this);
        customGallery.setup(CustomPickPhotoView.TYPE.CUSTOM_IMAGES, myDiary.getImages(), 0, 4, PickConfig.MODE_MULTIP_PICK, 0, true, -1, -1, 0, 7, 2);

        // Colors for the native ad shown inside the gallery, all read from color resources.
        NativeSettings nativeSettings = new NativeSettings(this);
        nativeSettings.setNativeBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryBgdColor));
        nativeSettings.setNativeTitleColor(ContextCompat.getColor(this, R.color.nativeGalleryTitleColor));
        nativeSettings.setNativeCtaTextColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaTextColor));
        nativeSettings.setNativeCtaBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaBgdColor));
        nativeSettings.setNativeCtaStrokeColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaStrokeColor));

        customGallery.setNativeSettings(nativeSettings);
    }
}
