/*
 * Lists the rates of one DayRate, one row per ActivityRate showing its name and a "$ total
 * currency" string. The DayRate is fixed at construction. Both the item count and binding read its
 * getRates() list on every call, so list changes show after the adapter is notified.
 */
package com.selvivio.cubatravel.adapters.activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.objects.ActivityRate;
import com.selvivio.cubatravel.api.models.activities.objects.DayRate;

import java.util.ArrayList;

public class EventRateAdapter extends RecyclerView.Adapter<EventRateAdapter.ViewHolder> {

    /**
     * The only data source, and every row comes from its rates list.
     */
    DayRate dayRate;


    Context context;

    public EventRateAdapter(Context context, DayRate dayRate){
        this.context=context;
        this.dayRate=dayRate;

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_rate, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        ArrayList<ActivityRate> rates=dayRate.getRates();
        String price_string;

        // Plain concatenation with no rounding or localisation, e.g. total 12.5 and currency USD
        // give "$ 12.5 USD".
        price_string= "$ "+rates.get(position).getPrice().getTotal()+" "+rates.get(position).getPrice().getCurrency();
        holder.tv_title.setText(rates.get(position).getName());
        holder.tv_price.setText(price_string);


    }

    @Override
    public int getItemCount() {
        // Read live from dayRate, giving one row per rate.
        return dayRate.getRates().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_price;

        public ViewHolder (@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price=itemView.findViewById(R.id.tv_price);

        }
    }

}
