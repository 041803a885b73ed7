/*
 * Stores and loads lists of strings as JSON text in one private SharedPreferences file named by
 * prefsName, using Gson in both directions.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * description: SharedPreferences util
 */

public class SharedPrefsUtils {

    /**
     * This field is public and not final, and it is read on every call, so changing it moves later
     * reads and writes to another file.
     */
    public static String prefsName = "lhzm_homelinking_spf";

    public static boolean saveStringList(Context context, String key, List<String> data) {
        String result = new Gson().toJson(data);
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, result);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static List<String> getStringList(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, "");
        List<String> data = null;
        // A missing or empty entry gives null, not an empty list.
        if (!TextUtils.isEmpty(result)) {
            data = new Gson().fromJson(result, new TypeToken<List<String>>() {
            }.getType());
        }
        return data;
    }

}
