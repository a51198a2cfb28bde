/*
 * Fills a scrolling list of lodging cards with name, city, address, image, an optional star rating
 * and a price area. Taps on each card's reserve button go to the click interface with the card's
 * adapter position. Each bind first hides every optional view and then reveals only what the
 * hotel's availability, price and promos call for, so recycled rows start from a common state. The
 * currency text comes from a field that only addHotels sets, with a leading space. Each
 * list-changing method pairs its change with the matching RecyclerView notification.
 */
package com.selvivio.cubatravel.adapters.hotels;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Price;
import com.selvivio.cubatravel.api.models.hotels.Promo;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.fragments.hotel_fragments.RecyclerViewClickInterface;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> {
    private ArrayList<Result> hotels;
    private RecyclerViewClickInterface recyclerViewClickInterface;
    private Context context;
    /**
     * Chooses type-specific display; of the shown values, only "hoteles" reveals the star rating.
     */
    private String resType;
    /**
     * Set only by addHotels, with a leading space so it reads apart from the number.
     */
    private String currency;

    public HotelAdapter(ArrayList<Result> hotels, RecyclerViewClickInterface recyclerViewClickInterface, String resType, Context context) {
        this.hotels = hotels;
        this.recyclerViewClickInterface = recyclerViewClickInterface;
        this.resType = resType;
        this.context = context;
    }

    @NonNull
    @Override
    public HotelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hotel_new, parent, false);
        HotelViewHolder holder = new HotelViewHolder(v);
        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HotelViewHolder holder, int position) {
        // Stays empty unless a usable image URL is found below; empty selects the fallback
        // drawable.
        String imageToShow = "";

        Result hotel = hotels.get(position);
        holder.hotel = hotel;
        Price price = hotel.getPrice();

        // Every optional view starts hidden, and the branches below reveal what applies to this
        // hotel.
        holder.containerOffer.setVisibility(View.GONE);
        holder.offerContainerText.setVisibility(View.GONE);
        holder.offerPrice.setVisibility(View.GONE);
        holder.offerDescription.setVisibility(View.GONE);
        holder.reserveButton.setVisibility(View.GONE);
        holder.price.setVisibility(View.GONE);
        holder.category.setVisibility(View.GONE);
        holder.tvHotelOfferPriceNewCurrency.setVisibility(View.GONE);
        holder.tvHotelPriceNewCurrency.setVisibility(View.GONE);

        holder.name.setText(hotel.getName());
        holder.city.setText(hotel.getCity());
        holder.address.setText(hotel.getAddress());

        // "hoteles" shows the category as that many stars. "campismo" and any other value leave
        // the rating hidden from the reset above.
        switch (this.resType) {
            case "hoteles":
                holder.category.setNumStars(hotel.getCategory());
                holder.category.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                break;
        }

        // A hotel is priced only when it is flagged available and has a price. Otherwise the
        // not-available text takes the place of the price.
        if (hotel.getAvailable() && price != null) {
            holder.offerName.setText(price.getPlanName());
            // A recycled row may still carry the not-available red, smaller text, so both are reset.
            holder.price.setTextSize(20);
            holder.price.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            // Only the first promo of the price is used below.
            boolean promo = price.getPromos() != null && !hotel.getPrice().getPromos().isEmpty();

            //Has promo
            if (promo) {
                Promo promoObj = price.getPromos().get(0);
                String promoName = promoObj.getName();
                // The promo's average discount is the amount taken off, so adding it to the
                // average total rebuilds the original price.
                BigDecimal amount = BigDecimal.valueOf(promoObj.getAverageDiscount());

                BigDecimal priceWithDiscount = price.getAverageTotal();

                BigDecimal originalPrice = price.getAverageTotal().add(amount);

                // Percentage off, for example discounted 80 and original 100: 80 / 100 - 1 = -0.2,
                // times 100 = -20, and abs gives 20. It is shown as "20.00% " followed by the
                // discount title.
                Double percentToShow = Math.abs(((priceWithDiscount.doubleValue() / originalPrice.doubleValue()) - 1) * 100);

                String strPriceWithDiscount = String.format("%.2f", priceWithDiscount);
                String strOriginalPrice = String.format("%.2f", originalPrice);
                String discountTitle = context.getResources().getString(R.string.title_discount);
                String offerContainerText = String.format("%.2f", percentToShow) + "% " + discountTitle;

                holder.price.setText(strPriceWithDiscount);
                holder.offerPrice.setText(strOriginalPrice);
                holder.offerDescription.setText(promoName);
                holder.offerContainerText.setText(offerContainerText);
                holder.tvHotelPriceNewCurrency.setText(currency);
                holder.tvHotelOfferPriceNewCurrency.setText(currency);

                holder.price.setVisibility(View.VISIBLE);
                holder.offerPrice.setVisibility(View.VISIBLE);
                holder.reserveButton.setVisibility(View.VISIBLE);
                holder.offerDescription.setVisibility(View.VISIBLE);
                holder.containerOffer.setVisibility(View.VISIBLE);
                holder.offerContainerText.setVisibility(View.VISIBLE);
                holder.tvHotelPriceNewCurrency.setVisibility(View.VISIBLE);
                holder.tvHotelOfferPriceNewCurrency.setVisibility(View.VISIBLE);

                // Both the original price and its currency label get strike-through, ORed into
                // their existing flags.
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvHotelOfferPriceNewCurrency.setPaintFlags(holder.tvHotelOfferPriceNewCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //Does not have promo
            else {
                String strPrice = String.format("%.2f", price.getAverageTotal());
                holder.price.setText(strPrice);
                holder.tvHotelPriceNewCurrency.setText(currency);
                // Without a promo, the offer price view is reused as a gray "from" label beside
                // the price.
                holder.offerPrice.setText(context.getResources().getString(R.string.from));

                holder.price.setVisibility(View.VISIBLE);
                holder.reserveButton.setVisibility(View.VISIBLE);
                holder.offerPrice.setVisibility(View.VISIBLE);
                holder.tvHotelPriceNewCurrency.setVisibility(View.VISIBLE);
                holder.offerPrice.setTextColor(context.getResources().getColor(R.color.grayTen));
                // Clears any strike-through a recycled promo row may have set, while keeping the
                // other paint flags.
                holder.offerPrice.setPaintFlags(holder.offerPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            String notAvailableStr = context.getResources().getString(R.string.not_available);

            holder.price.setText(notAvailableStr);
            // Smaller red text marks the not-available message in the price view; the available
            // branch restores the size and color.
            holder.price.setTextSize(15);
            holder.price.setTextColor(context.getResources().getColor(R.color.colorRedLight));
            holder.price.setVisibility(View.VISIBLE);

            holder.reserveButton.setVisibility(View.GONE);

        }

        // Image choice: the second image if its URL is non-null and non-empty, otherwise the first
        // if its URL is non-null and non-empty, otherwise the bundled mountains drawable. That
        // drawable is also used when loading fails.
        if (hotel.getImages() != null && hotel.getImages().size() > 1
                && hotel.getImages().get(1).getUrl() != null && !hotel.getImages().get(1).getUrl().isEmpty()) {
            imageToShow = hotel.getImages().get(1).getUrl();
        } else if (hotel.getImages() != null && hotel.getImages().size() > 0) {
            if (hotel.getImages().get(0).getUrl() != null) {
                if (!hotel.getImages().get(0).getUrl().isEmpty()) {
                    imageToShow = hotel.getImages().get(0).getUrl();
                }
            }
        }
        if (imageToShow.length() > 0) {
            Picasso.get().load(imageToShow).fit().centerInside().into(holder.image, new Callback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception ex) {
                    Picasso.get().load(R.drawable.mountains).fit().centerInside().into(holder.image);
                }
            });
        } else {
            Picasso.get().load(R.drawable.mountains).fit().centerInside().into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return this.hotels.size();
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notifications.
     */
    public List<Result> getHotels() {
        return hotels;
    }

    /**
     * Appends at the end by passing the current size as the position.
     */
    public void addHotel(Result hotel) {
        addHotel(hotel, this.hotels.size());
    }

    public void addHotel(Result hotel, int position) {
        // The position must lie between 0 and the size, as ArrayList.add requires, or an
        // IndexOutOfBoundsException is thrown.
        hotels.add(position, hotel);
        notifyItemInserted(position);
    }

    /**
     * Also sets the currency used by every row. notifyDataSetChanged rebinds all rows, so existing
     * ones pick up the new currency too.
     */
    public void addHotels(List<Result> result, String currency) {
        hotels.addAll(result);
        this.currency = " " + currency;
        this.notifyDataSetChanged();
    }

    public void deleteHotel(int position) {
        // Removes by index; ArrayList.remove throws for a position out of range.
        hotels.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Notifies only the new range. With 10 hotels and 5 added, items 10 to 14 are reported as
     * inserted.
     */
    public void addAll(List<Result> result) {
        int previousSize = hotels.size();
        hotels.addAll(result);
        notifyItemRangeInserted(previousSize, result.size());
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {
        public Result hotel;
        private ImageView image;
        private TextView name;
        private TextView address;
        private TextView price;
        private RatingBar category;
        private TextView city;
        private LinearLayout containerOffer;
        private TextView offerContainerText;
        private TextView offerName;
        private TextView offerDescription;
        private TextView offerPrice;
        private TextView tvHotelPriceNewCurrency;
        private TextView tvHotelOfferPriceNewCurrency;
        private Button reserveButton;

        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_hotel_new);
            name = itemView.findViewById(R.id.tv_hotel_name_new);
            address = itemView.findViewById(R.id.tv_hotel_address_new);
            price = itemView.findViewById(R.id.tv_hotel_price_new);
            category = itemView.findViewById(R.id.rb_category_new);
            city = itemView.findViewById(R.id.tv_city_new);
            containerOffer = itemView.findViewById(R.id.ll_hotel_offer_new);
            offerContainerText = itemView.findViewById(R.id.tv_offer_text_new);
            offerName = itemView.findViewById(R.id.tv_hotel_offer_new);
            offerDescription = itemView.findViewById(R.id.tv_hotel_offer_description_new);
            offerPrice = itemView.findViewById(R.id.tv_hotel_offer_price_new);
            reserveButton = itemView.findViewById(R.id.btn_reserve_new);
            tvHotelOfferPriceNewCurrency = itemView.findViewById(R.id.tv_hotel_offer_price_new_currency);
            tvHotelPriceNewCurrency = itemView.findViewById(R.id.tv_hotel_price_new_currency);

            reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == reserveButton.getId()) {
                        // getAdapterPosition gives the row's current position, so inserts or
                        // removals after binding don't shift which hotel is reported.
                        recyclerViewClickInterface.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
