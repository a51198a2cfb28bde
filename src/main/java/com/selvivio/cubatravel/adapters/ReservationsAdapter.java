package com.selvivio.cubatravel.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.ui.ReservationDisplayActivity;
import com.selvivio.cubatravel.utils.Utils;

import java.util.List;

/**
 * Rows of the saved reservations: hotel name, confirmation number and dates. A tap on a row opens
 * ReservationDisplayActivity with the reservation as "jsonDisplay".
 */
public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.ViewHolder> {

    private List<Result> reservations;

    public ReservationsAdapter(List<Result> reservations) {
        this.reservations = reservations;
    }

    public void addItem(Result reservation) {
        reservations.add(reservation);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Result reservation = reservations.get(position);
        holder.name.setText(reservation.getDetails().getName());
        holder.confirmNumber.setText(reservation.getConfirmationNumber());
        holder.dates.setText(reservation.getCheckIn() + " - " + reservation.getCheckOut());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReservationDisplayActivity.class);
                intent.putExtra("jsonDisplay", Utils.GSON().toJson(reservation));
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView confirmNumber;
        TextView dates;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_reservation_name);
            confirmNumber = itemView.findViewById(R.id.tv_reservation_number);
            dates = itemView.findViewById(R.id.tv_reservation_dates);
        }
    }
}
