/*
 * Reads the current entry from MyDiaryHelper once, in onCreate, and fills a read-only preview
 * showing the photo at index selectedImage. Tapping the photo opens ChoosePhotoActivity, whose
 * result changes that index and redraws the photo. Share builds an ACTION_SEND intent from the
 * same entry and index. Home finishes straight away, or shows HomeAlertPopupDialog when the entry
 * has unsaved changes; the alert's dismiss callback then picks the result.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.HomeAlertPopupDialog;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.ImageHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the current entry as it is being edited and sends it, with the shown photo, to the share
 * chooser. Results for the entry screen: RESULT_OK saves and goes to the calendar, RESULT_HOME goes
 * to the calendar without saving, RESULT_CANCELED (back) stays on the entry.
 */
public class ShareActivity extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    /**
     * A custom result code: 10 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the entry
     * screen can tell the three apart.
     */
    public static final int RESULT_HOME = 10;
    static final int CHOOSE_PHOTO = 1;
    static final String DATE_FORMAT = "d MMMM yyyy";

    MyDiary myDiary;
    ImageView imgPhoto;
    /**
     * Index into myDiary.getImages(). It starts at the first photo, and only ChoosePhotoActivity's
     * result changes it.
     */
    int selectedImage = 0;
    HomeAlertPopupDialog homeAlertPopupDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();

        TextView txtDate = findViewById(R.id.txtDate);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtContent = findViewById(R.id.txtContent);
        ImageView imgEmoticon = findViewById(R.id.imgEmoticon);
        imgPhoto = findViewById(R.id.imgPhoto);

        txtDate.setTypeface(Constants.getInstance().getFont1Light());
        txtTitle.setTypeface(Constants.getInstance().getFont1Light());
        txtContent.setTypeface(Constants.getInstance().getFont2Regular());

        // Day without a leading zero, full month name and four-digit year, in the device locale.
        txtDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(myDiary.getDate()));
        txtTitle.setText(myDiary.getTitle());
        txtContent.setText(myDiary.getText());
        // Looks the emoticon name up as a drawable of this package; an unknown name gives id 0.
        imgEmoticon.setImageResource(getResources().getIdentifier(myDiary.getEmoticon(), "drawable", getPackageName()));

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        imgPhoto.setOnClickListener(this);

        // This screen listens for the alert's dismiss, which ends in onBlurDialogDismissed below.
        homeAlertPopupDialog = new HomeAlertPopupDialog(this, R.layout.popup_dialog_alert_home, 0.3f);
        homeAlertPopupDialog.setOnBlurDialogDismissedEvent(this);

        displayPhoto();
    }

    private void displayPhoto() {
        // With no photos the image view is hidden, so it cannot be tapped to choose one.
        if (myDiary.getImages().isEmpty()) {
            imgPhoto.setVisibility(View.GONE);
            return;
        }
        String path = myDiary.getImages().get(selectedImage);
        // Decoded with 400 by 400 as the requested size before it is turned upright.
        Bitmap bitmap = ImageHelper.decodeSampledBitmapFromResource(path, 400, 400);
        imgPhoto.setImageBitmap(ExifUtil.rotateBitmap(path, bitmap));
        imgPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnHome:
                // Unsaved edits need the alert first. The isShowing check stops a second tap from
                // showing it again.
                if (MyDiaryHelper.getInstance().isChanged()) {
                    if (!homeAlertPopupDialog.isShowing()) {
                        homeAlertPopupDialog.show();
                    }
                } else {
                    closeWith(RESULT_HOME);
                }
                break;
            case R.id.btnShare:
                share();
                break;
            case R.id.imgPhoto:
                // Opening the chooser is an in-app move. The current index goes along as
                // "selected", and the same extra is read back from the result.
                UIApplication.isBack = true;
                startActivityForResult(new Intent(this, ChoosePhotoActivity.class).putExtra("selected", selectedImage),
                        CHOOSE_PHOTO);
                break;
        }
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, myDiary.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, myDiary.getText());
        // Without photos only the subject and text go out, as plain text. With photos, only the
        // selected one is attached.
        if (myDiary.getImages().isEmpty()) {
            intent.setType("text/plain");
        } else {
            File photo = new File(myDiary.getImages().get(selectedImage));
            // The file goes out as a content Uri from this app's FileProvider, whose authority is
            // the package name plus ".provider". The read grant lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
        }
        // The chooser is counted as in-app, so coming back from it runs isBack() instead of
        // showing the lock.
        UIApplication.isBack = true;
        startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)));
    }

    /** Yes of the home alert: the entry screen saves the entry and goes to the calendar. */
    public void saveAndCloseAlert() {
        // The result is set before dismiss because dismiss runs onBlurDialogDismissed, which then
        // sees isFinishing() and does not replace RESULT_OK with RESULT_HOME.
        closeWith(RESULT_OK);
        homeAlertPopupDialog.dismiss();
    }

    private void closeWith(int result) {
        UIApplication.isBack = true;
        // isBack is set first so the screen shown after finish resumes as an in-app move.
        setResult(result);
        finish();
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog dialog) {
        // No (or any close of the alert but yes): go to the calendar without saving.
        if (!isFinishing()) {
            closeWith(RESULT_HOME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled chooser or a missing intent keep the current photo.
        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            // Without the extra, the current index stays.
            selectedImage = data.getIntExtra("selected", selectedImage);
            displayPhoto();
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        // Set explicitly so the entry screen knows to stay on the entry.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
