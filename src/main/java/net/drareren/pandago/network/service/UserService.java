/*
 * Retrofit declarations for user, helper and activity endpoints, all asynchronous, with the result
 * delivered to the final Callback. Path ids are substituted into the URL, form methods send fields
 * in a urlencoded body, and multipart methods send text and file parts. Most responses arrive as
 * BaseResponse with typed data. A few callbacks are raw or take a bare Integer, so their body must
 * convert directly to that type. Coordinates are always passed as strings.
 */
package net.drareren.pandago.network.service;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.network.model.Comments;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.model.Register;
import net.drareren.pandago.network.model.Wallet;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface UserService {

    /**
     * activityId and userId both travel in the path, so this GET sends no body.
     */
    @GET("/activities/{activityId}/apply/by/{userId}")
    void applyActivity(@Path("activityId") int activityId, @Path("userId") int userId,
            Callback<BaseResponse<ResponseResult>> callback);

    /**
     * All four ints are sent as form fields in the POST body, and none goes in the path.
     */
    @FormUrlEncoded
    @POST("/activities/get/")
    void getActivity(@Field("activityId") int activityId, @Field("more") int more,
            @Field("size") int size, @Field("userId") int userId, final Callback<BaseResponse<Activities>> callback);

    /**
     * The raw Callback declares no response type, so the caller must cast whatever the converter
     * returns; getUserExperience works the same way.
     */
    @GET("/users/{id}/get/addresses/")
    void getAddress(@Path("id") int userId, final Callback callback);

    /**
     * data is typed only as plain BaseData, with no model-specific getters.
     */
    @GET("/users/{id}/get/level/")
    void getAuthLevel(@Path("id") int userId, final Callback<BaseResponse<BaseData>> callback);

    @GET("/users/{userId}/get/comment/history/")
    void getHelperComment(@Path("userId") int userId,
            final Callback<BaseResponse<Comments>> callback);

    @GET("/users/{id}/get/helper/information/")
    void getHelperInfo(@Path("id") int userId, final Callback<BaseResponse<Helpers>> callback);

    @FormUrlEncoded
    @POST("/users/get/helper/nearby/")
    void getHelperNearby(@Field("latitude") String lat, @Field("longitude") String lng,
            @Field("size") int size, @Field("helperId") int helperId,
            @Field("more") int more, final Callback<BaseResponse<Helpers>> callback);

    /**
     * Callback<Integer> skips BaseResponse, so the body must convert directly to an integer;
     * getOrderNumber follows the same rule.
     */
    @GET("/users/{id}/get/mark/sum/")
    void getMarkSum(@Path("id") int userId, final Callback<Integer> callback);

    @GET("/users/{id}/get/orderNumber/")
    void getOrderNumber(@Path("id") int userId, final Callback<Integer> callback);

    /**
     * getHelperInfo, getStudentInfo and getWorkerInfo all deliver Helpers data and differ only by
     * path segment.
     */
    @GET("/users/{id}/get/student/information/")
    void getStudentInfo(@Path("id") int userId, final Callback<BaseResponse<Helpers>> callback);

    /**
     * getTakenOrders reads the helper history path and getUserOrders the helpee history path. Both
     * yield Orders, whose lists convert on first read.
     */
    @GET("/users/{id}/get/helper/history/")
    void getTakenOrders(@Path("id") int userId, final Callback<BaseResponse<Orders>> callback);

    @GET("/users/{id}/get/experience/")
    void getUserExperience(@Path("id") int userId, final Callback callback);

    @FormUrlEncoded
    @POST("/users/login/avatar/")
    void getUserId(@Field("account") String account, final Callback<BaseResponse<ResponseResult>> callback);

    /**
     * This returns the same Login model as login, so the UserInfo getters apply to both.
     */
    @GET("/users/{id}/get/helpee/information/")
    void getUserInfo(@Path("id") int userId, final Callback<BaseResponse<Login>> callback);

    @GET("/users/{id}/get/helpee/history/")
    void getUserOrders(@Path("id") int userId, final Callback<BaseResponse<Orders>> callback);

    @GET("/users/{userId}/money/get/")
    void getWallet(@Path("userId") int userId, final Callback<BaseResponse<Wallet>> callback);

    @GET("/users/{id}/get/worker/information/")
    void getWorkerInfo(@Path("id") int userId, final Callback<BaseResponse<Helpers>> callback);

    @FormUrlEncoded
    @POST("/users/login/")
    void login(@Field("account") String account, @Field("password") String password,
            final Callback<BaseResponse<Login>> callback);

    /**
     * The returned Register exposes the new id through getId, which reads "user_id".
     */
    @FormUrlEncoded
    @POST("/users/helpee/register/")
    void register(@Field("phone") String phone, @Field("password") String password,
            final Callback<BaseResponse<Register>> callback);

    @FormUrlEncoded
    @POST("/users/helpee/reset/password/")
    void resetPassword(@Field("phone") String phone, @Field("password") String password,
            final Callback<BaseResponse<ResponseResult>> callback);

    /**
     * The two TypedFile arguments go out as separate file parts beside the name and number text
     * parts.
     */
    @Multipart
    @POST("/users/{id}/update/helper/information/")
    void updateHelperInfo(@Path("id") int userId, @Part("realName") String name,
            @Part("IDCardNumber") String idCardNum, @Part("IDCardF") TypedFile idCardFront,
            @Part("IDCardB") TypedFile idCardBack, final Callback<BaseResponse> callback);

    @FormUrlEncoded
    @POST("/users/{id}/update/position/")
    void updatePosition(@Path("id") int userId, @Field("latitude") String lat,
            @Field("longitude") String lng, final Callback<BaseResponse> callback);

    /**
     * Posts to the student path. updateWorkInfo posts to the worker path with the same parts.
     */
    @Multipart
    @POST("/users/{id}/update/student/information/")
    void updateStudentInfo(@Path("id") int userId, @Part("creditCardBank") String bank,
            @Part("creditCardNumber") String bankAccountNum, @Part("creditCardF") TypedFile bankCardFront,
            final Callback<BaseResponse> callback);

    /**
     * sex goes out as an int part while Login.UserInfo stores it as a boolean, so callers convert
     * before calling.
     */
    @Multipart
    @POST("/users/{id}/update/helpee/information/")
    void updateUserInfo(@Path("id") int userId, @Part("name") String name, @Part("sex") int isMale,
            @Part("phone") String phone, @Part("qq") String qq, @Part("signature") String signature,
            @Part("alipay") String alipay, @Part("email") String email, @Part("avatar") TypedFile avatar,
            final Callback<BaseResponse> callback);

    @Multipart
    @POST("/users/{id}/update/worker/information/")
    void updateWorkInfo(@Path("id") int userId, @Part("creditCardBank") String bank,
            @Part("creditCardNumber") String bankAccountNum, @Part("creditCardF") TypedFile bankCardFront,
            final Callback<BaseResponse> callback);

    /**
     * A GET on the money path with no body; the result data is untyped.
     */
    @GET("/users/{userId}/money/withdraw/")
    void withDrawMoney(@Path("userId") int userId, final Callback<BaseResponse> callback);
}
