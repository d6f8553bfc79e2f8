package com.ru.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mypregn.ru.R;
import com.ru.fragments.ListFragment;
import com.ru.util.MakeLinksClickable;
import com.ru.util.Utils;

/**
 * The start: shows the article list in the device language and opens the clicked article.
 */
public class MainActivity extends AppCompatActivity implements ListFragment.OnArticleClickListener {

    private String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Locales in Utils' ru list get "ru" and all others get "en", as in ArticleFragment.
        String currentLang = getResources().getConfiguration().locale.getLanguage();
        lang = Utils.getRuLangArrayList().contains(currentLang) ? "ru" : "en";

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, ListFragment.newInstance(lang))
                    .commit();
        }
    }

    @Override
    public void onClick(View view, String fileName) {
        MakeLinksClickable.showArticle(this, fileName, lang);
    }
}
