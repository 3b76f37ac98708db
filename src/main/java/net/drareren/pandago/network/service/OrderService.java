/*
 * Retrofit declarations for order endpoints, each asynchronous: the method returns void and the
 * result or failure arrives on the last Callback argument. @Path values fill URL placeholders.
 * @FormUrlEncoded methods send @Field values as a form body, and @Multipart methods send @Part
 * values, including a TypedFile, as separate parts. Most results arrive wrapped in BaseResponse,
 * with data typed as Order, Orders, Helpers, Comments or ResponseResult.
 */
package net.drareren.pandago.network.service;

import net.drareren.pandago.network.model.Comments;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.model.Orders.Order;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface OrderService {

    /**
     * With a raw BaseResponse, data has no declared type.
     */
    @FormUrlEncoded
    @POST("/orders/{orderId}/comment/give/")
    void addOrderComment(@Path("orderId") int orderId, @Field("content") String content,
            @Field("mark") int mark, final Callback<BaseResponse> callback);

    /**
     * Latitude and longitude travel as strings, and the value named type is sent as form field
     * "s".
     */
    @FormUrlEncoded
    @POST("/orders/create/express/")
    void createOrder(@Field("s") long type, @Field("helpee_id") int userId,
            @Field("weight") float weight, @Field("price") float price,
            @Field("fromPlace") String from, @Field("toPlace") String to, @Field("description") String extra,
            @Field("remark") String remark, @Field("latitude") String lat, @Field("longitude") String lng,
            final Callback<BaseResponse<Order>> callback);

    /**
     * This sends the same "s" field as createOrder, here fed from the parameter named gender. The
     * voice file goes as one multipart part and its length in seconds as another.
     */
    @Multipart
    @POST("/orders/create/voice/")
    void createVoiceOrder(@Part("s") long gender, @Part("helpee_id") int userId,
            @Part("latitude") String lat, @Part("longitude") String lng, @Part("price") float price,
            @Part("length") int seconds, @Part("voice") TypedFile file, final Callback<BaseResponse<Order>> callback);

    @GET("/orders/{orderId}/finish")
    void finishOrder(@Path("orderId") int orderId, final Callback<BaseResponse> callback);

    @GET("/orders/{orderId}/get/applicants/")
    void getApplicants(@Path("orderId") int orderId, final Callback<BaseResponse<Helpers>> callback);

    @FormUrlEncoded
    @POST("/orders/get/around/")
    void getAroundOrders(@Field("orderId") int orderId, @Field("size") int size,
            @Field("more") int more, @Field("latitude") String lat, @Field("longitude") String lng,
            final Callback<BaseResponse<Orders>> callback);

    @GET("/orders/{orderId}/get/detail/")
    void getOrder(@Path("orderId") int orderId, final Callback<BaseResponse<Order>> callback);

    @GET("/orders/{orderId}/comment/get/")
    void getOrderComments(@Path("orderId") int orderId, final Callback<BaseResponse<Comments>> callback);

    /**
     * The callback takes the raw Retrofit Response, so the voice body is not converted and the
     * caller reads its stream itself.
     */
    @GET("/orders/{orderId}/get/voice/")
    void getVoice(@Path("orderId") int orderId, final Callback<Response> callback);

    @GET("/orders/{orderId}/set/helper/{helperId}/")
    void setHelper(@Path("orderId") int orderId, @Path("helperId") int helperId, final Callback<BaseResponse> callback);

    /**
     * userId goes into the URL path while minutes is sent as a form field.
     */
    @FormUrlEncoded
    @POST("/orders/{orderId}/add/applyer/{userId}/")
    void takeOrder(@Path("orderId") int orderId, @Path("userId") int userId,
            @Field("minutes") int minutes, final Callback<BaseResponse<ResponseResult>> callback);
}
