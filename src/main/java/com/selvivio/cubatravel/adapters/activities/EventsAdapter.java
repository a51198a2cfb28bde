/*
 * Builds one booking card per EventDetail: an image, the name, the description, a date spinner and
 * one ticket-quantity form for each rate of the chosen date's DayRate. Picking a date rebuilds the
 * forms through updateForms, which calls setEventForm and then addTicketSpinner for every rate.
 * Each ticket spinner writes the chosen quantity into its rate, recomputes that DayRate's totals
 * and shows the total on the card. The book button re-reads the card's date, checks that day's
 * DayRate and, if the checks pass, opens ActivitySelectedInfo with the event, the date and the
 * booking request.
 */
package com.selvivio.cubatravel.adapters.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.Result;
import com.selvivio.cubatravel.api.models.activities.objects.ActivityRate;
import com.selvivio.cubatravel.api.models.activities.objects.DayRate;
import com.selvivio.cubatravel.api.models.activities.objects.EventDetail;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.ui.activities.ActivitySelectedInfo;
import com.selvivio.cubatravel.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    private final ArrayList<EventDetail> events;
    private String resType;
    /**
     * selectedDayRate, selectedUserDate and formIds belong to the adapter, not to a holder. A card's
     * ticket spinners and book button read that card's own date and set them from it.
     */
    private DayRate selectedDayRate;

    private String activityInfo;
    private String activityPolitics;
    private String selectedUserDate;

    /**
     * Searched in onBindViewHolder for an available event whose id matches the card's EventDetail,
     * to find its image.
     */
    private final ArrayList<Result> eventsIndexDetails;
    /**
     * Passed on unchanged to the next screen and never read or modified here.
     */
    private final ActivityBookingRequest actBookingReq;
    /**
     * Receives one string per rate form built, the sum of the event id and the rate id.
     */
    private ArrayList<String> formIds;
    private Context context;

    /**
     * Stores the references only, so later changes the caller makes to these lists or to the
     * request show up here.
     */
    public EventsAdapter(Context context, String currentService, ArrayList<EventDetail> events, ArrayList<Result> eventsIndexDetails, ActivityBookingRequest actBookingReq, String activityInfo, String activityPolitics) {
        this.context = context;
        this.resType = currentService;
        this.events = events;
        this.actBookingReq=actBookingReq;
        this.eventsIndexDetails=eventsIndexDetails;
        this.activityInfo=activityInfo;
        this.activityPolitics=activityPolitics;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_form, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final EventDetail ev = events.get(position);
        // A new list on every bind, which updateForms clears again right after, so it ends up
        // holding the ids of the forms built last.
        formIds=new ArrayList<String>();
        holder.tv_event_name.setText(ev.getName());

        holder.tv_event_description.setText(Utils.html2text(ev.getDescription()));

        //getin image
        String imageUrl="";

        // Scans every event of every Result. If several available events match, the last one wins;
        // if none matches, imageUrl stays "" and the placeholder is used.
        for(int x=0; x<eventsIndexDetails.size(); x++){
            for(int y=0; y<eventsIndexDetails.get(x).getEvents().size();y++){

                if(eventsIndexDetails.get(x).getEvents().get(y).isAvailable()
                   && eventsIndexDetails.get(x).getEvents().get(y).getId()==ev.getId()
                ){
                    imageUrl=eventsIndexDetails.get(x).getEvents().get(y).getImage();

                }
            }
        }


        if(!"".equals(imageUrl)){
            Picasso.get()
                    .load(imageUrl)
                    .fit().centerInside()
                    .into(holder.iv_event,new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(R.color.noImage)
                                    .fit().centerInside()
                                    .into(holder.iv_event);
                        }
                    });

        }else{
            Picasso.get()
                    .load(R.color.noImage)
                    .fit().centerInside()
                    .into(holder.iv_event);

        }

        // Datos
        holder.ms_event_date.setItems(ev.dMyDates());
        // Takes the date text the spinner shows after setItems, so the first set of forms matches
        // the displayed date; Utils.toyyyyMMdd converts it to look up that day's DayRate.
        selectedUserDate = holder.ms_event_date.getText().toString();
        updateForms(holder, ev);

        // Event
        holder.ms_event_date.setOnItemSelectedListener((view, datePosition, id, item) -> {
            // Switches the shared date and rebuilds this card's forms. Quantities already picked
            // stay stored on the previous day's rate objects.
            selectedUserDate = item.toString();
            updateForms(holder, ev);
        });

        // Book
       holder.btn_event_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: shared rule, then at least one passenger, then a
                // total above zero. Each failure shows its own Snackbar. selectedDayRate is the
                // DayRate of the date that this card's own spinner shows.
                selectedUserDate = holder.ms_event_date.getText().toString();
                // dayRateByDay's result is used without a null check, so every date offered by the
                // spinner needs a DayRate.
                selectedDayRate = ev.dayRateByDay(Utils.toyyyyMMdd(selectedUserDate));
                if (selectedDayRate.sharedCheck()) {
                    if (selectedDayRate.getPassengers() > 0) {
                        // compareTo treats 0 and 0.00 as equal, which BigDecimal.equals would not,
                        // so any zero-valued total fails this check.
                        if (selectedDayRate.getTotal().compareTo(BigDecimal.ZERO) > 0) {
                            goToResumeActivity(ev);
                        } else
                            Snackbar.make(holder.tv_event_total,"Lo sentimos, el total no puede ser 0",Snackbar.LENGTH_LONG).show();
                    } else
                        Snackbar.make(holder.tv_event_total,"Seleccione almenos una tarifa",Snackbar.LENGTH_LONG).show();
                } else
                    Snackbar.make(holder.tv_event_total,"Seleccione almenos una tarifa adicional",Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Empties the form ids and the card's form container, then adds one form for each rate of the
     * selectedUserDate DayRate, in getRates() order; the DayRate is looked up again on every loop
     * pass.
     */
    private void updateForms(ViewHolder viewHolder, EventDetail event) {
        formIds.clear();
        viewHolder.ll_event_forms.removeAllViewsInLayout();
        for (int i = 0; i < event.dayRateByDay(Utils.toyyyyMMdd(selectedUserDate)).getRates().size(); i++) {
            viewHolder.ll_event_forms.addView(setEventForm(event, event.dayRateByDay(Utils.toyyyyMMdd(selectedUserDate)).getRates().get(i),viewHolder.tv_event_total));
        }

    }

    /**
     * The date is stored with putSerializable even though it is a String. FLAG_ACTIVITY_NEW_TASK
     * lets the start succeed when context is not an Activity.
     */
    private void goToResumeActivity(EventDetail eventDet) {
        Intent activitySelectedInfo = new Intent(context, ActivitySelectedInfo.class);
        Bundle bundle = new Bundle();
        bundle.putString("ReservationType", resType);
        bundle.putString("activityName", activityInfo);
        bundle.putString("actPolitics", activityPolitics);
        bundle.putSerializable("EventDetails", eventDet);
        bundle.putSerializable("selectedDate",selectedUserDate);
        bundle.putSerializable("ActivityBookingRequest",actBookingReq);
        activitySelectedInfo.putExtras(bundle);
        activitySelectedInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activitySelectedInfo);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }


    /**
     * ll_event_forms is the container that updateForms empties and refills. tv_event_total is
     * where every ticket spinner writes the day total, and the book checks anchor their Snackbars
     * to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_event;
        TextView tv_event_name, tv_event_description, tv_event_total;
        MaterialSpinner ms_event_date;
        LinearLayout ll_event_forms;
        Button btn_event_book;

        public ViewHolder (@NonNull View itemView) {
            super(itemView);
            iv_event = itemView.findViewById(R.id.iv_event);
            tv_event_name = itemView.findViewById(R.id.tv_event_name);
            tv_event_description = itemView.findViewById(R.id.tv_event_description);
            tv_event_total = itemView.findViewById(R.id.tv_event_total);
            ms_event_date = itemView.findViewById(R.id.ms_event_date);
            ll_event_forms = itemView.findViewById(R.id.ll_event_forms);
            btn_event_book = itemView.findViewById(R.id.btn_event_book);
        }
    }

    /**
     * Returns a vertical block for one rate: a divider, an optional red italic shared hint, then
     * the title, price and quantity spinner from addTicketSpinner. The control id is the event id
     * plus the rate id, e.g. 100 and 7 give 107, and it also becomes the spinner's view id.
     */
    public View setEventForm(EventDetail event, ActivityRate activityRate, TextView tv_total) {
        int controlId = event.getId() + activityRate.getId();
        formIds.add(String.valueOf(controlId));
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        // Reads back the params just set in order to add margins of 4 raw pixels, not dp.
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        lparams.setMargins(4, 4, 4, 4);
        ll.setLayoutParams(lparams);
        // linea horizontal
        float thickness = 1;
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 1 dp to pixels, rounded to the nearest: at density 2.625, 1 * 2.625 + 0.5 =
        // 3.125, which gives 3 pixels.
        int pixels = (int) (thickness * scale + 0.5f);
        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
        line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
        ll.addView(line);
        // shared
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (activityRate.isShared()) {
            TextView tv_shared = new TextView(context);
            LinearLayout.LayoutParams layoutParams_shared = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_shared.setGravity(Gravity.CENTER);
            tv_shared.setLayoutParams(layoutParams_shared);
            tv_shared.setText(context.getResources().getString(R.string.hint_shared));
            tv_shared.setMaxLines(1);
            tv_shared.setEllipsize(TextUtils.TruncateAt.END);
            tv_shared.setTypeface(tv_shared.getTypeface(), Typeface.ITALIC);
            tv_shared.setTextColor(context.getResources().getColor(R.color.red));
            tv_shared.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            rl.addView(tv_shared);
        }
        ll.addView(rl);
        // control a mostrar
        ll.addView(addTicketSpinner(controlId,event, activityRate,tv_total));
        return ll;
    }

    /**
     * Builds the rate's title, its price text and a Spinner of ticket counts from
     * activityRate.getTickets(). Each item's text must parse as an int, because the listener runs
     * Integer.parseInt on the selected item.
     */
    private View addTicketSpinner(int id,EventDetail event, ActivityRate activityRate, TextView tv_total) {
        // The forms are built for one card's date at a time: the spinner keeps that date.
        String formDate = selectedUserDate;
        final LinearLayout ll = new LinearLayout(context.getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lparams);
        float scale = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels for the title's top margin, e.g. density 3 gives 36 pixels.
        int dpMargin = (int) (12 * scale + 0.5f);
        // Titulo
        TextView label_item = new TextView(context);
        LinearLayout.LayoutParams layoutParams_label_item = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_label_item.setMargins(0, dpMargin, 0, 0);
        label_item.setLayoutParams(layoutParams_label_item);
        label_item.setText(activityRate.getName());
        label_item.setMaxLines(1);
        label_item.setEllipsize(TextUtils.TruncateAt.END);
        label_item.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        label_item.setTextColor(context.getResources().getColor(R.color.black));
        ll.addView(label_item);

        LinearLayout rateRow = new LinearLayout(context);
        rateRow.setOrientation(LinearLayout.HORIZONTAL);
        rateRow.setGravity(Gravity.CENTER);
        // The weight of 10 applies to this row inside its vertical parent; the weights of 5 on its
        // children split the row's own spare width.
        rateRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10f));

        TextView price = new TextView(context);
        LinearLayout.LayoutParams layoutParams_price = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5f);
        price.setLayoutParams(layoutParams_price);
        price.setText(activityRate.getPrice().getTotal() + " " + activityRate.getPrice().getCurrency());
        price.setMaxLines(1);
        price.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        price.setTextColor(context.getResources().getColor(R.color.black));
        rateRow.addView(price);

        // control para cabtidad
        Spinner ms_ticket = new Spinner(context);
        ms_ticket.setId(id);
        ms_ticket.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, activityRate.getTickets()));
        // Reuses the price text's params object, so both views carry weight 5 and divide spare
        // width equally, and changing that object changes both.
        ms_ticket.setLayoutParams(layoutParams_price);
        // Android's Spinner reports its initial selection once laid out, so totals and selectedDayRate
        // are set without user input.
        ms_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the DayRate by the date captured when this form was built, not by the
                // current shared selectedUserDate.
                DayRate dayRateSelected = event.dayRateByDay(Utils.toyyyyMMdd(formDate));
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setRoundingMode(RoundingMode.UP);

                BigDecimal total = BigDecimal.ZERO;
                BigDecimal totalBase = BigDecimal.ZERO;
                // Writes the new quantity into the matching rate of the day and into activityRate,
                // then sums the applying price and applying base price of every rate. Example:
                // applying prices of 30.00 and 12.50 give a total of 42.50.
                for (int i = 0; i < dayRateSelected.getRates().size(); i++) {
                    if (dayRateSelected.getRates().get(i).getId() == activityRate.getId()) {

                        dayRateSelected.getRates().get(i).setQuantity(Integer.parseInt(ms_ticket.getSelectedItem().toString()));
                        activityRate.setQuantity(Integer.parseInt(ms_ticket.getSelectedItem().toString()));

                    }
                    total = total.add(dayRateSelected.getRates().get(i).getApplyingPrice());
                    totalBase = totalBase.add(dayRateSelected.getRates().get(i).getApplyingBasePrice());

                }
                // Both totals are rounded up to two decimals, e.g. 42.501 becomes 42.51. The base
                // currency comes from the rate whose spinner fired.
                dayRateSelected.setTotal(total.setScale(2, BigDecimal.ROUND_UP));
                dayRateSelected.setTotalBase(totalBase.setScale(2, BigDecimal.ROUND_UP));
                dayRateSelected.setTotalBaseCurrency(activityRate.getBasePrice().getCurrency());
                // Points the shared field at this date's DayRate; the book button looks up its own
                // from the card's date before it checks.
                selectedDayRate = dayRateSelected;
                // Shows the day total with the currency of this rate's price.
                tv_total.setText(Utils.priceString(selectedDayRate.getTotal(), activityRate.getPrice().getCurrency()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        rateRow.addView(ms_ticket);
        ll.addView(rateRow);
        return ll;
    }
}
