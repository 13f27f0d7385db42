// Stand-in for the gallery picker library, written from its callers (GalleryActivity, PhotosActivity,
// ChoosePhotoActivity): not the library's own code. The grid's tiles: the custom elements first,
// then the photos as small thumbnails, a tick on the selected ones.
package com.gallery.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallery.model.Photo;
import com.renmelix.diary.secretdiary.R;

import java.util.List;
import java.util.Set;

public class ThumbPhotoAdapter extends RecyclerView.Adapter<ThumbPhotoAdapter.Holder> {

    /** The hosting screen's callbacks about the photos. */
    public interface IItemsListener {
        void itemSelected(Object item);

        void itemDeselected(Object item);

        void itemClick(Object item);

        void itemSingleClicked(Object item);

        void itemMaxReached(Object item);

        void itemNumOverflow(Object item);

        void allSelected();

        void allSelectedFromResources();

        void allSelectedFromGallery();

        void dataReady();
    }

    /** The hosting screen's callback for the custom elements shown before the photos. */
    public interface ICustomComponentListener {
        void onCustomComponentClicked(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView tick;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.thumbImage);
            tick = view.findViewById(R.id.thumbTick);
        }
    }

    private final List<Object> customElements;
    private final List<Photo> photos;
    private final Set<String> selected;
    private final int spanCount;
    private final int pickLimit;
    private final IItemsListener itemsListener;
    private final ICustomComponentListener customListener;

    /**
     * customElements: drawable ids; selected: the ticked paths. With pickLimit above 0 a tap ticks or
     * unticks a photo, with 0 it is itemClick. The listeners may be null.
     */
    public ThumbPhotoAdapter(List<Object> customElements, List<Photo> photos, Set<String> selected, int spanCount,
                             int pickLimit, IItemsListener itemsListener, ICustomComponentListener customListener) {
        this.customElements = customElements;
        this.photos = photos;
        this.selected = selected;
        this.spanCount = spanCount;
        this.pickLimit = pickLimit;
        this.itemsListener = itemsListener;
        this.customListener = customListener;
    }

    @Override
    public int getItemCount() {
        return customElements.size() + photos.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumb, parent, false);
        view.getLayoutParams().height = tileSize(parent);
        final Holder holder = new Holder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < customElements.size()) {
            holder.image.setImageResource((Integer) customElements.get(position));
            holder.tick.setVisibility(View.GONE);
        } else {
            String path = photos.get(position - customElements.size()).getPath();
            holder.image.setImageBitmap(decodeThumb(path, holder.itemView.getLayoutParams().height));
            holder.tick.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
        }
    }

    private void onTap(int position) {
        if (position < 0) {
            return;
        }
        if (position < customElements.size()) {
            if (customListener != null) {
                customListener.onCustomComponentClicked(position);
            }
            return;
        }
        Photo photo = photos.get(position - customElements.size());
        if (pickLimit <= 0) {
            if (itemsListener != null) {
                itemsListener.itemClick(photo);
            }
            return;
        }
        if (selected.remove(photo.getPath())) {
            if (itemsListener != null) {
                itemsListener.itemDeselected(photo);
            }
        } else if (selected.size() >= pickLimit) {
            if (itemsListener != null) {
                itemsListener.itemMaxReached(photo);
            }
        } else {
            selected.add(photo.getPath());
            if (itemsListener != null) {
                itemsListener.itemSelected(photo);
            }
        }
        notifyItemChanged(position);
    }

    /** Square tiles, spanCount to the grid's width. */
    private int tileSize(ViewGroup parent) {
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width / spanCount);
    }

    /** The image decoded at the smallest power-of-two reduction still at least size wide and high. */
    static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
