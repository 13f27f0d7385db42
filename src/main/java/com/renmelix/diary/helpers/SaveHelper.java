package com.renmelix.diary.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a photo as a new JPEG image on the device: a file in the public Pictures folder, added to
 * MediaStore so the gallery lists it. The listener, the screen that saves, hears the outcome on the
 * calling thread.
 */
public class SaveHelper {

    public interface ISaveHelperInterface {
        void saveStart();

        void saveFinish(String outputPath);

        void saveFailed();
    }

    private final ISaveHelperInterface listener;

    public SaveHelper(ISaveHelperInterface listener) {
        this.listener = listener;
    }

    public void save(Bitmap bitmap) {
        listener.saveStart();
        if (bitmap == null) {
            listener.saveFailed();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "diary_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("The photo could not be encoded");
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // The listener is the saving screen.
            if (((Context) listener).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) == null) {
                throw new IOException("The photo could not be added to the gallery");
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            listener.saveFailed();
            return;
        }
        listener.saveFinish(file.getAbsolutePath());
    }
}
