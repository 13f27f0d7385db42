/*
 * Shows the emoticon picker in a blurred popup as a vertical list whose rows are built by
 * EmoticonRecyclerAdapter. setData fills mObjectList with one Integer per row, sized from the
 * count of emoticon drawables, and onCreate hands that list to the adapter. addNativeAds later
 * overwrites rows at the indices in nativePositions with ad items and tells the adapter to
 * refresh. The close button dismisses the dialog.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.adapters.AdapterWithNative;
import com.renmelix.diary.adapters.EmoticonRecyclerAdapter;
import com.renmelix.diary.helpers.ResourcesHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPopupDialog extends BlurPopupDialog {

    Activity mActivity;

    RecyclerView mRecyclerView;
    /**
     * Passed to the adapter in onCreate; addNativeAds edits it in place and then notifies the
     * adapter.
     */
    ArrayList<Object> mObjectList = new ArrayList<>();

    EmoticonRecyclerAdapter mRecyclerAdapter;

    AdapterWithNative.NativeAdSettings nativeSettings;
    ArrayList<Integer> nativePositions = new ArrayList<>();

    public EmoticonPopupDialog(Activity context, int layoutResID) {
        super(context, layoutResID);
        mActivity = context;
    }

    public EmoticonPopupDialog(Activity context, int layoutResID, float dimAmount) {
        super(context, layoutResID, dimAmount);
        mActivity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_emoticon);

        ImageView btn = findViewById(R.id.btnClose);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView txt = findViewById(R.id.txtSetEmoticon);

        txt.setTypeface(Constants.getInstance().getFont2Regular());
        txt.setTextColor(mActivity.getResources().getColor(R.color.calendarColorPurple));

        // Must run before the adapter is built so the rows are in the list the adapter receives.
        setData();
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerAdapter = new EmoticonRecyclerAdapter(mActivity, mObjectList, nativeSettings, false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    private void setData() {
        int count;

        // Clearing first keeps rows from piling up if onCreate runs again.
        if(mObjectList != null) {
            mObjectList.clear();
        }

        // One row per four emoticons
        double dCount = ResourcesHelper.countDrawableWithDigits("emoticon_");
        // Held as a double so the division is not truncated: 10 drawables give 10 / 4 = 2.5,
        // rounded up to 3 rows, filled with 0, 1 and 2; zero drawables give no rows.
        count = (int) Math.ceil(dCount / 4);

        for(int i = 0; i < count; i++) {
            // Each entry is its own row index.
            mObjectList.add(i);
        }
    }

    public void addNativeAds() {
        for(int i = 0; i < nativePositions.size(); i++) {
            // Positions at or past the list size are skipped, and an ad replaces a row rather than
            // being inserted, so the row count stays the same.
            if(mObjectList.size() > nativePositions.get(i)) {
                mObjectList.set(nativePositions.get(i), new AdapterWithNative.NativeAdItem());
            }
        }

        // Null until onCreate has run; before then the list is changed but no adapter is notified.
        if(mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
