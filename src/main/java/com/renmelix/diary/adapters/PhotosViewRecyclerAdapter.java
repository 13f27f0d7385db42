/*
 * Binds item_photo_page pages by position from the path list it was given. The list alone decides
 * which photos show and in what order.
 */
package com.renmelix.diary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import java.util.ArrayList;

/**
 * One full-screen page per photo path, decoded at screen size and turned upright.
 */
public class PhotosViewRecyclerAdapter extends RecyclerView.Adapter<PhotosViewRecyclerAdapter.PageHolder> {

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        PageHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.photoPage);
        }
    }

    private final Context context;
    private final ArrayList<String> paths;

    /**
     * The list is kept as given, not copied, so changes to it show only after a notify call on
     * this adapter.
     */
    public PhotosViewRecyclerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        String path = paths.get(position);
        // Each bind decodes the file again, with the screen size from UIApplication as the target.
        // No bitmap is cached, so scrolling back to a page reads the file once more.
        holder.photo.setImageBitmap(ExifUtil.rotateBitmap(path,
                ImageHelper.decodeSampledBitmapFromResource(path, (int) UIApplication.WIDTH, (int) UIApplication.HEIGHT)));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
