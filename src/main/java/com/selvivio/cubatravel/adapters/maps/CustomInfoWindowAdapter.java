/*
 * Supplies the content of Google Maps marker info windows by looking up each marker's hotel Result
 * in a caller-supplied map and filling one inflated layout with its name, address, image and
 * price. The layout is inflated once in the constructor and reused for every marker, so each
 * render must overwrite every field it shows. Both adapter callbacks refill and return that same
 * view. Because getInfoWindow returns a non-null view, the map uses it for the whole window and
 * does not go on to ask getInfoContents.
 */
package com.selvivio.cubatravel.adapters.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Shared by every marker, so a field left unset would show the last marker's value.
     */
    private final View mWindow;
    private Context context;
    /**
     * Stored by reference rather than copied, so a marker must be entered in the caller's map
     * before its window opens.
     */
    private HashMap<Marker, Result> mPlacesMap;

    public CustomInfoWindowAdapter(Context context, HashMap<Marker, Result> placesMap) {
        this.context = context;
        this.mPlacesMap = placesMap;
        // Inflated with no parent because the map itself hosts the returned view.
        mWindow = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
    }

    private void renderWindowText(Marker marker, View view) {
        // A marker missing from the map gives null here, and the next line throws
        // NullPointerException.
        Result result = mPlacesMap.get(marker);


        String name = result.getName();
        String address = result.getAddress();

        TextView tvName = view.findViewById(R.id.tv_hotel_name);
        TextView tvAddress = view.findViewById(R.id.tv_address_hotel);
        ImageView hotelImg = view.findViewById(R.id.img_hotel);
        TextView tvPrice = view.findViewById(R.id.tv_price);

        // Always set, so the reused view never keeps the previous marker's name or address.
        tvName.setText(name);
        tvAddress.setText(address);
        // Prefer the second image, fall back to the first, then to a placeholder
        if (result.getImages() != null && result.getImages().size() > 1 && result.getImages().get(1).getUrl() != null && !result.getImages().get(1).getUrl().isEmpty()) {
            // Resized to 60 by 80 and center-cropped, so any image source fills the same box.
            Picasso.get().load(result.getImages().get(1).getUrl()).resize(60, 80).centerCrop().into(hotelImg);
        } else if (result.getImages() != null && result.getImages().size() > 0 && result.getImages().get(0).getUrl() != null && !result.getImages().get(0).getUrl().isEmpty()) {
            Picasso.get().load(result.getImages().get(0).getUrl()).resize(60, 80).centerCrop().into(hotelImg);
        } else {
            // The bundled drawable stands in when neither of the first two images has a usable
            // URL.
            Picasso.get().load(R.drawable.mountains).resize(60, 80).centerCrop().into(hotelImg);
        }

        // Looked up again from the map, which returns the same Result as above.
        if (mPlacesMap.get(marker).getPrice() != null) {
            tvPrice.setVisibility(View.VISIBLE);
            // Shows the total, a space, then the currency code from PrefsUtils.
            tvPrice.setText(mPlacesMap.get(marker).getPrice().getTotal() + " " + PrefsUtils.getCurrencyCode());
        }else {
            // GONE rather than INVISIBLE, so no blank space is left where the price would be.
            tvPrice.setVisibility(View.GONE);
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        renderWindowText(marker, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Same render as getInfoWindow, so either callback yields the full custom layout.
        renderWindowText(marker, mWindow);
        return mWindow;
    }
}
