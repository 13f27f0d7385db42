package com.renmelix.diary.helpers;

import com.renmelix.diary.secretdiary.R;

import java.lang.reflect.Field;

/** Looks into the app's own resources. */
public class ResourcesHelper {

    /** How many of the app's drawables are named the prefix followed by digits only. */
    public static int countDrawableWithDigits(String prefix) {
        int count = 0;
        for (Field field : R.drawable.class.getFields()) {
            String name = field.getName();
            if (name.startsWith(prefix) && name.substring(prefix.length()).matches("\\d+")) {
                count++;
            }
        }
        return count;
    }
}
