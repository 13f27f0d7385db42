/*
 * Each item is a row index. The row's four image views show the drawables named
 * Constants.EMOTICON_PREFIX plus a running number that starts at 1. A missing drawable hides its
 * slot, so the grid ends where the numbered drawables end. A tap writes the name into the current
 * MyDiary, marks the entry changed and closes the owning activity's popup. That activity must be a
 * DiaryViewActivity.
 */
package com.renmelix.diary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.util.ArrayList;

/**
 * Rows of four emoticons; each row item is the row's index. Tapping an emoticon sets it on the
 * current diary and closes the owning DiaryViewActivity's emoticon popup.
 */
public class EmoticonRecyclerAdapter extends AdapterWithNative {

    /**
     * Slot k of row r shows emoticon number r*4+k+1.
     */
    private static final int[] EMOTICON_IDS = {R.id.emoticon1, R.id.emoticon2, R.id.emoticon3, R.id.emoticon4};

    public EmoticonRecyclerAdapter(Activity activity, ArrayList<Object> items, NativeAdSettings nativeSettings,
                                   boolean horizontal) {
        super(activity, items, nativeSettings, horizontal);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        View row = LayoutInflater.from(mActivity).inflate(R.layout.row_emoticon, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
        // Items must be Integer row indices; ad rows never reach this method.
        int row = (Integer) item;
        for (int k = 0; k < EMOTICON_IDS.length; k++) {
            ImageView image = holder.itemView.findViewById(EMOTICON_IDS[k]);
            // Row 2, slot 1 gives 2*4+1+1 = 10, so the name ends in 10.
            final String name = Constants.EMOTICON_PREFIX + (row * 4 + k + 1);
            int resId = mActivity.getResources().getIdentifier(name, "drawable", mActivity.getPackageName());
            // The last row may hold fewer than four.
            if (resId == 0) {
                // INVISIBLE rather than GONE keeps the other slots in place. The listener is
                // cleared because a recycled row may still hold one from an earlier row.
                image.setVisibility(View.INVISIBLE);
                image.setOnClickListener(null);
                continue;
            }
            image.setVisibility(View.VISIBLE);
            image.setImageResource(resId);
            image.setOnClickListener(v -> {
                // name is final per slot, so each listener keeps its own emoticon.
                MyDiaryHelper.getInstance().getCurrentDiary().setEmoticon(name);
                // Marks the entry as unsaved, which the share screen's home button checks before
                // leaving.
                MyDiaryHelper.getInstance().setChanged(true);
                ((DiaryViewActivity) mActivity).emoticonPopupDialog.dismiss();
            });
        }
    }
}
