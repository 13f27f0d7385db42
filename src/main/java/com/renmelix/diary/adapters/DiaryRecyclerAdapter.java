/*
 * Binds MyDiary entries to row_diary rows on top of AdapterWithNative, which hands only non-ad
 * items to onBindItemViewHolder. A row's click stores its entry as MyDiaryHelper's current diary
 * and then opens DiaryViewActivity. The entry is therefore set before that screen starts.
 */
package com.renmelix.diary.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of diary entries: date, title and emoticon. Tapping a row opens that entry.
 */
public class DiaryRecyclerAdapter extends AdapterWithNative {

    /**
     * Same pattern as ShareActivity.DATE_FORMAT, but a separate constant: changing one leaves the
     * other as it is.
     */
    static final String DATE_FORMAT = "d MMMM yyyy";

    /**
     * Finds the three views and sets their fonts once per inflated row, so each bind only sets
     * content.
     */
    static class DiaryHolder extends RecyclerView.ViewHolder {
        final TextView txtDate, txtTitle;
        final ImageView imgEmoticon;

        DiaryHolder(View row) {
            super(row);
            txtDate = row.findViewById(R.id.txtDate);
            txtTitle = row.findViewById(R.id.txtTitle);
            imgEmoticon = row.findViewById(R.id.imgEmoticon);
            txtDate.setTypeface(Constants.getInstance().getFont1Light());
            txtTitle.setTypeface(Constants.getInstance().getFont1Light());
        }
    }

    public DiaryRecyclerAdapter(Activity activity, ArrayList<Object> items, NativeAdSettings nativeSettings,
                                boolean horizontal) {
        super(activity, items, nativeSettings, horizontal);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
        return new DiaryHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_diary, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
        // Every non-ad item must be a MyDiary; any other type fails this cast.
        final MyDiary diary = (MyDiary) item;
        DiaryHolder row = (DiaryHolder) holder;
        row.txtDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(diary.getDate()));
        row.txtTitle.setText(diary.getTitle());
        // emoticon name -> drawable resource id (0 when no drawable has that name)
        row.imgEmoticon.setImageResource(mActivity.getResources().getIdentifier(diary.getEmoticon(),
                "drawable", mActivity.getPackageName()));
        // The listener is set again on each bind, replacing the one a recycled row had for an
        // earlier entry. diary is final, so the lambda keeps this row's entry.
        row.itemView.setOnClickListener(v -> {
            // Set before the start so the opened screen finds this entry as the current one.
            MyDiaryHelper.getInstance().setCurrentDiary(diary);
            // Marks the move as in-app, so the list screen's pause does not arm the lock.
            UIApplication.isBack = true;
            mActivity.startActivity(new Intent(mActivity, DiaryViewActivity.class));
        });
    }
}
