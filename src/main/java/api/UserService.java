package api;

import com.google.gson.JsonObject;
import com.tormenix.app.product.model.ProductsModel;

import java.util.Map;

import io.reactivex.Observable;
import model.ApiResult;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The account server's calls (Retrofit). Every answer carries status_code (20000 is success,
 * 40302 an expired session) and status_message. The session key, language and area code travel
 * as ApiHeaders. Passwords are sent as the caller gives them.
 */
public interface UserService {

    /** Saves the app language of the session's user (or of the install, without a session). */
    @FormUrlEncoded
    @POST("users/reset_locale.json")
    Observable<ApiResult> updateLanguage(@Field("locale") String locale);

    @FormUrlEncoded
    @POST("commons/set_area_code.json")
    Observable<JsonObject> setAreaCode(@Field("area_code") String areaCode);

    /** Creates an account; the answer holds the new user (id, email, area_code). */
    @FormUrlEncoded
    @POST("users/register.json")
    Observable<JsonObject> register(@Field("email") String email, @Field("password") String password,
                                    @Field("area_code") String areaCode);

    /**
     * Creates an account with the profile of its owner (nick_name, gender 1 male / 0 female,
     * birthday yyyy-MM-dd, height in cm, person_type 1 athlete, avatar URL, sell_flag 1 when news may
     * be sent); the answer holds the
     * new user with that profile.
     */
    @FormUrlEncoded
    @POST("users/register.json")
    Observable<JsonObject> registerWithProfile(@Field("email") String email, @Field("password") String password,
                                               @Field("area_code") String areaCode, @Field("nick_name") String nickName,
                                               @Field("gender") int gender, @Field("birthday") String birthday,
                                               @Field("height") int height, @Field("person_type") int personType,
                                               @Field("avatar") String avatar, @Field("sell_flag") int sellFlag);

    /** The answer holds the user and terminal_user_session_key, the session for later calls. */
    @FormUrlEncoded
    @POST("users/login.json")
    Observable<JsonObject> login(@Field("email") String email, @Field("password") String password);

    /** The user of the session key in the headers. */
    @GET("users/show_user.json")
    Observable<JsonObject> fetchUser();

    @FormUrlEncoded
    @POST("users/change_password.json")
    Observable<ApiResult> changePassword(@Field("old_password") String oldPassword,
                                         @Field("password") String password);

    /** Starts a reset: the server issues a code for the account, sent to its email. */
    @FormUrlEncoded
    @POST("users/forgot_password.json")
    Observable<ApiResult> forgotPassword(@Field("email") String email);

    /** Sets a new password with the code of forgotPassword; every session of the account ends. */
    @FormUrlEncoded
    @POST("users/reset_password.json")
    Observable<ApiResult> resetPassword(@Field("email") String email, @Field("code") String code,
                                        @Field("password") String password);

    /** Checks a code of forgotPassword; the answer's id then stands for it in resetPasswordVerified. */
    @FormUrlEncoded
    @POST("users/verify_code.json")
    Observable<JsonObject> verifyCode(@Field("email") String email, @Field("code") String code);

    /** Sets a new password after verifyCode, with the id it answered. */
    @FormUrlEncoded
    @POST("users/reset_password.json")
    Observable<ApiResult> resetPasswordVerified(@Field("email") String email, @Field("id") String id,
                                                @Field("password") String password);

    /** Whether an email may register: 20000 when it is well-formed and free, else EMAIL_TAKEN / BAD_PARAMS. */
    @FormUrlEncoded
    @POST("users/check_email.json")
    Observable<JsonObject> checkEmail(@Field("email") String email);

    /** Stores an image (the request body, e.g. image/jpeg); the answer's url serves it. */
    @POST("commons/upload_image.json")
    Observable<JsonObject> uploadImage(@Body RequestBody image);

    /**
     * A step of account retrieval (see retrievemvp.RetrievePresenter): step 0 email + account_name
     * (answers retrieve_token), 1 gender + birthday + height, 2 weight, 3 password (secure_flag 1:
     * encoded by encrypt.PasswordEncoder), each after 0 with retrieve_token.
     */
    @FormUrlEncoded
    @POST("users/retrieve_account.json")
    Observable<JsonObject> retrieveAccount(@FieldMap Map<String, String> fields);

    @POST("users/logout.json")
    Observable<ApiResult> logout();

    /** Deletes the session's account after checking its password. */
    @FormUrlEncoded
    @POST("users/delete_account.json")
    Observable<ApiResult> deleteAccount(@Field("password") String password);

    /** The device model list; device_data holds version and device_lists_ary. */
    @GET("devices/list_latest_devices")
    Observable<JsonObject> fetchDeviceList(@Query("version") String version);

    /** The newest app revision: app (when one is newer than the given one) and debug_flag. */
    @GET("apps/check_app_revision.json")
    Observable<JsonObject> checkAppRevision(@Query("app_revision") String appRevision,
                                            @Query("platform") String platform);

    /** The shop products: products_ary of {id, name, description, image, url, discount_message}. */
    @GET("products/list_product.json")
    Observable<JsonObject> listProducts();

    @GET("products/list_product.json")
    Observable<ProductsModel> getProductsByType(@Query("product_type_id") long productTypeId);

    /** Counts a click on a product. */
    @FormUrlEncoded
    @POST("products/click_product.json")
    Observable<JsonObject> clickProduct(@Field("product_id") String productId);

    /**
     * A call of the user API of remote.RemoteUserDataSource by its path (relative to the base URL),
     * the parameters in the query string; the answer as the server sends it.
     */
    @GET
    Observable<JsonObject> getUserCall(@Url String path, @QueryMap Map<String, String> params);

    /** The same as a form POST. */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postUserCall(@Url String path, @FieldMap Map<String, String> params);
}
