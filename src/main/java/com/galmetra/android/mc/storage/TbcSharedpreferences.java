/*
 * Reads and writes one private preference file named tbc_sharedpreferences, opened through the
 * application context from MainApplication. Each write gets a fresh editor and uses apply, so it
 * returns at once and the disk write happens later.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.MainApplication;

/**
 * 应用的SharedPreferences存储。
 */
public class TbcSharedpreferences {

    private static final String NAME = "tbc_sharedpreferences";

    private static SharedPreferences preferences() {
        return MainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
