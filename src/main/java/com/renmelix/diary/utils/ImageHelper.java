package com.renmelix.diary.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Decoding of photo files at the size they are shown, and the photo cut into a frame's shape.
 */
public class ImageHelper {

    /**
     * The image file decoded at the largest power-of-two reduction that still leaves it at least
     * reqWidth wide and reqHeight high; null when the file is no image.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The photo scaled to the frame's size and cut by the mask's alpha (scaled the same way). The
     * frame alone is returned when there is no photo.
     */
    public static Bitmap getMaskedPhoto(Resources res, Bitmap photo, int frameRes, int maskRes) {
        Bitmap frame = BitmapFactory.decodeResource(res, frameRes);
        if (photo == null) {
            return frame;
        }
        Bitmap mask = BitmapFactory.decodeResource(res, maskRes);
        Rect bounds = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(photo, null, bounds, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, bounds, paint);
        return result;
    }
}
