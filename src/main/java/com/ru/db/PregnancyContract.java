/*
 * Defines the provider authority, the content URIs and MIME types for articles and favorites, and
 * the names of the article table and its columns. It also converts between PregnancyArticle
 * objects and article rows. ArticleProvider routes requests by these path and type strings.
 * convertCursorToArticle turns cursors from its queries back into articles, and
 * convertArticleToContentValues builds rows in the shape insert and bulkInsert take.
 */
package com.ru.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ru.model.PregnancyArticle;

public class PregnancyContract {

    public static final String CONTENT_AUTHORITY = "com.mypregn.ru";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_ARTICLE = "article";
    public static final String PATH_FAVORITES = "favorites";

    /**
     * Fills the five article columns; _id is not set here.
     */
    public static ContentValues convertArticleToContentValues(PregnancyArticle pregnancyArticle) {
        ContentValues values = new ContentValues();

        values.put(ArticleEntry.COLUMN_LANG, pregnancyArticle.getLang());
        values.put(ArticleEntry.COLUMN_SECTION, pregnancyArticle.getSection());
        values.put(ArticleEntry.COLUMN_TITLE, pregnancyArticle.getTitle());
        values.put(ArticleEntry.COLUMN_FILE_NAME, pregnancyArticle.getFileName());
        values.put(ArticleEntry.COLUMN_HTML_ARTICLE, pregnancyArticle.getHtmlArticle());

        return values;
    }

    /**
     * Reads only the current row, so callers must position the cursor first, as getItem and
     * moveToFirst do. The values are passed in the order lang, section, title, file name, html.
     */
    public static PregnancyArticle convertCursorToArticle(Cursor cursor) {
        return new PregnancyArticle(
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_LANG)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_SECTION)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_TITLE)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_FILE_NAME)),
                cursor.getString(cursor.getColumnIndex(ArticleEntry.COLUMN_HTML_ARTICLE)));
    }

    // содержание таблицы с артикулами
    public static final class ArticleEntry implements BaseColumns {
        public static final String TABLE_NAME = "pregnancy";

        // column names
        public static final String COLUMN_LANG = "lang";
        public static final String COLUMN_SECTION = "section";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_FILE_NAME = "file_name";
        public static final String COLUMN_HTML_ARTICLE = "html";

        // получаем доступ к таблице по Uri
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ARTICLE).build();

        // описываем возвращаемые типы данных для разных подуровней
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ARTICLE;

        // создаем URI для доступа к одной строке таблицы
        public static Uri buildArticleUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }
    }

    // содержимое таблицы с избранными статьями
    public static final class FavoriteEntry implements BaseColumns {
        public static final String TABLE_NAME = "favorites";

        public static final String COLUMN_ID = "artist_id";

        // получаем доступ к таблице по URI
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITES).build();

        // описываем типы данных для разных подуровней
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_FAVORITES;

        // создаем URI для доступа к одной строке таблице
        public static Uri buildFavoriteUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }
    }
}
