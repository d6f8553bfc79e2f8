package com.ru.util;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.mypregn.ru.R;
import com.ru.fragments.ArticleFragment;

/**
 * Turns the links of an article into in-app links: a link's href is the file name of another
 * article, which opens in the activity instead of a browser.
 */
public class MakeLinksClickable {

    /**
     * Returns a copy of text where each URLSpan is replaced by a clickable span over the same range.
     */
    public static CharSequence reformatText(CharSequence text, final Activity activity, final String lang) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        for (URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            final String fileName = urlSpan.getURL();

            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showArticle(activity, fileName, lang);
                }
            }, start, end, flags);
        }

        return builder;
    }

    /**
     * Shows the article in place of the current fragment, on the back stack.
     */
    public static void showArticle(Activity activity, String fileName, String lang) {
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, ArticleFragment.newInstance(fileName, lang))
                .addToBackStack(null)
                .commit();
    }
}
