/*
 * Serves the article table of the bundled database to content resolvers, supporting query, single
 * insert and transactional bulk insert. Each operation switches on the code that the UriMatcher
 * gives for the URI, and a URI it does not know ends in an exception. query registers the URI for
 * notifications, and both insert paths call notifyChange on it, so cursors obtained through query
 * can refresh after writes. delete and update return 0.
 */
package com.ru.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ArticleProvider extends ContentProvider {

    /**
     * Built once when the class loads; the only path registered is article, mapped to ARTICLE.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static final int ARTICLE = 100;
    private static final int FAVORITES = 102;

    /**
     * Created in onCreate; each operation asks it for a readable or writable database when it
     * runs.
     */
    private PregnancyDbOpenHelper articleDbHelper;

    /**
     * в качестве аргумента передается значение кода, которое возвращается, если uri не совпало
     * те же коды используются для создания действительных URI через  UriMatcher.addURI()
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = PregnancyContract.CONTENT_AUTHORITY;

        matcher.addURI(authority, PregnancyContract.PATH_ARTICLE, ARTICLE);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        articleDbHelper = new PregnancyDbOpenHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // A URI with a row id appended, such as .../article/7, matches no registered path and
        // throws.
        switch (sUriMatcher.match(uri)) {
            case ARTICLE:
                cursor = articleDbHelper.getReadableDatabase().query(
                        PregnancyContract.ArticleEntry.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null, // groupBy
                        null, // having
                        sortOrder
                );
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Lets the returned cursor learn of later notifyChange calls for this URI, such as those
        // made by insert and bulkInsert.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case ARTICLE:
                return PregnancyContract.ArticleEntry.CONTENT_TYPE;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        final SQLiteDatabase db = articleDbHelper.getWritableDatabase();
        Uri returnUri;

        switch (sUriMatcher.match(uri)) {
            case ARTICLE:
                long _id = db.insert(PregnancyContract.ArticleEntry.TABLE_NAME, null, values);
                // SQLiteDatabase.insert returns -1 on failure, so a non-positive id becomes an
                // exception and no notification is sent.
                if (_id > 0) {
                    returnUri = PregnancyContract.ArticleEntry.buildArticleUri(_id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // пробрасываем notify для изменения в базе
        getContext().getContentResolver().notifyChange(uri, null);
        return returnUri;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        final SQLiteDatabase db = articleDbHelper.getWritableDatabase();
        int returnCount;

        switch (sUriMatcher.match(uri)) {
            case ARTICLE:
                // All rows go in one transaction. If the loop finishes, setTransactionSuccessful
                // commits them together; an exception skips that call, and endTransaction rolls
                // everything back.
                db.beginTransaction();
                try {
                    returnCount = 0;

                    for (ContentValues value : values) {
                        // CONFLICT_REPLACE makes a row that breaks a uniqueness constraint replace
                        // the existing row instead of failing the batch.
                        long _id = db.insertWithOnConflict(PregnancyContract.ArticleEntry.TABLE_NAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);

                        // Only rows with a positive id are counted, so the result can be below
                        // values.length; an empty array returns 0 but still notifies.
                        if (_id > 0) returnCount++;
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // пробрасываем notify для изменения в базе
        getContext().getContentResolver().notifyChange(uri, null);
        return returnCount;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
