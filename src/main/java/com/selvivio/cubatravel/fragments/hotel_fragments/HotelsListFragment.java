/*
 * Shows the hotels found for a search as a list. The booking, the search response and the star
 * filter arrive as JSON strings in the fragment arguments. onCreateView then keeps only the
 * results for the current reservation mode, applies the star filter in hotel mode, and puts
 * available hotels first, cheapest first, before handing them to HotelAdapter. A tapped row opens
 * HotelDetailsActivity with the shared booking, which now carries the chosen hotel.
 */
package com.selvivio.cubatravel.fragments.hotel_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.hotels.HotelAdapter;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.utils.CategoryStarsEnum;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CategoryStarsHotel;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

public class HotelsListFragment extends Fragment implements RecyclerViewClickInterface {

    private RecyclerView rvHotels;
    private HotelAdapter hotelAdapter;
    private ArrayList<Result> hotels = new ArrayList<>();
    private HotelBooking hotelBooking;
    private HotelIndexResponse hotelIndexResponse;
    private TextView tvNoResultsList;
    private CategoryStarsHotel categoryStarsHotel;
    private String resType;
    /**
     * The list after the mode and star filters; its size decides whether the no-results text is
     * shown.
     */
    List<Result> filteredHotelsIndexResponse;

    public static HotelsListFragment newInstance() {
        return new HotelsListFragment();
    }

    /**
     * Each argument is null-guarded. resType falls back to "hoteles" only when the whole bundle is
     * null. A missing key leaves the matching parsed field null.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        String jsonHotelBooking = getArguments()!=null ? getArguments().getString("jsonHotelBooking") : null;
        String jsonHotelResponse = getArguments()!=null ? getArguments().getString("jsonHotelResponse") : null;
        String jsonCategoryStars = getArguments()!=null ? getArguments().getString("CategoryStarsHotel") : null;
        resType = getArguments()!=null ? getArguments().getString("ReservationType") : "hoteles";
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking, HotelBooking.class);
        hotelIndexResponse = Utils.GSON().fromJson(jsonHotelResponse, HotelIndexResponse.class);
        categoryStarsHotel = Utils.GSON().fromJson(jsonCategoryStars, CategoryStarsHotel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotels_list, container, false);
        tvNoResultsList = view.findViewById(R.id.tv_noResults_list);
        initRecyclerView(view);
        // Filters by mode before applying stars, so camping results never reach the star filter.
        filteredHotelsIndexResponse = filterResponseByReservationType(hotelIndexResponse.getResult());
        switch (resType) {
            case "hoteles":
                filteredHotelsIndexResponse = filterByCategoryStarsHotel(filteredHotelsIndexResponse, categoryStarsHotel);
                break;
            case "campismo":
                break;
        }
        // Prices are shown with the response's currency code, not the locally saved one.
        hotelAdapter.addHotels(OrderHotelsList(filteredHotelsIndexResponse),hotelIndexResponse.getCurrency().getCode());
        if (filteredHotelsIndexResponse.size() == 0){
            tvNoResultsList.setVisibility(View.VISIBLE);
        }else{
            tvNoResultsList.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Writes the chosen hotel into the shared hotelBooking before serialising it, so the booking
     * passed on always holds the last hotel tapped.
     */
    private void openDetailsActivity(Result hotel) {
        Intent intent = new Intent(getActivity(), HotelDetailsActivity.class);
        hotelBooking.setHotel(hotel);
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
        intent.putExtra("ReservationType", resType);
        startActivity(intent);
    }

    public void initRecyclerView(View view) {
        rvHotels = view.findViewById(R.id.rv_hotels);
        // The adapter is given the hotels list and this fragment as its click handler; onItemClick
        // looks up positions in that same list.
        hotelAdapter = new HotelAdapter(hotels, this, resType, getContext());
        rvHotels.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvHotels.setAdapter(hotelAdapter);
        rvHotels.setItemAnimator(new SlideInDownAnimator());
    }

    /**
     * With no star level checked, the input list is returned as it is. Otherwise a hotel is kept
     * when its category equals the star number of a checked level, and the input order is
     * preserved. Example: three and five checked keeps only the category 3 and 5 hotels.
     */
    private List<Result> filterByCategoryStarsHotel(List<Result> allResults, CategoryStarsHotel category) {

        List<Result> hotels = new ArrayList<>();
        if (!category.getOneStars() && !category.getTwoStars() && !category.getThreeStars() && !category.getFourStars() && !category.getFiveStars()) {
            return allResults;
        } else {
            for (Result hotel : allResults) {

                if (category.getOneStars())
                    if (hotel.getCategory() == CategoryStarsEnum.One.getStarsNumbers())
                        hotels.add(hotel);

                if (category.getTwoStars())
                    if (hotel.getCategory() == CategoryStarsEnum.Two.getStarsNumbers())
                        hotels.add(hotel);

                if (category.getThreeStars())
                    if (hotel.getCategory() == CategoryStarsEnum.Three.getStarsNumbers())
                        hotels.add(hotel);

                if (category.getFourStars())
                    if (hotel.getCategory() == CategoryStarsEnum.Four.getStarsNumbers())
                        hotels.add(hotel);

                if (category.getFiveStars())
                    if (hotel.getCategory() == CategoryStarsEnum.Five.getStarsNumbers())
                        hotels.add(hotel);

            }
            return hotels;
        }
    }

    /**
     * Results whose corporate value is "Campismo" go to camping mode and all others to hotel mode.
     * Any other mode yields an empty list.
     */
    private List<Result> filterResponseByReservationType(List<Result> list) {
        List<Result> filteredResult = new ArrayList<>();
        switch (resType) {
            case "hoteles":
                for (Result r : list) {
                    if (!r.getCorporate().equals("Campismo"))
                        filteredResult.add(r);
                }
                break;
            case "campismo":
                for (Result r : list) {
                    if (r.getCorporate().equals("Campismo"))
                        filteredResult.add(r);
                }
                break;
        }
        return filteredResult;
    }


    @Override
    public void onItemClick(int position) {
        openDetailsActivity(hotels.get(position));
    }


    /**
     * Available hotels are sorted ascending by average total price, then the unavailable ones are
     * appended in their original order. Example: available prices 120 and 80 plus one sold-out
     * hotel give the order 80, 120, sold-out.
     */
    private List<Result> OrderHotelsList(List<Result> hotelsIndexResponse){

        ArrayList<Result> OrderedListHotel = new ArrayList<>();
        ArrayList<Result> Available = new ArrayList<>();
        ArrayList<Result> NotAvailable = new ArrayList<>();

        for (int a = 0; a<hotelsIndexResponse.size();a++) {
            if (hotelsIndexResponse.get(a).getAvailable()){
                Available.add(hotelsIndexResponse.get(a));
            }else{
                NotAvailable.add(hotelsIndexResponse.get(a));
            }
        }
        // Collections.sort is stable, so hotels with equal average totals keep their response
        // order.
        Collections.sort(Available,(hotel1,hotel2)->{
            return hotel1.getPrice().getAverageTotal().compareTo(hotel2.getPrice().getAverageTotal());
        });
        OrderedListHotel.addAll(Available);
        OrderedListHotel.addAll(NotAvailable);
        return OrderedListHotel;
    }

}
