/*
 * Shows one article, looked up by file name, as styled text with inline pictures, list markers and
 * clickable links. newInstance stores the file name and language in the arguments, and
 * onCreateView copies them into fields. onActivityCreated then starts a loader whose query selects
 * the row with that file name. onLoadFinished tidies the title into the action bar, rewrites the
 * HTML and parses it with this fragment as image getter and tag handler, so getDrawable and
 * handleTag are called back during parsing. The result goes through MakeLinksClickable with a
 * language taken from the device locale.
 */
package com.ru.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mypregn.ru.R;
import com.ru.db.PregnancyContract;
import com.ru.model.PregnancyArticle;
import com.ru.util.MakeLinksClickable;
import com.ru.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.XMLReader;

public class ArticleFragment extends Fragment implements Html.ImageGetter,
        Html.TagHandler,
        LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Loader id within this fragment's LoaderManager; initLoader reuses an existing loader with
     * this id instead of creating a new one.
     */
    private final static int ARTICLE_LOADER = 1;

    public static final String FILE_NAME = "filename";
    public static final String LANG = "lang";

    private static final String TAG = "ArticleFragment.class";

    /**
     * Both are filled in onCreateView. fileName drives the query, and lang picks the picture
     * folder in getDrawable.
     */
    private String fileName;
    private String lang;

    /**
     * State for handleTag. first alternates between the opening and closing call of each li.
     * parent holds the last list tag seen. index numbers ol items and restarts at 1 with each ol.
     */
    boolean first = true;
    String parent = null;
    int index = 1;

    TextView textView;

    /**
     * The values go into the arguments Bundle because the system keeps arguments when it recreates
     * the fragment, while fields are lost.
     */
    public static ArticleFragment newInstance(String filename, String lang) {
        ArticleFragment articleFragment = new ArticleFragment();

        Bundle arguments = new Bundle();
        arguments.putString(FILE_NAME, filename);
        arguments.putString(LANG, lang);

        articleFragment.setArguments(arguments);
        return articleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_article, container, false);

        if (getArguments() != null) {
            fileName = getArguments().getString(FILE_NAME);
            lang = getArguments().getString(LANG);
        }

        textView = mainView.findViewById(R.id.textview);

        return mainView;
    }

    @Override
    public Drawable getDrawable(String source) {
        Log.i(TAG, "getDrawable: " + source);

        // Uses the same asset path mapping as ListAdapter.getDrawable, but also sets bounds; Html
        // draws an image span at its drawable's bounds, which start at zero size.
        if (lang.equals("ru")) {
            // ../pic/a.png becomes ../pic_rus/a.png, and cutting the first three characters leaves
            // the asset path pic_rus/a.png.
            String picPath = source.replace("/pic/", "/pic_rus/");

            // load the picture from the app assets
            try (InputStream stream = getActivity().getAssets()
                    .open(picPath.substring(3, picPath.length()))) {
                Drawable drawable = Drawable.createFromStream(stream, null);
                Log.i(TAG, "getDrawable: " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());

                // scale the picture to the screen width minus the horizontal margin,
                // keeping its aspect ratio
                final int imageWidth = drawable.getIntrinsicWidth();
                final int imageHeight = drawable.getIntrinsicHeight();
                final int padding = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);

                final int maxImageWidth = getResources().getDisplayMetrics().widthPixels - padding;
                // The height keeps the aspect ratio. A 400x200 picture on a 1080-pixel screen with
                // a 32-pixel margin gets width 1048 and height 200/400 x 1048 = 524.
                final int maxImageHeight = (int) (((double) imageHeight / imageWidth) * maxImageWidth);

                // we set the bounds of the drawable
                Log.i(TAG, "getDrawable: " + maxImageWidth + " x " + maxImageHeight);

                drawable.setBounds(0, 0, maxImageWidth, maxImageHeight);
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (lang.equals("en")) {
            // For en the source is a relative name, e.g. a.png opens pic_eng/a.png.
            String picPath = "pic_eng/" + source;

            // load the picture from the app assets
            try (InputStream stream = getActivity().getAssets().open(picPath)) {
                Drawable drawable = Drawable.createFromStream(stream, null);
                Log.i(TAG, "getDrawable: " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());

                // scale the picture to the screen width minus the horizontal margin,
                // keeping its aspect ratio
                final int imageWidth = drawable.getIntrinsicWidth();
                final int imageHeight = drawable.getIntrinsicHeight();
                final int padding = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);

                final int maxImageWidth = getResources().getDisplayMetrics().widthPixels - padding;
                final int maxImageHeight = (int) (((double) imageHeight / imageWidth) * maxImageWidth);

                // we set the bounds of the drawable
                Log.i(TAG, "getDrawable: " + maxImageWidth + " x " + maxImageHeight);

                drawable.setBounds(0, 0, maxImageWidth, maxImageHeight);
                return drawable;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            // Any other language gets no picture for the img tag.
            return null;
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // A ulist or ol tag, opening or closing, sets the current list kind; ol also resets index,
        // so each ordered list counts from 1.
        if (tag.equals("ulist")) parent = "ul";
        else if (tag.equals("ol")) { parent = "ol"; index = 1; }
        // The opening flag is not used. first toggles on each listitem call, so the calls are
        // taken as open and close pairs. For bullets, the open call appends a newline, tab and
        // bullet, and the close call appends a newline.
        if (tag.equals("listitem")) {
            if (parent.equals("ul")) {
                if (first) {
                    output.append("\n\t• ");
                    first = false;
                } else {
                    first = true;
                    output.append("\n");
                }
            } else {
                // For ordered items, the open call appends e.g. "\n\t3. " and moves index to 4;
                // the close call only resets first.
                if (first) {
                    output.append("\n\t" + index + ". ");
                    first = false;
                    index++;
                } else {
                    first = true;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Called after onCreateView, so fileName is already set when onCreateLoader builds the
        // selection.
        getLoaderManager().initLoader(ARTICLE_LOADER, null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The null projection returns every column, which convertCursorToArticle needs. The file
        // name is bound as a selection argument, not written into the SQL.
        return new CursorLoader(
                getActivity(),
                PregnancyContract.ArticleEntry.CONTENT_URI,
                null,
                PregnancyContract.ArticleEntry.COLUMN_FILE_NAME + "=?",
                new String[]{fileName},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Because query registered this URI for notifications, the loader delivers a fresh cursor
        // here after inserts into the article table.
        Log.i(TAG, "onLoadFinished: " + data.getCount());

        // With no matching row nothing is shown; if several rows share the file name, only the
        // first is used.
        if (data.moveToFirst()) {
            PregnancyArticle pregnancyArticle = PregnancyContract.convertCursorToArticle(data);
            String title = pregnancyArticle.getTitle();

            // Same title rules as the list rows: "05 Week" becomes "5 Week" and "Week 07" becomes
            // "Week 7".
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

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");

            String html = pregnancyArticle.getHtmlArticle();

            // Removing the blockquote tags leaves those passages without quote styling.
            html = html.replace("<blockquote>","");
            html = html.replace("</blockquote>","");

            // Each h2 heading is wrapped in a green font tag, which Html.fromHtml turns into a
            // colored span.
            html = html.replace("<h2>","<h2><font color=\"#008000\">");
            html = html.replace("</h2>", "</font></h2>");
            // Html handles ul and li itself, so they are renamed to reach handleTag.
            html = html.replace("<ul>", "<ulist>").replace("</ul>", "</ulist>");
            html = html.replace("<li>", "<listitem>").replace("</li>", "</listitem>");
            // During parsing, getDrawable is called for each img tag, and handleTag for each tag
            // Html leaves to the handler, such as ulist and listitem.
            Spanned spanned = Html.fromHtml(html, this, this);

            textView.setText(new SpannableString(spanned));
            textView.setLinksClickable(true);

            // LinkMovementMethod makes taps on link spans follow the link; it also makes the
            // TextView keep its text as a Spannable, which the instanceof check below relies on.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence charSequence = textView.getText();

            if (charSequence instanceof Spannable) {
                // This local lang hides the field: it comes from the device locale, not from the
                // article's language argument.
                String lang;
                String currentLang = getResources().getConfiguration().locale.getLanguage();

                // Locales listed in Utils.getRuLangArrayList map to ru, and every other locale
                // maps to en.
                if (Utils.getRuLangArrayList().contains(currentLang)) {
                    lang = "ru";
                } else{
                    lang = "en";
                }

                // The text from MakeLinksClickable replaces what was set above and becomes the
                // final display.
                textView.setText(MakeLinksClickable.reformatText(charSequence, getActivity(), lang));
            }
        }
    }

    /**
     * Nothing is released here: the loader owns the cursor, and the TextView holds only text
     * already built from it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
