/*
 * Shows saved reservations, all held as hotel Result objects, and opens a detail screen for the
 * tapped one. Hotel reservations arrive through addItem. Activity reservations arrive through
 * addActivityItem, which rebuilds an ActivityDisplayResponse into the same hotel-shaped Result, so
 * the rows and the display screen need only one model. Each tap turns the row's Result into JSON
 * for the Intent.
 */
package com.selvivio.cubatravel.adapters;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.display.DayPrice;
import com.selvivio.cubatravel.api.models.activities.display.Event;
import com.selvivio.cubatravel.api.models.activities.display.Reservation;
import com.selvivio.cubatravel.api.models.activities.response.ActivityDisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.Occupation;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.hotels.Room;
import com.selvivio.cubatravel.ui.ReservationDisplayActivity;
import com.selvivio.cubatravel.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Rows of the saved reservations (hotels, and tours through addActivityItem): name, confirmation
 * number and dates. A tap on a row opens ReservationDisplayActivity with the reservation as
 * "jsonDisplay".
 */
public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.ViewHolder> {

    private List<Result> reservations;

    public ReservationsAdapter(List<Result> reservations) {
        this.reservations = reservations;
    }

    public void addItem(Result reservation) {
        // Appends to the list given to the constructor, which must be mutable, then refreshes
        // every row.
        reservations.add(reservation);
        notifyDataSetChanged();
    }

    /**
     * A saved tour or transfer, shown in the same row and display screen as a hotel: the activity
     * as the name, its first event as the room, the tickets as guests, the event's day as dates,
     * and the number as DisplayActivity shows it (provider code;reservation id).
     */
    public void addActivityItem(ActivityDisplayResponse response) {
        // Only the first result, its first event and the first provider are used; an empty list in
        // any of them throws IndexOutOfBoundsException.
        com.selvivio.cubatravel.api.models.activities.display.Result result = response.getResult().get(0);
        Reservation reservation = result.getReservation();
        Event event = reservation.getEvents().get(0);
        // Tickets sum every day quantity across all events, not only the first; e.g. one event
        // with day quantities 2 and 1 and another with 3 give 6.
        int tickets = 0;
        for (Event e : reservation.getEvents()) {
            for (DayPrice dayPrice : e.getDayPrice()) {
                tickets += dayPrice.getQuantity();
            }
        }
        Occupation occupation = new Occupation();
        occupation.setQuantity(tickets);
        Room room = new Room();
        room.setName(event.getName());
        room.setOccupation(occupation);
        Result details = new Result();
        details.setName(event.getActivityName());
        details.setAddress(event.getName());
        // Joins city and country and ends with a full stop, e.g. city "Havana" and country "Cuba"
        // give "Havana, Cuba.".
        details.setCity(event.getCity() + ", " + event.getCountry() + ".");
        details.setRooms(Collections.singletonList(room));
        details.setPrice(reservation.getPrice());
        Result item = new Result();
        // Joins the first provider's code and the reservation id with ";", e.g. code "X" and id 42
        // give "X;42".
        item.setConfirmationNumber(response.getProvider().get(0).getCode() + ";" + reservation.getId());
        item.setStatus(String.valueOf(reservation.getStatus()));
        item.setCheckIn(Utils.toddMMyyyy(event.getStartDate()));
        // Check-out repeats the formatted start date, so the row's date range shows the same day
        // on both sides.
        item.setCheckOut(item.getCheckIn());
        item.setDetails(details);
        item.setCustomer(result.getCustomer());
        addItem(item);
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
        // Every item must carry details; addActivityItem always sets them.
        holder.name.setText(reservation.getDetails().getName());
        holder.confirmNumber.setText(reservation.getConfirmationNumber());
        holder.dates.setText(reservation.getCheckIn() + " - " + reservation.getCheckOut());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReservationDisplayActivity.class);
                // The tapped row's Result is sent as JSON, built by Utils.GSON(), under
                // "jsonDisplay".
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
