/*
 * Handles the reply to the activity content request for an ActivityDetails screen, writing
 * straight into that screen's package-private fields and views. On a successful reply with a
 * result list, it fills the image pager, the policies text and the booking request from the first
 * result, shows the texts from activityInfo, wires the detail link and then builds the events
 * list. It depends on the availability reply having run first, since that is where the screen's
 * booking request is created.
 */
package com.selvivio.cubatravel.ui.activities;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.response.ActivityContentResponse;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ActivityContentCallback implements Callback<ActivityContentResponse> {

    final ActivityDetails activity;

    ActivityContentCallback(ActivityDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ActivityContentResponse> call, @NonNull Response<ActivityContentResponse> response) {
        if (response.isSuccessful()) {

            activity.activityContentResponse = response.body();
            // A successful reply with a null body shows no message; only the progress bar is
            // hidden below.
            if (activity.activityContentResponse != null) {
                if (activity.activityContentResponse.getResult() != null) {
                    // With an empty result list the images, policies and booking extras stay
                    // unset, but the texts, link and events list below are still set up.
                    if (activity.activityContentResponse.getResult().size() > 0) {
                        ArrayList<Image> images = activity.activityContentResponse.getResult().get(0).getImages();
                        activity.initImagesViewPager(images);
                        // Stored for EventsAdapter, which initEventsRecyclerForms builds later in
                        // this same method.
                        activity.activityPolitics = activity.activityContentResponse.getResult().get(0).getDescriptionByKey("Politicas");
                        activity.actBookingReq.setExtraDatas(activity.activityContentResponse.getResult().get(0).getExtraData());
                        activity.actBookingReq.setCompanyId(activity.activityContentResponse.getResult().get(0).getCompany().getId());
                    }

                    activity.actBookingReq.setLanguage(Utils.getLocaleLanguage());//set language for booking

                    // Index 2 of activityInfo is shown as the name and 3 as the provider; 4 holds
                    // HTML that is converted to plain text.
                    activity.tvName.setText(activity.activityInfo[2]);
                    activity.tvProvider.setText(activity.activityInfo[3]);
                    activity.tvDescription.setText(Utils.html2text(activity.activityInfo[4]));

                    // One listener serves both the description layout and the arrow, so either
                    // opens ActivityView.
                    View.OnClickListener listener = v -> {
                        // Sends the first content result; with none there is nothing to show.
                        if (activity.activityContentResponse.getResult().isEmpty()) return;
                        Intent intent = new Intent(activity.getBaseContext(), ActivityView.class);
                        intent.putExtra("ActContentR", activity.activityContentResponse.getResult().get(0));//content result to show information
                        intent.putExtra("BookingRequest", activity.actBookingReq);//booking information
                        intent.putExtra("activityName", activity.activityInfo[2]);
                        activity.startActivity(intent);
                    };

                    activity.activityDetailsLayout.setOnClickListener(listener);
                    activity.arrow.setOnClickListener(listener);

                    // The details container was hidden in onCreate and appears only here, once a
                    // result list has arrived.
                    activity.contActivityDetails.setVisibility(View.VISIBLE);

                    // RecyclerView of the available events
                    activity.initEventsRecyclerForms();
                } else {
                    Snackbar.make(activity.tvName, R.string.ups_msg, Snackbar.LENGTH_LONG).show();
                }
            }
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
            Snackbar.make(activity.tvName, R.string.ups_msg, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ActivityContentResponse> call, @NonNull Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
        // The throwable's text is shown as is, so the snackbar carries the raw exception string.
        Snackbar.make(activity.tvName, t.toString(), Snackbar.LENGTH_LONG).show();
    }
}
