/*
 * Opens the prepackaged articles.db with SQLiteAssetHelper at version 2, giving ArticleProvider
 * its readable and writable databases.
 */
package com.ru.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class PregnancyDbOpenHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "articles.db";

    public PregnancyDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
