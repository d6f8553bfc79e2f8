/*
 * Binds rows of an article cursor to list items, each showing a tidied title, the first picture
 * named in the article's HTML and, on the first row of the planning section, a welcome header. The
 * owner supplies data through swapCursor. getItem moves that one shared cursor to the bound
 * position before PregnancyContract converts the current row. getDrawable maps the HTML image path
 * into the app assets by language, with the launcher icon as the fallback. A tap on a row reports
 * the article's file name to the listener.
 */
package com.ru.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mypregn.ru.R;
import com.ru.db.PregnancyContract;
import com.ru.fragments.ListFragment;
import com.ru.model.PregnancyArticle;

import java.io.IOException;
import java.io.InputStream;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
    private static final String TAG = "ListAdapter.class";

    private Context context;
    private ListFragment.OnArticleClickListener listener;
    private Cursor cursor;
    /**
     * Set only by the three-argument constructor; when true the welcome header never appears, even
     * on a planning first row.
     */
    private boolean isSearchFragment = false;

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ListAdapter(Context context, ListFragment.OnArticleClickListener listener, boolean isSearchFragment) {
        this.context = context;
        this.listener = listener;
        this.isSearchFragment = isSearchFragment;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // getItem repositions the shared cursor, so the row must be read right away, before
        // anything else moves it.
        final PregnancyArticle pregnancyArticle = PregnancyContract.convertCursorToArticle(getItem(position));

        String title = pregnancyArticle.getTitle();

        // Only one rule applies. A leading zero is dropped, e.g. "05 Week" becomes "5 Week".
        // Otherwise a title ending in 01 to 09 loses all its zeros, so "Week 07" becomes "Week 7".
        if (title.startsWith("0")) {
            title = title.substring(1, title.length());
        } else if (title.endsWith("01") ||
                title.endsWith("02") ||
                title.endsWith("03") ||
                title.endsWith("04") ||
                title.endsWith("05") ||
                title.endsWith("06") ||
                title.endsWith("07") ||
                title.endsWith("08") ||
                title.endsWith("09")) {
            title= title.replace("0", "");
        }

        // Views are recycled, so both branches set visibility explicitly; without the else branch
        // a header shown on a reused view would appear on other rows. Both views are null-checked
        // because the layout may lack them.
        if (position == 0 &&
                holder.firstTextView != null &&
                pregnancyArticle.getSection().equals("planning") && !isSearchFragment) {
            holder.firstTextView.setVisibility(View.VISIBLE);
            holder.firstTextView.setText(Html.fromHtml("<h2>Welcome</h2>Press the \"Menu\" button in the left corner, or \"Search\" in the right"));

            if (holder.divider != null) holder.divider.setVisibility(View.VISIBLE);
        } else if (holder.firstTextView != null) {
            holder.firstTextView.setVisibility(View.GONE);

            if (holder.divider != null) holder.divider.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(title);

        String html = pregnancyArticle.getHtmlArticle();
        String picPath;
        Drawable drawable = null;

        // Only the first img tag counts. The path runs from after the src quote to the next double
        // quote, so an img tag with src ../pic/a.png yields ../pic/a.png.
        if (html.contains("<img src=\"")) {
            int beginIndex = html.indexOf("<img src=\"") + "<img src=\"".length();
            int endIndex = html.indexOf("\"", beginIndex);

            picPath = html.substring(beginIndex, endIndex);

            Log.i(TAG, "onBindViewHolder: " + picPath);

            drawable = getDrawable(picPath, pregnancyArticle.getLang());
        }

        if (drawable != null) {
            holder.imageView.setImageDrawable(drawable);
        } else {
            // Used when the article has no image or its asset could not be opened.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher));
        }

        // The listener is replaced on every bind so that a recycled view reports the article it
        // now shows.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, pregnancyArticle.getFileName());
            }
        });
    }

    /**
     * Returns null for languages other than ru and en, or when the asset fails to open;
     * try-with-resources closes the stream after decoding.
     */
    public Drawable getDrawable(String source, String lang) {

        if (lang.equals("ru")) {
            // ../pic/a.png becomes ../pic_rus/a.png, and cutting the first three characters leaves
            // the asset path pic_rus/a.png.
            String picturePath = source.replace("/pic/", "/pic_rus/");

            try (InputStream stream = context.getAssets()
                    .open(picturePath.substring(3, picturePath.length()))) {
                return Drawable.createFromStream(stream, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (lang.equals("en")) {
            String picturePath = "pic_eng/" + source;
            Log.i(TAG, "getDrawable: " + picturePath);

            try (InputStream stream = context.getAssets().open(picturePath)) {
                return Drawable.createFromStream(stream, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // With no cursor yet the list is empty.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Every row is redrawn; the previous cursor is not closed here.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;

        notifyDataSetChanged();
    }

    /**
     * A null or closed cursor is returned without being moved.
     */
    private Cursor getItem(int position) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView firstTextView;
        ImageView imageView;
        View divider;
        View mainView;

        ListViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            firstTextView = itemView.findViewById(R.id.first_text_view);
            imageView = itemView.findViewById(R.id.image_view);
            divider = itemView.findViewById(R.id.view_divider);
            mainView = itemView;
        }
    }
}
