/*
 * Checks the article provider through the application's ContentResolver: reading the shipped rows,
 * the MIME type, single and bulk inserts, change notification, and the errors for duplicate file
 * names and for the favorites URI. Helpers build rows from PregnancyArticle values and read one
 * back by file name. Two tests insert week_10_en, so they only agree if each test starts from the
 * shipped rows.
 */
package com.ru.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.ru.db.PregnancyContract.ArticleEntry;
import com.ru.model.PregnancyArticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider as the app registers it, reached through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private PregnancyArticle read(String fileName) {
        try (Cursor cursor = resolver.query(ArticleEntry.CONTENT_URI, null,
                ArticleEntry.COLUMN_FILE_NAME + " = ?", new String[]{fileName}, null)) {
            // File names are unique in the table, since a duplicate insert throws, so a count
            // other than one means the lookup or a replace did not match one row.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return PregnancyContract.convertCursorToArticle(cursor);
        }
    }

    private static ContentValues values(String lang, String title, String fileName) {
        // Uses the fixed section weeks and HTML that wraps the title in a paragraph, so a test can
        // check the stored body from its title alone.
        return PregnancyContract.convertArticleToContentValues(
                new PregnancyArticle(lang, "weeks", title, fileName, "<p>" + title + "</p>"));
    }

    @Test
    public void queryAndTypeServeTheShippedArticles() {
        try (Cursor cursor = resolver.query(ArticleEntry.CONTENT_URI, null,
                ArticleEntry.COLUMN_LANG + " = ?", new String[]{"ru"}, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            PregnancyArticle first = PregnancyContract.convertCursorToArticle(cursor);
            assertEquals("planning_ru", first.getFileName());
            assertEquals("planning", first.getSection());
        }
        assertEquals(ArticleEntry.CONTENT_TYPE, resolver.getType(ArticleEntry.CONTENT_URI));
        // A query on the favorites URI throws UnsupportedOperationException, unlike inserts there,
        // which throw IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(
                PregnancyContract.FavoriteEntry.CONTENT_URI, null, null, null, null));
    }

    @Test
    public void insertReturnsRowUriAndNotifies() {
        Uri uri = resolver.insert(ArticleEntry.CONTENT_URI, values("en", "Week 10", "week_10_en"));

        // Id 6 follows the five shipped rows, three en and two ru, that the other tests read.
        assertEquals(ArticleEntry.buildArticleUri(6), uri);
        PregnancyArticle article = read("week_10_en");
        assertEquals("en", article.getLang());
        assertEquals("Week 10", article.getTitle());
        assertEquals("<p>Week 10</p>", article.getHtmlArticle());
        // The insert notifies observers of the whole article URI, not the URI of the new row.
        assertTrue(shadowOf(resolver).getNotifiedUris().get(0).uri.equals(ArticleEntry.CONTENT_URI));
    }

    @Test
    public void insertOfAFileNameAlreadyThereThrows() {
        assertThrows(SQLException.class,
                () -> resolver.insert(ArticleEntry.CONTENT_URI, values("en", "Again", "planning_en")));
    }

    @Test
    public void bulkInsertCountsRowsAndReplacesSameFileName() {
        int count = resolver.bulkInsert(ArticleEntry.CONTENT_URI, new ContentValues[]{
                values("en", "Week 10", "week_10_en"),
                values("en", "New planning", "planning_en")});

        // The count includes the row that replaced planning_en, while a plain insert of that name
        // throws.
        assertEquals(2, count);
        assertEquals("New planning", read("planning_en").getTitle());
        assertEquals("Week 10", read("week_10_en").getTitle());
    }

    @Test
    public void writesToUnknownUriThrow() {
        Uri favorites = PregnancyContract.FavoriteEntry.CONTENT_URI;
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(favorites, values("en", "Week 10", "week_10_en")));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.bulkInsert(favorites, new ContentValues[]{values("en", "Week 10", "week_10_en")}));
    }
}
