package com.selvivio.cubatravel.fragments.hotel_fragments;

/**
 * Implemented by HotelsListFragment, which passes itself to HotelAdapter to receive row taps by
 * position.
 */
public interface RecyclerViewClickInterface {

    void onItemClick(int position);

}
