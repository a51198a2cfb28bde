/*
 * Lists payment providers as rows with a logo and method names, and launches the payment screen
 * for the tapped one. The two constructors fill separate sets of fields. The hotel one sets the
 * booking and rules and fixes the type to "hoteles". The activity one sets the booking request,
 * policies and total, with a type given by the caller. goToPaymentActivity switches on
 * reservationType to choose which set goes into the Intent, so the other kind's fields stay null
 * and are never sent. addResultPayment appends to the same list the rows read.
 */
package com.selvivio.cubatravel.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.payment.ResultPaymentAvailable;
import com.selvivio.cubatravel.ui.hotels.PaymentActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.util.List;

/**
 * Rows of the available payment providers. A tap on a row opens PaymentActivity with the chosen
 * provider ("selectedPaymentMethod") and the booking extras it reads: "jsonHotelBooking" and
 * "jsonRules" for hotels, "actTotal", "ActivityBookingRequest" and "actPolitics" for activities.
 */
public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder> {

    private List<ResultPaymentAvailable> paymentList;
    private Context context;
    /**
     * Chooses the extras sent: "tours" and "traslados" send the activity fields, and every other
     * value sends the hotel fields.
     */
    private String reservationType;

    private HotelBooking hotelBooking;
    private Result rulesResult;

    private ActivityBookingRequest actBookingReq;
    private String activityPolitics;
    private String actTotal;

    /**
     * Hotels.
     */
    public PaymentMethodsAdapter(List<ResultPaymentAvailable> paymentList, Context context,
                                 HotelBooking hotelBooking, Result rulesResult, String transactionId) {
        this.paymentList = paymentList;
        this.context = context;
        // Fixed here so the switch in goToPaymentActivity takes the hotel branch.
        this.reservationType = "hoteles";
        this.hotelBooking = hotelBooking;
        this.rulesResult = rulesResult;
    }

    /**
     * Tours and transfers.
     */
    public PaymentMethodsAdapter(Context context, String reservationType, List<ResultPaymentAvailable> paymentList,
                                 ActivityBookingRequest actBookingReq, String activityPolitics, String actTotal) {
        this.context = context;
        this.reservationType = reservationType;
        this.paymentList = paymentList;
        this.actBookingReq = actBookingReq;
        this.activityPolitics = activityPolitics;
        this.actTotal = actTotal;
    }

    /**
     * The list uses SlideInDownAnimator, so the change is announced with notifyDataSetChanged.
     */
    public void addResultPayment(List<ResultPaymentAvailable> result) {
        if (result != null) {
            // Appends to the list passed to the constructor, so that list must be mutable; a null
            // result adds nothing but still refreshes the rows.
            paymentList.addAll(result);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ResultPaymentAvailable payment = paymentList.get(position);
        holder.logo.setImageResource(getPaymentImage(payment.getCode()));

        // The row names the provider's methods, or its code when it lists none.
        StringBuilder names = new StringBuilder();
        if (payment.getMethods() != null) {
            // Method names are joined with ", ", e.g. methods named A and B give "A, B"; with no
            // names the provider code is shown instead.
            for (int i = 0; i < payment.getMethods().size(); i++) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(payment.getMethods().get(i).getName());
            }
        }
        holder.name.setText(names.length() > 0 ? names.toString() : payment.getCode());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payment is final and captured at bind, so each listener sends the provider its
                // row showed when it was bound.
                goToPaymentActivity(payment);
            }
        });
    }

    private void goToPaymentActivity(ResultPaymentAvailable payment) {
        Intent intent = new Intent(context, PaymentActivity.class);
        // The provider travels as a JSON string built by Utils.GSON(), so PaymentActivity must
        // parse it back into a model with matching fields.
        intent.putExtra("selectedPaymentMethod", Utils.GSON().toJson(payment));
        intent.putExtra("ReservationType", reservationType);
        switch (reservationType) {
            case "tours":
            case "traslados":
                intent.putExtra("actTotal", actTotal);
                intent.putExtra("ActivityBookingRequest", actBookingReq);
                intent.putExtra("actPolitics", activityPolitics);
                break;
            case "hoteles":
            // Any other type, "hoteles" included, sends the hotel booking and rules as JSON
            // strings.
            default:
                intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                intent.putExtra("jsonRules", Utils.GSON().toJson(rulesResult));
                break;
        }
        context.startActivity(intent);
    }

    /**
     * Same logos as PaymentActivity: BD, TFM/TMLC, and the card logo for any other code.
     */
    private int getPaymentImage(String providerCode) {
        // A String switch compares with equals, and any unknown code gets the card logo.
        switch (providerCode) {
            case "BD":
                return R.drawable.ic_bidaiondo;
            case "TFM":
            case "TMLC":
                return R.drawable.ic_transfermovil;
            default:
                return R.drawable.ic_visa_master;
        }
    }

    @Override
    public int getItemCount() {
        return paymentList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_payment_logo);
            name = itemView.findViewById(R.id.tv_payment_name);
        }
    }
}
