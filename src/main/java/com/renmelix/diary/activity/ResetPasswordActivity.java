/*
 * Lets the user regain access by answering a stored recovery question. It shows the saved question
 * and compares the typed answer with the saved one, ignoring case. On a match it starts a fresh
 * task with the main screen at the root and settings on top. The rest handles ads: a loaded native
 * ad takes the logo's place in a holder frame, a failed native load or a banner click requests a
 * banner, and each resume requests a new native ad.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class ResetPasswordActivity extends MasterActivity {

    TextView createRecoveryLabelT;

    EditText answE;

    TextView questionT;

    ImageView resetI;

    ImageView imgLogo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        createRecoveryLabelT = findViewById(R.id.txtCreateQuestion);
        createRecoveryLabelT.setTypeface(Constants.getInstance().getFont1Light());
        createRecoveryLabelT.setTextColor(getResources().getColor(R.color.lockMessageTextColor));
        answE = findViewById(R.id.answerText);
        answE.setTypeface(Constants.getInstance().getFont1Light());
        questionT = findViewById(R.id.txtQuestion);
        questionT.setTypeface(Constants.getInstance().getFont1Light());
        questionT.setTextColor(getResources().getColor(R.color.lockMessageTextColor));
        // The question comes from the "recquest" preference, which SetRecoveryQuestion writes;
        // with nothing stored, the field shows the empty default.
        questionT.setText(PreferencesManager.getInstance(ResetPasswordActivity.this).getStringValue("recquest", ""));
        resetI = findViewById(R.id.btnReset);

        resetI.setOnClickListener(resetClick -> {

            // An empty answer is rejected with a toast before any comparison with the stored one.
            if (answE.getText().toString().length() == 0) {
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.please_enter_answer), Toast.LENGTH_LONG)
                        .show();
            } else if (answE.getText().toString().equalsIgnoreCase(PreferencesManager.getInstance(ResetPasswordActivity.this).getStringValue("recansw", ""))) {
                // Matching ignores case, so "Paris" matches a stored "paris". Two intents start
                // together: index 0 clears the task and becomes the root MainActivity, and index 1
                // opens SettingsActivity above it, so Back from settings lands on the main screen.
                Intent i[] = new Intent[2];
                i[0] = new Intent(ResetPasswordActivity.this, MainActivity.class);
                i[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i[1] = new Intent(ResetPasswordActivity.this, SettingsActivity.class);
                // Both are static flags on UIApplication shared by all screens; they are set
                // before the launch so they are already in place when the new screens start.
                UIApplication.shouldLock = false;
                UIApplication.isBack = true;
                startActivities(i);
                finish();
            } else {
                Toast.makeText(ResetPasswordActivity.this, getString(R.string.incorrect_answer), Toast.LENGTH_LONG)
                        .show();
            }
        });

        imgLogo = findViewById(R.id.imgLogo);
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }

    @Override
    public void onBannerLoaded(AdView adView) {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerClicked() {
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        // INVISIBLE hides the logo but keeps its layout space. The holder is emptied first so only
        // one ad view is ever inside it.
        imgLogo.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = findViewById(R.id.native_holder);
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
        Log.i("AdsHelperTAG", "onNativeLoaded");
    }

    @Override
    public void onNativeClicked() {
        // After a click a fresh native ad is requested, and the logo shows again until that ad
        // loads.
        AdsHelper.getInstance().initNative(this, true);
        imgLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeFailedToLoad() {
        // A failed native load falls back to a banner; onBannerLoaded then makes the banner
        // visible.
        AdsHelper.getInstance().initBanner(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().initNative(this, true);
        }
    }
}
