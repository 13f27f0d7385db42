/*
 * Collects a new recovery question and answer, requiring both to be non-empty, and saves them to
 * preferences before closing. The question is checked before the answer, so at most one warning
 * toast shows per tap. The rest of the class reacts to ad callbacks. A loaded native ad takes the
 * logo's place in the native holder. Clicking it requests a new native and shows the logo again. A
 * banner is requested when a native fails or a banner is clicked.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.PreferencesManager;

public class ChangeRecoveryQuestionActivity extends MasterActivity implements View.OnClickListener {

    ImageView btnBack, btnSave, imgLogo;
    TextView txtChangeQuestion;
    EditText questionText, answerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_recovery_question);
        init();
    }

    private void init() {
        btnBack = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);
        imgLogo = findViewById(R.id.imgLogo);
        txtChangeQuestion = findViewById(R.id.txtCreateQuestion);
        questionText = findViewById(R.id.changeRecoveryText);
        answerText = findViewById(R.id.answerText);
        // All three text views share the light font from the Constants singleton.
        txtChangeQuestion.setTypeface(Constants.getInstance().getFont1Light());
        questionText.setTypeface(Constants.getInstance().getFont1Light());
        answerText.setTypeface(Constants.getInstance().getFont1Light());
        txtChangeQuestion.setTextColor(getResources().getColor(R.color.lockSetPasswordsTextColor));
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // The flag is set here and again in onBackPressed, so both paths leave it set
                // before the activity closes.
                UIApplication.isBack = true;
                onBackPressed();
                break;
            case R.id.btnSave:
                // Only an empty field is rejected, so a question made only of spaces has a length
                // above zero and is accepted.
                if (questionText.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.please_enter_question), Toast.LENGTH_LONG).show();
                } else if (answerText.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.please_enter_answer), Toast.LENGTH_LONG).show();
                } else {
                    // The question and answer are saved as two separate preference strings under
                    // fixed keys, and the answer is saved exactly as typed.
                    PreferencesManager.getInstance(this).setStringValue("recquest",
                            questionText.getText().toString());
                    PreferencesManager.getInstance(this).setStringValue("recansw",
                            answerText.getText().toString());

                    UIApplication.isBack = true;
                    // Saving closes with finish() directly, so no interstitial is shown, unlike
                    // the back path.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // The interstitial is requested before super.onBackPressed(), which closes the screen.
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Resuming requests a native ad with true, while a native click in onNativeClicked
        // requests one with false.
        super.onResume(); if (AdsHelper.getInstance() != null) { AdsHelper.getInstance().initNative(this, true); }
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
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // INVISIBLE hides the logo but keeps its space in the layout while the ad shows.
        imgLogo.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = findViewById(R.id.native_holder);
        // Clearing the holder first stops ads from piling up when a native loads more than once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    @Override
    public void onNativeClicked() {
        AdsHelper.getInstance().initNative(this, false);
        imgLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeFailedToLoad() {
        AdsHelper.getInstance().initBanner(this);
    }
}
