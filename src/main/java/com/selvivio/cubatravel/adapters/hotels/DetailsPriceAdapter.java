/*
 * Binds a list of per-day price details into rows that show the day and its price, with the
 * currency string appended. A day whose detail carries a promo shows the charged price plus a
 * struck-through price before the discount; otherwise only the price shows. The list is held by
 * reference and grows through addDetailsList, which rebinds every row.
 */
package com.selvivio.cubatravel.adapters.hotels;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Detail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailsPriceAdapter extends RecyclerView.Adapter<DetailsPriceAdapter.DetailsPriceVH> {
    private List<Detail> detailList;
    private Context context;
    private String currency;

    public DetailsPriceAdapter(List<Detail> detailList, Context context, String currency) {
        this.detailList = detailList;
        this.context = context;
        this.currency = currency;
    }

    @NonNull
    @Override
    public DetailsPriceAdapter.DetailsPriceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_details_prices_list, parent, false);
        DetailsPriceAdapter.DetailsPriceVH detailsPriceVH = new DetailsPriceAdapter.DetailsPriceVH(view);
        view.setTag(detailsPriceVH);
        return detailsPriceVH;
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsPriceAdapter.DetailsPriceVH holder, int position) {
        Detail detail = detailList.get(position);
        holder.detail = detail;
        // The day arrives as yyyy/MM/dd and is shown as dd/MMM/yyyy, so the month appears as an
        // abbreviated name in the default locale. One formatter is reused by switching its pattern
        // after parsing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date result = simpleDateFormat.parse(detail.getDay());
            simpleDateFormat.applyPattern("dd/MMM/yyyy");
            holder.itemDetailDate.setText(simpleDateFormat.format(result));
        } catch (ParseException ex) {
            Log.v("Exception", ex.getLocalizedMessage());
            holder.itemDetailDate.setText(detail.getDay());
        }

        holder.itemDetailDate.setVisibility(View.VISIBLE);

        if (detail.getPromo() != null) {
            Double discount = detail.getPromo().getDiscount();
            Double price = detail.getPrice();
            // The promo discount is the amount taken off, so adding it back gives the price before
            // the discount. For example, price 80 and discount 20 show 80.00 and a struck-through
            // 100.00.
            Double priceWithoutDiscount = price + discount;


            String strPrice = String.format("%.2f", price) + " " + currency;
            String strPriceNoDiscount = String.format("%.2f", priceWithoutDiscount) + " " + currency;

            holder.itemDetailPrice.setText(strPrice);
            holder.itemDetailPriceNoDiscount.setText(strPriceNoDiscount);

            holder.itemDetailPrice.setVisibility(View.VISIBLE);
            holder.itemDetailPriceNoDiscount.setVisibility(View.VISIBLE);
            // Strike-through is ORed into the existing paint flags, so the other flags are kept.
            holder.itemDetailPriceNoDiscount.setPaintFlags(holder.itemDetailPriceNoDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            String strPrice = String.format("%.2f", detail.getPrice()) + " " + currency;

            holder.itemDetailPrice.setText(strPrice);

            holder.itemDetailPrice.setVisibility(View.VISIBLE);
            // Rows are recycled, so the pre-discount view must be hidden here in case an earlier
            // promo row left it visible.
            holder.itemDetailPriceNoDiscount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    /**
     * Appends to the same list passed to the constructor and redraws every row, not only the new
     * ones.
     */
    public void addDetailsList(List<Detail> data) {
        detailList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the row's three text views once, at creation, so binding does no view lookups.
     */
    public class DetailsPriceVH extends RecyclerView.ViewHolder {

        public Detail detail;
        private TextView itemDetailDate;
        private TextView itemDetailPrice;
        private TextView itemDetailPriceNoDiscount;

        public DetailsPriceVH(@NonNull View itemView) {
            super(itemView);
            itemDetailDate = itemView.findViewById(R.id.item_detail_date);
            itemDetailPrice = itemView.findViewById(R.id.item_detail_price);
            itemDetailPriceNoDiscount = itemView.findViewById(R.id.item_detail_price_no_discount);
        }

    }
}
