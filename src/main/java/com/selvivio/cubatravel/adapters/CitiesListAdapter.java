/*
 * Filters a shared city list by a typed query and shows the matches as rows. The constructor keeps
 * the given list by reference as the full set. getFilter builds a Filter whose performFiltering
 * computes the matching list off the main thread. Its publishResults swaps that list into
 * filteredCities, refreshes every row and, only when the result switches between empty and
 * non-empty, calls back the hosting activity. getCity and onBindViewHolder both index the filtered
 * list, so positions always refer to rows on screen.
 */
package com.selvivio.cubatravel.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.view_models.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the destination search. It keeps the list it is given by reference (the remote source
 * fills it later) and shows the cities that match the typed query. After each filtering it tells
 * SearchableActivity how many cities are shown.
 */
public class CitiesListAdapter extends RecyclerView.Adapter<CitiesListAdapter.ViewHolder> implements Filterable {

    private Context context;
    private List<City> cities;
    private List<City> filteredCities;
    /**
     * Whether the last filtering showed no city, so the "not found" text is added only once and
     * removed when cities show again.
     */
    private boolean showingNothing = false;

    public CitiesListAdapter(Context context, List<City> cities) {
        this.context = context;
        // A null list (raw file not read) is shown as an empty one.
        this.cities = cities != null ? cities : new ArrayList<City>();
        // Both fields start as the same list, so before any filtering every city is shown, and
        // cities added to that list later appear once the adapter is notified or filtered.
        this.filteredCities = this.cities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.cityName.setText(filteredCities.get(position).getFullLabel());
    }

    @Override
    public int getItemCount() {
        return filteredCities.size();
    }

    /**
     * The position is one of the shown (filtered) rows.
     */
    public City getCity(int position) {
        return filteredCities.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<City> result;
                // A null or blank query becomes the empty string and keeps the whole list;
                // otherwise it is trimmed and lower-cased, e.g. "  HAV " becomes "hav".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                if (query.isEmpty()) {
                    // The full list itself is returned, not a copy, so after publishing
                    // filteredCities again shares it with cities.
                    result = cities;
                } else {
                    result = new ArrayList<>();
                    // Loops over a copy so the shared list, which the remote source may still be
                    // filling, is not walked directly while filtering runs on the filter's worker
                    // thread.
                    for (City city : new ArrayList<>(cities)) {
                        // A city matches when either its reference point or its full label
                        // contains the query, ignoring case; e.g. "hav" matches a label containing
                        // "Havana".
                        if (matches(city.getRefPoint(), query) || matches(city.getFullLabel(), query)) {
                            result.add(city);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredCities = (List<City>) results.values;
                notifyDataSetChanged();
                boolean nothing = filteredCities.size() == 0;
                // The activity is called only when the empty state flips, so typing from one miss
                // to another calls it once; the context must be a SearchableActivity or the cast
                // throws ClassCastException.
                if (nothing != showingNothing) {
                    showingNothing = nothing;
                    ((SearchableActivity) context).nothingToShow(filteredCities.size());
                }
            }
        };
    }

    private static boolean matches(String value, String query) {
        // A null value never matches; the query is already lower-cased by performFiltering, so
        // only the value is lowered here.
        return value != null && value.toLowerCase().contains(query);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        ViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_city_name);
        }
    }
}
