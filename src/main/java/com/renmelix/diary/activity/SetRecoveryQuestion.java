/*
 * The last step of creating a lock credential: it collects a recovery question and answer, saves
 * them with the credential passed in the intent extras, then opens the main screen. The extras
 * "curpass", "pin" and "pattern" are read in onCreate but written to preferences only after both
 * fields are filled, so leaving this screen early stores nothing. The ad callbacks put a loaded
 * native ad in place of the logo, restore the logo and request a banner when a native ad fails,
 * and request a native ad on each resume.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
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

public class SetRecoveryQuestion extends MasterActivity {

    TextView createRecoveryLabelT;

    EditText questionE, answE;

    ImageView saveI;

    /**
     * Each stays null unless the matching extra was in the intent.
     */
    String mCurrPin, mCurrPass, mCurrPattern;

    ImageView imgLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_recovery_question);
        // getExtras returns null when the intent has no extras, hence the check.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("curpass")) {
                mCurrPass = b.getString("curpass");
            }
            if (b.containsKey("pin")) {
                mCurrPin = b.getString("pin");
            }
            if (b.containsKey("pattern")) {
                mCurrPattern = b.getString("pattern");
            }
        }
        createRecoveryLabelT = findViewById(R.id.txtCreateQuestion);
        createRecoveryLabelT.setTextColor(getResources().getColor(R.color.lockMessageTextColor));
        createRecoveryLabelT.setTypeface(Constants.getInstance().getFont1Light());
        imgLogo = findViewById(R.id.imgLogo);
        questionE = findViewById(R.id.changeRecoveryText);
        answE = findViewById(R.id.answerText);
        questionE.setTypeface(Constants.getInstance().getFont1Light());
        answE.setTypeface(Constants.getInstance().getFont1Light());
        saveI = findViewById(R.id.btnCreate);
        saveI.setOnClickListener(v -> {
            // The question is checked before the answer; each empty field gets its own toast, and
            // nothing is saved.
            if (questionE.getText().toString().length() == 0) {
                Toast.makeText(SetRecoveryQuestion.this, getString(R.string.please_enter_question), Toast.LENGTH_LONG)
                        .show();
            } else if (answE.getText().toString().length() == 0) {
                Toast.makeText(SetRecoveryQuestion.this, getString(R.string.please_enter_answer), Toast.LENGTH_LONG)
                        .show();
            } else {
                // Every credential is also written to "curpass", so later writes overwrite earlier
                // ones. If both pin "1234" and a pattern arrive, "curpass" ends up holding the
                // pattern.
                if (mCurrPass != null && mCurrPass.length() > 0)
                    PreferencesManager.getInstance(SetRecoveryQuestion.this)
                            .setStringValue("curpass", mCurrPass);
                // A PIN or pattern is also kept under its own key, next to "curpass".
                if (mCurrPin != null && mCurrPin.length() > 0) {
                    PreferencesManager.getInstance(SetRecoveryQuestion.this)
                            .setStringValue("curpass", mCurrPin);
                    PreferencesManager.getInstance(SetRecoveryQuestion.this)
                            .setStringValue("pin", mCurrPin);
                }
                if (mCurrPattern != null && mCurrPattern.length() > 0) {
                    PreferencesManager.getInstance(SetRecoveryQuestion.this)
                            .setStringValue("curpass", mCurrPattern);
                    PreferencesManager.getInstance(SetRecoveryQuestion.this)
                            .setStringValue("pattern", mCurrPattern);
                }
                // The answer is stored as typed; ResetPasswordActivity later compares against it
                // ignoring case.
                PreferencesManager.getInstance(SetRecoveryQuestion.this)
                        .setStringValue("recquest", questionE.getText().toString());
                PreferencesManager.getInstance(SetRecoveryQuestion.this)
                        .setStringValue("recansw", answE.getText().toString());
                // The "fromRecovery" extra marks the launch as coming from here, and finish takes
                // this screen off the back stack.
                Intent intent = new Intent(SetRecoveryQuestion.this, MainActivity.class);
                intent.putExtra("fromRecovery", true);
                startActivity(intent);
                finish();
            }
        });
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
    public void onBackPressed() {
        UIApplication.isBack = true;
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        super.onBackPressed();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        // The holder is emptied before the add so only one native ad view shows.
        imgLogo.setVisibility(View.INVISIBLE);
        FrameLayout frameLayout = findViewById(R.id.native_holder);
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
    }

    @Override
    public void onNativeFailedToLoad() {
        // The logo comes back in place of the missing ad, and a banner is requested instead.
        imgLogo.setVisibility(View.VISIBLE);
        AdsHelper.getInstance().initBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper's instance is checked before use, so the request is skipped when none is
        // available.
        if (AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().initNative(this, true);
        }
    }
}
