/*
 * Runs MainActivity under Robolectric against the shipped article data and checks what a reader
 * sees: the list in the locale's language, the row headers and pictures, and the article text with
 * its formatting, scaled picture and in-app link. Loader work runs inline and the main looper is
 * idled after each step, so every assertion sees the finished load or fragment transaction. Each
 * test builds a fresh activity through start() before it uses any helper.
 */
package com.ru.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mypregn.ru.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a person would: the list, a click on a row, the article and its links.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void runLoadersInline() {
        // Runs background tasks on the calling thread, so a CursorLoader's query needs no worker
        // thread and its result only waits on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the loader result posted to the main looper; without this the list would still
        // be empty.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Returns null for a row that is not laid out, so the helpers below only work for rows on
        // screen after the last idle.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.title_text_view)).getText().toString();
    }

    private int headerVisibility(int position) {
        return row(position).findViewById(R.id.first_text_view).getVisibility();
    }

    private BitmapDrawable picture(int position) {
        return (BitmapDrawable) ((ImageView) row(position).findViewById(R.id.image_view)).getDrawable();
    }

    private Spanned openRow(int position) {
        row(position).performClick();
        // Lets the fragment transaction started by the click commit, so the article's text view
        // exists.
        idle();
        return (Spanned) ((TextView) activity.findViewById(R.id.textview)).getText();
    }

    /** Width and height of the first picture of the article, and the width it must get. */
    private void assertPictureScaled(Spanned text, int pictureWidth, int pictureHeight) {
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The expected width is the screen width less the horizontal margin, and the height keeps
        // the picture's ratio with integer division: for a 40x20 picture, a 480 pixel screen and a
        // 16 pixel margin, that gives 464 wide and 464*20/40 = 232 high.
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        Drawable drawable = images[0].getDrawable();
        assertEquals(width, drawable.getBounds().width());
        assertEquals(width * pictureHeight / pictureWidth, drawable.getBounds().height());
    }

    @Test
    public void startsWithActionBar() {
        start();
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void englishListShowsArticlesAndOpensOne() {
        start();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Planning", title(0));
        assertEquals("Week 3", title(1));
        assertEquals("5 Week", title(2));
        assertEquals(View.VISIBLE, headerVisibility(0));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.view_divider).getVisibility());
        // Only the first row shows the header text and divider; the later rows of the same list
        // hide both.
        assertEquals(View.GONE, headerVisibility(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.view_divider).getVisibility());
        assertEquals(40, picture(0).getBitmap().getWidth());
        assertEquals(20, picture(0).getBitmap().getHeight());
        assertEquals(48, picture(1).getBitmap().getWidth());

        openRow(1);
        assertEquals("Week 3", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void articleShowsFormattingAndFollowsLinks() {
        start();
        Spanned text = openRow(0);
        assertEquals("Planning", activity.getSupportActionBar().getTitle());
        assertEquals("", activity.getSupportActionBar().getSubtitle());

        String plain = text.toString();
        assertEquals(0, text.getSpans(0, text.length(), QuoteSpan.class).length);
        assertTrue(plain.contains("Plan ahead."));
        assertTrue(plain.contains("\t• Folic acid"));
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(0xFF008000, colours[0].getForegroundColor());
        assertEquals("Getting ready", plain.substring(text.getSpanStart(colours[0]), text.getSpanEnd(colours[0])));
        assertPictureScaled(text, 40, 20);

        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking the single link replaces the article with the one its href names, here Week 3,
        // whose ordered list is rendered with tab and number prefixes.
        links[0].onClick(activity.findViewById(R.id.textview));
        idle();
        assertEquals("Week 3", activity.getSupportActionBar().getTitle());
        String linked = ((TextView) activity.findViewById(R.id.textview)).getText().toString();
        assertTrue(linked.contains("\t1. Rest"));
        assertTrue(linked.contains("\t2. Eat well"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianLocaleShowsRussianArticles() {
        start();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Неделя 3", title(1));
        assertEquals(20, picture(0).getBitmap().getWidth());
        assertEquals(40, picture(0).getBitmap().getHeight());

        Spanned text = openRow(0);
        assertEquals("Планирование", activity.getSupportActionBar().getTitle());
        assertPictureScaled(text, 20, 40);
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.findViewById(R.id.textview));
        idle();
        assertEquals("Неделя 3", activity.getSupportActionBar().getTitle());
    }
}
