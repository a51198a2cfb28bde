/*
 * Lists the rates of a lodging's rooms. Each row shows the room image and name, the rate name, and
 * either a total price with an optional promo or the reason the rate can't be booked. The promo
 * discount is the sum of each night's detail discount. Unavailability reasons come from
 * errorMessageNotAvailability, which maps the rate's error number to resource strings. A booking
 * tap stores that row's rate on the shared HotelBooking, serializes the booking to JSON and starts
 * ReservationInfoActivity, so setHotelBooking must be called before any tap.
 */
package com.selvivio.cubatravel.adapters.hotels;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Rate;
import com.selvivio.cubatravel.ui.hotels.ReservationInfoActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.skyhope.showmoretextview.ShowMoreTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.RatesVH> {
    /**
     * One booking object shared by all rows; each booking tap overwrites its rate before the
     * booking is sent.
     */
    private HotelBooking hotelBooking;
    private List<Rate> rateList;
    private String resType;
    private Context context;
    /**
     * Appended after two spaces to every price string.
     */
    private String currency;

    public void setHotelBooking(HotelBooking hotelBooking) {
        this.hotelBooking = hotelBooking;
    }

    public RatesAdapter(List<Rate> rateList, Context context, String currency, String resType) {
        this.rateList = rateList;
        this.context = context;
        this.currency = currency;
        this.resType = resType;
    }

    @NonNull
    @Override
    public RatesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prices_new, parent, false);
        RatesVH ratesVH = new RatesVH(view);
        view.setTag(ratesVH);
        return ratesVH;
    }

    @Override
    public void onBindViewHolder(@NonNull final RatesVH holder, int position) {
        final Rate rate = rateList.get(position);
        holder.rate = rate;

        // The header image loads only when the room has images and the first URL is non-empty.
        // Otherwise the image view is cleared of a recycled row's image.
        if (rate.getRoom().getImages() != null && !rate.getRoom().getImages().isEmpty() && rate.getRoom().getImages().get(0).getUrl().length() > 0) {
            Picasso.get().load(rate.getRoom().getImages().get(0).getUrl()).fit().centerCrop().into(holder.roomHeaderImage);
        } else {
            // Cancelling first stops a pending load for the row's earlier rate from landing after
            // the image is cleared.
            Picasso.get().cancelRequest(holder.roomHeaderImage);
            holder.roomHeaderImage.setImageDrawable(null);
        }

        holder.roomNameTxtView.setText(rate.getName());
        holder.roomTypeHeaderTxtView.setText(rate.getRoom().getName());

        // Shown for every rate; only the views inside it change per case.
        holder.roomRateContentBox.setVisibility(View.VISIBLE);

        if (rate.getAvailable()) {
            holder.bookingButton.setVisibility(View.VISIBLE);
            // Hidden here because a recycled row may still show an unavailability message.
            holder.itemPricesNotAvailable.setVisibility(View.GONE);
            Boolean promo = false;
            Double discount = 0.0;
            String promoStrDescription = "";

            // Every detail (night) is scanned: each promo's discount is added to the stay's
            // discount, and the last one with a promo supplies the name.
            for (int i = 0; i < rate.getDetail().size(); i++) {
                if (rate.getDetail().get(i).getPromo() != null) {
                    promo = true;
                    discount += rate.getDetail().get(i).getPromo().getDiscount();
                    promoStrDescription = rate.getDetail().get(i).getPromo().getName();
                }
            }

            if (promo) {
                // Worked example: total 300 with nightly discounts 20 and 30 shows 300 and a
                // struck-through 350.
                Double originalPrice = rate.getTotal().doubleValue() + discount.doubleValue();
                String strPrice = String.format("%.2f", rate.getTotal()) + "  " + currency;
                String strOriginalPrice = String.format("%.2f", originalPrice) + "  " + currency;

                holder.priceTxtView.setText(strPrice);
                holder.offerTxtView.setText(strOriginalPrice);
                holder.offerDescTxtView.setText(promoStrDescription);

                holder.offerTxtView.setVisibility(View.VISIBLE);
                holder.priceTxtView.setVisibility(View.VISIBLE);
                // The expandable description is set up only when a promo name exists. It collapses
                // to 4 lines or 50 characters, with localized blue "show more" and "show less"
                // links.
                if (promoStrDescription.length() > 0) {
                    holder.offerDescTxtView.setVisibility(View.VISIBLE);
                    holder.offerDescTxtView.setShowingLine(4);
                    holder.offerDescTxtView.setShowingChar(50);
                    holder.offerDescTxtView.addShowMoreText(context.getResources().getString(R.string.show_more));
                    holder.offerDescTxtView.addShowLessText(context.getResources().getString(R.string.show_less));
                    holder.offerDescTxtView.setShowMoreColor(context.getResources().getColor(R.color.blue));
                    holder.offerDescTxtView.setShowLessTextColor(context.getResources().getColor(R.color.blue));
                }

                // Strike-through is ORed into the existing flags, so the other flags are kept.
                holder.offerTxtView.setPaintFlags(holder.offerTxtView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                String strPrice = String.format("%.2f", rate.getTotal()) + "  " + currency;

                holder.priceTxtView.setText(strPrice);
                // The offer views are hidden so a recycled promo row doesn't keep its old
                // discount.
                holder.offerTxtView.setVisibility(View.GONE);
                holder.offerDescTxtView.setVisibility(View.GONE);
                holder.priceTxtView.setVisibility(View.VISIBLE);
            }
            // The taxes note appears only for bookable rates.
            holder.messageTextView.setText(context.getResources().getText(R.string.taxes_included));
            holder.messageTextView.setVisibility(View.VISIBLE);
        } else {
            // The error text replaces all price content, and the booking button is hidden so this
            // row can't start a booking.
            String errorMsgToShow = errorMessageNotAvailability(rate);

            holder.itemPricesNotAvailable.setText(errorMsgToShow);

            holder.bookingButton.setVisibility(View.GONE);
            holder.priceTxtView.setVisibility(View.GONE);
            holder.offerTxtView.setVisibility(View.GONE);
            holder.offerDescTxtView.setVisibility(View.GONE);
            holder.messageTextView.setVisibility(View.GONE);
            holder.itemPricesNotAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return rateList.size();
    }

    /**
     * Returns the live list held by the adapter.
     */
    public List<Rate> getRates() {
        return rateList;
    }

    public void addRates(List<Rate> data) {
        // Appends to the constructor's list and rebinds every row.
        rateList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Maps the rate message's error number to a localized text through App's context. 1 and 2 add
     * the rate's maximum or minimum nights, for example the max-stay text, ": 7 " and the nights
     * text. 3 names the advance booking needed between two texts. 4, 5 and 7 use fixed strings,
     * while 6 and any other number give the not-available text.
     */
    public String errorMessageNotAvailability(Rate rate) {
        String errorMessage = "";

        switch (rate.getMessage().getErrorNumber()) {
            case 1:
                errorMessage = App.getContext().getResources().getString(R.string.max_stay) +
                        ": " +
                        rate.getMaxNights() +
                        " " +
                        App.getContext().getResources().getString(R.string.nights);
                break;
            case 2:
                errorMessage = App.getContext().getResources().getString(R.string.min_stay) +
                        ": " +
                        rate.getMinNights() +
                        " " +
                        App.getContext().getResources().getString(R.string.nights);
                break;
            case 3:
                errorMessage = App.getContext().getResources().getString(R.string.reserve_with) +
                        " " +
                        rate.getAdvanceBooking() +
                        " " +
                        App.getContext().getResources().getString(R.string.in_advance);
                break;
            case 4:
                errorMessage = App.getContext().getResources().getString(R.string.no_arrival_dates);
                break;
            case 5:
                errorMessage = App.getContext().getResources().getString(R.string.closed_dates);
                break;
            case 6:
                errorMessage = App.getContext().getResources().getString(R.string.not_available);
                break;
            case 7:
                errorMessage = App.getContext().getResources().getString(R.string.max_people_exceeded);
                break;
            default:
                errorMessage = App.getContext().getResources().getString(R.string.not_available);
        }

        return errorMessage;
    }

    /**
     * Holds a row's views and its bound rate, and acts as its own click listener, registered only
     * on the booking button.
     */
    public class RatesVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button bookingButton;
        private RelativeLayout rateBox;
        private TextView priceTxtView;
        private TextView offerTxtView;

        private RelativeLayout roomTypeBox;
        private LinearLayout roomContentBox;
        private TextView messageTextView;
        public Rate rate;

        private LinearLayout roomRatesBox;
        private LinearLayout roomRateContentBox;
        private TextView roomNameTxtView;
        private ShowMoreTextView offerDescTxtView;

        private TextView itemPricesNotAvailable;

        private TextView roomTypeHeaderTxtView;
        private ImageView roomHeaderImage;


        public RatesVH(@NonNull final View itemView) {
            super(itemView);
            bookingButton = itemView.findViewById(R.id.book_btn_new);
            rateBox = itemView.findViewById(R.id.rate_box_new);
            priceTxtView = itemView.findViewById(R.id.tv_room_price_new);
            offerTxtView = itemView.findViewById(R.id.tv_room_offer_price_new);

            roomTypeBox = itemView.findViewById(R.id.room_type_box_new);
            roomContentBox = itemView.findViewById(R.id.room_content_layout_new);
            messageTextView = itemView.findViewById(R.id.message_text_view_new);

            roomRatesBox = itemView.findViewById(R.id.room_rate_box_new);
            roomRateContentBox = itemView.findViewById(R.id.rate_room_content_new);
            roomNameTxtView = itemView.findViewById(R.id.rate_name_txt_view_new);
            offerDescTxtView = itemView.findViewById(R.id.tv_room_offer_price_desc_new);

            itemPricesNotAvailable = itemView.findViewById(R.id.item_prices_new_not_available);

            roomTypeHeaderTxtView = itemView.findViewById(R.id.room_type_header);

            roomHeaderImage = itemView.findViewById(R.id.room_header_image);

            bookingButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check ties the handler to the booking button even if it is registered on
            // other views.
            if (v.getId() == R.id.book_btn_new) {
                Intent intent = new Intent(v.getContext(), ReservationInfoActivity.class);
                // This row's rate is set on the shared booking just before serializing, so the
                // activity receives the rate that was tapped.
                hotelBooking.setRate(rate);

                // The booking travels as a JSON string under "jsonHotelBooking", and the
                // reservation type under "ReservationType".
                intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                intent.putExtra("ReservationType", resType);
                v.getContext().startActivity(intent);
            }
        }

    }

}
