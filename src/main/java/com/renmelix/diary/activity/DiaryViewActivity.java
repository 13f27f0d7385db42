/*
 * Edits one diary entry taken from MyDiaryHelper's current diary, showing its title, content, date
 * and emoticon with save, delete, share, emoticon and photo actions. The working flag blocks
 * further clicks after one is handled. Only onBlurDialogDismissed and isBack() clear it. Changes
 * are judged by comparing the fields with the texts loaded at start, and the result is stored in
 * the helper. Leaving with changes opens the save alert, and dismissing that alert, or any dialog
 * after a delete, closes the screen. Sharing goes through ShareActivity, whose result can save the
 * entry and return to MainActivity.
 */
package com.renmelix.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.ads.AdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.EmoticonPopupDialog;
import com.renmelix.diary.customComponents.LostAlertPopupDialog;
import com.renmelix.diary.customComponents.SaveAlertPopupDialog;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.helpers.SoftKeyboardStateWatcher;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DiaryViewActivity extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    ConstraintLayout dateCL, titleCL, contentCL;
    Guideline guideTextTop;
    ConstraintLayout.LayoutParams params;
    ImageView btnDelete, btnSave, btnEmoticon, btnBack, btnShare, btnPhotos;
    EditText txtTitle, txtContent;
    TextView txtDate;

    /**
     * Title and content as loaded, kept for the change check in checkIfDiaryIsChanged.
     */
    String oldText, oldTitle;
    /**
     * Guide position for the chosen layout, restored when the keyboard closes.
     */
    float guidePercent;

    /**
     * working is set on every click and cleared only in onBlurDialogDismissed and isBack().
     * deleted is set by deleteDiary and read when a dialog is dismissed.
     */
    boolean deleted = false, working = false;
    MyDiary myDiary;

    /**
     * Day without padding, full month name and four-digit year, in the device locale.
     */
    static final String DATE_FORMAT = "d MMMM yyyy";

    LostAlertPopupDialog lostAlertPopupDialog;
    SaveAlertPopupDialog saveAlertPopupDialog;
    public EmoticonPopupDialog emoticonPopupDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its guide position come from a string resource. The resource must be "1"
        // or "2", or no layout is set and the findViewById calls below find nothing.
        switch (getString(R.string.singleDiaryScreenType)) {
            case "1":
                guidePercent = 0.2f;
                setContentView(R.layout.activity_diary_view1);
                break;
            case "2":
                guidePercent = 0.15f;
                setContentView(R.layout.activity_diary_view2);
                break;
        }

        dateCL = findViewById(R.id.dateCL);
        titleCL = findViewById(R.id.titleCL);
        contentCL = findViewById(R.id.contentCL);
        guideTextTop = findViewById(R.id.guideTextTop);
        // The same LayoutParams object is changed in place and set again on each keyboard change,
        // so the guide moves.
        params = (ConstraintLayout.LayoutParams) guideTextTop.getLayoutParams();

        btnBack = findViewById(R.id.btnBack);
        btnDelete = findViewById(R.id.btnDelete);
        btnSave = findViewById(R.id.btnSave);
        btnShare = findViewById(R.id.btnShare);
        btnEmoticon = findViewById(R.id.btnEmoticon);
        btnPhotos = findViewById(R.id.btnPhotos);

        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        txtDate = findViewById(R.id.txtDate);

        txtTitle.setTypeface(Constants.getInstance().getFont1Light());
        txtContent.setTypeface(Constants.getInstance().getFont2Regular());
        txtDate.setTypeface(Constants.getInstance().getFont1Light());

        txtTitle.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtContent.setTextColor(getResources().getColor(R.color.calendarColorPurple));
        txtDate.setTextColor(getResources().getColor(R.color.calendarColorWhite));

        btnBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnEmoticon.setOnClickListener(this);
        btnPhotos.setOnClickListener(this);

        // The three dialogs are built once and reused. The isShowing checks in onClick stop a
        // second show.
        lostAlertPopupDialog = new LostAlertPopupDialog(DiaryViewActivity.this, R.layout.popup_dialog_alert_lost, 0.3f);
        saveAlertPopupDialog = new SaveAlertPopupDialog(DiaryViewActivity.this, R.layout.popup_dialog_alert_save, 0.3f);
        emoticonPopupDialog = new EmoticonPopupDialog(DiaryViewActivity.this, R.layout.popup_dialog_emoticon, 0.3f);

        // Every dialog reports its dismissal to onBlurDialogDismissed, which tells them apart by
        // type.
        lostAlertPopupDialog.setOnBlurDialogDismissedEvent(this);
        saveAlertPopupDialog.setOnBlurDialogDismissedEvent(this);
        emoticonPopupDialog.setOnBlurDialogDismissedEvent(this);

        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();

        displayTexts();
        displayDate();
        displayEmoticon();

        //hide the date and title while the keyboard is open over the content
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(contentCL);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // The layout collapses only when the content field has focus, so a keyboard opened
                // for the title keeps the date and title visible.
                if(txtContent.hasFocus()) {
                    dateCL.setVisibility(View.GONE);
                    titleCL.setVisibility(View.GONE);
                    params.guidePercent = 0.13f;
                    guideTextTop.setLayoutParams(params);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing restores the layout whatever field had focus.
                dateCL.setVisibility(View.VISIBLE);
                titleCL.setVisibility(View.VISIBLE);
                params.guidePercent = guidePercent;
                guideTextTop.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until working is cleared, which guards against double taps opening two
        // dialogs or activities.
        if(working) return;
        working = true;
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnDelete:
                if (!lostAlertPopupDialog.isShowing()) {
                    lostAlertPopupDialog.show();
                }
                break;
            case R.id.btnSave:
                // Saving closes with finish() directly, with no interstitial and no change check.
                saveDiary();
                UIApplication.isBack = true;
                finish();
                break;
            case R.id.btnShare:
                // The edits are copied into the entry before sharing, so ShareActivity sees the
                // current text.
                myDiary.setText(txtContent.getText().toString());
                myDiary.setTitle(txtTitle.getText().toString());
                // The helper's changed flag is read before setCurrentDiary and written back after
                // it. The next line then recomputes it from the text comparison.
                boolean checkState = MyDiaryHelper.getInstance().isChanged();
                MyDiaryHelper.getInstance().setCurrentDiary(myDiary);
                MyDiaryHelper.getInstance().setChanged(checkState);
                checkIfDiaryIsChanged();
                UIApplication.isBack = true;
                AdsHelper.getInstance().showInterstitialForAction(this, "Back");
                // Request code 100 is handled in onActivityResult. RESULT_OK saves and returns to
                // main, RESULT_HOME returns without saving, and any other result stays here.
                startActivityForResult(new Intent(this, ShareActivity.class), 100);
                break;
            case R.id.btnEmoticon:
                if (!emoticonPopupDialog.isShowing()) {
                    emoticonPopupDialog.show();
                }
                break;
            case R.id.btnPhotos:
                UIApplication.isBack = true;
                // With no images attached, the gallery opens to pick some; otherwise the photos
                // screen opens.
                if (!myDiary.getImages().isEmpty()) {
                    startActivity(new Intent(this, PhotosActivity.class));
                } else {
                    startActivity(new Intent(this, GalleryActivity.class));
                }
                break;
        }
    }

    private void displayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDiary.getDate());
        String date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
        txtDate.setText(date);
    }

    private void displayEmoticon() {
        // getIdentifier returns 0 when no drawable has the emoticon's name.
        int drawableResourceId = this.getResources().getIdentifier(myDiary.getEmoticon(), // emoticon name -> drawable resource id
                "drawable", this.getPackageName());
        btnEmoticon.setImageResource(drawableResourceId);
    }

    private void displayTexts() {
        oldText = myDiary.getText();
        oldTitle = myDiary.getTitle();
        txtTitle.setText(oldTitle);
        txtContent.setText(oldText);
        // Puts the cursor at the end of the title.
        txtTitle.setSelection(txtTitle.length());
    }

    /**
     * Called only from isBack() in this class, so the attachment button keeps its layout image
     * until then.
     */
    private void displayPhotos() {
        // A toast shows when checkPhotos() returns true, and the thumbnail below is still built
        // from whatever images remain.
        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
        }

        if (myDiary.getImages().size() > 0) {
            // Only the first image is used as the thumbnail. It is decoded sampled toward 200 by
            // 200, rotated by its EXIF data, then masked into the attachment shape.
            String path = myDiary.getImages().get(0);
            Bitmap src = ImageHelper.decodeSampledBitmapFromResource(path,
                    200, 200);
            Bitmap bm = ExifUtil.rotateBitmap(path, src);
            Bitmap bitmap = ImageHelper.getMaskedPhoto(this.getResources(), bm,
                    R.drawable.attachment, R.drawable.attachment_mask);

            btnPhotos.setImageBitmap(bitmap);
        } else {
            btnPhotos.setImageResource(R.drawable.attachment);
        }
    }

    /**
     * Copies both fields into the entry and passes it to the helper's add. Both btnSave and a
     * RESULT_OK share result use it.
     */
    public void saveDiary() {
        myDiary.setTitle(txtTitle.getText().toString());
        myDiary.setText(txtContent.getText().toString());
        MyDiaryHelper.getInstance().add(myDiary, this);
    }

    /**
     * Sets deleted after the helper call, so the next dialog dismissal closes the screen.
     */
    public void deleteDiary() {
        MyDiaryHelper.getInstance().delete(myDiary, this);
        deleted = true;
    }

    /**
     * The entry counts as changed when either field differs from the loaded text. For example,
     * adding one space to the content makes isChanged true. The emoticon is not compared.
     */
    private void checkIfDiaryIsChanged() {
        boolean isChanged = true;
        if (oldTitle.equals(this.txtTitle.getText().toString()) &&
                oldText.equals(this.txtContent.getText().toString())) {
            isChanged = false;
        }
        MyDiaryHelper.getInstance().setChanged(isChanged);
    }

    @Override
    public void isBack() {
        // Besides onBlurDialogDismissed, this is the other place where working is cleared. The
        // thumbnail is then rebuilt because the images may have changed.
        super.isBack();
        working = false;
        displayPhotos();
    }

    @Override
    public void onBannerLoaded(AdView view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerClicked() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onBackPressed() {
        // The flag is recomputed from the texts first, replacing whatever value the helper held.
        checkIfDiaryIsChanged();
        UIApplication.isBack = true;
        if (MyDiaryHelper.getInstance().isChanged()) {
            if (!saveAlertPopupDialog.isShowing()) {
                saveAlertPopupDialog.show();
            }
        } else {
            AdsHelper.getInstance().showInterstitialForAction(this, "Back");
            finish();
        }
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog dialog) {
        // Any dismissal of the save alert closes the screen, and so does dismissal of any dialog
        // once the entry has been deleted.
        if (dialog instanceof SaveAlertPopupDialog || deleted) {
            UIApplication.isBack = true;
            AdsHelper.getInstance().showInterstitialForAction(this, "Back");
            finish();
        } else {
            // Otherwise the lost alert or emoticon dialog closed without deleting, and the
            // emoticon is redrawn when the helper reports a change.
            if (MyDiaryHelper.getInstance().isChanged()) {
                displayEmoticon();
            }
        }
        // Every dismissal clears working, so taps work again.
        working = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                saveDiary();
                returnToMain();
            } else if (resultCode == ShareActivity.RESULT_HOME) {
                returnToMain();
            }
        }
    }

    private void returnToMain() {
        UIApplication.isBack = true;
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. Finishing
        // this one as well leaves MainActivity on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
