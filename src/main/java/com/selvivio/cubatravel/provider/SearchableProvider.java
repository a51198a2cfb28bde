/*
 * Stores recent search queries as suggestions through the platform's recent-suggestions provider,
 * identified by its authority and query-only mode.
 */
package com.selvivio.cubatravel.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchableProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "com.selvivio.cubatravel.provider.SearchableProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchableProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
