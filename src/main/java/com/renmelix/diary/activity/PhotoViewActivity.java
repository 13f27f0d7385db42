/*
 * Full-screen horizontal pager over the current diary's images, opened at the index passed as
 * "photo_num". A page listener keeps position in step with the visible page. The delete button
 * removes the image at that index from the diary's list, marks the diary changed and closes the
 * screen.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.PhotosViewRecyclerAdapter;
import com.renmelix.diary.customComponents.CustomScrollListener;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;

public class PhotoViewActivity extends MasterActivity implements View.OnClickListener {


    RecyclerViewPager photoPager;
    ImageView btnClose,
            btnDelete;

    /**
     * Index of the image on screen. It starts from the intent extra, follows page changes and is
     * the index that delete removes.
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        init();
    }

    private void init() {
        btnClose = findViewById(R.id.btnClose);
        btnDelete = findViewById(R.id.btnDelete);

        btnClose.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // The intent must carry extras; if "photo_num" is absent, getInt returns 0 and the pager
        // opens at the first image.
        position = getIntent().getExtras().getInt("photo_num");

        photoPager = findViewById(R.id.recyclerViewPager);
        photoPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoPager.setPadding(0, 0, 0, 0);
        photoPager.setAdapter(new PhotosViewRecyclerAdapter(this, MyDiaryHelper.getInstance().getCurrentDiary().getImages()));

        photoPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                position = newPosition;

            }
        });
        photoPager.addOnScrollListener(new CustomScrollListener());
        // Jumps to the tapped photo; for example, photo_num 2 opens the third image.
        photoPager.scrollToPosition(position);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                onBackPressed();
                break;
            case R.id.btnDelete:
                // Removes by index, so position 1 drops the second image. setChanged marks the
                // diary as modified.
                MyDiaryHelper.getInstance().getCurrentDiary().getImages().remove(position);
                MyDiaryHelper.getInstance().setChanged(true);

                UIApplication.isBack = true;
                PhotoViewActivity.this.finish();

                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();

        // When checkPhotos returns true, a toast reports the error and the pager rebinds to the
        // current list.
        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
            photoPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;

        AdsHelper.getInstance().showInterstitialForAction(PhotoViewActivity.this, "Back");
        super.onBackPressed();
    }
}
