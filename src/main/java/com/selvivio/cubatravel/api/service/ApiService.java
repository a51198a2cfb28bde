/*
 * Declares the backend calls as Retrofit methods. ApiClient builds their implementation, and each
 * returns a Call that sends nothing until it is executed or enqueued. Lookups are GETs that take
 * their parameters as a map. Holds, sales and payments POST JSON bodies written by ApiClient's
 * Gson, and the token call posts a form.
 */
package com.selvivio.cubatravel.api.service;

import com.selvivio.cubatravel.api.models.activities.hold.ActivityHoldResponse;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.activities.response.ActivityAvailabilityResponse;
import com.selvivio.cubatravel.api.models.activities.response.ActivityContentResponse;
import com.selvivio.cubatravel.api.models.activities.response.ActivityDisplayResponse;
import com.selvivio.cubatravel.api.models.activities.response.ActivityIndexResponse;
import com.selvivio.cubatravel.api.models.activities.response.ActivitySellResponse;
import com.selvivio.cubatravel.api.models.activities.sell.ActivitySellRequest;
import com.selvivio.cubatravel.api.models.hotels.BookingRequest;
import com.selvivio.cubatravel.api.models.hotels.DisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.HoldResponse;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.HotelSellRequest;
import com.selvivio.cubatravel.api.models.hotels.HotelSellResponse;
import com.selvivio.cubatravel.api.models.login.B2BAuth;
import com.selvivio.cubatravel.api.models.login.LoginRequest;
import com.selvivio.cubatravel.api.models.login.LoginResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentAvailableResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentRequest;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentStateResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints of the backend, relative to the base URL. Every entry of a params map is
 * sent as a query parameter, so no value may be null. Request objects are sent as JSON bodies.
 */
public interface ApiService {

    // Hotels. Index, availability, description and rules all answer with the same envelope.
    @GET("hotels/index")
    Call<HotelIndexResponse> getHotelIndex(@QueryMap Map<String, Object> params);

    /**
     * Shares the index's envelope type, so only the keys the availability answer carries get
     * filled.
     */
    @GET("hotels/availability")
    Call<HotelIndexResponse> getHotelAvailability(@QueryMap Map<String, Object> params);

    /**
     * Description answers bring room headers, each with type, name and images, inside the same
     * envelope.
     */
    @GET("hotels/description")
    Call<HotelIndexResponse> getHotelDescription(@QueryMap Map<String, Object> params);

    /**
     * Rules also come back in the index envelope.
     */
    @GET("hotels/rules")
    Call<HotelIndexResponse> getRules(@QueryMap Map<String, Object> params);

    /**
     * Display answers have their own type; their rooms carry name, occupation and special request.
     */
    @GET("hotels/display")
    Call<DisplayResponse> getDisplay(@QueryMap Map<String, Object> params);

    @POST("hotels/hold")
    Call<HoldResponse> holdService(@Body BookingRequest bookingRequest);

    @POST("hotels/sell")
    Call<HotelSellResponse> hotelSell(@Body HotelSellRequest hotelSellRequest);

    // Activities and transfers
    @GET("activities/index")
    Call<ActivityIndexResponse> getActivityIndex(@QueryMap Map<String, Object> params);

    /**
     * Each activity call has its own answer type, unlike the hotel lookups, which share
     * HotelIndexResponse.
     */
    @GET("activities/availability")
    Call<ActivityAvailabilityResponse> getActivityAvailability(@QueryMap Map<String, Object> params);

    @GET("activities/content")
    Call<ActivityContentResponse> getActivityContent(@QueryMap Map<String, Object> params);

    @GET("activities/display")
    Call<ActivityDisplayResponse> getActivityDisplay(@QueryMap Map<String, Object> params);

    /**
     * Activities have the same hold-and-sell pair as hotels, with their own request and answer
     * types.
     */
    @POST("activities/hold")
    Call<ActivityHoldResponse> holdActivityService(@Body ActivityBookingRequest activityBookingRequest);

    @POST("activities/sell")
    Call<ActivitySellResponse> activitySell(@Body ActivitySellRequest activitySellRequest);

    // Payment
    @GET("payment/available")
    Call<PaymentAvailableResponse> getPaymentAvailable(@QueryMap Map<String, Object> params);

    /**
     * Answers with the payment page URL and the transaction id that getState then takes.
     */
    @POST("payment/pymnt")
    Call<PaymentResponse> paymentPymnt(@Body PaymentRequest paymentRequest);

    @GET("payment/state")
    Call<PaymentStateResponse> getState(@Query("transactionId") String transactionId);

    // Sign-in: a form-encoded password grant, and the agency (B2B) login
    @FormUrlEncoded
    @POST("token")
    Call<LoginResponse> authenticate(@Field("grant_type") String grantType,
                                     @Field("username") String username,
                                     @Field("password") String password);

    /**
     * Unlike authenticate, the credentials go as a JSON LoginRequest body. The answer holds the
     * agency user under "result".
     */
    @POST("b2b/login")
    Call<B2BAuth> checkB2BAuthorization(@Body LoginRequest loginRequest);
}
