/*
 * Holds preference key strings, a process-wide singleton caching three asset typefaces, and a
 * helper that opens the privacy policy link. Call loadFonts with a Context before the font
 * getters, which return null until then.
 */
package com.renmelix.diary.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.renmelix.diary.secretdiary.R;

public class Constants {
    public static final String EMOTICON_PREFIX = "emoticon_";
    public static final String ANSW_REC = "recansw";
    public static final String QUESTION_REC = "recquest";

    public static final String CURRENT_PASS = "curpass";
    public static final String CURRENT_PATTERN = "pattern";
    public static final String CURRENT_PIN = "pin";
    public static final String CURRENT_FINGERPRINT = "cfinger";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static Constants ourInstance = new Constants();
    private Typeface font1Light;
    private Typeface font1Bold;
    private Typeface font2Regular;

    public static Constants getInstance() {
        return ourInstance;
    }

    private Constants() {
    }
    /**
     * Each call reloads all three font files and replaces the cached typefaces.
     */
    public void loadFonts(Context context) {
        font1Light = Typeface.createFromAsset(context.getAssets(), "font/font1Light.ttf");
        font1Bold = Typeface.createFromAsset(context.getAssets(), "font/font1Bold.ttf");
        font2Regular = Typeface.createFromAsset(context.getAssets(), "font/font2Regular.ttf");
    }

    public Typeface getFont1Bold() {
        return font1Bold;
    }
    public Typeface getFont1Light() {
        return font1Light;
    }
    public Typeface getFont2Regular() {
        return font2Regular;
    }

    public static void onPrivacyPolicyClicked(final Context context){
        String url = context.getString(R.string.privacyPolicyUrl);
        // An empty URL resource skips the link entirely.
        if(url.length() > 0) {
            try {
                // Any exception, such as no app able to open the link, is swallowed so the click
                // does nothing.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
            }
        }
    }
}
