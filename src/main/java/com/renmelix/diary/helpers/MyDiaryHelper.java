/*
 * Holds every diary entry in memory in one process-wide instance. The entries are read from and
 * written back to one JSON array string under a single SharedPreferences key. load fills the list,
 * and add and delete change it and rewrite the whole array each time. The edit state sits
 * alongside: setCurrentDiary picks the entry and clears the changed flag, setChanged sets the
 * flag, and add clears it once stored.
 */
package com.renmelix.diary.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelix.diary.models.MyDiary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The diary store: every entry, one a day, kept as a JSON text in SharedPreferences, with the
 * entry being edited and whether it has unsaved changes.
 */
public class MyDiaryHelper {
    private static final String STORE_NAME = "diaries";
    private static final String STORE_KEY = "entries";
    /**
     * The instance is built eagerly, so getInstance never returns null.
     */
    private static final MyDiaryHelper instance = new MyDiaryHelper();

    private final ArrayList<MyDiary> myDiaries = new ArrayList<>();
    private MyDiary currentDiary;
    private boolean changed;

    public static MyDiaryHelper getInstance() {
        return instance;
    }

    private MyDiaryHelper() {
    }

    /** Reads every stored entry, replacing what was read before. */
    public void load(Context context) {
        myDiaries.clear();
        // A store that was never written reads as an empty array, which gives an empty list.
        String json = store(context).getString(STORE_KEY, "[]");
        try {
            JSONArray entries = new JSONArray(json);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                MyDiary diary = new MyDiary();
                // Dates are kept as epoch milliseconds, so the Date read back equals the stored
                // one and the same-day match in add still works after a reload.
                diary.setDate(new Date(entry.getLong("date")));
                diary.setTitle(entry.getString("title"));
                diary.setText(entry.getString("text"));
                diary.setEmoticon(entry.getString("emoticon"));
                JSONArray images = entry.getJSONArray("images");
                for (int j = 0; j < images.length(); j++) {
                    diary.putImage(images.getString(j));
                }
                myDiaries.add(diary);
            }
        } catch (JSONException e) {
            // A bad entry stops the load, and entries read before it stay in the list.
            throw new IllegalStateException("The stored diaries cannot be read", e);
        }
    }

    public ArrayList<MyDiary> getMyDiaries() {
        // This returns the live list itself, so changes made through it are stored only on the
        // next add or delete.
        return myDiaries;
    }

    /** Stores the entry, in place of the stored entry of the same day. */
    public void add(MyDiary diary, Context context) {
        // remove uses MyDiary.equals, which compares dates. An entry of the same day is dropped
        // and the new one goes to the end, so the list order follows save order, not date.
        myDiaries.remove(diary);
        myDiaries.add(diary);
        save(context);
        changed = false;
    }

    public void delete(MyDiary diary, Context context) {
        myDiaries.remove(diary);
        save(context);
    }

    public MyDiary getCurrentDiary() {
        return currentDiary;
    }

    /** Makes the entry the one being edited, with no unsaved changes yet. */
    public void setCurrentDiary(MyDiary diary) {
        currentDiary = diary;
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Drops the current entry's photo paths whose files are gone; true when it dropped any. */
    public boolean checkPhotos() {
        boolean dropped = false;
        if (currentDiary != null) {
            // The iterator's remove edits the entry's own image list in place. Nothing is written
            // to storage here.
            for (Iterator<String> paths = currentDiary.getImages().iterator(); paths.hasNext(); ) {
                if (!new File(paths.next()).exists()) {
                    paths.remove();
                    dropped = true;
                }
            }
        }
        return dropped;
    }

    private void save(Context context) {
        JSONArray entries = new JSONArray();
        try {
            for (MyDiary diary : myDiaries) {
                JSONObject entry = new JSONObject();
                entry.put("date", diary.getDate().getTime());
                entry.put("title", diary.getTitle());
                entry.put("text", diary.getText());
                entry.put("emoticon", diary.getEmoticon());
                // Each path becomes a string element, which matches the getString reads in load.
                entry.put("images", new JSONArray(diary.getImages()));
                entries.put(entry);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("The diaries cannot be stored", e);
        }
        // apply writes to disk in the background, while the in-memory list already holds the new
        // state.
        store(context).edit().putString(STORE_KEY, entries.toString()).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }
}
