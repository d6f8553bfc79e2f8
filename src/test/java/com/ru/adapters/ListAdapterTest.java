/*
 * Binds the first en row into a ListAdapter built with true as its third constructor argument,
 * outside any activity: the test queries the provider directly and creates and binds one view
 * holder by hand. The title still comes from the cursor, but row 0 keeps its header text and
 * divider gone, whereas MainActivityTest sees both visible for row 0 of the two-argument adapter.
 */
package com.ru.adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;

import com.mypregn.ru.R;
import com.ru.db.PregnancyContract.ArticleEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    @Test
    public void searchAdapterNeverShowsWelcomeHeader() {
        Context context = RuntimeEnvironment.getApplication();
        Cursor cursor = context.getContentResolver().query(ArticleEntry.CONTENT_URI, null,
                ArticleEntry.COLUMN_LANG + " = ?", new String[]{"en"}, null);
        ListAdapter adapter = new ListAdapter(context, (view, fileName) -> { }, true);
        adapter.swapCursor(cursor);

        ListAdapter.ListViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Planning", holder.titleTextView.getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.first_text_view).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.view_divider).getVisibility());
    }
}
