package com.renmelix.diary.models;

import com.renmelix.diary.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

/**
 * One diary entry: a day (no time), a title, a text, an emoticon's drawable name and the paths of
 * its photos. Two entries are equal when they are of the same day.
 */
public class MyDiary {
    private Date date;
    private String title = "";
    private String text = "";
    private String emoticon = Constants.EMOTICON_PREFIX + "1";
    private ArrayList<String> images = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmoticon() {
        return emoticon;
    }

    public void setEmoticon(String emoticon) {
        this.emoticon = emoticon;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void putImage(String path) {
        images.add(path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MyDiary && date != null && date.equals(((MyDiary) other).date);
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }
}
