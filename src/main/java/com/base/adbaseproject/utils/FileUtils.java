/*
 * Loads quiz levels bundled in the app's assets by parsing a UTF-8 JSON array into LocalBean
 * objects with Gson.
 */
package com.base.adbaseproject.utils;

import android.content.Context;

import com.base.adbaseproject.bean.LocalBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Reads a JSON array of levels from assets; an unreadable file gives an empty list.
     */
    public static List<LocalBean> getAssetsFile(Context context, String fileName) {
        // The try-with-resources closes the reader, and the asset stream it wraps, whether parsing
        // returns or throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken keeps the generic List<LocalBean> type, so Gson builds
            // LocalBean elements rather than plain maps.
            return new Gson().fromJson(reader, new TypeToken<List<LocalBean>>() {}.getType());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
