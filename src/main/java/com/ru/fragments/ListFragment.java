/*
 * Shows the articles of one language in a RecyclerView fed by a CursorLoader. newInstance stores
 * the language code in the arguments, and onCreateView reads it back and builds the adapter with
 * the host activity as click listener. onActivityCreated, which the framework calls after
 * onCreateView, then starts the loader, so the query already has its language. Each finished load
 * swaps the new cursor into the adapter.
 */
package com.ru.fragments;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mypregn.ru.R;
import com.ru.adapters.ListAdapter;
import com.ru.db.PregnancyContract;

/**
 * Lists the articles of one language. The activity receives the clicks and must implement
 * OnArticleClickListener.
 */
public class ListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id within this fragment's LoaderManager; initLoader with an id that already has a
     * loader reuses it, so the loaded cursor survives a configuration change.
     */
    private final static int LIST_LOADER = 0;

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    public static final String LANG = "lang";

    private String lang;
    private ListAdapter listAdapter;

    public interface OnArticleClickListener {
        void onClick(View view, String fileName);
    }

    public static ListFragment newInstance(String lang) {
        ListFragment listFragment = new ListFragment();

        Bundle arguments = new Bundle();
        arguments.putString(LANG, lang);

        listFragment.setArguments(arguments);
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_list, container, false);

        if (getArguments() != null) {
            lang = getArguments().getString(LANG);
        }

        // The cast throws ClassCastException if the host activity does not implement
        // OnArticleClickListener.
        listAdapter = new ListAdapter(getActivity(), (OnArticleClickListener) getActivity());

        RecyclerView recyclerView = mainView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reuses the loader with id 0 if one exists, otherwise calls onCreateLoader; the rows
        // arrive in onLoadFinished.
        getLoaderManager().initLoader(LIST_LOADER, null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the rows of this fragment's language, in database order.
        return new CursorLoader(
                getActivity(),
                PregnancyContract.ArticleEntry.CONTENT_URI,
                null,
                PregnancyContract.ArticleEntry.COLUMN_LANG + " = ?",
                new String[]{lang},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        listAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Takes the old cursor out of the adapter before the loader closes it, so no row is bound
        // from a closed cursor.
        listAdapter.swapCursor(null);
    }
}
