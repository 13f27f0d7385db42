// Stand-in for the gallery picker library, written from its callers (GalleryActivity, PhotosActivity,
// ChoosePhotoActivity): not the library's own code. A grid of images: the device's images or the
// given paths. The callbacks go to the hosting screen, which implements the listener interfaces.
package com.gallery.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomPickPhotoView extends RecyclerView {

    public enum TYPE {
        /** The device's images, newest first. */
        GALLERY_WITH_IMAGES,
        /** The paths given to setup. */
        CUSTOM_IMAGES
    }

    public interface IProgressSetter {
        void startProgressBar();

        void stopProgressBar();
    }

    private TYPE type;
    private ArrayList<String> paths;
    private final ArrayList<Object> customElements = new ArrayList<>();
    private final ArrayList<Photo> photos = new ArrayList<>();
    private final Set<String> selected = new HashSet<>();
    private NativeSettings nativeSettings;
    private IProgressSetter progressSetter;

    public CustomPickPhotoView(Context context) {
        super(context);
    }

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPickPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lists the images in spanCount columns and reports dataReady. The paths list of CUSTOM_IMAGES is
     * kept, so refreshAll shows its changes. With pickLimit above 0 a tap ticks or unticks a photo,
     * with 0 it is itemClick. Only the multiple pick mode is used. The meaning of the unknown values is
     * not known (the callers pass 0, true, -1, -1, 0, 7, 2) and they are not used.
     */
    public void setup(TYPE type, ArrayList<String> paths, int unknown1, int spanCount, int mode, int pickLimit,
                      boolean unknownFlag, int unknown2, int unknown3, int unknown4, int unknown5, int unknown6) {
        this.type = type;
        this.paths = paths;
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        setAdapter(new ThumbPhotoAdapter(customElements, photos, selected, spanCount, pickLimit,
                host(ThumbPhotoAdapter.IItemsListener.class), host(ThumbPhotoAdapter.ICustomComponentListener.class)));
        refreshAll();
    }

    /** Drawable ids shown before the photos; a tap on one reports its position. */
    public void insertCustomElements(ArrayList<Object> drawableIds) {
        customElements.addAll(drawableIds);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setNativeSettings(NativeSettings nativeSettings) {
        this.nativeSettings = nativeSettings;
    }

    public void setProgressSetter(IProgressSetter progressSetter) {
        this.progressSetter = progressSetter;
    }

    /** Ticks the photo of that path. */
    public void select(String path) {
        selected.add(path);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Lists the images again; does nothing before setup or after stop. */
    public void refreshAll() {
        if (type == null) {
            return;
        }
        if (progressSetter != null) {
            progressSetter.startProgressBar();
        }
        List<String> list = type == TYPE.CUSTOM_IMAGES ? paths : deviceImages();
        photos.clear();
        for (int i = 0; i < list.size(); i++) {
            photos.add(new Photo(i, list.get(i)));
        }
        getAdapter().notifyDataSetChanged();
        if (progressSetter != null) {
            progressSetter.stopProgressBar();
        }
        ThumbPhotoAdapter.IItemsListener listener = host(ThumbPhotoAdapter.IItemsListener.class);
        if (listener != null) {
            listener.dataReady();
        }
    }

    /** Stops listing and lets go of the thumbnails. */
    public void stop() {
        type = null;
        setAdapter(null);
    }

    private List<String> deviceImages() {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    /** The hosting screen as the given listener, or null. */
    private <T> T host(Class<T> type) {
        Context context = getContext();
        while (!type.isInstance(context) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return type.isInstance(context) ? type.cast(context) : null;
    }
}
