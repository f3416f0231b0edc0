/*
 * Describes the app's HTTP calls as a Retrofit 1 interface: RestClient builds a proxy for it, and
 * each method sends one request to a path under that proxy's endpoint. Every method returns void
 * and delivers its parsed result or failure to the Callback passed last, so calls never block
 * waiting for a response. The response types wrap FAQ, header, font, offer, review, message and
 * user-count data.
 */
package com.velmeria.addtimestampandtextonvideos.network;

import com.velmeria.addtimestampandtextonvideos.WebService.FAQData;
import com.velmeria.addtimestampandtextonvideos.WebService.FontData;
import com.velmeria.addtimestampandtextonvideos.WebService.GenericArrayResponse;
import com.velmeria.addtimestampandtextonvideos.WebService.GenericArrayResponseMain;
import com.velmeria.addtimestampandtextonvideos.WebService.MultiHeaderData;
import com.velmeria.addtimestampandtextonvideos.WebService.OtherUserCountTRData;
import com.velmeria.addtimestampandtextonvideos.WebService.SingleMessageData;
import com.velmeria.addtimestampandtextonvideos.model.OfferModel;
import com.velmeria.addtimestampandtextonvideos.model.ReviewModel;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiServices {

    // faq
    @GET("/1.0/faq.php")
    void getFAQ(
            Callback<GenericArrayResponse<FAQData>> response);

    // get app header data
    @GET("/1.0/app_header_data.php")
    void getMultiHeaderData(
            Callback<GenericArrayResponseMain<MultiHeaderData>> response);

    // font data
    @POST("/1.0/font.php")
    void getFontData(
            @Query("font_type") String font_type,
            Callback<GenericArrayResponse<FontData>> response);

    // get offer
    @POST("/1.0/offer.php")
    void getOfferDetails(
            @Query("offer_inapp_id") String offer_inapp_id,
            Callback<GenericArrayResponse<OfferModel>> response);

    // get reviews api
    @GET("/1.0/reviews.php")
    void getReviews(
            Callback<GenericArrayResponse<ReviewModel>> response);

    // register user profile
    @FormUrlEncoded
    @POST("/v1/registerProfile")
    void sendUserProfile(
            @FieldMap Map<String, String> userProfile,
            Callback<SingleMessageData> response);

    // register new user
    @POST("/v1/registerNewUser")
    void getRegisterNewUser(
            @Body Map<String, String> userProfile,
            Callback<SingleMessageData> response);

    // get package info
    @POST("/v1/inapppackage")
    void getProductinfo(
            @Query("apps") String apps,
            Callback<GenericArrayResponse<FontData>> response);

    // get other user count
    @POST("/v1/UserCountTRNew")
    void getCountOtherUser(@Body HashMap<String, String> otherUserCountTR,
                           Callback<OtherUserCountTRData> response);

    // feedback api
    @POST("/1.0/faq_feedback.php")
    void sendFAQFeedback(
            @Query("feedback") String feedback,
            @Query("faq_id") int faq_id,
            Callback<SingleMessageData> response);

}
