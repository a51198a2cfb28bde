/*
 * Shows the rates of one DayRate as rows, each with a name, a shared badge, a ticket-count spinner
 * and a price. Picking a count stores the quantity on that ActivityRate and refreshes the row's
 * price. It then sums the applying prices of every rate into the DayRate totals and writes the
 * total into the TextView passed in by the caller. All rows read and write the same DayRate, so
 * the total always counts every row's current quantity.
 */
package com.selvivio.cubatravel.ui.activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.objects.ActivityRate;
import com.selvivio.cubatravel.api.models.activities.objects.DayRate;
import com.selvivio.cubatravel.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

public class RateByDayDateAdapter extends RecyclerView.Adapter<RateByDayDateAdapter.ViewHolder> {

    Context context;
    private final DayRate dayRate;
    /**
     * Owned by the caller and rewritten by the listener of whichever row changes.
     */
    private final TextView tv_total;

    public RateByDayDateAdapter(Context context, TextView tv_total,DayRate dayRate) {
        this.context = context;
        this.dayRate = dayRate;
        this.tv_total = tv_total;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rate_dayrate, parent,false);
        return new RateByDayDateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is valid because getItemCount returns the size of this same list.
        final ActivityRate aRate = this.dayRate.getRates().get(position);
        holder.tv_title.setText(aRate.getName());
        // Reset on every bind because recycled views keep old text; a price only appears once the
        // rate has a ticket count.
        holder.tv_rate.setText("-");
        // Both branches set visibility, so a recycled view never keeps the badge of an earlier
        // rate.
        if(aRate.isShared()){
            holder.tv_shared.setVisibility(View.VISIBLE);
        }else{
            holder.tv_shared.setVisibility(View.GONE);
        }

        holder.ms_number.setItems(aRate.getTickets());
        // A row bound again shows the ticket count and price already kept on its rate.
        holder.ms_number.setSelectedIndex(Arrays.asList(aRate.getTickets()).indexOf(String.valueOf(aRate.getQuantity())));
        if(aRate.getQuantity() != 0){
            holder.tv_rate.setText(Utils.priceString(aRate.getCurrentPrice(),aRate.getPrice().getCurrency()));
        }
        // Set again on each bind, so a recycled holder's listener updates only the rate it is
        // bound to now.
        holder.ms_number.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                // Throws NumberFormatException if a ticket item is not a plain integer string.
                aRate.setQuantity(Integer.parseInt(item));

                DecimalFormat d2d = new DecimalFormat("0.00");
                d2d.setRoundingMode(RoundingMode.UP);
                if(aRate.getQuantity() != 0){
                    holder.tv_rate.setText(Utils.priceString(aRate.getCurrentPrice(),aRate.getPrice().getCurrency()));
                }else{
                    holder.tv_rate.setText("-");
                }

                // Recompute the day totals from all rates
                BigDecimal nTotal = BigDecimal.ZERO;
                BigDecimal nTotalBase = BigDecimal.ZERO;
                // Every rate is summed, not just the changed one: applying prices of 10.00 and
                // 5.50 give a total of 15.50, and tv_total shows it.
                for (int i = 0; i < dayRate.getRates().size() ; i++) {
                    nTotal = nTotal.add(dayRate.getRates().get(i).getApplyingPrice());
                    nTotalBase = nTotalBase.add(dayRate.getRates().get(i).getApplyingBasePrice());
                }

                dayRate.setTotal(nTotal);
                dayRate.setTotalBase(nTotalBase);
                // The base currency comes from the rate just changed, so all rates are taken to
                // share one currency.
                dayRate.setTotalBaseCurrency(aRate.getBasePrice().getCurrency());
                tv_total.setText(Utils.priceString(dayRate.getTotal(),aRate.getPrice().getCurrency()));

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dayRate.getRates().size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        TextView tv_rate;
        TextView tv_shared;
        ImageView iv_featured;
        MaterialSpinner ms_number;

        public ViewHolder(@NonNull View root_view) {
            super(root_view);

            tv_title = root_view.findViewById(R.id.tv_title);
            tv_rate = root_view.findViewById(R.id.tv_rate);
            tv_shared = root_view.findViewById(R.id.tv_shared);
            iv_featured = root_view.findViewById(R.id.iv_featured);
            ms_number = root_view.findViewById(R.id.ms_number);

        }
    }
}
