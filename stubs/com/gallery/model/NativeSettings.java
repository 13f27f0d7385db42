// Stand-in for the gallery picker library, written from its callers (GalleryActivity, PhotosActivity,
// ChoosePhotoActivity): not the library's own code. The colours of a native ad inside the grid; the
// ad stand-in never loads an ad, so the grid keeps them without showing any.
package com.gallery.model;

import android.content.Context;

public class NativeSettings {
    private int bgdColor, titleColor, ctaTextColor, ctaBgdColor, ctaStrokeColor;

    public NativeSettings(Context context) {
    }

    public void setNativeBgdColor(int color) {
        bgdColor = color;
    }

    public void setNativeTitleColor(int color) {
        titleColor = color;
    }

    public void setNativeCtaTextColor(int color) {
        ctaTextColor = color;
    }

    public void setNativeCtaBgdColor(int color) {
        ctaBgdColor = color;
    }

    public void setNativeCtaStrokeColor(int color) {
        ctaStrokeColor = color;
    }
}
