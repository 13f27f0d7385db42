/*
 * Lets the user pick photos from the device gallery or take a new one with the camera, and adds
 * the chosen paths to the current diary. onCreate asks for storage permission, and then either
 * builds the picker in setupGallery or closes the screen. Selection callbacks from the picker add
 * and remove paths in photosList, and Done writes them into the diary. The camera tile sends the
 * photo to a temp file in the cache directory. onActivityResult loads that file and hands it to
 * SaveHelper, whose saveFinish refreshes the picker after a delay.
 */
package com.renmelix.diary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.gallery.PickConfig;
import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;
import com.gallery.views.CustomPickPhotoView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.MasterAppCompatActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.helpers.SaveHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryActivity extends MasterAppCompatActivity implements View.OnClickListener, ThumbPhotoAdapter.IItemsListener, ThumbPhotoAdapter.ICustomComponentListener,
		SaveHelper.ISaveHelperInterface, CustomPickPhotoView.IProgressSetter {

	CustomPickPhotoView customGallery;
	/**
	 * Paths of the selected photos, in the order they were selected; itemSelected appends and
	 * itemDeselected removes the first equal path.
	 */
	ArrayList<String> photosList = new ArrayList<>();
	ImageView btnBack;
	ImageView btnDone;
	ProgressBar progressBar;
	/**
	 * Extra elements shown in the picker besides device images; the only one added is the camera
	 * tile drawable, which onCustomComponentClicked handles as position 0.
	 */
	final ArrayList<Object> customPhotos = new ArrayList<>();
	SaveHelper saveHelper;
	/**
	 * Absolute path of the temp file the camera writes into; set by createImageFile and read back
	 * in onActivityResult.
	 */
	String mCurrentPhotoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		progressBar = findViewById(R.id.progressBar);
		btnBack = findViewById(R.id.btnBack);
		btnDone = findViewById(R.id.btnDone);
		btnBack.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		saveHelper = new SaveHelper(this);
		// The system may recreate this screen while the camera app is in front.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("photoPath");
		}

		customGallery = findViewById(R.id.customImagePickerView);
		customPhotos.add(R.drawable.take_a_photo);
		// Request code 10; customPhotos must already hold the camera tile here because
		// setupGallery inserts it into the picker.
		checkPermision(Manifest.permission.READ_EXTERNAL_STORAGE, 10, getString(R.string.permission_storage), getString(R.string.no_storage_permission), new MasterActivity.IPermissionInterface() {
			@Override
			public void permissionAllowed() {
				setupGallery();

			}

			@Override
			public void permissionDenied() {
				finish();
			}
		});
	}

	private void savePhotosInDiary() {
		// With nothing selected the diary is left alone and is not marked changed.
		if (photosList.size() > 0) {
			for (int i = 0; i < photosList.size(); i++) {
				MyDiaryHelper.getInstance().getCurrentDiary().putImage(photosList.get(i));
			}
			MyDiaryHelper.getInstance().setChanged(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnDone:
				// Paths are written into the diary before finish so they are in place when the
				// previous screen resumes.
				savePhotosInDiary();
				UIApplication.isBack = true;
				finish();
				break;
			case R.id.btnBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		UIApplication.isBack = true;
		// The interstitial request for the "Back" action is made before super.onBackPressed closes
		// the screen.
		AdsHelper.getInstance().showInterstitialForAction(this, "Back");
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", mCurrentPhotoPath);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The picker is stopped only when the screen is really finishing, not when it merely goes
		// to the background, e.g. while the camera app is in front.
		if (customGallery != null && isFinishing()) {
			customGallery.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only fetches the shared AdsHelper; the result is not used.
		AdsHelper.getInstance();
	}

	@Override
	public void onNativeLoaded(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
		Log.i("AdsHelperTAG", "onNativeLoaded");

	}

	@Override
	public void onNativeClicked() {
		// A clicked native ad triggers a new native load through initNative.
		AdsHelper.getInstance().initNative(GalleryActivity.this, true);
	}

	@Override
	public void itemSelected(Object item) {
		if (item instanceof Photo) {
			// Items that are not Photo, such as the camera tile, are never added.
			photosList.add(((Photo) item).getPath());
		}
	}

	@Override
	public void allSelected() {

	}

	@Override
	public void itemDeselected(Object item) {
		if (item instanceof Photo) {
			photosList.remove(((Photo) item).getPath());
		}
	}

	@Override
	public void itemClick(Object item) {

	}

	@Override
	public void itemSingleClicked(Object item) {

	}

	@Override
	public void itemMaxReached(Object item) {
	}

	@Override
	public void itemNumOverflow(Object item) {
	}

	@Override
	public void dataReady() {
		// Hides the progress bar once the picker reports its data; nothing in this class shows it
		// again.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCustomComponentClicked(int position) {
		// Only the camera tile reacts; other custom positions are ignored.
		if (position == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (intent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					// If the temp file cannot be created, photoFile stays null, no camera is
					// launched and the save_failed toast shows.
					photoFile = createImageFile();
				} catch (IOException ex) {
					saveFailed();
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {

					// The authority is the package name plus ".provider", which must match a
					// FileProvider declared in the manifest or getUriForFile throws.
					Uri photoURI = FileProvider.getUriForFile(this,
							getPackageName() + ".provider",
							photoFile);

					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					// On API 21 and lower the URI is also put in ClipData with read and write
					// grant flags so the camera app is allowed to write to the file.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
						intent.setClipData(ClipData.newRawUri("", photoURI));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					UIApplication.isBack = true;
					// Request code 22 is the one onActivityResult checks for.
					startActivityForResult(intent, 22);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// A cancelled capture or any other request code is ignored, and the empty temp file stays
		// in the cache directory.
		if (requestCode == 22
				&& resultCode == Activity.RESULT_OK) {
			// mCurrentPhotoPath was set by createImageFile before the camera was launched (and kept
			// through onSaveInstanceState if the screen was recreated meanwhile). The
			// photo is decoded at screen size, then rotated by its EXIF data, then saved.
			Bitmap bitmap = ImageHelper.decodeSampledBitmapFromResource(mCurrentPhotoPath, (int) UIApplication.WIDTH, (int) UIApplication.HEIGHT);
			bitmap = ExifUtil.rotateBitmap(mCurrentPhotoPath, bitmap);
			// The result comes back through saveFinish or saveFailed on this screen, which was
			// passed to SaveHelper in onCreate.
			saveHelper.save(bitmap);

		}
	}

	@Override
	public void saveStart() {

	}

	@Override
	public void saveFinish(String outputPath) {
		// Waits 1000 ms and then reloads the picker so the saved photo appears; the Handler posts
		// to the main thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				customGallery.refreshAll();
			}
		}, 1000);
	}

	@Override
	public void saveFailed() {
		// Also called directly when the temp file for the camera cannot be created.
		Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates an empty file in the app cache directory whose name starts with "temp" and ends with
	 * ".jpg", with a unique middle part, and stores its path in mCurrentPhotoPath as a side
	 * effect.
	 */
	private File createImageFile() throws IOException {
		// Create an image file
		File image = File.createTempFile(
				"temp",  /* prefix */
				".jpg",         /* suffix */
				getCacheDir()      /* directory */
		);

		// Remember the path so the captured photo can be loaded in onActivityResult
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	public void startProgressBar() {

	}

	@Override
	public void stopProgressBar() {

	}

	@Override
	public void allSelectedFromResources() {

	}

	@Override
	public void allSelectedFromGallery() {

	}

	private void setupGallery() {
		customGallery.setProgressSetter(GalleryActivity.this);
		// Sets up a multi-pick gallery of device images with an empty list of preselected paths;
		// the progress setter is set first.
		customGallery.setup(CustomPickPhotoView.TYPE.GALLERY_WITH_IMAGES, new ArrayList<String>(), 0, 4,
				PickConfig.MODE_MULTIP_PICK, Integer.MAX_VALUE, true, -1, -1, 0, 7, 2);
		// The custom elements are inserted after setup.
		customGallery.insertCustomElements(customPhotos);

		// The native ad in the picker takes its background, title and call-to-action colours from
		// the gallery colour resources.
		final NativeSettings nativeSettings = new NativeSettings(this);
		nativeSettings.setNativeBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryBgdColor));
		nativeSettings.setNativeTitleColor(ContextCompat.getColor(this, R.color.nativeGalleryTitleColor));
		nativeSettings.setNativeCtaTextColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaTextColor));
		nativeSettings.setNativeCtaBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaBgdColor));
		nativeSettings.setNativeCtaStrokeColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaStrokeColor));
		customGallery.setNativeSettings(nativeSettings);
	}
}
