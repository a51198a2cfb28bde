/*
 * Shows activity Results as cards in a RecyclerView, each with an image, the name, a provider and
 * duration line, the price of its first available event and a description converted from HTML to
 * text. onBindViewHolder keeps only the events that are available, loads the image with Picasso
 * and falls back to the noImage color when the URL is empty or the load fails. The reserve button
 * packs the card's fields, the service type given to the constructor and the whole activities list
 * into a Bundle, then opens ActivityDetails.
 */
package com.selvivio.cubatravel.adapters.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.Result;
import com.selvivio.cubatravel.api.models.activities.objects.Event;
import com.selvivio.cubatravel.ui.activities.ActivityDetails;
import com.selvivio.cubatravel.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ViewHolder> {

    private ArrayList<Result> activities;
    private Context context;
    /**
     * The constructor always overwrites this "tours" default with currentService.
     */
    private String resType="tours";
    /**
     * Reassigned on every onBindViewHolder call, so it holds only the most recently bound Result,
     * not one per card.
     */
    Result activity;

    public ActivitiesAdapter(Context context, ArrayList<Result> activities, String currentService) {
        this.context = context;
        this.activities = activities;
        this.resType=currentService;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tours, viewGroup, false);

        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        activity=activities.get(position);
        String imageUrl=activities.get(position).getImage();

        // Keeps only the events whose isAvailable() is true, in their original order, and the
        // first of them supplies the card's price. Example: events [unavailable, available at 40,
        // available at 25] show 40.
        ArrayList<Event> availableEvents=new ArrayList<>();

        for(int i=0; i<activities.get(position).getEvents().size(); i++){
            if(activities.get(position).getEvents().get(i).isAvailable()){
                availableEvents.add(activities.get(position).getEvents().get(i));

            }
        }

        // A null imageUrl is not equal to "", so it takes the load branch; only an exact empty
        // string goes straight to the placeholder.
        if(!"".equals(imageUrl)){

            Picasso.get()
                    .load(imageUrl)
                    .fit().centerInside()
                    .into(holder.img_activity, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed download falls back to the same noImage color that an empty
                            // URL gets.
                            Picasso.get()
                                    .load(R.color.noImage)
                                    .fit().centerInside()
                                    .into(holder.img_activity);
                        }
                    });

        }else{
            Picasso.get()
                    .load(R.color.noImage)
                    .fit().centerInside()
                    .into(holder.img_activity);

        }
        holder.tv_activity_name.setText(activities.get(position).getName());
        // Uses activity, which was set to this position's item at the top of the method.
        holder.tv_time_activity.setText(providerString(activity));
        // With no available event, the text goes into the offer-price view instead. Each branch
        // empties the other's views, which a recycled card still holds.
        if(availableEvents.size()>0){
            holder.tv_activity_offer_price.setText("");
            // Utils.shortPrice formats the first available event's total, and its currency goes in
            // a separate view.
            holder.tv_activity_price.setText(Utils.shortPrice(availableEvents.get(0).getPrice().getTotal()));
            holder.tv_activity_currency.setText(availableEvents.get(0).getPrice().getCurrency());

        }else{
            holder.tv_activity_price.setText("");
            holder.tv_activity_currency.setText("");
            holder.tv_activity_offer_price.setText("No disponible");

        }

        // The card shows the description converted to text, but the reserve button below passes on
        // the raw description.
        holder.tv_activity_desc.setText(Utils.html2text(activities.get(position).getDescription()));

        // The click reads activities.get(position) with the position captured at bind time, not
        // the holder's current adapter position.
        holder.btn_reserve.setOnClickListener(v -> {

            // Carries the id, the event ids, the name, the provider line and the raw description,
            // in that order.
            String[] intentExtras = {
                    String.valueOf(activities.get(position).getId()),
                    activities.get(position).getEventsIds(),
                    activities.get(position).getName(),
                    providerString(activities.get(position)),
                    activities.get(position).getDescription()
            };
            Intent act = new Intent(context, ActivityDetails.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("activityInfo", intentExtras);
            bundle.putString("ReservationType",resType);
            // Puts the whole activities list, not just this item, as a Serializable, so every
            // Result in it must be serializable when the Bundle is written.
            bundle.putSerializable("EventsIndexDetails",activities);

            act.putExtras(bundle);

            v.getContext().startActivity(act);


        });
    }



    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Builds, for example, "<text_from> ProviderName - <time text>". Utils.timeString gets the
     * duration as a double together with the item's time unit, and a null provider or duration
     * throws here.
     */
    private String providerString(Result result) {
        return context.getResources().getString(R.string.text_from) + " " + result.getProvider().getName() +
                " - " + Utils.timeString(context, result.getDuration().doubleValue(), result.getTimeUnit());
    }

    /**
     * Holds the card's views, which are found once when the holder is created and reused on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_activity;
        Button btn_reserve;
        TextView tv_activity_name, tv_time_activity, tv_activity_desc, tv_activity_price,tv_activity_offer_price, tv_activity_currency;
        ImageView img_activity;

        public ViewHolder (@NonNull View itemView) {
            super(itemView);
            cv_activity = itemView.findViewById(R.id.cv_activity);
            btn_reserve = itemView.findViewById(R.id.btn_reserve);
            tv_activity_name = itemView.findViewById(R.id.tv_activity_name);
            tv_time_activity = itemView.findViewById(R.id.tv_time_activity);
            tv_activity_desc = itemView.findViewById(R.id.tv_activity_desc);
            tv_activity_price = itemView.findViewById(R.id.tv_activity_price);
            tv_activity_offer_price=itemView.findViewById(R.id.tv_activity_offer_price);
            tv_activity_currency = itemView.findViewById(R.id.tv_activity_currency);
            img_activity = itemView.findViewById(R.id.img_activity);

        }
    }




}
